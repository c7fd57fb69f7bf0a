/*
 * Builds the device list screen by merging scanned servers from the application's getListServers
 * with saved devices from getListSavedDevices, matching entries by connected IP string, and
 * renders one OneDeviceView row per merged entry. If there is a running server it comes first.
 * Scanned servers follow, each taking the password of a saved device with the same IP, and then
 * come saved devices the scan did not find. Toolbar and row events are forwarded to the host
 * activity through OnListDeviceFragmentListener, and the activity pushes refreshes back through
 * the OnListDeviceListener methods. onAttach must set mainActivity before onCreateView, which uses
 * it directly.
 */
package vn.com.telremex.Connect;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import vn.com.telremex.CustomView.ListDeviceView;
import vn.com.telremex.CustomView.OneDeviceView;
import vn.com.telremex.TouchControl.MainActivity;
import vn.com.telremex.TouchControl.MyApplication;
import vn.com.telremex.TouchControl.OnListDeviceListener;
import vn.com.telremex.TouchControl.R;
import vn.com.telremex.params.SKServer;
import vn.com.telremex.utils.AppSettings;

public class ListDeviceFragment extends Fragment implements OneDeviceView.OnOneDeviceViewListener,OnListDeviceListener
{
	private MainActivity mainActivity;
	private String TAB="ListDeviceFragment";
	/**
	 * Scanned servers, reloaded from the application on each refresh; while it is null,
	 * OnRefreshDisplay and OnShowListDevice return without doing anything.
	 */
	private ArrayList<SKServer> listDevices;
	private LinearLayout layoutItemDevice;
	/**
	 * Merged list rebuilt from scratch by ModifyListDevice; it is the source for the rows.
	 */
	private ArrayList<SKServer> listDisplay;
	private OnListDeviceFragmentListener listener;
	private LinearLayout layoutProgress;
	private ScrollView scrollViewList;
	private RelativeLayout layoutBackground;
	private TextView textSearchDevice;
	
	private ListDeviceView listDeviceView;
	
	OneDeviceView viewDevice;
	/**
	 * Kept in step with layoutItemDevice's children, one row per listDisplay entry, so
	 * clearActiveListDeviceView can walk them.
	 */
	ArrayList<OneDeviceView> viewDevices;
	
	@Override
	 public void onAttach(Activity activity) {
		super.onAttach(activity);
	    // A failed cast is swallowed and leaves the field null; every call on listener is
	    // null-checked.
	    try {
	    	mainActivity=(MainActivity)activity;
			listener=(OnListDeviceFragmentListener)activity;
		}
	    catch (Exception e) 
		{
			
		}
	  }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{  
		View rootView = inflater.inflate(R.layout.fragment_listdevice, container, false);
		layoutProgress=(LinearLayout)rootView.findViewById(R.id.layoutProgress);
		// The progress view shows and the list stays hidden until OnDisplayProgressScan(false)
		// swaps them.
		layoutProgress.setVisibility(View.VISIBLE);
		scrollViewList=(ScrollView)rootView.findViewById(R.id.scrollDevice);
		scrollViewList.setVisibility(View.GONE);
		
		textSearchDevice=(TextView)rootView.findViewById(R.id.textSearchDevice);
		layoutBackground=(RelativeLayout)rootView.findViewById(R.id.mainListDeviceFrag);
		
		listDeviceView=(ListDeviceView)rootView.findViewById(R.id.listDeviceView);
		// Toolbar actions are renamed on the way out: scan goes to OnRefrresh, WiFi to
		// OnWIFIConnect, back to OnBackConnect.
		listDeviceView.setOnListDeviceViewListener(new ListDeviceView.OnListDeviceViewListener()
		{
			@Override
			public void OnAddDevice() 
			{
				if(listener!=null)
					listener.OnAddDevice();
			}
			@Override
			public void OnScanDevice()
			{
				if(listener!=null)
					listener.OnRefrresh();
			}
			@Override
			public void OnGotoWIFI()
			{
				if(listener!=null)
					listener.OnWIFIConnect();
			}
			@Override
			public void OnConnectBack()
			{
				if(listener!=null)
					listener.OnBackConnect();
			}
			
			@Override
			public void OnScanQR()
			{
				if(listener!=null)
					listener.OnScanQR();
			}
			
		});
		layoutItemDevice=(LinearLayout)rootView.findViewById(R.id.layoutItemDevice);
		listDevices=((MyApplication)mainActivity.getApplication()).getListServers();
		
		// Any theme other than blue or green keeps the layout's own background and text colour.
		if(MyApplication.intColorScreen==MyApplication.THEME_BLUE)
		{
			layoutBackground.setBackgroundResource(R.drawable.bacground_phone);
			textSearchDevice.setTextColor(Color.WHITE);
		}
		else if(MyApplication.intColorScreen==MyApplication.THEME_GREEN)
		{
			layoutBackground.setBackgroundResource(R.drawable.zgreen_bacground_phone);
			textSearchDevice.setTextColor(Color.argb(0xff,0xff,0xea,0x00));
		}
		// Must run before createListDeviceView because it is what fills listDisplay.
		ModifyListDevice();
		createListDeviceView(listDisplay);
		return rootView;
	}
	@Override
	public void onStart()
	{
		super.onStart();
	}
	
	/**
	 * Worked example: the running server is at IP A, the scan finds A and B, and the saved list
	 * holds B and C. A goes first. In the scan loop A is skipped and B is added with the saved
	 * password. In the saved loop B is skipped because the scan has it, and C is added. The result
	 * is [A, B, C]. An exception is only printed, so listDisplay may be left partly filled.
	 */
	private void ModifyListDevice()
	{
		try
		{
			
			listDisplay=new ArrayList<SKServer>();
			ArrayList<SKServer> listSavedDevices=((MyApplication)mainActivity.getApplicationContext()).getListSavedDevices();
			// The running server's IP is skipped in both loops so that it appears once, at the
			// front.
			if(mainActivity.runningServer!=null)
			{
				listDisplay.add(mainActivity.runningServer);
				for(int i=0;i<listDevices.size();i++)
				{
					SKServer scServer=listDevices.get(i);
					if(mainActivity.runningServer.getConnectedIPStr().equals(scServer.getConnectedIPStr()))
					{
						continue;
					}
					SKServer savedServer=checkServerIsInList(scServer,listSavedDevices);
					if(savedServer!=null)
					{
						// The scanned object takes the saved password, so a later connect from
						// this row can use it.
						scServer.setConnectPass(savedServer.getConnectPass());
					}
					listDisplay.add(scServer);
				}
				
				for(int i=0;i<listSavedDevices.size();i++)
				{
					SKServer savedServer=listSavedDevices.get(i);
					if(mainActivity.runningServer.getConnectedIPStr().equals(savedServer.getConnectedIPStr()))
					{
						continue;
					}
					// Saved entries the scan found are already present as scanned objects, so only
					// unfound ones are added.
					if(checkServerIsInList(savedServer,listDevices)==null)
					{
						listDisplay.add(savedServer);
					}
				}
			}
			else
			{
				for(int i=0;i<listDevices.size();i++)
				{
					SKServer scServer=listDevices.get(i);
					SKServer savedServer=checkServerIsInList(scServer,listSavedDevices);
					if(savedServer!=null)
					{
						scServer.setConnectPass(savedServer.getConnectPass());
					}
					listDisplay.add(scServer);
				}
				for(int i=0;i<listSavedDevices.size();i++)
				{
					SKServer savedServer=listSavedDevices.get(i);
					if(checkServerIsInList(savedServer,listDevices)==null)
					{
						listDisplay.add(savedServer);
					}
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	private SKServer getDemoKartrolDevice()
	{
		SKServer server=new SKServer();
		server.setName("lalalaa");
		server.setConnectedIPStr("ACNOS");
		return server;
	}
	/**
	 * Linear search on getConnectedIPStr equality that returns the first match, or null when there
	 * is none or the list is empty; list must not be null.
	 */
	private SKServer checkServerIsInList(SKServer testServer, ArrayList<SKServer> list)
	{
		for(int i=0;i<list.size();i++)
		{
			SKServer o=list.get(i);
			if(o.getConnectedIPStr().equals(testServer.getConnectedIPStr()))
			{
				return o;
			}
			
		}
		return null;
	}
	
	/**
	 * Rebuilds every row. A row is in connect range only if its IP is among the scanned servers,
	 * and the running server's row is forced into range and shown connected. Each row starts
	 * inactive before its device is set. Exceptions are swallowed, which can leave only some rows
	 * shown.
	 */
	private void createListDeviceView(ArrayList<SKServer> listDisplay)
	{
		try
		{
			ArrayList<SKServer> listServers=((MyApplication)mainActivity.getApplicationContext()).getListServers();
			layoutItemDevice.removeAllViews();
			viewDevices=new ArrayList<OneDeviceView>();
			for(int i=0;i<listDisplay.size();i++)
			{
				SKServer device=listDisplay.get(i);
				
				viewDevice=new OneDeviceView(getActivity().getApplicationContext());
				if(listServers!=null&&listServers.size()!=0)
				{
					SKServer server=checkServerIsInList(device, listServers);
					if(server!=null)
					{
						viewDevice.setConnectRange(true);
					}
					else
					{
						viewDevice.setConnectRange(false);
					}
				}
				else
				{
					viewDevice.setConnectRange(false);
				}
				viewDevice.setInActiveView();
				viewDevice.setDevice(device);
				if(mainActivity.runningServer!=null)
				{
					if(device.getConnectedIPStr().equals(mainActivity.runningServer.getConnectedIPStr()))
					{
						viewDevice.setConnectRange(true);
						viewDevice.setConnectedView();
					}
				}
				// Row events come back to this fragment's OneDeviceView listener methods below.
				viewDevice.setOnOneDeviceViewListener(this);
				viewDevices.add(viewDevice);
				layoutItemDevice.addView(viewDevice);
			}
		}
		catch(Exception e)
		{}
	}
	/**
	 * Only rows whose IP differs from device are reset, so the row for device keeps its state.
	 */
	private void clearActiveListDeviceView(SKServer device)
	{
		String currentIP=device.getConnectedIPStr();
		for(int i=0;i<viewDevices.size();i++)
		{
			String ConnectedIP=viewDevices.get(i).getDevice().getConnectedIPStr();
			if(!currentIP.equals(ConnectedIP))
			{
				viewDevices.get(i).setInActiveView();
			}
		}
	}
	@Override
	public void OnPerformConnect(SKServer device)
	{
		if(listener!=null)
			listener.OnShowConnect(device);
	}
	@Override
	public void OnInActiveView(SKServer device)
	{
		clearActiveListDeviceView(device);
	}
	@Override
	public void OnPerformDisconnect(SKServer device) {
		if(listener!=null)
			listener.OnDeviceDisconnect(device);
	}
	@Override
	public void OnConnectSavedDevice(SKServer device) 
	{
		if(listener!=null)
			listener.OnConnectSavedDevice(device);
	}
	
	/**
	 * Acts only if DeviceStore still holds the IP. After removal the list is rebuilt, and if
	 * AppSettings' stored server IP was this device it is blanked.
	 */
	@Override
	public void OnRemoveSavedDevice(SKServer device) 
	{
		DeviceStore devicestore=DeviceStore.getInstance(mainActivity.getApplicationContext());
		if(devicestore.checkDevice(device.getConnectedIPStr()))
		{
			devicestore.removeDevice(device.getConnectedIPStr());
			/**
			 * remove device
			 */
			OnShowListDevice();
			
			AppSettings settings = AppSettings.getInstance(getActivity().getApplicationContext());
			String serverIP = settings.loadServerIP();
			if (serverIP.equals(device.getConnectedIPStr()))
				settings.saveServerIP("");
		}
	}
	
	/**
	 * Marks as active only the entry whose IP matches connectedDevice, and only when refresh is
	 * true; with refresh false every entry is inactive.
	 */
	@Override
	public void OnRefreshDisplay(SKServer connectedDevice,boolean refresh) 
	{
		if(listDevices==null||mainActivity==null)
		{
			return;
		}
		listDevices=((MyApplication)mainActivity.getApplication()).getListServers();
		if(listDevices==null)
		{
			return;
		}
		ModifyListDevice();
		for(SKServer server:listDisplay)
		{
			if(server.getConnectedIPStr().equals(connectedDevice.getConnectedIPStr())&&refresh)
			{
				server.setActive(true);
			}
			else
			{
				server.setActive(false);
			}
		}
		/**
		 * Refresh
		 * show list device
		 */
		createListDeviceView(listDisplay);
		// The empty state depends on the scanned list and serverStatus, not on listDisplay, so
		// saved devices alone do not clear it.
		if((listDevices.size()==0)&&(MainActivity.serverStatus==null))
		{
			listDeviceView.setEmptyList(true);
		}
		else
		{
			listDeviceView.setEmptyList(false);
		}
	}
	
	@Override
	public void OnShowListDevice()
	{
		// Returns early before onCreateView has loaded listDevices.
		if(listDevices==null||mainActivity==null)
		{
			return;
		}
		listDevices=((MyApplication)mainActivity.getApplication()).getListServers();
		if(listDevices==null)
		{
			return;
		}
		ModifyListDevice();
		if(listDisplay.size()>0)
		{
			// The first entry becomes active, which is the running server when one exists.
			listDisplay.get(0).setActive(true);
		}
		
		createListDeviceView(listDisplay);
		
		if((listDevices.size()==0)&&(MainActivity.serverStatus==null))
		{
			listDeviceView.setEmptyList(true);
		}
		else
		{
			listDeviceView.setEmptyList(false);
		}
	}
	
	@Override
	public void OnDisplayProgressScan(boolean display) 
	{
		if(display)
		{
			// The null checks make calls that arrive before onCreateView harmless.
			if((layoutProgress!=null)&&(scrollViewList!=null))
			{
				layoutProgress.setVisibility(View.VISIBLE);
				scrollViewList.setVisibility(View.GONE);
			}
		}
		else
		{
			if((layoutProgress!=null)&&(scrollViewList!=null))
			{
				layoutProgress.setVisibility(View.GONE);
				scrollViewList.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public void OnUpdateView()
	{
		if(MyApplication.intColorScreen==MyApplication.THEME_BLUE)
		{
			layoutBackground.setBackgroundResource(R.drawable.bacground_phone);
			// Blue uses cyan here, while onCreateView uses white for the same theme.
			textSearchDevice.setTextColor(Color.CYAN);
		}
		else if(MyApplication.intColorScreen==MyApplication.THEME_GREEN)
		{
			layoutBackground.setBackgroundResource(R.drawable.zgreen_bacground_phone);
			textSearchDevice.setTextColor(Color.argb(0xff,0xff,0xea,0x00));
		}
		this.listDeviceView.invalidate();
	}
	
	@Override
	public void OnSelectModel(SKServer device)
	{
		if(listener!=null)
			listener.OnSelectDeviceModel(device);
	}
	
	@Override
	public void OnHiWSetting(SKServer device)
	{
		if(listener!=null)
			listener.OnHiWSetting(device);
	}
	
}
