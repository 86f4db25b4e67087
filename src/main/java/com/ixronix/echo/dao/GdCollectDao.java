/*
 * Maps GdCollect objects to rows of the GD_COLLECT table and back through greenDAO's AbstractDao,
 * keyed by a text ID that the caller sets. The bindValues overloads fill statement parameters in
 * the same column order that createTable declares and the readEntity methods read back. The deep
 * methods join each row to GD_ECHO_MUSIC on MUSIC_ID. They read this entity's columns first and
 * the music columns after them in the same cursor row, then set the music object on the entity.
 * They reach the music DAO through the DaoSession, so they need the two-argument constructor.
 */
package com.ixronix.echo.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixronix.echo.gdmodel.GdCollect;
import com.ixronix.echo.gdmodel.GdEchoMusic;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

/**
 * DAO for table "GD_COLLECT".
 */
public class GdCollectDao extends AbstractDao<GdCollect, String> {

    public static final String TABLENAME = "GD_COLLECT";

    /**
     * Properties of entity GdCollect.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal equals the column's position in createTable and readEntity, and the bind
         * index is ordinal plus one. Only Id is flagged as the primary key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property MusicId = new Property(2, String.class, "musicId", false, "MUSIC_ID");
    }

    /**
     * Stays null when the one-argument constructor is used, yet attachEntity passes it to entities
     * and the deep methods call through it.
     */
    private DaoSession daoSession;

    public GdCollectDao(DaoConfig config) {
        super(config);
    }

    public GdCollectDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so it does not
        // fail on a database that already has the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GD_COLLECT\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"UID\" TEXT," + // 1: uid
                "\"MUSIC_ID\" TEXT);"); // 2: musicId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GD_COLLECT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GdCollect entity) {
        // Clearing first means a field skipped below because it is null stays unbound and is
        // written as SQL NULL, instead of keeping a value from an earlier use of the statement.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // Parameters are 1-based: id goes to 1, uid to 2 and musicId to 3.
            stmt.bindString(1, id);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
 
        String musicId = entity.getMusicId();
        if (musicId != null) {
            stmt.bindString(3, musicId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GdCollect entity) {
        // Same binding for the Android statement type; when a column is added, both overloads must
        // bind it at the same index.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
 
        String musicId = entity.getMusicId();
        if (musicId != null) {
            stmt.bindString(3, musicId);
        }
    }

    @Override
    protected final void attachEntity(GdCollect entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, counted from offset, so it can be
        // read from a joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public GdCollect readEntity(Cursor cursor, int offset) {
        GdCollect entity = new GdCollect( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // musicId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GdCollect entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMusicId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final String updateKeyAfterInsert(GdCollect entity, long rowId) {
        // The key is the caller's text ID, so the SQLite rowId from the insert is ignored and the
        // entity keeps its own ID.
        return entity.getId();
    }
    
    @Override
    public String getKey(GdCollect entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GdCollect entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    private String selectDeep;

    protected String getSelectDeep() {
        // Built once and cached; it holds the joined SELECT with no WHERE clause.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getGdEchoMusicDao().getAllColumns());
            builder.append(" FROM GD_COLLECT T");
            // A LEFT JOIN keeps collect rows whose MUSIC_ID is null or matches nothing, with the
            // T0 columns NULL in that row.
            builder.append(" LEFT JOIN GD_ECHO_MUSIC T0 ON T.\"MUSIC_ID\"=T0.\"ID\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected GdCollect loadCurrentDeep(Cursor cursor, boolean lock) {
        GdCollect entity = loadCurrent(cursor, 0, lock);
        // The music columns start right after this entity's columns: GD_COLLECT has three columns,
        // so music values are read from index 3.
        int offset = getAllColumns().length;

        GdEchoMusic gdEchoMusic = loadCurrentOther(daoSession.getGdEchoMusicDao(), cursor, offset);
        entity.setGdEchoMusic(gdEchoMusic);

        return entity;    
    }

    public GdCollect loadDeep(String key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null. A second row means the key was not unique and raises
            // IllegalStateException with the row count.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because this single read happens outside any identity-scope lock.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new GdCollect objects. */
    public List<GdCollect> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<GdCollect> list = new ArrayList<GdCollect>(count);
        
        if (cursor.moveToFirst()) {
            // The scope is locked once for the whole loop, so each row loads with lock false, and
            // the finally block unlocks it even if a row fails. An empty cursor skips locking and
            // yields an empty list.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        // The cursor is left open here; loadDeepAllAndCloseCursor closes it.
        return list;
    }
    
    protected List<GdCollect> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    
    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<GdCollect> queryDeep(String where, String... selectionArg) {
        // The where text is appended after the trailing space, so it must carry its own keyword,
        // as in "WHERE T.\"UID\"=?" with one argument. ID exists in both T and T0, so it must be
        // written T."ID".
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
