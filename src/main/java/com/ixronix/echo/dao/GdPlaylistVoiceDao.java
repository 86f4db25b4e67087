/*
 * Maps GdPlaylistVoice rows of the GD_PLAYLIST_VOICE table to objects and back on top of
 * greenDAO's AbstractDao, keyed by a text ID the caller supplies. Inserts and updates go through
 * bindValues, which writes the fields to statement parameters 1 to 6 in column order. Reads go
 * through readKey and readEntity, which take the same order from a cursor starting at an offset.
 * The deep methods build one SELECT that left-joins GD_PLAYLIST on PLAYLIST_ID and GD_ECHO_MUSIC
 * on VOICE_ID, then split each joined row by column counts into the entity, its playlist and its
 * music item. Those methods reach the other DAOs through the stored session, so they need the
 * two-argument constructor.
 */
package com.ixronix.echo.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixronix.echo.gdmodel.GdPlaylistVoice;
import com.ixronix.echo.gdmodel.GdPlaylist;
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
 * DAO for table "GD_PLAYLIST_VOICE".
 */
public class GdPlaylistVoiceDao extends AbstractDao<GdPlaylistVoice, String> {

    /**
     * Table name used by greenDAO; createTable, dropTable and the deep SELECT hard-code the same
     * string, so a rename must change all of them.
     */
    public static final String TABLENAME = "GD_PLAYLIST_VOICE";

    /**
     * Properties of entity GdPlaylistVoice.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position in the table and in the cursor block, and
         * bindValues uses ordinal plus one as the statement parameter; only Id is marked as
         * primary key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property PlaylistId = new Property(1, String.class, "playlistId", false, "PLAYLIST_ID");
        public final static Property VoiceId = new Property(2, String.class, "voiceId", false, "VOICE_ID");
        /**
         * A primitive int, matching the NOT NULL IS_NEW column, so it is always bound and read
         * without a null check.
         */
        public final static Property Is_new = new Property(3, int.class, "is_new", false, "IS_NEW");
        public final static Property Created_at = new Property(4, Long.class, "created_at", false, "CREATED_AT");
        public final static Property Created_time = new Property(5, Long.class, "created_time", false, "CREATED_TIME");
    }

    /**
     * Set only by the two-argument constructor; attachEntity hands it to every loaded entity, and
     * the deep queries use it to reach the playlist and music DAOs.
     */
    private DaoSession daoSession;

    /**
     * Leaves daoSession null, so entities attached through a DAO built this way get a null
     * session.
     */
    public GdPlaylistVoiceDao(DaoConfig config) {
        super(config);
    }

    public GdPlaylistVoiceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so it can run on
        // a database that already has the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GD_PLAYLIST_VOICE\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"PLAYLIST_ID\" TEXT," + // 1: playlistId
                "\"VOICE_ID\" TEXT," + // 2: voiceId
                "\"IS_NEW\" INTEGER NOT NULL," + // 3: is_new
                "\"CREATED_AT\" INTEGER," + // 4: created_at
                "\"CREATED_TIME\" INTEGER);"); // 5: created_time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a table that is not there is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GD_PLAYLIST_VOICE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GdPlaylistVoice entity) {
        // The compiled statement is reused across rows, so old bindings are cleared first; any
        // field left unbound below is then written as NULL.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String playlistId = entity.getPlaylistId();
        if (playlistId != null) {
            stmt.bindString(2, playlistId);
        }
 
        String voiceId = entity.getVoiceId();
        if (voiceId != null) {
            stmt.bindString(3, voiceId);
        }
 
        // Always bound because is_new is a primitive int; every other field is skipped when null.
        stmt.bindLong(4, entity.getIs_new());
 
        Long created_at = entity.getCreated_at();
        if (created_at != null) {
            stmt.bindLong(5, created_at);
        }
 
        Long created_time = entity.getCreated_time();
        if (created_time != null) {
            stmt.bindLong(6, created_time);
        }
    }

    /**
     * Same binding as the DatabaseStatement version, for greenDAO's path with a raw Android
     * SQLiteStatement; the two must be kept in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GdPlaylistVoice entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String playlistId = entity.getPlaylistId();
        if (playlistId != null) {
            stmt.bindString(2, playlistId);
        }
 
        String voiceId = entity.getVoiceId();
        if (voiceId != null) {
            stmt.bindString(3, voiceId);
        }
 
        stmt.bindLong(4, entity.getIs_new());
 
        Long created_at = entity.getCreated_at();
        if (created_at != null) {
            stmt.bindLong(5, created_at);
        }
 
        Long created_time = entity.getCreated_time();
        if (created_time != null) {
            stmt.bindLong(6, created_time);
        }
    }

    @Override
    protected final void attachEntity(GdPlaylistVoice entity) {
        super.attachEntity(entity);
        // Gives the entity the session after greenDAO has registered it, so the entity can reach
        // related DAOs.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block in the cursor, at position offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public GdPlaylistVoice readEntity(Cursor cursor, int offset) {
        // Arguments follow column order 0 to 5; a NULL column becomes null, except IS_NEW, which
        // is NOT NULL and read as a plain int.
        GdPlaylistVoice entity = new GdPlaylistVoice( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // playlistId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // voiceId
            cursor.getInt(offset + 3), // is_new
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // created_at
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // created_time
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GdPlaylistVoice entity, int offset) {
        // Fills an existing object in place, using the same column mapping as the constructor form
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPlaylistId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVoiceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIs_new(cursor.getInt(offset + 3));
        entity.setCreated_at(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setCreated_time(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }
    
    @Override
    protected final String updateKeyAfterInsert(GdPlaylistVoice entity, long rowId) {
        // The key is the text ID the caller set, so the SQLite rowId is not used.
        return entity.getId();
    }
    
    @Override
    public String getKey(GdPlaylistVoice entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GdPlaylistVoice entity) {
        // An entity counts as keyed only when its ID is non-null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Deep SELECT text, built on first use and reused afterwards.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            // Columns come in the order T (this table), T0 (playlist), T1 (music), and
            // loadCurrentDeep relies on this order to find each block; the trailing space lets a
            // WHERE clause be appended directly.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getGdPlaylistDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getGdEchoMusicDao().getAllColumns());
            builder.append(" FROM GD_PLAYLIST_VOICE T");
            builder.append(" LEFT JOIN GD_PLAYLIST T0 ON T.\"PLAYLIST_ID\"=T0.\"ID\"");
            builder.append(" LEFT JOIN GD_ECHO_MUSIC T1 ON T.\"VOICE_ID\"=T1.\"ID\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    /**
     * Reads one joined row. This entity's columns start at 0, so with its six columns the playlist
     * columns start at offset 6, and the music columns start at 6 plus the playlist column count.
     */
    protected GdPlaylistVoice loadCurrentDeep(Cursor cursor, boolean lock) {
        GdPlaylistVoice entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        // The LEFT JOIN leaves the playlist columns NULL when no playlist row matches PLAYLIST_ID.
        GdPlaylist gdPlaylist = loadCurrentOther(daoSession.getGdPlaylistDao(), cursor, offset);
        entity.setGdPlaylist(gdPlaylist);
        offset += daoSession.getGdPlaylistDao().getAllColumns().length;

        GdEchoMusic gdEchoMusic = loadCurrentOther(daoSession.getGdEchoMusicDao(), cursor, offset);
        entity.setGdEchoMusic(gdEchoMusic);

        return entity;    
    }

    public GdPlaylistVoice loadDeep(String key) {
        // Deep loading by key requires the table to have exactly one primary-key column.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        // Adds a condition on T's key column with a ? placeholder, which the key argument fills.
        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null; more than one row for the key throws IllegalStateException
            // carrying the row count.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock true because this single load does not already hold the identity scope
            // lock.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new GdPlaylistVoice objects. */
    public List<GdPlaylistVoice> loadAllDeepFromCursor(Cursor cursor) {
        // The list is presized to the cursor's row count.
        int count = cursor.getCount();
        List<GdPlaylistVoice> list = new ArrayList<GdPlaylistVoice>(count);
        
        if (cursor.moveToFirst()) {
            // Locks the identity scope once for the whole batch and reserves room for count
            // entries, so each row is loaded with lock false; the finally block releases the lock
            // even if a row fails.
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
        return list;
    }
    
    /**
     * Owns the cursor: it is closed whether loading succeeds or throws.
     */
    protected List<GdPlaylistVoice> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    
    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<GdPlaylistVoice> queryDeep(String where, String... selectionArg) {
        // where is appended right after the deep SELECT's trailing space, so it must start with
        // its own keyword such as WHERE and name columns through the aliases T, T0 or T1;
        // selectionArg fills its ? placeholders.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
