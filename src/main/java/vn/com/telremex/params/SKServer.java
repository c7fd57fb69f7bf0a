package vn.com.telremex.params;

/** One karaoke machine, found by the scan or saved by the user. */
public class SKServer {
	private String name = "";
	private String connectedIPStr = "";
	private String connectPass = "";
	private boolean active;
	private int modelDevice;

	public SKServer() {
	}

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	/** The machine's IP address, the key devices are matched by; never null. */
	public String getConnectedIPStr() { return connectedIPStr; }
	public void setConnectedIPStr(String ip) { this.connectedIPStr = ip == null ? "" : ip; }
	public String getConnectPass() { return connectPass; }
	public void setConnectPass(String pass) { this.connectPass = pass; }
	/** The device list shows this machine's row expanded. */
	public boolean isActive() { return active; }
	public void setActive(boolean active) { this.active = active; }
	/** Model code, as MyApplication.intSvrModel. */
	public int getModelDevice() { return modelDevice; }
	public void setModelDevice(int modelDevice) { this.modelDevice = modelDevice; }
}
