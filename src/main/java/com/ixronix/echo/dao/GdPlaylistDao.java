/*
 * Maps GdPlaylist objects to the GD_PLAYLIST table through greenDAO's AbstractDao, keyed by a text
 * ID that the caller sets. Writes bind the seven fields in column order, and reads rebuild or
 * refill an entity from a cursor offset. NEW_NUMS is a primitive, NOT NULL column, while every
 * other non-key field can be NULL. Unlike the other tables, there is no join or deep load here;
 * the session is only handed to entities as they are attached.
 */
package com.ixronix.echo.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixronix.echo.gdmodel.GdPlaylist;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GD_PLAYLIST".
 */
public class GdPlaylistDao extends AbstractDao<GdPlaylist, String> {

    public static final String TABLENAME = "GD_PLAYLIST";

    /**
     * Properties of entity GdPlaylist.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Pic = new Property(2, String.class, "pic", false, "PIC");
        public final static Property Sound_count = new Property(3, Integer.class, "sound_count", false, "SOUND_COUNT");
        /**
         * int.class rather than Integer, matching the NOT NULL column in createTable, so this
         * field always has a value.
         */
        public final static Property New_nums = new Property(4, int.class, "new_nums", false, "NEW_NUMS");
        public final static Property Created_at = new Property(5, String.class, "created_at", false, "CREATED_AT");
        public final static Property User_id = new Property(6, String.class, "user_id", false, "USER_ID");
    }

    /**
     * Stored only so attachEntity can pass it on; it is null when the one-argument constructor is
     * used.
     */
    private DaoSession daoSession;

    public GdPlaylistDao(DaoConfig config) {
        super(config);
    }

    public GdPlaylistDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS, so repeating the create on an existing database does not
        // fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GD_PLAYLIST\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"PIC\" TEXT," + // 2: pic
                "\"SOUND_COUNT\" INTEGER," + // 3: sound_count
                "\"NEW_NUMS\" INTEGER NOT NULL," + // 4: new_nums
                "\"CREATED_AT\" TEXT," + // 5: created_at
                "\"USER_ID\" TEXT);"); // 6: user_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true the drop tolerates a missing table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GD_PLAYLIST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GdPlaylist entity) {
        // Clearing lets every null field skipped below be written as SQL NULL instead of a stale
        // binding.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(3, pic);
        }
 
        Integer sound_count = entity.getSound_count();
        if (sound_count != null) {
            // sound_count is an Integer that is unboxed to long; when null it is skipped and the
            // column gets NULL.
            stmt.bindLong(4, sound_count);
        }
 
        // Bound with no null check because new_nums is a primitive int; a default of 0 is stored
        // as 0, never NULL.
        stmt.bindLong(5, entity.getNew_nums());
 
        String created_at = entity.getCreated_at();
        if (created_at != null) {
            stmt.bindString(6, created_at);
        }
 
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(7, user_id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GdPlaylist entity) {
        // Must bind the same seven indexes as the DatabaseStatement overload.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(3, pic);
        }
 
        Integer sound_count = entity.getSound_count();
        if (sound_count != null) {
            stmt.bindLong(4, sound_count);
        }
 
        stmt.bindLong(5, entity.getNew_nums());
 
        String created_at = entity.getCreated_at();
        if (created_at != null) {
            stmt.bindString(6, created_at);
        }
 
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(7, user_id);
        }
    }

    @Override
    protected final void attachEntity(GdPlaylist entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The text ID is column 0 of this entity's block, counted from offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public GdPlaylist readEntity(Cursor cursor, int offset) {
        // new_nums is read with a plain getInt and no isNull guard, relying on the NOT NULL
        // column; the other fields map SQL NULL to null.
        GdPlaylist entity = new GdPlaylist( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // pic
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // sound_count
            cursor.getInt(offset + 4), // new_nums
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // created_at
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // user_id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GdPlaylist entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPic(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSound_count(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        // Refills an existing instance in the same order as the constructor form.
        entity.setNew_nums(cursor.getInt(offset + 4));
        entity.setCreated_at(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUser_id(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected final String updateKeyAfterInsert(GdPlaylist entity, long rowId) {
        // The caller's text ID is kept as the key, and the SQLite rowId is ignored.
        return entity.getId();
    }
    
    @Override
    public String getKey(GdPlaylist entity) {
        if(entity != null) {
            // A null entity gives a null key.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GdPlaylist entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows an existing GdPlaylist instance to be refreshed in place from a row.
        return true;
    }
 
}
