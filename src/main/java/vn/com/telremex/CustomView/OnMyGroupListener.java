/*
 * Callbacks a grouped view uses to report exit, play or pause, next, device selection, playlist,
 * left-menu open and close, connection, and an int-typed call.
 */
package vn.com.telremex.CustomView;

public interface OnMyGroupListener {
	public void OnExit(boolean isExit);
	public void onPlayPause(boolean isPause);
	public void OnGroupViewNext();
	public void OnOpenSelectDevice();
	public void OnPlayList();
	public void OnSwitchKM1List();
	public void OnOpenLeftMenu();
	public void OnCloseLeftMenu();
	public void OnShowConnect();
	public void OnCallAutoVideoViral(int gtv_type);
}
