/*
 * Maps GdGoodsLocation objects to and from the GD_GOODS_LOCATION table through greenDAO's
 * AbstractDao, keyed by the string ID column, with six text columns in all. The bind methods write
 * fields as 1-based statement parameters and the readEntity overloads read them back from a cursor
 * at an offset, both in the order declared in Properties and CREATE TABLE, which must stay
 * aligned. _queryGdGoodsLocation_Child returns the rows whose PARENT_VALUE equals a given string,
 * using one query that is built on first use, cached on the DAO and reused per thread.
 */
package com.ixronix.echo.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixronix.echo.gdmodel.GdGoodsLocation;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import org.greenrobot.greendao.Property;

/**
 * DAO for table GD_GOODS_LOCATION.
 */
public class GdGoodsLocationDao extends AbstractDao<GdGoodsLocation, String> {

    public static final String TABLENAME = "GD_GOODS_LOCATION";

    /**
     * Properties of entity GdGoodsLocation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Position 0 holds ID, the only primary key column, and the other five columns are plain
         * nullable TEXT.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property PinYin = new Property(1, String.class, "pinYin", false, "PIN_YIN");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Value = new Property(3, String.class, "value", false, "VALUE");
        /**
         * The property keeps the underscore name dial_code, matching the entity's getDial_code and
         * setDial_code accessors.
         */
        public final static Property Dial_code = new Property(4, String.class, "dial_code", false, "DIAL_CODE");
        /**
         * Column matched by the child query below.
         */
        public final static Property ParentValue = new Property(5, String.class, "parentValue", false, "PARENT_VALUE");
    };

    /**
     * Passed to each entity by attachEntity, and null when the single-argument constructor is
     * used.
     */
    private DaoSession daoSession;

    /**
     * Cached child query, built lazily under the DAO's lock and shared by all callers.
     */
    private Query<GdGoodsLocation> gdGoodsLocation_ChildQuery;

    public GdGoodsLocationDao(DaoConfig config) {
        super(config);
    }
    
    public GdGoodsLocationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this on a database that already has the table does
        // nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here sets the positions that the bind indices and cursor offsets rely on.
        db.execSQL("CREATE TABLE " + constraint + "\"GD_GOODS_LOCATION\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"PIN_YIN\" TEXT," + // 1: pinYin
                "\"NAME\" TEXT," + // 2: name
                "\"VALUE\" TEXT," + // 3: value
                "\"DIAL_CODE\" TEXT," + // 4: dial_code
                "\"PARENT_VALUE\" TEXT);"); // 5: parentValue
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table makes SQLite report an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GD_GOODS_LOCATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GdGoodsLocation entity) {
        // Resets all six parameters to NULL so a skipped null field writes NULL rather than a
        // leftover value.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // Parameter index is the Property position plus one, so ID at position 0 binds to
            // parameter 1 and PARENT_VALUE at position 5 to parameter 6.
            stmt.bindString(1, id);
        }
 
        String pinYin = entity.getPinYin();
        if (pinYin != null) {
            stmt.bindString(2, pinYin);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(4, value);
        }
 
        String dial_code = entity.getDial_code();
        if (dial_code != null) {
            stmt.bindString(5, dial_code);
        }
 
        String parentValue = entity.getParentValue();
        if (parentValue != null) {
            stmt.bindString(6, parentValue);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GdGoodsLocation entity) {
        // Same mapping as the DatabaseStatement overload, for a raw Android SQLiteStatement, so
        // the two must be edited together.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String pinYin = entity.getPinYin();
        if (pinYin != null) {
            stmt.bindString(2, pinYin);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(4, value);
        }
 
        String dial_code = entity.getDial_code();
        if (dial_code != null) {
            stmt.bindString(5, dial_code);
        }
 
        String parentValue = entity.getParentValue();
        if (parentValue != null) {
            stmt.bindString(6, parentValue);
        }
    }

    @Override
    protected final void attachEntity(GdGoodsLocation entity) {
        super.attachEntity(entity);
        // Gives each attached entity this DAO's session.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the ID column at the offset, and a NULL ID gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public GdGoodsLocation readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus position, for example with offset 6 the ID is column 6
        // and PARENT_VALUE is column 11.
        GdGoodsLocation entity = new GdGoodsLocation(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // pinYin
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // value
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // dial_code
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // parentValue
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GdGoodsLocation entity, int offset) {
        // Overwrites every field of an existing instance, using the same column order as the
        // constructor above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPinYin(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setValue(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDial_code(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setParentValue(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final String updateKeyAfterInsert(GdGoodsLocation entity, long rowId) {
        // The key is the entity's own string ID, so the rowId from the insert is not used.
        return entity.getId();
    }
    
    @Override
    public String getKey(GdGoodsLocation entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(GdGoodsLocation entity) {
        // An entity counts as keyed only when its ID is non-null.
        return entity.getId() != null;
    }

    /** Internal query to resolve the "child" List of a GdGoodsLocation */
    public List<GdGoodsLocation> _queryGdGoodsLocation_Child(String parentValue) {
        // The lock lets only one thread build and store the cached query, and later calls find it
        // already set and skip the build.
        synchronized (this) {
            if (gdGoodsLocation_ChildQuery == null) {
                QueryBuilder<GdGoodsLocation> queryBuilder = queryBuilder();
                // The null passed here is a placeholder for query parameter 0, which setParameter
                // replaces on each call.
                queryBuilder.where(Properties.ParentValue.eq(null));
                gdGoodsLocation_ChildQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives the calling thread its own query instance, so setting the
        // parameter does not disturb other threads sharing the cached query.
        Query<GdGoodsLocation> query = gdGoodsLocation_ChildQuery.forCurrentThread();
        // A null argument matches no rows, because an SQL equality test against NULL is never
        // true.
        query.setParameter(0, parentValue);
        // Returns the matching rows, or an empty list when none match.
        return query.list();
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows updates of existing rows for this entity.
        return true;
    }
    
}
