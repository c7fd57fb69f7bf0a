package vn.com.telremex.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens the song database and creates its schema from assets/schema.sql. The schema uses
 * "IF NOT EXISTS", so a database downloaded from the machine opens unchanged.
 */
public class DbHelper extends SQLiteOpenHelper {

	public static final String SCHEMA_ASSET = "schema.sql";
	private Context context;

	public DbHelper(Context context, String dbName) {
		super(context, dbName, null, 1);
		this.context = context;
	}

	/**
	 * No write-ahead log: the file is replaced by the machine's database while open, and a log
	 * left beside it would be applied to the new file.
	 */
	@Override
	public void onConfigure(SQLiteDatabase db) {
		db.disableWriteAheadLogging();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String statement : readSchema().split(";\\s*\\n")) {
			StringBuilder sql = new StringBuilder();
			for (String line : statement.split("\n")) {
				if (!line.trim().startsWith("--")) {
					sql.append(line).append('\n');
				}
			}
			if (sql.toString().trim().length() > 0) {
				db.execSQL(sql.toString());
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** A downloaded file may carry any version number; its tables are used as they are. */
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	private String readSchema() {
		try {
			InputStream in = context.getAssets().open(SCHEMA_ASSET);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
