/*
 * Lists remote models and records the user's choice. onAttach casts the host activity to
 * MainActivity and to the listener. onCreateView loads models through RemoteModelApp, reorders
 * them so enabled entries come first, and hands that list to RemoteModelAdapter. A click on an
 * enabled row stores its code and name in MyApplication and reports a toc type to the listener,
 * while the back and confirm views both ask the listener to leave. Each row view reads the
 * selection stored in MyApplication to decide which entry is drawn as active.
 */
package vn.com.telremex.RemoteModel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import vn.com.telremex.MyLog.MyLog;
import vn.com.telremex.TouchControl.MainActivity;
import vn.com.telremex.TouchControl.MyApplication;
import vn.com.telremex.TouchControl.R;

public class FragmentRemoteModel extends Fragment{

	private ListView listView;
	private List<RemoteData> listRemoteModel;
	private RemoteModelAdapter adapter;
	private Context context;
	private RemoteViewTop remoteViewTop;
	private MainActivity mainActivity;
	private RemoteViewConfirm remoteViewConfirm;

	private OnRemoteModelFragmentListener listener;
	
	// Method
	//Called when a Fragment is first attached to its Activity
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// If the activity is not a MainActivity, or is one that does not implement
		// OnRemoteModelFragmentListener, the cast throws and the exception is ignored. Whatever
		// field was not yet assigned stays null, which is why listener is null-checked before
		// every call below.
		try {
			mainActivity = (MainActivity) activity;
			listener = (OnRemoteModelFragmentListener)activity;
		} catch (Exception e) {
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The application context is kept because later code casts it to MyApplication to read and
		// store the selected model.
		context = getActivity().getApplicationContext();
		listRemoteModel = new RemoteModelApp(context).getListRemote();
		
		// Must run before the adapter is built, since it replaces listRemoteModel with a reordered
		// list that both the adapter and the click handler index by position.
		manageListModel();
		
		// With no model chosen yet (-1), code 0 and a fixed name become the stored selection, so
		// rows can match one entry as active.
		if(MyApplication.intRemoteModel == -1){
			((MyApplication)context).setKartrol_RemoteModel(0);
			((MyApplication)context).setKartrol_RemoteModel_InName("ACNOS");
		}
		
		View mView = inflater.inflate(R.layout.fragment_remote_model, container, false);
		
		listView = (ListView)mView.findViewById(R.id.remoteModel_listview);
		adapter = new RemoteModelAdapter(getActivity(), listRemoteModel);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// position indexes the reordered list, the same one the adapter shows, so the
				// clicked row and the data agree.
				RemoteData data = listRemoteModel.get(position);
				String log = data.getRemoteName() + " - " + data.getRemoteCode() + " - " + data.getRemoteToc() + " - " + data.getEnable() + "\n";
				MyLog.d("", log);
				
				// Rows with enable 0 are shown but ignore clicks.
				if(data.getEnable() == 1){
					if(adapter != null){
						// Requests a rebind of the rows; each row compares itself with the stored
						// selection when it is bound again.
						adapter.notifyDataSetChanged();
					}
					((MyApplication)context).setKartrol_RemoteModel(data.getRemoteCode());
					((MyApplication)context).setKartrol_RemoteModel_InName(data.getRemoteName());
					
					if(listener != null){
						// The toc type passed on is derived by MyApplication from the model name,
						// not taken from the entry's parsed toc value.
						listener.OnSuccessSelectDevice(((MyApplication)context).getTocTypeFromModelName(data.getRemoteName()));
					}
				}
			}
		});
		
		remoteViewTop = (RemoteViewTop)mView.findViewById(R.id.remoteViewTop);
		// The device name is set only when a server connection object exists; otherwise the top
		// view keeps whatever it shows by default.
		if(mainActivity.getConnectServer() != null){
			remoteViewTop.setNameDevice(mainActivity.getConnectServer().getName());
		}
		remoteViewTop.setOnRemoteModelViewTopListener(new RemoteViewTop.OnRemoteModelViewTopListener() {
			
			@Override
			public void OnRemoteModelBack() {
				if(listener != null){
					listener.OnBackRemoteFragment();
				}

			}
		});

		remoteViewConfirm = (RemoteViewConfirm)mView.findViewById(R.id.remoteViewConfirm);
		remoteViewConfirm.setOnRemoteViewConfirmListener(new RemoteViewConfirm.OnRemoteViewConfirmListener() {

			@Override
			public void OnConfirm() {
				// Confirming leaves the screen the same way the back action does.
				if(listener != null){
					listener.OnBackRemoteFragment();
				}
			}
		});

		return mView;
	}
	
	/**
	 * Stable reorder: entries with enable 1 come first, then those with enable 0, each group in
	 * its original order, so enable values 0,1,1,0 become 1,1,0,0. Entries with any other enable
	 * value are left out of the result.
	 */
	private void manageListModel( ){
		
		List<RemoteData> listA = listRemoteModel;
		List<RemoteData> listB = new ArrayList<RemoteData>();
		for (RemoteData remoteData : listA) {
			if(remoteData.getEnable() == 1){
				listB.add(remoteData);
			}			
		}
		for (RemoteData remoteData : listA) {
			if(remoteData.getEnable() == 0){
				listB.add(remoteData);
			}			
		}
		listRemoteModel = listB;
		
	}
}
