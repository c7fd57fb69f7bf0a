/*
 * Single callback delivering one video link string to its implementer.
 */
package vn.com.telremex.TouchControl;

public interface OnReceiverLyricVidLinkListener {
	public void OnReceiverLyricVidLink(String videoLink);
}
