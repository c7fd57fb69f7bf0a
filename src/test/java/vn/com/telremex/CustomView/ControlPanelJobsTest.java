package vn.com.telremex.CustomView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.Callable;

import vn.com.telremex.TouchControl.MainActivity;
import vn.com.telremex.TouchControl.MyApplication;
import vn.com.telremex.TouchControl.R;
import vn.com.telremex.params.SKServer;
import vn.com.telremex.smartkaraoke.DeviceStandIn;
import vn.com.telremex.smartkaraoke.NetworkSocket;

/**
 * The control panel's jobs from MainActivity against the machine's stand-in: a touch on the view as the
 * panel shows it, the command the stand-in gets, and the status that comes back to the view.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlPanelJobsTest {
    /**
     * Records the lines that the activity sends; waitFor and lines() are read in the checks.
     */
    private DeviceStandIn device;
    private MainActivity act;

    @Before
    public void connect() throws Exception {
        device = DeviceStandIn.start();
        act = Robolectric.buildActivity(MainActivity.class).setup().get();
        SKServer s = new SKServer();
        s.setConnectedIPStr("127.0.0.1");
        s.setName(DeviceStandIn.DEFAULT_NAME);
        act.connectTo(s, DeviceStandIn.DEFAULT_PASS);
        until(() -> MainActivity.serverStatus != null);
        act.hidePopups();
        // the control panel is the right drawer: the menu's Control entry opens it
        act.OnLeftControl();
        // Half a second of looper time lets the drawer's opening run before the first draw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        drawScreen(); // the drawer slides as it is drawn
        // Cleared after the connection and the drawer opening, so each test's lines start empty.
        device.clear();
    }

    @After
    public void stop() throws Exception {
        act.disconnect();
        device.stop();
        // Restores the static device type that the Kartrol steps set.
        MyApplication.intDeviceType = 0;
    }

    @Test
    public void volumeUpDownAndMute() throws Exception {
        VolumnView v = act.volumnView;
        // Upper-left raises the volume to 11 and lower-left lowers it; the lower-right area
        // toggles mute.
        assertSent(v, 0.15f, 0.15f, "VOLUME 11");
        // Waiting for the status makes the next tap start from 11, so lowering gives 10.
        until(() -> MainActivity.serverStatus.getVolume() == 11);
        assertSent(v, 0.15f, 0.85f, "VOLUME 10");
        assertSent(v, 0.8f, 0.8f, "MUTE 1");
        until(() -> MainActivity.serverStatus.isMute());
        assertSent(v, 0.8f, 0.8f, "MUTE 0");
    }

    @Test
    public void toneCyclesAndKartrolForm() throws Exception {
        // Taps cycle the tone as 2, 0, 1, so after 2 it wraps to 0.
        assertSent(act.btnTone, 0.5f, 0.5f, "TONE 2");
        until(() -> MainActivity.serverStatus.getTone() == 2);
        // the view takes the machine's tone from a status that comes after its 1 s echo guard
        waitEchoGuard();
        // A key change makes the machine send a new status; because the guard has passed, the view
        // takes tone 2 from it.
        assertSent(act.keyView, 0.3f, 0.2f, "KEY 1");
        until(() -> act.btnTone.getToneView() == 2);
        assertSent(act.btnTone, 0.5f, 0.5f, "TONE 0");
        until(() -> MainActivity.serverStatus.getTone() == 0);
        // a tap inside the echo guard goes on from the tone the last tap chose
        assertSent(act.btnTone, 0.5f, 0.5f, "TONE 1");
        // The view shows 1 at once, before the machine's status arrives.
        assertEquals(1, act.btnTone.getToneView());
        until(() -> MainActivity.serverStatus.getTone() == 1);
        MyApplication.intDeviceType = 3; // Kartrol: the machine takes the next tone itself
        // With device type 3 the view sends -1 and the machine moves from tone 1 to 2 itself.
        assertSent(act.btnTone, 0.5f, 0.5f, "TONE -1");
        until(() -> MainActivity.serverStatus.getTone() == 2);
    }

    @Test
    public void nextPauseReplayAndKartrolForms() throws Exception {
        assertSent(act.nextView, 0.5f, 0.5f, "NEXT");
        assertSent(act.pauseView, 0.5f, 0.5f, "PAUSE 1");
        until(() -> MainActivity.serverStatus.isPaused());
        assertSent(act.pauseView, 0.5f, 0.5f, "PAUSE 0");
        until(() -> !MainActivity.serverStatus.isPaused());
        assertSent(act.replayView, 0.5f, 0.5f, "REPLAY");
        MyApplication.intDeviceType = 3;
        // Under device type 3 next, pause and replay still reach the device as the same lines.
        assertSent(act.nextView, 0.5f, 0.5f, "NEXT");
        assertSent(act.pauseView, 0.5f, 0.5f, "PAUSE 1");
        assertSent(act.replayView, 0.5f, 0.5f, "REPLAY");
    }

    @Test
    public void scoreOffOnProfessional() throws Exception {
        // Score cycles as 2, 0, 1.
        assertSent(act.btnScore, 0.5f, 0.5f, "SCORE 2");
        until(() -> MainActivity.serverStatus.getScore() == 2);
        assertSent(act.btnScore, 0.5f, 0.5f, "SCORE 0");
        assertSent(act.btnScore, 0.5f, 0.5f, "SCORE 1");
    }

    @Test
    public void guideVocalOffAndOn() throws Exception {
        // Guide vocal starts on, so the first tap sends 0.
        assertSent(act.btnSinger, 0.5f, 0.5f, "SINGER 0");
        until(() -> !MainActivity.serverStatus.isSinger());
        assertSent(act.btnSinger, 0.5f, 0.5f, "SINGER 1");
    }

    @Test
    public void keyMelodyTempoUpAndDown() throws Exception {
        // On these views the upper part (0.2) steps up and the lower part (0.8) steps down; melody
        // starts at 8, tempo at 0.
        assertSent(act.keyView, 0.3f, 0.2f, "KEY 1");
        until(() -> MainActivity.serverStatus.getKey() == 1);
        assertSent(act.keyView, 0.3f, 0.8f, "KEY 0");
        assertSent(act.melodyView, 0.3f, 0.2f, "MELODY 9");
        assertSent(act.melodyView, 0.3f, 0.8f, "MELODY 8");
        assertSent(act.tempoView, 0.3f, 0.8f, "TEMPO -1");
        until(() -> MainActivity.serverStatus.getTempo() == -1);
        assertSent(act.tempoView, 0.3f, 0.2f, "TEMPO 0");
    }

    @Test
    public void modeButtonsDefaultHoaAmKhieuVuVideoAndDanceSwitch() throws Exception {
        // default and hoa am need a MIDI song playing, hoa am one with an ABC form
        act.sendCommand(NetworkSocket.CMD_PLAY_NOW, 50111, 1);
        until(() -> MainActivity.serverStatus.getPlayingSongID() == 50111);
        assertSent(act.controlDefaultView, 0.5f, 0.5f, "DEFAULT");
        assertSent(act.controlHoaAmView, 0.5f, 0.5f, "HOA_AM 1");
        until(() -> MainActivity.serverStatus.isHoaAm());
        assertSent(act.btnVideo, 0.5f, 0.5f, "VIDEO 1");
        until(() -> MainActivity.serverStatus.isVideo());
        assertSent(act.btnVideo, 0.5f, 0.5f, "VIDEO 0");
        assertSent(act.controlKhieuVuView, 0.5f, 0.5f, "KHIEU_VU 1");
        // Khieu vu state is read from the view's private field, not from serverStatus.
        until(() -> (Boolean) ReflectionHelpers.getField(act.controlKhieuVuView, "isKhieuVu"));
        assertSent(act.controlKhieuVuView, 0.5f, 0.5f, "KHIEU_VU 0");
        // The dance view opens popupView; its button is then hit at the middle of the private
        // bounds of button2.
        tap(act.controlDanceView, 0.5f, 0.5f);
        assertSame(act.popupView, act.showingPopup());
        device.clear();
        tap(act.popupView, button(act.popupView, "button2Left", "button2Right", true),
                button(act.popupView, "button2Top", "button2Bottom", false));
        // On failure the message lists every line the device got.
        assertNotNull(device.lines().toString(), device.waitFor("DANCE 1", 5000));
        until(() -> MainActivity.serverStatus.isDance());
    }

    @Test
    public void soundManagerSlidersSendTheSoundData() throws Exception {
        // the volume view's show-tab button opens the sliders, back closes them
        ((OnVolumnListener) ReflectionHelpers.getField(act.volumnView, "listener")).OnShowTab(10);
        assertEquals(View.GONE, act.findViewById(R.id.rightControlOriginal).getVisibility());
        // minus buttons: mic 100 -> 99, then music 99 with the mic value resent first, 3 items
        assertSent(act.findViewById(R.id.mMicBar), 0.17f, 0.5f, "SOUND_DATA 1 01150063");
        // 03 items: mic 15 0063 (99), then music 99 as 85 0063 and 87 0063, the two music ids that
        // SetMusicVolume uses.
        assertSent(act.findViewById(R.id.mMusicBar), 0.17f, 0.5f, "SOUND_DATA 1 03150063850063870063");
        // a rightward drag on the screen moves the mic slider to 75, the control drawer stays open
        View mic = act.findViewById(R.id.mMicBar);
        // These rects are in view coordinates; at holds the view's window offset, which converts
        // them to screen touches.
        Rect minus = ReflectionHelpers.getField(mic, "rectMinus"), plus = ReflectionHelpers.getField(mic, "rectPlus");
        int[] at = new int[2];
        mic.getLocationInWindow(at);
        float y = at[1] + mic.getHeight() / 2f;
        device.clear();
        View screen = act.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        // The drag starts one pixel right of the minus button, at the start of the track.
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + minus.right + 1, y, 0));
        for (int k = 1; k <= 10; k++) {
            // Each of the ten moves goes 7.5% further along the track between the buttons, ending
            // at 75%; the 0.5 nudges the x past rounding.
            float x = at[0] + minus.right + (plus.left - minus.right) * 0.075f * k + 0.5f;
            screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 30 * k, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The finger lifts at the middle of the track, yet 75 is expected, so the value comes from
        // the moves and not from where the finger lifts.
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 330, MotionEvent.ACTION_UP, at[0] + (minus.right + plus.left) / 2f, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // One SOUND_DATA line with mic value 0x4b, which is 75.
        assertEquals(device.lines().toString(), "SOUND_DATA 1 0115004b", device.waitFor("SOUND_DATA", 5000));
        View drawer = act.findViewById(R.id.drawerLayout);
        // The pane's left edge still equals drawer width minus pane width, so the drag did not
        // move the drawer.
        assertEquals(drawer.getWidth() - act.findViewById(R.id.rightPane).getWidth(), act.findViewById(R.id.rightPane).getLeft());
        act.onBackPressed();
        assertEquals(View.VISIBLE, act.findViewById(R.id.rightControlOriginal).getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.rightControlManager).getVisibility());
        // a menu screen closes the sliders with the drawers, so a swipe from the edge opens the panel again
        ((OnVolumnListener) ReflectionHelpers.getField(act.volumnView, "listener")).OnShowTab(10);
        // Opening a menu screen while the sliders are showing must also close them.
        act.OnLeftSettingKaraoke();
        DrawerLayout drawers = (DrawerLayout) drawer;
        // The end drawer is left unlocked, so a swipe can open the panel again.
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawers.getDrawerLockMode(GravityCompat.END));
        assertEquals(View.VISIBLE, act.findViewById(R.id.rightControlOriginal).getVisibility());
    }

    @Test
    public void recordOnAndOff() throws Exception {
        assertSent(act.recordView, 0.5f, 0.5f, "RECORD 1");
        until(() -> MainActivity.serverStatus.isRecording());
        assertSent(act.recordView, 0.5f, 0.5f, "RECORD 0");
        // The app's own flagRecording must clear as well as the machine's status.
        until(() -> !MainActivity.serverStatus.isRecording() && !MyApplication.flagRecording);
    }

    @Test
    public void blockedOrDisconnectedControlsAskToConnect() throws Exception {
        // A static switch: a blocked control asks to connect instead of sending.
        KeyView.setCommandEnable(false);
        tap(act.keyView, 0.3f, 0.2f);
        assertSame(act.popupViewConnection, act.showingPopup());
        act.hidePopups();
        // default is blocked while the machine is paused: the touch does nothing
        act.sendCommand(NetworkSocket.CMD_PLAY_NOW, 50101, 0);
        act.sendCommand(NetworkSocket.CMD_PAUSE, 1);
        until(() -> MainActivity.serverStatus.isPaused());
        device.clear();
        tap(act.controlDefaultView, 0.5f, 0.5f);
        // While paused, default does nothing at all, not even the connection popup.
        assertNull(act.showingPopup());
        act.disconnect();
        View[] views = {act.volumnView, act.nextView, act.pauseView, act.replayView, act.keyView, act.melodyView,
                act.tempoView, act.controlDanceView, act.controlKhieuVuView, act.btnVideo, act.controlDefaultView,
                act.controlHoaAmView};
        for (View v : views) {
            // Popups are hidden before each tap, so showingPopup reflects only this view.
            act.hidePopups();
            tap(v, 0.5f, 0.5f);
            assertSame(v.getClass().getSimpleName(), act.popupViewConnection, act.showingPopup());
        }
        // Only CLOSED lines since the clear: neither the paused default tap nor any tap after
        // disconnecting sent a command.
        for (String l : device.lines()) assertTrue(l, l.startsWith("CLOSED"));
    }

    // --- helpers ---

    /** Touches the view at a fraction of its size after a draw of the whole screen, and waits for the line. */
    private void assertSent(View v, float fx, float fy, String line) throws Exception {
        // Clearing first stops an earlier identical line from satisfying the wait.
        device.clear();
        tap(v, fx, fy);
        assertEquals(v.getClass().getSimpleName() + " in " + device.lines(), line, device.waitFor(line, 5000));
    }

    private void tap(View v, float fx, float fy) {
        drawScreen();
        // A view of zero size, such as one in a closed drawer, fails here instead of taking a
        // touch it can't get.
        assertTrue(v.getClass().getSimpleName() + " is laid out", v.getWidth() > 0 && v.getHeight() > 0);
        // The fractions become pixels in the view's own coordinates.
        float x = v.getWidth() * fx, y = v.getHeight() * fy;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The views work out their state in onDraw, as on the phone: draw the window. */
    private void drawScreen() {
        // 20 ms of looper time lets pending posts and animation steps run before the draw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        View root = act.getWindow().getDecorView();
        // The bitmap matches the decor view; createBitmap throws if either size is 0.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Views ignore the machine's echo for 1 s after a local change. */
    private void waitEchoGuard() throws InterruptedException {
        // Both the wall clock and the looper clock pass 1.1 s, so the 1 s guard has run out on
        // whichever clock measures it.
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /** A fraction of the view's size at the middle of two of its private bounds. */
    private static float button(View v, String a, String b, boolean x) {
        // Bounds are read as Number, so int and float fields both work.
        float lo = ((Number) ReflectionHelpers.getField(v, a)).floatValue();
        float hi = ((Number) ReflectionHelpers.getField(v, b)).floatValue();
        // For example, bounds 100 and 300 on a view 800 wide give 200 / 800 = 0.25.
        return (lo + hi) / 2 / (x ? v.getWidth() : v.getHeight());
    }

    private void until(Callable<Boolean> c) throws Exception {
        // Polls every 20 ms for 8 s; on failure it reports what the device received.
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (c.call()) return;
            Thread.sleep(20);
        }
        fail("condition not met; stand-in printed " + device.lines());
    }
}
