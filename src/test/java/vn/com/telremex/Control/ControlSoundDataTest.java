/*
 * Builds ControlFragment's sound-processor byte batches with no machine attached and checks their
 * layout: a count byte and then three-byte items, which bytesToHex2 prints as spaced hex.
 */
package vn.com.telremex.Control;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sound-processor batch: [item count] then per item [command id][value high][value low]. */
@RunWith(RobolectricTestRunner.class)
public class ControlSoundDataTest {
    private final ControlFragment f = new ControlFragment();

    @Test
    public void itemsAreIdAndBigEndianValueAfterTheirCount() {
        // Mic volume 50 is id 0x15 with value 0x0032; false drops the leading count byte.
        assertArrayEquals(new byte[]{1, 0x15, 0, 50}, f.SetMicVolume(50, true));
        assertArrayEquals(new byte[]{0x15, 0, 50}, f.SetMicVolume(50, false));
        // 300 is 0x012C, sent as two items with ids 0x85 and 0x87, each holding 1 and 0x2C.
        assertArrayEquals(new byte[]{2, (byte) 0x85, 1, 0x2C, (byte) 0x87, 1, 0x2C}, f.SetMusicVolume(300, true));
        assertEquals("01 15 00 32 ", f.bytesToHex2(f.SetMicVolume(50, true)));
    }

    @Test
    public void countIsTheNumberOfItemsOfTheWholeBatch() {
        byte[][] batches = {f.SetInitial(), f.SetCompressor(true, true), f.SetEQ_Initial(true), f.SetEcho_Initial(true)};
        for (byte[] b : batches) {
            // A batch of n items is 3n + 1 bytes; masking with 0xFF reads counts above 127 as
            // unsigned.
            assertEquals(1, b.length % 3);
            assertEquals((b.length - 1) / 3, b[0] & 0xFF);
        }
        // 179 items, so 538 bytes.
        assertEquals(179, f.SetInitial()[0] & 0xFF);
        // compressor on: switch, boost, attack, release, threshold, ratio, each with its own id
        byte[] c = f.SetCompressor(true, false);
        assertArrayEquals(new byte[]{28, 33, 29, 30, 31, 32}, new byte[]{c[0], c[3], c[6], c[9], c[12], c[15]});
    }
}
