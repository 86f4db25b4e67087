/*
 * Opens a greenDAO SQLite database under the given name and keeps its helper, DaoMaster,
 * DaoSession and Database as shared public fields. Construction creates any missing tables. After
 * that, entities are saved by looking up the DAO for their runtime class. A mixed collection is
 * split into groups, and each group is saved through a recursive call. On a schema version change,
 * the private open helper moves the data of a fixed list of entity tables with MigrationHelper, in
 * place of the inherited upgrade.
 */
package com.ixronix.echo.db;

import android.content.Context;
import android.util.Log;

import com.ixronix.android.utils.AppProxy;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.echo.dao.DaoMaster;
import com.ixronix.echo.dao.DaoSession;
import com.ixronix.echo.dao.GdAlbumProgressDao;
import com.ixronix.echo.dao.GdChannelTypeDao;
import com.ixronix.echo.dao.GdCollectDao;
import com.ixronix.echo.dao.GdDownloadDao;
import com.ixronix.echo.dao.GdEchoMusicDao;
import com.ixronix.echo.dao.GdEchoTagDao;
import com.ixronix.echo.dao.GdGoodsLocationDao;
import com.ixronix.echo.dao.GdLocationDBUnitDao;
import com.ixronix.echo.dao.GdPlayHistoryDao;
import com.ixronix.echo.dao.GdPlaylistDao;
import com.ixronix.echo.dao.GdPlaylistVoiceDao;
import com.ixronix.echo.dao.GdSearchHistoryDao;
import com.ixronix.echo.dao.GdSitcomProgressDao;
import com.ixronix.echo.dao.GdUserDao;
import com.ixronix.echo.dao.GdVideoPlayRecordDao;
import com.ixronix.echo.dao.IMAliasDao;
import com.ixronix.echo.dao.IMConversationDao;
import com.ixronix.echo.dao.IMGroupDao;
import com.ixronix.echo.dao.IMMessageDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;

import java.util.Collection;
import java.util.Map;

import rx.Observable;
import rx.schedulers.Schedulers;

public class GreenDaoManager {
    /**
     * Public and mutable; every save path reads daoSession through getDaoSession, so replacing
     * these fields changes where data is written.
     */
    public DaoMaster.DevOpenHelper helper;
    public DaoSession    daoSession;
    public DaoMaster     daoMaster;

    public GreenDaoManager(String tableName) {
        init(tableName);
    }

    public Database database;

    /**
     * The order matters: the writable database must exist before DaoMaster wraps it, and the
     * session can only come from that master.
     */
    private void init(String tableName) {
        // 创建数据库
        helper = new MigrationOpenHelper(AppProxy.getApp(), tableName);
        // 获取可写数据库
        database = helper.getWritableDb();
        // 获取数据库对象
        daoMaster = new DaoMaster(database);
        // 获取Dao对象管理者
        daoSession = daoMaster.newSession();
        try {
            // Passing true creates only the tables that do not exist yet, so existing data is
            // kept; any failure is printed and swallowed, so the constructor still returns.
            DaoMaster.createAllTables(database, true);
        } catch (Exception ex) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(ex);
        }
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public Database getDatabase() {
        return database;
    }

    /**
     * The DAO is chosen by the object's runtime class, and insertOrReplace overwrites any row that
     * has the same primary key.
     */
    public void saveObject(Object obj) {
        AbstractDao dao = getDaoSession().getDao(obj.getClass());
        if (null == dao) {
            return;
        }
        dao.insertOrReplace(obj);
    }

    /**
     * A null or empty collection returns before timing or logging starts.
     */
    public void saveCollection(Collection list) {
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        long now = System.currentTimeMillis();
        final Map group = CollectionUtils.groupByClass(list);
        // When the grouping yields more than one entry, each entry's collection is saved by a
        // recursive call. Schedulers.immediate runs these calls on the current thread, so all of
        // them finish before the log line below.
        if (group.size() > 1) {
            Observable.from(group.entrySet()).subscribeOn(Schedulers.immediate()).subscribe(entry -> {
                Map.Entry entry1 = (Map.Entry) entry;
                saveCollection((Collection) entry1.getValue());
            });
        } else {
            // With a single group, the class of the first element picks the DAO for the whole
            // list, and insertOrReplaceInTx writes every element in one transaction.
            Object obj = list.iterator().next();
            AbstractDao dao = getDaoSession().getDao(obj.getClass());
            if (null != dao) {
                try {
                    dao.insertOrReplaceInTx(list);
                } catch (Exception e) {
                    // A failed batch is tried once more; a second failure goes up to the caller.
                    dao.insertOrReplaceInTx(list);
                }
            }
        }
        // The time covers the whole call, including recursive saves, and each group also logs its
        // own line.
        Logs.e("====green dao save time2:" + (System.currentTimeMillis() - now) + " size:" + list.size());
    }

    public AbstractDao getDao2(Class<? extends Object> entityClass) {
        return getDaoSession().getDao(entityClass);
    }

    public static void testAllHelpers() {
        SearchHistoryDBHelper.getInstance().test();
        SitcomDBHelper.getInstance().test();
        CollectDBHelper.getInstance().test();
        AlbumDBHelper.getInstance().test();
    }

    // 升级数据库时迁移所有表的数据
    private static class MigrationOpenHelper extends DaoMaster.DevOpenHelper {

        /**
         * Passes a null cursor factory, so the default SQLite cursors are used.
         */
        public MigrationOpenHelper(Context context, String name) {
            super(context, name, null);
        }

        /**
         * Overrides the inherited upgrade, which drops and recreates every table, so that existing
         * rows are carried over instead.
         */
        @Override
        public void onUpgrade(final Database db,
                              int oldVersion,
                              int newVersion) {
            long now = System.currentTimeMillis();
            Log.d("DbUtils-migrate", "start migrate");
            try {
                // Only the 19 DAO classes listed here are migrated, so a new entity table must be
                // added to this list to keep its data. Errors are printed and swallowed, so the
                // upgrade is still reported as finished.
                MigrationHelper.migrate(db,
                                        GdAlbumProgressDao.class,
                                        GdChannelTypeDao.class,
                                        GdCollectDao.class,
                                        GdDownloadDao.class,
                                        GdEchoMusicDao.class,
                                        GdEchoTagDao.class,
                                        GdGoodsLocationDao.class,
                                        GdLocationDBUnitDao.class,
                                        GdPlayHistoryDao.class,
                                        GdPlaylistDao.class,
                                        GdPlaylistVoiceDao.class,
                                        GdSearchHistoryDao.class,
                                        GdSitcomProgressDao.class,
                                        GdUserDao.class,
                                        GdVideoPlayRecordDao.class,
                                        IMConversationDao.class,
                                        IMGroupDao.class,
                                        IMMessageDao.class,
                                        IMAliasDao.class);
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
            Log.d("DbUtils-migrate", "finish migrate" + (System.currentTimeMillis() - now));
        }
    }
}
