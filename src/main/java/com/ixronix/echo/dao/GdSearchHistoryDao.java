/*
 * Stores GdSearchHistory entries in the two-column GD_SEARCH_HISTORY table through greenDAO's
 * AbstractDao, keyed by a text ID the caller supplies, with a nullable TIME number. bindValues
 * writes ID and TIME to statement parameters 1 and 2 for inserts and updates. readKey and
 * readEntity read the same two columns from a cursor at a given offset. Loaded entities receive
 * the DAO session through attachEntity.
 */
package com.ixronix.echo.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixronix.echo.gdmodel.GdSearchHistory;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GD_SEARCH_HISTORY".
 */
public class GdSearchHistoryDao extends AbstractDao<GdSearchHistory, String> {

    /**
     * Table name used by greenDAO; createTable and dropTable hard-code the same name.
     */
    public static final String TABLENAME = "GD_SEARCH_HISTORY";

    /**
     * Properties of entity GdSearchHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        /**
         * A boxed Long, so TIME may be NULL both in the table and on the entity.
         */
        public final static Property Time = new Property(1, Long.class, "time", false, "TIME");
    }

    /**
     * Null when the one-argument constructor is used; passed to each attached entity.
     */
    private DaoSession daoSession;

    public GdSearchHistoryDao(DaoConfig config) {
        super(config);
    }

    public GdSearchHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is TEXT and the primary key, so two entries with the same ID cannot both be stored.
        db.execSQL("CREATE TABLE " + constraint + "\"GD_SEARCH_HISTORY\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"TIME\" INTEGER);"); // 1: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GD_SEARCH_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GdSearchHistory entity) {
        // Clearing first matters because the statement is reused: a null TIME is then stored as
        // NULL rather than an earlier row's value.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(2, time);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GdSearchHistory entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(2, time);
        }
    }

    @Override
    protected final void attachEntity(GdSearchHistory entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // ID sits at position offset, the first column of this entity's block.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public GdSearchHistory readEntity(Cursor cursor, int offset) {
        // Column 0 gives id and column 1 gives time, each null when the column is NULL.
        GdSearchHistory entity = new GdSearchHistory( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1) // time
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GdSearchHistory entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTime(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
     }
    
    @Override
    protected final String updateKeyAfterInsert(GdSearchHistory entity, long rowId) {
        // The stored key is the text ID, not the SQLite rowId.
        return entity.getId();
    }
    
    @Override
    public String getKey(GdSearchHistory entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GdSearchHistory entity) {
        // An entry has a key only when its ID is non-null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Rows can be updated in place by key.
        return true;
    }
 
}
