/*
 * Tests drive SplashActivity under Robolectric from a launcher intent and check two things: its
 * permission flow and its language handling. launch() builds the activity and runs it to the
 * resumed state. nextScreen() reads the activities it started and skips the permission-request
 * intents that Robolectric records as started activities. appLanguage() reads the language of the
 * application's current configuration. restoreLocale runs after every test and puts back the
 * default Locale captured for that test.
 */
package vn.com.telremex.TouchControl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import vn.com.telremex.utils.AppSettings;

/** The launcher starts SplashActivity, which leads to MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	/**
	 * JUnit makes a new instance for each test method, so this holds the default locale from
	 * before that test ran.
	 */
	private final Locale savedDefault = Locale.getDefault();

	@After
	public void restoreLocale() {
		// A test that changes language could leave the JVM default changed for the tests after it,
		// so it is reset here.
		Locale.setDefault(savedDefault);
	}

	private SplashActivity launch() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, launcher);
		// setup() runs create, start, resume and makes the activity visible, so anything it asks
		// or starts during startup is already recorded.
		return controller.setup().get();
	}

	/** The next screen opened, skipping the system's permission dialogs. */
	private static Intent nextScreen(ShadowActivity shadow) {
		Intent intent;
		// The loop body is empty because the condition itself takes each recorded start. It drops
		// permission requests and stops at the first other intent, or at null when none are left.
		while ((intent = shadow.getNextStartedActivity()) != null
				&& "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
		}
		return intent;
	}

	private static String appLanguage() {
		return RuntimeEnvironment.getApplication().getResources().getConfiguration().locale.getLanguage();
	}

	@Test
	public void grantingEachPermissionInTurnOpensMainActivity() {
		SplashActivity activity = launch();
		ShadowActivity shadow = shadowOf(activity);
		Application app = RuntimeEnvironment.getApplication();
		List<String> asked = new ArrayList<String>();
		ShadowActivity.PermissionsRequest request;
		// The loop answers each request as granted. It stops when no request exists, or when the
		// latest one repeats a permission already answered, which means no new request followed.
		while ((request = shadow.getLastRequestedPermission()) != null
				&& !asked.contains(request.requestedPermissions[0])) {
			assertEquals(1, request.requestedPermissions.length);
			// No real screen may open while permissions are still being asked.
			assertNull(nextScreen(shadow));
			String permission = request.requestedPermissions[0];
			asked.add(permission);
			// The permission is granted in the shadow application as well as through the callback,
			// so later permission checks by the activity pass.
			shadowOf(app).grantPermissions(permission);
			activity.onRequestPermissionsResult(101, new String[] {permission},
					new int[] {PackageManager.PERMISSION_GRANTED});
		}
		assertEquals(5, asked.size());
		assertEquals(Manifest.permission.ACCESS_WIFI_STATE, asked.get(0));
		assertTrue(asked.contains(Manifest.permission.INTERNET));

		Intent next = nextScreen(shadow);
		assertNotNull(next);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
		// Reaching MainActivity also means the splash has set the application's root path.
		assertFalse(MyApplication.rootPath.isEmpty());
	}

	@Test
	public void aDeniedPermissionFinishesWithoutMainActivity() {
		SplashActivity activity = launch();
		// Only the first request is answered, and it is denied.
		String permission = shadowOf(activity).getLastRequestedPermission().requestedPermissions[0];
		activity.onRequestPermissionsResult(101, new String[] {permission},
				new int[] {PackageManager.PERMISSION_DENIED});
		assertTrue(activity.isFinishing());
		assertNull(nextScreen(shadowOf(activity)));
	}

	@Test
	public void aSavedLanguageIsAppliedWithoutRestarting() {
		// The language is saved before launch so the activity finds it at startup.
		AppSettings.getInstance(RuntimeEnvironment.getApplication()).saveLocaleLang("vi");
		SplashActivity activity = launch();
		assertEquals("vi", appLanguage());
		// the app's texts now come from res/values-vi
		assertEquals("Thông tin", RuntimeEnvironment.getApplication().getString(R.string.appinfo_title));
		assertEquals("Câu chào", activity.getString(R.string.cauchao_1));
		assertFalse(activity.isFinishing());
		// With a saved language the activity stays open and keeps asking for permissions; it does
		// not restart itself.
		assertNull(nextScreen(shadowOf(activity)));
		assertNotNull(shadowOf(activity).getLastRequestedPermission());
	}

	/**
	 * The qualifier makes the system language Vietnamese, while the stored setting is left empty.
	 */
	@Test
	@Config(qualifiers = "vi")
	public void withoutASavedLanguageTheSystemOneIsUsedAndNotSaved() {
		launch();
		assertEquals("vi", appLanguage());
		assertEquals("", AppSettings.getInstance(RuntimeEnvironment.getApplication()).getLocaleLang());
	}
}
