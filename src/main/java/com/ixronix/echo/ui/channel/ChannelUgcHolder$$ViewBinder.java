/*
 * Assigns the four view fields of ChannelUgcHolder from their layout ids and returns an unbinder
 * that resets them to null. Each lookup goes through findRequiredView and then castView. unbind
 * works once, and a repeat throws IllegalStateException.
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

public class ChannelUgcHolder$$ViewBinder<T extends ChannelUgcHolder>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    UgcHolderUnbinder<T> viewBinding = createUnbinder(target);
    View view;
    // A missing id stops the bind at that lookup, with the quoted field name in the error.
    view = finder.findRequiredView(source, R.id.title_tvp, "field 'titleTvp'");
    target.titleTvp = finder.castView(view, R.id.title_tvp, "field 'titleTvp'");
    view = finder.findRequiredView(source, R.id.tv_get_more, "field 'tvGetMore'");
    target.tvGetMore = finder.castView(view, R.id.tv_get_more, "field 'tvGetMore'");
    view = finder.findRequiredView(source, R.id.horizontal_recyclerview_rv, "field 'horizontalRecyclerviewRv'");
    target.horizontalRecyclerviewRv = finder.castView(view, R.id.horizontal_recyclerview_rv, "field 'horizontalRecyclerviewRv'");
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
    return viewBinding;
  }

  protected UgcHolderUnbinder<T> createUnbinder(T target) {
    return new UgcHolderUnbinder<T>(target);
  }

  protected static class UgcHolderUnbinder<T extends ChannelUgcHolder>
      implements Unbinder {
    private T target;

    protected UgcHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      // Clearing the target is what makes a second unbind detectable.
      target = null;
    }

    /**
     * Keep this in step with bind: each field assigned there must be reset here.
     */
    protected void clearFields(T target) {
      target.titleTvp = null;
      target.tvGetMore = null;
      target.horizontalRecyclerviewRv = null;
      target.container = null;
    }
  }
}
