/*
 * Binds one live channel to the portrait overlay of the live screen: title, expandable info panel,
 * elapsed-time label, audience count, a horizontal guest list, and a gift panel for the selected
 * guest with its top-gifter avatars. Tapping a guest stores it in LiveFragment.sharedState and
 * opens the gift panel, while long presses drive GiftHeartHelper's heart animation. EventBus push
 * messages update rankings and the online count; otherwise rankings come from LiveApi.getGiftRank.
 * The constructor registers with EventBus and clear() unregisters, so each holder needs clear().
 * setTag supplies the live that sharing, charging, rank loading and the time label read.
 */
package com.ixronix.echo.ui2.live.trailer;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.AppSession;
import com.ixronix.echo.data.api2.LiveApi;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.leancloud.LeanData;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.live.MActor;
import com.ixronix.echo.data.model2.live.MGift;
import com.ixronix.echo.data.model2.live.MLive;
import com.ixronix.echo.data.model2.live.MLiveChannel;
import com.ixronix.echo.data.model2.live.MLiveGift;
import com.ixronix.echo.data.model2.live.MRank;
import com.ixronix.echo.data.model2.live.RespRank;
import com.ixronix.echo.data.model2.live.ResultRank;
import com.ixronix.echo.manager.GiftManager;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.share.ShareManager;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.ui.adapter.holder.BaseViewHolder;
import com.ixronix.echo.ui2.dialog.ChargeCoinsDialog;
import com.ixronix.echo.ui2.dialog.GuideDialog;
import com.ixronix.echo.ui2.live.GiftHeartHelper;
import com.ixronix.echo.ui2.live.GiftToastHelper;
import com.ixronix.echo.ui2.live.GuestTouchListener;
import com.ixronix.echo.ui2.live.GiftAdapter;
import com.ixronix.echo.ui2.live.LiveGuestViewHolder;
import com.ixronix.echo.ui2.live.LiveHorizontalGuestAdapter;
import com.ixronix.echo.ui2.live.MyLinearLayoutManager;
import com.garvobex.base.DeviceInfo;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.garvobex.utils.DensityUtils;
import com.garvobex.utils.NumberUtils;
import com.ixronix.android.utils.ThreadPoolManager;
import com.garvobex.utils.TimeUtils;
import com.garvobex.utils.image.BlurUtils;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LivePortraitHolder extends BaseViewHolder<MLiveChannel> {

    /**
     * Used by formatLiveTime to split elapsed seconds into hours, minutes and seconds.
     */
    private static final int    SECONDS_PER_HOUR   = 60 * 60;
    private static final int    SECONDS_PER_MINUTE = 60;
    /**
     * Start and end of the live in seconds, parsed in setTag; updateTime compares them with the
     * current time divided by 1000.
     */
    private        long         startTime;
    private        long         endTime;
    RecyclerView avatarList;
    View         nameLayout;
    TextView     titleText;
    ImageView    infoToggle;
    ImageView    blurBg;
    TextView     timeText;
    View         infoLayout;
    TextView     infoText;

    ViewGroup    giftsLayout;
    View         guestTitleLayout;
    TextView     guestName;
    ImageView    guestFamousIcon;
    TextView     guestSubTitle;
    LinearLayout audiencesLayout;
    View         giftsCloseView;
    View         noAudiencesView;
    RecyclerView giftRecycler;
    TextView     userGoldText;
    View         giftToastLayout;

    /**
     * Reusable avatar views, created once on the first showAvatars call and re-added to
     * audiencesLayout each time the avatars change.
     */
    private ArrayList<ImageView>         avatarViews;
    private LiveHorizontalGuestAdapter   guestAdapter;
    private GiftAdapter                  giftAdapter;
    /**
     * Copy of the channel's actor list handed to guestAdapter, so adapter changes never touch the
     * channel's own list.
     */
    private ArrayList<MActor>            actors;
    private ArrayList<MGift>             giftList;
    private GiftHeartHelper              heartAnimator;
    private MLive                        live;
    /**
     * System actors of the channel; only the SHOW_GIFT_FOR_ECHO_TV event reads them, always taking
     * the first one.
     */
    private ArrayList<MActor>            sysActors;
    private Bitmap                       blurBitmap;
    /**
     * True while a blur job runs on a worker thread; blurBackground skips new jobs until the
     * running one resets it.
     */
    private boolean                      blurring;
    private LiveApi             api;
    /**
     * Latest gift-rank request, kept so it can be cleared before a new lookup and when the gift
     * panel closes.
     */
    private BaseRequest         rankRequest;
    private TipDialog           guideDialog;
    private GiftToastHelper     giftToast;
    View                        chargeButton;
    TextView                    audienceCountText;
    /**
     * Concatenated avatar URLs of the avatars now shown; isSameAvatars compares against it to skip
     * rebuilding identical rows.
     */
    private StringBuffer        avatarKey     = new StringBuffer();
    View                        shareView;
    /**
     * Three ranked avatars plus a fourth slot for the "more" icon.
     */
    public static final int MAX_RANKING_SIZE = 4;

    /**
     * Handles guest list gestures: tap selects a guest, long press starts a heart animation,
     * release sends hearts.
     */
    private GuestTouchListener tapListener = new GuestTouchListener() {
        @Override
        public void onTap(View view) {
            // The item view's tag holds its LiveGuestViewHolder, giving the MActor bound to that
            // row.
            LiveGuestViewHolder holder = (LiveGuestViewHolder) view.getTag();
            if (holder != null) {
                MActor actor = holder.mData;
                // The shared state is set before onGuestSelected because showActorInfo and
                // loadGiftRank read the current actor from it.
                LiveFragment.sharedState.setCurrentActor(actor);
                resetGuestSelection();
                onGuestSelected(actor);
                // Only an unselected actor is marked, so tapping the selected guest again leaves
                // its selection as is.
                if (!actor.isSelected()) {
                    guestAdapter.setSelect(holder);
                }
            }
        }

        @Override
        public void onLongPressed(View view) {
            LiveGuestViewHolder holder = (LiveGuestViewHolder) view.getTag();
            // Long presses are ignored while the shopping view is shown, and for actors without a
            // user id.
            if (!LiveFragment.isShoppingShow()) {
                if (holder != null) {
                    MActor actor = holder.mData;
                    if (!TextUtils.isEmpty(actor.getUser_id())) {
                        MLiveChannel live = LiveFragment.sharedState.getLiveChannel();

                        // With enough coins the press time and row position are recorded for
                        // onReleased; otherwise the not-enough-coins dialog appears instead of the
                        // animation.
                        if (heartAnimator.canGiveHeart()) {
                            longPressPosition = holder.mItemPosition;
                            longPressTime = System.currentTimeMillis();
                            heartAnimator.setLongPressActor(actor);
                            heartAnimator.setValueAndAnimation(holder.itemView, fragment.getActivity());
                        } else {
                            heartAnimator.showNotEnoughCoinDialog(live);
                        }
                    }
                }
            }
        }

        @Override
        public void onReleased(View view) {
            // The press and release timestamps go to giveHearts, which works from the press
            // duration; longPressTime is then zeroed so a stray release starts from zero.
            long releaseTime = System.currentTimeMillis();
            heartAnimator.giveHearts(releaseTime, longPressTime);
            longPressTime = 0;
            heartAnimator.stopAnimateHeart();
        }
    };
    private boolean infoExpanded = false;

    /**
     * Registers this holder with EventBus for onEventMainThread; the registration lasts until
     * clear().
     */
    public LivePortraitHolder(final LiveFragment f, View itemView) {
        super(itemView);
        EventBus.getDefault().register(this);
        // The fragment must be set before initViews, which reads its activity and fragment
        // manager.
        setFragment(f);
        avatarList = (RecyclerView) findViewById(R.id.live_avatars_l);

        nameLayout = findViewById(R.id.live_name_l);
        titleText = (TextView) findViewById(R.id.live_title_tv);
        infoToggle = (ImageView) findViewById(R.id.live_info_toggle_v);
        blurBg = (ImageView) findViewById(R.id.blur_bg_iv);
        timeText = (TextView) findViewById(R.id.live_time_tv);
        infoLayout = findViewById(R.id.live_info_l);

        shareView = findViewById(R.id.live_share_v);

        infoText = (TextView) findViewById(R.id.live_info_tv);

        giftsLayout = (ViewGroup) findViewById(R.id.live_gifts_l);
        guestTitleLayout = findViewById(R.id.live_guest_title_l);
        guestName = (TextView) findViewById(R.id.live_guest_name_tv);
        guestFamousIcon = (ImageView) findViewById(R.id.live_guest_famous_iv);
        guestSubTitle = (TextView) findViewById(R.id.live_guest_sub_title_tv);
        audiencesLayout = (LinearLayout) findViewById(R.id.live_audiences_l);
        giftsCloseView = findViewById(R.id.live_gifts_close_v);
        noAudiencesView = findViewById(R.id.live_no_audiences_tv);
        giftRecycler = (RecyclerView) findViewById(R.id.live_gift_rv);
        userGoldText = (TextView) findViewById(R.id.live_user_gold_tv);
        giftToastLayout = findViewById(R.id.live_gift_toast_l);
        chargeButton = findViewById(R.id.live_charge_btn);
        audienceCountText = (TextView) findViewById(R.id.live_audience_count_tv);

        initViews();
    }

    /**
     * Wires layout managers, adapters and click listeners; the horizontal guest list and the
     * four-column gift grid share one GiftHeartHelper.
     */
    private void initViews() {
        FragmentActivity activity = fragment.getActivity();

        LinearLayoutManager layoutManager = new MyLinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        avatarList.setLayoutManager(layoutManager);
        guestAdapter = new LiveHorizontalGuestAdapter(activity, tapListener);
        avatarList.setAdapter(guestAdapter);

        // The same heart helper is passed to GiftAdapter, so gift items and long presses report
        // through one star counter view.
        heartAnimator = new GiftHeartHelper((EchoBaseFragment) fragment, findViewById(R.id.star_count_ll));

        giftRecycler.setLayoutManager(new GridLayoutManager(giftRecycler.getContext(), 4));
        giftAdapter = new GiftAdapter(activity, R.layout.item_live_gift, heartAnimator, 0);
        giftRecycler.setAdapter(giftAdapter);
        initGiftToast();

        giftsCloseView.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                hideActorInfo();
            }
        });

        // Opening the info panel needs a bound live; the 300 ms listener delay limits rapid
        // toggling.
        infoToggle.setOnClickListener(new DelayClickListener(300) {
            @Override
            public void click(View v) {
                if (live != null) {
                    toggleInfo();
                }
            }
        });

        // Shared by the info panel and its text so a tap on either closes the panel, but only
        // while it is shown.
        DelayClickListener tg = new DelayClickListener() {
            @Override
            public void click(View v) {
                if (infoLayout.isShown()) {
                    toggleInfo();
                }
            }
        };
        infoLayout.setOnClickListener(tg);
        infoText.setOnClickListener(tg);

        // The avatar row opens the rank dialog as is, while the empty placeholder asks the dialog
        // to scroll.
        audiencesLayout.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                openRankDialog(false);
            }
        });

        noAudiencesView.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                openRankDialog(true);
            }
        });

        chargeButton.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                openLiveDetail();
            }
        });

        shareView.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                shareLive();
            }
        });

        guestTitleLayout.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                MActor a = (MActor) v.getTag();
                // A famous_status of -1000 is the marker set for the first system actor in
                // onEventMainThread; such actors do not open the profile page.
                if (a != null && a.getFamous_status() != -1000) {
                    EchoUserinfoActivity.open(fragment, a.toUser());
                }
            }
        });
    }

    /**
     * 主播选择
     *
     * @param actor 选中的主播
     */
    private void onGuestSelected(MActor actor) {
        LiveFragment f = (LiveFragment) fragment;
        // In shopping mode the guest change goes out as an event and the gift panel stays closed.
        if (LiveFragment.isShoppingShow()) {
            MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.SHOPPING_CHANGE_GUEST);
        } else {
            showActorInfo(actor);
        }
    }

    /**
     * Hides the channel name row and shows the guests' info in the list, ahead of showing one
     * guest's gift panel.
     */
    void resetGuestSelection() {
        nameLayout.setVisibility(View.INVISIBLE);
        guestAdapter.setInfoVisibility(View.VISIBLE);
    }

    /**
     * Showing the empty actor re-selects the current shared actor in the adapter; hiding it also
     * closes the gift panel.
     */
    public void setEmptyActorVisible(boolean visible) {
        if (guestAdapter != null) {
            if (visible) {
                guestAdapter.showEmptyActor();
                nameLayout.setVisibility(View.GONE);
                guestAdapter.setSelect(LiveFragment.sharedState.getCurrentActor());
            } else {
                guestAdapter.hideEmptyActor();
                hideActorInfo();
            }
        }
    }

    private MActor getCurrentActor() {
        return LiveFragment.sharedState.getCurrentActor();
    }

    private void shareLive() {
        if (live != null) {
            // Shares the live's name, info, share URL and picture through the default share
            // dialog; nothing happens before setTag binds a live.
            ShareManager.showDefaultShareDialog(fragment.getActivity(), live.getName(), live.getInfo(), live.getShare_url(), live.getPic(), null, "echoLiveNew");
        }
    }

    private void initGiftToast() {
        giftToast = new GiftToastHelper(giftToastLayout);
    }

    /**
     * Redraws the guest list and, if the gift panel is open, rebuilds it for the current actor so
     * its rankings stay current.
     */
    public void refresh() {
        if (guestAdapter != null) {
            guestAdapter.notifyDataSetChanged();
            if (giftsLayout.isShown()) {
                showActorInfo(LiveFragment.sharedState.getCurrentActor());
            }
        }
    }

    /**
     * Back closes the gift panel first, then the info panel, and returns false when neither is
     * open so the caller handles the key.
     */
    public boolean onBackPressed() {
        boolean swallowing = true;
        if (giftsLayout.getVisibility() == View.VISIBLE) {
            hideActorInfo();
        } else if (infoLayout.getVisibility() == View.VISIBLE) {
            toggleInfo();
        } else {
            swallowing = false;
        }
        return swallowing;
    }

    /**
     * 更新主播排行前三用户
     */
    private void applyRankingUsers(MActor actor, List<MRank> ranks) {
        // Keeps at most the first three ranks before sorting; for example five ranks become a
        // three-element subList view, then sorted by MRank's own ordering.
        if (actor != null) {
            int size = ranks == null ? 0 : ranks.size();
            if (size > 3) {
                ranks = ranks.subList(0, 3);
            }

            // Sorting is skipped for zero or one entries, where order cannot change.
            if (ranks != null && ranks.size() > 1) {
                Collections.sort(ranks);
            }
            actor.setRankingUsers(ranks);
        }
    }

    /**
     * 显示主播最近收到礼物的前三用户头像+总排名按钮
     */
    private void showAvatars(List<MRank> ranks) {
        // An empty or null list shows the placeholder and leaves avatarKey untouched.
        if (DensityUtils.isEmpty(ranks)) {
            noAudiencesView.setVisibility(View.VISIBLE);
        } else {
            // Identical avatars skip the rebuild, yet the row must still be made visible because
            // showActorInfo hides it beforehand.
            if (isSameAvatars(ranks)) {
                audiencesLayout.setVisibility(View.VISIBLE);
                return;
            }
            avatarKey.delete(0, avatarKey.length());
            noAudiencesView.setVisibility(View.GONE);
            final int size = ranks.size();
            // Three or more ranks use all four slots, the last showing the "more" icon; one or two
            // ranks show just that many avatars, with no "more" icon.
            int maxAvatarSize = size >= 3 ? MAX_RANKING_SIZE : size;

            audiencesLayout.setVisibility(View.VISIBLE);
            // Views are removed before re-adding because the same cached ImageViews are reused and
            // can only have one parent.
            audiencesLayout.removeAllViews();
            Context context = audiencesLayout.getContext();
            if (avatarViews == null) {
                avatarViews = new ArrayList<>(MAX_RANKING_SIZE);
                for (int i = 0; i < MAX_RANKING_SIZE; i++) {
                    CircleImageView v = new CircleImageView(context);
                    avatarViews.add(v);
                }
            }

            int avatarSize = DeviceInfo.getDp(20);

            for (int i = 0; i < maxAvatarSize; i++) {
                ImageView iv = avatarViews.get(i);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(avatarSize, avatarSize);


                // 显示头像
                if ( i == MAX_RANKING_SIZE - 1) {
                    iv.setImageResource(R.drawable.ic_live_user_more);
                } else {
                    MRank rank = ranks.get(i);
                    MAccount account = rank.getUser();
                    if (account != null) {
                        loadImage(account.getAvatar_50(), iv, R.drawable.pic_default_small);
                        // Builds the key in the same order and with the same skips as
                        // isSameAvatars, so equal rankings give equal keys.
                        avatarKey.append(account.getAvatar_50());
                    }
                }

                // A negative margin of 3 dp on every avatar after the first makes them overlap;
                // the first sits flush.
                lp.leftMargin = i == 0 ? 0 : -DeviceInfo.getDp(3);

                audiencesLayout.addView(iv, lp);
            }

            // Every rebuild of a non-empty avatar row also asks GuideDialog to show, anchored at
            // the row's position.
            showRankDialog();
        }


    }

    /**
     * 英雄榜用户头像是否变化
     */
    private boolean isSameAvatars(List<MRank> ranks) {
        StringBuffer buffer = new StringBuffer();
        // Looks at no more than four entries and skips index 3, mirroring showAvatars, which draws
        // the "more" icon there.
        int size = Math.min(MAX_RANKING_SIZE,ranks.size());
        for (int i = 0;i < size;i++) {
            if (i != 3) {
                MRank rank = ranks.get(i);
                MAccount account = rank.getUser();
                if (account != null) {
                    buffer.append(account.getAvatar_50());
                }
            }
        }
        return buffer.toString().equals(avatarKey.toString());
    }

    private void showRankDialog() {
        int[] loc = new int[2];
        audiencesLayout.getLocationInWindow(loc);
        int y = loc[1];
        // Before layout the row has no window position, so y falls back to the portrait video
        // height plus 108 dp.
        if (y <= 0) {
            y = LiveFragment.PORTRAIT_VIDEO_HEIGHT + DeviceInfo.getDp(35 + 73);
        }
        GuideDialog.show(fragment.getFragmentManager(), 6, y);
    }

    private void openRankDialog(boolean needScroll) {
        if (!fragment.isDestroy()) {
            // Without a bound live or a current actor there is nothing to rank, so a lazily
            // created TipDialog is shown and kept for reuse.
            if (live != null && LiveFragment.sharedState.getCurrentActor() != null) {
                GiftRankDialog.open(fragment.getFragmentManager(), live, getCurrentActor(), needScroll);
            } else {
                if (guideDialog == null) {
                    guideDialog = new TipDialog(fragment);
                }
                guideDialog.show();
            }
        }
    }

    /**
     * Called by EventBus on the main thread for each posted MEchoEventBusEntity.
     */
    public void onEventMainThread(MEchoEventBusEntity ev) {
        if (ev != null) {
            switch (ev.getEventBusType()) {
                case TYPE_PUSH_MESSAGE:
                    LeanData data = (LeanData) ev.getTag();
                    int type = data.getType();
                    if (data.getMessage() != null) {
                        // Push type 1005 carries the gifts given, and type 1009 carries a live
                        // whose online count replaces the shown one, or 0 if absent.
                        if (type == 1005) {
                            onGiftsReceived(data.getMessage().getGive_gifts());
                        }

                        if (type == 1009) {
                            MLive l = data.getMessage().getLive();
                            setOnlineCount(l != null ? NumberUtils.parseInt(l.getOnline_count()) : 0);
                        }
                    }
                    break;
                case SHOW_GIFT_FOR_ECHO_TV:
                    // Selects the first system actor exactly as a tap would, after closing the
                    // soft keyboard, and marks it with -1000 so its name rows and profile link are
                    // hidden.
                    if (sysActors == null || sysActors.size() == 0) {
                        break;
                    }
                    DensityUtils.closeSoftInput(fragment.getActivity());
                    LiveFragment.sharedState.setCurrentActor(sysActors.get(0));
                    resetGuestSelection();
                    MActor actor = sysActors.get(0);
                    actor.setFamous_status(-1000);
                    onGuestSelected(actor);
                    break;
                case REFRESH_GIFT_LIST:
                    // Gifts loaded later are pulled from GiftManager; refreshGiftList fills the
                    // adapter only if it is still empty.
                    giftList = GiftManager.getGiftList();
                    refreshGiftList();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 收到礼物后，对所有主播的排名用户列表更新金币
     */
    private void onGiftsReceived(ArrayList<MLiveGift> gifts) {
        if (!DensityUtils.isEmpty(gifts)) {
            MLiveChannel liveChannel = LiveFragment.sharedState.getLiveChannel();
            // Regular and system actors are merged into one list so a gift to either kind updates
            // that actor's ranking.
            if (liveChannel != null && (!DensityUtils.isEmpty(liveChannel.getActors()) || !DensityUtils.isEmpty(liveChannel.getSys_actors()))) {
                ArrayList<MActor> allActors = new ArrayList<>();
                if (liveChannel.getActors() != null) {
                    allActors.addAll(liveChannel.getActors());
                }
                if (liveChannel.getSys_actors() != null) {
                    allActors.addAll(liveChannel.getSys_actors());
                }
                // 是否更新主播排名用户的标志
                boolean newRank = false;

                for (MLiveGift giftStatus : gifts) {
                    // 查找收礼主播
                    MAccount receiverAccount = giftStatus.getReceiver();
                    MAccount senderAccount = giftStatus.getSender();
                    for (MActor actor : allActors) {
                        // Receivers are matched by user id; one gift can update several actors if
                        // more than one shares that id.
                        if (actor.getUser_id() != null && actor.getUser_id().equals(receiverAccount.getId())) {
                            boolean updated = addCoinsToRanking(actor, senderAccount);
                            // The avatar row is redrawn only if the changed actor is the one whose
                            // gift panel is open, and at most once per batch.
                            if (!newRank && updated && giftsLayout.isShown() && actor.getId().equals(getCurrentActor().getId())) {
                                newRank = true;
                            }
                        }
                    }
                }

                if (newRank) {
                    // Re-truncating and re-sorting is needed because addCoinsToRanking may grow
                    // the list past three or leave an updated entry out of order.
                    applyRankingUsers(getCurrentActor(), getCurrentActor().getRankingUsers());
                    showAvatars(getCurrentActor().getRankingUsers());
                }
            }
        }
    }

    /**
     * Returns true when the sender's coins changed or the sender was inserted into the actor's
     * ranking; the list is created on the actor if absent.
     */
    private boolean addCoinsToRanking(MActor actor, MAccount account) {
        List<MRank> rankingUsers = actor.getRankingUsers();
        if (rankingUsers == null) {
            rankingUsers = new ArrayList<>();
            actor.setRankingUsers(rankingUsers);
        }
        // The sender's account coin count is stored as is, replacing any earlier value rather than
        // adding to it.
        int coins = NumberUtils.parseInt(account.getCoins());

        // An empty ranking simply takes the sender as its only entry.
        if (rankingUsers.size() == 0) {
            MRank rankAccount = new MRank();
            rankAccount.setCoins(coins);
            rankAccount.setUser(account);
            rankingUsers.add(rankAccount);
            return true;
        }
        boolean updated = false;
        int size = rankingUsers.size();
        for (int i = 0; i < size; i++) {
            MRank a = rankingUsers.get(i);
            // 如果已经是排名用户，更新金币
            if (a.getUid().equals(account.getId())) {
                a.setCoins(coins);
                updated = true;
                break;
            }
        }
        // 已更新？
        if (!updated) {
            // 按金币插入到第一个金币更少的排名用户之前
            size = rankingUsers.size();
            // Inserts before the first entry with fewer coins: with coins 50 and 30, a sender with
            // 40 goes to index 1. A sender with no more than the last entry is not added and false
            // is returned.
            for (int i = 0; i < size; i++) {
                int ac = rankingUsers.get(i).getCoins();
                if (coins > ac) {
                    MRank rankAccount = new MRank();
                    rankAccount.setCoins(coins);
                    rankAccount.setUser(account);
                    rankingUsers.add(i, rankAccount);
                    updated = true;
                    break;
                }
            }
        }
        return updated;
    }

    private void refreshGiftList() {
        // The adapter is filled only once; later calls keep its existing items.
        if (giftList != null && giftAdapter.getItemCount() <= 0) {
            giftAdapter.setItems(giftList);
        }
    }

    /**
     * Opens the gift panel for one actor: blurred backdrop, gift grid, name rows and famous badge,
     * then the top gifters from cache or from the server.
     */
    void showActorInfo(MActor actor) {
        if (giftToast != null) {
            giftToast.refresh();
        }
        refreshBlurBackground();
        // The guest list's info is switched only when the panel opens, not when it is redrawn
        // while already open.
        if (!giftsLayout.isShown()) {
            guestAdapter.setInfoVisibility();
        }
        giftsLayout.setVisibility(View.VISIBLE);
        if (giftList == null) {
            giftList = GiftManager.getGiftList();
        }
        refreshGiftList();

        guestTitleLayout.setTag(actor);
        if (actor.getFamous_status() == -1000) {
            guestName.setVisibility(View.GONE);
            guestSubTitle.setVisibility(View.GONE);
        } else {
            guestName.setVisibility(View.VISIBLE);
            guestSubTitle.setVisibility(View.VISIBLE);
            guestName.setText(actor.getName());
            guestSubTitle.setText(actor.getInfo());
        }
        if (actor.isFamous()) {
            guestFamousIcon.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(actor.getFamous_icon())) {
                loadImage(actor.getFamous_icon(), guestFamousIcon, R.drawable.ic_famous_blue_green);
            }
        } else {
            guestFamousIcon.setVisibility(View.INVISIBLE);
        }
        // The row stays hidden until showAvatars decides between avatars and the placeholder, so
        // stale avatars never show for a new actor.
        audiencesLayout.setVisibility(View.GONE);
        List<MRank> rankingUsers = actor.getRankingUsers();
        // Cached rankings are shown directly; a network lookup happens only when the actor has
        // none.
        if (!DensityUtils.isEmpty(rankingUsers)) {
            showAvatars(rankingUsers);
        }else {
            loadGiftRank();
        }
    }

    /**
     * 选中其它主播时，显示模糊背景
     */
    private void refreshBlurBackground() {
        // Heights of 300 or less are not blurred and only the keyboard is hidden; either way the
        // backdrop is set to a translucent white color.
        View background = LiveFragment.getPortraitHolderBlurBg();
        int height = background.getHeight();
        if (height > 300) {
            blurBackground(background);
        } else {
            DensityUtils.hideKeyboard(background);
        }
        blurBg.setImageResource(R.color.bg_alpha_white_90);
    }

    /**
     * 模糊背景（耗时操作使用工作线程）
     */
    private void blurBackground(final View blurTarget) {
        if (!blurring) {
            blurring = true;
            blurBg.setImageResource(R.color.bg_alpha_white_90);
            // Blurring runs on the thread pool; the previous bitmap is recycled only once the new
            // one exists, then replaced.
            ThreadPoolManager.execute(new Runnable() {
                @Override
                public void run() {
                    Bitmap blur = BlurUtils.blur(blurTarget, blurBg, 30);
                    if (blurBitmap != null && !blurBitmap.isRecycled()) {
                        blurBitmap.recycle();
                    }
                    blurBitmap = blur;
                    blurring = false;
                }
            });
        }
    }

    /**
     * Closes the gift panel, restores the name row, clears the guest selection and stops any
     * pending rank lookup.
     */
    void hideActorInfo() {
        giftsLayout.setVisibility(View.GONE);
        nameLayout.setVisibility(View.VISIBLE);
        guestAdapter.setInfoVisibility(View.INVISIBLE);
        guestAdapter.clearSelect();
        guestAdapter.setInfoVisibility();

        cancelRankRequest();
    }

    /**
     * Unlike hideActorInfo, keeps the selection and rank request and also closes the info panel if
     * expanded.
     */
    void hideGiftsLayout() {
        giftsLayout.setVisibility(View.GONE);
        if (infoExpanded) {
            toggleInfo();
        }
    }

    private static final int BLUR_MIN_HEIGHT = 300;

    /**
     * infoExpanded mirrors the info panel's visibility, so onBackPressed and hideGiftsLayout can
     * use toggleInfo to close it.
     */
    private void toggleInfo() {
        infoExpanded = !infoExpanded;
        if (infoExpanded) {
            infoLayout.setVisibility(View.VISIBLE);
        } else {
            infoLayout.setVisibility(View.GONE);
        }
    }

    private void openLiveDetail() {
        if (live != null && fragment.getActivity() != null) {
            // Opens the coin charging dialog for the bound live's id, and only while the fragment
            // is attached to an activity.
            ChargeCoinsDialog.open(fragment.getFragmentManager(), live.getId());
        }
    }

    @Override
    public void clear() {
        // Unregisters from EventBus to undo the constructor's registration; the blur bitmap is
        // recycled and cached avatar views dropped.
        super.clear();
        EventBus.getDefault().unregister(this);
        if (guestAdapter != null) {
            guestAdapter.clear();
        }
        if (guideDialog != null) {
            guideDialog.clear();
            guideDialog = null;
        }
        if (blurBitmap != null) {
            blurBitmap.recycle();
        }
        avatarViews = null;
    }

    @Override
    public void setTag(MLiveChannel m) {
        super.setTag(m);
        view.setVisibility(View.VISIBLE);

        sysActors = m.getSys_actors();


        live = m.getLive();
        // The channel's live must be present, since its fields are read with no null check.
        titleText.setText(live.getName());
        infoText.setText(live.getInfo());

        setOnlineCount(NumberUtils.parseInt(live.getOnline_count()));

        setCoins();

        actors = new ArrayList<>(m.getActors());
        guestAdapter.setItems(actors);

        startTime = NumberUtils.parseLong(live.getStart_time());
        endTime = NumberUtils.parseLong(live.getEnd_time());
        updateTime();
        hideActorInfo();

        // Posted to the view's message queue so the first-use guide shows after this binding
        // returns, not during it.
        view.post(new Runnable() {
            @Override
            public void run() {
                showFirstGuide();
            }
        });
    }

    private void setOnlineCount(int online_count) {
        String onlineU = AppSession.getCountString(online_count);
        audienceCountText.setText(onlineU);
    }

    private void showFirstGuide() {
        GuideDialog.show(fragment.getFragmentManager(), 2);
    }


    /**
     * Returns false once the current time is past endTime, true otherwise, including when the
     * label is hidden or no live is bound.
     */
    public boolean updateTime() {
        boolean updatingTime = true;
        if (live != null && timeText != null && timeText.isShown()) {
            long now = System.currentTimeMillis() / 1000;
            long pt = 0; // 直播已进行时间
            // A start time still in the future gives zero elapsed seconds rather than a negative
            // value.
            if (now > startTime) {
                pt = now - startTime;
            }
            String content;
            if (now > endTime) {
                content = getString(R.string.live_ended);
                updatingTime = false;
            } else {
                content = getString(R.string.live_current_playing_, formatLiveTime((int) pt));
            }
            timeText.setText(content);
        }
        return updatingTime;
    }

    /**
     * 将秒转换成时分秒字符串
     */
    public static String formatLiveTime(int pt) {
        int ptMinutes = 0;
        int ptHours;
        int remainder;
        if (pt >= SECONDS_PER_HOUR) {
            ptHours = pt / SECONDS_PER_HOUR;
            remainder = pt % SECONDS_PER_HOUR;
            pt = remainder;
        } else if (pt >= SECONDS_PER_MINUTE) {
            remainder = pt;
            ptHours = 0;
        } else {
            remainder = 0;
            ptHours = 0;
        }
        if (remainder > 0) {
            ptMinutes = remainder / SECONDS_PER_MINUTE;
            pt = remainder % SECONDS_PER_MINUTE;
        }
        return TimeUtils.addPrefixZero(ptHours) + ":" + TimeUtils.addPrefixZero(ptMinutes) + ":" + TimeUtils.addPrefixZero(pt);
    }

    public void setCoins() {
        if (userGoldText != null) {
            userGoldText.setText(AppSession.getCurrentCoinsString());
        }
    }

    /**
     * Created on first use with the fragment's Volley tag and reused afterwards.
     */
    public LiveApi getApi() {
        if (api == null) {
            api = new LiveApi(fragment.mVolleyTag);
        }
        return api;
    }

    private void cancelRankRequest() {
        if (rankRequest != null) {
            rankRequest.clear();
        }
    }

    /**
     * Fetches the current actor's gift ranking for the bound live, cancelling any earlier request
     * first.
     */
    protected void loadGiftRank() {
        MActor current = getCurrentActor();
        if (current != null) {
            cancelRankRequest();
            final String liveId = live.getId();
            final String actorId = current.getUser_id();
            rankRequest = getApi().getGiftRank(new ResponseListener<RespRank>() {
                @Override
                public void deliverResponse(RespRank response) {
                    if (response != null && response.getResult() != null) {
                        ArrayList<MRank> tmp = ((ResultRank) response.getResult()).getInfo();
                        // The captured actor id guards against late replies: if another actor was
                        // selected meanwhile, the result is dropped.
                        if (actorId.equals(getCurrentActor().getUser_id())) {
                            applyRankingUsers(getCurrentActor(), tmp);
                            showAvatars(getCurrentActor().getRankingUsers());
                        }
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }, liveId, actorId, 1);

        }
    }
}
