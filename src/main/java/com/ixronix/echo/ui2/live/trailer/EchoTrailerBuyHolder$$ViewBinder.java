/*
 * Connects an EchoTrailerBuyHolder to its layout. bind looks up seven required views by id, casts
 * each to its field type and stores it on the holder. It also wires the buy button to the holder's
 * onClick. The returned unbinder nulls those fields and removes the click listener; a second
 * unbind throws IllegalStateException.
 */
package com.ixronix.echo.ui2.live.trailer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class EchoTrailerBuyHolder$$ViewBinder<T extends EchoTrailerBuyHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    TrailerBuyViewUnbinder<T> unbinder = createUnbinder(target);
    target.mTrailerBuyTitle = finder.castView(finder.findRequiredView(source, R.id.trailer_buy_title, "field 'mTrailerBuyTitle'"), R.id.trailer_buy_title, "field 'mTrailerBuyTitle'");
    target.mTrailerBuyContentTv = finder.castView(finder.findRequiredView(source, R.id.trailer_buy_content_tv, "field 'mTrailerBuyContentTv'"), R.id.trailer_buy_content_tv, "field 'mTrailerBuyContentTv'");
    target.mTrailerBuyUnit = finder.castView(finder.findRequiredView(source, R.id.trailer_buy_unit, "field 'mTrailerBuyUnit'"), R.id.trailer_buy_unit, "field 'mTrailerBuyUnit'");
    target.mTrailerBuyPrice = finder.castView(finder.findRequiredView(source, R.id.trailer_buy_price, "field 'mTrailerBuyPrice'"), R.id.trailer_buy_price, "field 'mTrailerBuyPrice'");
    View view;
    // The buy view is fetched once and used both for the field and for the click listener. Keeping
    // it in the unbinder lets clearFields detach the listener after the holder's field is gone.
    view = finder.findRequiredView(source, R.id.trailer_buy_tv, "field 'mTrailerBuyTv' and method 'onClick'");
    target.mTrailerBuyTv = finder.castView(view, R.id.trailer_buy_tv, "field 'mTrailerBuyTv'");
    unbinder.buyView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before doClick forwards to the holder's
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mTrailerBuyPriceDot = finder.castView(finder.findRequiredView(source, R.id.trailer_buy_price_dot, "field 'mTrailerBuyPriceDot'"), R.id.trailer_buy_price_dot, "field 'mTrailerBuyPriceDot'");
    target.mTrailerBuyPicIv = finder.castView(finder.findRequiredView(source, R.id.trailer_buy_pic_iv, "field 'mTrailerBuyPicIv'"), R.id.trailer_buy_pic_iv, "field 'mTrailerBuyPicIv'");
    return unbinder;
  }

  /**
   * Overridable hook so a subclass binder can supply its own unbinder subclass. It runs first, so
   * buyView can be stored on the unbinder during bind.
   */
  protected TrailerBuyViewUnbinder<T> createUnbinder(T holder) {
    return new TrailerBuyViewUnbinder<T>(holder);
  }

  protected static class TrailerBuyViewUnbinder<T extends EchoTrailerBuyHolder> implements Unbinder {
    private T target;

    View buyView;

    protected TrailerBuyViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.mTrailerBuyTitle = null;
      target.mTrailerBuyContentTv = null;
      target.mTrailerBuyUnit = null;
      target.mTrailerBuyPrice = null;
      // buyView is set during bind. The listener is cleared here so the button no longer calls
      // into the holder once it is unbound.
      buyView.setOnClickListener(null);
      target.mTrailerBuyTv = null;
      target.mTrailerBuyPriceDot = null;
      target.mTrailerBuyPicIv = null;
    }
  }
}
