/*
 * Binds each view of a RecommendLargeHolder to its field by resource id, wires click handling, and
 * returns an Unbinder that undoes both. bind looks up every id with findRequiredView, which throws
 * when the layout lacks the view. It then casts the view to the field's declared type. For the
 * nine clickable views it installs a DebouncingOnClickListener that forwards to
 * target.onViewClicked, and it keeps each such view in a HolderUnbinder. Calling unbind once
 * removes those listeners and nulls every holder field; a second call throws.
 */
package com.ixronix.echo.ui2.sound;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;
import com.garvobex.widget.EchoVideoSurfaceView;
import com.garvobex.widget.RoundAngleImageView;

/**
 * The type parameter lets subclasses of RecommendLargeHolder reuse this binding, because every
 * field and the onViewClicked method it touches are declared on RecommendLargeHolder itself.
 */
public class RecommendLargeHolder$$ViewBinder<T extends RecommendLargeHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so each clickable view can be stored in it as soon
    // as it is found; a subclass can override createBinding to return a HolderUnbinder that also
    // clears its own fields.
    HolderUnbinder<T> unbinder = createBinding(target);
    target.mRaivChannelImg = (RoundAngleImageView) finder.castView((View) finder.findRequiredView(source, R.id.raiv_channel_img, "field 'mRaivChannelImg'"), R.id.raiv_channel_img, "field 'mRaivChannelImg'");
    target.mTvChannelName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_channel_name, "field 'mTvChannelName'"), R.id.tv_channel_name, "field 'mTvChannelName'");
    // The description names both the field and the click method, so a missing or wrongly typed
    // view produces an error that points at both; the local view is reused for every clickable id
    // below.
    View view =  (View) finder.findRequiredView(source, R.id.follow_iv, "field 'mFollowIv' and method 'onViewClicked'");
    target.mFollowIv = (Button) finder.castView(view, R.id.follow_iv, "field 'mFollowIv'");
    // The unbinder keeps its own reference to the view, separate from the holder's field, so
    // clearFields can still reach the view to remove the listener.
    unbinder.followView = view;
    // ButterKnife's debouncing listener ignores a click that arrives while another debounced click
    // is still being dispatched, so a rapid double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          // All nine clickable views call the same onViewClicked, which tells them apart by view
          // id.
          target.onViewClicked(v);
        }
    });
    // Views without a click handler are only looked up and cast; they are not stored in the
    // unbinder because there is no listener to remove later.
    target.mRlChannelContainer = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_channel_container, "field 'mRlChannelContainer'"), R.id.rl_channel_container, "field 'mRlChannelContainer'");
    view =  (View) finder.findRequiredView(source, R.id.iv_image, "field 'mIvImage' and method 'onViewClicked'");
    target.mIvImage = (ImageView) finder.castView(view, R.id.iv_image, "field 'mIvImage'");
    unbinder.imageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
    });
    target.mLImage = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.l_image, "field 'mLImage'"), R.id.l_image, "field 'mLImage'");
    target.mTvRecommendTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_recommend_time, "field 'mTvRecommendTime'"), R.id.tv_recommend_time, "field 'mTvRecommendTime'");
    view =  (View) finder.findRequiredView(source, R.id.iv_mute, "field 'mIvMute' and method 'onViewClicked'");
    target.mIvMute = (ImageView) finder.castView(view, R.id.iv_mute, "field 'mIvMute'");
    unbinder.muteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
    });
    view =  (View) finder.findRequiredView(source, R.id.play_iv, "field 'mIvPlay' and method 'onViewClicked'");
    target.mIvPlay = (ImageView) finder.castView(view, R.id.play_iv, "field 'mIvPlay'");
    unbinder.playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
    });
    target.mRlPlayContainer = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_play_container, "field 'mRlPlayContainer'"), R.id.rl_play_container, "field 'mRlPlayContainer'");
    view =  (View) finder.findRequiredView(source, R.id.tv_unlike, "field 'mTvUnlike' and method 'onViewClicked'");
    target.mTvUnlike = (TextView) finder.castView(view, R.id.tv_unlike, "field 'mTvUnlike'");
    unbinder.unlikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
    });
    view =  (View) finder.findRequiredView(source, R.id.tv_like, "field 'mTvLike' and method 'onViewClicked'");
    target.mTvLike = (TextView) finder.castView(view, R.id.tv_like, "field 'mTvLike'");
    unbinder.likeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
    });
    view =  (View) finder.findRequiredView(source, R.id.tv_share, "field 'mTvShare' and method 'onViewClicked'");
    target.mTvShare = (TextView) finder.castView(view, R.id.tv_share, "field 'mTvShare'");
    unbinder.shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
    });
    target.mRlLikeContainer = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_like_container, "field 'mRlLikeContainer'"), R.id.rl_like_container, "field 'mRlLikeContainer'");
    target.mSbMusicProgress = (SeekBar) finder.castView((View) finder.findRequiredView(source, R.id.sb_music_progress, "field 'mSbMusicProgress'"), R.id.sb_music_progress, "field 'mSbMusicProgress'");
    target.mProgressBarContainer = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.progress_bar_container, "field 'mProgressBarContainer'"), R.id.progress_bar_container, "field 'mProgressBarContainer'");
    view =  (View) finder.findRequiredView(source, R.id.tv_voice_name, "field 'mTvVoiceName' and method 'onViewClicked'");
    target.mTvVoiceName = (TextView) finder.castView(view, R.id.tv_voice_name, "field 'mTvVoiceName'");
    unbinder.voiceNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
    });
    // The holder's init casts this view further to PlayerView and registers it with the shared
    // player, so the layout must supply an EchoVideoSurfaceView here or castView throws.
    target.mVideoSurface = (EchoVideoSurfaceView) finder.castView((View) finder.findRequiredView(source, R.id.video_surface, "field 'mVideoSurface'"), R.id.video_surface, "field 'mVideoSurface'");
    target.mProgressBar = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'"), R.id.progress_bar, "field 'mProgressBar'");
    target.mDanmakuFl = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.danmaku_fl, "field 'mDanmakuFl'"), R.id.danmaku_fl, "field 'mDanmakuFl'");
    target.mIvIntelligence = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_intelligence, "field 'mIvIntelligence'"), R.id.iv_intelligence, "field 'mIvIntelligence'");
    target.mIvEchoOnly = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_echo_only, "field 'mIvEchoOnly'"), R.id.iv_echo_only, "field 'mIvEchoOnly'");
    target.mIv3d = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_3d, "field 'mIv3d'"), R.id.iv_3d, "field 'mIv3d'");
    target.mIvOrigin = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_origin, "field 'mIvOrigin'"), R.id.iv_origin, "field 'mIvOrigin'");
    target.mIvCoverVersion = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_coverVersion, "field 'mIvCoverVersion'"), R.id.iv_coverVersion, "field 'mIvCoverVersion'");
    target.mIvBlurBg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_blur_bg, "field 'mIvBlurBg'"), R.id.iv_blur_bg, "field 'mIvBlurBg'");
    view =  (View) finder.findRequiredView(source, R.id.tv_comment_count, "field 'mCommentCountTv' and method 'onViewClicked'");
    target.mCommentCountTv = (TextView) finder.castView(view, R.id.tv_comment_count, "field 'mCommentCountTv'");
    unbinder.commentCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
    });
    // The caller must keep this unbinder; it is the only object that holds the clickable views
    // needed to detach their listeners.
    return unbinder;
  }

  /**
   * Hook for subclasses; the default builds a plain HolderUnbinder around the target.
   */
  protected HolderUnbinder<T> createBinding(T target) {
    return new HolderUnbinder<T>(target);
  }

  /**
   * Holds the target until unbind runs; the nine View fields are package-visible so bind can fill
   * them directly while binding.
   */
  protected static class HolderUnbinder<T extends RecommendLargeHolder> implements Unbinder {
    /**
     * Null means unbind has already run; unbind uses this to refuse a second call.
     */
    private T holder;

    View followView;

    View imageView;

    View muteView;

    View playView;

    View unlikeView;

    View likeView;

    View shareView;

    View voiceNameView;

    View commentCountView;

    protected HolderUnbinder(T target) {
      this.holder = target;
    }


    @Override
    public final void unbind() {
      // A second unbind throws instead of touching fields a second time.
      if (this.holder == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }

      // Fields are cleared before holder is nulled, so clearFields receives the live target;
      // afterwards the unbinder no longer references the holder.
      clearFields(this.holder);
      this.holder = null;

    }

    /**
     * Requires the nine view references that bind stored. Each listener is removed before the
     * matching holder field is nulled, and a subclass may override this to clear extra fields
     * after calling super.
     */
    protected void clearFields(T target) {

      target.mRaivChannelImg = null;

      target.mTvChannelName = null;

      followView.setOnClickListener(null);
      target.mFollowIv = null;

      target.mRlChannelContainer = null;

      imageView.setOnClickListener(null);
      target.mIvImage = null;

      target.mLImage = null;

      target.mTvRecommendTime = null;

      muteView.setOnClickListener(null);
      target.mIvMute = null;

      playView.setOnClickListener(null);
      target.mIvPlay = null;

      target.mRlPlayContainer = null;

      unlikeView.setOnClickListener(null);
      target.mTvUnlike = null;

      likeView.setOnClickListener(null);
      target.mTvLike = null;

      shareView.setOnClickListener(null);
      target.mTvShare = null;

      target.mRlLikeContainer = null;

      target.mSbMusicProgress = null;

      target.mProgressBarContainer = null;

      voiceNameView.setOnClickListener(null);
      target.mTvVoiceName = null;

      target.mVideoSurface = null;

      target.mProgressBar = null;

      target.mDanmakuFl = null;

      target.mIvIntelligence = null;

      target.mIvEchoOnly = null;

      target.mIv3d = null;

      target.mIvOrigin = null;

      target.mIvCoverVersion = null;

      target.mIvBlurBg = null;

      commentCountView.setOnClickListener(null);
      target.mCommentCountTv = null;

    }
  }
}
