/*
 * Binds SearchActivity's search field, cancel button, top layout and content frame by id, and
 * routes cancel clicks to the activity's onClick. bind fills the target's fields and returns an
 * unbinder. The unbinder keeps the cancel view so its listener can be removed when the fields are
 * cleared.
 */
package com.ixronix.echo.ui.search.v5_9_1;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;
import com.garvobex.widget.DeleteEditText;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source2) {
    // Created first so the cancel view can be stored on it while binding.
    BindingsUnbinder<T> injectorUnbinder = createUnbinder(target);
    // findRequiredView requires each view to be present; the description text names the field in
    // the failure message.
    View view1 = finder.findRequiredView(source2, R.id.search_tv, "field 'mSearchTv'");
    target.mSearchTv = (DeleteEditText) finder.castView(view1, R.id.search_tv, "field 'mSearchTv'");

    View view2 = finder.findRequiredView(source2, R.id.cancel, "field 'mCancel' and method 'onClick'");
    target.mCancel = (TextView) finder.castView(view2, R.id.cancel, "field 'mCancel'");
    // Kept apart from target.mCancel so unbind can detach the listener whatever that field then
    // holds.
    injectorUnbinder.cancelView = view2;
    // Debounced listener, so rapid repeat taps are collapsed before they reach onClick.
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });

    View view3 = finder.findRequiredView(source2, R.id.search_top_layout, "field 'mSearchTopLayout'");
    target.mSearchTopLayout = (RelativeLayout) finder.castView(view3, R.id.search_top_layout, "field 'mSearchTopLayout'");

    View view4 = finder.findRequiredView(source2, R.id.search_content_ll, "field 'mSearchContentLl'");
    target.mSearchContentLl = (FrameLayout) finder.castView(view4, R.id.search_content_ll, "field 'mSearchContentLl'");

    return injectorUnbinder;
  }

  protected BindingsUnbinder<T> createUnbinder(T target) {
    return new BindingsUnbinder<>(target);
  }

  protected static class BindingsUnbinder<T extends SearchActivity> implements Unbinder {
    private T target;

    View cancelView;

    protected BindingsUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A second unbind throws, because the target reference is cleared after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    protected void clearFields(T target) {
      target.mSearchTv = null;

      // The click listener is removed before the field is cleared, so the view no longer calls
      // back into the activity.
      cancelView.setOnClickListener(null);
      target.mCancel = null;

      target.mSearchTopLayout = null;

      target.mSearchContentLl = null;
    }
  }
}
