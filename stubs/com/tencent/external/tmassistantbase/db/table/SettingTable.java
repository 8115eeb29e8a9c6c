// Small working replacement for the assistant SDK's settings table, written from this app's calls:
// named byte values in an SQLite table of their own, keyed by owner and name.
package com.tencent.external.tmassistantbase.db.table;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class SettingTable extends SQLiteOpenHelper {
    private static final String TABLE = "setting";

    public SettingTable(Context context) {
        super(context, "tmassistant_setting.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (owner TEXT NOT NULL, name TEXT NOT NULL, type TEXT, value BLOB, PRIMARY KEY (owner, name))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Puts every stored value into out, by name, its bytes read as ISO-8859-1 characters. */
    public void loadAll(Map<String, String> out) {
        Cursor cursor = getReadableDatabase().query(TABLE, new String[] {"name", "value"}, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                byte[] value = cursor.getBlob(1);
                if (value != null) {
                    out.put(cursor.getString(0), new String(value, StandardCharsets.ISO_8859_1));
                }
            }
        } finally {
            cursor.close();
        }
    }

    /** false when no such row exists. */
    public boolean update(String owner, String name, String type, byte[] value) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("value", value);
        return getWritableDatabase().update(TABLE, values, "owner = ? AND name = ?", new String[] {owner, name}) > 0;
    }

    public boolean insert(String owner, String name, String type, byte[] value) {
        ContentValues values = new ContentValues();
        values.put("owner", owner);
        values.put("name", name);
        values.put("type", type);
        values.put("value", value);
        return getWritableDatabase().insert(TABLE, null, values) != -1;
    }

    public byte[] query(String owner, String name) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT value FROM " + TABLE + " WHERE owner = ? AND name = ?", new String[] {owner, name});
        try {
            return cursor.moveToFirst() ? cursor.getBlob(0) : null;
        } finally {
            cursor.close();
        }
    }
}
