/*
 * Callbacks for replay, onReplayKartrol, and a connect request from a replay control.
 */
package vn.com.telremex.CustomView;

public interface OnReplayListener {
	public void onReplay();
	public void onReplayKartrol();
	public void onReplayAskConnect();
}
