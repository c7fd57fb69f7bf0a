/*
 * Pins down how Song equality matches a database song against the machine's playlist entries. It
 * also checks how MyApplication uses that match to find queued songs, mark list rows and decide
 * whether the playlist changed. An entry carries one number in index5 plus a type. The static
 * server model decides whether the type counts, so it is restored after each test.
 */
package vn.com.telremex.params;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import vn.com.telremex.TouchControl.MyApplication;

/** How the app matches songs: the playlist, its updates from the machine and the list marks. */
@RunWith(RobolectricTestRunner.class)
public class SongMatchTest {

	@After
	public void resetModel() {
		MyApplication.intSvrModel = MyApplication.TELREMEX_DEFAULT;
	}

	private static Song song(int id, int index5, int typeABC) {
		Song s = new Song();
		s.setId(id);
		s.setIndex5(index5);
		s.setTypeABC(typeABC);
		return s;
	}

	/** A playlist entry as the machine names it: one number and the type. */
	private static Song entry(int number, int typeABC) {
		return song(0, number, typeABC);
	}

	@Test
	public void aSongMatchesByEitherNumberAndItsType() {
		// The entry's number may match either the song's index5 (1234) or its id (51234). The type
		// must match too, and two songs with all zeros never match.
		Song fromDb = song(51234, 1234, 1);
		assertEquals(fromDb, entry(1234, 1));
		assertEquals(entry(51234, 1), fromDb);
		assertNotEquals(fromDb, entry(1234, 2));
		assertNotEquals(fromDb, entry(4321, 1));
		assertNotEquals(song(0, 0, 0), song(0, 0, 0));
	}

	@Test
	public void modelsWhosePlaylistIgnoresTheTypeMatchAnyType() {
		MyApplication.intSvrModel = MyApplication.TELREMEX_HIW;
		// Under the HIW model, type 1 and type 2 match.
		assertEquals(song(51234, 1234, 1), entry(1234, 2));
	}

	@Test
	public void aQueuedCopyMarksTheSameSongInAList() {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		Song picked = song(51234, 1234, 1);
		app.addSongIntoPlayList(picked);
		// The rename after queueing must not reach the playlist: get(0) still has the empty name
		// it was queued with.
		picked.setName("changed after queueing");

		Song shownAgain = song(51234, 1234, 1);
		// 0 is the position of the match in the playlist.
		assertEquals(0, app.CheckSongInPlayList(shownAgain));
		app.UpdateStateSong(shownAgain);
		assertTrue(shownAgain.isActive());
		assertFalse(shownAgain.isFavourite());

		Song other = song(51235, 1235, 1);
		app.UpdateStateSong(other);
		assertFalse(other.isActive());
		assertEquals("", app.getListActive().get(0).getName());
	}

	@Test
	public void thePlaylistNotifiesOnlyWhenTheMachinesListDiffers() {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		app.addSongIntoPlayList(song(51234, 1234, 1));
		app.addSongIntoPlayList(song(52000, 2000, 0));

		// The machine's list must match the playlist in length, order and types; only the HIW
		// model lets a type difference pass.
		assertFalse(app.CheckNotifyPlayList(ids(1234, 1, 2000, 0)));
		assertTrue(app.CheckNotifyPlayList(ids(2000, 0, 1234, 1)));
		assertTrue(app.CheckNotifyPlayList(ids(1234, 1)));
		assertTrue(app.CheckNotifyPlayList(ids(1234, 2, 2000, 0)));

		MyApplication.intSvrModel = MyApplication.TELREMEX_HIW;
		assertFalse(app.CheckNotifyPlayList(ids(1234, 2, 2000, 0)));
	}

	/**
	 * Reads the arguments as pairs of number and type, so their count must be even.
	 */
	private static ArrayList<SongID> ids(int... numberAndType) {
		ArrayList<SongID> list = new ArrayList<SongID>();
		for (int i = 0; i < numberAndType.length; i += 2)
			list.add(new SongID(numberAndType[i], numberAndType[i + 1]));
		return list;
	}
}
