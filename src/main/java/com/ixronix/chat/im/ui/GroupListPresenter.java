/*
 * Builds the rows of the group list screen from one paged group response. The rows are a create
 * entry or the user's own groups, then joined groups sorted by last message time (or an empty
 * placeholder), then recommended groups on page 1 only, then hot groups, with label rows heading
 * sections on page 1. Each own or joined group is written to the group and conversation databases
 * through createIMConversation, and its id is collected in mGroupIds so cleanJunkData can drop
 * stored category-30 conversations missing from page 1. refreshGroupConversation later reorders
 * the loaded rows in place with the same comparator.
 */
package com.ixronix.chat.im.ui;

import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.ui.widget.recyclerview.LoadMoreFooterView;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.chat.im.ui.holder.CreateMyGroupHolder;
import com.ixronix.chat.im.ui.holder.GroupConversationEmptyHolder;
import com.ixronix.chat.im.ui.holder.GroupConversationLabelHolder;
import com.ixronix.chat.im.ui.live.GroupLiveManager;
import com.ixronix.chat.im.util.ChatUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.data.model2.group.Conversation;
import com.ixronix.echo.data.model2.group.GroupInfo;
import com.ixronix.echo.data.model2.group.RespGroupExploration;
import com.ixronix.echo.data.retrofit.ApiGroup;
import com.ixronix.echo.db.ConversationDBHelper;
import com.ixronix.echo.db.GroupDbHelper;
import com.ixronix.echo.gdmodel.IMConversation;
import com.ixronix.echo.gdmodel.IMGroup;
import com.ixronix.echo.manager.ChatManager;
import com.ixronix.echo.utils.AccountManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class GroupListPresenter extends ListPresenter<GroupListFragment, List> {
    /**
     * Ids of the own and joined groups collected by buildGroupList since the last clear. On page 1
     * cleanJunkData keeps only stored group conversations whose id is in this list, so it must be
     * filled before that call.
     */
    ArrayList<String> mGroupIds = new ArrayList<>();
    /**
     * 按最后一条消息时间排序
     */
    Comparator<IMConversation> mComparator = new Comparator<IMConversation>() {
        @Override
        public int compare(IMConversation c1, IMConversation c2) {
            return compareLastMessageTime(c1, c2);
        }

        public int compareLastMessageTime(IMConversation c1, IMConversation c2) {
            long time1 = c1.getLastMessage() == null ? 0 : c1.getLastMessage().getM_time();
            long time2 = c2.getLastMessage() == null ? 0 : c2.getLastMessage().getM_time();

            if (time1 > time2) {
                return -1;
            } else if (time1 < time2) {
                return 1;
            } else {
                return 0;
            }
        }
    };

    @Override
    public Observable<List> loadData() {
        // Turned back on for every load, because buildGroupList may turn it off when page 1 has no
        // joined groups.
        setLoadMoreEnabled(true);

        boolean isLogin = AccountManager.isLoggedIn();
        // Logged-out users get an empty list without any network request.
        if (!isLogin) {
            return Observable.just(new ArrayList());
        }

        // Requests the page held by mRequestResponseManager, so every page check in buildGroupList
        // refers to this same page number. The built rows then pass through
        // RxUtils.observeIoToMain().
        return getApi().getMyGroupList(mRequestResponseManager.getPage()).map(new Func1<RespGroupExploration, List>() {
            @Override
            public List call(RespGroupExploration respGroupExploration) {
                return buildGroupList(respGroupExploration);
            }

            // Appends sections in a fixed top-to-bottom order, so the adapter sees label rows just
            // before the groups they head. The list mixes several model types, which is why it is
            // a raw List.
            public List buildGroupList(RespGroupExploration respGroupExploration) {
                List list = new ArrayList<>();

                List<GroupInfo> myGroups = respGroupExploration.getResult().getMy_group_list();
                List<GroupInfo> joinedGroups = respGroupExploration.getResult().getJoined_group_list();
                List<GroupInfo> commendGroup = respGroupExploration.getResult().getCommend_group_list();
                List<GroupInfo> hotGroup = respGroupExploration.getResult().getHot_group_list();

                // The create entry appears only when can_created_group is 1, and only on page 1.
                // Own groups are listed only on the other branch. mGroupIds is cleared on page 1
                // of the first branch and on every page of the other branch.
                if (respGroupExploration.getResult().getCan_created_group() == 1) {
                    if (mRequestResponseManager.getPage() == 1) {
                        mGroupIds.clear();
                        CreateMyGroupHolder.CreateMyGroupModel createMyGroupModel = new CreateMyGroupHolder.CreateMyGroupModel();
                        createMyGroupModel.setText(getString(R.string.create_my_fans_group));
                        list.add(createMyGroupModel);
                    }
                } else {
                    mGroupIds.clear();
                    for (int i = 0, len = myGroups.size(); i < len; i++) {
                        GroupInfo entity = myGroups.get(i);
                        Conversation conversation = createConversation(entity);
                        list.add(conversation);
                        mGroupIds.add(entity.getId());
                    }
                }
                // The joined label is added only for famous accounts on page 1. Its divider shows
                // only when rows already precede it: with a create entry present it shows, and
                // with an empty list before it, it does not.
                if (CollectionUtils.isNotEmpty(joinedGroups)) {
                    boolean isFamous = AccountManager.getCurrentAccount().isFamous();
                    if (mRequestResponseManager.getPage() == 1 && isFamous) {
                        GroupConversationLabelHolder.LabelModel label = new GroupConversationLabelHolder.LabelModel();
                        label.setText(getString(R.string.group_i_joined));
                        label.setShowDivider(!CollectionUtils.isEmpty(list));
                        list.add(label);
                    }
                    int len = joinedGroups.size();
                    // Receives this page's joined count, not a total across pages.
                    getView().setJoinedGroupCount(len);
                    List<IMConversation> iList = new ArrayList<>();
                    for (int i = 0; i < len; i++) {
                        GroupInfo item = joinedGroups.get(i);
                        iList.add(createIMConversation(item));
                        mGroupIds.add(item.getId());

                        // Joined groups are registered when live status is 1 and unregistered
                        // otherwise, so a group whose live status has ended loses its tag.
                        // Recommended and hot groups below are only ever registered.
                        if (item.getLive_status() == 1) {
                            GroupLiveManager.getInstance().registerTag(item.getId());
                        } else {
                            GroupLiveManager.getInstance().unregisterTag(item.getId());
                        }
                    }
                    // The sort covers only this page's joined groups; rows from later pages are
                    // appended after them, not merged into this order.
                    Collections.sort(iList, mComparator);
                    list.addAll(iList);
                } else {
                    // An empty joined list on page 1 shows the empty placeholder and stops paging.
                    // On later pages nothing is added for the joined section.
                    if (mRequestResponseManager.getPage() == 1) {
                        GroupConversationEmptyHolder.LabelModel emptyLabelModel = new GroupConversationEmptyHolder.LabelModel();
                        list.add(emptyLabelModel);

                        setLoadMoreEnabled(false);

                    }
                }

                // Recommended groups appear only on page 1, so later pages never repeat them.
                if (CollectionUtils.isNotEmpty(commendGroup) && mRequestResponseManager.getPage() == 1) {
                    GroupConversationLabelHolder.LabelModel labelModel = new GroupConversationLabelHolder.LabelModel();
                    labelModel.setText(getString(R.string.commend_group));
                    labelModel.setShowDivider(!CollectionUtils.isEmpty(list));
                    list.add(labelModel);
                    for (int i = 0, len = commendGroup.size(); i < len; i++) {
                        if (commendGroup.get(i).getLive_status() == 1) {
                            GroupLiveManager.getInstance().registerTag(commendGroup.get(i).getId());
                        }
                    }
                    list.addAll(commendGroup);
                }
                // The hot label appears only on page 1, but hot groups are appended on every page
                // that returns them.
                if (CollectionUtils.isNotEmpty(hotGroup)) {
                    if (mRequestResponseManager.getPage() == 1) {
                        GroupConversationLabelHolder.LabelModel model = new GroupConversationLabelHolder.LabelModel();
                        model.setText(getString(R.string.hot_group));
                        model.setShowDivider(!CollectionUtils.isEmpty(list));
                        list.add(model);
                    }

                    for (int i = 0, len = hotGroup.size(); i < len; i++) {
                        if (hotGroup.get(i).getLive_status() == 1) {
                            GroupLiveManager.getInstance().registerTag(hotGroup.get(i).getId());
                        }
                    }
                    list.addAll(hotGroup);
                }

                // Runs only after page 1's ids are in mGroupIds. Running it on a later page would
                // compare against an id list that holds page 1's joined ids plus later pages.
                if (mRequestResponseManager.getPage() == 1) {
                    cleanJunkData();
                }
                // Posted after this page's conversations have been saved to the database.
                ChatManager.postGroupUnreadChanged();

                return list;
            }
        }).compose(RxUtils.<List>observeIoToMain());
    }

    /**
     * An empty page turns paging off and shows the end footer. A non-empty page leaves the current
     * setting unchanged. The view may be detached, hence the null check.
     */
    @Override
    protected void setLoadMoreEnabled(List list) {
        if (CollectionUtils.isEmpty(list)) {
            setLoadMoreEnabled(false);
            if (mListPresenterView != null) {
                mListPresenterView.setLoadMoreStatus(LoadMoreFooterView.LoadStatus.THE_END);
            }

        }
    }

    /**
     * 清楚之前生成的垃圾数据
     */
    private void cleanJunkData() {
        // Deletes each stored conversation of category 30 that has a group whose id is not in
        // mGroupIds. Rows without a group, or in another category, are kept. Example: stored
        // groups A and B with mGroupIds holding only A deletes B's conversation.
        List<IMConversation> conversationList = ConversationDBHelper.getInstance().getList();
        if (CollectionUtils.isNotEmpty(conversationList)) {
            for (IMConversation conversation : conversationList) {
                if (conversation.getCategory() == 30 && conversation.getGroup() != null) {
                    String groupId = conversation.getGroup().getId();
                    if (!mGroupIds.contains(groupId)) {
                        ConversationDBHelper.getInstance().delete(conversation);
                    }
                }
            }
        }
    }

    /**
     * Saves the group, then upserts a category-30 conversation under the id built from the group
     * id. The unread count and last message id already stored under that id are carried over, so
     * reloading the list does not reset them. It returns the row read back from the database, not
     * the object built here.
     */
    public static IMConversation createIMConversation(GroupInfo groupItem) {
        String conversationId = ChatManager.buildConversationId(30, groupItem.getId());
        IMConversation conversation = new IMConversation();
        conversation.setId(conversationId);
        conversation.setCategory(30);

        IMGroup group = ChatUtils.createIMGroup(groupItem);
        GroupDbHelper.getInstance().saveOrUpdate(group);
        conversation.setSr_id(group.getId());
        conversation.setGroup(group);
        IMConversation item = ConversationDBHelper.getInstance().getItem(conversationId);
        if (item != null) {
            conversation.setUnreadCount(item.getUnreadCount());
            conversation.setLastMsgId(item.getLastMsgId());
        }

        ConversationDBHelper.getInstance().saveOrUpdate(conversation);

        return ConversationDBHelper.getInstance().getItem(conversationId);
    }

    /**
     * Builds the row model used for the user's own groups. createIMConversation runs first so the
     * group and conversation are stored, and the counts come from the stored row. The GroupInfo
     * itself is kept as the group, not the converted IMGroup.
     */
    public static Conversation createConversation(GroupInfo groupItem) {
        IMConversation iConversation = createIMConversation(groupItem);
        String conversationId = ChatManager.buildConversationId(30, groupItem.getId());

        Conversation conversation = new Conversation();
        conversation.setId(conversationId);
        conversation.setConversationId(conversationId);
        conversation.setCategory(30);
        conversation.setSr_id(groupItem.getId());
        conversation.setGroup(groupItem);
        conversation.setUnreadCount(iConversation.getUnreadCount());
        conversation.setLastMsgId(iConversation.getLastMsgId());

        IMConversation item = ConversationDBHelper.getInstance().getItem(conversation.getId());
        if (item != null) {
            conversation.setUnreadCount(item.getUnreadCount());
        }
        return conversation;
    }

    /**
     * Works on the loaded rows in place. Each IMConversation whose group was not created by the
     * current user is pulled out, and each own-group Conversation row gets its do-not-disturb flag
     * and unread count from the database. The pulled rows are then sorted by last message time and
     * put back as one block. The view is notified even when there is no data.
     */
    protected void refreshGroupConversation() {
        if (!CollectionUtils.isEmpty(getData())) {
            List<IMConversation> removes = new ArrayList<>();

            for (Iterator<Object> iterator = getData().iterator(); iterator.hasNext(); ) {
                Object item = iterator.next();
                if (item instanceof IMConversation) {
                    IMConversation conversation = (IMConversation) item;
                    if (!isGroupOwner(conversation)) {
                        removes.add(conversation);
                        // Removal goes through the iterator because removing from the list inside
                        // this loop would break the iteration.
                        iterator.remove();
                    }
                } else if (item instanceof Conversation) {
                    IMConversation item1 = ConversationDBHelper.getInstance().getItem(((Conversation) item).getId());
                    ((Conversation) item).getGroup().setNot_disturb(item1.getGroup().getDoNotDisturb());
                    ((Conversation) item).setUnreadCount(item1.getUnreadCount());
                }
            }
            if (removes.size() > 0) {
                Collections.sort(removes, mComparator);
                if (AccountManager.getCurrentAccount() != null) {
                    // Famous accounts reinsert after their own groups and the joined label, all
                    // others at index 0. When there is no current account, the removed rows are
                    // not added back.
                    getData().addAll(AccountManager.getCurrentAccount().isFamous() ? joinedInsertIndex() : 0, removes);
                }
            }
        }
        getView().notifyDataSetChangedInRunnable();
    }

    /**
     * Returns the position right under the joined label. It skips the leading own-group rows and
     * the create entry, then one label row if present. Example: with joined rows already pulled
     * out, [create entry, joined label, recommended label, …] gives 2.
     */
    private int joinedInsertIndex() {
        int index = 0;
        int size = getData().size();
        while (index < size && (getData().get(index) instanceof Conversation
                || getData().get(index) instanceof CreateMyGroupHolder.CreateMyGroupModel)) {
            index++;
        }
        if (index < size && getData().get(index) instanceof GroupConversationLabelHolder.LabelModel) {
            index++;
        }
        return index;
    }

    /**
     * True only when the group and its creator id are present and the creator id equals the
     * current user id.
     */
    private boolean isGroupOwner(IMConversation conversation) {
        return conversation.getGroup() != null && conversation.getGroup().getCreated_user_id() != null &&
                conversation.getGroup().getCreated_user_id().equals(AccountManager.getUserId());
    }

    /**
     * A service instance is obtained from RetrofitApi.create2 on each call.
     */
    private ApiGroup getApi() {
        return RetrofitApi.create2(ApiGroup.class);
    }
}
