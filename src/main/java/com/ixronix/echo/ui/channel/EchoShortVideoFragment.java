/*
 * Plays one short video with its details, a danmaku overlay of timed comments, a comment input and
 * a gift entry, backed by an EchoShortVideoPresenter. findViews builds the info holders, the
 * emoticon keyboard bar, the toolbar and the danmaku view, and registers with MusicManager and
 * EventBus; onDestroy undoes those registrations. setData fills the views from one MVoiceDetails,
 * after which playback events from EventBus pause, resume, show, hide or clear the danmaku.
 * Sending a comment stores its text, effect id and start time here and calls the presenter's
 * sendBullet; deliverData or enableBtnSend finishes the round trip.
 */
package com.ixronix.echo.ui.channel;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.duanqu.demo.recorder.RecordActivity;
import com.lantavel.XhsEmoticonsKeyBoardBar;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.app.IContext;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.ui.widget.IconFont;
import com.ixronix.android.ui.widget.IconFontImageView;
import com.ixronix.android.ui.widget.IconFontTextView;
import com.ixronix.android.utils.AppProxy;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.ThreadPoolManager;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.danmu.DanmuDensityFilter;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.model2.RespComments;
import com.ixronix.echo.data.model2.account.RespComment;
import com.ixronix.echo.data.model2.channel.MComment;
import com.ixronix.echo.data.model2.emoji.MEffect;
import com.ixronix.echo.data.model2.soundrecord.MBackgroundSound;
import com.ixronix.echo.data.model2.voice.EchoBulletResult;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.PlayResult;
import com.ixronix.echo.data.model2.voice.SoundItem;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui.search.SoundEditor;
import com.ixronix.echo.ui2.interaction.DanmakuManager;
import com.ixronix.echo.ui2.live.trailer.GiftFullScreenAnimHelper;
import com.ixronix.echo.ui2.play.EchoPlayActivity;
import com.ixronix.echo.utils.AccountManager;
import com.garvobex.utils.SettingsUtils;
import com.garvobex.widget.EchoVideoSurfaceView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import master.flame.danmaku.controller.IDanmakuView;
import nucleus.factory.RequiresPresenter;

/**
 * The nucleus annotation ties this fragment to EchoShortVideoPresenter; getPresenter() returns it,
 * and its getVoicdInfo() supplies the voice used by clicks, toolbar items and danmaku checks.
 */
@RequiresPresenter(EchoShortVideoPresenter.class)
public class EchoShortVideoFragment extends EchoBottomEtFragment<EchoShortVideoPresenter> {

    @BindView(R.id.video_surface)
    EchoVideoSurfaceView mVideoSurface;
    @BindView(R.id.cover_iv)
    ImageView mCoverIv;
    @BindView(R.id.short_video_info)
    View mShortVideoInfo;
    @BindView(R.id.comment_et_show_tv)
    TextView mCommentEtShowTv;
    @BindView(R.id.comment_tv)
    IconFontImageView mCommentTv;
    @BindView(R.id.sound_gift)
    ImageView mSoundGift;
    @BindView(R.id.gift_anim_container)
    RelativeLayout mGiftAnimContainer;

    @BindView(R.id.action_rl)
    RelativeLayout mActionRl;

    @BindView(R.id.bottom_info)
    RelativeLayout mBottomSoundInfo;
    @BindView(R.id.danmu_layout)
    FrameLayout mDanmuLayout;

    @BindView(R.id.play_count_tv)
    TextView mPlayCountTv;

    @BindView(R.id.fl_loading_view_container)
    FrameLayout mFlLoadingViewContainer;

    /**
     * The holders wrap the info and bottom-sound subtrees; they are attached in findViews and
     * cleared in onDestroy.
     */
    private EchoShortVideoInfoHolder mVideoInfoHolder;
    private EchoBackGroundSoundHolder mBackGroundSoundHolder;

    private GiftFullScreenAnimHelper mGiftAnim;

    private MVoiceDetails mMVoiceDetails;

    /**
     * Shared paint for the comment badge; setCommentCount sets its colour and size before each
     * badge is drawn.
     */
    private TextPaint    textPaint;

    private DanmakuManager  mDanmuShowManager;
    private IDanmakuView mDanmakuView;
    /**
     * Preference key for whether danmaku is turned on; isDanmuOpen reads it and setDanmuOpen and
     * setDanmuClose write it.
     */
    private static final String DANMU_STATE = "danmu_state";

    /**
     * State of the comment being sent, exposed through getters: content and effect id are set in
     * onSendBtnClick, the start time when the input panel opens.
     */
    private String     mCommentContent;
    private String     mCommentTypeId;
    private int        mCommentStartTime;
    private boolean    mResumeOrStop = true;

    private TextView mRecordMv;


    private IconFontTextView mTopShowMoreIv;
    private ImageView        mTopPlaylistIv;

    String mLastVoiceId = null;

    @Override
    protected ViewGroup createRootView() {
        // The emoticon keyboard bar is the root view and is also kept in mXhsEmotionsView, whose
        // send button onSendBtnClick disables and enableBtnSend re-enables.
        mXhsEmotionsView = new XhsEmoticonsKeyBoardBar(getActivity());
        return mXhsEmotionsView;
    }

    @Override
    protected void findViews() {
        // Bound fields such as mShortVideoInfo and mBottomSoundInfo are used right below, so
        // super.findViews() has to run first.
        super.findViews();
        textPaint = new TextPaint();

        mVideoInfoHolder = new EchoShortVideoInfoHolder(mShortVideoInfo);
        mBackGroundSoundHolder = new EchoBackGroundSoundHolder(mBottomSoundInfo);

        mVideoInfoHolder.onAttach(this);
        mBackGroundSoundHolder.onAttach(this);
        mVideoInfoHolder.showShortVideoProgress();

        mGiftAnim = new GiftFullScreenAnimHelper(mGiftAnimContainer);

        initXshKeyBoard();

        // Registers the surface with MusicManager; onDestroy removes it, just as the EventBus
        // registration below is paired with unregister there.
        MusicManager.getInstance().addPlayer(mVideoSurface);

        setToolbarUI();
        createDanmuView(this);

        EventBus.getDefault().register(this);
    }

    /**
     * Must run after findViews, because it writes into the surface and holders bound or created
     * there; the surface gets its loading view, then the video path, then the cover view.
     */
    public void setData(MVoiceDetails mVoiceDetails) {
        mMVoiceDetails = mVoiceDetails;
        ImageLoadUtils.loadImage(mVoiceDetails.getPic(), mCoverIv);
        mVideoSurface.setLoadingView(mFlLoadingViewContainer);
        mVideoSurface .setVideoPath(mVoiceDetails.getWeb_source());
        mVideoSurface.setCoverView(mCoverIv);


        mVideoInfoHolder.setData(mVoiceDetails);
        mBackGroundSoundHolder.setData(mVoiceDetails);
        // The text is the view count formatted by EchoUtils, a space, then the localized
        // play-count label.
        mPlayCountTv.setText(EchoUtils.formatCountLocalized(mVoiceDetails.getView_count()) + " " + getString(R.string.play_count_label));
        setCommentCount(mVoiceDetails);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Before setData has run there is no voice to compare with the player.
        if (mMVoiceDetails == null) {
            return;
        }

        // Acts only when MusicManager's current voice equals this fragment's voice and the player
        // reports started.
        if (mMVoiceDetails.equals(MusicManager.getCurrentVoice()) && MusicManager.getInstance().isStarted()) {
            MusicManager.resetPlayState();
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        if (mMVoiceDetails == null) {
            return;
        }

        // Pauses the shared player only when it is playing this fragment's voice, so leaving this
        // screen leaves other playback alone.
        if (mMVoiceDetails.equals(MusicManager.getCurrentVoice()) && MusicManager.isPlaying()) {
            MusicManager.pauseService();
        }
    }

    private void setCommentCount(MVoiceDetails mVoiceDetails) {
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(ViewUtils.sp2Px(7));


        //设置评论数量
        String _commentCount;
        // Badge text: 0 gives an empty string, 1 to 999 the number itself (42 gives "42"), and
        // anything larger is capped, so 1500 gives "999+".
        if (mVoiceDetails.getComment_count() == 0) {
            _commentCount = "";
        } else if (mVoiceDetails.getComment_count() <= 999) {
            _commentCount = mVoiceDetails.getComment_count() + "";
        } else {
            _commentCount = "999+";
        }

        // The lambda captures _commentCount and the shared textPaint, set above to white at 7sp,
        // and passes both to IconFont.drawBadge for the icon's bitmap.
        mCommentTv.setCompressBitmap(bitmap -> IconFont.drawBadge(bitmap, _commentCount, textPaint));

    }

    @Override
    protected void initXshKeyBoard() {
        super.initXshKeyBoard();
        // The comment input starts hidden, with the action and bottom info bars visible.
        showOrHideCommentEt(false);
    }

    public void setToolbarUI() {
        mToolbar.setNavigationIcon(R.drawable.back_white);
        mToolbar.setNavigationOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                getActivity().onBackPressed();
            }
        });

        // If check2Login returns true the click stops there. Otherwise it sends the type-code
        // request, shows a loading indicator and loads the background sound of the presenter's
        // voice. On response it hides the indicator and opens RecordActivity with that sound.
        mRecordMv = mToolbar.addTextMenuItem(R.string.music_detail_made_mv, new DelayClickListener() {
            @Override
            public void click(View v) {
                if (EchoLoginActivity.check2Login(AppProxy.getApp())) {
                    return;
                }
                ApiRequests.byTypeCode(3013);
                showProgress(R.string.loading);
                SoundEditor.loadBackgroundSound(getPresenter().getVoicdInfo()).subscribe(new HttpSubscriber<MBackgroundSound>() {

                    @Override
                    public void deliverResponse(MBackgroundSound data) {
                        hideProgress();
                        RecordActivity.open(getActivity(), data, 3);
                    }
                });
            }
        });
    // Styles the text item as white 14sp text on an outlined background, with 12dp side padding
    // and a fixed 28dp height.
    mRecordMv .setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    mRecordMv .setTextColor(getResources().getColor(R.color.white));
    mRecordMv .setBackgroundResource(R.drawable.hollow_rounded_white_border);
    mRecordMv .setPadding(ViewUtils.dp2Px(12), 0, ViewUtils.dp2Px(12), 0);
    mRecordMv .setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ViewUtils.dp2Px(28)));

        mTopShowMoreIv = mToolbar.addIconFontTextView(R.string.echo_icon_music_detail_more, new DelayClickListener() {
            @Override
            public void click(View v) {
                showMoreDialog();
            }
        });

        // The playlist icon finishes this screen first and then opens EchoPlayActivity with no
        // item.
        mTopPlaylistIv = mToolbar.addIconMenuItemNext(R.drawable.disk_white, new DelayClickListener() {
            @Override
            public void click(View v) {
                finish();
                EchoPlayActivity.open(getActivity(), null, 0);
            }
        });

        // mIvDisk is an inherited field, pointed here at the playlist icon.
        mIvDisk = mTopPlaylistIv;
        mTopShowMoreIv .setTextColor(getResource().getColor(R.color.white));


        // The toolbar is made transparent and its divider line hidden over the video.
        mToolbar.setBackgroundColor(Color.TRANSPARENT);
        mToolbar.setLineVisibility(View.GONE);
        mToolbar.setNavigationIcon(R.drawable.back_white);
    }

    @Override
    public void onKeyBoardStateChange(int state, int key_board_h) {
        // A state of zero or below always hides the input. Example: state 5 has bit 1 set and
        // shows it; state 2 has neither bit 1 nor bit 4 and hides it.
        if (state > 0) {
            // bit 1: keyboard showing, bit 4: emoji panel showing
            if (((state & 1) == 1) || ((state & 4) == 4)) {

                showOrHideCommentEt(true);
            } else {
                showOrHideCommentEt(false);
            }
        } else {
            showOrHideCommentEt(false);
        }
    }

    private boolean isKeyBoardShow;

    /**
     * Swaps the bottom area between the comment input (chat_layout) and the action and bottom info
     * bars. Opening it records the player's current seconds as mCommentStartTime, which
     * getCommentStartTime later returns.
     */
    private void showOrHideCommentEt(boolean isKeyBoardShow) {
        this.isKeyBoardShow = isKeyBoardShow;
        if (isKeyBoardShow) {
            mCommentStartTime = MusicManager.getInstance().getCurrentSeconds();

            findView(getView(), R.id.chat_layout).setVisibility(View.VISIBLE);
            mActionRl.setVisibility(View.GONE);
            mBottomSoundInfo.setVisibility(View.GONE);
        } else {
            if((findView(getView(), R.id.chat_layout))!=null){
                findView(getView(), R.id.chat_layout).setVisibility(View.GONE);
            }
            mActionRl.setVisibility(View.VISIBLE);
            mBottomSoundInfo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showKeyboard() {
        showOrHideCommentEt(true);
        // ADJUST_RESIZE makes the window resize for the soft keyboard; the input then takes focus
        // before showSoftInput is asked to show the keyboard for it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mEtText.setFocusable(true);
        mEtText.setFocusableInTouchMode(true);
        mEtText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) mEtText.getContext().getSystemService(Context
                .INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(mEtText, 0);
    }

    /**
     * Reached through the binder's debounced listeners; the clicked view's id picks the action.
     */
    @OnClick({R.id.action_rl, R.id.comment_et_show_tv, R.id.comment_tv, R.id.sound_gift})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sound_gift:
                // Gifting needs a signed-in account; without one the login screen opens and
                // nothing else happens.
                if (!AccountManager.isLoggedIn(AppConfig.getApplication())) {
                    EchoLoginActivity.open(getActivity());
                    return;
                }

                ApiRequests.byType("6003");

                EchoGiftBottomFragment fragment = EchoGiftBottomFragment.newInstance(getPresenter().getVoicdInfo());
                // The gift sheet is added to the activity's fragment manager, tagged with its
                // class name.
                fragment.show(getActivity().getSupportFragmentManager(), EchoGiftBottomFragment.class.getName());
                break;
            case R.id.action_rl:
                break;
            case R.id.comment_tv:
                EchoCommentActivity.open(getActivity(), getPresenter().getVoicdInfo());
                break;

            case R.id.comment_et_show_tv:
                showKeyboard();
                break;
        }
    }

    @Override
    public void onSendBtnClick(String inputContent) {
        super.onSendBtnClick(inputContent);
        if (!TextUtils.isEmpty(inputContent)) {
            mCommentContent = inputContent;
            mCommentTypeId = getEffectIds(EchoUtils.mergeEffects(getSelectEffect()));
            mXhsEmotionsView.getSendBtn().setEnabled(false);
            getPresenter().sendBullet();
        }
    }

    /**
     * Returns "0" with no effect, the type_ids string when it is non-null, else the single type_id
     * as text; for example, type_ids null and type_id 7 yield "7".
     */
    private String getEffectIds(MEffect cEffect) {
        if (cEffect == null) {
            return "0";
        } else {
            return cEffect.getType_ids() == null ? cEffect.getType_id()+"" : cEffect.getType_ids();
        }
    }

    private void showMoreDialog() {
        MusicDetailBottomChooseDialog.newInstance(getPresenter().getVoicdInfo()).show(getSupportFragmentManager());
    }

    /**
     * Builds the danmaku view only on the first call, using the application context, adds it to
     * mDanmuLayout and creates the manager that feeds it; later calls do nothing.
     */
    public void createDanmuView(IContext iContext) {

        if (mDanmakuView == null) {
            mDanmakuView = DanmakuManager.createDanmakuView(iContext.getActivity().getApplicationContext());
            mDanmuLayout.addView(mDanmakuView.getView());

            mDanmuShowManager = new DanmakuManager(mDanmakuView);
        }
    }


    @Override
    public IDanmakuView getDanmakuView() {
        return mDanmakuView;
    }

    public int getCommentStartTime() {
        return mCommentStartTime;
    }

    public String getCommentContent() {
        return mCommentContent;
    }

    public String getCommentTypeId() {
        return mCommentTypeId;
    }

    public void enableBtnSend(){
        // The change is posted through handler, so it runs on that handler's thread whichever
        // thread calls this.
        handler.post(() -> mXhsEmotionsView.getSendBtn().setEnabled(true));
    }
    /**
     * The result is cast to EchoBulletResult, and the comments are filtered by DanmuDensityFilter
     * against startLoc and added to the manager on a ThreadPoolManager thread.
     */
    public void setComment(RespComments data, int startLoc){
        ArrayList<MComment> comments = ((EchoBulletResult) data.getResult()).getData();
        //noinspection unchecked
        ThreadPoolManager.execute(() -> mDanmuShowManager.addComments(DanmuDensityFilter.filter(comments, startLoc)));

    }
    /**
     * Completes a successful send: hides the keyboard, credits coins from the response, clears the
     * input and shows a toast. The passed details gain one comment. The returned comment is
     * stamped with the current account as its user and added to the danmaku at once.
     */
    public void deliverData(RespComment data, MVoiceDetails mVoiceDetails){
        hideKeyboard();

        EchoUtils.addCoinsFromResponse(data);

        mEtText.setText("");
        SettingsUtils.showToast(AppConfig.getApplication(), R.string.danmu_succeed);

        mVoiceDetails.setComment_count(mVoiceDetails.getComment_count() + 1);
        if (data != null && data.getResult() != null) {
            data.getResult().setUser(EchoUtils.getCurrentAccount());
            mDanmuShowManager.addCommentImmediately(data.getResult());
        }
    }

    public boolean isDanmuOpen() {
        // True only when the saved preference is on, voice info exists, and that voice does not
        // show purchase UI.
        return SettingsUtils.getBooleanPref(AppConfig.getApplication(), DANMU_STATE) && getPresenter().getVoicdInfo() != null && !getPresenter().getVoicdInfo().showPurchaseUI();
    }

    /**
     * Clears on-screen danmaku and the density filter cache before jumping. msec is cast to long
     * before multiplying, so 3,000,000 * 1000 = 3,000,000,000 stays correct instead of overflowing
     * int.
     */
    public void seekTo(int msec) {
        if (mDanmakuView != null) {
            mDanmakuView.removeAllDanmakus(true);
            mDanmakuView.seekTo((long) msec * 1000);
            DanmuDensityFilter.clearCache();
        }
    }


    @Override
    public void onEventMainThread(PlayResult data) {
        super.onEventMainThread(data);


        // Danmaku pauses while the event reports downloading and resumes once it stops; each step
        // runs only when the view is not already in that state.
        if (data.isDownloading() && !isDanmuPause()) {
            pauseDanmu();
        } else if (!data.isDownloading() && isDanmuPause()) {
            resumeDanmu();
        }


        if (getPresenter().getVoicdInfo() == null) {
            return;
        }

        // Bullets are reloaded, shown and resumed only for music or bell playback, more than one
        // second after mInitTime, and when the voice's refresh duration exceeds 100.
        if (System.currentTimeMillis() - mInitTime > 1000 && getPresenter().getVoicdInfo().getRefreshDuration() > 100 && data.isMusicOrBell) {

            getPresenter().checkIsNeed2LoadBullet(data);
            showDanmu();
            resumeDanmu();
        }
    }

    @Override
    public void onEventMainThread(MEchoEventBusEntity data) {
        super.onEventMainThread(data);
        MVoiceDetails mVoiceDetails = getPresenter().getVoicdInfo();

        switch (data.getEventBusType()) {
            case TYPE_PLAY_STATUS:
                // The play state is carried under the R.string.play_state key and the item as the
                // event's tag.
                playStatusChange((MusicManager.PlayState) data.get(R.string.play_state), (SoundItem) data.getTag());
                break;
            case ECHO_PAY_DIALOG_OLD_BUY_SUCCESS:
                hideProgress();
                break;
            case TOGGLE_DANMU:
                Boolean isOpen = (Boolean) data.getTag();

                // The choice is saved first so that showDanmu's isDanmuOpen check sees it; showing
                // still requires the player to be playing.
                if (isOpen) {
                    setDanmuOpen();
                    showDanmu();
                } else {
                    setDanmuClose();
                    hideDanmu();
                }
                break;
            case ADD_DANMAKU:
                MComment mBullet =  (MComment) data.get(1001);

                // An event with no comment under key 1001 ends the handler here.
                if (mBullet == null) {
                    return;
                }
                mDanmuShowManager.addCommentImmediately(mBullet);
                break;
        }
    }

    /**
     * Null states are ignored. Pause only freezes danmaku, while stop and finish also clear the
     * pending queue and the screen.
     */
    private void playStatusChange(MusicManager.PlayState status, SoundItem item) {
        if (status == null) {
            return;
        }

        switch (status) {
            case STATE_START:
                if ((item instanceof MVoiceDetails)) {
                } else {
                }
                break;
            case STATE_PAUSE:
                pauseDanmu();
                break;
            case STATE_STOP:
                pauseDanmu();
                clearDanmu();
                break;
            case STATE_FINISH:
                pauseDanmu();
                clearDanmu();
                break;
        }
    }

    /**
     * Without a danmaku view only the flag changes.
     */
    public void pauseDanmu() {
        mResumeOrStop = false;
        if (mDanmakuView != null) {
            mDanmakuView.pause();
        }
    }

    /**
     * Returns false when no danmaku view exists yet.
     */
    public boolean isDanmuPause() {
        if (mDanmakuView != null) {
            return mDanmakuView.isPaused();
        }
        return false;
    }

    /**
     * Resumes only a view that is paused and prepared, with danmaku enabled and the player
     * playing; otherwise the view is left as it is.
     */
    public void resumeDanmu() {
        if (mDanmakuView != null) {
            if (mDanmakuView.isPaused() && mDanmakuView.isPrepared() && isDanmuOpen() && MusicManager.isPlaying()) {
                mDanmakuView.resume();
            }
        }
    }

    /**
     * The view becomes visible only when danmaku is enabled, the view exists and is not yet shown,
     * and the player is playing.
     */
    public void showDanmu() {
        if (isDanmuOpen() && mDanmakuView != null && !mDanmakuView.isShown() && MusicManager.isPlaying()) {
            mResumeOrStop = true;
            mDanmakuView.setVisibility(View.VISIBLE);
        }
    }

    public void hideDanmu() {
        mResumeOrStop = false;
        if (mDanmakuView != null) {
            mDanmakuView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Clears both the manager's pending queue and the comments already on screen.
     */
    public void clearDanmu() {
        if (mDanmuShowManager != null) {
            mDanmuShowManager.clearQueue();
        }

        if (mDanmakuView != null) {
            mDanmakuView.clearDanmakusOnScreen();
        }
    }

    public void setDanmuOpen() {
        SettingsUtils.setBooleanPref(AppConfig.getApplication(), DANMU_STATE, true);
    }

    public void setDanmuClose() {
        SettingsUtils.setBooleanPref(AppConfig.getApplication(), DANMU_STATE, false);
    }

    @Override
    public void onDestroy() {
        // Hides the keyboard before the parent teardown. It then undoes the findViews setup: the
        // MusicManager player, both holders, the gift animation and the EventBus registration. The
        // density filter cache is cleared too.
        hideKeyboard();
        super.onDestroy();
        MusicManager.getInstance().removePlayer(mVideoSurface);
        mVideoInfoHolder.clear();
        mGiftAnim.unregister();
        mBackGroundSoundHolder.clear();
        DanmuDensityFilter.clearCache();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.fragment_short_video;
    }

    @Override
    protected int getToolbarFlags() {
        return FLAG_EMPTY;
    }
}
