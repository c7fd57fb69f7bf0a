/*
 * Builds parameterized SQLite queries over the song tables and turns their rows into Song, Singer,
 * Musician, SongType and Language objects, or hands back raw cursors. Each public method first
 * builds a Where from small rule helpers such as visibleSongs, inLanguages, searchText and
 * mediaType. It then passes that Where to count, songs, youtubeSongs or query, which run it on the
 * database that db() opens. Where keeps the SQL text and its bound values in step, because every
 * helper appends a clause together with its values. query() binds the WHERE values, then the ORDER
 * BY values, then limit and offset, which is the order the placeholders appear in the text.
 */
package vn.com.telremex.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import vn.com.telremex.TouchControl.MyApplication;
import vn.com.telremex.params.Language;
import vn.com.telremex.params.Musician;
import vn.com.telremex.params.Singer;
import vn.com.telremex.params.Song;
import vn.com.telremex.params.SongType;
import vn.com.telremex.utils.AppConfig;

/**
 * The song database queries (schema in assets/schema.sql). Song lists and counts leave out the
 * songs of MyApplication's hidden list, and YouTube lists the ids of
 * MyApplication.generateSQLListHidden90xx(). A limit of 0 means no limit.
 */
public class DBInterface {

	/** Song columns in the order ProcessExportListService reads them, then vocal and user flags. */
	private static final String SONG_COLUMNS = "s.ZID, s.ZINDEX5, s.ZNAME, s.ZNAMERAW, s.ZLYRIC, s.ZTYPE, s.ZREMIX, s.ZFAVOURITE, s.ZABC, s.ZEXTRA, "
			+ "ifnull((SELECT group_concat(a.ZNAME, ', ') FROM ZSONGSINGERS l JOIN ZSINGERS a ON a.Z_PK = l.ZAT_PK WHERE l.ZSO_PK = s.Z_PK), ''), "
			+ "ifnull((SELECT group_concat(l.ZAT_PK) FROM ZSONGSINGERS l WHERE l.ZSO_PK = s.Z_PK), ''), "
			+ "ifnull((SELECT group_concat(a.ZNAME, ', ') FROM ZSONGMUSICIANS l JOIN ZMUSICIANS a ON a.Z_PK = l.ZAT_PK WHERE l.ZSO_PK = s.Z_PK), ''), "
			+ "ifnull((SELECT group_concat(l.ZAT_PK) FROM ZSONGMUSICIANS l WHERE l.ZSO_PK = s.Z_PK), ''), "
			+ "s.ZVOCAL, s.ZUSER";
	/** Columns 0 and 1 are id and index5, as FragmentSong reads them. */
	private static final String YOUTUBE_COLUMNS = "y.ZID, y.ZINDEX5, y.ZNAME, y.ZNAMERAW, y.ZLYRIC, y.ZTYPE, y.ZABC, y.ZSINGERNAME, y.ZLINK";
	/** A local song that is the same song as the YouTube row y (as Song.equals matches them). */
	private static final String YOUTUBE_IS_LOCAL = "EXISTS (SELECT 1 FROM ZSONGS s WHERE (s.ZID = y.ZID OR s.ZID = y.ZINDEX5"
			+ " OR (s.ZINDEX5 <> 0 AND (s.ZINDEX5 = y.ZID OR s.ZINDEX5 = y.ZINDEX5))) AND s.ZABC = y.ZABC)";
	/**
	 * Z_PK breaks ties on ZSORT, so pages read with growing offsets follow one fixed order.
	 */
	private static final String ORDER_SONGS = " ORDER BY s.ZSORT, s.Z_PK";
	private static final String ORDER_YOUTUBE = " ORDER BY y.ZSORT, y.Z_PK";

	// ---------------------------------------------------------------- counts

	/** Songs of one singer, musician, category (or special list) or language. */
	public static int DBCountTotalSongTypeID(Context context, String search, DBInstance.SearchType searchType, AppConfig.MEDIA_TYPE type, int id) {
		// Uses the same Where as DBGetSongListTypeID, so this count matches the rows that paging
		// through that list returns.
		return count(context, "ZSONGS s", typeIDWhere(context, search, searchType, type, id));
	}

	/** The new volume of the KM/KB models: the songs first issued on the highest volume. */
	public static int DBCountTotalSongTypeID_KM(Context context, String search, DBInstance.SearchType searchType, AppConfig.MEDIA_TYPE type, int id) {
		// The searchType and id parameters are not used; only search and media type narrow the
		// new-volume set.
		return count(context, "ZSONGS s", newVolKMWhere(context, search, type));
	}

	public static int DBCountTotalSongFull(Context context, int[] languages, String search, DBInstance.SearchMode mode, AppConfig.MEDIA_TYPE type) {
		return count(context, "ZSONGS s", songWhere(context, languages, search, mode, type));
	}

	public static int DBCountTotalSong(Context context, int[] languages, String search, DBInstance.SearchMode mode, AppConfig.MEDIA_TYPE type) {
		return count(context, "ZSONGS s", songWhere(context, languages, search, mode, type));
	}

	/**
	 * SEARCH_TYPE is none of the singer, musician or language types, so id -2 reaches the remix
	 * branch of typeIDWhere.
	 */
	public static int DBCountTotalSongRemix(Context context, String search, AppConfig.MEDIA_TYPE type) {
		return count(context, "ZSONGS s", typeIDWhere(context, search, DBInstance.SearchType.SEARCH_TYPE, type, -2));
	}

	/** Songs whose number (id or index5) starts with the digits typed. */
	public static int DBGetTtotalSongNumberCursor(Context context, String number, AppConfig.MEDIA_TYPE type) {
		// Leading zeros are stripped first, so "0012" counts songs numbered 12, 120 or 1234,
		// matched by id or by index5.
		return count(context, "ZSONGS s", numberWhere(context, number, type));
	}

	/** YouTube songs matching the search, local ones included. */
	public static int DBCountTotalSong_YouTube(Context context, int[] languages, String search, DBInstance.SearchMode mode, AppConfig.MEDIA_TYPE type) {
		// Unlike DBGetSongList_YouTube, rows that also exist locally are not left out, so this
		// count can exceed that list's length.
		return count(context, "ZYOUTUBE y", youtubeWhere(languages, search, mode, type, -1));
	}

	// ---------------------------------------------------------------- song pages (LoadSongFromDatabase)

	public static ArrayList<Song> DBGetSongListTypeID(Context context, String search, DBInstance.SearchType searchType, AppConfig.MEDIA_TYPE type, int id, int offset, int limit) {
		return songs(context, typeIDWhere(context, search, searchType, type, id), ORDER_SONGS, offset, limit);
	}

	public static ArrayList<Song> DBGetSongListTypeID_KM(Context context, String search, AppConfig.MEDIA_TYPE type, int offset, int limit) {
		return songs(context, newVolKMWhere(context, search, type), ORDER_SONGS, offset, limit);
	}

	/**
	 * The songs of the languages matching the search; with withNumber, also (listed first) the
	 * songs whose number starts with the search.
	 */
	public static ArrayList<Song> DBGetSongList(Context context, int[] languages, String search, AppConfig.MEDIA_TYPE type, boolean withNumber, int offset, int limit) {
		// The title search always runs in MODE_MIXED here, whatever mode other callers use.
		Where w = songWhere(context, languages, search, DBInstance.SearchMode.MODE_MIXED, type);
		if (!withNumber) {
			return songs(context, w, ORDER_SONGS, offset, limit);
		}
		Where n = numberWhere(context, search, type);
		Where either = new Where();
		// A new Where starts as "1"; clearing it keeps the text from becoming "1(...)". Both sides
		// still carry their own hidden-list clause.
		either.sql.setLength(0);
		either.sql.append("(").append(n.sql).append(") OR (").append(w.sql).append(")");
		// The number values must go before the title values, because the number clause comes first
		// in the text.
		either.args.addAll(n.args);
		either.args.addAll(w.args);
		// number matches first: the CASE repeats the number clause
		String order = " ORDER BY CASE WHEN " + numberMatch() + " THEN 0 ELSE 1 END, s.ZSORT, s.Z_PK";
		// With an empty search the prefix is "", so "%" matches every non-null number and the CASE
		// ranks all rows alike; the order then falls back to ZSORT.
		String prefix = numberPrefix(search);
		// The CASE's two placeholders are bound from orderArgs, which query() binds after every
		// WHERE value, matching their place after WHERE in the text.
		either.orderArgs.add(prefix + "%");
		either.orderArgs.add(prefix + "%");
		return songs(context, either, order, offset, limit);
	}

	/** YouTube songs (listKind -1 all, 2 micless, 3 yen vui) that are not in the local list. */
	public static ArrayList<Song> DBGetSongList_YouTube(Context context, int[] languages, String search, AppConfig.MEDIA_TYPE type, int listKind, int offset, int limit) {
		Where w = youtubeWhere(languages, search, DBInstance.SearchMode.MODE_MIXED, type, listKind);
		// Drops YouTube rows that already have a local song with the same number and typeABC, so a
		// song is not listed twice.
		w.and("NOT " + YOUTUBE_IS_LOCAL);
		return youtubeSongs(context, w, offset, limit);
	}

	// ---------------------------------------------------------------- cursors

	/** Columns: 0 id, 1 index5, then name, titleRaw, lyric, media type, typeABC, singer, link. */
	public static Cursor DBGetSongCursor_YouTube(Context context, int[] languages, String search, DBInstance.SearchMode mode, AppConfig.MEDIA_TYPE type, int offset, int limit, int listKind) {
		Where w = youtubeWhere(languages, search, mode, type, listKind);
		// The caller owns the returned cursor and must close it.
		return query(context, "SELECT " + YOUTUBE_COLUMNS + " FROM ZYOUTUBE y WHERE " + w.sql + ORDER_YOUTUBE, w, offset, limit);
	}

	/**
	 * Columns: 0 id, 1 index5, 2 name, 3 titleRaw, 4 lyric, 5 media type, 6 remix, 7 favourite,
	 * 8 typeABC, 9 extraInfo, 10 singer names, 11 singer ids, 12 musician names, 13 musician ids.
	 */
	public static Cursor DBGetSongCursor_Export(Context context, int[] languages, String search, DBInstance.SearchMode mode, AppConfig.MEDIA_TYPE type, int offset, int limit) {
		Where w = songWhere(context, languages, search, mode, type);
		return query(context, "SELECT " + SONG_COLUMNS + " FROM ZSONGS s WHERE " + w.sql + ORDER_SONGS, w, offset, limit);
	}

	/** Columns: song id, first volume, last volume, ignored volumes (comma list). */
	public static Cursor DBGetSongVolDiscCursor(Context context) {
		return volCursor(context, "ZSONGVOLDISC");
	}

	public static Cursor DBGetSongVolXUserCursor(Context context) {
		return volCursor(context, "ZSONGVOLXUSER");
	}

	public static Cursor DBGetSongVolKMCursor(Context context) {
		return volCursor(context, "ZSONGVOLKM");
	}

	private static Cursor volCursor(Context context, String table) {
		// The table name comes only from the three public callers above; no values are bound.
		return db(context).rawQuery("SELECT ZSONGID, ZVOLMIN, ZVOLMAX, ZVOLIGNORE FROM " + table, null);
	}

	// ---------------------------------------------------------------- look-ups

	/** The song with this number (id or index5) and typeABC; at most one. */
	public static ArrayList<Song> DBSearchSongID(String id, String typeABC, Context context) {
		// and() wraps each clause in parentheses, giving "1 AND (s.ZID = ? OR s.ZINDEX5 = ?) AND
		// (s.ZABC = ?)", so the OR cannot escape the typeABC test. No hidden-list filter is
		// applied, so hidden songs can still be found by number.
		Where w = new Where().and("s.ZID = ? OR s.ZINDEX5 = ?", id, id).and("s.ZABC = ?", typeABC);
		// Limit 1 makes the result either empty or a single song.
		return songs(context, w, ORDER_SONGS, 0, 1);
	}

	public static ArrayList<Song> DBSearchSongID_YouTube(String id, String typeABC, Context context) {
		Where w = new Where().and("y.ZID = ? OR y.ZINDEX5 = ?", id, id).and("y.ZABC = ?", typeABC);
		return youtubeSongs(context, w, 0, 1);
	}

	/** The local songs of the list, in its order; songs not found are dropped. */
	public static ArrayList<Song> DBSearchListSongID(ArrayList<Song> list, Context context) {
		return searchList(list, context, false);
	}

	/** As DBSearchListSongID, taking a song not found locally from the YouTube table. */
	public static ArrayList<Song> DBSearchListSongIDPlusYoutube(ArrayList<Song> list, Context context) {
		return searchList(list, context, true);
	}

	private static ArrayList<Song> searchList(ArrayList<Song> list, Context context, boolean youtube) {
		ArrayList<Song> result = new ArrayList<Song>();
		for (Song song : new ArrayList<Song>(list)) {
			// The values follow the placeholder order below: id, index5, id, index5, typeABC. The
			// YouTube query reuses the same array because its placeholders come in the same order.
			Object[] values = {song.getId(), song.getIndex5(), song.getId(), song.getIndex5(), song.getTypeABC()};
			// The ZINDEX5 <> 0 guard matters when a song has no index5 (0): without it, s.ZINDEX5
			// = 0 would match every row that also lacks one.
			ArrayList<Song> found = songs(context, new Where().and("(s.ZID = ? OR s.ZID = ? OR (s.ZINDEX5 <> 0 AND (s.ZINDEX5 = ? OR s.ZINDEX5 = ?))) AND s.ZABC = ?", values), ORDER_SONGS, 0, 1);
			// The YouTube table is consulted only when the local lookup found nothing and the
			// caller asked for it.
			if (found.isEmpty() && youtube) {
				found = youtubeSongs(context, new Where().and("(y.ZID = ? OR y.ZID = ? OR (y.ZINDEX5 <> 0 AND (y.ZINDEX5 = ? OR y.ZINDEX5 = ?))) AND y.ZABC = ?", values), 0, 1);
			}
			// Each input song adds at most one result, in input order; a duplicated input song is
			// returned twice.
			result.addAll(found);
		}
		return result;
	}

	public static ArrayList<Song> DBGetFavouriteSongList(int offset, int sum, Context context) {
		// sum acts as the limit, so 0 returns every favourite. The hidden list is not applied
		// here.
		return songs(context, new Where().and("s.ZFAVOURITE = 1"), ORDER_SONGS, offset, sum);
	}

	public static void DBSetFavouriteSong(String idSong, String typeABC, boolean favourite, Context context) {
		ContentValues values = new ContentValues();
		values.put("ZFAVOURITE", favourite ? 1 : 0);
		// Only ZID and ZABC are matched, not ZINDEX5; every row with that pair is updated.
		db(context).update("ZSONGS", values, "ZID = ? AND ZABC = ?", new String[]{idSong, typeABC});
	}

	/** The dance lists of the YouTube table (kind 2 micless, 3 yen vui). */
	public static ArrayList<Song> DBGetKhieuVuSongs(Context context, int kind) {
		// Null languages and an empty search add no clauses, and limit 0 returns the whole list of
		// that kind.
		return youtubeSongs(context, youtubeWhere(null, "", DBInstance.SearchMode.MODE_MIXED, AppConfig.MEDIA_TYPE.ALL, kind), 0, 0);
	}

	/** The A/B/C variants of MIDI song typeA. */
	public static List<Integer> DBGetTotalTypeABCSong(Context context, String typeA, String group) {
		ArrayList<Integer> result = new ArrayList<Integer>();
		// The media type is stored as the enum ordinal, as mediaType() also filters it. The group
		// parameter is not used.
		Cursor c = db(context).rawQuery("SELECT DISTINCT ZABC FROM ZSONGS WHERE ZID = ? AND ZTYPE = ? ORDER BY ZABC",
				new String[]{typeA, String.valueOf(AppConfig.MEDIA_TYPE.MIDI.ordinal())});
		while (c.moveToNext()) {
			result.add(c.getInt(0));
		}
		c.close();
		return result;
	}

	// ---------------------------------------------------------------- singers, musicians, categories, languages

	public static ArrayList<Singer> DBSearchSinger(String search, AppConfig.LANG_INDEX langIndex, DBInstance.SearchMode mode, int offset, int limit, Context context) {
		ArrayList<Singer> result = new ArrayList<Singer>();
		// The mode parameter is not used; only the search text and langIndex filter the names.
		Cursor c = artists(context, "ZSINGERS", "ZSONGSINGERS", search, langIndex, offset, limit);
		while (c.moveToNext()) {
			// Column order is Z_PK, ZNAME, ZCOVERID and ZNAMERAW, as artists() selects them.
			result.add(new Singer(c.getInt(0), c.getString(1), c.getInt(2), c.getString(3)));
		}
		c.close();
		return result;
	}

	public static ArrayList<Musician> DBSearchMusician(String search, AppConfig.LANG_INDEX langIndex, DBInstance.SearchMode mode, int offset, int limit, Context context) {
		ArrayList<Musician> result = new ArrayList<Musician>();
		Cursor c = artists(context, "ZMUSICIANS", "ZSONGMUSICIANS", search, langIndex, offset, limit);
		while (c.moveToNext()) {
			result.add(new Musician(c.getInt(0), c.getString(1), c.getInt(2), c.getString(3)));
		}
		c.close();
		return result;
	}

	/** Names matching by initials or by a part of the name; by their songs' language. */
	private static Cursor artists(Context context, String table, String links, String search, AppConfig.LANG_INDEX langIndex, int offset, int limit) {
		Where w = new Where();
		// raw() folds the search into the stored raw form, so "tuấn" becomes "TUAN". It is matched
		// as a prefix of the initials or anywhere in the name.
		String text = raw(search);
		if (text.length() > 0) {
			w.and("a.ZNAMEABC LIKE ? OR a.ZNAMERAW LIKE ?", text + "%", "%" + text + "%");
		}
		// This clause is left open and is closed by the comparison added below. A name qualifies
		// if at least one of its linked songs is in the language; language 0 counts as Vietnamese.
		String inLanguage = "EXISTS (SELECT 1 FROM " + links + " l JOIN ZSONGS s ON s.Z_PK = l.ZSO_PK WHERE l.ZAT_PK = a.Z_PK AND s.ZLANGUAGE";
		if (langIndex == AppConfig.LANG_INDEX.VIETNAMESE) {
			// Any other langIndex adds no language filter.
			w.and(inLanguage + " = 0)");
		} else if (langIndex == AppConfig.LANG_INDEX.ALL_EXCEPT_VIETNAMESE) {
			w.and(inLanguage + " <> 0)");
		}
		// DBSearchSinger and DBSearchMusician close this cursor once they have read it.
		return query(context, "SELECT a.Z_PK, a.ZNAME, a.ZCOVERID, a.ZNAMERAW FROM " + table + " a WHERE " + w.sql
				+ " ORDER BY a.ZNAMERAW, a.Z_PK", w, offset, limit);
	}

	public static ArrayList<SongType> DBSearchSongType(String where, DBInstance.SearchMode mode, int offset, int limit, Context context) {
		ArrayList<SongType> result = new ArrayList<SongType>();
		// where is search text, not SQL: named() trims it and binds it as a LIKE value.
		Cursor c = named(context, "ZTYPES", where, offset, limit);
		while (c.moveToNext()) {
			result.add(new SongType(c.getInt(0), c.getString(1)));
		}
		c.close();
		return result;
	}

	public static ArrayList<Language> DBSearchSongLanguage(String where, DBInstance.SearchMode mode, int offset, int limit, Context context) {
		ArrayList<Language> result = new ArrayList<Language>();
		Cursor c = named(context, "ZLANGUAGES", where, offset, limit);
		while (c.moveToNext()) {
			result.add(new Language(c.getInt(0), c.getString(1)));
		}
		c.close();
		return result;
	}

	/** Rows of an id/name table in id order; a non-empty where keeps the names that contain it. */
	private static Cursor named(Context context, String table, String where, int offset, int limit) {
		Where w = new Where();
		// A null or blank where adds no filter, so every row is returned.
		if (where != null && where.trim().length() > 0) {
			w.and("ZNAME LIKE ?", "%" + where.trim() + "%");
		}
		return query(context, "SELECT Z_PK, ZNAME FROM " + table + " WHERE " + w.sql + " ORDER BY Z_PK", w, offset, limit);
	}

	// ---------------------------------------------------------------- query rules

	/** A WHERE clause and its parameters. */
	static class Where {
		/**
		 * The text starts as "1" so every and() can prepend " AND (", and an empty Where still
		 * gives a valid "WHERE 1".
		 */
		final StringBuilder sql = new StringBuilder("1");
		final ArrayList<String> args = new ArrayList<String>();
		/**
		 * Values for placeholders after WHERE (in ORDER BY) are kept apart, so query() can bind
		 * them after args. count() binds only args and has no ORDER BY.
		 */
		final ArrayList<String> orderArgs = new ArrayList<String>();

		/**
		 * The number of values must equal the number of ? in the clause. Each value is bound as
		 * its String.valueOf text, so an int 3 becomes "3".
		 */
		Where and(String clause, Object... values) {
			sql.append(" AND (").append(clause).append(")");
			for (Object v : values) {
				args.add(String.valueOf(v));
			}
			return this;
		}
	}

	/** Local songs not on the hidden list, in the languages (none given: all), matching search and media. */
	private static Where songWhere(Context context, int[] languages, String search, DBInstance.SearchMode mode, AppConfig.MEDIA_TYPE type) {
		// Each helper appends its clause and values together, so the calls could come in any order
		// without the placeholders going out of step.
		Where w = visibleSongs(context);
		inLanguages(w, "s", languages);
		searchText(w, "s", search, mode);
		mediaType(w, "s", type);
		return w;
	}

	private static Where typeIDWhere(Context context, String search, DBInstance.SearchType searchType, AppConfig.MEDIA_TYPE type, int id) {
		Where w = visibleSongs(context);
		// The search type picks the filter: singer or musician through their link tables, language
		// by ZLANGUAGE. Otherwise id -2 selects remixes, -8 selects ZLANGUAGE 3, and any other id
		// looks the category up in ZSONGTYPES.
		if (searchType == DBInstance.SearchType.SEARCH_SINGER) {
			w.and("s.Z_PK IN (SELECT ZSO_PK FROM ZSONGSINGERS WHERE ZAT_PK = ?)", id);
		} else if (searchType == DBInstance.SearchType.SEARCH_MUSICIAN) {
			w.and("s.Z_PK IN (SELECT ZSO_PK FROM ZSONGMUSICIANS WHERE ZAT_PK = ?)", id);
		} else if (searchType == DBInstance.SearchType.SEARCH_LANGUAGE) {
			w.and("s.ZLANGUAGE = ?", id);
		} else if (id == -2) {
			w.and("s.ZREMIX = 1");
		} else if (id == -8) {
			w.and("s.ZLANGUAGE = 3");
		} else {
			w.and("s.Z_PK IN (SELECT ZSO_PK FROM ZSONGTYPES WHERE ZAT_PK = ?)", id);
		}
		// The text search here is always MODE_MIXED.
		searchText(w, "s", search, DBInstance.SearchMode.MODE_MIXED);
		mediaType(w, "s", type);
		return w;
	}

	private static Where newVolKMWhere(Context context, String search, AppConfig.MEDIA_TYPE type) {
		Where w = visibleSongs(context);
		// Keeps the songs whose first volume equals the highest first volume in ZSONGVOLKM. With
		// ZVOLMIN rows 10, 12 and 12, only the two songs at 12 remain.
		w.and("s.ZID IN (SELECT ZSONGID FROM ZSONGVOLKM WHERE ZVOLMIN = (SELECT MAX(ZVOLMIN) FROM ZSONGVOLKM))");
		searchText(w, "s", search, DBInstance.SearchMode.MODE_MIXED);
		mediaType(w, "s", type);
		return w;
	}

	private static Where numberWhere(Context context, String number, AppConfig.MEDIA_TYPE type) {
		Where w = visibleSongs(context);
		String prefix = numberPrefix(number);
		// The casts compare numbers as text prefixes, so "045" becomes "45%" and matches 45, 450
		// and 4512 in either column.
		w.and(numberMatch(), prefix + "%", prefix + "%");
		mediaType(w, "s", type);
		return w;
	}

	private static String numberMatch() {
		return "CAST(s.ZID AS TEXT) LIKE ? OR CAST(s.ZINDEX5 AS TEXT) LIKE ?";
	}

	/** The digits typed without leading zeros ("000123" -> "123"). */
	private static String numberPrefix(String number) {
		// The regex strips leading zeros but keeps the last character: "000123" gives "123", and
		// "000" gives "0". A null input gives "".
		return number == null ? "" : number.trim().replaceFirst("^0+(?=.)", "");
	}

	private static Where youtubeWhere(int[] languages, String search, DBInstance.SearchMode mode, AppConfig.MEDIA_TYPE type, int listKind) {
		Where w = new Where();
		// The returned SQL text is inserted as it stands, not bound; an empty result adds no
		// clause.
		String hidden90xx = MyApplication.generateSQLListHidden90xx();
		if (!hidden90xx.equals("")) {
			w.and("y.ZID NOT IN " + hidden90xx);
		}
		// -1 means every kind; any other value is matched against ZKIND.
		if (listKind != -1) {
			w.and("y.ZKIND = ?", listKind);
		}
		inLanguages(w, "y", languages);
		searchText(w, "y", search, mode);
		mediaType(w, "y", type);
		return w;
	}

	/** Leaves out the songs of the hidden list (id and typeABC). */
	private static Where visibleSongs(Context context) {
		Where w = new Where();
		// The hidden filter applies only when the application context is a MyApplication;
		// otherwise every song is visible.
		Context app = context.getApplicationContext();
		if (app instanceof MyApplication) {
			ArrayList<Song> hidden = new ArrayList<Song>(((MyApplication) app).getListHidden());
			if (!hidden.isEmpty()) {
				StringBuilder in = new StringBuilder("(s.ZID || '-' || s.ZABC) NOT IN (");
				Object[] keys = new Object[hidden.size()];
				for (int i = 0; i < keys.length; i++) {
					in.append(i == 0 ? "?" : ", ?");
					// The key joins id and typeABC as the SQL does, so id 1234 with typeABC 2
					// gives "1234-2". There is one placeholder per hidden song.
					keys[i] = hidden.get(i).getId() + "-" + hidden.get(i).getTypeABC();
				}
				w.and(in.append(")").toString(), keys);
			}
		}
		return w;
	}

	private static void inLanguages(Where w, String t, int[] languages) {
		// Null or no languages leaves the language unfiltered.
		if (languages == null || languages.length == 0) {
			return;
		}
		StringBuilder in = new StringBuilder(t + ".ZLANGUAGE IN (");
		Object[] ids = new Object[languages.length];
		for (int i = 0; i < languages.length; i++) {
			in.append(i == 0 ? "?" : ", ?");
			ids[i] = languages[i];
		}
		w.and(in.append(")").toString(), ids);
	}

	/**
	 * MODE_MIXED: the title's initials start with the text, or the title or the lyric contains it
	 * (accents and case ignored). Other modes: the title contains it.
	 */
	private static void searchText(Where w, String t, String search, DBInstance.SearchMode mode) {
		// An empty or null search adds no clause.
		String text = raw(search);
		if (text.length() == 0) {
			return;
		}
		if (mode == DBInstance.SearchMode.MODE_MIXED) {
			// Three values, in order: an initials prefix, a title substring and a lyric substring,
			// all in raw form.
			w.and(t + ".ZNAMEABC LIKE ? OR " + t + ".ZNAMERAW LIKE ? OR " + t + ".ZLYRICRAW LIKE ?",
					text + "%", "%" + text + "%", "%" + text + "%");
		} else {
			w.and(t + ".ZNAMERAW LIKE ?", "%" + text + "%");
		}
	}

	/** MIDI: MIDI songs; VIDEO (the KTV tab): every song that is not MIDI; ALL: no filter. */
	private static void mediaType(Where w, String t, AppConfig.MEDIA_TYPE type) {
		// A null type is treated as ALL.
		if (type == null || type == AppConfig.MEDIA_TYPE.ALL) {
			return;
		}
		if (type == AppConfig.MEDIA_TYPE.VIDEO) {
			// VIDEO is a group rather than a stored type: any ZTYPE other than the MIDI ordinal
			// matches.
			w.and(t + ".ZTYPE <> ?", AppConfig.MEDIA_TYPE.MIDI.ordinal());
		} else {
			// Other types are matched by their enum ordinal, the form ZTYPE stores.
			w.and(t + ".ZTYPE = ?", type.ordinal());
		}
	}

	/** Text as the raw columns hold it: no accents, upper case, single spaces. */
	static String raw(String text) {
		if (text == null) {
			return "";
		}
		// NFD splits accented letters into a base letter plus combining marks, and \p{M} removes
		// the marks.
		String s = Normalizer.normalize(text.trim(), Normalizer.Form.NFD).replaceAll("\\p{M}", "");
		// Đ and đ do not decompose under NFD, so they are mapped by hand. "Đường  xa" gives "DUONG
		// XA". Locale.ROOT keeps locale-specific rules such as the Turkish dotted i out of the
		// upper-casing.
		return s.replace('\u0111', 'd').replace('\u0110', 'D').toUpperCase(Locale.ROOT).replaceAll("\\s+", " ");
	}

	// ---------------------------------------------------------------- running queries

	private static SQLiteDatabase db(Context context) {
		// Getting and opening the instance is serialized across threads; the returned database is
		// then used outside the lock.
		synchronized (DBInterface.class) {
			DBInstance instance = DBInstance.getInstance(context.getApplicationContext(), "");
			instance.open();
			return instance.db;
		}
	}

	private static Cursor query(Context context, String sql, Where w, int offset, int limit) {
		ArrayList<String> args = new ArrayList<String>(w.args);
		args.addAll(w.orderArgs);
		// SQLite treats a negative LIMIT as no limit, so limit 0 with offset 40 runs "LIMIT -1
		// OFFSET 40".
		args.add(String.valueOf(limit > 0 ? limit : -1));
		args.add(String.valueOf(offset));
		return db(context).rawQuery(sql + " LIMIT ? OFFSET ?", args.toArray(new String[0]));
	}

	private static int count(Context context, String table, Where w) {
		Cursor c = db(context).rawQuery("SELECT COUNT(*) FROM " + table + " WHERE " + w.sql, w.args.toArray(new String[0]));
		// An empty cursor gives 0.
		int n = c.moveToFirst() ? c.getInt(0) : 0;
		c.close();
		return n;
	}

	private static ArrayList<Song> songs(Context context, Where w, String order, int offset, int limit) {
		ArrayList<Song> result = new ArrayList<Song>();
		// The column indexes below follow SONG_COLUMNS, with ZVOCAL at 14 and ZUSER at 15.
		Cursor c = query(context, "SELECT " + SONG_COLUMNS + " FROM ZSONGS s WHERE " + w.sql + order, w, offset, limit);
		while (c.moveToNext()) {
			Song song = new Song();
			song.setId(c.getInt(0));
			song.setIndex5(c.getInt(1));
			song.setName(c.getString(2));
			song.setTitleRaw(c.getString(3));
			song.setLyric(c.getString(4));
			// ZTYPE is a MEDIA_TYPE ordinal; a value outside the enum throws
			// ArrayIndexOutOfBoundsException.
			song.setMediaType(AppConfig.MEDIA_TYPE.values()[c.getInt(5)]);
			song.setRemix(c.getInt(6) == 1);
			song.setFavourite(c.getInt(7) == 1);
			song.setTypeABC(c.getInt(8));
			song.setExtraInfo(c.getInt(9));
			// Singer names come joined by ", ", and their ids come from the matching group_concat
			// column.
			song.setSinger(new Singer(c.getString(10)));
			song.setSingerId(ids(c.getString(11)));
			// The musician gets both the joined names and their raw form, as raw() produces it.
			song.setMusician(new Musician(c.getString(12), raw(c.getString(12))));
			song.setMusicianId(ids(c.getString(13)));
			song.setMediaSinger(c.getInt(14) == 1);
			// A ZUSER value of 0 marks the song as a Telremex song; any other value does not.
			song.setTelremexSong(c.getInt(15) == 0);
			result.add(song);
		}
		c.close();
		return result;
	}

	private static ArrayList<Song> youtubeSongs(Context context, Where w, int offset, int limit) {
		ArrayList<Song> result = new ArrayList<Song>();
		// Remix, favourite and the link ids are not set for YouTube rows; the song is flagged as a
		// YouTube song instead.
		Cursor c = query(context, "SELECT " + YOUTUBE_COLUMNS + " FROM ZYOUTUBE y WHERE " + w.sql + ORDER_YOUTUBE, w, offset, limit);
		while (c.moveToNext()) {
			Song song = new Song();
			song.setId(c.getInt(0));
			song.setIndex5(c.getInt(1));
			song.setName(c.getString(2));
			song.setTitleRaw(c.getString(3));
			song.setLyric(c.getString(4));
			song.setMediaType(AppConfig.MEDIA_TYPE.values()[c.getInt(5)]);
			song.setTypeABC(c.getInt(6));
			song.setSingerName(c.getString(7));
			song.setSinger(new Singer(c.getString(7)));
			song.setPlayLink(c.getString(8));
			song.setYoutubeSong(true);
			result.add(song);
		}
		c.close();
		return result;
	}

	/** "3,17" -> {3, 17}; "" -> {}. */
	private static int[] ids(String csv) {
		// A song with no links has an empty id string, which gives an empty array.
		if (csv == null || csv.length() == 0) {
			return new int[0];
		}
		// group_concat without a separator joins with ",". A part that is not a number throws
		// NumberFormatException.
		String[] parts = csv.split(",");
		int[] result = new int[parts.length];
		for (int i = 0; i < parts.length; i++) {
			result[i] = Integer.parseInt(parts[i].trim());
		}
		return result;
	}
}
