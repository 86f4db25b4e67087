/*
 * A prompt dialog that lays out share targets from a bit mask and passes taps on to a ShareHelper
 * it owns. render reads getShareFlags and drops the feed bit for data that cannot go to the feed.
 * It then puts the feed and fans-group entries in a top row and the other platforms in a flexbox
 * grid, tagging each view with its ShareItem. A tap sets isShareSelect, switches on the item's
 * flag to call the matching helper method or screen, and closes the dialog. If the dialog is torn
 * down without any item tapped, onDestroyView reports a cancel to the helper's callback.
 */
package com.ixronix.echo.share;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.android.flexbox.FlexboxLayout;
import com.ixronix.android.app.IContext;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.ui.dialog.BasePromptDialog;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.AppProxy;
import com.ixronix.android.utils.SystemUtils;
import com.ixronix.android.utils.ToastUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.FeedApi;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.news.Banner;
import com.ixronix.echo.data.model2.voice.MMusicSign;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui2.feed.PublishFeedActivity;
import com.ixronix.echo.utils.AccountManager;
import com.garvobex.utils.SettingsUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShareView extends BasePromptDialog {

    /**
     * All nine bits from 1 to 256 set (1+2+4+8+16+32+64+128+256 = 511), with no Facebook or
     * Twitter bit.
     */
    public static final int FLAGS_SHARE_DEFAULT       = 511;
    /**
     * Only Facebook (512) and Twitter (1024) set: 512 + 1024 = 1536.
     */
    public static final int FLAGS_SHARE_INTERNATIONAL = 1536;
    private             TextView mTvCopyLink;
    private             View     mVCancel;
    /**
     * Set by any item tap before dispatch. onDestroyView reports a cancel only while this is still
     * false, so copy link and cancel both count as a cancelled share.
     */
    private boolean isShareSelect;

    /**
     * Handles every rendered item. The tapped ShareItem is read back from the tag renderItem
     * stored under R.id.data.
     */
    private View.OnClickListener mItemClickListener = new DelayClickListener() {
        @Override
        public void click(View v) {
            if (mShareHelper == null) {
                return;
            }

            // Reattaches the current activity when the helper holds none, before any share method
            // runs.
            if (null == mShareHelper.getActivity()) {
                mShareHelper.setActivity(getActivity());
            }

            // Set before the switch so that even the early return below keeps onDestroyView from
            // reporting a cancel.
            isShareSelect = true;
            ShareItem item = (ShareItem) v.getTag(R.id.data);

            switch (item.flag) {
                // WeChat
                case 2:
                    mShareHelper.shareWeixin();
                    break;

                // WeChat moments
                case 1:
                    mShareHelper.shareWeixinCircle();
                    break;

                // Weibo
                case 8:
                    mShareHelper.shareSina();
                    break;

                // QQ
                case 16:
                    mShareHelper.shareQQ();
                    break;
                // QZone
                case 32:
                    mShareHelper.shareQZone();
                    break;
                // Douban
                case 64:
                    mShareHelper.shareDouban();
                    break;
                // Echo feed
                case 128:
                    // checkLogin returns true when the user is not logged in, after opening the
                    // login screen. In that case nothing is shared and the dialog still closes.
                    if (!checkLogin()) {
                        if (mShareHelper.getData() != null) {
                            // With data, the feed composer opens for that data. With no data and
                            // content type 18, the extra id is shared through FeedApi instead.
                            PublishFeedActivity.open(getActivity(), mShareHelper.getData());
                        } else if (mShareHelper.getContentType() == 18) {
                            //echo圈里面分享到动态时单独处理下
                            shareFansGroupToFeed(mShareHelper.getExtraId());
                            // Returning skips the dismiss below, because shareFansGroupToFeed
                            // closes the dialog only when its request succeeds.
                            return;
                        }
                    }
                    break;

                // fans group
                case 256:
                    // Logged-in users are sent to the fans-group picker with this helper.
                    if (!checkLogin()) {
                        shareToFansGroup(mShareHelper);
                    }
                    break;
                // Facebook
                case 512:
                    mShareHelper.shareFacebook();
                    break;
                // Twitter
                case 1024:
                    mShareHelper.shareTwitter();
                    break;
                default:
                    break;
            }

            // Reached by every path except the content type 18 feed share, including flags no case
            // matches.
            dismissAllowingStateLoss();
        }
    };

    /**
     * Overridable mask. The default is 1536 for overseas builds and 511 otherwise, so the default
     * overseas sheet shows only Facebook and Twitter.
     */
    protected int getShareFlags() {
        return LanguageManager.isOverseasApp() ? FLAGS_SHARE_INTERNATIONAL : FLAGS_SHARE_DEFAULT;
    }

    /**
     * Returns true when the user is not logged in, after opening the login screen, and false when
     * logged in. Callers only go ahead on false.
     */
    private boolean checkLogin() {
        if (!AccountManager.isLoggedIn()) {
            EchoLoginActivity.open(getActivity());
            return true;
        } else {
            return false;
        }
    }

    /**
     * Opens SelectFansGroupActivity with the given helper; no dialog instance is involved.
     */
    public static void shareToFansGroup(ShareHelper shareHelper) {
        SelectFansGroupActivity.open(shareHelper);
    }

    /**
     * Created with the dialog and exposed by getHelper. Data and content type must be set before
     * initViews runs render, because render reads them to choose the items.
     */
    private ShareHelper                               mShareHelper = new ShareHelper();
    private LinearLayout                              mLEchoShare;
    private View                                      mLLineTop;
    private FlexboxLayout mLShare;

    /**
     * Clears bit f only if it is set. For example, except(511, 128) gives 511 ^ 128 = 383, while
     * except(1536, 128) stays 1536, where a bare XOR would have added the bit.
     */
    private int except(int flags, int f) {
        return hasFlag(flags, f) ? flags ^ f : flags;
    }

    /**
     * Each holder's view gets the ShareItem as its R.id.data tag and the shared item listener, so
     * a click can tell which flag was tapped.
     */
    private ShareItemHolder renderItem(ShareItem item) {
        ShareItemHolder holder = new ShareItemHolder(mLEchoShare);
        holder.itemView.setTag(R.id.data, item);
        holder.itemView.setOnClickListener(mItemClickListener);
        holder.setData(item);
        return holder;
    }

    private void render() {
        int flags = getShareFlags();

        // Content type 18 keeps the feed bit whatever the data. For other types the bit is removed
        // when there is no data or when the data is an MMusicSign, MAccount or Banner.
        if (mShareHelper.getContentType() != 18) {
            //圈子的分享需要添加到个人动态的按钮
            Serializable obj = mShareHelper.getData();
            if (obj == null) {
                flags = except(flags, 128);
            } else {
                if (obj instanceof MMusicSign || obj instanceof MAccount || obj instanceof Banner) {
                    flags = except(flags, 128);
                }
            }
        }

        // Set to 1 once either top-row entry is added. It decides whether line_top is shown.
        int line = 0;

        // Top-row icons are fixed at 50dp square with entries at least 100dp wide; grid items keep
        // the holder's own sizes.
        int itemSize = ViewUtils.dp2Px(50);

        if (hasFlag(flags, 128)) {
            ShareItem item = new ShareItem(128, R.drawable.echo_friend, R.string.share_to_echo_feed);
            ShareItemHolder holder = renderItem(item);
            ViewGroup.LayoutParams params = holder.mIvThumb.getLayoutParams();
            params.width = itemSize;
            params.height = itemSize;
            holder.itemView.setMinimumWidth(ViewUtils.dp2Px(100));
            mLEchoShare.addView(holder.itemView);
            line = 1;
        }
        // The fans-group entry is never shown in overseas builds, even if an overriding mask sets
        // 256.
        if (!LanguageManager.isOverseasApp()) {
            if (hasFlag(flags, 256)) {
                ShareItem item = new ShareItem(256, R.drawable.ic_share_fans_group, R.string.echo_fans_group);
                ShareItemHolder holder = renderItem(item);
                ViewGroup.LayoutParams params = holder.mIvThumb.getLayoutParams();
                params.width = itemSize;
                params.height = itemSize;
                holder.itemView.setMinimumWidth(ViewUtils.dp2Px(100));
                mLEchoShare.addView(holder.itemView);
                line = 1;
            }
        }
        mLLineTop.setVisibility(line != 0 ? View.VISIBLE : View.GONE);

        // Grid order follows these checks, not bit order: moments, WeChat, Weibo, Douban, QQ,
        // QZone, Facebook, Twitter. With 511 that gives six items; with 1536 it gives Facebook and
        // Twitter.
        List<ShareItem> shareItemList = new ArrayList<>();


        if (hasFlag(flags, 1)) {
            ShareItem item = new ShareItem(1, R.drawable.v2_timeline, R.string.download_share_friend);
            shareItemList.add(item);
        }

        if (hasFlag(flags, 2)) {
            ShareItem item = new ShareItem(2, R.drawable.v2_wechat, R.string.common_wechat);
            shareItemList.add(item);
        }

        if (hasFlag(flags, 8)) {
            ShareItem item = new ShareItem(8, R.drawable.v2_sina, R.string.common_weibo);
            shareItemList.add(item);
        }

        if (hasFlag(flags, 64)) {
            ShareItem item = new ShareItem(64, R.drawable.v2_douban, R.string.douban);
            shareItemList.add(item);
        }

        if (hasFlag(flags, 16)) {
            ShareItem item = new ShareItem(16, R.drawable.v2_qq, R.string.download_share_QQ);
            shareItemList.add(item);
        }

        if (hasFlag(flags, 32)) {
            ShareItem item = new ShareItem(32, R.drawable.v2_qzone, R.string.download_share_QQ_space);
            shareItemList.add(item);
        }

        if (hasFlag(flags, 512)) {
            shareItemList.add(new ShareItem(512, R.drawable.ic_share_facebook, R.string.facebook));
        }

        if (hasFlag(flags, 1024)) {
            shareItemList.add(new ShareItem(1024, R.drawable.ic_share_twitter, R.string.twitter));
        }

        for (int i = 0, size = shareItemList.size(); i < size; i++) {
            ShareItem item = shareItemList.get(i);
            ShareItemHolder holder = renderItem(item);
            mLShare.addView(holder.itemView);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper gets the activity and this dialog before any share call. click reattaches the
        // activity if the helper later has none.
        mShareHelper.setActivity(getActivity());
        mShareHelper.setDialog(this);
    }

    @Override
    protected int viewRes() {
        return R.layout.dialog_share;
    }

    @Override
    protected void initViews() {
        mLEchoShare = (LinearLayout) findViewById(R.id.l_echo_share);
        mLLineTop = findViewById(R.id.line_top);
        mLShare = (FlexboxLayout) findViewById(R.id.l_share);
        mVCancel = findViewById(R.id.v_cancel);
        mTvCopyLink = (TextView) findViewById(R.id.tv_copy_link);
        mTvCopyLink.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                copyLink();
            }
        });
        mVCancel.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                dismissAllowingStateLoss();
            }
        });
        // render adds views to the containers found above, so it has to run after these lookups.
        render();
    }

    /**
     * Copies the helper's share URL and confirms with a toast. Any exception is swallowed and the
     * dialog closes either way.
     */
    private void copyLink() {
        try {
            String url = mShareHelper.getShareUrl();
            SystemUtils.copy(url, getActivity());
            SettingsUtils.showToast(getActivity(), R.string.echo_deetail_copy);
        } catch (Exception e) {
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Runs on every teardown, so a sheet closed with no item tapped reports shareCancel to the
        // helper's callback, if one is set.
        if (!isShareSelect) {
            if (mShareHelper.getCallback() != null) {
                mShareHelper.getCallback().shareCancel();
            }
        }
    }

    /**
     * Shows a new instance whose helper has had no data or content type set, under the tag from
     * TAG().
     */
    public static void show(FragmentManager fragmentManager) {
        ShareView dialog = new ShareView();
        dialog.show(fragmentManager, dialog.TAG());
    }

    public ShareHelper getHelper() {
        return mShareHelper;
    }

    /**
     * True when any bit of flag is present in flags.
     */
    private boolean hasFlag(int flags, int flag) {
        return (flags & flag) != 0;
    }

    /**
     * 在echo圈的分享到动态独立处理，不走公共的那些分享动态的了
     */
    private void shareFansGroupToFeed(String groupId) {
        // Shows progress, then shares the given group id through FeedApi. Success closes the
        // dialog and toasts; error only hides the progress.
        if (getActivity() instanceof IContext) {
            ((IContext) getActivity()).showProgress(R.string.sharing_now);
        }
        new FeedApi("").shareFeed(new ResponseListener<BaseResponse>() {
                                      @Override
                                      public void onErrorResponse(VolleyError error) {
                                          if (getActivity() instanceof IContext) {
                                              ((IContext) getActivity()).hideProgress();
                                          }
                                      }

                                      @Override
                                      public void deliverResponse(BaseResponse response) {
                                          dismissAllowingStateLoss();
                                          ToastUtils.show(AppProxy.getApp(), R.string.share_success);
                                          if (getActivity() instanceof IContext) {
                                              ((IContext) getActivity()).hideProgress();
                                          }
                                      }
                                  }, "22", groupId,
                "", "");
    }
}
