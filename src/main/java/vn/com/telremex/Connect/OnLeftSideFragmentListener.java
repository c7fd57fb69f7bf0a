/*
 * Host callbacks from a left-side menu: one no-argument method per action, plus OnLeftItem, which
 * takes an item string.
 */
package vn.com.telremex.Connect;

public interface OnLeftSideFragmentListener {
	void OnLeftItem(String item);
	void OnLeftConnect();
	void OnLeftDeviceList();
	void OnLeftControl();
	void OnLeftSettingKaraoke();
	void OnLeftTangHoa();
	void OnLeftVideo_Xoa();
	void OnLeftVideo_Down();
	void OnLeftYouTube();
	void OnLeftCauChao();
	void OnLeftBatTatUSER();
	void OnLeftThongTin();
}
