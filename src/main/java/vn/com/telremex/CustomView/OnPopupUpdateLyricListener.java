/*
 * Yes and no callbacks for a lyric update prompt.
 */
package vn.com.telremex.CustomView;

public interface OnPopupUpdateLyricListener {
	public void OnUpdateLyricYes();
	public void OnUpdateLyricNo();
}
