/*
 * Stores saved devices in the "DeviceStore" shared-preferences file, one entry per IP, whose value
 * is the escaped name and password joined by "-". Name and password lookups check that the key
 * exists first and return "-1" for an unknown IP. getInstance keeps the first instance it builds.
 * The refresh flag lives in a separate "ONOFF_USER" file.
 */
package vn.com.telremex.Connect;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class DeviceStore {

	/**
	 * Static, so each constructor call replaces it and every instance then reads the preferences
	 * opened by the most recent one.
	 */
	private static SharedPreferences settings;
	private static DeviceStore instance = null;
	protected static final String PREF_FILE = "DeviceStore";
	private Context context;

	public DeviceStore(Context context) {
		settings = context.getSharedPreferences(PREF_FILE, 0);
		this.context = context;
	}

	/**
	 * After the first call, the context argument is not used.
	 */
	public static DeviceStore getInstance(Context context) {
		if (instance == null) {
			instance = new DeviceStore(context);
		}
		return instance;
	}

	public void clearStore() {
		SharedPreferences.Editor editor = settings.edit();
		editor.clear();
		// commit writes synchronously, so the clear is on disk when this returns.
		editor.commit();
	}

	public void saveDevice(String IP, String name, String pass) {
		SharedPreferences.Editor editor = settings.edit();
		// "-" in the name or password is stored escaped (see escape), so the value's only "-" parts them.
		editor.putString(IP, escape(name) + "-" + escape(pass));
		editor.commit();
	}

	public boolean checkDevice(String IP) {
		// The cast assumes every value is a String, which holds for entries written by saveDevice.
		Map<String, String> allEntries = (Map<String, String>) settings
				.getAll();
		if (allEntries == null) {
			return false;
		}
		for (Map.Entry<String, String> entry : allEntries.entrySet()) {
			if (entry.getKey().equals(IP)) {
				return true;
			}
		}
		return false;
	}

	public void removeDevice(String IP) {
		settings.edit().remove(IP).commit();
	}

	public String getDeviceName(String IP) {
		if (!checkDevice(IP)) {
			// "-1" marks an unknown IP.
			return "-1";
		}
		// Takes the text before the first "-", which is the escaped name. For example,
		// "Room%2D1-abc" gives "Room%2D1", and unescaping that gives "Room-1".
		return unescape(settings.getString(IP, "-1").split("-")[0]);
	}

	public String getDevicePass(String IP) {
		if (!checkDevice(IP)) {
			return "-1";
		}
		// The limit keeps an empty password.
		return unescape(settings.getString(IP, "-1").split("-", 2)[1]);
	}

	/** "%" becomes "%25" and "-" becomes "%2D"; a null part is stored as "null", as before. */
	private static String escape(String part) {
		return String.valueOf(part).replace("%", "%25").replace("-", "%2D");
	}

	/**
	 * "%2D" is replaced before "%25". A stored "%252D" therefore first stays as it is, then
	 * becomes "%2D", which is what escape made it from.
	 */
	public static String unescape(String part) {
		return part.replace("%2D", "-").replace("%25", "%");
	}

	public ArrayList<String> getAllSaveDevices() {
		ArrayList<String> arr = new ArrayList<String>();
		Map<String, ?> allEntries = settings.getAll();
		if (allEntries == null) {
			// Returns null rather than an empty list when the preferences map is null.
			return null;
		}
		for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
			// Each entry is returned as "IP-name-pass", with name and pass still escaped.
			arr.add(entry.getKey() + "-" + entry.getValue());
		}
		return arr;
	}

	public void setShareRefresh(boolean flag) {
		// Uses a private "ONOFF_USER" file, apart from the device entries, so clearStore does not
		// reset this flag.
		SharedPreferences onoffuserServerPrefs = context.getSharedPreferences("ONOFF_USER", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = onoffuserServerPrefs.edit();
		editor.putBoolean("bOffUserList", flag);
		editor.commit();
	}
	public boolean getShareRefresh() {
		SharedPreferences onoffuserServerPrefs = context.getSharedPreferences("ONOFF_USER", Context.MODE_PRIVATE);
		return onoffuserServerPrefs.getBoolean("bOffUserList", false);
	}
}
