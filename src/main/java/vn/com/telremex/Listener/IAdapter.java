/*
 * Declares the callbacks a song list sends to its host: clicks on a song, activating an item,
 * favourite toggles, long presses, musician links, deleting and playing songs, YouTube play and
 * download, and a paired lock and unlock of a notify flag.
 */
package vn.com.telremex.Listener;

import vn.com.telremex.params.Song;

public interface IAdapter {
    void OnFirstClick(Song song, String songId, String songName, String singerName, int position, float x, float y, int width);

    void OnItemActive(Song song, String songId, String songName, String singerName, float x, float y, int width);

    void OnItemFavourite(int position);

    void OnLongClickSong(Song song, int position);

    void OnMusicianLink(boolean isMusician, String name, int[] ids);

    void lockNotifyFlag();

    void onDeleteSong(String songId, String index5, int position, int typeABC);

    void onDownYouTube(Song song);

    void onPlaySong(String songId, int position, float x, float y, int width);

    void onPlayYouTube(Song song);

    void unlockNotifyFlag();
}
