package vn.com.telremex.Language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import vn.com.telremex.params.Language;

/** The song-language filter: all on at first, a tap turns one off or on again, and it is kept. */
@RunWith(RobolectricTestRunner.class)
public class LanguageStoreTest {

	@Test
	public void eachTapTogglesOneLanguageAndIsKept() {
		Language english = new Language(1, "English");
		LanguageStore store = new LanguageStore(RuntimeEnvironment.getApplication());
		assertTrue(store.getActiveLanguage(english));
		assertEquals(Arrays.asList("0", "1", "2", "3", "4", "5", "6"), store.getListIDActive());

		store.setLanguage(english);
		LanguageStore later = new LanguageStore(RuntimeEnvironment.getApplication());
		assertFalse(later.getActiveLanguage(english));
		assertEquals(Arrays.asList("0", "2", "3", "4", "5", "6"), later.getListIDActive());

		later.setLanguage(english);
		assertTrue(store.getActiveLanguage(english));
	}
}
