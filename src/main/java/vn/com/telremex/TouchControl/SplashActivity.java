/*
 * Chooses the UI language, shows the splash layout, then holds back MainActivity until runtime
 * permissions are granted. On API 23 and above processCheckPermission requests the first denied
 * permission in listPermissions and returns; onRequestPermissionsResult re-runs the whole check
 * after a grant, so permissions are asked one at a time until none is denied, while a refusal
 * finishes the activity. Once all pass, or directly below API 23, gotoMainApp prepares the data
 * folder, resets the saved device type and replaces this activity with MainActivity.
 */
package vn.com.telremex.TouchControl;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import vn.com.telremex.MyLog.MyLog;
import vn.com.telremex.utils.AppSettings;

public class SplashActivity extends Activity {

	/**
	 * Name of the preferences file whose "saveType" entry gotoMainApp resets to 0 each time the
	 * permission check is passed.
	 */
	final String PREFS_DEVICE = "LastDeviceType";
	/**
	 * Filled once in onCreate; its order is the order in which missing permissions are requested.
	 */
	private ArrayList<String> listPermissions = new ArrayList<String>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		String currentLang = AppSettings.getInstance(getApplicationContext()).getLocaleLang();
		String oltLocale = "";
		try {
			// A failure reading the system locale leaves oltLocale empty, which the fallback below
			// treats as unknown.
			oltLocale = Resources.getSystem().getConfiguration().locale.getLanguage();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An empty saved language falls back to the system language, then to the default locale.
		// Either is applied before the layout, so neither is saved again nor followed by a restart.
		if (currentLang.equals("")) {
			String locale = oltLocale.equals("") ? Locale.getDefault().getLanguage() : oltLocale;
			 
			processChangeLocale(locale, false);
		} else {
			processChangeLocale(currentLang, false);
		}
		
		setContentView(R.layout.splash_layout);
		
		int sdkVersion = Build.VERSION.SDK_INT;
		
		listPermissions.add(Manifest.permission.ACCESS_WIFI_STATE);
		listPermissions.add(Manifest.permission.CHANGE_WIFI_STATE);
		listPermissions.add(Manifest.permission.ACCESS_NETWORK_STATE);
		listPermissions.add(Manifest.permission.INTERNET);
		listPermissions.add(Manifest.permission.WAKE_LOCK);
		// Storage permissions join the list only on API 32 and below.
		if (sdkVersion <= 32) {
			listPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			listPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
		}
		
		if (sdkVersion >= Build.VERSION_CODES.M) {
			
			processCheckPermission();
			
		} else {
			gotoMainApp();
		}
	}

	/**
	 * initDataPath runs first so MyApplication.rootPath is set before MainActivity starts;
	 * commit() writes the preference synchronously before the launch.
	 */
	private void gotoMainApp() {
		initDataPath();
		
		getSharedPreferences(PREFS_DEVICE, MODE_PRIVATE).edit().putInt("saveType", 0).commit();
		
		Intent intent = new Intent(SplashActivity.this, MainActivity.class);
		startActivity(intent);
		// close this activity
		finish();
	}
	
	/**
	 * Stops at the first denied permission, so at most one request is pending at a time; request
	 * code 101 ties the answer back to onRequestPermissionsResult.
	 */
	private void processCheckPermission() {
		MyLog.e(" ", " ");
		MyLog.e(" ", " ");
		MyLog.e(" ", "============processCheckPermission============");
		try {
			for(int i = 0 ; i < listPermissions.size() ; i ++){
				String permission = listPermissions.get(i);
				int result = getApplicationContext().checkCallingOrSelfPermission(permission);
				MyLog.e(" ", permission + " = " + result);
				if (result == PackageManager.PERMISSION_DENIED) {
					if(permission.equals(Manifest.permission.MANAGE_EXTERNAL_STORAGE)){
						Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
						startActivity(intent);
						
					} else {
						ActivityCompat.requestPermissions(SplashActivity.this, new String[]{permission},101);  
					}
					
					return;
				}
			}
			
			//通过所有权限 直接进主界面
			gotoMainApp();
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	@Override  
	public void onRequestPermissionsResult(int requestCode, String[] permissions,int[] grantResults) {
	    if (requestCode == 101) {
	    	if(grantResults.length > 0 && grantResults[0] == 0){
	    		//允许 ，再次检查所有权限是否通过
	    		processCheckPermission();
	    		
	    	} else {//禁止
	    		finish();
	    	}
	    } else{
	        super.onRequestPermissionsResult(requestCode, permissions, grantResults);  
	    }  
	}
	
	/**
	 * Any value other than "vi" (case ignored) selects English. The locale is written to the
	 * application resources, the JVM default locale and the base context resources; only when
	 * restartActivity is true is the choice saved and the activity relaunched with its own intent
	 * so layouts reload in the new language.
	 */
	private void processChangeLocale(String newLocale, boolean restartActivity) {
		MyLog.e("", "processChangeLocale -- new locale = " + newLocale);
		AppSettings appSettings = AppSettings.getInstance(getApplicationContext());
		Resources resources = getApplicationContext().getResources();
		Configuration configuration = resources.getConfiguration();
		DisplayMetrics dm= resources.getDisplayMetrics();
		
		if (newLocale.equalsIgnoreCase("vi")) {
			Locale locale = new Locale("vi");
			configuration.setLocale(locale);
			resources.updateConfiguration(configuration, dm);
			
			Configuration config = new Configuration(); 
			Locale.setDefault(locale); 
			config.setLocale(locale); 
			getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
			
			if (restartActivity)
				appSettings.saveLocaleLang("vi");
				
		} else {
			Locale locale = new Locale("en");
			configuration.setLocale(locale);
			resources.updateConfiguration(configuration, dm);
			
			Configuration config = new Configuration(); 
			Locale.setDefault(locale); 
			config.setLocale(locale); 
			getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
			
			if (restartActivity)
				appSettings.saveLocaleLang("en");
		}
		if (restartActivity) {
			//refresh your views
			Intent refresh = this.getIntent();
			this.finish();
			this.startActivity(refresh);
		}
	}
	
	/**
	 * API 30 and above use the app's internal files directory; older versions use a folder under
	 * external storage named after the package. MyApplication.rootPath is set only when the folder
	 * already exists or mkdirs succeeds, otherwise it keeps its previous value.
	 */
	private void initDataPath() {
	       File Dir;
	       if (Build.VERSION.SDK_INT >= 30) {
	          Dir = getApplicationContext().getFilesDir();
	       } else {
	    	   Dir = new File(Environment.getExternalStorageDirectory() + "/Android/telremex/" + getApplicationContext().getPackageName()); 
	       }
	       if(!Dir.exists()) {
	          if(Dir.mkdirs()) {
	        	  MyApplication.rootPath = Dir.getAbsoluteFile().getAbsolutePath();
	          }
	       } else {
	    	   MyApplication.rootPath = Dir.getAbsoluteFile().getAbsolutePath();
	       }
	       MyLog.e("TAB", "rootPath = [" + MyApplication.rootPath + "]");
	}
}
