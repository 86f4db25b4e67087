/*
 * Binds the eight views of a CategoryMusicianListHolder's layout and wires the two tab views to
 * its onClick. bind records the two tab views in the unbinder so unbind can later remove their
 * click listeners along with nulling the fields. The unbinder's clearFields depends on bind having
 * stored both views first.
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

public class CategoryMusicianListHolder$$ViewBinder<T extends CategoryMusicianListHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    MusicianListUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.title_tvp, "field 'mTitleTvp'");
    target.mTitleTvp = finder.castView(view, R.id.title_tvp, "field 'mTitleTvp'");
    view = finder.findRequiredView(source, R.id.tv_echo_guess, "field 'mTvEchoGuess'");
    target.mTvEchoGuess = finder.castView(view, R.id.tv_echo_guess, "field 'mTvEchoGuess'");
    // The description names both the field and the onClick method, so an error for a missing id
    // reports both.
    view = finder.findRequiredView(source, R.id.tv_latest, "field 'mTvLatest' and method 'onClick'");
    target.mTvLatest = finder.castView(view, R.id.tv_latest, "field 'mTvLatest'");
    // Kept so clearFields can detach this view's listener after the target's field has been
    // nulled.
    unbinder.latestView = view;
    // Clicks are forwarded to target.onClick through ButterKnife's DebouncingOnClickListener,
    // which ignores a repeat click that arrives before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_hotest, "field 'mTvHotest' and method 'onClick'");
    target.mTvHotest = finder.castView(view, R.id.tv_hotest, "field 'mTvHotest'");
    unbinder.hotestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_get_more, "field 'mTvGetMore'");
    target.mTvGetMore = finder.castView(view, R.id.tv_get_more, "field 'mTvGetMore'");
    view = finder.findRequiredView(source, R.id.rl_info_container, "field 'mRlInfoContainer'");
    target.mRlInfoContainer = finder.castView(view, R.id.rl_info_container, "field 'mRlInfoContainer'");
    view = finder.findRequiredView(source, R.id.horizontal_recyclerview_rv, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.horizontal_recyclerview_rv, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.container, "field 'mContainer'");
    return unbinder;
  }

  protected MusicianListUnbinder<T> createUnbinder(T target) {
    return new MusicianListUnbinder<T>(target);
  }

  /**
   * Holds the target and the two clickable tab views between bind and unbind.
   */
  protected static class MusicianListUnbinder<T extends CategoryMusicianListHolder> implements Unbinder {
    View latestView;

    View hotestView;

    private T target;

    protected MusicianListUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because the first call clears target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.mTitleTvp = null;
      target.mTvEchoGuess = null;
      target.mTvLatest = null;
      target.mTvHotest = null;
      target.mTvGetMore = null;
      target.mRlInfoContainer = null;
      target.mRecyclerView = null;
      target.mContainer = null;

      // Removing the listeners drops their reference to the target, which they hold through the
      // final parameter of bind.
      latestView.setOnClickListener(null);
      hotestView.setOnClickListener(null);
    }
  }
}
