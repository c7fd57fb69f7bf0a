/*
 * Each loadNextPage call queues one query of up to PAGE_SIZE rows on a worker thread shared by all
 * loaders, starting at the count of rows already loaded; the result is appended to the caller's
 * list, and the listener is told on the main thread. The loading, full and loaded fields, guarded
 * by the object's lock, allow only one page in flight and stop further requests once a page comes
 * back short, cancelled or failed. For the online list a global flag is cleared while a page loads
 * and set when it ends.
 */
package vn.com.telremex.LoadSong;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import vn.com.telremex.Language.LanguageStore;
import vn.com.telremex.TouchControl.MainActivity;
import vn.com.telremex.TouchControl.MyApplication;
import vn.com.telremex.database.DBInstance;
import vn.com.telremex.database.DBInterface;
import vn.com.telremex.params.Song;
import vn.com.telremex.utils.AppConfig;

/**
 * Fills the song list of FragmentSong / FragmentSongFollow page by page from the song database.
 * It lists the songs the fragments count: by typeFragment "SINGER", "MUSICIAN", "SONGTYPE",
 * "LANGUAGE" with idFragment, or "" (the main list, remix, club family, or online when state2 is
 * 4), with the media filter of state2 (1 MIDI, 2 KTV, 3 all). A search matches as the counts match
 * it (initials, title, lyric, and song numbers for a search without letters), so state1, the
 * search kind, is not used.
 */
public class LoadSongFromDatabase extends BaseLoadSong {

	/**
	 * A page shorter than this marks the end, so a list of exactly 200 rows needs a third, empty
	 * query before it ends.
	 */
	public static final int PAGE_SIZE = 100;

	/** One worker for all loaders: a cancelled loader's pending page returns at once. */
	private static final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "LoadSongFromDatabase");
			t.setDaemon(true);
			return t;
		}
	});

	private final String search;
	private final String typeFragment;
	private final String idFragment;
	private final int state2;
	private final ArrayList<Song> target;
	private final Context context;
	private final boolean isRemix;
	private final boolean isClub;
	private final boolean isLiveSong;
	private final boolean isNewVol;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private boolean loading = false;
	private boolean full = false;
	private int loaded = 0;
	/** The local songs of a search that lists YouTube songs after them, -1 until a page ends them. */
	private int localRows = -1;

	public LoadSongFromDatabase(String search, String typeFragment, String idFragment, int state1, int state2,
			ArrayList<Song> target, Context context, MainActivity mainActivity, int idThread,
			boolean isRemix, boolean isClub, boolean isLiveSong, boolean isNewVol) {
		// Null strings become "" so the equals checks in queryPage need no null test.
		this.search = search == null ? "" : search;
		this.typeFragment = typeFragment == null ? "" : typeFragment;
		this.idFragment = idFragment == null ? "" : idFragment;
		this.state2 = state2;
		this.target = target;
		this.context = context;
		this.isRemix = isRemix;
		this.isClub = isClub;
		this.isLiveSong = isLiveSong;
		this.isNewVol = isNewVol;
	}

	@Override
	public void execute() {
		loadNextPage();
	}

	@Override
	public synchronized void loadNextPage() {
		// Also drops calls made while a page is still queued, so the same offset is never
		// requested twice.
		if (cancelled || loading || full) {
			return;
		}
		loading = true;
		// Captured now, because loaded only grows in pageDone, after this page returns.
		final int offset = loaded;
		if (isOnline()) {
			MyApplication.flagFinishLoadDBOnline = false;
		}
		worker.execute(new Runnable() {
			@Override
			public void run() {
				// A loader cancelled while its page waited behind other loaders' pages skips the
				// query; pageDone(0) also marks it full.
				if (cancelled) {
					pageDone(0);
					return;
				}
				ArrayList<Song> page;
				try {
					page = queryPage(offset, PAGE_SIZE);
				} catch (final Exception e) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							pageDone(0);
							if (!cancelled && listener != null) {
								listener.OnStopLoad(e.toString());
							}
						}
					});
					return;
				}
				final ArrayList<Song> rows = page;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// Cancellation can happen between the query and this post, so it is
						// checked again on the main thread before the list is touched.
						if (cancelled) {
							pageDone(0);
							return;
						}
						target.addAll(rows);
						pageDone(rows.size());
						if (listener == null) {
							return;
						}
						// Callbacks run in this order: OnStartLoad for the first page or OnLoading
						// for later ones, then OnLoading_Fin, then OnLoading_Full and OnFinishLoad
						// on a short page or OnLoading_Next on a full one.
						if (offset == 0) {
							listener.OnStartLoad(rows.size());
						} else {
							listener.OnLoading();
						}
						listener.OnLoading_Fin();
						if (full) {
							listener.OnLoading_Full();
							listener.OnFinishLoad();
						} else {
							listener.OnLoading_Next();
						}
					}
				});
			}
		});
	}

	private synchronized void pageDone(int rows) {
		loaded += rows;
		// E.g. 100 rows leave full false; 37 or 0 rows set it.
		full = rows < PAGE_SIZE;
		loading = false;
		if (isOnline()) {
			MyApplication.flagFinishLoadDBOnline = true;
		}
	}

	private boolean isOnline() {
		return state2 == 4 && typeFragment.equals("");
	}

	private ArrayList<Song> queryPage(int offset, int limit) {
		// state2 values 3, 4 and any other fall back to all media.
		AppConfig.MEDIA_TYPE type = AppConfig.MEDIA_TYPE.ALL;
		if (state2 == 1) {
			type = AppConfig.MEDIA_TYPE.MIDI;
		} else if (state2 == 2) {
			type = AppConfig.MEDIA_TYPE.VIDEO;
		}
		if (typeFragment.equals("SINGER")) {
			// Singer and musician lists pass "" and so ignore the search text.
			return DBInterface.DBGetSongListTypeID(context, "", DBInstance.SearchType.SEARCH_SINGER, type, Integer.parseInt(idFragment), offset, limit);
		}
		if (typeFragment.equals("MUSICIAN")) {
			return DBInterface.DBGetSongListTypeID(context, "", DBInstance.SearchType.SEARCH_MUSICIAN, type, Integer.parseInt(idFragment), offset, limit);
		}
		if (typeFragment.equals("LANGUAGE")) {
			return DBInterface.DBGetSongListTypeID(context, search, DBInstance.SearchType.SEARCH_LANGUAGE, type, Integer.parseInt(idFragment), offset, limit);
		}
		if (typeFragment.equals("SONGTYPE")) {
			int id = Integer.parseInt(idFragment);
			// Song type ids -9, -11 and -12 list YouTube songs, with kinds -1, 2 and 3.
			if (id == -9 || id == -11 || id == -12) {
				int kind = id == -11 ? 2 : (id == -12 ? 3 : -1);
				return DBInterface.DBGetSongList_YouTube(context, activeLanguages(), search, type, kind, offset, limit);
			}
			return DBInterface.DBGetSongListTypeID(context, search, DBInstance.SearchType.SEARCH_TYPE, type, id, offset, limit);
		}
		if (isOnline()) {
			return DBInterface.DBGetSongList_YouTube(context, activeLanguages(), search, type, -1, offset, limit);
		}
		if (isRemix) {
			return DBInterface.DBGetSongListTypeID(context, search, DBInstance.SearchType.SEARCH_TYPE, type, -2, offset, limit);
		}
		if (isClub || isLiveSong) {
			int m = MyApplication.intSvrModel;
			// The listed models on a new volume use the KM query, which takes no type id.
			if (isNewVol && (m == 1 || m == 10 || m == 11 || m == 7 || m == 12 || m == 4)) {
				return DBInterface.DBGetSongListTypeID_KM(context, search, type, offset, limit);
			}
			return DBInterface.DBGetSongListTypeID(context, search, DBInstance.SearchType.SEARCH_TYPE, type, Integer.parseInt(idFragment), offset, limit);
		}
		// a SmartK machine's text search counts its YouTube songs too: they follow the local ones
		boolean withYouTube = MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK && search.length() > 0;
		ArrayList<Song> rows = new ArrayList<>();
		// Example with limit 100: at offset 100 the local query returns 30, so localRows becomes
		// 130 and the YouTube query fills 70 from its offset 0; at offset 200 the local query is
		// skipped and YouTube starts at 200 - 130 = 70.
		if (localRows < 0) {
			rows = DBInterface.DBGetSongList(context, activeLanguages(), search, type, isNumber(search), offset, limit);
			if (!withYouTube || rows.size() == limit) {
				return rows;
			}
			localRows = offset + rows.size();
		}
		rows.addAll(DBInterface.DBGetSongList_YouTube(context, activeLanguages(), search, type, -1, offset + rows.size() - localRows, limit - rows.size()));
		return rows;
	}

	/** A search with no letter, e.g. "123": song numbers are matched too. */
	private static boolean isNumber(String text) {
		// Blank text is not a number search; "12 3" is one, "12a" is not.
		if (text.trim().length() == 0) {
			return false;
		}
		for (int i = 0; i < text.length(); i++) {
			if (Character.isLetter(text.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Reads the store on each call, so a language turned off takes effect from the next page.
	 */
	private int[] activeLanguages() {
		ArrayList<String> ids = new LanguageStore(context).getListIDActive();
		int[] result = new int[ids.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = Integer.parseInt(ids.get(i));
		}
		return result;
	}
}
