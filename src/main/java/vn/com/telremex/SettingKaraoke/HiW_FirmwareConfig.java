package vn.com.telremex.SettingKaraoke;

/**
 * A connected machine's Wi-Fi settings: mode (1 and 3 = it also joins an outside network,
 * the "station"), its own access point, and its connect and admin passwords.
 */
public class HiW_FirmwareConfig {
	private int mode;
	private String apID;
	private String apPass;
	private String passConnect;
	private String passAdmin;
	private String stationID;
	private String stationPass;

	public HiW_FirmwareConfig(int mode, String apID, String apPass, String passConnect, String passAdmin,
			String stationID, String stationPass) {
		this.mode = mode;
		this.apID = apID;
		this.apPass = apPass;
		this.passConnect = passConnect;
		this.passAdmin = passAdmin;
		this.stationID = stationID;
		this.stationPass = stationPass;
	}

	public int getMode() { return mode; }
	public String getApID() { return apID; }
	/** "" when the access point has no password. */
	public String getApPass() { return apPass; }
	public String getPassConnect() { return passConnect; }
	public String getPassAdmin() { return passAdmin; }
	public String getStationID() { return stationID; }
	public String getStationPass() { return stationPass; }
}
