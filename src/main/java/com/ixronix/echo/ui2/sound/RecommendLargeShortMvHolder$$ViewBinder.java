/*
 * Binds the views of a RecommendLargeShortMvHolder using ButterKnife. bind() looks up each
 * required view id in the source, casts it to the holder field's type and assigns it. For the five
 * clickable ids it also keeps the view in a ViewBindings object and attaches a debouncing listener
 * that forwards to the holder's onViewClicked. The returned ViewBindings is the Unbinder; a single
 * unbind() nulls the same fields and removes those listeners.
 */
package com.ixronix.echo.ui2.sound;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class RecommendLargeShortMvHolder$$ViewBinder<T extends RecommendLargeShortMvHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The bindings object is created before any lookup so each clickable view can be recorded as
    // soon as its listener is attached.
    ViewBindings<T> unbinder = createBindings(target);
    View view;
    // findRequiredView raises an error carrying the description string when the id is absent from
    // source, and castView converts to the field's declared type; every following pair works the
    // same way.
    view = finder.findRequiredView(source, R.id.video_surface, "field 'mVideoSurface'");
    target.mVideoSurface = finder.castView(view, R.id.video_surface, "field 'mVideoSurface'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progress_bar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.iv_image, "field 'mIvImage'");
    target.mIvImage = finder.castView(view, R.id.iv_image, "field 'mIvImage'");
    view = finder.findRequiredView(source, R.id.danmaku_fl, "field 'mDanmakuFl'");
    target.mDanmakuFl = finder.castView(view, R.id.danmaku_fl, "field 'mDanmakuFl'");
    view = finder.findRequiredView(source, R.id.raiv_avatar, "field 'mAvatarIv'");
    target.mAvatarIv = finder.castView(view, R.id.raiv_avatar, "field 'mAvatarIv'");
    view = finder.findRequiredView(source, R.id.author_name_tv, "field 'mAuthorNameTv'");
    target.mAuthorNameTv = finder.castView(view, R.id.author_name_tv, "field 'mAuthorNameTv'");
    view = finder.findRequiredView(source, R.id.zan_iv, "field 'mZanIv'");
    target.mZanIv = finder.castView(view, R.id.zan_iv, "field 'mZanIv'");
    view = finder.findRequiredView(source, R.id.zan_tv, "field 'mZanTv'");
    target.mZanTv = finder.castView(view, R.id.zan_tv, "field 'mZanTv'");
    view = finder.findRequiredView(source, R.id.share_iv, "field 'mShareIv'");
    target.mShareIv = finder.castView(view, R.id.share_iv, "field 'mShareIv'");
    view = finder.findRequiredView(source, R.id.share_tv, "field 'mShareTv'");
    target.mShareTv = finder.castView(view, R.id.share_tv, "field 'mShareTv'");
    view = finder.findRequiredView(source, R.id.sc_progress, "field 'mScProgress'");
    target.mScProgress = finder.castView(view, R.id.sc_progress, "field 'mScProgress'");
    // The description also names onViewClicked because this view is bound both to a field and to
    // the click method.
    view = finder.findRequiredView(source, R.id.play_iv, "field 'mIvPlay' and method 'onViewClicked'");
    target.mIvPlay = finder.castView(view, R.id.play_iv, "field 'mIvPlay'");
    // The view is kept separately because clearFields nulls mIvPlay but still needs this reference
    // to remove the listener.
    unbinder.playView = view;
    // The debouncing listener drops rapid repeat clicks, then passes the view to onViewClicked,
    // which decides the action from the view id. The same pattern is used for the user name,
    // follow, mute and avatar views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_play_time, "field 'mTvPlayTime'");
    target.mTvPlayTime = finder.castView(view, R.id.tv_play_time, "field 'mTvPlayTime'");
    view = finder.findRequiredView(source, R.id.ll_play_container, "field 'mLlPlayContainer'");
    target.mLlPlayContainer = finder.castView(view, R.id.ll_play_container, "field 'mLlPlayContainer'");
    view = finder.findRequiredView(source, R.id.rl_function_container, "field 'mRlFunctionContainer'");
    target.mRlFunctionContainer = finder.castView(view, R.id.rl_function_container, "field 'mRlFunctionContainer'");
    view = finder.findRequiredView(source, R.id.l_image, "field 'mLImage'");
    target.mLImage = finder.castView(view, R.id.l_image, "field 'mLImage'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'mTvUserName' and method 'onViewClicked'");
    target.mTvUserName = finder.castView(view, R.id.tv_user_name, "field 'mTvUserName'");
    unbinder.userNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_follow, "field 'mBtnFollow' and method 'onViewClicked'");
    target.mBtnFollow = finder.castView(view, R.id.btn_follow, "field 'mBtnFollow'");
    unbinder.followView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_user_info_container, "field 'mRlUserInfoContainer'");
    target.mRlUserInfoContainer = finder.castView(view, R.id.rl_user_info_container, "field 'mRlUserInfoContainer'");
    view = finder.findRequiredView(source, R.id.tv_recommend_time, "field 'mTvRecommendTime'");
    target.mTvRecommendTime = finder.castView(view, R.id.tv_recommend_time, "field 'mTvRecommendTime'");
    view = finder.findRequiredView(source, R.id.iv_mute, "field 'mIvMute' and method 'onViewClicked'");
    target.mIvMute = finder.castView(view, R.id.iv_mute, "field 'mIvMute'");
    unbinder.muteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.short_video_info, "field 'mShortVideoInfo'");
    // mShortVideoInfo is declared as a plain View, so it is assigned without castView.
    target.mShortVideoInfo = view;
    view = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.loading_view, "field 'mLoadingView'");
    view = finder.findRequiredView(source, R.id.fl_loading_view_container, "field 'mFlLoadingViewContainer'");
    target.mFlLoadingViewContainer = finder.castView(view, R.id.fl_loading_view_container, "field 'mFlLoadingViewContainer'");
    // avatar_iv has a click handler but no holder field, so the reference in the bindings object
    // is the only handle kept for it.
    view = finder.findRequiredView(source, R.id.avatar_iv, "method 'onViewClicked'");
    unbinder.avatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The caller must keep this Unbinder and call unbind() once when the holder is done with its
    // views.
    return unbinder;
  }

  /**
   * Hook that lets a subclass return its own ViewBindings subtype. bind() works only through the
   * returned object.
   */
  protected ViewBindings<T> createBindings(T target) {
    return new ViewBindings<>(target);
  }

  /** Simple unbinder that nulls out all fields for a target class. */
  protected static class ViewBindings<T extends RecommendLargeShortMvHolder> implements Unbinder {
    /**
     * Non-null until unbind(); null marks the bindings as already cleared.
     */
    private T holder;

    /**
     * Views whose click listeners must be detached on unbind. They are set only in bind().
     */
    View playView;
    View userNameView;
    View followView;
    View muteView;
    View avatarView;

    protected ViewBindings(T target) {
      this.holder = target;
    }

    /**
     * A second call finds holder null and throws, so each bindings object can be unbound only
     * once.
     */
    @Override public final void unbind() {
      if (holder == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      // Fields are cleared while holder is still set; holder is nulled last, which makes later
      // calls fail.
      clearFields(holder);
      holder = null;
    }

    /**
     * Nulls every view field assigned in bind() and detaches the five listeners, which refer to
     * the target through the anonymous classes.
     */
    protected void clearFields(T target) {
      target.mVideoSurface = null;
      target.mProgressBar = null;
      target.mIvImage = null;
      target.mDanmakuFl = null;
      target.mAvatarIv = null;
      target.mAuthorNameTv = null;
      target.mZanIv = null;
      target.mZanTv = null;
      target.mShareIv = null;
      target.mShareTv = null;
      target.mScProgress = null;
      playView.setOnClickListener(null);
      target.mIvPlay = null;
      target.mTvPlayTime = null;
      target.mLlPlayContainer = null;
      target.mRlFunctionContainer = null;
      target.mLImage = null;
      userNameView.setOnClickListener(null);
      target.mTvUserName = null;
      followView.setOnClickListener(null);
      target.mBtnFollow = null;
      target.mRlUserInfoContainer = null;
      target.mTvRecommendTime = null;
      muteView.setOnClickListener(null);
      target.mIvMute = null;
      target.mShortVideoInfo = null;
      target.mLoadingView = null;
      target.mFlLoadingViewContainer = null;
      avatarView.setOnClickListener(null);
    }
  }
}
