/*
 * Stop-click and exit-click callbacks for the owning screen to implement.
 */
package vn.com.telremex.CustomView;

public interface OnMyClickListener {

	void OnStopClick();
	void OnExitClick();

}
