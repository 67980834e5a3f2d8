package com.ixderen.read.noveltells.activity.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The search history on the device: one SQLite table of keywords, the latest search first
 * (a repeated keyword is deleted and inserted again, so it moves to the top).
 */
public class DbDao {

    private static final String DB_NAME = "search_history.db";
    private static final String TABLE = "records";
    private final SQLiteOpenHelper helper;

    public DbDao(Context context) {
        Context app = context.getApplicationContext();
        helper = new Helper(app != null ? app : context);
    }

    /** Keywords that contain name ("" = every keyword), the latest first. */
    public List<String> queryData(String name) {
        List<String> list = new ArrayList<>();
        String like = "%" + (name == null ? "" : name) + "%";
        try (Cursor c = helper.getReadableDatabase().rawQuery(
                "SELECT name FROM " + TABLE + " WHERE name LIKE ? ORDER BY id DESC", new String[]{like})) {
            while (c.moveToNext()) list.add(c.getString(0));
        }
        return list;
    }

    /** Whether the keyword is in the history. */
    public boolean hasData(String name) {
        return DatabaseUtils.longForQuery(helper.getReadableDatabase(),
                "SELECT COUNT(*) FROM " + TABLE + " WHERE name = ?", new String[]{name}) > 0;
    }

    /** Adds the keyword as the latest search. */
    public void insertData(String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        helper.getWritableDatabase().insert(TABLE, null, values);
    }

    /** Removes one keyword. */
    public void delete(String name) {
        helper.getWritableDatabase().delete(TABLE, "name = ?", new String[]{name});
    }

    /** Removes every keyword. */
    public void deleteData() {
        helper.getWritableDatabase().delete(TABLE, null, null);
    }

    private static class Helper extends SQLiteOpenHelper {

        Helper(Context context) {
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
