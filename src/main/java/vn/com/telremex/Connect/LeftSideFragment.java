/*
 * Builds the left side menu. onAttach caches the host MainActivity, casts it to the listener and
 * reads the dance flag from MyApplication. onCreateView inflates the menu, shows the running
 * server's name if there is one and marks "SONG" active. It relays each menu event to the host
 * under an OnLeft-prefixed method, then stores the menu view and its container in MainActivity.
 */
package vn.com.telremex.Connect;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import vn.com.telremex.CustomView.LeftSideView;
import vn.com.telremex.MyLog.MyLog;
import vn.com.telremex.TouchControl.MainActivity;
import vn.com.telremex.TouchControl.MyApplication;
import vn.com.telremex.TouchControl.R;

public class LeftSideFragment extends Fragment {

	private LeftSideView leftsideView;
	private String TAB = "LeftSideFragment";
	private OnLeftSideFragmentListener listener;
	private MainActivity mainActivity;
	private boolean isDance;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Any failed cast or lookup is swallowed, so the fields set before it stay and the rest
		// remain null.
		try {
			mainActivity = (MainActivity) activity;
			listener = (OnLeftSideFragmentListener) activity;

			MyApplication application = (MyApplication) mainActivity.getApplicationContext();
			isDance = application.getAppDance();

		} catch (Exception e) {
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		MyLog.e(TAB, "onCreateView..............");
		View v = inflater.inflate(R.layout.fragment_leftside, container, false);

		leftsideView = (LeftSideView) v.findViewById(R.id.leftsideView);
		LinearLayout mainleftFrag = (LinearLayout) v
				.findViewById(R.id.mainleftFrag);
		// The name is shown only when MainActivity already has a running server; otherwise the
		// view keeps its default.
		if (mainActivity.runningServer != null) {
			leftsideView.setServerName(mainActivity.runningServer.getName());
		}
		// "SONG" is the item marked active whenever the menu is created.
		leftsideView.setActive("SONG");

		// Every callback checks the listener, so a host that failed the cast in onAttach causes no
		// crash here; the events are simply dropped.
		leftsideView.setOnLeftSideViewListener(new LeftSideView.OnLeftSideViewListener() {

			@Override
			public void OnLeftItem(String strName) {
				if (listener != null) {
					listener.OnLeftItem(strName);
				}
			}

			@Override
			public void OnConnect() {
				if (listener != null) {
					listener.OnLeftConnect();
				}
			}

			@Override
			public void OnControl() {
				if (listener != null) {
					listener.OnLeftControl();
				}
			}

			@Override
			public void OnCauchao() {
				if (listener != null) {
					listener.OnLeftCauChao();
				}
			}

			@Override
			public void OnThongTin() {
				if (listener != null) {
					listener.OnLeftThongTin();
				}
			}

			@Override
			public void OnDeviceList() {
				if (listener != null) {
					listener.OnLeftDeviceList();
				}
			}

			@Override
			public void OnSettingKaraoke() {
				if (listener != null) {
					listener.OnLeftSettingKaraoke();
				}
			}

			@Override
			public void OnVideo_Down() {
				if (listener != null) {
					listener.OnLeftVideo_Down();
				}
			}

			@Override
			public void OnVideo_Xoa() {
				if (listener != null) {
					listener.OnLeftVideo_Xoa();
				}
			}

			@Override
			public void OnTangHoa() {
				if (listener != null) {
					listener.OnLeftTangHoa();
				}
			}

			@Override
			public void OnBatTatUSER() {
				if (listener != null) {
					listener.OnLeftBatTatUSER();
				}
			}
		});

		// The view is stored in MainActivity only after its listener is set, so MainActivity
		// receives a fully wired menu.
		mainActivity.leftsideView = leftsideView;
		mainActivity.leftsideMainView = mainleftFrag;

		return v;
	}

	@Override
	public void onStart() {
		// Nothing beyond the default start handling is needed.
		super.onStart();
	
	}
}
