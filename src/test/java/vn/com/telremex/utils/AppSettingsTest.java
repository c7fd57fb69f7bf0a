/*
 * Checks under Robolectric that AppSettings reads unset keys as empty strings or false, and that
 * values saved through one instance read back through another. The second test also reads the raw
 * shared preferences named "AppSettings", so it pins the storage name and the "localeLang" key,
 * not only the public methods.
 */
package vn.com.telremex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings the app keeps between launches. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void unsetValuesReadAsEmpty() {
		AppSettings settings = AppSettings.getInstance(context);
		assertEquals("", settings.getLocaleLang());
		assertEquals("", settings.loadServerIP());
		assertEquals("", settings.loadServerLastUpdate(1));
		assertFalse(settings.isUpdated());
		assertFalse(settings.hasYouTubeSambaSong());
	}

	@Test
	public void savedValuesComeBackFromThePreferences() {
		AppSettings settings = AppSettings.getInstance(context);
		settings.saveLocaleLang("vi");
		settings.saveServerIP("127.0.0.1");
		settings.saveServerLastUpdate(1, "215");
		settings.saveServerLastUpdate(3, "17");
		settings.saveHiWHDDVersion("12.05");
		settings.saveHiWDISCVersion("3.1");
		settings.setUpdated(true);

		AppSettings again = AppSettings.getInstance(context.getApplicationContext());
		assertEquals("vi", again.getLocaleLang());
		assertEquals("127.0.0.1", again.loadServerIP());
		assertEquals("215", again.loadServerLastUpdate(1));
		assertEquals("17", again.loadServerLastUpdate(3));
		// Index 4 was never saved, so an empty result shows that each index keeps its own value.
		assertEquals("", again.loadServerLastUpdate(4));
		assertEquals("12.05", again.loadHiWHDDVersion());
		assertEquals("3.1", again.loadHiWDISCVersion());
		assertTrue(again.isUpdated());

		again.saveServerIP("");
		// Clearing the IP through the second instance must show through the first, so both read
		// one store, and a saved empty string reads back like an unset key.
		assertEquals("", settings.loadServerIP());
		assertEquals("vi", context.getSharedPreferences("AppSettings", Context.MODE_PRIVATE).getString("localeLang", null));
	}
}
