/*
 * Declares six callbacks with no behavior of their own: five take no arguments, and one takes a
 * type string and a message string.
 */
package vn.com.telremex.SettingKaraoke;

public interface OnSettingKaraokeFragmentListener {
	void OnSettingKaraokeBack();
	void OnSettingBatTatUser();
	void OnSettingFirmwareUpdate();
	void OnSettingFirmwareConfig();
	void OnSettingFirmwareServer();
	void OnSettingSendMessage(String type, String message); 
}
