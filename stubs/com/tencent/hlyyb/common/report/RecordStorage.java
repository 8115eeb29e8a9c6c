// Small working replacement for the download SDK's record store, written from this SDK's calls: a
// SQLite table of report lines kept in insertion order until they are uploaded.
package com.tencent.hlyyb.common.report;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.hlyyb.common.AppContext;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RecordStorage extends SQLiteOpenHelper {
	private static RecordStorage instance;

	private RecordStorage(Context context) {
		super(context, "halley_report.db", null, 1);
	}

	static synchronized RecordStorage getInstance() {
		if (instance == null) instance = new RecordStorage(AppContext.getContext());
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE records (_id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT NOT NULL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Row id, or -1 when the insert fails. */
	long insert(String line) {
		try {
			ContentValues values = new ContentValues();
			values.put("content", line);
			return getWritableDatabase().insert("records", null, values);
		} catch (Throwable e) {
			e.printStackTrace();
			return -1L;
		}
	}

	/** The oldest rows, at most limit, by id. */
	Map<Long, String> query(int limit) {
		Map<Long, String> rows = new LinkedHashMap<>();
		try (Cursor cursor = getReadableDatabase().query("records", new String[]{"_id", "content"},
				null, null, null, null, "_id", String.valueOf(limit))) {
			while (cursor.moveToNext()) rows.put(cursor.getLong(0), cursor.getString(1));
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return rows;
	}

	void delete(List<Long> ids) {
		try {
			SQLiteDatabase db = getWritableDatabase();
			for (Long id : ids) db.delete("records", "_id=?", new String[]{String.valueOf(id)});
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
