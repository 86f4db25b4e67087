/*
 * Shows the chat's conversation list, with the total unread count added to the title. The
 * conversations reach setData through the presenter's subscription, and a refresh is requested
 * when the views are set up and again on every resume. When the list is empty, a view shows a
 * button whose text depends on whether the user has friends. Tapping that button sends the user
 * either to the friend page tab or to the friend picker. Back is handed to the hosting activity
 * through reflection, and if that fails the page finishes.
 */
package com.ixronix.chat.im.ui;

import android.view.View;
import android.widget.TextView;

import com.ixronix.android.data.model.IKeepProguard;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.android.utils.shake.IRegisterDebugMethod;
import com.ixronix.chat.im.ui.holder.ConversationItemHolder;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseListFragment;
import com.ixronix.echo.base.EchoItemDecoration;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.gdmodel.IMConversation;
import com.ixronix.echo.manager.ChatManager;
import com.ixronix.echo.manager.FriendManager;

import java.util.List;
import java.util.Map;

import nucleus.factory.RequiresPresenter;

import rx.Subscription;
import rx.functions.Action1;

@RequiresPresenter(ConversationPresenter.class)
public class ConversationFragment extends BaseListFragment<ConversationPresenter, List<IMConversation>> implements IKeepProguard, BaseRVAdapter.IHolderItemClick<ConversationItemHolder>, IRegisterDebugMethod {
    private TextView mFindFriendTv;
    private Subscription mRefreshUISubscription;
    private Subscription mFriendCheck;

    @Override
    protected BaseRVAdapter setupAdapter() {
        return new ConversationAdapter(this);
    }

    @Override
    protected void findViews() {
        super.findViews();
        mToolbar.setTitle(R.string.chat);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mToolbar.setNavigationIcon(R.drawable.ic_back_down);
        // The empty view is inflated without a parent and is given to the list helper as its empty
        // state.
        View empty_view = View.inflate(getActivity(), R.layout.echo_message_empty_data, null);
        mFindFriendTv = (TextView) empty_view.findViewById(R.id.find_friend_tv);
        mRecyclerView.addItemDecoration(EchoItemDecoration.create());
        mListViewDefaultImpl.setEmptyView(empty_view);
        setButtonUI();
        empty_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.lockView(v, 200);
                getPresenter().onRefresh();
            }
        });
        mFindFriendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewUtils.lockView(view, 500);
                // take(1) lets only the first has-friends value through, and the handler also
                // unsubscribes the stored subscription.
                mFriendCheck = FriendManager.getInstance().observeHasFriends().take(1).subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleFriendCheck((Boolean)o);
                    }

                    public void handleFriendCheck(Boolean hasFriend) {
                        if (mFriendCheck != null){
                            mFriendCheck.unsubscribe();
                        }
                        // Without friends, an event is posted carrying FRIEND_VIEWPAGER_POSITION
                        // and 3; with friends, the friend picker opens.
                        if (!hasFriend) {
                            MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.FRIEND_VIEWPAGER_POSITION
                                    , 3);
                        } else {
                            SelectFriendActivity.open(getActivity());
                        }
                    }
                });
            }
        });
        getPresenter().onRefresh();
    }

    /**
     * Subscribes to the has-friends value, unsubscribes after handling a value if the subscription
     * is already stored, then shows the button with the "to chat" or "find friend" text. It is
     * called during setup and again whenever setData receives an empty list.
     */
    private void setButtonUI() {

        mRefreshUISubscription = FriendManager.getInstance().observeHasFriends().subscribe(new Action1() {
            @Override
            public void call(Object hasFriend) {
                handleButtonUI((Boolean)hasFriend);
            }

            public void handleButtonUI(Boolean hasFriend) {
                if (mRefreshUISubscription != null){
                    mRefreshUISubscription.unsubscribe();
                }
                mFindFriendTv.setVisibility(View.VISIBLE);
                mFindFriendTv.setText(hasFriend ? R.string.to_chat : R.string.find_friend);
            }
        });
    }

    @Override
    public boolean needWait() {
        return super.needWait();
    }

    @Override
    public boolean enableLoadMore() {
        return false;
    }

    @Override
    public boolean enablePullToRefresh() {
        return false;
    }

    @Override
    protected int getToolbarFlags() {
        return FLAG_BACK;
    }

    @Override
    public void onResume() {
        super.onResume();
        getPresenter().onRefresh();
    }

    @Override
    public void buildAdapterHolder() {

    }

    @Override
    public boolean onBackPressed() {
        try {
            // Looked up by name so this module does not depend on the friend page directly
            Class<?> iFriendClass = Class.forName("com.ixronix.echo.ui.friend.EchoFriend2Fragment$IFriendPage");
            // The method is invoked with the activity as its receiver. If the activity does not
            // implement that interface, or the class or method is not found, the exception path
            // calls finish instead.
            iFriendClass.getMethod("hideFriendFragment").invoke(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
        return true;
    }

    @Override
    public void setData(int action, List<IMConversation> mConversations) {
        super.setData(action, mConversations);
        // With 5 unread the title is the chat string followed by "(5)", and with 0 unread nothing
        // is added.
        setTitle(getString(R.string.chat) + getUnReadText());

        if (CollectionUtils.isEmpty(mConversations)){
            setButtonUI();
        }
    }

    public String getUnReadText() {
        if (ChatManager.getTotalUnreadCount() == 0) {
            return "";
        }
        return "(" + ChatManager.getTotalUnreadCount() + ")";
    }

    @Override
    public void onItemClick(ConversationItemHolder holder) {
        // The conversation's unread count is cleared, and the whole list is passed to ChatManager
        // before the title is recomputed and the chat opens with the conversation's category and
        // u_id.
        holder.getData().setUnreadCount(0);
        ChatManager.updateUnreadCount(getData());
        setTitle(getString(R.string.chat) + getUnReadText());
        ChatActivity.open(getActivity(), holder.getData().getCategory(), holder.getData().getU_id());
    }

    private Runnable mRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            getPresenter().onRefresh();
        }
    };

    @Override
    public void registerDebugMethod(Map<String, Object> map) {

    }
}
