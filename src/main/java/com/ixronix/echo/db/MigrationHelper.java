/*
 * migrate makes three passes over the same DAO classes. First it copies each existing table into a
 * temporary table named with the _TEMP suffix. Then it drops and recreates every table through the
 * DAOs' static methods. Last, it restores rows only for the tables that were copied.
 */
package com.ixronix.echo.db;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the rows of the given tables across a schema upgrade: each table is copied aside, dropped,
 * created in its new form and filled again with the columns both forms share. A column the old
 * table lacks gets 0 when its property is a primitive (NOT NULL), otherwise NULL.
 */
public class MigrationHelper {

    private static final String TAG = "MigrationHelper";
    private static final String TEMP_SUFFIX = "_TEMP";

    @SafeVarargs
    public static void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<Class<? extends AbstractDao<?, ?>>> migrated = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig config = new DaoConfig(db, daoClass);
            // Only tables that already exist are copied and remembered. A new table is still
            // created below but gets no restore, so it starts empty.
            if (tableExists(db, config.tablename)) {
                String temp = config.tablename + TEMP_SUFFIX;
                // Clears a temp table left over from an earlier run, since CREATE TABLE AS fails
                // when the name is already taken.
                db.execSQL("DROP TABLE IF EXISTS \"" + temp + "\"");
                // A TEMPORARY table lives only as long as this database connection, so the restore
                // must happen on the same connection.
                db.execSQL("CREATE TEMPORARY TABLE \"" + temp + "\" AS SELECT * FROM \"" + config.tablename + "\"");
                migrated.add(daoClass);
            }
        }
        // All tables are dropped before any is created. true lets the drop tolerate a missing
        // table, and false makes createTable fail if the table is still there.
        invoke(db, "dropTable", true, daoClasses);
        invoke(db, "createTable", false, daoClasses);
        for (Class<? extends AbstractDao<?, ?>> daoClass : migrated) {
            restore(db, new DaoConfig(db, daoClass));
        }
    }

    private static void restore(Database db, DaoConfig config) {
        String temp = config.tablename + TEMP_SUFFIX;
        List<String> oldColumns = getColumns(db, temp);
        List<String> into = new ArrayList<>();
        List<String> from = new ArrayList<>();
        for (Property property : config.properties) {
            String column = "\"" + property.columnName + "\"";
            // Example: old columns _id and NAME, new properties _id, NAME and an int AGE. into
            // becomes _id,NAME,AGE and from becomes _id,NAME,0. A missing String column is skipped
            // instead.
            if (oldColumns.contains(property.columnName)) {
                into.add(column);
                from.add(column);
            } else if (property.type.isPrimitive()) {
                into.add(column);
                from.add("0");
            }
        }
        // If the old and new forms share no column and no primitive column is new, no insert runs
        // and the table stays empty.
        if (!into.isEmpty()) {
            db.execSQL("INSERT INTO \"" + config.tablename + "\" (" + TextUtils.join(",", into) + ") SELECT "
                    + TextUtils.join(",", from) + " FROM \"" + temp + "\"");
        }
        db.execSQL("DROP TABLE IF EXISTS \"" + temp + "\"");
        Log.d(TAG, "restored " + config.tablename);
    }

    private static boolean tableExists(Database db, String table) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                    new String[]{table});
            // COUNT(*) always yields one row; the table exists when that count is above zero.
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static List<String> getColumns(Database db, String table) {
        Cursor cursor = null;
        try {
            // LIMIT 0 returns no rows but still reports the column names, so only the temp table's
            // header is read.
            cursor = db.rawQuery("SELECT * FROM \"" + table + "\" LIMIT 0", null);
            return cursor == null ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Calls the generated static dropTable/createTable(Database, boolean) of each DAO.
     */
    @SafeVarargs
    private static void invoke(Database db, String methodName, boolean flag,
                               Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            try {
                Method method = daoClass.getDeclaredMethod(methodName, Database.class, boolean.class);
                method.invoke(null, db, flag);
            } catch (ReflectiveOperationException e) {
                // A DAO that lacks the method or throws inside it is only logged, and the loop
                // goes on with the next class.
                Log.e(TAG, methodName + " failed for " + daoClass.getSimpleName(), e);
            }
        }
    }
}
