/*
 * Builds the app's side menu: a profile header (avatar with a blurred copy behind it, name, listen
 * count, three message badges, VIP and famous marks and a barcode thumbnail) above a 13-row list
 * whose rows come from the parallel menuIcons and menuTitles arrays. createView inflates both
 * views, then initView wires the header, attaches it to the list and binds MenuAdapter. Fresh data
 * comes in through the onEventMainThread handlers and through refreshDate on each resume, and each
 * of these rebinds the affected views. Tapping the barcode thumbnail runs a two-state animation,
 * fetching the barcode text first if it is not yet cached. Row 1 is a wallet row whose content
 * depends on the user's type and bonus request status.
 */
package com.ixronix.echo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.avos.avoscloud.feedback.FeedbackAgent;
import com.ixronix.android.utils.Logger;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.comm.AppSession;
import com.ixronix.echo.comm.AppUpdater;
import com.ixronix.echo.comm.WSUpdate;
import com.ixronix.echo.data.api2.AccountApi;
import com.ixronix.echo.data.api2.BarcodeApi;
import com.ixronix.echo.data.api2.MarkApi;
import com.ixronix.echo.data.model.PlayResult;
import com.ixronix.echo.data.model.account.AccountViewUtils;
import com.ixronix.echo.data.model.account.MAccount;
import com.ixronix.echo.data.modle2.ApiListener;
import com.ixronix.echo.data.modle2.ApiRequest;
import com.ixronix.echo.data.model2.account.MNewNum;
import com.ixronix.echo.data.model2.account.RespNewNum;
import com.ixronix.echo.data.model2.famous.RespUpdateStatus;
import com.ixronix.echo.data.model2.famous.RespWithdrawalCheck;
import com.ixronix.echo.data.model2.feed.RespBarcode;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.echo.data.model2.vip.MVip;
import com.ixronix.echo.manager.CommentCountManager;
import com.ixronix.echo.manager.VipOfflineManager;
import com.ixronix.echo.push.eventbus.MEchoEventBusEntity;
import com.ixronix.echo.ui.BaseMenuFragment;
import com.ixronix.echo.ui.account.EchoAboutActivity;
import com.ixronix.echo.ui.account.EchoSettingActivity;
import com.ixronix.echo.ui.account.EchoUserRuleActivity;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.ui.friend.EchoFriendActivity;
import com.ixronix.echo.ui.index.EchoLikeActivity;
import com.ixronix.echo.ui.index.EchoLikeChannelActivity;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.ixronix.echo.ui.index.EchoMessageActivity;
import com.ixronix.echo.ui.index.EchoOfflineManageActivity;
import com.ixronix.echo.ui.vip.EchoLimitPackageOrderListActivity;
import com.ixronix.echo.ui.vip.EchoVipManagerActivity;
import com.ixronix.echo.ui2.famous.OpenBonusDialog;
import com.ixronix.echo.ui2.famous.EchoGetProfitFirstPageActivity;
import com.ixronix.echo.ui2.famous.EchoMyCoinActivity;
import com.ixronix.echo.ui2.famous.EchoMyGoldActivity;
import com.ixronix.echo.ui2.famous.EchoMyGoldGoldToMoneyActivity;
import com.ixronix.echo.ui2.version.EchoVersionHistoryActivity;
import com.ixronix.echo.utils.BarcodeAnimator;
import com.ixronix.echo.utils.NewNumManager;
import com.garvobex.base.DeviceInfo;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.garvobex.utils.bitmaputils.GaussianBlurUtil;
import com.ixronix.echo.utils.BarcodeUtils;
import com.garvobex.utils.DensityUtils;
import com.garvobex.utils.DrawableUtils;
import com.garvobex.utils.ImageUtils;
import com.garvobex.utils.SdkUtils;
import com.ixronix.echo.utils.AccountManager;
import com.garvobex.widget.TextViewPlus;
import com.garvobex.widget.XListView;

import java.util.ArrayList;

/**
 * 侧边栏的列表展示
 *
 */
@SuppressLint("InflateParams")
public class EchoMenuFragment extends BaseMenuFragment implements AdapterView.OnItemClickListener, OpenBonusDialog.OpenBonusListener {

    private static final String TAG = "EchoMenuFragment";

    /**
     * Badge counts above this value show only the red dot. Counts from 1 up to this value are
     * shown as a number.
     */
    public static final int SHOW_BEYOND_NUM = 50;
    private ImageView headImage;
    private ImageView bgImage;
    private TextView nameText;
    private TextView viewCountText;
    private MNewNum newNum;
    private TextView soundNumText, friendNumText, sysNumText;
    private TextView soundPointRed, friendPointRed, sysPointRed;
    private View noticeLayout;
    private View soundLayout, friendLayout, sysLayout;
    private ImageView vipClassIcon;
    /**
     * Placeholder at index 3 of both arrays. Row 3 is the divider view type, which never reads
     * either array.
     */
    private static final int NO_ICON = -1;
    /**
     * Indexed by list position, matching the case numbers in onItemClick. getCount uses this
     * array's length, so menuTitles needs at least as many entries.
     */
    static int[] menuIcons = {
            R.drawable.ic_menu_vip, R.drawable.ic_menu_coin, R.drawable.my_order, NO_ICON,
            R.drawable.ic_menu_setting, R.drawable.ic_menu_channel, R.drawable.ic_menu_download,
            R.drawable.ic_menu_likes, R.drawable.ic_menu_friend, R.drawable.ic_menu_about,
            R.drawable.ic_menu_question, R.drawable.ic_menu_feedback, R.drawable.ic_menu_version,
    };
    /**
     * Title resources that line up one-to-one with menuIcons by position.
     */
    static int menuTitles[] = {
            R.string.profile_vip_center, R.string.profile_label_mygold, R.string.mine_order, NO_ICON,
            R.string.setting_title, R.string.profile_my_channels,
            R.string.profile_offline_manage, R.string.dialog_like_success_string,
            R.string.profile_explore_friend, R.string.profile_about_us, R.string.profile_faq,
            R.string.feedback_title, R.string.profile_version
    };
    /**
     * Header view inflated in createView. initView finds every header widget inside it and passes
     * it to mListView.resetHeadView.
     */
    private View profileView;
    private MenuAdapter menuAdapter;
    /**
     * Set only by the version event, and only when that version is newer than the installed one.
     * While set, row 9 shows a red dot and tapping row 9 runs the update check instead of opening
     * the about screen.
     */
    private WSUpdate.MUpdateVersion updateVersion;
    @Deprecated
    private ApiRequest<RespNewNum> newNumRequest;
    private AccountApi accountApi;
    private ApiRequest<RespWithdrawalCheck> withdrawCheckRequest;

    /**
     * Rounded backgrounds with a 15dp radius, created once in createView and reused as backgrounds
     * for the wallet action button on every bind.
     */
    private GradientDrawable greenDrawable;
    private GradientDrawable orangeDrawable;
    /**
     * Holds a bitmap only when the user has no avatar URL and the default image is decoded for
     * blurring. onDestroy recycles it.
     */
    private Bitmap avatarBitmap;
    private ImageView barcodeThumb;
    private TextView barcodeTipsText;
    private LinearLayout userInfoLayout;
    private BarcodeAnimator barcodeAnimator;
    private BarcodeApi barcodeApi;
    /**
     * Barcode text from the last successful fetch. It is null before any response and empty when
     * the server returned none. Both cases mean there is nothing to show.
     */
    private String barcodeData;

    /**
     * Kept so that a new fetch can cancel the previous one and only the newest response writes
     * barcodeData.
     */
    private ApiRequest<RespBarcode> barcodeRequest;

    private AppUpdater appUpdater;

    /**
     * headerView 的高度
     */
    int headerOffset = 24 * DeviceInfo.DIP_10;
    int titleOffset = 29 * DeviceInfo.DIP_10;
    int bottomOffset = 35 * DeviceInfo.DIP_10;


    /**
     * Holds the two parts of item_menu_money: the fields named with "wallet" belong to the wallet
     * block, and the others belong to the coin row above it. The holder is stored as the row
     * view's tag so that recycled rows skip the lookups.
     */
    static class WalletViewHolder{
        RelativeLayout outerWalletLayout;
        RelativeLayout failInfoWalletLayout;
        RelativeLayout walletLayout;
        ImageView walletIcon;
        TextViewPlus walletTitleText;
        RelativeLayout incomeWalletLayout;
        TextViewPlus walletSubtitleText;
        TextView walletTotalIncomeText;
        TextViewPlus walletActionText;
        TextView walletRejectReasonText;

        RelativeLayout outerLayout;
        RelativeLayout failInfoLayout;
        RelativeLayout itemLayout;
        ImageView itemIcon;
        TextViewPlus itemTitleText;
        RelativeLayout incomeLayout;
        TextViewPlus incomeSubtitleText;
        TextView totalIncomeText;
        TextViewPlus profitActionText;
        TextView rejectReasonText;
    }

    /**
     * View lookups for one ordinary menu row, stored as the row's tag and reused when ListView
     * recycles the row.
     */
    static class MenuViewHolder {
        RelativeLayout itemLayout;
        ImageView itemIcon;
        TextViewPlus titleText;
        TextViewPlus subtitleText;
        View redPointView;
    }

    @Override
    protected void createView(LayoutInflater inflater) {
        // Runs before initView: the header is inflated separately here because initView attaches
        // it to the list itself.
        super.createView(inflater);
        mContentView = (ViewGroup) inflate(R.layout.echo_menu_fragment, null);
        profileView = LayoutInflater.from(getActivity()).inflate(R.layout.profile_fragment, null);
        // Both drawables use a 15dp radius converted to pixels for the current screen density.
        greenDrawable = DrawableUtils.getRoundDrawable(DensityUtils.dip2px(getActivity(), 15f), "#78dd7d");
        orangeDrawable = DrawableUtils.getRoundDrawable(DensityUtils.dip2px(getActivity(), 15f), "#f3a439");
    }

    /**
     * barcodeState uses these values, and setBarcodeViewState takes them as its argument. Any
     * value other than STATE_SHOW acts like STATE_RECOVER there.
     */
    private static final int STATE_SHOW = 1;
    private static final int STATE_RECOVER = 2;

    /**
     * STATE_SHOW makes the user info and avatar visible and hides the tips text, while
     * STATE_RECOVER does the reverse. Callers pass STATE_SHOW when the barcode has shrunk back and
     * STATE_RECOVER once it has grown. INVISIBLE rather than GONE keeps each view's space, so the
     * layout does not shift while the animation runs.
     */
    private  void setBarcodeViewState(int state) {
        int visible = View.VISIBLE;
        int gone = View.INVISIBLE;
        if (state == STATE_SHOW) {
            visible = View.INVISIBLE;
            gone = View.VISIBLE;
        }
        userInfoLayout.setVisibility(gone);
        headImage.setVisibility(gone);
        barcodeTipsText.setVisibility(visible);
    }

    /**
     * Created lazily and bound to barcodeThumb, so it must not be called before initView has found
     * that view.
     */
    private BarcodeAnimator getBarcodeAnimator() {
        if (barcodeAnimator == null) {
            barcodeAnimator = new BarcodeAnimator(barcodeThumb);
        }
        return barcodeAnimator;
    }

    /**
     * Adds a one-time listener and then starts the reverse animation. The listener is added first
     * so that it receives onAnimationStart. Clicks are blocked for the whole animation so that a
     * second tap cannot start a new run halfway through.
     */
    private void resetBarcodeAnimation() {
        getBarcodeAnimator().getAnimatorSet().addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                barcodeThumb.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                barcodeThumb.setImageResource(R.drawable.qr_code_bar);
                setBarcodeViewState(STATE_SHOW);
                barcodeThumb.setClickable(true);
                // Removes the listener because the animator set is shared: if it stayed, it would
                // also fire after every later show animation and reset the thumbnail image.
                getBarcodeAnimator().getAnimatorSet().removeListener(this);
            }
        });
        // The listener above restores the small barcode icon and the profile views once this
        // reverse animation ends.
        getBarcodeAnimator().recovery();
    }

    /**
     * Starts as STATE_RECOVER, which means the thumbnail is small, so the first tap tries to show
     * the barcode.
     */
    private int barcodeState = STATE_RECOVER;
    /**
     * Toggles the barcode between its small and enlarged forms. While data is missing, a tap
     * fetches it with autoShow set, and the fetch handler enlarges the barcode if the data turns
     * out to be non-empty.
     */
    private void onBarcodeClicked() {
        switch (barcodeState) {
            case STATE_SHOW:
                recoverBarcode();
                // The state flips at once, although the reverse animation is still running. Taps
                // made before the animation ends are ignored because the thumbnail is not
                // clickable until then.
                barcodeState = STATE_RECOVER;
                break;
            case STATE_RECOVER:
                if (barcodeData != null && !barcodeData.isEmpty()) {
                    showBarcode();
                } else {
                    // The progress bar is hidden again by both the success and the error handler
                    // of loadBarcode.
                    addProgressBar();
                    loadBarcode(true);
                }
                // The state flips in showBarcode, once the barcode is actually shown.
                break;
            default:
                barcodeState = STATE_RECOVER;
        }
    }

    /**
     * Does nothing when no barcode text is cached, leaving barcodeState unchanged. Otherwise it
     * sets STATE_SHOW first, then queues a move-to-centre and a scale, and runs them with one
     * listener that swaps the image and toggles the profile views.
     */
    private void showBarcode() {
        if (barcodeData != null && !barcodeData.isEmpty()) {
            barcodeState = STATE_SHOW;
            // The barcode is 60% of the screen width and 60dp tall. For example, a 1080px-wide
            // screen gives a 648px barcode, and the same value is the target size for the scale.
            final int size = (int) (DeviceInfo.WIDTH * 0.6F);
            final int height = DeviceInfo.getDp(60F);
            final Bitmap barcodeBitmap = BarcodeUtils.createBarcode(barcodeData, size, height, (int) BarcodeAnimator.dp2px(6), (int) BarcodeAnimator.dp2px(4));
            getBarcodeAnimator().moveToParentCenter();
            getBarcodeAnimator().scale(size, size);
            getBarcodeAnimator().getAnimatorSet().addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    barcodeThumb.setClickable(false);
                    // The barcode image replaces the small icon when the animation starts, so the
                    // real barcode is what the user sees growing.
                    barcodeThumb.setImageBitmap(barcodeBitmap);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    setBarcodeViewState(STATE_RECOVER);
                    barcodeThumb.setClickable(true);
                    getBarcodeAnimator().getAnimatorSet().removeListener(this);
                }
            });
            // The listener removes itself when the animation ends, like the one in
            // resetBarcodeAnimation, so it runs for this animation only.
            getBarcodeAnimator().start(0, (int) BarcodeAnimator.dp2px(-20), 0, 0);
        }
    }

    private void recoverBarcode() {
        resetBarcodeAnimation();
    }


    /**
     * Created on first use with the fragment's Volley tag, then reused for later fetches.
     */
    private BarcodeApi getBarcodeApi() {
        if (barcodeApi == null) {
            barcodeApi = new BarcodeApi(mVolleyTag);
        }
        return barcodeApi;
    }


    /**
     * Fetches the barcode text for the current user id. With autoShow false (the silent load from
     * initView) the result is only cached and the thumbnail's visibility is updated. With autoShow
     * true (a user tap) the barcode is also enlarged, or a toast is shown on error.
     */
    private void loadBarcode(final boolean autoShow) {
        if (barcodeRequest != null) {
            barcodeRequest.cancel();
        }
        barcodeRequest = getBarcodeApi().getBarcode(new ApiListener<RespBarcode>() {
            @Override
            public void deliverResponse(final RespBarcode response) {
                // This is also called after a silent load, where no progress bar was added.
                hideProgressBar();
                barcodeData = response.getResult().data;
                // An empty result hides the thumbnail, so a user without a barcode text has
                // nothing to tap.
                if (TextUtils.isEmpty(barcodeData)) {
                    barcodeThumb.setVisibility(View.GONE);
                } else {
                    barcodeThumb.setVisibility(View.VISIBLE);
                }
                if (autoShow) {
                    showBarcode();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressBar();
                // Errors from the silent load at startup are not reported, so only taps made by
                // the user produce a toast.
                if (autoShow){
                    toast(R.string.user_info_load_barcode_error);
                }
            }
        }, AccountManager.getUserId());
    }

    @Override
    public void initView() {
        super.initView();
        mListView.setOnScrollListener(this);
        //用户的头像
        headImage = (ImageView) profileView.findViewById(R.id.head);
        bgImage = (ImageView) profileView.findViewById(R.id.bg);
        //已经被人听了多少次
        viewCountText = (TextView) profileView.findViewById(R.id.view_count);
        //用户名称
        nameText = (TextView) profileView.findViewById(R.id.name);
        //顶部提示栏

        noticeLayout = profileView.findViewById(R.id.notice_layout);

        soundLayout = profileView.findViewById(R.id.sound_layout);
        friendLayout = profileView.findViewById(R.id.friend_layout);
        sysLayout = profileView.findViewById(R.id.sys_layout);
        soundPointRed = (TextView) profileView.findViewById(R.id.sound_point_red);
        friendPointRed = (TextView) profileView.findViewById(R.id.friend_point_red);
        sysPointRed = (TextView) profileView.findViewById(R.id.sys_point_red);
        soundNumText = (TextView) profileView.findViewById(R.id.sound_num);
        friendNumText = (TextView) profileView.findViewById(R.id.friend_num);
        sysNumText = (TextView) profileView.findViewById(R.id.sys_num);



        // Fills the three badges and the listen count from the cached counts, so the header shows
        // numbers before any new event arrives.
        updateNewNumBadges(getTabsNewNum());
        showListenCount(NewNumManager.getInstance().justGetNewNum());
        vipClassIcon = (ImageView) profileView.findViewById(R.id.vip_class_icon);

        //顶部区域的名人标题区域
        famousTitleLayout = (LinearLayout) profileView.findViewById(R.id.famous_person_title_rl);
        //名人头像标记
        famousIcon = (ImageView) famousTitleLayout.findViewById(R.id.famous_person_icon);
        //名人标签编辑
        famousTypeText1 = (TextView) famousTitleLayout.findViewById(R.id.famous_person_type_1);
        famousTypeText2 = (TextView) famousTitleLayout.findViewById(R.id.famous_person_type_2);
        //设置表头的偏移量
        mListView.resetHeadView(profileView, headerOffset);

        userInfoLayout = (LinearLayout) profileView.findViewById(R.id.ll_fragment_echo_menu_user_info);
        barcodeThumb = (ImageView) profileView.findViewById(R.id.iv_fragment_echo_menu_barcode_thumb);
        barcodeTipsText = (TextView) profileView.findViewById(R.id.tv_fragment_echo_menu_barcode_tips);

        barcodeThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBarcodeClicked();
            }
        });
        // Loads the barcode in the background so that the first tap can enlarge it straight away,
        // with no fetch and no progress bar.
        loadBarcode(false);

        menuAdapter = new MenuAdapter();
        mListView.setAdapter(menuAdapter);
        mListView.setBackgroundResource(R.drawable.transparent);
        mListView.setOnItemClickListener(this);
        //初始化头像的时候加默认图
        headImage.setImageResource(R.drawable.pic_default_200_200);
        // Opens the current user's profile, or the login flow when no user is in the session.
        headImage.setOnClickListener(new DelayClickListener() {
            public void click(View v) {
                if (AppSession.getUser() != null)
                    EchoUserinfoActivity.open(EchoMenuFragment.this, AppSession.getUser());
                else
                    login();
            }
        });

        noticeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Each of the three message areas hides its own badge and then opens the message screen on
        // its tab: 0 for sound, 1 for friends and 2 for system. The tab index is one less than the
        // index of the matching count in updateNewNumBadges.
        soundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                soundNumText.setVisibility(View.GONE);
                soundPointRed.setVisibility(View.GONE);
                openMessageActivity(0);
            }
        });

        friendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                friendNumText.setVisibility(View.GONE);
                friendPointRed.setVisibility(View.GONE);
                openMessageActivity(1);
            }
        });


        sysLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sysNumText.setVisibility(View.GONE);
                sysPointRed.setVisibility(View.GONE);
                openMessageActivity(2);

            }
        });

        // Pull-to-refresh only asks AccountManager to refresh the user. This listener does nothing
        // else, and onLoadMore is empty.
        mListView.setXListViewListener(new XListView.RefreshListener() {
            @Override
            public void onRefresh() {
                Logger.d(TAG, "onRefresh");
                AccountManager.refreshUser();
            }

            @Override
            public void onLoadMore() {
            }
        });

        setUserInfo();

        // For famous users whose can-earn value is the string "1", the bonus dialog may be shown,
        // depending on the host activity's flag.
        MAccount user = AppSession.getUser();
        if (user != null) {
            if (user.isFamous() && "1".equals(user.getCan_earn_money())) {
                checkUpdateStatus();
            }
        }
    }

    /**
     * Index 0 of the tab counts is not used here. Indexes 1, 2 and 3 feed the sound, friend and
     * system badges. A null list, or one with fewer than four entries, leaves the badges as they
     * are.
     */
    private void updateNewNumBadges(ArrayList<Integer> tabs_new_num) {
        if (tabs_new_num != null && tabs_new_num.size() > 3) {
            setBadge(soundPointRed, soundNumText, tabs_new_num.get(1));
            setBadge(friendPointRed, friendNumText, tabs_new_num.get(2));
            setBadge(sysPointRed, sysNumText, tabs_new_num.get(3));
        }
    }

    /**
     * For example, 51 shows only the dot, 50 shows "50" and 0 hides the number. Above the limit
     * the number view is hidden.
     */
    private void setBadge(TextView redPoint, TextView numTextView, int num) {
        if (num > SHOW_BEYOND_NUM) {
            redPoint.setVisibility(View.VISIBLE);
            numTextView.setVisibility(View.GONE);
        } else {
            redPoint.setVisibility(View.GONE);
            numTextView.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
            // The text is set even when the view is hidden, so the view never keeps an older
            // count.
            numTextView.setText(String.valueOf(num));
        }
    }

    /**
     * 打开消息列表页
     */
    private void openMessageActivity(int defaultPosition) {
        // The tab index is passed as the "KEY_SET_CURRENT_POS" extra.
        Intent intent = new Intent(getActivity(), EchoMessageActivity.class);
        intent.putExtra("KEY_SET_CURRENT_POS", defaultPosition);
        startActivity(intent);
    }

    //获得tab的小红点
    private ArrayList<Integer> getTabsNewNum() {
        // Returns null when nothing is cached or the cached counts have no tab list.
        // updateNewNumBadges treats null as a reason to leave the badges alone.
        MNewNum mNewNum = NewNumManager.getInstance().justGetNewNum();
        if (mNewNum != null && mNewNum.getTabs_new_num() != null) {
            return mNewNum.getTabs_new_num();
        }
        return null;
    }

    //检查更新
    public void update() {
        // The first call creates the updater through AppUpdater.checkUpdate, and later calls reuse
        // it with check(). onDestroy releases it.
        if (appUpdater != null) {
            appUpdater.check();
        } else {
            appUpdater = AppUpdater.checkUpdate(getActivity());
        }
    }

    //去打开播放器的页面
    @Override
    public void toPlayer() {
        super.toPlayer();
        // Reports a tab mark with the code "7" after the base class has handled the player
        // request.
        MarkApi.tabMark("7", null);
    }

    /**
     * Ignores events after destruction and null counts. The adapter must already exist, so events
     * that arrive before initView are not stored. Only the listen count and the list are refreshed
     * here; the message badges change through the REFRESH_MINE_RED_NUM event.
     */
    public void onEventMainThread(MNewNum mNewNum) {
        if (isDestroy) {
            return;
        }
        if (mNewNum == null) {
            return;
        }
        try {
            if (menuAdapter != null) {
                // Rebinding the list also clears needsHeightReset, so the wallet row recomputes
                // its height.
                this.newNum = mNewNum;
                adapterDataSetChanged();
                showListenCount(this.newNum);
            }
        } catch (Exception e) {
        }
    }

    //展示被收听的次数
    private void showListenCount(MNewNum mNewNum) {
        // The count is inserted into the format string the_times_had_been_listened. A null count
        // object leaves the old text in place.
        if (mNewNum != null) {
            int num = mNewNum.getMy_sound_view();
            String firstString = getResources().getString(R.string.the_times_had_been_listened);
            String string = String.format(firstString, num);
            viewCountText.setText(string);
        }
    }

    @Override
    public void onEventMainThread(PlayResult playResult) {
        super.onEventMainThread(playResult);
    }

    public void onEventMainThread(WSUpdate.MUpdateVersion data) {
        // Versions that are equal to or older than the installed one are ignored, and any newer
        // version stored earlier stays in place.
        if (data.versions > DeviceInfo.VERSION_CODE) {
            updateVersion = data;
            adapterDataSetChanged();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * Expects a signed-in user, because it reads the avatar without a null check. setUserInfo only
     * calls it after checking for null.
     */
    private void loadAvatar() {
        MAccount user = AppSession.getUser();
        ImageUtils.loadImage(user.getAvatar_100(), headImage, R.drawable.pic_default_200_200);
        if (TextUtils.isEmpty(user.getAvatar_100())) {
            // With no avatar URL, the default image is decoded here so the blurred background has
            // a bitmap to work from. onDestroy recycles this copy.
            avatarBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pic_default_200_200);
            GaussianBlurUtil.getInstance().add(bgImage, avatarBitmap, GaussianBlurUtil.AVATAR);
        } else {
            GaussianBlurUtil.getInstance().add(bgImage, user.getAvatar_100());
        }
    }

    /**
     * With no user in the session this starts the login flow and leaves the header as it is.
     * Otherwise it fills in the name, the avatar, the VIP and famous marks and both famous titles.
     */
    public void setUserInfo() {
        //判断用户信息是否存在
        MAccount user = AppSession.getUser();
        if (user == null) {
            login();
        } else {

            nameText.setText(user.getName());
            //加载用户头像
            loadAvatar();

            AccountViewUtils.setVipAndFamous(user, vipClassIcon, famousTitleLayout, famousIcon);
            // A null or empty title leaves the text view with whatever it showed before.
            if(user.getFamous_type_title()!=null && !user.getFamous_type_title().equals("")){
                famousTypeText1.setText(user.getFamous_type_title());
            }
            if(user.getFamous_sub_type_title()!=null && !user.getFamous_sub_type_title().equals("")){
                famousTypeText2.setText(user.getFamous_sub_type_title());
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshDate();

    }

    private LinearLayout famousTitleLayout;
    private ImageView famousIcon;
    private TextView famousTypeText1;
    private TextView famousTypeText2;

    //刷新数据
    @Override
    public void refreshDate() {
        // Called from onResume: it updates the VIP expiry dot, replays the cached counts through
        // the MNewNum handler and, for famous users who can earn, refreshes the withdrawal data.
        // Exceptions are caught and printed.
        try {
            //判断当前vip是否到期
            if (currentHolder!=null){
                // currentHolder is non-null only while row 0 is bound to a view, so this updates
                // the VIP dot without rebinding the whole list.
                setVipState(currentHolder.redPointView);
            }
            //更新新消息数目
            onEventMainThread(NewNumManager.getInstance().justGetNewNum());

            // This is the same famous and can-earn test as in initView, with the null check
            // written out.
            MAccount user = AppSession.getUser();
            if (user != null) {
                if (user.isFamous() && user.getCan_earn_money()!=null && user.getCan_earn_money().equals("1")) {
                    getWithdrawCheck();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * needsHeightReset is cleared before rebinding because it is only ever set during the wallet
     * row's bind. If it stayed set from an earlier bind, the wallet block would stay collapsed
     * even after the user data changed.
     */
    public void adapterDataSetChanged() {
        if (menuAdapter != null) {
            needsHeightReset = false;
            menuAdapter.notifyDataSetChanged();
        }
    }


    /**
     * The indicator is visible only when a cached VIP record exists and reports that it is about
     * to expire. A null view is ignored.
     */
    public void setVipState(View indicatorView) {
        MVip vipInfo = VipOfflineManager.loadCachedVip();
        if (indicatorView != null) {
            if (vipInfo != null) {
                if (vipInfo.toBeExpired()) {
                    indicatorView.setVisibility(View.VISIBLE);
                } else {
                    indicatorView.setVisibility(View.GONE);
                }
            } else {
                indicatorView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts the header views so that itemId matches the array index and the adapter
        // position.
        final int itemId = position - mListView.getHeaderViewsCount();
        if (parent != mListView) {
            return;
        }
        switch (itemId) {
            case 0:
                //Vip列表页
                Intent intent = new Intent(getActivity(), EchoVipManagerActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case 2:
                //我的订单
                Intent ordetIntent = new Intent(getActivity(), EchoLimitPackageOrderListActivity.class);
                startActivity(ordetIntent);
                break;
            case 4:
                //个人设置页
                startActivity(new Intent(getActivity(), EchoSettingActivity.class));
                break;
            case 5:
                //我的频道收藏
                startActivity(new Intent(getActivity(), EchoLikeChannelActivity.class));
                break;
            case 6:
                //离线设置页面
                EchoOfflineManageActivity.open(getActivity());
                break;
            case 7:
                //我喜欢的单曲列表页
                EchoLikeActivity.open(getActivity());
                break;
            case 8:
                //我的好友列表页
                Intent myFriendIntent = new Intent(getActivity(), EchoFriendActivity.class);
                myFriendIntent.putExtra("type", 0);
                startActivity(myFriendIntent);
                break;
            // While a newer version is pending, row 9 starts the update check instead of opening
            // the about screen, which matches the red dot that getView shows on this row.
            case 9:
                //关于我们
                //检查更新
                if (updateVersion != null && updateVersion.versions > DeviceInfo.VERSION_CODE) {
                    update();
                } else {
                    startActivity(new Intent(getActivity(), EchoAboutActivity.class));
                }
                break;
            case 10:
                //帮助中心
                EchoUserRuleActivity.open(this, "http://www.sound-portal.example/index/faq", R.string.profile_faq);
                break;
            case 11:
                //意见反馈
                FeedbackAgent.showFeedback(getActivity());
                break;
            case 12:
                //版本历史
                Intent versionIntent = new Intent(getActivity(), EchoVersionHistoryActivity.class);
                startActivity(versionIntent);
                break;
            // Row 1 (the wallet row) sets its own click listeners in getView, and row 3 is the
            // divider, so neither has a case here.
            default:
                break;


        }
    }

    /**
     * Releases resources before calling super. The image views are cleared before the avatar
     * bitmap is recycled so that no view is still drawing the recycled bitmap.
     */
    @Override
    public void onDestroy() {
        if (newNumRequest != null) {
            newNumRequest.clear();
            newNumRequest = null;
        }
        if (headImage != null) {
            headImage.setImageDrawable(null);
        }
        if (bgImage != null) {
            bgImage.setImageDrawable(null);
        }
        // Only the bitmap decoded in loadAvatar is recycled here. Images loaded from a URL are
        // owned by ImageUtils.
        if (avatarBitmap != null && !avatarBitmap.isRecycled()) {
            avatarBitmap.recycle();
        }
        if (appUpdater != null) {
            appUpdater.onDestroy();
        }
        super.onDestroy();
    }


    /**
     * Set by getView when it binds row 0, and cleared when that holder is reused for another row.
     * This lets refreshDate update the VIP dot directly.
     */
    private MenuViewHolder currentHolder = null;
    /**
     * Adapter for the 13 menu rows. Position 1 is the wallet row, position 3 is a bold divider and
     * every other position is an ordinary icon-and-title row.
     */
    class MenuAdapter extends BaseAdapter {



        @Override
        public int getViewTypeCount() {
            // Matches the three values that getItemViewType returns, so ListView only recycles a
            // view into a row of the same type and the tag casts in getView hold.
            return 3;
        }

        @Override
        public int getCount() {
            return menuIcons.length;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 1 is the wallet row at position 1, type 2 is the divider at position 3 and type
            // 0 covers all other rows.
            if (position == 1) {
                return 1;
            }
            else if (position == 3){
                return 2;
            }else {
                return 0;
            }
        }

        @Override
        public Object getItem(int i) {
            // There are no item objects: clicks and binding work from the position alone.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @SuppressLint({"ViewHolder","NewApi"})
        @TargetApi(16)
        @Override
        public View getView(int position, View convertView, ViewGroup group) {

            // Binds one row by view type. The red dot in ordinary rows is reset on each bind and
            // then turned on for the update, feedback or VIP case. The wallet row recomputes every
            // visible part from the session user, because a recycled row may still show the state
            // of an earlier user.
            MenuViewHolder holder = null;
            // currentHolder points at the holder bound to the VIP row, or is null.
            WalletViewHolder walletHolder = null;
            View dividerLine = null;
            switch (getItemViewType(position)) {
                case 0:
                    // A new row is inflated only when there is no recycled view. Otherwise the
                    // holder comes back from the tag set the first time.
                    if (convertView == null) {
                        holder = new MenuViewHolder();
                        convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_menu_left, null);
                        holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl);
                        holder.itemIcon = (ImageView) convertView.findViewById(R.id.iv1);
                        holder.titleText = (TextViewPlus) convertView.findViewById(R.id.tvp1);
                        holder.redPointView = convertView.findViewById(R.id.notice_red);
                        holder.subtitleText = (TextViewPlus) convertView.findViewById(R.id.tvp2);

                        convertView.setTag(holder);
                    } else {
                        holder = (MenuViewHolder) convertView.getTag();
                    }
                    holder.itemIcon.setImageResource(menuIcons[position]);
                    holder.titleText.setText(menuTitles[position], TextView.BufferType.NORMAL);

                    // 显示更新红点
                    if (updateVersion != null && updateVersion.versions > DeviceInfo.VERSION_CODE && position == getCount() - 4) {
                        // getCount() - 4 is position 9, the about row, so the update dot appears
                        // only there and only while a newer version is pending.
                        holder.redPointView.setVisibility(View.VISIBLE);
                    } else {
                        holder.redPointView.setVisibility(View.GONE);
                    }
                    // 反馈消息提示
                    if (position == getCount() - 2) {
                        // getCount() - 2 is position 11, the feedback row. Its dot depends only on
                        // CommentCountManager.isDirty(), which replaces the reset done just above.
                        if (CommentCountManager.isDirty()) {
                            holder.redPointView.setVisibility(View.VISIBLE);
                        } else {
                            holder.redPointView.setVisibility(View.GONE);
                        }
                    }
                    // The VIP expiry state overrides the earlier reset for row 0. A holder
                    // recycled into any other row is no longer treated as the VIP row.
                    if (position == 0){
                        currentHolder = holder;
                        setVipState(holder.redPointView);
                    } else if (currentHolder == holder) {
                        currentHolder = null;
                    }
                    return convertView;
                case 1:
                    if (convertView == null) {
                        // Both parts of item_menu_money are looked up once and kept in the holder.
                        // The wallet block is shown and the divider hidden as starting values, and
                        // the branches below set the final state on every bind.
                        walletHolder = new WalletViewHolder();
                        convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_menu_money, null);

                        walletHolder.outerWalletLayout = (RelativeLayout) convertView.findViewById(R.id.outer_rl_wallet);
                        walletHolder.failInfoWalletLayout = (RelativeLayout) convertView.findViewById(R.id.fail2_info_rl);
                        walletHolder.walletLayout = (RelativeLayout) convertView.findViewById(R.id.rl_wallet);
                        walletHolder.walletIcon = (ImageView) convertView.findViewById(R.id.iv1_wallet);
                        walletHolder.walletTitleText = (TextViewPlus) convertView.findViewById(R.id.tvp1_wallet);
                        walletHolder.incomeWalletLayout = (RelativeLayout) convertView.findViewById(R.id.income_rl_wallet);
                        walletHolder.walletSubtitleText = (TextViewPlus) convertView.findViewById(R.id.tvp2_wallet);
                        walletHolder.walletTotalIncomeText = (TextView) convertView.findViewById(R.id.total_income_tv_wallet);
                        walletHolder.walletActionText = (TextViewPlus) convertView.findViewById(R.id.get_profit_in_echo_tvp_wallet);
                        walletHolder.walletRejectReasonText = (TextView) convertView.findViewById(R.id.bonus2_reject_reason_tv);
                        walletHolder.outerWalletLayout.setVisibility(View.VISIBLE);
                        convertView.findViewById(R.id.divider_1px).setVisibility(View.GONE);

                        walletHolder.outerLayout = (RelativeLayout) convertView.findViewById(R.id.outer_rl);
                        walletHolder.failInfoLayout = (RelativeLayout) convertView.findViewById(R.id.fail_info_rl);
                        walletHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl);
                        walletHolder.itemIcon = (ImageView) convertView.findViewById(R.id.iv1);
                        walletHolder.itemTitleText = (TextViewPlus) convertView.findViewById(R.id.tvp1);
                        walletHolder.incomeLayout = (RelativeLayout) convertView.findViewById(R.id.income_rl);
                        walletHolder.incomeSubtitleText = (TextViewPlus) convertView.findViewById(R.id.tvp2);
                        walletHolder.totalIncomeText = (TextView) convertView.findViewById(R.id.total_income_tv);
                        walletHolder.profitActionText = (TextViewPlus) convertView.findViewById(R.id.get_profit_in_echo_tvp);
                        walletHolder.rejectReasonText = (TextView) convertView.findViewById(R.id.bonus_reject_reason_tv);

                        convertView.setTag(walletHolder);
                    } else {
                        walletHolder = (WalletViewHolder) convertView.getTag();
                    }
                    // The divider is looked up again on every bind rather than kept in the holder.
                    dividerLine = convertView.findViewById(R.id.divider_1px);

                    final MAccount user = AppSession.getUser();
                    walletHolder.failInfoLayout.setVisibility(View.GONE);
                    walletHolder.incomeLayout.setVisibility(View.VISIBLE);

                    walletHolder.itemTitleText.setText(R.string.profile_label_mygold);
                    walletHolder.incomeSubtitleText.setText(R.string.mine_coins);
                    // The coin count falls back to "0" when there is no user or the value is null
                    // or empty, and is then shown through AppSession.formatCoins.
                    String coins = "0";
                    if (null != user) {
                        if (null != user.getCoins() && !"".equals(user.getCoins())) {
                            coins = user.getCoins();
                        }
                    }
                    walletHolder.totalIncomeText.setText(AppSession.formatCoins(coins));
                    walletHolder.itemIcon.setImageResource(R.drawable.ic_menu_coin);
                    walletHolder.profitActionText.setVisibility(View.GONE);
                    // Tapping the coin row opens the gold screen with FLAG_ACTIVITY_CLEAR_TOP.
                    walletHolder.outerLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), EchoMyGoldActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    });
                    // Set visible before the branches, because a recycled row may have been hidden
                    // by an earlier bind for another kind of user.
                    walletHolder.outerWalletLayout.setVisibility(View.VISIBLE);
                    //编辑名人部分钱包
                    if (user != null && user.isEnterprice()) {
                        //企业用户，钱包不显示
                        Logger.d(TAG, "企业用户");
                        // Enterprise users are checked first, so the wallet stays hidden for them
                        // even if they are also famous.
                        walletHolder.outerWalletLayout.setVisibility(View.GONE);
                        dividerLine.setVisibility(View.GONE);
                    } else if (user != null && user.isFamous() && user.getCan_earn_money()!=null && user.getCan_earn_money().equals("1")) {
                        //名人，可以赚钱
                        Logger.d(TAG, "名人，可以赚钱");
                        // Famous users with can-earn "1" see their total income with a "￥" prefix.
                        // For example, "12.5" becomes "￥12.5", and a null or empty value becomes
                        // "￥0".
                        walletHolder.incomeWalletLayout.setVisibility(View.VISIBLE);

                        walletHolder.walletTitleText.setText(R.string.wallet_title);
                        walletHolder.walletSubtitleText.setText(R.string.profile_gold_number_total);
                        String totalIncome = user.getTotal_income();
                        if (!StringUtils.isEmpty(totalIncome)) {
                            totalIncome = "￥" + totalIncome;
                        } else {
                            totalIncome = "￥0";
                        }
                        walletHolder.walletTotalIncomeText.setText(totalIncome);
                        walletHolder.walletIcon.setImageResource(R.drawable.ic_menu_wallet);
                        walletHolder.walletActionText.setVisibility(View.GONE);
                        walletHolder.failInfoWalletLayout.setVisibility(View.GONE);

                        walletHolder.outerWalletLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                startActivity(new Intent(getActivity(), EchoMyGoldGoldToMoneyActivity.class));
                            }
                        });
                        dividerLine.setVisibility(View.VISIBLE);
                    } else if (user != null && user.isFamous() && user.getCan_earn_money()!=null && user.getCan_earn_money().equals("0")) {
                        // For famous users with can-earn "0", the bonus request status picks the
                        // button: "0" gives a green button that starts the request, "1" an orange
                        // in-review button that does nothing when tapped, and "2" shows the reject
                        // reason and a green button to request again.
                        if ("0".equals(user.getBonus_request_status())) {
                            Logger.d(TAG, "名人，未发请求");
                            dividerLine.setVisibility(View.VISIBLE);
                            walletHolder.incomeWalletLayout.setVisibility(View.GONE);

                            walletHolder.walletTitleText.setText(R.string.wallet_title);
                            walletHolder.walletIcon.setImageResource(R.drawable.ic_menu_wallet);
                            walletHolder.failInfoWalletLayout.setVisibility(View.GONE);
                            walletHolder.walletActionText.setVisibility(View.VISIBLE);
                            walletHolder.walletActionText.setText(R.string.get_bonus_in_echo);
                            // setBackground exists from API 16 (Jelly Bean). Older devices use
                            // setBackgroundDrawable with the same drawable.
                            if (SdkUtils.hasJellyBean()) {
                                walletHolder.walletActionText.setBackground(greenDrawable);
                            } else {
                                walletHolder.walletActionText.setBackgroundDrawable(greenDrawable);
                            }
                            walletHolder.walletActionText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getActivity(), EchoGetProfitFirstPageActivity.class);
                                    startActivity(intent);
                                }
                            });
                            walletHolder.outerWalletLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(getActivity(), EchoMyCoinActivity.class));
                                }
                            });
                        } else if ("1".equals(user.getBonus_request_status())) {
                            Logger.d(TAG, "名人，审核中");
                            dividerLine.setVisibility(View.VISIBLE);
                            walletHolder.incomeWalletLayout.setVisibility(View.GONE);
                            walletHolder.walletTitleText.setText(R.string.wallet_title);
                            walletHolder.walletIcon.setImageResource(R.drawable.ic_menu_wallet);

                            walletHolder.failInfoWalletLayout.setVisibility(View.GONE);
                            walletHolder.walletActionText.setVisibility(View.VISIBLE);
                            walletHolder.walletActionText.setText(R.string.profile_certification_in_review);
                            if (SdkUtils.hasJellyBean()) {
                                walletHolder.walletActionText.setBackground(orangeDrawable);
                            } else {
                                walletHolder.walletActionText.setBackgroundDrawable(orangeDrawable);
                            }
                            // An empty listener replaces whatever listener an earlier bind left on
                            // this recycled button, so tapping it during review has no effect.
                            walletHolder.walletActionText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 什么都不做

                                }
                            });
                            walletHolder.outerWalletLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    startActivity(new Intent(getActivity(), EchoMyCoinActivity.class));
                                }
                            });


                        } else if ("2".equals(user.getBonus_request_status())) {
                            Logger.d(TAG, "名人，审核未通过");
                            dividerLine.setVisibility(View.VISIBLE);
                            // The reject reason box is shown only when a non-empty reason exists.
                            // Otherwise it is hidden, so a recycled row does not keep the reason
                            // from an earlier bind.
                            if (user.getBonus_reject_reason() != null && !user.getBonus_reject_reason().equals("")) {
                                    walletHolder.failInfoWalletLayout.setVisibility(View.VISIBLE);
                                    walletHolder.walletRejectReasonText.setText(user.getBonus_reject_reason());
                            }else{
                                walletHolder.failInfoWalletLayout.setVisibility(View.GONE);
                            }
                            walletHolder.incomeWalletLayout.setVisibility(View.GONE);
                            walletHolder.walletTitleText.setText(R.string.wallet_title);
                            walletHolder.walletIcon.setImageResource(R.drawable.ic_menu_wallet);
                            walletHolder.walletActionText.setVisibility(View.VISIBLE);
                            walletHolder.walletActionText.setText(R.string.get_bonus_in_echo_renew);
                            if (SdkUtils.hasJellyBean()) {
                                walletHolder.walletActionText.setBackground(greenDrawable);
                            } else {
                                walletHolder.walletActionText.setBackgroundDrawable(greenDrawable);
                            }
                            walletHolder.walletActionText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getActivity(), EchoGetProfitFirstPageActivity.class);
                                    startActivity(intent);
                                }
                            });
                            walletHolder.outerWalletLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(getActivity(), EchoMyCoinActivity.class));
                                }
                            });


                        } else {
                            Logger.d(TAG, "名人，其他");
                            convertView.findViewById(R.id.divider_1px).setVisibility(View.GONE);
                            // Any other bonus status collapses the wallet block to zero height and
                            // sets needsHeightReset, so the check at the end keeps it collapsed.
                            walletHolder.outerWalletLayout.getLayoutParams().height = 0;
                            needsHeightReset = true;
                        }
                    } else if (user != null && !user.isFamous()) {
                        //非名人
                        Logger.d(TAG, "非名人");
                        // Users who are not famous have the wallet block and the divider hidden.
                        walletHolder.outerWalletLayout.setVisibility(View.GONE);
                        dividerLine.setVisibility(View.GONE);
                    } else {
                        Logger.d(TAG, "其他");
                        convertView.findViewById(R.id.divider_1px).setVisibility(View.GONE);
                        // Reached when there is no user, or when a famous user's can-earn value is
                        // neither "0" nor "1". The block is collapsed in the same way as for an
                        // unknown bonus status.
                        walletHolder.outerWalletLayout.getLayoutParams().height = 0;
                        needsHeightReset = true;
                    }
                    // This check runs after every branch. If the system setting turns coins off,
                    // or a branch asked for a collapse, the wallet block is set to zero height and
                    // the divider is hidden. Only the wallet block is affected, not the coin row.
                    if (MSystem.getSystemSetting().getShow_coins() == 0 || needsHeightReset) {
                        dividerLine.setVisibility(View.GONE);
                        walletHolder.outerWalletLayout.getLayoutParams().height = 0;
                    }else{
                        // WRAP_CONTENT restores a height that an earlier bind set to zero, because
                        // the layout params stay with the recycled view.
                        walletHolder.outerWalletLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                    break;
                case 2:
                    // The divider row is a new plain View on every bind, with a bold divider
                    // background. It is never recycled.
                    convertView = new View(getActivity());
                    convertView.setBackgroundResource(R.drawable.item_divider_bold);
                    ((View)convertView).setEnabled(false);
                    break;
            }

            return convertView;
        }
    }
    /**
     * Set only while the wallet row is bound, and cleared only in adapterDataSetChanged. Once set,
     * every later bind of the wallet row collapses it until the next adapterDataSetChanged.
     */
    private boolean needsHeightReset = false;

    /**
     * Fetches the withdrawal status for famous users who can earn and stores the result in
     * SharedPreferences. The AccountApi is created on first use, and any earlier request is
     * cleared before a new one starts.
     */
    public void getWithdrawCheck() {
        if (accountApi == null) {
            accountApi = new AccountApi(mVolleyTag);
        }
        if (withdrawCheckRequest != null) {
            withdrawCheckRequest.clear();
        }
        withdrawCheckRequest = accountApi.getWithdrawalCheck(new ApiListener<RespWithdrawalCheck>() {
            @Override
            public void deliverResponse(RespWithdrawalCheck msg) {
                if (null != msg && msg.getResult() != null) {
                    int enable_button = msg.getResult().getEnable_button();
                    // Null strings in the response are stored as empty strings, so the saved
                    // values are never null.
                    String start_income_time = "";
                    String total_withdrawal = "";
                    if (null != msg.getResult().getStart_income_time() ) {
                        start_income_time = msg.getResult().getStart_income_time();
                    }
                    if (null != msg.getResult().getTotal_withdrawal()) {
                        total_withdrawal = msg.getResult().getTotal_withdrawal();
                    }
                    // The preferences file is named after the package and opened with mode 0
                    // (private). The three keys are overwritten on each successful response.
                    String PREFERENCES_NAME = getActivity().getPackageName();
                    SharedPreferences preferences = getActivity().getSharedPreferences(
                            PREFERENCES_NAME, 0);
                    SharedPreferences.Editor editor = preferences.edit();
                    // Each put is committed on its own, so each of the three commits also writes
                    // whatever earlier puts are still pending on the same editor.
                    editor.putInt("enable_button", enable_button).commit();
                    editor.putString("start_income_time", start_income_time).commit();
                    editor.putString("total_withdrawal", total_withdrawal).commit();
                }
            }

            // A failed request leaves the previously stored values as they are.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    @Override
    public void onEventMainThread(MEchoEventBusEntity entity) {
        // Handles three event types and ignores all others. A user change re-reads the header and
        // rebinds the list. A badge refresh reloads the three counts from the cache. New feedback
        // rebinds the list so that row 11 re-reads CommentCountManager.
        if (entity.getEventBusType() == MEchoEventBusEntity.EventBusType.USER_INFO_CHANGED){
            try {
                setUserInfo();
                adapterDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if (entity.getEventBusType() == MEchoEventBusEntity.EventBusType.REFRESH_MINE_RED_NUM) {
            Logger.i(mVolleyTag, "刷新");
            updateNewNumBadges(getTabsNewNum());
        } else if (entity.getEventBusType() == MEchoEventBusEntity.EventBusType.NEW_FEEDBACK) {
            // This calls notifyDataSetChanged directly, unlike adapterDataSetChanged, so
            // needsHeightReset keeps its current value.
            menuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * OpenBonusDialog callback: sends status 0 to the server and ignores the outcome either way.
     */
    @Override
    public void iSee() {
        // A new AccountApi is created for each call here; the accountApi field used for the
        // withdrawal check is not reused.
        new AccountApi(mVolleyTag).updateStatus(new ApiListener<RespUpdateStatus>() {
            @Override
            public void deliverResponse(RespUpdateStatus msg) {

            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, 0);
    }

    /**
     * The dialog is shown only when the fragment is hosted by EchoMainActivity and that activity
     * reports "1" for its unread-bonus flag.
     */
    public void checkUpdateStatus() {
        if (getActivity() instanceof EchoMainActivity) {
            if ("1".equals(((EchoMainActivity) getActivity()).getHas_not_read_bonus_system())){
                // This fragment is passed as the listener, so the dialog's callback reaches iSee,
                // which sends the status update.
                OpenBonusDialog.show9(this, this);
            }
        }
    }
}
