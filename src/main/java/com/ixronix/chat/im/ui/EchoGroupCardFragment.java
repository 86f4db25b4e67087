/*
 * Renders a group card screen. onResume asks the presenter for the group, and setInfo draws a
 * GroupInfo into the owner, intro, tags, members, notice, fee, mute, alias, welcome and
 * join/renew/send areas, choosing visibility by whether the current user is the owner, has joined,
 * or has an expired membership. Clicks go through one onClick that compares the clicked view
 * against the row fields and opens other screens, dialogs or API calls. Child screens report back
 * through onActivityResult, whose handlers push edits to the server and re-run setInfo. mGroupInfo
 * is the shared state, and most handlers assume it is already set. The local message cache size is
 * measured off the main thread and shown in its own row.
 */
package com.ixronix.chat.im.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.ecloud.pulltozoomview.PullToZoomScrollViewEx;
import com.google.android.flexbox.FlexboxLayout;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.data.net.ApiException;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.dialog.PromptDialog;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.DrawableUtils;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.ThreadPoolManager;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.chat.im.ui.holder.GroupMemberHolder;
import com.ixronix.chat.im.util.ChatMessageUtils;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseFragment;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.group.GroupInfo;
import com.ixronix.echo.data.model2.group.GroupMember;
import com.ixronix.echo.data.model2.group.MGroupLevel;
import com.ixronix.echo.data.model2.group.RespGroupInfo;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.echo.data.retrofit.ApiGroup;
import com.ixronix.echo.db.AliasDbHelper;
import com.ixronix.echo.db.ConversationDBHelper;
import com.ixronix.echo.db.GroupDbHelper;
import com.ixronix.echo.gdmodel.IMAlias;
import com.ixronix.echo.gdmodel.IMGroup;
import com.ixronix.echo.manager.ChatManager;
import com.ixronix.echo.ui2.group.GroupLevelSettingActivity;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.im.data.ImChatContent;
import com.ixronix.manager.ImageManager;
import com.ixronix.widget.BaseTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nucleus.factory.RequiresPresenter;

/**
 * The nucleus annotation binds EchoGroupCardPresenter to this fragment. Implementing
 * View.OnClickListener lets most rows register the fragment itself, so onClick tells them apart by
 * comparing the view to each field.
 */
@RequiresPresenter(EchoGroupCardPresenter.class)
public class EchoGroupCardFragment extends BaseFragment<EchoGroupCardPresenter> implements View.OnClickListener {
    /**
     * 粉丝群名称
     */
    TextView mGroupNameTv;// 粉丝群名称
    /**
     * 加入粉丝群
     */
    TextView mJoinGroupTv;// 加入粉丝群
    /**
     * 背景
     */
    ImageView mGroupBgIv;// 背景
    /**
     * 拥有者所在的布局
     */
    RelativeLayout mOwnerRl;// 拥有者所在的布局
    /**
     * 拥有者头像
     */
    ImageView mAvatarIv;// 拥有者头像
    /**
     * 拥有者名字
     */
    TextView mNameTv;// 拥有者名字
    /**
     * 关注数
     */
    TextView mFollowTv;// 关注数
    /**
     * 群介绍整个ViewGroup
     */
    View mGroupInfoLl;// 群介绍整个ViewGroup
    /**
     * 群介绍
     */
    TextView mGroupInfoTv;// 群介绍
    /**
     * 详情箭头
     */
    TextView mGroupInfoArrow;// 详情箭头
    /**
     * 群标签整个ViewGroup
     */
    View mGroupTagsLl;// 群标签整个ViewGroup
    /**
     * 群标签
     */
    FlexboxLayout mTagsFl;// 群标签
    /**
     * 标签箭头
     */
    TextView mTagsArrow;// 标签箭头
    /**
     * 群成员
     */
    View mGroupMembersLl;// 群成员
    /**
     * 成员数量
     */
    TextView mMemberCountTv;// 成员数量
    /**
     * 群成员列表
     */
    RecyclerView mMemberList;// 群成员列表
    /**
     * 公告
     */
    View mGroupAnnouncement;
    /**
     * 公告
     */
    TextView mGroupAnnouncementTv;// 公告
    /**
     * 修改价格
     */
    RelativeLayout mModifyFeeRl;// 修改价格
    /**
     * 修改价格
     */
    TextView mModifyFeeTv;// 修改价格
    /**
     * 消息免打扰
     */
    View mDisturbRl;// 消息免打扰
    /**
     * 消息免打扰开关
     */
    Switch mMuteSwitch;// 消息免打扰开关
    /**
     * 群昵称设置
     */
    View mAliasRl;// 群昵称设置
    /**
     * 群昵称
     */
    TextView mAliasTv;// 群昵称
    /**
     * 邀请加群
     */
    RelativeLayout mInviteFriendRl;// 邀请加群
    /**
     * 二维码分享
     */
    RelativeLayout mQrCodeRl;// 二维码分享
    /**
     * 投诉
     */
    RelativeLayout mComplainRl;// 投诉
    /**
     * 退出粉丝群
     */
    TextView mQuitGroupTv;// 退出粉丝群
    /**
     * 入群费
     */
    TextView mEntranceFeeTv;// 入群费
    /**
     * 粉丝群声明
     */
    TextView mGroupStatementTv;// 粉丝群声明
    /**
     * 加入粉丝群按钮
     */
    RelativeLayout mJoinGroupRl;// 加入粉丝群按钮
    /**
     * 清除缓存
     */
    RelativeLayout mCacheRl;// 清除缓存
    /**
     * 缓存大小
     */
    TextView mCacheTv;// 缓存大小
    /**
     * Separator lines whose visibility is picked per role at the end of setInfo: owner, joined and
     * paid, joined but expired, or not joined.
     */
    View mDivider1;
    View mDivider2;
    View mDivider3;
    /**
     * 底部View整体
     */
    LinearLayout mBottomLl;// 底部View整体
    /**
     * Truncated intro plus "..." built by setIntro. The collapse button restores it, and it stays
     * null while the intro fits in five lines.
     */
    private String mEllipseIntro; // 省略掉的介绍
    /**
     * Expand and collapse controls for the intro. Exactly one is visible when the intro is
     * truncated, and both are hidden when it fits.
     */
    private View mVExpand;//展开
    private View mVCollapse;//收起
    /**
     * 欢迎成员的
     */
    TextView mWelcomeTv;
    /**
     * 欢迎成员条目
     */
    RelativeLayout mWelcomeMemberRl;
    /**
     * Group id used for every API call and local database lookup. initData overwrites it from the
     * "EXTRA_STRING" argument after findViews has read "id".
     */
    String mGroupId;
    /**
     * Null until the first setInfo call. onClick and the expand/collapse listeners return early
     * while it is null, and isVerified dereferences it without a check.
     */
    GroupInfo mGroupInfo;

    /**
     * A new adapter is built on every setInfo call, so each re-render replaces the member list
     * binding.
     */
    BaseRVAdapter mMemberAdapter;
    /**
     * Keeps the expiry dialog to one showing per fragment instance. setInfo runs again after tag,
     * intro and greeting edits, and would otherwise reopen the dialog each time.
     */
    boolean mFirst = true;
    private PullToZoomScrollViewEx mSlEx;
    /**
     * Last fee pair taken from the request-code-20 result: index 0 of the returned list is the fee
     * and index 1 is the renewal.
     */
    float mFee, mRenew;
    RelativeLayout mBottomLayout;

    /**
     * Registers the intro expand/collapse handlers and then reads the group id. mVExpand and
     * mVCollapse are dereferenced here, so findViews must already have run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult<?> contextResult) {
        super.onCreate(savedInstanceState, contextResult);
        mVExpand.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                if (mGroupInfo == null) {
                    return;
                }
                // Expanding always shows the full intro from mGroupInfo rather than any cached
                // text.
                mGroupInfoTv.setText(mGroupInfo.getIntro());
                mVCollapse.setVisibility(View.VISIBLE);
                mVExpand.setVisibility(View.GONE);
            }
        });
        mVCollapse.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                if (mGroupInfo == null) {
                    return;
                }
                // mEllipseIntro is null if the intro never needed truncation. In that case only
                // the button visibility changes.
                if (mEllipseIntro != null) {
                    mGroupInfoTv.setText(mEllipseIntro);
                }
                mVCollapse.setVisibility(View.GONE);
                mVExpand.setVisibility(View.VISIBLE);
            }
        });
        initData();
    }

    /**
     * Builds the pull-to-zoom container: the header becomes the zoom view and the scroll layout
     * becomes the content. The header is match-parent wide (-1) and as tall as
     * ViewUtils.getWidth(), and parallax is off. findViews calls this before its lookups, so ids
     * such as group_bg_iv are searched after both layouts are attached.
     */
    private void initLayout() {
        mSlEx = ((PullToZoomScrollViewEx) findViewById(R.id.sl));
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View header = inflater.inflate(R.layout.header_group_card, null, false);
        View mainView = inflater.inflate(R.layout.layout_group_card_scroll, null, false);
        mSlEx.setZoomView(header);
        mSlEx.setScrollContentView(mainView);
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(-1, ViewUtils.getWidth());
        mSlEx.setHeaderLayoutParams(headerParams);
        mSlEx.setParallax(false);
        // Loads a fixed background image into the header's background view. It is independent of
        // the group's data.
        ImageManager.getInstance().loadImage("http://images.example/group_card_bg.png", (ImageView) findViewById(R.id.group_bg_iv));
    }

    private void initData() {
        // The group id taken here is what setCacheUI uses to build the conversation id for the
        // size query.
        mGroupId = getArguments().getString("EXTRA_STRING");
        setCacheUI();
    }

    /**
     * Measures the stored message size of this group's conversation on AsyncTask's pool, then
     * posts the text to the UI thread. A size of zero writes an empty string, and clearCache
     * treats empty text as nothing to clear.
     */
    private void setCacheUI() {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            // The first argument 30 is the same conversation type used by clearCache and quitGroup
            // when they build this group's conversation id.
            long size = ChatMessageUtils.getMessagesSize(ChatManager.buildConversationId(30, mGroupId));
            Activity activity = getActivity();
            // The fragment may have been detached while the size was computed. Without an
            // activity, runOnUiThread is impossible, so the result is dropped.
            if (activity == null || mCacheTv == null) {
                return;
            }
            activity.runOnUiThread(() -> {
                if (0 == size) {
                    mCacheTv.setText("");
                    return;
                }
                String sizeText = StringUtils.prettyBytes(size);
                mCacheTv.setText(sizeText);
            });
        });
        // The cache row is wired here as well as in setInfo so it works before group info loads.
        // onClick's null branch handles only this row.
        mCacheRl.setOnClickListener(EchoGroupCardFragment.this);
    }

    @Override
    protected void findViews() {
        super.findViews();
        // initLayout must come first: it attaches the inflated header and scroll content that the
        // following lookups search.
        initLayout();

        mGroupNameTv = (TextView) findViewById(R.id.group_name_tv);
        mJoinGroupTv = (TextView) findViewById(R.id.join_group_tv);
        mGroupBgIv = (ImageView) findViewById(R.id.group_bg_iv);
        mOwnerRl = (RelativeLayout) findViewById(R.id.owner_rl);
        mAvatarIv = (ImageView) findViewById(R.id.avatar_iv);
        mNameTv = (TextView) findViewById(R.id.name_tv);
        mFollowTv = (TextView) findViewById(R.id.follow_tv);
        mGroupInfoLl = findViewById(R.id.group_info_ll);
        mGroupInfoTv = (TextView) findViewById(R.id.group_info_tv);
        mGroupInfoArrow = (TextView) findViewById(R.id.group_info_arrow);
        mGroupTagsLl = findViewById(R.id.group_tags_ll);
        mTagsFl = (FlexboxLayout) findViewById(R.id.tags_fl);
        mTagsArrow = (TextView) findViewById(R.id.tags_arrow);
        mGroupMembersLl = findViewById(R.id.group_members_ll);
        mMemberCountTv = (TextView) findViewById(R.id.member_count_tv);
        mMemberList = (RecyclerView) findViewById(R.id.member_list);
        mGroupAnnouncement = findViewById(R.id.group_announcement);
        mGroupAnnouncementTv = (TextView) findViewById(R.id.group_announcement_tv);
        mModifyFeeRl = (RelativeLayout) findViewById(R.id.modify_fee_rl);
        mModifyFeeTv = (TextView) findViewById(R.id.modify_fee_tv);
        mDisturbRl = findViewById(R.id.disturb_rl);
        mMuteSwitch = (Switch) findViewById(R.id.not_disturb_switch);
        mAliasRl = findViewById(R.id.alias_rl);
        mAliasTv = (TextView) findViewById(R.id.alias_tv);
        mInviteFriendRl = (RelativeLayout) findViewById(R.id.invite_friend_rl);
        mQrCodeRl = (RelativeLayout) findViewById(R.id.qr_code_rl);
        mComplainRl = (RelativeLayout) findViewById(R.id.complain_rl);
        mQuitGroupTv = (TextView) findViewById(R.id.quit_group_tv);
        mEntranceFeeTv = (TextView) findViewById(R.id.entrance_fee_tv);
        mGroupStatementTv = (TextView) findViewById(R.id.group_statement_tv);
        mJoinGroupRl = (RelativeLayout) findViewById(R.id.join_group_rl);
        mCacheRl = (RelativeLayout) findViewById(R.id.cache_rl);
        mCacheTv = (TextView) findViewById(R.id.cache_tv);
        mDivider1 = findViewById(R.id.divider1);
        mDivider2 = findViewById(R.id.divider2);
        mDivider3 = findViewById(R.id.divider3);
        mBottomLl = (LinearLayout) findViewById(R.id.bottom_ll);
        // The bottom bar is drawn with a software layer instead of hardware acceleration.
        mBottomLl.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mVExpand = findViewById(R.id.v_expand);
        mVCollapse = findViewById(R.id.v_collapse);
        mWelcomeTv = (TextView) findViewById(R.id.welcome_tv);
        mWelcomeMemberRl = (RelativeLayout) findViewById(R.id.welcome_rl);
        mGroupId = getArguments().getString("id");
        mBottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
    }

    /**
     * Decides whether the intro needs truncation by laying it out with a StaticLayout at the
     * TextView's real width and paint, using 1.2 line spacing. It must run after layout, because a
     * zero width would wrap every character onto its own line; renderIntro guarantees this.
     */
    private void setIntro() {
        String text = mGroupInfo.getIntro();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        StaticLayout layout = new StaticLayout(text, mGroupInfoTv.getPaint(), mGroupInfoTv.getWidth(),
                Layout.Alignment.ALIGN_NORMAL, 1.2F, 0.0F, true);
        // More than five lines triggers truncation. Line index 4 is the fifth line, and getLineEnd
        // gives the character offset just past it.
        if (layout.getLineCount() > 5) {
            mVExpand.setVisibility(View.VISIBLE);
            mVCollapse.setVisibility(View.GONE);
            int lineEnd = layout.getLineEnd(4);
            int pos = lineEnd;
            // When the fifth line ends mid-paragraph, six characters are dropped to leave room for
            // "...". For example, a lineEnd of 120 gives pos 114, so text[0,114) plus "..." is
            // shown. When it ends on a newline, the cut is exactly at lineEnd, so the newline is
            // kept and "..." starts the next line.
            if ('\n' != text.charAt(lineEnd - 1)) {
                pos -= 6;
            }
            // The pos > 0 guard falls back to lineEnd when backing off six characters would reach
            // or pass the start, for example when five lines cover six characters or fewer.
            mEllipseIntro = text.substring(0, pos > 0 ? pos : lineEnd) + "...";
            mGroupInfoTv.setText(mEllipseIntro);
        } else {
            mVExpand.setVisibility(View.GONE);
            mVCollapse.setVisibility(View.GONE);
            mGroupInfoTv.setText(text);
        }
    }

    /**
     * Defers setIntro until the intro TextView has a positive width. The listener removes itself
     * after its first useful pass, so later layouts do not re-truncate a text the user has
     * expanded.
     */
    private void renderIntro() {
        mGroupInfoTv.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        if (mGroupInfoTv.getWidth() > 0) {
                            setIntro();
                            mGroupInfoTv.getViewTreeObserver().removeGlobalOnLayoutListener(
                                    this);
                        }
                    }
                });
    }


    /**
     * Renders the whole card from m and stores it as mGroupInfo. It is safe to call repeatedly:
     * tags and listeners are reset each time. Three flags drive visibility: isOwner compares the
     * group owner's id with the current user, isJoin is has_joined == 1, and needToRenew is
     * pay_status == 0.
     */
    protected void setInfo(GroupInfo m) {
        mGroupInfo = m;
        final MAccount info = m.getUser();
        boolean isOwner = info.getId().equals(AccountManager.getUserId());
        boolean isJoin = m.getHas_joined() == 1;
        boolean needToRenew = m.getPay_status() == 0; // ==0表示已过期
        int status = m.getStatus(); // 1 通过审核
        setTitle(m.getName());
        ImageLoadUtils.loadImage(info.getAvatar(), mAvatarIv);
        mNameTv.setText(info.getName());
        mFollowTv.setText(info.getFollowed_count() + getString(R.string.follow_count));

        mOwnerRl.setOnClickListener(EchoGroupCardFragment.this);// 作者个人
        /** 介绍部分 */
        renderIntro();
        // The full intro is set immediately. renderIntro's listener later replaces it with the
        // truncated form once the view has a width.
        mGroupInfoTv.setText(m.getIntro());

        // Only the owner can open intro editing. Other users' intro row has no click listener, so
        // onClick's mGroupInfoLl branch is reachable only for the owner.
        if (isOwner) {
            mGroupInfoLl.setOnClickListener(EchoGroupCardFragment.this);
        }
        /** 成员部分 */
        mGroupMembersLl.setOnClickListener(EchoGroupCardFragment.this);// 粉丝成员
        mMemberAdapter = new BaseRVAdapter(EchoGroupCardFragment.this);
        mMemberAdapter.build(GroupMember.class, GroupMemberHolder.class);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mMemberList.setLayoutManager(layoutManager);
        mMemberList.setAdapter(mMemberAdapter);
        mMemberAdapter.setData(m.getMembers());
        mMemberCountTv.setText(String.valueOf(m.getMember_count()));

        /** 标签部分 */
        mTagsFl.removeAllViews();
        // One LayoutParams instance is shared by every chip. It gives 10dp right spacing and 5dp
        // above and below.
        FlexboxLayout.LayoutParams mLp = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLp.leftMargin = 0;
        mLp.rightMargin = (ViewUtils.dp2Px(10));
        mLp.topMargin = (ViewUtils.dp2Px(5));
        mLp.bottomMargin = (ViewUtils.dp2Px(5));
        if (!CollectionUtils.isEmpty(m.getTags())) {
            int size = m.getTags().size();
            for (int i = 0; i < size; i++) {
                BaseTextView tagView = new BaseTextView(getActivity());
                tagView.setText(m.getTags().get(i));
                tagView.setTextSize(10);
                tagView.setTextColor(0xff666666);
                // Each chip is a bordered pill with a 14dp corner radius, a 0.6dp grey border and
                // 5dp padding on all sides.
                tagView.setBackgroundDrawable(DrawableUtils.createBorderedDrawable(ViewUtils.dp2Px(14), 0, ViewUtils.dp2Px(0.6f), 0xff999999));
                int padding = ViewUtils.dp2Px(5);
                tagView.setPadding(padding, padding, padding, padding);
                tagView.setGravity(Gravity.CENTER);
                mTagsFl.addView(tagView, mLp);
            }
        }
        if (isOwner) {
            mGroupTagsLl.setOnClickListener(EchoGroupCardFragment.this);   // 标签
            mTagsArrow.setVisibility(View.VISIBLE);
        } else {
            mTagsArrow.setVisibility(View.GONE);
        }

        /** 公告 */
        mGroupAnnouncement.setVisibility(View.VISIBLE);
        // The notice row is shown to every viewer. onClick still refuses to open it unless the
        // group is verified.
        mGroupAnnouncement.setOnClickListener(EchoGroupCardFragment.this);  // 公告
        if (mGroupInfo.getGroup_notice() != null) {
            mGroupAnnouncementTv.setText(mGroupInfo.getGroup_notice().getContent());
        }
        /** 入群费修改 */
        mModifyFeeRl.setVisibility(isOwner ? View.VISIBLE : View.GONE);  // 修改粉丝群价格
        mModifyFeeRl.setOnClickListener(EchoGroupCardFragment.this);
        // Shows at most three enabled price levels, as built by getPriceList. An empty string
        // means no enabled level.
        mModifyFeeTv.setText(getPriceList(getActivity(), mGroupInfo));

        /** 消息免打扰 */
        mDisturbRl.setVisibility(isJoin || isOwner ? View.VISIBLE : View.GONE);
        mMuteSwitch.setChecked(mGroupInfo.getMute() == 1);
        // The listener is attached after setChecked so that restoring the saved mute state does
        // not fire an API call.
        mMuteSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                setDisturbState(isChecked);
            }
        });
        /** 群昵称 */
        mAliasRl.setVisibility(isJoin && !needToRenew || isOwner ? View.VISIBLE : View.GONE);
        // The alias comes from the local alias table keyed by group id and current user. A missing
        // row clears the field.
        IMAlias alias = AliasDbHelper.getInstance().getAlias(mGroupInfo.getId(), AccountManager.getUserId());
        if (alias != null) {
            mAliasTv.setText(alias.getAlias());
        } else {
            mAliasTv.setText("");
        }
        mAliasRl.setOnClickListener(EchoGroupCardFragment.this);

        /** 邀请好友 */
        mInviteFriendRl.setVisibility(isOwner || isJoin && !needToRenew ? View.VISIBLE : View.GONE);
        mInviteFriendRl.setOnClickListener(EchoGroupCardFragment.this);

        /** 二维码 */
        mQrCodeRl.setOnClickListener(EchoGroupCardFragment.this);

        /** 投诉 */
        mComplainRl.setOnClickListener(EchoGroupCardFragment.this);

        /** 退出粉丝群 */
        mQuitGroupTv.setVisibility(!isOwner && isJoin ? View.VISIBLE : View.GONE);
        mQuitGroupTv.setOnClickListener(this);

        /** 加入粉丝群按钮 */
        mJoinGroupRl.setOnClickListener(EchoGroupCardFragment.this);
        // This mirrors the branches in onClick for mJoinGroupRl. A joined but expired non-owner
        // gets the blue renew label with renew_fee. A non-member gets the green join label with
        // join_fee, even when pay_status is 0. Everyone else gets send message.
        if (!isOwner && (!isJoin || needToRenew)) {
            if (isJoin && needToRenew) {
                mJoinGroupTv.setText(String.format(getString(R.string.renew_fans_group), m.getRenew_fee()));
                mJoinGroupRl.setBackgroundColor(0xff3a75ba);
            } else {
                mJoinGroupTv.setText(String.format(getString(R.string.join_fans_group), m.getJoin_fee()));
                mJoinGroupRl.setBackgroundColor(0xff6ed56c);
            }
        } else {
            mJoinGroupTv.setText(R.string.send_message);
            mJoinGroupRl.setBackgroundColor(0xff6ed56c);
        }

        /** 入群费展示，及入群说明 */
        mEntranceFeeTv.setText(String.format(getString(R.string.entrance_fee), m.getJoined_price()));
        String view = getString(R.string.view);
        String statement = getString(R.string.echo_group_statement);
        // "view" plus the statement text, with only the statement part underlined. For example, a
        // 2-character view string and a 6-character statement underline offsets 2 to 8.
        SpannableString ss = new SpannableString(view + statement);
        ss.setSpan(new UnderlineSpan(), view.length(), view.length() + statement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mGroupStatementTv.setText(ss);
        mGroupStatementTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EchoRouter.openWebView(getActivity(), MSystem.getSystemSetting().fans_declare, true, null);
            }
        });
        /** 欢迎消息 */
        if (mGroupInfo.getGroupGreet() != null) {
            ImChatContent content = mGroupInfo.getGroupGreet();
            if (content.getImage() != null) {
                mWelcomeTv.setText("[" + getString(R.string.image) + "]");
            }
            if (content.getVideo() != null) {
                mWelcomeTv.setText("[" + getString(R.string.video) + "]");
            }
            if (content.getAudio() != null) {
                mWelcomeTv.setText("[" + getString(R.string.voice) + "]");
            }
            if (!TextUtils.isEmpty(content.getText())) {
                mWelcomeTv.setText(content.getText());
            }
        } else {
            mWelcomeTv.setText("");
        }
        // The welcome row appears only when the group's title value is 1 or 2.
        if (mGroupInfo.getTitle() == 1 || mGroupInfo.getTitle() == 2) {
            mWelcomeMemberRl.setVisibility(View.VISIBLE);
        } else {
            mWelcomeMemberRl.setVisibility(View.GONE);
        }
        mWelcomeMemberRl.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                GroupWelcomeActivity.open(EchoGroupCardFragment.this, mGroupInfo);
            }
        });
        // Divider visibility by role. The owner sees 1 and 2. A joined, paid member sees all
        // three. Expired members and non-members see only 1.
        if (isOwner) {
            mDivider1.setVisibility(View.VISIBLE);
            mDivider2.setVisibility(View.VISIBLE);
            mDivider3.setVisibility(View.GONE);
        } else if (isJoin && !needToRenew) {
            mDivider1.setVisibility(View.VISIBLE);
            mDivider2.setVisibility(View.VISIBLE);
            mDivider3.setVisibility(View.VISIBLE);
        } else if (isJoin && needToRenew) {
            mDivider1.setVisibility(View.VISIBLE);
            mDivider2.setVisibility(View.GONE);
            mDivider3.setVisibility(View.GONE);
        } else {
            mDivider1.setVisibility(View.VISIBLE);
            mDivider2.setVisibility(View.GONE);
            mDivider3.setVisibility(View.GONE);
        }
        // The expiry dialog appears once per fragment instance, on the first render where
        // pay_status is 0. That also applies to non-members whose pay_status is 0.
        if (needToRenew && mFirst){
            mFirst = false;
            showExpireDialog(mGroupInfo);
        }
        // The bottom bar is hidden for the owner, whose join button would only send messages.
        mBottomLl.setVisibility(isOwner ? View.GONE : View.VISIBLE);
    }

    /**
     * The confirm button shows the renewal fee and leads to renewGroup, the same path as tapping
     * the renew button.
     */
    public void showExpireDialog(GroupInfo groupInfo) {
        PromptDialog.Builder builder = new PromptDialog.Builder();
        builder.setIconRes(R.drawable.ic_fans_group_expire);
        builder.setMessageRes(R.string.fans_group_expire_message);
        builder.setConfirmTitle(String.format(getString(R.string.immediately_renew), groupInfo.getRenew_fee()));
        builder.setCancelTitleRes(R.string.later);
        builder.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                renewGroup();
            }
        });
        builder.show3(getSupportFragmentManager());
    }

    /**
     * Applies a mute toggle. For a verified group it sends 1 or 0 to the server. On success it
     * updates mGroupInfo and the cached group row, then notifies the conversation list and unread
     * counters. On failure, or when the group is unverified, it puts the switch back to its
     * previous state.
     */
    private void setDisturbState(final boolean isDisturb) {
        if (isVerified()) {
            RetrofitApi.create2(ApiGroup.class).groupDisturb(mGroupId, isDisturb ? 1 : 0)
                    .compose(RxFunctions.applyNetSchedulers())
                    .subscribe(new HttpSubscriber<BaseResponse>() {
                        @Override
                        public void deliverResponse(BaseResponse result) {
                            // The local mirror is updated only after the server confirms, so the
                            // shown state and the stored state agree.
                            mGroupInfo.setMute(isDisturb ? 1 : 0);
                            IMGroup imGroup = GroupDbHelper.getInstance().getItem(mGroupId);
                            if (imGroup != null) {
                                imGroup.setDoNotDisturb(isDisturb ? 1 : 0);
                                GroupDbHelper.getInstance().saveOrUpdate(imGroup);
                                // The refresh event is posted only when a local group row exists
                                // to update. The unread notification below is posted either way.
                                MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.REFRESH_LOCAL_GROUP_CONVERSATION_LIST);
                            }
                            ChatManager.postGroupUnreadChanged();
                        }

                        @Override
                        public void onErrorResponse(ApiException error) {
                            // The listener is detached before the switch is reset. Otherwise
                            // setChecked would call onCheckedChanged, which would call
                            // setDisturbState again and send the opposite request.
                            mMuteSwitch.setOnCheckedChangeListener(null);
                            mMuteSwitch.setChecked(!isDisturb);
                            mMuteSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                                    setDisturbState(isChecked);
                                }
                            });
                        }
                    });
        } else {
            toast(R.string.can_not_edit_group_info);
            // Same revert as the error path: detach, reset, re-attach, so an unverified group's
            // switch never stays flipped.
            mMuteSwitch.setOnCheckedChangeListener(null);
            mMuteSwitch.setChecked(!isDisturb);
            mMuteSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    setDisturbState(isChecked);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The group is reloaded on every resume, so edits made in child screens that do not return
        // a result still show up.
        getPresenter().getGroupInfo(mGroupId);
    }

    @Override
    public void onClick(View v) {
        // 群信息尚未加载时只处理清除缓存
        if (mGroupInfo == null) {
            if (v == mCacheRl) {
                clearCache();
            }
            return;
        }
        // The same three flags setInfo computes. They are recalculated from the current mGroupInfo
        // so each click follows the latest render.
        final boolean isOwner = mGroupInfo.getUser().getId().equals(AccountManager.getUserId());    // 是否是拥有者
        final boolean isJoin = mGroupInfo.getHas_joined() == 1;// 是否已加入
        final boolean needToRenew = mGroupInfo.getPay_status() == 0; // 是否已到期
        final int status = mGroupInfo.getStatus();
        if (v == mOwnerRl) {     // 拥有者
            EchoRouter.openAccount(getActivity(), mGroupInfo.getUser());
        } else if (v == mAliasRl) {// 群昵称
            // Alias editing uses request code 19. Its result is handled in onActivityResult, which
            // stores the nickname locally.
            if (isVerified()) {
                EditGroupNameActivity.open(this, 19, mGroupInfo);
            } else {
                toast(R.string.can_not_edit_group_info);
            }
        } else if (v == mJoinGroupRl) {
            if (mGroupInfo != null) {
                if (isVerified()) {
                    // Owner or paid member goes to the group chat. An expired member goes to
                    // renewal. Everyone else goes to the join payment page. All three branches
                    // require a verified group.
                    if (isOwner || isJoin && !needToRenew) {
                        EchoRouter.openChatCategory(getActivity(), mGroupId, 30);            // 加入 发消息
                    } else if (isJoin && needToRenew) {
                        renewGroup();
                    } else {
                        joinGroup();
                    }
                } else {
                    toast(R.string.can_not_send_msg_during_review);
                }
            }
        } else if (v == mGroupAnnouncement) {
            if (isVerified()) {
                EchoGroupNoticeActivity.open(EchoGroupCardFragment.this, mGroupInfo);
            } else {
                toast(R.string.can_not_edit_group_info);
            }
        } else if (v == mComplainRl) {
            ComplainFragment.openGroup(this, mGroupInfo.getId());
        } else if (v == mInviteFriendRl) {
            // ApiRequests.byTypeCode is called with 3514 before the share dialog. The dialog opens
            // only when the group carries a share model.
            ApiRequests.byTypeCode(3514);
            GroupInfo.ShareModel shareModel = mGroupInfo.getShare();
            if (shareModel != null) {
                EchoRouter.openGroupShareDialog(getActivity(),
                        shareModel.getTitle(), shareModel.getInfo(), shareModel.getUrl(), shareModel.getPic(), mGroupId);
            }
        } else if (v == mQrCodeRl) {
            if (isVerified()) {
                EchoGroupQrDialog dialog = new EchoGroupQrDialog();
                dialog.setGroupInfo(mGroupInfo);
                dialog.show(getSupportFragmentManager(), "");
            } else {
                toast(R.string.can_not_edit_group_info);
            }
        } else if (v == mGroupMembersLl) {//查看所有群成员
            toMemberList();
        } else if (v == mQuitGroupTv) {
            quitGroup();
        } else if (v == mModifyFeeRl) {
            if (isVerified()) {
                GroupLevelSettingActivity.open(getActivity(), mGroupId);
            } else {
                toast(R.string.can_not_edit_group_info);
            }
        } else if (v == mGroupInfoLl) {
            // Intro editing uses request code 18. The edited text comes back under "intro" and is
            // saved through updateGroupIntro.
            EditGroupNameActivity.open(this, 18, mGroupInfo);
        } else if (v == mGroupTagsLl) {
            TagDialogFragment.show(this, mGroupInfo.getTags(), new TagDialogFragment.OnTagsConfirmedListener() {
                @Override
                public void onClick(ArrayList<String> tags) {
                    // Tags are set locally before any request. An empty selection therefore
                    // changes mGroupInfo without calling the server or re-rendering.
                    mGroupInfo.setTags(tags);
                    if (!CollectionUtils.isEmpty(tags)) {
                        StringBuilder sb = new StringBuilder();
                        for (String tag : tags) {
                            // Tags are joined with a trailing comma: ["a","b"] becomes "a,b,".
                            sb.append(tag + ",");
                        }
                        String text = sb.toString();
                        RetrofitApi.create2(ApiGroup.class).updateGroupTags(mGroupId, text)
                                .compose(RxFunctions.applyNetSchedulers())
                                .subscribe(new HttpSubscriber<RespGroupInfo>() {
                                    @Override
                                    public void deliverResponse(RespGroupInfo result) {
                                        // The server's tag list replaces the local one before
                                        // re-rendering, so the chips show what the server stored.
                                        mGroupInfo.setTags(result.getResult().getTags());
                                        setInfo(mGroupInfo);
                                    }
                                });
                    }
                }
            });
        } else if (v == mCacheRl) {
            clearCache();
        }
    }

    /**
     * Clears this group's stored messages after a confirm dialog. An empty size text, which
     * setCacheUI writes for zero bytes, skips the dialog entirely.
     */
    private void clearCache() {
        if (TextUtils.isEmpty(mCacheTv.getText())) {
            return;
        }
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.clean_cache)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showProgress(R.string.clean_cache_loading);
                        ThreadPoolManager.execute(new Runnable() {
                            @Override
                            public void run() {
                                // The work runs on ThreadPoolManager. It clears the messages,
                                // resets the group's at-message entry and posts
                                // CLEAN_CONVERSATION_CACHE before returning to the main thread.
                                ChatMessageUtils.clearMessages(ChatManager.buildConversationId(30, mGroupId));
                                ChatAtManager.addAtMessage(mGroupId, "");
                                MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.CLEAN_CONVERSATION_CACHE, null);
                                APPConfig.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Re-measuring the size refreshes the row, normally to
                                        // empty, before the progress indicator is hidden.
                                        setCacheUI();
                                        hideProgress();
                                    }
                                });
                            }
                        });
                    }
                })
                .show();
    }

    public void toMemberList() {
        GroupMemberListActivity.open(this, mGroupId, false);
    }

    /**
     * 退群
     */
    private void quitGroup() {
        // Quitting takes two steps: confirmation, then the quit API. Only a successful response
        // removes local state and navigates away.
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.quit_fans_group)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RetrofitApi.create2(ApiGroup.class).quit(mGroupId)
                                .compose(RxFunctions.applyNetSchedulers())
                                .subscribe(new HttpSubscriber<BaseResponse>() {
                                    @Override
                                    public void deliverResponse(BaseResponse result) {
                                        // 从本地删除该群的会话记录
                                        ConversationDBHelper.getInstance().deleteById(ChatManager.buildConversationId(30, mGroupInfo.getId()));
                                        MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.REFRESH_GROUP_CONVERSATION_LIST);
                                        // After leaving, the user is sent to the main screen
                                        // because this card no longer applies.
                                        EchoRouter.openEchoMain(getActivity());
                                    }
                                });
                    }
                })
                .show();
    }

    /**
     * The group id is concatenated directly onto the group_pay_h5 setting, followed by "&renew=0".
     * The group info is passed to the web view under "EXTRA_DATA".
     */
    private void joinGroup() {
        Map<String, Object> map = new HashMap<>();
        map.put("EXTRA_DATA", mGroupInfo);
        EchoRouter.openWebView(getActivity(), MSystem.getSystemSetting().group_pay_h5 + mGroupInfo.getId() + "&renew=0", true, map);
    }

    /**
     * Same page as joinGroup, but with "&renew=1". It is reached from the renew button and from
     * the expiry dialog.
     */
    private void renewGroup() {
        Map<String, Object> map = new HashMap<>();
        map.put("EXTRA_DATA", mGroupInfo);
        EchoRouter.openWebView(getActivity(), MSystem.getSystemSetting().group_pay_h5 + mGroupInfo.getId() + "&renew=1", true, map);

    }

    /**
     * Results are handled only when RESULT_OK. Each case checks that data, and sometimes its
     * extras, are present before reading them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 18:
                    // The edited intro is saved to the server first. Only the server's returned
                    // intro is applied and rendered.
                    if (data != null && data.getExtras() != null) {
                        String name = (String) data.getExtras().getSerializable("intro");
                        RetrofitApi.create2(ApiGroup.class).updateGroupIntro(mGroupId, name)
                                .compose(RxFunctions.applyNetSchedulers())
                                .subscribe(new HttpSubscriber<RespGroupInfo>() {
                                    @Override
                                    public void deliverResponse(RespGroupInfo result) {
                                        mGroupInfo.setIntro(result.getResult().getIntro());
                                        setInfo(mGroupInfo);
                                    }
                                });
                    }
                    break;
                case 20:
                    if (data != null && data.getExtras() != null) {
                        // The result must be a serialized list of at least two floats: index 0 is
                        // the fee and index 1 is the renewal fee.
                        ArrayList<Float> fee = (ArrayList<Float>) data.getExtras().getSerializable("fee");
                        mFee = fee.get(0);
                        mRenew = fee.get(1);
                        modifyFee(mFee, mRenew);
                    }
                    break;
                case 1392:
                    // Any extras in this result close the card screen.
                    if (data != null && data.getExtras() != null) {
                        finish();
                    }
                    break;
                case 19:
                    if (data != null) {
                        String aliasName = data.getStringExtra("nickname");
                        mAliasTv.setText(aliasName);
                        // The new nickname is shown at once and written into the local alias row
                        // if one exists. No alias row is created here.
                        IMAlias alias = AliasDbHelper.getInstance().getAlias(mGroupId, AccountManager.getUserId());
                        if (alias != null) {
                            alias.setAlias(aliasName);
                            AliasDbHelper.getInstance().saveOrUpdate(alias);
                        }
                    }
                    break;
                case 1021:
                    if (data != null) {
                        // The returned greeting replaces the group's welcome content, and setInfo
                        // re-renders the welcome text from it.
                        ImChatContent content = (ImChatContent) data.getSerializableExtra("EXTRA_DATA");
                        mGroupInfo.setGroupGreet(content);
                        setInfo(mGroupInfo);
                    }
                    break;
            }
        }
    }

    /**
     * Sends the new fee pair. Success only posts a conversation list refresh: mGroupInfo is not
     * updated, so the price row changes on the next reload in onResume.
     */
    private void modifyFee(float fee, float renew) {
        RetrofitApi.create2(ApiGroup.class).updateGroupFee(mGroupId, fee, renew)
                .compose(RxFunctions.applyNetSchedulers())
                .subscribe(new HttpSubscriber<RespGroupInfo>() {
                    @Override
                    public void deliverResponse(RespGroupInfo result) {
                        MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.REFRESH_GROUP_CONVERSATION_LIST);
                    }
                });
    }

    /**
     * A group counts as verified when its status is 1. mGroupInfo must be non-null here, since it
     * is read without a check.
     */
    private boolean isVerified() {
        return mGroupInfo.getStatus() == 1;
    }



    /**
     * Builds the price summary. It keeps levels whose status is 1, formats the first three with
     * price_yuan, joins them with "、", and adds "..." when more remain. For example, statuses
     * [1,0,1,1,1] with prices 10–50 keep 10, 30, 40 and 50 and show 10、30、40 followed by "...".
     */
    public static String getPriceList(Context context, GroupInfo groupInfo) {
        if (CollectionUtils.isNotEmpty(groupInfo.getGroup_level())) {
            List<MGroupLevel> list = new ArrayList<>();
            for (MGroupLevel level : groupInfo.getGroup_level()) {
                if (level.status == 1) {
                    list.add(level);
                }
            }
            if (CollectionUtils.isNotEmpty(list)) {
                // Caps the output at three prices. With exactly three there is no trailing "...",
                // because that is added only when more than three remain.
                int minSize = Math.min(list.size(), 3);
                StringBuilder mBuilder = new StringBuilder();
                for (int i = 0; i < minSize; i++) {
                    MGroupLevel groupLevel = list.get(i);
                    mBuilder.append(String.format(context.getResources().getString(R.string.price_yuan), groupLevel.price));
                    if (i != minSize - 1) {
                        mBuilder.append("、");
                    }
                }
                if (list.size() > 3) {
                    mBuilder.append("...");
                }
                return mBuilder.toString();
            }
        }
        // Returned when there are no levels or none has status 1. setInfo then shows an empty fee
        // text.
        return "";
    }

    /**
     * The toolbar shows a back button and a bottom line.
     */
    @Override
    protected int getToolbarFlags() {
        return FLAG_BACK | FLAG_LINE;
    }

    /**
     * The layout must contain the pull-to-zoom view with id sl that initLayout fills.
     */
    @Override
    protected int contentLayoutRes() {
        return R.layout.fragment_group_card_layout;
    }
}
