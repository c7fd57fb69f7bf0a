/*
 * Single no-argument callback, OnConnected, carrying no data.
 */
package vn.com.telremex.TouchControl;

public interface ToDeviveFragment {
	public void OnConnected();
}
