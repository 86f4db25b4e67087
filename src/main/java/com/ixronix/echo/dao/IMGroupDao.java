/*
 * Stores IMGroup rows in the 22-column IMGROUP table and can also load each group together with
 * the GdUser whose ID matches its CREATED_USER_ID. Writes bind the fields to parameters 1 to 22 in
 * the order createTable declares the columns. The String fields are bound only when non-null,
 * while the int, long and float fields are bound on every call. Reads take the fields from cursor
 * columns offset+0 to offset+21, either into a new object or into an existing one. The deep path
 * builds a joined SELECT once, then splits each cursor row into the group block followed by the
 * user block, which needs the DaoSession given to the two-argument constructor.
 */
package com.ixronix.echo.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixronix.echo.gdmodel.IMGroup;
import com.ixronix.echo.gdmodel.GdUser;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

/**
 * DAO for table "IMGROUP".
 */
public class IMGroupDao extends AbstractDao<IMGroup, String> {

    /**
     * Table name for callers; createTable, dropTable and the deep SELECT spell the same name as
     * literals, so all of them must change together.
     */
    public static final String TABLENAME = "IMGROUP";

    /**
     * Properties of entity IMGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column index, shared by createTable, both
         * bindValues methods (plus one), both readEntity methods and the deep offset arithmetic.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Avatar = new Property(1, String.class, "avatar", false, "AVATAR");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        /**
         * Properties typed int, long or float map to NOT NULL columns and are never null in Java,
         * so they are always written and read without null checks.
         */
        public final static Property DoNotDisturb = new Property(3, int.class, "doNotDisturb", false, "DO_NOT_DISTURB");
        /**
         * CREATED_USER_ID is the column getSelectDeep joins to GD_USER.ID.
         */
        public final static Property Created_user_id = new Property(4, String.class, "created_user_id", false, "CREATED_USER_ID");
        public final static Property Intro = new Property(5, String.class, "intro", false, "INTRO");
        public final static Property Member_count = new Property(6, int.class, "member_count", false, "MEMBER_COUNT");
        /**
         * A Java long stored in an INTEGER column, which holds the full 64-bit range.
         */
        public final static Property Created_at = new Property(7, long.class, "created_at", false, "CREATED_AT");
        /**
         * The float properties are stored in REAL columns, which hold doubles; bindValues widens
         * each float and readEntity narrows it back.
         */
        public final static Property Daily_income = new Property(8, float.class, "daily_income", false, "DAILY_INCOME");
        public final static Property Total_income = new Property(9, float.class, "total_income", false, "TOTAL_INCOME");
        public final static Property Has_joined = new Property(10, int.class, "has_joined", false, "HAS_JOINED");
        public final static Property Pay_status = new Property(11, int.class, "pay_status", false, "PAY_STATUS");
        /**
         * The fee and income-like fields typed String are stored as TEXT, so no numeric conversion
         * happens on the way in or out.
         */
        public final static Property Join_fee = new Property(12, String.class, "join_fee", false, "JOIN_FEE");
        public final static Property Renew_fee = new Property(13, String.class, "renew_fee", false, "RENEW_FEE");
        public final static Property Pic = new Property(14, String.class, "pic", false, "PIC");
        public final static Property Status = new Property(15, int.class, "status", false, "STATUS");
        public final static Property Tags = new Property(16, String.class, "tags", false, "TAGS");
        public final static Property New_member_count = new Property(17, int.class, "new_member_count", false, "NEW_MEMBER_COUNT");
        public final static Property Group_title = new Property(18, String.class, "group_title", false, "GROUP_TITLE");
        public final static Property Group_title_color = new Property(19, String.class, "group_title_color", false, "GROUP_TITLE_COLOR");
        public final static Property New_red_packet = new Property(20, String.class, "new_red_packet", false, "NEW_RED_PACKET");
        public final static Property Red_packet_income = new Property(21, String.class, "red_packet_income", false, "RED_PACKET_INCOME");
    }

    /**
     * Null with the one-argument constructor; attachEntity then hands null to every entity, and
     * the deep methods throw NullPointerException.
     */
    private DaoSession daoSession;

    public IMGroupDao(DaoConfig config) {
        super(config);
    }

    public IMGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, repeated creation on an existing database does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The 22 column definitions here must line up one-to-one with the Properties ordinals and
        // the bind and read indexes.
        db.execSQL("CREATE TABLE " + constraint + "\"IMGROUP\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"AVATAR\" TEXT," + // 1: avatar
                "\"NAME\" TEXT," + // 2: name
                "\"DO_NOT_DISTURB\" INTEGER NOT NULL," + // 3: doNotDisturb
                "\"CREATED_USER_ID\" TEXT," + // 4: created_user_id
                "\"INTRO\" TEXT," + // 5: intro
                "\"MEMBER_COUNT\" INTEGER NOT NULL," + // 6: member_count
                "\"CREATED_AT\" INTEGER NOT NULL," + // 7: created_at
                "\"DAILY_INCOME\" REAL NOT NULL," + // 8: daily_income
                "\"TOTAL_INCOME\" REAL NOT NULL," + // 9: total_income
                "\"HAS_JOINED\" INTEGER NOT NULL," + // 10: has_joined
                "\"PAY_STATUS\" INTEGER NOT NULL," + // 11: pay_status
                "\"JOIN_FEE\" TEXT," + // 12: join_fee
                "\"RENEW_FEE\" TEXT," + // 13: renew_fee
                "\"PIC\" TEXT," + // 14: pic
                "\"STATUS\" INTEGER NOT NULL," + // 15: status
                "\"TAGS\" TEXT," + // 16: tags
                "\"NEW_MEMBER_COUNT\" INTEGER NOT NULL," + // 17: new_member_count
                "\"GROUP_TITLE\" TEXT," + // 18: group_title
                "\"GROUP_TITLE_COLOR\" TEXT," + // 19: group_title_color
                "\"NEW_RED_PACKET\" TEXT," + // 20: new_red_packet
                "\"RED_PACKET_INCOME\" TEXT);"); // 21: red_packet_income
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists set, dropping a missing table does not fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IMGROUP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, IMGroup entity) {
        // Clearing first keeps a value bound for an earlier group from staying in place when a
        // String field of this group is null; unbound parameters are written as SQL NULL.
        stmt.clearBindings();
 
        // A null id stays unbound and is rejected by the NOT NULL primary key.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(2, avatar);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        // Primitive field, bound unconditionally; bindLong widens the int without loss.
        stmt.bindLong(4, entity.getDoNotDisturb());
 
        // Column 4 in the table is parameter 5, because SQLite parameters count from 1.
        String created_user_id = entity.getCreated_user_id();
        if (created_user_id != null) {
            stmt.bindString(5, created_user_id);
        }
 
        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(6, intro);
        }
 
        // member_count and created_at are bound as-is; created_at is already a long, so its full
        // range is kept.
        stmt.bindLong(7, entity.getMember_count());
 
        stmt.bindLong(8, entity.getCreated_at());
 
        // The float is widened to double for the REAL column. For example 0.1f becomes about
        // 0.10000000149, and getFloat later narrows it back to 0.1f.
        stmt.bindDouble(9, entity.getDaily_income());
 
        stmt.bindDouble(10, entity.getTotal_income());
 
        // has_joined and pay_status are ints bound with bindLong like the other primitive fields.
        stmt.bindLong(11, entity.getHas_joined());
 
        stmt.bindLong(12, entity.getPay_status());
 
        // From here the fields alternate between nullable Strings, left unbound when null, and
        // primitives bound every time.
        String join_fee = entity.getJoin_fee();
        if (join_fee != null) {
            stmt.bindString(13, join_fee);
        }
 
        String renew_fee = entity.getRenew_fee();
        if (renew_fee != null) {
            stmt.bindString(14, renew_fee);
        }
 
        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(15, pic);
        }
 
        // status is always written, so a default 0 in the object is stored as 0, not NULL.
        stmt.bindLong(16, entity.getStatus());
 
        String tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(17, tags);
        }
 
        // new_member_count is always written for the same reason.
        stmt.bindLong(18, entity.getNew_member_count());
 
        String group_title = entity.getGroup_title();
        if (group_title != null) {
            stmt.bindString(19, group_title);
        }
 
        String group_title_color = entity.getGroup_title_color();
        if (group_title_color != null) {
            stmt.bindString(20, group_title_color);
        }
 
        String new_red_packet = entity.getNew_red_packet();
        if (new_red_packet != null) {
            stmt.bindString(21, new_red_packet);
        }
 
        // Parameter 22 is the last column; any new column must be bound after it and added to
        // createTable at the same position.
        String red_packet_income = entity.getRed_packet_income();
        if (red_packet_income != null) {
            stmt.bindString(22, red_packet_income);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, IMGroup entity) {
        // Same binding as the DatabaseStatement overload, for Android's own statement type; the
        // two must stay identical or rows would differ depending on which path wrote them.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(2, avatar);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        // Same unconditional primitive binding as in the overload above.
        stmt.bindLong(4, entity.getDoNotDisturb());
 
        String created_user_id = entity.getCreated_user_id();
        if (created_user_id != null) {
            stmt.bindString(5, created_user_id);
        }
 
        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(6, intro);
        }
 
        stmt.bindLong(7, entity.getMember_count());
 
        stmt.bindLong(8, entity.getCreated_at());
 
        // The float fields are widened to double here too, matching the other overload.
        stmt.bindDouble(9, entity.getDaily_income());
 
        stmt.bindDouble(10, entity.getTotal_income());
 
        stmt.bindLong(11, entity.getHas_joined());
 
        stmt.bindLong(12, entity.getPay_status());
 
        String join_fee = entity.getJoin_fee();
        if (join_fee != null) {
            stmt.bindString(13, join_fee);
        }
 
        String renew_fee = entity.getRenew_fee();
        if (renew_fee != null) {
            stmt.bindString(14, renew_fee);
        }
 
        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(15, pic);
        }
 
        stmt.bindLong(16, entity.getStatus());
 
        String tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(17, tags);
        }
 
        stmt.bindLong(18, entity.getNew_member_count());
 
        String group_title = entity.getGroup_title();
        if (group_title != null) {
            stmt.bindString(19, group_title);
        }
 
        String group_title_color = entity.getGroup_title_color();
        if (group_title_color != null) {
            stmt.bindString(20, group_title_color);
        }
 
        String new_red_packet = entity.getNew_red_packet();
        if (new_red_packet != null) {
            stmt.bindString(21, new_red_packet);
        }
 
        // Last parameter, index 22, as in the other overload.
        String red_packet_income = entity.getRed_packet_income();
        if (red_packet_income != null) {
            stmt.bindString(22, red_packet_income);
        }
    }

    @Override
    protected final void attachEntity(IMGroup entity) {
        super.attachEntity(entity);
        // Attached groups share this DAO's session, which they need to resolve their creator user.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of the block, at offset 0 in a plain query or later in a
        // joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public IMGroup readEntity(Cursor cursor, int offset) {
        // TEXT columns are guarded with isNull so SQL NULL becomes Java null; INTEGER and REAL
        // columns are read directly because the table declares them NOT NULL.
        IMGroup entity = new IMGroup( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // avatar
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.getInt(offset + 3), // doNotDisturb
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // created_user_id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // intro
            cursor.getInt(offset + 6), // member_count
            cursor.getLong(offset + 7), // created_at
            cursor.getFloat(offset + 8), // daily_income
            cursor.getFloat(offset + 9), // total_income
            cursor.getInt(offset + 10), // has_joined
            cursor.getInt(offset + 11), // pay_status
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // join_fee
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // renew_fee
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // pic
            cursor.getInt(offset + 15), // status
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // tags
            cursor.getInt(offset + 17), // new_member_count
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // group_title
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // group_title_color
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // new_red_packet
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21) // red_packet_income
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, IMGroup entity, int offset) {
        // Refills an existing object in place, in the same column order as the constructing
        // overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAvatar(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDoNotDisturb(cursor.getInt(offset + 3));
        entity.setCreated_user_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIntro(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMember_count(cursor.getInt(offset + 6));
        // getLong reads the whole 64-bit value written by bindLong.
        entity.setCreated_at(cursor.getLong(offset + 7));
        // getFloat narrows the stored REAL back to the float the entity holds.
        entity.setDaily_income(cursor.getFloat(offset + 8));
        entity.setTotal_income(cursor.getFloat(offset + 9));
        entity.setHas_joined(cursor.getInt(offset + 10));
        entity.setPay_status(cursor.getInt(offset + 11));
        entity.setJoin_fee(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setRenew_fee(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setPic(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setStatus(cursor.getInt(offset + 15));
        entity.setTags(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setNew_member_count(cursor.getInt(offset + 17));
        entity.setGroup_title(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setGroup_title_color(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setNew_red_packet(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        // Column offset+21 is the last one in the block, so a joined block that follows starts at
        // offset+22.
        entity.setRed_packet_income(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
     }
    
    @Override
    protected final String updateKeyAfterInsert(IMGroup entity, long rowId) {
        // The key is the application-supplied string id, so the SQLite rowId is not used.
        return entity.getId();
    }
    
    @Override
    public String getKey(IMGroup entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(IMGroup entity) {
        // Dereferences entity directly, so a null argument throws NullPointerException, unlike
        // getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true unconditionally, so the base class treats IMGroup objects as updatable.
        return true;
    }

    /**
     * Cached text of the joined SELECT, built on first use and never reset afterwards.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            // The group columns come first and the user columns second, the order loadCurrentDeep
            // relies on.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            // Needs daoSession; with the one-argument constructor this line throws
            // NullPointerException.
            SqlUtils.appendColumns(builder, "T0", daoSession.getGdUserDao().getAllColumns());
            builder.append(" FROM IMGROUP T");
            // LEFT JOIN keeps groups whose CREATED_USER_ID is null or matches no user; those rows
            // carry NULLs in the T0 columns.
            builder.append(" LEFT JOIN GD_USER T0 ON T.\"CREATED_USER_ID\"=T0.\"ID\"");
            // The trailing space lets callers append "WHERE ..." directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected IMGroup loadCurrentDeep(Cursor cursor, boolean lock) {
        // The group is read from columns 0 to 21 of the row.
        IMGroup entity = loadCurrent(cursor, 0, lock);
        // Since IMGroup has 22 columns, the user block begins at offset 22.
        int offset = getAllColumns().length;

        // When no user matched, the T0 columns are NULL and the related user may come back null.
        GdUser user = loadCurrentOther(daoSession.getGdUserDao(), cursor, offset);
        entity.setUser(user);

        return entity;    
    }

    public IMGroup loadDeep(String key) {
        // Throws unless there is exactly one primary key column, which the single bind argument
        // assumes.
        assertSinglePk();
        // A null key returns null without running any query.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Adds a condition of the form T."ID"=? so the key is passed as a bind argument, not
        // spliced into the SQL.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                // A primary key matching more than one row is reported as an error with the actual
                // row count.
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Uses lock true because this single load runs outside the batch lock taken in
            // loadAllDeepFromCursor.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the early null return and the
            // exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new IMGroup objects. */
    public List<IMGroup> loadAllDeepFromCursor(Cursor cursor) {
        // The count presizes both the list and the identity-scope reservation.
        int count = cursor.getCount();
        List<IMGroup> list = new ArrayList<IMGroup>(count);
        
        // An empty cursor returns an empty list without locking the identity scope.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // One lock covers the whole loop, which is why each row is loaded with lock false;
                // the finally block releases it even if a row throws.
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
     * Closes the cursor once it is read, whereas loadAllDeepFromCursor leaves that to its caller.
     */
    protected List<IMGroup> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    
    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<IMGroup> queryDeep(String where, String... selectionArg) {
        // The where text is appended verbatim, so it must start with the WHERE keyword and use the
        // aliases T and T0. For example queryDeep("WHERE T.\"STATUS\" = ?", "1") returns the
        // groups whose STATUS is 1, each with its creator user attached.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
