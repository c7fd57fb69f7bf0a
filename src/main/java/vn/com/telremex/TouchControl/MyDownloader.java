/*
 * Sends the extractor's HTTP requests over HttpURLConnection through one shared, lazily created
 * instance. execute copies the request's method, headers and optional body onto a connection,
 * reads the whole reply as UTF-8 text, and wraps it with the status, headers and final URL in a
 * Response.
 */
package vn.com.telremex.TouchControl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.schabi.newpipe.extractor.downloader.Downloader;
import org.schabi.newpipe.extractor.downloader.Request;
import org.schabi.newpipe.extractor.downloader.Response;
import org.schabi.newpipe.extractor.exceptions.ReCaptchaException;

/**
 * The HTTP client the extractor fetches through (NewPipe.init), over HttpURLConnection.
 */
public class MyDownloader extends Downloader {
    /**
     * Used for both the connect and read timeouts, in milliseconds, so a stalled server raises an
     * exception after ten seconds.
     */
    private static final int TIMEOUT = 10000;
    private static MyDownloader instance;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized MyDownloader getInstance() {
        if (instance == null) instance = new MyDownloader();
        return instance;
    }

    private MyDownloader() {
    }

    @Override
    public Response execute(Request request) throws IOException, ReCaptchaException {
        HttpURLConnection conn = (HttpURLConnection) new URL(request.url()).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        conn.setRequestMethod(request.httpMethod());
        // Each value of a multi-valued header is added separately, so repeated headers are kept.
        for (Map.Entry<String, List<String>> header : request.headers().entrySet()) {
            for (String value : header.getValue()) {
                conn.addRequestProperty(header.getKey(), value);
            }
        }
        try {
            byte[] data = request.dataToSend();
            if (data != null) {
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(data);
                }
            }
            int code = conn.getResponseCode();
            // Status 400 or above reads the error stream, which can be null, leaving body as the
            // empty string.
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String body = "";
            if (in != null) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                int n;
                while ((n = in.read(chunk)) > 0) {
                    buffer.write(chunk, 0, n);
                }
                in.close();
                body = buffer.toString("UTF-8");
            }
            // conn.getURL reports the URL after any followed redirect.
            return new Response(code, conn.getResponseMessage(), conn.getHeaderFields(), body, conn.getURL().toString());
        } finally {
            // Runs even when writing or reading throws.
            conn.disconnect();
        }
    }
}
