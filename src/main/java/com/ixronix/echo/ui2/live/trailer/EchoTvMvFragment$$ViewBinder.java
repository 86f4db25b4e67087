/*
 * Looks up six views in the source, stores each in its matching field on the fragment, and sends
 * clicks on five of them through a debouncing listener to the fragment's onClick. It returns an
 * unbinder that holds those five clickable views so it can later remove their listeners and clear
 * every field. Unbinding works only once.
 */
package com.ixronix.echo.ui2.live.trailer;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class EchoTvMvFragment$$ViewBinder<T extends EchoTvMvFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The bindings object is created before any lookup, so each clickable view can be recorded on
    // it as soon as it is found.
    ViewBindings<T> unbinder = createBindings(target);

    View view;
    // findRequiredView fails with the given description if the id is missing from the source, so
    // every one of these views must exist in the layout.
    view = finder.findRequiredView(source, R.id.live_danmu_switch_iv, "field 'mDanmuSwitchIv' and method 'onClick'");
    target.mDanmuSwitchIv = finder.castView(view, R.id.live_danmu_switch_iv, "field 'mDanmuSwitchIv'");
    unbinder.danmuSwitchView = view;
    // DebouncingOnClickListener drops clicks that arrive too close together, and each view
    // forwards to the same onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.shop_tv, "field 'mShopTv' and method 'onClick'");
    target.mShopTv = finder.castView(view, R.id.shop_tv, "field 'mShopTv'");
    unbinder.shopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.comment_iv, "field 'mCommentIv' and method 'onClick'");
    target.mCommentIv = finder.castView(view, R.id.comment_iv, "field 'mCommentIv'");
    unbinder.commentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.gift_iv, "field 'mGiftIv' and method 'onClick'");
    target.mGiftIv = finder.castView(view, R.id.gift_iv, "field 'mGiftIv'");
    unbinder.giftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.festival_icon, "field 'mFestivalIcon' and method 'onClick'");
    target.mFestivalIcon = finder.castView(view, R.id.festival_icon, "field 'mFestivalIcon'");
    unbinder.festivalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The bar layout is looked up and stored but gets no click listener, so the unbinder does not
    // keep a reference to it.
    view = finder.findRequiredView(source, R.id.bar_rl, "field 'mBarRl'");
    target.mBarRl = finder.castView(view, R.id.bar_rl, "field 'mBarRl'");
    return unbinder;
  }

  /**
   * The only place where the unbinder is built, so a subclass can return its own ViewBindings.
   */
  protected ViewBindings<T> createBindings(T target) {
    return new ViewBindings<>(target);
  }

  protected static class ViewBindings<T extends EchoTvMvFragment> implements Unbinder {
    private T target;

    View danmuSwitchView;

    View shopView;

    View commentView;

    View giftView;

    View festivalView;

    protected ViewBindings(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target is set to null after the first unbind, so a second call fails here instead of
      // touching views that are already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    /**
     * The listeners are removed before the fields are nulled, and mBarRl is cleared even though it
     * had no listener.
     */
    protected void unbindViews(T target) {
      danmuSwitchView.setOnClickListener(null);
      target.mDanmuSwitchIv = null;
      shopView.setOnClickListener(null);
      target.mShopTv = null;
      commentView.setOnClickListener(null);
      target.mCommentIv = null;
      giftView.setOnClickListener(null);
      target.mGiftIv = null;
      festivalView.setOnClickListener(null);
      target.mFestivalIcon = null;
      target.mBarRl = null;
    }
  }
}
