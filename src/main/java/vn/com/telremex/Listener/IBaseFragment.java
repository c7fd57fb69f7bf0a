/*
 * Declares the callbacks a fragment sends to its host for song and YouTube list events. The events
 * are item clicks, first clicks, play, delete and hidden-song delete, favourite, long press,
 * musician links and reordering. Many carry the tapped item's screen coordinates along with its
 * list position.
 */
package vn.com.telremex.Listener;

import com.cytaro.youtubeFrag.MyYouTubeInfo;

import java.util.ArrayList;

import vn.com.telremex.params.Song;

public interface IBaseFragment {
    void OnClickFavourite();

    void OnDeleteHiddenSong(String songId, int position, int type);

    void OnLongClickSong(Song song, int position);

    void OnMusicianLink(boolean isMusician, String name, int[] ids);

    /**
     * Unlike onFirstClick, this also passes the lyric and an extra string with the song's
     * identifying fields.
     */
    void onClickItem(Song song, String songId, String songName, String singerName, String musicianName, String lyric, float x, float y, String extra, int position);

    void onClickYouTube(MyYouTubeInfo youTubeInfo, int position, int type, float x, float y);

    void onDeleteSong(String songId, String index5, int position, int typeABC);

    void onDownYouTube(Song song);

    void onFirstClick(Song song, String songId, String songName, String singerName, String musicianName, int position, float x, float y, int width);

    /**
     * Passes the whole reordered list rather than a single moved song.
     */
    void onMoveSong(ArrayList<Song> songs);

    void onPlaySong(String songId, String songName, int position, float x, float y, int width);

    void onPlayYouTube(Song song);
}
