/*
 * Fills the song database from SongDbFixture, then runs three LoadSongFromDatabase loaders into
 * separate lists. All of them report their start, loading, finish and stop callbacks into one
 * shared events list. The test waits on that list before it checks the lists, so the counts are
 * read only after the loaders have called back. The third loader is cancelled straight after
 * execute, and its list must stay empty.
 */
package vn.com.telremex.LoadSong;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import vn.com.telremex.database.SongDbFixture;
import vn.com.telremex.params.Song;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Paging and cancelling of the song list loader. */
@RunWith(RobolectricTestRunner.class)
public class LoadSongFromDatabaseTest {
	private Context ctx;
	/**
	 * Shared by every listener made in loader(); the test waits until it holds at least four
	 * callbacks.
	 */
	private final ArrayList<String> events = new ArrayList<String>();

	@Before
	public void setUp() {
		ctx = RuntimeEnvironment.getApplication();
		SongDbFixture.fill(ctx);
	}

	@Test
	public void mediaFilterAndSpecialListsAndCancel() throws Exception {
		ArrayList<Song> midi = new ArrayList<Song>();
		loader("", "SINGER", "2", 1, midi).execute();
		ArrayList<Song> club = new ArrayList<Song>();
		loader("", "SONGTYPE", "-3", 3, club).execute();
		ArrayList<Song> cancelled = new ArrayList<Song>();
		LoadSongFromDatabase old = loader("", "", "", 3, cancelled);
		old.execute();
		old.cancel(true);
		// The wait for four events, then the sleep and the trivially true wait, all come before
		// the asserts, so that work still pending once four events are in gets its chance to run
		// first.
		SongDbFixture.waitFor(() -> events.size() >= 4);
		Thread.sleep(300);
		SongDbFixture.waitFor(() -> true);
		assertEquals(76, midi.size());
		assertEquals(1, club.size());
		assertEquals("Tình ca", club.get(0).getName());
		assertTrue(cancelled.isEmpty());
	}

	private LoadSongFromDatabase loader(String search, String type, String id, int state2, ArrayList<Song> list) {
		// Only the search, type, id, second state and target list differ between loaders; every
		// other argument is the same for all three, with the context from setUp.
		LoadSongFromDatabase l = new LoadSongFromDatabase(search, type, id, 1, state2, list, ctx, null, 1, false, false, false, false);
		l.setOnLoadListener(new BaseLoadSong.OnLoadListener() {
			public void OnStartLoad(int totalSong) { events.add("start"); }
			public void OnLoading() { events.add("loading"); }
			public void OnLoading_Next() { }
			public void OnLoading_Fin() { }
			public void OnLoading_Full() { }
			public void OnFinishLoad() { events.add("finish"); }
			public void OnStopLoad(String message) { events.add("stop " + message); }
			public void OnClearList() { }
		});
		return l;
	}
}
