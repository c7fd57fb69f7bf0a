/*
 * Shows a list of song categories and works out in the background how many songs each one holds.
 * onCreateView starts LoadSongTypeFromDatabase. That task either reuses the list cached in
 * MyApplication.mSongTypeList or builds one from the database plus fixed negative-ID categories,
 * then fills in each count. Each progress step calls updateMyAdapter on the UI thread: the first
 * call binds a SongTypeAdapter and a click handler, and later calls refresh it. On success the
 * built list is stored in the cache, and a tap on a category with songs pushes a back entry and
 * passes its ID to the host activity.
 */
package vn.com.telremex.SongType;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import vn.com.telremex.Language.LanguageStore;
import vn.com.telremex.Listener.IBaseFragment;
import vn.com.telremex.TouchControl.FragmentBase;
import vn.com.telremex.TouchControl.ItemBack;
import vn.com.telremex.TouchControl.MyApplication;
import vn.com.telremex.TouchControl.R;
import vn.com.telremex.database.DBInstance;
import vn.com.telremex.database.DBInterface;
import vn.com.telremex.params.Song;
import vn.com.telremex.params.SongType;
import vn.com.telremex.utils.AppConfig;

public class FragmentSongType extends FragmentBase {

	private ListView listView;
	private List<SongType> songTypeList;
	private SongTypeAdapter adapter;
	private Context context;
	private IBaseFragment listener;
	
	/**
	 * The host activity becomes the click listener only if it implements IBaseFragment; otherwise
	 * listener stays null and taps on rows do nothing.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			listener = (IBaseFragment)activity;
		} catch (Exception ex) {
			
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The application context is kept because the click handler casts it to MyApplication to
		// add back entries.
		context = getActivity().getApplicationContext();
		View v = inflater.inflate(R.layout.fragment_songtype, container, false);
		listView = (ListView)v.findViewById(R.id.songtype_listview);
		
		// The list starts empty with no adapter, so the task's first progress update creates and
		// binds the adapter.
		songTypeList = new ArrayList<SongType>();
		adapter = null;
		
		// An empty filter with offset and sum of 0 is passed straight through to DBSearchSongType.
		LoadSongTypeFromDatabase task = new LoadSongTypeFromDatabase("", 0, 0);
		task.execute();
		
		return v;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * The position argument is not read. The adapter keeps a reference to songTypeList, so it must
	 * be created after the task has assigned its final list; counts later written into those same
	 * objects appear on notifyDataSetChanged.
	 */
	public void updateMyAdapter(int position) {
		if (adapter == null) {
			adapter = new SongTypeAdapter(getActivity(), songTypeList);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
					// The loading task gives category -10 a count of 0, so it stays tappable only
					// when getCommandMediumYouTube() is not 2; a failure in this check leaves it
					// disabled.
					boolean enabledYoutubeBtn = false;
					try {
						if (songTypeList.get(position).getID() == -10) {
							if (MyApplication.getCommandMediumYouTube() != 2) {
								enabledYoutubeBtn = true;
							}
						}
					} catch (Exception ex) {
						
					}
					// Categories without songs ignore taps, e.g. a count of 0 with the YouTube
					// case off returns here.
					if (songTypeList.get(position).getCountTotal() == 0 && !enabledYoutubeBtn) {
						return;
					}
					
					// A SONGTYPE entry is added to the application's back list before the category
					// ID, as a string, goes to the host.
					if (listener != null) {
						((MyApplication)context).addListBack(new ItemBack("SONGTYPE", "", -1));
						listener.onClickItem(null, String.valueOf(songTypeList.get(position).getID()), "-1", "", "SONGTYPE", "", 0, 0, null, 0);
					}
				}
				
			});
		} else {
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Counts YouTube songs for the active languages. Language IDs are parsed as ints, so a
	 * non-numeric one throws, and inside the task that makes it return 0. Each cursor row gives
	 * the song ID from column 0 and an index from column 1; an empty cursor fails moveToFirst and
	 * yields 0.
	 */
	private int countTotalYoutubeExcel() {
		//Get Data from LanguageStore
		LanguageStore mLstStore = new LanguageStore(context);
		
		ArrayList<String> arLanguageIDActive = mLstStore.getListIDActive();
		int [] mLanguageIDActive = new int [arLanguageIDActive.size()];
		for (int i = 0; i < arLanguageIDActive.size(); i++) {
			mLanguageIDActive[i] = Integer.parseInt(arLanguageIDActive.get(i));
		}
		
		ArrayList<Song> arSong = new ArrayList<Song>();
		
		Cursor mCursor = null;
		mCursor = DBInterface.DBGetSongCursor_YouTube(context, mLanguageIDActive, "", 
				DBInstance.SearchMode.MODE_MIXED, AppConfig.MEDIA_TYPE.ALL, 0, 0, -1);
		if (mCursor.moveToFirst()) {
			for (int i = 0; i < mCursor.getCount(); i++) {
				Song mSong = new Song();
				mSong.setId(mCursor.getInt(0));
				mSong.setIndex5(mCursor.getInt(1));
				mSong.setYoutubeSong(true);
				
				arSong.add(mSong);
				
				boolean moveNext = mCursor.moveToNext();
				if (!moveNext) {
					break;
				}
			}
		}
		mCursor.close();
		
		// Count only YouTube songs that are not already in the local database
		if (arSong.size() > 0) {
			// Removal uses List.contains, so which songs match depends on Song.equals.
			ArrayList<Song> listSongExits = DBInterface.DBSearchListSongID(arSong, context);
			if (listSongExits.size() > 0) {
				ArrayList<Song> list = new ArrayList<Song>();
				for (Song song : arSong) {
					if (listSongExits.contains(song)) {
						continue;
					}
					list.add(song);
				}
				
				arSong = list;
			}
		}
		
		return arSong.size();
	}
	
	@Override
	protected void UpdateAdapter() {
		
	}
	
	/**
	 * doInBackground runs off the UI thread and writes the outer songTypeList, while the progress
	 * and post-execute callbacks run on the UI thread.
	 */
	private class LoadSongTypeFromDatabase extends AsyncTask<Void, Integer, Integer>{

		private String where;
		private int offset;
		private int sum;
		
		public LoadSongTypeFromDatabase(String where, int offset, int sum) {
			this.where = where;
			this.offset = offset;
			this.sum = sum;
		}
		
		@Override
		protected Integer doInBackground(Void... params) {
			try {
				// A non-empty cached list is reused as is, with its counts, and no progress is
				// published, so onPostExecute creates the adapter.
				if (MyApplication.mSongTypeList != null && MyApplication.mSongTypeList.size() > 0) {
					songTypeList = MyApplication.mSongTypeList;
					return 1;
				}
				
				songTypeList = DBInterface.DBSearchSongType(where, DBInstance.SearchMode.MODE_FULL, offset, sum, getActivity());
				// Fixed categories have negative IDs and most are inserted at index 0, so they
				// show in reverse order of insertion. For a Smart K model with
				// flagAllowSearchOnline set and neither 801 nor CB flag, the head becomes -7, -4,
				// -5, -2, -6, -9, -10, -1, -3, followed by the database types. With the CB flag,
				// -11 and -12 lead and -9 is absent.
				songTypeList.add(0, new SongType(-3, getResources().getString(R.string.type_club_2)));
				songTypeList.add(0, new SongType(-1, getResources().getString(R.string.type_songca)));
				
				if (MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK) {
					songTypeList.add(0, new SongType(-10, getResources().getString(R.string.newSongType_3)));
				}
				
				if (MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK && !MyApplication.flagSmartK_801 && !MyApplication.flagSmartK_CB) {
					if (MyApplication.flagAllowSearchOnline) {
						songTypeList.add(0, new SongType(-9, getResources().getString(R.string.newSongType_2)));
					}
				}
				
				songTypeList.add(0, new SongType(-6, getResources().getString(R.string.type_livesong)));
				songTypeList.add(0, new SongType(-2, getResources().getString(R.string.type_remix_2)));
				songTypeList.add(0, new SongType(-5, getResources().getString(R.string.type_hotsong_2)));
				songTypeList.add(0, new SongType(-4, getResources().getString(R.string.type_newvol_2)));
				songTypeList.add(0, new SongType(-7, getResources().getString(R.string.type_updatesong)));
				if (MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK && MyApplication.flagSmartK_CB) {
					songTypeList.add(0, new SongType(-12, getResources().getString(R.string.type_yenvui)));
				}
				if (MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK && MyApplication.flagSmartK_CB) {
					songTypeList.add(0, new SongType(-11, getResources().getString(R.string.type_micless)));
				}
				
				// -8 is appended after the database types, so it is the last row.
				songTypeList.add(new SongType(-8, getResources().getString(R.string.newSongType_1)));
				
				// This first update binds the adapter with names before any count is known; each
				// count then triggers a refresh.
				publishProgress(0);
				
				int position = 0;
				// Negative IDs choose a special counting query; any other ID is counted as a song
				// type through DBCountTotalSongTypeID.
				for (int i = 0; i < songTypeList.size(); i++) {
					int countOnLine = 0;
					if (songTypeList.get(i).getID() == -2) {
						countOnLine = DBInterface.DBCountTotalSongRemix(context, "", AppConfig.MEDIA_TYPE.ALL);
					} else if (songTypeList.get(i).getID() == -8) {
						int [] arCodeID = { 3 };
						countOnLine = DBInterface.DBCountTotalSong(context, arCodeID, "", DBInstance.SearchMode.MODE_MIXED, 
								AppConfig.MEDIA_TYPE.ALL);
					} else if (songTypeList.get(i).getID() == -9) {
						countOnLine = countTotalYoutubeExcel();
					} else if (songTypeList.get(i).getID() == -10) {
						countOnLine = 0;
					} else if (songTypeList.get(i).getID() == -11) {
						countOnLine = DBInterface.DBGetKhieuVuSongs(context, 2).size();
					} else if (songTypeList.get(i).getID() == -12) {
						countOnLine = DBInterface.DBGetKhieuVuSongs(context, 3).size();
					} else {
						countOnLine = DBInterface.DBCountTotalSongTypeID(context, "", DBInstance.SearchType.SEARCH_TYPE
								, AppConfig.MEDIA_TYPE.ALL, songTypeList.get(i).getID());
					}
					songTypeList.get(i).setCountTotal(countOnLine);
					
					
					position ++;
					publishProgress(position);
				}
			} catch (Exception ex) {
				return 0;
			}
			return 1;
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			updateMyAdapter(values[0]);
		}

		@Override
		protected void onPostExecute(Integer result) {
			
			super.onPostExecute(result);
			if (result == 1) {
				// Only a successful run is cached, and later instances of this fragment reuse it.
				updateMyAdapter(songTypeList.size() - 1);
				MyApplication.mSongTypeList = songTypeList;
			}
		}
		
	}
}
