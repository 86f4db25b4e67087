/*
 * Binds EchoPayTopUpFragment's views on top of those bound for EchoBasePayFragment. bind calls
 * super first, then looks up each required view by id, casts it and assigns it to the fragment's
 * field. It wires the coin-detail row to showCoinsList and the confirm button to confirmPay. Those
 * two views are kept on ViewUnbinder so unbindFields can detach their listeners before it nulls
 * every field set here.
 */
package com.ixronix.echo.ui.vip.pay.topup;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ixronix.echo.R;
import com.ixronix.echo.ui.vip.pay.EchoBasePayFragment$$ViewBinder;

public class EchoPayTopUpFragment$$ViewBinder<T extends EchoPayTopUpFragment> extends EchoBasePayFragment$$ViewBinder<T> {

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The cast relies on the unbinder being the type built by createUnbinder below, which carries
    // the two clickable views.
    ViewUnbinder<T> unbinder = (ViewUnbinder<T>)super.bind(finder, target, source);
    // The description string names the field in the error that findRequiredView raises when the id
    // is not in the layout.
    target.mTopLeftImagebutton = finder.castView(finder.findRequiredView(source, R.id.top_left_imagebutton, "field 'mTopLeftImagebutton'"), R.id.top_left_imagebutton, "field 'mTopLeftImagebutton'");
    target.mTopTitleView = finder.castView(finder.findRequiredView(source, R.id.top_title, "field 'mTopTitleView'"), R.id.top_title, "field 'mTopTitleView'");
    target.mTopRightTv = finder.castView(finder.findRequiredView(source, R.id.top_right_tv, "field 'mTopRightTv'"), R.id.top_right_tv, "field 'mTopRightTv'");
    target.mTopLine = finder.findRequiredView(source, R.id.top_line, "field 'mTopLine'");
    target.mTop = finder.castView(finder.findRequiredView(source, R.id.top, "field 'mTop'"), R.id.top, "field 'mTop'");
    target.mGoodsNameTv = finder.castView(finder.findRequiredView(source, R.id.goods_name_tv, "field 'mGoodsNameTv'"), R.id.goods_name_tv, "field 'mGoodsNameTv'");
    target.mOrderPriceTv = finder.castView(finder.findRequiredView(source, R.id.order_price_tv, "field 'mOrderPriceTv'"), R.id.order_price_tv, "field 'mOrderPriceTv'");
    target.mUserAccountBalanceTv = finder.castView(finder.findRequiredView(source, R.id.user_account_balance_tv, "field 'mUserAccountBalanceTv'"), R.id.user_account_balance_tv, "field 'mUserAccountBalanceTv'");
    target.mStillNeedTv = finder.castView(finder.findRequiredView(source, R.id.still_need_tv, "field 'mStillNeedTv'"), R.id.still_need_tv, "field 'mStillNeedTv'");
    target.mStillNeedLl = finder.castView(finder.findRequiredView(source, R.id.still_need_ll, "field 'mStillNeedLl'"), R.id.still_need_ll, "field 'mStillNeedLl'");
    target.mBuyCoinsTv = finder.castView(finder.findRequiredView(source, R.id.buy_coins_tv, "field 'mBuyCoinsTv'"), R.id.buy_coins_tv, "field 'mBuyCoinsTv'");
    target.mBuyCoinsDetailTv = finder.castView(finder.findRequiredView(source, R.id.buy_coins_detail_tv, "field 'mBuyCoinsDetailTv'"), R.id.buy_coins_detail_tv, "field 'mBuyCoinsDetailTv'");
    View view;
    view = finder.findRequiredView(source, R.id.buy_coins_detail_ll, "field 'mBuyCoinsDetailLl' and method 'showCoinsList'");
    target.mBuyCoinsDetailLl = finder.castView(view, R.id.buy_coins_detail_ll, "field 'mBuyCoinsDetailLl'");
    // Stored so unbinding can remove this listener even after the field on the target is nulled.
    unbinder.coinDetailView = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap opens the coin list only once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.showCoinsList();
      }
    });
    view = finder.findRequiredView(source, R.id.confirm_pay_bt, "field 'mConfirmPayBt' and method 'confirmPay'");
    target.mConfirmPayBt = finder.castView(view, R.id.confirm_pay_bt, "field 'mConfirmPayBt'");
    unbinder.payButtonView = view;
    // Debounced the same way, so a double tap does not start two payments.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.confirmPay();
      }
    });
    target.mLContent = finder.castView(finder.findRequiredView(source, R.id.l_content, "field 'mLContent'"), R.id.l_content, "field 'mLContent'");
    return unbinder;
  }

  @Override
  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<>(target);
  }

  protected static class ViewUnbinder<T extends EchoPayTopUpFragment> extends FragmentUnbinder<T> {
    /**
     * Views whose click listeners capture the target; they are held here only to be cleared on
     * unbind.
     */
    View payButtonView;

    View coinDetailView;

    protected ViewUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbindFields(T target) {
      // The superclass runs first so the base fragment's fields are cleared as well.
      super.unbindFields(target);
      target.mTopLeftImagebutton = null;
      target.mTopTitleView = null;
      target.mTopRightTv = null;
      target.mTopLine = null;
      target.mTop = null;
      target.mGoodsNameTv = null;
      target.mOrderPriceTv = null;
      target.mUserAccountBalanceTv = null;
      target.mStillNeedTv = null;
      target.mStillNeedLl = null;
      target.mBuyCoinsTv = null;
      target.mBuyCoinsDetailTv = null;
      // The listener is removed before the field is nulled so the view no longer holds a listener
      // that references the fragment.
      coinDetailView.setOnClickListener(null);
      target.mBuyCoinsDetailLl = null;
      payButtonView.setOnClickListener(null);
      target.mConfirmPayBt = null;
      target.mLContent = null;
    }
  }
}
