/*
 * Stores IMConversation rows in IMCONVERSATION and can also load each conversation together with
 * its user, group and last message through one LEFT JOIN query. Writes bind the seven fields to
 * parameters 1 to 7 in column order, and plain reads take them from cursor columns offset+0 to
 * offset+6. The deep path builds the joined SELECT once in getSelectDeep, then loadCurrentDeep
 * walks a single cursor row block by block, using each joined DAO's column count to find where the
 * next entity starts. The column order of that SELECT and the offset arithmetic must therefore
 * match. Every deep method needs the DaoSession given to the two-argument constructor.
 */
package com.ixronix.echo.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixronix.echo.gdmodel.IMConversation;
import com.ixronix.echo.gdmodel.GdUser;
import com.ixronix.echo.gdmodel.IMGroup;
import com.ixronix.echo.gdmodel.IMMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

/**
 * DAO for table "IMCONVERSATION".
 */
public class IMConversationDao extends AbstractDao<IMConversation, String> {

    public static final String TABLENAME = "IMCONVERSATION";

    /**
     * Properties of entity IMConversation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column index, which bindValues (plus one),
         * readEntity and the deep offset arithmetic all rely on.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property ConversationId = new Property(1, String.class, "conversationId", false, "CONVERSATION_ID");
        /**
         * U_ID, SR_ID and LAST_MSG_ID are the columns getSelectDeep joins against the ID columns
         * of GD_USER, IMGROUP and IMMESSAGE.
         */
        public final static Property U_id = new Property(2, String.class, "u_id", false, "U_ID");
        public final static Property Sr_id = new Property(3, String.class, "sr_id", false, "SR_ID");
        /**
         * The int properties map to NOT NULL INTEGER columns, so unlike the String fields they are
         * always written and never read as null.
         */
        public final static Property Category = new Property(4, int.class, "category", false, "CATEGORY");
        public final static Property UnreadCount = new Property(5, int.class, "unreadCount", false, "UNREAD_COUNT");
        public final static Property LastMsgId = new Property(6, String.class, "lastMsgId", false, "LAST_MSG_ID");
    }

    /**
     * Besides being handed to attached entities, the session is how the deep queries reach the
     * user, group and message DAOs; it is null with the one-argument constructor.
     */
    private DaoSession daoSession;

    public IMConversationDao(DaoConfig config) {
        super(config);
    }

    public IMConversationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, repeated creation on an existing database does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"IMCONVERSATION\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"CONVERSATION_ID\" TEXT," + // 1: conversationId
                "\"U_ID\" TEXT," + // 2: u_id
                "\"SR_ID\" TEXT," + // 3: sr_id
                "\"CATEGORY\" INTEGER NOT NULL," + // 4: category
                "\"UNREAD_COUNT\" INTEGER NOT NULL," + // 5: unreadCount
                "\"LAST_MSG_ID\" TEXT);"); // 6: lastMsgId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IMCONVERSATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, IMConversation entity) {
        // Clearing keeps a value bound for a previous conversation from leaking into this one when
        // a String field is null; those parameters then go in as SQL NULL.
        stmt.clearBindings();
 
        // A null id stays unbound and is rejected by the NOT NULL primary key.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String conversationId = entity.getConversationId();
        if (conversationId != null) {
            stmt.bindString(2, conversationId);
        }
 
        String u_id = entity.getU_id();
        if (u_id != null) {
            stmt.bindString(3, u_id);
        }
 
        String sr_id = entity.getSr_id();
        if (sr_id != null) {
            stmt.bindString(4, sr_id);
        }
 
        // Primitive ints cannot be null, so category and unreadCount are bound on every call;
        // bindLong widens the int without loss.
        stmt.bindLong(5, entity.getCategory());
 
        stmt.bindLong(6, entity.getUnreadCount());
 
        String lastMsgId = entity.getLastMsgId();
        if (lastMsgId != null) {
            stmt.bindString(7, lastMsgId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, IMConversation entity) {
        // Same binding as the DatabaseStatement overload, for Android's own statement type; the
        // two must stay identical.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String conversationId = entity.getConversationId();
        if (conversationId != null) {
            stmt.bindString(2, conversationId);
        }
 
        String u_id = entity.getU_id();
        if (u_id != null) {
            stmt.bindString(3, u_id);
        }
 
        String sr_id = entity.getSr_id();
        if (sr_id != null) {
            stmt.bindString(4, sr_id);
        }
 
        stmt.bindLong(5, entity.getCategory());
 
        stmt.bindLong(6, entity.getUnreadCount());
 
        String lastMsgId = entity.getLastMsgId();
        if (lastMsgId != null) {
            stmt.bindString(7, lastMsgId);
        }
    }

    @Override
    protected final void attachEntity(IMConversation entity) {
        super.attachEntity(entity);
        // Attached conversations share this DAO's session, which they need to reach related
        // objects.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of the block starting at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public IMConversation readEntity(Cursor cursor, int offset) {
        // The two int columns use getInt with no isNull check, relying on the NOT NULL
        // declarations in createTable.
        IMConversation entity = new IMConversation( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // conversationId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // u_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sr_id
            cursor.getInt(offset + 4), // category
            cursor.getInt(offset + 5), // unreadCount
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // lastMsgId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, IMConversation entity, int offset) {
        // Refills an existing object in the same column order as the constructing overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setConversationId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setU_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSr_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCategory(cursor.getInt(offset + 4));
        entity.setUnreadCount(cursor.getInt(offset + 5));
        entity.setLastMsgId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected final String updateKeyAfterInsert(IMConversation entity, long rowId) {
        // The key is the application-supplied id, so the SQLite rowId is not used.
        return entity.getId();
    }
    
    @Override
    public String getKey(IMConversation entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(IMConversation entity) {
        // Dereferences entity directly, so a null argument throws NullPointerException, unlike
        // getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Cached text of the joined SELECT, built on first use and never reset afterwards.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            // The blocks are listed as conversation, user, group, message, and loadCurrentDeep
            // reads them in exactly this order.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            // This line needs daoSession; with the one-argument constructor it is null and the
            // call throws NullPointerException.
            SqlUtils.appendColumns(builder, "T0", daoSession.getGdUserDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getIMGroupDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getIMMessageDao().getAllColumns());
            builder.append(" FROM IMCONVERSATION T");
            // LEFT JOIN keeps conversations whose U_ID, SR_ID or LAST_MSG_ID is null or matches no
            // row; those rows carry NULLs in the joined columns.
            builder.append(" LEFT JOIN GD_USER T0 ON T.\"U_ID\"=T0.\"ID\"");
            builder.append(" LEFT JOIN IMGROUP T1 ON T.\"SR_ID\"=T1.\"ID\"");
            builder.append(" LEFT JOIN IMMESSAGE T2 ON T.\"LAST_MSG_ID\"=T2.\"ID\"");
            // The trailing space lets callers append a clause such as "WHERE ..." directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected IMConversation loadCurrentDeep(Cursor cursor, boolean lock) {
        // The conversation occupies columns 0 to 6 of the row, so the user block begins at offset
        // 7.
        IMConversation entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        // When the LEFT JOIN found no user, the user columns are NULL and the related object may
        // come back null.
        GdUser user = loadCurrentOther(daoSession.getGdUserDao(), cursor, offset);
        entity.setUser(user);
        // Skips the user columns: the group block starts at 7 plus the number of GD_USER columns.
        offset += daoSession.getGdUserDao().getAllColumns().length;

        IMGroup group = loadCurrentOther(daoSession.getIMGroupDao(), cursor, offset);
        entity.setGroup(group);
        // IMGroup has 22 columns, so the message block starts at 7 + the GD_USER column count +
        // 22.
        offset += daoSession.getIMGroupDao().getAllColumns().length;

        IMMessage lastMessage = loadCurrentOther(daoSession.getIMMessageDao(), cursor, offset);
        entity.setLastMessage(lastMessage);

        return entity;    
    }

    public IMConversation loadDeep(String key) {
        // Throws unless the table has exactly one primary key column, which the single bind
        // argument below assumes.
        assertSinglePk();
        // A null key returns null without running any query.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Adds a condition of the form T."ID"=? so the key goes in as a bind argument rather than
        // being spliced into the SQL.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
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
    
    /** Reads all available rows from the given cursor and returns a list of new IMConversation objects. */
    public List<IMConversation> loadAllDeepFromCursor(Cursor cursor) {
        // The count presizes the list and the identity-scope reservation below.
        int count = cursor.getCount();
        List<IMConversation> list = new ArrayList<IMConversation>(count);
        
        // An empty cursor returns an empty list without touching the identity scope.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // Locking once for the whole loop is why each row is loaded with lock false; the
                // finally block releases the lock even if a row fails to load.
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
     * Closes the cursor after reading, whereas loadAllDeepFromCursor leaves closing to its caller.
     */
    protected List<IMConversation> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    
    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<IMConversation> queryDeep(String where, String... selectionArg) {
        // The where text is appended verbatim after the SELECT, so it must include the WHERE
        // keyword itself and name columns through the aliases T, T0, T1 and T2. For example
        // queryDeep("WHERE T.\"UNREAD_COUNT\" > ?", "0") returns the rows whose UNREAD_COUNT
        // exceeds 0, each with its joined user, group and message.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
