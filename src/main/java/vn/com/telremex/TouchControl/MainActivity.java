/*
 * Runs the whole remote-control UI for one karaoke machine: the left menu, one centre container
 * for list and screen fragments, the control panel, the search bar and the popups over them.
 * onCreate finds the views, wires the search bar, popups and hidden keypad, installs both side
 * panes and opens the song list. Every user action arrives through a listener and becomes a
 * fragment swap through openList or showScreen, a sendCommand on networkSocket, or an intent to a
 * phone app. connectTo opens a NetworkSocket on a worker thread, and each machine message is
 * posted to the UI thread and dispatched by onMachineMessage. Much state is shared through public
 * statics here and in MyApplication, and disconnect resets it before every new connection and when
 * the activity ends.
 */
package vn.com.telremex.TouchControl;

import app.telremex.Service.ProcessExportListService;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cytaro.youtubeFrag.FragmentSoundCloud;
import com.cytaro.youtubeFrag.ItemYouTube;
import com.cytaro.youtubeFrag.MyYouTubeInfo;

import java.util.ArrayList;
import java.util.Collections;

import vn.com.telremex.AppInfo.InfoFragment;
import vn.com.telremex.AppInfo.OnInfoFragmentListener;
import vn.com.telremex.ColorLyric.OnReviewKaraokeFragmentListener;
import vn.com.telremex.ColorLyric.RecordView;
import vn.com.telremex.ColorLyric.ReviewKaraokeFragment;
import vn.com.telremex.Connect.AdminPassFragment;
import vn.com.telremex.Connect.DeviceFragment;
import vn.com.telremex.Connect.DeviceStore;
import vn.com.telremex.Connect.LeftSideFragment;
import vn.com.telremex.Connect.ListDeviceFragment;
import vn.com.telremex.Connect.OnAdminPassFragmentListener;
import vn.com.telremex.Connect.OnDeviceFragmentListener;
import vn.com.telremex.Connect.OnLeftSideFragmentListener;
import vn.com.telremex.Connect.OnListDeviceFragmentListener;
import vn.com.telremex.Connect.OnTouchHelloFragmentListener;
import vn.com.telremex.Connect.TouchHelloFragment;
import vn.com.telremex.Control.ControlFragment;
import vn.com.telremex.CustomView.AppInfoView;
import vn.com.telremex.CustomView.DeviceAdmin;
import vn.com.telremex.CustomView.DeviceView;
import vn.com.telremex.CustomView.DeviceViewIP;
import vn.com.telremex.CustomView.KeyView;
import vn.com.telremex.CustomView.LeftSideView;
import vn.com.telremex.CustomView.MelodyView;
import vn.com.telremex.CustomView.MyVideoView;
import vn.com.telremex.CustomView.NextView;
import vn.com.telremex.CustomView.OnControlDanceListener;
import vn.com.telremex.CustomView.OnControlDefaultListener;
import vn.com.telremex.CustomView.OnControlHoaAmListener;
import vn.com.telremex.CustomView.OnControlKhieuVuListener;
import vn.com.telremex.CustomView.OnKeyListener;
import vn.com.telremex.CustomView.OnMelodyListener;
import vn.com.telremex.CustomView.OnMyVideoViewListener;
import vn.com.telremex.CustomView.OnNextListener;
import vn.com.telremex.CustomView.OnPauseListener;
import vn.com.telremex.CustomView.OnPopupConnectionListener;
import vn.com.telremex.CustomView.OnPopupLongTouchAllListener;
import vn.com.telremex.CustomView.OnPopupLongTouchListener;
import vn.com.telremex.CustomView.OnPopupUpdateLyricListener;
import vn.com.telremex.CustomView.OnPopupUpdateTocListener;
import vn.com.telremex.CustomView.OnPopupViewMessageListener;
import vn.com.telremex.CustomView.OnReplayListener;
import vn.com.telremex.CustomView.OnScoreListener;
import vn.com.telremex.CustomView.OnSearchViewListener;
import vn.com.telremex.CustomView.OnSingerListener;
import vn.com.telremex.CustomView.OnTempoListener;
import vn.com.telremex.CustomView.OnToneListener;
import vn.com.telremex.CustomView.OnVolumnListener;
import vn.com.telremex.CustomView.PauseView;
import vn.com.telremex.CustomView.PopupView;
import vn.com.telremex.CustomView.PopupViewConnection;
import vn.com.telremex.CustomView.PopupViewLongTouch;
import vn.com.telremex.CustomView.PopupViewLongTouchAll;
import vn.com.telremex.CustomView.PopupViewMessage;
import vn.com.telremex.CustomView.PopupViewUpdateLyric;
import vn.com.telremex.CustomView.PopupViewUpdateToc;
import vn.com.telremex.CustomView.ReplayView;
import vn.com.telremex.CustomView.ScoreView;
import vn.com.telremex.CustomView.SearchView;
import vn.com.telremex.CustomView.SingerView;
import vn.com.telremex.CustomView.TempoView;
import vn.com.telremex.CustomView.ToneView;
import vn.com.telremex.CustomView.TouchHelloView;
import vn.com.telremex.CustomView.ViewControlDance;
import vn.com.telremex.CustomView.ViewControlDefault;
import vn.com.telremex.CustomView.ViewControlHoaAm;
import vn.com.telremex.CustomView.ViewControlKhieuVu;
import vn.com.telremex.CustomView.VolumnView;
import vn.com.telremex.Favourite.FragmentFavourite;
import vn.com.telremex.Hidden.FragmentHidden;
import vn.com.telremex.Language.FragmentLanguage;
import vn.com.telremex.Listener.IBaseFragment;
import vn.com.telremex.Lyric.ServerLyricData;
import vn.com.telremex.Lyric.LoadLyricNew;
import vn.com.telremex.Lyric.ToastBox;
import vn.com.telremex.database.DBInstance;
import vn.com.telremex.database.DBInterface;
import vn.com.telremex.Musician.FragmentMusician;
import vn.com.telremex.PlayList.FragmentPlayList;
import vn.com.telremex.RemoteModel.FragmentRemoteModel;
import vn.com.telremex.RemoteModel.OnRemoteModelFragmentListener;
import vn.com.telremex.SettingKaraoke.HiW_FirmwareConfig;
import vn.com.telremex.SettingKaraoke.HiW_FirmwareInfo;
import vn.com.telremex.SettingKaraoke.OnSettingKaraokeFragmentListener;
import vn.com.telremex.SettingKaraoke.SaveFirmware;
import vn.com.telremex.SettingKaraoke.SettingKaraokeFragment;
import vn.com.telremex.Singer.FragmentSinger;
import vn.com.telremex.Song.FragmentSong;
import vn.com.telremex.SongFollow.FragmentSongFollow;
import vn.com.telremex.SongType.FragmentSongType;
import vn.com.telremex.TangHoa.OnTangHoaFragmentListener;
import vn.com.telremex.TangHoa.TangHoaFragment;
import vn.com.telremex.params.SKServer;
import vn.com.telremex.params.Song;
import vn.com.telremex.params.SongID;
import vn.com.telremex.smartkaraoke.NetworkSocket;
import vn.com.telremex.smartkaraoke.ServerStatus;
import vn.com.telremex.MyLog.MyLog;
import vn.com.telremex.utils.AppConfig;
import vn.com.telremex.utils.AppSettings;

/**
 * The main screen: left menu, one centre container for the list and screen fragments, the control
 * panel on the right, the search bar on top and the canvas popups over them. Every fragment and
 * view listener ends here; each either opens a screen, sends a command to the connected machine
 * or starts the phone's own app for the job.
 */
public class MainActivity extends FragmentActivity implements IBaseFragment, OnLeftSideFragmentListener,
		OnListDeviceFragmentListener, OnDeviceFragmentListener, OnAdminPassFragmentListener,
		OnTouchHelloFragmentListener, OnRemoteModelFragmentListener, OnInfoFragmentListener,
		OnSettingKaraokeFragmentListener, OnTangHoaFragmentListener, OnReviewKaraokeFragmentListener {

	//region Statics read by views and fragments
	/** Last status of the connected machine; null while disconnected. */
	public static ServerStatus serverStatus = null;
	/**
	 * The machine's YouTube song table, reloaded from the song database in onFileDone after each
	 * database transfer.
	 */
	public static ArrayList<Song> listRealYoutube = new ArrayList<>();
	/** 1 = karaoke settings password, 2 = user list on/off password. */
	public static int ADMINTYPE = 0;
	/**
	 * The HDD and disc song data versions, copied from every status in applyStatus; 0 until the
	 * first status arrives.
	 */
	public static int intTocHDDVol = 0;
	public static int intTocDISCVol = 0;
	/** Speech input and QR scanner request codes. */
	public static final int REQ_VOICE = 201;
	/**
	 * startForResult uses startActivityForResult only for codes above 0, so these must stay
	 * positive for onActivityResult to see them.
	 */
	public static final int REQ_QR = 202;
	/** DBInstance's file of the song database. */
	public static final String SONG_DB = "database.db";
	//endregion

	//region Fields the fragments read or write
	public InputMethodManager keyboard;
	/**
	 * Public so the fragments and views can reach them; networkSocket and runningServer are set
	 * only in onConnectResult and cleared in disconnect.
	 */
	public EditText searchEditText;
	/**
	 * The bar's own search text is pushed into searchEditText without starting a search; see
	 * searchTextFromBar.
	 */
	public SearchView searchView;
	public SKServer runningServer;
	/**
	 * Non-null only while a connection is in use; every sendCommand is dropped while it is null.
	 */
	public NetworkSocket networkSocket;

	/**
	 * Null until handed over, so every use here checks for null first.
	 */
	public LeftSideView leftsideView;
	public LinearLayout leftsideMainView;
	/**
	 * wireControls and showSoundManager look their views up inside it, so it must be set before
	 * setButtonVideo runs.
	 */
	public LinearLayout rightsideMainView;

	/**
	 * The control views are handed over one by one; wireControls dereferences each of them, so all
	 * must be set before btnVideo arrives.
	 */
	public SingerView btnSinger;
	public ToneView btnTone;
	public ScoreView btnScore;
	public PauseView pauseView;
	public NextView nextView;
	public MelodyView melodyView;
	public TempoView tempoView;
	public KeyView keyView;
	public VolumnView volumnView;
	public ViewControlDefault controlDefaultView;
	public ViewControlDance controlDanceView;
	public ViewControlKhieuVu controlKhieuVuView;
	public RecordView recordView;
	public View picDance;
	public View picDanceBgk;
	public ReplayView replayView;
	public ViewControlHoaAm controlHoaAmView;
	public MyVideoView btnVideo;

	/**
	 * The targets of keypadChar; each is null-checked there before a character goes in.
	 */
	public DeviceAdmin deviceAdmin;
	public DeviceView deviceView;
	public DeviceViewIP deviceViewIP;
	public TouchHelloView cauchaoView;
	public EditText edCauChao1;
	public EditText edCauChao2;
	public AppInfoView appInfoView;

	/**
	 * The favourite row being changed; setFavourite sets it only for the length of its OnSK90009
	 * call and then puts it back to -1, so a list must read it inside that callback.
	 */
	public int removeFavPos = -1;
	public boolean flagFavLyric = false;
	/**
	 * The song whose lyric or favourite star was last used; setFavourite sets it together with
	 * flagFavLyric on the favourites screen.
	 */
	public Song lyricSong;
	//endregion

	//region Own state
	private MyApplication app;
	/** The fragment in the centre container and its screen key. */
	public Fragment currentFragment;
	/**
	 * Screen key of the centre container, such as "SONG", "PLAYLIST", "FAVOURITE", "HIDDEN" or
	 * "TANGHOA"; back handling, delete routing and the long-touch menu all test it.
	 */
	public String currentScreen = "";
	private String[] greeting = {"", ""};
	private boolean greetingOn = true;
	/**
	 * The time and "id-typeABC" key of the last queued song, handed to the duplicate checks so
	 * repeated taps are dropped; they change only after a send gets past the check.
	 */
	private long lastSentTime = 0;
	private String lastSentKey = "";
	/** Where the hidden keypad field sends its characters (KEYPAD_*). */
	private int keypadTarget = 0;
	/**
	 * 0 means no keypad target: keypadChar then ignores characters for deviceView.
	 */
	private static final int KEYPAD_PASS = 1, KEYPAD_IP = 2, KEYPAD_ADMIN = 3;
	/**
	 * True while the phone layout's deviceViewIP takes the keypad input instead of deviceView.
	 */
	private boolean keypadPhone = false;
	/**
	 * An off-screen field that only collects soft-keyboard characters; initKeypad forwards each
	 * one and empties the field.
	 */
	private EditText keypadEditText;
	/** What the yes of the two-button connection popup does (ASK_*). */
	private int askAction = ASK_CONNECT;
	/**
	 * OnAskYes reads askAction: ASK_EXIT finishes the activity, ASK_CONNECT opens the device list.
	 */
	private static final int ASK_CONNECT = 0, ASK_EXIT = 1;
	/**
	 * Raised around each setText made by code, so the search box's TextWatcher doesn't send that
	 * text back to searchView.setFullSearch as a new search.
	 */
	private boolean searchTextFromBar = false;
	/**
	 * Row of the last long touch; the popup's favourite star and viewLyric pass it on to
	 * setFavourite.
	 */
	private int longTouchPosition = 0;
	private LoadLyricNew loadLyric;
	/** The left menu and the control panel are its drawers. */
	private DrawerLayout drawerLayout;
	/** The socket of the connect attempt still under way, or null. */
	private NetworkSocket pendingSocket;

	/**
	 * The dimmed layer behind every popup: it is visible exactly while a popup shows, and tapping
	 * it hides them all.
	 */
	public View popupLayer;
	public PopupView popupView;
	public PopupViewMessage popupViewMessage;
	public PopupViewLongTouch popupViewLongTouch;
	public PopupViewLongTouchAll popupViewLongTouchAll;
	public PopupViewUpdateToc popupViewUpdateToc;
	public PopupViewUpdateLyric popupViewUpdateLyric;
	public PopupViewConnection popupViewConnection;
	//endregion

	//region Lifecycle
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Screens are built from scratch; a restored fragment would miss its listeners.
		super.onCreate(null);
		// The views are found before the init methods run, because those set their listeners on
		// them.
		setContentView(R.layout.activity_main);
		app = (MyApplication) getApplication();
		loadLyric = new LoadLyricNew(this);
		keyboard = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		searchView = (SearchView) findViewById(R.id.searchView);
		searchEditText = (EditText) findViewById(R.id.searchEditText);
		keypadEditText = (EditText) findViewById(R.id.keypadEditText);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		popupLayer = findViewById(R.id.popupLayer);
		popupView = (PopupView) findViewById(R.id.popupView);
		popupViewMessage = (PopupViewMessage) findViewById(R.id.popupViewMessage);
		popupViewLongTouch = (PopupViewLongTouch) findViewById(R.id.popupViewLongTouch);
		popupViewLongTouchAll = (PopupViewLongTouchAll) findViewById(R.id.popupViewLongTouchAll);
		popupViewUpdateToc = (PopupViewUpdateToc) findViewById(R.id.popupViewUpdateToc);
		popupViewUpdateLyric = (PopupViewUpdateLyric) findViewById(R.id.popupViewUpdateLyric);
		popupViewConnection = (PopupViewConnection) findViewById(R.id.popupViewConnection);
		// initSearchBar, initPopups and initKeypad only attach listeners, so their order among
		// themselves does not matter.
		initSearchBar();
		initPopups();
		initKeypad();
		// Committed at once, not queued, so both side panes exist before the first list opens
		// below.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.leftPane, new LeftSideFragment())
				.replace(R.id.rightPane, new ControlFragment())
				.commitNowAllowingStateLoss();
		openList("SONG");
		// Counted on a worker thread; the left menu's numbers fill in when it ends.
		updateDatabaseCounts();
	}

	@Override
	protected void onDestroy() {
		// the statics go too: a new MainActivity (the language switch) starts disconnected
		disconnect();
		// disconnect runs before super so the socket closes and the statics reset while the views
		// still exist.
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back works from the top layer down: popup, lyric overlay, sound sliders, drawers, the
		// back stack, the plain song list, and only then the exit prompt; each step returns once
		// it has acted.
		if (popupLayer.getVisibility() == View.VISIBLE) {
			hidePopups();
			return;
		}
		if (LoadLyricNew.flagShow) {
			loadLyric.hideLyric();
			return;
		}
		if (MyApplication.flagSoundControl) {
			showSoundManager(false);
			return;
		}
		if (drawerLayout.isDrawerOpen(GravityCompat.START) || drawerLayout.isDrawerOpen(GravityCompat.END)) {
			drawerLayout.closeDrawers();
			return;
		}
		// A null item means nothing is left on the back stack.
		ItemBack item = app.popItemListBack();
		if (item != null) {
			restoreBack(item);
		} else if (!"SONG".equals(currentScreen)) {
			openList("SONG");
		} else {
			// ASK_EXIT makes the popup's yes finish the activity instead of opening the device
			// list.
			askAction = ASK_EXIT;
			popupViewConnection.setDialogMessage(getString(R.string.main_exit_1), getString(R.string.main_exit_2));
			popupViewConnection.setPopupLayout(PopupViewConnection.LAYOUT_ASK_MSG);
			showPopup(popupViewConnection);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results and empty data are ignored, and so are the starts made with request
		// code 0.
		if (resultCode != RESULT_OK || data == null) return;
		if (requestCode == REQ_VOICE) {
			// Recognizer results come best match first, so only the first is used.
			ArrayList<String> words = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			if (words != null && !words.isEmpty()) {
				// searchTextFromBar is false here, so the TextWatcher passes the spoken words to
				// the search like typed ones.
				searchEditText.setText(words.get(0));
			}
		} else if (requestCode == REQ_QR) {
			// The scanner returns the machine's address as its text: connect to it as a typed IP.
			String ip = data.getStringExtra("SCAN_RESULT");
			if (ip != null && !ip.trim().isEmpty()) {
				// The scanned address stands as both IP and name on the device screen.
				showDeviceScreen(ip.trim(), ip.trim());
			}
		}
	}
	//endregion

	//region Screens and back stack
	/** Puts a fragment in the centre container. */
	public void showScreen(Fragment fragment, String screen) {
		// Popups, the sound sliders and both drawers go first, so the new screen is never shown
		// under them.
		hidePopups();
		// as back does, so the control drawer's lock goes with the sliders
		if (MyApplication.flagSoundControl) showSoundManager(false);
		drawerLayout.closeDrawers();
		currentFragment = fragment;
		currentScreen = screen;
		// Committed at once so currentFragment is attached when the caller goes on to use it.
		getSupportFragmentManager().beginTransaction().replace(R.id.mainContainer, fragment)
				.commitNowAllowingStateLoss();
		// The search bar belongs to the lists.
		findViewById(R.id.topBar).setVisibility(fragment instanceof OnMainListener ? View.VISIBLE : View.GONE);
		// Clears the old highlight before the screen key marks the new menu entry.
		if (leftsideView != null) {
			leftsideView.setInactive();
			leftsideView.setActive(screen);
		}
	}

	/**
	 * kv is a flat list of key, value pairs, so it must have an even length. A Boolean goes in as
	 * a boolean, an Integer as an int, and any other value is cast to String. For example
	 * args("data", true, "id", "0") gives the boolean "data" and the string "id".
	 */
	private static Bundle args(Object... kv) {
		Bundle b = new Bundle();
		for (int i = 0; i < kv.length; i += 2) {
			String k = (String) kv[i];
			Object v = kv[i + 1];
			if (v instanceof Boolean) b.putBoolean(k, (Boolean) v);
			else if (v instanceof Integer) b.putInt(k, (Integer) v);
			else b.putString(k, (String) v);
		}
		return b;
	}

	/**
	 * Sets the arguments and returns the same fragment, so a screen can be built in one
	 * expression.
	 */
	private static <T extends Fragment> T with(T f, Bundle b) {
		f.setArguments(b);
		return f;
	}

	/** Opens one of the song lists by the key the left menu sends. */
	public void openList(String key) {
		// A list from the menu starts with no search text, the ALL state and no scroll position.
		openList(key, "", SearchView.ALL, -1);
	}

	/**
	 * key picks the fragment and the search bar layout; type is the screen key given to
	 * showScreen; position reaches only the singer and musician grids, as "idxPos".
	 */
	private void openList(String key, String search, int state, int position) {
		Fragment f;
		// VIETNAM is the song lists' layout; the grids and special screens change it below.
		int layout = SearchView.VIETNAM;
		String type = key;
		// Any key not listed, "SONG" included, falls to the default case, which rewrites key and
		// type to "SONG".
		switch (key) {
			case "SINGER":
				f = with(new FragmentSinger(), args("data", search, "state", state, "idxPos", position));
				layout = SearchView.ALL;
				break;
			case "MUSICIAN":
				f = with(new FragmentMusician(), args("data", search, "state", state, "idxPos", position));
				layout = SearchView.ALL;
				break;
			case "SONGTYPE":
				f = new FragmentSongType();
				layout = SearchView.NOLAYOUT;
				break;
			case "LANGUAGE":
				f = new FragmentLanguage();
				layout = SearchView.NOLAYOUT;
				break;
			case "REMIX":
				// The remix list is FragmentSong with category "0" and the isRemix flag.
				f = with(new FragmentSong(), args("data", true, "id", "0", "type", "", "search", search, "isRemix", true));
				break;
			case "CLUB":
			case "HOTSONG":
			case "NEWVOL":
			case "LIVESONG":
				// the id is the special category of FragmentSongType: -3 club, -4 new volume, -5 hot, -6 live
				String clubId = key.equals("CLUB") ? "-3" : key.equals("NEWVOL") ? "-4" : key.equals("HOTSONG") ? "-5" : "-6";
				// For example "HOTSONG" gets id "-5" with isHotSong true and isNewVol and
				// isLiveSong false; all four keys set isClub, which brings in setClubLayout below.
				f = with(new FragmentSong(), args("data", true, "id", clubId, "type", "", "search", search,
						"isClub", true, "isHotSong", key.equals("HOTSONG"), "isNewVol", key.equals("NEWVOL"),
						"isLiveSong", key.equals("LIVESONG")));
				break;
			case "YOUTUBE":
				// The YouTube catalogue is the category -9 of the song database.
				f = with(new FragmentSong(), args("data", true, "id", "-9", "type", "SONGTYPE", "search", search, "clickTheloai", true));
				break;
			case "SOUNDCLOUD":
				f = new FragmentSoundCloud();
				layout = SearchView.ALL;
				break;
			case "FAVOURITE":
				f = new FragmentFavourite();
				layout = SearchView.PLAYLIST;
				break;
			case "PLAYLIST":
				f = new FragmentPlayList();
				layout = SearchView.PLAYLIST;
				break;
			case "HIDDEN":
				f = new FragmentHidden();
				layout = SearchView.NOLAYOUT;
				break;
			default:
				key = "SONG";
				type = "SONG";
				// The plain song list: no category (data false), searching by name (TEN), with the
				// media state in state2.
				f = with(new FragmentSong(), args("data", false, "id", "", "state1", SearchView.TEN, "state2", state));
				break;
		}
		// The grids keep the search bar's VN/All state; the song lists their media state.
		setSearchBar(layout, key, search, layout == SearchView.ALL ? state : -1);
		// These layout changes come after setSearchBar so they override the layout it just set.
		if (key.equals("REMIX")) searchView.setRemixLayout();
		if (f instanceof FragmentSong && ((FragmentSong) f).getArguments().getBoolean("isClub")) searchView.setClubLayout();
		if (key.equals("SOUNDCLOUD")) searchView.setLayoutYouTube();
		// type, not key, names the screen, so the default case shows as "SONG".
		showScreen(f, type);
		// The playlist count is refreshed for the new screen's header.
		updateCounts();
	}

	/** Opens the songs of one singer ("name") or musician ("M-name"). */
	private void openSongFollow(String id, String saveName) {
		// Shown under the "SONG" key, so restoreBack treats a follow list as a song list.
		setSearchBar(SearchView.VIETNAM, "SONG", "", -1);
		showScreen(with(new FragmentSongFollow(), args("data", id, "saveName", saveName)), "SONG");
	}

	/** Opens a category, language, singer or musician list of FragmentSong. */
	private void openSongOf(String type, String id, String search, String saveName) {
		// The follow-up list also shows as "SONG"; clickTheloai is true only for a category.
		setSearchBar(SearchView.VIETNAM, "SONG", search, -1);
		showScreen(with(new FragmentSong(), args("data", true, "id", id, "type", type, "search", search,
				"clickTheloai", type.equals("SONGTYPE"), "saveName", saveName)), "SONG");
	}

	/** Rebuilds the screen an ItemBack was pushed for, with its search, state and position. */
	private void restoreBack(ItemBack item) {
		// A null subtype or search counts as empty.
		String screen = item.getScreen();
		String sub = item.getSubType() == null ? "" : item.getSubType();
		String search = item.getSearch() == null ? "" : item.getSearch();
		if (screen.equals("SONG")) {
			// The last dash splits "saved name - kind", so a saved name that has its own dash
			// stays whole. For example "M-name-MUSICIAN" has its last dash at 6, which gives the
			// saved name "M-name".
			int dash = sub.lastIndexOf('-');
			if (dash > 0) {
				openSongFollow(item.getId(), sub.substring(0, dash));
			} else if (sub.equals("")) {
				// A plain song list keeps its state. Its search text is set again after openList,
				// this time with searchTextFromBar false, so the watcher runs the search once
				// more.
				openList("SONG", search, item.getState(), -1);
				if (!search.equals("")) searchEditText.setText(search);
			} else {
				openSongOf(sub, item.getId(), search, "");
			}
		} else {
			// Every other screen goes through openList with its saved state and scroll position.
			openList(screen, search, item.getState(), item.getPosition());
		}
	}

	private void setSearchBar(int layout, String type, String text, int state) {
		// Set around setText so the watcher does not start a search with this text.
		searchTextFromBar = true;
		searchEditText.setText(text);
		searchTextFromBar = false;
		// The header shows the favourites count on the favourites screen and the queue size
		// everywhere else.
		searchView.setLayoutSearchView(layout, getString(R.string.main_search_hint), type.equals("FAVOURITE") ? FavouriteCount() : app.getSizePlayList(), type, text, state);
		// The text box shows only for the VIETNAM and ALL layouts.
		searchEditText.setVisibility(layout == SearchView.VIETNAM || layout == SearchView.ALL ? View.VISIBLE : View.GONE);
	}

	/** The showing list fragment, or null for other screens. */
	private OnMainListener mainListener() {
		// Null for any fragment that is not a list, so search and refresh calls reach only list
		// screens.
		return currentFragment instanceof OnMainListener ? (OnMainListener) currentFragment : null;
	}

	/** Counts on the left menu and the search bar header. */
	private void updateCounts() {
		// The left menu and the search bar header both show the queue size; the bar also gets the
		// screen key.
		if (leftsideView != null) {
			leftsideView.setSumPlaylist(app.getSizePlayList());
			leftsideView.invalidate();
		}
		searchView.setSumPlayList(app.getSizePlayList(), currentScreen);
	}

	/** The song database's counts on the left menu, counted off the UI thread. */
	private void updateDatabaseCounts() {
		// The worker uses the application context and touches no view; the numbers reach the menu
		// through runOnUiThread.
		final Context c = getApplicationContext();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Array order is the reading order: n[0] songs through n[10] live songs must match
				// the setter calls below.
				final int[] n = {
						DBInterface.DBCountTotalSongFull(c, null, "", DBInstance.SearchMode.MODE_FULL, AppConfig.MEDIA_TYPE.ALL),
						DBInterface.DBSearchSinger("", AppConfig.LANG_INDEX.ALL_LANGUAGE, DBInstance.SearchMode.MODE_FULL, 0, 0, c).size(),
						DBInterface.DBSearchMusician("", AppConfig.LANG_INDEX.ALL_LANGUAGE, DBInstance.SearchMode.MODE_FULL, 0, 0, c).size(),
						DBInterface.DBSearchSongType("", DBInstance.SearchMode.MODE_FULL, 0, 0, c).size(),
						DBInterface.DBSearchSongLanguage("", DBInstance.SearchMode.MODE_FULL, 0, 0, c).size(),
						DBInterface.DBCountTotalSongRemix(c, "", AppConfig.MEDIA_TYPE.ALL),
						DBInterface.DBGetFavouriteSongList(0, 0, c).size(),
						// openList's special lists: -3 club, -5 hot, -4 new volume (KM/KB models: their last volume), -6 live
						DBInterface.DBCountTotalSongTypeID(c, "", DBInstance.SearchType.SEARCH_TYPE, AppConfig.MEDIA_TYPE.ALL, -3),
						DBInterface.DBCountTotalSongTypeID(c, "", DBInstance.SearchType.SEARCH_TYPE, AppConfig.MEDIA_TYPE.ALL, -5),
						java.util.Arrays.asList(1, 4, 7, 10, 11, 12).contains(MyApplication.intSvrModel)
								? DBInterface.DBCountTotalSongTypeID_KM(c, "", DBInstance.SearchType.SEARCH_TYPE, AppConfig.MEDIA_TYPE.ALL, -4)
								: DBInterface.DBCountTotalSongTypeID(c, "", DBInstance.SearchType.SEARCH_TYPE, AppConfig.MEDIA_TYPE.ALL, -4),
						DBInterface.DBCountTotalSongTypeID(c, "", DBInstance.SearchType.SEARCH_TYPE, AppConfig.MEDIA_TYPE.ALL, -6)};
				// Views may be touched only on the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The menu may not have been handed over yet.
						if (leftsideView == null) return;
						leftsideView.setSumBaiHat(n[0]);
						leftsideView.setSumCaSi(n[1]);
						leftsideView.setSumTacGia(n[2]);
						leftsideView.setSumTheLoai(n[3]);
						leftsideView.setSumNgonNgu(n[4]);
						leftsideView.setSumRemix(n[5]);
						leftsideView.setSumFav(n[6]);
						leftsideView.setSumClub(n[7]);
						leftsideView.setSumHotSong(n[8]);
						leftsideView.setSumNewVol(n[9]);
						leftsideView.setSumLiveSong(n[10]);
						leftsideView.invalidate();
					}
				});
			}
		}).start();
	}
	//endregion

	//region Search bar
	private void initSearchBar() {
		// the microphone of the search box starts the phone's speech input (OnCallVoiceSpeech)
		searchView.setOpenVoice(true);
		// A search is passed to the list fragment only; other screens drop it.
		searchView.setOnSearchViewListener(new OnSearchViewListener() {
			@Override
			public void OnSearch(int select, int selectedTopTab, String searchWord) {
				OnMainListener l = mainListener();
				if (l != null) l.OnSearchMain(select, selectedTopTab, searchWord);
			}

			@Override
			public void OnCallEditTextSearchLayout() {
				// SaveLayout holds the bar's current layout; the same VIETNAM or ALL rule as
				// setSearchBar decides whether the box shows.
				int layout = SearchView.SaveLayout;
				int v = layout == SearchView.VIETNAM || layout == SearchView.ALL ? View.VISIBLE : View.GONE;
				if (searchEditText.getVisibility() != v) searchEditText.setVisibility(v);
			}

			@Override
			public void OnBackResultLayout() {
				// The bar's back arrow acts as the system back.
				onBackPressed();
			}

			@Override
			public void OnCloseKeyBoard() {
				// Emptied without starting a search, and the keyboard is closed.
				searchTextFromBar = true;
				searchEditText.setText("");
				searchTextFromBar = false;
				keyboard.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
				searchView.setActiveSearch(false);
			}

			@Override
			public void OnShowKeyBoard() {
				// Copies the bar's text into the box without starting a search, then focuses it
				// and raises the keyboard.
				searchTextFromBar = true;
				searchEditText.setText(searchView.getTextSearch());
				searchTextFromBar = false;
				searchEditText.requestFocus();
				keyboard.showSoftInput(searchEditText, 0);
			}

			@Override
			public void OnCallVoiceSpeech() {
				// The words return in onActivityResult under REQ_VOICE.
				Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
				intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
				startForResult(intent, REQ_VOICE);
			}

			@Override
			public void OnRandomDanceList() {
				// Shuffles the machine's queue (the dance list) and shows it in the new order.
				ArrayList<Song> list = new ArrayList<>(app.getListActive());
				// Shuffles a copy, so the app's queue changes only when the machine sends its new
				// CMD_PLAYLIST.
				Collections.shuffle(list);
				onMoveSong(list);
			}
		});
		searchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only typing by the user runs a full search.
				if (!searchTextFromBar) searchView.setFullSearch(s.toString());
			}
		});
	}
	//endregion

	//region Popups
	private void initPopups() {
		// The dance prompt: yes flips the current mode.
		popupView.setOnPopupListener(new PopupView.OnPopupListener() {
			@Override
			public void OnPopupNo() {
				hidePopups();
			}

			@Override
			public void OnPopupYes() {
				hidePopups();
				switchDance(!app.getAppDance());
			}
		});
		// The message popup's OK only closes it.
		popupViewMessage.setOnPopupViewMessageListener(new OnPopupViewMessageListener() {
			@Override
			public void OnMessageOk() {
				hidePopups();
			}
		});
		// Each action hides the popup first, so the screen or popup it opens shows alone.
		popupViewLongTouch.setOnPopupLongTouchListener(new OnPopupLongTouchListener() {
			@Override
			public void OnPopupDownYoutube(Song song) {
				hidePopups();
				onDownYouTube(song);
			}

			@Override
			public void OnPopupPlayYoutube(Song song) {
				hidePopups();
				onPlayYouTube(song);
			}

			@Override
			public void OnViewLyricSong(Song song, int position) {
				hidePopups();
				viewLyric(song);
			}

			@Override
			public void OnLongTouchFirst(Song song, int position) {
				hidePopups();
				// The row's id and index5 go as strings, with no touch point (0, 0).
				onFirstClick(song, "" + song.getId(), "" + song.getIndex5(), song.getName(), currentScreen, position, 0, 0,
						song.getTypeABC());
			}

			@Override
			public void OnLongTouchDelete(Song song, int position) {
				hidePopups();
				// In the queue, delete removes the song from the machine's queue; the position
				// says which entry.
				if ("PLAYLIST".equals(currentScreen)) {
					onDeleteSong("" + song.getId(), "" + song.getIndex5(), position, song.getTypeABC());
				} else {
					// From a song list, delete means hide it from the list.
					app.getListHidden().add(song.copySong());
					// The whole hidden list goes to the machine, then the list redraws without the
					// song.
					sendHiddenList();
					OnMainListener l = mainListener();
					if (l != null) l.OnUpdateView();
				}
			}

			@Override
			public void OnShowReviewKaraoke(Song song) {
				hidePopups();
				showScreen(ReviewKaraokeFragment.newInstance(song), "REVIEW");
			}

			// The popup stays open while the star changes.
			@Override
			public void OnLongTouchFav(Song song, boolean isFav) {
				setFavourite(song, longTouchPosition, isFav);
			}
		});
		// The short long-touch menu of the other lists.
		popupViewLongTouchAll.setOnPopupLongTouchAllListener(new OnPopupLongTouchAllListener() {
			@Override
			public void OnViewLyricSong(Song song, int position) {
				hidePopups();
				viewLyric(song);
			}

			@Override
			public void OnShowReviewKaraoke(Song song) {
				hidePopups();
				showScreen(ReviewKaraokeFragment.newInstance(song), "REVIEW");
			}

			@Override
			public void OnPopupDownYoutube(Song song) {
				hidePopups();
				onDownYouTube(song);
			}

			@Override
			public void OnPopupHuyDownYoutube(Song song) {
				hidePopups();
				cancelDownload(song);
			}
		});
		// Yes downloads the song database, with the extract popup shown meanwhile.
		popupViewUpdateToc.setOnPopupUpdatePicListener(new OnPopupUpdateTocListener() {
			@Override
			public void OnUpdateTocYes() {
				hidePopups();
				requestSongDatabase();
			}

			@Override
			public void OnUpdateTocNo() {
				hidePopups();
			}
		});
		// Yes downloads the chosen lyric packs.
		popupViewUpdateLyric.setOnPopupUpdateLyricListener(new OnPopupUpdateLyricListener() {
			@Override
			public void OnUpdateLyricYes() {
				hidePopups();
				requestLyricData();
			}

			@Override
			public void OnUpdateLyricNo() {
				hidePopups();
			}
		});
		// The connection popup serves the result of connecting and the ask-to-connect and exit
		// questions.
		popupViewConnection.setOnPopupConnectionListener(new OnPopupConnectionListener() {
			@Override
			public void OnSuccessOk() {
				hidePopups();
				openList("SONG");
				// The machine's song data is newer than the app's copy: offer the update.
				if (serverStatus != null && !dataVersion().equals(AppSettings.getInstance(MainActivity.this).loadServerLastUpdate(0))) {
					// Bytes to MB, 1048576 being 1024 × 1024: 5242880 bytes show as 5.0.
					showUpdateToc(serverStatus.getDbSize() / 1048576f);
				}
			}

			@Override
			public void OnFailOk() {
				hidePopups();
			}

			@Override
			public void OnAskQR() {
				hidePopups();
				OnScanQR();
			}

			@Override
			public void OnAskYes() {
				hidePopups();
				// askAction was set by whoever showed the question.
				if (askAction == ASK_EXIT) finish();
				else OnLeftDeviceList();
			}

			@Override
			public void OnAskNo() {
				hidePopups();
			}
		});
		// A tap outside the popup closes it.
		popupLayer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hidePopups();
			}
		});
	}

	/** Shows one popup over the panes. */
	public void showPopup(View popup) {
		// Hiding the others first keeps a single popup on screen; the keyboard closes so it cannot
		// cover the popup.
		hidePopups();
		keyboard.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
		popup.setVisibility(View.VISIBLE);
		popupLayer.setVisibility(View.VISIBLE);
		popup.invalidate();
	}

	/** A status popup has no button: it goes after 2 s. */
	private void showStatusPopup(final View popup) {
		// showPopup first hides any other popup.
		showPopup(popup);
		popupLayer.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The timer closes the popup only if it is still the one showing, so a later popup
				// is never closed by an older timer.
				if (showingPopup() == popup) hidePopups();
			}
		}, 2000);
	}

	public void hidePopups() {
		// The layer and every popup go, whichever was showing.
		popupLayer.setVisibility(View.GONE);
		View[] all = {popupView, popupViewMessage, popupViewLongTouch, popupViewLongTouchAll,
				popupViewUpdateToc, popupViewUpdateLyric, popupViewConnection};
		for (View v : all) v.setVisibility(View.GONE);
	}

	/** The popup showing, or null. */
	public View showingPopup() {
		// Popups count as showing only while the layer is visible.
		if (popupLayer.getVisibility() != View.VISIBLE) return null;
		View[] all = {popupView, popupViewMessage, popupViewLongTouch, popupViewLongTouchAll,
				popupViewUpdateToc, popupViewUpdateLyric, popupViewConnection};
		// Only one popup is visible at a time (showPopup), so the first visible one is it.
		for (View v : all) if (v.getVisibility() == View.VISIBLE) return v;
		return null;
	}

	/** kind is a PopupViewMessage layout (2 = a plain message). */
	public void showMyPopupMessage(int kind, String title, String message) {
		// The layout is set before the text, which fills it.
		popupViewMessage.setPopupLayout(kind);
		popupViewMessage.setCustomMessage(title, message);
		showPopup(popupViewMessage);
	}

	private void askConnect() {
		// a menu entry that needs a machine closes the menu too
		drawerLayout.closeDrawer(GravityCompat.START);
		// Yes on this question opens the device list.
		askAction = ASK_CONNECT;
		popupViewConnection.setPopupLayout(PopupViewConnection.LAYOUT_ASK);
		showPopup(popupViewConnection);
	}

	/** Shows the update prompt of the song list, sized in MB. */
	public void showUpdateToc(float sizeMB) {
		// The layout is set before the size, which fills it.
		popupViewUpdateToc.setPopupLayout(PopupViewUpdateToc.LAYOUT_UPDATE);
		popupViewUpdateToc.setTotalDown(sizeMB);
		showPopup(popupViewUpdateToc);
	}

	/** Shows the update prompt of the lyric data, sized in MB. */
	public void showUpdateLyric(float sizeMB) {
		popupViewUpdateLyric.setPopupLayout(PopupViewUpdateLyric.LAYOUT_UPDATE);
		popupViewUpdateLyric.setTotalDown(sizeMB);
		showPopup(popupViewUpdateLyric);
	}
	//endregion

	//region Song actions (IBaseFragment)
	private boolean connected() {
		// A socket alone is not enough: commands wait for the first status too, and the status may
		// arrive before onConnectResult sets the socket.
		return networkSocket != null && serverStatus != null;
	}

	/** Sends a song to the queue, or to its top; shows "song added" or "moved first". */
	private void queueSong(Song song, boolean first) {
		// Queueing needs the machine, so the ask-to-connect popup shows instead.
		if (!connected()) {
			askConnect();
			return;
		}
		String id = "" + song.getId(), id5 = "" + song.getIndex5();
		// The app's checks get the last send's time and key; true drops this tap, so nothing is
		// sent or shown.
		boolean dup = first ? app.CheckDuplicateFirstPlayList(id, id5, song.getTypeABC(), lastSentTime, lastSentKey)
				: app.CheckDuplicateLastPlayList(id, id5, song.getTypeABC(), lastSentTime, lastSentKey);
		if (dup) return;
		lastSentTime = System.currentTimeMillis();
		// For example a song with id 123 and type 1 leaves "123-1" as the key.
		lastSentKey = id + "-" + song.getTypeABC();
		// Offline YouTube songs go by index like the rest.
		if (song.isYoutubeSong() && !song.isOfflineSong()) {
			// An online song goes by its video id.
			sendCommand(NetworkSocket.CMD_YOUTUBE_QUEUE, join(NetworkSocket.ints(first ? 1 : 0),
					NetworkSocket.text(song.getPlayLink() + "\n" + song.getName())));
		} else {
			// The machine takes the song's index5 and type.
			sendCommand(first ? NetworkSocket.CMD_QUEUE_FIRST : NetworkSocket.CMD_QUEUE, song.getIndex5(), song.getTypeABC());
		}
		// The confirmation popup names the song.
		popupViewMessage.setPopupLayout(first ? PopupViewMessage.LAYOUT_FIRSTSONG : PopupViewMessage.LAYOUT_ADDSONG);
		popupViewMessage.setCustomMessage(song.getName(), "");
		showPopup(popupViewMessage);
	}

	@Override
	public void onClickItem(Song song, String songId, String index5, String title, String screen, String search,
			float x, float y, String name, int typeABC) {
		// A song row queues the song; without a song the row is a grid entry, and screen says
		// which kind.
		if (song != null) {
			queueSong(song, false);
		} else if (screen.equals("SINGER")) {
			// A singer's list saves under the plain name.
			openSongFollow(songId, name == null ? "" : name);
		} else if (screen.equals("MUSICIAN")) {
			// The "M-" prefix marks a musician's list in its saved name.
			openSongFollow(songId, "M-" + (name == null ? "" : name));
		} else {
			// A category or language opens FragmentSong with that kind and id.
			openSongOf(screen, songId, search == null ? "" : search, "");
		}
	}

	@Override
	public void onFirstClick(Song song, String songId, String index5, String title, String screen, int position,
			float x, float y, int typeABC) {
		// Only a queued song past the first place moves itself; any other row is queued first as a
		// new send.
		ArrayList<Song> queue = app.getListActive();
		if ("PLAYLIST".equals(screen) && position > 0 && position < queue.size()) {
			// A queued song moves to the top of the queue.
			ArrayList<Song> list = new ArrayList<>(queue);
			// For example the queue [A, B, C] with position 2 becomes [C, A, B], and the whole
			// order is sent.
			list.add(0, list.remove(position));
			onMoveSong(list);
			popupViewMessage.setPopupLayout(PopupViewMessage.LAYOUT_FIRSTSONG);
			popupViewMessage.setCustomMessage(song.getName(), "");
			showPopup(popupViewMessage);
		} else {
			queueSong(song, true);
		}
	}

	@Override
	public void onPlaySong(String songId, String screen, int position, float x, float y, int typeABC) {
		// songId must be numeric, or parseInt throws.
		sendCommand(NetworkSocket.CMD_PLAY_NOW, Integer.parseInt(songId), typeABC);
	}

	@Override
	public void onDeleteSong(String songId, String index5, int position, int typeABC) {
		// On the hidden list, delete takes the song off that list instead.
		if ("HIDDEN".equals(currentScreen)) {
			OnDeleteHiddenSong(songId, position, typeABC);
			return;
		}
		// The machine takes the queue position, the song's index5 and its type.
		sendCommand(NetworkSocket.CMD_DELETE, position, Integer.parseInt(index5), typeABC);
	}

	@Override
	public void onMoveSong(ArrayList<Song> songs) {
		// Flat pairs of index5 and type in queue order: two songs give [index5 A, type A, index5
		// B, type B].
		int[] v = new int[songs.size() * 2];
		for (int i = 0; i < songs.size(); i++) {
			v[2 * i] = songs.get(i).getIndex5();
			v[2 * i + 1] = songs.get(i).getTypeABC();
		}
		sendCommand(NetworkSocket.CMD_MOVE, v);
	}

	@Override
	public void OnLongClickSong(Song song, int position) {
		OnLongTouchSong(song, position);
	}

	/** The long-touch menu: the full one in the queue and favourites, the short one elsewhere. */
	public void OnLongTouchSong(Song song, int position) {
		// Kept for the favourite star and the lyric view, which act later.
		longTouchPosition = position;
		// The queue and the favourites get popupViewLongTouch; every other screen gets
		// popupViewLongTouchAll.
		if ("PLAYLIST".equals(currentScreen) || "FAVOURITE".equals(currentScreen)) {
			popupViewLongTouch.setSong(song, position);
			showPopup(popupViewLongTouch);
		} else {
			popupViewLongTouchAll.setSong(song, position);
			showPopup(popupViewLongTouchAll);
		}
	}

	@Override
	public void OnMusicianLink(boolean isMusician, String name, int[] ids) {
		// Only the first id opens a list.
		if (ids == null || ids.length == 0) return;
		// Musicians get the "M-" prefix, as onClickItem gives them.
		openSongFollow("" + ids[0], (isMusician ? "M-" : "") + name);
	}

	@Override
	public void OnClickFavourite() {
		if (leftsideView != null) leftsideView.setSumFav(FavouriteCount());
		// the favourites list's header counts them too
		if ("FAVOURITE".equals(currentScreen)) setSearchBar(SearchView.PLAYLIST, currentScreen, "", -1);
	}

	private int FavouriteCount() {
		// Counts by reading the whole favourite list from the database on the calling thread.
		return DBInterface.DBGetFavouriteSongList(0, 0, this).size();
	}

	/** Stores a favourite set from a popup or the lyric view; the favourites list follows. */
	private void setFavourite(Song song, int position, boolean fav) {
		// Stored in the database first, so the list and the counts read the new mark.
		song.setFavourite(fav);
		DBInterface.DBSetFavouriteSong("" + song.getId(), "" + song.getTypeABC(), fav, this);
		OnMainListener l = mainListener();
		// On the favourites screen the list reads these fields in OnSK90009; removeFavPos goes
		// back to -1 right after that call.
		if ("FAVOURITE".equals(currentScreen)) {
			removeFavPos = position;
			flagFavLyric = fav;
			lyricSong = song;
		}
		if (l != null) l.OnSK90009();
		removeFavPos = -1;
		// The menu count and the favourites header follow.
		OnClickFavourite();
	}

	@Override
	public void OnDeleteHiddenSong(String songId, int position, int typeABC) {
		// Walks backwards so a removal does not shift rows not yet checked; every matching entry
		// goes, duplicates included.
		ArrayList<Song> hidden = app.getListHidden();
		for (int i = hidden.size() - 1; i >= 0; i--) {
			if (("" + hidden.get(i).getId()).equals(songId) && hidden.get(i).getTypeABC() == typeABC) hidden.remove(i);
		}
		// The machine gets the shortened list.
		sendHiddenList();
	}

	private void sendHiddenList() {
		// v and ids hold the same song ids, one array for the machine and one list for the local
		// copy.
		ArrayList<Song> hidden = app.getListHidden();
		int[] v = new int[hidden.size()];
		ArrayList<Integer> ids = new ArrayList<>();
		for (int i = 0; i < v.length; i++) ids.add(v[i] = hidden.get(i).getId());
		sendCommand(NetworkSocket.CMD_HIDDEN_LIST, v);
		// Kept as the machine keeps it: rootPath/YOUTUBE/HIDDENLIST.
		MyApplication.listHiddenSK90xx = ids;
		MyApplication.processGenerateHidden90xx(ids);
	}

	/** Saves the hidden list on the machine (the edit screen's update button). */
	public void updateHiddenList(ArrayList<Song> list) {
		// The edited list replaces the app's copy before it is sent.
		app.setListHidden(list);
		sendHiddenList();
	}

	public void showEditModeHiddenList() {
		setSearchBar(SearchView.VIETNAM, "SONG", "", -1);
		// The edit mode is a song list with flagEditMode, shown under the "HIDDEN" key so that
		// delete goes to OnDeleteHiddenSong.
		showScreen(with(new FragmentSong(), args("data", false, "id", "", "state1", SearchView.TEN, "state2", 3,
				"flagEditMode", true)), "HIDDEN");
	}

	public void showViewModeHiddenList() {
		openList("HIDDEN");
	}

	@Override
	public void onClickYouTube(MyYouTubeInfo info, int position, int type, float x, float y) {
		// Queueing needs the machine, as with songs.
		if (!connected()) {
			askConnect();
			return;
		}
		// a long press on the row (ItemYouTube.TYPE_FIRST) queues the track first
		sendCommand(NetworkSocket.CMD_YOUTUBE_QUEUE, join(NetworkSocket.ints(type == ItemYouTube.TYPE_FIRST ? 1 : 0),
				NetworkSocket.text(info.getVideoId() + "\n" + info.getTitle())));
	}

	@Override
	public void onPlayYouTube(Song song) {
		// Preview in the phone's own player (browser or video app).
		startView(Uri.parse("https://www.youtube.com/watch?v=" + song.getPlayLink()));
	}

	@Override
	public void onDownYouTube(Song song) {
		// A second tap on the song being downloaded cancels it.
		if (MyApplication.youtube_Download_ID == song.getId() && MyApplication.youtube_Download_percent != 100) {
			cancelDownload(song);
			return;
		}
		// Progress messages from the machine overwrite these two values.
		MyApplication.youtube_Download_ID = song.getId();
		MyApplication.youtube_Download_percent = 0;
		// The machine gets the song id and the link to download.
		sendCommand(NetworkSocket.CMD_YOUTUBE_DOWNLOAD, join(NetworkSocket.ints(song.getId()), NetworkSocket.text(song.getPlayLink())));
	}

	private void cancelDownload(Song song) {
		// ID 0 with percent 100 marks no download running.
		MyApplication.youtube_Download_ID = 0;
		MyApplication.youtube_Download_percent = 100;
		sendCommand(NetworkSocket.CMD_YOUTUBE_CANCEL, song.getId());
	}

	/** The lyric overlay of a song; its favourite star is stored like the popup's. */
	private void viewLyric(final Song song) {
		// Captured now, since another long touch may change the field before the star is tapped.
		final int position = longTouchPosition;
		lyricSong = song;
		loadLyric.showLyric(song, new ToastBox.OnToastBoxListener() {
			@Override
			public void OnFavourite(boolean isFav) {
				setFavourite(song, position, isFav);
			}
		});
	}

	/** Takes the song database from the machine again. */
	public void revertDB() {
		// Same as the info screen's reset.
		requestSongDatabase();
	}

	/** The singer and musician pictures come after the machine's song data. */
	private boolean picturesWanted = false;

	public void onUpdateAllFromServer_Button() {
		// The update needs the machine.
		if (!connected()) {
			askConnect();
			return;
		}
		picturesWanted = true;
		requestSongDatabase();
	}
	//endregion

	//region Left menu (OnLeftSideFragmentListener)
	@Override
	public void OnLeftItem(String item) {
		// A list chosen from the menu starts a new way back.
		app.clearListBack();
		// Open the list after the back stack is cleared, so it starts the new way back.
		openList(item);
	}

	@Override
	public void OnLeftConnect() {
		// The menu's connect entry asks first; yes opens the device list.
		askConnect();
	}

	@Override
	public void OnLeftDeviceList() {
		// Shown first so scanDevices finds it as currentFragment.
		showScreen(new ListDeviceFragment(), "CONNECT");
		scanDevices();
	}

	@Override
	public void OnLeftControl() {
		// The menu closes as the control panel opens.
		drawerLayout.closeDrawer(GravityCompat.START);
		drawerLayout.openDrawer(GravityCompat.END);
	}

	@Override
	public void OnLeftSettingKaraoke() {
		// Type 1 is the karaoke settings password.
		openAdminPass(1);
	}

	/**
	 * The password screen needs the machine's address and name.
	 */
	private void openAdminPass(int type) {
		if (!connected()) {
			askConnect();
			return;
		}
		// ADMINTYPE decides what onAdminPassResult opens or toggles.
		ADMINTYPE = type;
		showScreen(with(new AdminPassFragment(), args("IP", runningServer.getConnectedIPStr(), "Name", runningServer.getName())),
				"ADMIN");
	}

	@Override
	public void OnLeftTangHoa() {
		// The flower screen opens without a connection check.
		showScreen(new TangHoaFragment(), "TANGHOA");
	}

	/** The video lists of the YouTube catalogue (-11, -12); a row downloads, and a second tap cancels. */
	@Override
	public void OnLeftVideo_Xoa() {
		// Category -12.
		openVideoList("-12", "VIDEO_XOA");
	}

	@Override
	public void OnLeftVideo_Down() {
		// Category -11.
		openVideoList("-11", "VIDEO_DOWN");
	}

	private void openVideoList(String id, String screen) {
		// Like a menu list, it starts a new way back.
		app.clearListBack();
		setSearchBar(SearchView.VIETNAM, "SONG", "", -1);
		showScreen(with(new FragmentSong(), args("data", true, "id", id, "type", "SONGTYPE", "search", "",
				"clickTheloai", true)), screen);
	}

	@Override
	public void OnLeftYouTube() {
		openList("YOUTUBE");
	}

	@Override
	public void OnLeftCauChao() {
		// The greeting goes to the machine, so the screen needs a connection.
		if (!connected()) {
			askConnect();
			return;
		}
		showScreen(new TouchHelloFragment(), "CAUCHAO");
	}

	@Override
	public void OnLeftBatTatUSER() {
		// Type 2 is the user list password.
		openAdminPass(2);
	}

	@Override
	public void OnLeftThongTin() {
		// The info screen needs no machine.
		showScreen(new InfoFragment(), "INFO");
	}
	//endregion

	//region Device list and connection
	/** Scans the network off the UI thread and shows the result in the device list. */
	private void scanDevices() {
		// The shown fragment is captured so the result reaches only that list.
		final Fragment shown = currentFragment;
		if (shown instanceof OnListDeviceListener) ((OnListDeviceListener) shown).OnDisplayProgressScan(true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Blocks its worker thread until the scan ends.
				final ArrayList<SKServer> found = NetworkSocket.scan(1500);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The servers are kept even when the list is gone.
						app.setListServers(found);
						// Updated only if the same list is still current and attached.
						if (shown == currentFragment && shown instanceof OnListDeviceListener && shown.isAdded()) {
							((OnListDeviceListener) shown).OnShowListDevice();
							((OnListDeviceListener) shown).OnDisplayProgressScan(false);
						}
					}
				});
			}
		}).start();
	}

	private void showDeviceScreen(String ip, String name) {
		// The device screen reads "IP" and "Name" from its arguments.
		showScreen(with(new DeviceFragment(), args("IP", ip, "Name", name)), "DEVICE");
	}

	@Override
	public void OnShowConnect(SKServer device) {
		// The device screen opens with the found device's address and name.
		showDeviceScreen(device.getConnectedIPStr(), device.getName());
	}

	@Override
	public void OnConnectSavedDevice(SKServer device) {
		// A saved device connects with its saved password.
		connectTo(device, device.getConnectPass());
	}

	@Override
	public void OnDeviceDisconnect(SKServer connectedDevice) {
		// Disconnects, then shows the device list.
		disconnect();
		OnLeftDeviceList();
	}

	@Override
	public void OnAddDevice() {
		// An empty address and name mean a new device.
		showDeviceScreen("", "");
	}

	@Override
	public void OnRefrresh() {
		// Scans again.
		scanDevices();
	}

	@Override
	public void OnScanQR() {
		// The scanner app's scan action; its text returns under REQ_QR, and a phone without a
		// scanner gets a message.
		startForResult(new Intent("com.google.zxing.client.android.SCAN"), REQ_QR);
	}

	@Override
	public void OnWIFIConnect() {
		// Code 0 starts the Wi-Fi settings without waiting for a result.
		startForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), 0);
	}

	@Override
	public void OnBackConnect() {
		// Acts as the system back.
		onBackPressed();
	}

	@Override
	public void OnSelectDeviceModel(SKServer device) {
		// Loads the models before their screen is built.
		app.getKartrol_RemoteModel();
		showScreen(new FragmentRemoteModel(), "REMOTE");
	}

	@Override
	public void OnHiWSetting(SKServer device) {
		// Setting uses the karaoke settings password.
		openAdminPass(1);
	}

	@Override
	public void OnBackLayout() {
		// Stops the keypad feeding the device view.
		keypadTarget = 0;
		OnLeftDeviceList();
	}

	@Override
	public void OnConnect(String ip) {
		// The typed address is used as both IP and name.
		showDeviceScreen(ip, ip);
	}

	@Override
	public void OnConnectKeyboard(boolean password, boolean phone) {
		// The keypad goes to the password or the address field.
		keypadPhone = phone;
		keypadTarget = password ? KEYPAD_PASS : KEYPAD_IP;
		openKeypad();
	}

	@Override
	public void OnSendPass(String pass) {
		// The device screen's arguments, set by showDeviceScreen, supply the address and name; a
		// screen with none gives an empty address.
		Fragment f = currentFragment;
		String ip = f != null && f.getArguments() != null ? f.getArguments().getString("IP") : "";
		String name = f != null && f.getArguments() != null ? f.getArguments().getString("Name") : ip;
		SKServer s = new SKServer();
		s.setConnectedIPStr(ip);
		s.setName(name);
		connectTo(s, pass);
	}

	@Override
	public void OnConnectPassIP(String ip, String pass) {
		SKServer s = new SKServer();
		s.setConnectedIPStr(ip);
		s.setName(ip);
		connectTo(s, pass);
	}

	/** Connects off the UI thread; shows success (and saves the device) or failure. */
	public void connectTo(final SKServer server, final String pass) {
		// Keypad input stops and the keyboard closes before connecting.
		keypadTarget = 0;
		keyboard.hideSoftInputFromWindow(keypadEditText.getWindowToken(), 0);
		// Any earlier connection or pending attempt is dropped first.
		disconnect();
		final NetworkSocket socket = new NetworkSocket(server);
		// Marks this attempt; a later connectTo or a disconnect replaces or clears it, and the
		// result below then closes this socket.
		pendingSocket = socket;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// connect blocks the worker; the listener's calls come off the UI thread, so each
				// is posted to it.
				final int result = socket.connect(pass, new NetworkSocket.OnReceiveListener() {
					@Override
					public void onReceive(final int cmd, final byte[] payload) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Messages stop once the socket is closed.
								if (socket.isConnected()) onMachineMessage(cmd, payload); // may come before onConnectResult
							}
						});
					}

					@Override
					public void onDisconnected() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Only the connection in use can raise the lost popup; replaced
								// sockets stay quiet.
								if (networkSocket != socket) return;
								// The machine is gone: say so.
								disconnect();
								popupViewConnection.setPopupLayout(PopupViewConnection.LAYOUT_ERROR_2);
								showPopup(popupViewConnection);
							}
						});
					}
				});
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// a later attempt or a disconnect has replaced this one
						if (pendingSocket != socket) {
							// The stale socket is closed so it does not stay open unused.
							socket.close();
							return;
						}
						pendingSocket = null;
						onConnectResult(server, pass, socket, result);
					}
				});
			}
		}).start();
	}

	private void onConnectResult(SKServer server, String pass, NetworkSocket socket, int result) {
		// A wrong password gets its own popup; any other failure gets the error popup.
		if (result != NetworkSocket.CONNECT_OK) {
			socket.close();
			popupViewConnection.setPopupLayout(result == NetworkSocket.CONNECT_WRONG_PASS
					? PopupViewConnection.LAYOUT_FAIL : PopupViewConnection.LAYOUT_ERROR);
			showPopup(popupViewConnection);
			return;
		}
		// The password is kept with the server, so a later connection can reuse it.
		server.setConnectPass(pass);
		// the machine's first status may have come before this (applyStatus sets the model of runningServer)
		if (serverStatus != null) server.setModelDevice(serverStatus.getModel());
		// From here connected() can be true, once a status has arrived.
		runningServer = server;
		networkSocket = socket;
		// The application keeps the socket too.
		app.setSavedSocket(socket);
		app.setUsingSaveSocket(true);
		// The saved device and address back OnConnectSavedDevice and the next start.
		DeviceStore.getInstance(this).saveDevice(server.getConnectedIPStr(), server.getName(), pass);
		AppSettings.getInstance(this).saveServerIP(server.getConnectedIPStr());
		if (leftsideView != null) leftsideView.setServer(server.getName(), true);
		popupViewConnection.setServerName(server.getName());
		popupViewConnection.setPopupLayout(PopupViewConnection.LAYOUT_SUCCESS);
		// Success popup; its OK opens the song list and may offer the data update.
		showPopup(popupViewConnection);
		// the machine keeps the hidden list (see onFileDone)
		socket.requestFile(MyApplication.YT_90xx_HIDDEN, new java.io.File(MyApplication.rootPath + "/YOUTUBE/" + MyApplication.YT_90xx_HIDDEN));
	}

	public void disconnect() {
		// The socket closes before the fields clear, and the cleared serverStatus makes
		// connected() false.
		if (networkSocket != null) networkSocket.close();
		networkSocket = null;
		pendingSocket = null;
		app.setSavedSocket(null);
		app.setUsingSaveSocket(false);
		runningServer = null;
		// The next status after a reconnect counts as the first again.
		serverStatus = null;
		// the lost machine's queue is no longer the app's
		app.clearAllIntoPlaylist();
		// Lists redraw without the queue marks.
		OnMainListener l = mainListener();
		if (l != null) l.OnSK90009();
		updateCounts();
		if (leftsideView != null) leftsideView.setServer("", false);
		// 4 marks the controls as having no machine; a tap then asks to connect.
		if (volumnView != null) volumnView.setEnableView(4);
		enableToneScoreSinger(4);
		invalidateControls();
	}

	public SKServer getConnectServer() {
		return runningServer;
	}
	//endregion

	//region Hidden keypad: the typed characters go to the device and admin password views
	private void initKeypad() {
		// Each batch of typed characters is handed on and the field emptied; s.clear() calls
		// afterTextChanged again with length 0, which returns at once.
		keypadEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() == 0) return;
				String typed = s.toString();
				s.clear();
				for (char c : typed.toCharArray()) keypadChar(c, false);
			}
		});
		keypadEditText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Deletes come as key events, since the field is always empty; only ACTION_DOWN
				// counts, so one press deletes one character.
				if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
					keypadChar(' ', true);
					return true;
				}
				// Other keys go on to the field as usual.
				return false;
			}
		});
	}

	private void openKeypad() {
		// Focus first, so the keyboard types into this field.
		keypadEditText.requestFocus();
		keyboard.showSoftInput(keypadEditText, 0);
	}

	private void keypadChar(char c, boolean delete) {
		// The admin password wins, then the phone layout, then the device view; keypadTarget 0
		// blocks only that last one.
		if (keypadTarget == KEYPAD_ADMIN && deviceAdmin != null) {
			if (delete) deviceAdmin.clearCharPass();
			else deviceAdmin.insertCharPass(c);
		} else if (keypadPhone && deviceViewIP != null) {
			// The phone view's active border picks the address or the password field.
			boolean ip = deviceViewIP.activeBorderIP;
			if (delete) {
				if (ip) deviceViewIP.clearCharIP();
				else deviceViewIP.clearCharPass();
			} else if (ip) deviceViewIP.insertCharIP(c);
			else deviceViewIP.insertCharPass(c);
		} else if (deviceView != null && keypadTarget != 0) {
			// KEYPAD_IP edits the address; KEYPAD_PASS the password.
			if (keypadTarget == KEYPAD_IP) {
				if (delete) deviceView.clearCharIP();
				else deviceView.insertCharIP(c);
			} else if (delete) deviceView.clearCharPass();
			else deviceView.insertCharPass(c);
		}
	}
	//endregion

	//region Admin password
	@Override
	public void OnBackAdminPass() {
		// Stops keypad input before leaving.
		keypadTarget = 0;
		onBackPressed();
	}

	@Override
	public void OnConnectAdminPassKeyboard(boolean showKeyboard, boolean phone) {
		// The two flags are not used; the keypad always opens.
		keypadTarget = KEYPAD_ADMIN;
		openKeypad();
	}

	@Override
	public void OnSendAdminPass(String adminPass) {
		// Keypad input stops once the password is sent.
		keypadTarget = 0;
		keyboard.hideSoftInputFromWindow(keypadEditText.getWindowToken(), 0);
		// The machine answers with CMD_ADMIN_PASS: type, 1 = right (see onMachineMessage).
		sendCommand(NetworkSocket.CMD_ADMIN_PASS, join(NetworkSocket.ints(ADMINTYPE), NetworkSocket.text(adminPass)));
	}

	private void onAdminPassResult(boolean ok) {
		// A wrong password keeps the password screen up, under a message.
		if (!ok) {
			showMyPopupMessage(PopupViewMessage.LAYOUT_MESSAGE, getString(R.string.main_admin_wrong_1),
					getString(R.string.main_admin_wrong_2));
			return;
		}
		// Type 1 opens the karaoke settings.
		if (ADMINTYPE == 1) {
			showScreen(new SettingKaraokeFragment(), "SETTING");
		} else {
			// Type 2 toggles the user list and goes back from the password screen.
			OnSettingBatTatUser();
			onBackPressed();
		}
	}
	//endregion

	//region Greeting (TouchHelloFragment)
	public String getCurrentCauChao() {
		// The two greeting lines joined by a newline.
		return greeting[0] + "\n" + greeting[1];
	}

	public boolean getCurrentOnOffCauChao() {
		// The greeting's on/off flag.
		return greetingOn;
	}

	@Override
	public void OnCauChaoBack() {
		// The decor view's token closes whichever field had the keyboard.
		keyboard.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
		onBackPressed();
	}

	@Override
	public void OnCauChaoSubmit(String line1, String line2) {
		// Kept locally, so the greeting screen shows the new lines before the next status.
		greeting = new String[]{line1, line2};
		// The payload is the on flag, then both lines joined by a newline.
		sendCommand(NetworkSocket.CMD_GREETING, join(NetworkSocket.ints(greetingOn ? 1 : 0), NetworkSocket.text(line1 + "\n" + line2)));
		keyboard.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
		showMyPopupMessage(PopupViewMessage.LAYOUT_MESSAGE, getString(R.string.main_greeting_sent), line1 + " " + line2);
	}

	@Override
	public void OnCauChaoOnOff(boolean flagOnOff) {
		// The flag is kept locally and sent to the machine.
		greetingOn = flagOnOff;
		sendCommand(NetworkSocket.CMD_GREETING_ONOFF, flagOnOff ? 1 : 0);
	}
	//endregion

	//region Info screen
	@Override
	public void OnInfoWebsite(String website) {
		startView(Uri.parse(website.startsWith("http") ? website : "http://" + website));
	}

	@Override
	public void OnInfoStore() {
		// The store page of this app's own package.
		startView(Uri.parse("market://details?id=" + getPackageName()));
	}

	@Override
	public void OnInfoHotLine(String hotLine) {
		// ACTION_DIAL opens the dialer with the number; it does not call.
		startForResult(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + hotLine)), 0);
	}

	@Override
	public void OnInfoEmail(String email) {
		// Opens a mail app addressed to that email.
		startForResult(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)), 0);
	}

	@Override
	public void OnInfoUpdateApp() {
		// Opens this app's store page.
		OnInfoStore();
	}

	@Override
	public void OnInfoUpdateData() {
		// The machine's database size is needed, so without a connection the app asks to connect.
		if (!connected()) {
			askConnect();
			return;
		}
		showUpdateToc(serverStatus.getDbSize() / 1048576f);
	}

	@Override
	public void OnInfoResetDB() {
		// requestSongDatabase does nothing without a socket.
		requestSongDatabase();
	}

	@Override
	public void OnInfoBack() {
		onBackPressed();
	}

	@Override
	public void OnInfoSwitchLang(String langCode) {
		// The language is saved before the splash starts.
		AppSettings.getInstance(this).saveLocaleLang(langCode);
		// The splash applies the saved language; it opens this screen again.
		startActivity(new Intent(this, SplashActivity.class));
		// This activity ends, and onDestroy disconnects.
		finish();
	}

	@Override
	public void OnInfoChangeLyricData(ServerLyricData pdata, int position) {
		// The chosen row is stored in "InfoSource", where createListServerLyricForInfoView reads
		// it.
		getSharedPreferences("InfoSource", MODE_PRIVATE).edit().putInt("lyric", position).apply();
		// the pack's size in bytes, several joined by '@' summed as its row shows them
		long bytes = 0;
		// For example "1048576@2097152" adds up to 3145728 bytes, shown as 3.0 MB; a part that is
		// not a number throws.
		for (String part : pdata.getListSize().split("@")) bytes += Long.parseLong(part);
		showUpdateLyric(bytes / 1024.0f / 1024.0f);
	}

	@Override
	public void OnInfoChangeVideoData(int position) {
		// The chosen video source row goes into "InfoSource".
		getSharedPreferences("InfoSource", MODE_PRIVATE).edit().putInt("video", position).apply();
	}

	/** Fills the info screen's lyric pack choices from the update server, off the UI thread. */
	public void createListServerLyricForInfoView() {
		// The view is captured before the thread starts, and the result goes to it.
		final AppInfoView view = appInfoView;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Fetched on the worker thread.
				final ArrayList<ServerLyricData> list = LoadLyricNew.getServerLyricList();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The list shows with the stored choice; 0 when none is stored.
						view.setListServerLyric(list, getSharedPreferences("InfoSource", MODE_PRIVATE).getInt("lyric", 0));
					}
				});
			}
		}).start();
	}

	/** The video sources: the machine's own videos or online ones. */
	public void createVideoDataForInfoView() {
		// The entry order is the index stored as "video": 0 the machine, 1 online.
		ArrayList<String> list = new ArrayList<>();
		list.add(getString(R.string.main_video_machine));
		list.add(getString(R.string.main_video_online));
		appInfoView.setListVideoData(list, getSharedPreferences("InfoSource", MODE_PRIVATE).getInt("video", 0));
	}
	//endregion

	//region Remote model, karaoke settings, flowers, review
	@Override
	public void OnSuccessSelectDevice(int tocType) {
		// The chosen table type is kept in MyApplication.
		MyApplication.intMTocType = tocType;
		popupViewConnection.setPopupLayout(PopupViewConnection.LAYOUT_SUCCESS_MODEL);
		showPopup(popupViewConnection);
	}

	/**
	 * Acts as the system back.
	 */
	@Override
	public void OnBackRemoteFragment() {
		onBackPressed();
	}

	@Override
	public void OnSettingKaraokeBack() {
		// Acts as the system back.
		onBackPressed();
	}

	@Override
	public void OnSettingBatTatUser() {
		// The local flag flips and its new value is sent; the next status sets it from the machine
		// again.
		MyApplication.bOffUserList = !MyApplication.bOffUserList;
		sendCommand(NetworkSocket.CMD_USER_LIST, MyApplication.bOffUserList ? 1 : 0);
	}

	@Override
	public void OnSettingFirmwareUpdate() {
		// the firmware the update server named (SettingKaraokeFragment.processCheckFirmwareServer)
		sendCommand(NetworkSocket.CMD_FIRMWARE_UPDATE, SaveFirmware.getInstance(this).getFirmwareDescription());
	}

	@Override
	public void OnSettingFirmwareConfig() {
		// Two requests; both replies go through onFirmwareMessage.
		sendCommand(NetworkSocket.CMD_FIRMWARE_INFO);
		sendCommand(NetworkSocket.CMD_FIRMWARE_CONFIG);
	}

	@Override
	public void OnSettingFirmwareServer() {
		// Only the settings screen checks the firmware server.
		if (currentFragment instanceof SettingKaraokeFragment) ((SettingKaraokeFragment) currentFragment).processCheckFirmwareServer();
	}

	/** The song data versions of the database just taken from the machine, as the info and settings screens show them. */
	private void saveDataVersions(ServerStatus s) {
		// Saved under slots 1 and 3 and as the firmware versions, for the info and settings
		// screens.
		AppSettings a = AppSettings.getInstance(this);
		a.saveHiWHDDVersion("" + s.getDataHDD());
		a.saveHiWDISCVersion("" + s.getDataDISC());
		a.saveServerLastUpdate(1, "" + s.getDataHDD());
		a.saveServerLastUpdate(3, "" + s.getDataDISC());
	}

	/** The machine's firmware and Wi-Fi data (CMD_FIRMWARE_INFO / CMD_FIRMWARE_CONFIG) for the settings screen. */
	private void onFirmwareMessage(int cmd, byte[] payload) {
		if (cmd == NetworkSocket.CMD_FIRMWARE_INFO) {
			// INFO holds three ints at bytes 0, 4 and 8, with its text from byte 12 on.
			MyApplication.curHiW_firmwareInfo = new HiW_FirmwareInfo(NetworkSocket.textAt(payload, 12), NetworkSocket.int32(payload, 0),
					NetworkSocket.int32(payload, 4), NetworkSocket.int32(payload, 8));
		} else {
			// Five newlines of padding make at least six fields even from a short text: "a\nb"
			// gives ["a", "b", "", "", "", "", ""].
			String[] c = (NetworkSocket.textAt(payload, 4) + "\n\n\n\n\n").split("\n", -1);
			MyApplication.curHiW_firmwareConfig = new HiW_FirmwareConfig(NetworkSocket.int32(payload, 0), c[0], c[1], c[2], c[3], c[4], c[5]);
		}
		// The settings screen redraws if it shows.
		if (currentFragment instanceof SettingKaraokeFragment) ((SettingKaraokeFragment) currentFragment).showMachineData();
	}

	/** type is the number of the setting. */
	@Override
	public void OnSettingSendMessage(String type, String message) {
		// type must be numeric, or parseInt throws.
		sendCommand(NetworkSocket.CMD_SETTING, join(NetworkSocket.ints(Integer.parseInt(type)), NetworkSocket.text(message)));
	}

	@Override
	public void OnTangHoaBack() {
		// Acts as the system back.
		onBackPressed();
	}

	@Override
	public void OnTangHoaLuckyRoll() {
		// The machine answers with CMD_LUCKY_WHEEL, read in onMachineMessage.
		sendCommand(NetworkSocket.CMD_LUCKY_WHEEL);
	}

	@Override
	public void OnTangHoaXucXac() {
		// The machine answers with CMD_DICE.
		sendCommand(NetworkSocket.CMD_DICE);
	}

	@Override
	public void OnTangHoaForceBack() {
		// The song list opens directly rather than through the back stack.
		openList("SONG");
	}

	@Override
	public void OnTangHoaInfo(String msg, int timeFrom, int timeTo) {
		// Two ints for the display window, then the "avatar,flowers" text.
		sendCommand(NetworkSocket.CMD_FLOWER, join(NetworkSocket.ints(timeFrom, timeTo), NetworkSocket.text(msg)));
	}

	@Override
	public void OnBackReviewKaraoke(boolean is_reset) {
		// Acts as the system back.
		onBackPressed();
	}
	//endregion

	//region Control panel: ControlFragment hands its views over, the last one through setButtonVideo
	public void setButtonVideo(MyVideoView v) {
		// The video button is the last view handed over, so wiring starts here.
		btnVideo = v;
		wireControls();
	}

	private void wireControls() {
		// as the volume view, they start inactive (a tap asks to connect) until the machine's status comes
		if (!connected()) enableToneScoreSinger(4);
		// The record button sits in the control panel too; ControlFragment doesn't hand it over.
		recordView = (RecordView) rightsideMainView.findViewById(R.id.recordView);
		// The record button is found in the panel itself.
		recordView.setOnRecordViewListener(new RecordView.OnRecordViewListener() {
			@Override
			public void onRecordClick() {
				// RecordView has flipped the flag already
				sendCommand(NetworkSocket.CMD_RECORD, MyApplication.flagRecording ? 1 : 0);
			}
		});
		// onSinger sends 1 or 0; onSingerKartrol sends 2; the ask variant is raised while the view
		// is inactive.
		btnSinger.setOnSingerListener(new OnSingerListener() {
			@Override
			public void onSinger(boolean isSinger) {
				sendCommand(NetworkSocket.CMD_SINGER, isSinger ? 1 : 0);
			}

			@Override
			public void onSingerKartrol() {
				sendCommand(NetworkSocket.CMD_SINGER, 2);
			}

			@Override
			public void onSignerAskConnect() {
				askConnect();
			}
		});
		// onTone sends the value; onToneKartrol sends -1.
		btnTone.setOnToneListener(new OnToneListener() {
			@Override
			public void onToneAskConnect() {
				askConnect();
			}

			@Override
			public void onTone(int value) {
				sendCommand(NetworkSocket.CMD_TONE, value);
			}

			@Override
			public void onToneKartrol() {
				sendCommand(NetworkSocket.CMD_TONE, -1);
			}
		});
		// onScore sends the score; onScoreKartrol sends -1.
		btnScore.setOnScoreListener(new OnScoreListener() {
			@Override
			public void onScore(int score) {
				sendCommand(NetworkSocket.CMD_SCORE, score);
			}

			@Override
			public void onScoreKartrol() {
				sendCommand(NetworkSocket.CMD_SCORE, -1);
			}

			@Override
			public void onScoreAskConnect() {
				askConnect();
			}
		});
		// Both next callbacks send the same command.
		nextView.setOnNextListener(new OnNextListener() {
			@Override
			public void onNext() {
				sendCommand(NetworkSocket.CMD_NEXT);
			}

			@Override
			public void onNextKartrol() {
				sendCommand(NetworkSocket.CMD_NEXT);
			}

			@Override
			public void onNextAskConnect() {
				askConnect();
			}
		});
		// onPause sends the view's state, 1 for paused.
		pauseView.setOnPauseListener(new OnPauseListener() {
			@Override
			public void onPause(boolean isPause) {
				sendCommand(NetworkSocket.CMD_PAUSE, isPause ? 1 : 0);
			}

			@Override
			public void onPlayPauseKartrol() {
				// Sends the opposite of the machine's last reported pause; with no status it sends
				// 1.
				sendCommand(NetworkSocket.CMD_PAUSE, serverStatus != null && serverStatus.isPaused() ? 0 : 1);
			}

			@Override
			public void onPauseAskConnect() {
				askConnect();
			}
		});
		// Both replay callbacks send the same command.
		replayView.setOnReplayListener(new OnReplayListener() {
			@Override
			public void onReplay() {
				sendCommand(NetworkSocket.CMD_REPLAY);
			}

			@Override
			public void onReplayKartrol() {
				sendCommand(NetworkSocket.CMD_REPLAY);
			}

			@Override
			public void onReplayAskConnect() {
				askConnect();
			}
		});
		// The volume is sent as is.
		volumnView.setOnVolumnListener(new OnVolumnListener() {
			@Override
			public void onVolumn(int value) {
				sendCommand(NetworkSocket.CMD_VOLUME, value);
			}

			@Override
			public void onMute(boolean value) {
				// value: VolumnView's flag, true = sound on
				sendCommand(NetworkSocket.CMD_MUTE, value ? 0 : 1);
			}

			@Override
			public void OnInActive() {
				askConnect();
			}

			@Override
			public void OnShowTab(int value) {
				// The value is not used; any tab opens the sliders.
				showSoundManager(true);
			}
		});
		// The key value is sent as is.
		keyView.setOnKeyListener(new OnKeyListener() {
			@Override
			public void onKey(int key) {
				sendCommand(NetworkSocket.CMD_KEY, key);
			}

			@Override
			public void OnShowTab(int tab) {
				showSoundManager(true);
			}

			@Override
			public void OnInActive() {
				askConnect();
			}
		});
		// The melody value is sent as is.
		melodyView.setOnMelodyListener(new OnMelodyListener() {
			@Override
			public void onMelody(int value) {
				sendCommand(NetworkSocket.CMD_MELODY, value);
			}

			@Override
			public void OnShowTab(int tab) {
				showSoundManager(true);
			}

			@Override
			public void OnInActive() {
				askConnect();
			}
		});
		// The tempo is sent as is.
		tempoView.setOnTempoListener(new OnTempoListener() {
			@Override
			public void onTempo(int tempo) {
				sendCommand(NetworkSocket.CMD_TEMPO, tempo);
			}

			@Override
			public void OnShowTab(int tab) {
				showSoundManager(true);
			}

			@Override
			public void OnInActive() {
				askConnect();
			}
		});
		// The dance button asks first.
		controlDanceView.setOnControlDanceListener(new OnControlDanceListener() {
			@Override
			public void OnDance_Click() {
				// The popup shows the current mode; its yes flips it.
				popupView.setDanceType(app.getAppDance() ? 1 : 0);
				showPopup(popupView);
			}

			@Override
			public void OnDanceAskConnect() {
				askConnect();
			}
		});
		controlKhieuVuView.setOnControlKhieuVuListener(new OnControlKhieuVuListener() {
			@Override
			public void OnKV_Click() {
				// khieu vu (ballroom) mode is the machine's own on/off, as hoa am and video
				sendCommand(NetworkSocket.CMD_KHIEU_VU, serverStatus != null && serverStatus.isKhieuVu() ? 0 : 1);
			}

			@Override
			public void OnKV_AskConnect() {
				askConnect();
			}
		});
		controlDefaultView.setOnControlDefaultListener(new OnControlDefaultListener() {
			@Override
			public void OnDefault_Click() {
				// the view raises this one callback also while disconnected
				if (!connected()) askConnect();
				else sendCommand(NetworkSocket.CMD_DEFAULT);
			}
		});
		// Hoa am sends the opposite of the machine's state.
		controlHoaAmView.setOnControlHoaAmListener(new OnControlHoaAmListener() {
			@Override
			public void OnHoaAm_Click() {
				if (!connected()) askConnect();
				else sendCommand(NetworkSocket.CMD_HOA_AM, serverStatus.isHoaAm() ? 0 : 1);
			}
		});
		// The video button sends the opposite of the machine's video state; with no status it
		// sends 1.
		btnVideo.setOnMyVideoViewListener(new OnMyVideoViewListener() {
			@Override
			public void OnInActive() {
				askConnect();
			}

			@Override
			public void OnClick() {
				sendCommand(NetworkSocket.CMD_VIDEO, serverStatus != null && serverStatus.isVideo() ? 0 : 1);
			}
		});
	}

	/** Switches between karaoke and dance mode; the menus read the mode when they are built. */
	private void switchDance(boolean dance) {
		// The mode is saved and sent before the panes rebuild.
		app.setAppDance(dance);
		sendCommand(NetworkSocket.CMD_DANCE, dance ? 1 : 0);
		// New pane fragments read the new mode and hand their views over again, so wireControls
		// runs again.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.leftPane, new LeftSideFragment())
				.replace(R.id.rightPane, new ControlFragment())
				.commitNowAllowingStateLoss();
		// Dance mode opens on the queue, karaoke on the song list.
		openList(dance ? "PLAYLIST" : "SONG");
		updateDatabaseCounts();
	}

	/** Sends ControlFragment's sound-processor batch. */
	public void processSetSoundData(int type, byte[] data) {
		// The payload is the batch type, then its bytes.
		sendCommand(NetworkSocket.CMD_SOUND_DATA, join(NetworkSocket.ints(type), data));
	}

	/** The show-tab buttons open ControlFragment's sound manager panel (the sliders); back closes it. */
	private void showSoundManager(boolean show) {
		// The sliders and the plain panel swap places.
		rightsideMainView.findViewById(R.id.rightControlManager).setVisibility(show ? View.VISIBLE : View.GONE);
		rightsideMainView.findViewById(R.id.rightControlOriginal).setVisibility(show ? View.GONE : View.VISIBLE);
		// Back tests this flag to close the sliders.
		MyApplication.flagSoundControl = show;
		// a slider's rightward drag is the slider's, not the control drawer's closing swipe
		drawerLayout.setDrawerLockMode(show ? DrawerLayout.LOCK_MODE_LOCKED_OPEN : DrawerLayout.LOCK_MODE_UNLOCKED, GravityCompat.END);
	}

	/** 0 active, 4 no machine; their setEnableView resets the value shown, so the status sets it after this. */
	private void enableToneScoreSinger(int state) {
		// The three arrive together, so btnTone alone is checked.
		if (btnTone == null) return;
		btnTone.setEnableView(state);
		btnScore.setEnableView(state);
		btnSinger.setEnableView(state);
	}

	private static void redraw(View v) {
		// Redraws the view, then every child, down through all the nested groups.
		v.invalidate();
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) redraw(((ViewGroup) v).getChildAt(i));
	}

	private void invalidateControls() {
		View[] views = {btnSinger, btnTone, btnScore, pauseView, nextView, melodyView, tempoView, keyView, volumnView,
				controlDefaultView, controlDanceView, controlKhieuVuView, replayView, controlHoaAmView, btnVideo,
				recordView, leftsideView};
		// Views not yet handed over are null and skipped.
		for (View v : views) if (v != null) v.invalidate();
	}
	//endregion

	//region Machine link
	public void sendCommand(int cmd, int... values) {
		// Dropped when no connection is in use.
		if (networkSocket != null) networkSocket.send(cmd, values);
	}

	public void sendCommand(int cmd, String text) {
		// Dropped when no connection is in use.
		if (networkSocket != null) networkSocket.send(cmd, text);
	}

	public void sendCommand(int cmd, byte[] payload) {
		// Dropped when no connection is in use.
		if (networkSocket != null) networkSocket.send(cmd, payload);
	}

	private static byte[] join(byte[] a, byte[] b) {
		// a then b in one new array.
		byte[] r = new byte[a.length + b.length];
		System.arraycopy(a, 0, r, 0, a.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}

	/** One message of the connected machine, on the UI thread. */
	public void onMachineMessage(int cmd, byte[] payload) {
		// Each branch checks the payload length before it reads fixed offsets.
		if (cmd == NetworkSocket.CMD_STATUS) {
			ServerStatus status = ServerStatus.parse(payload);
			if (status != null) applyStatus(status);
		} else if (cmd == NetworkSocket.CMD_PLAYLIST) {
			ArrayList<SongID> ids = new ArrayList<>();
			// Each 8-byte record is index5 then type; a short trailing record is ignored, so 20
			// bytes give 2 songs.
			for (int i = 0; i + 8 <= payload.length; i += 8) {
				ids.add(new SongID(NetworkSocket.int32(payload, i), NetworkSocket.int32(payload, i + 4)));
			}
			// The queue is rebuilt only when CheckNotifyPlayList returns true.
			if (app.CheckNotifyPlayList(ids)) {
				ArrayList<Song> list = new ArrayList<>();
				for (SongID id : ids) {
					Song s = new Song();
					// Queue entries carry only index5, type and the active mark.
					s.setIndex5(id.songID);
					s.setTypeABC(id.typeABC);
					s.setActive(true);
					list.add(s);
				}
				// The app's queue is replaced, then the list redraws and the counts follow.
				app.setListActive(list);
				OnMainListener l = mainListener();
				if (l != null) l.OnSK90009();
				updateCounts();
			}
		} else if (cmd == NetworkSocket.CMD_ADMIN_PASS && payload.length >= 8) {
			// The int at offset 4 is the result.
			onAdminPassResult(NetworkSocket.int32(payload, 4) == 1);
		} else if ((cmd == NetworkSocket.CMD_LUCKY_WHEEL || cmd == NetworkSocket.CMD_DICE) && payload.length >= 4) {
			// Dice and wheel share the activity's field; the fragment gets the value in its
			// matching field only if it shows, and a new fragment starts at 0.
			luckyResult = NetworkSocket.int32(payload, 0);
			if (currentFragment instanceof TangHoaFragment) {
				if (cmd == NetworkSocket.CMD_DICE) ((TangHoaFragment) currentFragment).diceResult = luckyResult;
				else ((TangHoaFragment) currentFragment).luckyResult = luckyResult;
				((TangHoaFragment) currentFragment).OnDisplayLuckyResult();
			}
		} else if ((cmd == NetworkSocket.CMD_FIRMWARE_INFO && payload.length >= 12) || (cmd == NetworkSocket.CMD_FIRMWARE_CONFIG && payload.length >= 4)) {
			onFirmwareMessage(cmd, payload);
		} else if (cmd == NetworkSocket.CMD_YOUTUBE_PROGRESS && payload.length >= 8) {
			// The shared statics take the song and its percent.
			MyApplication.youtube_Download_ID = NetworkSocket.int32(payload, 0);
			MyApplication.youtube_Download_percent = NetworkSocket.int32(payload, 4);
			// the rows redraw in place: rebuilding the list under a finger would cancel its touch
			if (currentFragment != null && currentFragment.getView() != null) redraw(currentFragment.getView());
			// The popups show the progress too.
			popupViewLongTouch.invalidate();
			popupViewLongTouchAll.invalidate();
		} else if (cmd == NetworkSocket.CMD_FILE_DONE && payload.length >= 4) {
			// An int of 0 or more means the file came; the name follows from byte 4.
			onFileDone(NetworkSocket.int32(payload, 0) >= 0, NetworkSocket.textAt(payload, 4));
		}
	}

	/**
	 * The exported song list's file, under rootPath.
	 */
	public static final String EXPORT_FILE = "listTOC.xls";

	/** Result of the last lucky wheel or dice roll. */
	public int luckyResult = 0;

	/** Keeps the machine's status and the statics the views read, then redraws them. */
	private void applyStatus(ServerStatus s) {
		// the first status after connecting turns tone, score and guide vocal on (see enableToneScoreSinger)
		if (serverStatus == null) enableToneScoreSinger(0);
		// Stored before the fields below, so connected() is true from here on.
		serverStatus = s;
		MyApplication.intSvrModel = s.getModel();
		MyApplication.flagSmartK_801 = s.getModel() == MyApplication.TELREMEX_SMARTK_801;
		MyApplication.flagSmartK_KM4 = s.getModel() == MyApplication.TELREMEX_SMARTK_KM4 || s.getModel() == MyApplication.TELREMEX_SMARTK_KM4_SYSTEM;
		MyApplication.flagSmartK_CB = s.getModel() == MyApplication.TELREMEX_SMARTK_CB;
		// The server in use takes the model too.
		if (runningServer != null) runningServer.setModelDevice(s.getModel());
		MyApplication.intSvrCode = s.getApiVersion();
		MyApplication.intCommandEnable = s.getCommandEnable();
		MyApplication.intCommandMedium = s.getCommandMedium();
		MyApplication.bOffUserList = s.isUserListOff();
		MyApplication.flagDeviceUser = s.isDeviceUser();
		intTocHDDVol = s.getDataHDD();
		intTocDISCVol = s.getDataDISC();
		// The added newline guarantees a second entry: "Hello" gives ["Hello", ""].
		String[] lines = (s.getGreeting() + "\n").split("\n", -1);
		greeting = new String[]{lines[0], lines[1]};
		greetingOn = s.isGreetingOn();
		boolean full = s.isOnOffControlFullAPI();
		// Both command words are read from this status.
		int enable = s.getCommandEnable(), medium = s.getCommandMedium();
		// the "first" permission (bOffFirst), field 0 of the words
		if (full) app.setCommandMedium(medium & 3);
		else app.setCommandEnableFirst((enable & 2) != 0);
		// Each view has its own enable bit and a two-bit medium at its INTMEDIUM shift. For
		// example medium 0b110000 at shift 4 gives 3.
		VolumnView.setCommandEnable((enable & VolumnView.INTCOMMAND) != 0);
		VolumnView.setCommandMedium((medium >> VolumnView.INTMEDIUM) & 3);
		ToneView.setCommandEnable((enable & ToneView.INTCOMMAND) != 0);
		ToneView.setCommandMedium((medium >> ToneView.INTMEDIUM) & 3);
		ScoreView.setCommandEnable((enable & ScoreView.INTCOMMAND) != 0);
		ScoreView.setCommandMedium((medium >> ScoreView.INTMEDIUM) & 3);
		NextView.setCommandEnable((enable & NextView.INTCOMMAND) != 0);
		NextView.setCommandMedium((medium >> NextView.INTMEDIUM) & 3);
		SingerView.setCommandEnable((enable & SingerView.INTCOMMAND) != 0);
		SingerView.setCommandMedium((medium >> SingerView.INTMEDIUM) & 3);
		ViewControlDance.setCommandMedium((medium >> ViewControlDance.INTMEDIUM) & 3);
		KeyView.setCommandEnable((enable & KeyView.INTCOMMAND) != 0);
		KeyView.setCommandMedium((medium >> KeyView.INTMEDIUM) & 3);
		MelodyView.setCommandEnable((enable & MelodyView.INTCOMMAND) != 0);
		MelodyView.setCommandMedium((medium >> MelodyView.INTMEDIUM) & 3);
		TempoView.setCommandEnable((enable & TempoView.INTCOMMAND) != 0);
		TempoView.setCommandMedium((medium >> TempoView.INTMEDIUM) & 3);
		PauseView.setCommandEnable((enable & PauseView.INTCOMMAND) != 0);
		PauseView.setCommandMedium((medium >> PauseView.INTMEDIUM) & 3);
		ReplayView.setCommandEnable((enable & ReplayView.INTCOMMAND) != 0);
		ReplayView.setCommandMedium((medium >> ReplayView.INTMEDIUM) & 3);
		// Null means the panel's views are not handed over yet; the statics above are still set.
		if (volumnView != null) {
			volumnView.setEnableView(0); // 4 (its start) = no machine
			// VolumnView's mute flag is true while the sound is on.
			volumnView.setMute(!s.isMute());
			// The values come after setEnableView, which resets what the views show.
			volumnView.setVolumn(s.getVolume());
			btnTone.setToneView(s.getTone());
			btnScore.setScoreView(s.getScore());
			btnSinger.setSingerView(s.isSinger());
			controlDanceView.setDance(s.isDance());
			keyView.setKey(s.getKey());
			melodyView.setMelody(s.getMelody());
			tempoView.setTempo(s.getTempo());
			controlKhieuVuView.setKhieuVu(s.isKhieuVu());
			// Next is enabled under the full API or by its own enable bit.
			nextView.setEnableView(full || NextView.getCommandEnable());
			// The record button shows the machine's state.
			MyApplication.flagRecording = s.isRecording();
		}
		// Every control redraws with the new values.
		invalidateControls();
		// The greeting screen redraws only once its view exists.
		if (currentFragment instanceof OnToHelloListener && currentFragment.getView() != null) {
			((OnToHelloListener) currentFragment).OnUpdateView();
		}
		// The settings screen redraws if it shows.
		if (currentFragment instanceof SettingKaraokeFragment) ((SettingKaraokeFragment) currentFragment).OnUpdateView();
		// flowers need a song playing
		if (currentFragment instanceof TangHoaFragment && s.getPlayingSongID() == 0) ((TangHoaFragment) currentFragment).OnForceCloseFlower();
	}

	/** The machine's song data versions, as the app saves them after an update. */
	private String dataVersion() {
		// "ip/hdd/disc"; empty with no status.
		return serverStatus == null ? "" : runningServer.getConnectedIPStr() + "/" + serverStatus.getDataHDD() + "/" + serverStatus.getDataDISC();
	}

	/** Downloads the machine's song database; it is opened again when complete. */
	public void requestSongDatabase() {
		// Without a socket nothing is requested.
		if (networkSocket == null) return;
		// The extract popup stays until onFileDone replaces it.
		popupViewUpdateToc.setPopupLayout(PopupViewUpdateToc.LAYOUT_EXTRACT);
		showPopup(popupViewUpdateToc);
		// The file is written to the app's database path of SONG_DB.
		networkSocket.requestFile(NetworkSocket.FILE_SONG_DATABASE, getDatabasePath(SONG_DB));
	}

	/** Lists the lyric packs of the update server, downloads the chosen ones and shows the result. */
	public void requestLyricData() {
		loadLyric.updateFromServer(new LoadLyricNew.OnUpdateLyricListener() {
			@Override
			public void OnUpdateLyricResult(int done, int total) {
				// Total 0 shows no Wi-Fi; all done shows success; anything else, such as 3 of 4,
				// shows failure.
				popupViewUpdateLyric.setPopupLayout(total == 0 ? PopupViewUpdateLyric.LAYOUT_NOWIFI
						: done == total ? PopupViewUpdateLyric.LAYOUT_PARSESUCCESS : PopupViewUpdateLyric.LAYOUT_PARSEFAIL);
				// The result popup closes by itself after 2 s.
				showStatusPopup(popupViewUpdateLyric);
			}
		});
	}

	/** One file transfer per singer and musician picture, into rootPath/PICTURE/<cover id>. */
	private void requestPictures() {
		// Without a socket nothing is requested.
		if (networkSocket == null) return;
		// The set drops cover ids that singers and musicians share and sorts them, so each picture
		// is asked for once.
		java.util.TreeSet<Integer> covers = new java.util.TreeSet<>();
		for (vn.com.telremex.params.Singer singer : DBInterface.DBSearchSinger("", AppConfig.LANG_INDEX.ALL_LANGUAGE,
				DBInstance.SearchMode.MODE_MIXED, 0, 0, this)) covers.add(singer.getCoverID());
		for (vn.com.telremex.params.Musician musician : DBInterface.DBSearchMusician("", AppConfig.LANG_INDEX.ALL_LANGUAGE,
				DBInstance.SearchMode.MODE_MIXED, 0, 0, this)) covers.add(musician.getCoverID());
		for (int cover : covers) {
			// Each picture arrives as "picture/<id>", and onFileDone then redraws the list.
			networkSocket.requestFile("picture/" + cover, new java.io.File(MyApplication.rootPath + "/PICTURE/" + cover));
		}
	}

	private void onFileDone(boolean found, String name) {
		// The song database arrives through this branch whether or not the file was found.
		if (name.equals(NetworkSocket.FILE_SONG_DATABASE)) {
			// The next query opens the new file.
			DBInstance.getInstance(this, SONG_DB).closePermanent();
			if (found) AppSettings.getInstance(this).saveServerLastUpdate(0, dataVersion());
			// New song data: MyApplication reloads the favourites from it.
			if (found) AppSettings.getInstance(this).setUpdated(true);
			// The cached category list is cleared, so it is read from the new data.
			MyApplication.mSongTypeList = null;
			// The song list is rebuilt on the new data, and the counts follow.
			openList("SONG");
			updateDatabaseCounts();
			OnMainListener l = mainListener();
			if (l != null) l.OnLoadSucessful();
			// Success or failure, closing by itself after 2 s.
			popupViewUpdateToc.setPopupLayout(found ? PopupViewUpdateToc.LAYOUT_PARSESUCCESS : PopupViewUpdateToc.LAYOUT_PARSEFAIL);
			showStatusPopup(popupViewUpdateToc);
			if (found && serverStatus != null) saveDataVersions(serverStatus);
			// The machine's hidden list comes with its song data.
			if (networkSocket != null) networkSocket.requestFile(MyApplication.YT_90xx_HIDDEN,
					new java.io.File(MyApplication.rootPath + "/YOUTUBE/" + MyApplication.YT_90xx_HIDDEN));
			// The YouTube song table comes with the song data, and the pictures when the update button asked.
			listRealYoutube = DBInterface.DBGetSongList_YouTube(this, null, "", AppConfig.MEDIA_TYPE.ALL, -1, 0, 0);
			// Pictures are requested only after a good transfer.
			if (found && picturesWanted) requestPictures();
			// Cleared either way, so the flag serves a single update.
			picturesWanted = false;
			// The phone keeps the machine's song list as an .xls file too.
			if (found) {
				// The service gets the application context through its static field.
				ProcessExportListService.mContext = getApplicationContext();
				startService(new Intent(this, ProcessExportListService.class).putExtra("receiver", new android.os.ResultReceiver(null))
						.putExtra("exportPath", MyApplication.rootPath + "/" + EXPORT_FILE));
			}
		} else if (name.startsWith("picture/")) {
			// A picture arrived: the list redraws.
			OnMainListener l = mainListener();
			if (l != null) l.OnUpdateView();
		} else if (name.startsWith("record/") && currentFragment instanceof ReviewKaraokeFragment) {
			((ReviewKaraokeFragment) currentFragment).onRecordFile(found);
		} else if (name.equals(MyApplication.YT_90xx_HIDDEN) && found) {
			// The ids are read back from the received file.
			MyApplication.listHiddenSK90xx = MyApplication.processGetListHidden90xx();
			// Hidden songs carry only their ids.
			ArrayList<Song> hidden = new ArrayList<>();
			for (int id : MyApplication.listHiddenSK90xx) {
				Song song = new Song();
				song.setId(id);
				hidden.add(song);
			}
			app.setListHidden(hidden);
		}
	}
	//endregion

	//region Phone apps
	private void startView(Uri uri) {
		// Code 0 starts the app without waiting for a result.
		startForResult(new Intent(Intent.ACTION_VIEW, uri), 0);
	}

	/** Starts the phone's app for the job; a phone without one shows a message. */
	private void startForResult(Intent intent, int requestCode) {
		try {
			// Only positive codes come back through onActivityResult.
			if (requestCode > 0) startActivityForResult(intent, requestCode);
			else startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// A phone without a matching app gets a message instead.
			showMyPopupMessage(PopupViewMessage.LAYOUT_MESSAGE, getString(R.string.main_no_app_1), getString(R.string.main_no_app_2));
		}
	}
	//endregion
}
