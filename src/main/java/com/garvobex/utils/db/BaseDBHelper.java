package com.garvobex.utils.db;

import com.android.pc.ioc.db.sqlite.DbUtils;

/**
 * Base of the helpers that keep one old model class (getClz) in the current user's database.
 */
public abstract class BaseDBHelper<T> {

    public static DbUtils getCurrentUserDb() {
        return UserDbManager.getCurrentUserDb();
    }

    public abstract Class<T> getClz();
}
