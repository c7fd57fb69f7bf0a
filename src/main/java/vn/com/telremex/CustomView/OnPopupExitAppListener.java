/*
 * Yes and no callbacks for an exit confirmation popup.
 */
package vn.com.telremex.CustomView;

public interface OnPopupExitAppListener {
	public void OnExitYes();
	public void OnExitNo();
}
