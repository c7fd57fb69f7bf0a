package vn.com.telremex.Lyric;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.schabi.newpipe.extractor.search.SearchExtractor;

import vn.com.telremex.TouchControl.MyApplication;
import vn.com.telremex.smartkaraoke.DeviceStandIn;

/**
 * Test helper: runs the web services' stand-in (stubs/cloud/cloud.py) on a free loopback port and points the
 * update server (MyApplication.new_serverGetFTP) and the search address at it.
 */
public class CloudStandIn {
    public final int port;
    private final Process process;

    public CloudStandIn() throws Exception {
        port = DeviceStandIn.freePort();
        process = new ProcessBuilder("python3", "-u", new File("stubs/cloud/cloud.py").getAbsolutePath(), "" + port)
                .redirectErrorStream(true).start();
        BufferedReader r = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        String line = r.readLine();
        if (line == null || !line.contains("listening")) throw new IllegalStateException("cloud.py: " + line);
        // The merged output is read until it ends, so the child never stalls on a full pipe.
        Thread t = new Thread(() -> {
            try {
                while (r.readLine() != null) {
                    // drain
                }
            } catch (Exception ignored) {
            }
        });
        t.setDaemon(true);
        t.start();
        MyApplication.new_serverGetFTP = "127.0.0.1:" + port;
        SearchExtractor.SEARCH_URL = "http://127.0.0.1:" + port + "/search/tracks";
    }

    public void stop() throws InterruptedException {
        process.destroy();
        process.waitFor();
    }
}
