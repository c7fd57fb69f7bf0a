package vn.com.telremex.Favourite;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The favourite songs, kept apart from the song database (which the update job replaces), in
 * the preferences file "FavouriteStore": key "id-typeABC".
 */
public class FavouriteStore {

	private static FavouriteStore instance;
	private final Context context;
	private final SharedPreferences prefs;

	private FavouriteStore(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("FavouriteStore", Context.MODE_PRIVATE);
	}

	public static synchronized FavouriteStore getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app)
			instance = new FavouriteStore(app);
		return instance;
	}

	/** Adds the song (isFav) or removes it. */
	public void setFavSongIntoStore(boolean isFav, String idSong, int typeABC) {
		String key = idSong + "-" + typeABC;
		if (isFav)
			prefs.edit().putBoolean(key, true).commit();
		else
			prefs.edit().remove(key).commit();
	}
}
