/*
 * Drives the greeting, karaoke settings, remote-model, info and flower screens from MainActivity
 * against a DeviceStandIn and, for update checks, a separate server process started by cloud. A
 * test usually connects with a chosen model and opens a screen through MainActivity's left-menu
 * callbacks. It then calls the listeners that the screen's views hold and waits for the matching
 * command line on the device. cloud points MyApplication.new_serverGetFTP at the process's port,
 * and a reader thread counts the process's check_update.xml lines under the instance lock that
 * cloudGets also takes. stop disconnects, stops both, and waits a second for background work to
 * end.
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

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import app.telremex.flower.GroupAvatar;
import app.telremex.flower.GroupGiveFlower;
import vn.com.telremex.AppInfo.InfoFragment;
import vn.com.telremex.Connect.AdminPassFragment;
import vn.com.telremex.Connect.TouchHelloFragment;
import vn.com.telremex.CustomView.AppInfoView;
import vn.com.telremex.CustomView.PopupViewConnection;
import vn.com.telremex.CustomView.TouchHelloView;
import vn.com.telremex.RemoteModel.FragmentRemoteModel;
import vn.com.telremex.RemoteModel.RemoteViewTop;
import vn.com.telremex.SettingKaraoke.AlertDialogView;
import vn.com.telremex.SettingKaraoke.AlertDialogView2;
import vn.com.telremex.SettingKaraoke.SaveFirmware;
import vn.com.telremex.SettingKaraoke.SettingKaraokeFragment;
import vn.com.telremex.SettingKaraoke.SettingKaraokeSK9;
import vn.com.telremex.SettingKaraoke.SettingKaraokeTop;
import vn.com.telremex.SettingKaraoke.SettingKaraokeView;
import vn.com.telremex.TangHoa.TangHoaFragment;
import vn.com.telremex.smartkaraoke.DeviceStandIn;
import vn.com.telremex.smartkaraoke.NetworkSocket;
import vn.com.telremex.utils.AppSettings;

/** The greeting, settings, info and flower screens' jobs from MainActivity against the machine and update-server stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ScreensJobsTest {
	private DeviceStandIn device;
	private Process cloud;
	/**
	 * JUnit makes a new instance for each test, so this initializer gives each test its own fully
	 * set-up activity.
	 */
	private final MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();

	@After
	public void stop() throws Exception {
		act.disconnect();
		if (device != null) device.stop();
		if (cloud != null) cloud.destroy();
		Thread.sleep(1000); // this test's list loaders and count timers end with it (see DeviceLinkJobsTest.stop)
	}

	@Test
	public void karaokeSettingsShowTheMachineAndSendEachChange() throws Exception {
		connect(MyApplication.TELREMEX_HIW);
		// With null, the server process serves the files directory, which the firmware check below
		// relies on.
		cloud(null);
		act.OnLeftSettingKaraoke();
		assertTrue(act.currentFragment instanceof AdminPassFragment);
		// The admin password opens the settings screen only after the machine accepts it, hence
		// the wait that follows.
		act.OnSendAdminPass(DeviceStandIn.DEFAULT_ADMIN_PASS);
		until(() -> act.currentFragment instanceof SettingKaraokeFragment);
		final SettingKaraokeView skv = (SettingKaraokeView) act.findViewById(R.id.settingKaraokeView);
		// The settings have loaded once slot 4 holds the admin password read from the machine.
		until(() -> DeviceStandIn.DEFAULT_ADMIN_PASS.equals(skv.getOldData(4)));
		assertEquals("HDD VOL 62.65 : 31.03", ReflectionHelpers.getField(skv, "dataHDD")); // the machine's 6265 and 3103
		SettingKaraokeView.OnSettingKaraokeViewListener l = listener(skv, SettingKaraokeView.OnSettingKaraokeViewListener.class);

		// Opens the one-field dialog for slot 3; OnInputYes sends SETTING 3 5678, stores the value
		// as slot 3's old data and removes the dialog view.
		l.OnShowInputDialog(3, skv.getOldData(3));
		((EditText) act.findViewById(R.id.alertDialogEdit)).setText("5678");
		listener(act.findViewById(R.id.alertDialogView), AlertDialogView.OnAlertDialogViewListener.class).OnInputYes();
		assertNotNull(device.waitFor("SETTING 3 5678", 5000));
		assertEquals("5678", skv.getOldData(3));
		assertNull(act.findViewById(R.id.alertDialogView));

		// Turning the access-point password off sends a line that starts with SETTING 2.
		l.OnCheckPassAP(false);
		assertNotNull(device.waitFor("SETTING 2", 5000));
		l.OnCheckOpenWifi(true);
		assertNotNull(device.waitFor("SETTING 7 1", 5000));
		// The two-field dialog for slot 5 sends only the password, as SETTING 6 secret99, and
		// keeps the name Home locally as slot 5.
		l.OnShowInputDialogWifi(5, "", "");
		((EditText) act.findViewById(R.id.alertDialogEdit1)).setText("Home");
		((EditText) act.findViewById(R.id.alertDialogEdit2)).setText("secret99");
		listener(act.findViewById(R.id.alertDialogView2), AlertDialogView2.OnAlertDialogViewListener.class).OnInputYes();
		assertNotNull(device.waitFor("SETTING 6 secret99", 5000));
		assertEquals("Home", skv.getOldData(5));

		// the machine's user list is on: turn it off (1 = off)
		assertFalse(MyApplication.bOffUserList);
		l.OnTatUSER();
		assertNotNull(device.waitFor("USER_LIST 1", 5000));
		// The static flag flips only once the machine's answer comes back.
		until(() -> MyApplication.bOffUserList);

		// the board reports Wi-Fi V1.20 REV3; the update server has V1.21
		l.OnCheckFirmwareServer();
		// Waits for both the version read from the server and the view's permission flag before
		// asking for the board update.
		until(() -> SaveFirmware.getInstance(act).getVersionFirmware() == 121
				&& (Boolean) ReflectionHelpers.getField(skv, "flagAllowUpdateFirmware"));
		l.OnUpdateFirmwareBoard();
		assertNotNull(device.waitFor("FIRMWARE_UPDATE", 5000));

		// The top bar's back leaves the settings screen.
		listener(act.findViewById(R.id.settingKaraokeTop), SettingKaraokeTop.OnSettingKaraokeTopListener.class).OnBack();
		assertFalse(act.currentFragment instanceof SettingKaraokeFragment);
	}

	@Test
	public void smartKSettingsSwitchOnlineSearchAndAdSongs() throws Exception {
		connect(MyApplication.TELREMEX_SMARTK);
		act.OnLeftSettingKaraoke();
		act.OnSendAdminPass(DeviceStandIn.DEFAULT_ADMIN_PASS);
		until(() -> act.currentFragment instanceof SettingKaraokeFragment);
		SettingKaraokeSK9 sk9 = (SettingKaraokeSK9) act.findViewById(R.id.settingKaraokeSK9);
		assertEquals(View.VISIBLE, sk9.getVisibility());
		// The SK9 panel is visible for this model, and its listener sends settings 8 and 9.
		SettingKaraokeSK9.OnSettingKaraokeSK9Listener l = listener(sk9, SettingKaraokeSK9.OnSettingKaraokeSK9Listener.class);
		l.OnAllowSearchOnline(false);
		assertNotNull(device.waitFor("SETTING 8 0", 5000));
		// Turning online search off also clears the static flagAllowSearchOnline.
		assertFalse(MyApplication.flagAllowSearchOnline);
		l.OnAllowAdvSong(true);
		assertNotNull(device.waitFor("SETTING 9 1", 5000));
	}

	@Test
	public void greetingShowsEditsAndSendsTheLines() throws Exception {
		connect(DeviceStandIn.DEFAULT_MODEL);
		act.OnLeftCauChao();
		assertTrue(act.currentFragment instanceof TouchHelloFragment);
		// The screen opens with the two lines read from the machine.
		assertEquals("Welcome", act.edCauChao1.getText().toString());
		assertEquals("Have fun", act.edCauChao2.getText().toString());
		TouchHelloView.OnTouchHelloViewListener l = listener(act.cauchaoView, TouchHelloView.OnTouchHelloViewListener.class);
		l.OnClearCauChao2();
		assertEquals("", act.edCauChao2.getText().toString());
		// with line 2 empty, Change is grey and a touch on it sends nothing
		assertFalse((Boolean) ReflectionHelpers.getField(act.cauchaoView, "flagAllowChange"));
		// Runs pending main-thread work so the view has its size before the taps.
		shadowOf(Looper.getMainLooper()).idle();
		// Change sits at (310, 410) of the 480 x 720 grid; the first tap sends nothing, so the
		// next GREETING line comes from the second tap, with its two lines joined by a bar.
		tap(act.cauchaoView, 310, 410);
		act.edCauChao1.setText("Hello");
		act.edCauChao2.setText("Room 5");
		tap(act.cauchaoView, 310, 410);
		assertEquals("GREETING 1 Hello|Room 5", device.waitFor("GREETING ", 5000));
		l.OnCauChaoOnOff(false);
		assertNotNull(device.waitFor("GREETING_ONOFF 0", 5000));
		act.hidePopups();
		l.OnBackLayout();
		assertFalse(act.currentFragment instanceof TouchHelloFragment);
		// a greeting whose line 2 is empty (as another remote may set it) reopens with its line 1
		act.OnCauChaoSubmit("Hello", "");
		until(() -> "Hello\n".equals(MainActivity.serverStatus.getGreeting()));
		act.hidePopups();
		act.OnLeftCauChao();
		assertEquals("Hello", act.edCauChao1.getText().toString());
		assertEquals("", act.edCauChao2.getText().toString());
	}

	@Test
	public void remoteModelListIsShippedChosenAndSaved() throws Exception {
		// Deleting the saved model file makes the list load from the copy shipped with the app.
		new File(MyApplication.rootPath + "/RMODEL/kartrol_model.xml").delete();
		act.OnSelectDeviceModel(null);
		assertTrue(act.currentFragment instanceof FragmentRemoteModel);
		ListView list = (ListView) act.findViewById(R.id.remoteModel_listview);
		assertEquals(6, list.getAdapter().getCount());
		// enabled models first: ACNOS, ACNOS HDD, MODEL 2, MODEL 3, then the disabled ones
		list.performItemClick(null, 1, 1);
		assertEquals(1, ((MyApplication) act.getApplication()).getKartrol_RemoteModel());
		assertEquals("ACNOS HDD", ((MyApplication) act.getApplication()).getKartrol_RemoteModel_InName());
		assertEquals(9, MyApplication.intMTocType);
		assertEquals(PopupViewConnection.LAYOUT_SUCCESS_MODEL, (int) ReflectionHelpers.getField(act.popupViewConnection, "popupLayout"));
		// Position 5 is one of the disabled models, so the choice stays at 1.
		list.performItemClick(null, 5, 5);
		assertEquals(1, ((MyApplication) act.getApplication()).getKartrol_RemoteModel());
		act.hidePopups();
		listener(act.findViewById(R.id.remoteViewTop), RemoteViewTop.OnRemoteModelViewTopListener.class).OnRemoteModelBack();
		assertFalse(act.currentFragment instanceof FragmentRemoteModel);
	}

	@Test
	public void infoScreenStartsPhoneAppsUpdatesAndSwitchesLanguage() throws Exception {
		connect(MyApplication.TELREMEX_HIW);
		// Serves 3.0.9, a version the update check treats as newer, so flagUpdateApp turns true.
		cloud("3.0.9");
		act.OnLeftThongTin();
		assertTrue(act.currentFragment instanceof InfoFragment);
		AppInfoView view = act.appInfoView;
		shadowOf(Looper.getMainLooper()).idle();
		until(() -> (Boolean) ReflectionHelpers.getField(view, "flagUpdateApp"));
		assertTrue(((String) ReflectionHelpers.getField(view, "strDataVersion")).startsWith("V."));
		// contact rows at y 520, 565, 610, 655 of 720
		String[] actions = {Intent.ACTION_VIEW, Intent.ACTION_VIEW, Intent.ACTION_DIAL, Intent.ACTION_SENDTO};
		String[] data = {"http://www.example.com", "market://details?id=" + act.getPackageName(), "tel:1900000000",
				"mailto:support@example.com"};
		for (int i = 0; i < 4; i++) {
			// Rows are 45 grid units apart from y 520: i = 2 taps y 610 and expects a dial intent.
			tap(view, 240, 520 + 45 * i);
			Intent intent = shadowOf(act).getNextStartedActivity();
			assertEquals(actions[i], intent.getAction());
			assertEquals(data[i], intent.getDataString());
		}
		tap(view, 340, 457); // second video choice
		// The second video choice saves 1 under "video" in the InfoSource preferences.
		assertEquals(1, act.getSharedPreferences("InfoSource", Context.MODE_PRIVATE).getInt("video", 0));
		tap(view, 120, 142); // update data
		assertSame(act.popupViewUpdateToc, act.showingPopup());
		act.hidePopups();
		// Resetting the database requests songs.sqlite from the machine, like the update popup's
		// yes.
		tap(view, 350, 142); // reset database
		assertNotNull(device.waitFor("FILE_REQUEST songs.sqlite", 5000));
		tap(view, 350, 247); // English
		assertEquals("en", AppSettings.getInstance(act).getLocaleLang());
		// Switching to English saves "en" and restarts through SplashActivity.
		assertEquals(SplashActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void updateCheckWantsAStrictlyNewerVersion() throws Exception {
		// Parallel arrays: 3.0.9 and 3.1.0 should set flagUpdateApp, while 3.0.8, 2.9.9 and 2.9.19
		// should not.
		String[] server = {"3.0.9", "3.0.8", "2.9.9", "3.1.0", "2.9.19"};
		boolean[] update = {true, false, false, true, false};
		for (int i = 0; i < server.length; i++) {
			cloud(server[i]);
			act.OnLeftThongTin();
			final AppInfoView view = act.appInfoView;
			final File file = new File(MyApplication.rootPath + "/APP/check_update.xml");
			// Waits until the server has seen two requests for check_update.xml and the downloaded
			// copy is gone, then lets the last posts run before the flag is read.
			until(() -> cloudGets() == 2 && !file.exists());
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(server[i], update[i], ReflectionHelpers.getField(view, "flagUpdateApp"));
			// Each round stops its server, and cloud resets the count, and opening SONG makes the
			// next OnLeftThongTin build a new info view.
			cloud.destroy();
			act.OnLeftItem("SONG");
		}
	}

	@Test
	public void flowersGiveRollAndSpinThenCloseWhenTheSongEnds() throws Exception {
		connect(MyApplication.TELREMEX_SMARTK);
		StringBuilder prizes = new StringBuilder();
		for (int i = 1; i <= 8; i++) prizes.append("Prize ").append(i).append('\n');
		// Writes 8 prize lines, Prize 1 to Prize 8, to the lucky-data file that the wheel result
		// is read from.
		Files.write(new File(MyApplication.rootPath, MyApplication.LIST_LUCKYDATA).toPath(), prizes.toString().getBytes("UTF-8"));
		// Plays song 1001 so that the flower screen has a song to close on.
		act.sendCommand(NetworkSocket.CMD_PLAY_NOW, 1001, 0);
		until(() -> MainActivity.serverStatus.getPlayingSongID() == 1001);
		act.OnLeftTangHoa();
		final TangHoaFragment f = (TangHoaFragment) act.currentFragment;
		shadowOf(Looper.getMainLooper()).idle();
		((GroupAvatar) act.findViewById(R.id.groupAvatar)).getChildAt(2).performClick();
		((GroupGiveFlower) act.findViewById(R.id.groupGiveFlower)).getChildAt(3).performClick();
		act.findViewById(R.id.btnGive).performClick();
		assertNotNull(device.waitFor("FLOWER 0 10 2,10", 5000));
		act.findViewById(R.id.btnXucXac).performClick();
		assertNotNull(device.waitFor("DICE", 5000));
		final TextView dice = (TextView) act.findViewById(R.id.tangHoaDiceResult);
		until(() -> dice.getText().length() > 0);
		// waitFor with 0 reads the already-recorded line; substring(5) drops "DICE " and leaves
		// the roll that the screen must show.
		assertEquals(device.waitFor("DICE", 0).substring(5), dice.getText().toString());
		act.findViewById(R.id.btnKetQua).performClick();
		assertNotNull(device.waitFor("LUCKY_WHEEL", 5000));
		final TextView lucky = (TextView) act.findViewById(R.id.tangHoaLuckyResult);
		until(() -> lucky.getText().length() > 0);
		// substring(12) drops "LUCKY_WHEEL " and leaves the prize number, shown with a Prize
		// prefix.
		assertEquals("Prize " + device.waitFor("LUCKY_WHEEL", 0).substring(12), lucky.getText().toString());
		// Skipping to the next song ends the played one, and the flower screen closes by itself.
		act.sendCommand(NetworkSocket.CMD_NEXT);
		until(() -> act.currentFragment != f);
	}

	// --- helpers ---

	/** The listener a view calls, as its host set it. */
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

	/** A touch at (x, y) of the view's 480 x 720 grid. */
	private static void tap(View v, int x, int y) {
		long t = SystemClock.uptimeMillis();
		// Scales the grid to pixels: on a 960 x 1440 view, (310, 410) becomes (620, 820).
		float px = x * v.getWidth() / 480f, py = y * v.getHeight() / 720f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, px, py, 0));
		// Down and up share one time and no looper step follows, so callers run the looper
		// themselves when they need it.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, px, py, 0));
	}

	private void connect(int model) throws Exception {
		// Unlike MainActivityTest's connect, this one always starts a new device with the given
		// model and does not check the popup.
		device = DeviceStandIn.start(DeviceStandIn.DEFAULT_NAME, model, DeviceStandIn.DEFAULT_PASS);
		act.OnConnectPassIP("127.0.0.1", DeviceStandIn.DEFAULT_PASS);
		until(() -> MainActivity.serverStatus != null);
		act.hidePopups();
		device.clear();
	}

	private int gets;

	/** The update server's stand-in on a free port, with its own files (appVersion: check_update.xml's, or none). */
	private void cloud(String appVersion) throws Exception {
		// A temporary directory holds only firmware/KarConnect/check_update.xml with the given
		// version inside its android ver element.
		File dir = Files.createTempDirectory("cloud").toFile();
		if (appVersion != null) {
			new File(dir, "firmware/KarConnect").mkdirs();
			Files.write(new File(dir, "firmware/KarConnect/check_update.xml").toPath(),
					("<app_version><android><ver>" + appVersion + "</ver></android></app_version>").getBytes("UTF-8"));
		} else {
			dir = new File("stubs/cloud/files");
		}
		int port = DeviceStandIn.freePort();
		// The process gets the port and directory as arguments, with stderr merged into stdout so
		// the reader below sees both.
		cloud = new ProcessBuilder("python3", "stubs/cloud/cloud.py", "" + port, dir.getAbsolutePath()).redirectErrorStream(true).start();
		final BufferedReader r = new BufferedReader(new InputStreamReader(cloud.getInputStream(), "UTF-8"));
		// Blocks until the process prints its first line, so the address is set only once the
		// process is running.
		r.readLine();
		gets = 0;
		new Thread(new Runnable() {
			public void run() {
				try {
					String l;
					// Counts each output line that mentions check_update.xml, under the same lock
					// that cloudGets takes.
					while ((l = r.readLine()) != null) if (l.contains("check_update.xml")) synchronized (ScreensJobsTest.this) { gets++; }
				} catch (Exception ignored) {
				}
			}
		}).start();
		MyApplication.new_serverGetFTP = "127.0.0.1:" + port;
	}

	private synchronized int cloudGets() {
		return gets;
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
