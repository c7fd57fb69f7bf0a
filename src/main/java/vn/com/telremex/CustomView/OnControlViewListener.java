/*
 * Click and connect callbacks for the listener of a control view.
 */
package vn.com.telremex.CustomView;

public interface OnControlViewListener {
	public void OnControl_Click();
	public void OnControl_Connect();
}
