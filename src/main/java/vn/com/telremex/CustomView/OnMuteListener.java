/*
 * A single callback that passes a slider's mute flag.
 */
package vn.com.telremex.CustomView;

public interface OnMuteListener {
	public void OnMuteSlider(boolean isMute);
}
