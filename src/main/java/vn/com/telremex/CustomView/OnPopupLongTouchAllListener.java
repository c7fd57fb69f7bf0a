/*
 * Song-based callbacks from a long-touch popup: lyrics with a mode, a review, and two YouTube
 * download actions.
 */
package vn.com.telremex.CustomView;

import vn.com.telremex.params.Song;

public interface OnPopupLongTouchAllListener {
	public void OnViewLyricSong(Song song, int mode);
	public void OnShowReviewKaraoke(Song song);
	public void OnPopupDownYoutube(Song song);
	public void OnPopupHuyDownYoutube(Song song);
}
