/*
 * Tests the link's wire format and its connection behaviour. A frame is one command byte, a
 * two-byte little-endian length and the payload. The static helpers are checked on byte arrays.
 * The live link is tested against device.py, started fresh in setUp with NetworkSocket's address
 * and port pointed at it, or against a scripted ServerSocket. The listener records each message as
 * its command plus an index into payloads, and a disconnect as the pair -1, -1. This lets next
 * wait for one command while skipping the rest.
 */
package vn.com.telremex.smartkaraoke;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import vn.com.telremex.params.SKServer;

/** The frame rules and the link itself, against the machine's stand-in (device.py) or a scripted machine. */
public class NetworkSocketTest {
	private DeviceStandIn device;
	private NetworkSocket link;
	private final LinkedBlockingQueue<int[]> received = new LinkedBlockingQueue<>();
	private final List<byte[]> payloads = new ArrayList<>();
	/**
	 * Set only by onDisconnected on the link's side, and read by the test thread.
	 */
	private volatile boolean disconnected;

	private final NetworkSocket.OnReceiveListener listener = new NetworkSocket.OnReceiveListener() {
		@Override
		public void onReceive(int cmd, byte[] payload) {
			synchronized (payloads) {
				payloads.add(payload);
			}
			received.add(new int[]{cmd, payloads.size() - 1});
		}

		@Override
		public void onDisconnected() {
			disconnected = true;
			received.add(new int[]{-1, -1});
		}
	};

	@Before
	public void setUp() throws Exception {
		device = DeviceStandIn.start();
	}

	@After
	public void tearDown() throws Exception {
		// The link is closed before the machine stops; tests that never open a link leave it null.
		if (link != null) link.close();
		device.stop();
	}

	private static SKServer local() {
		SKServer s = new SKServer();
		s.setConnectedIPStr("127.0.0.1");
		return s;
	}

	/** The payload of the next message cmd, skipping others; null after 3 s. */
	private byte[] next(int cmd) throws InterruptedException {
		// The disconnect marker has no payload and returns an empty array, so next(-1) is non-null
		// once the link drops.
		while (true) {
			int[] r = received.poll(3, TimeUnit.SECONDS);
			if (r == null) return null;
			if (r[0] == cmd) return r[1] < 0 ? new byte[0] : payloads.get(r[1]);
		}
	}

	@Test
	public void frameIsCommandLengthLittleEndianPayload() throws Exception {
		// 300 is 0x012C, so the length bytes are 0x2C then 0x01, and the frame is 3 + 300 = 303
		// bytes.
		byte[] payload = new byte[300];
		payload[299] = 7;
		byte[] f = NetworkSocket.frame(NetworkSocket.CMD_QUEUE, payload);
		assertEquals(303, f.length);
		assertEquals(0x10, f[0]);
		assertEquals(300 & 0xFF, f[1] & 0xFF);
		assertEquals(1, f[2]);
		byte[][] back = NetworkSocket.readFrame(new DataInputStream(new ByteArrayInputStream(f)));
		assertEquals(0x10, back[0][0]);
		assertArrayEquals(payload, back[1]);
		// ints writes each value as four little-endian bytes, so -1 gives four 0xFF bytes.
		assertArrayEquals(new byte[]{5, 0, 0, 0, -1, -1, -1, -1}, NetworkSocket.ints(5, -1));
	}

	/**
	 * The two-byte length tops out at 65535, so a 65536-byte payload is refused.
	 */
	@Test(expected = IllegalArgumentException.class)
	public void payloadOver65535IsRefused() {
		NetworkSocket.frame(NetworkSocket.CMD_SOUND_DATA, new byte[65536]);
	}

	@Test
	public void streamEndingInsideAFrameIsAnEnd() throws Exception {
		// The full frame is 13 bytes. Keeping 8 leaves a header that promises 10 bytes but
		// delivers 5, and 2 bytes is less than a header.
		byte[] f = NetworkSocket.frame(NetworkSocket.CMD_STATUS, new byte[10]);
		byte[] cut = new byte[8];
		System.arraycopy(f, 0, cut, 0, 8);
		try {
			NetworkSocket.readFrame(new DataInputStream(new ByteArrayInputStream(cut)));
			throw new AssertionError("read a short frame");
		} catch (EOFException expected) {
		}
		assertNull(NetworkSocket.parseDatagram(f, 8));
		assertNull(NetworkSocket.parseDatagram(f, 2));
		assertNotNull(NetworkSocket.parseDatagram(f, f.length));
	}

	@Test
	public void wrongPasswordAndNoMachine() throws Exception {
		assertEquals(NetworkSocket.CONNECT_WRONG_PASS, new NetworkSocket(local()).connect("9999", listener));
		assertNotNull(device.waitFor("PASSWORD 9999 wrong", 3000));
		NetworkSocket.PORT = DeviceStandIn.freePort();
		assertEquals(NetworkSocket.CONNECT_ERROR, new NetworkSocket(local()).connect("1234", listener));
	}

	@Test
	public void unknownCommandIsIgnoredAndTheLinkGoesOn() throws Exception {
		link = new NetworkSocket(local());
		link.connect(DeviceStandIn.DEFAULT_PASS, listener);
		link.send(0x99, "what");
		link.send(NetworkSocket.CMD_PAUSE, 1);
		assertNotNull(device.waitFor("UNKNOWN 153 4", 3000));
		assertNotNull(device.waitFor("PAUSE 1", 3000));
		// One status is expected before the pause and one after it.
		assertFalse(ServerStatus.parse(next(NetworkSocket.CMD_STATUS)).isPaused());
		assertTrue(ServerStatus.parse(next(NetworkSocket.CMD_STATUS)).isPaused());
		assertTrue(link.isConnected());
	}

	@Test
	public void lostMachineAndClosedLink() throws Exception {
		link = new NetworkSocket(local());
		link.connect(DeviceStandIn.DEFAULT_PASS, listener);
		// Stopping the process drops the connection, which must reach onDisconnected.
		device.stop();
		assertNotNull(next(-1));
		assertFalse(link.isConnected());
		link.send(NetworkSocket.CMD_NEXT); // dropped, does not throw
	}

	@Test
	public void closeEndsTheLinkWithoutCallback() throws Exception {
		link = new NetworkSocket(local());
		link.connect(DeviceStandIn.DEFAULT_PASS, listener);
		link.close();
		assertNotNull(device.waitFor("CLOSED", 3000));
		link.send(NetworkSocket.CMD_NEXT);
		// The pause gives a callback or a stray send time to show up. Close must not report a
		// disconnect, and the NEXT sent after it must never reach the machine.
		Thread.sleep(200);
		assertFalse(disconnected);
		assertFalse(device.lines().toString().contains("NEXT"));
	}

	@Test
	public void unknownMessageFromTheMachineReachesTheListenerAndAShortFrameEndsTheLink() throws Exception {
		final ServerSocket machine = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		NetworkSocket.PORT = machine.getLocalPort();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Socket c = machine.accept();
					// The link's first frame is read and answered with 1, which connect is
					// expected to take as success for the password 'x'.
					NetworkSocket.readFrame(new DataInputStream(c.getInputStream()));
					OutputStream out = c.getOutputStream();
					out.write(NetworkSocket.frame(NetworkSocket.CMD_PASSWORD, NetworkSocket.ints(1)));
					out.write(NetworkSocket.frame(0x7E, new byte[]{1, 2}));
					// This header claims 100 payload bytes, but only 2 follow before the socket
					// closes. The link must therefore end with a disconnect after passing on 0x7E.
					out.write(new byte[]{NetworkSocket.CMD_STATUS, 100, 0, 1, 2});
					out.flush();
					c.close();
				} catch (Exception ignored) {
				}
			}
		}).start();
		link = new NetworkSocket(local());
		assertEquals(NetworkSocket.CONNECT_OK, link.connect("x", listener));
		int[] r = received.poll(3, TimeUnit.SECONDS);
		assertEquals(0x7E, r[0]);
		assertArrayEquals(new byte[]{1, 2}, payloads.get(r[1]));
		assertEquals(-1, received.poll(3, TimeUnit.SECONDS)[0]);
		machine.close();
	}

	@Test
	public void fileComesInChunksAndAMissingFileIsReported() throws Exception {
		link = new NetworkSocket(local());
		link.connect(DeviceStandIn.DEFAULT_PASS, listener);
		File dir = Files.createTempDirectory("link").toFile();
		// The db folder does not exist when the request is made; the file is expected there
		// anyway.
		File db = new File(dir, "db/songs.sqlite");
		link.requestFile(NetworkSocket.FILE_SONG_DATABASE, db);
		byte[] done = next(NetworkSocket.CMD_FILE_DONE);
		int size = NetworkSocket.int32(done, 0);
		assertEquals(NetworkSocket.FILE_SONG_DATABASE, NetworkSocket.textAt(done, 4));
		// A payload holds at most 65535 bytes, so a larger file needs several frames.
		assertTrue("more than one chunk: " + size, size > 65535);
		assertEquals(size, db.length());
		byte[] head = new byte[15];
		new FileInputStream(db).read(head);
		assertEquals("SQLite format 3", new String(head, "US-ASCII"));
		link.requestFile("lyric/1", new File(dir, "lyric1.txt"));
		done = next(NetworkSocket.CMD_FILE_DONE);
		// A missing file is reported as size -1 and leaves no file behind.
		assertEquals(-1, NetworkSocket.int32(done, 0));
		assertFalse(new File(dir, "lyric1.txt").exists());
	}
}
