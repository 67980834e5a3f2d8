// Stand-in for LitePal (table mapping behind org.litepal), written for this project; not a LitePal class name.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The table of one model class, found by reflection: named after the simple class name in
 * lower case, one column per non-static, non-transient field of a primitive, boxed or String
 * type (superclass fields included, up to LitePalSupport), plus "id integer primary key
 * autoincrement". A model's own integral field named "id" is kept as the row id. The table
 * and any missing columns are created on first use. Internal to the stand-in.
 */
public final class ModelTable {

    private static final Map<Class<?>, ModelTable> TABLES = new HashMap<>();

    private final Class<?> type;
    private final String name;
    private final List<Field> columns = new ArrayList<>();
    private final Map<String, Field> byLowerName = new HashMap<>();
    private Field idField;
    private boolean ensured;

    private ModelTable(Class<?> type) {
        this.type = type;
        this.name = type.getSimpleName().toLowerCase(Locale.ROOT);
        for (Class<?> c = type; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || !isStorable(f.getType())) {
                    continue;
                }
                String key = f.getName().toLowerCase(Locale.ROOT);
                if (byLowerName.containsKey(key)) continue; // a subclass field hides the superclass one
                f.setAccessible(true);
                if (key.equals("id")) {
                    Class<?> t = f.getType();
                    if (t == long.class || t == int.class || t == Long.class || t == Integer.class) {
                        idField = f;
                        byLowerName.put(key, f);
                    }
                    continue; // a non-integral "id" field cannot share the row id column
                }
                byLowerName.put(key, f);
                columns.add(f);
            }
        }
    }

    public static synchronized ModelTable of(Class<?> type) {
        ModelTable t = TABLES.get(type);
        if (t == null) {
            t = new ModelTable(type);
            TABLES.put(type, t);
        }
        return t;
    }

    /** Called when the database is (re)opened: every table is checked again on next use. */
    public static synchronized void forgetAll() {
        TABLES.clear();
    }

    public String quotedName() {
        return "\"" + name + "\"";
    }

    /** Creates the table and adds the columns it lacks. */
    public synchronized void createIn(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + quotedName() + " (id INTEGER PRIMARY KEY AUTOINCREMENT)");
        Set<String> existing = new HashSet<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + quotedName() + ")", null)) {
            int nameIndex = c.getColumnIndexOrThrow("name");
            while (c.moveToNext()) {
                existing.add(c.getString(nameIndex).toLowerCase(Locale.ROOT));
            }
        }
        for (Field f : columns) {
            if (!existing.contains(f.getName().toLowerCase(Locale.ROOT))) {
                db.execSQL("ALTER TABLE " + quotedName() + " ADD COLUMN \"" + f.getName() + "\" " + sqlType(f.getType()));
            }
        }
        ensured = true;
    }

    public synchronized ModelTable ensureIn(SQLiteDatabase db) {
        if (!ensured) createIn(db);
        return this;
    }

    /** A new model object filled from the cursor's current row. */
    public Object read(Cursor c) {
        Object model;
        try {
            Constructor<?> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            model = ctor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(type.getName() + " needs a no-argument constructor to be read by LitePal", e);
        }
        for (int i = 0; i < c.getColumnCount(); i++) {
            String col = c.getColumnName(i).toLowerCase(Locale.ROOT);
            if (col.equals("id") && model instanceof LitePalSupport) {
                ((LitePalSupport) model).baseObjId = c.getLong(i);
            }
            Field f = byLowerName.get(col);
            if (f != null) setField(model, f, c, i);
        }
        return model;
    }

    /** Column values of the model, without the id. */
    ContentValues values(Object model) {
        ContentValues v = new ContentValues();
        for (Field f : columns) {
            Object value = get(model, f);
            String key = f.getName();
            if (value == null) v.putNull(key);
            else if (value instanceof String) v.put(key, (String) value);
            else if (value instanceof Integer) v.put(key, (Integer) value);
            else if (value instanceof Long) v.put(key, (Long) value);
            else if (value instanceof Short) v.put(key, (Short) value);
            else if (value instanceof Byte) v.put(key, (Byte) value);
            else if (value instanceof Boolean) v.put(key, ((Boolean) value) ? 1 : 0);
            else if (value instanceof Float) v.put(key, (Float) value);
            else if (value instanceof Double) v.put(key, (Double) value);
            else v.put(key, String.valueOf(value)); // char / Character
        }
        return v;
    }

    /** The row id: the model's own id field if it has one, else the id LitePal assigned. */
    long idOf(LitePalSupport model) {
        if (idField != null) {
            Object value = get(model, idField);
            return value == null ? 0 : ((Number) value).longValue();
        }
        return model.baseObjId;
    }

    void assignId(LitePalSupport model, long id) {
        model.baseObjId = id;
        if (idField == null) return;
        try {
            Class<?> t = idField.getType();
            if (t == long.class || t == Long.class) idField.set(model, id);
            else idField.set(model, (int) id);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object get(Object model, Field f) {
        try {
            return f.get(model);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setField(Object model, Field f, Cursor c, int i) {
        Class<?> t = f.getType();
        try {
            if (c.isNull(i)) {
                if (!t.isPrimitive()) f.set(model, null);
                return;
            }
            if (t == String.class) f.set(model, c.getString(i));
            else if (t == int.class || t == Integer.class) f.set(model, c.getInt(i));
            else if (t == long.class || t == Long.class) f.set(model, c.getLong(i));
            else if (t == short.class || t == Short.class) f.set(model, c.getShort(i));
            else if (t == byte.class || t == Byte.class) f.set(model, (byte) c.getInt(i));
            else if (t == boolean.class || t == Boolean.class) f.set(model, c.getInt(i) != 0);
            else if (t == float.class || t == Float.class) f.set(model, c.getFloat(i));
            else if (t == double.class || t == Double.class) f.set(model, c.getDouble(i));
            else if (t == char.class || t == Character.class) {
                String s = c.getString(i);
                if (s != null && s.length() > 0) f.set(model, s.charAt(0));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isStorable(Class<?> t) {
        return t.isPrimitive() || t == String.class || t == Integer.class || t == Long.class
                || t == Short.class || t == Byte.class || t == Boolean.class || t == Float.class
                || t == Double.class || t == Character.class;
    }

    private static String sqlType(Class<?> t) {
        if (t == float.class || t == double.class || t == Float.class || t == Double.class) return "REAL";
        if (t == String.class || t == char.class || t == Character.class) return "TEXT";
        return "INTEGER";
    }
}
