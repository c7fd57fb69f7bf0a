/*
 * Builds one list row per favourite Song by inflating item_song_list and filling its MyGroupSong
 * with the song's text, flags, its playlist index from the application, and a fixed set of
 * drawables. Row events raised by MyGroupSong are forwarded to the IAdapter given to
 * setOnAdapterListener. The listener field is read when each event fires, so it can be set before
 * or after rows exist. Events that arrive while no listener is set are dropped.
 */
package vn.com.telremex.Favourite;

import android.annotation.SuppressLint;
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

public class AdapterFavourite extends ArrayAdapter<Song> {
	private Context context;
	/**
	 * The list passed in also backs the ArrayAdapter, and rows are read from it by index. Changes
	 * the owner makes to this same list appear after notifyDataSetChanged.
	 */
	private ArrayList<Song> arrayList;
	private Typeface typeface;
	private IAdapter listener;
	private MainActivity mainActivity;

	public void setOnAdapterListener(IAdapter adapterListener) {
		listener = adapterListener;
	}
	public AdapterFavourite(Context context, int resource, ArrayList<Song> arrayList, MainActivity mainActivity) {
		super(context, resource, arrayList);
		this.mainActivity = mainActivity;
		this.context = context;
		this.arrayList = arrayList;	
		typeface = Typeface.createFromAsset(getContext().getAssets(), "roboto_italic.ttf");
		// Every drawable is loaded once here and then handed to each row in getView, so building a
		// row does no resource lookups.
		drawActive = context.getResources().getDrawable(R.drawable.first_hover_60x60);
		drawInActive = context.getResources().getDrawable(R.drawable.first_60x60);	
		drawFavourite = context.getResources().getDrawable(R.drawable.song_favourite_48x48 );	
		drawFavouriteNO = context.getResources().getDrawable(R.drawable.song_unfavourite_48x48);
		drawSinger = context.getResources().getDrawable(R.drawable.song_vocal_48x48);
		drawRemix = context.getResources().getDrawable(R.drawable.new_remix);
		drawUser = context.getResources().getDrawable(R.drawable.new_user );	
		drawMidi = context.getResources().getDrawable(R.drawable.new_midi);
		drawKTV = context.getResources().getDrawable(R.drawable.icon_ktv_1note);
		drawKTVVid = context.getResources().getDrawable(R.drawable.icon_ktv_video);
		drawCellAct = context.getResources().getDrawable(R.drawable.cell_background_actv);
		drawCell = context.getResources().getDrawable(R.drawable.cell_background);
		
		drawFirstXam = context.getResources().getDrawable(R.drawable.ydark_image_1st_xam);
		drawHoaAm = context.getResources().getDrawable(R.drawable.icon_hoaam);
	}
	
	private Drawable drawActive;
	private Drawable drawInActive;
	private Drawable drawFavourite;
	private Drawable drawFavouriteNO;
	private Drawable drawSinger;
	private Drawable drawRemix;
	private Drawable drawUser;
	private Drawable drawMidi;
	private Drawable drawKTV;
	private Drawable drawKTVVid;
	private Drawable drawCellAct;
	private Drawable drawCell;
	private Drawable drawFirstXam;
	private Drawable drawHoaAm;
	
	@SuppressLint("InflateParams") @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row and leaves convertView unused. Every row is therefore built
		// from the current song state.
		final Song temp = arrayList.get(position);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.item_song_list, null);
		MyGroupSong myGroupSong = (MyGroupSong) view.findViewById(R.id.myGroupSong);
		myGroupSong.setTypeface(typeface);
		myGroupSong.setTypeABC(temp.getTypeABC());
		myGroupSong.setIdSong(String.valueOf(temp.getId()));
		// A result of -1 is read as not in the playlist. Any other value goes to the row
		// unchanged. Because the value is read on every getView, a notifyDataSetChanged is enough
		// to refresh it.
		int  ordinarilyPlaylist =((MyApplication)context.getApplicationContext()).CheckSongInPlayList(temp);
		boolean flagPlaylist = ordinarilyPlaylist != -1;
		myGroupSong.setOrdinarilyPlaylist(ordinarilyPlaylist);
		myGroupSong.setIdMusician(temp.getMusicianId());
		myGroupSong.setNameMusician(temp.getMusician().getName());
		myGroupSong.setIdSinger(temp.getSingerId());
		myGroupSong.setNameSinger(temp.getSinger().getName());			
		myGroupSong.setContentView(position, 
				temp.getName(), 
				temp.getLyric(), 
				temp.getSinger().getName(), 
				flagPlaylist,
				temp.isFavourite(), 
				temp.isRemix(), 
				temp.isMediaSinger(), 
				temp.getMediaType(), 
				!temp.isTelremexSong(),
				temp.getIndex5(),
                temp);
		myGroupSong.setMyDrawableResource(drawActive, drawInActive, drawFavourite, drawFavouriteNO, drawSinger, drawRemix, drawUser, drawMidi, drawKTV, 
				drawKTVVid, drawCellAct, drawCell, drawFirstXam, drawHoaAm);
		
		myGroupSong.setOnMyGroupSongListener(new MyGroupSong.OnMyGroupSongListener() {

            @Override
            public void lockNotifyFlag() {

            }

            @Override
            public void unlockNotifyFlag() {

            }

            @Override
			public void OnFavourity(boolean isFavourity, String idSong, int favPos) {
				if(listener != null){
					listener.OnItemFavourite(position);
				}
			}

			@Override
			public void OnActive(Song song, boolean isActive, String name, String fullLyric, String fullSinger, float xPosition, float yPosition, int listPosition) {
				// The active state is written onto the song before it is forwarded, so the change
				// survives a later redraw of the row.
				song.setActive(isActive);
				song.isActive();
				if(listener != null){
					listener.OnItemActive(song, name, fullLyric, fullSinger, xPosition, yPosition, listPosition);
				}
			}

			@Override
			public void OnFristRes(Song song, boolean isActive, String name, String fullLyric, String fullSinger, int mediaType, float xPosition, float yPosition, int listPosition) {
				if(listener != null){
					listener.OnFirstClick(song, name, fullLyric, fullSinger, mediaType, xPosition, yPosition, listPosition);
				}
			}

			@Override
			public void OnMusicianLink(boolean flagMusician, String info,  int[] arrayInfo) {
				if(listener != null){					
					listener.OnMusicianLink(flagMusician, info, arrayInfo);
				}
			}
			
			@Override
			public void onLongClick(int listPosition) {
				if(listener != null){
					// The song is looked up by the index the row reports rather than by the song
					// captured for this row. That index must still be valid in arrayList.
					listener.OnLongClickSong(arrayList.get(listPosition), listPosition);
				}
			}

            @Override
            public void onDownYouTube(Song song) {

            }

            @Override
            public void onPlayYouTube(Song song) {

            }


        });
		return view;
	}


}
