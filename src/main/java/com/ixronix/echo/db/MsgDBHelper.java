package com.ixronix.echo.db;

import android.database.SQLException;

import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.echo.dao.IMMessageDao;
import com.ixronix.echo.gdmodel.IMMessage;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.greendao.Property;

public class MsgDBHelper extends SameModelDBHelper<IMMessage> {

    private MsgDBHelper() {
    }


    /**
     * One UPDATE statement sets the unread column to 0 for every message in the conversation,
     * without loading any entities.
     */
    public void cleanUnread(String conversationId) {
        try {
            // quotes are doubled so the id stays inside the SQL string literal
            String safeId = conversationId == null ? null : conversationId.replace("'", "''");
            StringBuilder sb = new StringBuilder();
            sb.append("UPDATE ").append("IMMESSAGE").append(" SET ")
                    .append(IMMessageDao.Properties.Unread.columnName).append(" = '")
                    .append(0).append("' WHERE ")
                    .append(IMMessageDao.Properties.ConversationId.columnName)
                    .append(" = '").append(safeId).append("' ");
            getCurrentUserDb().getDatabase().execSQL(sb.toString());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes messages from this sender with category 30. Entities already loaded stay attached to
     * the session cache.
     */
    public void deleteMessageByUser(String s_id) {
        getDao().queryBuilder().where(
                IMMessageDao.Properties.S_id.eq(s_id),
                IMMessageDao.Properties.Category.eq(30))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }


    /**
     * Same as deleteMessageByUser, further limited to one target id.
     */
    public void deleteMessageByUserAndGroup(String s_id, String t_id) {
        getDao().queryBuilder().where(
                IMMessageDao.Properties.S_id.eq(s_id),
                IMMessageDao.Properties.Category.eq(30),
                IMMessageDao.Properties.T_id.eq(t_id))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }


    public static MsgDBHelper getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private final static MsgDBHelper instance = new MsgDBHelper();
    }

    @Override
    protected Property getIdProperty() {
        return IMMessageDao.Properties.Id;
    }

    @Override
    public Class<IMMessage> getClz() {
        return IMMessage.class;
    }


    /**
     * Both where calls are combined with AND: the count covers messages in the conversation whose
     * unread flag is 1.
     */
    public long getUnreadCount(String conversationId) {
        return getDao().queryBuilder()
                .where(IMMessageDao.Properties.ConversationId.eq(conversationId))
                .where(IMMessageDao.Properties.Unread.eq(1)).count();
    }

    /**
     * Returns the message with the smallest m_time in the conversation, or null if it has none.
     */
    public IMMessage getFirstUnreadMessage(String conversationId) {
        List<IMMessage> messages = getDao().queryBuilder()
                .where(IMMessageDao.Properties.ConversationId.eq(conversationId))
                .orderAsc(IMMessageDao.Properties.M_time).limit(1).offset(0).list();
        if (CollectionUtils.isEmpty(messages)) return null;
        return messages.get(0);
    }

    /**
     * pageIndex starts at 1: the query skips (pageIndex - 1) * pageSize of the newest messages, so
     * index 2 with size 20 skips 20 and takes the next 20.
     */
    public List<IMMessage> getList(String conversationId, int pageIndex, int pageSize) {
        List<IMMessage> list = getDao().queryBuilder()
                .where(IMMessageDao.Properties.ConversationId.eq(conversationId))
                .orderDesc(IMMessageDao.Properties.M_time).limit(pageSize)
                .offset((pageIndex - 1) * pageSize).list();
        // The page is fetched newest first, then re-sorted into ascending time.
        if (list != null)
            Collections.sort(list, new Comparator<IMMessage>() {
                @Override
                public int compare(IMMessage lhs, IMMessage rhs) {
                    return compareByTime(lhs, rhs);
                }

                public int compareByTime(IMMessage pre, IMMessage cur) {
                    long preTime = pre.getM_time();
                    long curTime = cur.getM_time();
                    if (preTime < curTime) {
                        return -1;
                    }
                    if (preTime > curTime) {
                        return 1;
                    }
                    return 0;
                }

            });
        return list;
    }

    /**
     * Bulk delete of every message in the conversation; loaded entities stay in the session cache.
     */
    public void deleteByConversationId(String conversationId) {
        getDao().queryBuilder().where(IMMessageDao.Properties.ConversationId.eq(conversationId)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

}
