/*
 * Wires the six views of an EchoLimitPackageItem (picture, order status, name, date, info and
 * cost) to its fields and returns an Unbinder that nulls them again. bind resolves each id in the
 * source view, casts the view to the field type and assigns it in turn. The unbinder holds the
 * item only until its single unbind.
 */
package com.ixronix.echo.ui.vip;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class EchoLimitPackageItem$$ViewBinder<T extends EchoLimitPackageItem> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ItemUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup fails on a missing id instead of returning null and names the field in its
    // message, so every id here must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.limit_package_pic_iv, "field 'mLimitPackagePicIv'");
    target.mLimitPackagePicIv = finder.castView(view, R.id.limit_package_pic_iv, "field 'mLimitPackagePicIv'");

    view = finder.findRequiredView(source, R.id.limit_package_order_status_tv, "field 'mLimitPackageOrderStatusTv'");
    target.mLimitPackageOrderStatusTv = finder.castView(view, R.id.limit_package_order_status_tv, "field 'mLimitPackageOrderStatusTv'");

    view = finder.findRequiredView(source, R.id.limit_package_name, "field 'mLimitPackageName'");
    target.mLimitPackageName = finder.castView(view, R.id.limit_package_name, "field 'mLimitPackageName'");

    view = finder.findRequiredView(source, R.id.limit_package_data, "field 'mLimitPackageData'");
    target.mLimitPackageData = finder.castView(view, R.id.limit_package_data, "field 'mLimitPackageData'");

    view = finder.findRequiredView(source, R.id.limit_package_info, "field 'mLimitPackageInfo'");
    target.mLimitPackageInfo = finder.castView(view, R.id.limit_package_info, "field 'mLimitPackageInfo'");

    view = finder.findRequiredView(source, R.id.limit_package_cost, "field 'mLimitPackageCost'");
    target.mLimitPackageCost = finder.castView(view, R.id.limit_package_cost, "field 'mLimitPackageCost'");
    return unbinder;
  }

  /**
   * Protected, so a subclass can supply an ItemUnbinder that also clears its own fields.
   */
  protected ItemUnbinder<T> createUnbinder(T target) {
    return new ItemUnbinder<T>(target);
  }

  protected static class ItemUnbinder<T extends EchoLimitPackageItem> implements Unbinder {
    private T target;

    protected ItemUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Throws on a repeated call, because target is set to null after the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Nulls the same six fields that bind set, so the item no longer holds its views after
     * unbinding.
     */
    protected void clearFields(T target) {
      target.mLimitPackagePicIv = null;
      target.mLimitPackageOrderStatusTv = null;
      target.mLimitPackageName = null;
      target.mLimitPackageData = null;
      target.mLimitPackageInfo = null;
      target.mLimitPackageCost = null;
    }
  }
}
