package vn.com.telremex.SettingKaraoke;

/**
 * The firmware versions a connected machine reports: its player ("dau may") and its Wi-Fi board.
 * Versions of 100 and up are in hundredths (123 = 1.23).
 */
public class HiW_FirmwareInfo {
	private String daumay_name;
	private int daumay_version;
	private int wifi_version;
	private int wifi_revision;

	public HiW_FirmwareInfo(String daumay_name, int daumay_version, int wifi_version, int wifi_revision) {
		this.daumay_name = daumay_name;
		this.daumay_version = daumay_version;
		this.wifi_version = wifi_version;
		this.wifi_revision = wifi_revision;
	}

	public String getDaumay_name() { return daumay_name; }
	public int getDaumay_version() { return daumay_version; }
	public int getWifi_version() { return wifi_version; }
	public int getWifi_revision() { return wifi_revision; }
}
