package com.ixronix.echo.manager;

import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.ConfigStore;
import com.ixronix.android.utils.PrefsHelper;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.account.MNewNum;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.echo.db.ConversationDBHelper;
import com.ixronix.echo.db.UserDbHelper;
import com.ixronix.echo.gdmodel.GdUser;
import com.ixronix.echo.gdmodel.IMConversation;
import com.ixronix.echo.gdmodel.IMGroup;
import com.ixronix.echo.utils.NewNumManager;
import com.ixronix.im.data.EchoBaseImMessage;
import com.ixronix.im.data.ImChat;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

public class ChatManager {

    static ChatManager instance = new ChatManager();

    public static boolean enabled = true;

    private static String currentUserId;
    private static String currentToken;

    private static BehaviorSubject<List<IMConversation>> conversationSubject = BehaviorSubject.create();
    private static int totalUnreadCount;

    public ChatManager() {
        EventBus.getDefault().register(this);
    }

    public void onEventMainThread(MEchoEventBusEntity eventBusEntity) {
        switch (eventBusEntity.getEventBusType()) {
            case REFRESH_CONVERSATION_LIST:
                APPConfig.removeRunnable(refreshRunnable);
                APPConfig.postDelayed(refreshRunnable, 300);
                break;
        }
    }


    public static Observable<List<IMConversation>> getConversationObservable() {
        return conversationSubject;
    }


    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            loadConversations();
        }
    };


    public static void loadConversations() {
        Observable.create(new Observable.OnSubscribe<List<IMConversation>>() {
            @Override
            public void call(Subscriber<? super List<IMConversation>> subscriber) {

                List<IMConversation> list = ConversationDBHelper.getInstance().getSortList();
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Iterator<IMConversation> iterator = list.iterator();
                String kefuUserId = MSystem.getSystemSetting().getKefu_user_id();
                while (iterator.hasNext()) {
                    IMConversation conversation = iterator.next();
                    GdUser gdUser = findGdUser(conversation.getU_id());
                    conversation.setUser(gdUser);

                    // 过滤客服会话及 category 为 30 的会话
                    if (kefuUserId.equals(conversation.getU_id()) || conversation.getCategory() == 30) {
                        iterator.remove();
                    }
                }
                subscriber.onNext(list);
                updateUnreadCount(list);
            }

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<IMConversation>>() {
            @Override
            public void call(List<IMConversation> conversations) {
                conversationSubject.onNext(conversations);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
    }

    private static GdUser findGdUser(String userId) {
        MAccount account = UserDbHelper.getInstance().getItem(userId);
        if (account != null) {
            return account.getGdUser();
        }
        return null;
    }


    public static void updateUnreadCount(List<IMConversation> list) {
        int unreadCount = 0;
        if (list != null) {
            for (IMConversation conversation : list) {
                GdUser user = conversation.getUser();
                if (user != null) {
                    boolean dnd = user.getDoNotDisturb() == 1;
                    unreadCount += dnd ? 0 : conversation.getUnreadCount();
                }
            }
        }
        totalUnreadCount = unreadCount;

        MNewNum num = NewNumManager.getInstance().getNewNum();

        if (num == null) {
            num = new MNewNum();
            ArrayList<Integer> tabs_new_num = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                tabs_new_num.add(0);
            }
            num.setTabs_new_num(tabs_new_num);
            EventBus.getDefault().post(num);

        } else {
            EventBus.getDefault().post(NewNumManager.getInstance().getNewNum());
        }
    }


    public static int getTotalUnreadCount() {
        return totalUnreadCount;
    }


    public static int getKefuUnreadCount() {
        String convId = buildConversationId(10, MSystem.getSystemSetting().getKefu_user_id());
        IMConversation conversation = ConversationDBHelper.getInstance().getItem(convId);
        if (conversation == null) {
            return 0;
        }
        return conversation.getUnreadCount();
    }


    static private Map<String, Long/*time*/> sentMessageTimes = new HashMap<>();

    public static boolean containsMessage(EchoBaseImMessage<ImChat> message) {
        String key = ConfigStore.getInstance().getKey() + "_" + message.getBody().getM_id();
        return sentMessageTimes.containsKey(key);
    }


    public static void cacheMessage(EchoBaseImMessage<ImChat> message) {
        if (0L != message.getBody().getM_id()) {
            String key = ConfigStore.getInstance().getKey() + "_" + message.getBody().getM_id();
            sentMessageTimes.put(key, System.currentTimeMillis());
        }
    }

    public static void setCurrentUser(String userId, String token) {
        currentUserId = userId;
        currentToken = token;
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static String getCurrentUserId() {
        return currentUserId;
    }

    public static String getCurrentToken() {
        return currentToken;
    }


    public static String buildConversationId(int chatType, String userId) {
        if (chatType == 33) {
            chatType = 30;
        }
        return chatType + "_" + userId;
    }


    public static void deleteFriendConversation(String userId) {
        FriendManager.getInstance().loadFriends();
        String convId = buildConversationId(10, userId);
        IMConversation conversation = ConversationDBHelper.getInstance().getItem(convId);
        MAccount account = new MAccount();
        account.setId(userId);
        MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.IM_FRIEND_DELETE, account);
        if (conversation != null) {
            ConversationDBHelper.getInstance().delete(conversation);
            MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.REFRESH_CONVERSATION_LIST);
        }
    }

    /**
     * 群聊未读消息数
     */
    public static int getGroupUnreadCount() {
        int unreadCount = 0;
        List<IMConversation> conversations = ConversationDBHelper.getInstance().getGroupConversation();
        if (!CollectionUtils.isEmpty(conversations)) {
            for (IMConversation conversation : conversations) {
                IMGroup group = conversation.getGroup();
                if (null != group) {
                    boolean dnd = group.getDoNotDisturb() == 0;
                    unreadCount += dnd ? conversation.getUnreadCount() : 0;
                }
            }
        }
        return unreadCount;
    }

    /**
     * 是否有群聊存在新成员提示
     */
    public static boolean hasGroupUnread() {
        List<IMConversation> conversations = ConversationDBHelper.getInstance().getGroupConversation();
        boolean hasUnread = false;
        if (!CollectionUtils.isEmpty(conversations)) {
            for (IMConversation conversation : conversations) {
                int unreadCount = ChatManager.getNewMemberCount(conversation.getId());
                if (unreadCount > 0) {
                    hasUnread = true;
                    break;
                }
            }
        }
        return hasUnread;
    }

    static String newMemberKeyPrefix() {
        return ConfigStore.getInstance().getKey() + "NEW_MEMBER_";
    }

    /**
     * 有新成员 增加
     */
    public static void increaseNewMemberCount(String gid) {
        final String key = newMemberKeyPrefix() + gid;
        int count = getNewMemberCount(gid);
        count++;
        PrefsHelper.getDefault().save(key, count);
    }

    /**
     * 清空
     */
    public static void clearNewMemberCount(String gid) {
        final String key = newMemberKeyPrefix() + gid;
        PrefsHelper.getDefault().save(key, 0);
        postGroupUnreadChanged();
    }

    /**
     * 有新成员
     */
    public static int getNewMemberCount(String gid) {
        final String key = newMemberKeyPrefix() + gid;
        return PrefsHelper.getDefault().getInt(key, 0);
    }

    public static void postGroupUnreadChanged() {
        MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.SET_GROUP_UNREAD_COUNT);
    }


}
