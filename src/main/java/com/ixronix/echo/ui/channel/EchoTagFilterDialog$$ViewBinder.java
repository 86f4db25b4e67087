/*
 * Wires the tag filter dialog's views to its fields. bind looks up each required view in the
 * source by resource id and casts it into the matching field on the target. For the clear, confirm
 * and cancel views it also attaches a debounced click listener that forwards to the target's
 * onClick. Those three views are kept on the returned unbinder, so unbind can detach their
 * listeners and null every bound field, and it can run only once per binding.
 */
package com.ixronix.echo.ui.channel;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;
import com.garvobex.widget.TagFlowLayout;

public class EchoTagFilterDialog$$ViewBinder<T extends EchoTagFilterDialog> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup so each clickable view can be stored on it as soon
    // as it is wired.
    DialogUnbinder<T> unbinder = this.createUnbinder(target);
    // findRequiredView fails instead of returning null when the id is missing, and the description
    // string names the field and method in that error.
    View view = (View)finder.findRequiredView(source, R.id.top_left_tv, "field \'mTopLeftTv\' and method \'onClick\'");
    target.mTopLeftTv = (TextView)finder.castView(view, R.id.top_left_tv, "field \'mTopLeftTv\'");
    unbinder.topLeftView = view;
    // DebouncingOnClickListener ignores clicks that arrive right after a previous one, so a quick
    // double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The title has no click handler, so only its field is set and the view is not kept on the
    // unbinder.
    target.mTopTitle = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.top_title, "field \'mTopTitle\'"), R.id.top_title, "field \'mTopTitle\'");
    view = (View)finder.findRequiredView(source, R.id.top_right_tv, "field \'mTopRightTv\' and method \'onClick\'");
    target.mTopRightTv = (TextView)finder.castView(view, R.id.top_right_tv, "field \'mTopRightTv\'");
    unbinder.topRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTagFlowLayout = (TagFlowLayout)finder.castView((View)finder.findRequiredView(source, R.id.tagFlowLayout, "field \'mTagFlowLayout\'"), R.id.tagFlowLayout, "field \'mTagFlowLayout\'");
    target.mNoTagTv = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.no_tag_tv, "field \'mNoTagTv\'"), R.id.no_tag_tv, "field \'mNoTagTv\'");
    view = (View)finder.findRequiredView(source, R.id.cancel_tv, "field \'mCancelTv\' and method \'onClick\'");
    target.mCancelTv = (TextView)finder.castView(view, R.id.cancel_tv, "field \'mCancelTv\'");
    unbinder.cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mScrollView = (ScrollView)finder.castView((View)finder.findRequiredView(source, R.id.scrollView, "field \'mScrollView\'"), R.id.scrollView, "field \'mScrollView\'");
    return unbinder;
  }

  /**
   * Overridable hook so a subclass binder can return its own unbinder type.
   */
  protected DialogUnbinder<T> createUnbinder(T target) {
    return new DialogUnbinder<>(target);
  }

  /**
   * Holds the target until unbind, plus the three views whose click listeners must be removed on
   * release.
   */
  protected static class DialogUnbinder<T extends EchoTagFilterDialog> implements Unbinder {
    private T target;

    View topLeftView;
    View topRightView;
    View cancelView;

    protected DialogUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks the bindings as already released, so a second unbind throws instead of
      // touching cleared fields.
      if(this.target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      } else {
        this.releaseViews(this.target);
        this.target = null;
      }
    }

    /**
     * Listeners are detached as well as fields nulled, so the views stop holding callbacks into
     * the dialog after release.
     */
    protected void releaseViews(T target) {
      topLeftView.setOnClickListener(null);
      target.mTopLeftTv = null;
      target.mTopTitle = null;
      topRightView.setOnClickListener(null);
      target.mTopRightTv = null;
      target.mTagFlowLayout = null;
      target.mNoTagTv = null;
      cancelView.setOnClickListener(null);
      target.mCancelTv = null;
      target.mScrollView = null;
    }
  }
}
