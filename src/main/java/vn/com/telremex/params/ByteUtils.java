package vn.com.telremex.params;

/** Byte helpers for the machine's messages (little-endian). */
public class ByteUtils {

	/** The 32-bit little-endian int at offset; throws past the end of data. */
	public static int byteToInt32L(byte[] data, int offset) {
		return (data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8
				| (data[offset + 2] & 0xFF) << 16 | (data[offset + 3] & 0xFF) << 24;
	}
}
