package vn.com.telremex.Language;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

import vn.com.telremex.params.Language;

/**
 * The song languages the user turned on, in the preferences file "LanguageStore". Until the user
 * changes one, all seven (ids 0 to 6) are on.
 */
public class LanguageStore {

	private static final String KEY_ACTIVE = "active";
	private final SharedPreferences prefs;

	public LanguageStore(Context context) {
		prefs = context.getSharedPreferences("LanguageStore", Context.MODE_PRIVATE);
	}

	private Set<String> loadActive() {
		Set<String> all = new HashSet<String>();
		for (int i = 0; i <= 6; i++)
			all.add(String.valueOf(i));
		return new HashSet<String>(prefs.getStringSet(KEY_ACTIVE, all));
	}

	/** Turns the language on if it was off, off if it was on, and saves that. */
	public void setLanguage(Language language) {
		Set<String> active = loadActive();
		String id = String.valueOf(language.getID());
		if (!active.remove(id))
			active.add(id);
		prefs.edit().putStringSet(KEY_ACTIVE, active).commit();
	}

	public boolean getActiveLanguage(Language language) {
		return loadActive().contains(String.valueOf(language.getID()));
	}

	/** The ids of the languages that are on, in number order. */
	public ArrayList<String> getListIDActive() {
		ArrayList<String> list = new ArrayList<String>(loadActive());
		Collections.sort(list, new Comparator<String>() {
			@Override
			public int compare(String a, String b) {
				return Integer.valueOf(a).compareTo(Integer.valueOf(b));
			}
		});
		return list;
	}
}
