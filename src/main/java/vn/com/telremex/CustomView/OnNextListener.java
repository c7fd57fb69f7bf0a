/*
 * NextView calls these on release, by device type or while disconnected.
 */
package vn.com.telremex.CustomView;

public interface OnNextListener {
	public void onNext();
	public void onNextKartrol();
	public void onNextAskConnect();
	
}
