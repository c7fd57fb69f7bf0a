/*
 * Callbacks a long-touch popup fires with the chosen Song: YouTube download or play, lyrics,
 * first, delete, review, and a favourite flag.
 */
package vn.com.telremex.CustomView;

import vn.com.telremex.params.Song;

public interface OnPopupLongTouchListener {
	public void OnPopupDownYoutube(Song song);
	public void OnPopupPlayYoutube(Song song);
	public void OnViewLyricSong(Song song, int mode);
	public void OnLongTouchFirst(Song song, int mode);
	public void OnLongTouchDelete(Song song, int mode);
	public void OnShowReviewKaraoke(Song song);
	public void OnLongTouchFav(Song song, boolean isFav);
	
}
