/*
 * Separate yes and no answers from an update prompt.
 */
package vn.com.telremex.CustomView;

public interface OnPopupUpdateTocListener {
	public void OnUpdateTocYes();
	public void OnUpdateTocNo();
}
