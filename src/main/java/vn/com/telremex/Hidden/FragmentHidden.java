/*
 * Shows the hidden song list and keeps it in step with the hidden list held by the application.
 * onCreateView creates one listSongs list, which is shared by the adapter and a LoadHiddenList
 * thread. That thread looks the songs up in the database off the main thread and posts a message.
 * The handler then replaces the contents of listSongs on the main thread and refreshes the
 * adapter. A delete from a row removes it from listSongs and then reports it to the hosting
 * activity through IBaseFragment. The edit-mode button on the TotalView goes to MainActivity.
 */
package vn.com.telremex.Hidden;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import vn.com.telremex.CustomView.TotalView;
import vn.com.telremex.Listener.IAdapter;
import vn.com.telremex.Listener.IBaseFragment;
import vn.com.telremex.MyLog.MyLog;
import vn.com.telremex.TouchControl.FragmentBase;
import vn.com.telremex.TouchControl.MainActivity;
import vn.com.telremex.TouchControl.MyApplication;
import vn.com.telremex.TouchControl.OnMainListener;
import vn.com.telremex.TouchControl.R;
import vn.com.telremex.database.DBInterface;
import vn.com.telremex.params.Song;
import vn.com.telremex.utils.Lock;

public class FragmentHidden extends FragmentBase implements OnMainListener {
    private String TAB = "FragmentHidden";
    private ListView listView;
    private AdapterHidden adapterSong;
    private Context context;
    private IBaseFragment listener;
    private boolean isEnableFirst = true;
    private MainActivity mainActivity;
    private LoadHiddenList loadHiddenList = null;
    private TotalView totalView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // If the activity fails the first cast, the exception is swallowed and neither field
            // is set; the delete path checks listener for null, but other paths use mainActivity
            // directly.
            mainActivity = (MainActivity) activity;
            listener = (IBaseFragment) activity;
        } catch (Exception e) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hiddenlist, container, false);
        // The application context is used for the adapter and for the database lookups, so it does
        // not depend on the activity instance.
        context = getActivity().getApplicationContext();
        listView = (ListView) view.findViewById(R.id.listview);

        totalView = (TotalView) view.findViewById(R.id.totalview);
        totalView.setVisibility(View.VISIBLE);
        totalView.setHiddenLayout("HIDDEN_VIEW");
        totalView.setOnTotalViewListener(new TotalView.OnTotalViewListener() {
            @Override
            public void OnUpdatePic() {

            }

            @Override
            public void OnChangeSongState(int index) {

            }

            @Override
            public void OnUpdateHiddenList() {

            }

            @Override
            public void OnChangeViewMode() {

            }

            @Override
            public void OnChangeEditMode() {
                mainActivity.showEditModeHiddenList();
            }
        });

        // This same list instance is given to the loader as listCurrent and to the adapter as its
        // data, so the handler's clear and addAll change what the ListView shows.
        listSongs = new ArrayList<>();

        loadHiddenList = new LoadHiddenList(listSongs, true);
        // The thread starts before adapterSong exists. This works because its result is handled on
        // the main thread, which is still inside onCreateView until the adapter is set.
        loadHiddenList.start();
        isEnableFirst = true;

        adapterSong = new AdapterHidden(context, R.layout.item_hiddenlist_list, listSongs, mainActivity);
        adapterSong.setOnAdapterListener(new IAdapter() {
            @Override
            public void onPlaySong(String songID, int tabNumber, float initialX, float initialY, int index) {

            }

            @Override
            public void lockNotifyFlag() {

            }

            @Override
            public void unlockNotifyFlag() {

            }

            @Override
            public void OnItemActive(Song song, String propertyName, String propertyValue, String eventMode, float x, float y, int index) {

            }

            @Override
            public void OnItemFavourite(int index) {

            }

            @Override
            public void OnFirstClick(Song songs, String actionPlay, String caption, String propertyName, int typeABC, float initialX, float initialY, int index) {

            }

            @Override
            public void OnMusicianLink(boolean isMusician, String strMusician, int[] tab) {

            }

            @Override
            public void OnLongClickSong(Song song, int index) {

            }

            @Override
            public void onDownYouTube(Song song) {

            }

            @Override
            public void onPlayYouTube(Song song) {

            }

            @Override
            public void onDeleteSong(String songId, String index5, int position, int typeABC) {
                if (listener != null) {
                    // The local row is removed first, so position must be a valid position in
                    // listSongs or remove throws. Deletes are ignored when no listener is
                    // attached.
                    listSongs.remove(position);
                    adapterSong.notifyDataSetChanged();
                    // The activity gets the index the row had before it was removed from
                    // listSongs.
                    listener.OnDeleteHiddenSong(songId, position, typeABC);
                }
            }
        });

        listView.setAdapter(adapterSong);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void UpdateAdapter() {
        if(isAdded()) {

        }
    }

    @Override
    public void OnSK90009() {
        if(isAdded()) {

        }
    }

    @Override
    public void OnClosePopupYouTube(int index) {

    }

    @Override
    public void OnLoadSucessful() {

    }

    @Override
    public void OnUpdateView() {
        // adapterSong is null until onCreateView has run, so a call that comes earlier does
        // nothing.
        if (adapterSong != null) {
            adapterSong.notifyDataSetChanged();
        }
    }

    @Override
    public void OnSearchMain(int typeSearch, int position, String key) {

    }

    /**
     * Builds the list of Song objects for the hidden IDs off the main thread and hands it to the
     * main thread through its handler. state becomes true once a result has been posted.
     */
    class LoadHiddenList extends Thread {
        private ArrayList<Song> listCurrent;
        private ArrayList<Song> listReturn;
        private boolean state;
        private boolean isCreate = true;
        private Lock lock = new Lock();
        private Timer timerEnableFirst = null;

        /**
         * Handler() binds to the looper of the thread that creates it; the loader is built in
         * onCreateView, so handleMessage runs on the main thread, where changing the adapter's
         * list is allowed.
         */
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The list is cleared and refilled in place, not replaced, because the adapter
                // holds a reference to this exact list.
                listSongs.clear();
                listSongs.addAll(listReturn);
                adapterSong.notifyDataSetChanged();
                WaitEnableFirst();
            }
        };

        public LoadHiddenList(ArrayList<Song> listCurrent, boolean isCreate) {
            this.listCurrent = listCurrent;
            this.listReturn = new ArrayList<Song>();
            this.isCreate = isCreate;
            this.state = false;
        }

        public boolean getStateThread() {
            return state;
        }

        public void run() {
            super.run();
            try {
                lock.lock();
                ArrayList<Song> listSearch = ((MyApplication) mainActivity.getApplication()).getListHidden();
                // When isCreate is true, all hidden IDs are resolved in a single database query.
                // Otherwise each ID is resolved separately.
                if (isCreate) {
                    listReturn = DBInterface.DBSearchListSongID(listSearch, context);
                } else {
                    // Reuse songs already loaded, query the database only for new ones
                    for (int i = 0; i < listSearch.size(); i++) {
                        Song itemSearch = listSearch.get(i);
                        // The match uses indexOf, so it depends on Song.equals. For example, if
                        // the hidden list is [A, B] and listCurrent already holds A, then A is
                        // reused and only B is queried. If the query for B returns nothing, B is
                        // left out, so listReturn can be shorter than the hidden list.
                        int checkPosition = listCurrent.indexOf(itemSearch);
                        if (checkPosition != -1) {
                            listReturn.add(listCurrent.get(checkPosition));
                        } else {
                            ArrayList<Song> listChange = DBInterface.DBSearchSongID(String.valueOf(itemSearch.getId()), String.valueOf(itemSearch.getTypeABC()), context);
                            if (!listChange.isEmpty()) {
                                listReturn.add(listChange.get(0));
                            }
                        }
                    }
                }

                // The message is posted before state is set, so getStateThread can still return
                // false for a short time after the handler already has the result.
                handler.sendEmptyMessage(0);
                lock.unlock();
                state = true;
            } catch (Exception e) {
                // On any exception, the code falls back to the full single-query lookup, which
                // replaces anything the loop had gathered. It still posts and unlocks, so the list
                // is refreshed and the lock is released on this path too.
                listReturn = DBInterface.DBSearchListSongID(((MyApplication) mainActivity.getApplication()).getListHidden(), context);
                handler.sendEmptyMessage(0);
                lock.unlock();
                state = true;
                MyLog.e(TAB, "ERROR........" + e.toString());
            }

        }

        /**
         * Called from handleMessage after each refresh. Any pending timer is cancelled first, so
         * only the latest refresh counts. The flag goes back to true 500 ms after the last call.
         */
        private void WaitEnableFirst() {
            if (timerEnableFirst != null) {
                timerEnableFirst.cancel();
                timerEnableFirst = null;
            }
            final Timer timer = new Timer();
            timerEnableFirst = timer;
            timerEnableFirst.schedule(new TimerTask() {
                @Override
                public void run() {
                    // This runs on the Timer's own thread, not the main thread. The timer cancels
                    // itself after its one task, which ends that thread.
                    isEnableFirst = true;
                    timer.cancel();
                }
            }, 500);
        }
    }
}
