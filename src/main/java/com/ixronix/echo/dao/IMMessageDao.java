/*
 * Maps IMMessage entities to the IMMESSAGE table for greenDAO. Properties fixes each field's
 * ordinal and column name, createTable and dropTable manage the schema, the two bindValues methods
 * write an entity into statement slots 1 to 15, and the two readEntity methods read it back from
 * cursor columns offset to offset+14 in the same order. The String id is the primary key and is
 * set by the caller, not by the database. The deep-load methods add a left join to GD_USER on
 * S_ID, read the message columns first and the user columns right after them, and store the user
 * as the sender; they need the DaoSession given to the two-argument constructor.
 */
package com.ixronix.echo.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixronix.echo.gdmodel.IMMessage;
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
 * DAO for table "IMMESSAGE".
 */
public class IMMessageDao extends AbstractDao<IMMessage, String> {

    public static final String TABLENAME = "IMMESSAGE";

    /**
     * Properties of entity IMMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position in createTable, in bindValues (plus one, since
         * statement slots start at 1) and in readEntity (added to offset), so reordering a
         * property means changing all four places together.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property MsgId = new Property(1, String.class, "msgId", false, "MSG_ID");
        /**
         * Seq and M_time are boxed Long, so a missing value stays NULL in the column, while the
         * int-typed properties below map to NOT NULL columns and are always written.
         */
        public final static Property Seq = new Property(2, Long.class, "seq", false, "SEQ");
        public final static Property M_time = new Property(3, Long.class, "m_time", false, "M_TIME");
        public final static Property Op = new Property(4, int.class, "op", false, "OP");
        public final static Property Category = new Property(5, int.class, "category", false, "CATEGORY");
        public final static Property Sr_id = new Property(6, String.class, "sr_id", false, "SR_ID");
        public final static Property S_id = new Property(7, String.class, "s_id", false, "S_ID");
        public final static Property T_id = new Property(8, String.class, "t_id", false, "T_ID");
        public final static Property ConversationId = new Property(9, String.class, "conversationId", false, "CONVERSATION_ID");
        public final static Property Status = new Property(10, int.class, "status", false, "STATUS");
        public final static Property IsSend = new Property(11, int.class, "isSend", false, "IS_SEND");
        public final static Property Unread = new Property(12, int.class, "unread", false, "UNREAD");
        public final static Property Type = new Property(13, int.class, "type", false, "TYPE");
        public final static Property MsgData = new Property(14, String.class, "msgData", false, "MSG_DATA");
    }

    /**
     * Stays null when the one-argument constructor is used; attachEntity and the deep-load methods
     * rely on it being set.
     */
    private DaoSession daoSession;

    public IMMessageDao(DaoConfig config) {
        super(config);
    }

    public IMMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement can run on every start without failing when the table is
        // already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals and the slot numbers used in
        // bindValues and readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"IMMESSAGE\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"MSG_ID\" TEXT," + // 1: msgId
                "\"SEQ\" INTEGER," + // 2: seq
                "\"M_TIME\" INTEGER," + // 3: m_time
                "\"OP\" INTEGER NOT NULL," + // 4: op
                "\"CATEGORY\" INTEGER NOT NULL," + // 5: category
                "\"SR_ID\" TEXT," + // 6: sr_id
                "\"S_ID\" TEXT," + // 7: s_id
                "\"T_ID\" TEXT," + // 8: t_id
                "\"CONVERSATION_ID\" TEXT," + // 9: conversationId
                "\"STATUS\" INTEGER NOT NULL," + // 10: status
                "\"IS_SEND\" INTEGER NOT NULL," + // 11: isSend
                "\"UNREAD\" INTEGER NOT NULL," + // 12: unread
                "\"TYPE\" INTEGER NOT NULL," + // 13: type
                "\"MSG_DATA\" TEXT);"); // 14: msgData
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IMMESSAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, IMMessage entity) {
        // Clearing first matters because greenDAO reuses compiled statements; without it a null
        // field would keep the value bound for the previous entity instead of becoming NULL.
        stmt.clearBindings();
 
        // A null id leaves slot 1 unbound, which the TEXT PRIMARY KEY NOT NULL column then rejects
        // on insert.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(2, msgId);
        }
 
        Long seq = entity.getSeq();
        if (seq != null) {
            stmt.bindLong(3, seq);
        }
 
        Long m_time = entity.getM_time();
        if (m_time != null) {
            stmt.bindLong(4, m_time);
        }
 
        // Primitive int fields are bound unconditionally, which is what keeps the NOT NULL columns
        // filled.
        stmt.bindLong(5, entity.getOp());
 
        stmt.bindLong(6, entity.getCategory());
 
        String sr_id = entity.getSr_id();
        if (sr_id != null) {
            stmt.bindString(7, sr_id);
        }
 
        String s_id = entity.getS_id();
        if (s_id != null) {
            stmt.bindString(8, s_id);
        }
 
        String t_id = entity.getT_id();
        if (t_id != null) {
            stmt.bindString(9, t_id);
        }
 
        String conversationId = entity.getConversationId();
        if (conversationId != null) {
            stmt.bindString(10, conversationId);
        }
 
        stmt.bindLong(11, entity.getStatus());
 
        stmt.bindLong(12, entity.getIsSend());
 
        stmt.bindLong(13, entity.getUnread());
 
        stmt.bindLong(14, entity.getType());
 
        String msgData = entity.getMsgData();
        if (msgData != null) {
            stmt.bindString(15, msgData);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, IMMessage entity) {
        // Same slot layout as the DatabaseStatement variant above, for a plain Android
        // SQLiteStatement; both methods must change together.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(2, msgId);
        }
 
        Long seq = entity.getSeq();
        if (seq != null) {
            stmt.bindLong(3, seq);
        }
 
        Long m_time = entity.getM_time();
        if (m_time != null) {
            stmt.bindLong(4, m_time);
        }
 
        stmt.bindLong(5, entity.getOp());
 
        stmt.bindLong(6, entity.getCategory());
 
        String sr_id = entity.getSr_id();
        if (sr_id != null) {
            stmt.bindString(7, sr_id);
        }
 
        String s_id = entity.getS_id();
        if (s_id != null) {
            stmt.bindString(8, s_id);
        }
 
        String t_id = entity.getT_id();
        if (t_id != null) {
            stmt.bindString(9, t_id);
        }
 
        String conversationId = entity.getConversationId();
        if (conversationId != null) {
            stmt.bindString(10, conversationId);
        }
 
        stmt.bindLong(11, entity.getStatus());
 
        stmt.bindLong(12, entity.getIsSend());
 
        stmt.bindLong(13, entity.getUnread());
 
        stmt.bindLong(14, entity.getType());
 
        String msgData = entity.getMsgData();
        if (msgData != null) {
            stmt.bindString(15, msgData);
        }
    }

    @Override
    protected final void attachEntity(IMMessage entity) {
        super.attachEntity(entity);
        // Hands the entity the session so it can reach other DAOs through it.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is only the first column at offset; a NULL there comes back as a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public IMMessage readEntity(Cursor cursor, int offset) {
        // Column offset+k holds property k; nullable columns are checked with isNull and become
        // null, while NOT NULL integer columns are read directly with getInt.
        IMMessage entity = new IMMessage( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // msgId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // seq
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // m_time
            cursor.getInt(offset + 4), // op
            cursor.getInt(offset + 5), // category
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // sr_id
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // s_id
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // t_id
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // conversationId
            cursor.getInt(offset + 10), // status
            cursor.getInt(offset + 11), // isSend
            cursor.getInt(offset + 12), // unread
            cursor.getInt(offset + 13), // type
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // msgData
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, IMMessage entity, int offset) {
        // Fills an existing entity in place with the same column mapping as the constructor-based
        // readEntity above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setMsgId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSeq(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setM_time(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setOp(cursor.getInt(offset + 4));
        entity.setCategory(cursor.getInt(offset + 5));
        entity.setSr_id(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setS_id(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setT_id(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setConversationId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setStatus(cursor.getInt(offset + 10));
        entity.setIsSend(cursor.getInt(offset + 11));
        entity.setUnread(cursor.getInt(offset + 12));
        entity.setType(cursor.getInt(offset + 13));
        entity.setMsgData(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }
    
    @Override
    protected final String updateKeyAfterInsert(IMMessage entity, long rowId) {
        // The SQLite rowId is ignored because the key is the String id already on the entity.
        return entity.getId();
    }
    
    @Override
    public String getKey(IMMessage entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(IMMessage entity) {
        // Unlike getKey this dereferences entity, so it expects a non-null argument.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Select prefix for the joined query, built once on first use and reused afterwards.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Message columns come first under alias T and user columns follow under T0;
            // loadCurrentDeep depends on this order to find where each part starts.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getGdUserDao().getAllColumns());
            builder.append(" FROM IMMESSAGE T");
            // LEFT JOIN keeps messages whose S_ID matches no user, with the T0 columns then NULL;
            // the trailing space lets callers append a WHERE clause directly.
            builder.append(" LEFT JOIN GD_USER T0 ON T.\"S_ID\"=T0.\"ID\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected IMMessage loadCurrentDeep(Cursor cursor, boolean lock) {
        IMMessage entity = loadCurrent(cursor, 0, lock);
        // The user columns start right after the message columns, e.g. at index 15 since this DAO
        // has 15 columns.
        int offset = getAllColumns().length;

        GdUser sender = loadCurrentOther(daoSession.getGdUserDao(), cursor, offset);
        entity.setSender(sender);

        return entity;    
    }

    public IMMessage loadDeep(String key) {
        // The single-column primary key is what makes the one-parameter WHERE built below correct.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends the primary-key equality on alias T with a placeholder, which keyArray fills.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null; more than one row with the same id is treated as an error instead
            // of picking one.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock=true because only one row is read here, unlike the list loader, which
            // locks the identity scope once for all rows.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the early null return and the
            // exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new IMMessage objects. */
    public List<IMMessage> loadAllDeepFromCursor(Cursor cursor) {
        // The row count presizes the list and reserves room in the identity scope before the loop.
        int count = cursor.getCount();
        List<IMMessage> list = new ArrayList<IMMessage>(count);
        
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The scope is locked once for the whole loop, so each row is loaded with
                // lock=false; the finally block releases it even if a row fails to load.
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
     * Owns the cursor: it is closed after reading whether loading succeeds or throws.
     */
    protected List<IMMessage> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    
    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<IMMessage> queryDeep(String where, String... selectionArg) {
        // The where text is appended right after the join, so it must begin with its own keyword
        // such as WHERE and name columns through the T and T0 aliases; selectionArg fills its ?
        // placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
