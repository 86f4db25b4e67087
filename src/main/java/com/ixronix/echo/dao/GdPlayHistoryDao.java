/*
 * Persists GdPlayHistory objects in the GD_PLAY_HISTORY table through greenDAO's AbstractDao,
 * keyed by a text ID that the caller sets. The six columns are bound in declaration order by the
 * bindValues overloads and read back from an offset by the readEntity methods. The deep methods
 * left-join GD_ECHO_MUSIC on MUSIC_ID. They build the history entry from the first six cursor
 * columns and its music object from the rest, reaching the music DAO through the DaoSession passed
 * to the two-argument constructor.
 */
package com.ixronix.echo.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixronix.echo.gdmodel.GdPlayHistory;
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
 * DAO for table "GD_PLAY_HISTORY".
 */
public class GdPlayHistoryDao extends AbstractDao<GdPlayHistory, String> {

    public static final String TABLENAME = "GD_PLAY_HISTORY";

    /**
     * Properties of entity GdPlayHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 5 follow the createTable column order; bind indexes are one higher.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property PlayTime = new Property(2, String.class, "playTime", false, "PLAY_TIME");
        /**
         * Integer, so PLAY_STATUS and TYPE may be NULL in the table and null on the entity.
         */
        public final static Property PlayStatus = new Property(3, Integer.class, "playStatus", false, "PLAY_STATUS");
        public final static Property Type = new Property(4, Integer.class, "type", false, "TYPE");
        public final static Property MusicId = new Property(5, String.class, "musicId", false, "MUSIC_ID");
    }

    /**
     * Left null by the one-argument constructor, though the deep methods and attachEntity rely on
     * it.
     */
    private DaoSession daoSession;

    public GdPlayHistoryDao(DaoConfig config) {
        super(config);
    }

    public GdPlayHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists turns this into CREATE TABLE IF NOT EXISTS, which succeeds when the table is
        // already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GD_PLAY_HISTORY\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"UID\" TEXT," + // 1: uid
                "\"PLAY_TIME\" TEXT," + // 2: playTime
                "\"PLAY_STATUS\" INTEGER," + // 3: playStatus
                "\"TYPE\" INTEGER," + // 4: type
                "\"MUSIC_ID\" TEXT);"); // 5: musicId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GD_PLAY_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GdPlayHistory entity) {
        // Bindings are cleared so that null fields skipped below are stored as SQL NULL rather
        // than as a value left over on the statement.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
 
        String playTime = entity.getPlayTime();
        if (playTime != null) {
            stmt.bindString(3, playTime);
        }
 
        Integer playStatus = entity.getPlayStatus();
        if (playStatus != null) {
            // The Integer is unboxed and widened to long; playStatus and type are the only numeric
            // parameters, at 4 and 5.
            stmt.bindLong(4, playStatus);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(5, type);
        }
 
        String musicId = entity.getMusicId();
        if (musicId != null) {
            stmt.bindString(6, musicId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GdPlayHistory entity) {
        // Mirrors the other overload for the Android statement type, using the same indexes 1 to
        // 6.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
 
        String playTime = entity.getPlayTime();
        if (playTime != null) {
            stmt.bindString(3, playTime);
        }
 
        Integer playStatus = entity.getPlayStatus();
        if (playStatus != null) {
            stmt.bindLong(4, playStatus);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(5, type);
        }
 
        String musicId = entity.getMusicId();
        if (musicId != null) {
            stmt.bindString(6, musicId);
        }
    }

    @Override
    protected final void attachEntity(GdPlayHistory entity) {
        super.attachEntity(entity);
        // Passes the DAO's session to the attached entity.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column 0 of this entity's block, taken relative to offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public GdPlayHistory readEntity(Cursor cursor, int offset) {
        // Each getter is guarded by isNull, so NULL columns come back as Java null.
        GdPlayHistory entity = new GdPlayHistory( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // playTime
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // playStatus
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // type
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // musicId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GdPlayHistory entity, int offset) {
        // Refreshes an existing instance in the same column order used by the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPlayTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPlayStatus(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setMusicId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final String updateKeyAfterInsert(GdPlayHistory entity, long rowId) {
        // The caller supplies the text ID, so the SQLite rowId is not used as the key.
        return entity.getId();
    }
    
    @Override
    public String getKey(GdPlayHistory entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GdPlayHistory entity) {
        // True only when the entity has its ID set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets the base class refill an existing instance through readEntity(cursor, entity,
        // offset).
        return true;
    }

    private String selectDeep;

    protected String getSelectDeep() {
        // The joined SELECT is built on the first call and cached in selectDeep.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getGdEchoMusicDao().getAllColumns());
            builder.append(" FROM GD_PLAY_HISTORY T");
            // A LEFT JOIN keeps history rows whose MUSIC_ID matches nothing; their T0 columns are
            // then NULL.
            builder.append(" LEFT JOIN GD_ECHO_MUSIC T0 ON T.\"MUSIC_ID\"=T0.\"ID\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected GdPlayHistory loadCurrentDeep(Cursor cursor, boolean lock) {
        GdPlayHistory entity = loadCurrent(cursor, 0, lock);
        // GD_PLAY_HISTORY has six columns, so the music columns are read from cursor index 6.
        int offset = getAllColumns().length;

        GdEchoMusic gdEchoMusic = loadCurrentOther(daoSession.getGdEchoMusicDao(), cursor, offset);
        entity.setGdEchoMusic(gdEchoMusic);

        return entity;    
    }

    public GdPlayHistory loadDeep(String key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends the key condition T."ID"=?, bound to keyArray below.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null, and more than one row throws IllegalStateException with the
            // count.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            // Closed on every path, including the early null return.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new GdPlayHistory objects. */
    public List<GdPlayHistory> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<GdPlayHistory> list = new ArrayList<GdPlayHistory>(count);
        
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The identity scope is locked once and sized for count rows, so each row below
                // loads with lock false. The finally block unlocks it even if loading fails.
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
        // An empty cursor yields an empty list. This method leaves the cursor open.
        return list;
    }
    
    protected List<GdPlayHistory> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    
    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<GdPlayHistory> queryDeep(String where, String... selectionArg) {
        // The where argument is appended as is, so it must start with WHERE or another clause and
        // use T. for this table's columns, since ID also exists in T0.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
