// Stand-in for LitePal (org.litepal.crud.LitePalSupport), written for this project: only the calls the app makes.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.litepal.LitePal;

/**
 * Base class of the app's LitePal models. Saving writes the model's column fields to its
 * table (see ModelTable): a row with the model's id is updated, otherwise a row is inserted.
 */
public class LitePalSupport {

    /** Row id given by the last save or read; transient so Gson leaves it out of JSON. */
    transient long baseObjId;

    public LitePalSupport() {
    }

    public long getBaseObjId() {
        return baseObjId;
    }

    /** True once the model was saved or read from the database (and not deleted since). */
    public boolean isSaved() {
        return baseObjId > 0;
    }

    /**
     * Inserts the model, or updates its row when it has an id (its own "id" field if it has
     * one, else the id of an earlier save) that is already in the table; a positive id that is
     * not in the table yet is inserted with that id. Returns false, and logs, if it failed.
     */
    public boolean save() {
        try {
            SQLiteDatabase db = LitePal.getDatabase();
            ModelTable table = ModelTable.of(getClass()).ensureIn(db);
            ContentValues values = table.values(this);
            long id = table.idOf(this);
            if (id > 0) {
                String[] idArg = {String.valueOf(id)};
                boolean exists = DatabaseUtils.longForQuery(db,
                        "SELECT COUNT(*) FROM " + table.quotedName() + " WHERE id = ?", idArg) > 0;
                if (exists) {
                    if (values.size() > 0) db.update(table.quotedName(), values, "id = ?", idArg);
                    table.assignId(this, id);
                    return true;
                }
                values.put("id", id);
            }
            long newId = db.insertOrThrow(table.quotedName(), "id", values);
            table.assignId(this, newId);
            return true;
        } catch (RuntimeException e) {
            Log.e("LitePal", "save failed for " + getClass().getName(), e);
            return false;
        }
    }

    /** Deletes the model's row; returns the number of rows deleted (0 if it was not saved). */
    public int delete() {
        SQLiteDatabase db = LitePal.getDatabase();
        ModelTable table = ModelTable.of(getClass()).ensureIn(db);
        long id = table.idOf(this);
        if (id <= 0) return 0;
        int rows = db.delete(table.quotedName(), "id = ?", new String[]{String.valueOf(id)});
        baseObjId = 0;
        return rows;
    }
}
