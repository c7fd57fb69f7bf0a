package com.cytaro.youtubeFrag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import vn.com.telremex.CustomView.OnPopupLongTouchAllListener;
import vn.com.telremex.Lyric.CloudStandIn;
import vn.com.telremex.TouchControl.MainActivity;
import vn.com.telremex.TouchControl.MyApplication;
import vn.com.telremex.TouchControl.R;
import vn.com.telremex.params.SKServer;
import vn.com.telremex.params.Song;
import vn.com.telremex.smartkaraoke.DeviceStandIn;

/**
 * The SoundCloud jobs from MainActivity against the stand-ins: SoundCloud search (results, thumbnails, paging, queue, preview,
 * no result), YouTube songs on the machine (download, cancel, preview) and the internet check.
 */
@RunWith(RobolectricTestRunner.class)
public class SoundCloudJobsTest {
    private DeviceStandIn device;
    private CloudStandIn cloud;
    private MainActivity act;
    /**
     * Listening socket that the internet check connects to; closing it makes the next check fail.
     */
    private ServerSocket internet;

    @Before
    public void start() throws Exception {
        cloud = new CloudStandIn();
        device = DeviceStandIn.start();
        // Port 0 lets the system pick a free port; binding to loopback keeps the check on this
        // machine.
        internet = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        MyApplication.checkInternetHost1 = MyApplication.checkInternetHost2 = "127.0.0.1";
        MyApplication.checkInternetPort1 = MyApplication.checkInternetPort2 = internet.getLocalPort();
        // visible() attaches the window, so the grid lays out rows and getChildAt returns views.
        act = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        SKServer s = new SKServer();
        s.setConnectedIPStr("127.0.0.1");
        s.setName(DeviceStandIn.DEFAULT_NAME);
        act.connectTo(s, DeviceStandIn.DEFAULT_PASS);
        // connectTo returns before the connection is made; a non-null serverStatus is the sign
        // that the machine has answered.
        until(() -> MainActivity.serverStatus != null);
        act.hidePopups();
        // Cleared last, after the connect traffic and the popups, so the lines the device records
        // from here on come from the test's own actions.
        device.clear();
    }

    @After
    public void stop() throws Exception {
        // A test may already have closed the internet socket; closing a ServerSocket a second time
        // has no effect.
        act.disconnect();
        device.stop();
        cloud.stop();
        internet.close();
    }

    @Test
    public void searchShowsPagesQueuesAndPreviews() throws Exception {
        FragmentSoundCloud f = openSoundCloud();
        // The guide layout showing means the fragment is open and idle before the search text is
        // typed.
        until(() -> f.getView().findViewById(R.id.layoutGuide).getVisibility() == View.VISIBLE);
        act.searchEditText.setText("karaoke");
        final GridView grid = (GridView) f.getView().findViewById(R.id.gridview);
        // The first page holds 20 results; a child count above zero means rows are already laid
        // out.
        until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 20 && grid.getChildCount() > 0);
        assertEquals(View.VISIBLE, grid.getVisibility());
        MyYouTubeInfo first = (MyYouTubeInfo) grid.getAdapter().getItem(0);
        assertEquals("Chiều Trên Bến Sông (Karaoke)", first.getTitle());
        assertEquals("Minhanh", first.getUploader());
        assertEquals("minhanh-700100", first.getVideoId());
        assertEquals("1.234", first.getStrViewCount());
        assertEquals("2:30", first.getStrDur());
        // Durations of an hour or more get an hours field: 1:02:05 is 3725 s, while item 0 shows
        // only m:ss.
        assertEquals("1:02:05", ((MyYouTubeInfo) grid.getAdapter().getItem(3)).getStrDur());
        // The thumbnail of item 0 is written under rootPath as YTP/0 and must not be empty.
        until(() -> new File(MyApplication.rootPath, "YTP/0").length() > 0);

        // scrolling to the end of the page loads the next one (the 3 s guard of the first page is waited out)
        ReflectionHelpers.setField(f, "timeLoadNext", 0L);
        // Selecting item 19, the last item of the first page, is what asks for the next page.
        grid.setSelection(19);
        shadowOf(Looper.getMainLooper()).idle();
        // the page joins the adapter's list on the UI thread, so until then the grid and its adapter agree
        long end = System.currentTimeMillis() + 2000;
        while (grid.getAdapter().getCount() == 20 && System.currentTimeMillis() < end) Thread.sleep(20);
        // Checked as soon as the adapter's count leaves 20, or once 2 s have passed. The grid must
        // match the adapter at that moment, not only after the looper is idle.
        assertEquals(grid.getCount(), grid.getAdapter().getCount());
        // The second page adds 5 results, for 25 in all.
        until(() -> grid.getAdapter().getCount() == 25 && grid.getCount() == 25);

        // a thumbnail that ends while the grid is scrolled refreshes the row showing its item, not the row at its index
        grid.setSelection(10);
        // After scrolling, child 2 shows item firstVisible + 2 and not item 2, so the two indexes
        // differ.
        until(() -> grid.getFirstVisiblePosition() > 2 && grid.getChildAt(2) != null);
        String shown = ((MyYouTubeInfo) grid.getAdapter().getItem(grid.getFirstVisiblePosition() + 2)).getVideoId();
        // Message 2 is posted as if a thumbnail had just finished loading.
        ReflectionHelpers.<Handler>getField(f, "handlerProcessItem").sendEmptyMessage(2);
        shadowOf(Looper.getMainLooper()).idle();
        ItemYouTube scrolled = (ItemYouTube) grid.getChildAt(2).findViewById(R.id.itemYouTube);
        // 40% of the width is on the row's body, clear of the preview button at its right end.
        tap(scrolled, scrolled.getWidth() * 0.4f);
        // The queue line carries 0 and the video id of the item the row shows.
        assertNotNull(device.waitFor("YOUTUBE_QUEUE 0 " + shown, 5000));

        // a tap on a row queues the track, a tap on its preview button opens it on the phone
        grid.setSelection(0);
        until(() -> grid.getFirstVisiblePosition() == 0 && grid.getChildAt(0) != null);
        ItemYouTube row = (ItemYouTube) grid.getChildAt(0).findViewById(R.id.itemYouTube);
        tap(row, row.getWidth() * 0.4f);
        assertNotNull(device.waitFor("YOUTUBE_QUEUE 0 minhanh-700100", 5000));
        // width − height/2 is the middle of a square as tall as the row at its right end, where
        // the preview button is.
        tap(row, row.getWidth() - row.getHeight() / 2f);
        Intent preview = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, preview.getAction());
    }

    @Test
    public void noResultShowsTheNotice() throws Exception {
        FragmentSoundCloud f = openSoundCloud();
        act.searchEditText.setText("zzzz");
        // The search "zzzz" gets no results, so the notice is shown and the grid is set to
        // INVISIBLE rather than GONE.
        until(() -> f.getView().findViewById(R.id.layoutShowThongBao).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, f.getView().findViewById(R.id.gridview).getVisibility());
    }

    @Test
    public void internetCheckReportsReachableAndUnreachable() throws Exception {
        FragmentSoundCloud f = openSoundCloud();
        until(() -> f.getView().findViewById(R.id.layoutGuide).getVisibility() == View.VISIBLE);
        // With the socket closed, a fresh opening of the fragment finds no connection and shows
        // the Wi-Fi guide.
        internet.close();
        FragmentSoundCloud g = openSoundCloud();
        until(() -> g.getView().findViewById(R.id.layoutGuideWifi).getVisibility() == View.VISIBLE);
    }

    @Test
    public void youTubeSongDownloadsToTheMachineCancelsAndPreviews() throws Exception {
        Song song = new Song();
        song.setId(90001);
        song.setIndex5(90001);
        song.setPlayLink("abcDEF12345");
        song.setYoutubeSong(true);
        // the long-press popup's download and cancel
        OnPopupLongTouchAllListener popup = ReflectionHelpers.getField(act.popupViewLongTouchAll, "listener");
        popup.OnPopupDownYoutube(song);
        assertNotNull(device.waitFor("YOUTUBE_DOWNLOAD 90001 abcDEF12345", 5000));
        // The download's id and its percent in MyApplication follow the device's progress until it
        // reaches 100.
        until(() -> MyApplication.youtube_Download_ID == 90001 && MyApplication.youtube_Download_percent == 100);
        popup.OnPopupHuyDownYoutube(song);
        assertNotNull(device.waitFor("YOUTUBE_CANCEL 90001", 5000));

        act.onPlayYouTube(song);
        Intent preview = shadowOf(act).getNextStartedActivity();
        assertTrue(preview.getDataString().contains("abcDEF12345"));
    }

    private FragmentSoundCloud openSoundCloud() throws Exception {
        // intSvrModel is set to 6 before each opening, so every test opens the fragment under the
        // same model value.
        MyApplication.intSvrModel = 6;
        act.OnLeftItem("SOUNDCLOUD");
        // Waits for the fragment's view to exist, since its child views are looked up right after
        // this returns.
        until(() -> act.currentFragment instanceof FragmentSoundCloud && act.currentFragment.getView() != null);
        return (FragmentSoundCloud) act.currentFragment;
    }

    /**
     * Unlike the panel test's tap, x is in pixels; the touch is at mid-height, with ACTION_UP 50
     * ms after ACTION_DOWN.
     */
    private void tap(View v, float x) {
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling runs the click handlers that the touch posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls every 20 ms for up to 10 s and throws "timed out" after that. The condition is tested
     * once more after the looper is drained, so a deadline that has already passed still gets one
     * last check.
     */
    private static void until(Callable<Boolean> c) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (c.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }
}
