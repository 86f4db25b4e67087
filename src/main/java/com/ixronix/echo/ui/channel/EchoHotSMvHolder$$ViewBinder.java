/*
 * Binds the views of an EchoHotSMvHolder's layout to the holder's fields by id. Clicks on the
 * sound cover and on the pack-up text go to the holder's onClick through ButterKnife's
 * DebouncingOnClickListener. bind fills the fields and returns a ViewBindings that keeps the two
 * clickable views, so unbind can drop their listeners and null every bound field. unbind works
 * once; a second call throws IllegalStateException.
 */
package com.ixronix.echo.ui.channel;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class EchoHotSMvHolder$$ViewBinder<T extends EchoHotSMvHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is made first so that each clickable view can be recorded on it as soon as it
    // is found.
    ViewBindings<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent from source, and the description string names
    // the field and method in that error.
    view = finder.findRequiredView(source, R.id.sound_cover, "field 'mSoundCover' and method 'onClick'");
    target.mSoundCover = finder.castView(view, R.id.sound_cover, "field 'mSoundCover'");
    // Kept so that unbind can remove this view's click listener.
    unbinder.soundCoverView = view;
    // The debouncing listener ignores further clicks until the main thread has processed the
    // previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pack_up_tv, "field 'mPackUpTv' and method 'onClick'");
    target.mPackUpTv = finder.castView(view, R.id.pack_up_tv, "field 'mPackUpTv'");
    unbinder.packUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mHotMvContainer = finder.castView(finder.findRequiredView(source, R.id.hot_mv_container, "field 'mHotMvContainer'"), R.id.hot_mv_container, "field 'mHotMvContainer'");
    // mDividerLine is a plain View, so no castView is needed.
    target.mDividerLine = finder.findRequiredView(source, R.id.divider_line, "field 'mDividerLine'");
    target.mSoundLabel = finder.castView(finder.findRequiredView(source, R.id.sound_label, "field 'mSoundLabel'"), R.id.sound_label, "field 'mSoundLabel'");
    return unbinder;
  }

  protected ViewBindings<T> createUnbinder(T target) {
    return new ViewBindings<>(target);
  }

  protected static class ViewBindings<T extends EchoHotSMvHolder> implements Unbinder {
    private T target;

    View soundCoverView;

    View packUpView;

    protected ViewBindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a repeat call is caught here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Protected so a subclass can extend the clearing. Listeners are removed through the views
     * kept at bind time.
     */
    protected void unbind(T target) {
      soundCoverView.setOnClickListener(null);
      target.mSoundCover = null;
      packUpView.setOnClickListener(null);
      target.mPackUpTv = null;
      target.mHotMvContainer = null;
      target.mDividerLine = null;
      target.mSoundLabel = null;
    }
  }
}
