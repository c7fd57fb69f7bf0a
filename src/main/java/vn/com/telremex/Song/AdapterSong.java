/*
 * Builds the rows of a song list, binding each Song to a reusable item_song_list view whose
 * MyGroupSong child does the drawing. getView asks the application object for the song's playlist
 * slot, then passes the song's fields, one shared italic typeface and drawables loaded once in the
 * constructor to the MyGroupSong. It then installs a callback that forwards row events to the
 * IAdapter given to setOnAdapterListener. Each callback reads the listener field when it fires, so
 * a listener set after rows are bound still receives their events.
 */
package vn.com.telremex.Song;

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

public class AdapterSong extends ArrayAdapter<Song> {
    private String TAB = "AdapterSong";

    private Context context;
    private Typeface typeface;
    private String searchStr;
    private boolean hiddenFlag = false;
    private ArrayList<Song> arrayList;
    private MainActivity mainActivity;
    private IAdapter listener;

    private Drawable drawActive, drawInActive;
    private Drawable drawFavourite, drawFavouriteNO,drawSinger, drawRemix, drawUser,drawMidi,drawKTV,drawKTVVid;
    private Drawable drawCellAct, drawCell, drawFirstXam;
    private Drawable drawHoaAm;

    public AdapterSong(Context context, int resources,
            ArrayList<Song> arrayList, MainActivity mainActivity,
            String searchStr)
    {
        super(context, resources, arrayList);
        this.mainActivity    = mainActivity;
        this.context         = context;
        this.arrayList       = arrayList;
        // The font is read from the assets once per adapter, and that single Typeface is handed to
        // every row.
        this.typeface        = Typeface.createFromAsset(getContext().getAssets(), "roboto_italic.ttf");
        this.searchStr       = searchStr;

        //init drawable
        drawActive = context.getResources().getDrawable(
                R.drawable.first_hover_60x60);
        // Each drawable is loaded once here, and the same instances go to every row in getView, so
        // a change made to one of these objects is seen by all rows that hold it.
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
    public void setHiddenMode(boolean hiddenFlag) {
        this.hiddenFlag = hiddenFlag;
    }
    /**
     * A new row is inflated only when the list supplies no view to recycle; otherwise the
     * MyGroupSong cached on that view is reused, which saves a findViewById on every scroll step.
     */
    public View getView(int position, View view, ViewGroup parent) {
        // reuse the row view and keep its MyGroupSong in a tag
        View mView = view;
        MyGroupSong myGroupSong;
        if (mView == null) {
            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mView = vi.inflate(R.layout.item_song_list, null);
            myGroupSong = (MyGroupSong) mView.findViewById(R.id.myGroupSong);
            // The tag is stored under the R.id.myGroupSong key, which leaves the view's default
            // tag free for other uses.
            mView.setTag(R.id.myGroupSong, myGroupSong);
        }else {
            myGroupSong = (MyGroupSong) mView.getTag(R.id.myGroupSong);
        }
        // If the layout has no MyGroupSong, or a recycled view carries no tag under this key, the
        // row is returned without being bound.
        if(myGroupSong == null){
            return mView;
        }

        // When a position is past the end of the list, the row comes back unbound, so a recycled
        // view keeps showing the song it held before.
        if(position >= arrayList.size()){
            return mView;
        }
        Song song = arrayList.get(position);

        boolean IsSongPlayList = false;
        // A result of -1 means the song is not in the playlist, and any other value counts as
        // present. For example, 3 gives IsSongPlayList true and hands 3 to setOrdinarilyPlaylist.
        int ordinarilyPlaylist = ((MyApplication)context.getApplicationContext()).CheckSongInPlayList(song);
        if (ordinarilyPlaylist == -1) {
            IsSongPlayList = false;
        } else {
            IsSongPlayList = true;
        }

        myGroupSong.setTypeface(typeface);
        myGroupSong.setIdMusician(song.getMusicianId());
        // Both getMusician() and getSinger() must return non-null objects here, or binding the row
        // throws.
        myGroupSong.setNameMusician(song.getMusician().getName());
        myGroupSong.setIdSinger(song.getSingerId());
        myGroupSong.setNameSinger(song.getSinger().getName());
        myGroupSong.setIdSong(String.valueOf(song.getId()));
        myGroupSong.setOrdinarilyPlaylist(ordinarilyPlaylist);
        myGroupSong.setSearchStr(searchStr);

        // The tenth argument is the negation of isTelremexSong(), so a song that is not a Telremex
        // song is shown as true in that slot.
        myGroupSong.setContentView(position, song.getName(), song.getLyric(),
                song.getSinger().getName(), IsSongPlayList,
                song.isFavourite(), song.isRemix(), song.isMediaSinger(), song.getMediaType(),
                !song.isTelremexSong(),song.getIndex5(),song);
        myGroupSong.setRawSongName(song.getTitleRaw());
        myGroupSong.setTypeABC(song.getTypeABC());
        myGroupSong.setMyDrawableResource(drawActive, drawInActive,
                drawFavourite, drawFavouriteNO, drawSinger, drawRemix, drawUser,drawMidi,drawKTV ,drawKTVVid,
                drawCellAct, drawCell, drawFirstXam,drawHoaAm);
        // Every bind installs a fresh callback on the MyGroupSong. A recycled row therefore drops
        // the callback it had for its previous song.
        myGroupSong.setOnMyGroupSongListener(new MyGroupSong.OnMyGroupSongListener() {
            @Override
            public void onPlayYouTube(Song song) {
                if(listener != null){
                    listener.onPlayYouTube(song);
                }
            }

            @Override
            public void onDownYouTube(Song song) {
                if(listener != null){
                    listener.onDownYouTube(song);
                }
            }

            @Override
            public void onLongClick(int position) {
                if(listener != null){
                    // This uses the position reported by MyGroupSong, not the one bound here, and
                    // arrayList.get throws if that position is out of range.
                    listener.OnLongClickSong(arrayList.get(position), position);
                }
            }

            @Override
            public void OnFavourity(boolean musician, String idSong, int status) {
                if(listener != null){
                    // The musician, idSong and status arguments are dropped, and only the position
                    // captured when this row was bound is reported.
                    listener.OnItemFavourite(position);
                }
            }

            @Override
            public void OnActive(Song song, boolean typAuthor, String nameAuthor, String song_name, String lyric,float x, float y, int favourite) {
                if(listener != null){
                    // The typAuthor flag is not passed on, because IAdapter.OnItemActive takes no
                    // such argument.
                    listener.OnItemActive(song, nameAuthor, song_name, lyric, x, y, favourite);
                }
            }

            @Override
            public void OnFristRes(Song song, boolean type, String nameAuthor, String song_name, String lyric,int index, float x, float y, int favourite) {
                if(listener != null){
                    // The type flag is dropped, and the index is forwarded unchanged to
                    // OnFirstClick.
                    listener.OnFirstClick(song, nameAuthor, song_name, lyric, index, x, y, favourite);
                }

            }

            @Override
            public void OnMusicianLink(boolean type, String musician,int[] note) {
                if(listener != null){
                    listener.OnMusicianLink(type, musician, note);
                }
            }

            @Override
            public void lockNotifyFlag() {
                if(listener != null){
                    listener.lockNotifyFlag();
                }
            }

            @Override
            public void unlockNotifyFlag() {
                if(listener != null){
                    listener.unlockNotifyFlag();
                }
            }

        });
        return mView;
    }
}
