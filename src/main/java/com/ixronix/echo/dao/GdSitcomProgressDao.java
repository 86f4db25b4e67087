/*
 * Saves and loads GdSitcomProgress entities in GD_SITCOM_PROGRESS, a table with a text ID key and
 * a nullable integer POSITION, on top of greenDAO's AbstractDao. For writes, bindValues puts ID
 * and POSITION into statement parameters 1 and 2. readKey and both readEntity forms read them back
 * from a cursor starting at an offset, in the same order. attachEntity passes the DAO session to
 * each entity greenDAO registers.
 */
package com.ixronix.echo.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixronix.echo.gdmodel.GdSitcomProgress;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GD_SITCOM_PROGRESS".
 */
public class GdSitcomProgressDao extends AbstractDao<GdSitcomProgress, String> {

    public static final String TABLENAME = "GD_SITCOM_PROGRESS";

    /**
     * Properties of entity GdSitcomProgress.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        /**
         * Integer rather than int, so a missing position stays null and is stored as NULL.
         */
        public final static Property Position = new Property(1, Integer.class, "position", false, "POSITION");
    }

    /**
     * Stays null when the one-argument constructor builds the DAO.
     */
    private DaoSession daoSession;

    public GdSitcomProgressDao(DaoConfig config) {
        super(config);
    }

    public GdSitcomProgressDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // POSITION is an INTEGER column without NOT NULL, matching the nullable field.
        db.execSQL("CREATE TABLE " + constraint + "\"GD_SITCOM_PROGRESS\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"POSITION\" INTEGER);"); // 1: position
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GD_SITCOM_PROGRESS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GdSitcomProgress entity) {
        // The reused statement is cleared, so an unbound null position is written as NULL.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        Integer position = entity.getPosition();
        if (position != null) {
            // bindLong widens the Integer to long; since the value came from an int, reading it
            // back with getInt returns the same number.
            stmt.bindLong(2, position);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GdSitcomProgress entity) {
        // Same binding as above for a raw SQLiteStatement; keep both in step.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        Integer position = entity.getPosition();
        if (position != null) {
            stmt.bindLong(2, position);
        }
    }

    @Override
    protected final void attachEntity(GdSitcomProgress entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of the block, at position offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public GdSitcomProgress readEntity(Cursor cursor, int offset) {
        // Column order is 0 for id and 1 for position, matching the Properties ordinals.
        GdSitcomProgress entity = new GdSitcomProgress( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1) // position
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GdSitcomProgress entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPosition(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
     }
    
    @Override
    protected final String updateKeyAfterInsert(GdSitcomProgress entity, long rowId) {
        // The key is the caller's text ID; rowId is ignored.
        return entity.getId();
    }
    
    @Override
    public String getKey(GdSitcomProgress entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GdSitcomProgress entity) {
        // An entity is keyed only when its ID is non-null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
 
}
