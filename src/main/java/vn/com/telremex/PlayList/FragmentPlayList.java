/*
 * Shows the device's active playlist in a drag-sortable list and keeps it in step with the
 * application's active song list. A background LoadPlayList thread turns the active songs into
 * full song records. It looks them up in the database and, on the SmartK server model, also in the
 * YouTube tables or the in-memory real YouTube list. Its Handler then copies the result into
 * listSongs, refreshes the adapter and shows or hides the empty-list notice. Adapter callbacks
 * forward clicks, plays, deletes and YouTube actions to the hosting activity, tagged "PLAYLIST",
 * and drag-and-drop reorders listSongs and reports a copy. OnSK90009 starts a new load only after
 * the previous one has finished.
 */
package vn.com.telremex.PlayList;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import vn.com.telremex.CustomView.TouchListView;
import vn.com.telremex.Listener.IAdapter;
import vn.com.telremex.Listener.IBaseFragment;
import vn.com.telremex.MyLog.MyLog;
import vn.com.telremex.TouchControl.FragmentBase;
import vn.com.telremex.TouchControl.ItemBack;
import vn.com.telremex.TouchControl.MainActivity;
import vn.com.telremex.TouchControl.MyApplication;
import vn.com.telremex.TouchControl.OnMainListener;
import vn.com.telremex.TouchControl.R;
import vn.com.telremex.database.DBInterface;
import vn.com.telremex.params.Song;

public class FragmentPlayList extends FragmentBase implements
		OnMainListener {

	private Context context;
	private TouchListView listView;
	private AdapterPlayList adapterSong;
	private LinearLayout layoutShowThongBao;
	private IBaseFragment listener;
	private MainActivity mainActivity;
	private String TAB = "FragmentPlayList";
	/**
	 * Gates forwarding of first clicks; cleared after a first click on a nonzero position and set
	 * back to true by the timer that WaitEnableFirst schedules.
	 */
	private boolean isEnableFirst= true;
	private Timer timerEnableFirst = null;
	/**
	 * False while a drag is under way on a list of more than one song, true again once the drop is
	 * handled.
	 */
	private boolean isMoveDone = true;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Both casts share one try, so a failed cast is swallowed and leaves any field not yet
		// assigned null; every listener callback below checks for null.
		try {
			mainActivity = (MainActivity) activity;
			listener = (IBaseFragment) activity;
		} catch (Exception e) {
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_playlist, container, false);
		context = getActivity().getApplicationContext();
		layoutShowThongBao = (LinearLayout) v
				.findViewById(R.id.layoutShowThongBao);
		listView = (TouchListView) v.findViewById(R.id.listView);
		listView.setVisibility(View.VISIBLE);
		listSongs = new ArrayList<Song>();
		// The Handler inside LoadPlayList is built here on the main thread, so its message cannot
		// run before this method returns and adapterSong is set.
		loadPlayList = new LoadPlayList(listSongs,true);
		loadPlayList.start();
		isEnableFirst = true;
		listView.setDropListener(onDrop);
		listView.setRemoveListener(onRemove);
		
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int pos, long id) {
				// Samba songs cannot be long-pressed on this server model
				if (MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK && listSongs.get(pos).isSambaSong() == true)
				{
					// Returning false in both branches leaves the long press unconsumed.
					return false;
				}
				else {
					// The long touch is passed on only when getAppDance() returns false.
					if (mainActivity != null && !((MyApplication) context.getApplicationContext()).getAppDance())
						mainActivity.OnLongTouchSong(listSongs.get(pos), pos);
					return false;
				}
			}
		});
		
		adapterSong = new AdapterPlayList(context, R.layout.item_song_list,
				listSongs, mainActivity);
		adapterSong.setOnAdapterListener(new IAdapter() {

			@Override
			public void OnItemActive(Song song, String index1, String index2,
					String index3, float position_x, float position_y, int ltype) {
				if (listener != null)
					listener.onClickItem(song, index1, index2, index3,
							"PLAYLIST", "", 0.0F, 0.0F, null, ltype);
			}

			@Override
			public void OnFirstClick(Song song, String index5, String index6,
					String index9, int position,
					float position_x, float position_y, int ltype) {
				if (listener != null && isEnableFirst ) {
					listener.onFirstClick(song, index5, index6, index9,
							"PLAYLIST", position, position_x, position_y,ltype);
					// A first click on position 0 never locks; any other position blocks further
					// first clicks for 3000 ms.
					if (position != 0) {
						isEnableFirst = false;
						WaitEnableFirst(3000);
					}
				}
			}

			@Override
			public void onPlaySong(String path, int position, float position_x,
					float position_y, int ltype) {
				if (listener != null)
					listener.onPlaySong(path, "PLAYLIST", position,
							position_x, position_y,ltype);
			}

			@Override
			public void OnMusicianLink(boolean isMusician, String idMusician,int[] type) {
				// "-" marks a song with no musician link; a PLAYLIST back entry is pushed before
				// navigating so that going back returns here.
				if (listener != null && !idMusician.equals("-")) {
					((MyApplication) context).addListBack(new ItemBack(
							"PLAYLIST", "", -1));
					listener.OnMusicianLink(isMusician, idMusician,type);
				}
			}

			@Override
			public void OnLongClickSong(Song song, int position) {

			}

			@Override
			public void OnItemFavourite(int pos) {
				if (listener != null)
					listener.OnClickFavourite();
			}

			@Override
			public void onDeleteSong(String songId, String index5, int position, int typeABC) {
				if (listener != null) {
					listener.onDeleteSong(songId, index5, position, typeABC);
				}
			}

			@Override
			public void unlockNotifyFlag() {

			}

			@Override
			public void lockNotifyFlag() {

			}

			@Override
			public void onDownYouTube(Song song) {
				if (listener != null) {
					listener.onDownYouTube(song);
				}
			}

			@Override
			public void onPlayYouTube(Song song) {
				if (listener != null) {
					listener.onPlayYouTube(song);
				}
			}
		});
		listView.setAdapter(adapterSong);
		return v;
	}

	/**
	 * Matches songs by equals through contains and remove, and puts the current songs that are
	 * still active ahead of the active songs not yet shown.
	 */
	private ArrayList<Song> UpdatePlayListDevice(ArrayList<Song> listSong) {
		ArrayList<Song> mylistNew = new ArrayList<Song>();
		ArrayList<Song> mylistCurrent = new ArrayList<Song>(listSong);
		ArrayList<Song> listActive = ((MyApplication)mainActivity.getApplication()).getListActive();
		for (int i = 0; i < mylistCurrent.size(); i++) {
			Song song = mylistCurrent.get(i);
			if (listActive.contains(song)) {
				mylistNew.add(mylistCurrent.get(i));
				listActive.remove(song);
			}
			else {
				mylistCurrent.remove(song);
			}
		}
		mylistNew.addAll(listActive);
		return mylistNew;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Copies the given list in the constructor, so listSongs can be cleared on the main thread
	 * while the lookup runs.
	 */
	class LoadPlayList extends Thread {
		
		/**
		 * Set to true once the result has been handed to the handler; OnSK90009 reads it so that
		 * two loads never overlap.
		 */
		private boolean state;
		private ArrayList<Song> listCurrent;
		private ArrayList<Song> listReturn;
		private boolean isCreate = true;

		public LoadPlayList(ArrayList<Song> listCurrent, boolean isCreate) {
			this.listCurrent = new ArrayList<Song>(listCurrent);
			listReturn = new ArrayList<Song>();
			this.isCreate = isCreate;
			state = false;
		}

		public boolean getStateThread() {
			return state;
		}

		@Override
		public void run() {
			super.run();
			try {
				ArrayList<Song> listActive = ((MyApplication)mainActivity.getApplication()).getListActive();
				ArrayList<Song> listCopy = new ArrayList<Song>(listActive);
				// Few new songs: reuse already loaded ones and look up only the rest
				if ((listCopy.size() - listCurrent.size()) < 3) {
					for (int i = 0; i < listCopy.size(); i++) {
						Song song = listCopy.get(i);
						// Songs already loaded are reused through indexOf, which compares with
						// equals, so only new songs reach the database.
						int pos = listCurrent.indexOf(song);
						if (pos != -1) {
							listReturn.add(listCurrent.get(pos));
						}
						else {
							// Fallback order: the song table, then (SmartK only) the YouTube
							// table, then the in-memory real YouTube list; a song found nowhere is
							// dropped from the result.
							String id = String.valueOf(song.getIndex5());
							String type = String.valueOf(song.getTypeABC());
							ArrayList<Song> list = DBInterface.DBSearchSongID(id, type, context);
							if (!list.isEmpty())
								listReturn.add(list.get(0));
							else if (MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK) {
								ArrayList<Song> list2 = DBInterface.DBSearchSongID_YouTube(id, type, context);
								if (!list2.isEmpty())
									listReturn.add(list2.get(0));
								else {
									Song songTemp = processSongRealYoutube(song.getIndex5());
									
									if (songTemp != null)
										listReturn.add(songTemp);
								}
							}
								
						}
					}
				}
				else {
					if (MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK) {
						listReturn = DBInterface.DBSearchListSongIDPlusYoutube(listCopy, context);
						// Songs missing from the database may be real YouTube songs
						if (listReturn.size() != listActive.size() && MainActivity.listRealYoutube != null && MainActivity.listRealYoutube.size() > 0)
						{
							listReturn = processRealYoutubeList(listActive,listReturn);
						}
					}
					else {
						listReturn = DBInterface.DBSearchListSongID(listCopy, context);
					}
				}
				// The message is sent before state turns true, so a reload can start only after
				// the result has been queued.
				handler.sendEmptyMessage(0);
				state = true;
			} 
			catch (Exception e) {
				// On any exception, the whole active list is looked up again with the plain batch
				// query, without the YouTube sources.
				listReturn = DBInterface.DBSearchListSongID(
						(ArrayList<Song>) ((MyApplication)mainActivity.getApplication()).getListActive(), context);
				handler.sendEmptyMessage(0);
				state = true;
				MyLog.e(TAB, "ERROR........" + e.toString());
				
			}
			
		}
		
		private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
			listSongs.clear();
			listSongs.addAll(listReturn);
			adapterSong.notifyDataSetChanged();
			
		    if (listSongs != null) {
			    if (listSongs.size() > 0) {
			    	// INVISIBLE hides the notice but keeps its space in the layout.
			    	layoutShowThongBao.setVisibility(View.INVISIBLE);	    
			       }
			    else {
			    layoutShowThongBao.setVisibility(View.VISIBLE);
			    	}
				  }
			else {
			        layoutShowThongBao.setVisibility(View.VISIBLE);
				  }

			// After each reload, first clicks are re-enabled 300 ms later, replacing any longer
			// wait still pending.
			WaitEnableFirst(300);
			}
		};
	}
	
	private LoadPlayList loadPlayList = null;
	
	private TouchListView.DropListener onDrop = new TouchListView.DropListener() {
		
		@Override
		public void drop(int from, int to) {
			// The target index applies after the removal. Example: moving 0 to 2 in [A,B,C,D]
			// gives [B,C,D] and then [B,C,A,D].
			Song item = listSongs.get(from);
			listSongs.remove(from);
			listSongs.add(to, item);

			if (listener != null) {
				// The listener gets its own copy, so later drags do not change the list it
				// received.
				ArrayList<Song> listSong = new ArrayList<Song>(listSongs);
				listener.onMoveSong(listSong);
			}
			adapterSong.notifyDataSetChanged();
			isMoveDone = true;
		}

		@Override
		public void start() {
			// A single song has nothing to reorder, so the move counts as done at once.
			if (listSongs.size() > 1)
				isMoveDone = false;
			else
				isMoveDone = true;
		}
	};


	private TouchListView.RemoveListener onRemove = new TouchListView.RemoveListener() {

		public void remove(int which) {
			
		}
	};
 
	@Override
	public void OnSK90009() {
		if (isAdded() == true) {
		// A notification that comes while a load is still running, or before any load exists, is
		// ignored; an empty list starts the thread with isCreate true.
		if (loadPlayList != null && loadPlayList.getStateThread() == true) {
			/* Load List Song */
			if (listSongs.size() == 0 ) {
				loadPlayList = new LoadPlayList(listSongs,true);
			}
			else {
				loadPlayList = new LoadPlayList(listSongs,false);
			}
			loadPlayList.start();
		}
	}}

	@Override
	public void OnClosePopupYouTube(int type) {

	}

	@Override
	protected void UpdateAdapter() {
		if (isAdded() == true) {

		}
	}

	@Override
	public void OnLoadSucessful() {

	}

	@Override
	public void OnUpdateView() {
		if (adapterSong != null)
			adapterSong.notifyDataSetChanged();
		
	}
	
	@Override
	public void OnSearchMain(int typeSearch, int submit, String lang) {
	}
	
	/**
	 * Cancels any pending timer so that only the latest timeout re-enables first clicks. Example:
	 * a 3000 ms wait followed by a 300 ms call re-enables after 300 ms.
	 */
	private void WaitEnableFirst(int timeout) {
		
		if (timerEnableFirst != null) {
			timerEnableFirst.cancel();
			timerEnableFirst = null;
		}
		final Timer timer = new Timer();
		timerEnableFirst = timer;
		timerEnableFirst.schedule(new TimerTask() {
			@Override
			public void run() {
				// Runs on the Timer's own thread, and then cancels that timer so its thread ends.
				isEnableFirst = true;
				timer.cancel();
			}
		}, timeout);

	}

	// Builds the list in the order of listNeedSearch, taking each song from listReturn or else from the real YouTube list
	private ArrayList<Song> processRealYoutubeList(ArrayList<Song> listNeedSearch, ArrayList<Song> listReturn) {

		MyLog.e(TAB,"processRealYoutubeList");
		boolean checkAdd = false;
		ArrayList<Song> listReturnNew = new  ArrayList<Song>();
		ArrayList<Song> listYoutube = MainActivity.listRealYoutube;
		for (int i = 0; i < listNeedSearch.size(); i++) {
			checkAdd = false;
			for (int j = 0; j < listReturn.size(); j++) {
				Song song = listReturn.get(j);
				// A match is a song whose id or index5 equals the wanted index5, compared with ==;
				// songs matched in neither list are left out, so the result can be shorter than
				// listNeedSearch.
				if (song.getId() == listNeedSearch.get(i).getIndex5() || song.getIndex5() == listNeedSearch.get(i).getIndex5()) {
					
					listReturnNew.add(song);
					checkAdd = true;
					break;
				}
			}

			if (checkAdd == true)
			{
				continue;
			}
			else
			{
				for (int j = 0; j < listYoutube.size(); j++) {
					Song song = listYoutube.get(j);
					if (song.getId() == listNeedSearch.get(i).getIndex5() || song.getIndex5() == listNeedSearch.get(i).getIndex5()) {
						
						listReturnNew.add(song);
						break;
					}
				}
			}
		}
		return listReturnNew;
	}
	
	
	/**
	 * Scans the shared real YouTube list for the first song whose id or index5 equals id, and
	 * returns null when none matches; it is called from the loader thread.
	 */
	private Song processSongRealYoutube(int id)
	{
		MyLog.e(TAB,"processSongRealYoutube -- " + id);
		ArrayList<Song> listYoutube = MainActivity.listRealYoutube;
			for (int i = 0; i < listYoutube.size(); i++) {
				Song song = listYoutube.get(i);
				if (song.getId() == id || song.getIndex5() == id) 
				{
					return song;
				}
			}
			return null;
	}
}
