// Stand-in for the NewPipe extractor library (not served by any registry here): only the members the app calls.
package org.schabi.newpipe.extractor.stream;

import org.schabi.newpipe.extractor.InfoItem;

public class StreamInfoItem extends InfoItem {
    private String uploaderName;
    private String uploaderUrl;
    private long viewCount = -1;
    private long duration = -1;

    /**
     * The library's constructor also takes a service id and a stream type; this stub keeps
     * neither.
     */
    public StreamInfoItem(String url, String name) {
        super(InfoType.STREAM, url, name);
    }

    public String getUploaderName() {
        return uploaderName;
    }

    public void setUploaderName(String uploaderName) {
        this.uploaderName = uploaderName;
    }

    public String getUploaderUrl() {
        return uploaderUrl;
    }

    public void setUploaderUrl(String uploaderUrl) {
        this.uploaderUrl = uploaderUrl;
    }

    public long getViewCount() {
        return viewCount;
    }

    public void setViewCount(long viewCount) {
        this.viewCount = viewCount;
    }

    /** In seconds. */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
