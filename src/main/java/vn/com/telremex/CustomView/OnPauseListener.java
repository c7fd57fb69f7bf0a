/*
 * Callbacks for a pause toggle, onPlayPauseKartrol, and a connect request.
 */
package vn.com.telremex.CustomView;

public interface OnPauseListener {
	public void onPause(boolean isPause);
	public void onPlayPauseKartrol();
	public void onPauseAskConnect();
}
