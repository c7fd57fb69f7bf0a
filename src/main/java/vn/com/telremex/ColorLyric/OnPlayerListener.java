/*
 * Callbacks for a MyPlayer becoming ready or stopping, and for an error message with two codes.
 */
package vn.com.telremex.ColorLyric;

public interface OnPlayerListener {
    // action
    public void onPlayerReadyToPlay(MyPlayer myplayer);
    public void onPlayerStop(MyPlayer myplayer);
    public void onPlayerError(String msg, int what, int extra);
}
