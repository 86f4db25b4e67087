/*
 * Binds the views of a RecommendLargeMvHolder layout into the holder's fields and routes six of
 * them to its onViewClicked method, using ButterKnife's Finder and ViewBinder contract. bind looks
 * up each id in source, casts it into the matching target field, and for each clickable view also
 * records the raw view in a BindingUnbinder. The unbinder is returned to the caller and later
 * reverses the work: it detaches the click listeners and nulls every bound field. unbind may run
 * only once per binding, and newHolder is the hook that decides which BindingUnbinder subclass is
 * created.
 */
package com.ixronix.echo.ui2.sound;

import android.view.View;
import android.widget.Button;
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
import com.garvobex.widget.TextViewPlus;

/**
 * Used by ButterKnife for RecommendLargeMvHolder and its subclasses, since T only has to extend
 * the holder type.
 */
public class RecommendLargeMvHolder$$ViewBinder<T extends RecommendLargeMvHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so that each clickable view can be stored on it as soon as
    // that view is bound.
    BindingUnbinder<T> unbinder = newHolder(target);
    View view;
    // findRequiredView fails with an error naming the field and method in the description string
    // when the id is missing from source, so a layout without get_all_mv stops binding here.
    view = finder.findRequiredView(source, R.id.get_all_mv, "field 'mGetAllMv' and method 'onViewClicked'");
    target.mGetAllMv = (Button) finder.castView(view, R.id.get_all_mv, "field 'mGetAllMv'");
    // The raw view is kept apart from the target field so unbindViews can still reach it to clear
    // the listener after the field has been nulled.
    unbinder.getAllMvView = view;
    // DebouncingOnClickListener ignores a click that follows another debounced click too closely,
    // which guards every clickable view on the holder against double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // All six clickable views call the same target method, which tells them apart by view id.
        target.onViewClicked(view);
      }
    });
    // Views that are not clickable are only found, cast and stored, so the unbinder keeps no
    // reference to them.
    view = finder.findRequiredView(source, R.id.rl_channel_container, "field 'mRlChannelContainer'");
    target.mRlChannelContainer = (RelativeLayout) finder.castView(view, R.id.rl_channel_container, "field 'mRlChannelContainer'");
    // castView fails when the found view is not of the field's declared type, for example when
    // video_surface is not an EchoVideoSurfaceView.
    view = finder.findRequiredView(source, R.id.video_surface, "field 'mVideoSurface'");
    target.mVideoSurface = (EchoVideoSurfaceView) finder.castView(view, R.id.video_surface, "field 'mVideoSurface'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) finder.castView(view, R.id.progress_bar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.iv_image, "field 'mIvImage'");
    target.mIvImage = (ImageView) finder.castView(view, R.id.iv_image, "field 'mIvImage'");
    view = finder.findRequiredView(source, R.id.l_image, "field 'mLImage'");
    target.mLImage = (RelativeLayout) finder.castView(view, R.id.l_image, "field 'mLImage'");
    view = finder.findRequiredView(source, R.id.play_iv, "field 'mIvPlay' and method 'onViewClicked'");
    target.mIvPlay = (ImageView) finder.castView(view, R.id.play_iv, "field 'mIvPlay'");
    unbinder.playIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_voice_name, "field 'mTvVoiceName'");
    target.mTvVoiceName = (TextViewPlus) finder.castView(view, R.id.tv_voice_name, "field 'mTvVoiceName'");
    view = finder.findRequiredView(source, R.id.rl_play_container, "field 'mRlPlayContainer'");
    target.mRlPlayContainer = (RelativeLayout) finder.castView(view, R.id.rl_play_container, "field 'mRlPlayContainer'");
    view = finder.findRequiredView(source, R.id.tv_like, "field 'mTvLike' and method 'onViewClicked'");
    target.mTvLike = (TextView) finder.castView(view, R.id.tv_like, "field 'mTvLike'");
    unbinder.tvLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_share, "field 'mTvShare' and method 'onViewClicked'");
    target.mTvShare = (TextView) finder.castView(view, R.id.tv_share, "field 'mTvShare'");
    unbinder.tvShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_like_container, "field 'mRlLikeContainer'");
    target.mRlLikeContainer = (RelativeLayout) finder.castView(view, R.id.rl_like_container, "field 'mRlLikeContainer'");
    view = finder.findRequiredView(source, R.id.sb_music_progress, "field 'mSbMusicProgress'");
    target.mSbMusicProgress = (SeekBar) finder.castView(view, R.id.sb_music_progress, "field 'mSbMusicProgress'");
    view = finder.findRequiredView(source, R.id.progress_bar_container, "field 'mProgressBarContainer'");
    target.mProgressBarContainer = (RelativeLayout) finder.castView(view, R.id.progress_bar_container, "field 'mProgressBarContainer'");
    view = finder.findRequiredView(source, R.id.tv_comment_count, "field 'mTvCommentCount' and method 'onViewClicked'");
    target.mTvCommentCount = (TextView) finder.castView(view, R.id.tv_comment_count, "field 'mTvCommentCount'");
    unbinder.tvCommentCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_mute, "field 'mIvMute' and method 'onViewClicked'");
    target.mIvMute = (ImageView) finder.castView(view, R.id.iv_mute, "field 'mIvMute'");
    unbinder.ivMuteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    // The caller keeps this unbinder and must call unbind to release the holder's references when
    // the views are discarded.
    return unbinder;
  }

  /**
   * Subclass binders can override this to return a BindingUnbinder subclass that clears extra
   * fields of their own.
   */
  protected BindingUnbinder<T> newHolder(T target) {
    return new BindingUnbinder<>(target);
  }

  /**
   * Keeps the bound holder together with the six views that received click listeners, which is
   * everything that must be undone on unbind.
   */
  protected static class BindingUnbinder<T extends RecommendLargeMvHolder> implements Unbinder {
    /**
     * Nulled by unbind and used as the marker that the bindings were already cleared.
     */
    private T holder;

    View getAllMvView;

    View playIvView;

    View tvLikeView;

    View tvShareView;

    View tvCommentCountView;

    View ivMuteView;

    protected BindingUnbinder(T target) {
      this.holder = target;
    }

    @Override
    public final void unbind() {
      // A second call to unbind throws instead of running unbindViews on a null holder.
      if (holder == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      // Views are cleared before holder is dropped because unbindViews needs the target to null
      // its fields.
      unbindViews(holder);
      holder = null;
    }

    protected void unbindViews(T target) {
      // Each anonymous listener captures target, so clearing the listener removes the view's
      // reference back to the holder.
      getAllMvView.setOnClickListener(null);
      target.mGetAllMv = null;
      target.mRlChannelContainer = null;
      target.mVideoSurface = null;
      target.mProgressBar = null;
      target.mIvImage = null;
      target.mLImage = null;
      playIvView.setOnClickListener(null);
      target.mIvPlay = null;
      target.mTvVoiceName = null;
      target.mRlPlayContainer = null;
      tvLikeView.setOnClickListener(null);
      target.mTvLike = null;
      tvShareView.setOnClickListener(null);
      target.mTvShare = null;
      target.mRlLikeContainer = null;
      target.mSbMusicProgress = null;
      target.mProgressBarContainer = null;
      tvCommentCountView.setOnClickListener(null);
      target.mTvCommentCount = null;
      ivMuteView.setOnClickListener(null);
      target.mIvMute = null;
    }
  }
}
