/*
 * Wires an UgcUploadEditFragment to its layout. bind looks up eight required views in source by id
 * and stores each one in the matching target field. For local_rl, play_iv and change_tv it also
 * attaches debounced click listeners that forward to target.onClick. The returned unbinder keeps
 * those three views so that unbind can later detach their listeners and null every field bind set.
 * bind must run before the fragment reads its view fields, and each unbinder can be unbound only
 * once.
 */
package com.ixronix.echo.ui2.ugc.localupload;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class UgcUploadEditFragment$$ViewBinder<T extends UgcUploadEditFragment>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so that each clickable view can be recorded on it as soon as
    // it is found. createBinding is protected, so a subclass binder can supply its own unbinder
    // type.
    UgcUploadEditFragment$$ViewBinder.EditFragmentUnbinder<T> unbinder =
        createBinding(target);
    View view;
    // findRequiredView throws with this description in its message when local_rl is absent. A
    // layout without it therefore fails at bind time rather than with a later
    // NullPointerException.
    view = finder.findRequiredView(source, R.id.local_rl, "field 'mLocalRl' and method 'onClick'");
    target.mLocalRl = finder.castView(view, R.id.local_rl, "field 'mLocalRl'");
    unbinder.localRlView = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until the current
    // click has been handled and re-enabled on a later main-thread pass. A fast double tap
    // therefore reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.play_iv, "field 'mPlayIv' and method 'onClick'");
    target.mPlayIv = finder.castView(view, R.id.play_iv, "field 'mPlayIv'");
    unbinder.playIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // time_start, sb_music_progress, time_end, progress_bar_container and pic_iv are only stored,
    // not made clickable, so the unbinder keeps no reference to them.
    view = finder.findRequiredView(source, R.id.time_start, "field 'mTimeStart'");
    target.mTimeStart = finder.castView(view, R.id.time_start, "field 'mTimeStart'");
    view = finder.findRequiredView(source, R.id.sb_music_progress, "field 'mSbMusicProgress'");
    target.mSbMusicProgress = finder.castView(view, R.id.sb_music_progress, "field 'mSbMusicProgress'");
    view = finder.findRequiredView(source, R.id.time_end, "field 'mTimeEnd'");
    target.mTimeEnd = finder.castView(view, R.id.time_end, "field 'mTimeEnd'");
    view = finder.findRequiredView(source, R.id.progress_bar_container, "field 'mProgressBarContainer'");
    target.mProgressBarContainer = finder.castView(view, R.id.progress_bar_container, "field 'mProgressBarContainer'");
    view = finder.findRequiredView(source, R.id.pic_iv, "field 'mPicIv'");
    target.mPicIv = finder.castView(view, R.id.pic_iv, "field 'mPicIv'");
    view = finder.findRequiredView(source, R.id.change_tv, "field 'mChangeTv' and method 'onClick'");
    target.mChangeTv = finder.castView(view, R.id.change_tv, "field 'mChangeTv'");
    unbinder.changeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    return unbinder;
  }

  protected EditFragmentUnbinder<T> createBinding(T target) {
    return new EditFragmentUnbinder<T>(target);
  }

  protected static class EditFragmentUnbinder<T extends UgcUploadEditFragment>
      implements Unbinder {
    private T target;

    View localRlView;
    View playIvView;
    View changeTvView;

    protected EditFragmentUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind fails here, because target was set to null at the end of the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      target = null;
    }

    protected void unbindFields(T target) {
      // Listeners are removed through the views saved in bind, since the target fields are nulled
      // in the same pass.
      localRlView.setOnClickListener(null);
      target.mLocalRl = null;
      playIvView.setOnClickListener(null);
      target.mPlayIv = null;
      target.mTimeStart = null;
      target.mSbMusicProgress = null;
      target.mTimeEnd = null;
      target.mProgressBarContainer = null;
      target.mPicIv = null;
      changeTvView.setOnClickListener(null);
      target.mChangeTv = null;
    }
  }
}
