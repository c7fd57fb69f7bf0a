/*
 * Checks the song list MainActivity opens on. Each test refills the fixture database through
 * startMain and types into the activity's search box. It then polls the list adapter and the
 * TotalView sum until both reach the expected values, since results arrive after the text changes.
 */
package vn.com.telremex.database;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vn.com.telremex.CustomView.TotalView;
import vn.com.telremex.Song.FragmentSong;
import vn.com.telremex.TouchControl.MainActivity;
import vn.com.telremex.TouchControl.MyApplication;
import vn.com.telremex.TouchControl.R;
import vn.com.telremex.params.Song;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static vn.com.telremex.database.SongDbFixture.rows;
import static vn.com.telremex.database.SongDbFixture.shown;
import static vn.com.telremex.database.SongDbFixture.waitFor;

/** The song list MainActivity opens with: pages, search, media tabs, count, no-result notice. */
@RunWith(RobolectricTestRunner.class)
public class SongListJobTest {

	@Test
	public void browseSearchAndFilterTheSongList() throws Exception {
		final MainActivity activity = SongDbFixture.startMain();
		assertTrue(activity.currentFragment instanceof FragmentSong);
		final ListView list = (ListView) shown(activity, R.id.listview);
		final TotalView total = (TotalView) shown(activity, R.id.totalview);
		// Only the first 100 of the 154 rows load at first, while the bar already totals all 154.
		waitFor(() -> rows(list) == 100 && total.getSum() == SongDbFixture.TOTAL);

		// scrolling near the end loads the next page
		list.setSelection(99);
		waitFor(() -> rows(list) == SongDbFixture.TOTAL);

		// Search ignores diacritics: 'dem lao' finds 'Đêm lao xao', 'trang sang' matches its
		// lyric, and '50003' matches its ZID.
		search(activity, "dem lao");
		waitFor(() -> rows(list) == 1 && total.getSum() == 1);
		assertEquals("Đêm lao xao", ((Song) list.getAdapter().getItem(0)).getName());
		search(activity, "trang sang");
		waitFor(() -> rows(list) == 1 && ((Song) list.getAdapter().getItem(0)).getId() == 50001);
		search(activity, "50003");
		waitFor(() -> rows(list) == 1 && ((Song) list.getAdapter().getItem(0)).getId() == 50003 && total.getSum() == 1);

		search(activity, "zzz");
		waitFor(() -> rows(list) == 0 && shown(activity, R.id.layoutShowThongBao).getVisibility() == View.VISIBLE);

		// The MIDI count is pk 1, pk 4 and the 75 even fillers, making 77. The other 77 are pk 2
		// (VIDEO), pk 3 (KTV) and the 75 odd fillers.
		search(activity, "");
		SongDbFixture.tab(total, 1);
		waitFor(() -> total.getSum() == SongDbFixture.MIDI && rows(list) == 77);
		SongDbFixture.tab(total, 2);
		waitFor(() -> total.getSum() == SongDbFixture.TOTAL - SongDbFixture.MIDI);
	}

	@Test
	public void smartKTextSearchListsTheYouTubeSongsItCountsAfterTheLocalOnes() throws Exception {
		final MainActivity activity = SongDbFixture.startMain();
		// This is set after startMain, because fill resets intSvrModel to 0.
		MyApplication.intSvrModel = 6;
		final ListView list = (ListView) shown(activity, R.id.listview);
		final TotalView total = (TotalView) shown(activity, R.id.totalview);
		// No local name or lyric contains 'mua', so the one row is the YouTube entry 'Mưa rơi'.
		search(activity, "mua");
		waitFor(() -> rows(list) == 1 && total.getSum() == 1);
		assertEquals("Mưa rơi", ((Song) list.getAdapter().getItem(0)).getName());
		// more local songs than a page: the YouTube ones come on the last page, after them
		search(activity, "i");
		// 'i' matches all 150 fillers, so the sum passes 100 and a second page is needed to reach
		// the YouTube rows.
		waitFor(() -> rows(list) == 100 && total.getSum() > 100);
		list.setSelection(99);
		waitFor(() -> rows(list) == total.getSum());
		Song last = (Song) list.getAdapter().getItem(rows(list) - 1);
		// The third-to-last row is local, so the YouTube rows are at most the last two.
		assertTrue(last.isYoutubeSong() && !((Song) list.getAdapter().getItem(rows(list) - 3)).isYoutubeSong());
		assertEquals("Mưa rơi", last.getName());
	}

	private static void search(MainActivity activity, String text) {
		activity.searchEditText.setText(text);
	}
}
