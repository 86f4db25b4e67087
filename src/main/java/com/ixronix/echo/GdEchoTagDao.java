/*
 * Maps GdEchoTag entities to rows of the GD_ECHO_TAG SQLite table for the greenrobot DAO base
 * class. Properties gives each column's index. Those indexes line up with the CREATE TABLE column
 * order, with the 1-based statement slots in bindValues (index plus one) and with the 0-based
 * cursor offsets in both readEntity forms. The string id is the primary key, so no SQLite rowid is
 * fed back into entities, and the selected flag is stored as an INTEGER 1 or 0.
 */
package com.ixronix.echo;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/** 
 * DAO for table "GD_ECHO_TAG".
*/
public class GdEchoTagDao extends de.greenrobot.dao.AbstractDao<GdEchoTag, String> {

    public static final String TABLENAME = "GD_ECHO_TAG";

    /**
     * Properties of entity GdEchoTag.*/
    public static class Properties{
        /**
         * Each Property's first argument is its column ordinal, so changing the column order means
         * updating this list, createTable, bindValues and both readers together.
         */
        public final static de.greenrobot.dao.Property Id = new de.greenrobot.dao.Property(0, String.class, "id", true, "ID");
        public final static de.greenrobot.dao.Property Name = new de.greenrobot.dao.Property(1, String.class, "name", false, "NAME");
        public final static de.greenrobot.dao.Property Uid = new de.greenrobot.dao.Property(2, String.class, "uid", false, "UID");
        public final static de.greenrobot.dao.Property IsMyTag = new de.greenrobot.dao.Property(3, Integer.class, "isMyTag", false, "IS_MY_TAG");
        public final static de.greenrobot.dao.Property Count = new de.greenrobot.dao.Property(4, Integer.class, "count", false, "COUNT");
        public final static de.greenrobot.dao.Property Selected = new de.greenrobot.dao.Property(5, Boolean.class, "selected", false, "SELECTED");
        public final static de.greenrobot.dao.Property Type = new de.greenrobot.dao.Property(6, Integer.class, "type", false, "TYPE");
        public final static de.greenrobot.dao.Property MCategory = new de.greenrobot.dao.Property(7, Integer.class, "mCategory", false, "M_CATEGORY");
    };


    public GdEchoTagDao(de.greenrobot.dao.internal.DaoConfig config) {
        super(config);
    }

    public GdEchoTagDao(de.greenrobot.dao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set, calling this on a database that already has the table leaves the
        // table as it is instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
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
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GD_ECHO_TAG\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GdEchoTag entity) {
        // Cleared first because a reused statement keeps its earlier bindings. Any null field
        // below is skipped, so its slot stays NULL rather than carrying the previous entity's
        // value.
        stmt.clearBindings();
 
        // A null id leaves slot 1 NULL, which the NOT NULL primary key column rejects when the
        // statement runs.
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
            // Booleans go in as 1 or 0, so true binds 1 into SELECTED.
            stmt.bindLong(6, selected ? 1l: 0l);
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
    public String readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this row's first entity column, so offset + 0 is ID, and a
        // NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public GdEchoTag readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the eight columns starting at offset. Any SQL NULL becomes a
        // Java null, and SELECTED is true for any non-zero value, so a stored 2 also reads as
        // true.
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
        // Refills an existing entity in place, using the same column rules as the readEntity above
        // that constructs one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsMyTag(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setCount(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setSelected(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setType(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setMCategory(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
     }
    
    @Override
    protected String updateKeyAfterInsert(GdEchoTag entity, long rowId) {
        // The key is the entity's own string id, so the new rowId is not used and the id is
        // returned unchanged.
        return entity.getId();
    }
    
    @Override    
    public String getKey(GdEchoTag entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId(); 
        } else {
            return null; 
        }
    }
    
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true marks these entities as updatable by the base class.
        return true;
    }
    
}
