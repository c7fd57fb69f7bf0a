/*
 * A single stop callback that carries an int and a string argument.
 */
package vn.com.telremex.CustomView;

public interface OnStopShowListener {
	public void OnStop(int intsaynhac, String mnn);
}
