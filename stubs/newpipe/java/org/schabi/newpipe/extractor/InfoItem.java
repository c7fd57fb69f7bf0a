// Stand-in for the NewPipe extractor library (not served by any registry here): only the members the app calls.
package org.schabi.newpipe.extractor;

import java.util.ArrayList;
import java.util.List;

public abstract class InfoItem {
    public enum InfoType { STREAM }

    private final InfoType infoType;
    private final String url;
    private final String name;
    private List<Image> thumbnails = new ArrayList<>();

    public InfoItem(InfoType infoType, String url, String name) {
        this.infoType = infoType;
        this.url = url;
        this.name = name;
    }

    public InfoType getInfoType() {
        return infoType;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public List<Image> getThumbnails() {
        return thumbnails;
    }

    public void setThumbnails(List<Image> thumbnails) {
        this.thumbnails = thumbnails;
    }
}
