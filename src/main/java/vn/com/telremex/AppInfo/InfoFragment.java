/*
 * Builds the app info screen and forwards every action from its back bar and info view to the
 * hosting activity through OnInfoFragmentListener. When the view is created it shows the connected
 * server's data version and starts a background check for a newer app version. That check pings
 * check_update.xml on the server, downloads it into rootPath/APP on a separate thread, and
 * compares its Android "ver" with the installed versionName. It deletes the file afterwards, and a
 * newer server version switches the view to its update-app layout.
 * MyApplication.flagCheckUpdateData is set once the view is built and cleared on detach or when
 * the user asks to update data.
 */
package vn.com.telremex.AppInfo;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import vn.com.telremex.CustomView.AppInfoView;
import vn.com.telremex.Lyric.ServerLyricData;
import vn.com.telremex.TouchControl.MainActivity;
import vn.com.telremex.TouchControl.MyApplication;
import vn.com.telremex.TouchControl.OnToInfoListener;
import vn.com.telremex.TouchControl.R;
import vn.com.telremex.utils.AppSettings;
import vn.com.telremex.utils.XmlUtils;

public class InfoFragment extends Fragment implements OnToInfoListener{
	private String TAB = "InfoFragment";
	
	// activity
	private MainActivity mainActivity;
	
	// interface
	private OnInfoFragmentListener listener;
	
	// on Fragment Lifecycle
	@Override
	public void onAttach(Activity activity) {
	    super.onAttach(activity);	    
	    // If a cast fails, the exception is swallowed and the fields keep their old values. Every
	    // listener call below checks for null first, and a failed first cast also skips the
	    // listener assignment.
	    try {
	    	mainActivity = (MainActivity) activity;
	        listener = (OnInfoFragmentListener) activity;
	    } catch (Exception e) {
	    }
	}
	@Override
	public void onDetach() {
	    super.onDetach();
	    // Clears the flag that onCreateView sets after starting its update checks.
	    MyApplication.flagCheckUpdateData = false;
	}
	
	// widget
	private AppInfoBack appInfoBack;
	private AppInfoView appInfoView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_info, container, false);
		
		// AppInfoBack
		appInfoBack = (AppInfoBack) view.findViewById(R.id.appInfoBack);
		// The back bar is the only source of OnInfoBack; the info view's own OnBack below does
		// nothing.
		appInfoBack.setOnBackAppInfo(new AppInfoBack.OnBackAppInfo() {
			// interface
			@Override
		    public void OnBack() {
				if (listener != null) listener.OnInfoBack();
		    }
		});
		
		// AppInfoView
		appInfoView = (AppInfoView) view.findViewById(R.id.appInfoView);		
		appInfoView.setOnAppInfoViewListener(new AppInfoView.OnAppInfoViewListener() {
			// interface
			@Override
		    public void OnWebsite(String website) {
				if (listener != null) listener.OnInfoWebsite(website);
		    }
			
			@Override
		    public void OnStore() {
				if (listener != null) listener.OnInfoStore();
		    }
			
			@Override
		    public void OnHotLine(String hotLine) {
				if (listener != null) listener.OnInfoHotLine(hotLine);
		    }
			
			@Override
		    public void OnBack() {
				
		    }

			@Override
			public void OnEmail(String email) {
				if (listener != null) listener.OnInfoEmail(email);
			}

			@Override
			public void OnUpdateApp() {
				if (listener != null) listener.OnInfoUpdateApp();
			}

			@Override
		    public void OnUpdateInfoData() {
				// The flag is cleared before the host handles the request, and only when a
				// listener is attached.
				if (listener != null) {
					MyApplication.flagCheckUpdateData = false;
					listener.OnInfoUpdateData();
				}
		    }

			@Override
			public void OnResetPackageDB() {
				if (listener != null) listener.OnInfoResetDB();
			}

			@Override
		    public void OnSwitchLang(String langCode) {
				if (listener != null) listener.OnInfoSwitchLang(langCode);
		    }
			@Override
			public void OnChangeLyricData(ServerLyricData pdata, int position) {
				if (listener != null) listener.OnInfoChangeLyricData(pdata, position);
			}
			@Override
			public void OnChangeVideoData(int position) {
				if (listener != null) listener.OnInfoChangeVideoData(position);
			}
		});
		
		// set view
		mainActivity.appInfoView = this.appInfoView;
		
		// init
		processGetUpdateData();
		// Only starts an AsyncTask, so onCreateView returns without waiting for the network.
		processUpdateApp();
		MyApplication.flagCheckUpdateData = true;
		
		// create
		mainActivity.createListServerLyricForInfoView();
		mainActivity.createVideoDataForInfoView();
		
		// return
		return view;
	}
	
	@Override
    public void onDestroyView() {
        super.onDestroyView();
    }
	
	public void processUpdateApp(){
		// The empty-string argument is not read by doInBackground.
		new PingAppVersionTask().execute("");
	}
	
	// for check App Version
	private boolean isAppVersionURLReachable(Context context) {
	    ConnectivityManager connectivityManager = (ConnectivityManager) mainActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    if (activeNetworkInfo != null) {
	    	if (activeNetworkInfo.isConnected()) {
	    		try {
	    			URL url = new URL("http://"+MyApplication.new_serverGetFTP+"/firmware/KarConnect/check_update.xml");
					HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
					urlc.setConnectTimeout(3000);
					urlc.connect();
					if (urlc.getResponseCode() == HttpURLConnection.HTTP_OK) {
						return true;
					} else {
						return false;
					}
				} catch (MalformedURLException e1) {
					return false;
				} catch (IOException e) {
					return false;
				}
	    	}
	    }
	    return false;
	}
	class PingAppVersionTask extends AsyncTask<String, Void, Void> {
		@Override
		protected Void doInBackground(String... params) {
			try {
				// Any exception is swallowed, and onPostExecute does nothing, so the only visible
				// result comes later from checkAppVersion.
				if (isAppVersionURLReachable(mainActivity)){
					processDownloadVersionFile();
				}
			} catch (Exception e) {
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {}
	}
	/**
	 * Returns before touching files if the package info lookup fails. It then creates rootPath and
	 * rootPath/APP and deletes any leftover check_update.xml so an earlier download is never
	 * compared. The download runs on a new thread, so this returns at once.
	 */
	private void processDownloadVersionFile(){
		try {
			String local_version = mainActivity.getPackageManager().getPackageInfo(mainActivity.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return;
		}
		final String rootPath = MyApplication.rootPath;
		File dir = new File(rootPath);
		if (!dir.exists()) {
        	dir.mkdirs();
		}
		String app_path = rootPath.concat("/APP");
		dir = new File(app_path);
		if (!dir.exists()) {
			dir.mkdirs();
        }
		
		final String updateInfo_path = app_path.concat("/check_update.xml");
		dir = new File(updateInfo_path);
		if (dir.exists()) {
			dir.delete();
        }
		
		// Thread
		Thread downloadThread = new Thread(new Runnable() {
		    public void run() {
		    	downloadAppVersionFile("http://"+MyApplication.new_serverGetFTP+"/firmware/KarConnect/check_update.xml", updateInfo_path);
		    }
		});
		downloadThread.start();
	}
	/**
	 * Copies the response body into file_path in chunks of up to 1 MiB, with 3 s connect and read
	 * timeouts. On success it runs the version check. On any exception it closes whichever streams
	 * were opened and deletes the partial file.
	 */
	public void downloadAppVersionFile(String downloadUrl, String file_path){
		DataInputStream stream = null;
		DataOutputStream fos = null;
		try {
			File file = new File(file_path);
			
			URL myFileUrl = new URL(downloadUrl) ;
			URLConnection ucon = myFileUrl.openConnection();
        	ucon.setConnectTimeout(3000);
        	ucon.setReadTimeout(3000);
 
	        int downloadBufferSize = 1024 * 1024;
	        stream = new DataInputStream(ucon.getInputStream());
	        fos = new DataOutputStream(new FileOutputStream(file));
	
	        byte[] buffer = new byte[downloadBufferSize];
			int readByte;
			// read returns -1 at end of stream, which ends the loop.
			while ((readByte = stream.read(buffer, 0, downloadBufferSize)) > 0) {
				fos.write(buffer, 0, readByte);
			}
			
			// close file stream
			stream.close();
			// The file must be flushed and closed before checkAppVersion reopens it by path.
			fos.flush();
	        fos.close();
	        
	        // check version file
	        checkAppVersion();
	        
		} catch (Exception e) {
        	try { if (stream != null) stream.close(); } catch (IOException ignored) {}
        	try { if (fos != null) fos.close(); } catch (IOException ignored) {}
        	clearDownloadAppResource();
        	return;
		}
	}
	private void clearDownloadAppResource(){
		try {
			// Same path that processDownloadVersionFile builds and downloads to.
			String updateInfo_path = MyApplication.rootPath.concat("/APP/check_update.xml");
			File file = new File(updateInfo_path);
	        if(file.exists()){
	        	file.delete();
	        }
		} catch (Exception e) {			
		}
	}
	/**
	 * Reads the first app_version element and takes "ver" from each android child, so the last one
	 * wins. Example: server "1.2.10" against local "1.2.9" gives equal major and minor parts, then
	 * 10 > 9, so cmp > 0 and the update layout is shown. The method always returns true.
	 */
	private boolean checkAppVersion(){
		try {
			String updateInfo_path = MyApplication.rootPath.concat("/APP/check_update.xml");
			InputStream inputStream = new FileInputStream(updateInfo_path);
			final Document document = XmlUtils.convertToDocument(inputStream);
			// With no app_version element, item(0) is null and the next line throws, which is
			// caught and removes the file.
			final Element root = (Element) document.getElementsByTagName("app_version").item(0);
			NodeList androidNodeList = root.getElementsByTagName("android");
			// If there is no android element, version stays empty and Integer.valueOf on the
			// single empty part throws.
			String version = "";
			for (int i = 0; i < androidNodeList.getLength(); i++) {
				Element androidElement = ((Element) androidNodeList.item(i));
				version = androidElement.getElementsByTagName("ver").item(0).getTextContent();
			}
			
			String local_version = mainActivity.getPackageManager().getPackageInfo(mainActivity.getPackageName(), 0).versionName;
			String[] arr_local_version = local_version.split("\\.");
			String[] arr_server_version = version.split("\\.");
			// "x.y.z" parts are compared in order, major first. A part that is reached but missing
			// or non-numeric throws, which removes the file and shows no update.
			int cmp = Integer.valueOf(arr_server_version[0]).compareTo(Integer.valueOf(arr_local_version[0]));
			if (cmp == 0) cmp = Integer.valueOf(arr_server_version[1]).compareTo(Integer.valueOf(arr_local_version[1]));
			if (cmp == 0) cmp = Integer.valueOf(arr_server_version[2]).compareTo(Integer.valueOf(arr_local_version[2]));
			
			// clear
			clearDownloadAppResource();
			if (cmp > 0){
				appInfoView.setLayoutUpdateApp();
			}
		} catch (Exception e) {
			clearDownloadAppResource();
		}
		return true;
	}
	
	// update view
	@Override
	public void OnUpdateView(){
		// Redraws the info view on request from the activity.
		appInfoView.invalidate();
	}
	
	// private process
	private void processGetUpdateData(){
		// Returns early until onCreateView has found the view.
		if (appInfoView == null) return;
		String strValue = "";
		AppSettings appSettings = AppSettings.getInstance(mainActivity.getApplicationContext());
		// intSvrModel is the connected server model code
		if(MyApplication.intSvrModel == MyApplication.TELREMEX_DEFAULT ||
		   MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK){
			// Produces "V.<a>-<b>". KARTROL and KM1 get "V" plus the disc version with no dot, and
			// any model not listed passes an empty string.
			strValue = "V.";
			strValue = strValue + appSettings.loadServerLastUpdate(1);
			strValue = strValue + "-";
			strValue = strValue + appSettings.loadServerLastUpdate(3);
		} else if (MyApplication.intSvrModel == MyApplication.TELREMEX_HIW) {
			strValue = "V.";
			strValue = strValue + appSettings.loadHiWHDDVersion();
			strValue = strValue + "-";
			strValue = strValue + appSettings.loadHiWDISCVersion();
		} else if (MyApplication.intSvrModel == MyApplication.TELREMEX_KARTROL ||
				   MyApplication.intSvrModel == MyApplication.TELREMEX_KM1) {
			strValue = "V";
			strValue = strValue + appSettings.loadHiWDISCVersion();
		} else if (MyApplication.intSvrModel == MyApplication.TELREMEX_KM2 ||
				   MyApplication.intSvrModel == MyApplication.TELREMEX_KB_OEM ||
				   MyApplication.intSvrModel == MyApplication.TELREMEX_KM1_WIFI ||
				   MyApplication.intSvrModel == MyApplication.TELREMEX_KB39C_WIFI ||
				   MyApplication.intSvrModel == MyApplication.TELREMEX_TBT ||
				   MyApplication.intSvrModel == MyApplication.TELREMEX_KBX9) {
			strValue = "V.";
			strValue = strValue + appSettings.loadHiWHDDVersion();
			strValue = strValue + "-";
			strValue = strValue + appSettings.loadHiWDISCVersion();
		}
		appInfoView.setLayoutUpdateData(strValue);
	}
}
