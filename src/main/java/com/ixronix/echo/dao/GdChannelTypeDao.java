/*
 * Maps GdChannelType entities to the GD_CHANNEL_TYPE table for greenDAO and also answers the query
 * that finds a channel type's children. Rows form a tree: FID holds the id of another row, and
 * _queryGdChannelType_Children returns every row whose FID equals a given id. createTable and
 * dropTable manage the schema, the bindValues pair writes id, name, fid and ico_url into a
 * statement in that order, and readKey and the readEntity methods rebuild entities from a cursor
 * in the same order. The children query is built once, kept in a field shared by all callers and
 * handed to each thread as its own copy.
 */
package com.ixronix.echo.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixronix.echo.gdmodel.GdChannelType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "GD_CHANNEL_TYPE".
 */
public class GdChannelTypeDao extends AbstractDao<GdChannelType, String> {

    public static final String TABLENAME = "GD_CHANNEL_TYPE";

    /**
     * Properties of entity GdChannelType.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * FID holds the id of another row in this table, linking a channel type to its parent; the
         * children query matches on this column.
         */
        public final static Property Fid = new Property(2, String.class, "fid", false, "FID");
        public final static Property Ico_url = new Property(3, String.class, "ico_url", false, "ICO_URL");
    }

    private DaoSession daoSession;

    /**
     * Built on first use and then kept; callers never use it directly but through the per-thread
     * copy from forCurrentThread.
     */
    private Query<GdChannelType> gdChannelType_ChildrenQuery;

    public GdChannelTypeDao(DaoConfig config) {
        super(config);
    }

    public GdChannelTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GD_CHANNEL_TYPE\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"FID\" TEXT," + // 2: fid
                "\"ICO_URL\" TEXT);"); // 3: ico_url
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GD_CHANNEL_TYPE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GdChannelType entity) {
        // Clearing first matters because the statement is reused: without it a null name, fid or
        // ico_url would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String fid = entity.getFid();
        if (fid != null) {
            stmt.bindString(3, fid);
        }
 
        String ico_url = entity.getIco_url();
        if (ico_url != null) {
            stmt.bindString(4, ico_url);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GdChannelType entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String fid = entity.getFid();
        if (fid != null) {
            stmt.bindString(3, fid);
        }
 
        String ico_url = entity.getIco_url();
        if (ico_url != null) {
            stmt.bindString(4, ico_url);
        }
    }

    @Override
    protected final void attachEntity(GdChannelType entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column, at offset, which is 0 in a plain query and larger when these
        // columns follow others in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public GdChannelType readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order, so cursor column offset + 2 becomes fid; with offset
        // 0 that is column 2.
        GdChannelType entity = new GdChannelType( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // ico_url
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GdChannelType entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIco_url(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final String updateKeyAfterInsert(GdChannelType entity, long rowId) {
        // The id is set by the caller, so it stays the key and the SQLite rowId is ignored.
        return entity.getId();
    }
    
    @Override
    public String getKey(GdChannelType entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GdChannelType entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "children" List of a GdChannelType. */
    public List<GdChannelType> _queryGdChannelType_Children(String fid) {
        // The lock lets only one thread build and store the shared query, so concurrent first
        // calls do not each build one.
        synchronized (this) {
            if (gdChannelType_ChildrenQuery == null) {
                QueryBuilder<GdChannelType> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0 in the query; the real fid is put in on every
                // call by setParameter below.
                queryBuilder.where(Properties.Fid.eq(null));
                gdChannelType_ChildrenQuery = queryBuilder.build();
            }
        }
        Query<GdChannelType> query = gdChannelType_ChildrenQuery.forCurrentThread();
        // For fid "7" this returns every row whose FID is "7", that is, the direct children of
        // channel type 7, not its deeper descendants.
        query.setParameter(0, fid);
        return query.list();
    }
 
}
