/*
 * Shows a logged-in user's personal center: liked, offline and subscription counters, a short
 * message digest, a coin task card, a voucher card, a banner ad, a menu grid, publish entries and
 * buttons that switch between the old and new UI. Views are bound in onCreateView and released in
 * onDestroyView. onActivityCreated builds the grid, profile header and pull-to-refresh handler,
 * then asks the presenter to load. Loaded results come in through the public setData, setMenuData,
 * setAd and refreshFinish. onResume, EventBus events and Bluetooth broadcasts re-render single
 * parts, and onResume and onRefresh do nothing when no account is logged in.
 */
package com.ixronix.echo.ui2.mine;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chenenyu.router.Router;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.ui.widget.PtrEchoFrameLayout;
import com.ixronix.android.ui.widget.recyclerview.IRecyclerView;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.PrefsHelper;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseFragment;
import com.ixronix.echo.base.EchoFragmentContainerActivity;
import com.ixronix.echo.chat.KefuChatLauncher;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.api2.PlayMarkApi;
import com.ixronix.echo.data.api2.SoundApi;
import com.ixronix.echo.data.model2.Ad;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.account.MNewNum;
import com.ixronix.echo.data.model2.mine.BottomButtonModel;
import com.ixronix.echo.data.model2.mine.MineInfoModel;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.echo.manager.ChatManager;
import com.ixronix.echo.manager.CommentCountManager;
import com.ixronix.echo.ui.account.EchoSettingActivity;
import com.ixronix.echo.ui.dialog.PublishMenuDialog;
import com.ixronix.echo.ui.index.EchoLikeActivity;
import com.ixronix.echo.ui.index.EchoLikeChannelActivity;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.ixronix.echo.ui.index.EchoWebviewActivity;
import com.ixronix.echo.ui.index.H5Navigator;
import com.ixronix.echo.ui.vip.EchoLimitPackageOrderListActivity;
import com.ixronix.echo.ui.vip.EchoVipManagerActivity;
import com.ixronix.echo.ui2.dialog.PublishFeedFirstDialog;
import com.ixronix.echo.ui2.dialog.PublishFeedNeedVipDialog;
import com.ixronix.echo.ui2.famous.EchoMyGoldActivity;
import com.ixronix.echo.ui2.famous.EchoMyGoldGoldToMoneyActivity;
import com.ixronix.echo.ui2.feed.EchoFeedActivity;
import com.ixronix.echo.ui2.feed.PublishFeedActivity;
import com.ixronix.echo.ui2.mall.EchoMallActivity;
import com.ixronix.echo.ui2.medal.MusicCoinManager;
import com.ixronix.echo.ui2.menu.EchoMenuProfileHolder;
import com.ixronix.echo.ui2.menu.MenuData;
import com.ixronix.echo.ui2.musiclens.MusicLensManager;
import com.ixronix.echo.ui2.musiclens.receiver.BluetoothStateReceiver;
import com.ixronix.echo.ui2.play.OfflineFragment;
import com.ixronix.echo.ui2.record.AddEchoActivity;
import com.ixronix.echo.ui2.record.echolist.EchoMyEchoListActivity;
import com.ixronix.echo.ui2.ugc.localupload.UgcUploadFirstFragment;
import com.ixronix.echo.update.NewUiSwitchManager;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.echo.utils.MitcManager;
import com.ixronix.echo.utils.NewNumManager;
import com.ixronix.echo.utils.UnicomFluxManager;
import com.ixronix.lib.PluginManager;
import com.ixronix.widget.BaseTextView;
import com.ixronix.widget.badgeview.BadgeTextView;
import com.garvobex.utils.SettingsUtils;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import nucleus.factory.RequiresPresenter;

import org.jetbrains.annotations.NotNull;

/**
 * Nucleus creates an EchoMyCenterPresenter for this fragment and returns it from getPresenter. The
 * fragment also handles grid item clicks as the adapter's IHolderItemClick.
 */
@RequiresPresenter(EchoMyCenterPresenter.class)
public class EchoMyCenterFragment extends BaseFragment<EchoMyCenterPresenter> implements BaseRVAdapter.IHolderItemClick<EchoMyCenterMenuItemHolder> {
    @BindView(R.id.liked_count_tv)
    TextView                                       mLikedCountTv;
    @BindView(R.id.liked_layout)
    LinearLayout                                   mLikedLayout;
    @BindView(R.id.offline_count_tv)
    TextView                                       mOfflineCountTv;
    @BindView(R.id.offline_layout)
    LinearLayout                                   mOfflineLayout;
    @BindView(R.id.subscribe_count)
    TextView                                       mSubscribeCount;
    @BindView(R.id.subscribe_layout)
    LinearLayout                                   mSubscribeLayout;
    @BindView(R.id.red_point)
    BadgeTextView                                  mRedPoint;
    @BindView(R.id.notification_tv)
    ImageView                                      mNotificationTv;
    @BindView(R.id.notification_layout)
    RelativeLayout                                 mNotificationLayout;
    @BindView(R.id.brief_message_container)
    LinearLayout                                   mBriefMessageContainer;
    @BindView(R.id.my_task_tv)
    TextView                                       mMyTaskTv;
    @BindView(R.id.brief_task_tv)
    TextView                                       mBriefTaskTv;
    @BindView(R.id.my_task_layout)
    LinearLayout                                   mMyTaskLayout;
    @BindView(R.id.bottom_menu)
    IRecyclerView                                  mBottomMenu;
    @BindView(R.id.content_ll)
    LinearLayout                                   mContentLl;
    @BindView(R.id.to_task_tv)
    TextView                                       mToTaskTv;
    @BindView(R.id.ptr_layout)
    PtrEchoFrameLayout                             mPtrLayout;
    @BindView(R.id.scroll_view)
    ScrollView                                     mScrollView;
    @BindView(R.id.task_red_point)
    View                                           mTaskRedPoint;
    /**
     * ivAd, tvAd and rlAd form the banner that setAd shows or hides. They are separate from the
     * mAd* views, which setVoucherData uses for the voucher card.
     */
    @BindView(R.id.iv_ad)
    ImageView ivAd;
    @BindView(R.id.tv_ad)
    TextView tvAd;
    @BindView(R.id.rl_ad)
    RelativeLayout rlAd;
    @BindView(R.id.iv_next)
    ImageView                                      ivNext;
    @BindView(R.id.system_layout)
    RelativeLayout                                 mSystemLayout;
    /**
     * Despite the ad prefix, mAdLabel, mAdTitle, mAdIcon and mAdLayout display the voucher passed
     * to setVoucherData.
     */
    @BindView(R.id.ad_label)
    ImageView                                      mAdLabel;
    @BindView(R.id.ad_title)
    TextView                                       mAdTitle;
    @BindView(R.id.ad_icon)
    ImageView                                      mAdIcon;
    @BindView(R.id.ad_layout)
    LinearLayout                                   mAdLayout;
    @BindView(R.id.mitc_tv)
    TextView                                       mMitcTv;
    @BindView(R.id.mitc_layout)
    View                                           mMitcLayout;
    @BindView(R.id.feed_back_layout)
    ViewGroup                                      mFeedBackLayout;
    @BindView(R.id.setting_feedback_red_point)
    View                                           mFeedBackRedPoint;
    @BindView(R.id.tv_musiclens_label)
    TextView mTvMusicLensLabel;
    @BindView(R.id.tv_musiclens_status)
    TextView mTvMusicLensStatus;
    @BindView(R.id.my_follow_red_point)
    BadgeTextView                                      myFollowRedPoint;
    @BindView(R.id.rl_my_follow)
    RelativeLayout                                     rlMyFollow;
    @BindView(R.id.tv_voice_record)
    TextView                                           tvVoiceRecord;
    @BindView(R.id.tv_publish_sound)
    TextView                                           tvPublishSound;
    @BindView(R.id.tv_publish_picture)
    TextView                                           tvPublishPicture;
    @BindView(R.id.tv_publish_bell)
    TextView                                           tvPublishBell;
    @BindView(R.id.ll_ugc)
    LinearLayout                                       llUgc;
    @BindView(R.id.l_musiclens)
    RelativeLayout                                     lMusiclens;
    @BindView(R.id.my_task_label)
    BaseTextView                                       myTaskLabel;
    @BindView(R.id.right_label)
    ImageView                                          rightLabel;
    @BindView(R.id.feedback_label)
    ImageView                                          feedbackLabel;
    @BindView(R.id.feedback_title)
    BaseTextView                                       feedbackTitle;
    @BindView(R.id.feedback_arrow)
    ImageView                                          feedbackArrow;
    @BindView(R.id.tv_goto_old)
    TextView                                           tvGotoOld;
    @BindView(R.id.tv_goto_new)
    TextView                                           tvGotoNew;

    /**
     * The last model handed to setData; it stays null until the first load, and setNotification
     * returns early while it is null.
     */
    private MineInfoModel          mMineInfoModel;
    /**
     * Profile header holder whose view is inserted at the top of mContentLl.
     */
    private EchoMenuProfileHolder  mProfileHolder;
    private BaseRVAdapter          mAdapter;
    /**
     * URL opened by the banner click. setAd replaces it only when an ad arrives with both a URL
     * and an image, so a later empty ad keeps the earlier value.
     */
    private String adURL = "http://h5.example/?isVisitor=1";
    /**
     * contentUnbinder comes from ButterKnife.bind in onCreateView and is released in
     * onDestroyView.
     */
    Unbinder unbinder, contentUnbinder;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter reports item clicks to this fragment and renders every MenuData item with an
        // EchoMyCenterMenuItemHolder.
        mAdapter = new BaseRVAdapter(this);
        mAdapter.build(MenuData.class, new EchoMyCenterMenuItemHolder());
        GridLayoutManager manager;
        // Three columns in the overseas build and four otherwise, which matches the shorter
        // overseas menu set.
        if (LanguageManager.isOverseasApp()) {
            manager = new GridLayoutManager(getContext(), 3);
        } else {
            manager = new GridLayoutManager(getContext(), 4);
        }
        mBottomMenu.setLayoutManager(manager);
        mBottomMenu.setAdapter(mAdapter);
        // Built from the fragment's content view; its view is added at index 0 so it sits above
        // everything else in mContentLl.
        mProfileHolder = new EchoMenuProfileHolder(mContentView, R.layout.profile_fragment);
        mProfileHolder.onAttach(this);
        mContentLl.addView(mProfileHolder.getView(), 0);
        // Each cell is pushed 2 px right and down, so the background shows through as thin grid
        // lines between cells.
        mBottomMenu.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 2, 2);
            }
        });
        // An empty MenuData renders the header before any data arrives; setData resets it the same
        // way after each load.
        mProfileHolder.setData(new MenuData());
        // The lambda reads adURL when it is clicked, not when it is created, so a URL set later by
        // setAd is the one opened.
        rlAd.setOnClickListener(v -> EchoWebviewActivity.open(getContext(), adURL));
        // Loads data only when someone is logged in; for a visitor the screen keeps its empty
        // state.
        onRefresh();

        // 检查升级
        getPresenter().checkUpdateStatus(this);
        // A pull starts a refresh only when the scroll view is at its very top; in any other
        // position the gesture scrolls the content.
        mPtrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
                return mScrollView.getScrollY() == 0;
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // Both presenter calls run on a pull. The spinner stops when refreshFinish is
                // called, and setData calls it first.
                getPresenter().refresh();
                getPresenter().loadData();
            }
        });
        // Pull-to-refresh is switched on here, after the handler above is installed.
        mPtrLayout.setPullToRefresh(true);
        // Below the version-code threshold the music lens entry is hidden, and
        // registerBluetoothReceiver uses the same check to skip registering.
        if (hideMusiclens()) findViewById(R.id.l_musiclens).setVisibility(View.GONE);

        // Switching to the new UI stores flag 1, sets the account's music coin status to 0 and
        // re-saves the account, then calls switchUi(0). The old-UI button below does the same with
        // 0, -1 and -1.
        tvGotoNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefsHelper.getDefault().save("isNewUINow", 1);
                Toast.makeText(getContext(), R.string.switch_to_new_now, Toast.LENGTH_LONG).show();
                if (AccountManager.getCurrentAccount() != null) {
                    AccountManager.getCurrentAccount().setMusic_coin_status(0);
                    AccountManager.setCurrentAccount(AccountManager.getCurrentAccount());
                }
                NewUiSwitchManager.getInstance().switchUi(0);
                // Flips which switch button and which sections are visible before the coin dialog
                // is offered on the main activity.
                refreshView();
                MusicCoinManager.INSTANCE.showNewUIRedPacketDialog(EchoMainActivity.getEchoMainActivity());
            }
        });
        tvGotoOld.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefsHelper.getDefault().save("isNewUINow", 0);
                Toast.makeText(getContext(), R.string.switch_to_old_now, Toast.LENGTH_LONG).show();
                if (AccountManager.getCurrentAccount() != null) {
                    AccountManager.getCurrentAccount().setMusic_coin_status(-1);
                    AccountManager.setCurrentAccount(AccountManager.getCurrentAccount());
                }
                NewUiSwitchManager.getInstance().switchUi(-1);
                refreshView();
                MusicCoinManager.INSTANCE.showNewUIRedPacketDialog(EchoMainActivity.getEchoMainActivity());
            }
        });
        refreshView();
    }

    /**
     * Compares the app's version code with a fixed threshold; true means the music lens features
     * stay hidden.
     */
    private boolean hideMusiclens() {
       return APPConfig.getVersionCode() < 20060;
    }

    @Override
    protected void findViews() {
        super.findViews();
    }

    /**
     * The new UI shows the go-to-old button and the UGC row and hides the go-to-new button; the
     * old UI does the reverse. getActivity is cast to EchoMainActivity, so this fragment must be
     * hosted by that activity or the cast fails.
     */
    private void refreshView(){
        if (NewUiSwitchManager.isNewUi()) {
            tvGotoOld.setVisibility(View.VISIBLE);
            llUgc.setVisibility(View.VISIBLE);
            tvGotoNew.setVisibility(View.GONE);
        } else {
            tvGotoOld.setVisibility(View.GONE);
            tvGotoNew.setVisibility(View.VISIBLE);
            llUgc.setVisibility(View.GONE);
        }

        // The task row is visible only in the domestic build with the old UI. This rule runs last
        // in onResume, so it overrides the music coin check made earlier there.
        if (!LanguageManager.isOverseasApp() && !NewUiSwitchManager.isNewUi()) {
            mMyTaskLayout.setVisibility(View.VISIBLE);
        } else {
            mMyTaskLayout.setVisibility(View.GONE);
        }

        ((EchoMainActivity)getActivity()).refreshTab();
        ((EchoMainActivity)getActivity()).friendFragmentRefreshView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A visitor gets no refresh and no Bluetooth receiver; onPause still runs, but its
        // registration flag keeps it from unregistering.
        if (!AccountManager.isLoggedIn()) {
            return;
        }

        // Sets the task row from the music coin state, but refreshView at the end of this method
        // sets it again by its own rule.
        if (!LanguageManager.isOverseasApp() && !MusicCoinManager.INSTANCE.open()) {
            mMyTaskLayout.setVisibility(View.VISIBLE);
        } else {
            mMyTaskLayout.setVisibility(View.GONE);
        }

        setFeedBackRedPoint();
        mLikedCountTv.setFocusableInTouchMode(true);
        mLikedCountTv.requestFocus();
        // Only refresh is called on resume; loadData runs from onRefresh, from events and from a
        // pull.
        getPresenter().refresh();
        // Redraws the digest from the cached model so new unread counts appear without waiting for
        // a reload.
        setNotification(getMineInfoModel());
        renderMitc();
        // Registered on every resume and paired with the unregister in onPause, so the receiver
        // only reports while the screen is in the foreground.
        registerBluetoothReceiver();
        renderMusiclensStatus();
        refreshView();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterBluetoothReceiver();
    }

    /**
     * Ends the pull-to-refresh animation; setData calls it before it renders.
     */
    public void refreshFinish() {
        mPtrLayout.refreshComplete();
    }

    public void onEventMainThread(MNewNum mNewNum) {
        if (isDestroy) return;
        if (mNewNum == null) {
            return;
        }

    }

    /**
     * Loads only when someone is logged in. It is called from onActivityCreated and from the
     * EventBus handler below.
     */
    @Override
    public void onRefresh() {
        if (!AccountManager.isLoggedIn()) {
            return;
        }
        getPresenter().loadData();
    }

    /**
     * Created lazily on first registration and kept, so the same receiver is reused across pause
     * and resume cycles.
     */
    private BluetoothStateReceiver mStateReceiver;
    /**
     * Tracks whether the receiver is registered at the moment. Unregistering a receiver that is
     * not registered throws IllegalArgumentException, so onPause checks this flag first.
     */
    private boolean mIsRegisterBluetoothReceiver = false;
    private void registerBluetoothReceiver() {
        if (hideMusiclens()) return;
        if (mStateReceiver == null) {
            mStateReceiver = new BluetoothStateReceiver(new BluetoothStateReceiver.BluetoothStateListener() {
                @Override
                public void onBluetoothDisabled() {
                    renderMusiclensStatus();
                }

                @Override
                public void onBluetoothEnabled() {
                    renderMusiclensStatus();
                }

                @Override
                public void onConnectStateChange(@NotNull BluetoothDevice device, int state) {
                    renderMusiclensStatus();
                }
            });
        }
        // The two actions are the platform's Bluetooth adapter state broadcast and its headset
        // connection state broadcast; either one re-renders the music lens status.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        filter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
        getActivity().registerReceiver(mStateReceiver, filter);
        mIsRegisterBluetoothReceiver = true;
    }

    private void unregisterBluetoothReceiver() {
        if (mStateReceiver == null) return;
        if (mIsRegisterBluetoothReceiver) {
            getActivity().unregisterReceiver(mStateReceiver);
            mIsRegisterBluetoothReceiver = false;
        }
    }

    /**
     * When connected, the status is filled in asynchronously and shown in green: "connected" if
     * checkBound emits true, or "connected not active" if it emits false. When not connected, the
     * disabled icon and a grey "disconnect" text are set at once.
     */
    private void renderMusiclensStatus() {
        if (MusicLensManager.INSTANCE.isConnected()) {
            addSubscription(MusicLensManager.INSTANCE.checkBound(null).subscribe(integer -> {
                int msg = integer ? R.string.connected : R.string.connected_not_active;
                mTvMusicLensLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_menu_musiclens, 0, 0, 0);
                mTvMusicLensStatus.setText(msg);
                mTvMusicLensStatus.setTextColor(0xFF6ED56C);
            }));
        } else {
            mTvMusicLensLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_menu_musiclens_disable, 0, 0, 0);
            mTvMusicLensStatus.setText(R.string.disconnect);
            mTvMusicLensStatus.setTextColor(0xFF999999);
        }
    }

    /**
     * Four event types trigger a full reload. ECHO_IM_MSG redraws the digest and then posts
     * REFRESH_MINE_RED_NUM, which this same handler receives next and which leads to onRefresh, so
     * one chat message ends in both a redraw and a reload.
     */
    public void onEventMainThread(MEchoEventBusEntity event) {
        switch (event.getEventBusType()) {
            case USER_INFO_CHANGED:
            case REFRESH_USER_COINS:
            case REFRESH_MINE_RED_NUM:
            case NEW_FEEDBACK:
                onRefresh();
                break;
            case ECHO_IM_MSG:
                setNotification(getMineInfoModel());
                EventBus.getDefault().post(new MEchoEventBusEntity(MEchoEventBusEntity.EventBusType.REFRESH_MINE_RED_NUM));
                break;
        }
    }

    /**
     * These ids must match the fourteen clickable views wired in the ViewBinder; an id added here
     * needs a matching binding there for the click to arrive.
     */
    @OnClick({ R.id.liked_layout,
               R.id.offline_layout,
               R.id.subscribe_layout,
               R.id.notification_layout,
               R.id.my_task_layout,
               R.id.mitc_layout,
                R.id.system_layout,
                R.id.feed_back_layout,
                R.id.l_musiclens,
               R.id.rl_my_follow,
               R.id.tv_voice_record,
               R.id.tv_publish_sound,
               R.id.tv_publish_picture,
               R.id.tv_publish_bell})
    public void onClick(View view) {

        // Dispatches on the id of the clicked view, since all fourteen listeners forward to this
        // one method.
        switch (view.getId()) {
            case R.id.liked_layout:
                EchoLikeActivity.open(getActivity());
                break;
            case R.id.offline_layout:
                showOfflineList();
                break;
            case R.id.subscribe_layout:
                startActivity(new Intent(getActivity(), EchoLikeChannelActivity.class));
                break;
            case R.id.notification_layout:
                startActivity(new Intent(getActivity(), EchoMessageTabActivity.class));
                // 个人中心 消息中心的
                ApiRequests.byType("2300");
                break;
            case R.id.my_task_layout:
                // Stores the click time; isDurationLastDay compares against it, so the task red
                // point stays hidden until more than twelve hours have passed.
                long currentTime = System.currentTimeMillis();
                PrefsHelper.getDefault().save(TASK_LAST_CLICK_TIME, currentTime);
                H5Navigator.openMyTask(getContext());
                break;
            case R.id.mitc_layout:
                MitcManager.getInstance().openMitc(getActivity());
                break;
            case R.id.system_layout:
                EchoSettingActivity.open(getActivity());
                break;
            case R.id.feed_back_layout:
                KefuChatLauncher.openKefuChat(getActivity());
                break;
            case R.id.l_musiclens:
                MusicLensManager.INSTANCE.openMusicLensPage();
                break;
            case R.id.rl_my_follow:
                startActivity(new Intent(getActivity(), EchoFeedActivity.class));
                break;
            case R.id.tv_voice_record:
                AddEchoActivity.open(getActivity(), 1);
                break;
            case R.id.tv_publish_sound:
                EchoFragmentContainerActivity.open(getContext(), UgcUploadFirstFragment.class);
                break;
            case R.id.tv_publish_picture:
                showPublishFeed();
                break;
            case R.id.tv_publish_bell:
                // Records the tab, resets the static SoundApi page counter to 1 and clears the
                // menu dialog's selection before opening the add screen.
                PlayMarkApi.markTab("add_music", null);
                PublishMenuDialog.resetSelection(false);
                SoundApi.sPageCount = 1;
                AddEchoActivity.open(getActivity(), 4);
                break;
        }
    }

    /**
     * Records the tab, then does nothing without an account. can_send_feed 0 shows the VIP dialog.
     * Otherwise the first tap shows the intro dialog and sets KEY_HAS_PUBLISH, so every later tap
     * opens the feed editor directly.
     */
    private void showPublishFeed(){
        PlayMarkApi.markTab("add_feed", null);
        MAccount account=AccountManager.getCurrentAccount();
        if(account==null){
            return;
        }
        if(account.getCan_send_feed()==0){//是否是VIP用户
            PublishFeedNeedVipDialog.show(getActivity().getSupportFragmentManager());
            return;
        }
        boolean isPublishFirst= SettingsUtils.getBooleanPref(AppConfig.getApplication(), "KEY_HAS_PUBLISH");
        if(isPublishFirst){
            getActivity().startActivity(new Intent(getActivity(),PublishFeedActivity.class));
        }else{
            PublishFeedFirstDialog.show(getActivity().getSupportFragmentManager());
            SettingsUtils.setBooleanPref(AppConfig.getApplication(), "KEY_HAS_PUBLISH",true);
        }
    }


    /**
     * Opens OfflineFragment in the generic container activity with EXTRA_BOOLEAN set to true.
     */
    private void showOfflineList() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("EXTRA_BOOLEAN", true);
        EchoFragmentContainerActivity.open(getActivity(), OfflineFragment.class, bundle);
    }

    public static EchoMyCenterFragment newInstance() {
        return new EchoMyCenterFragment();
    }

    /**
     * Dispatches on the item's title resource id. Most branches overwrite the item's id with a
     * fixed negative code before the report at the end. The flux and AR branches keep the id the
     * item already had, so that id is what gets reported.
     */
    @Override
    public void onItemClick(EchoMyCenterMenuItemHolder holder) {
        MenuData menuData = holder.getData();
        switch (menuData.getTitle()) {
            case R.string.menu_network_flux:
                showNetworkFlux(getActivity());
                break;
            case R.string.profile_vip_center:
                // A setting of 1 routes to the web VIP center; any other value opens the native
                // screen with CLEAR_TOP, so an existing instance in the task is reused instead of
                // stacked.
                if (MSystem.getSystemSetting().getUse_react_vip_center() == 1) {
                    H5Navigator.openVipCenter(getActivity());
                } else {
                    Intent intent = new Intent(getActivity(), EchoVipManagerActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                holder.getData().setId("-1002");
                break;
            case R.string.mine_order:
                startActivity(new Intent(getActivity(), EchoLimitPackageOrderListActivity.class));
                getPresenter().checkOrder();
                holder.getData().setId("-1004");
                break;
            case R.string.my_echo_list_title:
                EchoMyEchoListActivity.open(getActivity(), 0);
                holder.getData().setId("-1005");
                break;
            case R.string.profile_label_mygold:
                EchoMyGoldActivity.open(getActivity());
                holder.getData().setId("-1003");
                break;
            case R.string.echo_mall:
                // Opens the mall with the presenter's cached mall data and then asks the presenter
                // to refresh that data immediately.
                EchoMallActivity.open(getActivity(), getPresenter().getEchoMall());
                getPresenter().refreshEchoMallRightNow();
                holder.getData().setId("-1001");
                break;
            case R.string.wallet_title:
                onClickWallet(menuData);
                holder.getData().setId("-1006");
                break;
            case R.string.menu_ar:
                startActivity(new Intent(getActivity(), EchoCaptureActivity.class));
                break;
            default:
                // Items not covered above open their BottomButtonModel link in a web view and
                // report the button id; an item without such a tag does nothing here.
                if (menuData.getTag() != null && menuData.getTag() instanceof BottomButtonModel) {
                    ((BottomButtonModel) menuData.getTag()).getLink();
                    EchoWebviewActivity.open(getContext(), "", ((BottomButtonModel) menuData.getTag()).getLink());
                    getPresenter().checkLink(((BottomButtonModel) menuData.getTag()).getId());
                }
                break;
        }

        // Runs after every branch, including the default branch when no screen was opened.
        ApiRequests.byTypeAndId("2301", holder.getData().getId());
    }

    /**
     * Static so other screens can open the data flow page without an instance of this fragment.
     */
    public static void showNetworkFlux(Context context) {
        UnicomFluxManager.openFluxPage(context);
    }

    /**
     * The overseas build routes to the plugin wallet page and returns before checkWallet. In the
     * domestic build, types 100, 101, 103 and 104 open the gold-to-money screen; any other type,
     * for example 102, opens nothing, but checkWallet still runs.
     */
    private void onClickWallet(MenuData menuData) {
        if (LanguageManager.isOverseasApp()) {
            Router.build("http://plugins.example/plugin?name=mitc&page=EchoWalletPage").go(getActivity());
            return;
        } else {
            switch (menuData.getType()) {
                case 100:
                case 101:
                case 103:
                case 104: {
                    startActivity(new Intent(getActivity(), EchoMyGoldGoldToMoneyActivity.class));
                    break;
                }
            }
        }
        getPresenter().checkWallet();
    }

    /**
     * Replaces the grid's contents with the given raw list, which the adapter renders by its
     * registered item class.
     */
    public void setMenuData(List menuDatas) {
        mAdapter.setData(menuDatas);
    }

    /**
     * The banner is shown only when the ad is non-null and both its URL and image are non-empty;
     * otherwise it is hidden and adURL keeps its previous value.
     */
    public void setAd(Ad ad) {
        if (ad != null && !TextUtils.isEmpty(ad.getUrl()) && !TextUtils.isEmpty(ad.getImage())) {
            adURL = ad.getUrl();
            rlAd.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImage(ad.getImage(), ivAd, R.drawable.img_loading_placeholder_lan);
        } else {
            rlAd.setVisibility(View.GONE);
        }
    }

    /**
     * data must be non-null because its getters are called directly. It stops the refresh spinner,
     * caches the model, writes the counters, resets the header and rebuilds the digest. In the
     * domestic build it also adds bottom buttons and fills the task and voucher cards, and it ends
     * with the mitc row.
     */
    public void setData(MineInfoModel data) {
        refreshFinish();
        setMineInfoModel(data);

        // Concatenating with an empty string passes a CharSequence, so a numeric count is never
        // read as a string resource id by setText.
        mLikedCountTv.setText("" + data.getTotal_like());
        mOfflineCountTv.setText("" + data.getTotal_offline());
        mSubscribeCount.setText("" + data.getTotal_channels());
        mProfileHolder.setData(new MenuData());
        setNotification(data);
        if (!LanguageManager.isOverseasApp()) {
            ((EchoMyCenterPresenter) getPresenter()).addBottomButton(data.getButton());
            setCoinTask(data);
            setVoucherData(data.getVoucher());
        }
        renderMitc();
    }

    /**
     * Clears the manager's cached data so getData fetches fresh values. A null result, or a
     * fragment already destroyed, leaves the row untouched. For an active account the plugin is
     * opened before the total is fetched, and isDestroy is checked again because that callback
     * comes later.
     */
    private void renderMitc() {
        MitcManager.getInstance().clearData();

        MitcManager.getInstance()
                .getData()
                .subscribe(mitc -> {
                    if (mitc == null || isDestroy) {
                        return;
                    }
                    if (mitc.getActivite_status() == 1) {
                        PluginManager.open("http://plugins.example/plugin?name=com.ixronix.plugin.mitc&page=root_class").flatMap(o -> MitcManager.MitcProvider.get().getTotalMitc()).subscribe(_it -> {
                            if (isDestroy) {
                                return;
                            }
                            // The total arrives as text and is truncated rather than rounded, so
                            // "12.7" shows as 12. Text that is not a number makes parseDouble
                            // throw NumberFormatException.
                            double it = Double.parseDouble(_it);
                            mMitcTv.setText("" + (int) it);
                        });
                    } else {
                        mMitcTv.setText(R.string.inactive);
                    }
                });
    }

    /**
     * A null voucher hides the whole card. The label image and the icon are each hidden when their
     * URL is empty. The click listener is replaced on every call and opens the URL of the voucher
     * from that call.
     */
    private void setVoucherData(MineInfoModel.Voucher voucher) {
        if (voucher == null) {
            mAdLayout.setVisibility(View.GONE);
            return;
        }

        mAdLayout.setVisibility(View.VISIBLE);

        if (TextUtils.isEmpty(voucher.getImg())) {
            mAdLabel.setVisibility(View.GONE);
        } else {
            mAdLabel.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImage(voucher.getImg(), mAdLabel);
        }

        if (TextUtils.isEmpty(voucher.getIcon())) {
            mAdIcon.setVisibility(View.GONE);
        } else {
            mAdIcon.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImage(voucher.getIcon(), mAdIcon);
        }

        mAdTitle.setText(voucher.getName());
        mAdLayout.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View view) {
                EchoRouter.openWebView(getActivity(), voucher.getUrl(), true, null);
            }
        });
    }

    /**
     * Shows "<completed label>finish/total", for example 3/5. When finish equals total, including
     * 0/0, it shows the all-done text and hides the go button and the red point. Otherwise it
     * appends the coin total in green. The red point is INVISIBLE rather than GONE so the row
     * keeps its layout.
     */
    private void setCoinTask(MineInfoModel data) {
        mMyTaskTv.setText(getResource().getString(R.string.task_has_complete) + data.getMission().getFinish() + "/" + data.getMission().getTotal());
        if (data.getMission().getFinish() == data.getMission().getTotal()) {
            mBriefTaskTv.setText(R.string.task_finish_all);
            mToTaskTv.setVisibility(View.INVISIBLE);
            mTaskRedPoint.setVisibility(View.GONE);
        } else {
            SpannableStringBuilder builder = new SpannableStringBuilder(getResource().getString(R.string.task_free_coin));
            SpannableString coinsString = new SpannableString(data.getMission().getTotal_coins() + getResource().getString(R.string.coins));
            coinsString.setSpan(new ForegroundColorSpan(getResource().getColor(R.color.echo_green)), 0, coinsString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(coinsString);
            mBriefTaskTv.setText(builder);
            mToTaskTv.setVisibility(View.VISIBLE);
            if (isDurationLastDay()) {
                mTaskRedPoint.setVisibility(View.VISIBLE);
            } else {
                mTaskRedPoint.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Rebuilds the digest from scratch. In the domestic build the feedback line comes first. The
     * personal count is the NewNum count plus unread support chats. The system count is taken only
     * when the tab list has more than three entries. For example, with no NewNum and 2 unread
     * chats the badge shows 2 and no "none" line is added.
     */
    private void setNotification(MineInfoModel data) {
        if (data == null) {
            return;
        }
        mBriefMessageContainer.removeAllViews();
        if (!LanguageManager.isOverseasApp()) {
            feedBack(mBriefMessageContainer);
        }
        int meNotification;
        int systemMsg;
        MNewNum mNewNum = NewNumManager.getInstance().getNewNum();
        if (mNewNum == null) {
            meNotification = 0;
            meNotification = meNotification + ChatManager.getKefuUnreadCount();
            systemMsg = 0;
        } else {
            meNotification = mNewNum.getMeNotification();
            meNotification = meNotification + ChatManager.getKefuUnreadCount();
            // the system message count sits at index 3 of the tab counts
            systemMsg = mNewNum.getTabs_new_num() == null || mNewNum.getTabs_new_num().size() <= 3 ? 0 : mNewNum.getTabs_new_num().get(3);
        }

        // Only when both counts are zero does the placeholder line appear and the badge hide, so
        // unread support chats alone are enough to suppress the placeholder.
        if (meNotification == 0 && systemMsg == 0) {
            mBriefMessageContainer.addView(createMessageView(new MineInfoModel.NotificationBean(), Html.fromHtml(getString(R.string.menu_message_none))));
            mRedPoint.setVisibility(View.GONE);
        } else {
            if (meNotification == 0) {
                mRedPoint.setVisibility(View.GONE);
            } else {
                mRedPoint.setVisibility(View.VISIBLE);
                mRedPoint.setText(EchoUtils.formatCountLocalized(meNotification));
            }

            if (systemMsg > 0) {
                addSystemNotification(mBriefMessageContainer, systemMsg);
            }

            // With no notification beans the method stops here; the badge and the system line were
            // already set above.
            if (data.getNotification() == null || data.getNotification().size() <= 0) {
                return;
            }
            if (data.getNotification().size() >= 1) {
                MineInfoModel.NotificationBean bean = data.getNotification().get(0);
                // The event's string resource gets two format arguments: the object name run
                // through StringUtils.splitString, and the tip count as text. At most the first
                // two beans are shown.
                String msg = getResource().getString(getContentRes(bean.getEvent_id()), StringUtils.splitString(bean.getObj_name(), 14), "" + bean.getTotal_tips());
                mBriefMessageContainer.addView(createMessageView(bean, Html.fromHtml(msg)));
            }
            if (data.getNotification().size() >= 2) {
                MineInfoModel.NotificationBean bean = data.getNotification().get(1);
                String msg = getResource().getString(getContentRes(bean.getEvent_id()), StringUtils.splitString(bean.getObj_name(), 14), "" + bean.getTotal_tips());
                mBriefMessageContainer.addView(createMessageView(bean, Html.fromHtml(msg)));
            }
        }
    }


    /**
     * The Integer tag holding the string resource id is how onNotificationClick knows this line
     * opens the system message tab.
     */
    private void addSystemNotification(LinearLayout container, int number) {
        TextView systemMessageView = (TextView) View.inflate(getActivity(), R.layout.brief_notification_tv, null);
        systemMessageView.setText(Html.fromHtml(getString(R.string.menu_new_message_count, "" + number)));
        container.addView(systemMessageView);
        systemMessageView.setTag(R.string.menu_new_message_count);
        systemMessageView.setOnClickListener(this::onNotificationClick);
    }

    /**
     * Adds the line only when support chats are unread. Its tag makes a click open the support
     * chat directly instead of the message tab.
     */
    private void feedBack(ViewGroup container) {
        int feedBackMsgCount = ChatManager.getKefuUnreadCount();
        if (feedBackMsgCount > 0) {
            TextView feedBackView = (TextView) View.inflate(getActivity(), R.layout.brief_notification_tv, null);
            feedBackView.setText(Html.fromHtml(getString(R.string.menu_new_feed_back, "" + feedBackMsgCount)));
            container.addView(feedBackView);
            feedBackView.setTag(R.string.menu_new_feed_back);
            feedBackView.setOnClickListener(this::onNotificationClick);
        }
    }

    /**
     * Tags the line with its bean so a click opens the message tab on that bean's content object
     * id. The placeholder line passes an empty bean, so it opens the tab with whatever id an empty
     * bean returns.
     */
    private View createMessageView(MineInfoModel.NotificationBean bean, Spanned msg) {
        TextView messageView = (TextView) View.inflate(getActivity(), R.layout.brief_notification_tv, null);
        messageView.setText(msg);
        messageView.setTag(bean);
        messageView.setOnClickListener(this::onNotificationClick);
        return messageView;
    }

    /**
     * type starts empty. A bean tag supplies its content object id, and the system tag selects
     * SYSTEM_MESSAGE. The feedback tag opens the support chat and returns without the message
     * screen. Any other Integer tag opens the message tab with an empty type.
     */
    private void onNotificationClick(View v) {
        String type = "";
        if (v.getTag() instanceof MineInfoModel.NotificationBean) {
            type = ((MineInfoModel.NotificationBean) v.getTag()).getContent_object_id();
        } else if (v.getTag() instanceof Integer) {
            switch ((Integer) v.getTag()) {
                case R.string.menu_new_message_count:
                    type = EchoMessageTabFragment.SYSTEM_MESSAGE;
                    break;
                case R.string.menu_new_feed_back:
                    KefuChatLauncher.openKefuChat(getContext());
                    return;
            }
        }
        Intent intent = new Intent(getActivity(), EchoMessageTabActivity.class);
        intent.putExtra("EXTRA_STRING", type);
        startActivity(intent);
    }


    /**
     * A null or non-numeric event id fails to parse and leaves id at 0. Unmapped ids, including
     * that 0, get the same like text as event 6.
     */
    private int getContentRes(String eventId) {
        int id = 0;
        try {
            id = Integer.valueOf(eventId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (id) {
            case 5:
                return R.string.menu_new_echo_reply;
            case 24:
                return R.string.menu_new_echo_mv_reply;
            case 6:
                return R.string.menu_new_echo_like;
            case 22:
                return R.string.menu_new_echo_mv_like;
            case 20:
                return R.string.menu_new_echo_check;
            case 8:
                return R.string.menu_new_echo_edit;
            case 9:
                return R.string.menu_new_echo_delete;
            case 17:
                return R.string.menu_new_echo_recommend;
            case 18:
                return R.string.menu_new_event_reply;
            case 19:
                return R.string.menu_new_event_like;
            case 25:
                return R.string.menu_new_echo_group;
        }
        return R.string.menu_new_echo_like;
    }

    public MineInfoModel getMineInfoModel() {
        return mMineInfoModel;
    }

    public void setMineInfoModel(MineInfoModel mMineInfoModel) {
        this.mMineInfoModel = mMineInfoModel;
    }


    /**
     * Preference key shared by the task click handler, which writes it, and isDurationLastDay,
     * which reads it.
     */
    public static String TASK_LAST_CLICK_TIME = "last task click";

    /**
     * True when more than twelve hours (43,200,000 ms) have passed since the last task click. With
     * no stored click the time reads as 0, so the result is true.
     */
    public static boolean isDurationLastDay() {
        long lastTime = PrefsHelper.getDefault().getLong(TASK_LAST_CLICK_TIME, 0);
        return System.currentTimeMillis() - lastTime > 12 * 60 * 60 * 1000;
    }


    /**
     * The feedback red point follows CommentCountManager.isDirty and is re-checked on every
     * resume.
     */
    private void setFeedBackRedPoint() {
        if (CommentCountManager.isDirty()) {
            mFeedBackRedPoint.setVisibility(View.VISIBLE);
        } else {
            mFeedBackRedPoint.setVisibility(View.GONE);
        }
    }

    /**
     * The base class inflates the view first; binding must finish here, because onActivityCreated
     * uses the bound fields right away.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater,container,savedInstanceState);
        contentUnbinder = ButterKnife.bind(this, v);
        return v;
    }

    /**
     * Layout resource that this fragment gives its base class to inflate.
     */
    @Override
    protected int contentLayoutRes() {
        return R.layout.fragment_my_center;
    }

    /**
     * Releases the bindings once per destroyed view, matching the single bind in onCreateView;
     * calling unbind a second time on the same unbinder would throw.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentUnbinder.unbind();
    }
}
