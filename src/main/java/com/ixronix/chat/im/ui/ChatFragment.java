/*
 * Runs one chat screen, private (category 10) or group (category 30), as a list fragment whose
 * ChatPresenter loads pages of IMMessage and sends text, voice, media and location. Arguments are
 * read in initData, which sets the peer or group id and conversation id on the presenter and
 * fetches the user or group over the network. New and changed messages arrive through the static
 * ChatPresenter.sNotifyChatUI hook and event-bus callbacks, and all of them end in notifyUI, which
 * throttles list refreshes. onResume/onPause turn ChatManager off and back on, and save the draft
 * and conversation state; onDestroy releases the keyboard, voice and live-player resources. Group
 * chats also show notices, @-mentions, unread tips, gifts, welfare and a live player.
 */
package com.ixronix.chat.im.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantavel.XhsEmoticonsKeyBoardBar;
import com.lantavel.ui.emoji.EchoKeyboard;
import com.ixronix.android.data.model.Model;
import com.ixronix.android.data.net.ApiException;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.ui.widget.recyclerview.LoadMoreFooterView;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.AppProxy;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.DateUtils;
import com.ixronix.android.utils.FilePathManager;
import com.ixronix.android.utils.GifUtils;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.MessageUtil;
import com.ixronix.android.utils.PrefsHelper;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.ThreadPoolManager;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.android.utils.shake.IRegisterDebugMethod;
import com.ixronix.baidu.map.EchoLocationSelectActivity;
import com.ixronix.chat.im.audio.VoicePlayer;
import com.ixronix.chat.im.message.MessageFactory;
import com.ixronix.chat.im.ui.holder.BaseChatHolder;
import com.ixronix.chat.im.ui.holder.ChatAdapter;
import com.ixronix.chat.im.ui.holder.ChatGiftHolder;
import com.ixronix.chat.im.ui.holder.GroupMasterWelfareDialog;
import com.ixronix.chat.im.ui.holder.MessageActionListener;
import com.ixronix.chat.im.ui.live.GroupLiveFragment;
import com.ixronix.chat.im.ui.live.GroupLiveManager;
import com.ixronix.chat.im.ui.live.GroupLivePlayHolder;
import com.ixronix.chat.im.ui.live.VoicePlaylist;
import com.ixronix.chat.im.ui.redpacket.RedPacketHistoryFragment;
import com.ixronix.chat.im.util.ChatMenuDialog;
import com.ixronix.chat.im.util.ChatUtils;
import com.ixronix.chat.im.util.DisplayParams;
import com.ixronix.chat.im.util.GroupRepository;
import com.ixronix.chat.im.util.NotificationHelper;
import com.ixronix.chat.im.vioce.PressToSpeakView;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.R;
import com.ixronix.echo.action.NavigationHandler;
import com.ixronix.echo.base.BaseListFragment;
import com.ixronix.echo.data.LocalMediaFile;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.MEchoEventBusEntity.EventBusType;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.model2.MShareInfo;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.account.RespUser;
import com.ixronix.echo.data.model2.famous.MMusicAlbum;
import com.ixronix.echo.data.model2.group.GroupInfo;
import com.ixronix.echo.data.model2.group.GroupMember;
import com.ixronix.echo.data.model2.group.MWelfare;
import com.ixronix.echo.data.model2.group.RespGroupInfo;
import com.ixronix.echo.data.model2.group.RespGroupLiveInfo;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.retrofit.ApiGroup;
import com.ixronix.echo.data.retrofit.ApiUser;
import com.ixronix.echo.data.retrofit.RespGroupGift;
import com.ixronix.echo.db.AliasDbHelper;
import com.ixronix.echo.db.ConversationDBHelper;
import com.ixronix.echo.db.MsgDBHelper;
import com.ixronix.echo.db.UserDbHelper;
import com.ixronix.echo.gdmodel.GdUser;
import com.ixronix.echo.gdmodel.IMConversation;
import com.ixronix.echo.gdmodel.IMGroup;
import com.ixronix.echo.gdmodel.IMMessage;
import com.ixronix.echo.manager.ChatManager;
import com.ixronix.echo.manager.FriendManager;
import com.ixronix.echo.manager.ToastManager;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.im.connection.EchoImManager;
import com.ixronix.im.data.ImChat;
import com.ixronix.im.data.ImChatContent;
import com.ixronix.ugc.record.RecordingThread;
import com.ixronix.widget.BaseTextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import nucleus.factory.RequiresPresenter;

import pl.droidsonroids.gif.GifDrawable;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

@RequiresPresenter(ChatPresenter.class)
public class ChatFragment extends BaseListFragment<ChatPresenter, List<IMMessage>> implements IRegisterDebugMethod
        , LiveStateChecker, ImMessageListener, BaseChatHolder.ChatHost, MessageActionListener
        , ChatFriendMenu.DisturbCallback {
    /**
     * Pool capacity set for each listed view type in buildAdapterHolder, so more than the default
     * number of spare holders are kept when many rows of one type scroll off.
     */
    private static final int CACHE_SIZE = 10;
    private static final String TAG = "ChatFragment_TAG_";
    public static final int LOCATION_REQUEST_CODE = 87;
    private ImageView mAtNoticeHeadIv;
    private TextView mAtNoticeTv;
    private View mAtNoticeLayout;
    public ChatGiftHolder mChatGiftHolder;
    /**
     * Chat category: 10 means a private chat, and isGroup treats only 30 as a group. It is
     * replaced from the "category" argument in initData.
     */
    protected int mCategory = 10;
    private ImageView mIvWelfare;
    /**
     * Read once when the fragment is built. It is used as the sender id of the messages built by
     * MessageFactory in addMessage and onError.
     */
    protected String mSelfUid = AccountManager.getUserId();
    private ChatEmoticonActionHandler mKeyboardAction = new ChatEmoticonActionHandler(this);
    NotFriendHeaderHolder mFriendHeaderHolder;
    private TextView mLeftChatNumTv;
    private PressToSpeakTouchListener mVoiceTouchListener;
    private View mGroupItemView;
    /**
     * Wall-clock time of the last touch on the list, set by the item touch listener. A non-forced
     * scrollToBottom does nothing within 2 seconds of it.
     */
    private long mLastTouchTime;
    private PressToSpeakView mPressToSpeakView;
    private MAccount mUser;
    private GroupInfo mFromGroupInfo;
    private GroupInfo mGroup;
    private ImageView mGroupNoticeCloseIv;
    private TextView mGroupNoticeTv;
    private IMGroup mIMGroup;
    private ImageView mMenuItemView;
    private GifDrawable mWelfareDrawable;
    /**
     * True while the group live panel covers the chat. checkIsOnLive uses it to block leaving the
     * screen and opening music details.
     */
    private boolean isLivePanelShow;
    private RespGroupLiveInfo.GroupLiveInfo mGroupLiveInfo;
    private View mHeadView;
    private View mVRedPoint;
    private GroupLiveFragment mGroupLivFragment;
    /**
     * Set when the user touches the list while the keyboard has shrunk it. The next keyboard state
     * change then skips its automatic scroll once and clears the flag.
     */
    private boolean mIsUserScroll;
    GroupLivePlayHolder mGroupLivePlayHolder;
    /**
     * Set when an older page comes back empty. It stops the scroll listener from asking for more
     * pages.
     */
    private boolean noMoreData;
    /**
     * Edit text as it was after the last change. afterTextChanged compares lengths with it to tell
     * typing from deleting.
     */
    private String mLastEditTextStr = "";

    private static final String KEY_GREET_SETUP = "key_greet_setup_";

    @Override
    protected BaseRVAdapter setupAdapter() {
        return new ChatAdapter(this);
    }

    @Override
    public void buildAdapterHolder() {
        // Progress header shown above the first message while an older page loads. onLoadMore
        // shows it and setData hides it.
        mHeadView = View.inflate(getActivity(), R.layout.chat_head_progress_view, null);
        mHeadView.setVisibility(View.GONE);
        mRecyclerView.addHeaderView(mHeadView);
        // Each listed view type keeps up to CACHE_SIZE (10) recycled holders instead of the pool
        // default, which lowers re-inflation when long runs of same-type bubbles scroll.
        mRecyclerView.getRecycledViewPool().setMaxRecycledViews(10, CACHE_SIZE);
        mRecyclerView.getRecycledViewPool().setMaxRecycledViews(11, CACHE_SIZE);
        mRecyclerView.getRecycledViewPool().setMaxRecycledViews(70, CACHE_SIZE);
        mRecyclerView.getRecycledViewPool().setMaxRecycledViews(71, CACHE_SIZE);
        mRecyclerView.getRecycledViewPool().setMaxRecycledViews(30, CACHE_SIZE);
        mRecyclerView.getRecycledViewPool().setMaxRecycledViews(31, CACHE_SIZE);
        mRecyclerView.getRecycledViewPool().setMaxRecycledViews(50, CACHE_SIZE);
        mRecyclerView.getRecycledViewPool().setMaxRecycledViews(51, CACHE_SIZE);
        mRecyclerView.getRecycledViewPool().setMaxRecycledViews(90, CACHE_SIZE);
        mRecyclerView.getRecycledViewPool().setMaxRecycledViews(91, CACHE_SIZE);
        mRecyclerView.getRecycledViewPool().setMaxRecycledViews(10000000, CACHE_SIZE);
        mRecyclerView.getRecycledViewPool().setMaxRecycledViews(10000002, CACHE_SIZE);
        mRecyclerView.getRecycledViewPool().setMaxRecycledViews(100, CACHE_SIZE);
        mRecyclerView.getRecycledViewPool().setMaxRecycledViews(101, CACHE_SIZE);
        mRecyclerView.getRecycledViewPool().setMaxRecycledViews(110, CACHE_SIZE);
        mRecyclerView.getRecycledViewPool().setMaxRecycledViews(111, CACHE_SIZE);
        mRecyclerView.getRecycledViewPool().setMaxRecycledViews(121, CACHE_SIZE);
        mRecyclerView.getRecycledViewPool().setMaxRecycledViews(131, CACHE_SIZE);
        mRecyclerView.getRecycledViewPool().setMaxRecycledViews(150, CACHE_SIZE);
        mRecyclerView.getRecycledViewPool().setMaxRecycledViews(151, CACHE_SIZE);
        mRecyclerView.getRecycledViewPool().setMaxRecycledViews(160, CACHE_SIZE);
        mRecyclerView.getRecycledViewPool().setMaxRecycledViews(161, CACHE_SIZE);
    }

    @Override
    protected void openMusicDetails() {
        // While the live panel is open, checkIsOnLive shows the stop dialog instead, and music
        // details do not open.
        if (checkIsOnLive()) {
            return;
        }
        super.openMusicDetails();
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.fragment_chat;
    }

    @Override
    public boolean enableLoadMore() {
        // Paging uses the scroll listener in findViews, which loads when the top row is reached,
        // instead of the base class footer.
        return false;
    }

    @Override
    protected int getToolbarFlags() {
        return FLAG_BACK | FLAG_LINE;
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        mToolbar.getTitleView().setMaxWidth(ViewUtils.dp2Px(150));

        mGroupItemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_menu_red_point, null);
        mVRedPoint = mGroupItemView.findViewById(R.id.v_indicator);
        mToolbar.addMenuItem(mGroupItemView, false);
        mGroupItemView.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                // Reports the tap by type code. The drawer opens only after getGroupInfo has
                // filled mGroup, so taps before that only report.
                ApiRequests.byTypeCode(3505);
                if (mGroup == null) return;
                ((ChatActivity) getActivity()).openDrawer();
            }
        });
        mMenuItemView = mToolbar.addIconMenuItemNext(R.drawable.ic_chat_right_menu, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For the customer-service account set in the system settings, the right menu
                // shows the phone dialog; for every other chat it shows the friend menu.
                if (mUser != null && MSystem.getSystemSetting().getKefu_user_id().equals(mUser.getId())) {
                    showCustomService();
                } else {
                    ChatFriendMenu.showFriendMenu(ChatFragment.this, mFriendOrGroupId);
                }
            }
        });
        // Title rendering needs both the toolbar and mGroup. Here mGroup is usually still null,
        // and getGroupInfo calls renderTitle again when it arrives.
        renderTitle();

    }

    private void renderTitle() {
        if (mToolbar == null || mGroup == null) {
            return;
        }
        mToolbar.setTitle(mGroup.getName());
        // Member count replaces the subtitle only when this chat was not opened from a group. A
        // temporary chat keeps the group subtitle set by renderSubhead.
        if (mFromGroupInfo == null) {
            int members = mGroup.getMember_count();
            mToolbar.setSubTitle(getString(R.string._people, members));
        }
    }


    void toggleRedPoint(boolean show) {
        if (mVRedPoint != null) {
            mVRedPoint.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void showCustomService() {
        final ChatMenuDialog dialog = new ChatMenuDialog(this, R.style.IxronixAppTheme_Translucent);
        final List<DisplayParams> list = new ArrayList();
        list.add(new DisplayParams(0,
                getString(R.string.custom_service_telephone) + MSystem.getSystemSetting().getCustom_service_telephone()));
        list.add(new DisplayParams(0, R.string.cancel).withAlignment(17));
        dialog.setItems(list);
        dialog.setItemClickListener(new BaseRVAdapter.IHolderItemClick<SuperViewHolder<DisplayParams>>() {
            @Override
            public void onItemClick(SuperViewHolder<DisplayParams> holder) {
                dialog.dismiss();
                // The row is found by its position in the list built above: index 0 is the phone
                // row and index 1 is cancel.
                switch (list.indexOf(holder.getData())) {
                    case 0:
                        callCustomService(MSystem.getSystemSetting().getCustom_service_telephone());
                        break;
                    case 1:
                        dialog.dismiss();
                        break;
                }
            }
        });
        dialog.show();
    }

    private void callCustomService(String mobile) {
        Uri uri = Uri.parse("" + mobile);
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult<?> contextResult) {
        super.onCreate(savedInstanceState, contextResult);
        ChatPresenter.sNotifyChatUI = this;
        // refreshData returns at once until the content view exists. The field id is still null on
        // first entry, so initData runs directly.
        refreshData();
        // Static counter shared by every ChatFragment. Each new instance takes the next value as
        // its own id.
        count++;
        id = count;
        // Tells every other open ChatFragment to hide and finish. Each one receives this fragment
        // as the tag, and onEventMainThread ignores the event only in the fragment that sent it.
        MEchoEventBusEntity.post(EventBusType.REMOVE_OTHER_CHAT, this);
    }


    public void refreshData() {
        if (mContentView == null) {
            return;
        }
        // On a later refresh, unread marks are cleared and the conversation record is rewritten
        // before initData reloads. The reload runs when updateConversation emits, on the thread
        // applyNetSchedulers delivers to.
        if (mFriendOrGroupId != null) {
            MsgDBHelper.getInstance().cleanUnread(mConversationId);
            updateConversation().subscribe((Action1) result -> initData());
        } else {
            initData();
        }
    }

    private void initData() {
        Bundle extras = getArguments();
        // Without a "to_id" argument the ids stay as they were, and only the keyboard, draft and
        // share handling below run.
        if (extras != null && extras.getString("to_id") != null) {
            mCategory = StringUtils.parseInt(extras.getString("category"));
            mFriendOrGroupId = extras.getString("to_id");
            // Built from category and id. The same value is also set on the presenter and
            // ChatManager, so stored messages, unread counts and drafts all use one key.
            mConversationId = ChatManager.buildConversationId(mCategory, mFriendOrGroupId);
            getPresenter().setFriendUid(mFriendOrGroupId);
            getPresenter().setConversationId(ChatManager.buildConversationId(mCategory, mFriendOrGroupId));
            ChatManager.setCurrentUser(getConversationId(), mFriendOrGroupId);
            getPresenter().onRefresh();
            // Only category 10 is handled as private here. Any other value takes the group path
            // and fetches the group, gifts and @/unread tips.
            if (mCategory == 10) {
                getUserInfo(mFriendOrGroupId);
                if (mGroupItemView != null) mGroupItemView.setVisibility(View.GONE);
                mEchoKeyboard.hideRedPacket();
            } else {
                if (mMenuItemView != null) mMenuItemView.setVisibility(View.GONE);
                getGroupInfo(mFriendOrGroupId);
                getGroupGift();
                renderAtMeOrUnreadUI();
                mEchoKeyboard.showRedPacket();
                ChatManager.clearNewMemberCount(mConversationId);
                if (mGroupItemView != null) mGroupItemView.setVisibility(View.VISIBLE);
            }
        }
        checkShare();
        mKeyboardAction.setRouteKey(mFriendOrGroupId);
        // Chat is enabled only in a private chat whose peer FriendManager.isKefu reports true.
        mEchoKeyboard.setChatEnabled(mCategory == 10 && FriendManager.isKefu(mFriendOrGroupId));
        mEchoKeyboard.setTextWatcher(new TextWatcher() {
            public boolean atHandled;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String editStr = s.toString();
                // Parses the @-mentions in the text against the group's stored aliases. count <= 0
                // means characters were removed, not added.
                List<MAccount> atUser = ChatAtManager.parseAtUsers(editStr, AliasDbHelper.getInstance().getList(mFriendOrGroupId));
                if (!CollectionUtils.isEmpty(atUser) && count <= 0) {
                    MAccount removedAccount = atUser.get(atUser.size() - 1);
                    String removedNick = "" + removedAccount.getName();
                    // When a deletion leaves the text ending with the last mentioned name, the
                    // whole name is removed at once. For example, "hi @Tom" becomes "hi @".
                    if (s.toString().endsWith(removedNick)) {
                        String value = editStr.substring(0, editStr.length() - removedNick.length());
                        // setText runs this watcher again from inside itself. atHandled is set
                        // only after that returns, so the outer afterTextChanged sees true and
                        // does not open the member picker for the "@" left behind.
                        mEchoKeyboard.getEditText().setText(value);
                        mEchoKeyboard.getEditText().setSelection(mEchoKeyboard.getEditText().length());
                        mLastEditTextStr = value;
                        atHandled = true;
                    } else {
                        atHandled = false;
                    }
                } else {
                    atHandled = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Opens the member picker only in a group, when text grew since the last change,
                // the change was not a mention removal, and the text now ends with "@". Deleting
                // back to an "@" does not open it.
                if (!TextUtils.isEmpty(s.toString()) && isGroup() && s.length() > mLastEditTextStr.length() && !atHandled && s.toString().endsWith("@")) {
                    GroupMemberListActivity.open(ChatFragment.this, mFriendOrGroupId, true);
                }
                // Recorded after each change so that the next change can be compared by length.
                mLastEditTextStr = mEchoKeyboard.getEditText().getText().toString();
            }
        });

        renderDisturbUI();
        // Restores the draft saved by onPause for this conversation and puts the cursor at its
        // end.
        final String draftMessage = ConversationDBHelper.getInstance().getMessageDraft(getConversationId());
        if (!TextUtils.isEmpty(draftMessage)) {
            mEchoKeyboard.getEditText().setText(draftMessage);
            mEchoKeyboard.getEditText().setSelection(draftMessage.length());
            mEchoKeyboard.setDraft(draftMessage);
        }
        // Counts this opening. checkNoticeUI fetches the group notice from the network only when
        // the stored count is exactly 1, which is the first opening.
        openCountAdd(getConversationId());
    }

    private void renderFromGroupUI() {
        // The temporary-chat header only applies to non-group chats.
        if (30 == mCategory) {
            return;
        }
        // The source group first comes from the argument. The first loaded message whose content
        // carries a group then replaces it.
        mFromGroupInfo = (GroupInfo) getArguments().getSerializable("KEY_CHAT_FROM_GROUP");
        List<IMMessage> list = getData();
        for (Object o : list) {
            if (!(o instanceof IMMessage)) {
                continue;
            }
            IMMessage value = (IMMessage) o;
            ImChatContent imChatContent = ImChatContent.createFromJson(value.getMsgData());
            if (imChatContent != null && imChatContent.getGroup() != null) {
                mFromGroupInfo = imChatContent.getGroup();
                break;
            }
        }
        // The not-friend header appears only when the peer is neither a friend nor the user, and a
        // source group is known.
        if (!FriendManager.getInstance().isFriendOrSelf(mFriendOrGroupId) && mFromGroupInfo != null) {
            showNotFriendHolder();
        } else {
            hideNotFriendHolder();
        }
        renderSubhead();

    }

    private void hideNotFriendHolder() {
        if (mFriendHeaderHolder != null) mFriendHeaderHolder.getView().setVisibility(View.GONE);
    }

    private void showNotFriendHolder() {

        if (mFriendHeaderHolder == null) {
            // Created once. Later calls only refill it when the user observable emits.
            mFriendHeaderHolder = new NotFriendHeaderHolder(findViewById(R.id.not_friend_ll));
            mFriendHeaderHolder.onAttach(this);
        }
        getUserOb().subscribe(new HttpSubscriber<MAccount>() {
            @Override
            public void deliverResponse(MAccount result) {
                // Uses the field mUser rather than result. getUserOb sets the field on both paths
                // before emitting, so the two are the same object.
                mFriendHeaderHolder.setData(mUser);
                mFriendHeaderHolder.setCategory(mCategory);
                mFriendHeaderHolder.setConversationId(mConversationId);
                mFriendHeaderHolder.setToId(mFriendOrGroupId);
                mFriendHeaderHolder.onAttach(ChatFragment.this);
                mFriendHeaderHolder.getView().setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Looks up the user in memory, then the local database, then the network. A network result is
     * also saved to the database and kept in mUser.
     */
    private Observable<MAccount> getUserOb() {
        if (mUser == null) {
            mUser = UserDbHelper.getInstance().getItem(mFriendOrGroupId);
        }

        Observable<MAccount> ob = null;
        if (mUser == null) {
            ob = getApiUser().getUserInfo(mFriendOrGroupId).map(new Func1<RespUser, MAccount>() {
                @Override
                public MAccount call(RespUser result) {
                    mUser = result.getResult().getUser();
                    UserDbHelper.getInstance().saveOrUpdate(mUser);
                    return mUser;
                }
            }).compose(RxFunctions.applyNetSchedulers());
        } else {
            // On the cached path the value is emitted at once on the subscribing thread. Only the
            // network path goes through the network schedulers.
            ob = Observable.just(mUser);
        }
        return ob;

    }

    private void renderSubhead() {
        boolean isFriend = FriendManager.getInstance().isFriendOrSelf(mFriendOrGroupId);
        // For a non-friend reached from a group, the subtitle shows the temporary-chat label with
        // the group name and an arrow. Tapping the title or subtitle opens that group's chat as
        // category 30.
        if (mFromGroupInfo != null && !isFriend) {
            View.OnClickListener handler = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mFromGroupInfo != null) {
                        ViewUtils.hideSoftKeyboard(getActivity());
                        EchoRouter.openChatCategory(getActivity(), mFromGroupInfo.getId(), 30);
                    }
                }
            };
            String name = getString(R.string.temp_chat) + mFromGroupInfo.getName();
            mToolbar.setSubTitle(name);
            mToolbar.getSubTitleView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_right, 0);
            mToolbar.getSubTitleView().setVisibility(View.VISIBLE);
            mToolbar.getSubTitleView().setCompoundDrawablePadding(ViewUtils.dp2Px(5));
            mToolbar.getSubTitleView().setOnClickListener(handler);
            mToolbar.getTitleView().setOnClickListener(handler);
        } else {
            // Otherwise the subtitle is hidden and both click handlers are removed, so a stale
            // jump to the group cannot fire.
            mToolbar.getSubTitleView().setVisibility(View.GONE);
            mToolbar.getSubTitleView().setOnClickListener(null);
            mToolbar.getTitleView().setOnClickListener(null);
        }
    }

    private void checkShare() {
        Model model = (Model) getArguments().getSerializable("KEY_CHAT_SHARE_MODEL");
        MShareInfo shareInfo = (MShareInfo) getArguments().getSerializable("KEY_CHAT_SHARE_INFO");
        String content = getArguments().getString("KEY_CHAT_SHARE_CONTENT");
        // The presenter decides from these values whether there is anything to share.
        getPresenter().share(model, shareInfo, content);
        // The share arguments are cleared after use, so a later initData from refreshData does not
        // share the same item again.
        getArguments().putSerializable("KEY_CHAT_SHARE_MODEL", null);
        getArguments().putSerializable("KEY_CHAT_SHARE_INFO", null);
        getArguments().putString("KEY_CHAT_SHARE_CONTENT", null);
    }

    private void loadGroupLiveInfo(Action1<RespGroupLiveInfo.GroupLiveInfo> callBack) {
        getApiGroup().getLiveInfo(mFriendOrGroupId).compose(RxFunctions.applyNetSchedulers()).subscribe(new HttpSubscriber<RespGroupLiveInfo>() {
            @Override
            public void deliverResponse(RespGroupLiveInfo result) {
                mGroupLiveInfo = result.getResult();
                // Start time in seconds is derived from the live duration. For example, now = 1000
                // s and duration = 120 gives "880".
                mGroupLiveInfo.setLive_starttime("" + (System.currentTimeMillis() / 1000 - mGroupLiveInfo.getDuration()));
                // Viewers see the player while the group is live, but the group's creator does
                // not. For everyone else the player is hidden and playback for this group is
                // stopped.
                if (!mGroup.getCreated_user_id().equals(AccountManager.getUserId()) && mGroupLiveInfo.isLiving()) {
                    showLivePlayer();
                    mGroupLiveInfo.setGroupInfo(mGroup);
                    mGroupLivePlayHolder.setData(mGroupLiveInfo);
                    // Playback restarts unless the player is paused on this same group, so a
                    // user's pause survives reloads of the live info.
                    if (!GroupLivePlayHolder.LivePlayManager.isPaused() || !GroupLivePlayHolder.LivePlayManager.isCurrentGroup(mFriendOrGroupId)) {
                        GroupLivePlayHolder.LivePlayManager.play(mGroupLiveInfo);
                    }
                } else {
                    hideLivePlayer();
                    GroupLivePlayHolder.LivePlayManager.stopForGroup(mFriendOrGroupId);
                }
                // The live info is stored in the activity intent and passed to the group drawer,
                // so both show the same state.
                getActivity().getIntent().putExtra("group_live_info", mGroupLiveInfo);
                if (((ChatActivity) getActivity()).getGroupDrawerFragment() != null) {
                    ((ChatActivity) getActivity()).getGroupDrawerFragment().setLiveUI(mGroup, mGroupLiveInfo);
                }
                if (callBack != null) {
                    callBack.call(mGroupLiveInfo);
                }
            }
        });
    }

    private void renderAtMeOrUnreadUI() {
        // deal with at
        boolean hasAt = isGroup() && ChatAtManager.hasAtMessages(mFriendOrGroupId);

        if (hasAt && CollectionUtils.isNotEmpty(getData())) {
            hasAt = true;
        } else {
            hasAt = false;
        }

        // deal with unread
        long unreadCount = MsgDBHelper.getInstance().getUnreadCount(mConversationId);
        // The tip layout first shows for mentions or any unread count. The branches below may hide
        // it again.
        boolean showUnreadTip = hasAt || (unreadCount > 0);
        mAtNoticeLayout.setVisibility(showUnreadTip ? View.VISIBLE : View.GONE);
        if (hasAt) {
            mAtNoticeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAtNoticeLayout.setVisibility(View.GONE);
                    getPresenter().scrollToAtMessage(ChatAtManager.getAtMessageIds(mFriendOrGroupId));
                    ChatAtManager.clearAtMessages(mFriendOrGroupId);
                }
            });
            // Uses the first mention id that still has a stored message for the avatar. If none is
            // found, the tip is hidden and the mention ids are cleared.
            String[] atIds = ChatAtManager.getAtMessageIds(mFriendOrGroupId);
            if (atIds.length > 0) {
                IMMessage message = null;
                for (String id : atIds) {
                    message = MsgDBHelper.getInstance().getItem(id);
                    if (message != null) {
                        break;
                    }
                }
                if (message == null) {
                    mAtNoticeLayout.setVisibility(View.GONE);
                    ChatAtManager.clearAtMessages(mFriendOrGroupId);
                } else {
                    mAtNoticeHeadIv.setVisibility(View.VISIBLE);
                    mAtNoticeTv.setText(R.string.at_me);
                    ImageLoadUtils.loadImage(ChatUtils.getUserFromMessage(message).getAvatar(), mAtNoticeHeadIv);
                }
            } else {
                mAtNoticeLayout.setVisibility(View.GONE);
            }
        } else {
            if (unreadCount > 0) {
                mAtNoticeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Scrolls to the first unread message, then clears all unread marks for
                        // the conversation.
                        IMMessage message = MsgDBHelper.getInstance().getFirstUnreadMessage(mConversationId);
                        if (message != null) {
                            getPresenter().scrollToAtMessage(message.getId());
                        }
                        MsgDBHelper.getInstance().cleanUnread(mConversationId);
                        mAtNoticeLayout.setVisibility(View.GONE);
                    }
                });
                // New-message tip shows only when more than 5 rows exist and the unread count
                // exceeds the rows from the first visible one to the end. For example, 40 rows
                // with row 30 first visible gives 10 < 15 unread, so the tip shows.
                int firstVisibleItemPosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                int itemCount = mAdapter.getItemCount();
                if (itemCount > 5 && (itemCount - firstVisibleItemPosition) < unreadCount) {
                    mAtNoticeHeadIv.setVisibility(View.GONE);
                    mAtNoticeTv.setText(getString(R.string.new_message, unreadCount));
                } else {
                    mAtNoticeLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    private void openCountAdd(String conversationId) {
        // Number of openings is kept per conversation in default preferences under "open_count"
        // plus the conversation id.
        int count = getOpenCount(conversationId);
        count++;
        PrefsHelper.getDefault().save("open_count" + conversationId, count);
    }

    private int getOpenCount(String conversationId) {
        return PrefsHelper.getDefault().getInt("open_count" + conversationId);
    }

    @Override
    public void renderDisturbUI() {
        // Puts the gray icon to the right of the title when FriendManager.isFriend is true for
        // this peer, and removes it otherwise.
        if (FriendManager.isFriend(mFriendOrGroupId)) {
            TextView title = mToolbar.getTitleView();
            title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_no_disturb_gray, 0);
            title.setCompoundDrawablePadding(ViewUtils.dp2Px(4));
        } else {
            TextView title = mToolbar.getTitleView();
            title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            title.setCompoundDrawablePadding(ViewUtils.dp2Px(4));
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        return root;
    }

    @Override
    protected void findViews() {
        super.findViews();
        addTopChatTv();

        mGroupNoticeTv = (TextView) findViewById(R.id.group_notice_tv);
        mGroupNoticeCloseIv = (ImageView) findViewById(R.id.close_notice_iv);
        mAtNoticeHeadIv = (ImageView) findViewById(R.id.head_iv);
        mAtNoticeTv = (TextView) findViewById(R.id.content_tv);
        mAtNoticeLayout = findViewById(R.id.at_me_layout);
        mIvWelfare = (ImageView) findViewById(R.id.iv_welfare);

        // Opening the notice and closing it both clear the stored notice for the group. Closing
        // then re-renders so the bar hides.
        mGroupNoticeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupInfo groupInfo = new GroupInfo();
                groupInfo.setId(mGroup.getId());
                EchoGroupNoticeActivity.open4View(ChatFragment.this, groupInfo);
                ChatUtils.clearGroupNotice(mGroup.getId());
            }
        });
        mGroupNoticeCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatUtils.clearGroupNotice(mGroup.getId());
                renderGroupNoticeUI();
            }
        });
        mRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Records every touch on the list without consuming it, so scrollToBottom can hold
                // back auto-scrolls while the user reads.
                mLastTouchTime = System.currentTimeMillis();
                Logs.d("onInterceptTouchEvent" + mLastTouchTime);
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });

        mPressToSpeakView = (PressToSpeakView) findViewById(R.id.press_to_speak);
        mEchoKeyboard = (EchoKeyboard) findViewById(R.id.keyboard);
        mEchoKeyboard.setSpeakView(mPressToSpeakView);
        mEchoKeyboard.setKeyboardAction(mKeyboardAction);
        mVoiceTouchListener = new PressToSpeakTouchListener(this, mEchoKeyboard.getVoiceBtn(),
                mPressToSpeakView, new KeyBoardVoiceTouchListener.VoiceRecordCallbackAdapter() {
            @Override
            public void onFinished(String wavPath, int duration) {

                // Target mp3 path under chat/voice is named by the current time in milliseconds.
                String mp3Path = FilePathManager.getFilepath() + "/" + "chat" + "/" + "voice" + "/" + System.currentTimeMillis() + "";

                // send a fake message first
                IMMessage fakeMsg = getPresenter().sendVoice(mp3Path, duration / 1000, null);
                File mp3 = new File(mp3Path);

                // Clears any file at the same path and creates the parent folders before encoding.
                // On IOException the placeholder is left unsent a second time.
                if (mp3.exists()) {
                    mp3.delete();
                }
                try {
                    if (!mp3.getParentFile().exists()) {
                        mp3.getParentFile().mkdirs();
                    }
                    mp3.createNewFile();
                    RecordingThread.encodeMp3(wavPath, mp3Path);
                    getPresenter().sendVoice(mp3Path, duration / 1000, fakeMsg);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs once. It removes itself and records the list height from the first layout
                // as the full height, before any keyboard or panel shrinks it.
                mRecyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mRvMathHeight = mRecyclerView.getHeight();
            }
        });

        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A finger lifted while the list is shorter than its first height means the
                    // keyboard or a panel is open. The keyboard is hidden, and the user-scroll
                    // flag stops the next auto-scroll.
                    if (mRecyclerView.getHeight() < mRvMathHeight) {

                        mIsUserScroll = true;
                        mEchoKeyboard.hideKeyboard();
                    }
                }
                return false;
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // When scrolling stops with the first adapter position laid out, the top is
                // reached and an older page is requested, unless a previous page came back empty.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !noMoreData) {
                    if (recyclerView.getLayoutManager().findViewByPosition(0) != null) {
                        onLoadMore(null);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                Logs.d(TAG + " onScrolled dx:" + dx + "" + dy);

                mEchoKeyboard.onListScrolled();
            }
        });

        mEchoKeyboard.setOnKeyBoardBarViewListener(new XhsEmoticonsKeyBoardBar.OnKeyBoardBarViewListener() {
            @Override
            public void onSendBtnClick(String msg) {
            }

            @Override
            public void onKeyBoardStateChange(int state, int keyboardHeight) {
                // Reacts only to a new height or -1. A change caused by the user's own touch is
                // skipped once. Otherwise the list is forced to the bottom after 300 ms, once the
                // layout has settled.
                if (keyboardHeight == -1 || keyboardHeight != mLastRvHeight) {
                    mLastRvHeight = keyboardHeight;
                    if (mIsUserScroll) {
                        mIsUserScroll = false;
                        return;
                    }
                    scrollToBottom(true, 300);
                }
            }

            @Override
            public void updateDanmu(String danmu, ImageView barrageBtn) {
            }
        });
    }

    private void getUserInfo(String userId) {
        // Subscribes to the server first. The database is only read if the server completes
        // without a value. A server error goes to the empty onErrorResponse, so the title then
        // stays unchanged.
        Observable.concat(getUserInfoFromServer(userId), getUserInfoFromDb(userId))
                .first().compose(RxUtils.observeIoToMain())
                .subscribe(new HttpSubscriber<MAccount>() {
                    @Override
                    public void deliverResponse(MAccount result) {
                        mUser = result;
                        UserDbHelper.getInstance().saveOrUpdate(mUser);
                        ConversationDBHelper.getInstance().getItem(mConversationId);
                        updateTitle();
                    }

                    @Override
                    public void onErrorResponse(ApiException exception) {
                    }
                });
    }

    private Observable<MAccount> getUserInfoFromDb(final String userId) {
        return Observable.create(new Observable.OnSubscribe<MAccount>() {
            @Override
            public void call(Subscriber<? super MAccount> subscriber) {
                MAccount item = UserDbHelper.getInstance().getItem(userId);
                if (item != null) {
                    // Emits the stored user without completing. first() above takes that single
                    // value and ends the chain.
                    subscriber.onNext(item);
                } else {
                    subscriber.onCompleted();
                }
            }
        });
    }

    private Observable<MAccount> getUserInfoFromServer(String userId) {
        return getApiUser().getUserInfo(userId).map(new Func1<RespUser, MAccount>() {
            @Override
            public MAccount call(RespUser respUser) {
                return respUser.getResult().getUser();
            }
        });
    }

    private ApiUser getApiUser() {
        return RetrofitApi.create2(ApiUser.class);
    }

    private void getGroupInfo(String id) {
        Observable<GroupInfo> groupOb = GroupRepository.fetchGroupInfoFromNet(id);
        // When the group arrives, it feeds the title, notice, red packet, live info and greet
        // dialog, and is stored in the activity intent.
        groupOb.subscribe(new HttpSubscriber<com.ixronix.echo.data.model2.group.GroupInfo>() {
            @Override
            public void deliverResponse(GroupInfo response) {
                mGroup = response;
                mIMGroup = ChatUtils.createIMGroup(mGroup);
                renderTitle();
                checkNoticeUI(mIMGroup);
                mEchoKeyboard.showRedPacket();
                loadGroupLiveInfo(null);
                getActivity().getIntent().putExtra("group_info", mGroup);
                showGreetDialog(mGroup);
            }
        });
    }

    public void getGroupGift() {
        // The id is captured at call time, so the result is tagged with the group that was asked
        // for.
        final String id = mFriendOrGroupId;
        getApiGroup().gift(id)
                .compose(RxFunctions.<RespGroupGift>applyNetSchedulers())
                .subscribe(new HttpSubscriber<RespGroupGift>() {
                    @Override
                    public void deliverResponse(RespGroupGift result) {
                        // The gift bar is shown only when the gift count is positive, and its
                        // holder is built on first use. Only the first welfare entry is rendered,
                        // or none when the list is empty.
                        if (result.getResult().getGift_count() > 0) {
                            if (mChatGiftHolder == null) {
                                mChatGiftHolder = new ChatGiftHolder(ChatFragment.this, findViewById(R.id.gift_ll));
                            }
                            findViewById(R.id.gift_ll).setVisibility(View.VISIBLE);
                            result.getResult().setGid(id);
                            mChatGiftHolder.setData(result.getResult());
                        } else {
                            findViewById(R.id.gift_ll).setVisibility(View.GONE);
                        }
                        List<MWelfare> welfare = result.getResult().welfare;
                        MWelfare welfare1 = CollectionUtils.isNotEmpty(welfare) ? welfare.get(0) : null;
                        renderWelfare(welfare1);
                    }
                });
    }

    private void hideWelfareIcon() {
        mIvWelfare.setVisibility(View.GONE);
        // Stops the welfare animation as well as hiding the icon, so a hidden GIF does not keep
        // running.
        if (mWelfareDrawable != null && mWelfareDrawable.isRunning()) {
            mWelfareDrawable.stop();
        }
    }

    private void renderWelfare(MWelfare welfare) {
        if (welfare == null) {
            hideWelfareIcon();
            return;
        }
        GifUtils.loadGifOrImage(mVolleyTag, "", mIvWelfare).subscribe(new HttpSubscriber<GifDrawable>() {
            @Override
            public void deliverResponse(GifDrawable result) {
                // Kept so hideWelfareIcon can stop the animation later.
                mWelfareDrawable = result;
            }
        });

        mIvWelfare.setVisibility(View.VISIBLE);
        mIvWelfare.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                // Claims the welfare on tap. The icon is hidden once the claim returns.
                receiveWelfare(welfare.id);
            }
        });

    }

    private void receiveWelfare(String welfareId) {
        Subscription subscription = getApiGroup().joinWelfare(welfareId)
                .map(result -> result.getResult())
                .compose(RxFunctions.applyNetSchedulers())
                .subscribe(new HttpSubscriber<MWelfare>() {
                    @Override
                    public void deliverResponse(MWelfare response) {
                        hideWelfareIcon();
                        if (response != null) {
                            showWelfareDialog(response);
                        }
                    }
                });
        // Handed to the presenter with add, so the request is tied to the presenter rather than to
        // this click.
        getPresenter().add(subscription);
    }

    private void showWelfareDialog(MWelfare welfare) {
        GroupMasterWelfareDialog.show(getSupportFragmentManager(), welfare);
    }

    private ApiGroup getApiGroup() {
        return RetrofitApi.create2(ApiGroup.class);
    }

    private void addTopChatTv() {
        if (mLeftChatNumTv == null) {
            // Created only once. It sits right of the navigation button with a -10 dp left margin
            // to pull it close, and tapping it acts as back.
            mLeftChatNumTv = new BaseTextView(getActivity());
            mLeftChatNumTv.setTextSize(14);
            mLeftChatNumTv.setTextColor(getResource().getColor(R.color.text_color_gray));

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.RIGHT_OF, R.id.navigation_image_button_id);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.setMargins(-ViewUtils.dp2Px(10), 0, 0, 0);
            mToolbar.addView(mLeftChatNumTv, params);
            mLeftChatNumTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        }
    }

    private void renderTopChatTvUI() {
        // Debounce: removing before posting means a burst of calls within 200 ms ends in a single
        // update.
        APPConfig.removeRunnable(mUpdateTopUIRunnable);
        APPConfig.postDelayed(mUpdateTopUIRunnable, 200);
    }

    Runnable mUpdateTopUIRunnable = new Runnable() {

        @Override
        public void run() {
            if (isDestroy) {
                return;
            }
            int totalChatCount = ChatManager.getTotalUnreadCount();
            // Hidden when the total unread count is 0. The text is still set either way.
            if (totalChatCount == 0) {
                mLeftChatNumTv.setVisibility(View.GONE);
            } else {
                mLeftChatNumTv.setVisibility(View.VISIBLE);
            }
            mLeftChatNumTv.setText(getString(R.string.chat_top_left_num_tv, totalChatCount));
        }
    };


    private Observable updateConversation() {
        // The last message is read on the calling thread when the observable is built. The
        // database work runs later on the network schedulers.
        final IMMessage lastMsg = getLastMsg();
        return Observable.create(subscriber -> {
            IMConversation conversation = ConversationDBHelper.getInstance()
                    .getItem(mConversationId);
            // Creates the conversation record on first use with the ids and category. Every time,
            // the unread count is reset to 0 and the last message id is stored, or null when there
            // is none.
            if (conversation == null) {
                conversation = new IMConversation();
                conversation.setId(mConversationId);
                conversation.setConversationId(mConversationId);
                conversation.setU_id(mFriendOrGroupId);
                conversation.setCategory(mCategory);
            }
            if (conversation != null) {
                conversation.setUnreadCount(0);
                if (lastMsg != null) {
                    conversation.setLastMsgId(lastMsg.getId());
                } else {
                    conversation.setLastMsgId(null);
                }
                ConversationDBHelper.getInstance().saveOrUpdate(conversation);
            }

            // Refreshes the private or the group conversation list to match this chat's kind.
            if (!isGroup()) {
                MEchoEventBusEntity.post(EventBusType.REFRESH_CONVERSATION_LIST);
            } else {
                MEchoEventBusEntity.post(EventBusType.REFRESH_LOCAL_GROUP_CONVERSATION_LIST);
            }

            // Emits the conversation without completing. refreshData uses that value as its signal
            // to run initData.
            subscriber.onNext(conversation);
        }).compose(RxFunctions.applyNetSchedulers());
    }


    protected void addMessage(IMMessage... messages) {
        if (messages != null) {
            // Each message is saved on a worker thread and appended to the adapter's list in
            // order.
            for (IMMessage msg : messages) {
                saveOrUpdate(msg);
                mAdapter.getData().add(msg);
            }
        }

        // In a private chat with a peer that FriendManager.isVisible rejects, a user message from
        // MessageFactory is saved and appended after the new messages. This needs mUser to be
        // loaded.
        if (!isGroup() && !FriendManager.isVisible(mFriendOrGroupId)) {
            IMMessage invisible = MessageFactory.createUserMessage(mCategory, mConversationId
                    , mSelfUid, mFriendOrGroupId, mUser.getGdUser());
            saveOrUpdate(invisible);
            mAdapter.getData().add(invisible);
        }
        // Always requests a scrolling refresh, which notifyUI may delay to throttle bursts.
        notifyUI(true, messages);
    }

    protected void saveOrUpdate(final IMMessage message) {
        ThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                MsgDBHelper.getInstance().saveOrUpdate(message);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Takes back the static notify hook, which a ChatFragment created later may have taken.
        getPresenter().sNotifyChatUI = this;
        updateUser();
        renderGroupNoticeUI();
        // Turns ChatManager off while this chat is in front. onPause turns it back on.
        ChatManager.setEnabled(false);
    }


    private void updateUser() {
        List<IMMessage> list = getData();
        // Does nothing until the peer is in the local database. For groups the id is a group id,
        // and no match is expected.
        MAccount user = UserDbHelper.getInstance().getItem(mFriendOrGroupId);
        if (user == null) {
            return;
        }
        GdUser userInfo = user.getGdUser();
        setTitle(userInfo.getName());
        // Sets the current user as sender on every message from the peer, then has each chat
        // holder redraw its user part.
        for (IMMessage message : list) {
            if (message.getS_id().equals(mFriendOrGroupId)) {
                message.setSender(userInfo);
            }
        }
        List<SuperViewHolder> holders = mAdapter.getHolders();
        for (SuperViewHolder holder : holders) {
            if (holder instanceof BaseChatHolder) {
                ((BaseChatHolder) holder).updateUserUI();
            }
        }

        if (mUser == null) {
            return;
        }

        // 如果用户姓名发生了变化,需要从主页刷新
        boolean needTop = !(userInfo.getName().equals(mUser.getName())
                && userInfo.getAvatar().equals(mUser.getAvatar()));
        if (needTop) {
            MEchoEventBusEntity.post(EventBusType.REFRESH_CONVERSATION_LIST, userInfo);
        }

    }


    @Override
    public void onPause() {
        super.onPause();
        ChatManager.setEnabled(true);
        // Saves the unsent text as a draft under this conversation id, which initData restores
        // next time.
        ConversationDBHelper.getInstance().saveMessage2Draft(mEchoKeyboard.getEditText(), getConversationId());
        updateConversation().subscribe();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static hook only if it still points here. A newer chat screen may already own
        // it.
        if (ChatPresenter.sNotifyChatUI == this) {
            ChatPresenter.sNotifyChatUI = null;
        }
        // Cancels pending throttled notifyUI calls and the queued top-count and scroll runnables,
        // so none run after destroy.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        APPConfig.removeRunnable(mUpdateTopUIRunnable);
        APPConfig.removeRunnable(mScrollToBottomRunnable);

        // Leaving the chat clears unread marks, mentions and notifications, and resets
        // ChatManager's current user to empty ids.
        MsgDBHelper.getInstance().cleanUnread(mConversationId);
        ChatAtManager.clearAtMessages(mFriendOrGroupId);
        VoicePlayer.getInstance().stop();
        NotificationHelper.clearUnread(getActivity(), mFriendOrGroupId);
        ChatManager.setCurrentUser("", "");

        // The voice listener, keyboard and keyboard action are released and set to null. Nothing
        // may use them after this.
        mVoiceTouchListener.release();
        mVoiceTouchListener = null;

        mEchoKeyboard.release();
        mEchoKeyboard = null;

        mKeyboardAction.release();
        mKeyboardAction = null;
        if (mGroupLivePlayHolder != null) {
            mGroupLivePlayHolder.clear();
        }
        GroupLiveManager.getInstance().stopLive();
        mAdapter.clear();
        mRecyclerView.clearOnScrollListeners();
    }

    @Override
    public void onLoadMore(final View view) {
        mHeadView.setVisibility(View.VISIBLE);
        super.onLoadMore(view);
    }

    @Override
    public void setData(int totalPage, List<IMMessage> data) {
        // Page 1 replaces the list, scrolls to the bottom immediately, updates the stored
        // conversation and renders the temporary-chat header.
        if (totalPage == 1) {
            mAdapter.setData(data);
            scrollToBottom(true, 0);
            updateConversation().subscribe();
            renderFromGroupUI();
        } else {
            mHeadView.setVisibility(View.GONE);
            if (CollectionUtils.isNotEmpty(data)) {
                // Older page is put in front of the current messages. An empty page marks the end
                // of history instead.
                List<IMMessage> newData = new ArrayList<>();
                CollectionUtils.addAll(newData, data);
                CollectionUtils.addAll(newData, getData());
                mAdapter.setData(newData);

                int lastCount = data.size();

                // Scrolls to the index equal to the number of older messages, where the message
                // that was first before now sits. For example, 20 older messages gives position
                // 20.
                scrollToPosition(lastCount);
            } else {
                noMoreData = true;
            }

        }

        renderAtMeOrUnreadUI();
    }

    private void updateTitle() {
        if (mToolbar == null) {
            return;
        }
        // The customer-service account gets a fixed title; every other user gets their name. This
        // needs mUser to be set.
        if (MSystem.getSystemSetting().getKefu_user_id().equals(mUser.getId())) {
            mToolbar.setTitle(R.string.echo_custom_service);
        } else {
            mToolbar.setTitle(mUser.getName());
        }
    }

    protected void scrollToPosition(int position) {
        final LinearLayoutManager mLayoutManager =
                (LinearLayoutManager) mRecyclerView.getLayoutManager();
        // Puts the given position at the very top of the list, with offset 0.
        mLayoutManager.scrollToPositionWithOffset(position, 0);
    }

    public String getConversationId() {
        return ChatManager.buildConversationId(mCategory, mFriendOrGroupId);
    }

    public int getCategory() {
        return mCategory;
    }

    private IMMessage getLastMsg() {
        List<IMMessage> messages = getData();
        if (CollectionUtils.isNotEmpty(messages)) {
            for (int i = messages.size() - 1; i >= 0; i--) {
                Object o = messages.get(i);
                // Entries that are not IMMessage, and messages with type 10000000 or higher, are
                // skipped. For example, [type 10, type 10000000] returns the type 10 message.
                if (o instanceof IMMessage && ((IMMessage) o).getType() < 10000000) {
                    return (IMMessage) o;
                }
            }
        }
        return null;
    }

    @Override
    public boolean isGroup() {
        return mCategory == 30;
    }

    @Override
    public GroupInfo getGroup() {
        return mGroup;
    }

    public GroupInfo getFromGroupInfo() {
        return mFromGroupInfo;
    }

    @Override
    public boolean isPrivate() {
        return !isGroup();
    }

    @Override
    public boolean onAvatarLongClick(IMMessage message) {
        MAccount user = ChatUtils.getUserFromMessage(message);
        // Always reports the long click as handled. For another user, the nickname plus a space is
        // appended once. "hi " becomes "hi Tom ", and a text already ending in "Tom" or "Tom " is
        // left alone.
        if (AccountManager.getUserId().equals(user.getId())) {
            return true;
        }
        String editStr = mEchoKeyboard.getEditText().getText().toString();
        String nick = "" + user.getName();
        if (editStr.endsWith(nick) || editStr.endsWith(nick + " ")) {
            return true;
        }
        mEchoKeyboard.getEditText().setText(editStr + nick + " ");
        mEchoKeyboard.getEditText().setSelection(mEchoKeyboard.getEditText().length());
        return true;
    }

    public String getFriendOrGroupId() {
        return mFriendOrGroupId;
    }

    @Override
    public void setLoadMoreStatus(LoadMoreFooterView.LoadStatus status) {
    }


    private String mFriendOrGroupId;
    /**
     * List height from the first layout, used to tell when the keyboard or a panel has shrunk the
     * list.
     */
    private int mRvMathHeight;
    /**
     * Last height passed to onKeyBoardStateChange, used to skip repeated reports of the same
     * height.
     */
    private int mLastRvHeight;

    private String mConversationId;

    @Override
    public void registerDebugMethod(Map<String, Object> map) {
        // Registers named Runnables in the given map, to be run by name.
        map.put("getUnreadCount", (Runnable) () -> {
            long start0 = System.currentTimeMillis();
            long unreadCount = MsgDBHelper.getInstance().getUnreadCount(mConversationId);
            Logs.timeConsuming("get unread count=" + unreadCount, start0);
        });
        map.put("getFirstUnreadMessage", (Runnable) () -> {
            IMMessage message = MsgDBHelper.getInstance().getFirstUnreadMessage(mConversationId);
            // Scrolls to the first unread message. It assumes one exists.
            getPresenter().scrollToAtMessage(message.getId());
        });
        map.put("RedPacketHistory", (Runnable) () -> {
            RedPacketHistoryFragment.open(getActivity(), mFriendOrGroupId);
        });
        map.put("show live", new Runnable() {
            @Override
            public void run() {
                showLivePlayer();
            }
        });
        map.put("hide live", new Runnable() {
            @Override
            public void run() {
                hideLivePlayer();
            }
        });
        map.put("", new Runnable() {
            @Override
            public void run() {
                showLivePanel();
            }
        });

        map.put("", (Runnable) () -> {
            String mMessage = "" + System.currentTimeMillis() + "" + ",\"category\":" + 10 +
                    ",\"s_id\":" + AccountManager.getUserId() + "" + mFriendOrGroupId +
                    "\",\"origin_id\":0,\"sr_id\":0,\"m_id\":" + System.currentTimeMillis() + "" +
                    ",\"c_t\":150,\"c\":{\n" +
                    "   \"red_packet\":{\n" +
                    "   \"money\":\"99\",\n" +
                    "   \"content\":\"xxx\"}\n" +
                    "}}}]";
            String groupHbMessage = "" + DateUtils.currentMicros()
                    + ",\"category\":30,\"s_id\":20626454,\"t_id\":0,\"origin_id\":0,\"sr_id\":151017,\"m_id\":" + System.currentTimeMillis()
                    + ",\"c_t\":150,\"c\":{\"red_packet\":{\"price\":\"0.1\",\"text\":\"\"},\"text\":\"\"}}}]";
            // Feeds a hand-built string to the websocket listener's onMessage, as if it had come
            // from the server.
            EchoImManager.getInstance().webSocketListener.onMessage(groupHbMessage);
        });
        map.put("", (Runnable) () -> {
            String mMessage = "" + System.currentTimeMillis() + "" +
                    ",\"category\":" + 10 +
                    ",\"s_id\":\"" + mFriendOrGroupId + "" + AccountManager.getUserId() +
                    ",\"origin_id\":0,\"sr_id\":0,\"m_id\":" + System.currentTimeMillis() + "" +
                    ",\"c_t\":150,\"c\":{\n" +
                    "   \"red_packet\":{\n" +
                    "   \"money\":\"99\",\n" +
                    "   \"content\":\"xxx\"}\n" +
                    "}}}]";
            EchoImManager.getInstance().webSocketListener.onMessage(mMessage);
        });
        map.put("scrollToBottom", (Runnable) () -> {
            scrollToBottom();
        });
        map.put("group notice", (Runnable) () -> {
            String mMessage = ""
                    + System.currentTimeMillis() + ""
                    + mFriendOrGroupId
                    + ",\"t_id\":31,\"err_code\":0},\"op\":60,\"seq\":42,\"ver\":1}]";
            EchoImManager.getInstance().webSocketListener.onMessage(mMessage);
        });

        map.put("", (Runnable) () -> {
            String mMessage0 = ""
                    + System.currentTimeMillis()
                    + "";
            EchoImManager.getInstance().webSocketListener.onMessage(mMessage0);
        });

        map.put("", (Runnable) () -> {
            String mRedPacketRobotMessage = "";
            EchoImManager.getInstance().webSocketListener.onMessage(mRedPacketRobotMessage);
        });

        map.put("", new Runnable() {
            @Override
            public void run() {
                // Stress run on a new thread: sends a numbered text about every 50 ms for 60
                // seconds, around 1200 messages, and logs how long each send takes.
                new Thread(new Runnable() {
                    int sent = 0;
                    private long startTime = System.currentTimeMillis();

                    @Override
                    public void run() {
                        while (System.currentTimeMillis() - startTime < 60 * 1000) {
                            long start1 = System.currentTimeMillis();
                            getPresenter().sendText("暴力测试发消息" + sent++);
                            Logs.timeConsuming("notifyUI 暴力测试发消息", start1);
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
            }
        });

        map.put("greet", new Runnable() {
            @Override
            public void run() {
                GreetDialog mGreetDialog = new GreetDialog();
                mGreetDialog.setGroupInfo(mGroup);
                mGreetDialog.show(getSupportFragmentManager(), "GreetDialog");
            }
        });
    }

    private void showLivePlayer() {
        // Player holder is created once and added to the root layout. Later calls only make it
        // visible again.
        if (mGroupLivePlayHolder == null) {
            mGroupLivePlayHolder = new GroupLivePlayHolder(this, (ViewGroup) findViewById(R.id.root_layout));
            ((ViewGroup) findViewById(R.id.root_layout)).addView(mGroupLivePlayHolder.itemView);
        }
        mGroupLivePlayHolder.itemView.setVisibility(View.VISIBLE);
    }


    @Override
    public boolean checkIsOnLive() {
        // While the live panel is up, the stop dialog is shown and true is returned. finish,
        // onBackPressed and openMusicDetails then abort.
        if (isLivePanelShow) {
            mGroupLivFragment.showStopDialog();
            return true;
        }
        return false;
    }

    private void hideLivePlayer() {
        if (mGroupLivePlayHolder != null) {
            mGroupLivePlayHolder.itemView.setVisibility(View.GONE);
        }
    }

    public void showLivePanel() {
        Action0 action = new Action0() {
            @Override
            public void call() {
                // Arguments for the live panel: no start animation, a transparent background, and
                // the live info, which is given the current group first.
                Bundle extras = new Bundle();
                extras.putBoolean("DONT_START_ANIM", true);
                extras.putInt("BG_COLOR", 0x00000000);
                extras.putSerializable("EXTRA_DATA", mGroupLiveInfo);
                mGroupLiveInfo.setGroupInfo(mGroup);
                // The panel fragment is added to panel_fr on first use. Later calls replace its
                // existing arguments in place.
                if (mGroupLivFragment == null) {
                    mGroupLivFragment = new GroupLiveFragment();
                    getSupportFragmentManager()
                            .beginTransaction()
                            .add(R.id.panel_fr, mGroupLivFragment).commit();
                    mGroupLivFragment.setArguments(extras);
                } else if (mGroupLivFragment.getArguments() != extras) {
                    mGroupLivFragment.getArguments().clear();
                    mGroupLivFragment.getArguments().putAll(extras);
                }
                // Shows the panel in place of the chat layout and records that, so checkIsOnLive
                // starts blocking exits.
                if (!isLivePanelShow) {
                    findViewById(R.id.panel_fr).setVisibility(View.VISIBLE);
                    findViewById(R.id.chat_layout).setVisibility(View.GONE);
                    isLivePanelShow = true;
                }
            }
        };
        // Without live info yet, it is fetched first and the panel opens in the callback.
        // Otherwise it opens at once.
        if (mGroupLiveInfo == null) {
            loadGroupLiveInfo(new Action1<RespGroupLiveInfo.GroupLiveInfo>() {
                @Override
                public void call(RespGroupLiveInfo.GroupLiveInfo liveInfo) {
                    action.call();
                }
            });
        } else {
            action.call();
        }
    }


    public void hideLivePanel() {
        // Clears the flag first, so exits are allowed again as soon as the chat is back.
        isLivePanelShow = false;
        findViewById(R.id.panel_fr).setVisibility(View.GONE);
        findViewById(R.id.chat_layout).setVisibility(View.VISIBLE);
    }


    @Override
    public void finish() {
        if (checkIsOnLive()) {
            return;
        }
        super.finish();
    }

    @Override
    public boolean onBackPressed() {
        if (checkIsOnLive()) {
            return true;
        }
        // Clears the voice playlist and hands back-navigation to the NavigationHandler before the
        // base handling runs.
        VoicePlaylist.getInstance().clear();
        APPConfig.getObject(NavigationHandler.class).backToMain(this);
        return super.onBackPressed();
    }

    int id;
    static int count;

    @Override
    public void onMessageDelete(IMMessage message) {
        MsgDBHelper.getInstance().delete(message);
        mAdapter.remove(message);
    }

    @Override
    public void reSend(final IMMessage message, final BaseChatHolder<? extends IMMessage> holder) {
        // Ignored when EchoImManager already holds this message.
        if (EchoImManager.getInstance().containsMessage(message)) {
            return;
        }
        if (!EchoImManager.getInstance().isOpen()) {
            // With the socket closed, it reconnects first. If the reconnect fails, the message
            // gets status 2, is saved and redrawn, and a toast asks the user to retry later. If it
            // succeeds, the resend dialog appears.
            EchoImManager.getInstance().connectWithCallback(new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                    if (handleResult(aBoolean)) return;
                    showRetryDialog(message, holder);
                }

                public boolean handleResult(Boolean aBoolean) {
                    if (!aBoolean) {
                        message.setStatus(2);
                        saveOrUpdate(message);
                        holder.notifyDataChange();
                        ToastManager.getInstance().showToast(AppProxy.getApp(), "服务器断开连接~ 稍后再试。", 0);
                        return true;
                    }
                    return false;
                }
            });
        } else {
            showRetryDialog(message, holder);
        }
    }

    private void showRetryDialog(final IMMessage message, final BaseChatHolder<? extends IMMessage> holder) {
        SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), 0);
        dialog.setTitleText(getString(R.string.title_dialog_resend));
        dialog.setConfirmText(dialog.getContext().getString(R.string.resend));
        dialog.setCancelText(dialog.getContext().getString(R.string.cancel));
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                // On confirm, the holder's message is set to status 3 and redrawn before it is
                // handed to the presenter to send again.
                holder.getData().setStatus(3);
                holder.notifyDataChange();
                getPresenter().send(message);
            }
        });
        dialog.show();

    }

    @Override
    public void openImage(IMMessage openMessage) {
        List<IMMessage> messages = new ArrayList<>();
        List<Object> data = getData();
        if (CollectionUtils.isNotEmpty(data)) {
            int count = data.size();
            int initPosition = 0;
            // Collects every message with an image URL, in list order. The start index is the
            // position of the tapped message, matched by identity. For example, [text, A, text, B]
            // with B tapped gives [A, B] and position 1.
            for (int i = 0; i < count; i++) {
                Object o = data.get(i);
                if (o instanceof IMMessage) {
                    IMMessage value = ((IMMessage) o);
                    String imageUrl = ChatUtils.getImageUrl(value);
                    if (imageUrl != null) {
                        messages.add(value);
                        if (openMessage == o) {
                            initPosition = messages.size() - 1;
                        }
                    }
                }

            }
            EchoRouter.openImageGalleryMessages(getActivity(), initPosition, messages);
        }

    }


    public void onEventMainThread(MEchoEventBusEntity event) {
        switch (event.getEventBusType()) {
            case ECHO_GROUP_LIVE:
                groupLiveMessage(((ImChat) event.getTag()));
                break;
            case REMOVE_OTHER_CHAT:
                if (this == event.getTag()) {
                    return;
                }
                if (getActivity() instanceof ChatActivity) {
                    // hide the whole window of this chat before it is finished
                    View mParent = (View) mContentView.getParent();
                    while (!mParent.getClass().getName().endsWith("DecorView")) {
                        mParent = (View) mParent.getParent();
                    }
                    mParent.setVisibility(View.GONE);
                }

                APPConfig.postDelayed(() -> {
                    finish();
                }, 500);

                break;
            case ECHO_REMOVE_USER_MESSAGE:
                String uId = (String) event.getTag();
                List<Object> data = mAdapter.getData();
                // Removes every message sent by the given user id, then refreshes the adapter.
                for (Iterator<Object> iterator = data.iterator(); iterator.hasNext(); ) {
                    Object next = iterator.next();
                    if (next instanceof IMMessage
                            && uId.equals(((IMMessage) next).getS_id())) {
                        iterator.remove();
                    }

                }
                mAdapter.notifyDataSetChangedInRunnable();
                break;
            case ECHO_REMOVE_MESSAGE:
                String id = (String) event.getTag();
                if (id != null) {
                    data = mAdapter.getData();
                    // Removes messages whose message id equals the tag. The refresh runs even when
                    // the tag is null.
                    for (Iterator<Object> iterator = data.iterator(); iterator.hasNext(); ) {
                        Object next = iterator.next();
                        if (next instanceof IMMessage
                                && id.equals(((IMMessage) next).getMsgId())) {
                            iterator.remove();
                        }

                    }
                }
                mAdapter.notifyDataSetChangedInRunnable();
                break;
            case ECHO_IM_MSG:
                // A null tag means reload everything from the presenter.
                if (event.getTag() == null) {
                    onRefresh();
                    break;
                }
                long start1 = System.currentTimeMillis();
                IMMessage msgTag = (IMMessage) event.getTag();
                // A message is added when it was sent by the user to this chat, when this is a
                // group and its sr_id is this group, or, in a private chat, when its sr_id parses
                // to 0, it comes from the peer, and FriendManager.isVisible allows the peer.
                if (AccountManager.getUserId().equals(msgTag.getS_id()) && msgTag.getT_id().equals(mFriendOrGroupId)) {
                    addMessage(msgTag);
                } else if (isGroup()) {
                    if (msgTag.getSr_id() != null && msgTag.getSr_id().equals(mFriendOrGroupId)) {
                        addMessage(msgTag);
                    }
                } else if (StringUtils.parseInt(msgTag.getSr_id()) == 0 && msgTag.getS_id().equals(mFriendOrGroupId)) {
                    if (FriendManager.isVisible(mFriendOrGroupId)) {
                        addMessage(msgTag);
                    }
                }
                // Every incoming message updates the top-left unread count through the 200 ms
                // debounce, whether it was added or not.
                renderTopChatTvUI();
                Logs.timeConsuming("EchoMsgUtil addMessage " + msgTag.getMsgData(), start1);
                break;
            case REFRESH_CONVERSATION_LIST:
                renderTopChatTvUI();
                break;
            case REFRESH_AT_MESSAGE:
                renderAtMeOrUnreadUI();
                break;
            case REFRESH_GROUP_CONVERSATION_LIST:
                if (event.getTag() instanceof GroupInfo) {
                    GroupInfo info = (GroupInfo) event.getTag();
                    // Takes the updated group only when its id matches this chat, then redraws the
                    // title.
                    if (info.getId() != null && info.getId().equals(mFriendOrGroupId)) {
                        mGroup = info;
                        renderTitle();
                    }
                }
                break;
            case UPDATE_EMOJI:
                mEchoKeyboard.loadEmojiCategories();
                break;
            case IM_FRIEND_APPLY_PASS:
                if (event.getTag() instanceof IMMessage) {
                    IMMessage message = (IMMessage) event.getTag();
                    // When the peer's friend request is approved, the message is appended, the
                    // not-friend header hidden and the subtitle cleared.
                    if (message.getS_id().equals(mFriendOrGroupId)) {
                        addMessage(message);
                        hideNotFriendHolder();
                        if (mToolbar != null) mToolbar.setSubTitle("");
                    }
                }
                break;
            case GROUP_NOTICE_UPDATE:
                renderGroupNoticeUI();
                break;
            case CLEAN_CONVERSATION_CACHE:
                onRefresh();
                break;
            case TYPE_GIFT_REWARD:
                getGroupGift();
                break;
            default:
                break;
        }

    }

    private void groupLiveMessage(ImChat data) {
        // Live events are ignored until live info with a stream source exists, for other groups
        // and in private chats, and for the group's creator.
        if (mGroupLiveInfo == null || TextUtils.isEmpty(mGroupLiveInfo.getRtmp_source())) {
            return;
        }
        if (!isGroup() || !mFriendOrGroupId.equals("" + data.getSr_id()) || AccountManager.getUserId().equals(mGroup.getCreated_user_id())) {
            return;
        }
        switch (data.getCategory()) {
            // Category 42 hides the player. Category 40 reloads live info unless the player is on
            // screen. Category 44 stores the text as income. Category 43 parses the text as the
            // online count and refreshes the player.
            case 42:
                if (mGroupLivePlayHolder != null) {
                    hideLivePlayer();
                }
                break;
            case 40:
                if (mGroupLivePlayHolder == null || !mGroupLivePlayHolder.itemView.isShown()) {
                    loadGroupLiveInfo(null);
                }
                break;
            case 44:
                mGroupLiveInfo.setIncome(data.getC().getText());
                break;
            case 43:
                mGroupLiveInfo.setLive_online_count(StringUtils.parseInt(data.getC().getText()));
                if (mGroupLivePlayHolder != null) {
                    mGroupLivePlayHolder.setData(mGroupLiveInfo);
                }
                break;

        }
    }

    private void renderGroupNoticeUI() {
        // The parent of the notice text is the whole notice bar. It is hidden in private chats and
        // when no notice is stored.
        View group_notice = (View) mGroupNoticeTv.getParent();
        if (!isGroup()) {
            group_notice.setVisibility(View.GONE);
            return;
        }
        String notice = mGroup == null ? "" : ChatUtils.getGroupNotice(mGroup.getId());
        if (TextUtils.isEmpty(notice)) {
            group_notice.setVisibility(View.GONE);
        } else {
            group_notice.setVisibility(View.VISIBLE);
            mGroupNoticeTv.setText(notice);
        }
    }

    private void checkNoticeUI(IMGroup mGroup) {
        // Only on the first opening of this conversation, with an open count of exactly 1, is the
        // notice fetched from the network and stored. Otherwise the stored notice is drawn.
        if (getOpenCount(getConversationId()) == 1) {
            RetrofitApi.create2(ApiGroup.class).getGroupInfo(mGroup.getId())
                    .compose(RxFunctions.<RespGroupInfo>applyNetSchedulers())
                    .subscribe(new HttpSubscriber<RespGroupInfo>() {
                        @Override
                        public void deliverResponse(RespGroupInfo result) {
                            GroupInfo info = result.getResult();
                            if (info.getGroup_notice() != null) {
                                ChatUtils.saveGroupNotice(info.getId(), info.getGroup_notice().getContent());
                                renderGroupNoticeUI();
                            }
                        }
                    });
        } else {
            renderGroupNoticeUI();
        }
    }


    /**
     * A single instance, so onDestroy can remove any pending scroll by reference.
     */
    Runnable mScrollToBottomRunnable = new Runnable() {
        @Override
        public void run() {
            ViewUtils.smoothScrollToBottom(mRecyclerView);
        }
    };

    private void scrollToBottom(boolean force, long delay) {
        if (!force) {
            // A non-forced scroll is dropped within 2000 ms of the last touch. For example, a
            // touch at 10,000 ms and a message at 11,500 ms gives 1,500 < 2,000, so no scroll.
            if (System.currentTimeMillis() - mLastTouchTime < 2 * 1000) {
                return;
            }
        }
        APPConfig.postDelayed(mScrollToBottomRunnable, delay);
    }

    private void scrollToBottom() {
        scrollToBottom(false, 0);
    }

    /**
     * Cache of each message's show-time decision. The value computed the first time is returned on
     * every later call.
     */
    Map<IMMessage, Boolean> mShowTimeMap = new HashMap<>();

    @Override
    public boolean showTime(IMMessage message) {
        if (message == null) {
            return false;
        }
        if (mShowTimeMap.containsKey(message)) {
            return mShowTimeMap.get(message);
        }
        boolean show = false;
        List<Object> data = getData();
        int index = data.indexOf(message);
        if (index != -1) {
            // The first message always shows its time. Later ones show it when their m_time
            // exceeds the previous message's by more than 300,000,000 in getM_time's units. A
            // message not in the list gives false.
            if (index == 0) {
                show = true;
            } else {
                Object lastO = data.get(index - 1);
                IMMessage last = (IMMessage) lastO;

                if (message.getM_time() - last.getM_time() > 5 * 60 * 1000 * 1000) {
                    show = true;
                }
            }
        }

        mShowTimeMap.put(message, show);
        return show;
    }

    @Override
    public void onError(IMMessage message, int errorId) {
        // Error 1005 shows the banned notice and deletes the message. Error 1008 appends a user
        // message from MessageFactory for the peer, which needs mUser.
        if (errorId == 1005) {
            MessageUtil.showMessage(R.string.chat_banned, 1);
            onMessageDelete(message);
        } else if (errorId == 1008) {
            IMMessage invisible = MessageFactory.createUserMessage(mCategory, mConversationId
                    , mSelfUid, mFriendOrGroupId, mUser.getGdUser());
            saveOrUpdate(invisible);
            mAdapter.getData().add(invisible);
            notifyDataSetChangedInRunnable();
        }
    }

    @Override
    public void notifyUI(boolean scrollToBottom, IMMessage... messages) {
        if (isDestroy || handler == null || messages == null) {
            return;
        }

        // Copies each message's status onto list entries with the same id before drawing.
        checkInListBeforeNotifyUI(messages);

        // Removing all pending posts makes only the latest throttled call survive. For example,
        // calls at 0, 100 and 200 ms: the first runs, the one at 200 reposts for 500 ms, and there
        // 500 - 0 >= 300, so it draws.
        handler.removeCallbacksAndMessages(null);
        if (System.currentTimeMillis() - mLastNotifyUITime < 300 && scrollToBottom) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyUI(scrollToBottom, messages);

                }
            }, 300);
            return;
        }
        Logs.d("notifyUI====" + (System.currentTimeMillis() - mLastNotifyUITime));
        mLastNotifyUITime = System.currentTimeMillis();

        // A scrolling refresh redraws the whole adapter and then tries a non-forced scroll.
        // Otherwise only holders bound to a message with the same id are rebound, each on the main
        // thread.
        if (scrollToBottom) {
            APPConfig.post(() -> mAdapter.notifyDataSetChangedInRunnable());
            scrollToBottom();
        } else {
            List<SuperViewHolder> holders = mAdapter.getHolders();
            for (final IMMessage message : messages) {
                int count = 0;
                for (final SuperViewHolder holder : holders) {
                    if (!(holder.getData() instanceof IMMessage)) {
                        continue;
                    }
                    if (((IMMessage) holder.getData()).getId().equals(message.getId())) {
                        APPConfig.post(() -> {
                            holder.setData(message);
                        });
                        count++;
                    }
                }
                Logs.e("notifyUI ====> check SuperViewHolder " + count);

            }

        }

    }

    private void checkInListBeforeNotifyUI(IMMessage... messages) {
        if (messages == null) {
            return;
        }
        List<Object> data = getData();
        for (IMMessage message : messages) {
            // Only messages that contains does not find as list entries are copied by id. For
            // those, the status is written onto every list entry with a matching id.
            if (!getData().contains(message)) {
                if (message == null) {
                    continue;
                }
                for (Object o : data) {
                    if (o == null || !(o instanceof IMMessage)) {
                        continue;
                    }
                    IMMessage msg = (IMMessage) o;
                    if (msg.getId() != null && msg.getId().equals(message.getId())) {
                        msg.setStatus(message.getStatus());
                    }
                }
            }
        }
    }

    private long mLastNotifyUITime;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. Image compression and sending run on a pool thread
        // so the UI thread is not blocked.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        mEchoKeyboard.hideKeyboard();
        ThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                long start1 = System.currentTimeMillis();
                switch (requestCode) {
                    // Request 1383 sends one compressed image from "image_path".
                    case 1383:
                        if (data != null && data.getExtras() != null) {
                            String filePath = (String) data.getExtras().getSerializable("image_path");
                            if (filePath != null) {
                                ArrayList<String> mSrcPic = new ArrayList<String>();
                                String path = ImageCompressor.compressImage(filePath, true);
                                mSrcPic.add(path);
                                ((ChatPresenter) getPresenter()).sendImage(mSrcPic);
                            }
                        }
                        break;
                    // Request 1536 sends a compressed image when "EXTRA_STRING" holds a path, and
                    // otherwise sends the LocalMediaFile in "EXTRA_DATA" as a video.
                    case 1536:
                        if (data != null && data.getExtras() != null) {
                            String filepath = data.getExtras().getString("EXTRA_STRING");
                            if (!TextUtils.isEmpty(filepath)) {
                                ArrayList<String> mImagePaths = new ArrayList<String>();
                                String path = ImageCompressor.compressImage(filepath, true);
                                mImagePaths.add(path);
                                ((ChatPresenter) getPresenter()).sendImage(mImagePaths);
                            } else {
                                LocalMediaFile localMediaFile = (LocalMediaFile) data.getExtras().getSerializable("EXTRA_DATA");
                                ArrayList<LocalMediaFile> mVideoPaths = new ArrayList<>();
                                mVideoPaths.add(localMediaFile);
                                ((ChatPresenter) getPresenter()).sendVideo(mVideoPaths);
                            }
                        }
                        break;
                    case 1384:
                        APPConfig.getObject(EchoRouter.Action3.class).execute();

                        // Request 1384 splits the media list: type 0 items are compressed and sent
                        // as images, the rest are sent as videos. Both send calls run even when a
                        // list is empty.
                        if (data != null && data.getExtras() != null) {
                            ArrayList<LocalMediaFile> mediaFiles = (ArrayList<LocalMediaFile>) data.getExtras().getSerializable("media_path_list");
                            ArrayList<String> photoPath = new ArrayList<String>();
                            ArrayList<LocalMediaFile> videoPath = new ArrayList<LocalMediaFile>();

                            if (CollectionUtils.isNotEmpty(mediaFiles)) {
                                for (LocalMediaFile media : mediaFiles) {
                                    if (media.getType() == 0) {// image
                                        String key = ImageCompressor.compressImage(media.getKey(), false);
                                        photoPath.add(key);
                                    } else {
                                        videoPath.add(media);
                                    }

                                }
                            }
                            ((ChatPresenter) getPresenter()).sendImage(photoPath);
                            ((ChatPresenter) getPresenter()).sendVideo(videoPath);
                        }
                        break;
                    // Request 1385 sends an echo voice or a music album, depending on the class of
                    // "EXTRA_DATA".
                    case 1385:
                        if (data != null && data.getExtras() != null) {
                            final Object tag = data.getExtras().getSerializable("EXTRA_DATA");
                            if (tag instanceof MVoiceDetails) {
                                getPresenter().sendEchoVoice(((MVoiceDetails) tag));
                            } else if (tag instanceof MMusicAlbum) {
                                getPresenter().sendMusicAlbum((MMusicAlbum) tag);
                            }
                        }
                        break;
                    case LOCATION_REQUEST_CODE:
                        getPresenter().sendLocation(EchoLocationSelectActivity.getLocationBean(), EchoLocationSelectActivity.getCurrentLocationBitmapFile());
                        break;
                    case 2177:
                        // Request 2177 appends the picked member's name and a space. The edit text
                        // is changed on the UI thread, because this code runs on a pool thread.
                        GroupMember member = (GroupMember) data.getSerializableExtra("EXTRA_DATA");
                        String atName = member.getUser().getName();
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mEchoKeyboard.getEditText().setText(mEchoKeyboard.getEditText().getText().toString() + atName + " ");
                                mEchoKeyboard.getEditText().setSelection(mEchoKeyboard.getEditText().length());
                            }
                        });
                        break;
                }
                Logs.timeConsuming("ChatFragment_TAG_onActivityResult take photo", start1);
            }
        });
    }


    private EchoKeyboard mEchoKeyboard;


    public void showGreetDialog(GroupInfo info) {
        // Only the group's owner is asked. The preference key joins the user id and the group id
        // with an underscore, so the question comes at most once per user and group.
        if (info.getUser().getId().equals(AccountManager.getUserId())) {
            String key = "" + AccountManager.getUserId() + "_" + info.getId();
            boolean greetSetupDone = PrefsHelper.getDefault().getBoolean(key);
            boolean showGreetDialog = !greetSetupDone;
            ImChatContent groupGreet = info.getGroupGreet();
            boolean isEmpty = groupGreet == null || (groupGreet.getVideo() == null
                    && groupGreet.getAudio() == null
                    && groupGreet.getImage() == null
                    && TextUtils.isEmpty(groupGreet.getText()));
            // ask the owner to set up a greeting only while none exists
            showGreetDialog &= isEmpty;
            if (showGreetDialog) {
                // The flag is saved before the dialog shows, so it is not shown again even if the
                // owner dismisses it without setting a greeting.
                PrefsHelper.getDefault().save(key, true);
                GreetDialog mGreetDialog = new GreetDialog();
                mGreetDialog.setGroupInfo(info);
                mGreetDialog.show(getSupportFragmentManager(), "GreetDialog");
            }

        }

    }

    @Override
    public boolean enablePullToRefresh() {
        // Pull-to-refresh is off. Older history comes only from the top-reached scroll check.
        return false;
    }
}
