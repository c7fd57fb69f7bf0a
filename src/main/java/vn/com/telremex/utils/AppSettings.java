package vn.com.telremex.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's own settings, in the preferences file "AppSettings". */
public class AppSettings {

	/** TOC type (MyApplication.intMTocType) of machines whose song content is on a USB stick. */
	public static final int TOC_USB = 5;

	private static AppSettings instance;
	private final Context context;
	private final SharedPreferences prefs;

	private AppSettings(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("AppSettings", Context.MODE_PRIVATE);
	}

	public static synchronized AppSettings getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app)
			instance = new AppSettings(app);
		return instance;
	}

	/** True when the machine's content for this TOC type is on USB rather than a disc. */
	public static boolean checkContentUSB(int tocType) {
		return tocType == TOC_USB;
	}

	/** The last connected machine's IP, "" for none. */
	public String loadServerIP() {
		return prefs.getString("serverIP", "");
	}

	public void saveServerIP(String ip) {
		prefs.edit().putString("serverIP", ip).commit();
	}

	/** Part index of the machine's song data version (1, 3, 4 are shown), "" if unknown. */
	public String loadServerLastUpdate(int index) {
		return prefs.getString("serverLastUpdate" + index, "");
	}

	public void saveServerLastUpdate(int index, String value) {
		prefs.edit().putString("serverLastUpdate" + index, value).commit();
	}

	public String loadHiWHDDVersion() {
		return prefs.getString("hiwHDDVersion", "");
	}

	public void saveHiWHDDVersion(String version) {
		prefs.edit().putString("hiwHDDVersion", version).commit();
	}

	public String loadHiWDISCVersion() {
		return prefs.getString("hiwDISCVersion", "");
	}

	public void saveHiWDISCVersion(String version) {
		prefs.edit().putString("hiwDISCVersion", version).commit();
	}

	/** True after the song database was replaced, so saved states (favourites) are read again. */
	public boolean isUpdated() {
		return prefs.getBoolean("updated", false);
	}

	public void setUpdated(boolean updated) {
		prefs.edit().putBoolean("updated", updated).commit();
	}

	/** The user's language code ("vi", "en"), "" until one is chosen. */
	public String getLocaleLang() {
		return prefs.getString("localeLang", "");
	}

	public void saveLocaleLang(String lang) {
		prefs.edit().putString("localeLang", lang).commit();
	}

	/** True when the machine holds YouTube songs saved to its samba share (the OFFLINE tab). */
	public boolean hasYouTubeSambaSong() {
		return prefs.getBoolean("youTubeSambaSong", false);
	}
}
