/*
 * Binds the nine tab views of ChannelUgcMoreFragment (three clickable layouts, their underline
 * views and their labels) and returns an unbinder that sets them to null. Layouts and labels are
 * cast to their field types, while the three line views are stored as plain View with no cast.
 */
package com.ixronix.echo.ui.channel;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class ChannelUgcMoreFragment$$ViewBinder<T extends ChannelUgcMoreFragment>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    UgcMoreFragmentUnbinder<T> viewBinding = createUnbinder(target);
    View view;
    // Each findRequiredView throws if the id is absent from the fragment's view, so all nine tab
    // views must exist in the layout.
    view = finder.findRequiredView(source, R.id.recomment_layout, "field 'mRecommendLayout'");
    target.mRecommendLayout = finder.castView(view, R.id.recomment_layout, "field 'mRecommendLayout'");
    view = finder.findRequiredView(source, R.id.hot_layout, "field 'mHotLayout'");
    target.mHotLayout = finder.castView(view, R.id.hot_layout, "field 'mHotLayout'");
    view = finder.findRequiredView(source, R.id.new_layout, "field 'mNewLayout'");
    target.mNewLayout = finder.castView(view, R.id.new_layout, "field 'mNewLayout'");
    view = finder.findRequiredView(source, R.id.recommend_line, "field 'mRecommendLine'");
    // The line fields are declared as View, so the found view is assigned directly without
    // castView.
    target.mRecommendLine = view;
    view = finder.findRequiredView(source, R.id.hot_line, "field 'mHotLine'");
    target.mHotLine = view;
    view = finder.findRequiredView(source, R.id.new_line, "field 'mNewLine'");
    target.mNewLine = view;
    view = finder.findRequiredView(source, R.id.recommend_btn, "field 'mRecommendTv'");
    target.mRecommendTv = finder.castView(view, R.id.recommend_btn, "field 'mRecommendTv'");
    view = finder.findRequiredView(source, R.id.hot_btn, "field 'mHotTv'");
    target.mHotTv = finder.castView(view, R.id.hot_btn, "field 'mHotTv'");
    view = finder.findRequiredView(source, R.id.new_btn, "field 'mNewTv'");
    target.mNewTv = finder.castView(view, R.id.new_btn, "field 'mNewTv'");
    return viewBinding;
  }

  /**
   * Being protected, this can be overridden so that a subclass binder returns an unbinder that
   * clears further fields.
   */
  protected UgcMoreFragmentUnbinder<T> createUnbinder(T target) {
    return new UgcMoreFragmentUnbinder<T>(target);
  }

  protected static class UgcMoreFragmentUnbinder<T extends ChannelUgcMoreFragment>
      implements Unbinder {
    private T target;

    protected UgcMoreFragmentUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The first unbind sets the target to null, so any later call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Resets all nine fields assigned in bind, so the fragment keeps no views after unbinding.
     */
    protected void clearFields(T target) {
      target.mRecommendLayout = null;
      target.mHotLayout = null;
      target.mNewLayout = null;
      target.mRecommendLine = null;
      target.mHotLine = null;
      target.mNewLine = null;
      target.mRecommendTv = null;
      target.mHotTv = null;
      target.mNewTv = null;
    }
  }
}
