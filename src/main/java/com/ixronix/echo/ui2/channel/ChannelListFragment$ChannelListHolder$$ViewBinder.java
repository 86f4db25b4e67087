/*
 * Binds the four views of a channel-list row holder by resource id and returns an unbinder that
 * later clears them. findRequiredView fails for any missing id, and castView converts each found
 * view to the field's declared type.
 */
package com.ixronix.echo.ui2.channel;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;
import com.ixronix.widget.BaseTextView;

public class ChannelListFragment$ChannelListHolder$$ViewBinder<T extends ChannelListFragment.ChannelListHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    HolderUnbinder<T> unbinder = createUnbinder(target);
    target.mVLine = finder.findRequiredView(source, R.id.v_line, "field 'mVLine'");
    target.mTvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'"), R.id.tv_title, "field 'mTvTitle'");
    target.mTvCount = finder.castView(finder.findRequiredView(source, R.id.tv_count, "field 'mTvCount'"), R.id.tv_count, "field 'mTvCount'");
    target.mRecyclerView = finder.castView(finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'"), R.id.recyclerView, "field 'mRecyclerView'");
    return unbinder;
  }

  protected HolderUnbinder<T> createUnbinder(T target) {
    return new HolderUnbinder<T>(target);
  }

  protected static class HolderUnbinder<T extends ChannelListFragment.ChannelListHolder> implements Unbinder {
    private T target;

    protected HolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The first call sets target to null, so a second unbind throws and releaseFields runs only
      // once per binding.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseFields(target);
      target = null;
    }

    /**
     * Nulling each field drops the holder's references to the row's views; a subclass of this
     * unbinder can override it to release more.
     */
    protected void releaseFields(T target) {
      target.mVLine = null;
      target.mTvTitle = null;
      target.mTvCount = null;
      target.mRecyclerView = null;
    }
  }
}
