/*
 * Binds one voice entry (MVoiceDetails) to a list or detail row and turns taps on it into
 * playback, like, follow, share, comment, download and danmu actions. setVoice fills the views
 * from the voice and refreshes the like, download, danmu and offline states. onClick dispatches by
 * view id to MusicPlayer, to the VoiceAction callback handed in from outside, to login screens and
 * to dialogs, while play-state events arriving through onEventMainThread keep the play icon and
 * danmu in step with the player. A strip of five like-user holders is built by
 * createLikeUserHolder, filled by a fetch that can repeat, and shown or hidden with height
 * animations. The danmu flag sits in one app-wide preference shared by all holders; init must run
 * before setVoice, and clear releases listeners, images and pending handler callbacks.
 */
package com.ixronix.echo.ui.adapter;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.PopupMenu;
import android.text.Spanned;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.android.utils.ImageLoadHelper;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.Logger;
import com.ixronix.android.utils.PicDownloadUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.AppSession;
import com.ixronix.echo.db.OfflineDBHelper;
import com.ixronix.echo.data.EchoResult;
import com.ixronix.echo.data.api2.EchoMarkApi;
import com.ixronix.echo.data.api2.ListScene;
import com.ixronix.echo.data.api2.EchoSourceConfig;
import com.ixronix.echo.data.api2.FollowApi;
import com.ixronix.echo.data.api2.SoundOrderApi;
import com.ixronix.echo.data.model.PlayResult;
import com.ixronix.echo.data.model.account.AccountUtils;
import com.ixronix.echo.data.model.account.MAccount;
import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.ixronix.echo.data.modle2.ApiRequest;
import com.ixronix.echo.data.modle2.AppRegion;
import com.ixronix.echo.data.model2.DownLoadTaskInfo;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.RespUsers;
import com.ixronix.echo.data.model2.famous.MFamousType;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.echo.music.MusicPlayer;
import com.ixronix.echo.push.eventbus.MEchoEventBusEntity;
import com.ixronix.echo.share.ShareUtils;
import com.ixronix.echo.manager.VipOfflineManager;
import com.ixronix.echo.ui.BaseContentFragment;
import com.ixronix.echo.ui.dialog.OfflineCopyrightDialog;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.ui.adapter.holder.AdapterBaseHolder;
import com.ixronix.echo.ui.adapter.holder.LikeUserHolder;
import com.ixronix.echo.ui.channel.EchoMusicDetailsActivity;
import com.ixronix.echo.ui.channel.EchoMusicDetailsOldFragment;
import com.ixronix.echo.ui.channel.TimeOffDialog;
import com.ixronix.echo.ui.record.EditSoundInfoFragment;
import com.ixronix.echo.ui.vip.EchoVipManagerActivity;
import com.ixronix.echo.ui2.common.CommonDialog;
import com.ixronix.echo.ui2.famous.tab.EchoFamousListActivity;
import com.ixronix.echo.utils.MoreDialog;
import com.ixronix.echo.utils.download.DownloadUtils;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.base.DeviceInfo;
import com.garvobex.utils.CommonUtils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.android.data.model.BaseResponse;
import com.garvobex.widget.ItemAdapter;
import com.nostra13.universalimageloader.core.assist.FailReason;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import rx.functions.Action0;

/**
 * Holder for one voice row. It is the click listener for its own child views and implements the
 * region listener, so change2Abroad can swap controls in the overseas build.
 */
public class HomeBaseItem extends AdapterBaseHolder implements View.OnClickListener,
        AppRegion.AbroadListener<Integer> {

    /**
     * Values for change2Abroad. init passes ABROAD_UI_HIDE and initOfflineState passes
     * ABROAD_UI_OFFLINE_TVP; either one takes effect only when AppRegion.isOverseasApp() is true.
     */
    public static final int ABROAD_UI_HIDE = 0;
    public static final int ABROAD_UI_OFFLINE_TVP = 1;
    public static final int ABROAD_UI_HIDE_PLAY_TIMES = 2;

    protected TextView durationTv;
    protected ImageView shareWeixinIv, shareQqIv;
    protected ImageView moreIv;

    protected ProgressBar progressBar;

    protected VoiceAdapter.VoiceAction voiceAction;
    protected FollowApi followApi;
    protected ApiRequest followRequest;
    protected ImageView hotIconIv;
    protected LinearLayout threeDLayout;

    protected LinearLayout autoHideLayout;
    protected LinearLayout danmuSwitchLayout;
    protected LinearLayout downloadPicLayout;
    protected LinearLayout offlineLayout;

    protected TextView danmuSwitchTv;
    protected TextView downloadPicTv;
    protected TextView offlineTv;
    /**
     * Its icon is switched between the play and pause images by onClick and by the play-state
     * event handler.
     */
    ImageView purchaseIv;

    protected LinearLayout likeUsersLayout;
    /**
     * Full height of the like-user strip. It is set in createLikeUserHolder and is the end point
     * that showUsers and hideUsers animate toward or from.
     */
    protected int likeUsersHeight;

    /**
     * Set to true by setUsersData once users are bound. loadSameLike then only re-shows the strip
     * instead of fetching again, and setHasSameData lets callers reset it.
     */
    protected boolean hasSameData = false;

    protected boolean enabled = true;

    /**
     * Schedules the delayed retries of loadSameLikeUsers. clear() removes its callbacks and sets
     * it to null, which cancels any retry still waiting.
     */
    Handler handler = new Handler();

    /**
     * Read only in the STATE_START branch of the play-state event handler.
     */
    protected int playMode;

    public ChargeViewHolder mChargeViewHolder;

    /**
     * Only this constructor calls init, so only holders built from an item view get their child
     * views looked up and their listeners wired.
     */
    public HomeBaseItem(View itemView, ItemAdapter parent) {
        super(itemView);
        init();
    }

    /**
     * Builds a holder with no view and keeps the fragment. init is not called, so every view field
     * stays null.
     */
    public HomeBaseItem(BaseFragment fragment) {
        super(null);
        this.fragment = fragment;
    }

    public HomeBaseItem(ItemAdapter parent) {
        super(null);
    }

    protected ViewGroup container;
    protected MVoiceDetails voice;
    protected View divider;
    protected LinearLayout musicLayout;

    protected ImageView musicBgImage, musicIcon, famousPersonIcon, vipClassIcon;
    protected TextView musicNameTv, musicDateTv;
    protected ImageView playIcon;
    protected TextView voiceNameTv, musicTimeTv, musicTitleTv;

    protected TextView shareIv, likeIv, commentIv;
    protected ImageView item2ShareIv, item2LikeIv, item2CommentIv;

    protected ImageView followIv, editorRecommendationIv;
    public TextView item_home_share_tv;
    protected TextView likeTv, commentTv;

    protected RelativeLayout contentLayout;
    protected LinearLayout followLayout;


    public TextView getOffline_tvp() {
        return offlineTv;
    }

    /**
     * Also passes the fragment to each like-user holder, so the strip's holders always use the
     * same fragment as this row.
     */
    public void setFragment(BaseFragment fragment) {
        super.setFragment(fragment);
        if (CollectionUtils.isNotEmpty(likeUserHolders)) {
            for (LikeUserHolder l : likeUserHolders) {
                if (l != null) {
                    l.setFragment(fragment);
                }
            }
        }
    }

    public void setmVoiceAction(VoiceAdapter.VoiceAction voiceAction) {
        this.voiceAction = voiceAction;
    }

    /**
     * Passed to MFamousType when the like strip's "more" link opens the full list.
     */
    protected int famousType = -3;

    /**
     * Looks up every child view by id, applies the overseas layout, makes this holder the click
     * listener and resets the danmu preference. Any exception, such as a null view when an id is
     * missing from the layout, is caught and printed, which can leave a partly wired holder.
     */
    public void init() {
        try {
            container = (ViewGroup) view;

            moreIv = (ImageView) view.findViewById(R.id.more_iv);

            musicLayout = (LinearLayout) view.findViewById(R.id.item_home_music_layout);
            musicBgImage = (ImageView) view.findViewById(R.id.item_home_music_bg_image);
            musicIcon = (ImageView) view.findViewById(R.id.item_home_music_icon);
            durationTv = (TextView) view.findViewById(R.id.item_home_music_duration_tv);
            musicNameTv = (TextView) view.findViewById(R.id.item_home_music_name_tv);
            musicDateTv = (TextView) view.findViewById(R.id.item_home_music_date_tv);
            playIcon = (ImageView) view.findViewById(R.id.item_home_music_play);
            voiceNameTv = (TextView) view.findViewById(R.id.item_home_music_voicename_tv);
            musicTimeTv = (TextView) view.findViewById(R.id.item_home_music_time_tv);
            musicTitleTv = (TextView) view.findViewById(R.id.item_home_music_title_tv);
            shareIv = (TextView) view.findViewById(R.id.item_home_share_iv);
            likeIv = (TextView) view.findViewById(R.id.item_home_like_iv);
            commentIv = (TextView) view.findViewById(R.id.item_home_comment_iv);
            item2ShareIv = (ImageView)view.findViewById(R.id.item2_home_share_iv);
            item2LikeIv = (ImageView)view.findViewById(R.id.item2_home_like_iv);
            item2CommentIv = (ImageView)view.findViewById(R.id.item2_home_comment_iv);
            famousPersonIcon = (ImageView) view.findViewById(R.id.famous_person_icon);
            vipClassIcon = (ImageView) view.findViewById(R.id.vip_class_icon);
            followLayout = (LinearLayout) view.findViewById(R.id.ll_follow);
            followIv = (ImageView) view.findViewById(R.id.follow_tv);
            editorRecommendationIv = (ImageView) view.findViewById(R.id.editor_recommendation_iv);
            item_home_share_tv = (TextView) view.findViewById(R.id.item_home_share_tv);
            likeTv = (TextView) view.findViewById(R.id.item_home_like_tv);
            commentTv = (TextView) view.findViewById(R.id.item_home_comment_tv);
            shareWeixinIv = (ImageView) view.findViewById(R.id.item_home_music_shareweixin);
            shareQqIv = (ImageView) view.findViewById(R.id.item_home_music_shareqq);
            progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
            hotIconIv = (ImageView) view.findViewById(R.id.hot_icon_iv);
            threeDLayout = (LinearLayout) view.findViewById(R.id.three_d_ll);
            // These go through the holder's findViewById rather than view.findViewById. The
            // results are used by the danmu, picture and offline toggles.
            autoHideLayout = (LinearLayout) findViewById(R.id.auto_hide_button_layout);
            danmuSwitchLayout = (LinearLayout) findViewById(R.id.danmu_switch_ll);
            downloadPicLayout = (LinearLayout) findViewById(R.id.download_pic_ll);
            offlineLayout = (LinearLayout) findViewById(R.id.offline_ll);

            danmuSwitchTv = (TextView) findViewById(R.id.danmu_switch_tvp);
            downloadPicTv = (TextView) findViewById(R.id.download_pic_tvp);
            offlineTv = (TextView) findViewById(R.id.offline_tvp);
            // Runs after all the lookups because the overseas branch touches followLayout, the
            // text share, comment and like buttons and their item2 image variants.
            change2Abroad(ABROAD_UI_HIDE);

            musicIcon.setOnClickListener(this);
            musicNameTv.setOnClickListener(this);
            shareIv.setOnClickListener(this);
            likeIv.setOnClickListener(this);
            commentIv.setOnClickListener(this);
            moreIv.setOnClickListener(this);
            famousPersonIcon.setOnClickListener(this);
            musicBgImage.setOnClickListener(this);
            playIcon.setVisibility(View.GONE);
            danmuSwitchLayout.setOnClickListener(this);
            downloadPicLayout.setOnClickListener(this);
            offlineLayout.setOnClickListener(this);
            // Writes true to the shared danmu preference each time a holder is initialised, so
            // danmu is switched back on app-wide whenever a new row view is created.
            setDanmuInitState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * User of the bound voice. follow() reads and updates it, so setVoice must have set it before
     * a follow tap.
     */
    private MAccount account;

    /**
     * Binds the voice in this order: avatar and name, follow state, cover image, play icon, counts
     * (outside the overseas build only), VIP and famous badges, then the like, download, danmu,
     * picture and offline states. voice must not be null. When getUser() is null, the avatar,
     * name, follow icon and badges keep whatever they showed before.
     */
    public void setVoice(MVoiceDetails voice) {
        this.voice = voice;
        account = voice.getUser();
        if (account != null) {
            ImageLoadUtils.loadImage(account.getAvatar_50(), musicIcon,
                    R.drawable.pic_default_small);
            musicNameTv.setText(account.getName());
        }
        voice.getChannel();
        if (account != null) {
            AccountUtils.setFollowUI(followIv, account);
        }
        // A new follow listener is set on every bind, so it always acts on the account that is
        // bound now.
        followIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                follow();
            }
        });
        setImageBg(voice.getPic_500(), musicBgImage);
        // The play icon follows the global player. It is selected, and hidden, only when this
        // voice is the one loaded and the player is running.
        if (isCurrentPlay()) {
            playIcon.setSelected(MusicPlayer.getInstance().isPlaying());
            if (MusicPlayer.isPlaying())
                playIcon.setVisibility(View.GONE);
        } else {
            playIcon.setSelected(false);
        }

        if (!AppRegion.isOverseasApp()) {
            shareIv.setText(MVoiceDetails.getCountString(this.voice.getShare_count()));
            commentIv.setText(MVoiceDetails.getCountString(this.voice.getComment_count()));
            likeIv.setText(MVoiceDetails.getCountString(this.voice.getLike_count()));
        }

        if (this.voice.getUser() != null) {
            AccountUtils.setVipAndFamous(this.voice.getUser(), vipClassIcon, famousPersonIcon, musicNameTv);
        }

        // Overseas rows refresh the image like button and domestic rows the text one, matching the
        // set that change2Abroad left visible.
        if (AppRegion.isOverseasApp()) {
            refreshLikeState(item2LikeIv);
        } else {
            refreshLikeState(likeIv);
        }
        refreshDownloadState(offlineTv);
        initDanmuSwitchState();
        initDownloadPicState();
        initOfflineState(voice);
    }

    /**
     * Marks the offline control selected when the download database has a record for the voice's
     * local id. There are two exceptions: state 5 while the downloaded file is missing, and states
     * 0 or 1. No record also means unselected. downloadVoice starts a download only when the
     * control is unselected, so this state decides whether an offline tap does anything.
     */
    private void refreshDownloadState(View v) {
        DownLoadTaskInfo downLoadTaskInfo = (DownLoadTaskInfo) OfflineDBHelper.getInstance().getItem(voice.getLocalId());
        if (downLoadTaskInfo == null) {
            v.setSelected(false);
            return;
        }
        // Example: a record in state 5 whose file was deleted counts as not downloaded, so the
        // control unselects and a tap downloads again.
        if (downLoadTaskInfo.getState() == 5 && !voice.isDownloadFileExit()) {
            v.setSelected(false);
        } else if (downLoadTaskInfo.getState() == 0 ||
                downLoadTaskInfo.getState() == 1) {
            v.setSelected(false);
        } else {
            v.setSelected(true);
        }
    }

    /**
     * Sets the selected state from voice.islike(). For a TextView the text colour is switched as
     * well, while image-only like buttons just change selection.
     */
    private void refreshLikeState(View v) {
        TextView textView = null;
        if (v instanceof TextView) {
            textView = (TextView) v;
        }
        if (voice.islike()) {
            v.setSelected(true);
            if (textView != null) textView.setTextColor(0xfff58283);
        } else {
            v.setSelected(false);
            if (textView != null)textView.setTextColor(0xff666666);
        }
    }

    public void hideDanmu() {
    }

    public void showDanmu() {
    }

    public void pauseDanmu() {
    }

    public void resumeDanmu() {
    }

    /**
     * Any exception from MusicPlayer.isPlay, such as one raised with a null voice after clear(),
     * is swallowed and reported as not current.
     */
    public boolean isCurrentPlay() {
        boolean result = false;
        try {
            result = MusicPlayer.isPlay(voice);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * True by default. It picks the value logged with play and pause (3 when true, 2 otherwise)
     * and decides whether the comment button opens the details screen or the keyboard.
     */
    private boolean itemFlag = true;

    public boolean isItem() {
        return itemFlag;
    }

    public void setItem(boolean itemFlag) {
        this.itemFlag = itemFlag;
    }

    private void openLogin() {
        EchoLoginActivity.open(fragment.getActivity());
    }

    /**
     * Time of the last play tap that was accepted; later taps within 300 ms of it are dropped.
     */
    private long lastClickTime;

    /**
     * Handles every click registered with this holder, by view id. Nothing happens while no voice
     * is bound. When a fragment is present, the details screen's keyboard is hidden first and
     * lockView is called on the tapped view with 200.
     */
    @Override
    public void onClick(View v) {
        if (voice == null) {
            return;
        }
        if (fragment != null) {
            if (getEditText() != null) {
                ((BaseFragment) fragment).hideJannpan(getEditText());
            }
            ((BaseFragment) fragment).lockView(v, 200);

        }
        switch (v.getId()) {
            // The danmaku view, the cover and the purchase background all toggle playback.
            // Example: with lastClickTime at 1000 ms, a tap at 1250 breaks out, while one at 1400
            // is accepted and becomes the new reference.
            case R.id.sv_danmaku:
            case R.id.item_home_music_bg_image:
            case R.id.music_purchase_bg_iv:
                Logger.e(volleyTag + " 操作太快啦～" + (System.currentTimeMillis() - lastClickTime));
                if ((System.currentTimeMillis() - lastClickTime) < 300) {
                    break;
                } else {
                    lastClickTime = System.currentTimeMillis();
                }
                // If this voice is already loaded in the player, the tap pauses or resumes it.
                // Otherwise the play count is reported through voiceAction and the player starts
                // on this voice.
                if (isCurrentPlay()) {
                    if (isPlaying()) {
                        EchoMarkApi.pauseLog(voice.id,
                                isItem() ? 3 : 2);
                        MusicPlayer.pause();
                        playIcon.setSelected(false);
                        playIcon.setVisibility(View.VISIBLE);
                        purchaseIv.setImageResource(R.drawable.ic_music_purchase_play);
                        pauseDanmu();
                        Logger.e(volleyTag + " pause");
                    } else {
                        resumeDanmu();
                        EchoMarkApi.playLog(voice.id,
                                !isItem() ? 2
                                        : 3);
                        MusicPlayer.start();
                        playIcon.setSelected(true);
                        playIcon.setVisibility(View.GONE);
                        purchaseIv.setImageResource(R.drawable.ic_music_purchase_pause);
                        Logger.e(volleyTag + " start");
                    }

                } else {
                    // Only a fresh start reports a play count; resuming the loaded voice does not.
                    playCoundAdd();
                    MusicPlayer.start(voice);
                    playIcon.setSelected(true);
                    purchaseIv.setImageResource(R.drawable.ic_music_purchase_pause);
                    EchoMarkApi.playLog(voice.id,
                            !isItem() ? 2
                                    : 3);
                    Logger.e(volleyTag + " start-else");
                }
                break;
            case R.id.item_home_music_shareweixin:
                shareWeixin();
                break;
            case R.id.item_home_music_shareqq:
                shareQq();
                break;
            case R.id.item_home_share_iv:
            case R.id.item2_home_share_iv:
                if (voiceAction != null) {
                    voiceAction.showShare(this);
                }
                break;
            // Text and image like buttons take separate paths because only the text one also
            // updates the shown count.
            case R.id.item_home_like_iv:
                if (v instanceof TextView) {
                    toggleLike((TextView) v);
                }
                break;
            case R.id.item2_home_like_iv:
                if (v instanceof ImageView) {
                    toggleLike((ImageView) v);
                }
                break;
            case R.id.item_home_comment_iv:
            case R.id.item2_home_comment_iv:
                if (fragment != null) {
                    // List rows open the details screen with the voice as an extra; on the details
                    // screen, the tap shows the keyboard on its comment field instead.
                    if (isItem()) {
                        Intent intent = new Intent(fragment.getActivity(),
                                EchoMusicDetailsActivity.class);
                        intent.putExtra("KEY_VOICE_INFO_ECHO", voice);
                        EchoMusicDetailsActivity.open(fragment.getActivity(), intent);
                    } else {
                        if (getEditText() != null) {
                            ((BaseFragment) fragment).showJianpan(getEditText());
                        }
                    }
                }
                break;
            case R.id.item_home_music_icon:
            case R.id.item_home_music_name_tv:
            case R.id.famous_person_icon:
                // Avatar, name and famous badge all open the voice owner's profile, but only for a
                // logged-in user; others are sent to login.
                if (!AccountManager.isLoggedIn(DeviceInfo.application)) {
                    openLogin();
                } else {
                    Intent intent = new Intent(fragment.getActivity(),
                            EchoUserinfoActivity.class);
                    intent.putExtra("ABCEDEDE", voice.getUser());
                    fragment.startActivity(intent);
                }
                break;
            case R.id.more_iv:
                showMoreMenu(v);
                break;
            case R.id.danmu_switch_ll:
                if (isDanmuOpen()) {
                    closeDanmu();
                } else {
                    openDanmu();
                }
                break;

            case R.id.download_pic_ll:
                if (!AccountManager.isLoggedIn(DeviceInfo.application)) {
                    openLogin();
                } else {
                    MAccount user = AppSession.getUser();
                    // Only an account flagged can_down_img == 1 downloads the cover; any other
                    // logged-in user gets the VIP dialog, whose errors are caught.
                    if (user != null && user.can_down_img == 1) {
                        downloadPic();
                    } else {
                        try {
                            showDownloadVipDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case R.id.offline_ll:
                if (voice.getDownload_level() == 2) {//如果禁止离线
                    OfflineCopyrightDialog.showDialog(fragment);
                } else {
                    downloadVoice(offlineTv);
                }
                break;
        }

    }

    /**
     * Non-null only on EchoMusicDetailsOldFragment, whose comment field is the one the keyboard is
     * shown on or hidden from.
     */
    private EditText getEditText() {
        return fragment instanceof EchoMusicDetailsOldFragment
                ? ((EchoMusicDetailsOldFragment) fragment).mEtText : null;
    }

    public void playCoundAdd() {
        if (voiceAction != null) {
            voiceAction.playCountAdd(this);
        }
    }

    /**
     * Downloads a copy of the bound voice, but only when the offline control is unselected, so a
     * tap on an already marked control does nothing. The completion callback is empty, so this
     * holder does not change the control when the download finishes.
     */
    private void downloadVoice(TextView v) {
        if (!v.isSelected()) {
            MVoiceDetails m = new MVoiceDetails(voice);
            DownloadUtils.getDownLoader().download(fragment, m, null, new Action0() {
                @Override
                public void call() {

                }
            });
        }

    }

    private void shareWeixin() {
    }

    private void shareQq() {
    }


    /**
     * Updates the count, the like flag and the like views at once, then calls voiceAction.like.
     * Example: count 10 and not liked becomes 11 and liked; count 11 and liked becomes 10 and
     * unliked, and the like-user strip is hidden. Taps are ignored while voice.liking is true;
     * this method sets it and nothing in this class clears it. Without login, the login screen
     * opens instead.
     */
    private void toggleLike(TextView likeView) {
        if (!AccountManager.isLoggedIn(DeviceInfo.application)) {
            EchoLoginActivity.open(fragment.getActivity());
        } else {
            if (voiceAction != null && !voice.liking) {
                voice.liking = true;
                if (voice.islike()) {
                    voice.setLike_count(voice.getLike_count() - 1);
                    hideUsers();
                } else {
                    voice.setLike_count(voice.getLike_count() + 1);
                }
                likeView.setText("" + voice.getLikeCountString());
                // The flag flips after the count changes, so the islike() check above still saw
                // the old state.
                voice.setIs_like(voice.islike() ? 0 : 1);
                refreshLikeState(likeView);
                refreshLikeState(likeIv);
                voiceAction.like(this);
            }
        }
    }


    /**
     * Same flow as the text variant, but the count is left untouched because the image button
     * shows none.
     */
    private void toggleLike(ImageView likeView) {
        if (!AccountManager.isLoggedIn(DeviceInfo.application)) {
            EchoLoginActivity.open(fragment.getActivity());
        } else {
            if (voiceAction != null && !voice.liking) {
                voice.liking = true;
                if (voice.islike()) {
                    /* cancel like, hide users */
                    hideUsers();
                }
                voice.setIs_like(voice.islike() ? 0 : 1);
                refreshLikeState(likeView);
                voiceAction.like(this);
            }
        }
    }

    /**
     * Does nothing without a fragment or while its isOnsaveCall() is true.
     */
    private void showMoreMenu(View v) {
        if (fragment == null) {
            return;
        }
        if (((BaseFragment) fragment).isOnsaveCall()) {
            return;
        }

        // 2 when the user is not a VIP and the cached VIP record is absent or not expired,
        // otherwise 1. Example: not VIP with no cache gives 2, not VIP with an expired cache gives
        // 1, and a VIP gives 1.
        int purchase = !VipOfflineManager.isVip()
                && (VipOfflineManager.loadCachedVip() == null
                || !VipOfflineManager.loadCachedVip().isExpired())
                ? 2 : 1;

        MoreDialog moreDialog = MoreDialog.newInstance(purchase);
        // The popup menu below is used only when MoreDialog.newInstance returns null.
        if (moreDialog != null) {
            try {
                // commitAllowingStateLoss lets the dialog be added even if state was saved after
                // the check above, where a plain commit would throw.
                fragment.getFragmentManager().beginTransaction().add(moreDialog, "more").commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            PopupMenu popupMenu = new PopupMenu(fragment.getActivity(), v);
            // The owner of the voice gets a delete entry and everyone else a report entry. Owner
            // means a logged-in uid equal to the voice user's id.
            boolean is_self = AppSession.getUid() != null && AppSession.getUid().equals(voice.getUser().id);
            popupMenu.getMenu().add(getString(R.string.copy_share_url));
            if (isDanmuOpen()) {
                popupMenu.getMenu().add(getString(R.string.close_danmu));
            } else {
                popupMenu.getMenu().add(getString(R.string.dakai_danmu));
            }
            if (is_self) {
                popupMenu.getMenu().add(getString(R.string.danmu_delete_btn));
            } else {
                popupMenu.getMenu().add(getString(R.string.profile_report));
            }
            popupMenu.getMenu().add(getString(R.string.profile_sheet_delete_cancel));
            popupMenu
                    .setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // Entries are matched by comparing titles with the same string
                            // resources used to add them, so both sides change together when a
                            // string changes.
                            if (item.getTitle().equals(
                                    getString(R.string.copy_share_url))) {
                                try {
                                    CommonUtils.copy(ShareUtils.getShareUrl(0, voice.id),
                                            getApplicationContext());
                                } catch (Exception e) {
                                }

                            } else if (item.getTitle().equals(
                                    getString(R.string.close_danmu))) {
                                setDanmuClose();
                                hideDanmu();
                            } else if (item.getTitle().equals(
                                    getString(R.string.dakai_danmu))) {
                                setDanmuOpen();
                                showDanmu();
                            } else if (item.getTitle().equals(
                                    getString(R.string.danmu_delete_btn))) {
                                // Deleting needs a logged-in user; otherwise the login screen
                                // opens.
                                if (!AccountManager.isLoggedIn(getApplicationContext())) {
                                    openLogin();
                                } else {
                                    deleteVoice();
                                }
                            } else if (item.getTitle().equals(
                                    getString(R.string.profile_report))) {

                            }
                            return true;
                        }
                    });
            popupMenu.show();
        }

    }

    /**
     * Hands deletion to voiceAction, which must be set at this point.
     */
    protected void deleteVoice() {
        voiceAction.delete(this);
    }

    public boolean isPlaying() {
        return MusicPlayer.getInstance().isPlaying();
    }

    public boolean isDownloading() {
        return MusicPlayer.getInstance().isDownloading();
    }

    public MVoiceDetails getmVoice() {
        return voice;
    }

    public Context getApplicationContext() {
        return DeviceInfo.application;
    }

    /**
     * Rebinds the row when a voice with the same id is posted, so edits made on another screen
     * show here. A voice must be bound, and the event voice's id must be non-null for equals.
     */
    public void onEventMainThread(EditSoundInfoFragment.VoiceHolder event) {
        if (event != null && event.voice != null && event.voice
                .id.equals(voice.id)) {
            voice = event.voice;
            setVoice(voice);
        }
    }


    public void onEventMainThread(PlayResult r) {

    }

    /**
     * Keeps the play icon, purchase icon and danmu in step with player events. PAUSE and START
     * change every holder that receives the event, whether or not its voice is playing; STOP and
     * FINISH hide danmu only on the holder whose voice is current.
     */
    public void onEventMainThread(MEchoEventBusEntity eventBus) {
        if (eventBus.getEventBusType() == MEchoEventBusEntity.EventBusType.TYPE_PLAY_STATUS) {
            MusicPlayer.PlayState play_state = (MusicPlayer.PlayState) eventBus.get(R.string.play_state);
            boolean isCurrentPlay = voice != null && MusicPlayer.isPlay(voice);

            switch (play_state) {
                case STATE_PAUSE:
                    playIcon.setVisibility(View.VISIBLE);
                    purchaseIv.setImageResource(R.drawable.ic_music_purchase_play);
                    pauseDanmu();
                    break;
                case STATE_START:
                    if (playMode == 2) {
                        playIcon.setVisibility(View.GONE);
                    }
                    playIcon.setVisibility(View.GONE);
                    showDanmu();
                    // Danmu is shown on every start, but it is resumed only when the shared flag
                    // is on and the voice is not behind the purchase UI.
                    if (isDanmuOpen()) {
                        try {
                            resumeDanmu();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    purchaseIv.setImageResource(R.drawable.ic_music_purchase_pause);
                    break;
                case STATE_STOP:
                    playIcon.setVisibility(View.VISIBLE);
                    purchaseIv.setImageResource(R.drawable.ic_music_purchase_play);
                    playIcon.setSelected(false);
                    if (isCurrentPlay) {
                        hideDanmu();
                    }
                    break;
                case STATE_FINISH:
                    playIcon.setVisibility(View.VISIBLE);
                    purchaseIv.setImageResource(R.drawable.ic_music_purchase_play);
                    if (isCurrentPlay) {
                        hideDanmu();
                    }
                    // When playback finishes, the details screen's danmu page counter starts again
                    // at 0.
                    if (fragment instanceof EchoMusicDetailsOldFragment) {
                        ((EchoMusicDetailsOldFragment) fragment).mDanmuPage = 0;
                    }
                    break;
            }

        }
    }

    /**
     * Detaches listeners, drops the images, recycles the gif and clears image requests tagged with
     * volleyTag, then nulls the view and data references. Removing the handler's callbacks cancels
     * any like-user retry still waiting. super.clear runs last.
     */
    @Override
    public void clear() {
        if (musicIcon != null) {
            musicIcon.setOnClickListener(null);
        }
        if (musicNameTv != null) {
            musicNameTv.setOnClickListener(null);
        }
        if (musicBgImage != null) {
            musicBgImage.setOnClickListener(null);
        }
        if (shareIv != null) {
            shareIv.setOnClickListener(null);
        }
        if (commentIv != null) {
            commentIv.setOnClickListener(null);
        }
        if (likeIv != null) {
            likeIv.setOnClickListener(null);
        }

        if (playIcon != null) {
            playIcon.setImageDrawable(null);
        }
        if (musicIcon != null) {
            musicIcon.setImageDrawable(null);
        }
        if (musicBgImage != null) {
            musicBgImage.setImageDrawable(null);
        }
        if (gifDrawable != null) {
            gifDrawable.recycle();
        }
        ImageLoadHelper.clearTag(volleyTag);
        container = null;
        voice = null;
        musicLayout = null;
        musicBgImage = null;
        musicIcon = null;
        playIcon = null;
        musicNameTv = null;
        musicDateTv = null;
        voiceNameTv = null;
        musicTimeTv = null;
        shareIv = null;
        likeIv = null;
        commentIv = null;
        durationTv = null;

        progressBar = null;

        voiceAction = null;

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        super.clear();
    }

    @Override
    public View getView() {
        return view;
    }

    /**
     * Hook called after a follow change succeeds; empty here.
     */
    protected void onFollowChanged() {

    }

    /**
     * Sends the opposite of the account's current follow flag, replacing any request still in
     * flight. The flag is flipped locally only when the server answers. Example: is_follow 0 with
     * followed_count 10 sends 1; on success the flag becomes 1, the count 11 and the icon the
     * added image. Errors are ignored and leave the UI unchanged.
     */
    public void follow() {
        try {
            // Created once, on first use, with the fragment's volley tag, which requires the
            // fragment to be a BaseFragment. Any exception on this path is caught and printed.
            if (followApi == null) {
                followApi = new FollowApi(((BaseFragment) fragment)
                        .getVolleyTag());
            }
            if (followRequest != null) {
                followRequest.clear();
            }
            followRequest = followApi.follow(new ResponseListener<BaseResponse>() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }

                @Override
                public void deliverResponse(BaseResponse response) {
                    int num;
                    num = account.getFollowed_count();
                    account.setIs_follow(account.getIs_follow() == 1 ? 0 : 1);

                    if (account.getIs_follow() == 1) {
                        followIv.setImageResource(R.drawable.added_user);
                        num += 1;
                    } else {
                        followIv.setImageResource(R.drawable.add_user);
                        num -= 1;
                    }
                    account.setFollowed_count(num);
                    onFollowChanged();
                }
            }, account.getIs_follow() == 1 ? 0 : 1, account.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gif currently attached to the cover. setImageBg replaces it and clear() recycles it.
     */
    private GifDrawable gifDrawable;

    /**
     * Shows the loaded bitmap and then lets ImageLoadHelper.setGif swap in an animated drawable
     * for the same URI. If loading fails, the default sound picture is shown.
     */
    public void setImageBg(String url, final ImageView imageView) {
        ImageLoadHelper.loadImage(url,
                imageView, new ImageLoadHelper.ImageLoadListener() {
                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                        imageView.setImageResource(R.drawable.pic_sound_default);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        imageView.setImageBitmap(loadedImage);
                        GifDrawable oldGif = gifDrawable;
                        if (fragment != null) {
                            // The fragment's volley tag is used when there is a fragment, so
                            // clearing that tag also cancels this gif load.
                            gifDrawable = ImageLoadHelper.setGif(((BaseFragment) fragment).mVolleyTag, imageUri, imageView);
                        } else {
                            gifDrawable = ImageLoadHelper.setGif(volleyTag, imageUri, imageView);
                        }
                        // The previous gif is recycled only when a different drawable has replaced
                        // it, so the one on screen is never recycled.
                        if (oldGif != null && oldGif != gifDrawable) {
                            oldGif.recycle();
                        }
                    }
                });
    }

    /**
     * Grows autoHideLayout from 0 to DIP_10 * 5 over 300 ms. The animator runs from 0 to 100 and
     * the height is progress * DIP_10 * 5 / 100; with DIP_10 of 20, progress 40 gives 40 * 20 * 5
     * / 100 = 40.
     */
    @TargetApi(11)
    public void initAnimate1() {

        ValueAnimator animator = ValueAnimator.ofFloat(0, 100);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (Float) animation.getAnimatedValue();
                autoHideLayout.getLayoutParams().height = (int) (progress * DeviceInfo.DIP_10 * 5 / 100);
                autoHideLayout.requestLayout();
            }
        });
        animator.start();

    }

    /**
     * Mirror of initAnimate1: the animator runs from 100 down to 0, collapsing the layout from
     * DIP_10 * 5 to 0.
     */
    @TargetApi(11)
    public void initAnimate2() {

        ValueAnimator animator = ValueAnimator.ofFloat(100, 0);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (Float) animation.getAnimatedValue();
                autoHideLayout.getLayoutParams().height = (int) (progress * DeviceInfo.DIP_10 * 5 / 100);
                autoHideLayout.requestLayout();
            }
        });
        animator.start();

    }

    /**
     * The switch shows the action a tap would take. With danmu on it reads close and is
     * unselected; with it off it reads open and is selected. It reads AppSession.isDanmuOpen
     * rather than the DANMU_STATE_KEY preference that the toggles write.
     */
    public void initDanmuSwitchState() {
        if (AppSession.isDanmuOpen()) {
            danmuSwitchTv.setSelected(false);
            danmuSwitchTv.setText(R.string.close_danmu);
        } else {
            danmuSwitchTv.setSelected(true);
            danmuSwitchTv.setText(R.string.open_danmu);
        }
    }

    /**
     * Selected when a cover file for this voice id already exists; the label is the same either
     * way.
     */
    public void initDownloadPicState() {
        if (PicDownloadUtils.is_file_exists(voice.getId())) {
            downloadPicTv.setSelected(true);
        } else {
            downloadPicTv.setSelected(false);
        }
        downloadPicTv.setText(R.string.download_pic);
    }

    /**
     * Level 2 shows the not-available text and unselects the control. Otherwise the overseas build
     * shows the plain download label and the domestic one the formatted offline count.
     */
    public void initOfflineState(MVoiceDetails voiceDetail) {
        if (voiceDetail.getDownload_level() == 2) {
            offlineTv.setText(R.string.echo_temporarily_not_available_offline);
            offlineTv.setSelected(false);
        } else {
            if (AppRegion.isOverseasApp()) {
                change2Abroad(ABROAD_UI_OFFLINE_TVP);
            } else {
                String time = String.format(getString(R.string.offline_time),
                        voice.getDownload_count());
                offlineTv.setText(time);
            }
        }
    }

    /**
     * Expands the layout while the player is running and collapses it otherwise. Before Honeycomb
     * the height is set directly, without animation and without requestLayout.
     */
    public void autoHideLayoutHandler() {
        if (isPlaying()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                initAnimate1();
            } else {
                autoHideLayout.getLayoutParams().height = DeviceInfo.DIP_10 * 5;
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                initAnimate2();
            } else {
                autoHideLayout.getLayoutParams().height = 0;
            }
        }
    }

    /**
     * A missing or empty picture URL does nothing. Otherwise the fragment, which must be a
     * BaseContentFragment, shows its progress bar until the callback hides it.
     */
    public void downloadPic() {
        if (voice.getPic() == null || voice.getPic().equals("")) {
            return;
        }
        ((BaseContentFragment) fragment).addProgressBar();
        PicDownloadUtils.downloadPic(voice.getPic(), voice.getId(),
                downloadPicCallback);
    }

    /**
     * Each callback posts its view changes through downloadPicTv, so they run on the UI thread
     * whichever thread reports the result.
     */
    private PicDownloadUtils.DownloadCallback downloadPicCallback = new PicDownloadUtils.DownloadCallback() {

        @Override
        public void success() {
            downloadPicTv.post(new Runnable() {
                @Override
                public void run() {
                    if (fragment != null) {
                        ((BaseContentFragment) fragment).hideProgressBar();
                    }
                    if (downloadPicTv != null) {
                        downloadPicTv.setSelected(true);
                    }

                }
            });

        }

        @Override
        public void fail() {
            downloadPicTv.post(new Runnable() {
                @Override
                public void run() {
                    ((BaseContentFragment) fragment).hideProgressBar();
                    downloadPicTv.setSelected(false);
                }
            });

        }
    };

    /**
     * Updates the switch, stores false in the shared preference, logs the toggle through
     * EchoMarkApi and hides danmu. openDanmu does the reverse with true.
     */
    public void closeDanmu() {
        danmuSwitchTv.setSelected(true);
        danmuSwitchTv.setText(R.string.open_danmu);
        setDanmuClose();
        EchoMarkApi.log(251, voice.id);
        hideDanmu();
    }

    public void openDanmu() {
        danmuSwitchTv.setSelected(false);
        danmuSwitchTv.setText(R.string.close_danmu);
        setDanmuOpen();
        EchoMarkApi.log(250, voice.id);
        showDanmu();
    }

    /**
     * Returns without showing anything when there is no fragment, when it is destroyed or while
     * its isOnsaveCall() is true. The text comes from the system settings, and the button opens
     * VIP management in the downloadPic scene.
     */
    public void showDownloadVipDialog() {
        if (fragment == null || fragment.isDestroy()
                || ((BaseFragment) fragment).isOnsaveCall()) {
            return;
        }

        Spanned message = StringUtils.getHtmlString(MSystem.getSystemSetting()
                .getCan_not_down_pic_warn(), "#666666");

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EchoVipManagerActivity.open(fragment.getActivity(),
                        ListScene.downloadPic);
            }
        };

        CommonDialog.show(fragment, R.drawable.download_pic_icon,
                R.string.echo_download_cover_image, message, null,
                R.string.guide_member_recharge, listener);
    }

    public void timeOff() {
        TimeOffDialog.newInstance().show();
    }

    /**
     * Same dialog shape as the download one, with two message lines and the timeOff scene. Unlike
     * that one it makes no fragment check first.
     */
    public void showTimeoffVipDialog() {
        Spanned message1 = StringUtils.getHtmlString(getString(R.string.become), getString(R.string.echo_buy_echo_member_light_string), "#666666", "#00AE05");
        Spanned message2 = StringUtils.getHtmlString(getString(R.string.instant_experience_timeset_close), "#666666");

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EchoVipManagerActivity.open(fragment.getActivity(),
                        ListScene.timeOff);
            }
        };
        CommonDialog.show(fragment, R.drawable.time_off_icon,
                R.string.player_sleep, message1, message2,
                R.string.guide_member_recharge, listener);
    }

    /**
     * Stored through CommonUtils against the application context, so every holder shares one flag
     * and it outlives any single holder.
     */
    private static final String DANMU_STATE_KEY = "danmu_state";

    /**
     * True only when the preference is on, a voice is bound and that voice is not showing its
     * purchase UI, so a voice behind the purchase screen always reports danmu off.
     */
    public boolean isDanmuOpen() {
        return CommonUtils.getBooleanByKey(
                DeviceInfo.application,
                DANMU_STATE_KEY
        ) && voice != null && !voice.showPurchaseUI();
    }


    /**
     * Writes the same value as setDanmuOpen; this is the call made from init.
     */
    public void setDanmuInitState() {
        CommonUtils.saveBooleanByKey(
                DeviceInfo.application,
                DANMU_STATE_KEY, true);
    }

    public void setDanmuOpen() {
        CommonUtils.saveBooleanByKey(
                DeviceInfo.application,
                DANMU_STATE_KEY, true
        );
    }

    public void setDanmuClose() {
        CommonUtils.saveBooleanByKey(
                DeviceInfo.application,
                DANMU_STATE_KEY, false
        );
    }

    public TextView getItem_home_share_tv() {
        return item_home_share_tv;
    }

    public void setItem_home_share_tv(TextView item_home_share_tv) {
        this.item_home_share_tv = item_home_share_tv;
    }

    public void setHasSameData(boolean hasSameData) {
        this.hasSameData = hasSameData;
    }

    /**
     * Filled by createLikeUserHolder and walked by setUsersData and setFragment. Each further call
     * to createLikeUserHolder appends five more holders.
     */
    protected ArrayList<LikeUserHolder> likeUserHolders = new ArrayList<LikeUserHolder>();

    /**
     * Builds five like-user holders of equal width. For example, a DeviceInfo.WIDTH of 1080 gives 216
     * each. Holders are appended to likeUserHolders and the layout's old children are removed
     * first.
     */
    public View createLikeUserHolder() {

        // Needs view to be set, so the holder must come from the view constructor.
        likeUsersLayout = (LinearLayout) view.findViewById(R.id.users_who_like_this_song);
        ((TextView) likeUsersLayout.findViewById(R.id.title)).setText(R.string.users_who_like_this_song);

        ((TextView) likeUsersLayout.findViewById(R.id.more)).setOnClickListener(new View.OnClickListener() {

            // Opens the full list of users who liked this voice. The title and famousType travel
            // in an MFamousType whose id is the voice id, and nothing opens without a bound voice
            // and id.
            @Override
            public void onClick(View v) {
                if (voice == null) {
                    return;
                }
                MFamousType type = new MFamousType(famousType);
                type.setFamous_type_title(getString(R.string.profile_common_like));

                if (voice == null || voice.getId() == null) {
                    return;
                }
                type.setId(voice.getId());
                EchoFamousListActivity.open(fragment, type);
            }
        });
        LinearLayout layout1 = (LinearLayout) likeUsersLayout.findViewById(R.id.layout1);
        layout1.setOrientation(LinearLayout.HORIZONTAL);
        layout1.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        int perWidth = DeviceInfo.WIDTH / 5;

        // The old children are removed before adding, so the row shows only the five new holders.
        layout1.removeAllViews();
        for (int i = 0; i < 5; i++) {
            LikeUserHolder user = new LikeUserHolder();
            likeUserHolders.add(user);
            user.setFragment(fragment);
            layout1.addView(user.getView());
            user.getView().getLayoutParams().width = perWidth;
        }

        // The strip's expanded height is 23 units of DeviceInfo.DIP_5. showUsers and hideUsers animate
        // between 0 and this value.
        likeUsersHeight = 23 * DeviceInfo.DIP_5;

        return likeUsersLayout;
    }

    /**
     * Binds list entries to holders by index. A holder past the end of the list, or every holder
     * when the list is null, throws and is hidden with INVISIBLE, which keeps its space so the
     * widths stay even. Example: three users leave holders 0 to 2 visible and 3 and 4 invisible.
     * hasSameData becomes true whenever there is at least one holder, even if none receives data.
     */
    public void setUsersData(List<MAccount> list) {
        ((TextView) likeUsersLayout.findViewById(R.id.title)).setText(R.string.users_who_like_this_song);
        for (int i = 0; i < likeUserHolders.size(); i++) {
            try {
                hasSameData = true;
                likeUserHolders.get(i).setTag(list.get(i));
                likeUserHolders.get(i).getView().setVisibility(View.VISIBLE);
            } catch (Exception e) {
                likeUserHolders.get(i).getView().setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Data already bound only re-shows the strip; otherwise a fetch chain starts with attempt 1.
     */
    public void loadSameLike() {
        Logger.d("loadSameLike", "=======" + hasSameData);
        if (hasSameData) {
            showUsers();
        } else {
            loadSameLikeUsers(1);
        }
    }

    // retries up to three times, one second apart, while no users are returned
    public void loadSameLikeUsers(final int time) {
        // Trace: the first call passes 1. An empty or failed answer at 1 schedules attempt 2 after
        // 1000 ms, attempt 2 schedules attempt 3, and attempt 3 schedules nothing, so at most
        // three requests are made. A non-empty result is bound and the strip shown.
        Logger.d("loadSameLike", "time=" + time);
        // Stops once the fragment is gone or destroyed, which also ends a retry chain started
        // earlier.
        if (fragment == null || fragment.isDestroy()) {
            return;
        }
        new EchoSourceConfig(volleyTag).getSameLikeUsers(new ResponseListener<RespUsers>() {
            @Override
            public void deliverResponse(RespUsers response) {
                // A null response, a missing result and empty data are all handled like an error
                // and retried.
                if (response == null 
                		|| response.getResult() == null
                        || ((EchoResult<List<MAccount>>)response.getResult()).getData() ==null 
                        || ((EchoResult<List<MAccount>>)response.getResult()).getData().isEmpty()) {
                    if (time < 3) {
                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                int nextTime = time + 1;
                                loadSameLikeUsers(nextTime);
                            }
                        }, 1000);
                    }
                    return;
                }
                setUsersData(((EchoResult<List<MAccount>>)response.getResult()).getData());
                showUsers();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (time < 3) {
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            int nextTime = time + 1;
                            loadSameLikeUsers(nextTime);

                        }
                    }, 1000);
                }
            }
        }, voice.getId(), 2, 1, 5);

    }

    /**
     * Animates the strip from 0 to likeUsersHeight only when it is collapsed; an open strip is
     * left alone. With DIP_5 of 10 the target is 230, and progress 50 gives 50 / 100 * 230 = 115.
     */
    public void showUsers() {
        Logger.d("loadSameLike", "showUsers");
        if (likeUsersLayout.getHeight() <= 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ValueAnimator animator = new ValueAnimator();
                animator.setDuration(300);
                animator.setFloatValues(0, 100);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Float progress;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            progress = (Float) animation.getAnimatedValue();
                        } else {
                            progress = null;
                        }
                        likeUsersLayout.getLayoutParams().height = (int) (progress / 100 *
                                likeUsersHeight);
                        likeUsersLayout.requestLayout();
                    }
                });
                animator.start();
            } else {
                likeUsersLayout.getLayoutParams().height = likeUsersHeight;
                likeUsersLayout.requestLayout();
            }
        }
    }

    /**
     * Runs only when the strip is not already at height 0 and animates it from the full height
     * down to 0.
     */
    public void hideUsers() {
        Logger.d("loadSameLike", "hideUsers");
        if (likeUsersLayout.getHeight() != 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ValueAnimator animator = new ValueAnimator();
                animator.setDuration(300);
                animator.setFloatValues(100, 0);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Float progress;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            progress = (Float) animation.getAnimatedValue();
                        } else {
                            progress = null;
                        }
                        likeUsersLayout.getLayoutParams().height = (int) (progress / 100 * likeUsersHeight);
                        likeUsersLayout.requestLayout();
                    }
                });
                animator.start();
            } else {
                likeUsersLayout.getLayoutParams().height = 0;
                likeUsersLayout.requestLayout();
            }
        }
    }

    /**
     * Collapses the strip at once. There is no requestLayout, so the change shows on the next
     * layout pass.
     */
    public void hideUserLayout() {
        likeUsersLayout.getLayoutParams().height = 0;
    }

    /**
     * Acts only in the overseas build. Value 0 hides the follow control and the text share,
     * comment and like buttons, shows their image variants and sends their clicks to onClick;
     * value 1 relabels the offline control. Other values change nothing.
     */
    @Override
    public void change2Abroad(Integer obj) {
        if (AppRegion.isOverseasApp()) {
            switch (obj) {
                case 0:
                    followLayout.setVisibility(View.GONE);
                    shareIv.setVisibility(View.GONE);
                    commentIv.setVisibility(View.GONE);
                    likeIv.setVisibility(View.GONE);

                    item2ShareIv.setVisibility(View.VISIBLE);
                    item2CommentIv.setVisibility(View.VISIBLE);
                    item2LikeIv.setVisibility(View.VISIBLE);

                    item2ShareIv.setOnClickListener(this);
                    item2CommentIv.setOnClickListener(this);
                    item2LikeIv.setOnClickListener(this);
                    break;
                case 1:
                    offlineTv.setText(R.string.download_sound);
                    break;
            }
        }
    }


}
