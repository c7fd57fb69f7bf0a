/*
 * Drives MainActivity under Robolectric through its main jobs: the panes shown at start, left-menu
 * navigation, the back stack, the drawers, the search bar, song actions and popups. Each test gets
 * a fresh activity from start, and stop disconnects it and stops a DeviceStandIn only if one was
 * started. Tests that need a machine call connect. It logs in over the loopback address, waits for
 * MainActivity.serverStatus, then clears the device's recorded lines so that later waitFor calls
 * see only newer commands. Views are driven by drawing the window and sending touches, and
 * listeners are fetched by reflection, so each test calls what the views themselves would call.
 */
package vn.com.telremex.TouchControl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import vn.com.telremex.AppInfo.InfoFragment;
import vn.com.telremex.Connect.LeftSideFragment;
import vn.com.telremex.Connect.ListDeviceFragment;
import vn.com.telremex.Control.ControlFragment;
import vn.com.telremex.CustomView.OnSearchViewListener;
import vn.com.telremex.Favourite.FragmentFavourite;
import vn.com.telremex.Language.FragmentLanguage;
import vn.com.telremex.Musician.FragmentMusician;
import vn.com.telremex.PlayList.FragmentPlayList;
import vn.com.telremex.Singer.FragmentSinger;
import vn.com.telremex.Song.FragmentSong;
import vn.com.telremex.SongFollow.FragmentSongFollow;
import vn.com.telremex.SongType.FragmentSongType;
import vn.com.telremex.params.Song;
import vn.com.telremex.smartkaraoke.DeviceStandIn;

/** MainActivity's jobs: main screen, left menu, back, search bar, song actions, popups. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Null until connect or a test starts one; stop and until both check for null, so tests
	 * without a machine still tear down and report.
	 */
	private DeviceStandIn device;
	private MainActivity act;

	@Before
	public void start() {
		// the info screen's update check and the device list's scan stay on this machine
		MyApplication.new_serverGetFTP = "127.0.0.1:9";
		vn.com.telremex.smartkaraoke.NetworkSocket.SCAN_ADDRESS = "127.0.0.1";
		// setup() takes the activity through create, start, resume and visible, so the panes,
		// views and popups asserted below exist before any test body runs.
		act = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@After
	public void stop() throws Exception {
		act.disconnect();
		// The device is stopped after disconnect and only if a test started it.
		if (device != null) device.stop();
	}

	@Test
	public void mainScreenOpensWithItsPanes() {
		assertTrue(act.getSupportFragmentManager().findFragmentById(R.id.leftPane) instanceof LeftSideFragment);
		assertTrue(act.getSupportFragmentManager().findFragmentById(R.id.rightPane) instanceof ControlFragment);
		assertTrue(act.currentFragment instanceof FragmentSong);
		assertNotNull(act.leftsideView);
		assertNotNull(act.volumnView);
		assertEquals(View.VISIBLE, act.searchEditText.getVisibility());
		// showingPopup returns null when no popup is up, which is the start state.
		assertNull(act.showingPopup());
	}

	@Test
	public void eachLeftMenuEntryOpensItsScreen() {
		// keys and shown are parallel arrays: index i opens keys[i] and expects shown[i], so REMIX
		// at index 6 expects FragmentSong just as SONG does.
		String[] keys = {"SINGER", "MUSICIAN", "SONGTYPE", "LANGUAGE", "FAVOURITE", "PLAYLIST", "REMIX", "SONG"};
		Class<?>[] shown = {FragmentSinger.class, FragmentMusician.class, FragmentSongType.class, FragmentLanguage.class,
				FragmentFavourite.class, FragmentPlayList.class, FragmentSong.class, FragmentSong.class};
		for (int i = 0; i < keys.length; i++) {
			act.OnLeftItem(keys[i]);
			// assertSame on Class objects needs the exact class, so a subclass of the expected
			// screen fails; the key is the failure message.
			assertSame(keys[i], shown[i], act.currentFragment.getClass());
		}
		act.OnLeftThongTin();
		assertTrue(act.currentFragment instanceof InfoFragment);
		act.OnLeftDeviceList();
		assertTrue(act.currentFragment instanceof ListDeviceFragment);
		// Greeting and karaoke settings need a machine: they ask to connect first.
		act.OnLeftCauChao();
		// The connection popup doubles as the request to connect when an entry needs a machine.
		assertSame(act.popupViewConnection, act.showingPopup());
		act.OnLeftSettingKaraoke();
		assertSame(act.popupViewConnection, act.showingPopup());
	}

	@Test
	public void backReturnsToTheListWithItsSearchThenAsksBeforeLeaving() {
		act.OnLeftItem("SINGER");
		// What FragmentSinger does on a tap of a singer: push its state, then open the singer.
		((MyApplication) act.getApplication()).addListBack(new ItemBack("SINGER", "an", 1, 4));
		// A SINGER click with a null song opens the follow list for that singer, on top of the
		// state pushed just above.
		act.onClickItem(null, "7", "-1", "", "SINGER", "an", 0, 0, "Singer A", 0);
		assertTrue(act.currentFragment instanceof FragmentSongFollow);
		// Back pops that ItemBack: FragmentSinger reopens with "an" as its data and 4, the
		// ItemBack's last value, as idxPos.
		act.onBackPressed();
		assertTrue(act.currentFragment instanceof FragmentSinger);
		assertEquals("an", act.currentFragment.getArguments().getString("data"));
		assertEquals(4, act.currentFragment.getArguments().getInt("idxPos"));
		// Nothing pushed is left, so the second back falls back to the song list.
		act.onBackPressed();
		assertTrue(act.currentFragment instanceof FragmentSong);
		// A back on the home screen asks first, and OnAskYes is what finishes the activity.
		act.onBackPressed();
		assertSame(act.popupViewConnection, act.showingPopup());
		listener(act.popupViewConnection, vn.com.telremex.CustomView.OnPopupConnectionListener.class).OnAskYes();
		assertTrue(act.isFinishing());
	}

	@Test
	public void drawersOpenFromTheMenuCloseOnAChoiceAndBackClosesTheLyricAndThemFirst() {
		android.support.v4.widget.DrawerLayout drawers = act.findViewById(R.id.drawerLayout);
		drawers.openDrawer(android.view.Gravity.LEFT);
		// Each open or close is followed by slide, because the drawer only moves while the window
		// is drawn.
		slide();
		// OnLeftControl swaps drawers: the left one closes and the right one opens.
		act.OnLeftControl();
		slide();
		assertFalse(drawers.isDrawerOpen(android.view.Gravity.LEFT));
		assertTrue(drawers.isDrawerOpen(android.view.Gravity.RIGHT));
		// Back closes the open right drawer and does nothing else, so no popup appears.
		act.onBackPressed();
		slide();
		assertFalse(drawers.isDrawerOpen(android.view.Gravity.RIGHT));
		assertNull(act.showingPopup());
		drawers.openDrawer(android.view.Gravity.LEFT);
		slide();
		act.OnLeftItem("SINGER");
		slide();
		assertFalse(drawers.isDrawerOpen(android.view.Gravity.LEFT));
		// an entry that needs a machine asks to connect, over the closed menu
		drawers.openDrawer(android.view.Gravity.LEFT);
		slide();
		act.OnLeftCauChao();
		slide();
		assertFalse(drawers.isDrawerOpen(android.view.Gravity.LEFT));
		assertSame(act.popupViewConnection, act.showingPopup());
		// Hides the connection popup so the lyric step starts with none showing.
		act.hidePopups();
		Song song = new Song();
		song.setName("Song A");
		// The lyric view is opened through the long-touch-all popup's listener;
		// LoadLyricNew.flagShow is static, and back clears it while leaving the singer screen
		// current.
		listener(act.popupViewLongTouchAll, vn.com.telremex.CustomView.OnPopupLongTouchAllListener.class).OnViewLyricSong(song, 0);
		assertTrue(vn.com.telremex.Lyric.LoadLyricNew.flagShow);
		act.onBackPressed();
		assertFalse(vn.com.telremex.Lyric.LoadLyricNew.flagShow);
		assertTrue(act.currentFragment instanceof FragmentSinger);
	}

	@Test
	public void searchBarSendsTheTextAndVoiceResultToTheShowingList() {
		SearchSpy spy = new SearchSpy();
		// showScreen makes the spy the current screen, so typed text reaches it through
		// OnSearchMain.
		act.showScreen(spy, "SONG");
		act.searchEditText.setText("xin");
		assertEquals("xin", spy.text);
		// The kind passed along is the search view's current state1.
		assertEquals(act.searchView.getState1(), spy.kind);
		OnSearchViewListener bar = listener(act.searchView, OnSearchViewListener.class);
		// The microphone starts the recognizer for a result, and receiveResult delivers a one-word
		// list whose entry must reach the spy.
		bar.OnCallVoiceSpeech();
		Intent speech = shadowOf(act).getNextStartedActivityForResult().intent;
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());
		ArrayList<String> words = new ArrayList<>();
		words.add("tinh yeu");
		shadowOf(act).receiveResult(speech, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, words));
		assertEquals("tinh yeu", spy.text);
		// Closing the keyboard also empties the search box.
		bar.OnCloseKeyBoard();
		assertEquals("", act.searchEditText.getText().toString());
	}

	@Test
	public void songActionsQueueOpenMenusAndFollow() throws Exception {
		connect();
		Song song = new Song();
		song.setId(101);
		song.setIndex5(101);
		song.setName("Song A");
		// A song click while connected queues it: the machine gets QUEUE 101 0 and a message popup
		// confirms.
		act.onClickItem(song, "101", "101", "Song A", "SONG", "", 0, 0, null, 0);
		assertNotNull(device.waitFor("QUEUE 101 0", 5000));
		assertSame(act.popupViewMessage, act.showingPopup());
		// The active list fills in from the machine's reply on another thread, so it is polled
		// instead of checked at once.
		until(() -> ((MyApplication) act.getApplication()).getListActive().size() == 1);
		// Outside the playlist, a long click shows the full long-touch popup; on the playlist
		// screen it shows the shorter one, whose delete sends DELETE 0 101 0.
		act.OnLongClickSong(song, 0);
		assertSame(act.popupViewLongTouchAll, act.showingPopup());
		act.OnLeftItem("PLAYLIST");
		act.OnLongClickSong(song, 0);
		assertSame(act.popupViewLongTouch, act.showingPopup());
		listener(act.popupViewLongTouch, vn.com.telremex.CustomView.OnPopupLongTouchListener.class).OnLongTouchDelete(song, 0);
		assertNotNull(device.waitFor("DELETE 0 101 0", 5000));
		// A musician link opens the follow list, saved under the name with an M- prefix.
		act.OnMusicianLink(true, "Musician B", new int[]{3});
		assertTrue(act.currentFragment instanceof FragmentSongFollow);
		assertEquals("M-Musician B", act.currentFragment.getArguments().getString("saveName"));
	}

	@Test
	public void popupsShowAndAnswer() throws Exception {
		// The dance button asks with popupView; yes turns dance mode on and opens the playlist.
		listener(act.controlDanceView, vn.com.telremex.CustomView.OnControlDanceListener.class).OnDance_Click();
		assertSame(act.popupView, act.showingPopup());
		listener(act.popupView, vn.com.telremex.CustomView.PopupView.OnPopupListener.class).OnPopupYes();
		assertTrue(((MyApplication) act.getApplication()).getAppDance());
		assertTrue(act.currentFragment instanceof FragmentPlayList);
		act.showMyPopupMessage(2, "a", "b");
		assertSame(act.popupViewMessage, act.showingPopup());
		listener(act.popupViewMessage, vn.com.telremex.CustomView.OnPopupViewMessageListener.class).OnMessageOk();
		assertNull(act.showingPopup());
		// With "9999" the login does not complete: the connection popup shows and serverStatus
		// stays null.
		device = DeviceStandIn.start();
		act.OnConnectPassIP("127.0.0.1", "9999");
		until(() -> act.showingPopup() == act.popupViewConnection);
		assertNull(MainActivity.serverStatus);
		// connect reuses the device started above, since the field is no longer null.
		connect();
		// Updating data asks first, and yes requests songs.sqlite from the machine.
		act.OnInfoUpdateData();
		assertSame(act.popupViewUpdateToc, act.showingPopup());
		listener(act.popupViewUpdateToc, vn.com.telremex.CustomView.OnPopupUpdateTocListener.class).OnUpdateTocYes();
		assertNotNull(device.waitFor("FILE_REQUEST songs.sqlite", 5000));
	}

	@Test
	public void searchBoxMicrophoneStartsSpeechInput() throws Exception {
		connect(); // a SmartK machine (model 6)
		// The search view works out its microphone bounds in onDraw, so the window is drawn before
		// they are read.
		drawScreen();
		// Taps the centre of the microphone rectangle, using the view's private bounds.
		float x = (((Number) ReflectionHelpers.getField(act.searchView, "micButtonLeft")).floatValue()
				+ ((Number) ReflectionHelpers.getField(act.searchView, "micButtonRight")).floatValue()) / 2;
		float y = (((Number) ReflectionHelpers.getField(act.searchView, "boxTop")).floatValue()
				+ ((Number) ReflectionHelpers.getField(act.searchView, "boxBottom")).floatValue()) / 2;
		// A positive x shows that the microphone was laid out at all.
		assertTrue(x > 0);
		touch(act.searchView, x, y);
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, shadowOf(act).getNextStartedActivityForResult().intent.getAction());
	}

	@Test
	public void toneScoreAndGuideVocalAskToConnectWithoutAMachine() throws Exception {
		View[] views = {act.btnTone, act.btnScore, act.btnSinger};
		for (View v : views) {
			// Each button is drawn before its tap, because these views set up their state in
			// onDraw.
			drawScreen();
			touch(v, v.getWidth() / 2f, v.getHeight() / 2f);
			// The message names the view's class, so a failure shows which button did not ask.
			assertSame(v.getClass().getSimpleName(), act.popupViewConnection, act.showingPopup());
			act.hidePopups();
		}
		connect();
		drawScreen();
		touch(act.btnScore, act.btnScore.getWidth() / 2f, act.btnScore.getHeight() / 2f);
		// With a machine, the score button sends SCORE 2; after disconnect, guide vocal asks to
		// connect again.
		assertNotNull(device.waitFor("SCORE 2", 5000));
		act.disconnect();
		drawScreen();
		touch(act.btnSinger, act.btnSinger.getWidth() / 2f, act.btnSinger.getHeight() / 2f);
		assertSame(act.popupViewConnection, act.showingPopup());
	}

	// --- helpers ---

	private static void touch(View v, float x, float y) {
		// Down and up go to the same point 50 ms apart, then the main looper runs so that posted
		// click work finishes before the caller asserts.
		long t = android.os.SystemClock.uptimeMillis();
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A drawer slides as the window is drawn (DrawerLayout.computeScroll): draw it for 400 ms. */
	private void slide() {
		// 20 frames of 20 ms each give the 400 ms the drawer needs to settle.
		for (int i = 0; i < 20; i++) drawScreen();
	}

	/** The views work out their state in onDraw, as on the phone: draw the window. */
	private void drawScreen() {
		// Advances the main looper clock 20 ms before each frame, so animations and delayed posts
		// move on.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
		View root = act.getWindow().getDecorView();
		// Draws the decor view into a bitmap of the window's size, which needs a laid-out window
		// because createBitmap rejects a zero width or height.
		root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(),
				android.graphics.Bitmap.Config.ARGB_8888)));
	}

	/** A list screen that records what the search bar sends it. */
	public static class SearchSpy extends Fragment implements OnMainListener {
		/**
		 * Stays -1 until the first search arrives.
		 */
		int kind = -1;
		String text;

		public void OnSearchMain(int kind, int mode, String text) {
			this.kind = kind;
			this.text = text;
		}

		/**
		 * Only OnSearchMain records anything; the other callbacks are left empty.
		 */
		public void OnUpdateView() {
		}

		public void OnSK90009() {
		}

		public void OnLoadSucessful() {
		}

		public void OnClosePopupYouTube(int c) {
		}
	}

	/** The listener a view calls, as MainActivity set it. */
	private static <T> T listener(View v, Class<T> type) {
		// Walks up from the view's class to View itself, excluding View, and returns the first
		// declared field whose type fits; it fails the test if there is none.
		for (Class<?> c = v.getClass(); c != View.class; c = c.getSuperclass()) {
			for (java.lang.reflect.Field f : c.getDeclaredFields()) {
				if (type.isAssignableFrom(f.getType())) return type.cast(ReflectionHelpers.getField(v, f.getName()));
			}
		}
		throw new AssertionError("no " + type.getSimpleName() + " in " + v.getClass().getSimpleName());
	}

	private void connect() throws Exception {
		// Starts a device only on the first call, so a second connect reuses it.
		if (device == null) device = DeviceStandIn.start();
		act.OnConnectPassIP("127.0.0.1", DeviceStandIn.DEFAULT_PASS);
		until(() -> MainActivity.serverStatus != null);
		// A successful login also shows popupViewConnection, which is hidden before the test goes
		// on.
		assertSame(act.popupViewConnection, act.showingPopup());
		act.hidePopups();
		// Clears the recorded lines so waitFor sees only commands sent after the login.
		device.clear();
	}

	private void until(Callable<Boolean> c) throws Exception {
		// Polls for up to 8 s, running the main looper each round so that results posted from
		// socket threads are delivered; a timeout fails with the device's lines.
		long end = System.currentTimeMillis() + 8000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (c.call()) return;
			Thread.sleep(20);
		}
		fail("condition not met; stand-in printed " + (device == null ? "nothing" : device.lines()));
	}
}
