/*
 * Wraps a single android.media.MediaPlayer that play creates anew each time, releasing any
 * previous one first. Preparation is asynchronous: the prepared callback starts playback and then
 * reports ready, and completion reports stop. Errors reported by the player and exceptions from
 * setDataSource or prepareAsync both become onPlayerError. pause, resume and isPlaying act only
 * while a player exists, and release frees it.
 */
package vn.com.telremex.ColorLyric;

import android.media.MediaPlayer;

/**
 * Plays one file with android.media.MediaPlayer and reports through OnPlayerListener: ready (prepared and
 * started), stop (played to the end) and error.
 */
public class MyPlayer {
    private MediaPlayer mediaPlayer;
    private final OnPlayerListener listener;

    public MyPlayer(OnPlayerListener listener) {
        this.listener = listener;
    }

    /** Prepares the file in the background, then starts it. */
    public void play(String path) {
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                if (listener != null) listener.onPlayerReadyToPlay(MyPlayer.this);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (listener != null) listener.onPlayerStop(MyPlayer.this);
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (listener != null) listener.onPlayerError("MediaPlayer error", what, extra);
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener, and the host sees an error but no stop.
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // The half-built player is released, so after a failed play, isPlaying returns false
            // and resume does nothing.
            release();
            if (listener != null) listener.onPlayerError(String.valueOf(e.getMessage()), MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void pause() {
        if (isPlaying()) mediaPlayer.pause();
    }

    public void resume() {
        // A player that has played to the end is not playing, so this also starts it again.
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) mediaPlayer.start();
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
