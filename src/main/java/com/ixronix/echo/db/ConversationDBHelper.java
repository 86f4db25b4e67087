/*
 * Manages chat conversations in the current user's database and keeps unsent message drafts for
 * each chat target in default preferences, not in the database. getSortList builds a display order
 * from the full stored list. getGroupConversation filters by category through the DAO session
 * directly.
 */
package com.ixronix.echo.db;

import android.text.TextUtils;

import com.ixronix.android.ui.widget.emoji.EmojiEditText;
import com.ixronix.android.utils.PrefsHelper;
import com.ixronix.echo.dao.IMConversationDao;
import com.ixronix.echo.gdmodel.IMConversation;
import com.ixronix.echo.gdmodel.IMMessage;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;

public class ConversationDBHelper extends SameModelDBHelper<IMConversation> {

    private ConversationDBHelper() {
    }

    /**
     * Drafts are keyed "chat_draft" plus targetId, so saving for a target overwrites its previous
     * draft; getMessageDraft reads the same key.
     */
    public void saveMessage2Draft(EmojiEditText et, String targetId) {
        String content = et.getText().toString();
        String key = "chat_draft" + targetId;
        PrefsHelper.getDefault().save(key, content);
    }

    public String getMessageDraft(String targetId) {
        String key = "chat_draft" + targetId;
        return PrefsHelper.getDefault().getString(key);
    }

    public static ConversationDBHelper getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private final static ConversationDBHelper instance = new ConversationDBHelper();
    }

    @Override
    protected Property getIdProperty() {
        return IMConversationDao.Properties.Id;
    }

    @Override
    public Class<IMConversation> getClz() {
        return IMConversation.class;
    }

    public List<IMConversation> getSortList() {
        // First removes conversations with no last message id, then sorts the rest so the newest
        // last message comes first.
        List<IMConversation> list = getList();
        if (list != null) {
            Iterator<IMConversation> iterator = list.iterator();
            while (iterator.hasNext()) {
                IMConversation conversation = iterator.next();
                if (TextUtils.isEmpty(conversation.getLastMsgId())) {
                    iterator.remove();
                }
            }
            Collections.sort(list, new Comparator<IMConversation>() {
                @Override
                public int compare(IMConversation lhs, IMConversation rhs) {
                    return compareByLastMessage(lhs, rhs);
                }

                public int compareByLastMessage(IMConversation pre, IMConversation cur) {
                    // A missing last message counts as time 0, so such conversations sort after
                    // all dated ones; for example, times 9, 5 and none are ordered 9, 5, none.
                    long preTime = pre.getLastMessage() == null ? 0 : pre.getLastMessage().getM_time();
                    long curTime = cur.getLastMessage() == null ? 0 : cur.getLastMessage().getM_time();
                    if (preTime > curTime) {
                        return -1;
                    }
                    if (preTime < curTime) {
                        return 1;
                    }
                    return 0;
                }
            });
        }
        return list;
    }

    public static List<IMConversation> getGroupConversation() {
        // This method is static, so it bypasses getDb and always reads the current user's
        // database; it returns conversations whose category equals 30.
        QueryBuilder<IMConversation> queryBuilder = getCurrentUserDb().getDaoSession().getIMConversationDao().queryBuilder();
        queryBuilder.where(IMConversationDao.Properties.Category.eq(30));
        return queryBuilder.list();
    }
}
