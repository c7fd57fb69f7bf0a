/*
 * One back callback with no arguments, for a host to implement.
 */
package vn.com.telremex.ColorLyric;

public interface OnKaraokeFragmentListener {
    // action
	public void OnBackKaraoke();
}
