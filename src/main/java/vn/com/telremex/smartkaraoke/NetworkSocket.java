package vn.com.telremex.smartkaraoke;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;

import vn.com.telremex.params.SKServer;

/**
 * The TCP link to one karaoke machine, and the UDP scan for machines.
 *
 * Wire format (the project's own):
 *   frame = [command, 1 byte][payload length, 2 bytes little-endian, 0..65535][payload]
 *   int   = 4 bytes little-endian (as ByteUtils.byteToInt32L reads them); text = UTF-8, up to the end of the payload.
 *   The scan uses the same frame, one per UDP datagram, on PORT (a datagram that is not one whole frame is ignored).
 *   On TCP a stream that ends inside a frame is a lost link. A command a side does not know is read and ignored.
 *
 * Messages. A> = app to machine, M> = machine to app. A machine answers the commands that change its state with
 * CMD_STATUS (and CMD_PLAYLIST when the queue changed).
 *   CMD_SCAN            A> (UDP) empty                      M> (UDP) int model, text name
 *   CMD_PASSWORD        A> text password                   M> int 1 right / 0 wrong, text the machine's name;
 *                                                              on 1 then STATUS, PLAYLIST
 *   CMD_ADMIN_PASS      A> int adminType, text password     M> int adminType, int 1 right / 0 wrong
 *   CMD_STATUS          M> ServerStatus.FIELDS ints (see ServerStatus), text "greeting line 1\nline 2"
 *   CMD_PLAYLIST        M> per queued song: int songID, int typeABC (the playing song is not in the queue)
 *   (songID in the playing song and the queue messages = the song's index5, ZSONGS.ZINDEX5; typeABC its variant)
 *   CMD_QUEUE, CMD_QUEUE_FIRST, CMD_PLAY_NOW   A> int songID, int typeABC
 *   CMD_DELETE          A> int position in the queue, int songID, int typeABC
 *   CMD_MOVE            A> the whole queue in its new order: per song int songID, int typeABC
 *   CMD_NEXT, CMD_REPLAY, CMD_DEFAULT (key, melody, tempo, tone back to default)   A> empty
 *   CMD_PAUSE, CMD_VOLUME, CMD_MUTE, CMD_TONE, CMD_KEY, CMD_MELODY, CMD_TEMPO, CMD_SCORE, CMD_SINGER, CMD_DANCE,
 *   CMD_HOA_AM, CMD_KHIEU_VU, CMD_VIDEO, CMD_RECORD, CMD_GREETING_ONOFF, CMD_USER_LIST
 *                       A> int new value (on/off 1/0; volume 0..16; tone 0 male 1 both 2 female; key -6..6,
 *                          tempo -5..5, melody 0..15; score 0 off 1 on 2 professional; mute 1 = muted; user list 1 = off).
 *                          An IR remote's button (Kartrol): tone -1, score -1 = the next value; singer 2 = toggle
 *   CMD_GREETING        A> int on/off, text "line 1\nline 2"
 *   CMD_SOUND_DATA      A> int type, then the sound processor batch bytes as ControlFragment builds them
 *   CMD_SETTING         A> int key (a setting of the karaoke settings screen), text value
 *   CMD_FIRMWARE_INFO   A> empty    M> int machine version, int Wi-Fi version, int Wi-Fi revision, text machine name
 *   CMD_FIRMWARE_CONFIG A> empty    M> int mode, text "apID\napPass\npassConnect\npassAdmin\nstationID\nstationPass"
 *   CMD_FIRMWARE_UPDATE A> text firmware name
 *   CMD_HIDDEN_LIST     A> int song id (Song.getId, ZID) per hidden song (the whole list)
 *   CMD_FLOWER          A> int time from, int time to, text message
 *   CMD_LUCKY_WHEEL, CMD_DICE   A> empty    M> int result
 *   CMD_YOUTUBE_QUEUE   A> int 1 first / 0 last, text "videoId\ntitle"
 *   CMD_YOUTUBE_DOWNLOAD A> int song id, text videoId    CMD_YOUTUBE_CANCEL A> int song id
 *   CMD_YOUTUBE_PROGRESS M> int song id, int percent (100 = done)
 *   CMD_FILE_REQUEST    A> text name: "songs.sqlite" (song database), "lyric/<songID>", "picture/<name>", "HIDDENLIST"
 *   CMD_FILE_DATA       M> int total size (-1 = no such file), int offset, int name length, name, data (chunks)
 * Not on the wire: CMD_FILE_DONE goes to the listener when a file asked with requestFile() is complete:
 *   int size (-1 = the machine has no such file), text name.
 */
public class NetworkSocket {
	// Settings that runs and tests point at 127.0.0.1 / a free port
	public static String SCAN_ADDRESS = "255.255.255.255";
	public static int PORT = 9090;

	public static final int CMD_SCAN = 0x01;
	public static final int CMD_PASSWORD = 0x02;
	public static final int CMD_ADMIN_PASS = 0x03;
	public static final int CMD_STATUS = 0x04;
	public static final int CMD_PLAYLIST = 0x05;

	public static final int CMD_QUEUE = 0x10;
	public static final int CMD_QUEUE_FIRST = 0x11;
	public static final int CMD_PLAY_NOW = 0x12;
	public static final int CMD_DELETE = 0x13;
	public static final int CMD_MOVE = 0x14;

	public static final int CMD_PAUSE = 0x20;
	public static final int CMD_NEXT = 0x21;
	public static final int CMD_REPLAY = 0x22;
	public static final int CMD_VOLUME = 0x23;
	public static final int CMD_MUTE = 0x25;
	public static final int CMD_TONE = 0x26;
	public static final int CMD_KEY = 0x27;
	public static final int CMD_MELODY = 0x28;
	public static final int CMD_TEMPO = 0x29;
	public static final int CMD_SCORE = 0x2A;
	public static final int CMD_SINGER = 0x2B;
	public static final int CMD_DANCE = 0x2C;
	public static final int CMD_DEFAULT = 0x2D;
	public static final int CMD_HOA_AM = 0x2E;
	public static final int CMD_KHIEU_VU = 0x2F;
	public static final int CMD_VIDEO = 0x30;
	public static final int CMD_RECORD = 0x31;
	public static final int CMD_GREETING = 0x32;
	public static final int CMD_GREETING_ONOFF = 0x33;
	public static final int CMD_SOUND_DATA = 0x34;

	public static final int CMD_SETTING = 0x40;
	public static final int CMD_FIRMWARE_INFO = 0x41;
	public static final int CMD_FIRMWARE_CONFIG = 0x42;
	public static final int CMD_FIRMWARE_UPDATE = 0x43;
	public static final int CMD_USER_LIST = 0x44;
	public static final int CMD_HIDDEN_LIST = 0x45;
	public static final int CMD_FLOWER = 0x46;
	public static final int CMD_LUCKY_WHEEL = 0x47;
	public static final int CMD_DICE = 0x48;

	public static final int CMD_YOUTUBE_QUEUE = 0x50;
	public static final int CMD_YOUTUBE_DOWNLOAD = 0x51;
	public static final int CMD_YOUTUBE_CANCEL = 0x52;
	public static final int CMD_YOUTUBE_PROGRESS = 0x53;

	public static final int CMD_FILE_REQUEST = 0x60;
	public static final int CMD_FILE_DATA = 0x61;
	public static final int CMD_FILE_DONE = 0xF0;

	public static final String FILE_SONG_DATABASE = "songs.sqlite";

	public static final int CONNECT_OK = 0;
	public static final int CONNECT_WRONG_PASS = 1;
	public static final int CONNECT_ERROR = 2;

	static final int TIMEOUT_MS = 3000;
	static final int MAX_PAYLOAD = 0xFFFF;

	public interface OnReceiveListener {
		// called on the reader thread
		void onReceive(int cmd, byte[] payload);
		void onDisconnected();
	}

	private final SKServer server;
	private Socket socket;
	private DataInputStream in;
	private volatile boolean connected = false;
	private volatile OnReceiveListener listener;
	private final LinkedBlockingQueue<byte[]> outQueue = new LinkedBlockingQueue<>();
	private static final byte[] STOP = new byte[0];
	private final HashMap<String, File> fileRequests = new HashMap<>();

	public NetworkSocket(SKServer server) {
		this.server = server;
	}

	/** Blocking: call it off the UI thread. On CONNECT_OK the server has the machine's name. */
	public int connect(String password, OnReceiveListener listener) {
		try {
			socket = new Socket();
			socket.connect(new InetSocketAddress(server.getConnectedIPStr(), PORT), TIMEOUT_MS);
			socket.setSoTimeout(TIMEOUT_MS);
			in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
			OutputStream out = socket.getOutputStream();
			out.write(frame(CMD_PASSWORD, text(password)));
			out.flush();
			byte[][] reply;
			do {
				reply = readFrame(in);
			} while (reply[0][0] != CMD_PASSWORD);
			if (reply[1].length < 4 || int32(reply[1], 0) != 1) {
				closeQuietly();
				return CONNECT_WRONG_PASS;
			}
			if (reply[1].length > 4) server.setName(textAt(reply[1], 4));
			socket.setSoTimeout(0);
		} catch (IOException e) {
			closeQuietly();
			return CONNECT_ERROR;
		}
		outQueue.clear();
		this.listener = listener;
		connected = true;
		startWriter();
		startReader();
		return CONNECT_OK;
	}

	private void startWriter() {
		final Socket s = socket;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					OutputStream out = new BufferedOutputStream(s.getOutputStream());
					while (true) {
						byte[] f = outQueue.take();
						if (f == STOP) break;
						out.write(f);
						if (outQueue.isEmpty()) out.flush();
					}
				} catch (Exception e) {
					lost();
				}
			}
		}, "NetworkSocket-writer").start();
	}

	private void startReader() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					while (true) {
						byte[][] f = readFrame(in);
						int cmd = f[0][0] & 0xFF;
						if (cmd == CMD_FILE_DATA) {
							receiveFileChunk(f[1]);
						} else {
							OnReceiveListener l = listener;
							if (l != null) l.onReceive(cmd, f[1]);
						}
					}
				} catch (IOException e) {
					lost();
				}
			}
		}, "NetworkSocket-reader").start();
	}

	private void lost() {
		boolean was;
		synchronized (this) {
			was = connected;
			connected = false;
		}
		if (!was) return;
		outQueue.offer(STOP);
		closeQuietly();
		OnReceiveListener l = listener;
		if (l != null) l.onDisconnected();
	}

	/** Thread-safe; never blocks the caller. Dropped while not connected. */
	public void send(int cmd, byte[] payload) {
		if (!connected) return;
		outQueue.offer(frame(cmd, payload));
	}

	/** Each value as int32 little-endian. */
	public void send(int cmd, int... values) {
		send(cmd, ints(values));
	}

	public void send(int cmd, String text) {
		send(cmd, text(text));
	}

	/** Asks the machine for a file; CMD_FILE_DONE reaches the listener once target is written. */
	public void requestFile(String name, File target) {
		synchronized (fileRequests) {
			fileRequests.put(name, target);
		}
		send(CMD_FILE_REQUEST, name);
	}

	private void receiveFileChunk(byte[] p) throws IOException {
		if (p.length < 12) return;
		int total = int32(p, 0), offset = int32(p, 4), nameLen = int32(p, 8);
		if (nameLen < 0 || 12 + nameLen > p.length) return;
		String name = new String(p, 12, nameLen, StandardCharsets.UTF_8);
		File target;
		synchronized (fileRequests) {
			target = fileRequests.get(name);
		}
		if (target == null) return;
		int dataLen = p.length - 12 - nameLen;
		if (total >= 0) {
			File part = new File(target.getPath() + ".part");
			if (offset == 0) {
				if (target.getParentFile() != null) target.getParentFile().mkdirs();
				new FileOutputStream(part).close();
			}
			RandomAccessFile raf = new RandomAccessFile(part, "rw");
			try {
				raf.seek(offset);
				raf.write(p, 12 + nameLen, dataLen);
			} finally {
				raf.close();
			}
			if (offset + dataLen < total) return;
			target.delete();
			if (!part.renameTo(target)) throw new IOException("rename " + part);
		}
		synchronized (fileRequests) {
			fileRequests.remove(name);
		}
		OnReceiveListener l = listener;
		if (l != null) {
			byte[] n = text(name);
			l.onReceive(CMD_FILE_DONE, ByteBuffer.allocate(4 + n.length).order(ByteOrder.LITTLE_ENDIAN)
					.putInt(total).put(n).array());
		}
	}

	public void close() {
		listener = null;
		synchronized (this) {
			connected = false;
		}
		outQueue.offer(STOP);
		closeQuietly();
	}

	private void closeQuietly() {
		try {
			if (socket != null) socket.close();
		} catch (IOException ignored) {
		}
	}

	public boolean isConnected() {
		return connected;
	}

	/** Blocking UDP query to SCAN_ADDRESS:PORT; each reply is one machine. */
	public static ArrayList<SKServer> scan(int timeoutMs) {
		ArrayList<SKServer> found = new ArrayList<>();
		DatagramSocket ds = null;
		try {
			ds = new DatagramSocket();
			ds.setBroadcast(true);
			byte[] q = frame(CMD_SCAN, new byte[0]);
			ds.send(new DatagramPacket(q, q.length, InetAddress.getByName(SCAN_ADDRESS), PORT));
			long end = System.currentTimeMillis() + timeoutMs;
			byte[] buf = new byte[MAX_PAYLOAD + 3];
			while (true) {
				int left = (int) (end - System.currentTimeMillis());
				if (left <= 0) break;
				ds.setSoTimeout(left);
				DatagramPacket p = new DatagramPacket(buf, buf.length);
				try {
					ds.receive(p);
				} catch (SocketTimeoutException e) {
					break;
				}
				byte[] payload = parseDatagram(buf, p.getLength());
				if (payload == null || buf[0] != CMD_SCAN || payload.length < 4) continue;
				String ip = p.getAddress().getHostAddress();
				boolean known = false;
				for (SKServer s : found) known |= ip.equals(s.getConnectedIPStr());
				if (known) continue;
				SKServer s = new SKServer();
				s.setConnectedIPStr(ip);
				s.setModelDevice(int32(payload, 0));
				s.setName(new String(payload, 4, payload.length - 4, StandardCharsets.UTF_8));
				found.add(s);
			}
		} catch (IOException ignored) {
		} finally {
			if (ds != null) ds.close();
		}
		return found;
	}

	// ---- frame rules

	static byte[] frame(int cmd, byte[] payload) {
		if (payload == null) payload = new byte[0];
		if (payload.length > MAX_PAYLOAD) throw new IllegalArgumentException("payload " + payload.length);
		byte[] f = new byte[3 + payload.length];
		f[0] = (byte) cmd;
		f[1] = (byte) payload.length;
		f[2] = (byte) (payload.length >> 8);
		System.arraycopy(payload, 0, f, 3, payload.length);
		return f;
	}

	/** Reads one whole frame: {{cmd}, payload}. EOFException when the stream ends, even inside a frame. */
	static byte[][] readFrame(DataInputStream in) throws IOException {
		int cmd = in.read();
		if (cmd < 0) throw new EOFException();
		int len = in.readUnsignedByte() | (in.readUnsignedByte() << 8);
		byte[] payload = new byte[len];
		in.readFully(payload);
		return new byte[][]{{(byte) cmd}, payload};
	}

	/** The payload of a datagram holding exactly one frame, else null. */
	static byte[] parseDatagram(byte[] buf, int length) {
		if (length < 3) return null;
		int len = (buf[1] & 0xFF) | ((buf[2] & 0xFF) << 8);
		if (len != length - 3) return null;
		byte[] payload = new byte[len];
		System.arraycopy(buf, 3, payload, 0, len);
		return payload;
	}

	public static byte[] ints(int... values) {
		ByteBuffer b = ByteBuffer.allocate(values.length * 4).order(ByteOrder.LITTLE_ENDIAN);
		for (int v : values) b.putInt(v);
		return b.array();
	}

	public static byte[] text(String s) {
		return s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
	}

	/** int32 little-endian at offset. */
	public static int int32(byte[] data, int offset) {
		return ByteBuffer.wrap(data, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
	}

	/** The text after the first offset bytes. */
	public static String textAt(byte[] data, int offset) {
		return offset >= data.length ? "" : new String(data, offset, data.length - offset, StandardCharsets.UTF_8);
	}
}
