/*
 * Maps GdGoodsLocation entities to the GD_GOODS_LOCATION table and back, using a text ID key and
 * five nullable text columns. Writes bind each field at its Properties ordinal plus one, and reads
 * take it from the cursor at offset plus ordinal. Both orders must track the CREATE TABLE column
 * list. Besides the standard DAO hooks, it offers a cached query that lists the rows whose
 * PARENT_VALUE equals a given string, forming a parent-child list within this one table.
 */
package com.ixronix.echo;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

/**
 * DAO for table "GD_GOODS_LOCATION".
*/
public class GdGoodsLocationDao extends de.greenrobot.dao.AbstractDao<GdGoodsLocation, String> {

    /**
     * Also written literally in createTable and dropTable, so a rename must change all three.
     */
    public static final String TABLENAME = "GD_GOODS_LOCATION";

    /**
     * Properties of entity GdGoodsLocation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static de.greenrobot.dao.Property Id = new de.greenrobot.dao.Property(0, String.class, "id", true, "ID");
        public final static de.greenrobot.dao.Property PinYin = new de.greenrobot.dao.Property(1, String.class, "pinYin", false, "PIN_YIN");
        public final static de.greenrobot.dao.Property Name = new de.greenrobot.dao.Property(2, String.class, "name", false, "NAME");
        public final static de.greenrobot.dao.Property Value = new de.greenrobot.dao.Property(3, String.class, "value", false, "VALUE");
        public final static de.greenrobot.dao.Property Dial_code = new de.greenrobot.dao.Property(4, String.class, "dial_code", false, "DIAL_CODE");
        /**
         * Ordinal 5 is the last column, and _queryGdGoodsLocation_Child filters on this property.
         */
        public final static de.greenrobot.dao.Property ParentValue = new de.greenrobot.dao.Property(5, String.class, "parentValue", false, "PARENT_VALUE");
    }

    /**
     * This is null when the one-argument constructor is used, and attachEntity then hands entities
     * a null session.
     */
    private DaoSession daoSession;


    public GdGoodsLocationDao(de.greenrobot.dao.internal.DaoConfig config) {
        super(config);
    }
    
    public GdGoodsLocationDao(de.greenrobot.dao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // "IF NOT EXISTS " turns repeated creation into a no-op rather than an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is TEXT PRIMARY KEY NOT NULL, so an entity with a null id cannot be inserted. The
        // column order fixes ordinals 0 to 5, which bindValues and readEntity use.
        db.execSQL("CREATE TABLE " + constraint + "\"GD_GOODS_LOCATION\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"PIN_YIN\" TEXT," + // 1: pinYin
                "\"NAME\" TEXT," + // 2: name
                "\"VALUE\" TEXT," + // 3: value
                "\"DIAL_CODE\" TEXT," + // 4: dial_code
                "\"PARENT_VALUE\" TEXT);"); // 5: parentValue
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GD_GOODS_LOCATION\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GdGoodsLocation entity) {
        // Clears values bound for a previous entity, so a null field skipped below becomes NULL
        // instead of inheriting the old value.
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
            // Position 6 pairs with ordinal 5, parentValue; bind positions always run one above
            // ordinals.
            stmt.bindString(6, parentValue);
        }
    }

    @Override
    protected void attachEntity(GdGoodsLocation entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // A NULL ID column yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GdGoodsLocation readEntity(Cursor cursor, int offset) {
        // Each isNull check keeps an absent column as null in the new entity.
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
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GdGoodsLocation entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPinYin(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setValue(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDial_code(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setParentValue(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(GdGoodsLocation entity, long rowId) {
        // The text id is the key, so the SQLite rowId from the insert is not used.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(GdGoodsLocation entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "child" List */
    public List<GdGoodsLocation> _queryGdGoodsLocation_Child(String parentValue) {
        // Locking on this DAO ensures only one thread builds and stores childQuery; later calls
        // find it set and skip the build.
        synchronized (this) {
            if (childQuery == null) {
                de.greenrobot.dao.query.QueryBuilder<GdGoodsLocation> queryBuilder = queryBuilder();
                // The null passed to eq only reserves parameter 0, and the real value is set on
                // each call below.
                queryBuilder.where(Properties.ParentValue.eq(null));
                childQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own instance of the shared query, so setting the
        // parameter does not disturb another thread using childQuery at the same time.
        de.greenrobot.dao.query.Query<GdGoodsLocation> query = childQuery.forCurrentThread();
        query.setParameter(0, parentValue);
        // Returns every row whose PARENT_VALUE equals parentValue; a value that matches no row
        // gives an empty list.
        return query.list();
    }

    /**
     * Built on the first child lookup and then reused; it is assigned only inside
     * synchronized(this).
     */
    private de.greenrobot.dao.query.Query<GdGoodsLocation> childQuery;
    
}
