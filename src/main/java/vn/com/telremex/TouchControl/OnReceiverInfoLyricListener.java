/*
 * Single callback that hands its implementer one lyric string.
 */
package vn.com.telremex.TouchControl;

public interface OnReceiverInfoLyricListener {
	public void OnReceiverInfoLyric(String lyric);
}
