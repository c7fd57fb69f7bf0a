/*
 * Callbacks for a singer toggle, onSingerKartrol, and a connect request.
 */
package vn.com.telremex.CustomView;

public interface OnSingerListener {
	public void onSinger(boolean isSinger);
	public void onSingerKartrol();
	public void onSignerAskConnect();
}
