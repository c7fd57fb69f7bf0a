/*
 * Shows the songs of one singer or musician in a ListView, paging them in from the local database
 * and showing a running song count. Each load goes through CreateLoadData. That happens on
 * creation, on a media-type change from TotalView, or on a search from the activity. It builds a
 * fresh list and adapter, cancels the previous LoadSongFromDatabase task, starts a new one tagged
 * with an incremented IdThread, and schedules a background count. The scroll listener asks the
 * running task for more pages as the user nears the end, throttled by countLoadNext and
 * loadNextTime. Loader callbacks and the count Handler then refresh the adapter, the empty-state
 * layout and TotalView.
 */
package vn.com.telremex.SongFollow;

import android.app.Activity;
import android.content.Context;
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

/**
 * Receives search and list-update calls through OnMainListener and progress callbacks from the
 * song loader through OnLoadListener.
 */
public class FragmentSongFollow extends FragmentBase implements OnMainListener, BaseLoadSong.OnLoadListener {
    private String TAB = "FragmentSongFollow";
    private Context context;
    private int position;
    private IBaseFragment listener;
    private ListView listView;
    private AdapterSongFollow adapterSong = null;
    private ArrayList<Song> listArraySongs = null;
    /**
     * Incremented on every CreateLoadData and handed to both the loader and the count timer, so
     * each load run carries its own number.
     */
    private int IdThread = 0;
    private MainActivity mainActivity;
    private LoadSongFromDatabase loadData;
    /**
     * Number of next-page requests since the last CreateLoadData, which resets it to 0; its value
     * selects which delay the scroll listener applies.
     */
    private int countLoadNext;
    private String saveName;
    /**
     * Minimum gap of 2000 ms between the first and second next-page requests; later requests need
     * only 500 ms.
     */
    private long timeDelayLoadNext = 2 * 1000;
    /**
     * Time in milliseconds of the last next-page request, compared with System.currentTimeMillis()
     * to throttle paging.
     */
    private long loadNextTime;
    /**
     * state2 holds the media filter: 1 maps to MIDI, 2 to VIDEO, and 3 or any other value to ALL
     * in the count task.
     */
    private int state1, state2;
    /**
     * Set in onCreateView to "SINGER" or "MUSICIAN"; it selects the count query and is passed to
     * the loader and the back-stack entry.
     */
    private String typeFragment = "";
    /**
     * The "data" argument; it is passed to the loader and parsed as an integer by the count task.
     */
    private String idFragment = "";

    private LinearLayout layoutShowThongBao;
    private StatusTotalView statusTotalView;
    private TotalView totalView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A failed cast is swallowed, leaving listener null, and mainActivity too if the first
        // cast fails; the adapter callbacks check listener for null before using it.
        try {
            listener = (IBaseFragment) activity;
            mainActivity = (MainActivity) activity;
        } catch (Exception e) {
        }
    }

    @Override
    public void onDetach() {
        // Cancels any pending delayed first-page request, so its timer task does not call the
        // loader after the fragment leaves the activity.
        stopAutoLoadNextFirst();

        super.onDetach();
    }

    public String getTypeFragment() {
        return typeFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MyLog.e(TAB, "onCreateView() - " + idFragment);

        // The application context is kept; OnMusicianLink later casts it to MyApplication.
        context = getActivity().getApplicationContext();
        View rootView = inflater.inflate(R.layout.fragment_song, container, false);
        layoutShowThongBao = (LinearLayout) rootView.findViewById(R.id.layoutShowThongBao);

        statusTotalView = (StatusTotalView) rootView.findViewById(R.id.statusTotalView);
        statusTotalView.setVisibility(View.GONE);

        Bundle bundle = getArguments();
        // The arguments must hold "data" and "saveName"; a null saveName would throw at startsWith
        // below.
        idFragment = bundle.getString("data");

        saveName = getArguments().getString("saveName");
        // For example, saveName "M-12" gives "MUSICIAN", and any name without the "M-" prefix
        // gives "SINGER".
        typeFragment = "SINGER";
        if (saveName.startsWith("M-"))
            typeFragment = "MUSICIAN";

        totalView = (TotalView) rootView.findViewById(R.id.totalview);
        totalView.setVisibility(View.VISIBLE);
        // 3 means all media types, matching the state passed to the first CreateLoadData below.
        state2 = 3;
        totalView.setOnTotalViewListener(new TotalView.OnTotalViewListener() {
            @Override
            public void OnChangeSongState(int state) {
                // Reloads only on a real change, so pressing the already active type does nothing;
                // the current search text is kept for the new load.
                if (state2 != state) {
                    state2 = state;
                    CreateLoadData(state1, state2, search);
                }
            }

            @Override
            public void OnChangeViewMode() {
            }

            @Override
            public void OnChangeEditMode() {
            }

            @Override
            public void OnUpdatePic() {

            }

            @Override
            public void OnUpdateHiddenList() {
            }
        });

        listView = (ListView) rootView.findViewById(R.id.listview);

        // The first load uses all media types and an empty filter.
        CreateLoadData(state1,3, "");
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    //region onDestroy(): Huy tien trinh nap du lieu
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels the running loader and drops the reference so no further load callbacks reach
        // this fragment.
        if (loadData != null) {
            loadData.cancel(true);
            loadData = null;
        }
    }
    //endregion

    //region StopLoadData(): Dung xu ly nap du lieu vao List
    private void StopLoadData() {
        if (loadData != null) {
            loadData.cancel(true);
            loadData = null;
        }
    }
    //endregion

    //region CreateLoadData(): Tao ra cac Item du lieu ban dau cho Adapter
    private void CreateLoadData(int state1,int state2, String where) {
        // Each reload gets a new id, which the loader and the count timer both receive.
        IdThread = IdThread + 1;

        AppSettings.getInstance(context);
        // The adapter and the loader share this one new list: the loader adds songs to it, and the
        // load callbacks call notifyDataSetChanged to show them.
        listArraySongs = new ArrayList<Song>();

        adapterSong = new AdapterSongFollow(context, R.layout.item_song_list, listArraySongs, where, mainActivity);
        adapterSong.setOnAdapterListener(new IAdapter() {
            @Override
            public void onPlaySong(String path, int pos, float xClick, float yClick, int where) {
                // Forwarded to the activity as a "SONG" play with index 0; only the click
                // coordinates and where come from the adapter.
                if (listener != null)
                    listener.onPlaySong(path, "SONG", 0, xClick, yClick, where);
            }

            @Override
            public void OnItemActive(Song sN, String where, String where_og, String sTypeFragment, float position_x, float position_y, int isFavourite) {
                if (listener != null) {
                    listener.onClickItem(sN, where, where_og, sTypeFragment, "SONG", "", position_x, position_y, "",isFavourite);
                }
            }

            @Override
            public void OnLongClickSong(Song objSong, int isFavourite) {
                if (listener != null) {
                    listener.OnLongClickSong(objSong, isFavourite);
                }
            }

            @Override
            public void OnFirstClick(Song sN, String where, String sTypeFragment, String where_og, int Id, float position_x, float position_y, int isFavourite) {
                if (listener != null) {
                    listener.onFirstClick(sN, where, sTypeFragment, where_og, "SONG", Id, position_x, position_y, isFavourite);
                }
            }

            @Override
            public void onDownYouTube(Song obj) {

            }

            @Override
            public void onPlayYouTube(Song obj) {

            }

            @Override
            public void onDeleteSong(String songId, String index5, int position, int typeABC) {

            }

            @Override
            public void OnItemFavourite(int pos) {
                if (listener != null) {
                    listener.OnClickFavourite();
                }
            }

            @Override
            public void OnMusicianLink(boolean Link, String name, int[] list_id) {
                // A name of "-" means no linked person, so nothing happens. Otherwise a back entry
                // is stored before navigating, so this list can later be restored with its id,
                // filter text and stateSearch.
                if (listener != null && name != null && !name.equals("-")) {
                    MyApplication app = (MyApplication) context;
                    app.addListBack(new ItemBack("SONG", saveName + "-" + typeFragment, idFragment, where, stateSearch, -1));

                    listener.OnMusicianLink(Link, name, list_id);
                }
            }

            @Override
            public void unlockNotifyFlag() {

            }

            @Override
            public void lockNotifyFlag() {

            }

        });

        // Makes list changes made through the adapter itself refresh the view at once.
        adapterSong.setNotifyOnChange(true);
        listView.setOnScrollListener(onScrollListener);
        listView.setFastScrollEnabled(true);
        listView.setAdapter(adapterSong);

        // Stops the previous task before starting the new one, so only the task filling the
        // current list keeps loading and calling back.
        StopLoadData();

        //Thuc hien nap du lieu
        loadData = new LoadSongFromDatabase(where, typeFragment, idFragment, state1, state2, listArraySongs, context, mainActivity, IdThread, false, false, false, false);
        loadData.setOnLoadListener(this);
        loadData.execute();

        // Resets paging, so the next approach to the end of the list starts the throttle again
        // from the first request.
        countLoadNext = 0;
        loadNextTime = 0;

        // Schedules the count for this load; idFragment is passed in the parameter named search.
        startLoadTotalSong(where, typeFragment, idFragment, state1, state2, listSongs, context, mainActivity, IdThread);
    }
    //endregion

    //region OnScrollListener onScrollListener: Bat su kien LoadNext/Full cho Adapter
    private ListView.OnScrollListener onScrollListener = new ListView.OnScrollListener() {
        // thực hiện cập nhật visibility khi ta đang scroll
        private int mLastFirstVisibleItem = 0;

        @Override
        public void onScrollStateChanged(final AbsListView view, final int scrollState) {

            // At the start of a finger drag, the keyboard is hidden and the search view is
            // deactivated. For lists of exactly 6 or 7 songs, each drag toggles TotalView:
            // flagDisplay starts false, so the first drag hides it and the next one shows it.
            if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                if (listArraySongs != null && (listArraySongs.size() == 6 || listArraySongs.size() == 7)) {
                    if (flagDisplay)
                        totalView.setVisibility(View.VISIBLE);
                    else
                        totalView.setVisibility(View.GONE);

                    flagDisplay = !flagDisplay;
                }

                mainActivity.keyboard.hideSoftInputFromWindow(mainActivity.searchEditText.getWindowToken(), 0);
                mainActivity.searchView.setActiveSearch(false);
            }

        }

        private boolean flagDisplay = false;

        @Override
        public void onScroll(final AbsListView view, final int firstVisibleItem,
                             final int visibleItemCount, final int totalItemCount) {
            // Without a loader there is nothing to page, and the TotalView show/hide below is
            // skipped too.
            if (loadData == null)
                return;

            //Thuc hien chuyen trang khi ket thuc trang cuoi cung theo rang tinh

            int adjust = 0;
            if (search != null && search.trim().length() > 0)
                adjust = search.trim().length();
            //Thuc hien chuyen trang khi xuat hien trang cuoi cung theo rang tinh
            int rangCal = (totalItemCount - (adjust == 0 ? 75 : (adjust == 1 ? 30 : 10)));
            if (rangCal > 0 && (firstVisibleItem + visibleItemCount) > rangCal) {
                // onScroll fires many times while scrolling, so timestamps throttle requests. The
                // first request goes out at once, the second only after more than 2000 ms, and
                // later ones every 500 ms or more.
                if ((search != null && search.trim().length() > 0) || (!typeFragment.equals(""))) {
                    if (countLoadNext == 0) {
                        //Thuc hien chuyen trang xu ly search
                        loadData.loadNextPage();
                        loadNextTime = System.currentTimeMillis();
                        countLoadNext = countLoadNext + 1;
                    } else if (countLoadNext == 1) {
                        if (System.currentTimeMillis() - loadNextTime > timeDelayLoadNext) {
                            loadData.loadNextPage();
                            loadNextTime = System.currentTimeMillis();
                            countLoadNext = countLoadNext + 1;
                        }
                    } else {
                        if (System.currentTimeMillis() - loadNextTime > 500) {
                            loadData.loadNextPage();
                            loadNextTime = System.currentTimeMillis();
                            countLoadNext = countLoadNext + 1;
                        }
                    }
                } else {
                    // Here the first request is deferred to a 3-second timer. countLoadNext only
                    // rises when that timer fires, and each qualifying scroll event restarts the
                    // timer, so continuous scrolling postpones the first page until scrolling
                    // pauses. Later requests go out on every qualifying event with no delay.
                    if (countLoadNext == 0) {
                        //Thuc hien chuyen trang cua khong xu ly search
                        autoLoadNextFirst();
                    } else {
                        loadData.loadNextPage();
                        loadNextTime = System.currentTimeMillis();
                    }
                }
            }

            try {
                // TotalView hides while scrolling down, when the first visible index grows, and
                // reappears when scrolling up.
                if (mLastFirstVisibleItem < firstVisibleItem) {
                    totalView.setVisibility(View.GONE);
                }
                if (mLastFirstVisibleItem > firstVisibleItem) {
                    totalView.setVisibility(View.VISIBLE);
                }
                mLastFirstVisibleItem = firstVisibleItem;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    };
    //endregion

    //region Auto Load First
    private Timer timerAutoLoadNextFirst = null;

    /**
     * Public so onDetach can cancel a pending first-page request.
     */
    public void stopAutoLoadNextFirst() {
        if (timerAutoLoadNextFirst != null) {
            timerAutoLoadNextFirst.cancel();
            timerAutoLoadNextFirst = null;
        }
    }

    /**
     * Any earlier pending request is cancelled, so only the latest scheduling fires.
     */
    private void autoLoadNextFirst() {
        if (timerAutoLoadNextFirst != null) {
            timerAutoLoadNextFirst.cancel();
            timerAutoLoadNextFirst = null;
        }

        timerAutoLoadNextFirst = new Timer();
        timerAutoLoadNextFirst.schedule(new TimerTask() {
            // Runs on the Timer's own thread and updates loadNextTime and countLoadNext from
            // there.
            public void run() {
                if (loadData != null) {
                    loadData.loadNextPage();
                    loadNextTime = System.currentTimeMillis();
                    countLoadNext = countLoadNext + 1;
                }
            }
        }, 3000);
    }
    //endregion

    protected void UpdateAdapter() {
    }

    /**
     * A new load has started, so the view is refreshed and scrolled back to the first row.
     */
    public void OnStartLoad(int Id_Start) {
        if (adapterSong != null) {
            MyLog.e("LoadSongFromDatabase", "notifyDataSetChanged()");
            adapterSong.notifyDataSetChanged();
            listView.setSelection(0);
        }
    }

    public void OnLoading() {
        // Loader callbacks can arrive after the fragment is removed; refreshing is skipped then.
        if (!isAdded()) return;
        if (adapterSong != null)
            adapterSong.notifyDataSetChanged();
    }

    public void OnLoading_Fin() {
    }

    public void OnLoading_Next() {
    }

    public void OnLoading_Full() {
    }

    public void OnStopLoad(String Id_Start) {
        if (!isAdded()) return;
        if (adapterSong != null)
            adapterSong.notifyDataSetChanged();
    }

    public void OnLoadSucessful() {
    }

    public void OnFinishLoad() {
        if (!isAdded()) return;
        if (adapterSong != null)
            adapterSong.notifyDataSetChanged();
    }

    public void OnSK90009() {
        if (!isAdded()) return;
        if (adapterSong != null)
            adapterSong.notifyDataSetChanged();
    }

    private String search = "";
    private int stateSearch = 3;

    /**
     * Keeps the search text for paging thresholds and the count display, records the media filter
     * in stateSearch for the back-stack entry, and reloads.
     */
    public void OnSearchMain(int state1, int state2, String search) {
        this.search = search;
        stateSearch = state2;
        CreateLoadData(state1, state2, search);
    }

    public void OnUpdateView() {
        if (adapterSong != null)
            adapterSong.notifyDataSetChanged();
    }

    @Override
    public void OnClearList() {
        if (!isAdded()) return;
        if (adapterSong != null) {
            adapterSong.notifyDataSetChanged();
        }
    }

    @Override
    public void OnClosePopupYouTube(int state1) {

    }

    //region startLoadTotalSong(IdThread): Bat su kien dem ve
    private Timer timerLoadTotalSong = null;
    /**
     * Holds the last total received by the count handler.
     */
    private int checkTotalCount = 0;

    /**
     * The search parameter carries the caller's idFragment and is parsed with Integer.valueOf for
     * the singer, musician, type and language counts; a non-numeric value throws on the timer
     * thread.
     */
    private void startLoadTotalSong(String where,String type,String search,int state1, int state2, ArrayList<Song> listSongs, Context context, MainActivity mainActivity, int IdThread) {
        stopLoadTotalSong();
        timerLoadTotalSong = new Timer();
        // Any pending count is cancelled first, so rapid reloads count only the latest one, 500 ms
        // after it starts.
        timerLoadTotalSong.schedule(new TimerTask() {
            public void run() {
                int countTotal = 0;
                AppConfig.MEDIA_TYPE mType = AppConfig.MEDIA_TYPE.ALL;

                // This is the state2 parameter of this load, not the field.
                switch (state2) {
                    case 1:
                        mType = AppConfig.MEDIA_TYPE.MIDI;
                        break;
                    case 2:
                        mType = AppConfig.MEDIA_TYPE.VIDEO;
                        break;
                    case 3:
                        mType = AppConfig.MEDIA_TYPE.ALL;
                        break;
                    default:
                        mType = AppConfig.MEDIA_TYPE.ALL;
                        break;
                }

                if (type.equals("SINGER")) {
                    countTotal = DBInterface.DBCountTotalSongTypeID(context,"", DBInstance.SearchType.SEARCH_SINGER,mType,Integer.valueOf(search));
                } else if (type.equals("MUSICIAN")) {
                    countTotal = DBInterface.DBCountTotalSongTypeID(context,"", DBInstance.SearchType.SEARCH_MUSICIAN,mType,Integer.valueOf(search));
                } else if (type.equals("SONGTYPE")) {
                    countTotal = DBInterface.DBCountTotalSongTypeID(context,where, DBInstance.SearchType.SEARCH_TYPE,mType,Integer.valueOf(search));
                } else if (type.equals("LANGUAGE")) {
                    countTotal = DBInterface.DBCountTotalSongTypeID(context,where, DBInstance.SearchType.SEARCH_LANGUAGE,mType,Integer.valueOf(search));
                } else if (type.equals("")){
                    // With an empty type, songs are counted across all active languages, whose IDs
                    // are parsed as integers. An empty where uses the full count; otherwise the
                    // count is filtered by where.
                    ArrayList<String> listIDActive = new LanguageStore(context).getListIDActive();
                    //Language Selected
                    int[] language_id;
                    int iNum = 0;
                    language_id = new int[listIDActive.size()];
                    for (iNum = 0; iNum < listIDActive.size(); iNum++) {
                        language_id[iNum] = Integer.parseInt(listIDActive.get(iNum));
                    }

                    if(where.equals("")) {
                        countTotal = DBInterface.DBCountTotalSongFull(context, language_id, where, DBInstance.SearchMode.MODE_MIXED, mType);
                    } else {
                        countTotal = DBInterface.DBCountTotalSong(context, language_id, where, DBInstance.SearchMode.MODE_MIXED, mType);
                    }
                }

                // The count runs on the Timer thread, so the result is posted to the Handler,
                // which updates the views on the thread whose looper it was created with.
                Message msg = new Message();
                Bundle data = new Bundle();
                data.putInt("TotalSong", countTotal);
                msg.setData(data);
                handlerLoadTotalSong.sendMessage(msg);
            }
        }, 500);
    }

    private void stopLoadTotalSong() {
        if (timerLoadTotalSong != null) {
            timerLoadTotalSong.cancel();
            timerLoadTotalSong = null;
        }
    }
    //endregion

    //region handlerLoadTotalSong: Nhan tin hieu dem ve
    private Handler handlerLoadTotalSong = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();

            int countTotal = data.getInt("TotalSong");
            checkTotalCount = countTotal;
            // A zero total shows the notice layout. A positive one hides it with INVISIBLE, which
            // keeps its space in the layout.
            if (countTotal > 0)
                layoutShowThongBao.setVisibility(View.INVISIBLE);
            else
                layoutShowThongBao.setVisibility(View.VISIBLE);

            // TotalView receives the count, the current search text and the field state2.
            totalView.setData(countTotal,1,search,state2);
        }
    };
    //endregion

}
