/*
 * Callbacks reporting a chosen model's toc type or a back request.
 */
package vn.com.telremex.RemoteModel;

public interface OnRemoteModelFragmentListener {
	
	void OnSuccessSelectDevice(int tocType);
	void OnBackRemoteFragment();
}
