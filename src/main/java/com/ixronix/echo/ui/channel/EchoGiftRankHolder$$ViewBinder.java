/*
 * Connects an EchoGiftRankHolder to its views. Four fields are looked up by id and cast, and the
 * give-gift row gets a debounced click listener that calls the holder's onClick. The returned
 * unbinder keeps the clicked view so it can remove that listener later, and it clears the fields
 * when unbind runs.
 */
package com.ixronix.echo.ui.channel;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;
import com.ixronix.echo.ui.widget.LineLabel;

public class EchoGiftRankHolder$$ViewBinder<T extends com.ixronix.echo.ui.channel.EchoGiftRankHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    HolderUnbinder<T> unbinder = createUnbinder(target);
    target.mDiverTitleIv = (LineLabel) finder.castView(finder.findRequiredView(source, R.id.diver_title_iv, "field 'mDiverTitleIv'"), R.id.diver_title_iv, "field 'mDiverTitleIv'");
    target.mContainer = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.rank_container, "field 'mContainer'"), R.id.rank_container, "field 'mContainer'");
    target.mRecyclerView = (RecyclerView) finder.castView(finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'"), R.id.recycler_view, "field 'mRecyclerView'");
    // The row view is kept in a local because it is both assigned to mGiveGiftRl and stored on the
    // unbinder as clickView.
    View view = (View) finder.findRequiredView(source, R.id.give_gift_rl, "field 'mGiveGiftRl' and method 'onClick'");
    target.mGiveGiftRl = (RelativeLayout) finder.castView(view, R.id.give_gift_rl, "field 'mGiveGiftRl'");
    unbinder.clickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick();
      }
    });
    return unbinder;
  }

  protected HolderUnbinder<T> createUnbinder(T target) {
    return new HolderUnbinder<T>(target);
  }

  protected static class HolderUnbinder<T extends com.ixronix.echo.ui.channel.EchoGiftRankHolder> implements Unbinder {
    private T target;

    View clickView;

    protected HolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target already null and throws, so each bind can be undone only
      // once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }

    protected void unbindViews(T target) {
      target.mDiverTitleIv = null;
      target.mContainer = null;
      target.mRecyclerView = null;
      // The listener is removed through clickView, the view stored at bind time, rather than
      // through the target's field.
      clickView.setOnClickListener(null);
      target.mGiveGiftRl = null;
    }
  }
}
