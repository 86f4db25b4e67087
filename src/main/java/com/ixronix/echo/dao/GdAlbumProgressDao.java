/*
 * Maps GdAlbumProgress entities to the GD_ALBUM_PROGRESS table for greenDAO. createTable and
 * dropTable manage the schema, the two bindValues overloads copy id and sitcomId into a prepared
 * statement for either greenDAO's Database wrapper or Android's SQLiteStatement, and readKey and
 * the readEntity methods turn cursor rows back into entities. The key is the entity's string id,
 * supplied by the caller rather than generated, so updateKeyAfterInsert simply hands it back. Both
 * bindValues overloads, createTable and the cursor readers depend on the same column order, so a
 * new column has to be added to every one of them.
 */
package com.ixronix.echo.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixronix.echo.gdmodel.GdAlbumProgress;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GD_ALBUM_PROGRESS".
 */
public class GdAlbumProgressDao extends AbstractDao<GdAlbumProgress, String> {

    public static final String TABLENAME = "GD_ALBUM_PROGRESS";

    /**
     * Properties of entity GdAlbumProgress.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        /**
         * SITCOM_ID is an ordinary nullable text column with no index or constraint of its own.
         */
        public final static Property SitcomId = new Property(1, String.class, "sitcomId", false, "SITCOM_ID");
    }

    private DaoSession daoSession;

    public GdAlbumProgressDao(DaoConfig config) {
        super(config);
    }

    public GdAlbumProgressDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GD_ALBUM_PROGRESS\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"SITCOM_ID\" TEXT);"); // 1: sitcomId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true turns dropping a table that is not there into a no-op instead of an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GD_ALBUM_PROGRESS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GdAlbumProgress entity) {
        // Clearing first matters because the statement is reused: without it a null sitcomId would
        // keep the previous entity's value rather than being written as NULL.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String sitcomId = entity.getSitcomId();
        if (sitcomId != null) {
            stmt.bindString(2, sitcomId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GdAlbumProgress entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String sitcomId = entity.getSitcomId();
        if (sitcomId != null) {
            stmt.bindString(2, sitcomId);
        }
    }

    @Override
    protected final void attachEntity(GdAlbumProgress entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, which is 0 in a plain query and higher when these
        // columns follow others in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public GdAlbumProgress readEntity(Cursor cursor, int offset) {
        GdAlbumProgress entity = new GdAlbumProgress( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // sitcomId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GdAlbumProgress entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSitcomId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final String updateKeyAfterInsert(GdAlbumProgress entity, long rowId) {
        // The id was set before the insert, so it stays the key and the SQLite rowId is ignored.
        return entity.getId();
    }
    
    @Override
    public String getKey(GdAlbumProgress entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GdAlbumProgress entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets the base class rewrite existing rows of this table by their id.
        return true;
    }
 
}
