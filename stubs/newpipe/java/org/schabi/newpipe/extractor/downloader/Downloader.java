// Stand-in for the NewPipe extractor library (not served by any registry here): only the members the app calls.
package org.schabi.newpipe.extractor.downloader;

import java.io.IOException;

import org.schabi.newpipe.extractor.exceptions.ReCaptchaException;

public abstract class Downloader {

    public Response get(String url) throws IOException, ReCaptchaException {
        return execute(new Request("GET", url, null, null));
    }

    public abstract Response execute(Request request) throws IOException, ReCaptchaException;
}
