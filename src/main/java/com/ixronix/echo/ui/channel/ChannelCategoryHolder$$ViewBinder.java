/*
 * Binds the title, "get more" text, horizontal RecyclerView and container of a
 * ChannelCategoryHolder. It returns an Unbinder that nulls the same four fields. None of these
 * views get listeners here, so unbinding only clears fields.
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

public class ChannelCategoryHolder$$ViewBinder<T extends ChannelCategoryHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    Bindings unbinder = createBindings(target);
    android.view.View view;
    // Each lookup fails if the inflated layout lacks the id, and the message names the field.
    view = finder.findRequiredView(source, R.id.title_tvp, "field 'mTitleTvp'");
    target.mTitleTvp = finder.castView(view, R.id.title_tvp, "field 'mTitleTvp'");
    view = finder.findRequiredView(source, R.id.tv_get_more, "field 'mTvGetMore'");
    target.mTvGetMore = finder.castView(view, R.id.tv_get_more, "field 'mTvGetMore'");
    view = finder.findRequiredView(source, R.id.horizontal_recyclerview_rv, "field 'mHorizontalRecyclerviewRv'");
    target.mHorizontalRecyclerviewRv = finder.castView(view, R.id.horizontal_recyclerview_rv, "field 'mHorizontalRecyclerviewRv'");
    view = finder.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.container, "field 'mContainer'");
    return unbinder;
  }

  protected Bindings<T> createBindings(T target) {
    return new Bindings(target);
  }

  protected static class Bindings<T extends ChannelCategoryHolder> implements Unbinder {
    private T target;

    protected Bindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws because the first one drops the target.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Clears all four fields set in bind, so the holder keeps no reference to the old views.
     */
    protected void clearFields(T target) {
      target.mTitleTvp = null;
      target.mTvGetMore = null;
      target.mHorizontalRecyclerviewRv = null;
      target.mContainer = null;
    }
  }
}
