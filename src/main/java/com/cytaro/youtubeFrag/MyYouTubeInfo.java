package com.cytaro.youtubeFrag;

/**
 * One search result: its id (what the machine's YouTube song table keeps as the play link), title and
 * uploader, the track's page link, thumbnail link (waiting until it is downloaded, then the image
 * link), view count and duration.
 */
public class MyYouTubeInfo {
    private String videoId;
    private String title;
    private String uploader;
    private String soundcloudLink = "";
    private String waitingLink = "";
    private String imageLink = "";
    private long viewerCount;
    private String strViewCount = "";
    private String strDur = "";
    private long duration;

    public MyYouTubeInfo(String videoId, String title, String description, String uploader) {
        this.videoId = videoId;
        this.title = title;
        this.uploader = uploader;
    }

    public String getVideoId() { return videoId; }
    public String getTitle() { return title; }
    public String getUploader() { return uploader; }
    public void setSoundcloudLink(String soundcloudLink) { this.soundcloudLink = soundcloudLink; }
    public String getWaitingLink() { return waitingLink; }
    public void setWaitingLink(String waitingLink) { this.waitingLink = waitingLink; }
    public String getImageLink() { return imageLink; }
    public void setImageLink(String imageLink) { this.imageLink = imageLink; }
    public void setViewerCount(long viewerCount) { this.viewerCount = viewerCount; }
    public String getStrViewCount() { return strViewCount; }
    public void setStrViewCount(String strViewCount) { this.strViewCount = strViewCount; }
    public String getStrDur() { return strDur; }
    public void setStrDur(String strDur) { this.strDur = strDur; }
    public void setDuration(long duration) { this.duration = duration; }
}
