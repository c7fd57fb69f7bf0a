/*
 * Callbacks for the answer buttons of a connection popup and its question.
 */
package vn.com.telremex.CustomView;

public interface OnPopupConnectionListener {
	public void OnSuccessOk();
	public void OnFailOk();
	public void OnAskQR();
	public void OnAskYes();
	public void OnAskNo();
}
