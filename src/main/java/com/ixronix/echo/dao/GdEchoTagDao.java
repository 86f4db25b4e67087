/*
 * Maps GdEchoTag objects to and from the GD_ECHO_TAG table through greenDAO's AbstractDao, keyed
 * by the string ID column. createTable and dropTable manage the schema. bindValues copies entity
 * fields into statement parameters 1 to 8 for writes, and the two readEntity overloads read the
 * same eight columns back from a cursor at a given offset. The column order in Properties, the
 * CREATE TABLE text, the bind indices (each one higher) and the cursor offsets must all agree, so
 * a new column goes into all four at the same position.
 */
package com.ixronix.echo.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixronix.echo.gdmodel.GdEchoTag;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table GD_ECHO_TAG.
 */
public class GdEchoTagDao extends AbstractDao<GdEchoTag, String> {

    /**
     * Single source for the table name, matching the quoted name used in the SQL below.
     */
    public static final String TABLENAME = "GD_ECHO_TAG";

    /**
     * Properties of entity GdEchoTag.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column's zero-based position, and the true flag marks
         * ID as the only primary key column.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Uid = new Property(2, String.class, "uid", false, "UID");
        public final static Property IsMyTag = new Property(3, Integer.class, "isMyTag", false, "IS_MY_TAG");
        public final static Property Count = new Property(4, Integer.class, "count", false, "COUNT");
        /**
         * Selected is a Boolean in Java but is stored as an INTEGER 0 or 1 column.
         */
        public final static Property Selected = new Property(5, Boolean.class, "selected", false, "SELECTED");
        public final static Property Type = new Property(6, Integer.class, "type", false, "TYPE");
        public final static Property MCategory = new Property(7, Integer.class, "mCategory", false, "M_CATEGORY");
    };

    /**
     * Kept so attachEntity can pass it to each entity, and stays null when the single-argument
     * constructor is used.
     */
    private DaoSession daoSession;


    /**
     * With this constructor no session is stored, so attachEntity hands entities a null session.
     */
    public GdEchoTagDao(DaoConfig config) {
        super(config);
    }
    
    public GdEchoTagDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing on a database that already has the
        // table, so it can be run again without error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only ID is NOT NULL and every other column is nullable, which is why the bind and read
        // methods treat each field as optional.
        db.execSQL("CREATE TABLE " + constraint + "\"GD_ECHO_TAG\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"UID\" TEXT," + // 2: uid
                "\"IS_MY_TAG\" INTEGER," + // 3: isMyTag
                "\"COUNT\" INTEGER," + // 4: count
                "\"SELECTED\" INTEGER," + // 5: selected
                "\"TYPE\" INTEGER," + // 6: type
                "\"M_CATEGORY\" INTEGER);"); // 7: mCategory
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite reports an error if the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GD_ECHO_TAG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GdEchoTag entity) {
        // Clearing resets every parameter to NULL, so a null field whose bind is skipped writes
        // NULL instead of a value left from an earlier entity on a reused statement.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // SQLite parameters are 1-based, so each index is the Property position plus one, for
            // example Name at position 1 binds to parameter 2.
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(3, uid);
        }
 
        Integer isMyTag = entity.getIsMyTag();
        if (isMyTag != null) {
            // The Integer is unboxed and widened to long for binding.
            stmt.bindLong(4, isMyTag);
        }
 
        Integer count = entity.getCount();
        if (count != null) {
            stmt.bindLong(5, count);
        }
 
        Boolean selected = entity.getSelected();
        if (selected != null) {
            // true binds 1 and false binds 0, and null stays unbound so the column gets NULL.
            stmt.bindLong(6, selected ? 1L: 0L);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(7, type);
        }
 
        Integer mCategory = entity.getMCategory();
        if (mCategory != null) {
            stmt.bindLong(8, mCategory);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GdEchoTag entity) {
        // Same mapping as the DatabaseStatement overload, for a raw Android SQLiteStatement, so
        // the two must be changed together.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(3, uid);
        }
 
        Integer isMyTag = entity.getIsMyTag();
        if (isMyTag != null) {
            stmt.bindLong(4, isMyTag);
        }
 
        Integer count = entity.getCount();
        if (count != null) {
            stmt.bindLong(5, count);
        }
 
        Boolean selected = entity.getSelected();
        if (selected != null) {
            stmt.bindLong(6, selected ? 1L: 0L);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(7, type);
        }
 
        Integer mCategory = entity.getMCategory();
        if (mCategory != null) {
            stmt.bindLong(8, mCategory);
        }
    }

    @Override
    protected final void attachEntity(GdEchoTag entity) {
        super.attachEntity(entity);
        // Gives each attached entity this DAO's session.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, and a NULL ID gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public GdEchoTag readEntity(Cursor cursor, int offset) {
        // The offset lets the entity's columns start partway through a wider row, for example
        // offset 3 reads ID from column 3 and M_CATEGORY from column 10.
        GdEchoTag entity = new GdEchoTag(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // uid
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // isMyTag
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // count
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // selected
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // type
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7) // mCategory
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GdEchoTag entity, int offset) {
        // Refills an existing instance using the same column order as the constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsMyTag(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setCount(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        // Any non-zero stored value reads as true, for example 2 gives true and 0 gives false.
        entity.setSelected(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setType(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setMCategory(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
     }
    
    @Override
    protected final String updateKeyAfterInsert(GdEchoTag entity, long rowId) {
        // The ID comes from the entity itself, so the SQLite rowId is ignored and the key stays
        // unchanged after an insert.
        return entity.getId();
    }
    
    @Override
    public String getKey(GdEchoTag entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(GdEchoTag entity) {
        // An entity counts as keyed only when its ID is set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows updates of existing rows for this entity.
        return true;
    }
    
}
