/*
 * Yes and no callbacks for a picture update prompt.
 */
package vn.com.telremex.CustomView;

public interface OnPopupUpdatePicListener {
	public void OnUpdatePicYes();
	public void OnUpdatePicNo();
}
