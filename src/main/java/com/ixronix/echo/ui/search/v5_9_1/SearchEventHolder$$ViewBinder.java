/*
 * Fills the six view fields of a SearchEventHolder from its inflated layout and later clears them.
 * bind looks up each required view by resource id, casts it to the field's declared type and
 * stores it on the target, then returns an unbinder that holds the target. Calling unbind once
 * nulls every field, and a second call throws IllegalStateException.
 */
package com.ixronix.echo.ui.search.v5_9_1;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class SearchEventHolder$$ViewBinder<T extends SearchEventHolder> implements ViewBinder<T> {
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before the lookups so the same object can be returned once every
    // field is set.
    SearchEventHolder$$ViewBinder.SearchEventHolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the field in any failure the finder reports for a missing or
    // mistyped view.
    view = finder.findRequiredView(source, R.id.iv_image, "field 'mIvImage'");
    target.mIvImage = (ImageView)finder.castView(view, R.id.iv_image, "field 'mIvImage'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = (TextView)finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent'");
    target.mTvContent = (TextView)finder.castView(view, R.id.tv_content, "field 'mTvContent'");
    view = finder.findRequiredView(source, R.id.tv_count, "field 'mTvCount'");
    target.mTvCount = (TextView)finder.castView(view, R.id.tv_count, "field 'mTvCount'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = (TextView)finder.castView(view, R.id.tv_time, "field 'mTvTime'");
    view = finder.findRequiredView(source, R.id.v_line, "field 'mVLine'");
    // The divider is kept as a plain View, so no cast is needed.
    target.mVLine = view;
    return unbinder;
  }

  protected SearchEventHolderUnbinder<T> createUnbinder(T target) {
    return new SearchEventHolderUnbinder<T>(target);
  }

  protected static class SearchEventHolderUnbinder<T extends SearchEventHolder> implements Unbinder {
    private T target;

    protected SearchEventHolderUnbinder(T target) {
      this.target = target;
    }

    public final void unbind() {
      // A null target marks bindings that were already cleared, so each unbinder can be used only
      // once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.mIvImage = null;
      target.mTvTitle = null;
      target.mTvContent = null;
      target.mTvCount = null;
      target.mTvTime = null;
      target.mVLine = null;
    }
  }
}
