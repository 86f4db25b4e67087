/*
 * Binds the gift, share and like views of a BottomGiftHolder. Each gets a debouncing click
 * listener that forwards to the holder's onClick, which then switches on the view id. The returned
 * Bindings keeps the three views so that unbind can remove the listeners and null the holder's
 * fields.
 */
package com.ixronix.echo.ui.channel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class BottomGiftHolder$$ViewBinder<T extends BottomGiftHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    Bindings unbinder = createBindings(target);
    android.view.View view;
    // The description names both the field and the click method, so a missing view fails with a
    // message naming both.
    view = finder.findRequiredView(source, R.id.bottom_gift_iv, "field 'mBottomGiftIv' and method 'onClick'");
    target.mBottomGiftIv = finder.castView(view, R.id.bottom_gift_iv, "field 'mBottomGiftIv'");
    // Kept so clearFields can detach this listener later.
    unbinder.giftView = view;
    // DebouncingOnClickListener drops a click that arrives before it has re-enabled itself on the
    // main thread, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View DebouncingOnClickListener) {
        target.onClick(DebouncingOnClickListener);
      }
    });
    view = finder.findRequiredView(source, R.id.bottom_share_iv, "field 'mBottomShareIv' and method 'onClick'");
    target.mBottomShareIv = finder.castView(view, R.id.bottom_share_iv, "field 'mBottomShareIv'");
    unbinder.shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View DebouncingOnClickListener) {
        target.onClick(DebouncingOnClickListener);
      }
    });
    view = finder.findRequiredView(source, R.id.bottom_like_iv, "field 'mBottomLikeIv' and method 'onClick'");
    target.mBottomLikeIv = finder.castView(view, R.id.bottom_like_iv, "field 'mBottomLikeIv'");
    unbinder.likeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View DebouncingOnClickListener) {
        target.onClick(DebouncingOnClickListener);
      }
    });
    return unbinder;
  }

  protected Bindings<T> createBindings(T target) {
    return new Bindings(target);
  }

  protected static class Bindings<T extends BottomGiftHolder> implements Unbinder {
    View giftView;

    View shareView;

    View likeView;

    private T target;

    protected Bindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding twice throws, since the first call clears the target.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      // Listeners are removed along with the fields, so no click reaches the holder after unbind.
      giftView.setOnClickListener(null);
      target.mBottomGiftIv = null;

      shareView.setOnClickListener(null);
      target.mBottomShareIv = null;

      likeView.setOnClickListener(null);
      target.mBottomLikeIv = null;
    }
  }
}
