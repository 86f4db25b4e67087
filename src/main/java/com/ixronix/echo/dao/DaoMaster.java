/*
 * Sets up the app's SQLite schema at version 18 for twenty greenDAO DAOs and hands out sessions
 * over one open database. OpenHelper creates every table when Android first creates the database
 * file. DevOpenHelper answers a version rise by dropping all tables and recreating them, so stored
 * rows are lost. The constructor registers each DAO class, filling the inherited daoConfigMap that
 * newSession passes to DaoSession, so a DaoMaster must exist before any session. newDevSession
 * chains these steps into one call.
 */
package com.ixronix.echo.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 18): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * The open helpers store this as the database version. Raising it makes Android call onUpgrade
     * the next time an older file is opened, and in DevOpenHelper that wipes every table.
     */
    public static final int SCHEMA_VERSION = 18;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false, each CREATE fails on a table that already exists. onCreate can
        // pass false because it runs when the database file is first created and holds no tables.
        EthWalletDao.createTable(db, ifNotExists);
        GdAlbumProgressDao.createTable(db, ifNotExists);
        GdChannelTypeDao.createTable(db, ifNotExists);
        GdCollectDao.createTable(db, ifNotExists);
        GdDownloadDao.createTable(db, ifNotExists);
        GdEchoMusicDao.createTable(db, ifNotExists);
        GdEchoTagDao.createTable(db, ifNotExists);
        GdGoodsLocationDao.createTable(db, ifNotExists);
        GdLocationDBUnitDao.createTable(db, ifNotExists);
        GdPlayHistoryDao.createTable(db, ifNotExists);
        GdPlaylistDao.createTable(db, ifNotExists);
        GdPlaylistVoiceDao.createTable(db, ifNotExists);
        GdSearchHistoryDao.createTable(db, ifNotExists);
        GdSitcomProgressDao.createTable(db, ifNotExists);
        GdUserDao.createTable(db, ifNotExists);
        GdVideoPlayRecordDao.createTable(db, ifNotExists);
        IMAliasDao.createTable(db, ifNotExists);
        IMConversationDao.createTable(db, ifNotExists);
        IMGroupDao.createTable(db, ifNotExists);
        IMMessageDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // Rows are not read or moved before dropping, so any data in these tables is discarded.
        EthWalletDao.dropTable(db, ifExists);
        GdAlbumProgressDao.dropTable(db, ifExists);
        GdChannelTypeDao.dropTable(db, ifExists);
        GdCollectDao.dropTable(db, ifExists);
        GdDownloadDao.dropTable(db, ifExists);
        GdEchoMusicDao.dropTable(db, ifExists);
        GdEchoTagDao.dropTable(db, ifExists);
        GdGoodsLocationDao.dropTable(db, ifExists);
        GdLocationDBUnitDao.dropTable(db, ifExists);
        GdPlayHistoryDao.dropTable(db, ifExists);
        GdPlaylistDao.dropTable(db, ifExists);
        GdPlaylistVoiceDao.dropTable(db, ifExists);
        GdSearchHistoryDao.dropTable(db, ifExists);
        GdSitcomProgressDao.dropTable(db, ifExists);
        GdUserDao.dropTable(db, ifExists);
        GdVideoPlayRecordDao.dropTable(db, ifExists);
        IMAliasDao.dropTable(db, ifExists);
        IMConversationDao.dropTable(db, ifExists);
        IMGroupDao.dropTable(db, ifExists);
        IMMessageDao.dropTable(db, ifExists);
    }
    
    /**
     * Binds the helper to SCHEMA_VERSION, so callers pass only a context and a file name;
     * subclasses decide what an upgrade does.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all tables on upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists true keeps the drop from failing on a table the older file never had, for
            // example a table that version 18 adds to a file still at version 17.
            dropAllTables(db, true);
            // Recreating right after the drop leaves all twenty tables present but empty, at the
            // new version.
            onCreate(db);
        }
    }

    /**
     * Opens or creates the named file through DevOpenHelper, so an older schema on disk is wiped
     * first. It then returns a session with a Session identity scope.
     */
    public static DaoSession newDevSession(Context context, String name) {
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    /**
     * Wraps a raw Android database in greenDAO's StandardDatabase and defers to the Database
     * constructor.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration builds a DaoConfig for the DAO class and stores it in daoConfigMap
        // under that class. DaoSession looks up every config by class, so a DAO left out here
        // makes session creation fail.
        registerDaoClass(EthWalletDao.class);
        registerDaoClass(GdAlbumProgressDao.class);
        registerDaoClass(GdChannelTypeDao.class);
        registerDaoClass(GdCollectDao.class);
        registerDaoClass(GdDownloadDao.class);
        registerDaoClass(GdEchoMusicDao.class);
        registerDaoClass(GdEchoTagDao.class);
        registerDaoClass(GdGoodsLocationDao.class);
        registerDaoClass(GdLocationDBUnitDao.class);
        registerDaoClass(GdPlayHistoryDao.class);
        registerDaoClass(GdPlaylistDao.class);
        registerDaoClass(GdPlaylistVoiceDao.class);
        registerDaoClass(GdSearchHistoryDao.class);
        registerDaoClass(GdSitcomProgressDao.class);
        registerDaoClass(GdUserDao.class);
        registerDaoClass(GdVideoPlayRecordDao.class);
        registerDaoClass(IMAliasDao.class);
        registerDaoClass(IMConversationDao.class);
        registerDaoClass(IMGroupDao.class);
        registerDaoClass(IMMessageDao.class);
    }
    
    /**
     * Session scope caches loaded entities by key, so repeated loads of one row within the session
     * return the same object.
     */
    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    /**
     * Lets the caller pick the scope, for example IdentityScopeType.None to skip caching.
     */
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
