/*
 * Stores GdDownload objects as rows of the GD_DOWNLOAD table through greenDAO's AbstractDao, keyed
 * by a text ID that the caller sets. The table has twelve columns: text fields and nullable
 * Integer fields that are stored as SQL INTEGER. The bindValues overloads write them in column
 * order, and the readEntity methods read them back in that order from an offset. The deep methods
 * left-join GD_ECHO_MUSIC on MUSIC_ID. They build the download from the first twelve cursor
 * columns and the attached music object from the columns after it, reaching the music DAO through
 * the DaoSession.
 */
package com.ixronix.echo.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixronix.echo.gdmodel.GdDownload;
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
 * DAO for table "GD_DOWNLOAD".
 */
public class GdDownloadDao extends AbstractDao<GdDownload, String> {

    public static final String TABLENAME = "GD_DOWNLOAD";

    /**
     * Properties of entity GdDownload.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 11 match the createTable column order and the readEntity offsets, and each
         * bind index is the ordinal plus one. Id is the only property flagged as the key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property FileTemp = new Property(1, String.class, "fileTemp", false, "FILE_TEMP");
        public final static Property FileName = new Property(2, String.class, "fileName", false, "FILE_NAME");
        /**
         * Integer rather than int, so the column may hold NULL, and bindValues and readEntity both
         * keep that null.
         */
        public final static Property DownLoadSpeed = new Property(3, Integer.class, "downLoadSpeed", false, "DOWN_LOAD_SPEED");
        public final static Property Url = new Property(4, String.class, "url", false, "URL");
        public final static Property Uid = new Property(5, String.class, "uid", false, "UID");
        public final static Property State = new Property(6, Integer.class, "state", false, "STATE");
        public final static Property FileType = new Property(7, String.class, "fileType", false, "FILE_TYPE");
        public final static Property SortKey = new Property(8, Integer.class, "sortKey", false, "SORT_KEY");
        public final static Property FileDownLoadSize = new Property(9, Integer.class, "fileDownLoadSize", false, "FILE_DOWN_LOAD_SIZE");
        public final static Property FileTotalSize = new Property(10, Integer.class, "fileTotalSize", false, "FILE_TOTAL_SIZE");
        public final static Property MusicId = new Property(11, String.class, "musicId", false, "MUSIC_ID");
    }

    /**
     * Set only by the two-argument constructor; getSelectDeep, loadCurrentDeep and attachEntity
     * all use it.
     */
    private DaoSession daoSession;

    public GdDownloadDao(DaoConfig config) {
        super(config);
    }

    public GdDownloadDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS, so the create can run against a database that already
        // has GD_DOWNLOAD.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GD_DOWNLOAD\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"FILE_TEMP\" TEXT," + // 1: fileTemp
                "\"FILE_NAME\" TEXT," + // 2: fileName
                "\"DOWN_LOAD_SPEED\" INTEGER," + // 3: downLoadSpeed
                "\"URL\" TEXT," + // 4: url
                "\"UID\" TEXT," + // 5: uid
                "\"STATE\" INTEGER," + // 6: state
                "\"FILE_TYPE\" TEXT," + // 7: fileType
                "\"SORT_KEY\" INTEGER," + // 8: sortKey
                "\"FILE_DOWN_LOAD_SIZE\" INTEGER," + // 9: fileDownLoadSize
                "\"FILE_TOTAL_SIZE\" INTEGER," + // 10: fileTotalSize
                "\"MUSIC_ID\" TEXT);"); // 11: musicId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so the drop runs without error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GD_DOWNLOAD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GdDownload entity) {
        // Clearing first means any null field skipped below stays unbound and is stored as SQL
        // NULL, rather than carrying a value from the statement's previous use.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String fileTemp = entity.getFileTemp();
        if (fileTemp != null) {
            stmt.bindString(2, fileTemp);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(3, fileName);
        }
 
        // The Integer is unboxed and widened to long for bindLong. A null value is skipped, so the
        // column gets NULL rather than 0.
        Integer downLoadSpeed = entity.getDownLoadSpeed();
        if (downLoadSpeed != null) {
            stmt.bindLong(4, downLoadSpeed);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(6, uid);
        }
 
        Integer state = entity.getState();
        if (state != null) {
            stmt.bindLong(7, state);
        }
 
        String fileType = entity.getFileType();
        if (fileType != null) {
            stmt.bindString(8, fileType);
        }
 
        Integer sortKey = entity.getSortKey();
        if (sortKey != null) {
            stmt.bindLong(9, sortKey);
        }
 
        Integer fileDownLoadSize = entity.getFileDownLoadSize();
        if (fileDownLoadSize != null) {
            stmt.bindLong(10, fileDownLoadSize);
        }
 
        Integer fileTotalSize = entity.getFileTotalSize();
        if (fileTotalSize != null) {
            stmt.bindLong(11, fileTotalSize);
        }
 
        String musicId = entity.getMusicId();
        if (musicId != null) {
            // musicId is the last parameter, index 12, and is the column the deep select joins on.
            stmt.bindString(12, musicId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GdDownload entity) {
        // Mirrors the DatabaseStatement overload index for index; any column change has to be made
        // in both.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String fileTemp = entity.getFileTemp();
        if (fileTemp != null) {
            stmt.bindString(2, fileTemp);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(3, fileName);
        }
 
        Integer downLoadSpeed = entity.getDownLoadSpeed();
        if (downLoadSpeed != null) {
            stmt.bindLong(4, downLoadSpeed);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(6, uid);
        }
 
        Integer state = entity.getState();
        if (state != null) {
            stmt.bindLong(7, state);
        }
 
        String fileType = entity.getFileType();
        if (fileType != null) {
            stmt.bindString(8, fileType);
        }
 
        Integer sortKey = entity.getSortKey();
        if (sortKey != null) {
            stmt.bindLong(9, sortKey);
        }
 
        Integer fileDownLoadSize = entity.getFileDownLoadSize();
        if (fileDownLoadSize != null) {
            stmt.bindLong(10, fileDownLoadSize);
        }
 
        Integer fileTotalSize = entity.getFileTotalSize();
        if (fileTotalSize != null) {
            stmt.bindLong(11, fileTotalSize);
        }
 
        String musicId = entity.getMusicId();
        if (musicId != null) {
            stmt.bindString(12, musicId);
        }
    }

    @Override
    protected final void attachEntity(GdDownload entity) {
        super.attachEntity(entity);
        // Every entity the base class attaches receives this DAO's session, which is null after
        // the one-argument constructor.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // ID is column 0 of this entity's block, read relative to offset so joined rows work too.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public GdDownload readEntity(Cursor cursor, int offset) {
        // isNull is checked before getInt, so a NULL integer column becomes a null Integer instead
        // of depending on what getInt returns for NULL.
        GdDownload entity = new GdDownload( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // fileTemp
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fileName
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // downLoadSpeed
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // url
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // uid
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // state
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // fileType
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // sortKey
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // fileDownLoadSize
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // fileTotalSize
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // musicId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GdDownload entity, int offset) {
        // Overwrites every field of an existing instance in the same order as the constructor form
        // above, including ones that are NULL in the row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setFileTemp(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFileName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDownLoadSpeed(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setState(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setFileType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSortKey(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setFileDownLoadSize(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setFileTotalSize(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setMusicId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    @Override
    protected final String updateKeyAfterInsert(GdDownload entity, long rowId) {
        // The key is the text ID the caller set, so the SQLite rowId from the insert plays no
        // part.
        return entity.getId();
    }
    
    @Override
    public String getKey(GdDownload entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GdDownload entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows readEntity(cursor, entity, offset) to refresh an instance already in use.
        return true;
    }

    /**
     * Cached joined SELECT, built on the first deep call and reused afterwards.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            // The music DAO's columns come after this entity's twelve, in the music DAO's order,
            // and loadCurrentDeep reads them at that position.
            SqlUtils.appendColumns(builder, "T0", daoSession.getGdEchoMusicDao().getAllColumns());
            builder.append(" FROM GD_DOWNLOAD T");
            // LEFT JOIN keeps downloads with no matching music, in which case every T0 column in
            // the row is NULL.
            builder.append(" LEFT JOIN GD_ECHO_MUSIC T0 ON T.\"MUSIC_ID\"=T0.\"ID\"");
            // The trailing space lets loadDeep and queryDeep append their clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected GdDownload loadCurrentDeep(Cursor cursor, boolean lock) {
        GdDownload entity = loadCurrent(cursor, 0, lock);
        // GD_DOWNLOAD has twelve columns, so the music block is read from cursor index 12.
        int offset = getAllColumns().length;

        GdEchoMusic gdEchoMusic = loadCurrentOther(daoSession.getGdEchoMusicDao(), cursor, offset);
        entity.setGdEchoMusic(gdEchoMusic);

        return entity;    
    }

    public GdDownload loadDeep(String key) {
        // Checks that the entity has exactly one key column, since one key value is bound below.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Adds T."ID"=? for the key column; the table alias is needed because T0 has an ID column
        // too.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // An empty result returns null. More than one row throws IllegalStateException, whose
            // message includes the count.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Loaded with lock true, since no identity-scope lock is held for this single row.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every exit: null return, exception or result.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new GdDownload objects. */
    public List<GdDownload> loadAllDeepFromCursor(Cursor cursor) {
        // The row count sizes the list and is reserved in the identity scope before reading.
        int count = cursor.getCount();
        List<GdDownload> list = new ArrayList<GdDownload>(count);
        
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // Locked once for all rows, which is why each row loads with lock false. The
                // finally block releases the lock even when a row throws.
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
        // An empty cursor returns an empty list. The cursor is not closed here.
        return list;
    }
    
    protected List<GdDownload> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            // Closes the cursor even when reading throws.
            cursor.close();
        }
    }
    
    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<GdDownload> queryDeep(String where, String... selectionArg) {
        // The where text follows the join directly, so it needs its own WHERE keyword and
        // T.-qualified columns, for example "WHERE T.\"UID\"=?" with one selectionArg.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
