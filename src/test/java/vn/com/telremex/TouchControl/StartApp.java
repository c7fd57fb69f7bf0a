package vn.com.telremex.TouchControl;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.schabi.newpipe.extractor.search.SearchExtractor;

import vn.com.telremex.smartkaraoke.NetworkSocket;

/**
 * The start command (start.sh): runs the app as a phone would, under Robolectric. SplashActivity starts with its
 * permissions granted, its intent is followed to MainActivity, then the steps of the command line run:
 * tap X Y, long X Y, drag X1 Y1 X2 Y2, type TEXT, back, wait MS, answer TEXT (the phone app last started for a
 * result returns TEXT), shot NAME (PNG under target/screens/). After each step it prints which screen and popup
 * show and each Intent the app started. It does the host's part that Robolectric leaves undone: the services the
 * app starts run, and the media player knows the files the app plays. The normal test run leaves this class out
 * (surefire exclude).
 * System properties: startapp.steps (steps, one word a line), device.port, cloud.port.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w540dp-h960dp-port-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	public static void main(String[] args) {
		System.setProperty("startapp.steps", String.join("\n", args));
		Result result = new JUnitCore().run(StartApp.class);
		for (Failure f : result.getFailures()) {
			System.out.println(f.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	private MainActivity main;
	private org.robolectric.android.controller.ActivityController<MainActivity> controller;
	/** The last Intent the app started for a result, which `answer` answers. */
	private ShadowActivity.IntentForResult asked;
	/** The Intent of SplashActivity that the app last started itself with, or null. */
	private Intent restart;

	@Test
	public void run() throws Exception {
		String device = System.getProperty("device.port", "");
		String cloud = System.getProperty("cloud.port", "");
		NetworkSocket.SCAN_ADDRESS = "127.0.0.1";
		if (!device.isEmpty()) NetworkSocket.PORT = Integer.parseInt(device);
		MyApplication.checkInternetHost1 = "127.0.0.1";
		MyApplication.checkInternetHost2 = "127.0.0.1";
		if (!cloud.isEmpty()) {
			// The cloud stand-in is this run's internet.
			MyApplication.new_serverGetFTP = "127.0.0.1:" + cloud;
			MyApplication.checkInternetPort1 = MyApplication.checkInternetPort2 = Integer.parseInt(cloud);
			SearchExtractor.SEARCH_URL = "http://127.0.0.1:" + cloud + "/search/tracks";
		}

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE,
				Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.ACCESS_NETWORK_STATE,
				Manifest.permission.INTERNET, Manifest.permission.WAKE_LOCK,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		// The phone's player knows how long each file is: a WAV by its header, anything else 10 s.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(duration(
				(String) ReflectionHelpers.getField(source, "dataSource")), 0));
		if (!launch(new Intent())) return;

		List<String> w = Arrays.asList(System.getProperty("startapp.steps", "").split("\n"));
		for (int i = 0; i < w.size(); i++) {
			String step = w.get(i).trim();
			if (step.isEmpty()) continue;
			switch (step) {
				case "tap":
				case "long": {
					float x = Float.parseFloat(w.get(++i)), y = Float.parseFloat(w.get(++i));
					touch(x, y, step.equals("long"));
					step += " " + x + " " + y;
					break;
				}
				case "drag": {
					float[] p = new float[4];
					for (int k = 0; k < 4; k++) p[k] = Float.parseFloat(w.get(++i));
					drag(p[0], p[1], p[2], p[3]);
					step += " " + p[0] + " " + p[1] + " " + p[2] + " " + p[3];
					break;
				}
				case "answer": {
					String text = w.get(++i);
					if (asked == null) {
						System.out.println("  (no app was started for a result)");
					} else {
						// The speech input returns its words, the QR scanner its text.
						Intent data = new Intent().putExtra("SCAN_RESULT", text).putStringArrayListExtra(
								RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(text)));
						shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, data);
						asked = null;
					}
					step += " " + text;
					break;
				}
				case "type": {
					String text = w.get(++i);
					View focus = main.getWindow().getDecorView().findFocus();
					if (focus instanceof EditText) {
						EditText e = (EditText) focus;
						e.getText().insert(Math.max(e.getSelectionStart(), 0), text);
					} else {
						System.out.println("  (no text field has the focus)");
					}
					step += " " + text;
					break;
				}
				case "back":
					main.onBackPressed();
					break;
				case "wait": {
					int ms = Integer.parseInt(w.get(++i));
					settle(ms);
					step += " " + ms;
					break;
				}
				case "shot": {
					String name = w.get(++i);
					shot(name);
					step += " " + name;
					break;
				}
				default:
					System.out.println("unknown step: " + step);
					continue;
			}
			settle(300);
			report(step);
			runServices();
			if (main.isFinishing()) {
				controller.pause().stop().destroy();
				// the language switch starts the app again from SplashActivity
				if (restart != null && launch(restart)) continue;
				System.out.println("the app closed");
				break;
			}
		}
	}

	/** Starts SplashActivity with the intent and follows it to MainActivity; false when it goes nowhere. */
	private boolean launch(Intent intent) throws InterruptedException {
		restart = null;
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
		Intent next = shadowOf(splash).getNextStartedActivity();
		System.out.println("start: SplashActivity -> " + (next == null ? "nothing" : next.getComponent().getShortClassName()));
		if (next == null) return false;
		controller = Robolectric.buildActivity(MainActivity.class, next).setup().visible();
		main = controller.get();
		settle(300);
		report("start");
		return true;
	}

	/** Runs the UI thread for ms of wall time, so replies of the machine and other threads arrive. */
	private void settle(int ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
		draw();
	}

	/** Draws the window as the phone's screen does; the custom views work out their state while drawing. */
	private Bitmap draw() {
		View root = main.getWindow().getDecorView();
		dropLeftViews(root);
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * A view removed at the end of its fade-out (fillAfter) stays among its parent's disappearing children, which the
	 * phone draws at alpha 0 and this canvas draws whole: they have left the window, so they are not drawn.
	 */
	private static void dropLeftViews(View v) {
		if (!(v instanceof ViewGroup)) return;
		((ViewGroup) v).clearDisappearingChildren();
		for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dropLeftViews(((ViewGroup) v).getChildAt(i));
	}

	private void touch(float x, float y, boolean longPress) throws InterruptedException {
		View root = main.getWindow().getDecorView();
		draw();
		long down = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		long upAt = down + 50;
		if (longPress) {
			// held in wall time too: the rows' own timers (the playlist's need more than 1 s) run on threads
			settle(Math.max(1500, ViewConfiguration.getLongPressTimeout() + 100));
			upAt = SystemClock.uptimeMillis();
		} else {
			shadowOf(Looper.getMainLooper()).idle();
		}
		root.dispatchTouchEvent(MotionEvent.obtain(down, upAt, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** A finger moved from (x1, y1) to (x2, y2) in 10 moves over 300 ms. */
	private void drag(float x1, float y1, float x2, float y2) {
		View root = main.getWindow().getDecorView();
		draw();
		long down = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x1, y1, 0));
		for (int k = 1; k <= 10; k++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
			root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
					x1 + (x2 - x1) * k / 10, y1 + (y2 - y1) * k / 10, 0));
		}
		root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x2, y2, 0));
	}

	/** Runs each service the app started, as the phone would. */
	private void runServices() {
		Intent intent;
		while ((intent = shadowOf(main).getNextStartedService()) != null) {
			System.out.println("  service " + intent.getComponent().getShortClassName());
			try {
				Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
				if (IntentService.class.isAssignableFrom(type)) {
					Robolectric.buildIntentService(type.asSubclass(IntentService.class), intent).create().handleIntent().destroy();
				} else {
					Robolectric.buildService(type, intent).create().startCommand(0, 1);
				}
			} catch (ClassNotFoundException e) {
				System.out.println("  (no such service)");
			}
		}
	}

	/** A WAV file's length in ms from its header (byte rate at 28, data after 44); 10 s for anything else. */
	private static int duration(String path) {
		try (RandomAccessFile f = new RandomAccessFile(path, "r")) {
			f.seek(28);
			int rate = Integer.reverseBytes(f.readInt());
			return (int) ((f.length() - 44) * 1000 / rate);
		} catch (Exception e) {
			return 10000;
		}
	}

	private void shot(String name) throws Exception {
		Bitmap bitmap = draw();
		File dir = new File("target/screens");
		dir.mkdirs();
		File file = new File(dir, name + ".png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("  wrote " + file.getPath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
	}

	private void report(String step) {
		View popup = main.showingPopup();
		System.out.println(step + ": screen " + main.currentScreen + " ("
				+ (main.currentFragment == null ? "none" : main.currentFragment.getClass().getSimpleName()) + "), popup "
				+ (popup == null ? "none" : popup.getClass().getSimpleName())
				+ (MainActivity.serverStatus != null && main.getConnectServer() != null ? ", connected to " + main.getConnectServer().getName() : ""));
		ShadowActivity.IntentForResult started;
		while ((started = shadowOf(main).getNextStartedActivityForResult()) != null) {
			System.out.println("  started " + (started.intent.getComponent() != null
					? started.intent.getComponent().getShortClassName() : started.intent.getAction())
					+ (started.intent.getData() != null ? " " + started.intent.getData() : "")
					+ (started.requestCode > 0 ? " for result " + started.requestCode : ""));
			if (started.requestCode > 0) asked = started;
			if (started.intent.getComponent() != null && started.intent.getComponent().getClassName().equals(SplashActivity.class.getName())) {
				restart = started.intent;
			}
		}
	}
}
