/*
 * Builds a one-record lyric pack by hand and checks how LyricOnline reads its header and records,
 * and how LoadLyricNew.findLyric finds a song in it.
 */
package vn.com.telremex.Lyric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/** LyricOnline's record rules: the little-endian header, the 16-byte records and their bounds. */
public class LyricOnlineRecordTest {

    /** A pack of one record (song 50101) whose lyric "abc" ends the data; tail bytes may follow the record. */
    private static byte[] pack(int tail) {
        byte[] lyric = "abc".getBytes(StandardCharsets.UTF_8);
        // Layout, as little-endian ints: a 20-byte header (fixed first word, record count 1, table
        // offset 23, 0, lyric offset 20), then the 3 lyric bytes at 20..22. The 16-byte record at
        // 23..38 holds song 50101, two zeros and length 3, and the tail follows; with tail 0 the
        // array is 39 bytes.
        ByteBuffer b = ByteBuffer.allocate(20 + lyric.length + 16 + tail).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(0x4352594C).putInt(1).putInt(20 + lyric.length).putInt(0).putInt(20);
        b.put(lyric);
        b.putInt(50101).putInt(0).putInt(0).putInt(lyric.length);
        return b.array();
    }

    @Test
    public void headerIsReadLittleEndian() {
        LyricOnline l = new LyricOnline(pack(0));
        assertEquals(1, l.getuLyricNums());
        assertEquals(23, l.getpLyrInfoTableOffset());
        assertEquals(20, l.getLyrOffset());
        // An empty array gives -1 records.
        assertEquals(-1, new LyricOnline(new byte[0]).getuLyricNums());
    }

    @Test
    public void recordEndingExactlyAtTheEndIsRead() {
        LyricOnline l = new LyricOnline(pack(0));
        // Offset 23 is the record's start, and 23 + 16 = 39 is exactly the array's end.
        LyricOnline_Info info = l.getLyricInfoAtByte(23);
        assertNotNull(info);
        assertEquals(50101, info.getSongCode5());
        assertEquals(3, info.getuLyrItemLen());
        assertEquals("abc", LoadLyricNew.findLyric(pack(0), 50101));
    }

    @Test
    public void recordPastTheEndIsRefused() {
        // From 24 a record would end at 40, past 39, so it is refused; one tail byte makes the
        // array 40 long and the same offset is read.
        assertNull(new LyricOnline(pack(0)).getLyricInfoAtByte(24));
        assertNotNull(new LyricOnline(pack(1)).getLyricInfoAtByte(24));
        // A song with no record gives null.
        assertNull(LoadLyricNew.findLyric(pack(0), 50102));
    }
}
