/*
 * A single callback fired when a download progress popup is cancelled.
 */
package vn.com.telremex.CustomView;

public interface OnPopupDownloadPercentListener {
	public void OnCancelDownload();
}
