/*
 * Actions ListDeviceFragment forwards to its host: connect, disconnect, saved connect, add,
 * refresh, QR, WiFi, back, model, OnHiWSetting.
 */
package vn.com.telremex.Connect;

import vn.com.telremex.params.SKServer;

public interface OnListDeviceFragmentListener 
{
	void OnShowConnect(SKServer device);
	void OnDeviceDisconnect(SKServer connectedDevice);
	void OnConnectSavedDevice(SKServer device);
	void OnAddDevice();
	void OnRefrresh();
	void OnScanQR();
	void OnWIFIConnect();
	void OnBackConnect();
	void OnSelectDeviceModel(SKServer device);
	void OnHiWSetting(SKServer device);
}
