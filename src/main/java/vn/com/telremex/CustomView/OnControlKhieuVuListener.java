/*
 * Click and connect-request callbacks for the listener of a control.
 */
package vn.com.telremex.CustomView;

public interface OnControlKhieuVuListener {
	public void OnKV_Click();
	public void OnKV_AskConnect();
	
}
