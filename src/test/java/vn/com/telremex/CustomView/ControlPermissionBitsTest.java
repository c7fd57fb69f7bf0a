/*
 * Checks the static permission words in MyApplication: which bits each control's setters write
 * into intCommandMedium and intCommandEnable, and how a KeyView, drawn and tapped by hand, answers
 * with either onKey or OnInActive. The answer depends on those words, on the status flags and on
 * flagDeviceUser. Every test shares these statics, so reset() restores them after each one.
 */
package vn.com.telremex.CustomView;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import vn.com.telremex.TouchControl.MainActivity;
import vn.com.telremex.TouchControl.MyApplication;
import vn.com.telremex.smartkaraoke.ServerStatus;

/** The per-control permission words: the bits each control owns, and how a view reads them. */
@RunWith(RobolectricTestRunner.class)
public class ControlPermissionBitsTest {
    /**
     * Collects the listener calls that tapTop returns.
     */
    private final StringBuilder calls = new StringBuilder();

    @After
    public void reset() {
        MainActivity.serverStatus = null;
        // All 16 enable bits set.
        MyApplication.intCommandEnable = 0xFFFF;
        MyApplication.intCommandMedium = 0;
        MyApplication.flagDeviceUser = true;
    }

    @Test
    public void eachControlOwnsItsFieldAndDefaultReadsKeyMelodyTempo() {
        MyApplication.intCommandMedium = 0;
        KeyView.setCommandMedium(2);
        MelodyView.setCommandMedium(1);
        TempoView.setCommandMedium(3);
        PauseView.setCommandMedium(2);
        // Key 2 lands as 0x20 (2 shifted left 4), Melody 1 as 0x40, Tempo 3 as 0xC00 and Pause 2
        // as 0x80000.
        assertEquals(0x20 | 0x40 | 0xC00 | 0x80000, MyApplication.intCommandMedium);
        KeyView.setCommandMedium(0);
        // Setting Key to 0 clears only its own bits.
        assertEquals(0x40 | 0xC00 | 0x80000, MyApplication.intCommandMedium);

        MyApplication.intCommandEnable = 0xFFFF;
        TempoView.setCommandEnable(false);
        ReplayView.setCommandEnable(false);
        // Tempo owns enable bit 0x40 and Replay owns 0x400.
        assertEquals(0xFFFF & ~0x40 & ~0x400, MyApplication.intCommandEnable);
    }

    @Test
    public void enableBitBlocksWithoutFullApi() {
        // Flags 0 means no full API, so the enable bit decides.
        MainActivity.serverStatus = status(0);
        KeyView v = keyView();
        assertEquals("onKey 1", tapTop(v));
        KeyView.setCommandEnable(false);
        assertEquals("OnInActive", tapTop(v));
    }

    @Test
    public void mediumBlocksAUserForAnyValueAndEveryoneFor2() {
        MainActivity.serverStatus = status(ServerStatus.FLAG_FULL_API);
        MyApplication.intCommandEnable = 0; // not read with the full API
        KeyView v = keyView();
        KeyView.setCommandMedium(1);
        MyApplication.flagDeviceUser = true;
        // Medium 1 blocks a device user only.
        assertEquals("OnInActive", tapTop(v));
        MyApplication.flagDeviceUser = false;
        assertEquals("onKey 1", tapTop(v));
        KeyView.setCommandMedium(2);
        // Medium 2 blocks every user.
        assertEquals("OnInActive", tapTop(v));
    }

    private KeyView keyView() {
        KeyView v = new KeyView(RuntimeEnvironment.getApplication());
        // The view is measured and laid out at 200×200 by hand, as it has no window.
        v.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 200, 200);
        v.setOnKeyListener(new OnKeyListener() {
            public void onKey(int key) { calls.append("onKey ").append(key); }
            public void OnShowTab(int tab) { calls.append("OnShowTab"); }
            public void OnInActive() { calls.append("OnInActive"); }
        });
        return v;
    }

    /** Draws the view (it reads the words in onDraw) and taps its upper half; returns the listener call. */
    private String tapTop(KeyView v) {
        calls.setLength(0);
        // The key is reset to 0 before each tap, so a step up always reports 1.
        v.setKey(0);
        v.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
        long t = SystemClock.uptimeMillis();
        // (60, 40) lies in the upper half of the 200-pixel view.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 60, 40, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 60, 40, 0));
        return calls.toString();
    }

    private static ServerStatus status(int flags) {
        // FIELDS little-endian ints, all 0 except the one at the FLAGS index.
        ByteBuffer b = ByteBuffer.allocate(ServerStatus.FIELDS * 4).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < ServerStatus.FIELDS; i++) b.putInt(i == ServerStatus.FLAGS ? flags : 0);
        return ServerStatus.parse(b.array());
    }
}
