/*
 * Shows a scrollable list of songs for one category, search, remix or club view, loading rows page
 * by page from the song database and showing a total count above them. Arguments read in
 * onCreateView set the list kind and the two states. Every reload goes through CreateLoadData, a
 * 1000 ms debounce whose handler builds a fresh shared list, adapter and LoadSongFromDatabase. The
 * loader's callbacks refresh the adapter, and OnStartLoad starts a background count whose result a
 * handler writes to totalView and the notice layout. The scroll listener requests further pages,
 * spaced by countLoadNext and loadNextTime, which each rebuild resets; timer threads and handlers
 * share loadData, those counters and flagFilterOnline, and the lifecycle callbacks cancel the
 * timers and the loader.
 */
package vn.com.telremex.Song;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import vn.com.telremex.CustomView.StatusTotalView;
import vn.com.telremex.CustomView.TotalView;
import vn.com.telremex.Language.LanguageStore;
import vn.com.telremex.Listener.IAdapter;
import vn.com.telremex.Listener.IBaseFragment;
import vn.com.telremex.LoadSong.BaseLoadSong;
import vn.com.telremex.LoadSong.LoadSongFromDatabase;
import vn.com.telremex.MyLog.MyLog;
import vn.com.telremex.TouchControl.FragmentBase;
import vn.com.telremex.TouchControl.ItemBack;
import vn.com.telremex.TouchControl.MainActivity;
import vn.com.telremex.TouchControl.MyApplication;
import vn.com.telremex.TouchControl.OnMainListener;
import vn.com.telremex.TouchControl.R;
import vn.com.telremex.database.DBInstance;
import vn.com.telremex.database.DBInterface;
import vn.com.telremex.params.Song;
import vn.com.telremex.utils.AppConfig;
import vn.com.telremex.utils.AppSettings;

public class FragmentSong extends FragmentBase implements OnMainListener,BaseLoadSong.OnLoadListener{
	/**
	 * Tag passed to MyLog for this fragment's log lines.
	 */
	private String TAB="FragmentSong";
	private Context context;
	private MainActivity mainActivity;
	private int position;
	private ListView listView;
	private TotalView totalView;
	private StatusTotalView statusTotalView;
	private LinearLayout layoutShowThongBao;
	 private IBaseFragment listener;    //实例监听
	 
	private LoadSongFromDatabase loadData;//load
	 /**
	  * Number of next-page loads since the last list rebuild; the debounced rebuild resets it to
	  * 0, and the scroll listener uses it to choose the throttle for the next load.
	  */
	 private int countLoadNext;	//load
		/**
		 * Time in milliseconds of the last next-page request or rebuild, compared with
		 * System.currentTimeMillis() to space out page loads.
		 */
		private long loadNextTime;	//load
		/**
		 * Gap in milliseconds required before the second next-page load of a search or category
		 * list; each later load needs only 500.
		 */
		private long timeDelayLoadNext=2000;
		
	private boolean isRemix=false;
	private boolean isClub=false;      //Club
	
	private String typeFragment="";
	private String idFragment="";
	private String saveName;
	/**
	 * Both come from the arguments; state2 also selects the media filter in startLoadTotalSong: 1
	 * MIDI, 2 VIDEO, 3 all, 4 all with online paging.
	 */
	private int state1,state2;
	private AdapterSong adapterSong=null;
	private ArrayList<Song> listArraySongs;
	private boolean  isNewVol=false;       //新卷标识
	private boolean  isHotSong=false;     //热门歌曲标志
	private boolean  isLiveSong=false;
	private boolean  isUpdateSong=false;   //更新歌曲识别
	private boolean isEditMode=false;	//模式标识
	/**
	 * Incremented on every list rebuild and handed to each new loader, so each loader gets a
	 * distinct number.
	 */
	private int IdThread=0;
	 
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
		 
            listener = (IBaseFragment) activity;
            mainActivity=(MainActivity) activity;
        } catch (Exception e) {
        }		
	}
	@Override
	public void onDetach() {
		if (timerDelaySearch != null) {
			timerDelaySearch.cancel();
			timerDelaySearch = null;
		}
		stopAutoLoadNextFirst();
		stopTimerCheckSong();
		super.onDetach();
	}
	
	public FragmentSong(){}
	public String getTypeFragment(){
		return typeFragment;
	}
//	litener滚动监听
	private int stateScrollListView=0;
	/**
	 * Drives paging and the showing and hiding of totalView; each list rebuild attaches it to
	 * listView again.
	 */
	private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
		// Index of the first visible row on the previous onScroll call, used to tell the scroll
		// direction.
		private int mLastFirstVisibleItem = 0;
		private boolean flagDisplay=false;
		
		//在滚动状态发生改变的时候调用
		@Override
		public void onScrollStateChanged(AbsListView absListView, int scrollState) {
			stateScrollListView=scrollState;
			
			// When a finger drag starts, a list of exactly 6 or 7 songs flips totalView between
			// shown and hidden on alternate drags, and the soft keyboard is closed on every drag.
			if(scrollState==SCROLL_STATE_TOUCH_SCROLL){
				if (listArraySongs!=null && (listArraySongs.size()==6 || listArraySongs.size()==7)){
					if(flagDisplay){
						totalView.setVisibility(View.VISIBLE);
					}
					else{
						totalView.setVisibility(View.GONE);
					}
					flagDisplay=!flagDisplay;
				}
//				hide keyboard
				mainActivity.keyboard.hideSoftInputFromWindow(mainActivity.searchEditText.getWindowToken(), 0);
			}
		}

		//在滚动时调用
		@Override
		public void onScroll(AbsListView list, int firstVisibleItem, int visibleItemCount, int totalItemCount) {			
			 
			// No page is requested before the first debounced rebuild creates loadData, or after
			// it has been cancelled and cleared.
			if(loadData==null){return;}
			
			// Rows from the end at which the next page is requested. For example, 100 rows with
			// offset 75 start loading once the last visible row passes row 25; a two-letter search
			// uses 10 and waits until past row 90; any category type resets the offset to 75.
			int offset=75;
			if(search!=null && search.trim().length()>0){
				switch (search.trim().length()) {
				case 1:offset=30;break;
				default:offset=10;break;
				}
			}
			if (!typeFragment.equals("")){offset=75;}
			
			// In online mode the position is ignored: a page is requested on any scroll callback
			// once the global online-load flag is set and 2000 ms have passed, and the direction
			// handling below is skipped.
			if(flagFilterOnline){
				if(MyApplication.flagFinishLoadDBOnline && System.currentTimeMillis()-loadNextTime>2000){
					loadData.loadNextPage();
					loadNextTime=System.currentTimeMillis();
					countLoadNext++;
				}
				return;
			}
			else{
				// The list must hold more than offset rows, so a short list does not trigger
				// paging straight away.
				if((totalItemCount-offset)>0 && ((firstVisibleItem+visibleItemCount)>(totalItemCount-offset))){
					// Search or category lists load the first extra page at once, the second only
					// after timeDelayLoadNext, and each later one at most every 500 ms.
					if((search!=null && search.trim().length()>0) || !typeFragment.equals("")){
						if(countLoadNext==0){
							loadData.loadNextPage();
							loadNextTime=System.currentTimeMillis();
							countLoadNext++;
						}
						else if(countLoadNext==1){			
							if(System.currentTimeMillis()-loadNextTime>timeDelayLoadNext){
								loadData.loadNextPage();
								loadNextTime=System.currentTimeMillis();
								countLoadNext++;
							}
						}
						else{
							if(System.currentTimeMillis()-loadNextTime>500){
								loadData.loadNextPage();
								loadNextTime=System.currentTimeMillis();
								countLoadNext++;
							}
						}
					}
					else{
						// For the plain list the first extra page goes through a 3000 ms timer,
						// and autoLoadNextFirst cancels and re-creates that timer on each call, so
						// it fires 3 seconds after the last qualifying scroll callback. Later
						// pages are requested on every qualifying callback with no time check.
						if(countLoadNext==0){
							autoLoadNextFirst();
						}
						else{
							loadData.loadNextPage();
							loadNextTime=System.currentTimeMillis();
						}						
					}
				}
			}
			
			try{
				// Scrolling down hides totalView, and scrolling up shows it again.
				if(mLastFirstVisibleItem<firstVisibleItem){
					totalView.setVisibility(View.GONE);					
				}
				
				if(mLastFirstVisibleItem>firstVisibleItem){
					totalView.setVisibility(View.VISIBLE);					
				}
				mLastFirstVisibleItem=firstVisibleItem;				
			}
			catch(Exception ex){
				ex.printStackTrace();
			}
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The application context is kept because the adapter, the loader and the count queries
		// use it later, and it is cast to MyApplication when back entries are pushed.
		context=getActivity().getApplicationContext();
		View rootView=inflater.inflate(R.layout.fragment_song, container, false);
		layoutShowThongBao=(LinearLayout) rootView.findViewById(R.id.layoutShowThongBao);
		
		MyLog.e("FragmentSong","onCreateView()");
		// Arguments are required here; a missing "data" key reads as false.
		Bundle bundle=getArguments();
		boolean data=bundle.getBoolean("data");
		isRemix=bundle.getBoolean("isRemix",false);
		isClub=bundle.getBoolean("isClub",false);
		isNewVol=bundle.getBoolean("isNewVol",false);
		isHotSong=bundle.getBoolean("isHotSong",false);
		isLiveSong=bundle.getBoolean("isLiveSong",false);
		isUpdateSong=bundle.getBoolean("isUpdateSong",false);
		
		// Normalizes the list kind so that remix and club are never both set: remix drops club,
		// then any club subtype drops remix and forces club. Example: isRemix and isHotSong both
		// true end as isRemix false and isClub true, with club layout 2 below.
		if(isRemix){isClub=false;}
		if(isClub||isNewVol||isHotSong||isLiveSong||isUpdateSong){isRemix=false;}
		if(isNewVol||isHotSong||isLiveSong||isUpdateSong){isClub=true;}
		
		saveName=getArguments().getString("saveName","");
		isEditMode=bundle.getBoolean("flagEditMode",false);

		// With "data", the id, type and search come from the arguments and the media state is
		// fixed to 3; otherwise typeFragment stays empty and both states come from the arguments.
		if(data){
			idFragment=getArguments().getString("id");
			typeFragment=getArguments().getString("type");
			search=getArguments().getString("search","");
			state2=3;
		}
		else{
			idFragment=getArguments().getString("id","");
			state1=bundle.getInt("state1");
			state2=bundle.getInt("state2");
		}
		listView=(ListView)rootView.findViewById(R.id.listview);
		
		statusTotalView= (StatusTotalView)rootView.findViewById(R.id.statusTotalView);
		statusTotalView.setVisibility(View.GONE);
		totalView= (TotalView)rootView.findViewById(R.id.totalview);
		totalView.setVisibility(View.VISIBLE);
		
		Boolean clickTheloai=bundle.getBoolean("clickTheloai",false);
		if(clickTheloai==true){
			totalView.setContext(context);
			totalView.setLayoutTheLoai(idFragment);

			mainActivity.searchView.setLayoutTheLoai(true);
		}else{
			mainActivity.searchView.setLayoutTheLoai(false);

		}

		if(isRemix){
			totalView.setLayoutRemix();
			search=getArguments().getString("search","");
		}
		if(isClub){
			 // Layout number by flag: isNewVol 1, isHotSong 2, isLiveSong 3, isUpdateSong 4, none
			 // of them 0; the first flag that matches wins.
			 if(isNewVol){
				 totalView.setLayoutClub(1);
			 }
			 else if(isHotSong){
				 totalView.setLayoutClub(2);
			 }
			 else if(isLiveSong){
				 totalView.setLayoutClub(3);
			 }
			 else if(isUpdateSong){
				 totalView.setLayoutClub(4);
			 }
			 else{
				 totalView.setLayoutClub(0);
			 }
			search=getArguments().getString("search","");
		}
		if(!saveName.equals("")){
			totalView.setLayoutFromSinger(true);
		}
		if(isEditMode){
			totalView.setHiddenLayout("HIDDEN_EDIT");
		}
		totalView.setOnTotalViewListener(new TotalView.OnTotalViewListener() {
			
			@Override
			public void OnUpdateHiddenList() {
				// The hidden list is passed to the activity as a new empty list.
				ArrayList<Song> listHiddenSongs=new ArrayList<Song>();
				
				mainActivity.updateHiddenList(listHiddenSongs);
			}

			@Override
			public void OnChangeViewMode() {
				mainActivity.showViewModeHiddenList();
			}

			@Override
			public void OnChangeSongState(int state) {
				// Reloads only when the chosen state differs, keeping state1 and the current
				// search.
				if(FragmentSong.this.state2!=state){
					FragmentSong.this.state2=state;
					CreateLoadData(state1, state2,search);
				}
			}

			@Override
			public void OnChangeEditMode() {
			}
			@Override
			public void OnUpdatePic() {
				
			}

			 
		});
 
		// The state pair 1,1 is replaced by 1,3 before the first load.
		if(state1==1 && state2==1){state2=3;}
		// The first load also goes through the 1000 ms debounce, so the list stays empty for about
		// a second after the view is created.
		CreateLoadData(state1, state2,search);
		startTimerCheckSong();
		return rootView;
	}
	/**
	 * Cancels the loader with true and drops the reference; until the next rebuild, onScroll
	 * returns early because loadData is null.
	 */
	public void forceCloseDB(){
		if(loadData!=null){			
			MyLog.e(TAB,"forceCloseDB START");
			loadData.cancel(true);
			MyLog.e(TAB,"forceCloseDB STOP");
			loadData=null;
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (timerDelaySearch != null) {
			timerDelaySearch.cancel();
			timerDelaySearch = null;
		}

		if(timerLoadTotalSong!=null){
			timerLoadTotalSong.cancel();
			timerLoadTotalSong = null;
		}
		stopAutoLoadNextFirst();
		stopTimerCheckSong();
		if(loadData!=null){			
			loadData.cancel(true);
			loadData=null;
		}
		
	}
	@Override
	protected void UpdateAdapter() {

	}
	
	/**
	 * Holds the single pending rebuild; each new request cancels the one before it.
	 */
	private Timer timerDelaySearch=null;
	/**
	 * Debounces list rebuilds: calls less than 1000 ms apart collapse into the last one, whose
	 * states and search go to the new loader. The TimerTask, and the Handler inside it, are built
	 * on the calling thread, so handleMessage runs on that thread's looper, while run only cancels
	 * old work and posts the message.
	 */
	private void startTimerDelaySearch(final int state1,final int state2, final String search){
	 
		if (timerDelaySearch != null) {
			timerDelaySearch.cancel();
			timerDelaySearch = null;
		}
		timerDelaySearch = new Timer();
		timerDelaySearch.schedule(new TimerTask() {			
			private Handler handler=new Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// The new thread id and the reset paging counters mark a fresh list, so the
					// scroll listener treats the next page load as the first one.
					IdThread++;
					countLoadNext=0;
					loadNextTime=System.currentTimeMillis();
					
					AppSettings.getInstance(context);
					// One new list object goes to both the adapter and the loader: the loader
					// fills it, and the load callbacks only need notifyDataSetChanged to show the
					// rows.
					listArraySongs = new ArrayList<Song>();
					
					adapterSong = new AdapterSong(context, R.layout.item_song_list, listArraySongs,mainActivity,search);
					adapterSong.setHiddenMode(isEditMode);
					adapterSong.setOnAdapterListener(new IAdapter() {
						
						@Override
						public void OnMusicianLink(boolean FromFavourite, String musicianName,
								int[] listID) {
							if(listener!=null){
								// A musician name of "-" is ignored entirely: no back entry is
								// recorded and the activity is not called.
								if(musicianName.equals("-")){
									return;
								}
								// Before leaving, a back entry describing this list is pushed.
								// Plain lists use "SONG" with the type, prefixed by saveName and a
								// dash when saveName is set. Remix and club lists use their own
								// labels, and an isUpdateSong club falls through to "CLUB".
								// Because remix and club are never both set, exactly one entry is
								// pushed.
								if(!isRemix && !isClub){
									if(saveName.equals("")){
										((MyApplication)context).addListBack(new ItemBack("SONG", typeFragment, idFragment,search,stateSearch,-1));
									}else{
										((MyApplication)context).addListBack(new ItemBack("SONG", saveName+"-"+typeFragment, idFragment,search,stateSearch,-1));
									}
								}
								else{
									if(isRemix){
										((MyApplication)context).addListBack(new ItemBack("REMIX", "REMIX", idFragment,search,stateSearch,-1));
									}
									if(isClub){
										if(isNewVol){
											((MyApplication)context).addListBack(new ItemBack("NEWVOL", "NEWVOL", idFragment,search,stateSearch,-1));
										}
										else if(isHotSong){
											((MyApplication)context).addListBack(new ItemBack("HOTSONG", "HOTSONG", idFragment,search,stateSearch,-1));
										}
										else if(isLiveSong){
											((MyApplication)context).addListBack(new ItemBack("LIVESONG", "LIVESONG", idFragment,search,stateSearch,-1));
										}
										else{
											((MyApplication)context).addListBack(new ItemBack("CLUB", "CLUB", idFragment,search,stateSearch,-1));
										}
									}
								}
								
								listener.OnMusicianLink(FromFavourite, musicianName,listID);
							}
						}
						
						@Override
						public void OnLongClickSong(Song song, int index) {
							if(listener!=null){
								listener.OnLongClickSong(song, index);
							}
						}
						
						@Override
						public void onPlaySong(String key,int screen,float px,float py,int index){
							if(listener!=null){
								// The screen argument is replaced by 0, and the source is always
								// "SONG".
								listener.onPlaySong(key, "SONG",0,px,py,index);
							}
						}
						
						@Override
						public void OnFirstClick(Song song, String musicianName,
								String musicName, String image, int screen,float px,float py, int index) {
							if(listener!=null){
								listener.onFirstClick(song, musicianName, musicName, image, "SONG", screen,px,py,index);
							}
						}
						
						@Override
						public void OnItemActive(Song song, String musicianName,
								String musicName, String image,float px,float py,int index) {
							if(listener!=null){
								listener.onClickItem(song, musicianName, musicName, image, "SONG","",px,py, null,index);
							}
						}
						
						@Override
						public void OnItemFavourite(int index) {
							if(listener!=null){
								listener.OnClickFavourite();
							}
						}
					
						@Override
						public void onDownYouTube(Song song) {
							if(listener!=null){
								listener.onDownYouTube(song);
							}
						}
						
						@Override
						public void onPlayYouTube(Song song) {
							if(listener!=null){
								listener.onPlayYouTube(song);
							}
						}
						@Override
						public void onDeleteSong(String songId, String index5, int position,
								int typeABC) {
							
						}
						
						
						@Override
						public void unlockNotifyFlag() {			
							
						}
						
						@Override
						public void lockNotifyFlag() {
							
						}
					
						}
					);
					
					
					listView.setOnScrollListener(onScrollListener);
					listView.setFastScrollEnabled(true);
					
					listView.setAdapter(adapterSong);
					// The notice layout is hidden while loading; handlerLoadTotalSong shows it
					// again when the count is 0 or less.
					if(layoutShowThongBao!=null){
						layoutShowThongBao.setVisibility(View.INVISIBLE);
					}
					

					loadData=new LoadSongFromDatabase(search,typeFragment,idFragment,state1, state2, listArraySongs, context, mainActivity,IdThread,isRemix,isClub,isLiveSong,isNewVol);
					loadData.setOnLoadListener(FragmentSong.this);
					loadData.execute();
				}
			};

			@Override
			public void run() {
				// Runs on the Timer thread: it stops the pending first-page timer and cancels the
				// old loader before the handler creates the new one.
				stopAutoLoadNextFirst();
				StopLoadData();
				handler.sendEmptyMessage(0);
			}			
		}, 1000);
		
	}
	
	private void StopLoadData(){
		if(loadData!=null){
			loadData.cancel(true);
			loadData=null;
		}
	}
	
	/**
	 * Every reload path (view creation, state change, search) goes through this debounce, so no
	 * load starts synchronously.
	 */
	private void CreateLoadData(int state1,int state2,String search){
		startTimerDelaySearch(state1,state2,search);
	}
	public void stopAutoLoadNextFirst(){
		if(timerAutoLoadNextFirst!=null){
			timerAutoLoadNextFirst.cancel();
			timerAutoLoadNextFirst=null;
		}
	}	
	

	private Timer timerAutoLoadNextFirst=null;
	/**
	 * The TimerTask runs on the Timer's own thread and requests a page only if a loader still
	 * exists at that moment.
	 */
	private void autoLoadNextFirst(){
		if(timerAutoLoadNextFirst!=null){
			timerAutoLoadNextFirst.cancel();
			timerAutoLoadNextFirst=null;
		}
		
		timerAutoLoadNextFirst=new Timer();
		timerAutoLoadNextFirst.schedule(new TimerTask() {
			
			@Override
			public void run() {
				if(loadData!=null){
					loadData.loadNextPage();
					loadNextTime=System.currentTimeMillis();
					countLoadNext++;
				}
			}
		}, 3000);
	}
	//显示当前搜索状态
	private String search="";
	/**
	 * Media state recorded with the last search and stored in back entries; it starts at 3.
	 */
	private int stateSearch=3;
	
	@Override
	public void OnFinishLoad(){
		if(isAdded() && adapterSong!=null){
			adapterSong.notifyDataSetChanged();			
		}
	};
	@Override
	public void OnLoadSucessful(){
	}
	
	@Override
	public void OnLoading(){
		if(isAdded() && adapterSong!=null){
			adapterSong.notifyDataSetChanged();
		}
	}
	@Override
	public void OnLoading_Next(){};
	@Override
	public void OnLoading_Fin(){};
	@Override
	public void OnLoading_Full(){};
	@Override
	public void OnStartLoad(int totalSong){
		if(adapterSong!=null){
			adapterSong.notifyDataSetChanged();
			if(!listArraySongs.isEmpty()){
				listView.setSelection(0);
			}
		}
		startLoadTotalSong(search,typeFragment,idFragment,state1, state2, listArraySongs, context, mainActivity,IdThread,isRemix, isClub,isLiveSong);
	}
	@Override
	public void OnStopLoad(String mess){
		if(isAdded() && adapterSong!=null){
			adapterSong.notifyDataSetChanged();
		}
	}
	@Override
	public void OnClearList(){
		if(isAdded() && adapterSong!=null){
			adapterSong.notifyDataSetChanged();
		}
	};
	@Override
	public void OnSK90009(){
		if(isAdded() && adapterSong!=null){
			adapterSong.notifyDataSetChanged();
		}
	};
	
	@Override
	public void OnSearchMain(int state1,int searchState,String textSearch){
		MyApplication.flagFinishLoadDBOnline=true;
		// the current song state of this fragment is used, not the passed one
		stateSearch=state2;
		search=textSearch;
		CreateLoadData(state1, state2,textSearch);
	}
	@Override
	public void OnUpdateView(){
		if(adapterSong!=null){
			adapterSong.notifyDataSetChanged();
		}
		totalView.invalidate();
	}

	@Override
	public void OnClosePopupYouTube(int becauseID) {
	}

	private Timer timerLoadTotalSong=null;
	/**
	 * Last total received by handlerLoadTotalSong.
	 */
	private int checkTotalCount=0;
	/**
	 * Counts the songs of the current list 500 ms later on a Timer thread and posts the number to
	 * handlerLoadTotalSong. The values are captured at call time, except isNewVol, which is read
	 * from the field. Branches that call Integer.valueOf(id) need a numeric id; otherwise a
	 * NumberFormatException is thrown on the timer thread.
	 */
	private void startLoadTotalSong(final String textSearch,final String typeFragment,final String id,final int state1, final int state2, final ArrayList<Song> list, final Context context,final  MainActivity activity, final int idThread,final boolean isRemix,final boolean isClub,final boolean isLiveSong){
		stopLoadTotalSong();
		timerLoadTotalSong = new Timer();
		timerLoadTotalSong.schedule(new TimerTask() {
			
			@Override
			public void run() {
				int total=0;
				AppConfig.MEDIA_TYPE type=AppConfig.MEDIA_TYPE.ALL;
				// flagFilterOnline is cleared here and set again only for state 4, so it follows
				// the state of the last count; onScroll reads it.
				flagFilterOnline=false;
				switch (state2) {
				case 1:type=AppConfig.MEDIA_TYPE.MIDI;break;
				case 2:type=AppConfig.MEDIA_TYPE.VIDEO;break;
				case 3:break;
				case 4:flagFilterOnline=true;break;
				}
				
				// -99 means the total is counted from the YouTube song list below
				if(typeFragment.equals("SINGER")){
					total=DBInterface.DBCountTotalSongTypeID(context, "",DBInstance.SearchType.SEARCH_SINGER, type,Integer.valueOf(id));																
				}
				else if(typeFragment.equals("MUSICIAN")){
					total=DBInterface.DBCountTotalSongTypeID(context, "",DBInstance.SearchType.SEARCH_MUSICIAN, type,Integer.valueOf(id));								
				}
				else if(typeFragment.equals("SONGTYPE")){
					
					// Special negative ids: "-8" counts with the language array {3} and the search
					// text, while "-9", "-11" and "-12" take the YouTube path below.
					if(id.equals("-8")){
						int[] intLanguage={3};
						total=DBInterface.DBCountTotalSongFull(context,intLanguage,textSearch, DBInstance.SearchMode.MODE_MIXED, type);
					}
					else if(id.equals("-9")){
						total=-99;	//youtube
					}
					else if(id.equals("-11") || id.equals("-12")){
						total=-99;	//youtube
					}
					else if(textSearch!=null && textSearch.trim().length()>0){
						total=DBInterface.DBCountTotalSongTypeID(context, textSearch,DBInstance.SearchType.SEARCH_TYPE, type,Integer.valueOf(id));
					}
					else{
						total=DBInterface.DBCountTotalSongTypeID(context,"", DBInstance.SearchType.SEARCH_TYPE,type, Integer.valueOf(id));
					}						
				}
				else if(typeFragment.equals("LANGUAGE")){
					total=DBInterface.DBCountTotalSongTypeID(context, textSearch,DBInstance.SearchType.SEARCH_LANGUAGE,type, Integer.valueOf(id));									
				}
				else if(typeFragment.equals("")){
					if(flagFilterOnline){	//online
						total=-99;
					}
					else if(isRemix || isClub){
						// The later assignment wins, so a live-song club list uses the type-id
						// count rather than the club count.
						total=0;						
						if(isRemix){
							total=DBInterface.DBCountTotalSongRemix(context, textSearch, type);
						}
						if(isClub){
							// For isNewVol clubs on the listed server models, the _KM variant of
							// the count is used.
							if(isNewVol && (MyApplication.intSvrModel==MyApplication.TELREMEX_KM1 || MyApplication.intSvrModel==MyApplication.TELREMEX_KB_OEM || MyApplication.intSvrModel==MyApplication.TELREMEX_KM1_WIFI || MyApplication.intSvrModel==MyApplication.TELREMEX_KBX9 || MyApplication.intSvrModel==MyApplication.TELREMEX_KB39C_WIFI || MyApplication.intSvrModel==MyApplication.TELREMEX_KM2)){
								total=DBInterface.DBCountTotalSongTypeID_KM(context, textSearch,DBInstance.SearchType.SEARCH_TYPE, type,Integer.valueOf(id));
							}
							else{
								total=DBInterface.DBCountTotalSongTypeID(context, textSearch,DBInstance.SearchType.SEARCH_TYPE, type,Integer.valueOf(id));								
							}
						}
						if(isLiveSong){
							total=DBInterface.DBCountTotalSongTypeID(context, textSearch,DBInstance.SearchType.SEARCH_TYPE, type,Integer.valueOf(id));
						}
					}
					else{
						// Plain list: the active language ids are parsed to ints, so each one must
						// be numeric. The count uses the search text when it has non-blank
						// characters, and the full count otherwise.
						LanguageStore store=new LanguageStore(context);
						ArrayList<String> listLangID=store.getListIDActive();							
						int[] intLanguage=new int[listLangID.size()];
						for(int x=0;x<listLangID.size();x++){
							intLanguage[x]=Integer.parseInt(listLangID.get(x));
						}
						
						if(textSearch!=null && textSearch.trim().length()>0){
							total=DBInterface.DBCountTotalSong(context,intLanguage, textSearch, DBInstance.SearchMode.MODE_MIXED, type);
						}
						else{
							total=DBInterface.DBCountTotalSongFull(context,intLanguage,"", DBInstance.SearchMode.MODE_MIXED, type );
						}
						
					}
				}
				
				if(total!=-99){
					// checkNotLetter returns true when any letter is present, so the number-cursor
					// count is added only for a non-empty plain-list search with no letters.
					// Example: "123" adds it, "a1" does not.
					if(!checkNotLetter(textSearch) && !textSearch.equals("") && typeFragment.equals("")){
						total+= DBInterface.DBGetTtotalSongNumberCursor(context, textSearch,type);
					}
				}
				
				if(total!=-99){
					// On the SMARTK model, plain searches outside remix, club and live lists also
					// add the YouTube song count.
					if(MyApplication.intSvrModel==MyApplication.TELREMEX_SMARTK){
						if(textSearch!=null && !textSearch.equals("") && typeFragment.equals("") && textSearch.length()>0){
							if(!isRemix && !isClub && !isLiveSong){
								LanguageStore store=new LanguageStore(context);
								ArrayList<String> listLangID=store.getListIDActive();						
								int[] intLanguage=new int[listLangID.size()];
								for(int x=0;x<listLangID.size();x++){
									intLanguage[x]=Integer.parseInt(listLangID.get(x));
								}
								
								total+=DBInterface.DBCountTotalSong_YouTube(context, intLanguage, textSearch, DBInstance.SearchMode.MODE_MIXED, type);									
							}
						}
					}
				}
				// The -99 sentinel is replaced by the size of the YouTube song list: the id comes
				// from column 0 and index5 from column 1, and songs returned by DBSearchListSongID
				// are removed. For the last argument, "-11" passes 2, "-12" passes 3 and any other
				// id passes -1.
				if(total==-99){
					LanguageStore store=new LanguageStore(context);
					ArrayList<String> listLangID=store.getListIDActive();							
					int[] intLanguage=new int[listLangID.size()];
					for(int x=0;x<listLangID.size();x++){
						intLanguage[x]=Integer.parseInt(listLangID.get(x));
					}
					Cursor cursor=null;
					ArrayList<Song> listFullSongs=new ArrayList<Song>();
					if(id.equals("-11")){
						cursor=DBInterface.DBGetSongCursor_YouTube(context, intLanguage, textSearch, DBInstance.SearchMode.MODE_MIXED, type, 0, 0, 2);
					}
					else if(id.equals("-12")){
						cursor=DBInterface.DBGetSongCursor_YouTube(context, intLanguage, textSearch, DBInstance.SearchMode.MODE_MIXED, type, 0, 0, 3);
					}
				else{
						cursor=DBInterface.DBGetSongCursor_YouTube(context, intLanguage, textSearch, DBInstance.SearchMode.MODE_MIXED, type, 0, 0, -1);
					}
					
					if(cursor!=null && cursor.moveToFirst()){
						
						// The loop is bounded both by getCount and by moveToNext and reads one row
						// per pass.
						for(int x=0;x<cursor.getCount();x++){
							Song song=new Song();
							song.setId(cursor.getInt(0));					
							song.setIndex5(cursor.getInt(1));
							song.setYoutubeSong(true);								
							listFullSongs.add(song);
							if(!cursor.moveToNext()){
								break;
							}
						}
						cursor.close();				
					}
					
					if(listFullSongs.size()>0){
						ArrayList<Song> listExist=DBInterface.DBSearchListSongID(listFullSongs, context);
						if(listExist.size()>0){
							ArrayList<Song> listSongNotExist=new ArrayList<Song>();
							for (Song song : listFullSongs) {
								// Removal uses ArrayList.contains, so a match depends on
								// Song.equals.
								if(listExist.contains(song)){continue;}
								listSongNotExist.add(song);
							}
							listFullSongs=listSongNotExist;
						}
					}						
					total=listFullSongs.size();
				}

				
				// The total goes to handlerLoadTotalSong, bound to the thread that created the
				// fragment, where totalView is updated.
				Message msg = new Message();
				Bundle data = new Bundle();
				data.putInt("TotalSong", total);
				msg.setData(data);
				handlerLoadTotalSong.sendMessage(msg);
			}
		}, 500);
	}
	/**
	 * Returns true as soon as one character is a letter and false otherwise, including for the
	 * empty string; a null name throws.
	 */
	private boolean checkNotLetter(String name){
		for(int x=0;x<name.length();x++){
			if(Character.isLetter(name.charAt(x))){
				return true;
			}
		}
		return false;
	}
	/**
	 * Written on the count Timer thread and read in onScroll; it is true only after a count made
	 * with state2 4.
	 */
	boolean flagFilterOnline;
	/**
	 * Shows the notice layout when the total is 0 or less and hides it otherwise, then passes the
	 * total, the current search and state2 to totalView.
	 */
	private Handler handlerLoadTotalSong=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			int total=msg.getData().getInt("TotalSong");
			checkTotalCount=total;
			MyLog.e(TAB,"total = "+total);
			if(total>0){
				layoutShowThongBao.setVisibility(View.INVISIBLE);
			}
			else{
				layoutShowThongBao.setVisibility(View.VISIBLE);
			}
			
			totalView.setData(total,1,search,state2);
			
		}
	};

	private void stopLoadTotalSong(){
		if(timerLoadTotalSong!=null){
			timerLoadTotalSong.cancel();
			timerLoadTotalSong=null;
		}
	}
	
/**
 * Number of consecutive CheckSongTask runs that found an empty plain list.
 */
private int countFail=0;

/**
 * Only the plain, unfiltered list on device type 0 with state2 3 is watched; any other list
 * returns early and leaves countFail untouched. A null totalView, a positive sum or a non-empty
 * search resets the counter.
 */
class CheckSongTask extends TimerTask{
	
	@Override
	public void run() {
		if(!idFragment.equals("")){
			return;
		}
		
		if(MyApplication.intDeviceType!=0){return;}
 
		if(isRemix || isClub || isNewVol || isHotSong || isLiveSong){
			return;
		}
		if(state2!=3){
			return;
		}
		if(totalView==null){
			countFail=0;
			return;
		}
		if(totalView.getSum()>0){
			countFail=0;
			return;
		}
		if(search!=null && !search.equals("")){
			countFail=0;
			return;
		}
		countFail++;
		MyLog.e("","countFail = "+countFail);
		// after repeated empty checks the database is reverted
		if(countFail>30){
			// From the 31st empty check onward, each run posts to handlerCheckSong.
			handlerCheckSong.sendEmptyMessage(0);
		}
	}
}
/**
 * Cancels the loader, asks the activity to revert the database, then cancels the check timer.
 */
private Handler handlerCheckSong=new Handler(){
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		forceCloseDB();
		mainActivity.revertDB();
		stopTimerCheckSong();
	}
};
private void startTimerCheckSong(){
}
private Timer timerCheckSong;
private void stopTimerCheckSong(){
	if(timerCheckSong!=null){
		timerCheckSong.cancel();
		timerCheckSong = null;
	}
}

/**
 * Uses the same YouTube counting as the -99 path of startLoadTotalSong, but with an empty search,
 * all media types and -1 as the last cursor argument.
 */
private int countTotalYoutubeExcel(){
	ArrayList<String> listLangID=new LanguageStore(context).getListIDActive();						
	int[] intLanguage=new int[listLangID.size()];
	for(int x=0;x<listLangID.size();x++){
		intLanguage[x]=Integer.parseInt(listLangID.get(x));
	}
	ArrayList<Song> listFullSongs=new ArrayList<Song>();
	Cursor cursor=DBInterface.DBGetSongCursor_YouTube(context, intLanguage, "", DBInstance.SearchMode.MODE_MIXED, AppConfig.MEDIA_TYPE.ALL, 0, 0, -1);
	if(cursor.moveToFirst()){
		for(int x=0;x<cursor.getCount();x++){
			Song song=new Song();
			song.setId(cursor.getInt(0));					
			song.setIndex5(cursor.getInt(1));
			song.setYoutubeSong(true);								
			listFullSongs.add(song);
			if(!cursor.moveToNext()){								
				break;
			}
		}
		cursor.close();				
	}
 
	if(listFullSongs.size()>0){
		ArrayList<Song> listExist=DBInterface.DBSearchListSongID(listFullSongs, context);
		if(listExist.size()>0){
			ArrayList<Song> listSongNotExist=new ArrayList<Song>();
			for (Song song : listFullSongs) {
				if(listExist.contains(song)){continue;}
				listSongNotExist.add(song);
			}
			listFullSongs=listSongNotExist;
		}
	}
	return listFullSongs.size();
}

}
