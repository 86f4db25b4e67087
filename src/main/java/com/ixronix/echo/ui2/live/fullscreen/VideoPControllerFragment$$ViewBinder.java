/*
 * Binds the two buttons of VideoPControllerFragment by resource id and sends clicks on both to the
 * fragment's single onClick through ButterKnife debouncing listeners. bind finds each required
 * view, casts it into the fragment field and records it on the unbinder. It then attaches the
 * listener. The returned unbinder is the only way to undo this: unbind detaches both listeners and
 * nulls both fields, and it may be called once.
 */
package com.ixronix.echo.ui2.live.fullscreen;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class VideoPControllerFragment$$ViewBinder<T extends VideoPControllerFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // createUnbinder is protected so a subclass can supply its own unbinder type; bind then fills
    // in that unbinder's view fields.
    VideoPControllerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.trade_type2_withdraw, "field 'mFullscreenIv' and method 'onClick'");
    target.mFullscreenIv = finder.castView(view, R.id.trade_type2_withdraw, "field 'mFullscreenIv'");
    // The unbinder keeps its own reference to the view so unbindViews can still remove the
    // listener after the fragment field is nulled.
    unbinder.fullscreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.trade_type2_vip, "field 'mToLiveIv' and method 'onClick'");
    target.mToLiveIv = finder.castView(view, R.id.trade_type2_vip, "field 'mToLiveIv'");
    unbinder.toLiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected VideoPControllerUnbinder<T> createUnbinder(T target) {
    return new VideoPControllerUnbinder<>(target);
  }

  protected static class VideoPControllerUnbinder<T extends VideoPControllerFragment> implements Unbinder {
    private T target;

    View fullscreenView;

    View toLiveView;

    protected VideoPControllerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the bound flag: it is nulled after the first unbind, so a second call
      // throws instead of touching views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    protected void unbindViews(T target) {
      // Listener removal and field clearing are paired per view, so the fragment is never left
      // with a cleared field whose view still calls back into it.
      fullscreenView.setOnClickListener(null);
      target.mFullscreenIv = null;

      toLiveView.setOnClickListener(null);
      target.mToLiveIv = null;
    }
  }
}
