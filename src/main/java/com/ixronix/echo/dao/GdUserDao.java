/*
 * Converts GdUser entities to and from rows of the GD_USER table on top of greenDAO's AbstractDao,
 * keyed by a text ID the caller supplies. The table has six columns, and every Properties ordinal,
 * statement parameter (ordinal plus one) and cursor position (offset plus ordinal) follows the
 * same order: ID, NAME, AVATAR, INFO, DO_NOT_DISTURB, FAMOUS_ICON. bindValues writes an entity for
 * insert or update, readKey and readEntity rebuild it from a cursor, and attachEntity gives each
 * registered entity the DAO session. Every column but ID is nullable, so null fields are skipped
 * when binding and NULL columns become null when reading.
 */
package com.ixronix.echo.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixronix.echo.gdmodel.GdUser;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GD_USER".
 */
public class GdUserDao extends AbstractDao<GdUser, String> {

    public static final String TABLENAME = "GD_USER";

    /**
     * Properties of entity GdUser.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id is flagged as primary key; the rest are plain columns found by these ordinals.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Avatar = new Property(2, String.class, "avatar", false, "AVATAR");
        public final static Property Info = new Property(3, String.class, "info", false, "INFO");
        /**
         * A boxed Integer, so DO_NOT_DISTURB may be NULL; it is written with bindLong and read
         * with getInt.
         */
        public final static Property DoNotDisturb = new Property(4, Integer.class, "doNotDisturb", false, "DO_NOT_DISTURB");
        public final static Property Famous_icon = new Property(5, String.class, "famous_icon", false, "FAMOUS_ICON");
    }

    /**
     * Null if the DAO was built with the one-argument constructor.
     */
    private DaoSession daoSession;

    public GdUserDao(DaoConfig config) {
        super(config);
    }

    public GdUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is TEXT PRIMARY KEY NOT NULL; every other column allows NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"GD_USER\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"AVATAR\" TEXT," + // 2: avatar
                "\"INFO\" TEXT," + // 3: info
                "\"DO_NOT_DISTURB\" INTEGER," + // 4: doNotDisturb
                "\"FAMOUS_ICON\" TEXT);"); // 5: famous_icon
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GD_USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GdUser entity) {
        // Bindings are cleared because the statement is reused, so every null field below ends up
        // NULL in the row.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(3, avatar);
        }
 
        String info = entity.getInfo();
        if (info != null) {
            stmt.bindString(4, info);
        }
 
        Integer doNotDisturb = entity.getDoNotDisturb();
        if (doNotDisturb != null) {
            // Widened from Integer to long for the statement.
            stmt.bindLong(5, doNotDisturb);
        }
 
        String famous_icon = entity.getFamous_icon();
        if (famous_icon != null) {
            stmt.bindString(6, famous_icon);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GdUser entity) {
        // Same as the DatabaseStatement version for a raw SQLiteStatement; a column change must be
        // made in both.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(3, avatar);
        }
 
        String info = entity.getInfo();
        if (info != null) {
            stmt.bindString(4, info);
        }
 
        Integer doNotDisturb = entity.getDoNotDisturb();
        if (doNotDisturb != null) {
            stmt.bindLong(5, doNotDisturb);
        }
 
        String famous_icon = entity.getFamous_icon();
        if (famous_icon != null) {
            stmt.bindString(6, famous_icon);
        }
    }

    @Override
    protected final void attachEntity(GdUser entity) {
        super.attachEntity(entity);
        // Hands the session to the entity after greenDAO has registered it.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // ID is at offset, for example offset 0 for a plain SELECT of this table.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public GdUser readEntity(Cursor cursor, int offset) {
        // Arguments follow column order; for example, a row with NULL in DO_NOT_DISTURB gives a
        // user whose doNotDisturb is null, not 0.
        GdUser entity = new GdUser( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // avatar
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // info
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // doNotDisturb
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // famous_icon
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GdUser entity, int offset) {
        // Overwrites all six fields of an existing object, with the same null handling.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAvatar(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setInfo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDoNotDisturb(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setFamous_icon(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final String updateKeyAfterInsert(GdUser entity, long rowId) {
        // Keeps the caller's text ID; the SQLite rowId is not used as the key.
        return entity.getId();
    }
    
    @Override
    public String getKey(GdUser entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GdUser entity) {
        // A user counts as keyed only with a non-null ID.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
 
}
