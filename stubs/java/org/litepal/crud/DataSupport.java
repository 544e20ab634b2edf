// Stand-in for LitePal's model base class, written from this app's callers. A model's
// non-static, non-transient fields of simple types are the columns of a table named after
// the class, made on first use; the field "id" is the key.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DataSupport {

    public boolean save() {
        Class<?> cls = getClass();
        ContentValues values = new ContentValues();
        Field idField = null;
        try {
            for (Field f : columns(cls)) {
                Object value = f.get(this);
                if (f.getName().equals("id")) {
                    idField = f;
                    if (((Number) value).longValue() == 0) {
                        continue;
                    }
                }
                if (value == null) {
                    values.putNull(f.getName());
                } else if (value instanceof Integer) {
                    values.put(f.getName(), (Integer) value);
                } else if (value instanceof Long) {
                    values.put(f.getName(), (Long) value);
                } else if (value instanceof Boolean) {
                    values.put(f.getName(), (Boolean) value);
                } else if (value instanceof Float) {
                    values.put(f.getName(), (Float) value);
                } else if (value instanceof Double) {
                    values.put(f.getName(), (Double) value);
                } else {
                    values.put(f.getName(), (String) value);
                }
            }
            long row = table(cls).insertWithOnConflict(cls.getSimpleName(), null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
            if (row == -1) {
                return false;
            }
            if (((Number) idField.get(this)).longValue() == 0) {
                if (idField.getType() == int.class) {
                    idField.setInt(this, (int) row);
                } else {
                    idField.setLong(this, row);
                }
            }
            return true;
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public static int update(Class<?> modelClass, ContentValues values, long id) {
        return table(modelClass).update(modelClass.getSimpleName(), values, "id = ?",
                new String[]{String.valueOf(id)});
    }

    public static <T> T find(Class<T> modelClass, long id) {
        Cursor c = table(modelClass).query(modelClass.getSimpleName(), null, "id = ?",
                new String[]{String.valueOf(id)}, null, null, null);
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            T model = modelClass.newInstance();
            for (Field f : columns(modelClass)) {
                int i = c.getColumnIndex(f.getName());
                Class<?> type = f.getType();
                if (type == int.class) {
                    f.setInt(model, c.getInt(i));
                } else if (type == long.class) {
                    f.setLong(model, c.getLong(i));
                } else if (type == boolean.class) {
                    f.setBoolean(model, c.getInt(i) != 0);
                } else if (type == float.class) {
                    f.setFloat(model, c.getFloat(i));
                } else if (type == double.class) {
                    f.setDouble(model, c.getDouble(i));
                } else {
                    f.set(model, c.getString(i));
                }
            }
            return model;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException(e);
        } finally {
            c.close();
        }
    }

    public static int delete(Class<?> modelClass, long id) {
        return table(modelClass).delete(modelClass.getSimpleName(), "id = ?",
                new String[]{String.valueOf(id)});
    }

    private static SQLiteDatabase table(Class<?> cls) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(cls.getSimpleName()).append(" (");
        List<Field> fields = columns(cls);
        for (int i = 0; i < fields.size(); i++) {
            Field f = fields.get(i);
            Class<?> type = f.getType();
            sql.append(i == 0 ? "" : ", ").append('"').append(f.getName()).append("\" ")
                    .append(type == String.class ? "TEXT"
                            : type == float.class || type == double.class ? "REAL" : "INTEGER")
                    .append(f.getName().equals("id") ? " PRIMARY KEY" : "");
        }
        SQLiteDatabase db = LitePal.getDatabase();
        // CREATE TABLE IF NOT EXISTS never alters a table that already exists, so a field added to
        // a model later gets no column; LitePal instead builds tables from its configured mapping
        // and upgrades them when the version number rises.
        db.execSQL(sql.append(")").toString());
        return db;
    }

    /**
     * Only primitive int, long, boolean, float and double fields and String fields become columns
     * in this stub; LitePal also maps other types, such as Date, which are left out of the table
     * here and never saved.
     */
    private static List<Field> columns(Class<?> cls) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = cls; c != DataSupport.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                Class<?> type = f.getType();
                int mod = f.getModifiers();
                if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !f.isSynthetic()
                        && (type == int.class || type == long.class || type == boolean.class
                        || type == float.class || type == double.class || type == String.class)) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }
}
