/*
 * Builds the rows of a song list by binding each Song to an item_song_list view and its
 * MyGroupSong child. getView looks up the song's playlist slot through the application object,
 * then fills the MyGroupSong with the song's fields, a system italic typeface and drawables loaded
 * once in the constructor. The installed callback forwards only long-click, active, first-click
 * and musician-link events to the IAdapter. YouTube, favourite and notify-lock events end in empty
 * methods.
 */
package vn.com.telremex.SongFollow;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import vn.com.telremex.CustomView.MyGroupSong;
import vn.com.telremex.Listener.IAdapter;
import vn.com.telremex.TouchControl.MainActivity;
import vn.com.telremex.TouchControl.MyApplication;
import vn.com.telremex.TouchControl.R;
import vn.com.telremex.params.Song;

public class AdapterSongFollow extends ArrayAdapter<Song> {

    private String TAB = "AdapterSongFollow";

    private Context context;
    private ArrayList<Song> arrayList;
    /**
     * This is the default system font in italic style, so no asset needs to be read. The one
     * instance is shared by every row.
     */
    private Typeface typeface = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC);
    private MainActivity mainActivity;
    private String search;
    private IAdapter listener;

    private Drawable drawActive, drawInActive;
    private Drawable drawFavourite, drawFavouriteNO,drawSinger,drawRemix,drawUser,drawMidi,drawKTV,drawKTVVid;
    private Drawable drawCellAct, drawCell, drawFirstXam;
    private Drawable drawHoaAm;

    public AdapterSongFollow(Context context, int resources,
            ArrayList<Song> arrayList, String search,
            MainActivity mainActivity)
    {
        super(context, resources, arrayList);
        this.mainActivity = mainActivity;
        this.context = context;
        this.search = search;
        this.arrayList = arrayList;

        //init drawable
        drawActive = context.getResources().getDrawable(
                R.drawable.first_hover_60x60);
        // All drawables are loaded once per adapter, and the same objects are passed to every
        // bound row, so any change to one of them shows on every row.
        drawInActive = context.getResources().getDrawable(
                R.drawable.first_60x60);
        drawFavourite = context.getResources().getDrawable(
                R.drawable.song_favourite_48x48);
        drawFavouriteNO = context.getResources().getDrawable(
                R.drawable.song_unfavourite_48x48);
        drawSinger = context.getResources().getDrawable(
                R.drawable.song_vocal_48x48);
        drawRemix = context.getResources().getDrawable(
                R.drawable.new_remix);
        drawUser = context.getResources().getDrawable(
                R.drawable.new_user);
        drawMidi = context.getResources().getDrawable(
                R.drawable.new_midi);
        drawKTV = context.getResources().getDrawable(
                R.drawable.icon_ktv_1note);
        drawKTVVid = context.getResources().getDrawable(
                R.drawable.icon_ktv_video);
        drawCellAct = context.getResources().getDrawable(
                R.drawable.cell_background_actv);
        drawCell = context.getResources().getDrawable(
                R.drawable.cell_background);
        drawFirstXam = context.getResources().getDrawable(
                R.drawable.ydark_image_1st_xam);

        //hoa am
        drawHoaAm = context.getResources().getDrawable(R.drawable.icon_hoaam);
    }

    public void setOnAdapterListener(IAdapter listener){
        this.listener = listener;
    }

    public View getView(int position, View view, ViewGroup parent){
        View mView = view;
        MyGroupSong myGroupSong;
        if (mView == null) {
            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mView = vi.inflate(R.layout.item_song_list, null);
            myGroupSong = (MyGroupSong) mView.findViewById(R.id.myGroupSong);
            // The MyGroupSong is cached as the view's default tag, so getView relies on nothing
            // else replacing that tag on these rows.
            mView.setTag(myGroupSong);
        }else {
            myGroupSong = (MyGroupSong) mView.getTag();
        }
        // A row that has no MyGroupSong, or a recycled view with no tag, is returned as it is,
        // without binding.
        if(myGroupSong == null){
            return mView;
        }
        // A position past the end of the list returns the row unbound, and a recycled view keeps
        // its earlier content.
        if(position >= arrayList.size()){
            return mView;
        }
        Song song = arrayList.get(position);

        boolean IsSongPlayList = false;
        // CheckSongInPlayList returns -1 when the song is absent, and any other value marks it
        // present. For example, 0 makes IsSongPlayList true and is also passed on as the playlist
        // slot.
        int IsOrdinarilyPlaylist =((MyApplication)context.getApplicationContext()).CheckSongInPlayList(song);
        if (IsOrdinarilyPlaylist == -1) {
            IsSongPlayList = false;
        } else {
            IsSongPlayList = true;
        }

        myGroupSong.setTypeface(typeface);
        myGroupSong.setIdMusician(song.getMusicianId());
        // The song's musician and singer objects must be non-null, or binding throws here.
        myGroupSong.setNameMusician(song.getMusician().getName());
        myGroupSong.setIdSinger(song.getSingerId());
        myGroupSong.setNameSinger(song.getSinger().getName());
        myGroupSong.setIdSong(String.valueOf(song.getId()));
        myGroupSong.setOrdinarilyPlaylist(IsOrdinarilyPlaylist);

        // The tenth argument is true only when isTelremexSong() returns false.
        myGroupSong.setContentView(position, song.getName(), song.getLyric(),
                song.getSinger().getName(),
                IsSongPlayList, song.isFavourite(), song.isRemix(),
                song.isMediaSinger(), song.getMediaType(),  !song.isTelremexSong(),song.getIndex5(),song);
        myGroupSong.setTypeABC(song.getTypeABC());
        myGroupSong.setMyDrawableResource(drawActive, drawInActive,
                drawFavourite, drawFavouriteNO, drawSinger, drawRemix, drawUser,drawMidi,drawKTV ,drawKTVVid,
                drawCellAct, drawCell, drawFirstXam,drawHoaAm);
        // A new callback replaces the row's previous one on every bind, so a recycled row stops
        // reporting events for its old song.
        myGroupSong.setOnMyGroupSongListener(new MyGroupSong.OnMyGroupSongListener() {
            @Override
            public void onPlayYouTube(Song song) {

            }

            @Override
            public void onDownYouTube(Song song) {

            }

            @Override
            public void onLongClick(int position) {
                if(listener != null){
                    // The position comes from MyGroupSong, and arrayList.get throws if it no
                    // longer lies inside the list.
                    listener.OnLongClickSong(arrayList.get(position), position);
                }
            }

            @Override
            public void OnFavourity(boolean musician, String idSong, int status) {

            }

            @Override
            public void OnActive(Song song, boolean typAuthor, String nameAuthor, String song_name, String lyric,float x, float y, int favourite) {
                if(listener!=null){
                    // The typAuthor flag is not passed on, since OnItemActive has no parameter for
                    // it.
                    listener.OnItemActive(song, nameAuthor, song_name, lyric, x, y, favourite);
                }
            }

            @Override
            public void OnFristRes(Song song, boolean type, String nameAuthor, String song_name, String lyric,int index, float x, float y, int favourite) {
                if(listener!=null){
                    // The type flag is dropped, and the index goes to OnFirstClick unchanged.
                    listener.OnFirstClick(song,nameAuthor,song_name,lyric,index,x,y,favourite);
                }
            }

            @Override
            public void OnMusicianLink(boolean type, String musician,int[] note) {
                if(listener!=null){
                    // The note array is passed through as the same reference, not copied.
                    listener.OnMusicianLink(type, musician, note);
                }
            }

            @Override
            public void lockNotifyFlag() {

            }

            @Override
            public void unlockNotifyFlag() {

            }

        });

        return mView;
    }

}
