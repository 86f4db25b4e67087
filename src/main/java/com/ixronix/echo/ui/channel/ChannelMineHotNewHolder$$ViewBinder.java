/*
 * Binds the title, the "more" link, the horizontal list and the container of
 * ChannelMineHotNewHolder by id, and returns an unbinder that nulls them once.
 */
package com.ixronix.echo.ui.channel;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

@SuppressWarnings("ALL") public class ChannelMineHotNewHolder$$ViewBinder<T extends ChannelMineHotNewHolder> implements ViewBinder<T> {
  /**
   * Lookups run in field order; a missing id or a wrong view type fails at that lookup with the
   * quoted field name, and later fields are left unset.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    MineHotNewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.title_tvp, "field 'mTitleTvp'"), R.id.title_tvp, "field 'mTitleTvp'");
    target.mTitleTvp = (TextView) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.tv_get_more, "field 'mTvGetMore'"), R.id.tv_get_more, "field 'mTvGetMore'");
    target.mTvGetMore = (TextView) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.horizontal_recyclerview_rv, "field 'mRVList'"), R.id.horizontal_recyclerview_rv, "field 'mRVList'");
    target.mRVList = (RecyclerView) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.container, "field 'mContainer'"), R.id.container, "field 'mContainer'");
    target.mContainer = (RelativeLayout) view;
    return unbinder;
  }

  /**
   * Overridable so that a subclass binder can supply an unbinder that clears more fields.
   */
  protected MineHotNewUnbinder<T> createUnbinder(T target) {
    return new MineHotNewUnbinder<T>(target);
  }

  protected static class MineHotNewUnbinder<T extends ChannelMineHotNewHolder> implements Unbinder {
    private T target;

    protected MineHotNewUnbinder(T target) {
      this.target = target;
    }

    /**
     * Throws on a second call because target is nulled after the first clear.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Only the four bound fields are cleared; listeners the holder sets later stay on the views.
     */
    protected void clearFields(T target) {
      target.mTitleTvp = null;
      target.mTvGetMore = null;
      target.mRVList = null;
      target.mContainer = null;
    }
  }
}
