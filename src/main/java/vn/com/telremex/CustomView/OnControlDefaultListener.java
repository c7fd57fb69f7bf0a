/*
 * A single callback for a click on the control.
 */
package vn.com.telremex.CustomView;

public interface OnControlDefaultListener {
	public void OnDefault_Click();
}
