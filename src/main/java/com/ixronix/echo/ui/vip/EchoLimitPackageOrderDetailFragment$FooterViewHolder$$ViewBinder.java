/*
 * Binds the order number text view of EchoLimitPackageOrderDetailFragment.FooterViewHolder and
 * returns an Unbinder that nulls it again. unbind works once and throws if called a second time.
 */
package com.ixronix.echo.ui.vip;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class EchoLimitPackageOrderDetailFragment$FooterViewHolder$$ViewBinder<T extends EchoLimitPackageOrderDetailFragment.FooterViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    FooterViewHolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // If the footer layout lacks this id, the lookup fails rather than returning null; castView
    // then casts the view to the field type.
    view = finder.findRequiredView(source, R.id.mall_order_number, "field 'mMallOrderNumber'");
    target.mMallOrderNumber = finder.castView(view, R.id.mall_order_number, "field 'mMallOrderNumber'");
    return unbinder;
  }

  protected FooterViewHolderUnbinder<T> createUnbinder(T target) {
    return new FooterViewHolderUnbinder<T>(target);
  }

  protected static class FooterViewHolderUnbinder<T extends EchoLimitPackageOrderDetailFragment.FooterViewHolder> implements Unbinder {
    private T target;

    protected FooterViewHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Clears the single field that bind set.
     */
    protected void clearFields(T target) {
      target.mMallOrderNumber = null;
    }
  }
}
