/*
 * Wires LivePControllerFragment's fullscreen button. bind finds the required view, casts it into
 * mFullscreenIv and attaches a debouncing listener that forwards clicks to the fragment's onClick.
 * The unbinder it returns keeps that view so it can later detach the listener and null the field.
 */
package com.ixronix.echo.ui2.live.fullscreen;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class LivePControllerFragment$$ViewBinder<T extends LivePControllerFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    FragmentUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.fullscreen_iv, "field 'mFullscreenIv' and method 'onClick'");
    target.mFullscreenIv = finder.castView(view, R.id.fullscreen_iv, "field 'mFullscreenIv'");
    // rootView is the fullscreen button itself; unbindFragment uses it to remove the click
    // listener.
    unbinder.rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected FragmentUnbinder<T> createUnbinder(T target) {
    return new FragmentUnbinder<T>(target);
  }

  protected static class FragmentUnbinder<T extends LivePControllerFragment> implements Unbinder {
    View rootView;

    private T fragment;

    protected FragmentUnbinder(T target) {
      this.fragment = target;
    }

    @Override
    public final void unbind() {
      // Unbinding works only once: the fragment reference is nulled afterwards, so a second call
      // throws.
      if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFragment(fragment);
      fragment = null;
    }

    protected void unbindFragment(T target) {
      rootView.setOnClickListener(null);
      target.mFullscreenIv = null;
    }
  }
}
