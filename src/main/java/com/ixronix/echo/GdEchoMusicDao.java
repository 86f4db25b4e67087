/*
 * Maps GdEchoMusic entities to rows of the GD_ECHO_MUSIC table and back, using a text ID as the
 * key plus nine nullable integer columns and fourteen nullable text columns. Writes go from the
 * entity through bindValues into an SQLiteStatement. Reads go from a cursor through readEntity or
 * readKey. In both directions a field's cursor index is its Properties ordinal, and its bind
 * position is one higher. The deep methods add a LEFT JOIN on GD_USER, so one query yields a music
 * row plus its user, read as two consecutive slices of the same cursor row. The deep path and
 * attachEntity both use the DaoSession passed to the two-argument constructor.
 */
package com.ixronix.echo;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for table "GD_ECHO_MUSIC".
*/
public class GdEchoMusicDao extends de.greenrobot.dao.AbstractDao<GdEchoMusic, String> {

    /**
     * The same name is written literally in createTable, dropTable and getSelectDeepSql, so
     * renaming the table means changing all four places.
     */
    public static final String TABLENAME = "GD_ECHO_MUSIC";

    /**
     * Properties of entity GdEchoMusic.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column's position in each row this DAO reads, so readEntity
         * finds id at offset + 0. Only Id has the primary-key flag set to true, so the table has a
         * single-column key.
         */
        public final static de.greenrobot.dao.Property Id = new de.greenrobot.dao.Property(0, String.class, "id", true, "ID");
        public final static de.greenrobot.dao.Property Size = new de.greenrobot.dao.Property(1, Integer.class, "size", false, "SIZE");
        public final static de.greenrobot.dao.Property Duration = new de.greenrobot.dao.Property(2, Integer.class, "duration", false, "DURATION");
        public final static de.greenrobot.dao.Property Liking = new de.greenrobot.dao.Property(3, Integer.class, "liking", false, "LIKING");
        public final static de.greenrobot.dao.Property Download_count = new de.greenrobot.dao.Property(4, Integer.class, "download_count", false, "DOWNLOAD_COUNT");
        public final static de.greenrobot.dao.Property Like_count = new de.greenrobot.dao.Property(5, Integer.class, "like_count", false, "LIKE_COUNT");
        public final static de.greenrobot.dao.Property View_count = new de.greenrobot.dao.Property(6, Integer.class, "view_count", false, "VIEW_COUNT");
        public final static de.greenrobot.dao.Property Comment_count = new de.greenrobot.dao.Property(7, Integer.class, "comment_count", false, "COMMENT_COUNT");
        public final static de.greenrobot.dao.Property IsLiquefying = new de.greenrobot.dao.Property(8, Integer.class, "isLiquefying", false, "IS_LIQUEFYING");
        public final static de.greenrobot.dao.Property Share_count = new de.greenrobot.dao.Property(9, Integer.class, "share_count", false, "SHARE_COUNT");
        public final static de.greenrobot.dao.Property Pic_500 = new de.greenrobot.dao.Property(10, String.class, "pic_500", false, "PIC_500");
        public final static de.greenrobot.dao.Property Source = new de.greenrobot.dao.Property(11, String.class, "source", false, "SOURCE");
        public final static de.greenrobot.dao.Property Album = new de.greenrobot.dao.Property(12, String.class, "album", false, "ALBUM");
        public final static de.greenrobot.dao.Property UserId = new de.greenrobot.dao.Property(13, String.class, "userId", false, "USER_ID");
        public final static de.greenrobot.dao.Property Status = new de.greenrobot.dao.Property(14, String.class, "status", false, "STATUS");
        public final static de.greenrobot.dao.Property Info = new de.greenrobot.dao.Property(15, String.class, "info", false, "INFO");
        public final static de.greenrobot.dao.Property Type = new de.greenrobot.dao.Property(16, String.class, "type", false, "TYPE");
        public final static de.greenrobot.dao.Property Pic_100 = new de.greenrobot.dao.Property(17, String.class, "pic_100", false, "PIC_100");
        public final static de.greenrobot.dao.Property Avatar = new de.greenrobot.dao.Property(18, String.class, "avatar", false, "AVATAR");
        public final static de.greenrobot.dao.Property Artist = new de.greenrobot.dao.Property(19, String.class, "artist", false, "ARTIST");
        public final static de.greenrobot.dao.Property Channel_name = new de.greenrobot.dao.Property(20, String.class, "channel_name", false, "CHANNEL_NAME");
        public final static de.greenrobot.dao.Property Pic_200 = new de.greenrobot.dao.Property(21, String.class, "pic_200", false, "PIC_200");
        public final static de.greenrobot.dao.Property Name = new de.greenrobot.dao.Property(22, String.class, "name", false, "NAME");
        /**
         * Ordinal 23 is the last of 24 properties, so a full music row spans 24 columns.
         * loadCurrentDeep uses that count as the offset where the joined user columns begin.
         */
        public final static de.greenrobot.dao.Property Create_time = new de.greenrobot.dao.Property(23, String.class, "create_time", false, "CREATE_TIME");
    }

    /**
     * Holds the joined SELECT text. It is null until getSelectDeepSql first runs, then reused by
     * every deep query.
     */
    private String selectDeepSql;

    /**
     * This stays null when the one-argument constructor is used. In that case attachEntity hands
     * entities a null session, and every deep method fails on daoSession.getGdUserDao().
     */
    private DaoSession daoSession;


    public GdEchoMusicDao(de.greenrobot.dao.internal.DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps the session both in the superclass and in this field, because getSelectDeepSql and
     * loadCurrentDeep need it to reach the GdUser DAO.
     */
    public GdEchoMusicDao(de.greenrobot.dao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "GD_ECHO_MUSIC"
        // (...), so running it on a database that already has the table is a no-op instead of an
        // SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals, the bind positions in bindValues
        // and the offsets in both readEntity methods. ID is TEXT PRIMARY KEY NOT NULL, so SQLite
        // rejects inserting an entity whose id is null.
        db.execSQL("CREATE TABLE " + constraint + "\"GD_ECHO_MUSIC\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"SIZE\" INTEGER," + // 1: size
                "\"DURATION\" INTEGER," + // 2: duration
                "\"LIKING\" INTEGER," + // 3: liking
                "\"DOWNLOAD_COUNT\" INTEGER," + // 4: download_count
                "\"LIKE_COUNT\" INTEGER," + // 5: like_count
                "\"VIEW_COUNT\" INTEGER," + // 6: view_count
                "\"COMMENT_COUNT\" INTEGER," + // 7: comment_count
                "\"IS_LIQUEFYING\" INTEGER," + // 8: isLiquefying
                "\"SHARE_COUNT\" INTEGER," + // 9: share_count
                "\"PIC_500\" TEXT," + // 10: pic_500
                "\"SOURCE\" TEXT," + // 11: source
                "\"ALBUM\" TEXT," + // 12: album
                "\"USER_ID\" TEXT," + // 13: userId
                "\"STATUS\" TEXT," + // 14: status
                "\"INFO\" TEXT," + // 15: info
                "\"TYPE\" TEXT," + // 16: type
                "\"PIC_100\" TEXT," + // 17: pic_100
                "\"AVATAR\" TEXT," + // 18: avatar
                "\"ARTIST\" TEXT," + // 19: artist
                "\"CHANNEL_NAME\" TEXT," + // 20: channel_name
                "\"PIC_200\" TEXT," + // 21: pic_200
                "\"NAME\" TEXT," + // 22: name
                "\"CREATE_TIME\" TEXT);"); // 23: create_time
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Example: ifExists true gives DROP TABLE IF EXISTS "GD_ECHO_MUSIC", while with false,
        // dropping an absent table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GD_ECHO_MUSIC\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GdEchoMusic entity) {
        // Clearing first matters when one statement is bound for several entities in turn. A field
        // that is null now is skipped below, and without this call it would keep the previous
        // entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // Bind positions are one-based, one above the Properties ordinal: id has ordinal 0 and
            // position 1.
            stmt.bindString(1, id);
        }
 
        Integer size = entity.getSize();
        if (size != null) {
            // Each Integer is unboxed and widened to long for bindLong. The null check comes first
            // because unboxing a null Integer would throw NullPointerException.
            stmt.bindLong(2, size);
        }
 
        Integer duration = entity.getDuration();
        if (duration != null) {
            stmt.bindLong(3, duration);
        }
 
        Integer liking = entity.getLiking();
        if (liking != null) {
            stmt.bindLong(4, liking);
        }
 
        Integer download_count = entity.getDownload_count();
        if (download_count != null) {
            stmt.bindLong(5, download_count);
        }
 
        Integer like_count = entity.getLike_count();
        if (like_count != null) {
            stmt.bindLong(6, like_count);
        }
 
        Integer view_count = entity.getView_count();
        if (view_count != null) {
            stmt.bindLong(7, view_count);
        }
 
        Integer comment_count = entity.getComment_count();
        if (comment_count != null) {
            stmt.bindLong(8, comment_count);
        }
 
        Integer isLiquefying = entity.getIsLiquefying();
        if (isLiquefying != null) {
            stmt.bindLong(9, isLiquefying);
        }
 
        Integer share_count = entity.getShare_count();
        if (share_count != null) {
            stmt.bindLong(10, share_count);
        }
 
        String pic_500 = entity.getPic_500();
        if (pic_500 != null) {
            stmt.bindString(11, pic_500);
        }
 
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(12, source);
        }
 
        String album = entity.getAlbum();
        if (album != null) {
            stmt.bindString(13, album);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(14, userId);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(15, status);
        }
 
        String info = entity.getInfo();
        if (info != null) {
            stmt.bindString(16, info);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(17, type);
        }
 
        String pic_100 = entity.getPic_100();
        if (pic_100 != null) {
            stmt.bindString(18, pic_100);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(19, avatar);
        }
 
        String artist = entity.getArtist();
        if (artist != null) {
            stmt.bindString(20, artist);
        }
 
        String channel_name = entity.getChannel_name();
        if (channel_name != null) {
            stmt.bindString(21, channel_name);
        }
 
        String pic_200 = entity.getPic_200();
        if (pic_200 != null) {
            stmt.bindString(22, pic_200);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(23, name);
        }
 
        String create_time = entity.getCreate_time();
        if (create_time != null) {
            // Position 24 pairs with ordinal 23, Create_time, the last of the 24 columns.
            stmt.bindString(24, create_time);
        }
    }

    @Override
    protected void attachEntity(GdEchoMusic entity) {
        super.attachEntity(entity);
        // Runs after the superclass has attached the entity. It gives the entity the session held
        // here, which is null if this DAO was built with the one-argument constructor.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset + 0, so the key is known without building an entity.
        // A NULL ID yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GdEchoMusic readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first because getInt cannot express NULL; the check
        // keeps a missing count as null rather than 0. All indexes shift by offset, so with offset
        // 24 the id would be read from column 24.
        GdEchoMusic entity = new GdEchoMusic(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // size
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // duration
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // liking
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // download_count
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // like_count
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // view_count
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // comment_count
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // isLiquefying
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // share_count
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // pic_500
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // source
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // album
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // userId
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // status
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // info
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // type
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // pic_100
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // avatar
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // artist
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // channel_name
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // pic_200
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // name
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23) // create_time
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GdEchoMusic entity, int offset) {
        // Fills an existing instance instead of allocating a new one, using the same offsets as
        // the constructor-based readEntity above. Both methods must change together when a column
        // is added.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSize(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setDuration(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setLiking(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setDownload_count(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setLike_count(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setView_count(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setComment_count(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setIsLiquefying(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setShare_count(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setPic_500(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSource(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setAlbum(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setUserId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setStatus(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setInfo(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setType(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setPic_100(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setAvatar(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setArtist(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setChannel_name(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setPic_200(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setName(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setCreate_time(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(GdEchoMusic entity, long rowId) {
        // The key is the entity's own text id, not the SQLite rowId, so the row id produced by the
        // insert is not used.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(GdEchoMusic entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returns true since every field has a setter, which the in-place readEntity above depends
        // on.
        return true;
    }
    
    /**
     * Builds the SELECT joining the user table, used by loadDeep and queryDeep.
     */
    protected String getSelectDeepSql() {
        // Built once and then cached. It needs daoSession to be set, since the user column list
        // comes from its GdUser DAO.
        if (selectDeepSql == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Music columns get alias T and come first, so they occupy cursor indexes 0 to 23.
            // User columns under alias T0 follow from index 24, the order in which loadCurrentDeep
            // reads them.
            de.greenrobot.dao.internal.SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
    		de.greenrobot.dao.internal.SqlUtils.appendColumns(builder, "T0", daoSession.getGdUserDao().getAllColumns());
            builder.append(" FROM GD_ECHO_MUSIC T");
            // The LEFT JOIN keeps music rows whose USER_ID is NULL or matches no GD_USER row; for
            // those rows every T0 column comes back NULL.
            builder.append(" LEFT JOIN GD_USER T0 ON T.\"USER_ID\"=T0.\"ID\"");
            // The trailing space lets callers append a clause such as WHERE directly, as loadDeep
            // and queryDeep do.
            builder.append(' ');
            selectDeepSql = builder.toString();
        }
        return selectDeepSql;
    }

    protected GdEchoMusic loadCurrentDeep(Cursor cursor, boolean lock) {
        // Uses offset 0 because the music columns lead the joined row. lock is forwarded so the
        // caller decides whether this read locks the identity scope.
        GdEchoMusic entity = loadCurrent(cursor, 0, lock);
        // For this table the offset is 24, the index of the first T0 column.
        int offset = getAllColumns().length;
    
		GdUser gdUser = loadCurrentOther(daoSession.getGdUserDao(), cursor, offset);
		entity.setGdUser(gdUser);
     
        return entity;    
    }

    public GdEchoMusic loadDeep(String key) {
        // Checks that the key is a single column, which the one-element argument array below
        // assumes.
        assertSinglePk();
        GdEchoMusic entity = null;
        // A null key skips the query entirely and the method returns null.
        if (key != null) {
            StringBuilder builder = new StringBuilder(getSelectDeepSql());
            builder.append("WHERE ");
            // Appends T."ID"=? for the key column, so the finished SQL is the joined SELECT
            // followed by WHERE T."ID"=?.
            de.greenrobot.dao.internal.SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
            String sql = builder.toString();
            String[] keyArray = new String[] { key.toString() };
            Cursor cursor = db.rawQuery(sql, keyArray);
            try {
                // When no row matches, entity stays null and null is returned.
                boolean available = cursor.moveToFirst();
                if (available) {
                    // A key should match at most one row, so a second row throws with the actual
                    // row count rather than silently returning the first match.
                    if (!cursor.isLast()) {
                        throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
                    }
                    // lock is true here because this single read does not already hold the
                    // identity-scope lock.
                    entity = loadCurrentDeep(cursor, true);
                }
            } finally {
                // Closing in finally releases the cursor on the normal path and when the exception
                // above is thrown.
                cursor.close();
            }
        }
        return entity;    
    }

    /** Reads all available rows from the given cursor and returns a list of new GdEchoMusic objects. */
    public List<GdEchoMusic> loadAllDeepFromCursor(Cursor cursor) {
        // Sizing the list to the row count avoids regrowth. For an empty cursor moveToFirst fails,
        // the identity scope is never locked, and an empty list is returned.
        int count = cursor.getCount();
        List<GdEchoMusic> list = new ArrayList<GdEchoMusic>(count);
        
        if (cursor.moveToFirst()) {
            // identityScope may be null, so each lock and unlock is guarded. Locking once for the
            // whole loop and reserving room for count entries replaces per-row locking, which is
            // why loadCurrentDeep gets lock false below.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocking in finally keeps an exception while reading a row from leaving the
                // scope locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        // The cursor is left open here; loadDeepAllAndCloseCursor is the variant that closes it.
        return list;
    }
    
    protected List<GdEchoMusic> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            // Closes the cursor whether loading returns normally or throws.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<GdEchoMusic> queryDeep(String where, String... selectionArg) {
        // where is appended verbatim after the joined SELECT and its trailing space. It must start
        // with its own keyword and refer to music columns as T and user columns as T0, e.g.
        // queryDeep("WHERE T.\"USER_ID\"=?", userId), with each ? filled from selectionArg in
        // order.
        Cursor cursor = db.rawQuery(getSelectDeepSql() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
    
}
