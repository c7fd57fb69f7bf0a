/*
 * Three callbacks; OnDisplayProgressScan carries a lastItem flag, the other two take no arguments.
 */
package vn.com.telremex.TouchControl;

public interface OnListDeviceListener {
	public void OnUpdateView();
	public void OnDisplayProgressScan(boolean lastItem);
	public void OnShowListDevice();
}
