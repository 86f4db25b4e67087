/*
 * Connects MvPControllerFragment to its layout: it finds the fullscreen, next and small play image
 * views by id, stores them in the fragment's fields, and sends clicks on the first two to the
 * fragment's onClick through debouncing listeners. The unbinder keeps the two clickable views so
 * it can remove their listeners and null all three fields; a second unbind throws
 * IllegalStateException.
 */
package com.ixronix.echo.ui2.live.fullscreen;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class MvPControllerFragment$$ViewBinder<T extends MvPControllerFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    FragmentUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails if the id is absent, so the layout must contain all three views.
    view = finder.findRequiredView(source, R.id.fullscreen_iv, "field 'mFullscreenIv' and method 'onClick'");
    target.mFullscreenIv = finder.castView(view, R.id.fullscreen_iv, "field 'mFullscreenIv'");
    unbinder.fullscreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.next_iv, "field 'mNextIv' and method 'onClick'");
    target.mNextIv = finder.castView(view, R.id.next_iv, "field 'mNextIv'");
    unbinder.nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The small play icon is only bound to a field; no click listener is attached to it here.
    view = finder.findRequiredView(source, R.id.iv_play_small, "field 'mIvPlaySmall'");
    target.mIvPlaySmall = finder.castView(view, R.id.iv_play_small, "field 'mIvPlaySmall'");
    return unbinder;
  }

  protected FragmentUnbinder<T> createUnbinder(T target) {
    return new FragmentUnbinder<T>(target);
  }

  protected static class FragmentUnbinder<T extends MvPControllerFragment> implements Unbinder {
    View fullscreenView;

    View nextView;

    private T fragment;

    protected FragmentUnbinder(T target) {
      fragment = target;
    }

    @Override
    public final void unbind() {
      // The fragment reference is set to null after the first unbind, which makes any second call
      // fail fast.
      if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(fragment);
      fragment = null;
    }

    protected void clearFields(T target) {
      // Listeners are removed before the fields are nulled so the views no longer call back into
      // the fragment.
      fullscreenView.setOnClickListener(null);
      target.mFullscreenIv = null;
      nextView.setOnClickListener(null);
      target.mNextIv = null;
      target.mIvPlaySmall = null;
    }
  }
}
