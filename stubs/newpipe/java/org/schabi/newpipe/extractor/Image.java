// Stand-in for the NewPipe extractor library (not served by any registry here): only the members the app calls.
package org.schabi.newpipe.extractor;

public class Image {
    private final String url;

    public Image(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
