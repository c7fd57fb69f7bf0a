/*
 * Each method passes the message through String.valueOf, so a null message is logged as the text
 * "null".
 */
package vn.com.telremex.MyLog;

import android.util.Log;

/** Log wrapper: logs only while Configuration.DEBUG. */
public class MyLog {

	public static void e(String tag, String msg) {
		if (Configuration.DEBUG) Log.e(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		if (Configuration.DEBUG) Log.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		if (Configuration.DEBUG) Log.i(tag, String.valueOf(msg));
	}
}
