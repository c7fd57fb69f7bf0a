/*
 * Shows the device connection screen in one of two forms: an empty "IP" argument shows the
 * manual-IP view, any other value shows the view for a known device. Both views are stored in
 * MainActivity, and their events are relayed to the host's OnDeviceFragmentListener.
 * OnConnectKeyboard's second argument tells the host which view raised it: false for the
 * known-device view, true for the manual-IP view.
 */
package vn.com.telremex.Connect;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import vn.com.telremex.CustomView.DeviceView;
import vn.com.telremex.CustomView.DeviceViewIP;
import vn.com.telremex.TouchControl.MainActivity;
import vn.com.telremex.TouchControl.MyApplication;
import vn.com.telremex.TouchControl.R;
import vn.com.telremex.TouchControl.ToDeviveFragment;

public class DeviceFragment extends Fragment implements ToDeviveFragment {

	private String TAB = "DeviceFragment";
	private String IPDevice;
	private String NameDevice;
	private MainActivity mainActivity;
	private OnDeviceFragmentListener listener;
	private DeviceView deviceView;
	private DeviceViewIP deviceViewIP;

	private RelativeLayout mainFragDevice;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that does not implement the listener leaves the fields null; the null checks
			// in the callbacks then drop the events.
			mainActivity = (MainActivity)activity;
			listener = (OnDeviceFragmentListener)activity;
		} catch (Exception e) {
		}
	}
	
	/**
	 * Required by ToDeviveFragment; a connection event needs no action here.
	 */
	@Override
	public void OnConnected() {
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		IPDevice = getArguments().getString("IP");
		NameDevice = getArguments().getString("Name");

		View v = inflater.inflate(R.layout.fragment_device,
				container, false);

		deviceView = (DeviceView) v.findViewById(R.id.deviceView);
		deviceViewIP = (DeviceViewIP) v.findViewById(R.id.deviceViewIP);
		mainFragDevice = (RelativeLayout) v.findViewById(R.id.mainFragDevice);
		
		mainActivity.deviceView = deviceView;
		mainActivity.deviceViewIP = deviceViewIP;
		
		// Themes other than blue and green keep the layout's own background.
		if (MyApplication.intColorScreen == MyApplication.THEME_BLUE) {
			mainFragDevice.setBackgroundResource(R.drawable.bacground_phone);
		} else {
			if (MyApplication.intColorScreen == MyApplication.THEME_GREEN) {
				mainFragDevice.setBackgroundResource(R.drawable.zgreen_bacground_phone);
			}
		}

		// IPDevice must not be null here, since equals is called on it; an empty string selects
		// the manual-IP form.
		if (IPDevice.equals("")) {
			deviceView.setVisibility(View.GONE);
			deviceViewIP.setVisibility(View.VISIBLE);
		} else {
			deviceView.setVisibility(View.VISIBLE);
			deviceViewIP.setVisibility(View.GONE);
		}

		// The data is handed to the known-device view even when the manual-IP form is the one
		// shown.
		deviceView.setDataDevice(IPDevice, NameDevice);

		deviceView.setOnDeviceViewListener(new DeviceView.OnDeviceViewListener() {

			@Override
			public void OnSendPass(String strPass) {
				if (listener != null) {
					listener.OnSendPass(strPass);
				}
			}

			@Override
			public void OnConnect(String strIPport) {
				if (listener != null) {
					listener.OnConnect(strIPport);
				}
			}

			@Override
			public void OnBackLayout() {
				if (listener != null) {
					listener.OnBackLayout();
				}
			}

			@Override
			public void OnConnectKeyboard(boolean isRegister) {
				if(listener != null){
					listener.OnConnectKeyboard(isRegister, false);
				}
			}
		});

		deviceViewIP.setOnDeviceViewIPListener(new DeviceViewIP.OnDeviceViewIPListener() {

			@Override
			public void OnConnect(String strIP, String strPass) {
				if (listener != null) {
					listener.OnConnectPassIP(strIP, strPass);
				}
			}

			@Override
			public void OnBackLayout() {
				if (listener != null) {
					listener.OnBackLayout();
				}
			}

			@Override
			public void OnConnectKeyboard(boolean isRegister) {
				if(listener != null){
					listener.OnConnectKeyboard(isRegister, true);
				}
			}
		});

		return v;
	}

}
