// Stand-in for the NewPipe extractor library (not served by any registry here): only the members the app calls.
package org.schabi.newpipe.extractor;

import org.schabi.newpipe.extractor.downloader.Downloader;
import org.schabi.newpipe.extractor.localization.Localization;

public final class NewPipe {
    private static Downloader downloader;

    private NewPipe() {
    }

    public static void init(Downloader d, Localization l) {
        downloader = d;
    }

    public static Downloader getDownloader() {
        return downloader;
    }
}
