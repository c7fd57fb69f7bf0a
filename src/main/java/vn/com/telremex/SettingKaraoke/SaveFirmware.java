/*
 * Stores firmware version and revision numbers for two targets, the plain keys and the "_km1"
 * keys, plus a description string, all in one private SharedPreferences file named
 * "VersionFirmware". getInstance creates one shared object lazily. The preferences handle is a
 * static field that every constructor call reassigns, so all instances read and write the same
 * store. Getters return 0, or an empty string, for keys that were never written.
 */
package vn.com.telremex.SettingKaraoke;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class SaveFirmware {
	/**
	 * Static, so a constructor call made outside getInstance also replaces the handle seen by the
	 * singleton.
	 */
	private static SharedPreferences	versionFirmware;
	private static SaveFirmware			instance	= null;

	public SaveFirmware(Context context) {
		versionFirmware = context.getSharedPreferences("VersionFirmware", Context.MODE_PRIVATE);
	}

	public static SaveFirmware getInstance(Context context) {
		if (instance == null) {
			instance = new SaveFirmware(context);
		}
		return instance;
	}

	/**
	 * Writes 0 to all four integer keys, the same value the getters return for missing keys; the
	 * description key is left as it is.
	 */
	public void clearVersion() {
		saveVersionFirmware(0);
		saveRevisionFirmware(0);

		saveVersionFirmware_KM1(0);
		saveRevisionFirmware_KM1(0);
	}

	public void saveVersionFirmware(int version) {
		Editor editor = versionFirmware.edit();
		editor.putInt("version", version);
		// commit writes synchronously, so the value is on disk before the method returns.
		editor.commit();
	}

	public void saveRevisionFirmware(int revision) {
		Editor editor = versionFirmware.edit();
		editor.putInt("revision", revision);
		editor.commit();
	}

	public int getVersionFirmware() {
		return versionFirmware.getInt("version", 0);
	}

	public int getRevisionFirmware() {
		return versionFirmware.getInt("revision", 0);
	}

	public void saveVersionFirmware_KM1(int version) {
		Editor editor = versionFirmware.edit();
		editor.putInt("version_km1", version);
		editor.commit();
	}

	public void saveRevisionFirmware_KM1(int revision) {
		Editor editor = versionFirmware.edit();
		editor.putInt("revision_km1", revision);
		editor.commit();
	}

	public int getVersionFirmware_KM1() {
		return versionFirmware.getInt("version_km1", 0);
	}

	public int getRevisionFirmware_KM1() {
		return versionFirmware.getInt("revision_km1", 0);
	}

	public String getFirmwareDescription() {
		return versionFirmware.getString("fw_desc", "");
	}

	public void saveFirmwareDescription(String value) {
		Editor editor = versionFirmware.edit();
		editor.putString("fw_desc", value);
		editor.commit();
	}
}
