package vn.com.telremex.smartkaraoke;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: runs the karaoke machine's stand-in (stubs/karaoke-device/device.py) on a free loopback port, points
 * NetworkSocket.SCAN_ADDRESS / PORT at it and collects what it prints (one line per command it gets, e.g.
 * "QUEUE 101 0"; see device.py).
 */
public class DeviceStandIn {
	public static final String DEFAULT_NAME = "Test KTV";
	public static final String DEFAULT_PASS = "1234";
	public static final String DEFAULT_ADMIN_PASS = "0000";
	public static final int DEFAULT_MODEL = 6;

	public final int port;
	private final Process process;
	private final List<String> lines = new ArrayList<>();

	public static DeviceStandIn start() throws Exception {
		return start(DEFAULT_NAME, DEFAULT_MODEL, DEFAULT_PASS);
	}

	public static DeviceStandIn start(String name, int model, String pass, String... more) throws Exception {
		return new DeviceStandIn(freePort(), name, model, pass, more);
	}

	/** more: extra device.py options, e.g. "--admin", "9999". */
	public DeviceStandIn(int port, String name, int model, String pass, String... more) throws Exception {
		this.port = port;
		List<String> cmd = new ArrayList<>();
		cmd.add("python3");
		cmd.add(new File("stubs/karaoke-device/device.py").getAbsolutePath());
		cmd.add("--port"); cmd.add("" + port);
		cmd.add("--name"); cmd.add(name);
		cmd.add("--model"); cmd.add("" + model);
		cmd.add("--password"); cmd.add(pass);
		for (String m : more) cmd.add(m);
		process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		final BufferedReader r = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String l;
					while ((l = r.readLine()) != null) {
						synchronized (lines) {
							lines.add(l);
							lines.notifyAll();
						}
					}
				} catch (Exception ignored) {
				}
			}
		});
		t.setDaemon(true);
		t.start();
		if (waitFor("READY", 10000) == null) {
			stop();
			throw new IllegalStateException("device.py did not start: " + lines());
		}
		NetworkSocket.SCAN_ADDRESS = "127.0.0.1";
		NetworkSocket.PORT = port;
	}

	/** All lines printed so far. */
	public List<String> lines() {
		synchronized (lines) {
			return new ArrayList<>(lines);
		}
	}

	/** The first line starting with prefix, waiting up to ms; null if none came. */
	public String waitFor(String prefix, long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		synchronized (lines) {
			while (true) {
				for (String l : lines) if (l.startsWith(prefix)) return l;
				long left = end - System.currentTimeMillis();
				if (left <= 0) return null;
				lines.wait(left);
			}
		}
	}

	/** Forgets the lines printed so far. */
	public void clear() {
		synchronized (lines) {
			lines.clear();
		}
	}

	public void stop() throws InterruptedException {
		process.destroy();
		process.waitFor();
	}

	/** A loopback port free for both TCP and UDP. */
	public static int freePort() throws Exception {
		while (true) {
			ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
			int p = s.getLocalPort();
			s.close();
			try {
				new DatagramSocket(p, InetAddress.getByName("127.0.0.1")).close();
				return p;
			} catch (Exception ignored) {
			}
		}
	}
}
