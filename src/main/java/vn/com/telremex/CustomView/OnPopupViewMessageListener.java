/*
 * A single callback for the OK button of a message popup.
 */
package vn.com.telremex.CustomView;

public interface OnPopupViewMessageListener {
	public void OnMessageOk();
}
