// Stand-in for LitePal (org.litepal.LitePal), written for this project: only the calls the app makes.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.util.Xml;

import org.litepal.crud.ModelTable;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Entry point: opens the database named in assets/litepal.xml and runs the class-level
 * queries and updates. Tables are made from the model classes on first use (see ModelTable).
 * Conditions are a where clause followed by the values bound to its '?' marks.
 */
public final class LitePal {

    private static final String TAG = "LitePal";
    private static final String DEFAULT_DB_NAME = "smartnovel";

    private static Context appContext;
    private static SQLiteOpenHelper helper;

    private LitePal() {
    }

    /** Reads assets/litepal.xml and makes the database ready to open; call it from Application.onCreate. */
    public static synchronized void initialize(Context context) {
        if (helper != null) {
            helper.close();
        }
        ModelTable.forgetAll();
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;

        String dbName = DEFAULT_DB_NAME;
        int version = 1;
        final List<String> mappings = new ArrayList<>();
        try (InputStream in = appContext.getAssets().open("litepal.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) continue;
                String tag = parser.getName();
                if ("dbname".equals(tag)) {
                    String v = parser.getAttributeValue(null, "value");
                    if (v != null && v.trim().length() > 0) dbName = v.trim();
                } else if ("version".equals(tag)) {
                    String v = parser.getAttributeValue(null, "value");
                    if (v != null) version = Math.max(1, Integer.parseInt(v.trim()));
                } else if ("mapping".equals(tag)) {
                    String v = parser.getAttributeValue(null, "class");
                    if (v != null && v.trim().length() > 0) mappings.add(v.trim());
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "assets/litepal.xml not read, using defaults: " + e);
        }
        if (!dbName.endsWith(".db")) dbName = dbName + ".db";

        helper = new SQLiteOpenHelper(appContext, dbName, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String name : mappings) {
                    try {
                        ModelTable.of(Class.forName(name)).createIn(db);
                    } catch (ClassNotFoundException e) {
                        Log.w(TAG, "mapping class not found: " + name);
                    }
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Tables and new columns are added on first use, so nothing is dropped here.
            }
        };
    }

    /** The open database; fails if initialize was not called. */
    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            throw new IllegalStateException("LitePal.initialize(context) was not called");
        }
        return helper.getWritableDatabase();
    }

    /** Starts a query: conditions[0] is the where clause, the rest its bound values. */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    /** Sets the given columns on the row with this id; returns the number of rows changed. */
    public static int update(Class<?> modelClass, ContentValues values, long id) {
        SQLiteDatabase db = getDatabase();
        ModelTable table = ModelTable.of(modelClass).ensureIn(db);
        return db.update(table.quotedName(), values, "id = ?", new String[]{String.valueOf(id)});
    }

    /** Sets the given columns on every row that matches the conditions (all rows if none). */
    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        SQLiteDatabase db = getDatabase();
        ModelTable table = ModelTable.of(modelClass).ensureIn(db);
        return db.update(table.quotedName(), values, clause(conditions), args(conditions));
    }

    /** Deletes every row that matches the conditions (all rows if none); returns the count. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        SQLiteDatabase db = getDatabase();
        ModelTable table = ModelTable.of(modelClass).ensureIn(db);
        String where = clause(conditions);
        return db.delete(table.quotedName(), where == null ? "1" : where, args(conditions));
    }

    /** Whether any row matches the conditions (any row at all if none). */
    public static boolean isExist(Class<?> modelClass, String... conditions) {
        SQLiteDatabase db = getDatabase();
        ModelTable table = ModelTable.of(modelClass).ensureIn(db);
        String where = clause(conditions);
        String sql = "SELECT 1 FROM " + table.quotedName() + (where == null ? "" : " WHERE " + where) + " LIMIT 1";
        try (Cursor c = db.rawQuery(sql, args(conditions))) {
            return c.moveToFirst();
        }
    }

    static String clause(String[] conditions) {
        if (conditions == null || conditions.length == 0 || conditions[0] == null
                || conditions[0].trim().length() == 0) {
            return null;
        }
        return conditions[0];
    }

    static String[] args(String[] conditions) {
        if (clause(conditions) == null || conditions.length < 2) return null;
        return Arrays.copyOfRange(conditions, 1, conditions.length);
    }
}
