// Stand-in for LitePal 1.x's org.litepal.LitePal: reads assets/litepal.xml and keeps the SQLite database, one table per listed model.
package org.litepal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

public class LitePal {
    private static SQLiteOpenHelper helper;
    private static final List<Class<?>> models = new ArrayList<>();

    public static void initialize(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String name;
        int version;
        models.clear();
        // Reads and parses litepal.xml here, so a missing or malformed file fails at once with
        // IllegalStateException; LitePal's own initialize only keeps the context and reads the
        // file when the database is first opened.
        try (InputStream in = app.getAssets().open("litepal.xml")) {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
            name = value(doc, "dbname");
            version = Integer.parseInt(value(doc, "version"));
            NodeList mappings = doc.getElementsByTagName("mapping");
            for (int i = 0; i < mappings.getLength(); i++) {
                models.add(Class.forName(((Element) mappings.item(i)).getAttribute("class").trim()));
            }
        } catch (Exception e) {
            throw new IllegalStateException("LitePal: cannot read assets/litepal.xml", e);
        }
        if (helper != null) {
            helper.close();
        }
        helper = new SQLiteOpenHelper(app, name.endsWith(".db") ? name : name + ".db", null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                createTables(db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                createTables(db);
            }
        };
    }

    private static String value(Document doc, String tag) {
        return ((Element) doc.getElementsByTagName(tag).item(0)).getAttribute("value").trim();
    }

    /** The open database; the models' tables exist in it. */
    public static SQLiteDatabase getDatabase() {
        if (helper == null) {
            throw new IllegalStateException("LitePal.initialize(Context) was not called");
        }
        return helper.getWritableDatabase();
    }

    /** Creates each model's table, and adds the columns of fields that a new version brought. */
    private static void createTables(SQLiteDatabase db) {
        // Only creates missing tables and adds missing columns, so columns of removed fields and
        // changed column types stay as they were, unlike LitePal's upgrade, which also drops the
        // columns of fields a model no longer has.
        for (Class<?> model : models) {
            String table = model.getSimpleName().toLowerCase();
            Set<String> present = new HashSet<>();
            try (Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
                while (c.moveToNext()) {
                    present.add(c.getString(c.getColumnIndexOrThrow("name")).toLowerCase());
                }
            }
            if (present.isEmpty()) {
                db.execSQL("CREATE TABLE " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT)");
            }
            for (Field f : columns(model)) {
                String column = f.getName().toLowerCase();
                if (!present.contains(column) && !column.equals("id")) {
                    db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column + " " + sqlType(f.getType()));
                }
            }
        }
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) return "TEXT";
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "REAL";
        return "INTEGER";
    }

    /** The fields stored as columns: non-static, non-transient fields of simple types, the class's own and its superclasses' up to DataSupport. */
    public static List<Field> columns(Class<?> model) {
        List<Field> result = new ArrayList<>();
        for (Class<?> c = model; c != null && c != Object.class && !c.getName().equals("org.litepal.crud.DataSupport"); c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic() && isSimple(f.getType())) {
                    f.setAccessible(true);
                    result.add(f);
                }
            }
        }
        return result;
    }

    private static boolean isSimple(Class<?> t) {
        return t.isPrimitive() && t != char.class && t != byte.class || t == String.class || t == Date.class
                || t == Integer.class || t == Long.class || t == Short.class || t == Float.class
                || t == Double.class || t == Boolean.class;
    }
}
