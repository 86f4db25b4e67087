/*
 * Binds a NormalLabelRVHolder's title and more views by id, and fails with the quoted field name
 * when a view is missing or has the wrong type. No listeners are attached, so LabelBindings only
 * nulls the two fields on unbind. A second unbind throws.
 */
package com.ixronix.echo.ui2.bell;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;
import com.garvobex.widget.TextViewPlus;

public class NormalLabelRVHolder$$ViewBinder<T extends NormalLabelRVHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    LabelBindings<T> unbinder = createUnbinder(target);
    target.mTitleTv = finder.castView(finder.findRequiredView(source, R.id.title_tv, "field 'mTitleTv'"), R.id.title_tv, "field 'mTitleTv'");
    target.mMoreTv = finder.castView(finder.findRequiredView(source, R.id.more_tv, "field 'mMoreTv'"), R.id.more_tv, "field 'mMoreTv'");
    return unbinder;
  }

  /**
   * A subclass binder can override this to supply its own LabelBindings.
   */
  protected LabelBindings<T> createUnbinder(T target) {
    return new LabelBindings<T>(target);
  }

  public static class LabelBindings<T extends NormalLabelRVHolder> implements Unbinder {
    private T target;

    protected LabelBindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.mTitleTv = null;
      target.mMoreTv = null;
    }
  }
}
