/*
 * Adds click wiring for four views of ChannelDetailsHolder2 on top of the fields bound by
 * ChannelDetailHolder$$ViewBinder, and extends its unbinder so that the listeners are detached as
 * well.
 */
package com.ixronix.echo.ui.channel;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ixronix.echo.R;

@SuppressWarnings("ALL") public class ChannelDetailsHolder2$$ViewBinder<T extends ChannelDetailsHolder2> extends ChannelDetailHolder$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // The cast holds because super.bind builds its unbinder through createUnbinder, which this
    // class overrides to return a DetailsHolder2Unbinder.
    DetailsHolder2Unbinder<T> unbinder = (DetailsHolder2Unbinder<T>) super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.play_iv, "method 'onClick'");
    unbinder.playView2 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession; all four listeners
    // forward to the holder's single onClick, which branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pause_iv, "method 'onClick'");
    unbinder.pauseView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_all, "method 'onClick'");
    unbinder.tvAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_item_title, "method 'onClick'");
    unbinder.itemTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  @Override protected DetailsHolder2Unbinder<T> createUnbinder(T target) {
    return new DetailsHolder2Unbinder<T>(target);
  }

  protected static class DetailsHolder2Unbinder<T extends ChannelDetailsHolder2> extends ChannelDetailHolder$$ViewBinder.ChannelDetailUnbinder<T> {
    /**
     * These views are kept so that clearFields can remove their listeners; bind sets them and only
     * unbind reads them.
     */
    View playView2;

    View pauseView2;

    View tvAllView;

    View itemTitleView;

    protected DetailsHolder2Unbinder(T target) {
      super(target);
    }

    @Override protected void clearFields(T target) {
      // The parent's fields are cleared first, then each listener is removed so the views no
      // longer call into the holder.
      super.clearFields(target);
      playView2.setOnClickListener(null);
      pauseView2.setOnClickListener(null);
      tvAllView.setOnClickListener(null);
      itemTitleView.setOnClickListener(null);
    }
  }
}
