/*
 * One back callback whose flag tells the host whether to reset.
 */
package vn.com.telremex.ColorLyric;

public interface OnReviewKaraokeFragmentListener {
    // action
	public void OnBackReviewKaraoke(boolean is_reset);
}
