/*
 * Shows the admin-password screen. It reads the device IP and name from the fragment arguments,
 * passes them to the DeviceAdmin view and stores that view in MainActivity. It then relays the
 * view's password, keyboard and back events to the host activity's OnAdminPassFragmentListener.
 */
package vn.com.telremex.Connect;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import vn.com.telremex.CustomView.DeviceAdmin;
import vn.com.telremex.TouchControl.MainActivity;
import vn.com.telremex.TouchControl.R;

public class AdminPassFragment extends Fragment {

	private DeviceAdmin deviceAdmin;
	private String TAB = "AdminPassFragment";
	private String IPDevice;
	private String NameDevice;
	private MainActivity mainActivity;
	private OnAdminPassFragmentListener listener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// If the host does not implement both types, the exception is swallowed and the fields
		// stay null, so the listener checks below skip every callback.
		try {
			mainActivity = (MainActivity)activity;
			listener = (OnAdminPassFragmentListener)activity;
		} catch (Exception e) {
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The arguments bundle must be set and carry the "IP" and "Name" keys before the view is
		// created.
		IPDevice = getArguments().getString("IP");
		NameDevice = getArguments().getString("Name");

		View v = inflater.inflate(R.layout.fragment_admin_pass,
				container, false);

		deviceAdmin = (DeviceAdmin) v.findViewById(R.id.deviceAdmin);
		deviceAdmin.setDataDevice(IPDevice, NameDevice);
		mainActivity.deviceAdmin = deviceAdmin;

		deviceAdmin.setOnDeviceAdminListener(new DeviceAdmin.OnDeviceAdminListener() {

			@Override
			public void OnSendPass(String strPass) {
				if (listener != null) {
					listener.OnSendAdminPass(strPass);
				}
			}

			@Override
			public void OnConnect(String strIPport) {

			}

			@Override
			public void OnConnectKeyboard(boolean isRegister) {
				if(listener != null){
					// The second argument is false here; DeviceFragment passes true only from its
					// manual-IP view.
					listener.OnConnectAdminPassKeyboard(isRegister, false);
				}
			}

			@Override
			public void OnBackLayout() {
				if (listener != null) {
					listener.OnBackAdminPass();
				}
			}
		});

		return v;
	}

}
