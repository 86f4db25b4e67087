package com.garvobex.utils.db;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.ConfigStore;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The per-user databases of the old (annotation-mapped) model classes. Each user's database is
 * DB_NAME followed by the current user key, like the greenDAO databases of
 * com.ixronix.echo.db.BaseDBHelper, so switching user switches database.
 */
public class UserDbManager {

    public static final String DB_NAME = "echo_user_db";

    private static final Map<String, DbUtils> userDbs = new ConcurrentHashMap<String, DbUtils>();

    public static DbUtils getCurrentUserDb() {
        String key = ConfigStore.getInstance().getKey();
        if (key == null) {
            key = "";
        }
        DbUtils db = userDbs.get(key);
        if (db == null) {
            synchronized (userDbs) {
                db = userDbs.get(key);
                if (db == null) {
                    db = DbUtils.create(AppConfig.getApplication(), DB_NAME + key);
                    userDbs.put(key, db);
                }
            }
        }
        return db;
    }
}
