/*
 * Connects the fragment's layout views to its fields and click handlers, and undoes this on
 * unbind. bind looks up each required view by id through the Finder, casts it into the matching
 * target field, and for six clickable views records the view in a BindingHolder and attaches a
 * listener that forwards the click to a fragment method. The returned holder is the Unbinder: its
 * unbind nulls the fields and clears those six listeners, and a second unbind throws.
 */
package com.ixronix.echo.ui2.ugc.mv;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;
import com.ixronix.echo.lyric.LyricView;
import com.ixronix.echo.ui2.ugc.DownloadProgressView;

public class RecordVideoFragment$$ViewBinder<T extends RecordVideoFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The holder is created first so each clickable view can be stored in it as soon as it is
    // found; unbindFields later calls setOnClickListener on those six references.
    BindingHolder<T> bindingHolder = createViewHolder(target);
    View view;
    // The description string names the field, and the method where one is bound, so a missing or
    // mistyped view in the layout is reported by name.
    view = finder.findRequiredView(source, R.id.download_progress, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.download_progress, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.countdown_container, "field 'mCountdownContainer'");
    target.mCountdownContainer = finder.castView(view, R.id.countdown_container, "field 'mCountdownContainer'");
    view = finder.findRequiredView(source, R.id.countdown_view, "field 'mCountdownView'");
    target.mCountdownView = finder.castView(view, R.id.countdown_view, "field 'mCountdownView'");
    // This view serves both a field and a click method, so it is cast into the field and also kept
    // in the holder for later listener removal.
    view = finder.findRequiredView(source, R.id.right_button, "field 'mRightButton' and method 'openRecordVoiceMode'");
    target.mRightButton = finder.castView(view, R.id.right_button, "field 'mRightButton'");
    bindingHolder.rightButtonView = view;
    // Butterknife's debouncing listener collapses rapid repeated taps before calling doClick, so
    // the fragment method is not triggered several times by one burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.openRecordVoiceMode();
      }
    });
    view = finder.findRequiredView(source, R.id.downloading_accompany, "field 'mDownloadingAccompany'");
    target.mDownloadingAccompany = finder.castView(view, R.id.downloading_accompany, "field 'mDownloadingAccompany'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.title_tv, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.recording_progress, "field 'mRecordingProgress'");
    target.mRecordingProgress = finder.castView(view, R.id.recording_progress, "field 'mRecordingProgress'");
    view = finder.findRequiredView(source, R.id.click_retry, "field 'mClickRetry' and method 'OnClickRetry'");
    target.mClickRetry = (TextView)finder.castView(view, R.id.click_retry, "field 'mClickRetry'");
    bindingHolder.clickRetryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.OnClickRetry();
      }
    });
    view = finder.findRequiredView(source, R.id.switch_mode, "field 'mSwitchModeView' and method 'switchMode'");
    target.mSwitchModeView = finder.castView(view, R.id.switch_mode, "field 'mSwitchModeView'");
    bindingHolder.switchModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // The clicked view is passed on because switchMode flips that view's own selected state.
        target.switchMode(view);
      }
    });
    view = finder.findRequiredView(source, R.id.play_button, "field 'mPlayButton' and method 'record'");
    target.mPlayButton = (ImageView)finder.castView(view, R.id.play_button, "field 'mPlayButton'");
    bindingHolder.playButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.record();
      }
    });
    view = finder.findRequiredView(source, R.id.switch_camera, "field 'mSwitchCamera' and method 'switchCamera'");
    target.mSwitchCamera = finder.castView(view, R.id.switch_camera, "field 'mSwitchCamera'");
    bindingHolder.switchCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.switchCamera();
      }
    });
    view = finder.findRequiredView(source, R.id.ic_mic, "field 'mIcMic'");
    target.mIcMic = finder.castView(view, R.id.ic_mic, "field 'mIcMic'");
    view = finder.findRequiredView(source, R.id.bottom_container, "field 'mBottomView'");
    // The field is a plain View, so the found view is assigned directly without castView.
    target.mBottomView = view;
    view = finder.findRequiredView(source, R.id.lrc_text, "field 'mLrcText'");
    target.mLrcText = (LyricView)finder.castView(view, R.id.lrc_text, "field 'mLrcText'");
    view = finder.findRequiredView(source, R.id.camera_view_container, "field 'mCameraViewContainer'");
    target.mCameraViewContainer = finder.castView(view, R.id.camera_view_container, "field 'mCameraViewContainer'");
    view = finder.findRequiredView(source, R.id.toolbar_container, "field 'mToolbarContainer'");
    target.mToolbarContainer = finder.castView(view, R.id.toolbar_container, "field 'mToolbarContainer'");
    // The left button has no field; only its click is bound, so the holder is the only place that
    // keeps this view for unbinding.
    view = finder.findRequiredView(source, R.id.left_button, "method 'backFinish'");
    bindingHolder.backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.backFinish();
      }
    });
    // The caller must keep this holder and call unbind when the view goes away, or the fragment
    // keeps its view references and listeners.
    return bindingHolder;
  }

  /**
   * Overridable factory so a subclass of this binder can return its own holder type.
   */
  protected BindingHolder<T> createViewHolder(T target) {
      return new BindingHolder<>(target);
  }

  /**
   * Keeps the views that got click listeners so they can be cleared when unbinding.
   */
  protected static class BindingHolder<T extends RecordVideoFragment> implements Unbinder {
    /**
     * Non-null while bindings are live; set to null by unbind and used as the already-cleared
     * marker.
     */
    private T target;

    View rightButtonView;

    View clickRetryView;

    View switchModeView;

    View playButtonView;

    View switchCameraView;

    View backButtonView;

    protected BindingHolder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against a second unbind, which would otherwise clear listeners again and write to a
      // null target.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      unbindFields(target);
      target = null;
    }

    /**
     * Mirrors the order of bind: each bound field is nulled and each of the six clicked views has
     * its listener removed, including the left button that has no field.
     */
    protected void unbindFields(T target) {
      target.mProgressBar = null;
      target.mCountdownContainer = null;
      target.mCountdownView = null;
      rightButtonView.setOnClickListener(null);
      target.mRightButton = null;
      target.mDownloadingAccompany = null;
      target.mTitleTv = null;
      target.mRecordingProgress = null;
      clickRetryView.setOnClickListener(null);
      target.mClickRetry = null;
      switchModeView.setOnClickListener(null);
      target.mSwitchModeView = null;
      playButtonView.setOnClickListener(null);
      target.mPlayButton = null;
      switchCameraView.setOnClickListener(null);
      target.mSwitchCamera = null;
      target.mIcMic = null;
      target.mBottomView = null;
      target.mLrcText = null;
      target.mCameraViewContainer = null;
      target.mToolbarContainer = null;
      backButtonView.setOnClickListener(null);
    }
  }
}
