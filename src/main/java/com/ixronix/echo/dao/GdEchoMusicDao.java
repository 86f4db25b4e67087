/*
 * Maps GdEchoMusic entities to and from rows of the 26-column GD_ECHO_MUSIC table through
 * greenDAO's AbstractDao. One column order ties the parts together: the Properties ordinals, the
 * column list in createTable, the 1-based indices in both bindValues overloads and the cursor
 * offsets in both readEntity methods must all agree. The primary key is the text id the entity
 * already carries, not a SQLite rowid. The deep-load methods join GD_USER on USER_ID and fill each
 * entity's GdUser through the session's GdUserDao, so they need the constructor that takes a
 * DaoSession.
 */
package com.ixronix.echo.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixronix.echo.gdmodel.GdEchoMusic;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.Property;

/** DAO for table "GD_ECHO_MUSIC". */
public class GdEchoMusicDao extends AbstractDao<GdEchoMusic, String> {

    /**
     * The same table name is also written out in createTable, dropTable and getSelectDeep, so a
     * rename has to change every one of them.
     */
    public static final String TABLENAME = "GD_ECHO_MUSIC";

    /**
     * Properties of entity GdEchoMusic.
     */
    public static class Properties {
        /**
         * Id is the only Property flagged as primary key. Each ordinal must equal its column's
         * place in createTable, its bind index minus one and its cursor offset in readEntity, so a
         * new column is appended with ordinal 26 and added to all of those places.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Size = new Property(1, Integer.class, "size", false, "SIZE");
        public final static Property Duration = new Property(2, Integer.class, "duration", false, "DURATION");
        public final static Property Liking = new Property(3, Integer.class, "liking", false, "LIKING");
        public final static Property Download_count = new Property(4, Integer.class, "download_count", false, "DOWNLOAD_COUNT");
        public final static Property Like_count = new Property(5, Integer.class, "like_count", false, "LIKE_COUNT");
        public final static Property View_count = new Property(6, Integer.class, "view_count", false, "VIEW_COUNT");
        public final static Property Comment_count = new Property(7, Integer.class, "comment_count", false, "COMMENT_COUNT");
        public final static Property IsLiquefying = new Property(8, Integer.class, "isLiquefying", false, "IS_LIQUEFYING");
        public final static Property Share_count = new Property(9, Integer.class, "share_count", false, "SHARE_COUNT");
        public final static Property Pic_500 = new Property(10, String.class, "pic_500", false, "PIC_500");
        public final static Property Source = new Property(11, String.class, "source", false, "SOURCE");
        public final static Property Album = new Property(12, String.class, "album", false, "ALBUM");
        public final static Property Status = new Property(13, String.class, "status", false, "STATUS");
        public final static Property Info = new Property(14, String.class, "info", false, "INFO");
        public final static Property Type = new Property(15, String.class, "type", false, "TYPE");
        public final static Property Pic_100 = new Property(16, String.class, "pic_100", false, "PIC_100");
        public final static Property Avatar = new Property(17, String.class, "avatar", false, "AVATAR");
        public final static Property Artist = new Property(18, String.class, "artist", false, "ARTIST");
        public final static Property Channel_name = new Property(19, String.class, "channel_name", false, "CHANNEL_NAME");
        public final static Property Pic_200 = new Property(20, String.class, "pic_200", false, "PIC_200");
        public final static Property Name = new Property(21, String.class, "name", false, "NAME");
        public final static Property Create_time = new Property(22, String.class, "create_time", false, "CREATE_TIME");
        public final static Property Third_id = new Property(23, String.class, "third_id", false, "THIRD_ID");
        public final static Property Third_type = new Property(24, String.class, "third_type", false, "THIRD_TYPE");
        /**
         * USER_ID is the column the deep select joins against GD_USER's ID, which is how loadDeep
         * and queryDeep find the related user.
         */
        public final static Property UserId = new Property(25, String.class, "userId", false, "USER_ID");
    };

    /**
     * Stays null when the one-argument constructor is used; attachEntity then passes null on, and
     * the deep-load methods dereference this field.
     */
    private DaoSession daoSession;


    public GdEchoMusicDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session is kept here as well as passed to the base class because attachEntity and the
     * deep-load methods read it from this field.
     */
    public GdEchoMusicDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists, so
        // calling it on every start is harmless.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Integer fields map to INTEGER columns and String fields to TEXT. Only ID is declared NOT
        // NULL, so every other column accepts SQL NULL, which the read methods turn back into a
        // Java null.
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
                "\"STATUS\" TEXT," + // 13: status
                "\"INFO\" TEXT," + // 14: info
                "\"TYPE\" TEXT," + // 15: type
                "\"PIC_100\" TEXT," + // 16: pic_100
                "\"AVATAR\" TEXT," + // 17: avatar
                "\"ARTIST\" TEXT," + // 18: artist
                "\"CHANNEL_NAME\" TEXT," + // 19: channel_name
                "\"PIC_200\" TEXT," + // 20: pic_200
                "\"NAME\" TEXT," + // 21: name
                "\"CREATE_TIME\" TEXT," + // 22: create_time
                "\"THIRD_ID\" TEXT," + // 23: third_id
                "\"THIRD_TYPE\" TEXT," + // 24: third_type
                "\"USER_ID\" TEXT);"); // 25: userId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite reports an error if the table is missing; with true, the
        // drop is skipped silently.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GD_ECHO_MUSIC\"";
        db.execSQL(sql);
    }
    
    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, GdEchoMusic entity) {
        // Statements are reused across entities, and null fields are simply left unbound below.
        // Clearing first makes such a parameter NULL instead of keeping the previous entity's
        // value.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // SQLite parameters are 1-based, so each index is the Property ordinal plus one: id,
            // ordinal 0, binds at 1, and userId, ordinal 25, binds at 26.
            stmt.bindString(1, id);
        }
 
        Integer size = entity.getSize();
        if (size != null) {
            // The Integer is unboxed and widened to long, because bindLong is the only integer
            // binder.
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
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(14, status);
        }
 
        String info = entity.getInfo();
        if (info != null) {
            stmt.bindString(15, info);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(16, type);
        }
 
        String pic_100 = entity.getPic_100();
        if (pic_100 != null) {
            stmt.bindString(17, pic_100);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(18, avatar);
        }
 
        String artist = entity.getArtist();
        if (artist != null) {
            stmt.bindString(19, artist);
        }
 
        String channel_name = entity.getChannel_name();
        if (channel_name != null) {
            stmt.bindString(20, channel_name);
        }
 
        String pic_200 = entity.getPic_200();
        if (pic_200 != null) {
            stmt.bindString(21, pic_200);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(22, name);
        }
 
        String create_time = entity.getCreate_time();
        if (create_time != null) {
            stmt.bindString(23, create_time);
        }
 
        String third_id = entity.getThird_id();
        if (third_id != null) {
            stmt.bindString(24, third_id);
        }
 
        String third_type = entity.getThird_type();
        if (third_type != null) {
            stmt.bindString(25, third_type);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(26, userId);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload above, but for Android's SQLiteStatement. The
     * two must change together or the two statement paths would write different columns.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GdEchoMusic entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        Integer size = entity.getSize();
        if (size != null) {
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
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(14, status);
        }
 
        String info = entity.getInfo();
        if (info != null) {
            stmt.bindString(15, info);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(16, type);
        }
 
        String pic_100 = entity.getPic_100();
        if (pic_100 != null) {
            stmt.bindString(17, pic_100);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(18, avatar);
        }
 
        String artist = entity.getArtist();
        if (artist != null) {
            stmt.bindString(19, artist);
        }
 
        String channel_name = entity.getChannel_name();
        if (channel_name != null) {
            stmt.bindString(20, channel_name);
        }
 
        String pic_200 = entity.getPic_200();
        if (pic_200 != null) {
            stmt.bindString(21, pic_200);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(22, name);
        }
 
        String create_time = entity.getCreate_time();
        if (create_time != null) {
            stmt.bindString(23, create_time);
        }
 
        String third_id = entity.getThird_id();
        if (third_id != null) {
            stmt.bindString(24, third_id);
        }
 
        String third_type = entity.getThird_type();
        if (third_type != null) {
            stmt.bindString(25, third_type);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(26, userId);
        }
    }

    @Override
    protected final void attachEntity(GdEchoMusic entity) {
        super.attachEntity(entity);
        // After the base class has attached the entity, it receives this DAO's session, which is
        // null when the one-argument constructor was used.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The offset lets the key be read from a cursor whose columns for this table do not start
        // at index 0. The id sits at offset + 0, and a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GdEchoMusic readEntity(Cursor cursor, int offset) {
        // Arguments follow the Property ordinals, so column offset + n feeds the nth constructor
        // parameter. The isNull checks keep SQL NULL as null instead of the 0 or empty value
        // getInt or getString could return.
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
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // status
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // info
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // type
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // pic_100
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // avatar
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // artist
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // channel_name
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // pic_200
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // name
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // create_time
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // third_id
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // third_type
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25) // userId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GdEchoMusic entity, int offset) {
        // Overwrites every field of an existing instance from the row, so an object already held
        // elsewhere is refreshed in place rather than replaced.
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
        entity.setStatus(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setInfo(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setType(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setPic_100(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setAvatar(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setArtist(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setChannel_name(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setPic_200(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setName(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setCreate_time(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setThird_id(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setThird_type(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setUserId(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(GdEchoMusic entity, long rowId) {
        // The rowId from the insert is ignored, because the key is the text id the caller already
        // set. An entity inserted with id "a" keeps "a" whatever rowid SQLite assigns.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(GdEchoMusic entity) {
        // A null entity yields a null key here rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(GdEchoMusic entity) {
        // An entity whose id is still null reports no key.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows updates of rows that already exist.
        return true;
    }
    
    /**
     * Holds the SELECT ... FROM ... LEFT JOIN prefix for deep loads. It is built on first use and
     * reused after that.
     */
    private String selectDeep;
    
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // This table's columns come first under alias T, then GD_USER's under T0.
            // loadCurrentDeep depends on that order, reading the user from the column right after
            // this table's last one.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getGdUserDao().getAllColumns());
            builder.append(" FROM GD_ECHO_MUSIC T");
            // The LEFT JOIN keeps music rows whose USER_ID matches no user, or is NULL; their T0
            // columns come back as NULL.
            builder.append(" LEFT JOIN GD_USER T0 ON T.\"USER_ID\"=T0.\"ID\"");
            // The trailing space lets callers append "WHERE ..." directly, as loadDeep and
            // queryDeep do.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected GdEchoMusic loadCurrentDeep(Cursor cursor, boolean lock) {
        // Reads this table's columns starting at cursor column 0, passing the caller's lock flag
        // on to loadCurrent.
        GdEchoMusic entity = loadCurrent(cursor, 0, lock);
        // The joined user's columns start right after this table's own columns, so with 26 columns
        // here they begin at cursor index 26.
        int offset = getAllColumns().length;

        entity.setGdUser(loadCurrentOther(daoSession.getGdUserDao(), cursor, offset));

        return entity;    
    }

    public GdEchoMusic loadDeep(String key) {
        // The WHERE clause built below takes one argument, so the key lookup is only run for a
        // single primary-key column.
        assertSinglePk();
        // A null key returns null without querying the database.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality test with a ? placeholder for the primary-key column, qualified with
        // alias T because GD_USER also has an ID column.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key's text is the only query argument.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null. More than one row throws with the actual count, because a lookup
            // by primary key expects exactly one.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes true because, unlike loadAllDeepFromCursor, no identity-scope lock is held
            // around this single read.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new GdEchoMusic objects. */
    public List<GdEchoMusic> loadAllDeepFromCursor(Cursor cursor) {
        // The list is sized to the cursor's row count up front, so no resizing happens while the
        // rows are added.
        int count = cursor.getCount();
        List<GdEchoMusic> list = new ArrayList<GdEchoMusic>(count);
        
        // An empty cursor returns an empty list and never touches the identity scope.
        if (cursor.moveToFirst()) {
            // The identity-scope lock is taken once for the whole loop, and room is reserved for
            // count entries. Each row is therefore loaded with lock set to false.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocking in finally releases the scope even when reading a row throws partway
                // through the cursor.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Closes the cursor whether or not loading succeeds, so callers of this method must not use
     * the cursor afterwards.
     */
    protected List<GdEchoMusic> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }    
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<GdEchoMusic> queryDeep(String where, String... selectionArg) {
        // The where text is appended right after the deep select, so it must start with its own
        // keyword, for example "WHERE T.\"USER_ID\"=?" with one argument. Columns present in both
        // tables, such as ID, need the T or T0 prefix.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
