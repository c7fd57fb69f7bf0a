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
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import vn.com.telremex.Connect.AdminPassFragment;
import vn.com.telremex.Connect.DeviceFragment;
import vn.com.telremex.Connect.DeviceStore;
import vn.com.telremex.Connect.ListDeviceFragment;
import vn.com.telremex.CustomView.DeviceViewIP;
import vn.com.telremex.CustomView.MyGroupSong;
import vn.com.telremex.CustomView.ListDeviceView;
import vn.com.telremex.CustomView.OnNextListener;
import vn.com.telremex.CustomView.OnPopupConnectionListener;
import vn.com.telremex.CustomView.OnPopupUpdateTocListener;
import vn.com.telremex.CustomView.OneDeviceView;
import vn.com.telremex.CustomView.PopupViewConnection;
import vn.com.telremex.CustomView.TouchListView;
import vn.com.telremex.Hidden.FragmentHidden;
import vn.com.telremex.PlayList.FragmentPlayList;
import vn.com.telremex.RemoteModel.FragmentRemoteModel;
import vn.com.telremex.SettingKaraoke.SettingKaraokeFragment;
import vn.com.telremex.database.DBInstance;
import vn.com.telremex.database.DBInterface;
import vn.com.telremex.params.SKServer;
import vn.com.telremex.params.Song;
import vn.com.telremex.smartkaraoke.DeviceStandIn;
import vn.com.telremex.smartkaraoke.NetworkSocket;

/** The machine link's jobs from MainActivity, against the machine's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DeviceLinkJobsTest {
	private DeviceStandIn device;
	private MainActivity act;
	private MyApplication app;

	@Before
	public void start() throws Exception {
		device = DeviceStandIn.start();
		// singletons that would keep the last test's storage
		new DeviceStore(RuntimeEnvironment.getApplication());
		ReflectionHelpers.setStaticField(DBInstance.class, "instance", null);
		// The activity is built after the stores are reset, so it starts without the last test's
		// devices or songs.
		act = Robolectric.buildActivity(MainActivity.class).setup().get();
		app = (MyApplication) act.getApplication();
	}

	@After
	public void stop() throws Exception {
		act.disconnect();
		device.stop();
		// This test's list loaders and count timers end with it: one that ran on into the next test would open the
		// song database of this test's (gone) application after that test's download, and hide the new songs.
		Thread.sleep(1000);
	}

	@Test
	public void scanShowsTheMachineFoundSavedAndConnected() throws Exception {
		// The scan is done when the app holds one server and the list shows one row.
		act.OnLeftDeviceList();
		ListDeviceFragment list = (ListDeviceFragment) act.currentFragment;
		listener(list.getView().findViewById(R.id.listDeviceView), ListDeviceView.OnListDeviceViewListener.class).OnScanDevice();
		until(() -> app.getListServers().size() == 1 && rows().size() == 1);
		expectLine("SCAN 127.0.0.1");
		assertEquals(View.VISIBLE, list.getView().findViewById(R.id.scrollDevice).getVisibility());
		assertEquals(View.GONE, list.getView().findViewById(R.id.layoutProgress).getVisibility());
		OneDeviceView row = rows().get(0);
		assertEquals(DeviceStandIn.DEFAULT_NAME, row.getDevice().getName());
		assertEquals(DeviceStandIn.DEFAULT_MODEL, row.getDevice().getModelDevice());
		// Not saved yet; after connect(), the same machine's row is marked saved and its
		// stateConnect is 1.
		assertFalse((Boolean) ReflectionHelpers.getField(row, "savedConnect"));
		connect();
		act.OnLeftDeviceList();
		until(() -> rows().size() == 1 && (Boolean) ReflectionHelpers.getField(rows().get(0), "savedConnect"));
		assertEquals(1, (int) (Integer) ReflectionHelpers.getField(rows().get(0), "stateConnect"));
	}

	@Test
	public void passwordConnectsAndSavesAWrongOneShowsTheFailure() throws Exception {
		act.OnShowConnect(server("127.0.0.1", DeviceStandIn.DEFAULT_NAME));
		assertTrue(act.currentFragment instanceof DeviceFragment);
		for (char c : "9999".toCharArray()) act.deviceView.insertCharPass(c);
		expectLine("PASSWORD 9999 wrong");
		until(() -> act.showingPopup() == act.popupViewConnection);
		assertEquals(PopupViewConnection.LAYOUT_FAIL, popupLayout());
		// A wrong password leaves no status and saves nothing.
		assertNull(MainActivity.serverStatus);
		assertFalse(DeviceStore.getInstance(act).checkDevice("127.0.0.1"));
		act.hidePopups();
		act.OnShowConnect(server("127.0.0.1", DeviceStandIn.DEFAULT_NAME));
		for (char c : DeviceStandIn.DEFAULT_PASS.toCharArray()) act.deviceView.insertCharPass(c);
		until(() -> MainActivity.serverStatus != null && act.showingPopup() == act.popupViewConnection);
		assertEquals(PopupViewConnection.LAYOUT_SUCCESS, popupLayout());
		assertTrue(DeviceStore.getInstance(act).checkDevice("127.0.0.1"));
		// The right password saves the device together with that password.
		assertEquals(DeviceStandIn.DEFAULT_PASS, DeviceStore.getInstance(act).getDevicePass("127.0.0.1"));
	}

	@Test
	public void addByIpAndPassword() throws Exception {
		act.OnAddDevice();
		assertEquals(View.VISIBLE, act.deviceViewIP.getVisibility());
		// The add-by-IP view's listener connects without a scan; the socket the application keeps
		// is then the activity's own.
		listener(act.deviceViewIP, DeviceViewIP.OnDeviceViewIPListener.class).OnConnect("127.0.0.1", DeviceStandIn.DEFAULT_PASS);
		until(() -> MainActivity.serverStatus != null);
		expectLine("PASSWORD 1234 ok");
		assertEquals("127.0.0.1", act.getConnectServer().getConnectedIPStr());
		assertSame(app.getSavedSocket(), act.networkSocket);
	}

	@Test
	public void savedMachineConnectsDisconnectsAndIsForgotten() throws Exception {
		connect();
		act.OnLeftDeviceList();
		ListDeviceFragment list = (ListDeviceFragment) act.currentFragment;
		list.OnPerformDisconnect(act.runningServer);
		expectLine("CLOSED");
		assertNull(MainActivity.serverStatus);
		assertFalse(act.leftsideView.getServerOn());
		// The lines are cleared, so the next PASSWORD line can only come from the reconnection.
		device.clear();
		SKServer saved = app.getListSavedDevices().get(0);
		act.OnLeftDeviceList();
		((ListDeviceFragment) act.currentFragment).OnConnectSavedDevice(saved);
		until(() -> MainActivity.serverStatus != null);
		expectLine("PASSWORD 1234 ok");
		act.disconnect();
		((ListDeviceFragment) act.currentFragment).OnRemoveSavedDevice(saved);
		assertFalse(DeviceStore.getInstance(act).checkDevice("127.0.0.1"));
		// a "-" in the name or the password comes back whole
		DeviceStore.getInstance(act).saveDevice("127.0.0.2", "KTV-2", "12-34");
		saved = app.getListSavedDevices().get(0);
		assertEquals("KTV-2", saved.getName());
		assertEquals("12-34", saved.getConnectPass());
	}

	@Test
	public void qrCodeAndWifiOpenThePhonesApps() throws Exception {
		act.OnScanQR();
		// OnScanQR starts the ZXing scan for a result; the address handed back opens the password
		// screen for it.
		Intent qr = shadowOf(act).getNextStartedActivityForResult().intent;
		assertEquals("com.google.zxing.client.android.SCAN", qr.getAction());
		shadowOf(act).receiveResult(qr, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "127.0.0.1"));
		assertTrue(act.currentFragment instanceof DeviceFragment);
		for (char c : DeviceStandIn.DEFAULT_PASS.toCharArray()) act.deviceView.insertCharPass(c);
		until(() -> MainActivity.serverStatus != null);
		act.OnWIFIConnect();
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(act).getNextStartedActivity().getAction());
	}

	@Test
	public void adminPasswordOpensSettingsAndSwitchesTheUserList() throws Exception {
		connect();
		act.OnHiWSetting(act.runningServer);
		assertTrue(act.currentFragment instanceof AdminPassFragment);
		for (char c : "1111".toCharArray()) act.deviceAdmin.insertCharPass(c);
		expectLine("ADMIN_PASS 1 1111 wrong");
		until(() -> act.showingPopup() == act.popupViewMessage);
		act.hidePopups();
		// Four clears empty the four-digit entry before the right password goes in.
		for (int i = 0; i < 4; i++) act.deviceAdmin.clearCharPass();
		for (char c : DeviceStandIn.DEFAULT_ADMIN_PASS.toCharArray()) act.deviceAdmin.insertCharPass(c);
		until(() -> act.currentFragment instanceof SettingKaraokeFragment);
		boolean off = MyApplication.bOffUserList;
		act.OnLeftBatTatUSER();
		for (char c : DeviceStandIn.DEFAULT_ADMIN_PASS.toCharArray()) act.deviceAdmin.insertCharPass(c);
		expectLine("ADMIN_PASS 2 0000 ok");
		expectLine("USER_LIST " + (off ? 0 : 1));
		until(() -> MyApplication.bOffUserList != off);
	}

	@Test
	public void statusFillsTheStaticsAndTheViews() throws Exception {
		device.stop();
		device = DeviceStandIn.start("Room 2", 8, "4321", "--flags", "3");
		act.OnConnectPassIP("127.0.0.1", "4321");
		until(() -> MainActivity.serverStatus != null);
		assertEquals(8, MyApplication.intSvrModel);
		assertEquals(41, MyApplication.intSvrCode);
		assertEquals(0xFFFF, MyApplication.intCommandEnable);
		assertTrue(MainActivity.serverStatus.isOnOffControlFullAPI());
		assertTrue(MainActivity.serverStatus.isCaptionAPIValid());
		assertTrue(MyApplication.flagSmartK_801);
		assertEquals(0, MainActivity.serverStatus.getPlayingSongID());
		assertTrue(act.leftsideView.getServerOn());
		assertEquals("Room 2", ReflectionHelpers.getField(act.leftsideView, "serverName"));
		// The queued song is played by the next button; the status then follows the machine to
		// 50103.
		act.sendCommand(vn.com.telremex.smartkaraoke.NetworkSocket.CMD_QUEUE, 50103, 0);
		listener(act.nextView, OnNextListener.class).onNext();
		until(() -> MainActivity.serverStatus.getPlayingSongID() == 50103);
		assertEquals(2, MainActivity.serverStatus.getMediaType());
		listener(act.volumnView, vn.com.telremex.CustomView.OnVolumnListener.class).onVolumn(4);
		until(() -> MainActivity.serverStatus.getVolume() == 4);
		assertEquals(4, act.volumnView.getVolumn());
		assertTrue("sound on", act.volumnView.isMute()); // VolumnView's flag is true while the sound is on
	}

	@Test
	public void queueFirstDeleteAndMoveReachTheMachineAndThePlaylist() throws Exception {
		connect();
		updateSongList();
		Song a = song(50101), b = song(50102), c = song(50105);
		// The same song tapped twice is sent once; count() below checks for a single QUEUE 50101 0
		// line.
		act.onClickItem(a, "" + a.getId(), "" + a.getIndex5(), a.getName(), "SONG", "", 0, 0, null, 0);
		act.onClickItem(a, "" + a.getId(), "" + a.getIndex5(), a.getName(), "SONG", "", 0, 0, null, 0);
		act.onClickItem(b, "" + b.getId(), "" + b.getIndex5(), b.getName(), "SONG", "", 0, 0, null, 0);
		// onFirstClick puts 50105 at the front, so it is the playlist's first row.
		act.onFirstClick(c, "" + c.getId(), "" + c.getIndex5(), c.getName(), "SONG", 0, 0, 0, 0);
		expectLine("QUEUE_FIRST 50105 0");
		assertEquals("duplicate tap refused", 1, count("QUEUE 50101 0"));
		until(() -> app.getListActive().size() == 3);
		act.OnLeftItem("PLAYLIST");
		FragmentPlayList playlist = (FragmentPlayList) act.currentFragment;
		final TouchListView listView = (TouchListView) playlist.getView().findViewById(R.id.listView);
		until(() -> listView.getAdapter().getCount() == 3);
		assertEquals(50105, ((Song) listView.getAdapter().getItem(0)).getIndex5());
		// Deleting 50105 leaves two rows.
		act.onDeleteSong("" + c.getId(), "" + c.getIndex5(), 0, 0);
		expectLine("DELETE 0 50105 0");
		until(() -> listView.getAdapter().getCount() == 2);
		// drag the first row by its move icon below the second
		listView.layout(0, 0, 480, 800);
		until(() -> listView.getChildCount() == 2);
		View row = listView.getChildAt(0);
		// The touch is 5 px from the row's right edge and moves down by the second row's top: for
		// 100 px rows, from y 50 to 150.
		float x = row.getWidth() - 5, y = row.getHeight() / 2f, to = listView.getChildAt(1).getTop() + y;
		listView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		listView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, to, 0));
		listView.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, to, 0));
		// The machine gets the move, and the active list then starts with 50102.
		expectLine("MOVE 50102/0 50101/0");
		until(() -> app.getListActive().get(0).getIndex5() == 50102);
	}

	@Test
	public void songListUpdateDownloadsTheDatabaseAndTheHiddenListIsKept() throws Exception {
		connect();
		// Before the update the local database has no song 50101.
		assertTrue(DBInterface.DBSearchSongID("50101", "0", act).isEmpty());
		updateSongList();
		assertEquals("Chiều Trên Bến Sông", song(50101).getName());
		// The started service is given the export file's path under rootPath.
		assertEquals(MyApplication.rootPath + "/" + MainActivity.EXPORT_FILE,
				shadowOf(act).getNextStartedService().getStringExtra("exportPath"));
		act.OnLeftItem("SONG");
		final ListView songs = firstListView(act.currentFragment.getView());
		until(() -> songs.getAdapter() != null && songs.getAdapter().getCount() > 30);
		Song hidden = song(50102);
		ArrayList<Song> list = new ArrayList<>();
		list.add(hidden);
		// Hiding song 50102 sends its id to the machine and puts it in the list
		// processGetListHidden90xx builds.
		act.updateHiddenList(list);
		expectLine("HIDDEN_LIST " + hidden.getId());
		assertTrue(MyApplication.processGetListHidden90xx().contains(hidden.getId()));
	}

	@Test
	public void losingTheMachineSaysSoAndAsksToConnect() throws Exception {
		connect();
		act.sendCommand(NetworkSocket.CMD_QUEUE, 50101, 0);
		final MyApplication app = (MyApplication) act.getApplication();
		until(() -> app.getSizePlayList() == 1);
		device.stop();
		until(() -> MainActivity.serverStatus == null && act.showingPopup() == act.popupViewConnection);
		assertEquals(PopupViewConnection.LAYOUT_ERROR_2, popupLayout());
		assertFalse(act.leftsideView.getServerOn());
		assertEquals(0, app.getSizePlayList());
		act.hidePopups();
		// Next while disconnected asks to connect, and yes opens the device list.
		listener(act.nextView, OnNextListener.class).onNextAskConnect();
		assertSame(act.popupViewConnection, act.showingPopup());
		listener(act.popupViewConnection, OnPopupConnectionListener.class).OnAskYes();
		assertTrue(act.currentFragment instanceof ListDeviceFragment);
	}

	@Test
	public void karaokeSettingsButtonOpensTheHiddenSongs() throws Exception {
		connect();
		updateSongList();
		ArrayList<Song> list = new ArrayList<>();
		list.add(song(50102));
		act.updateHiddenList(list);
		act.OnLeftSettingKaraoke();
		// The admin password goes straight through OnSendAdminPass instead of the keypad.
		act.OnSendAdminPass(DeviceStandIn.DEFAULT_ADMIN_PASS);
		expectLine("ADMIN_PASS 1 0000 ok");
		until(() -> act.currentFragment instanceof SettingKaraokeFragment);
		act.findViewById(R.id.settingKaraokeHidden).performClick();
		assertTrue(act.currentFragment instanceof FragmentHidden);
		final ListView hidden = firstListView(act.currentFragment.getView());
		until(() -> hidden.getAdapter() != null && hidden.getAdapter().getCount() == 1);
		assertEquals("Mùa Xuân Bên Thềm", ((Song) hidden.getAdapter().getItem(0)).getName());
	}

	@Test
	public void kartrolRowsSecondButtonOpensTheRemoteModel() throws Exception {
		device.stop();
		device = DeviceStandIn.start("Kartrol Room", MyApplication.TELREMEX_KARTROL, DeviceStandIn.DEFAULT_PASS);
		assertNotNull(device.waitFor("READY " + device.port + " Kartrol Room model 3", 0));
		connect();
		act.OnLeftDeviceList();
		expectLine("SCAN 127.0.0.1");
		until(() -> app.getListServers().size() == 1 && rows().size() == 1
				&& rows().get(0).getDevice().getModelDevice() == MyApplication.TELREMEX_KARTROL);
		OneDeviceView row = rows().get(0);
		// A first touch opens the row if it is not focused.
		if (!row.getFocusDevice()) touch(row, 5, 5);
		// Drawing gives the row its button bounds; the touch then goes to the centre of the KF4
		// box, e.g. left 100, right 140, top 10 and bottom 50 give (120, 30).
		drawScreen();
		// the second button of the opened row, drawn for the connected machine
		touch(row, ((Integer) ReflectionHelpers.getField(row, "KF4L") + (Integer) ReflectionHelpers.getField(row, "KF4R")) / 2f,
				((Integer) ReflectionHelpers.getField(row, "KF4T") + (Integer) ReflectionHelpers.getField(row, "KF4B")) / 2f);
		assertTrue(act.currentFragment instanceof FragmentRemoteModel);
	}

	@Test
	public void leftMenuCountsTheClubHotNewVolumeAndLiveSongs() throws Exception {
		connect();
		updateSongList();
		// songs.csv of the stand-in: 3 club, 8 hot, 4 new volume, 2 live
		until(() -> (Integer) ReflectionHelpers.getField(act.leftsideView, "intSumHotSong") == 8);
		assertEquals(3, (int) (Integer) ReflectionHelpers.getField(act.leftsideView, "intSumClub"));
		assertEquals(4, (int) (Integer) ReflectionHelpers.getField(act.leftsideView, "intSumNewVol"));
		assertEquals(2, (int) (Integer) ReflectionHelpers.getField(act.leftsideView, "intSumLiveSong"));
	}

	@Test
	public void songListOfferShowsTheSizeOfTheMachinesDatabase() throws Exception {
		String[] ready = device.waitFor("READY", 0).split(" ");
		// The READY line ends with the database size in bytes; divided by 1048576 it is the MB the
		// offer shows, e.g. 2097152 bytes give 2.0.
		float mb = Integer.parseInt(ready[ready.length - 1]) / 1048576f;
		act.OnConnectPassIP("127.0.0.1", DeviceStandIn.DEFAULT_PASS);
		until(() -> MainActivity.serverStatus != null && act.showingPopup() == act.popupViewConnection);
		// OK on the success popup brings up the song-list update offer.
		listener(act.popupViewConnection, OnPopupConnectionListener.class).OnSuccessOk();
		assertSame(act.popupViewUpdateToc, act.showingPopup());
		assertTrue(mb > 0);
		assertEquals(mb, (Float) ReflectionHelpers.getField(act.popupViewUpdateToc, "totalDownSize"), 0f);
	}

	@Test
	public void machinesYouTubeSongsListDownloadAndCancel() throws Exception {
		connect();
		updateSongList();
		act.OnLeftItem("YOUTUBE");
		final ListView songs = firstListView(act.currentFragment.getView());
		until(() -> songs.getAdapter() != null && songs.getAdapter().getCount() == 6 && songs.getChildCount() > 0);
		Song first = (Song) songs.getAdapter().getItem(0);
		assertEquals("Phố Đêm Mùa Hạ", first.getName());
		// the first row's download arrow, touched on the screen
		MyApplication.youtube_Download_ID = 0;
		act.hidePopups();
		drawScreen();
		MyGroupSong row = (MyGroupSong) songs.getChildAt(0).findViewById(R.id.myGroupSong);
		int[] at = new int[2];
		row.getLocationInWindow(at);
		float x = at[0] + ((int) ReflectionHelpers.getField(row, "RD1AL") + (int) ReflectionHelpers.getField(row, "RD1AR")) / 2f;
		// x is the arrow's centre and y half of RT2Y, both shifted by the row's place in the
		// window.
		float y = at[1] + (float) ReflectionHelpers.getField(row, "RT2Y") / 2;
		View screen = act.getWindow().getDecorView();
		touch(screen, x, y);
		expectLine("YOUTUBE_DOWNLOAD 900001 yTdemo00001");
		// a second tap, held while the machine reports the progress, cancels it
		press(screen, x, y, false);
		expectLine("YOUTUBE_CANCEL 900001");
		// a long press on the downloading row shows its popup
		touch(screen, x, y);
		// The third touch starts the download again, seen as a second identical line.
		until(() -> count("YOUTUBE_DOWNLOAD 900001 yTdemo00001") == 2);
		press(screen, x, y, true);
		assertSame(act.popupViewLongTouchAll, act.showingPopup());
		until(() -> MyApplication.youtube_Download_ID == 900001 && MyApplication.youtube_Download_percent == 100);
	}

	// --- helpers ---

	/** A touch at (x, y) of the view. */
	private static void touch(View v, float x, float y) {
		// Down and up 50 ms apart: a tap, well under the long-press time.
		long t = android.os.SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** A touch at (x, y) held until the machine's next download progress has come, and for a long press, its time. */
	private void press(View v, float x, float y, boolean longPress) throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200)); // a while after the last touch
		long t = android.os.SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// The press is held until the percent changes, so the up comes while the machine is
		// reporting progress.
		final int percent = MyApplication.youtube_Download_percent;
		until(() -> MyApplication.youtube_Download_percent != percent);
		// A long press also idles past the long-press timeout before the up.
		if (longPress) shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
		v.dispatchTouchEvent(MotionEvent.obtain(t, android.os.SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The views work out their state in onDraw, as on the phone: lay out and draw the window. */
	private void drawScreen() {
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
		View root = act.getWindow().getDecorView();
		root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(),
				android.graphics.Bitmap.Config.ARGB_8888)));
	}

	private void connect() throws Exception {
		act.OnConnectPassIP("127.0.0.1", DeviceStandIn.DEFAULT_PASS);
		until(() -> MainActivity.serverStatus != null && act.showingPopup() == act.popupViewConnection);
		act.hidePopups();
		// The connect lines are cleared, so a test's expectLine only matches later lines.
		device.clear();
	}

	/** PopupViewUpdateToc's yes: the machine's database is downloaded and opened. */
	private void updateSongList() throws Exception {
		act.OnInfoUpdateData();
		listener(act.popupViewUpdateToc, OnPopupUpdateTocListener.class).OnUpdateTocYes();
		expectLine("FILE_REQUEST songs.sqlite");
		until(() -> !DBInterface.DBSearchSongID("50101", "0", act).isEmpty());
		// then the machine's hidden list
		until(() -> device.lines().lastIndexOf("FILE_REQUEST HIDDENLIST") > device.lines().indexOf("FILE_REQUEST songs.sqlite"));
		// A pause and an idle let the hidden-list reply be handled before the test goes on.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Song song(int index5) {
		// get(0) fails when the song is not in the database.
		return DBInterface.DBSearchSongID("" + index5, "0", act).get(0);
	}

	private int count(String line) {
		int n = 0;
		// Counts whole lines equal to line, unlike expectLine's prefix match.
		for (String l : device.lines()) if (l.equals(line)) n++;
		return n;
	}

	private static SKServer server(String ip, String name) {
		SKServer s = new SKServer();
		s.setConnectedIPStr(ip);
		s.setName(name);
		return s;
	}

	private int popupLayout() {
		return (Integer) ReflectionHelpers.getField(act.popupViewConnection, "popupLayout");
	}

	private ArrayList<OneDeviceView> rows() {
		ArrayList<OneDeviceView> rows = new ArrayList<>();
		// Empty unless the device list is on screen, so a poll made before it opens just keeps
		// waiting.
		if (!(act.currentFragment instanceof ListDeviceFragment)) return rows;
		ViewGroup g = (ViewGroup) act.currentFragment.getView().findViewById(R.id.layoutItemDevice);
		for (int i = 0; i < g.getChildCount(); i++) {
			if (g.getChildAt(i) instanceof OneDeviceView) rows.add((OneDeviceView) g.getChildAt(i));
		}
		return rows;
	}

	/**
	 * Depth-first, returning the first ListView in child order, or null.
	 */
	private static ListView firstListView(View v) {
		if (v instanceof ListView) return (ListView) v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView l = firstListView(((ViewGroup) v).getChildAt(i));
				if (l != null) return l;
			}
		}
		return null;
	}

	/** The listener a view calls, as its owner set it. */
	private static <T> T listener(View v, Class<T> type) {
		// Walks the view's class and its superclasses up to, not including, View, and returns the
		// first field whose type fits.
		for (Class<?> c = v.getClass(); c != View.class; c = c.getSuperclass()) {
			for (java.lang.reflect.Field f : c.getDeclaredFields()) {
				if (type.isAssignableFrom(f.getType())) return type.cast(ReflectionHelpers.getField(v, f.getName()));
			}
		}
		throw new AssertionError("no " + type.getSimpleName() + " in " + v.getClass().getSimpleName());
	}

	/** Waits for the stand-in to print a line starting with prefix. */
	private void expectLine(String prefix) throws Exception {
		// Each waitFor call waits 0 ms; until() does the repeating.
		until(() -> device.waitFor(prefix, 0) != null);
	}

	private void until(Callable<Boolean> c) throws Exception {
		// Eight seconds, polled every 20 ms with a main-looper idle before each check.
		long end = System.currentTimeMillis() + 8000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (c.call()) return;
			Thread.sleep(20);
		}
		fail("condition not met; popup " + act.showingPopup() + ", status " + MainActivity.serverStatus
				+ ", screen " + act.currentScreen + "; stand-in printed " + device.lines());
	}
}
