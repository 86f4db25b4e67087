/*
 * Binds a CategoryMvListHolder's title, tab, link, container and list views by id, and routes
 * clicks on the latest and hottest tabs to the holder's single onClick(View). The returned
 * unbinder keeps both tab views so it can detach their listeners. It must be used once after bind,
 * and a second unbind throws IllegalStateException.
 */
package com.ixronix.echo.ui2.categories;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class CategoryMvListHolder$$ViewBinder<T extends CategoryMvListHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any view is looked up so that each tab view can be stored on
    // it as soon as it is bound.
    MvListHolderUnbinder<T> unbinder = createUnbinder(target);

    // A missing id makes findRequiredView fail with the quoted field name. castView then checks
    // the type; here a TextView is expected.
    target.mTitleTvp = finder.castView(finder.findRequiredView(source, R.id.title_tvp, "field 'mTitleTvp'"), R.id.title_tvp, "field 'mTitleTvp'");
    target.mTvEchoGuess = finder.castView(finder.findRequiredView(source, R.id.tv_echo_guess, "field 'mTvEchoGuess'"), R.id.tv_echo_guess, "field 'mTvEchoGuess'");

    View view;
    view = finder.findRequiredView(source, R.id.tv_latest, "field 'mTvLatest' and method 'onClick'");
    target.mTvLatest = finder.castView(view, R.id.tv_latest, "field 'mTvLatest'");
    // The raw view is kept so clearBindings can detach the listener independently of the holder's
    // field.
    unbinder.latestView = view;
    // Both tabs call the same onClick and pass the clicked view, which lets the holder tell them
    // apart by id. The debouncing listener drops quick repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });

    view = finder.findRequiredView(source, R.id.tv_hotest, "field 'mTvHotest' and method 'onClick'");
    target.mTvHotest = finder.castView(view, R.id.tv_hotest, "field 'mTvHotest'");
    // This stored view and latestView are the only views with listeners, so these two are all
    // clearBindings has to detach.
    unbinder.hotestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });

    target.mTvGetMore = finder.castView(finder.findRequiredView(source, R.id.tv_get_more, "field 'mTvGetMore'"), R.id.tv_get_more, "field 'mTvGetMore'");
    target.mRlInfoContainer = finder.castView(finder.findRequiredView(source, R.id.rl_info_container, "field 'mRlInfoContainer'"), R.id.rl_info_container, "field 'mRlInfoContainer'");
    target.mRecyclerView = finder.castView(finder.findRequiredView(source, R.id.horizontal_recyclerview_rv, "field 'mRecyclerView'"), R.id.horizontal_recyclerview_rv, "field 'mRecyclerView'");
    target.mContainer = finder.castView(finder.findRequiredView(source, R.id.container, "field 'mContainer'"), R.id.container, "field 'mContainer'");
    return unbinder;
  }

  protected MvListHolderUnbinder<T> createUnbinder(T target) {
    return new MvListHolderUnbinder<>(target);
  }

  protected static class MvListHolderUnbinder<T extends CategoryMvListHolder> implements Unbinder {
    private T target;

    View latestView;
    View hotestView;

    protected MvListHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Nulling target after the first call turns any repeated unbind into an error.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearBindings(target);
      target = null;
    }

    protected void clearBindings(T target) {
      target.mTitleTvp = null;
      target.mTvEchoGuess = null;

      // The listeners are removed before the fields are nulled, because each listener captures
      // target and would keep the holder alive.
      latestView.setOnClickListener(null);
      target.mTvLatest = null;

      hotestView.setOnClickListener(null);
      target.mTvHotest = null;

      target.mTvGetMore = null;
      target.mRlInfoContainer = null;
      target.mRecyclerView = null;
      target.mContainer = null;
    }
  }
}
