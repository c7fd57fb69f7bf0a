/*
 * Host callbacks for a device connect screen: back, connect by IP, keyboard, password.
 */
package vn.com.telremex.Connect;

public interface OnDeviceFragmentListener 
{
	void OnBackLayout();
	void OnConnect(String ip);
	void OnConnectKeyboard(boolean show,boolean phone);
	void OnSendPass(String pass);
	void OnConnectPassIP(String ip, String pass);
}
