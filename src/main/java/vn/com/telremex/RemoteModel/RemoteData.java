/*
 * Holds one parsed model entry: its name, irc code, toc value, enable flag and detail text.
 */
package vn.com.telremex.RemoteModel;

public class RemoteData {

	private String remoteName;
	private int remoteCode;
	private int remoteToc;
	/**
	 * 1 means the entry can be chosen and drawn normally, and 0 means it is drawn greyed out; the
	 * list screen keeps only these two values.
	 */
	private int enable;
	private String remoteDetail;
	
	public RemoteData() {
	}
	
	public RemoteData(String remoteName, int remoteCode, int remoteToc,
			int enable,String remoteDetail) {
		super();
		this.remoteName = remoteName;
		this.remoteCode = remoteCode;
		this.remoteToc = remoteToc;
		this.enable = enable;
		this.remoteDetail = remoteDetail;
	}
	
	public String getRemoteName() {
		return remoteName;
	}
	public void setRemoteName(String remoteName) {
		this.remoteName = remoteName;
	}
	public int getRemoteCode() {
		return remoteCode;
	}
	public void setRemoteCode(int remoteCode) {
		this.remoteCode = remoteCode;
	}
	public int getRemoteToc() {
		return remoteToc;
	}
	public void setRemoteToc(int remoteToc) {
		this.remoteToc = remoteToc;
	}
	public int getEnable() {
		return enable;
	}
	public void setEnable(int enable) {
		this.enable = enable;
	}

	public String getRemoteDetail() {
		return remoteDetail;
	}

	public void setRemoteDetail(String remoteDetail) {
		this.remoteDetail = remoteDetail;
	}

	/**
	 * RemoteModelApp compares these strings to drop duplicates, so all five fields take part in
	 * equality. Changing this format changes which entries count as duplicates.
	 */
	@Override
	public String toString() {
		return "RemoteData [remoteName=" + remoteName + ", remoteCode="
				+ remoteCode + ", remoteToc=" + remoteToc + ", enable="
				+ enable + ", remoteDetail=" + remoteDetail + "]";
	}
	
	
}
