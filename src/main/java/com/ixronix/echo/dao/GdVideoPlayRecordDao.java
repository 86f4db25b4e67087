/*
 * Persists GdVideoPlayRecord entities in GD_VIDEO_PLAY_RECORD, which holds a text ID key and a
 * nullable integer POS, using greenDAO's AbstractDao. For writes, bindValues places ID and POS in
 * statement parameters 1 and 2. For reads, readKey and readEntity take them from a cursor at
 * positions offset and offset plus one. Entities greenDAO registers get the DAO session through
 * attachEntity.
 */
package com.ixronix.echo.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixronix.echo.gdmodel.GdVideoPlayRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GD_VIDEO_PLAY_RECORD".
 */
public class GdVideoPlayRecordDao extends AbstractDao<GdVideoPlayRecord, String> {

    public static final String TABLENAME = "GD_VIDEO_PLAY_RECORD";

    /**
     * Properties of entity GdVideoPlayRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        /**
         * A boxed Integer: a record without a position is stored as NULL and read back as null.
         */
        public final static Property Pos = new Property(1, Integer.class, "pos", false, "POS");
    }

    /**
     * Set only through the two-argument constructor.
     */
    private DaoSession daoSession;

    public GdVideoPlayRecordDao(DaoConfig config) {
        super(config);
    }

    public GdVideoPlayRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is the primary key, so the table holds one record per ID.
        db.execSQL("CREATE TABLE " + constraint + "\"GD_VIDEO_PLAY_RECORD\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"POS\" INTEGER);"); // 1: pos
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GD_VIDEO_PLAY_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GdVideoPlayRecord entity) {
        // The reused statement is cleared, so a null pos binds as NULL.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        Integer pos = entity.getPos();
        if (pos != null) {
            stmt.bindLong(2, pos);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GdVideoPlayRecord entity) {
        // Same as above for a raw SQLiteStatement; keep both identical.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        Integer pos = entity.getPos();
        if (pos != null) {
            stmt.bindLong(2, pos);
        }
    }

    @Override
    protected final void attachEntity(GdVideoPlayRecord entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // ID is at the start of this entity's block.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public GdVideoPlayRecord readEntity(Cursor cursor, int offset) {
        // Columns follow ordinal order: 0 is id, 1 is pos.
        GdVideoPlayRecord entity = new GdVideoPlayRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1) // pos
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GdVideoPlayRecord entity, int offset) {
        // Refills an existing record in place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPos(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
     }
    
    @Override
    protected final String updateKeyAfterInsert(GdVideoPlayRecord entity, long rowId) {
        // The key stays the text ID; rowId is ignored.
        return entity.getId();
    }
    
    @Override
    public String getKey(GdVideoPlayRecord entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GdVideoPlayRecord entity) {
        // A record is keyed only when its ID is non-null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Records can be updated by key.
        return true;
    }
 
}
