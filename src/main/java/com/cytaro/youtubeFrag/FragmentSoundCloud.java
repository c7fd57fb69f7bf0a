/*
 * Searches SoundCloud through the NewPipe extractor and shows the tracks in a grid, loading
 * further pages as the user scrolls near the end. A search from the host (OnSearchMain) clears the
 * thumbnail cache and resets paging state. A Timer thread then fetches the first page and turns
 * each stream item into a MyYouTubeInfo, and handlers refresh the panels and bind the adapter.
 * After each page, readYoutubeData works through listProcessItem one item at a time, downloading
 * thumbnails under rootPath/YTP and rebinding that grid row. With an empty query, a background
 * connectivity check picks which guide panel to show instead.
 */
package com.cytaro.youtubeFrag;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.Page;
import org.schabi.newpipe.extractor.ServiceList;
import org.schabi.newpipe.extractor.localization.Localization;
import org.schabi.newpipe.extractor.search.SearchExtractor;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

import vn.com.telremex.Listener.IBaseFragment;
import vn.com.telremex.MyLog.MyLog;
import vn.com.telremex.TouchControl.FragmentBase;
import vn.com.telremex.TouchControl.MainActivity;
import vn.com.telremex.TouchControl.MyApplication;
import vn.com.telremex.TouchControl.MyDownloader;
import vn.com.telremex.TouchControl.OnMainListener;
import vn.com.telremex.TouchControl.R;
import vn.com.telremex.params.Song;

/**
 * The host drives this fragment through the OnMainListener callbacks: searches, refresh requests
 * and popup-close events arrive here.
 */
public class FragmentSoundCloud extends FragmentBase implements OnMainListener {
    /**
     * Tag passed to every MyLog call in this class.
     */
    private String TAB = "FragmentSoundCloud";
    /**
     * At most one connectivity check is kept; startPingServer cancels the previous one before
     * starting another.
     */
    private PingServerTask pingSeverTask;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the activity is not both an IBaseFragment and a MainActivity, the exception is
        // swallowed and the field that failed to cast stays null; the adapter callbacks check
        // listener before using it.
        try {
            listener = (IBaseFragment) activity;
            mainActivity = (MainActivity) activity;
        } catch (Exception ex) {
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the shared popup flag and cancels the connectivity check so its onPostExecute
        // does not run after the fragment has left its activity.
        MyApplication.flagPopupYouTube = false;
        stopPingServer();
    }

    private void startPingServer() {
        // Cancelling first keeps a single check in flight when searches are cleared repeatedly.
        stopPingServer();
        pingSeverTask = new PingServerTask();
        // The thread pool executor lets the check run alongside other AsyncTasks instead of
        // queuing behind them; the string argument is ignored by doInBackground.
        pingSeverTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    private void stopPingServer() {
        if (pingSeverTask != null) {
            // cancel(true) may interrupt the running check, and a cancelled AsyncTask skips
            // onPostExecute, so the panels are not touched.
            pingSeverTask.cancel(true);
            pingSeverTask = null;
        }
    }

    /**
     * Copied from MyApplication in onCreateView; downloaded thumbnails are kept in its YTP
     * subfolder.
     */
    private String rootPath = "";
    private Context context;
    private MainActivity mainActivity;
    private IBaseFragment listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Registers the downloader and a Vietnamese localization with NewPipe before any
            // extractor is built; a failure is only printed and the view is still created.
            NewPipe.init(MyDownloader.getInstance(), new Localization("vi", "VN"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        listFilterSearch = new ArrayList<>();

        // The application context outlives the activity and is handed to the adapter and to the
        // connectivity check.
        context = getActivity().getApplicationContext();
        View view = inflater.inflate(R.layout.fragment_soundcloud, container, false);
        layoutShowThongBao = (LinearLayout) view.findViewById(R.id.layoutShowThongBao);
        layoutGuide = (LinearLayout) view.findViewById(R.id.layoutGuide);
        layoutGuideWifi = (LinearLayout) view.findViewById(R.id.layoutGuideWifi);

        rootPath = MyApplication.rootPath;
        // Thumbnail files are later written here by list index, so the folder must exist before
        // the first download.
        String tempPath = rootPath.concat("/YTP");
        File dirTemp = new File(tempPath);
        if (!dirTemp.exists()) {
            dirTemp.mkdirs();
        }
        PAGELOAD = 20;
        // Overrides the field default of 15: the next page is requested once the last visible item
        // is within 14 items of the end of the list.
        PAGETRIGGER = 14;
        gridView = (GridView) view.findViewById(R.id.gridview);
        gridView.setFastScrollEnabled(true);
        gridView.setFocusable(false);
        // The scroll listener both triggers paging and closes open popups when the user starts
        // dragging.
        gridView.setOnScrollListener(onScrollListener);

        // Until a search arrives, the grid stays hidden and the connectivity result picks which
        // guide panel is visible.
        startPingServer();
        return view;
    }

    private LinearLayout layoutGuide, layoutGuideWifi;
    List<String> listFilterSearch;
    /**
     * When 1, every query is prefixed with the myyoutube_search_1 string resource before it is
     * sent to the extractor.
     */
    private int mainType = 0;

    @Override
    public void OnSearchMain(int mType, int mTypeChild, String str) {
        MyLog.e(TAB, "OnSearchMain -- search = [" + str + "]");
        MyApplication.flagPopupYouTube = false;
        // Trimming turns whitespace-only input into "", so the empty check below catches it.
        if (str != null) str = str.trim();
        String tempPath = rootPath.concat("/YTP");
        File dirTemp = new File(tempPath);
        // Cached thumbnails are named by list index, so files from the previous search would clash
        // with the new one's indices and are deleted first.
        if (dirTemp.exists() && dirTemp.isDirectory()) {
            File[] files = dirTemp.listFiles();
            int len_file = files.length;
            for (int i = 0; i < len_file; i++) {
                files[i].delete();
            }
        }
        // Pending page loads and thumbnail reads are cancelled before the lists they write to are
        // replaced.
        stopLoadData();
        stopReadYoutubeData();
        listProcessItem = new ArrayList<>();
        listData = new ArrayList<>();
        // An adapter over the new empty list clears the grid at once; adapterData is then set to
        // null so the next updateData builds a fresh adapter with its click listener.
        adapterData = new AdapterYouTube(context, R.layout.item_youtube_list, listData, str, mainActivity);
        gridView.setAdapter(adapterData);
        adapterData = null;
        search = str;
        flagLoadingNextPage = false;

        totalResult = 0;
        // A curPage of -1 marks that no first page has loaded: startLoadYouTube runs only in this
        // state, and loadNextPage refuses to run in it.
        curPage = -1;
        nextPageToken = "";
        prevPageToken = "";

        currentSearchURL = "";
        // An empty query shows a guide panel instead of searching.
        if (str == null || str.equals("") || str.equals(" ")) {
            startPingServer();
        } else {
            startLoadYouTube(str);
        }
    }

    @Override
    public void OnSK90009() {
        MyLog.e(TAB, "OnSK90009");
        // Refreshes the visible rows only once an adapter has been built for the current search.
        if (adapterData != null) {
            adapterData.notifyDataSetChanged();
        }
    }

    @Override
    public void OnUpdateView() {
        MyLog.e(TAB, "OnUpdateView");
    }

    @Override
    public void OnLoadSucessful() {
    }

    @Override
    protected void UpdateAdapter() {
    }

    private GridView gridView;
    private AdapterYouTube adapterData;
    /**
     * listData is what the grid shows; listProcessItem is a queue of the same item objects still
     * waiting for thumbnail processing.
     */
    private ArrayList<MyYouTubeInfo> listData, listProcessItem;
    /**
     * The item currently handled by the thumbnail timer, shared between readYoutubeData and its
     * TimerTask.
     */
    private MyYouTubeInfo tempYoutubeInfo;

    @Override
    public void OnClosePopupYouTube(int pos) {
        MyLog.e(TAB, "OnClosePopupYouTube - " + pos);
        MyApplication.flagPopupYouTube = false;
        processAllClosePopup();
    }

    private void processAllClosePopup() {
        MyLog.d(TAB, "processAllClosePopup start");
        MyApplication.flagPopupYouTube = false;
        if (gridView != null) {
            if (listData != null && listData.size() > 0) {
                // Only attached child views are visited, so this covers the rows currently on
                // screen.
                for (int i = 0; i < gridView.getChildCount(); i++) {
                    View v = gridView.getChildAt(i);
                    if (v != null) {
                        ItemYouTube itemYouTube = (ItemYouTube) v.findViewById(R.id.itemYouTube);
                        if (itemYouTube != null && itemYouTube.isFlagOpenPopup()) {
                            itemYouTube.setFlagOpenPopup(false);
                        }
                    }
                }
            }
        }
        MyLog.d(TAB, "processAllClosePopup done");
    }

    private LinearLayout layoutShowThongBao;
    /**
     * onCreateView resets PAGELOAD and PAGETRIGGER before the grid is used.
     */
    private int PAGELOAD = 20, PAGETRIGGER = 15, curPage = -1, totalResult = 0;
    private String nextPageToken = "";
    private String search = "";
    private String prevPageToken = "";

    /**
     * One Timer serves both the first-page and the next-page load; Timer.cancel discards a task
     * that has not started but does not stop one already running.
     */
    private Timer timerLoadData;

    private void stopLoadData() {
        if (timerLoadData != null) {
            timerLoadData.cancel();
            timerLoadData = null;
        }
    }

    private void startLoadYouTube(final String str) {
        // Only the first page is loaded here; once it succeeds, curPage is 0 and this method
        // returns early until OnSearchMain resets it.
        if (curPage != -1) {
            MyLog.e(TAB, "startLoadYouTube : khong phai lan load dau");
            return;
        }
        if (str == null || str.equals("") || str.equals(" ")) {
            OnSearchMain(0, 0, "");
            return;
        }
        stopLoadData();
        timerLoadData = new Timer();
        // The 1-second delay lets a newer search made within that second cancel this one through
        // stopLoadData.
        timerLoadData.schedule(new TimerTask() {
            @Override
            public void run() {
                currentSearchURL = "";
                // Stamping the start time makes loadNextPage wait at least 3 seconds after a
                // first-page load begins.
                timeLoadNext = System.currentTimeMillis();
                listData = new ArrayList<>();
                listProcessItem = new ArrayList<>();
                String newSearch;
                if (mainType == 1) {
                    String youtube_on = getResources().getString(R.string.myyoutube_search_1);
                    newSearch = youtube_on + " " + str;
                } else {
                    newSearch = str;
                }

                try {
                    MyLog.e(TAB, " ");
                    MyLog.e(TAB, "NEW SEARCH VALUE = " + newSearch);
                    SearchExtractor extractor = ServiceList.SoundCloud.getSearchExtractor(newSearch);
                    extractor.fetchPage();
                    String searchUrl = extractor.getUrl();
                    List<InfoItem> _listInfoItem = extractor.getInitialPage().getItems();
                    // Keeps everything before the first "&limit" (the whole URL if it is absent),
                    // so loadNextPage can append its own limit and offset to it.
                    String[] parts = searchUrl.split("&limit");
                    currentSearchURL = parts[0];

                    for (int k = 0; k < _listInfoItem.size(); k++) {
                        try {
                            InfoItem infoItem = _listInfoItem.get(k);
                            String trackLink = infoItem.getUrl();
                            String trackTitle = infoItem.getName();
                            String uploaderName = "";
                            String trackChannel = "";
                            long viewerCount = 0;
                            String strViewCount = "";
                            String waitingLink = "";
                            long duration = 0;
                            String strDur = "";

                            // Only STREAM items fill in the metadata; any other item is still
                            // added, with empty strings and zero counts.
                            switch (infoItem.getInfoType()) {
                                case STREAM: {
                                    StreamInfoItem streamInfoItem = (StreamInfoItem) infoItem;

                                    uploaderName = streamInfoItem.getUploaderName();
                                    viewerCount = streamInfoItem.getViewCount();
                                    // With comma grouping, 1234567 formats as "1,234,567" and
                                    // becomes "1.234.567".
                                    strViewCount = String.format("%,d", viewerCount).replaceAll(",", ".");

                                    // The first thumbnail URL becomes the waiting link that
                                    // readYoutubeData later copies to the image link; if the
                                    // thumbnail list is empty, get(0) throws and the catch below
                                    // skips this item.
                                    waitingLink = streamInfoItem.getThumbnails().get(0).getUrl();
                                    try {
                                        String sUrl = streamInfoItem.getUploaderUrl();
                                        String[] parts1 = sUrl.split("/");
                                        // The channel is the last path segment of the uploader
                                        // URL; a null URL throws here, and the catch leaves
                                        // trackChannel empty.
                                        trackChannel = parts1[parts1.length - 1];
                                    } catch (Exception ex) {
                                    }
                                    // First fallback: the digits between "artworks-" and the next
                                    // "-" in the thumbnail URL, parsed as an int and stored with a
                                    // leading space, for example " 123"; a missing marker or
                                    // non-numeric text is caught and the channel stays empty.
                                    if (trackChannel == null || trackChannel.isEmpty() || trackChannel.equals("null")) {
                                        try {
                                            String temp = waitingLink.split("artworks-")[1].split("-")[0];
                                            trackChannel = " " + (Integer.parseInt(temp));
                                        } catch (Exception ex) {
                                        }
                                    }
                                    // Second fallback, the same parse after "avatars-" in the
                                    // thumbnail URL.
                                    if (trackChannel == null || trackChannel.isEmpty() || trackChannel.equals("null")) {
                                        try {
                                            String temp = waitingLink.split("avatars-")[1].split("-")[0];
                                            trackChannel = " " + (Integer.parseInt(temp));
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }

                                    // The extractor gives seconds; this converts to milliseconds.
                                    // For 3725 s: hours 1, minutes 2, seconds 5, so "05", then
                                    // "02:05", then "1:02:05". 185 s gives "3:05", 3605 s gives
                                    // "1:00:05", and 45 s gives "45". Hours wrap at 24.
                                    duration = streamInfoItem.getDuration() * 1000;
                                    int hours = (int) ((duration / (1000 * 60 * 60)) % 24);
                                    int minutes = (int) ((duration / (1000 * 60)) % 60);
                                    int seconds = (int) (duration / 1000) % 60;

                                    strDur = "" + String.format("%02d", seconds);
                                    if (minutes > 0) {
                                        if (hours > 0) {
                                            strDur = String.format("%02d", minutes) + ":" + strDur;
                                        } else {
                                            strDur = String.format("%01d", minutes) + ":" + strDur;
                                        }
                                    } else if (hours > 0) {
                                        strDur = String.format("%02d", minutes) + ":" + strDur;
                                    }
                                    if (hours > 0) {
                                        strDur = String.format("%01d", hours) + ":" + strDur;
                                    }
                                }
                            }
                            MyYouTubeInfo item = new MyYouTubeInfo(trackChannel, trackTitle, "", uploaderName);
                            item.setSoundcloudLink(trackLink);
                            item.setWaitingLink(waitingLink);
                            item.setViewerCount(viewerCount);
                            item.setStrViewCount(strViewCount);
                            item.setStrDur(strDur);
                            item.setDuration(duration);
                            listData.add(item);
                            // The same object goes into both lists so readYoutubeData can find its
                            // grid position with indexOf.
                            listProcessItem.add(item);
                        } catch (Exception ex) {
                            // items that fail to parse are skipped
                        }
                    }
                    // curPage becomes 0 only after the fetch succeeds; a failure leaves -1, so
                    // paging stays disabled and a new search can still start.
                    curPage = 0;
                    // The total sent is always 0.
                    Message msgSetTotal = new Message();
                    Bundle b = new Bundle();
                    b.putLong("total", 0);
                    msgSetTotal.setData(b);
                    handlerUpdateTotal.sendMessage(msgSetTotal);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Sent even when the fetch failed, so an empty list shows the notice panel instead
                // of a blank grid.
                handlerUpdateData.sendEmptyMessage(0);
                // Starts the thumbnail queue from this timer thread.
                readYoutubeData();
            }
        }, 1000);
    }

    private String currentSearchURL = "";
    /**
     * An empty listData shows the notice panel and a non-empty one shows the grid; updateData(0)
     * then builds the adapter, or refreshes it when one already exists.
     */
    private Handler handlerUpdateData = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            MyLog.e(" ", " ");
            MyLog.e(" ", " ");
            MyLog.e(TAB, "handlerUpdateData");
            if (listData != null) {
                MyLog.e(" ", "listData size = " + listData.size());
                if (listData.size() == 0) {
                    layoutShowThongBao.setVisibility(View.VISIBLE);
                    gridView.setVisibility(View.INVISIBLE);
                    layoutGuide.setVisibility(View.INVISIBLE);
                    layoutGuideWifi.setVisibility(View.INVISIBLE);
                } else {
                    layoutShowThongBao.setVisibility(View.INVISIBLE);
                    gridView.setVisibility(View.VISIBLE);
                    layoutGuide.setVisibility(View.INVISIBLE);
                    layoutGuideWifi.setVisibility(View.INVISIBLE);
                }
                updateData(0);
            }
        }
    };
    /**
     * True while a next-page fetch runs; readYoutubeData returns early meanwhile, and the
     * UI-thread post in loadNextPage clears the flag and restarts the queue.
     */
    private boolean flagLoadingNextPage = false;

    /**
     * The first call after a reset builds and attaches the adapter. Later calls refresh it when
     * idx is 0, then rebind only the attached grid child that shows item idx and clear its image
     * so it is redrawn.
     */
    private void updateData(int idx) {
        if (listData == null) return;
        // A null adapter means this is the first update since OnSearchMain, so the adapter and its
        // listener are built here.
        if (adapterData == null) {
            MyLog.i(TAB, "updateData new data");
            adapterData = new AdapterYouTube(context, R.layout.item_youtube_list, listData, search, mainActivity);
            adapterData.setOnAdapterYouTubeListener(new AdapterYouTube.OnAdapterYouTubeListener() {
                @Override
                public void onClickYouTube(MyYouTubeInfo item, int id, int type, float x, float y) {
                    if (item != null && listener != null) {
                        listener.onClickYouTube(item, id, type, x, y);
                    }
                }

                @Override
                public void onClickXemTruoc(MyYouTubeInfo item) {
                    if (item != null && listener != null) {
                        Song tempSong = new Song();
                        // A preview plays the item by passing its video id to the listener as a
                        // song's play link.
                        tempSong.setPlayLink(item.getVideoId());
                        listener.onPlayYouTube(tempSong);
                    }
                }
            });
            adapterData.notifyDataSetChanged();
            gridView.setAdapter(adapterData);
        } else {
            // Index 0 is also the full-refresh signal sent by handlerUpdateData, so every row is
            // refreshed.
            if (idx == 0) adapterData.notifyDataSetChanged();
            MyLog.i(TAB, "updateData normal");
            // Child i of the grid shows list position firstVisiblePosition + i; for example, with
            // position 6 first visible, item 8 is child 2.
            int firstVisiblePosition = gridView.getFirstVisiblePosition();
            int offset = gridView.getLastVisiblePosition() - firstVisiblePosition;
            for (int i = 0; i <= offset; i++) {
                if (firstVisiblePosition + i == idx) {
                    View view = gridView.getChildAt(i);
                    if (view == null) continue;
                    ItemYouTube itemYouTube = (ItemYouTube) view.findViewById(R.id.itemYouTube);
                    if (itemYouTube != null) {
                        itemYouTube.setItemInfo(listData.get(idx));
                        itemYouTube.clearImage();
                    }
                }
            }
        }
    }

    private Handler handlerUpdateTotal = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) return;
            Bundle b = msg.getData();
            long total = b.getLong("total");
        }
    };
    private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        private int mLastFirstVisibleItem;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // When a drag starts, the keyboard is hidden, the search view is deactivated and any
            // open item popups are closed.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                mainActivity.keyboard.hideSoftInputFromWindow(mainActivity.searchEditText.getWindowToken(), 0);
                mainActivity.searchView.setActiveSearch(false);
                processAllClosePopup();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (listData == null) return;
            // With 20 items loaded, the trigger is 6; once first visible 0 plus 8 visible gives 8,
            // which is past 6, the next page is requested. Lists of 14 items or fewer never
            // trigger.
            int loadMoreTrigger = totalItemCount - PAGETRIGGER;
            if (loadMoreTrigger > 0 && (firstVisibleItem + visibleItemCount) > loadMoreTrigger) {
                // onScroll fires many times per gesture; the curPage check and the 3-second gate
                // in loadNextPage drop the repeats.
                loadNextPage();
            }
            try {
                mLastFirstVisibleItem = firstVisibleItem;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    private long timeLoadNext = 0;

    private void loadNextPage() {
        if (curPage == -1) {
            MyLog.e(TAB, "loadNextPage : chua load lan dau");
            return;
        }
        // A cleared query resets the fragment to the guide state instead of paging.
        if (search == null || search.equals("") || search.equals(" ")) {
            OnSearchMain(0, 0, "");
            return;
        }
        // Repeats within 3 seconds of the last load start are ignored.
        if (System.currentTimeMillis() - timeLoadNext < 3000) {
            return;
        }
        timeLoadNext = System.currentTimeMillis();
        stopLoadData();
        timerLoadData = new Timer();
        timerLoadData.schedule(new TimerTask() {
            @Override
            public void run() {
                // Set on the timer thread before the fetch, so the thumbnail queue pauses until
                // this page has been merged.
                flagLoadingNextPage = true;
                final ArrayList<MyYouTubeInfo> pageItems = new ArrayList<>();
                String newSearch;
                if (mainType == 1) {
                    String youtube_on = getResources().getString(R.string.myyoutube_search_1);
                    newSearch = youtube_on + " " + search;
                } else {
                    newSearch = search;
                }
                try {
                    // curPage advances before the request, so a failed request is not repeated at
                    // the same offset.
                    curPage++;
                    MyLog.e(TAB, "currentSearchURL = " + currentSearchURL);
                    MyLog.e(TAB, "curPage = " + curPage);

                    // Page 0 came from the initial page, so curPage 1 requests offset 20 and
                    // curPage 2 requests offset 40, 20 items each.
                    String pageUrl = currentSearchURL + "&limit=20&offset=" + (curPage * 20);
                    MyLog.e(TAB, "pageUrl = " + pageUrl);
                    // A new extractor for the same query fetches the page directly from the URL
                    // built above.
                    List<InfoItem> _listInfoItem = ServiceList.SoundCloud.getSearchExtractor(newSearch).getPage(new Page(pageUrl)).getItems();

                    StreamInfoItem streamInfoItem;
                    for (int k = 0; k < _listInfoItem.size(); k++) {
                        try {
                            InfoItem infoItem = _listInfoItem.get(k);
                            String trackLink = infoItem.getUrl();
                            String trackTitle = infoItem.getName();
                            String uploaderName = "";
                            String trackChannel = "";
                            long viewerCount = 0;
                            String strViewCount = "";
                            String waitingLink = "";
                            long duration = 0;
                            String strDur = "";
                            switch (infoItem.getInfoType()) {
                                case STREAM: {
                                    streamInfoItem = (StreamInfoItem) infoItem;

                                    uploaderName = streamInfoItem.getUploaderName();
                                    viewerCount = streamInfoItem.getViewCount();
                                    strViewCount = String.format("%,d", viewerCount).replaceAll(",", ".");

                                    waitingLink = streamInfoItem.getThumbnails().get(0).getUrl();
                                    try {
                                        String sUrl = streamInfoItem.getUploaderUrl();
                                        String[] parts = sUrl.split("/");
                                        trackChannel = parts[parts.length - 1];
                                    } catch (Exception ex) {
                                    }
                                    if (trackChannel == null || trackChannel.isEmpty() || trackChannel.equals("null")) {
                                        try {
                                            String temp = waitingLink.split("artworks-")[1].split("-")[0];
                                            trackChannel = " " + (Integer.parseInt(temp));
                                        } catch (Exception ex) {
                                        }
                                    }
                                    if (trackChannel == null || trackChannel.isEmpty() || trackChannel.equals("null")) {
                                        try {
                                            String temp = waitingLink.split("avatars-")[1].split("-")[0];
                                            trackChannel = " " + (Integer.parseInt(temp));
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }

                                    duration = streamInfoItem.getDuration() * 1000;
                                    int hours = (int) ((duration / (1000 * 60 * 60)) % 24);
                                    int minutes = (int) ((duration / (1000 * 60)) % 60);
                                    int seconds = (int) (duration / 1000) % 60;

                                    strDur = "" + String.format("%02d", seconds);
                                    if (minutes > 0) {
                                        if (hours > 0) {
                                            strDur = String.format("%02d", minutes) + ":" + strDur;
                                        } else {
                                            strDur = String.format("%01d", minutes) + ":" + strDur;
                                        }
                                    } else if (hours > 0) {
                                        strDur = String.format("%02d", minutes) + ":" + strDur;
                                    }
                                    if (hours > 0) {
                                        strDur = String.format("%01d", hours) + ":" + strDur;
                                    }
                                }
                            }
                            MyYouTubeInfo item = new MyYouTubeInfo(trackChannel, trackTitle, "", uploaderName);
                            item.setSoundcloudLink(trackLink);
                            item.setWaitingLink(waitingLink);
                            item.setViewerCount(viewerCount);
                            item.setStrViewCount(strViewCount);
                            item.setStrDur(strDur);
                            item.setDuration(duration);
                            pageItems.add(item);
                            // New items are queued for thumbnails here; pageItems stays local
                            // until the post below adds it to listData.
                            listProcessItem.add(item);
                        } catch (Exception ex) {
                            // items that fail to parse are skipped
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // The page joins listData on the UI thread, where the grid's adapter reads it.
                handlerUpdateData.post(new Runnable() {
                    @Override
                    public void run() {
                        // Merges the page, clears the loading flag, redraws, then resumes the
                        // thumbnail queue, which would otherwise stay paused.
                        listData.addAll(pageItems);
                        flagLoadingNextPage = false;
                        handlerUpdateData.sendEmptyMessage(0);
                        readYoutubeData();
                    }
                });
            }
        }, 500);
    }

    private Timer timerReadYoutubeData;
    /**
     * msg.what carries the list index of the item whose thumbnail was just handled.
     */
    private Handler handlerProcessItem = new Handler() {
        public void handleMessage(Message msg) {
            if (listData == null) return;
            if (listData.size() == 0) return;
            int idx = msg.what;
            updateData(idx);
        }
    };

    class PingServerTask extends AsyncTask<String, Void, Integer> {
        public PingServerTask() {
            super();
        }

        @Override
        protected Integer doInBackground(String... arg0) {
            try {
                boolean check = MyApplication.checkFullInternetNoTimer(context);
                if (!check) return 1;
                return 0;
            } catch (Exception ex) {
                // An exception from the check counts as connected, so the normal guide is shown.
                return 0;
            }
        }

        protected void onPostExecute(Integer result) {
            // 1 shows the Wi-Fi guide; anything else shows the normal guide, and the grid stays
            // hidden either way.
            if (result.intValue() == 1) {
                layoutGuideWifi.setVisibility(View.VISIBLE);
                layoutGuide.setVisibility(View.INVISIBLE);
                layoutShowThongBao.setVisibility(View.INVISIBLE);
                gridView.setVisibility(View.INVISIBLE);
            } else {
                layoutGuide.setVisibility(View.VISIBLE);
                layoutGuideWifi.setVisibility(View.INVISIBLE);
                layoutShowThongBao.setVisibility(View.INVISIBLE);
                gridView.setVisibility(View.INVISIBLE);
            }
            return;
        }
    }

    private void stopReadYoutubeData() {
        if (timerReadYoutubeData != null) {
            timerReadYoutubeData.cancel();
            timerReadYoutubeData = null;
        }
    }

    /**
     * Takes the head of listProcessItem and handles it on a fresh Timer; each task then calls back
     * here, so the items run one at a time in list order.
     */
    public void readYoutubeData() {
        if (listProcessItem == null
                || listProcessItem.size() == 0
                || flagLoadingNextPage) {
            return;
        }
        stopReadYoutubeData();
        tempYoutubeInfo = listProcessItem.get(0);
        listProcessItem.remove(0);
        // Items that already have an image link are skipped by recursing straight to the next one.
        if (!tempYoutubeInfo.getImageLink().isEmpty()) {
            MyLog.i(" ", "already read");
            readYoutubeData();
            return;
        }
        timerReadYoutubeData = new Timer();
        // Reads tempYoutubeInfo, which the next readYoutubeData call overwrites, so the chained
        // call comes only at the end of this task.
        timerReadYoutubeData.schedule(new TimerTask() {
            @Override
            public void run() {
                int idxUpdate = 0;
                // The item's position in listData becomes the row to update; if it is no longer in
                // the list, index 0 is used.
                if (listData != null
                        && listData.size() > 0
                        && listData.contains(tempYoutubeInfo)) {
                    int idx = listData.indexOf(tempYoutubeInfo);
                    if (idx == -1) {
                        idx = 0;
                    }
                    idxUpdate = idx;
                }
                MyLog.e("", "idxUpdate = " + idxUpdate);
                try {
                    String waitingLink = tempYoutubeInfo.getWaitingLink();
                    if (!waitingLink.isEmpty()) {
                        tempYoutubeInfo.setImageLink(waitingLink);
                        // Stores the same object back at its index after copying the waiting link
                        // into the image link.
                        listData.set(idxUpdate, tempYoutubeInfo);
                        // The file is named by list index, for example YTP/5 for the sixth item;
                        // OnSearchMain deletes these files on each new search.
                        String imagePath = rootPath.concat("/YTP/" + idxUpdate);
                        // Blocks this timer thread for up to the 3-second connect and read
                        // timeouts before the row is refreshed.
                        downloadFile(waitingLink, imagePath);
                    }
                    // The row is rebound on the UI thread even when there was no thumbnail link.
                    handlerProcessItem.sendEmptyMessage(idxUpdate);
                } catch (Exception ex) {
                }

                if (listProcessItem != null && listProcessItem.size() != 0)
                    readYoutubeData();
            }
        }, 10);
    }

    /**
     * Copies the response body to the given path in chunks of up to 1 MiB; on any exception, a
     * partly written file is removed.
     */
    private void downloadFile(String strURL, String path) {
        try {
            File file = new File(path);
            URL url = new URL(strURL);
            URLConnection urlconn = url.openConnection();
            urlconn.setConnectTimeout(3000);
            urlconn.setReadTimeout(3000);
            DataInputStream stream = new DataInputStream(urlconn.getInputStream());
            DataOutputStream fos = new DataOutputStream(new FileOutputStream(file));
            byte[] buffer = new byte[1024 * 1024];
            int count = 0;
            // read returns -1 at end of stream, which ends the loop.
            while ((count = stream.read(buffer, 0, buffer.length)) > 0) {
                fos.write(buffer, 0, count);
            }
            stream.close();
            fos.flush();
            fos.close();
        } catch (Exception e) {
            File file = new File(path);
            if (file.exists()) file.delete();
        }
    }

    /**
     * Adds hours, minutes and seconds in milliseconds; for "PT1H2M5S", "1H2M5S" gives 3,600,000 +
     * 120,000 + 5,000 = 3,725,000.
     */
    private long getDuration(String text) {
        long result = 0;
        // drop the two-character prefix before the duration fields
        String input = text.substring(2);

        String[][] arr = new String[][]{
                {"H", "3600"},
                {"M", "60"},
                {"S", "1"}
        };
        for (int i = 0; i < 3; i++) {
            // The letters are checked in H, M, S order, and each part found is cut off before the
            // next search; a missing part adds nothing.
            int n = input.indexOf(arr[i][0]);
            if (n != -1) {
                String s1 = input.substring(0, n);
                // milisecond
                result += Integer.parseInt(s1) * Integer.parseInt(arr[i][1].toString()) * 1000;
                // Drops the digits and their letter, so "2M5S" becomes "5S".
                input = input.substring(s1.length() + 1);
            }
        }
        return result;
    }

}
