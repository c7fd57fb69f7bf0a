/*
 * Blocks the calling thread until a debugger attaches to the process.
 */
package vn.com.telremex.MyLog;

import android.os.Debug;

public class Debugger {

    public static void createBreakPoint() {
        Debug.waitForDebugger();
    }

}
