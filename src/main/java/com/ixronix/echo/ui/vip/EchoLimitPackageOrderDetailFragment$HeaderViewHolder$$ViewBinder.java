/*
 * Binds the five text views of EchoLimitPackageOrderDetailFragment.HeaderViewHolder (date, state
 * text, and the user's name, phone and address) and returns an Unbinder that nulls them. Each id
 * is looked up in the source, cast to the field type and assigned in order. The unbinder keeps the
 * holder only until its one allowed unbind.
 */
package com.ixronix.echo.ui.vip;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class EchoLimitPackageOrderDetailFragment$HeaderViewHolder$$ViewBinder<T extends EchoLimitPackageOrderDetailFragment.HeaderViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    HeaderViewHolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // A missing id fails here instead of leaving the field null, and the error message names the
    // field.
    view = finder.findRequiredView(source, R.id.mall_goods_date_top, "field 'mMallGoodsDateTop'");
    target.mMallGoodsDateTop = finder.castView(view, R.id.mall_goods_date_top, "field 'mMallGoodsDateTop'");

    view = finder.findRequiredView(source, R.id.mall_state_introduce, "field 'mMallStateIntroduce'");
    target.mMallStateIntroduce = finder.castView(view, R.id.mall_state_introduce, "field 'mMallStateIntroduce'");

    view = finder.findRequiredView(source, R.id.order_user_name, "field 'mOrderUserName'");
    target.mOrderUserName = finder.castView(view, R.id.order_user_name, "field 'mOrderUserName'");

    view = finder.findRequiredView(source, R.id.order_user_tel, "field 'mOrderUserTel'");
    target.mOrderUserTel = finder.castView(view, R.id.order_user_tel, "field 'mOrderUserTel'");

    view = finder.findRequiredView(source, R.id.order_user_addr, "field 'mOrderUserAddr'");
    target.mOrderUserAddr = finder.castView(view, R.id.order_user_addr, "field 'mOrderUserAddr'");
    return unbinder;
  }

  /**
   * Protected, so a subclass can return an unbinder that clears extra fields.
   */
  protected HeaderViewHolderUnbinder<T> createUnbinder(T target) {
    return new HeaderViewHolderUnbinder<T>(target);
  }

  protected static class HeaderViewHolderUnbinder<T extends EchoLimitPackageOrderDetailFragment.HeaderViewHolder> implements Unbinder {
    private T target;

    protected HeaderViewHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Clears exactly the five fields that bind assigned.
     */
    protected void clearFields(T target) {
      target.mMallGoodsDateTop = null;
      target.mMallStateIntroduce = null;
      target.mOrderUserName = null;
      target.mOrderUserTel = null;
      target.mOrderUserAddr = null;
    }
  }
}
