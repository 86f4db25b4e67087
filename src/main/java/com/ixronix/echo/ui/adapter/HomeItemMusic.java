/*
 * Shows one music voice as a card in the home feed. setVoice fills in the counters, the badges and
 * the play progress views from an MVoiceDetails and hooks those progress views into PlayHelper. A
 * danmaku overlay and a like-user holder sit inside danmuLayout: reset creates both and registers
 * this item on the EventBus, and fragmentDestroy and clear release them and unregister it.
 * Fragment pause and resume and the show and hide calls flip mDanmuShowing and the overlay's
 * visibility. Share-success events raise the share count here, and every other event goes to the
 * base class.
 */
package com.ixronix.echo.ui.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixronix.android.utils.Logger;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoCommon;
import com.ixronix.echo.data.model.account.AccountHelper;
import com.ixronix.echo.data.model.channel.MComment;
import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.ixronix.echo.data.modle2.EchoConfig;
import com.ixronix.echo.music.MusicPlayer;
import com.ixronix.echo.music.PlayHelper;
import com.ixronix.echo.push.eventbus.MEchoEventBusEntity;
import com.ixronix.echo.ui.adapter.holder.LikeUserHolder;
import com.ixronix.echo.ui.channel.IDanmuItem;
import com.ixronix.echo.ui2.interaction.DanmakuManager;
import com.garvobex.base.DeviceInfo;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.utils.ColorConsts;
import com.ixronix.android.utils.StringUtils;

@SuppressWarnings("ResourceType")
public class HomeItemMusic extends HomeBaseItem implements IDanmuItem {

    /**
     * Tagged with the voice source in setVoice. When this voice is the player's current track it
     * is set to MusicPlayer's current position, otherwise to 0.
     */
    SeekBar              playSeekBar;
    TextView             playTimesTv;
    /**
     * Takes MusicPlayer's download length while the track is downloading and is filled to 100 of
     * 100 once it is not.
     */
    SeekBar              downloadSeekBar;
    View                 headLayout;
    View echoFirstIcon;
    private View mainInfoLayout;
    /**
     * Built by createDanmuView, which reset calls, and released and set to null in clear and
     * fragmentDestroy, so most uses check it for null first.
     */
    private master.flame.danmaku.a.f_2     danmakuView;
    private ViewGroup                        danmuLayout;
    master.flame.danmaku.b.c.a_2          danmakuParser;
    private boolean                          cleared;
    private TextView                         followNumTv;
    private View                             danmuBg;
    /**
     * Created in init and again in reset, then released and set to null by clear and
     * fragmentDestroy. The pause and resume hooks forward to it only while it exists.
     */
    private LikeUserHolder                    likeUserHolder;

    public master.flame.danmaku.b.c.a_2 getParser() {
        return danmakuParser;
    }

    @Override
    public void clear() {
        removePlayViews();
        cleared = true;
        if (danmakuView != null) {
            danmakuView.release();
        }
        // Clears a static collection in the danmaku library, so this affects state shared by all
        // items, not just this one.
        master.flame.danmaku.b.b.a.a_2.imagework.clear();
        if (getDanmuView() != null) {
            getDanmuView().setOnClickListener(null);
        }
        if (item_home_share_tv != null) {
            item_home_share_tv.setOnClickListener(null);
        }
        if (mCommentCountTv != null) {
            mCommentCountTv.setOnClickListener(null);
        }
        if (mLikeCountTv != null) {
            mLikeCountTv.setOnClickListener(null);
        }
        if (likeUserHolder != null) {
            likeUserHolder.clear();
            likeUserHolder = null;
        }
        item_home_share_tv = null;
        mLikeCountTv = null;
        mCommentCountTv = null;
        danmakuView = null;
        // Pairs with the register call in reset.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        super.clear();
    }

    @SuppressLint("InflateParams")
    public HomeItemMusic(BaseFragment fragment) {
        super(fragment);
        long time = System.currentTimeMillis();
        view = LayoutInflater.from(DeviceInfo.application).inflate(R.layout.item_home_music, null);
        Logger.e("usetime home_item_music:" + (System.currentTimeMillis() - time));
        init();
    }

    /**
     * Wraps an existing view and, unlike the other constructor, does not call init itself.
     */
    public HomeItemMusic(View view, BaseFragment fragment, int viewType) {
        super(view, (com.garvobex.widget.FragmentHost) fragment);     
          mFragment = fragment;
    }

    @Override
    public void init() {
        super.init();
        mChargeViewHolder = new ChargeViewHolder(mFragment);
        mChargeViewHolder.mMusicPurchaseBgIv.setOnClickListener(this);
        mPurchaseIv = mChargeViewHolder.mMusicPurchaseIv;
        downloadSeekBar = (SeekBar) view.findViewById(R.id.echo_download_sb);
        playSeekBar = (SeekBar) view.findViewById(R.id.echo_main_music_sb);
        playTimesTv = (TextView) view.findViewById(R.id.item_home_music_voicename_tv);
        headLayout = view.findViewById(R.id.head_layout);
        echoFirstIcon = view.findViewById(R.id.ic_echo_first);
        mainInfoLayout=view.findViewById(R.id.echo_main_info_rl);
        danmuLayout = (ViewGroup) view.findViewById(R.id.danmu_layout);
        danmuLayout.addView(mChargeViewHolder.getView());
        followNumTv = (TextView)findViewById(R.id.follow_num_tv);
        danmuBg = findViewById(R.id.danmu_bg);
          item_home_share_tv.setOnClickListener(this); 
          mCommentCountTv.setOnClickListener(this);
          mLikeCountTv.setOnClickListener(this);

        // Makes the cover and its parent square, for example 1080 px tall on a 1080 px wide
        // screen.
        int w = DeviceInfo.WIDTH;
        mCoverView.getLayoutParams().height = w;
        ((View) mCoverView.getParent()).getLayoutParams().height = w;
        createLikeUserHolder();
    }
    
    
    @Override
    public void setFragment(BaseFragment fragment) {
        super.setFragment(fragment);
        if (mChargeViewHolder != null) {
            mChargeViewHolder.setFragment(fragment);
        }
    }


    /**
     * Builds a new overlay when none exists or when the current one is no longer a child of
     * danmuLayout. Inserting it at index 2 puts it above the first two children, and the id
     * sv_danmaku plus this listener route its clicks back here.
     */
    public void createDanmuView() {
        if (danmakuView == null || danmakuView.getView().getParent() != danmuLayout) {
            danmakuView = DanmakuManager.createDanmakuView(getApplicationContext());
            danmuLayout.addView(danmakuView.getView(), 2);
            ((ViewGroup.MarginLayoutParams) danmakuView.getView().getLayoutParams()).setMargins(0,
                    0, 0, DeviceInfo.DIP_10 * 3);
            danmakuView.getView().setId(R.id.sv_danmaku);
            danmakuView.getView().setOnClickListener(this);
        }
    }

    /**
     * Casts the overlay to View, and returns null after clear or fragmentDestroy.
     */
    private View getDanmuView() {
        return (View) danmakuView;
    }

    public void hidePlayTimes() {
        playTimesTv.setVisibility(View.INVISIBLE);
    }

    /**
     * Overseas builds go through change2Abroad(2), which hides the count rather than showing it.
     */
    public void showPlayTimes() {
        if (EchoConfig.isOverseasApp()) {
            change2Abroad(2);
        }else {
            playTimesTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setVoice(MVoiceDetails item) {
        super.setVoice(item);
        mChargeViewHolder.setTag(mVoice);
        if (mVoice.showPurchaseUI()) {
            mChargeViewHolder.show();
            hideDanmu();
        }else {
            mChargeViewHolder.hide();
            showDanmu();
        }
        long time = System.currentTimeMillis();
        headLayout.setAnimation(null);
         mNameTv.setText(item.name);
        playTimesTv.setText(getString(R.string.echo_listen_num__,
                MVoiceDetails.getCountString(item.getView_count())));
        if (item.showPlayTimes()) {
            showPlayTimes();
        }else {
            hidePlayTimes();
        }
        mDurationTv.setText(EchoCommon.getMusicTimeSecond(item.getDuration()));
        updateFollowCount();
        // Both bars are tagged with the voice source before addPlayViews registers them with
        // PlayHelper.
        playSeekBar.setTag(item.source);
        addPlayViews();

        downloadSeekBar.setTag(item.source);
        headLayout.setVisibility(View.VISIBLE);

        // Only the player's current track copies live state from MusicPlayer. Any other voice is
        // reset to "0'0" and zero progress, and in item mode its head layout is shown while its
        // danmu is hidden.
        if (isCurrentPlay()) {
            playSeekBar.setProgress(MusicPlayer.getInstance()
                    .getCurrentPosition());
            if (MusicPlayer.getInstance().isDownloading()) {
                downloadSeekBar.setProgress((int) MusicPlayer.getInstance()
                        .getDownloadLength());
            } else{
                downloadSeekBar.setProgress(100);
                downloadSeekBar.setMax(100);
            }
            mPlayIv.setSelected(MusicPlayer
                    .getInstance().isPlaying());
            showDanmu();
            if(isItem()){
                headLayout.setVisibility(View.GONE);
                
            }
        } else {
            if(isItem()){
                hideDanmu();
                headLayout.setVisibility(View.VISIBLE);
            }
            mTimeTv.setText("0\'0");
            playSeekBar.setProgress(0);
            downloadSeekBar.setProgress(0);
            mPlayIv.setSelected(false);
        }
        // The loading spinner shows only while the current track is downloading but not yet
        // playing.
        if (!isPlaying()&& isDownloading() && isCurrentPlay()) {
            mProgressBar.setVisibility(View.VISIBLE);
        }else {
            mProgressBar.setVisibility(View.GONE);
        }
        if(isPlaying() && isCurrentPlay()){
            mPlayIv.setVisibility(View.GONE);
        }
        item_home_share_tv.setText(MVoiceDetails.getCountString(item.share_count));
        mCommentCountTv.setText(MVoiceDetails.getCountString(item.comment_count));
        mLikeCountTv.setText(MVoiceDetails.getCountString(item.like_count));
        mLikeCountTv.setSelected(item.islike());
        // Maps the hot level to a flame: 1 or 2 gives hot_fire, 3 gives hot_fire_most, 4 or more
        // gives hot_fire_more_most, and 0 or below hides the icon.
        if (item.getIs_hot() >= 1) {
            mHotIv.setVisibility(View.VISIBLE);
            if (item.getIs_hot() >= 4) {
                mHotIv.setImageResource(R.drawable.hot_fire_more_most);
            } else if (item.getIs_hot() >= 3) {
                mHotIv.setImageResource(R.drawable.hot_fire_most);
            } else {
                mHotIv.setImageResource(R.drawable.hot_fire);
            }
        } else {
            mHotIv.setVisibility(View.GONE);
        }
        if (getmVoice().is3D()) {
            m3dLayout.setVisibility(View.VISIBLE);
            ((TextView) m3dLayout.findViewById(R.id.item_home_music_3d_tv)).setText(R.string.three_d_indication);
        }else{
            m3dLayout.setVisibility(View.GONE);
        }
        if(getmVoice().isEchoFirstPublish()){
            echoFirstIcon.setVisibility(View.VISIBLE);
        }else{
            echoFirstIcon.setVisibility(View.GONE);
        }
        if (mRecommendIv != null) {
        	mRecommendIv.setImageResource(0);
            mRecommendIv.setImageResource(R.drawable.editor_recommendation);
        }
    }

    @Override
    public void addBullet(MComment comment) {

    }

    /**
     * Registers the time text, both seek bars and the spinner with PlayHelper for this voice.
     * removePlayViews, called from clear, undoes this.
     */
    private void addPlayViews() {
        MVoiceDetails voice = getmVoice();
        PlayHelper.addTimeView(mTimeTv, voice);
        PlayHelper.addDownloadbar(downloadSeekBar, voice);
        PlayHelper.addPlaySeekbar(playSeekBar, voice);
        PlayHelper.addProgressbar(mProgressBar, voice);
    }

    private void removePlayViews() {
        PlayHelper.remove(mTimeTv, downloadSeekBar, playSeekBar, mProgressBar);
    }

    @Override
    protected void updateFollowCount() {
        MVoiceDetails item = mVoice;
        if ( item.getUser() != null) {
            int followed_count  = item.getUser().getFollowed_count();
            if ("en".equals(EchoConfig.getAppLan())) {
                followNumTv.setText(StringUtils.getHtmlString(EchoCommon.getCountByKByM(followed_count), "\tFollower(s)", "#00AE05", ColorConsts.GRAY));
            }else {
                followNumTv.setText(StringUtils.getHtmlString(getString(R.string.profile_followed, ""), EchoCommon.getCountString(followed_count), ColorConsts.GRAY, "#00AE05"));
            }
        }else {
            followNumTv.setText("");
        }
    }
    
    /**
     * The version line appears for any of the four version kinds. The recommendation icon appears
     * whenever commend_time is nonzero.
     */
    public void setExtraInfo(MVoiceDetails det){
        if (det.isThreeDVersion()||det.isReBuildVersion()||det.isCoverVersion()||det.isOriginVersion()) {
            mVersionInfoTv.setVisibility(View.VISIBLE);
            mVersionInfoTv.setText(getString(R.string.echo_this__, AccountHelper.getAuthorTitle(det, false)));
        }else {
            mVersionInfoTv.setVisibility(View.GONE);
        }
        if (det.getCommend_time()!=0) {
            mRecommendIv.setVisibility(View.VISIBLE);
        }else {
            mRecommendIv.setVisibility(View.GONE);
        }
    }

    @Override
    public void fragmentPause() {
        mDanmuShowing = false;
        if (likeUserHolder != null) {
            likeUserHolder.onPause();
        }
    }

    @Override
    public void fragmentResume() {
        mDanmuShowing = true;
        if (likeUserHolder != null) {
            likeUserHolder.onResume();
        }
    }

    /**
     * Detaches and releases the overlay, drops the danmu source, hides the charge holder and
     * removes the like holder. reset rebuilds all of this and re-registers the EventBus that is
     * unregistered here.
     */
    public void fragmentDestroy() {
        if (danmakuView != null) {
            danmuLayout.removeView(danmakuView.getView());
            danmakuView.setEchoDanmuClickListener(null);
            danmakuView.release();
            danmakuView = null;
        }
        mDanmuSource = null;
        mChargeViewHolder.hide();        
        if (likeUserHolder != null) {
            likeUserHolder.removeFromParent();
            likeUserHolder.clear();
            likeUserHolder = null;
        }
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    /**
     * Because danmakuView is nulled first, createDanmuView always builds a fresh overlay here. The
     * like holder is added last and fills danmuLayout, so it draws above the earlier children.
     */
    public void reset() {
        de.greenrobot.event.EventBus.getDefault().register(this);
        if (danmakuView != null) {
            danmakuView.release();
            danmakuView = null;
        }
        createDanmuView();
        likeUserHolder = new LikeUserHolder(mFragment);
        danmuLayout.addView(likeUserHolder.getView(), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void showDanmu() {
        if (isDanmuOpen()) {
            mDanmuShowing = true;
            if (danmakuView != null) {
                danmakuView.setVisibility(View.VISIBLE);
            }
        }
        danmuBg.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideDanmu() {
        mDanmuShowing = false;
        long time = System.currentTimeMillis();
        if (danmakuView != null) {
            danmakuView.setVisibility(View.INVISIBLE);
        }
        danmuBg.setVisibility(View.GONE);
    }

    @Override
    public void pauseDanmu() {
        mDanmuShowing = false;
        if (danmakuView != null) {
            danmakuView.pause();
        }
    }

    @Override
    public void resumeDanmu() {
        if (danmakuView != null && danmakuView.isPrepared()) {
            danmakuView.resume();
        }
    }

    /**
     * Acts only while the head layout is not shown, making it visible when the top animation ends.
     */
    public void showTopBottom() {

        if (headLayout.isShown()) { 
        }else {
            Animation topAnim = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.c_pre_v_show);
            Animation bottomAnim = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.c_next_v_show);
            topAnim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    headLayout.setVisibility(View.VISIBLE);
                }
            });
            headLayout.startAnimation(topAnim);
        }
    }

    /**
     * Acts only while the head layout is shown. In item mode it runs the hide animation and shows
     * the overlay when that ends; otherwise it runs the same end logic at once and keeps the head
     * visible.
     */
    public void hideTopBottom() {

        if (headLayout.isShown()) {
            Animation nextHide = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.c_next_v_hide);
            Animation preHide = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.c_pre_v_hide);
            Animation.AnimationListener l = new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mDanmuShowing = true;
                    danmakuView.show();
                }
            };
            nextHide.setAnimationListener(l);
            if(isItem()){
                headLayout.startAnimation(nextHide);
            }else{
                l.onAnimationEnd(null);
                headLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public master.flame.danmaku.a.f_2 getDanmakuview() {
        return danmakuView;

    }
    @Override
    public void setItem(boolean isItem) {
        super.setItem(isItem);
        mCoverView.getLayoutParams().height = DeviceInfo.WIDTH;
        ((View) mCoverView.getParent()).getLayoutParams().height = DeviceInfo.WIDTH;
        view.setPadding(0, 0, 0, 0);
        if (! isItem) {
            mainInfoLayout.setVisibility(View.GONE);
        }
    }
    

    @Override
    public View getHeadlayout() {
        return headLayout;
    }

    @Override
    public View getDanmu() {
        return (View) danmakuView;
    }


    @Override
    public void setDanmuTop(int top) {
        
    }
    
    @Override
    public void onEventMainThread(MEchoEventBusEntity event) {
    	if (event.getEventBusType() == MEchoEventBusEntity.EventBusType.SHARE_SUCCESS) {
    		this.mVoice.setShare_count(mVoice.getShare_count() + 1);
    		if (!EchoConfig.isOverseasApp()) {
    			mShareCountTv.setText(mVoice.getShareCountString());
			}
    		mShareCountTv.requestLayout();
		}else{
			super.onEventMainThread(event);
			if (mVoice !=null && mVoice.showPurchaseUI()) {
                this.mPlayIv.setVisibility(View.GONE);
            }
		}
    }
    
	@Override
	public void change2Abroad(Integer type) {
		switch (type) {
		case 2:
			hidePlayTimes();
			break;
		}
		super.change2Abroad(type);
	}

}
