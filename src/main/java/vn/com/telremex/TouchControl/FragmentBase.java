package vn.com.telremex.TouchControl;

import android.content.Context;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

import vn.com.telremex.database.DBInterface;
import vn.com.telremex.params.Song;

/** Base of the list fragments: the shown songs and their playlist and favourite marks. */
public abstract class FragmentBase extends Fragment {

	/** The songs the list shows. */
	protected ArrayList<Song> listSongs = new ArrayList<Song>();
	private ArrayList<Song> playList = new ArrayList<Song>();
	private ArrayList<Song> favouriteList = new ArrayList<Song>();
	private Context appContext;

	/** Refreshes the list's adapter. */
	protected abstract void UpdateAdapter();

	@Override
	public void onAttach(Context context) {
		appContext = context.getApplicationContext();
		super.onAttach(context);
	}

	/** Takes a copy of the machine's playlist, for UpdatePlayListIntoView. */
	protected void getPlayList() {
		playList = new ArrayList<Song>(((MyApplication) appContext).getListActive());
	}

	/** Reads the favourite songs from the database, for UpdateFavouriteIntoView. */
	protected void getFavourite() {
		ArrayList<Song> list = DBInterface.DBGetFavouriteSongList(0, 0, appContext);
		favouriteList = list == null ? new ArrayList<Song>() : list;
	}

	/** Marks each song that is a favourite. */
	protected void UpdateFavouriteIntoView(ArrayList<Song> list) {
		if (list == null) return;
		for (Song song : list)
			song.setFavourite(favouriteList.contains(song));
	}

	/** Marks each song that is in the playlist. */
	protected void UpdatePlayListIntoView(ArrayList<Song> list) {
		if (list == null) return;
		for (Song song : list)
			song.setActive(playList.contains(song));
	}
}
