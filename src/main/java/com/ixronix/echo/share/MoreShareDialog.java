/*
 * Builds a "more" menu for a voice item together with a share panel. Static factories pick the
 * menu titles and icons from the type, the login state and the overseas flag, and they store the
 * voice and source tag in static fields that the instance reads later. onCreateView creates a
 * ShareHelper, attaches stats, analytics and the caller's callback, wires each channel view to one
 * click listener, and shows either the domestic or the overseas rows. Each channel click loads the
 * voice's share data into the helper, calls the matching share method, and then dismisses.
 */
package com.ixronix.echo.share;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.MShareInfo;
import com.ixronix.echo.data.model2.live.LiveContent;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.ui2.feed.PublishFeedActivity;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.echo.utils.MoreDialog;
import com.garvobex.widget.TextViewPlus;

public class MoreShareDialog extends MoreDialog {
    /**
     * These fields are static, so they are shared by every instance, and the most recent factory
     * call wins. onDestroy clears sourceTag but leaves voiceDetails set.
     */
    private static MVoiceDetails voiceDetails;
    private static String sourceTag;

    private LinearLayout wechatView, momentsView, sinaView, doubanView, tencentView, qqZoneView, domesticLayout1, domesticLayout2, overseasLayout;
    private TextView facebookView, twitterView;
    private TextViewPlus shareToFeedView;
    private TextView fansGroupView;

    private View feedLine;

    /**
     * The titles, icons and type go into the fragment arguments, where titleArray and resArray are
     * paired by index. For example, titles {A, B} with icons {alarm, link} give an item A with the
     * alarm icon and an item B with the link icon.
     */
    private static MoreShareDialog newInstance(String[] titleArray, int[] resArray, int type) {
        MoreShareDialog dlg = new MoreShareDialog();
        Bundle b = new Bundle();
        b.putStringArray("KEY_MOREDIALOG_TITLES", titleArray);
        b.putIntArray("KEY_MOREDIALOG_DRAWABLES", resArray);
        b.putInt("KEY_TYPE", type);
        dlg.setArguments(b);
        return dlg;
    }

    /**
     * Type 2, or any type on the overseas app, gets the normal titles with a single share-link
     * icon and TYPE_NORMAL. Type 1 gets the vip titles with alarm and share-link icons. Any other
     * type gets the timer_select titles with six selected icons.
     */
    public static MoreShareDialog createDetailMoreDialog(int type, MVoiceDetails voice, String tag) {
        voiceDetails = voice;
        sourceTag = tag;
        // On the overseas app, every type takes this branch, including type 1, which then gets the
        // single share-link item and TYPE_NORMAL, so that row copies the link.
        if (type == 2 || LanguageManager.isOverseasApp()) {
            Resources res = AppConfig.getApplication().getResources();
            String[] array;
            int[] detailsMoreArray;
            array = res.getStringArray(R.array.music_detail_more_normal);
            detailsMoreArray = new int[]{
                    R.drawable.voice_more_sharelink
            };

            MoreShareDialog dlg = newInstance(array, detailsMoreArray, TYPE_NORMAL);
            return dlg;
        } else if (type == 1) {
            Resources res = AppConfig.getApplication().getResources();
            String[] array;
            int[] detailsMoreArray = null;
            array = res.getStringArray(R.array.music_detail_more_vip);
            detailsMoreArray = new int[] {
                    R.drawable.icon_alarm, R.drawable.voice_more_sharelink
            };
            MoreShareDialog dlg = newInstance(array, detailsMoreArray, type);
            return dlg;
        } else {
            // This branch reuses the timer_select titles with six identical selected icons, so the
            // menu shows as a list of timer choices.
            return MoreShareDialog.newInstance(AppConfig.getApplication().getResources()
                            .getStringArray(R.array.timer_select),
                    new int[]{R.drawable.voice_more_selected, R.drawable.voice_more_selected,
                            R.drawable.voice_more_selected, R.drawable.voice_more_selected,
                            R.drawable.voice_more_selected, R.drawable.voice_more_selected}, type);
        }
    }

    /**
     * Type 1 gives alarm, share-link and report when logged in, but share-link only when logged
     * out. Type 2 gives share-link when logged in, and share-link plus report when logged out.
     * Other types get the timer list. The logged-out lists match onItemClick, where index 0 copies
     * the link and index 1 reports.
     */
    public static MoreShareDialog createVoiceMoreDialog(int type, MVoiceDetails voice, String tag) {
        voiceDetails = voice;
        sourceTag = tag;
        if (type == 1) {
            if (AccountManager.isLoggedIn()) {
                return newInstance(
                        AppConfig.getApplication().getResources().getStringArray(R.array.more_vip),
                        new int[]{ R.drawable.icon_alarm, R.drawable.voice_more_sharelink, R.drawable.voice_more_report }, type);
            }else{
                return newInstance(
                        AppConfig.getApplication().getResources().getStringArray(R.array.more_vip_not_login),
                        new int[]{  R.drawable.voice_more_sharelink }, type);
            }
        } else if (type == 2) {
            if (AccountManager.isLoggedIn()) {
                return newInstance(
                        AppConfig.getApplication().getResources().getStringArray(R.array.more_vip_not_login),
                        new int[]{R.drawable.voice_more_sharelink }, type);
            } else {
                return newInstance(
                        AppConfig.getApplication().getResources().getStringArray(R.array.more_normal),
                        new int[]{R.drawable.voice_more_sharelink, R.drawable.voice_more_report }, type);
            }
        } else {
            return newInstance(
                    AppConfig.getApplication().getResources().getStringArray(R.array.timer_select),
                    new int[]{R.drawable.voice_more_selected, R.drawable.voice_more_selected,
                            R.drawable.voice_more_selected, R.drawable.voice_more_selected,
                            R.drawable.voice_more_selected, R.drawable.voice_more_selected }, type);
        }
    }

    /**
     * A new helper is assigned on each onCreateView, so it is null until the view is first
     * created.
     */
    private ShareHelper shareHelper;

    /**
     * This must be called before the view is created, because onCreateView hands the listener to
     * the helper only once. It returns this so it can be chained after a factory.
     */
    public MoreShareDialog setShareListener(ShareHelper.ShareCallback shareListener){
        this.shareListener = shareListener;
        return this;
    }

    private ShareHelper.ShareCallback shareListener;

    /**
     * When logged in, MoreDialog handles the item. Logged out, only two positions have an action.
     * For example, type 2 logged out shows share-link and report, so i = 1 reports the voice.
     * Other positions do nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view_click, int i, long l) {
        if (AccountManager.isLoggedIn()) {
            super.onItemClick(adapterView, view_click, i, l);
        } else {
            switch (i) {
                case 0:
                    copyLink();
                    break;
                case 1:
                    reportVoice();
                    break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The helper is created before super.onCreateView, so it exists by the time the base view
        // is built.
        shareHelper = new ShareHelper(getActivity());
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Stats get id 0 and the voice id as their tag. The target gets the voice id, the url
        // "echoSound" and count 0.
        ShareHelper.ShareStats stats = new ShareHelper.ShareStats();
        stats.setStatId(0);
        // voiceDetails is set only by the factories, so one of them must run before this dialog is
        // shown.
        stats.setStatTag(voiceDetails.getId());
        shareHelper.setStats(stats);

        ShareHelper.ShareTarget shareTarget = new ShareHelper.ShareTarget();
        shareTarget.setTitle(voiceDetails.getId());
        shareTarget.setUrl("echoSound");
        shareTarget.setCount(0);

        shareHelper.setAnalytics(shareTarget);
        shareHelper.setCallback2(shareListener);

        // None of these lookups is null-checked, so the layout must contain every id listed here.
        shareToFeedView = (TextViewPlus) view.findViewById(R.id.share_to_feed);
        fansGroupView = (TextView) view.findViewById(R.id.tv_fans_group);
        momentsView = (LinearLayout) view.findViewById(R.id.pengyouquan);
        wechatView = (LinearLayout) view.findViewById(R.id.wechat);
        sinaView = (LinearLayout) view.findViewById(R.id.sina);
        doubanView = (LinearLayout) view.findViewById(R.id.douban);
        tencentView = (LinearLayout) view.findViewById(R.id.tencent);
        qqZoneView = (LinearLayout) view.findViewById(R.id.qq_z);
        domesticLayout1 = (LinearLayout) view.findViewById(R.id.ll_1);
        domesticLayout2 = (LinearLayout) view.findViewById(R.id.ll_2);
        overseasLayout = (LinearLayout) view.findViewById(R.id.ll_international_share);
        facebookView = (TextView) view.findViewById(R.id.share_facebook_v);
        twitterView = (TextView) view.findViewById(R.id.share_twitter_v);
        feedLine = view.findViewById(R.id.share_to_feed_line);

        shareToFeedView.setOnClickListener(clickListener);
        fansGroupView.setOnClickListener(clickListener);
        momentsView.setOnClickListener(clickListener);
        wechatView.setOnClickListener(clickListener);
        sinaView.setOnClickListener(clickListener);
        doubanView.setOnClickListener(clickListener);
        tencentView.setOnClickListener(clickListener);
        qqZoneView.setOnClickListener(clickListener);
        facebookView.setOnClickListener(clickListener);
        twitterView.setOnClickListener(clickListener);

        // The feed and fans-group entries and their divider line show only for logged-in users.
        if (AccountManager.isLoggedIn()) {
            shareToFeedView.setVisibility(View.VISIBLE);
            fansGroupView.setVisibility(View.VISIBLE);
            feedLine.setVisibility(View.VISIBLE);
        } else {
            shareToFeedView.setVisibility(View.GONE);
            fansGroupView.setVisibility(View.GONE);
            feedLine.setVisibility(View.GONE);
        }

        // This runs after the login check, so it can override it: the overseas app swaps the two
        // domestic rows for the Facebook and Twitter row.
        if (LanguageManager.isOverseasApp()) {
            domesticLayout1.setVisibility(View.GONE);
            domesticLayout2.setVisibility(View.GONE);
            overseasLayout.setVisibility(View.VISIBLE);
            //如果是海外 去掉转发到Feed和粉丝群
            shareToFeedView.setVisibility(View.GONE);
            fansGroupView.setVisibility(View.GONE);
            feedLine.setVisibility(View.GONE);
        } else {
            domesticLayout1.setVisibility(View.VISIBLE);
            domesticLayout2.setVisibility(View.VISIBLE);
            overseasLayout.setVisibility(View.GONE);
        }

        setVoice(voiceDetails);
        return view;
    }

    /**
     * Every click first fills the helper through showTimePicker, whatever that method's name
     * suggests. It then runs the branch for the view id and always dismisses. For example, a tap
     * on wechat loads the voice's share data, calls shareWeixin, and then closes the dialog.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            showTimePicker();
            switch (id) {
                case R.id.share_to_feed:
                    // The share-to-feed branch hands voiceDetails and type 1 to the publisher
                    // rather than to the helper.
                    PublishFeedActivity.open(getActivity(), voiceDetails, 1);
                    break;
                case R.id.tv_fans_group:
                    ShareView.shareToFansGroup(shareHelper);
                    break;
                case R.id.pengyouquan:
                    shareHelper.shareWeixinCircle();
                    break;
                case R.id.wechat:
                    shareHelper.shareWeixin();
                    break;
                case R.id.sina:
                    shareHelper.shareSina();
                    break;
                case R.id.douban:
                    shareHelper.shareDouban();
                    break;
                case R.id.tencent:
                    shareHelper.shareQQ();
                    break;
                case R.id.qq_z:
                    shareHelper.shareQZone();
                    break;
                case R.id.share_facebook_v:
                    shareHelper.shareFacebook();
                    break;
                case R.id.share_twitter_v:
                    shareHelper.shareTwitter();
                    break;
                default:
            }
            dismissAllowingStateLoss();
        }
    };

    /**
     * The voice's own share info is used when present. Otherwise the share data is built from the
     * name, the info text, a URL from buildShareUrl(0, id) and the picture. For example, a voice
     * named "Rain" with empty info gets "Rain" as both title and content.
     */
    private void showTimePicker() {
        MShareInfo data;
        if (voiceDetails.share != null) {
            data = new MShareInfo(voiceDetails.share);
        } else {
            data = new MShareInfo();
            data.setTitle(voiceDetails.getName());
            String info = voiceDetails.getInfo();
            if (TextUtils.isEmpty(info)){
                info = data.getTitle();
            }
            data.setContent(info);
            data.setUrl(ShareUtils.buildShareUrl(0, voiceDetails.getId()));
            data.setPic(voiceDetails.getPic());
        }
        String source = voiceDetails.getSource();
        // This cast needs the runtime voice object to be a LiveContent.
        shareHelper.setLiveInfo((LiveContent) voiceDetails);

        // A non-empty source tag is turned into a content type code. A null or empty tag gives
        // content type 0.
        if (!TextUtils.isEmpty(sourceTag)) {
            shareHelper.setContentType(ShareUtils.getShareTypeCode(sourceTag));
        } else {
            shareHelper.setContentType(0);
        }

        shareHelper.setExtraId(voiceDetails.getId());
        // This passes the voice's source as the music argument, unlike InternationalShareDialog,
        // which passes null.
        shareHelper.setShareDataWithMusic(data.getTitle(), data.getContent(), data.getUrl(),
                data.getPic(), source);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only sourceTag is reset, so a later dialog built without a new tag falls back to content
        // type 0. voiceDetails is kept.
        sourceTag = null;
    }
}
