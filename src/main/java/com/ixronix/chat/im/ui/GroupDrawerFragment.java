/*
 * Drives a drawer beside a group chat: a header describing one group and, below it, a paged list
 * of member point rankings loaded by GroupDrawerPresenter. The group id and category come from the
 * fragment arguments, and the group and live info come from extras on the host activity's intent.
 * Results of the presenter's requests come back through setSigned, setGiftInfo,
 * showMitcChangeToMusicCoinDialog and updateWelfare. mGroupInfo is the shared state: it is filled
 * from the intent, a network fetch or an event bus update, and read by the ownership checks, the
 * MITC flags, the new-feed check and click handling.
 */
package com.ixronix.chat.im.ui;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.ui.dialog.PromptDialog;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.DrawableUtils;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.PrefsHelper;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.chat.im.ui.live.GroupLiveManager;
import com.ixronix.chat.im.ui.redpacket.RedPacketHistoryFragment;
import com.ixronix.chat.im.util.GroupRepository;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseListFragment;
import com.ixronix.echo.base.EchoItemDecoration;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.group.GroupInfo;
import com.ixronix.echo.data.model2.group.MemberPoint;
import com.ixronix.echo.data.model2.group.RespGroupLiveInfo;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.echo.data.retrofit.RespGroupGift;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.echo.utils.MitcManager;

import java.io.Serializable;
import java.util.List;

import nucleus.factory.RequiresPresenter;

import rx.Observable;
import rx.functions.Func1;

/**
 * Nucleus binds GroupDrawerPresenter to this fragment. The fragment itself handles clicks on the
 * header views and clicks on ranking rows.
 */
@RequiresPresenter(GroupDrawerPresenter.class)
public class GroupDrawerFragment extends BaseListFragment<GroupDrawerPresenter, List>
        implements View.OnClickListener, BaseRVAdapter.IHolderItemClick<SuperViewHolder> {
    private static final String KEY_FANS_GROUP_SIGN_IN = "key_fans_group_sign_in";
    View mHeadView;
    ImageView mBgIv;
    View mEditTv;
    ImageView mAvatarIv;
    TextView mNameTv;
    ImageView mFamousIconIv;
    View mGroupTitleV;
    TextView mGroupInfoTv;
    TextView mSignInTv;
    TextView mGiftNumTv;
    View mLive;
    View mSign;
    View mGroupInfoV;
    View mRedPacketV;
    TextView mPointTv;
    TextView mTotalIncomeTv;
    TextView mTvMemberCount;
    View mFeedRl;
    TextView mNewFeedTv;

    /**
     * Floating label that showSignAnim fades and slides after a successful sign-in.
     */
    TextView mSignAnimTv;
    /**
     * Current sign-in state; a tap on the sign-in button calls the presenter only while this is
     * false.
     */
    boolean mSigned;

    /**
     * Cached group details; null until read from the intent, fetched, or delivered by an event.
     */
    GroupInfo mGroupInfo;

    RespGroupGift.MGroupGift mGift;
    String mGroupId;
    /**
     * Read from the "category" argument; setHeaderView fills the header only when this equals 30.
     */
    int mCategory;

    private TextView mTvSignDes;
    /**
     * Set by updateWelfare; together with mHasNewFeed it decides the red point on the host
     * activity.
     */
    private boolean mHasWelfare;
    View mLWelfare;
    View mVNewWelfare;
    private RespGroupLiveInfo.GroupLiveInfo mGroupLiveInfo;
    private boolean mHasNewFeed;

    public static GroupDrawerFragment newInstance() {
        return new GroupDrawerFragment();
    }

    @Override
    public void buildAdapterHolder() {
        // The header is inflated without a parent. findViews reads every header view from
        // mHeadView, so this method must run before findViews.
        mHeadView = View.inflate(getActivity(), R.layout.group_drawer_header_view, null);
        mAdapter.build(MemberPoint.class, MemberPointHolder.class);
        mRecyclerView.addHeaderView(mHeadView);
        mRecyclerView.addItemDecoration(EchoItemDecoration.createBuilder().build());
        mRecyclerView.setBackgroundColor(Color.WHITE);
        // The check runs when each holder is created, so in a group whose points_type is 1 every
        // ranking row shows the coin icon. Holders created while mGroupInfo is still null are left
        // unchanged.
        mAdapter.setOnCreateViewHolderListener(holder -> {
            if (isMITCPoint() && holder instanceof MemberPointHolder) {
                MemberPointHolder mHolder = (MemberPointHolder) holder;
                mHolder.isMitc = true;
                mHolder.mPointTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_music_coin_group, 0, 0, 0);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }


    private void initData() {

        Bundle bundle = getArguments();
        // Without a "to_id" argument nothing is set up: mGroupId stays null and no refresh starts.
        if (bundle == null || bundle.getString("to_id") == null) {
            return;
        }

        mCategory = StringUtils.parseInt(bundle.getString("category"), 10);
        mGroupId = bundle.getString("to_id");
        // The presenter keeps its own copy of the id because getWelfareStatus reads groudId
        // instead of asking the view.
        getPresenter().groudId = mGroupId;
        // Group info is loaded from the intent before the refresh, so the presenter's isGroupOwner
        // call can answer without a network fetch when the extra is present.
        getGroupInfo();
        getPresenter().onRefresh();
    }

    @Override
    protected void findViews() {
        super.findViews();
        mBgIv = mHeadView.findViewById(R.id.bg_iv);
        mTvMemberCount = mHeadView.findViewById(R.id.tv_member_count);
        mEditTv = mHeadView.findViewById(R.id.edit_tv);
        mFeedRl = mHeadView.findViewById(R.id.feed);
        mNewFeedTv = mHeadView.findViewById(R.id.new_feed_tv);
        mAvatarIv = mHeadView.findViewById(R.id.group_avatar_iv);
        mNameTv = mHeadView.findViewById(R.id.group_name_tv);
        mFamousIconIv = mHeadView.findViewById(R.id.famous_icon_iv);
        mGroupTitleV = mHeadView.findViewById(R.id.group_title_ll);
        mGroupInfoTv = mHeadView.findViewById(R.id.group_info_tv);
        mSignInTv = mHeadView.findViewById(R.id.sign_in_tv);
        mGiftNumTv = mHeadView.findViewById(R.id.gift_num_tv);
        mLive = mHeadView.findViewById(R.id.live);
        mSign = mHeadView.findViewById(R.id.sign);
        mGroupInfoV = mHeadView.findViewById(R.id.group_info);
        mPointTv = mHeadView.findViewById(R.id.point_tv);
        mRedPacketV = mHeadView.findViewById(R.id.red_packet);
        mTotalIncomeTv = mHeadView.findViewById(R.id.total_income_tv);
        mSignAnimTv = mHeadView.findViewById(R.id.sign_anim_tv);

        mSignInTv.setOnClickListener(this);
        mLive.setOnClickListener(this);
        mGroupInfoV.setOnClickListener(this);
        mPointTv.setOnClickListener(this);
        mRedPacketV.setOnClickListener(this);
        mAvatarIv.setOnClickListener(this);
        mEditTv.setOnClickListener(this);
        mFeedRl.setOnClickListener(this);


        mTvSignDes = mHeadView.findViewById(R.id.tv_sign_des);
        mVNewWelfare = mHeadView.findViewById(R.id.tv_new_welfare);
        mLWelfare = mHeadView.findViewById(R.id.l_welfare);
        // DelayClickListener wraps the welfare click; showWelfare itself ignores clicks until a
        // group id is known.
        mLWelfare.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                showWelfare();
            }
        });
        // The header is filled only after every header view has been found, because
        // setHeadViewInfo writes to them.
        setHeaderView();
        // Shows the unsigned look until getSignStatus replies with the real state.
        setSigned(false, false);
        getPresenter().getSignStatus();
        getPresenter().getGift();
    }

    public void showMitcChangeToMusicCoinDialog(boolean isUpPopupWeb, int acquiredMitc) {
        // The dialog appears only when the sign status response sets up_popup; its confirm button
        // opens the MITC page through MitcManager.
        if (isUpPopupWeb) {
            new PromptDialog.Builder()
                    .setIconRes(R.drawable.ic_mitc_dialog)
                    .setTitleRes(R.string.mitc_change_to_music_coin)
                    .setMessage(getString(R.string.mitc_change_to_music_coin_desc, acquiredMitc))
                    .setConfirmTitleRes(R.string.go_to_my_mitc)
                    .setConfirmClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MitcManager.getInstance().openMitc(getActivity());
                        }
                    })
                    .setConfirmButtonBg(R.drawable.btn_blue_rounded)
                    .setShowCloseButton(true)
                    .show3(getSupportFragmentManager());
        }
    }

    void updateWelfare(int status) {
        // Only status 1 shows the badge; any other value, including the 0 the presenter
        // substitutes for null, hides it.
        mHasWelfare = status == 1;
        mVNewWelfare.setVisibility(mHasWelfare ? View.VISIBLE : View.GONE);
    }

    private void showWelfare() {
        // Without this guard, string concatenation would append the text "null" to the welfare
        // URL.
        if (mGroupId == null) {
            return;
        }

        String url = MSystem.getSystemSetting().welfare_list + mGroupId;
        EchoRouter.openWebView(getActivity(), url, false, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the live title and the new-feed badge are recomputed after the
        // user returns from the feed or a live session.
        refreshUI();
        getPresenter().getWelfareStatus();
    }

    public void refreshUI() {

        // Any exception is swallowed and the rest of the refresh is skipped, including one raised
        // by the ChatActivity cast in toggleSlideRedPoint.
        try {
            ((TextView) mHeadView.findViewById(R.id.title_live)).setText(GroupLiveManager.getInstance().isLive() ? R.string.on_live : R.string.start_live);
            mHasNewFeed = hasNewFeed();
            mNewFeedTv.setVisibility(mHasNewFeed ? View.VISIBLE : View.GONE);
            toggleSlideRedPoint();
        } catch (Exception ignored) {
        }
    }

    /**
     * The host activity shows its red point when either a new feed or new welfare exists.
     */
    private void toggleSlideRedPoint() {
        ((ChatActivity) getActivity()).toggleRedPoint(mHasNewFeed || mHasWelfare);
    }


    public String getGroupId() {
        return mGroupId;
    }

    /**
     * Only the id is taken from the argument; the header still draws from mGroupInfo, or fetches
     * group info when that is null.
     */
    public void setGroupId(GroupInfo fansGroupInfo) {
        mGroupId = fansGroupInfo.getId();
        setHeaderView();
    }

    private void getGroupInfo() {

        // The instanceof checks below leave both fields unchanged when an extra is missing or has
        // another type.
        Serializable groupInfo = getActivity().getIntent().getSerializableExtra("group_info");

        Serializable liveInfo = getActivity().getIntent().getSerializableExtra("group_live_info");

        if (groupInfo instanceof GroupInfo) {
            mGroupInfo = (GroupInfo) groupInfo;
        }

        if (liveInfo instanceof RespGroupLiveInfo.GroupLiveInfo) {
            mGroupLiveInfo = (RespGroupLiveInfo.GroupLiveInfo) liveInfo;
        }

    }

    /**
     * Answers immediately from the cached group info. Otherwise the fetched info is stored as a
     * side effect inside map, so later calls return synchronously.
     */
    public Observable<Boolean> isGroupOwner() {

        if (mGroupInfo != null) {
            return Observable.just(mGroupInfo.getCreated_user_id().equals(AccountManager.getUserId()));
        }

        return GroupRepository.fetchGroupInfoFromNet(mGroupId)
                .map(new Func1<GroupInfo, Boolean>() {
                    @Override
                    public Boolean call(GroupInfo groupInfo) {
                        GroupDrawerFragment.this.mGroupInfo = groupInfo;
                        return mGroupInfo.getCreated_user_id().equals(AccountManager.getUserId());
                    }
                });

    }

    private void setHeaderView() {

        // For any category other than 30 the header keeps its layout defaults.
        if (mCategory != 30) {
            return;
        }
        if (mGroupInfo != null) {
            setHeadViewInfo(mGroupInfo);
        } else {
            // With no cached info, the fetched group is stored and then drawn.
            GroupRepository
                    .fetchGroupInfoFromNet(mGroupId).subscribe(new HttpSubscriber<GroupInfo>() {
                @Override
                public void deliverResponse(GroupInfo groupInfo) {
                    mGroupInfo = groupInfo;
                    setHeadViewInfo(mGroupInfo);
                }
            });
        }
    }

    private void setHeadViewInfo(GroupInfo groupInfo) {
        ImageLoadUtils.loadImage(groupInfo.getPic_100(), mAvatarIv);
        mNameTv.setText(groupInfo.getName());
        ImageLoadUtils.loadImage(groupInfo.getUser().getFamous_icon(), mFamousIconIv);
        EchoRouter.addGaussianBlur(mBgIv, groupInfo.getPic_100());
        mGroupInfoTv.setText(groupInfo.getGroup_title());
        mGroupInfoTv.setTextColor(Color.WHITE);
        // Rounded background with a 10 dp radius in translucent black (alpha 0x55) behind the
        // white group title.
        GradientDrawable bgDrawable = DrawableUtils.createRoundedDrawable(
                ViewUtils.dp2Px(10), 0x55000000);
        mGroupTitleV.setBackgroundDrawable(bgDrawable);
        // The owner sees the red-packet and edit entries but not sign-in; other members see the
        // reverse.
        boolean isOwner = groupInfo.getCreated_user_id().equals(AccountManager.getUserId());
        mSign.setVisibility(isOwner ? View.GONE : View.VISIBLE);
        mRedPacketV.setVisibility(isOwner ? View.VISIBLE : View.GONE);
        mEditTv.setVisibility(isOwner ? View.VISIBLE : View.GONE);
        mTvMemberCount.setText(getString(R.string.member_count_, groupInfo.getMember_count()));
        // hasNewFeed depends on mGroupInfo, so the badge is refreshed now that group info is
        // present.
        refreshUI();
        // The live entry is updated here only when live info arrived with the intent; otherwise
        // setLiveUI must be called separately.
        if (mGroupLiveInfo != null) {
            setLiveUI(groupInfo, mGroupLiveInfo);
        }

        // The welfare entry is shown only when the group type is not 1; nothing here hides it
        // again.
        if (!isMITC()) {
            mLWelfare.setVisibility(View.VISIBLE);
        }

        // The point link text changes only for points_type 1; otherwise it keeps the layout's
        // text.
        if (isMITCPoint()) {
            mTvSignDes.setText(R.string.sign_in_mitc_hint);
            mPointTv.setText(R.string.get_mitc_rule);
        } else {
            mTvSignDes.setText(R.string.sign_in_hint);
        }
    }

    private boolean isMITC() {
        return mGroupInfo != null && mGroupInfo.getType() == 1;
    }

    private boolean isMITCPoint() {
        return mGroupInfo != null && mGroupInfo.getPoints_type() == 1;
    }

    private boolean hasNewFeed() {
        if (mGroupInfo == null) {
            return false;
        } else {
            // The stored time is looked up under the creator's user id, not the group id. For
            // example, a stored value of 1000 and a last_feed_time of 1200 give true.
            return mGroupInfo.getLast_feed_time() > getLastTime(mGroupInfo.getCreated_user_id());
        }
    }

    public void setLiveUI(GroupInfo groupInfo, RespGroupLiveInfo.GroupLiveInfo liveInfo) {
        // Stores the live info so that a later setHeadViewInfo call can reapply it.
        mGroupLiveInfo = liveInfo;
        boolean isOwer = groupInfo.getCreated_user_id().equals(AccountManager.getUserId());
        // setLiveUI can be called before findViews has run, so mLive may still be null.
        if (mLive != null) {
            // The live entry is visible only to the owner, and only when a publish URL is present.
            mLive.setVisibility(isOwer && !TextUtils.isEmpty(liveInfo.getRtmp_publish_url()) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == mSignInTv) {
            if (mSigned) {
                toast(R.string.signed_in);
            } else {
                getPresenter().sign();
            }
        } else if (view == mGroupInfoV) {
            // Opening the group card and the red packet history is blocked while the host reports
            // an active live session.
            if (checkIsOnLive()) return;
            EchoGroupCardActivity.open(this, mGroupId);
        } else if (view == mPointTv) {
            if (isMITCPoint()) {
                PointMitcDialog.show(getSupportFragmentManager());
            } else {
                PointDialog.show(getSupportFragmentManager());
            }
        } else if (view == mLive) {
            showLivePanel();
            // Shows the live panel in the chat fragment, then closes this drawer so the panel is
            // visible.
            closeDrawer();
        } else if (view == mRedPacketV) {
            if (checkIsOnLive()) return;
            RedPacketHistoryFragment.open(getActivity(), mGroupId);
        } else if (view == mAvatarIv && mGroupInfo != null) {
            EchoRouter.openAccount(getActivity(), mGroupInfo.getUser());
        } else if (view == mFeedRl && mGroupInfo != null) {
            String id = mGroupInfo.getCreated_user_id();
            String title = mGroupInfo.getUser().getName() + getString(R.string.user_feed);
            // The callback is looked up from APPConfig and receives the creator's id and a title
            // made of the creator's name followed by the user_feed string.
            EchoRouter.ChatCallback chatCallback = APPConfig.getObject(EchoRouter.ChatCallback.class);
            chatCallback.onAction(getActivity(), id, title);
        } else if (view == mEditTv) {
            if (mGroupInfo != null) {
                CreateGroupActivity.open(this, mGroupInfo);
            }
        }

    }

    public boolean checkIsOnLive() {
        // The host activity must implement LiveStateChecker.
        return ((LiveStateChecker) getActivity()).checkIsOnLive();
    }

    public void setSigned(boolean signed, boolean showAnim) {
        mSigned = signed;
        // Grey background when signed and green when not, with a 14 dp corner radius.
        GradientDrawable drawable = DrawableUtils.createRoundedDrawable(ViewUtils.dp2Px(14),
                mSigned ? 0XFFCCCCCC : 0XFF6ED56C);
        mSignInTv.setBackgroundDrawable(drawable);
        mSignInTv.setText(mSigned ? R.string.signed_in : R.string.sign_in);
        if (showAnim) {
            showSignAnim();
        }
    }

    public void setGiftInfo(RespGroupGift.MGroupGift gift) {
        mGift = gift;

        // A count of 0 shows the "already received" text; otherwise the remaining count is
        // formatted into gift_left.
        if (gift.getGift_count() == 0) {
            mGiftNumTv.setText(getString(R.string.gift_has_get));
        } else {
            mGiftNumTv.setText(getString(R.string.gift_left, gift.getGift_count()));
        }

    }

    /**
     * Runs for 200 ms with v going linearly from 0 to 1. The alpha, 1 - |v - 0.5|, starts at 0.5,
     * peaks at 1 halfway and ends at 0.5. The top margin moves from 30 dp to 20 dp; at v = 0.25
     * the alpha is 0.75 and the margin is 27.5 dp.
     */
    public void showSignAnim() {
        mSignAnimTv.setVisibility(View.VISIBLE);
        ValueAnimator animator = new ValueAnimator();
        animator.setDuration(200);
        animator.setInterpolator(new LinearInterpolator());
        animator.setFloatValues(0F, 1F);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = (float) animation.getAnimatedValue();
                mSignAnimTv.setAlpha(1 - Math.abs(v - 0.5F));
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSignAnimTv.getLayoutParams();
                params.setMargins(0, ViewUtils.dp2Px(30 - 10 * v), 0, 0);
                // The label is hidden on the final frame, so it does not remain on screen after
                // the animation.
                mSignAnimTv.setVisibility(v == 1f ? View.GONE : View.VISIBLE);
                mSignAnimTv.requestLayout();
            }
        });
        animator.start();
    }

    private void showLivePanel() {
        ((ChatActivity) getActivity()).getChatFragment().showLivePanel();
    }

    private void closeDrawer() {
        // The drawer is closed only when the host implements DrawerController.
        if (getActivity() instanceof DrawerController) {
            ((DrawerController) getActivity()).closeDrawer();
        }
    }

    public void onEventMainThread(MEchoEventBusEntity entity) {
        switch (entity.getEventBusType()) {
            case REFRESH_GROUP_CONVERSATION_LIST:
                if (entity.getTag() instanceof GroupInfo) {
                    GroupInfo groupInfo = (GroupInfo) entity.getTag();
                    // Updates from other groups are ignored. A match replaces the cached info and
                    // redraws the header.
                    if (groupInfo.getId() != null && groupInfo.getId().equals(mGroupId)) {
                        mGroupInfo = groupInfo;
                        setHeaderView();
                    }
                }
                break;
            case TYPE_GIFT_REWARD:
                // A gift reward changes the remaining gift count, so it is fetched again.
                getPresenter().getGift();
                break;
        }
    }


    @Override
    public boolean enableLoadMore() {
        return true;
    }

    public static void setLastTime(String lastTimeStr, String groupId) {
        // Stored as a string under "group_feed_time" followed by the id; getLastTime reads the
        // same key.
        PrefsHelper.getDefault().save("group_feed_time" + groupId, lastTimeStr);
    }

    public static int getLastTime(String groupId) {
        return StringUtils.parseInt(PrefsHelper.getDefault().getString("group_feed_time" + groupId));
    }

    @Override
    protected int getToolbarFlags() {
        return FLAG_NONE;
    }

    @Override
    public void onItemClick(SuperViewHolder holder) {
        if (holder instanceof MemberPointHolder) {
            MemberPointHolder itemHolder = (MemberPointHolder) holder;
            // Tapping your own row opens your account; tapping any other row opens a chat with
            // that user, passing 10 and the current group info.
            if (itemHolder.getData().getUser().getId().equals(AccountManager.getUserId())) {
                EchoRouter.openAccount(getActivity(), itemHolder.getData().getUser());
            } else {
                EchoRouter.openChat(getActivity(), itemHolder.getData().getUser().getId(), 10, null, null, null, mGroupInfo);
            }
        }
    }

}
