/*
 * Two callbacks: a click on the control and a request to connect.
 */
package vn.com.telremex.CustomView;

public interface OnControlDanceListener {
	public void OnDance_Click();
	public void OnDanceAskConnect();
}
