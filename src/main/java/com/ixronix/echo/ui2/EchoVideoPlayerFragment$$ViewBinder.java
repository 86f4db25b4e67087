/*
 * Binds eight view fields of an EchoVideoPlayerFragment (video surface, cover, time labels, seek
 * bar and buttons) to views found in source by id, and routes close and delete clicks to the
 * fragment's onClick. bind returns a VideoPlayerBindings that remembers the two clickable views.
 * Its unbind clears every field and both listeners, and it may be called only once.
 */
package com.ixronix.echo.ui2;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;
import com.garvobex.widget.EchoVideoSurfaceView;

public class EchoVideoPlayerFragment$$ViewBinder<T extends EchoVideoPlayerFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    EchoVideoPlayerFragment$$ViewBinder.VideoPlayerBindings<T> bindings = createBindings(target);

    View view;
    // findRequiredView locates the view and castView checks its type; the quoted text names the
    // field in the error ButterKnife reports when either step fails.
    view = finder.castView((View) finder.findRequiredView(source, R.id.video_surface, "field 'mVideoSurface'"), R.id.video_surface, "field 'mVideoSurface'");
    target.mVideoSurface = (EchoVideoSurfaceView) view;

    view = finder.castView((View) finder.findRequiredView(source, R.id.cover, "field 'mCover'"), R.id.cover, "field 'mCover'");
    target.mCover = (ImageView) view;

    view = finder.castView((View) finder.findRequiredView(source, R.id.current_time, "field 'mCurrentTime'"), R.id.current_time, "field 'mCurrentTime'");
    target.mCurrentTime = (TextView) view;

    view = finder.castView((View) finder.findRequiredView(source, R.id.duration, "field 'mDuration'"), R.id.duration, "field 'mDuration'");
    target.mDuration = (TextView) view;

    view = finder.castView((View) finder.findRequiredView(source, R.id.seekbar, "field 'mSeekbar'"), R.id.seekbar, "field 'mSeekbar'");
    target.mSeekbar = (SeekBar) view;

    view = finder.castView((View) finder.findRequiredView(source, R.id.play_iv, "field 'mPlayIv'"), R.id.play_iv, "field 'mPlayIv'");
    target.mPlayIv = (ImageView) view;

    // Close and delete are looked up once and then cast separately because the same view serves
    // both the field and the click handler.
    view = finder.findRequiredView(source, R.id.close, "field 'mClose' and method 'onClick'");
    target.mClose = (ImageView) finder.castView(view, R.id.close, "field 'mClose'");
    bindings.closeView = view;
    // Clicks pass through ButterKnife's debouncing listener before reaching the shared onClick,
    // which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.delete, "field 'mDelete' and method 'onClick'");
    target.mDelete = (ImageView) finder.castView(view, R.id.delete, "field 'mDelete'");
    bindings.deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });

    return bindings;
  }

  protected EchoVideoPlayerFragment$$ViewBinder.VideoPlayerBindings<T> createBindings(T target) {
    return new EchoVideoPlayerFragment$$ViewBinder.VideoPlayerBindings<T>(target);
  }

  /**
   * Holds the target until unbind; closeView and deleteView are kept only so their listeners can
   * be removed.
   */
  protected static class VideoPlayerBindings<T extends EchoVideoPlayerFragment> implements Unbinder {
    private T target;

    View closeView;
    View deleteView;

    protected VideoPlayerBindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      unbindFields(target);
      target = null;
    }

    protected void unbindFields(T target) {
      target.mVideoSurface = null;

      target.mCover = null;

      target.mCurrentTime = null;

      target.mDuration = null;

      target.mSeekbar = null;

      target.mPlayIv = null;

      closeView.setOnClickListener(null);
      target.mClose = null;

      deleteView.setOnClickListener(null);
      target.mDelete = null;
    }
  }
}
