// Stand-in for LitePal 1.x's org.litepal.crud.DataSupport: models extend it and are stored through android.database.sqlite.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.litepal.LitePal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DataSupport {
    /** Row id of this object's row once saved or read; 0 for an object not from the database. */
    private transient long baseObjId;

    /** Inserts a new row (and sets the id field to the row id), or updates this object's row if it came from the database. */
    public boolean save() {
        try {
            ContentValues values = toValues(this);
            if (baseObjId > 0) {
                db().update(table(getClass()), values, "id = ?", new String[]{"" + baseObjId});
            } else {
                long rowId = db().insertOrThrow(table(getClass()), null, values);
                setId(this, rowId);
            }
            return true;
        } catch (Exception e) {
            Log.e("LitePal", "save " + getClass().getSimpleName(), e);
            return false;
        }
    }

    /** Writes this object's fields into the row with the given id; returns the count of rows changed. */
    public int update(long id) {
        // Writes every stored field, nulls and zeros included, unlike LitePal, whose update(id)
        // leaves out fields still at their default value unless setToDefault names them.
        return db().update(table(getClass()), toValues(this), "id = ?", new String[]{"" + id});
    }

    public static <T> T find(Class<T> modelClass, long id) {
        List<T> rows = query(modelClass, "id = ?", new String[]{"" + id}, null, null);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, null, null, null, null);
    }

    public static <T> T findFirst(Class<T> modelClass) {
        List<T> rows = query(modelClass, null, null, "id asc", "1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    public static <T> T findLast(Class<T> modelClass) {
        List<T> rows = query(modelClass, null, null, "id desc", "1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    public static int delete(Class<?> modelClass, long id) {
        return db().delete(table(modelClass), "id = ?", new String[]{"" + id});
    }

    /** conditions: an SQL clause with ? placeholders, then one value for each; none deletes every row. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return db().delete(table(modelClass), clause(conditions), args(conditions));
    }

    public static int update(Class<?> modelClass, ContentValues values, long id) {
        return db().update(table(modelClass), values, "id = ?", new String[]{"" + id});
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return db().update(table(modelClass), values, clause(conditions), args(conditions));
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery().where(conditions);
    }

    public static ClusterQuery order(String column) {
        ClusterQuery query = new ClusterQuery();
        query.order = column;
        return query;
    }

    static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    static String[] args(String[] conditions) {
        if (conditions == null || conditions.length < 2) {
            return null;
        }
        String[] args = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, args, 0, args.length);
        return args;
    }

    private static SQLiteDatabase db() {
        return LitePal.getDatabase();
    }

    private static String table(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    static <T> List<T> query(Class<T> modelClass, String where, String[] args, String order, String limit) {
        List<T> result = new ArrayList<>();
        List<Field> fields = LitePal.columns(modelClass);
        try (Cursor c = db().query(table(modelClass), null, where, args, null, null, order, limit)) {
            while (c.moveToNext()) {
                T model = newInstance(modelClass);
                for (Field f : fields) {
                    int i = c.getColumnIndex(f.getName().toLowerCase());
                    if (i >= 0) {
                        f.set(model, read(c, i, f.getType()));
                    }
                }
                ((DataSupport) model).baseObjId = c.getLong(c.getColumnIndexOrThrow("id"));
                result.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("LitePal: cannot read " + modelClass.getName(), e);
        }
        return result;
    }

    /** Models without a no-argument constructor get the one with the fewest parameters, called with default values. */
    @SuppressWarnings("unchecked")
    private static <T> T newInstance(Class<T> modelClass) throws ReflectiveOperationException {
        Constructor<?> best = null;
        for (Constructor<?> k : modelClass.getDeclaredConstructors()) {
            if (best == null || k.getParameterTypes().length < best.getParameterTypes().length) {
                best = k;
            }
        }
        Class<?>[] types = best.getParameterTypes();
        Object[] params = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            params[i] = types[i] == char.class ? (Object) '\0' : types[i].isPrimitive() ? read(null, 0, types[i]) : null;
        }
        best.setAccessible(true);
        return (T) best.newInstance(params);
    }

    /** The value of column i for a field of type t (a zero of type t when c is null). */
    private static Object read(Cursor c, int i, Class<?> t) {
        boolean isNull = c == null || c.isNull(i);
        if (isNull && !t.isPrimitive()) return null;
        if (t == String.class) return c.getString(i);
        if (t == int.class || t == Integer.class) return isNull ? 0 : c.getInt(i);
        if (t == long.class || t == Long.class) return isNull ? 0L : c.getLong(i);
        if (t == short.class || t == Short.class) return isNull ? (short) 0 : c.getShort(i);
        if (t == float.class || t == Float.class) return isNull ? 0f : c.getFloat(i);
        if (t == double.class || t == Double.class) return isNull ? 0d : c.getDouble(i);
        if (t == boolean.class || t == Boolean.class) return !isNull && c.getInt(i) != 0;
        if (t == Date.class) return new Date(c.getLong(i));
        return isNull ? (byte) 0 : (byte) c.getInt(i);
    }

    private static ContentValues toValues(Object model) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : LitePal.columns(model.getClass())) {
                String column = f.getName().toLowerCase();
                Object v = f.get(model);
                if (column.equals("id")) {
                    continue;
                } else if (v == null) {
                    values.putNull(column);
                } else if (v instanceof Boolean) {
                    values.put(column, (Boolean) v ? 1 : 0);
                } else if (v instanceof Date) {
                    values.put(column, ((Date) v).getTime());
                } else if (v instanceof String) {
                    values.put(column, (String) v);
                } else if (v instanceof Double || v instanceof Float) {
                    values.put(column, ((Number) v).doubleValue());
                } else {
                    values.put(column, ((Number) v).longValue());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /** Sets the model's id field (int or long) and baseObjId to the new row id. */
    private static void setId(DataSupport model, long rowId) throws IllegalAccessException {
        model.baseObjId = rowId;
        for (Field f : LitePal.columns(model.getClass())) {
            if (f.getName().equalsIgnoreCase("id")) {
                if (f.getType() == int.class || f.getType() == Integer.class) {
                    f.set(model, (int) rowId);
                } else if (f.getType() == long.class || f.getType() == Long.class) {
                    f.set(model, rowId);
                }
            }
        }
    }
}
