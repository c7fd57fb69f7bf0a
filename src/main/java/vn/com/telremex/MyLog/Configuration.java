/*
 * Holds one compile-time constant, DEBUG, fixed at true.
 */
package vn.com.telremex.MyLog;

public class Configuration {
	public static final boolean DEBUG = true;
}
