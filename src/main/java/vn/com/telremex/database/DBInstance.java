/*
 * Holds one shared SQLiteDatabase, opened through DbHelper, and runs song lookups against it.
 * searchSongID builds a SELECT with createSongInfoQueryString that joins songs to their musicians
 * and singers; when the static isHDDAvailable flag is set it attaches HDD.sqlite as schema "HDD",
 * appends the same query for it with UNION ALL and detaches in a finally block.
 * parseSongInfoQueryResult turns each row into a Song, relying on the column order the query
 * emits. getInstance creates the singleton; closePermanent drops it so the next getInstance opens
 * anew.
 */
package vn.com.telremex.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import vn.com.telremex.database.DBQueryBuilder;
import vn.com.telremex.database.DbHelper;
import vn.com.telremex.params.Singer;
import vn.com.telremex.params.Song;
import vn.com.telremex.utils.AppConfig;

public class DBInstance {

	public static final String HANDLER_MESSAGE_ID = "id";
	public static final String SPECIAL_CHAR = "-";
	
	 /**
	  * File name under the app's database directory; a null or empty name becomes "database.db".
	  */
	 private String curDBName;
	/**
	 * Stays null if the constructor's open fails, since that exception is swallowed; open() can
	 * retry.
	 */
	public SQLiteDatabase db;
	private static DBInstance instance;
	/**
	 * Static, so it applies to every query on the singleton; searchSongID reads it both when
	 * attaching and when detaching.
	 */
	private static boolean isHDDAvailable = false;
	private static String HDDDBName = "HDD";
	private static DbHelper openHelper;
	
	
	
	/**
	 * Private constructor, avoid using direct
	 */
	private DBInstance(Context c, String dbName) {
		// Any failure while creating the helper or opening leaves db null; mContext is assigned
		// after the try so open() can still retry by path.
		try {
			curDBName = dbName;
			if (curDBName == null || curDBName.equals("")) {
				curDBName = "database.db";
			}
			openHelper = new DbHelper(c, curDBName);
			db = openHelper.getWritableDatabase();
		} catch (Exception e) {
			
		}
		
		this.mContext = c;
	}
	
	private Context mContext;
	/**
	 * Inner constructor, used to attach database instance for sub query only
	 */
	private DBInstance(SQLiteDatabase db) {
		this.db = db;
		if (curDBName == null || curDBName.equals("")) {
			curDBName = "database.db";
		}
	}
	
	/**
	 * Reopens only when db is null or closed, resolving the path through mContext and curDBName;
	 * errors are ignored, leaving db as it was.
	 */
	public void open() {
		try {
			if (db != null && db.isOpen()) {
				//do nothing
			}
			else {
				this.db = SQLiteDatabase.openDatabase(mContext.getDatabasePath(curDBName).getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
			}
		} catch (Exception e) {
			
		}
		
	}
	
	public void close() {
	}
	
	/**
	 * Clearing instance makes the next getInstance build a new DBInstance with a new helper.
	 */
	public void closePermanent() {
		if (db.isOpen()) {
			db.close();
			db = null;
		}
		instance = null;
	}
	
	/**
	 * Singleton pattern implementation
	 */
	public static DBInstance getInstance(Context c, String dbName) {
		if (instance == null) {
			instance = new DBInstance(c, dbName);
		}
		return instance;
	}
	
	public static boolean isHDDAvailable() {
		return isHDDAvailable;
	}
	public static void setHDDAvailable(boolean isHDDAvailable) {
		DBInstance.isHDDAvailable = isHDDAvailable;
	}
	
	/**
	 * The path and alias are placed inside single quotes in the SQL text; the alias then prefixes
	 * the table names in createSongInfoQueryString.
	 */
	public void attachNewDatabase(String pathToHDDDatabase,String alias_HDDName)
	{
		String attachQuery = "ATTACH DATABASE '" + pathToHDDDatabase + "' AS '"+ alias_HDDName + "'";
		
		db.execSQL(attachQuery);
	}
	
	/**
	 * SQLite raises an error when nothing is attached under this alias, and execSQL throws it.
	 */
	public void detachDatabase(String alias_HDDName)
	{
		String detachQuery = "DETACH DATABASE '"+ alias_HDDName +"'" ;
		
		db.execSQL(detachQuery);
	}
	
	
	
	/**
	 * Columns 0-7 are the eight ZSONGS fields in the order createSongInfoQueryString lists them,
	 * column 8 the distinct singer names joined by commas, column 9 the singer keys joined by
	 * commas. The cursor is closed here, so callers must not reuse it.
	 */
	private ArrayList<Song> parseSongInfoQueryResult(Cursor resultCursor) {
		ArrayList<Song> results = new ArrayList<Song>();
		
		while (resultCursor.moveToNext()) {
			Song r = new Song();
			r.setId(resultCursor.getInt(0));
			r.setIndex5(resultCursor.getInt(1));
			r.setName(resultCursor.getString(2));
			r.setLyric(resultCursor.getString(3));
			// Column 4 is used as an index into MEDIA_TYPE.values(), so stored values must stay
			// within that enum's range.
			r.setMediaType(AppConfig.MEDIA_TYPE.values()[resultCursor.getInt(4)]);
			// These flags count as true only when stored as exactly 1.
			r.setRemix(resultCursor.getInt(5) == 1);
			r.setFavourite(resultCursor.getInt(6) == 1);
			r.setTypeABC(resultCursor.getInt(7));
			r.setSinger(new Singer(resultCursor.getString(8)));
			
			// Keys are split on commas, e.g. "3,7" becomes {3, 7}. This group_concat has no
			// distinct, so a song with several musicians repeats each singer row in the join and
			// keys can recur, e.g. 2 musicians and 2 singers give 4 keys.
			String arrID = resultCursor.getString(9);
			String[] arrIDs = arrID.split(",");
			int[] intArrIDs = new int[arrIDs.length];
			for (int i = 0; i < intArrIDs.length; i++) {
				intArrIDs[i] = Integer.parseInt(arrIDs[i]);
			}
			r.setSingerId(intArrIDs);
			results.add(r);
		}
		resultCursor.close();
		return results;
	}
	
	/**
	 * Appends, without a WHERE clause, the select list and inner joins for one schema; callers add
	 * filters and grouping afterwards. The inner joins drop any song with no musician link or no
	 * singer link.
	 */
	private void createSongInfoQueryString(StringBuilder q, String db) {
		//建库时默认创建了一个主库名为[MAIN]，把它当成HDD数据库的上一级 增加[]
		db = (db == null || db.equals("")) ? "MAIN" : db;
		
		DBQueryBuilder.appendSelect(q);
		String arrSong[] = new String[] {"ZID", "ZINDEX5", "ZNAME", "ZLYRIC", "ZTYPE", "ZREMIX", "ZFAVOURITE","ZABC"};
		DBQueryBuilder.appendColumns(q, "ZSONGS", arrSong);
		q.append(",");
		// group_concat(distinct ...) yields column 8; the key list appended next is column 9.
		String color = "group_concat(distinct " + DBQueryBuilder.getColumnString("ZSINGERS", "ZNAME")+ ")";
		q.append(color);
		q.append(",");
		color = "group_concat(" +DBQueryBuilder.getColumnString("ZSINGERS", "Z_PK") + ")";
		q.append(color);
		// Schema and table are joined by "].[" inside one string handed to appendTables, and the
		// same is done for each joined table.
		DBQueryBuilder.appendTables(q, db + "].[ZSONGS");
		DBQueryBuilder.appendInnerJoin(q, db + "].[ZSONGMUSICIANS", DBQueryBuilder.getColumnString("ZSONGS", "Z_PK") + "=" + DBQueryBuilder.getColumnString("ZSONGMUSICIANS", "ZSO_PK"));
		DBQueryBuilder.appendInnerJoin(q, db + "].[ZMUSICIANS", DBQueryBuilder.getColumnString("ZSONGMUSICIANS", "ZAT_PK") + "=" + DBQueryBuilder.getColumnString("ZMUSICIANS", "Z_PK"));
		DBQueryBuilder.appendInnerJoin(q, db + "].[ZSONGSINGERS", DBQueryBuilder.getColumnString("ZSONGS", "Z_PK") + "=" + DBQueryBuilder.getColumnString("ZSONGSINGERS", "ZSO_PK"));
		DBQueryBuilder.appendInnerJoin(q, db + "].[ZSINGERS", DBQueryBuilder.getColumnString("ZSONGSINGERS", "ZAT_PK") + "=" + DBQueryBuilder.getColumnString("ZSINGERS", "Z_PK"));
		
	}
	
	/**
	 * Both str and type must parse as integers and str must be positive, otherwise an empty list
	 * is returned before the database is touched. Example: str "12", type "1" matches songs whose
	 * ZID or ZINDEX5 is 12 and whose ZABC is 1.
	 */
	public ArrayList<Song> searchSongID(String str,String type) {

	    int id,abc;
		try {
			id = Integer.parseInt(str);
			abc = Integer.parseInt(type);
		} catch (Exception e) {
			return new ArrayList<Song>();
		}
		if (id <= 0) {
			return new ArrayList<Song>();
		}
		StringBuilder q = new StringBuilder();
		createSongInfoQueryString(q, "");
		if (str != null && !str.equals("")) {
			DBQueryBuilder.appendWhereFromFormat(q, "(%K=%@ OR %K=%@) AND %K=%@",
					new Object[]{"ZID", id, "ZINDEX5", id,"ZABC", abc});
				}
		if (isHDDAvailable) {
 		// The HDD file is looked up in the app's database directory and attached only for the
 		// length of this query.
 		attachNewDatabase(mContext.getDatabasePath("HDD" + ".sqlite").getAbsolutePath(), HDDDBName);
		// The main-schema half gets its own GROUP BY before UNION ALL, so each half collapses its
		// join rows per ZSORT separately.
		DBQueryBuilder.appendGroupBy(q, DBQueryBuilder.getColumnString("ZSONGS", "ZSORT"));
		q.append(" UNION ALL ");
		createSongInfoQueryString(q, HDDDBName);
	if (str != null && !str.equals("")) {
		DBQueryBuilder.appendWhereFromFormat(q, "(%K=%@ OR %K=%@) AND %K=%@",
				new Object[]{"ZID", id, "ZINDEX5", id,"ZABC", abc});
	}
		}
		try {
		// This grouping closes the last SELECT: the HDD half when it is attached, otherwise the
		// only one.
		DBQueryBuilder.appendGroupBy(q, DBQueryBuilder.getColumnString("ZSONGS", "ZSORT"));
		DBQueryBuilder.appendLimitOffset(q, 1, 0);
		Cursor resultCursor = db.rawQuery(q.toString(), null);
		return parseSongInfoQueryResult(resultCursor);
		} finally {
		// Detaching in finally frees the alias for the next call even when the query or the
		// parsing throws.
		if (isHDDAvailable) {
		detachDatabase(HDDDBName);
		}
		}
	}
		
	public enum SearchMode {

		MODE_PINYIN, MODE_FULL, MODE_SIGNED, MODE_MIXED
	}
	
	public enum SearchType {
		SEARCH_SONG, SEARCH_MUSICIAN, SEARCH_SINGER, SEARCH_TYPE, SEARCH_NUMBER, SEARCH_LANGUAGE
	}
	
}
