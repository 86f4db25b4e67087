/*
 * ButterKnife binder for PurchaseSoundViewHolder. bind looks up each annotated view by id in
 * source, casts it into the holder's field and returns an unbinder. The two clickable views, the
 * purchase text and the background image, get debounced listeners that forward to the holder's
 * onClick. Both are kept on the unbinder, so unbind can remove those listeners before it nulls
 * every bound field.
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

public class PurchaseSoundViewHolder$$ViewBinder<T extends PurchaseSoundViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so that each clickable view can be stored on it as soon as it
    // is found.
    ViewUnbinder<T> unbinder = createBindings(target);
    // findRequiredView fails with the quoted field description when the layout lacks the id, so a
    // missing view shows up at bind time.
    target.mMusicPurchaseProgress = finder.castView((View) finder.findRequiredView(source, R.id.music_purchase_progress, "field 'mMusicPurchaseProgress'"), R.id.music_purchase_progress, "field 'mMusicPurchaseProgress'");
    View purchaseTv;
    purchaseTv = (View) finder.findRequiredView(source, R.id.music_purchase_tv, "field 'mMusicPurchaseTv' and method 'onClick'");
    target.mMusicPurchaseTv = finder.castView(purchaseTv, R.id.music_purchase_tv, "field 'mMusicPurchaseTv'");
    unbinder.purchaseTvView = purchaseTv;
    // DebouncingOnClickListener ignores a further click that arrives before the current one has
    // been handled, so one quick double tap reaches onClick once.
    purchaseTv.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mMusicPriceTv = finder.castView((View) finder.findRequiredView(source, R.id.music_price_tv, "field 'mMusicPriceTv'"), R.id.music_price_tv, "field 'mMusicPriceTv'");
    target.mMusicPurchaseIv = finder.castView((View) finder.findRequiredView(source, R.id.music_purchase_iv, "field 'mMusicPurchaseIv'"), R.id.music_purchase_iv, "field 'mMusicPurchaseIv'");
    View purchaseBg;
    purchaseBg = (View) finder.findRequiredView(source, R.id.music_purchase_bg_iv, "field 'mMusicPurchaseBgIv' and method 'onClick'");
    target.mMusicPurchaseBgIv = finder.castView(purchaseBg, R.id.music_purchase_bg_iv, "field 'mMusicPurchaseBgIv'");
    unbinder.bgView = purchaseBg;
    purchaseBg.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    return unbinder;
  }

  /**
   * A subclass binder can override this to supply its own unbinder.
   */
  protected ViewUnbinder<T> createBindings(T target) {
    return new ViewUnbinder<>(target);
  }

  protected static class ViewUnbinder<T extends PurchaseSoundViewHolder> implements Unbinder {
    private T target;

    /**
     * Kept only so releaseViews can clear this view's click listener.
     */
    View purchaseTvView;

    View bgView;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because target is cleared after the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    protected void releaseViews(T target) {
      target.mMusicPurchaseProgress = null;
      purchaseTvView.setOnClickListener(null);
      target.mMusicPurchaseTv = null;
      target.mMusicPriceTv = null;
      target.mMusicPurchaseIv = null;
      bgView.setOnClickListener(null);
      target.mMusicPurchaseBgIv = null;
    }
  }
}
