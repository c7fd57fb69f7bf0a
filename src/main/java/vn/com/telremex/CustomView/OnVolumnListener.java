/*
 * Callback interface reporting an integer volume, mute on/off, an inactive signal, and a tab
 * value.
 */
package vn.com.telremex.CustomView;

public interface OnVolumnListener {
    void onVolumn(int value);
    void onMute(boolean value);
    void OnInActive();
    void OnShowTab(int value);
}
