/*
 * Maps IMAlias objects to and from rows of the IMALIAS table through greenDAO's AbstractDao, keyed
 * by the string ID column. Writes go through bindValues, which copies the six entity fields into
 * statement parameters 1 to 6 in the order createTable declares the columns. Reads go back through
 * readEntity, which takes the same fields from cursor columns offset+0 to offset+5. Each entity
 * the base class loads or inserts passes through attachEntity, which hands it the shared
 * DaoSession so it can reach other DAOs.
 */
package com.ixronix.echo.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixronix.echo.gdmodel.IMAlias;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "IMALIAS".
 */
public class IMAliasDao extends AbstractDao<IMAlias, String> {

    /**
     * Table name for callers; it must stay equal to the literal quoted inside createTable and
     * dropTable, which do not use this constant.
     */
    public static final String TABLENAME = "IMALIAS";

    /**
     * Properties of entity IMAlias.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument of each Property is its column index, both in the table and in the
         * cursor block read by readEntity. Adding or reordering a property therefore means
         * changing createTable, both bindValues methods and both readEntity methods together.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Gid = new Property(1, String.class, "gid", false, "GID");
        public final static Property Uid = new Property(2, String.class, "uid", false, "UID");
        public final static Property Alias = new Property(3, String.class, "alias", false, "ALIAS");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Title = new Property(5, String.class, "title", false, "TITLE");
    }

    /**
     * Stays null when the one-argument constructor is used, and in that case attachEntity hands
     * null to every entity.
     */
    private DaoSession daoSession;

    public IMAliasDao(DaoConfig config) {
        super(config);
    }

    public IMAliasDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, the call can be repeated on a database that already has the table
        // without raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"IMALIAS\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"GID\" TEXT," + // 1: gid
                "\"UID\" TEXT," + // 2: uid
                "\"ALIAS\" TEXT," + // 3: alias
                "\"NAME\" TEXT," + // 4: name
                "\"TITLE\" TEXT);"); // 5: title
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IMALIAS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, IMAlias entity) {
        // Clearing first matters because statements are reused: a field that is null now would
        // otherwise keep the value bound for the previous entity. Parameters left unbound after
        // clearing are written as SQL NULL.
        stmt.clearBindings();
 
        // A null id is left unbound, so NULL reaches the NOT NULL primary key column and SQLite
        // rejects the row with a constraint error.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String gid = entity.getGid();
        if (gid != null) {
            stmt.bindString(2, gid);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(3, uid);
        }
 
        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(4, alias);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(6, title);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, IMAlias entity) {
        // Same binding as the DatabaseStatement overload, for the plain Android statement type;
        // the two must be kept identical or rows would differ depending on which path wrote them.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String gid = entity.getGid();
        if (gid != null) {
            stmt.bindString(2, gid);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(3, uid);
        }
 
        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(4, alias);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(6, title);
        }
    }

    @Override
    protected final void attachEntity(IMAlias entity) {
        super.attachEntity(entity);
        // The session is set after the base class has registered the entity, so every attached
        // alias carries the same session as this DAO.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, so offset is 0 for a plain query and
        // a later index when the row comes from a wider joined result.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public IMAlias readEntity(Cursor cursor, int offset) {
        // Each TEXT column is checked with isNull so that SQL NULL becomes a Java null instead of
        // depending on what getString returns for a null column.
        IMAlias entity = new IMAlias( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // gid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // uid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // alias
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // title
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, IMAlias entity, int offset) {
        // Refills an existing object in place, using the same column order as the constructing
        // overload above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setGid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAlias(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final String updateKeyAfterInsert(IMAlias entity, long rowId) {
        // The key is the string id supplied by the application, not SQLite's rowid, so rowId is
        // ignored and the key is read back from the entity.
        return entity.getId();
    }
    
    @Override
    public String getKey(IMAlias entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(IMAlias entity) {
        // Unlike getKey, this reads entity directly, so a null argument throws
        // NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
 
}
