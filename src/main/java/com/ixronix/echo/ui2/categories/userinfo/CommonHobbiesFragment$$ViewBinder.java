/*
 * Connects the views of a CommonHobbiesFragment layout to its fields and sends taps on both header
 * labels to the fragment's onClick, then returns an unbinder that undoes this. bind looks up each
 * required view by id in source and casts it into the matching target field. For the two labels it
 * also records the view on the unbinder, so their click listeners can be removed later. The
 * unbinder holds the target until unbind clears listeners and fields; calling unbind a second time
 * throws IllegalStateException.
 */
package com.ixronix.echo.ui2.categories.userinfo;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.android.ui.widget.PtrEchoFrameLayout;
import com.ixronix.android.ui.widget.recyclerview.IRecyclerView;
import com.ixronix.echo.R;

public class CommonHobbiesFragment$$ViewBinder<T extends CommonHobbiesFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first so the two clickable views can be recorded on it while binding goes on.
    CommonHobbiesUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_common_like_1, "field 'mTvCommonLike1' and method 'onClick'");
    target.mTvCommonLike1 = finder.castView(view, R.id.tv_common_like_1, "field 'mTvCommonLike1'");
    unbinder.tab1View = view;
    // The debouncing listener filters rapid repeat clicks and passes the view to onClick, which
    // tells the two labels apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_common_like_2, "field 'mTvCommonLike2' and method 'onClick'");
    target.mTvCommonLike2 = finder.castView(view, R.id.tv_common_like_2, "field 'mTvCommonLike2'");
    unbinder.tab2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLlLikeContainer = finder.castView(finder.findRequiredView(source, R.id.ll_like_container, "field 'mLlLikeContainer'"), R.id.ll_like_container, "field 'mLlLikeContainer'");
    target.mRecyclerView = finder.castView(finder.findRequiredView(source, R.id.irv, "field 'mRecyclerView'"), R.id.irv, "field 'mRecyclerView'");
    target.mRefreshLayout = finder.castView(finder.findRequiredView(source, R.id.ptr, "field 'mRefreshLayout'"), R.id.ptr, "field 'mRefreshLayout'");
    target.mTvNoDataNotify = finder.castView(finder.findRequiredView(source, R.id.tv_no_data_notify, "field 'mTvNoDataNotify'"), R.id.tv_no_data_notify, "field 'mTvNoDataNotify'");
    return unbinder;
  }

  /**
   * Protected so a subclass binder can supply a different unbinder.
   */
  protected CommonHobbiesUnbinder<T> createUnbinder(T target) {
    return new CommonHobbiesUnbinder<T>(target);
  }

  protected static class CommonHobbiesUnbinder<T extends CommonHobbiesFragment> implements Unbinder {
    private T target;

    View tab1View;

    View tab2View;

    protected CommonHobbiesUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      // Nulling the target marks the bindings as cleared, so a later unbind fails at the check
      // above instead of touching the views again.
      target = null;
    }

    protected void clearFields(T target) {
      // Listeners are removed through the stored views because the fragment fields that point to
      // the same views are nulled right after.
      tab1View.setOnClickListener(null);
      target.mTvCommonLike1 = null;
      tab2View.setOnClickListener(null);
      target.mTvCommonLike2 = null;
      target.mLlLikeContainer = null;
      target.mRecyclerView = null;
      target.mRefreshLayout = null;
      target.mTvNoDataNotify = null;
    }
  }
}
