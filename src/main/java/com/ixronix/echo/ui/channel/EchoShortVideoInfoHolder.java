/*
 * Binds one row of short-video details and keeps it current: author, like and share counts, follow
 * icon and play control. setData fills the views from the model, and onClick sends taps to the
 * profile, like, share, follow and play paths. Two EventBus handlers refresh the remaining-time
 * text and the share count. The view-taking constructors register the holder on the default
 * EventBus, and clear unregisters it and unbinds the play views from PlayHelper, so every bound
 * holder has to reach clear. Like and follow changes are written straight into the MVoiceDetails
 * and its MAccount held as data.
 */
package com.ixronix.echo.ui.channel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.ui.widget.CircleProgressBar;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.api2.AccountApi;
import com.ixronix.echo.data.api2.SoundApi;
import com.ixronix.echo.data.model2.EmptyResponseListener;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.PlayResult;
import com.ixronix.echo.manager.VipOfflineManager;
import com.ixronix.echo.music.PlayHelper;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.share.MoreShareDialog;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.ixronix.echo.utils.AccountManager;
import com.garvobex.widget.RoundAngleImageView;

import de.greenrobot.event.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Actions;

public class EchoShortVideoInfoHolder extends BaseRVAdapter.BaseViewHolder<MVoiceDetails> {

    @BindView(R.id.avatar_iv)
    RoundAngleImageView mAvatarIv;

    @BindView(R.id.author_name_tv)
    TextView mAuthorNameTv;

    @BindView(R.id.zan_iv)
    RoundAngleImageView mZanIv;
    @BindView(R.id.zan_tv)
    TextView mZanTv;
    @BindView(R.id.share_iv)
    RoundAngleImageView mShareIv;
    @BindView(R.id.share_tv)
    TextView mShareTv;
    @BindView(R.id.follow_iv)
    ImageView mFollowIv;
    @BindView(R.id.sb_music_progress)
    CircleProgressBar mSbMusicProgress;

    @BindView(R.id.play_iv)
    ImageView mPlayIv;
    @BindView(R.id.play_rl)
    RelativeLayout mPlayRl;
    @BindView(R.id.play_time_tv)
    TextView mPlayTimeTv;
    /**
     * Both API clients are created on first use with the holder's mVolleyTag and reused
     * afterwards.
     */
    private AccountApi mApiAuth;
    private SoundApi   mApiVoice;

    /**
     * This instance has no view and is not registered on EventBus; createHolder builds the
     * inflated, registered instances from it.
     */
    public EchoShortVideoInfoHolder() {

    }

    public EchoShortVideoInfoHolder(ViewGroup viewGroup, int layId) {
        super(inflate(layId, viewGroup));
        EventBus.getDefault().register(this);
    }

    public EchoShortVideoInfoHolder(View view) {
        super(view);
        EventBus.getDefault().register(this);
    }

    @Override
    public SuperViewHolder createHolder(ViewGroup parent) {
        // Each created holder inflates the short-video info layout into parent and registers
        // itself on EventBus.
        return new EchoShortVideoInfoHolder(parent, R.layout.music_detail_short_video_info);
    }


    @Override
    public void setData(MVoiceDetails data) {
        super.setData(data);
        // With no data or no user the method returns before touching any view, so the views keep
        // what they showed before; the base setData has already stored data.
        if (data == null || data.getUser() == null) {
            return;
        }
        ImageLoadUtils.loadImage(data.getUser().getAvatar(), mAvatarIv);
        mAuthorNameTv.setText(data.getUser().getName());



        showLikeText();
        setShareCount();
        setLikeIcon();

        // The follow icon is hidden when the author is already followed or is the logged-in user
        // (ids compared with equals), and shown otherwise.
        if (data.getUser().isFollowed() || ((AccountManager.getUserId().equals(data.getUser().getId()) || data.getUser() == null))) {
            mFollowIv.setVisibility(View.GONE);
        } else {
            mFollowIv.setVisibility(View.VISIBLE);
        }


        // PlayHelper switches the play icon between the play and pause drawables and drives the
        // progress bar for this voice.
        PlayHelper.bindImageView(mPlayIv, data, R.drawable.short_video_play, R.drawable.short_video_pause);
        PlayHelper.bindProgressBar(mSbMusicProgress, data);
    }

    /**
     * Shows the remaining time with a leading minus. For example, duration 60 and progress 15
     * seconds leave 45, shown as "-" plus the formatted 45. When exactly 0 remains, the full
     * duration is shown instead.
     */
    public void onEventMainThread(PlayResult result) {

        if (result == null) {
            return;
        }

        int rangeProgress = result.duration - result.progress.getSeconds();

        if (rangeProgress == 0) {
            mPlayTimeTv.setText("-" + com.ixronix.echo.comm.EchoUtils.formatDuration(result.duration));
        } else {
            mPlayTimeTv.setText("-" + com.ixronix.echo.comm.EchoUtils.formatDuration(rangeProgress));
        }

        // While the progress bar still reads 0, the full duration replaces whatever was set above.
        if (mSbMusicProgress.getProgress() == 0) {
            mPlayTimeTv.setText("-" + com.ixronix.echo.comm.EchoUtils.formatDuration(result.duration));
        }

    }


    public void onEventMainThread(MEchoEventBusEntity entity) {


        // Only SHARE_SUCCESS for this row's own voice, carried as the tag, is handled. The model's
        // share count goes up by one, then the whole row is rebound.
        if (entity.getEventBusType() == MEchoEventBusEntity.EventBusType.SHARE_SUCCESS
                && getData() != null && getData().equals(entity.getTag())) {
            int shareCount = getData().getShare_count() + 1;
            getData().setShare_count(shareCount);
            setData(getData());
            setShareCount();
        }
    }

    /**
     * Needs non-null data, because getData is dereferenced directly; the same holds for
     * setLikeIcon and showLikeText.
     */
    private void setShareCount() {
        mShareTv.setText(getData().getShare_count() + "");
    }

    public void showShortVideoProgress() {
        mPlayRl.setVisibility(View.VISIBLE);
        mPlayTimeTv.setVisibility(View.VISIBLE);
    }


    /**
     * Handles the same eight ids that the binder wires. Profile taps need a login and open the
     * login screen otherwise, while like taps go through likeSound, which checks login itself.
     */
    @OnClick({R.id.play_rl, R.id.avatar_iv, R.id.author_name_tv, R.id.zan_iv, R.id.share_iv, R.id.share_tv, R.id.zan_tv,
            R.id.follow_iv})
    public void onClick(View v) {

        ViewUtils.lockView(v, 400);

        switch (v.getId()) {
            case R.id.avatar_iv:
            case R.id.author_name_tv:
                if (!AccountManager.isLoggedIn(AppConfig.getApplication())) {
                    doLogin();
                } else {
                    EchoUserinfoActivity.open(mContext.getActivity(), getData().getUser());
                    ApiRequests.byTypeCode(3014);
                }

                break;
            case R.id.zan_iv:
            case R.id.zan_tv:
                likeSound();
                break;
            case R.id.share_iv:
            case R.id.share_tv:
                showShareDialog();
                ApiRequests.byTypeCode(3016);
                break;
            // Play acts only when this row's voice is MusicManager's current one: a playing voice
            // is paused, otherwise it starts at once and ChannelPlayManager playback is stopped.
            // For any other voice the tap does nothing.
            case R.id.play_rl:
                if (getData() == null) {
                    return;
                }
                if (MusicManager.getCurrentVoice().equals(getData())) {
                    if (MusicManager.isPlayingVoice(getData())) {
                        MusicManager.pauseService();
                    } else {
                        MusicManager.playVoiceNow(getData());
                        ChannelPlayManager.stopPlay();
                    }
                }
                break;
            case R.id.follow_iv:
                follow();
                ApiRequests.byTypeCode(3015);
                break;

            default:
                break;
        }

    }


    private void doLogin() {
        EchoLoginActivity.open(mContext.getActivity());
    }

    private void showShareDialog() {
        MVoiceDetails details = getData();
        if (details == null) {
            return;
        }

        // The first argument is 1 when the user is VIP, or when a cached VIP record exists and
        // reports isExpired; otherwise it is 2.
        MoreShareDialog moreShareDialog =
                MoreShareDialog.createDetailMoreDialog(VipOfflineManager.isVip() ||
                        (VipOfflineManager.loadCachedVip() != null && VipOfflineManager.loadCachedVip()
                                .isExpired()) ? 1 : 2,
                        details, "echoShortVideo");
        moreShareDialog.show(mContext.getSupportFragmentManager(), "share");
    }


    private void likeSound() {
        if (!AccountManager.isLoggedIn(AppConfig.getApplication())) {
            EchoLoginActivity.open(mContext.getActivity());
            return;
        }

        final MVoiceDetails details = getData();
        if (details == null) {
            return;
        }

        // isLiking stays true from here until the request terminates, so taps in between are
        // ignored instead of stacking toggles.
        if (details.isLiking()) {
            return;
        }
        details.setLiking(true);

        //先改变isLike 然后根据isLike 去做相应的调整
        details.setIs_like(details.islike() ? 0 : 1);
        MusicManager.updateLikeState(details);

        // The icon and count change before the server answers. For example, is_like 0 with
        // like_count 7 becomes 1 with 8 here.
        setLikeIcon();

        if (details.islike()) {
            details.setLike_count(details.getLike_count() + 1);
        } else {
            details.setLike_count(details.getLike_count() - 1);
        }

        showLikeText();

        // isLike sends the new state; from is 1 when the row sits inside EchoMainActivity and 0
        // otherwise.
        int isLike = details.islike() ? 1 : 0;
        int from = mContext.getActivity() instanceof EchoMainActivity ? 1 : 0;


        // doAfterTerminate clears isLiking after success or error. On error the same toggle runs
        // again and undoes the early change, so 1 and 8 return to 0 and 7 and MusicManager
        // receives the restored state.
        getApiVoice().likeSoundWithSource(new EmptyResponseListener(), details.getId(), isLike,
                from).toObservable().observeOn(AndroidSchedulers.mainThread()).doAfterTerminate(() -> details.setLiking(false))
                .subscribe(response -> {
                }, error -> {
                    details.setIs_like(details.islike() ? 0 : 1);
                    setLikeIcon();
                    if (details.islike()) {
                        details.setLike_count(details.getLike_count() + 1);
                    } else {
                        details.setLike_count(details.getLike_count() - 1);
                    }
                    showLikeText();

                    MusicManager.updateLikeState(details);

                });


    }

    private SoundApi getApiVoice() {
        if (mApiVoice == null) {
            mApiVoice = new SoundApi(mVolleyTag);
        }
        return mApiVoice;
    }

    private void setLikeIcon() {
        if (getData().islike()) {
            mZanIv.setImageResource(R.drawable.music_detail_short_video_zan_on);
        } else {
            mZanIv.setImageResource(R.drawable.music_detail_short_video_zan_off);
        }
    }

    private void showLikeText() {
        mZanTv.setText(getData().getLike_count() + "");
    }


    /**
     * Must run for every bound holder: it drops the EventBus registration made in the constructor
     * and detaches the play views from PlayHelper.
     */
    @Override
    public void clear() {
        super.clear();
        EventBus.getDefault().unregister(this);

        PlayHelper.unbindViews(mPlayIv);
        PlayHelper.unbindViews(mSbMusicProgress);
        PlayHelper.unbindViews(mPlayTimeTv);
    }

    private AccountApi getApi() {
        if (mApiAuth == null) {
            mApiAuth = new AccountApi(mVolleyTag);
        }
        return mApiAuth;
    }

    /**
     * Sends the opposite of the current is_follow (1 becomes 0, 0 becomes 1) while a progress bar
     * shows. On success the local flag is flipped the same way, and the follow icon is hidden when
     * the flag is now 1.
     */
    public void follow() {
        getApi().followUser(new EmptyResponseListener(), getData().getUser().getIs_follow() == 1 ? 0 : 1,
                getData().getUser().getId()).toObservable().compose(RxFunctions.addProgressBar(mContext)).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    final MAccount account = ((MVoiceDetails) getData()).getUser();
                    int count = account.getFollowed_count();

                    account.setIs_follow(account.getIs_follow() == 1 ? 0 : 1);

                    if (account.getIs_follow() == 1) {
                        mFollowIv.setVisibility(View.GONE);
                    }
                    account.setFollowed_count(count);

                }, error -> Actions.empty());
    }


}
