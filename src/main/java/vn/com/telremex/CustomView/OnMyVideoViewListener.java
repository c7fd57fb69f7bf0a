/*
 * Two callbacks: one for a click and one for an inactive signal.
 */
package vn.com.telremex.CustomView;

public interface OnMyVideoViewListener {
	public void OnInActive();
	public void OnClick();

	
}
