/*
 * Host callbacks for an admin password screen: back, keyboard toggle, password submit.
 */
package vn.com.telremex.Connect;

public interface OnAdminPassFragmentListener 
{
	void OnBackAdminPass();
	void OnConnectAdminPassKeyboard(boolean showKeyboard,boolean phone);
	void OnSendAdminPass(String adminPass);
}
