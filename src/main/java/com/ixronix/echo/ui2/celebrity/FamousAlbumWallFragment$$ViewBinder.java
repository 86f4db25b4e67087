/*
 * Connects FamousAlbumWallFragment to its layout. bind looks up the required v_add view, stores it
 * in the target's mVAdd field and sends its debounced clicks to the target's onClick. The returned
 * FragmentUnbinder keeps that view so that unbind can detach the listener and clear the field.
 */
package com.ixronix.echo.ui2.celebrity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class FamousAlbumWallFragment$$ViewBinder<T extends com.ixronix.echo.ui2.celebrity.FamousAlbumWallFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    com.ixronix.echo.ui2.celebrity.FamousAlbumWallFragment$$ViewBinder.FragmentUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.v_add, "field 'mVAdd' and method 'onClick'");
    target.mVAdd = finder.castView(view, R.id.v_add, "field 'mVAdd'");
    // The unbinder keeps this view as rootView because unbindFields clears the click listener on
    // it.
    unbinder.rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick();
      }
    });
    return unbinder;
  }

  protected FragmentUnbinder<T> createUnbinder(T target) {
    return new FragmentUnbinder<T>(target);
  }

  protected static class FragmentUnbinder<T extends com.ixronix.echo.ui2.celebrity.FamousAlbumWallFragment> implements Unbinder {
    private T target;

    View rootView;

    protected FragmentUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Nulling target after the first unbind makes a second call fail instead of touching a
      // fragment whose fields were already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      target = null;
    }

    protected void unbindFields(T target) {
      rootView.setOnClickListener(null);
      target.mVAdd = null;
    }
  }
}
