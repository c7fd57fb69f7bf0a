// Stand-in for the NewPipe extractor library (not served by any registry here): only the members the app calls.
package org.schabi.newpipe.extractor;

public final class ServiceList {
    public static final StreamingService SoundCloud = new StreamingService();

    private ServiceList() {
    }
}
