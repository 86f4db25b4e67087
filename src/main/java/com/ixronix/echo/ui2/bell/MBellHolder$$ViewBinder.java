/*
 * Connects an MBellHolder to its item view. Each field is looked up by id, checked for type and
 * assigned, and the five tappable views get debouncing click listeners that all forward to the
 * holder's onClick. The returned BellBindings keeps those five views, so unbind can remove their
 * listeners and null every field again; unbinding a second time throws.
 */
package com.ixronix.echo.ui2.bell;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class MBellHolder$$ViewBinder<T extends MBellHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created before any lookup so that each clickable view can be recorded on it as it is bound.
    BellBindings<T> unbinder = createUnbinder(target);
    // findRequiredView fails with an error that names the quoted field when the id is absent, and
    // castView fails the same way when the view has the wrong type.
    target.mBellIconIv = finder.castView(finder.findRequiredView(source, R.id.bell_icon_iv, "field 'mBellIconIv'"), R.id.bell_icon_iv, "field 'mBellIconIv'");
    View view;
    view = finder.findRequiredView(source, R.id.bell_name_tv, "field 'mBellNameTv' and method 'onClick'");
    target.mBellNameTv = finder.castView(view, R.id.bell_name_tv, "field 'mBellNameTv'");
    unbinder.nameView = view;
    // The debouncing listener drops rapid repeat clicks. One holder onClick handles all five views
    // and switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bell_like, "field 'mBellLike' and method 'onClick'");
    target.mBellLike = finder.castView(view, R.id.bell_like, "field 'mBellLike'");
    unbinder.likeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bell_share_iv, "field 'mBellShareIv' and method 'onClick'");
    target.mBellShareIv = finder.castView(view, R.id.bell_share_iv, "field 'mBellShareIv'");
    unbinder.shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bell_down_load_tv, "field 'mBellDownLoadTv' and method 'onClick'");
    target.mBellDownLoadTv = finder.castView(view, R.id.bell_down_load_tv, "field 'mBellDownLoadTv'");
    unbinder.downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These five views only display state, so they get no listener and nothing about them is kept
    // on the unbinder.
    target.mBellDuration = finder.castView(finder.findRequiredView(source, R.id.bell_duration, "field 'mBellDuration'"), R.id.bell_duration, "field 'mBellDuration'");
    target.mBellPrice = finder.castView(finder.findRequiredView(source, R.id.bell_price, "field 'mBellPrice'"), R.id.bell_price, "field 'mBellPrice'");
    target.mBellPlayPause = finder.castView(finder.findRequiredView(source, R.id.bell_play_pause, "field 'mBellPlayPause'"), R.id.bell_play_pause, "field 'mBellPlayPause'");
    target.mBellPlayPlay = finder.castView(finder.findRequiredView(source, R.id.bell_play_play, "field 'mBellPlayPlay'"), R.id.bell_play_play, "field 'mBellPlayPlay'");
    target.mBellProgress = finder.castView(finder.findRequiredView(source, R.id.bell_progress, "field 'mBellProgress'"), R.id.bell_progress, "field 'mBellProgress'");
    view = finder.findRequiredView(source, R.id.ring_back_music_tv, "field 'mRingBackMusicTv' and method 'onClick'");
    target.mRingBackMusicTv = finder.castView(view, R.id.ring_back_music_tv, "field 'mRingBackMusicTv'");
    unbinder.ringBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * A subclass binder can override this to return its own bindings type.
   */
  protected BellBindings<T> createUnbinder(T target) {
    return new BellBindings<T>(target);
  }

  protected static class BellBindings<T extends MBellHolder> implements Unbinder {
    private T target;

    /**
     * The views that carry listeners are held here because clearFields still needs them to detach
     * those listeners.
     */
    View nameView;

    View likeView;

    View shareView;

    View downloadView;

    View ringBackView;

    protected BellBindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target also serves as the bound flag: it is null after the first unbind, so a second call
      // throws instead of touching the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.mBellIconIv = null;

      // The listener is removed so the view no longer refers to the holder through its click
      // callback.
      nameView.setOnClickListener(null);
      target.mBellNameTv = null;

      likeView.setOnClickListener(null);
      target.mBellLike = null;

      shareView.setOnClickListener(null);
      target.mBellShareIv = null;

      downloadView.setOnClickListener(null);
      target.mBellDownLoadTv = null;
      target.mBellDuration = null;
      target.mBellPrice = null;
      target.mBellPlayPause = null;
      target.mBellPlayPlay = null;
      target.mBellProgress = null;

      ringBackView.setOnClickListener(null);
      target.mRingBackMusicTv = null;
    }
  }
}
