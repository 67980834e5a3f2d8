// Stand-in for LitePal (org.litepal.FluentQuery), written for this project: only the calls the app makes.
package org.litepal;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.ModelTable;

import java.util.ArrayList;
import java.util.List;

/** A query built by LitePal.where(...): optional order, then find or findFirst. */
public class FluentQuery {

    private final String[] conditions;
    private String orderBy;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    /** ORDER BY text, e.g. "bookselfPosition desc". */
    public FluentQuery order(String column) {
        this.orderBy = column;
        return this;
    }

    /** Every matching row as a model object, in the given order. */
    public <T> List<T> find(Class<T> modelClass) {
        return query(modelClass, null);
    }

    /** The first matching row, or null. */
    public <T> T findFirst(Class<T> modelClass) {
        List<T> list = query(modelClass, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    private <T> List<T> query(Class<T> modelClass, String limit) {
        SQLiteDatabase db = LitePal.getDatabase();
        ModelTable table = ModelTable.of(modelClass).ensureIn(db);
        String where = LitePal.clause(conditions);
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(table.quotedName());
        if (where != null) sql.append(" WHERE ").append(where);
        if (orderBy != null && orderBy.trim().length() > 0) sql.append(" ORDER BY ").append(orderBy);
        if (limit != null) sql.append(" LIMIT ").append(limit);
        List<T> result = new ArrayList<>();
        try (Cursor c = db.rawQuery(sql.toString(), LitePal.args(conditions))) {
            while (c.moveToNext()) {
                result.add(modelClass.cast(table.read(c)));
            }
        }
        return result;
    }
}
