/*
 * Binds the eight view fields of EchoShoppingGoodsHolder from a view source through Butter Knife's
 * Finder, and returns an Unbinder that sets them back to null. bind creates the unbinder first,
 * then looks up each id as a required view, casts it to the field's type and stores it on the
 * target. The unbinder keeps the target until unbind clears the fields and drops the reference. A
 * second unbind call on the same unbinder throws.
 */
package com.ixronix.echo.ui.vip;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class EchoShoppingGoodsHolder$$ViewBinder<T extends EchoShoppingGoodsHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // createUnbinder is protected, so a subclass can return an unbinder that also clears fields of
    // its own.
    ViewUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails with a message naming the field when the layout has no view with this
    // id, so the row layout must contain all eight ids.
    target.ivGoodsPic = finder.castView((View) finder.findRequiredView(source, R.id.iv_goods_pic, "field 'ivGoodsPic'"), R.id.iv_goods_pic, "field 'ivGoodsPic'");
    target.tvGoodsName = finder.castView((View) finder.findRequiredView(source, R.id.tv_goods_name, "field 'tvGoodsName'"), R.id.tv_goods_name, "field 'tvGoodsName'");
    target.tvGoodsCount = finder.castView((View) finder.findRequiredView(source, R.id.tv_goods_count, "field 'tvGoodsCount'"), R.id.tv_goods_count, "field 'tvGoodsCount'");
    target.llGoodsNameCount = finder.castView((View) finder.findRequiredView(source, R.id.ll_goods_name_count, "field 'llGoodsNameCount'"), R.id.ll_goods_name_count, "field 'llGoodsNameCount'");
    target.tvGoodsSelected = finder.castView((View) finder.findRequiredView(source, R.id.tv_goods_selected, "field 'tvGoodsSelected'"), R.id.tv_goods_selected, "field 'tvGoodsSelected'");
    target.tvBuyStatus = finder.castView((View) finder.findRequiredView(source, R.id.tv_buy_status, "field 'tvBuyStatus'"), R.id.tv_buy_status, "field 'tvBuyStatus'");
    target.tvDate = finder.castView((View) finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'"), R.id.tv_date, "field 'tvDate'");
    target.tvTotalPrice = finder.castView((View) finder.findRequiredView(source, R.id.tv_total_price, "field 'tvTotalPrice'"), R.id.tv_total_price, "field 'tvTotalPrice'");
    return unbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<>(target);
  }

  protected static class ViewUnbinder<T extends EchoShoppingGoodsHolder> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind has already run for this binding.
      if (this.target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      } else {
        this.clearFields(this.target);
        // Nulling the reference after clearing the fields means the unbinder no longer holds the
        // holder.
        this.target = null;
      }
    }

    /**
     * Clears exactly the fields that bind assigned, so a field added to bind must be added here as
     * well.
     */
    protected void clearFields(T target) {
      target.ivGoodsPic = null;
      target.tvGoodsName = null;
      target.tvGoodsCount = null;
      target.llGoodsNameCount = null;
      target.tvGoodsSelected = null;
      target.tvBuyStatus = null;
      target.tvDate = null;
      target.tvTotalPrice = null;
    }
  }
}
