/*
 * Shows the favourite songs on a list screen. A background task reads them from the database,
 * marks their favourite and playlist flags, then filters them by the media-type state chosen in
 * TotalView. Finally it installs a new AdapterFavourite over the resulting list. Row events and
 * activity callbacks go through the shared listSongs field: entries are removed, inserted or
 * re-flagged there, and then the adapter is notified. TotalView's visibility and totals follow the
 * list's scrolling.
 */
package vn.com.telremex.Favourite;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

import vn.com.telremex.CustomView.TotalView;
import vn.com.telremex.Listener.IAdapter;
import vn.com.telremex.Listener.IBaseFragment;
import vn.com.telremex.TouchControl.FragmentBase;
import vn.com.telremex.TouchControl.ItemBack;
import vn.com.telremex.TouchControl.MainActivity;
import vn.com.telremex.TouchControl.MyApplication;
import vn.com.telremex.TouchControl.OnMainListener;
import vn.com.telremex.TouchControl.R;
import vn.com.telremex.database.DBInterface;
import vn.com.telremex.params.Song;
import vn.com.telremex.utils.AppConfig;
import vn.com.telremex.utils.AppSettings;
import vn.com.telremex.utils.Lock;

public class FragmentFavourite extends FragmentBase implements OnMainListener{
	private String TAB =  "FragmentFavourite";
	private Context context;
	private LinearLayout layoutShowThongBao;
	private ListView listView;
	private AdapterFavourite adapterSong = null;
	private IBaseFragment listener;
	private LoadSongFromDatabase loadSong;
	private MainActivity mainActivity;

	
	/**
	 * If the activity cannot be cast, the exception is swallowed. When the cast to MainActivity
	 * fails, both mainActivity and listener stay null.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mainActivity = (MainActivity) activity;
			listener = (IBaseFragment) activity;
		} catch (Exception e) {
		}
	}
	
	private TotalView totalView;
	/**
	 * Filter mode read by manageListFav: 3 keeps every song, 1 keeps only MIDI songs, and 2 keeps
	 * every non-MIDI song. Any other value leaves the list as loaded.
	 */
	private int stateSearch;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_favourite,container, false);
		listView = (ListView) view.findViewById(R.id.listview);
		// This is the application context. The cast to MyApplication in OnMusicianLink depends on
		// it.
		context = getActivity().getApplicationContext();
		layoutShowThongBao = (LinearLayout) view.findViewById(R.id.layoutShowThongBao);
		stateSearch = 3;
		
		totalView = (TotalView) view.findViewById(R.id.totalview);
		totalView.setVisibility(View.VISIBLE);
		totalView.setOnTotalViewListener(new TotalView.OnTotalViewListener() {
			
			@Override
			public void OnChangeSongState(int state) {
				stateSearch = state;						
				 if (loadSong != null) {
					 // Cancelling without interrupting lets a running query finish, but AsyncTask
					 // then skips onPostExecute for it. A stale load therefore cannot overwrite
					 // the new one.
					 loadSong.cancel(false);
				 }
				 loadSong = new LoadSongFromDatabase(0, 0);
				 loadSong.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}			
			@Override
			public void OnUpdateHiddenList() {
				
			}
			@Override
			public void OnChangeViewMode() {
				
			}
			@Override
			public void OnUpdatePic() {
				
			}
			@Override
			public void OnChangeEditMode() {
				
			}
		});
		
		listView.setFastScrollEnabled(false);
		listView.setOnScrollListener(onScrollListener);
		listSongs = new ArrayList<Song>();
		
		AppSettings.getInstance(context);		
		loadSong = new LoadSongFromDatabase(0, 0);
		loadSong.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		return view;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	private ArrayList<Song> listSongs = null;
	
	/**
	 *  Loc danh sach bai hat theo state neu can thiet
	 */
	private void manageListFav() {
		if (stateSearch==3) { 
			return;
		}
		// Worked example: a loaded list of [MIDI a, other b, MIDI c] becomes [a, c] in state 1 and
		// [b] in state 2. In state 3 it is returned before this list is built.
		ArrayList<Song> listAllFav = new ArrayList<Song>();
		if (stateSearch==1) {
			for (Song song : listSongs) {
				// Comparing ordinals of the same enum matches songs whose media type is exactly
				// MIDI.
				if (song.getMediaType().ordinal()==AppConfig.MEDIA_TYPE.MIDI.ordinal()) {
					listAllFav.add(song);
				}
			}
			listSongs = listAllFav;
		} else 	if (stateSearch==2) {
			for (Song song : listSongs) {
				if (song.getMediaType().ordinal()!=AppConfig.MEDIA_TYPE.MIDI.ordinal()) {
					listAllFav.add(song);
				}
			}
			listSongs = listAllFav;
		}
	}

	private class LoadSongFromDatabase extends AsyncTask<Void, Void, Integer> {
		private int offset;
		private int sum;
		private Lock lock = new Lock();
		private ArrayList<Song> songs;
		public LoadSongFromDatabase(int offset, int sum) {
			this.offset = offset;
			this.sum = sum;			
		}
		@Override
		protected Integer doInBackground(Void... url) {
			try {
				lock.lock();
				// The playlist and favourites are fetched first on the background thread, ahead of
				// the query and the flag updates below.
				getPlayList();
				getFavourite();		
				songs = DBInterface.DBGetFavouriteSongList(offset, sum, context);		
				// Every loaded song gets its favourite and playlist flags set here; filtering by
				// state runs on the UI thread when the load completes.
				UpdateFavouriteIntoView(songs);
				UpdatePlayListIntoView(songs);
				lock.unlock();
				return 1;
			} catch (Exception e) {
				// Any exception yields 0. onPostExecute then does nothing, so the previous list
				// and adapter stay on screen.
				return 0;
			}
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if(result==1){
				// The filter runs here on the UI thread, and it may replace listSongs with a new
				// list. The adapter built below is given that final list, so later edits to
				// listSongs show in the rows.
				listSongs = songs;
				manageListFav();
				//Shows the empty-list notice only when there are no songs
				if(listSongs!=null){
					if(listSongs.size()>0)
						layoutShowThongBao.setVisibility(View.INVISIBLE);
					else
						layoutShowThongBao.setVisibility(View.VISIBLE);
				}else
					layoutShowThongBao.setVisibility(View.VISIBLE);
				adapterSong = new AdapterFavourite(context,	R.layout.item_song_list, listSongs, mainActivity);
				adapterSong.setOnAdapterListener(new IAdapter() {
					@Override
					public void OnItemActive(Song song, String name, String lyric, String singer, float px, float py,int position) {
						if(listener != null){
							listener.onClickItem(song, name, lyric, singer, "FAVOURITE", "", px, py, null, position);
						}
					}

					@Override
					public void onPlaySong(String id, int telremexSong, float px, float py, int position) {
						if(listener != null){
							listener.onPlaySong(id, "FAVOURITE", 0, px, py, position);
						}								
					}

					@Override
					public void OnItemFavourite(int favPos) {
						try {
							// Removes the row position reported by the adapter and marks the
							// remaining songs as favourite. An out-of-range index is swallowed,
							// and the list is still redrawn and the notice updated.
							listSongs.remove(favPos);		
							for (Song song : listSongs) {
								if (!song.isFavourite()) {
									song.setFavourite(true);
								}
							}
						} catch (Exception e) {
						}						
						adapterSong.notifyDataSetChanged();
						if(listener != null){
							listener.OnClickFavourite();
						}
						if(listSongs!=null){
							if(listSongs.size()>0)
								layoutShowThongBao.setVisibility(View.INVISIBLE);
							else
								layoutShowThongBao.setVisibility(View.VISIBLE);
						}else
							layoutShowThongBao.setVisibility(View.VISIBLE);
					}

					@Override
					public void OnFirstClick(Song song, String name, String fullLyric, String fullSinger, int and, float px, float py, int position) {
						if(listener != null){
							listener.onFirstClick(song, name, fullLyric, fullSinger, "FAVOURITE", and, px, py, position);
						}	
					}

					@Override
					public void OnMusicianLink(boolean flagMusician, String info, int[] arrayInfo) {
						if(listener != null){
							// An info of "-" is ignored. Otherwise a FAVOURITE back entry is
							// recorded before the hand-off, so the navigation can return to this
							// screen.
							if(info.equals("-")){
								return;
							}
							((MyApplication)context).addListBack(new ItemBack("FAVOURITE", "", -1));
							listener.OnMusicianLink(flagMusician, info, arrayInfo);
						}						
					}

					@Override
					public void OnLongClickSong(Song song, int favPos) {
						if(listener!=null) {
							listener.OnLongClickSong(song, favPos);
						}
					}
					
					@Override
					public void onDeleteSong(String songId, String index5, int position, int typeABC) {
						
					}

					@Override
					public void lockNotifyFlag() {}

					@Override
					public void unlockNotifyFlag() {}

					@Override
					public void onDownYouTube(Song song) {

					}

					@Override
					public void onPlayYouTube(Song song) {

					}
				});
				listView.setAdapter(adapterSong);
				// The activity is told once the new adapter is in place. It is told the same way
				// after each favourite removal and each OnSK90009 refresh.
				if(listener!=null){
					listener.OnClickFavourite();
				}
			}			
		}
	}

	private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
		private int mLastFirstVisibleItem = 0;
		private boolean flagDisplay = false;
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// This only runs when the list holds exactly six songs. Each touch scroll then
			// alternates TotalView between hidden and shown, and the first one hides it because
			// flagDisplay starts false.
			if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
				if(listSongs != null && listSongs.size() == 6)
				{
					if(flagDisplay){
						totalView.setVisibility(View.VISIBLE);
					}else{
						totalView.setVisibility(View.GONE);
					}
					flagDisplay = !flagDisplay;  
				}		
			}
		}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			if (listSongs != null && listSongs.size() != 0) {
				try {
					// Scrolling further down the list hides TotalView, and scrolling back up shows
					// it again. The totals are refreshed on every scroll callback.
					if(mLastFirstVisibleItem<firstVisibleItem) {
						totalView.setVisibility(View.GONE);
					}
					if(mLastFirstVisibleItem>firstVisibleItem) {
						totalView.setVisibility(View.VISIBLE);
					}
					mLastFirstVisibleItem = firstVisibleItem;
					totalView.setData(listSongs.size(), 1, "", stateSearch);
				} catch (Exception ex) {
				}
			} else {
				// An empty list always shows TotalView with a total of zero.
				totalView.setTotalSum(0);
				totalView.setVisibility(View.VISIBLE);
			}			
		}
	};

	@Override
	public void OnSearchMain(int typeSearch, int categoryId, String search) {
		
	}
	@Override
	public void OnSK90009() {
		if (isAdded()) {
			// adapterSong is null until the first load succeeds, so there is no list to update
			// yet.
			if (adapterSong==null) {
				return;
			}			
			ArrayList<Song> listSongTemp = ((MyApplication)mainActivity.getApplication()).getListActive();
			for (int i = 0; i < listSongs.size(); i++) {
				// Membership uses Song.equals against the application's active list, and the
				// result replaces each song's active flag.
				boolean isSel = listSongTemp.contains(listSongs.get(i));
				listSongs.get(i).setActive(isSel);
			}	
			// removeFavPos -1 means no change.
			if(mainActivity.removeFavPos != -1) {
				// When flagFavLyric is set, mainActivity.lyricSong is inserted at removeFavPos.
				// Otherwise the song at that index is removed.
				if(!mainActivity.flagFavLyric) {
					listSongs.remove(mainActivity.removeFavPos);
				}else{
					listSongs.add(mainActivity.removeFavPos, mainActivity.lyricSong);
				}			
			}
			if(listener!=null){
				listener.OnClickFavourite();
			}
			adapterSong.notifyDataSetChanged();
		}
	}

	@Override
	public void OnUpdateView() {
		// Redrawing makes every visible row re-read its playlist state from the application in
		// getView.
		if(adapterSong != null) {
			adapterSong.notifyDataSetChanged();
		}
	}

	@Override
	public void OnClosePopupYouTube(int lyric) {

	}

	@Override
	public void OnLoadSucessful() {

	}

	@Override
	protected void UpdateAdapter() {

	}


}
