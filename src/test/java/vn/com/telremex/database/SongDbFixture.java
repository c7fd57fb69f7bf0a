package vn.com.telremex.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import vn.com.telremex.CustomView.TotalView;
import vn.com.telremex.TouchControl.MainActivity;
import vn.com.telremex.TouchControl.MyApplication;
import vn.com.telremex.params.Song;
import vn.com.telremex.utils.AppConfig;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test data: a fresh database.db made by the app's own schema (DbHelper) and filled with 154
 * songs: four named ones and 150 "Bai so" fillers (even MIDI, odd VIDEO), Vietnamese, of singer 2.
 */
public class SongDbFixture {

	public static final int TOTAL = 154;
	public static final int MIDI = 77;

	public static void fill(Context context) {
		Context app = context.getApplicationContext();
		try {
			DBInstance.getInstance(app, "").closePermanent();
		} catch (Exception e) {
			// a failed earlier open left no connection
		}
		app.getDatabasePath("database.db").delete();
		MyApplication.listHiddenSK90xx.clear();
		MyApplication.mSongTypeList = null;
		MyApplication.intSvrModel = 0;
		((MyApplication) app).setListHidden(new ArrayList<Song>());

		SQLiteDatabase db = DBInstance.getInstance(app, "database.db").db;
		named(db, "ZLANGUAGES", 0, "Tiếng Việt");
		named(db, "ZLANGUAGES", 1, "English");
		named(db, "ZLANGUAGES", 3, "中文");
		named(db, "ZTYPES", 1, "Nhạc trẻ");
		named(db, "ZTYPES", 2, "Thiếu nhi");
		artist(db, "ZSINGERS", 1, "Mỹ Tâm");
		artist(db, "ZSINGERS", 2, "Đàm Vĩnh Hưng");
		artist(db, "ZSINGERS", 3, "Adele");
		artist(db, "ZMUSICIANS", 1, "Trịnh Công Sơn");
		artist(db, "ZMUSICIANS", 2, "Phạm Duy");
		int midi = AppConfig.MEDIA_TYPE.MIDI.ordinal(), video = AppConfig.MEDIA_TYPE.VIDEO.ordinal();
		song(db, 1, 50001, "Đêm lao xao", "Đêm nay trăng sáng quá", midi, 0, 0, 1, 1, 1);
		song(db, 2, 50002, "Hello", "Hello it's me", video, 1, 1, 3, 0, 2);
		song(db, 3, 50003, "Tình ca", "Tôi yêu tiếng nước tôi", AppConfig.MEDIA_TYPE.KTV.ordinal(), 0, 0, 2, 2, -3, -1);
		song(db, 4, 50004, "Ánh trăng nói hộ lòng tôi", "Anh hỏi em yêu anh", midi, 3, 0, 2, 0, -5);
		for (int i = 0; i < 150; i++) {
			song(db, 10 + i, 60000 + i, "Bài số " + i, "Lời số " + i, i % 2 == 0 ? midi : video, 0, 0, 2, 0);
		}
		youtube(db, 1, 50001, "Đêm lao xao", 0);
		youtube(db, 2, 900001, "Vui lên nào", 2);
		youtube(db, 3, 900002, "Mưa rơi", 0);
		db.execSQL("INSERT INTO ZSONGVOLKM VALUES (50003, 10, 12, NULL), (50004, 12, 12, '')");
	}

	private static void named(SQLiteDatabase db, String table, int id, String name) {
		ContentValues v = new ContentValues();
		v.put("Z_PK", id);
		v.put("ZNAME", name);
		db.insertOrThrow(table, null, v);
	}

	private static void artist(SQLiteDatabase db, String table, int id, String name) {
		ContentValues v = new ContentValues();
		v.put("Z_PK", id);
		v.put("ZNAME", name);
		v.put("ZNAMERAW", DBInterface.raw(name));
		v.put("ZNAMEABC", abc(name));
		v.put("ZCOVERID", 10 + id);
		db.insertOrThrow(table, null, v);
	}

	/** One song: index5 = id - 45000, ZSORT = pk; types may hold the special lists' negative ids. */
	private static void song(SQLiteDatabase db, int pk, int id, String name, String lyric, int type, int language,
			int remix, int singer, int musician, int... types) {
		ContentValues v = new ContentValues();
		v.put("Z_PK", pk);
		v.put("ZID", id);
		v.put("ZINDEX5", id - 45000);
		v.put("ZNAME", name);
		v.put("ZNAMERAW", DBInterface.raw(name));
		v.put("ZNAMEABC", abc(name));
		v.put("ZLYRIC", lyric);
		v.put("ZLYRICRAW", DBInterface.raw(lyric));
		v.put("ZTYPE", type);
		v.put("ZREMIX", remix);
		v.put("ZSORT", pk);
		v.put("ZLANGUAGE", language);
		db.insertOrThrow("ZSONGS", null, v);
		db.execSQL("INSERT INTO ZSONGSINGERS VALUES (?, ?)", new Object[]{pk, singer});
		if (musician > 0) {
			db.execSQL("INSERT INTO ZSONGMUSICIANS VALUES (?, ?)", new Object[]{pk, musician});
		}
		for (int t : types) {
			db.execSQL("INSERT INTO ZSONGTYPES VALUES (?, ?)", new Object[]{pk, t});
		}
	}

	private static void youtube(SQLiteDatabase db, int pk, int id, String name, int kind) {
		ContentValues v = new ContentValues();
		v.put("Z_PK", pk);
		v.put("ZID", id);
		v.put("ZINDEX5", id - 45000);
		v.put("ZNAME", name);
		v.put("ZNAMERAW", DBInterface.raw(name));
		v.put("ZNAMEABC", abc(name));
		v.put("ZSINGERNAME", "Nhóm A");
		v.put("ZKIND", kind);
		v.put("ZSORT", pk);
		db.insertOrThrow("ZYOUTUBE", null, v);
	}

	private static String abc(String name) {
		StringBuilder s = new StringBuilder();
		for (String word : DBInterface.raw(name).split(" ")) {
			s.append(word.charAt(0));
		}
		return s.toString();
	}

	/** Runs the main looper and waits (real time, for the loaders and timers) until the condition holds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(50);
		}
	}

	/** Starts MainActivity as the app does, on the filled database; it shows the song list. */
	public static MainActivity startMain() {
		fill(RuntimeEnvironment.getApplication());
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** The view of the fragment MainActivity shows in its centre. */
	public static View shown(MainActivity activity, int id) {
		return activity.currentFragment.getView().findViewById(id);
	}

	/** A tab of the TotalView bar, as the bar reports a touch on it to its listener. */
	public static void tab(View totalView, int state) throws Exception {
		Field f = TotalView.class.getDeclaredField("listener");
		f.setAccessible(true);
		((TotalView.OnTotalViewListener) f.get(totalView)).OnChangeSongState(state);
	}

	/** The adapter rows of a list or grid. */
	public static int rows(View list) {
		AdapterView<?> a = (AdapterView<?>) list;
		return a.getAdapter() == null ? -1 : a.getAdapter().getCount();
	}
}
