/*
 * Wires the four views of an EchoLimitPackageInfoAdapter.PropertyViewHolder to its fields and
 * returns an Unbinder that later nulls them. bind looks up each view by id in the source, casts it
 * to the field's type and assigns it. The Unbinder keeps the holder until unbind clears the same
 * four fields.
 */
package com.ixronix.echo.ui.vip;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class EchoLimitPackageInfoAdapter$PropertyViewHolder$$ViewBinder<T extends EchoLimitPackageInfoAdapter.PropertyViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    PropertyViewHolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails on a missing id instead of returning null, and its error message
    // names the quoted field, so a layout without this id stops binding here.
    view = finder.findRequiredView(source, R.id.limit_package_property_name_tv, "field 'mLimitPackagePropertyNameTv'");
    target.mLimitPackagePropertyNameTv = finder.castView(view, R.id.limit_package_property_name_tv, "field 'mLimitPackagePropertyNameTv'");

    view = finder.findRequiredView(source, R.id.limit_package_property_price_tv, "field 'mLimitPackagePropertyPriceTv'");
    target.mLimitPackagePropertyPriceTv = finder.castView(view, R.id.limit_package_property_price_tv, "field 'mLimitPackagePropertyPriceTv'");

    view = finder.findRequiredView(source, R.id.limit_package_property_tv, "field 'mLimitPackagePropertyTv'");
    target.mLimitPackagePropertyTv = finder.castView(view, R.id.limit_package_property_tv, "field 'mLimitPackagePropertyTv'");

    view = finder.findRequiredView(source, R.id.limit_package_pic_iv, "field 'mLimitPackagePicIv'");
    target.mLimitPackagePicIv = finder.castView(view, R.id.limit_package_pic_iv, "field 'mLimitPackagePicIv'");
    return unbinder;
  }

  /**
   * Being protected, this can be overridden to return an unbinder that also clears other fields.
   */
  protected PropertyViewHolderUnbinder<T> createUnbinder(T target) {
    return new PropertyViewHolderUnbinder<T>(target);
  }

  protected static class PropertyViewHolderUnbinder<T extends EchoLimitPackageInfoAdapter.PropertyViewHolder> implements Unbinder {
    private T target;

    protected PropertyViewHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // After the first unbind, target is null, so a second call throws and each unbinder works
      // only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.mLimitPackagePropertyNameTv = null;
      target.mLimitPackagePropertyPriceTv = null;
      target.mLimitPackagePropertyTv = null;
      target.mLimitPackagePicIv = null;
    }
  }
}
