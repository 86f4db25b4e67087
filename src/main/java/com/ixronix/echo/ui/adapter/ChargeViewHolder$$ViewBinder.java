/*
 * Binds the charge holder's views by resource id and sends clicks on two of them to the holder's
 * onClick. It returns an unbinder that reverses the binding. bind looks up each required view,
 * casts it into the target field, and keeps the two clickable views on the unbinder so unbind can
 * detach their listeners. A second unbind call throws because the first clears the target.
 */
package com.ixronix.echo.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.android.ui.widget.CircleSeekBar;
import com.ixronix.echo.R;
import com.garvobex.widget.RoundAngleImageView;

public class ChargeViewHolder$$ViewBinder<T extends ChargeViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so the clickable views can be stored on it while binding goes
    // on.
    ChargeViewUnbinder<T> unbinder = createBinding(target);
    target.mMusicPurchaseProgress = finder.castView(finder.findRequiredView(source, R.id.music_purchase_progress, "field 'mMusicPurchaseProgress'"), R.id.music_purchase_progress, "field 'mMusicPurchaseProgress'");
    View view;
    view = finder.findRequiredView(source, R.id.music_purchase_tv, "field 'mMusicPurchaseTv' and method 'onClick'");
    target.mMusicPurchaseTv = finder.castView(view, R.id.music_purchase_tv, "field 'mMusicPurchaseTv'");
    unbinder.purchaseTvView = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap calls the holder's
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mMusicPriceTv = finder.castView(finder.findRequiredView(source, R.id.music_price_tv, "field 'mMusicPriceTv'"), R.id.music_price_tv, "field 'mMusicPriceTv'");
    target.mMusicPurchaseIv = finder.castView(finder.findRequiredView(source, R.id.music_purchase_iv, "field 'mMusicPurchaseIv'"), R.id.music_purchase_iv, "field 'mMusicPurchaseIv'");
    view = finder.findRequiredView(source, R.id.music_purchase_bg_iv, "field 'mMusicPurchaseBgIv' and method 'onClick'");
    target.mMusicPurchaseBgIv = finder.castView(view, R.id.music_purchase_bg_iv, "field 'mMusicPurchaseBgIv'");
    unbinder.purchaseBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * A subclass binder can override this to return an unbinder that also clears its own fields.
   */
  protected ChargeViewUnbinder<T> createBinding(T target) {
    return new ChargeViewUnbinder<>(target);
  }

  protected static class ChargeViewUnbinder<T extends ChargeViewHolder> implements Unbinder {
    private T target;

    View purchaseTvView;

    View purchaseBgView;

    protected ChargeViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }

    /**
     * Listeners are removed through the views kept on the unbinder, because the matching target
     * fields are set to null here.
     */
    protected void unbindViews(T target) {
      target.mMusicPurchaseProgress = null;
      purchaseTvView.setOnClickListener(null);
      target.mMusicPurchaseTv = null;
      target.mMusicPriceTv = null;
      target.mMusicPurchaseIv = null;
      purchaseBgView.setOnClickListener(null);
      target.mMusicPurchaseBgIv = null;
    }
  }
}
