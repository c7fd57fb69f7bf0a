package vn.com.telremex.Lyric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import vn.com.telremex.ColorLyric.ReviewKaraokeFragment;
import vn.com.telremex.CustomView.LyricViewBack;
import vn.com.telremex.CustomView.LyricViewTop;
import vn.com.telremex.CustomView.OnPopupLongTouchAllListener;
import vn.com.telremex.CustomView.OnPopupLongTouchListener;
import vn.com.telremex.CustomView.OnPopupUpdateLyricListener;
import vn.com.telremex.CustomView.PopupViewUpdateLyric;
import vn.com.telremex.CustomView.PopupViewUpdateToc;
import vn.com.telremex.CustomView.ZoomView;
import vn.com.telremex.Singer.FragmentSinger;
import vn.com.telremex.TouchControl.MainActivity;
import vn.com.telremex.TouchControl.MyApplication;
import vn.com.telremex.TouchControl.R;
import vn.com.telremex.database.DBInterface;
import vn.com.telremex.params.SKServer;
import vn.com.telremex.params.Singer;
import vn.com.telremex.params.Song;
import vn.com.telremex.smartkaraoke.DeviceStandIn;
import vn.com.telremex.smartkaraoke.NetworkSocket;

/**
 * The lyric jobs from MainActivity against the stand-ins: view a lyric (zoom, favourite, back), update the lyric data from
 * the update server, update the singer pictures from the machine, review a recording.
 */
@RunWith(RobolectricTestRunner.class)
public class LyricJobsTest {
    private DeviceStandIn device;
    private CloudStandIn cloud;
    private MainActivity act;
    private Song song;

    @Before
    public void start() throws Exception {
        cloud = new CloudStandIn();
        device = DeviceStandIn.start();
        act = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        SKServer s = new SKServer();
        s.setConnectedIPStr("127.0.0.1");
        s.setName(DeviceStandIn.DEFAULT_NAME);
        // requestSongDatabase is only called once serverStatus shows the link is up; untilSongData
        // then waits for the parse-success popup.
        act.connectTo(s, DeviceStandIn.DEFAULT_PASS);
        until(() -> MainActivity.serverStatus != null);
        act.requestSongDatabase();
        untilSongData();
        // Song 1001 of the downloaded database, opened by the lyric, favourite and review tests.
        song = DBInterface.DBSearchSongID("1001", "0", act).get(0);
        // Hiding the popup and clearing the machine's lines leaves each test a bare screen and an
        // empty line log, so later line checks only see that test's traffic.
        act.hidePopups();
        device.clear();
    }

    @After
    public void stop() throws Exception {
        LoadLyricNew.flagShow = false; // a test's lyric box goes with its activity
        act.disconnect();
        device.stop();
        cloud.stop();
        Thread.sleep(1000); // this test's list loaders and count timers end with it (see DeviceLinkJobsTest.stop)
    }

    @Test
    @Config(qualifiers = "w540dp-h960dp-port-mdpi")
    public void viewLyricZoomFavouriteAndBack() throws Exception {
        // The vn1 pack is downloaded first, so the lyric of song 1001 is there when it is opened.
        assertTrue(LoadLyricNew.downloadLyric(new ServerLyricData("vn", "vn1", "", "", "")));
        // The long-touch popup's listener is called directly rather than through a tap on the
        // popup.
        OnPopupLongTouchListener popup = ReflectionHelpers.getField(act.popupViewLongTouch, "listener");
        popup.OnViewLyricSong(song, 0);
        final TextView lyric = (TextView) act.findViewById(R.id.textLoiBaiHat);
        // The lyric text is polled until its first two lines appear.
        until(() -> lyric.getText().toString().startsWith("Chiều buông trên bến sông quê\nCon đò nhỏ"));
        assertTrue(LoadLyricNew.flagShow);
        LyricViewTop top = (LyricViewTop) act.findViewById(R.id.lyricViewTop);
        assertEquals("Chiều Trên Bến Sông", ReflectionHelpers.getField(top, "txtName"));
        assertEquals("Trần Văn Khoa", ReflectionHelpers.getField(top, "txtMusician"));
        assertTrue(((String) ReflectionHelpers.getField(top, "txtSinger")).contains("Minh Anh"));

        // OnZoomIn scales the text by 30/24: a 24 px text becomes 30 px, with half a pixel of
        // slack.
        float size = lyric.getTextSize();
        ((ZoomView.OnZoomViewListener) ReflectionHelpers.getField(act.findViewById(R.id.zoomView), "listener")).OnZoomIn();
        assertEquals(size * 30 / 24, lyric.getTextSize(), 0.5f);

        // the header's star, tapped on the phone's screen
        View screen = act.getWindow().getDecorView();
        // The decor view is drawn before the favourite bounds are read, so that they hold the
        // values the drawing worked out.
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        int[] at = new int[2];
        top.getLocationInWindow(at);
        // The tap goes to the centre of the star's box, shifted by the header's place in the
        // window: with the header at x 0 and the box from 400 to 440, x is 420.
        float x = at[0] + ((int) ReflectionHelpers.getField(top, "favouriteLeft") + (int) ReflectionHelpers.getField(top, "favouriteRight")) / 2f;
        float y = at[1] + ((int) ReflectionHelpers.getField(top, "favouriteTop") + (int) ReflectionHelpers.getField(top, "favouriteBottom")) / 2f;
        long t = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Polls the favourite list until it holds song 1001.
        until(() -> {
            boolean found = false;
            for (Song s : DBInterface.DBGetFavouriteSongList(0, 0, act)) found |= s.getId() == 1001;
            return found;
        });

        LyricViewBack back = (LyricViewBack) act.findViewById(R.id.lyricViewBack);
        ((LyricViewBack.OnLyricViewBackListener) ReflectionHelpers.getField(back, "listener")).OnLyricBack();
        // Going back removes the lyric view from the window and clears the shown flag.
        assertNull(act.findViewById(R.id.textLoiBaiHat));
        assertFalse(LoadLyricNew.flagShow);
    }

    @Test
    public void updateLyricDataFromTheServer() throws Exception {
        // a pack chosen on the info screen offers the update with its size, parts joined by '@' summed
        act.OnInfoChangeLyricData(new ServerLyricData("en", "en1", "", "", "1048576@524288"), 1);
        // 1048576 + 524288 = 1572864 bytes; divided by 1048576 that is 1.5.
        assertEquals(1.5f, (float) ReflectionHelpers.getField(act.popupViewUpdateLyric, "totalDownSize"), 0f);
        OnPopupUpdateLyricListener popup = ReflectionHelpers.getField(act.popupViewUpdateLyric, "listener");
        popup.OnUpdateLyricYes();
        until(() -> act.findViewById(R.id.serverLyricPopup) != null);
        View dialog = (View) act.findViewById(R.id.serverLyricPopup).getParent();
        final ListView list = (ListView) dialog.findViewById(R.id.listView);
        // The server's pack list has two rows and the first is chosen; the files checked below
        // show it is vn1, not the en1 pack offered on the info screen.
        until(() -> list.getChildCount() == 2);
        list.performItemClick(list.getChildAt(0), 0, 0);
        ServerLyricPopup yes = (ServerLyricPopup) dialog.findViewById(R.id.serverLyricPopup);
        ((ServerLyricPopup.OnServerLyricPopupListener) ReflectionHelpers.getField(yes, "listener")).OnAskYes();
        // Done when the update popup is back in sight with its parse-success layout.
        until(() -> act.popupViewUpdateLyric.getVisibility() == View.VISIBLE
                && (int) ReflectionHelpers.getField(act.popupViewUpdateLyric, "popupLayout") == PopupViewUpdateLyric.LAYOUT_PARSESUCCESS);
        assertTrue(new File(LoadLyricNew.getLyricDir(), "vn1.bin").exists());
        assertFalse(new File(LoadLyricNew.getLyricDir(), "en1.bin").exists());
        act.hidePopups();

        ((OnPopupLongTouchListener) ReflectionHelpers.getField(act.popupViewLongTouch, "listener")).OnViewLyricSong(song, 0);
        final TextView lyric = (TextView) act.findViewById(R.id.textLoiBaiHat);
        until(() -> lyric.getText().toString().contains("Thương sao bến cũ hẹn thề năm xưa"));
    }

    @Test
    public void updatePicturesFromTheMachine() throws Exception {
        // A full update first goes through the song database popup, and only then is the machine
        // asked for a picture file.
        act.onUpdateAllFromServer_Button();
        untilSongData();
        String request = device.waitFor("FILE_REQUEST picture/", 5000);
        // The saved name is the part after the first '/', under rootPath/PICTURE: a request for
        // picture/7.jpg gives PICTURE/7.jpg.
        final File picture = new File(MyApplication.rootPath, "PICTURE/" + request.substring(request.indexOf('/') + 1));
        until(picture::exists);
        act.OnLeftItem("SINGER");
        until(() -> act.currentFragment instanceof FragmentSinger && act.currentFragment.getView() != null);
        final GridView grid = (GridView) act.currentFragment.getView().findViewById(R.id.singer_gridview);
        until(() -> grid.getChildCount() > 0);
        File first = new File(MyApplication.rootPath, "PICTURE/" + ((Singer) grid.getAdapter().getItem(0)).getCoverID());
        until(first::exists); // the pictures come one after another
        // The first grid cell must show the picture file of its singer's cover id.
        assertEquals(first.getPath(), ReflectionHelpers.getField(grid.getChildAt(0).findViewById(R.id.singer_gridview_item), "pathImage"));
    }

    @Test
    public void reviewARecording() throws Exception {
        // the machine recorded the song while it played
        act.sendCommand(NetworkSocket.CMD_PLAY_NOW, 50101, 0);
        act.sendCommand(NetworkSocket.CMD_RECORD, 1);
        assertNotNullDevice("RECORD 1");
        final File record = new File(MyApplication.rootPath, "RECORD/50101");
        // The shadow player is told the recording lasts 2000 ms, so the review can play to its
        // end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(record.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        OnPopupLongTouchAllListener popup = ReflectionHelpers.getField(act.popupViewLongTouchAll, "listener");
        popup.OnShowReviewKaraoke(song);
        until(() -> act.currentFragment instanceof ReviewKaraokeFragment && act.currentFragment.getView() != null);
        final TextView status = (TextView) act.currentFragment.getView().findViewById(R.id.reviewStatus);
        // Opening the review asks the machine for record/50101, which lands as RECORD/50101.
        assertNotNullDevice("FILE_REQUEST record/50101");
        until(() -> status.getText().toString().equals(act.getString(R.string.review_playing)));
        assertTrue(record.length() > 0);
        // Three seconds of main-looper time pass the 2000 ms of playback, so the status must read
        // the end text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(act.getString(R.string.review_end), status.getText().toString());
        act.currentFragment.getView().findViewById(R.id.reviewBack).performClick();
        until(() -> !(act.currentFragment instanceof ReviewKaraokeFragment));
    }

    /** Waits for the song database asked for to be in and its "updated" popup. */
    private void untilSongData() throws Exception {
        until(() -> act.showingPopup() == act.popupViewUpdateToc
                && (int) ReflectionHelpers.getField(act.popupViewUpdateToc, "popupLayout") == PopupViewUpdateToc.LAYOUT_PARSESUCCESS);
    }

    private void assertNotNullDevice(String line) throws Exception {
        if (device.waitFor(line, 5000) == null) throw new AssertionError("the machine did not get " + line);
    }

    /**
     * Polls c every 20 ms for up to 10 seconds, idling the main looper before each check so posted
     * work and listener calls run in between; a timeout fails the test.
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
