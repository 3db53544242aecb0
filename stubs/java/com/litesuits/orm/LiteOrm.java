// Stand-in for the LiteOrm library (com.litesuits.orm), written for this project: only the
// members the app calls, backed by Android's SQLite.
package com.litesuits.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.enums.AssignType;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stores entity objects in one SQLite database. A class's table is created from its fields on
 * first use: every non-static, non-transient field is a column named by @Column or the field name;
 * the @PrimaryKey field is the key. Field types: primitives, their boxes, String and byte[].
 */
public class LiteOrm {
    private final SQLiteDatabase db;
    private final Map<Class<?>, Entity> entities = new HashMap<>();
    private final Set<Class<?>> created = new HashSet<>();

    private LiteOrm(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Opens (or creates) the database file with that name in the app's database folder.
     */
    public static LiteOrm newSingleInstance(Context context, String dbName) {
        return new LiteOrm(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
    }

    /**
     * Inserts the object, replacing any row with the same primary key. An AUTO_INCREMENT key that
     * is 0 or null is left to SQLite, and the new id is written back into the object.
     * Returns the row id, or -1 on failure.
     */
    public long save(Object entity) {
        Entity e = table(entity.getClass());
        ContentValues cv = e.values(entity, !e.autoKeyUnset(entity));
        long rowId = db.insertWithOnConflict(e.table, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        if (rowId != -1 && e.autoKeyUnset(entity)) {
            e.setKey(entity, rowId);
        }
        return rowId;
    }

    /**
     * Saves every element in one transaction; returns how many were written.
     */
    public int save(Collection<?> entities) {
        int n = 0;
        db.beginTransaction();
        try {
            for (Object o : entities) {
                if (save(o) != -1) {
                    n++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return n;
    }

    /**
     * Rewrites the row whose primary key equals the object's; returns the number of rows changed.
     */
    public int update(Object entity) {
        Entity e = table(entity.getClass());
        return db.update(e.table, e.values(entity, false), e.keyColumn() + "=?", new String[]{e.keyArg(entity)});
    }

    /**
     * Deletes every row of the class's table.
     */
    public int delete(Class<?> clazz) {
        return db.delete(table(clazz).table, null, null);
    }

    /**
     * Deletes the rows whose primary keys equal those of the given objects.
     */
    public int delete(Collection<?> entities) {
        int n = 0;
        for (Object o : entities) {
            Entity e = table(o.getClass());
            n += db.delete(e.table, e.keyColumn() + "=?", new String[]{e.keyArg(o)});
        }
        return n;
    }

    public <T> T queryById(long id, Class<T> clazz) {
        return queryById(String.valueOf(id), clazz);
    }

    public <T> T queryById(String id, Class<T> clazz) {
        Entity e = table(clazz);
        List<T> list = query(e, e.keyColumn() + "=?", new String[]{id});
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> ArrayList<T> query(Class<T> clazz) {
        return query(table(clazz), null, null);
    }

    public <T> ArrayList<T> query(QueryBuilder<T> qb) {
        return query(table(qb.getQueryClass()), qb.getWhere(), qb.getWhereArgs());
    }

    public void close() {
        db.close();
    }

    private <T> ArrayList<T> query(Entity e, String where, String[] args) {
        ArrayList<T> list = new ArrayList<>();
        String sql = "SELECT * FROM " + e.table + (where == null ? "" : " WHERE " + where);
        try (Cursor c = db.rawQuery(sql, args)) {
            while (c.moveToNext()) {
                @SuppressWarnings("unchecked") T t = (T) e.read(c);
                list.add(t);
            }
        }
        return list;
    }

    private synchronized Entity table(Class<?> clazz) {
        Entity e = entities.get(clazz);
        if (e == null) {
            e = new Entity(clazz);
            entities.put(clazz, e);
        }
        if (created.add(clazz)) {
            db.execSQL(e.createSql());
        }
        return e;
    }

    /**
     * Column mapping of one entity class, read from its fields by reflection.
     */
    private static class Entity {
        final Class<?> clazz;
        final String table;
        final List<Field> fields = new ArrayList<>();
        final List<String> columns = new ArrayList<>();
        Field key;
        boolean auto;

        Entity(Class<?> clazz) {
            this.clazz = clazz;
            Table t = clazz.getAnnotation(Table.class);
            table = t != null ? t.value() : clazz.getName().replace('.', '_');
            for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) {
                        continue;
                    }
                    sqlType(f.getType()); // rejects unsupported types early
                    f.setAccessible(true);
                    Column col = f.getAnnotation(Column.class);
                    fields.add(f);
                    columns.add(col != null ? col.value() : f.getName());
                    PrimaryKey pk = f.getAnnotation(PrimaryKey.class);
                    if (pk != null) {
                        key = f;
                        auto = pk.value() == AssignType.AUTO_INCREMENT;
                    }
                }
            }
            if (key == null) {
                throw new IllegalArgumentException(clazz.getName() + " has no @PrimaryKey field");
            }
        }

        String keyColumn() {
            return columns.get(fields.indexOf(key));
        }

        String createSql() {
            StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
            for (int i = 0; i < fields.size(); i++) {
                Field f = fields.get(i);
                if (i > 0) {
                    sb.append(", ");
                }
                sb.append(columns.get(i)).append(' ').append(sqlType(f.getType()));
                if (f == key) {
                    sb.append(auto ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                }
            }
            return sb.append(')').toString();
        }

        boolean autoKeyUnset(Object o) {
            if (!auto) {
                return false;
            }
            Object v = get(key, o);
            return v == null || ((Number) v).longValue() == 0;
        }

        String keyArg(Object o) {
            Object v = get(key, o);
            return v == null ? null : v instanceof Boolean ? (((Boolean) v) ? "1" : "0") : String.valueOf(v);
        }

        void setKey(Object o, long id) {
            try {
                Class<?> t = key.getType();
                key.set(o, t == int.class || t == Integer.class ? (Object) (int) id : (Object) id);
            } catch (IllegalAccessException ex) {
                throw new IllegalStateException(ex);
            }
        }

        ContentValues values(Object o, boolean withAutoKey) {
            ContentValues cv = new ContentValues();
            for (int i = 0; i < fields.size(); i++) {
                Field f = fields.get(i);
                if (f == key && auto && !withAutoKey) {
                    continue;
                }
                String col = columns.get(i);
                Object v = get(f, o);
                if (v == null) {
                    cv.putNull(col);
                } else if (v instanceof String) {
                    cv.put(col, (String) v);
                } else if (v instanceof Boolean) {
                    cv.put(col, ((Boolean) v) ? 1 : 0);
                } else if (v instanceof Character) {
                    cv.put(col, String.valueOf(v));
                } else if (v instanceof Float || v instanceof Double) {
                    cv.put(col, ((Number) v).doubleValue());
                } else if (v instanceof Number) {
                    cv.put(col, ((Number) v).longValue());
                } else {
                    cv.put(col, (byte[]) v);
                }
            }
            return cv;
        }

        Object read(Cursor c) {
            try {
                // Needs a no-argument constructor, as getDeclaredConstructor() throws without one
                // and read wraps that in IllegalStateException; LiteOrm itself can also build an
                // object through another constructor by passing default values for its parameters.
                Constructor<?> ctor = clazz.getDeclaredConstructor();
                ctor.setAccessible(true);
                Object o = ctor.newInstance();
                for (int i = 0; i < fields.size(); i++) {
                    Field f = fields.get(i);
                    int idx = c.getColumnIndex(columns.get(i));
                    if (idx < 0 || c.isNull(idx)) {
                        continue;
                    }
                    Class<?> t = f.getType();
                    Object v;
                    if (t == String.class) {
                        v = c.getString(idx);
                    } else if (t == int.class || t == Integer.class) {
                        v = c.getInt(idx);
                    } else if (t == long.class || t == Long.class) {
                        v = c.getLong(idx);
                    } else if (t == boolean.class || t == Boolean.class) {
                        v = c.getInt(idx) != 0;
                    } else if (t == short.class || t == Short.class) {
                        v = c.getShort(idx);
                    } else if (t == byte.class || t == Byte.class) {
                        v = (byte) c.getInt(idx);
                    } else if (t == char.class || t == Character.class) {
                        String s = c.getString(idx);
                        v = s.isEmpty() ? '\0' : s.charAt(0);
                    } else if (t == float.class || t == Float.class) {
                        v = c.getFloat(idx);
                    } else if (t == double.class || t == Double.class) {
                        v = c.getDouble(idx);
                    } else {
                        v = c.getBlob(idx);
                    }
                    f.set(o, v);
                }
                return o;
            } catch (ReflectiveOperationException ex) {
                throw new IllegalStateException("cannot build " + clazz.getName(), ex);
            }
        }

        private static Object get(Field f, Object o) {
            try {
                return f.get(o);
            } catch (IllegalAccessException ex) {
                throw new IllegalStateException(ex);
            }
        }

        private static String sqlType(Class<?> t) {
            if (t == String.class || t == char.class || t == Character.class) {
                return "TEXT";
            }
            if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
                return "REAL";
            }
            if (t == byte[].class) {
                return "BLOB";
            }
            if (t.isPrimitive() || t == Integer.class || t == Long.class || t == Short.class || t == Byte.class
                    || t == Boolean.class) {
                return "INTEGER";
            }
            // Throws for any other field type, such as Date or a Serializable object, which
            // LiteOrm itself can also store; this stub fails as soon as the class's mapping is
            // first built.
            throw new IllegalArgumentException("field type not stored by this stand-in: " + t.getName());
        }
    }
}
