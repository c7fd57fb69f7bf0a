/*
 * Drives MainActivity through its left menu, category, singer, musician, language, favourite and
 * hidden screens on the 154-song fixture database, then checks what each list shows. Each test
 * begins with SongDbFixture.startMain, which deletes and refills the database and resets the app's
 * static lists, so every test starts from the same data. Views are looked up in the fragment
 * currently shown, and list contents are read through their adapters. Checks go through
 * SongDbFixture.waitFor because the lists fill in later, from loaders and timers.
 */
package vn.com.telremex.database;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;

import vn.com.telremex.CustomView.LeftSideView;
import vn.com.telremex.CustomView.OnPopupLongTouchListener;
import vn.com.telremex.CustomView.PopupViewLongTouch;
import vn.com.telremex.CustomView.SearchView;
import vn.com.telremex.CustomView.TotalView;
import vn.com.telremex.Favourite.FragmentFavourite;
import vn.com.telremex.Hidden.AdapterHidden;
import vn.com.telremex.Hidden.FragmentHidden;
import vn.com.telremex.Listener.IAdapter;
import vn.com.telremex.Song.FragmentSong;
import vn.com.telremex.SongFollow.FragmentSongFollow;
import vn.com.telremex.TouchControl.MainActivity;
import vn.com.telremex.TouchControl.MyApplication;
import vn.com.telremex.TouchControl.R;
import vn.com.telremex.params.Singer;
import vn.com.telremex.params.Song;
import vn.com.telremex.params.SongType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static vn.com.telremex.database.SongDbFixture.rows;
import static vn.com.telremex.database.SongDbFixture.shown;
import static vn.com.telremex.database.SongDbFixture.tab;
import static vn.com.telremex.database.SongDbFixture.waitFor;

/** The song database's lists, categories, languages, favourites and hidden songs, through the screens MainActivity opens. */
@RunWith(RobolectricTestRunner.class)
public class SongJobsTest {

	/**
	 * Each special list and category is expected to hold exactly one fixture song. CLUB and
	 * SONGTYPE -1 find pk 3, whose ZSONGTYPES rows are -3 and -1. HOTSONG finds pk 4, which has
	 * -5. REMIX finds pk 2, the only song with ZREMIX 1.
	 */
	@Test
	public void specialListsFromTheLeftMenuAndCategories() throws Exception {
		MainActivity a = SongDbFixture.startMain();
		a.OnLeftItem("CLUB");
		assertFirst(a, 1, "Tình ca");
		a.OnLeftItem("HOTSONG");
		assertFirst(a, 1, "Ánh trăng nói hộ lòng tôi");
		a.OnLeftItem("REMIX");
		assertFirst(a, 1, "Hello");
		// Of the three ZYOUTUBE rows, two are expected here, with 'Vui lên nào' (pk 2, ZKIND 2)
		// first; the video down action leaves only that one.
		a.OnLeftItem("YOUTUBE");
		assertFirst(a, 2, "Vui lên nào");
		a.OnLeftVideo_Down();
		assertFirst(a, 1, "Vui lên nào");
		a.onClickItem(null, "-1", "-1", "", "SONGTYPE", "", 0, 0, null, 0);
		assertFirst(a, 1, "Tình ca");
		// No fixture song carries -8 in ZSONGTYPES; the only song expected is pk 4, the only one
		// of language 3.
		a.onClickItem(null, "-8", "-1", "", "SONGTYPE", "", 0, 0, null, 0);
		assertFirst(a, 1, "Ánh trăng nói hộ lòng tôi");
		// Id 1 leads to pk 1, the only song of both singer 1 and musician 1. It is shown in
		// FragmentSongFollow rather than FragmentSong.
		a.OnMusicianLink(false, "Mỹ Tâm", new int[]{1});
		assertTrue(a.currentFragment instanceof FragmentSongFollow);
		assertFirst(a, 1, "Đêm lao xao");
	}

	/**
	 * Singer and musician grids are filtered by the search text and by the TotalView tabs. 'tam'
	 * is expected to match 'Mỹ Tâm' even though it lacks the diacritics.
	 */
	@Test
	public void singersAndMusicians() throws Exception {
		final MainActivity a = SongDbFixture.startMain();
		a.OnLeftItem("SINGER");
		final AdapterView<?> grid = (AdapterView<?>) shown(a, R.id.singer_gridview);
		assertEquals(3, rows(grid));
		a.searchEditText.setText("tam");
		assertEquals(1, rows(shown(a, R.id.singer_gridview)));
		a.searchEditText.setText("");
		tab(shown(a, R.id.totalviewSinger), 2); // all but Vietnamese
		AdapterView<?> g = (AdapterView<?>) shown(a, R.id.singer_gridview);
		assertEquals(2, rows(g));
		assertEquals("Adele", ((Singer) g.getAdapter().getItem(0)).getName());
		// The search is still 'tam' and tab 3 is chosen, so row 0 is expected to be Mỹ Tâm, since
		// clicking it opens pk 1.
		a.searchEditText.setText("tam");
		tab(shown(a, R.id.totalviewSinger), 3);
		g = (AdapterView<?>) shown(a, R.id.singer_gridview);
		g.performItemClick(null, 0, 0);
		assertTrue(a.currentFragment instanceof FragmentSongFollow);
		assertFirst(a, 1, "Đêm lao xao");

		// The musician grid lists both ZMUSICIANS rows. Row 0 is Phạm Duy although its Z_PK is 2,
		// so the order is not by key. It opens pk 3, the only song of musician 2.
		a.OnLeftItem("MUSICIAN");
		g = (AdapterView<?>) shown(a, R.id.musician_gridview);
		assertEquals(2, rows(g));
		g.performItemClick(null, 0, 0); // Pham Duy
		assertFirst(a, 1, "Tình ca");
	}

	/**
	 * SONGTYPE shows ten rows whose counts fill in after the rows appear, so the wait holds until
	 * the last row's count is no longer negative.
	 */
	@Test
	public void categoriesWithCountsOpenOne() throws Exception {
		final MainActivity a = SongDbFixture.startMain();
		a.OnLeftItem("SONGTYPE");
		final ListView list = (ListView) shown(a, R.id.songtype_listview);
		waitFor(() -> rows(list) == 10 && type(list, 9).getCountTotal() >= 0);
		// row stays -1 if no row has id 1. The row found is clicked and should open the type 1
		// list, whose only song is pk 1.
		int row = -1;
		for (int i = 0; i < 10; i++) {
			SongType t = type(list, i);
			if (t.getID() == 1) row = i;
			// Ids -3, -5 and 1 each appear once in ZSONGTYPES. -2 appears in none, yet it too is
			// expected to count one song.
			if (t.getID() == -3 || t.getID() == -2 || t.getID() == -5 || t.getID() == 1) assertEquals(1, t.getCountTotal());
		}
		list.performItemClick(null, row, 0);
		assertTrue(a.currentFragment instanceof FragmentSong);
		assertFirst(a, 1, "Đêm lao xao");
	}

	/**
	 * Three ZLANGUAGES rows are listed. Turning off row 1 removes pk 2, the only song of language
	 * 1, so the song bar is expected to total 153.
	 */
	@Test
	public void languagesChooseWhatTheListsShow() throws Exception {
		final MainActivity a = SongDbFixture.startMain();
		a.OnLeftItem("LANGUAGE");
		final ListView list = (ListView) shown(a, R.id.language_listview);
		waitFor(() -> rows(list) == 3);
		list.performItemClick(null, 1, 0); // English off
		a.OnLeftItem("SONG");
		final TotalView total = (TotalView) shown(a, R.id.totalview);
		waitFor(() -> total.getSum() == SongDbFixture.TOTAL - 1);
	}

	/**
	 * A touch on a computed spot of the first row should mark it favourite. The point scales with
	 * the row: a 480 by 100 row is touched at x = 465 - 27 = 438, y = 80.
	 */
	@Test
	public void heartOnASongRowFillsTheFavourites() throws Exception {
		final MainActivity a = SongDbFixture.startMain();
		final ListView list = (ListView) shown(a, R.id.listview);
		// childCount must be positive too, since the touch needs a laid-out row view and not just
		// adapter data.
		waitFor(() -> rows(list) > 0 && list.getChildCount() > 0);
		View row = list.getChildAt(0).findViewById(R.id.myGroupSong);
		float x = 465f * row.getWidth() / 480 - 0.27f * row.getHeight(), y = 0.8f * row.getHeight();
		row.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, y, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		// The wait covers both the database and the left menu's counter being updated after the
		// touch returns.
		waitFor(() -> DBInterface.DBGetFavouriteSongList(0, 0, a).size() == 1);
		waitFor(() -> field(LeftSideView.class, "intSumFav").get(a.leftsideView).equals(1)); // the menu counts it

		a.OnLeftItem("FAVOURITE");
		assertTrue(a.currentFragment instanceof FragmentFavourite);
		waitFor(() -> rows(shown(a, R.id.listview)) == 1);
		assertEquals("1 " + a.getString(R.string.search_4), field(SearchView.class, "textSum").get(a.searchView)); // the queue is empty
		tab(shown(a, R.id.totalview), 2); // not MIDI
		// The favourite must be a MIDI song, since this tab empties the list and the MIDI tab
		// restores it.
		waitFor(() -> rows(shown(a, R.id.listview)) == 0);
		tab(shown(a, R.id.totalview), 1); // MIDI
		waitFor(() -> rows(shown(a, R.id.listview)) == 1);

		// un-favourite the first row from its long-touch menu: it leaves the list
		Song first = (Song) ((ListView) shown(a, R.id.listview)).getAdapter().getItem(0);
		// The long-click opens the popup first. Its listener is then called with false directly,
		// as the menu's favourite button would call it. The list, the database and the sum text
		// must all drop to zero as soon as the call returns, with no wait.
		a.OnLongClickSong(first, 0);
		((OnPopupLongTouchListener) field(PopupViewLongTouch.class, "listener").get(a.popupViewLongTouch)).OnLongTouchFav(first, false);
		assertEquals(0, rows(shown(a, R.id.listview)));
		assertEquals(0, DBInterface.DBGetFavouriteSongList(0, 0, a).size());
		assertEquals("0 " + a.getString(R.string.search_4), field(SearchView.class, "textSum").get(a.searchView));
	}

	/**
	 * Hiding song 50003 through setListHidden takes it out of the song total (153) and lists it
	 * under HIDDEN; deleting its row there unhides it.
	 */
	@Test
	public void hiddenSongsShowUnhideAndModes() throws Exception {
		final MainActivity a = SongDbFixture.startMain();
		Song hidden = new Song();
		hidden.setId(50003);
		ArrayList<Song> list = new ArrayList<Song>();
		list.add(hidden);
		((MyApplication) a.getApplication()).setListHidden(list);
		a.OnLeftItem("SONG");
		waitFor(() -> ((TotalView) shown(a, R.id.totalview)).getSum() == SongDbFixture.TOTAL - 1);

		a.OnLeftItem("HIDDEN");
		assertTrue(a.currentFragment instanceof FragmentHidden);
		final ListView hiddenList = (ListView) shown(a, R.id.listview);
		waitFor(() -> rows(hiddenList) == 1);
		IAdapter rowListener = (IAdapter) field(AdapterHidden.class, "listener").get(hiddenList.getAdapter());
		// No wait is needed: the row and the app's hidden list are expected to be empty as soon as
		// the call returns.
		rowListener.onDeleteSong("50003", "", 0, 0); // the row's delete
		assertEquals(0, rows(hiddenList));
		assertTrue(((MyApplication) a.getApplication()).getListHidden().isEmpty());

		// The edit mode opens as FragmentSong, and the bar's view-mode switch goes back to
		// FragmentHidden. After that, with nothing hidden, all 154 songs count again.
		a.showEditModeHiddenList();
		assertTrue(a.currentFragment instanceof FragmentSong);
		TotalView bar = (TotalView) shown(a, R.id.totalview);
		((TotalView.OnTotalViewListener) field(TotalView.class, "listener").get(bar)).OnChangeViewMode();
		assertTrue(a.currentFragment instanceof FragmentHidden);
		a.OnLeftItem("SONG");
		waitFor(() -> ((TotalView) shown(a, R.id.totalview)).getSum() == SongDbFixture.TOTAL);
	}

	/**
	 * The list and bar are looked up once, in the fragment shown at the call. The wait holds until
	 * the list has count rows and, outside FragmentSongFollow, the bar also totals count. Row 0's
	 * name is then checked.
	 */
	private static void assertFirst(final MainActivity a, final int count, String name) throws Exception {
		final ListView list = (ListView) shown(a, R.id.listview);
		final TotalView total = (TotalView) shown(a, R.id.totalview);
		waitFor(() -> rows(list) == count && (a.currentFragment instanceof FragmentSongFollow || total.getSum() == count));
		assertEquals(name, ((Song) list.getAdapter().getItem(0)).getName());
	}

	private static SongType type(ListView list, int i) {
		return (SongType) list.getAdapter().getItem(i);
	}

	/**
	 * Reads private fields of the app's views and adapters; setAccessible lets the tests take
	 * listeners and counters the classes keep to themselves.
	 */
	private static Field field(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}
}
