/*
 * Tests check DBInterface count and list queries against the songs SongDbFixture writes before
 * each test. They cover search without accents and by initials, look-up by number prefix, filters
 * by media type and by type or category id, hidden songs, and reopening after the database file is
 * replaced. Every query goes through static DBInterface methods that take the application context.
 * Some tests change shared state on MyApplication, namely the hidden list and listHiddenSK90xx.
 */
package vn.com.telremex.database;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import vn.com.telremex.TouchControl.MyApplication;
import vn.com.telremex.params.Song;
import vn.com.telremex.utils.AppConfig;

import static org.junit.Assert.assertEquals;
import static vn.com.telremex.database.DBInstance.SearchMode.MODE_MIXED;
import static vn.com.telremex.database.DBInstance.SearchType.SEARCH_TYPE;
import static vn.com.telremex.utils.AppConfig.MEDIA_TYPE.ALL;

/** The query rules the song lists rest on. */
@RunWith(RobolectricTestRunner.class)
public class DBInterfaceQueryTest {
	/**
	 * This empty id array is passed where a filter set goes, and the queries treat it as no
	 * filter: with it, the full count equals TOTAL.
	 */
	private final int[] any = new int[0];
	private Context ctx;

	@Before
	public void setUp() {
		ctx = RuntimeEnvironment.getApplication();
		// Runs before every test, so each test starts from the fixture's rows.
		SongDbFixture.fill(ctx);
	}

	@Test
	public void mixedSearchMatchesInitialsTitleLyricWithoutAccents_andNumbersByPrefix() {
		// The same song is found by the unaccented words "dem lao", by the initials "DLX" and by
		// accented words.
		assertEquals(1, DBInterface.DBCountTotalSong(ctx, any, "dem lao", MODE_MIXED, ALL));
		assertEquals(1, DBInterface.DBCountTotalSong(ctx, any, "DLX", MODE_MIXED, ALL));
		assertEquals(1, DBInterface.DBCountTotalSong(ctx, any, "trăng sáng", MODE_MIXED, ALL));
		// Numbers match by prefix: "5000" matches 4 songs, while the zero-padded "00050003"
		// resolves to a single song.
		assertEquals(4, DBInterface.DBGetTtotalSongNumberCursor(ctx, "5000", ALL));
		assertEquals(1, DBInterface.DBGetTtotalSongNumberCursor(ctx, "00050003", ALL));
		ArrayList<Song> page = DBInterface.DBGetSongList(ctx, any, "50003", ALL, true, 0, 10);
		// The list row carries its singer and musician names as well as the title.
		assertEquals("Tình ca", page.get(0).getName());
		assertEquals("Đàm Vĩnh Hưng", page.get(0).getSinger().getName());
		assertEquals("Phạm Duy", page.get(0).getMusician().getName());
		// DBInstance's own look-up by number and A/B/C type
		Song byNumber = DBInstance.getInstance(ctx, "").searchSongID("5001", "0").get(0);
		assertEquals("Đêm lao xao", byNumber.getName());
		assertEquals(1, byNumber.getSingerId()[0]);
	}

	@Test
	public void mediaLanguageAndCategoryFilters() {
		// The MIDI and VIDEO counts add up to TOTAL, so every fixture song falls in exactly one of
		// them.
		assertEquals(SongDbFixture.MIDI, DBInterface.DBCountTotalSongFull(ctx, any, "", MODE_MIXED, AppConfig.MEDIA_TYPE.MIDI));
		assertEquals(SongDbFixture.TOTAL - SongDbFixture.MIDI, DBInterface.DBCountTotalSongFull(ctx, any, "", MODE_MIXED, AppConfig.MEDIA_TYPE.VIDEO));
		assertEquals(1, DBInterface.DBCountTotalSongFull(ctx, new int[]{1}, "", MODE_MIXED, ALL));
		assertEquals(1, DBInterface.DBCountTotalSongTypeID(ctx, "", SEARCH_TYPE, ALL, -3));
		assertEquals(1, DBInterface.DBCountTotalSongTypeID(ctx, "", SEARCH_TYPE, ALL, -8));
		assertEquals(1, DBInterface.DBCountTotalSongRemix(ctx, "", ALL));
		// The fixture gives singer id 2 exactly 152 songs.
		assertEquals(152, DBInterface.DBCountTotalSongTypeID(ctx, "", DBInstance.SearchType.SEARCH_SINGER, ALL, 2));
		assertEquals("Ánh trăng nói hộ lòng tôi",
				DBInterface.DBGetSongListTypeID_KM(ctx, "", ALL, 0, 0).get(0).getName());
	}

	@Test
	public void aDownloadedFileReplacingTheOpenDatabaseIsReadAfterReopening() throws Exception {
		assertEquals(SongDbFixture.TOTAL, DBInterface.DBCountTotalSongFull(ctx, any, "", MODE_MIXED, ALL));
		// A separate helper writes a database with one row under another file name.
		DbHelper other = new DbHelper(ctx, "download.db");
		other.getWritableDatabase().execSQL("INSERT INTO ZSONGS (ZID, ZNAME) VALUES (1, 'Only')");
		other.close();
		java.nio.file.Files.copy(ctx.getDatabasePath("download.db").toPath(), ctx.getDatabasePath("database.db").toPath(),
				java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		// After the file is copied over the open database, closePermanent makes the next query
		// open the file again.
		DBInstance.getInstance(ctx, "database.db").closePermanent();
		// The count of 1 shows the query read the new file, not the handle opened before the copy.
		assertEquals(1, DBInterface.DBCountTotalSongFull(ctx, any, "", MODE_MIXED, ALL));
	}

	@Test
	public void hiddenSongsLeaveTheListsButNotTheLookups() {
		Song hidden = new Song();
		// Setting only the id is enough to hide a song.
		hidden.setId(50001);
		((MyApplication) ctx).getListHidden().add(hidden);
		assertEquals(0, DBInterface.DBCountTotalSong(ctx, any, "dem lao", MODE_MIXED, ALL));
		assertEquals(SongDbFixture.TOTAL - 1, DBInterface.DBCountTotalSongFull(ctx, any, "", MODE_MIXED, ALL));
		// DBSearchListSongID still resolves the hidden id.
		assertEquals(1, DBInterface.DBSearchListSongID(((MyApplication) ctx).getListHidden(), ctx).size());

		assertEquals(3, DBInterface.DBCountTotalSong_YouTube(ctx, any, "", MODE_MIXED, ALL));
		MyApplication.listHiddenSK90xx.add(900001);
		// Hiding 900001 through listHiddenSK90xx drops the online count from 3 to 2.
		assertEquals(2, DBInterface.DBCountTotalSong_YouTube(ctx, any, "", MODE_MIXED, ALL));
		// the YouTube list leaves out songs the local list has (50001)
		ArrayList<Song> online = DBInterface.DBGetSongList_YouTube(ctx, any, "", ALL, -1, 0, 0);
		// The count is 2 but the list holds 1 song, because 50001 is also local and leaves the
		// list.
		assertEquals(1, online.size());
		assertEquals(900002, online.get(0).getId());
	}
}
