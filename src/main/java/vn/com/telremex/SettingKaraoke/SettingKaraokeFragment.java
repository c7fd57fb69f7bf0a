/*
 * Builds the settings screen, shows the HiW or SmartK panel according to
 * MyApplication.intSvrModel, and turns each panel callback into a call on the host activity. Edits
 * made in the text and Wi-Fi dialogs are first written into SettingKaraokeView and then sent
 * through send. At creation it shows the machine data already kept in MyApplication and asks the
 * host for fresh data, which the host pushes back through showMachineData. At most one dialog is
 * open at a time; it is held in dialog and removed on close or when the view is destroyed.
 */
package vn.com.telremex.SettingKaraoke;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import org.w3c.dom.Document;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import vn.com.telremex.TouchControl.MainActivity;
import vn.com.telremex.TouchControl.MyApplication;
import vn.com.telremex.TouchControl.R;
import vn.com.telremex.utils.AppSettings;
import vn.com.telremex.utils.XmlUtils;

/**
 * Karaoke settings of the connected machine: SettingKaraokeTop over SettingKaraokeView (HiW family: firmware,
 * Wi-Fi and passwords) or SettingKaraokeSK9 (SmartK family: user list, online search, ad songs). Every edit goes
 * to the host through OnSettingKaraokeFragmentListener; OnSettingSendMessage's type is a field position or one of
 * the TYPE_* keys. A button at the bottom opens the machine's hidden songs.
 */
public class SettingKaraokeFragment extends Fragment {
	// OnSettingSendMessage types; 1..6 are SettingKaraokeView's field positions (1 name, 3 password, 4 admin password)
	public static final String TYPE_AP_PASS = "2";
	/**
	 * Station name and password, both sent by the Wi-Fi dialog.
	 */
	public static final String TYPE_STATION_ID = "5";
	public static final String TYPE_STATION_PASS = "6";
	/**
	 * Sent with "1" or "0" for checked or not; TYPE_SEARCH_ONLINE and TYPE_ADV_SONG use the same
	 * values.
	 */
	public static final String TYPE_OPEN_WIFI = "7";
	public static final String TYPE_SEARCH_ONLINE = "8";
	public static final String TYPE_ADV_SONG = "9";

	/** The firmware description on the update server (MyApplication.new_serverGetFTP). */
	public static final String FIRMWARE_PATH = "/firmware/HiW/firmware.xml";

	/**
	 * Set from the attached activity; a failed cast leaves the field it targets, and any after it,
	 * null, and every use checks for null.
	 */
	private OnSettingKaraokeFragmentListener listener;
	private MainActivity mainActivity;

	private FrameLayout mainView;
	private SettingKaraokeTop settingKaraokeTop;
	private SettingKaraokeView settingKaraokeView;
	private SettingKaraokeSK9 settingKaraokeSK9;
	/**
	 * The open input or Wi-Fi dialog, or null; it is added to the activity's content view, not to
	 * this fragment's layout.
	 */
	private View dialog;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mainActivity = (MainActivity) activity;
			listener = (OnSettingKaraokeFragmentListener) activity;
		} catch (Exception e) {
		}
	}

	private void send(String type, String message) {
		if (listener != null) listener.OnSettingSendMessage(type, message);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_setting_karaoke, container, false);
		mainView = (FrameLayout) view.findViewById(R.id.mainSettingKaraokeFrag);
		settingKaraokeTop = (SettingKaraokeTop) view.findViewById(R.id.settingKaraokeTop);
		settingKaraokeView = (SettingKaraokeView) view.findViewById(R.id.settingKaraokeView);
		settingKaraokeSK9 = (SettingKaraokeSK9) view.findViewById(R.id.settingKaraokeSK9);

		// The header draws on a 480 x 800 grid of the whole screen; the panel sits under its divider.
		mainView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
				// E.g. a frame 1600 px tall gives 1600 * 84 / 800 = 168 px.
				int top = (b - t) * 84 / 800;
				for (View panel : new View[]{settingKaraokeView, settingKaraokeSK9}) {
					final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) panel.getLayoutParams();
					// Margins change only when they differ, and the relayout is posted rather than
					// run inside this callback, so the next pass finds them equal and the loop
					// stops.
					if (lp.topMargin != top) {
						lp.topMargin = top;
						panel.post(new Runnable() {
							@Override
							public void run() {
								mainView.requestLayout();
							}
						});
					}
				}
			}
		});

		// Exactly one of the two panels is visible.
		boolean sk9 = isSK9Model();
		settingKaraokeView.setVisibility(sk9 ? View.GONE : View.VISIBLE);
		settingKaraokeSK9.setVisibility(sk9 ? View.VISIBLE : View.GONE);

		settingKaraokeTop.setOnSettingKaraokeTopListener(new SettingKaraokeTop.OnSettingKaraokeTopListener() {
			@Override
			public void OnBack() {
				if (listener != null) listener.OnSettingKaraokeBack();
			}
		});

		settingKaraokeView.setOnSettingKaraokeViewListener(new SettingKaraokeView.OnSettingKaraokeViewListener() {
			@Override
			public void OnShowInputDialog(int posIndex, String oldData) {
				showInputDialog(posIndex, oldData);
			}

			@Override
			public void OnShowInputDialogWifi(int posIndex, String oldDataName, String oldDataPass) {
				showWifiDialog(posIndex, oldDataName, oldDataPass);
			}

			@Override
			public void OnCheckPassAP(boolean isCheck) {
				// only called to turn it off: the access point goes without a password
				settingKaraokeView.setNewData(2, "");
				send(TYPE_AP_PASS, "");
			}

			@Override
			public void OnCheckOpenWifi(boolean isCheck) {
				send(TYPE_OPEN_WIFI, isCheck ? "1" : "0");
			}

			@Override
			public void OnCheckFirmwareServer() {
				if (listener != null) listener.OnSettingFirmwareServer();
			}

			@Override
			public void OnUpdateFirmwareBoard() {
				if (listener != null) listener.OnSettingFirmwareUpdate();
			}

			@Override
			public void OnBatUSER() {
				// Turning the user list on and turning it off both go to the same host call.
				if (listener != null) listener.OnSettingBatTatUser();
			}

			@Override
			public void OnTatUSER() {
				if (listener != null) listener.OnSettingBatTatUser();
			}
		});

		settingKaraokeSK9.setOnSettingKaraokeSK9Listener(new SettingKaraokeSK9.OnSettingKaraokeSK9Listener() {
			@Override
			public void OnBatUSER() {
				if (listener != null) listener.OnSettingBatTatUser();
			}

			@Override
			public void OnTatUSER() {
				if (listener != null) listener.OnSettingBatTatUser();
			}

			@Override
			public void OnAllowSearchOnline(boolean isForce) {
				// The global flag changes before the message is sent, and invalidate redraws the
				// panel with the new value.
				MyApplication.flagAllowSearchOnline = isForce;
				send(TYPE_SEARCH_ONLINE, isForce ? "1" : "0");
				settingKaraokeSK9.invalidate();
			}

			@Override
			public void OnAllowAdvSong(boolean isForce) {
				MyApplication.flagAllowAdvSong = isForce;
				send(TYPE_ADV_SONG, isForce ? "1" : "0");
				settingKaraokeSK9.invalidate();
			}
		});

		view.findViewById(R.id.settingKaraokeHidden).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mainActivity != null) mainActivity.showViewModeHiddenList();
			}
		});

		// The header names the connected machine when there is one.
		if (mainActivity != null && mainActivity.getConnectServer() != null) {
			settingKaraokeTop.setNameDevice(mainActivity.getConnectServer().getName());
		}
		// Shows the data kept from an earlier read straight away.
		showMachineData();
		// ask the machine for its firmware and Wi-Fi data; the host calls showMachineData when they arrive
		if (listener != null) listener.OnSettingFirmwareConfig();
		return view;
	}

	/**
	 * Six SmartK models use the SK9 panel; any other model gets the HiW panel.
	 */
	private static boolean isSK9Model() {
		int m = MyApplication.intSvrModel;
		return m == MyApplication.TELREMEX_SMARTK || m == MyApplication.TELREMEX_SMARTK_801 || m == MyApplication.TELREMEX_SMARTK_KM4
				|| m == MyApplication.TELREMEX_SMARTK_9108_SYSTEM || m == MyApplication.TELREMEX_SMARTK_KM4_SYSTEM
				|| m == MyApplication.TELREMEX_SMARTK_CB;
	}

	/** Shows the machine's firmware and Wi-Fi data (MyApplication.curHiW_firmwareInfo / curHiW_firmwareConfig). */
	public void showMachineData() {
		// Returns when onCreateView has not run yet and the host pushes data early.
		if (settingKaraokeView == null) return;
		settingKaraokeView.setFirmwareInfoData(MyApplication.curHiW_firmwareInfo);
		settingKaraokeView.setFirmwareConfigData(MyApplication.curHiW_firmwareConfig);
		OnUpdateView();
	}

	/** Redraws with the current flags (user list, search online, ad songs) and song data versions. */
	public void OnUpdateView() {
		if (settingKaraokeView == null) return;
		settingKaraokeView.setHDDVersion();
		AppSettings appSettings = AppSettings.getInstance(getActivity());
		// Uses stored update fields 1, 3 and 4; e.g. vol "12" gives "VOL 12 - " followed by the
		// other two joined by " - ", and an empty vol gives an empty line.
		String vol = appSettings.loadServerLastUpdate(1);
		settingKaraokeSK9.setHDDVersion(vol.equals("") ? "" : "VOL " + vol + " - " + appSettings.loadServerLastUpdate(3)
				+ " - " + appSettings.loadServerLastUpdate(4));
		settingKaraokeTop.invalidate();
		settingKaraokeSK9.invalidate();
	}

	// The dialogs size themselves from the screen, so they go over the whole window.
	private ViewGroup dialogParent() {
		// android.R.id.content is the activity's root content frame.
		return (ViewGroup) getActivity().findViewById(android.R.id.content);
	}

	private void closeDialog() {
		// Does nothing when no dialog is open, so each show can call it first.
		if (dialog != null) ((ViewGroup) dialog.getParent()).removeView(dialog);
		dialog = null;
	}

	@Override
	public void onDestroyView() {
		// Removed here because the dialog lives in the activity's view tree and would otherwise
		// outlive this fragment's views.
		closeDialog();
		super.onDestroyView();
	}

	private void showInputDialog(final int pos, String old) {
		closeDialog();
		dialog = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_setting_input, dialogParent(), false);
		final AlertDialogView alertView = (AlertDialogView) dialog.findViewById(R.id.alertDialogView);
		final EditText edit = (EditText) dialog.findViewById(R.id.alertDialogEdit);
		alertView.setDialogData(pos, old);
		edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Mirrors each edit into the drawn dialog.
				alertView.setMyText(s.toString());
			}
		});
		// Set after the watcher is added, so the old value also reaches the drawn dialog.
		edit.setText(old == null ? "" : old);
		alertView.setOnAlertDialogViewListener(new AlertDialogView.OnAlertDialogViewListener() {
			@Override
			public void OnInputYes() {
				// Read before closeDialog removes the field's view.
				String text = edit.getText().toString();
				closeDialog();
				settingKaraokeView.setNewData(pos, text);
				// The field position is the message type, e.g. position 3 sends type "3" with the
				// new password.
				send("" + pos, text);
			}

			@Override
			public void OnInputNo() {
				closeDialog();
				// the AP password checkbox turned on only for this dialog goes back off
				if (pos == 2) {
					// The box stays checked only when the stored password is not empty.
					String pass = settingKaraokeView.getOldData(2);
					settingKaraokeView.setFlagCheckMatKhau(pass != null && !pass.equals(""));
				}
			}
		});
		dialogParent().addView(dialog);
	}

	private void showWifiDialog(int pos, String oldName, String oldPass) {
		closeDialog();
		dialog = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_setting_wifi, dialogParent(), false);
		AlertDialogView2 alertView = (AlertDialogView2) dialog.findViewById(R.id.alertDialogView2);
		final EditText editName = (EditText) dialog.findViewById(R.id.alertDialogEdit1);
		final EditText editPass = (EditText) dialog.findViewById(R.id.alertDialogEdit2);
		editName.setText(oldName == null ? "" : oldName);
		editPass.setText(oldPass == null ? "" : oldPass);
		alertView.setDialogData(pos, oldName, oldPass);
		alertView.setOnAlertDialogViewListener(new AlertDialogView2.OnAlertDialogViewListener() {
			@Override
			public void OnInputYes() {
				String name = editName.getText().toString();
				String pass = editPass.getText().toString();
				closeDialog();
				// Positions 5 and 6 are the station name and password; the name is sent before the
				// password.
				settingKaraokeView.setNewData(5, name);
				settingKaraokeView.setNewData(6, pass);
				send(TYPE_STATION_ID, name);
				send(TYPE_STATION_PASS, pass);
			}

			@Override
			public void OnInputNo() {
				closeDialog();
			}
		});
		dialogParent().addView(dialog);
	}

	/**
	 * Reads the firmware on the update server (FIRMWARE_PATH: version and revision in hundredths, description)
	 * off the UI thread, keeps it in SaveFirmware and shows it; the update button then follows.
	 */
	public void processCheckFirmwareServer() {
		// Taken on the UI thread before the worker starts, while the fragment is still attached.
		final Context context = getActivity().getApplicationContext();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Three-second connect and read limits keep an unreachable server from holding
					// the thread for long.
					URLConnection con = new URL("http://" + MyApplication.new_serverGetFTP + FIRMWARE_PATH).openConnection();
					con.setConnectTimeout(3000);
					con.setReadTimeout(3000);
					InputStream in = con.getInputStream();
					Document doc;
					try {
						doc = XmlUtils.convertToDocument(in);
					} finally {
						in.close();
					}
					// A missing tag, text that is not a number, or any network error lands in the
					// catch, which returns with nothing saved and nothing shown.
					int version = Integer.parseInt(doc.getElementsByTagName("version").item(0).getTextContent().trim());
					int revision = Integer.parseInt(doc.getElementsByTagName("revision").item(0).getTextContent().trim());
					String desc = doc.getElementsByTagName("desc").item(0).getTextContent().trim();
					// All three values are parsed before any is saved, so SaveFirmware never
					// receives a partial set.
					SaveFirmware sf = SaveFirmware.getInstance(context);
					sf.saveVersionFirmware(version);
					sf.saveRevisionFirmware(revision);
					sf.saveFirmwareDescription(desc);
				} catch (Exception e) {
					return;
				}
				// The view is updated on the UI thread, and nothing is posted when there is no
				// MainActivity.
				if (mainActivity != null) mainActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// the update button follows the firmware kept
						if (settingKaraokeView != null) settingKaraokeView.setFirmwareInfoData(MyApplication.curHiW_firmwareInfo);
					}
				});
			}
		}).start();
	}
}
