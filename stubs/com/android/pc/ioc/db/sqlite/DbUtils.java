// Stand-in for DbUtils of the LoonAndroid ioc library (com.android.pc.ioc), its SQLite object store,
// which no registry serves; written from the app's uses. Built code only gets a store by its
// database name, so this holds that name and the app context and offers no queries.
package com.android.pc.ioc.db.sqlite;

import android.content.Context;

public class DbUtils {

    private final Context context;
    private final String dbName;

    private DbUtils(Context context, String dbName) {
        this.context = context;
        this.dbName = dbName;
    }

    /**
     * The store kept in the app database called dbName.
     */
    public static DbUtils create(Context context, String dbName) {
        return new DbUtils(context, dbName);
    }
}
