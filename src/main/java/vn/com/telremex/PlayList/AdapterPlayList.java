/*
 * Binds playlist songs to rows of MyGroupPlaylist views and relays row actions outward. The
 * constructor loads one italic typeface and nineteen drawables once, and every row is handed these
 * same objects instead of loading its own. Favourite toggles are handled here directly by updating
 * the list, the favourite store and the database. First-play, activate, delete, musician-link and
 * YouTube actions are forwarded to the IAdapter listener set through setOnAdapterListener, and are
 * dropped if none is set.
 */
package vn.com.telremex.PlayList;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import vn.com.telremex.CustomView.MyGroupPlaylist;
import vn.com.telremex.Favourite.FavouriteStore;
import vn.com.telremex.Listener.IAdapter;
import vn.com.telremex.TouchControl.MainActivity;
import vn.com.telremex.TouchControl.R;
import vn.com.telremex.database.DBInterface;
import vn.com.telremex.params.Song;

public class AdapterPlayList extends ArrayAdapter<Song> {

	private String TAB = "AdapterPlayList";
	private ArrayList<Song> arrayList;
	private Context context;
	private Typeface typeface;
	private Drawable drawUpDown;
	private Drawable drawUpDown2;
	private Drawable drawMoveXam;
	private Drawable drawMoveXam2;
	private Drawable drawDelete;
	private Drawable drawDeleteHover;
	private Drawable drawRemix;
	private Drawable drawUser;
	private Drawable drawKTV;
	private Drawable drawKTVVid;
	private Drawable drawMIDI;
	private Drawable drawFirst;
	private Drawable drawFirstXam;
	private Drawable drawHoaAm;
	private Drawable dSinger;
	private Drawable drawYouTube;
	private Drawable drawDownload;
	private Drawable drawDownloadXam;
	private Drawable drawXemThu;
	private MainActivity mainActivity;
	private IAdapter listener;

	public AdapterPlayList(Context context, int textViewResourceId, ArrayList<Song> arrList, MainActivity mainActivity) {
		super(context, textViewResourceId, arrList);
		this.context = context;
		this.arrayList = arrList;
		this.mainActivity = mainActivity;
		// Loaded from the assets folder once per adapter; the file must exist there or
		// construction throws.
		typeface = Typeface.createFromAsset(this.getContext().getAssets(), "roboto_italic.ttf");

		drawUpDown = context.getResources().getDrawable(R.drawable.image_updown_50x80);
		drawUpDown2 = context.getResources().getDrawable(R.drawable.new_updown);
		drawMoveXam = context.getResources().getDrawable(R.drawable.image_updown_xam);
		drawMoveXam2 = context.getResources().getDrawable(R.drawable.new_updown_xam);
		drawDelete = context.getResources().getDrawable(R.drawable.xoa);
		drawDeleteHover = context.getResources().getDrawable(R.drawable.xoa_hover);
		drawRemix = context.getResources().getDrawable(R.drawable.new_remix);
		drawUser = context.getResources().getDrawable(R.drawable.new_user);
		drawKTV = context.getResources().getDrawable(R.drawable.icon_ktv_1note);
		drawKTVVid = context.getResources().getDrawable(R.drawable.icon_ktv_video);
		drawMIDI = context.getResources().getDrawable(R.drawable.new_midi);
		drawFirst = context.getResources().getDrawable(R.drawable.first_60x60);
		drawFirstXam = context.getResources().getDrawable(R.drawable.ydark_image_1st_xam);
		drawHoaAm = context.getResources().getDrawable(R.drawable.icon_hoaam);
		dSinger = context.getResources().getDrawable(R.drawable.song_vocal_48x48);
		drawYouTube = context.getResources().getDrawable(R.drawable.youtube_icon);
		drawDownload = context.getResources().getDrawable(R.drawable.youtube_icon_download);
		drawDownloadXam = context.getResources().getDrawable(R.drawable.youtube_icon_dungdown);
		drawXemThu = context.getResources().getDrawable(R.drawable.youtube_icon_xemtruoc);
	}

	/**
	 * May be called before or after binding, because each callback reads this field only when it
	 * fires.
	 */
	public void setOnAdapterListener(IAdapter listener) {
		this.listener = listener;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyGroupPlaylist holder;
		View view;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_playlist_list, null);
			holder = (MyGroupPlaylist) convertView.findViewById(R.id.myGroupPlaylist);
			// The holder is stored under the keyed tag R.id.myGroupPlaylist rather than the plain
			// tag, so it must be read back with the same key.
			convertView.setTag(R.id.myGroupPlaylist, holder);
		} else {
			holder = (MyGroupPlaylist) convertView.getTag(R.id.myGroupPlaylist);
		}
		view = convertView;

		if (holder != null) {
			// Each song must have non-null singer and musician objects, since their names are read
			// without checks.
			Song song = arrayList.get(position);
			holder.setTypeface(typeface);
			holder.setIdMusician(song.getMusicianId());
			holder.setNameMusician(song.getMusician().getName());
			holder.setIdSinger(song.getSingerId());
			holder.setNameSinger(song.getSinger().getName());
			holder.setTypeABC(song.getTypeABC());
			holder.setIdSong(String.valueOf(song.getId()));
			holder.setContentView(position, song.getName(), song.getLyric(), song.getSinger().getName(), true, song.isFavourite(), song.isRemix(), song.isMediaSinger(), song.getMediaType(), !song.isTelremexSong(), song.getIndex5(), song);
			holder.setMyDrawableResource(drawUpDown, drawUpDown2, drawDelete, drawDeleteHover, drawMIDI, drawKTV, drawKTVVid, drawRemix, drawFirst, drawFirstXam, drawUser, drawMoveXam, drawMoveXam2, drawHoaAm, dSinger, drawYouTube, drawDownload, drawDownloadXam, drawXemThu);
			// A fresh listener is attached on every bind, so a recycled row's callbacks capture
			// this call's position instead of the one the row showed before.
			holder.setOnGroupPlaylistListener(new MyGroupPlaylist.OnGroupPlaylistListener() {

				@Override
				public void OnFavourity(boolean flagRemix, String idSong, int idx) {
					// Updates the in-memory song first, then the favourite store, then the
					// database; this path works even when no IAdapter listener is set.
					arrayList.get(position).setFavourite(flagRemix);
					FavouriteStore.getInstance(mainActivity.getApplicationContext()).setFavSongIntoStore(flagRemix, idSong, idx);
					DBInterface.DBSetFavouriteSong(idSong, String.valueOf(idx), flagRemix, context);
				}

				@Override
				public void OnFristRes(Song song, boolean flagMidi,	String nameSong, String spinger, String key, int idx, float x, float y, int indexTypeRes) {
					if (listener != null)
						listener.OnFirstClick(song, nameSong, spinger, key, idx, x, y, indexTypeRes);
				}

				// Handled exactly like OnFristRes: both end in listener.OnFirstClick with the same
				// arguments, so the listener cannot tell them apart.
				@Override
				public void OnActive(Song song, boolean flagMidi,	String nameSong, String spinger, String key, int idx, float x, float y, int indexTypeRes) {
					if (listener != null)
						listener.OnFirstClick(song, nameSong, spinger, key, idx, x, y, indexTypeRes);
				}

				@Override
				public void OnDelete(String idSong, String idPlaylist, int indexTypeRes, int position) {
					if (listener != null)
						listener.onDeleteSong(idSong, idPlaylist, indexTypeRes, position);
				}

				@Override
				public void OnMusicianLink(boolean switchAC, String idx, int[] listLink) {
					if (listener != null)
						listener.OnMusicianLink(switchAC, idx, listLink);
				}

				// YouTube download and play requests pass the whole Song object rather than an id.
				@Override
				public void OnDownYouTube(Song song) {
					if (listener != null)
						listener.onDownYouTube(song);
				}

				@Override
				public void onPlayYouTube(Song song) {
					if (listener != null)
						listener.onPlayYouTube(song);
				}
			});
		}
		return view;
	}

}
