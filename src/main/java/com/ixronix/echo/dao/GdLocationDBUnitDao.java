/*
 * Maps GdLocationDBUnit objects to and from the GD_LOCATION_DBUNIT table through greenDAO's
 * AbstractDao, keyed by the string ID column, with five text columns in all. The bind methods
 * write fields as 1-based statement parameters and the readEntity overloads read them back from a
 * cursor at an offset, both in the order declared in Properties and CREATE TABLE, which must stay
 * aligned. _queryGdLocationDBUnit_Child returns the rows whose PARENT_VALUE equals a given string,
 * using one query built on first use and then reused per thread.
 */
package com.ixronix.echo.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixronix.echo.gdmodel.GdLocationDBUnit;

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
 * DAO for table GD_LOCATION_DBUNIT.
*/
public class GdLocationDBUnitDao extends AbstractDao<GdLocationDBUnit, String> {

    public static final String TABLENAME = "GD_LOCATION_DBUNIT";

    /**
     * Properties of entity GdLocationDBUnit.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Position 0 holds ID, the only primary key column, and the remaining four are nullable
         * TEXT columns.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property PinYin = new Property(1, String.class, "pinYin", false, "PIN_YIN");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Value = new Property(3, String.class, "value", false, "VALUE");
        /**
         * Column matched by the child query below.
         */
        public final static Property ParentValue = new Property(4, String.class, "parentValue", false, "PARENT_VALUE");
    };

    /**
     * Passed to entities in attachEntity, and null when the single-argument constructor is used.
     */
    private DaoSession daoSession;

    /**
     * Cached child query, built once under the DAO's lock.
     */
    private Query<GdLocationDBUnit> gdLocationDBUnit_ChildQuery;

    public GdLocationDBUnitDao(DaoConfig config) {
        super(config);
    }
    
    public GdLocationDBUnitDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is and no error is raised.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // This column order fixes the positions used by the bind indices and cursor offsets.
        db.execSQL("CREATE TABLE " + constraint + "\"GD_LOCATION_DBUNIT\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"PIN_YIN\" TEXT," + // 1: pinYin
                "\"NAME\" TEXT," + // 2: name
                "\"VALUE\" TEXT," + // 3: value
                "\"PARENT_VALUE\" TEXT);"); // 4: parentValue
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, a missing table makes SQLite report an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GD_LOCATION_DBUNIT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GdLocationDBUnit entity) {
        // Resets all five parameters to NULL so a null field whose bind is skipped is stored as
        // NULL.
        stmt.clearBindings();
        
        String id = entity.getId();
        if (id != null) {
            // Parameter index equals Property position plus one, so PARENT_VALUE at position 4
            // binds to parameter 5.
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
        
        String parentValue = entity.getParentValue();
        if (parentValue != null) {
            stmt.bindString(5, parentValue);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GdLocationDBUnit entity) {
        // Mirrors the DatabaseStatement overload for a raw Android SQLiteStatement, so the two
        // must stay identical.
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
        
        String parentValue = entity.getParentValue();
        if (parentValue != null) {
            stmt.bindString(5, parentValue);
        }
    }

    @Override
    protected final void attachEntity(GdLocationDBUnit entity) {
        super.attachEntity(entity);
        // Gives each attached entity this DAO's session.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // A NULL ID column gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public GdLocationDBUnit readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus position, for example with offset 2 the ID is column 2
        // and PARENT_VALUE is column 6.
        GdLocationDBUnit entity = new GdLocationDBUnit(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // pinYin
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // value
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // parentValue
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GdLocationDBUnit entity, int offset) {
        // Overwrites every field of the given instance in the same order as the constructor above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPinYin(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setValue(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setParentValue(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final String updateKeyAfterInsert(GdLocationDBUnit entity, long rowId) {
        // The string ID is the key, so the SQLite rowId is ignored.
        return entity.getId();
    }
    
    @Override
    public String getKey(GdLocationDBUnit entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(GdLocationDBUnit entity) {
        // An entity counts as keyed only when its ID is set.
        return entity.getId() != null;
    }

    /** Internal query to resolve the "child" List of a GdLocationDBUnit. */
    public List<GdLocationDBUnit> _queryGdLocationDBUnit_Child(String parentValue) {
        // Only one thread builds and stores the cached query, and later calls find it set and skip
        // the build.
        synchronized (this) {
            if (gdLocationDBUnit_ChildQuery == null) {
                QueryBuilder<GdLocationDBUnit> queryBuilder = queryBuilder();
                // The null is a placeholder for parameter 0, filled in on each call by
                // setParameter.
                queryBuilder.where(Properties.ParentValue.eq(null));
                gdLocationDBUnit_ChildQuery = queryBuilder.build();
            }
        }
        // Each thread gets its own instance of the cached query, so setting the parameter here
        // does not affect other threads.
        Query<GdLocationDBUnit> query = gdLocationDBUnit_ChildQuery.forCurrentThread();
        // A null argument matches no rows, since an SQL equality test against NULL is never true.
        query.setParameter(0, parentValue);
        // Returns matching rows, or an empty list when none match.
        return query.list();
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows updates of existing rows for this entity.
        return true;
    }
    
}
