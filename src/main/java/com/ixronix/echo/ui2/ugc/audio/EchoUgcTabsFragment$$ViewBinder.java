/*
 * Binds the fragment's view fields to views looked up by id in the source, and makes the left text
 * view call the fragment's onClick through a debouncing listener. The returned FragmentBinding
 * keeps the target and that clicked view. Its unbind nulls every bound field and removes the click
 * listener, and it may be called only once.
 */
package com.ixronix.echo.ui2.ugc.audio;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class EchoUgcTabsFragment$$ViewBinder<T extends EchoUgcTabsFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // createBinding is protected, so a subclass can return its own binding type for this bind
    // pass.
    FragmentBinding<T> binding = createBinding(target);
    View view;
    // findRequiredView fails when the id is absent from the layout, and the quoted text names the
    // field in that error; castView then casts to the declared field type.
    target.mUgcRecordTab = finder.castView((View) finder.findRequiredView(source, R.id.ugc_record_tab, "field 'mUgcRecordTab'"), R.id.ugc_record_tab, "field 'mUgcRecordTab'");
    target.mUgcRecordVp = finder.castView((View) finder.findRequiredView(source, R.id.ugc_record_vp, "field 'mUgcRecordVp'"), R.id.ugc_record_vp, "field 'mUgcRecordVp'");
    view = finder.findRequiredView(source, R.id.tv_left, "field 'mTvLeft' and method 'onClick'");
    target.mTvLeft = finder.castView(view, R.id.tv_left, "field 'mTvLeft'");
    // The clicked view is kept in the binding so clearFields can later remove the listener, which
    // holds a reference to the target.
    binding.clickView = view;
    // DebouncingOnClickListener ignores repeated taps in quick succession, so a double tap on
    // Cancel does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mTvRight = finder.castView((View) finder.findRequiredView(source, R.id.tv_right, "field 'mTvRight'"), R.id.tv_right, "field 'mTvRight'");
    target.mTopTitle = finder.castView((View) finder.findRequiredView(source, R.id.top_title, "field 'mTopTitle'"), R.id.top_title, "field 'mTopTitle'");
    target.mTvCountDownTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_count_down_title, "field 'mTvCountDownTitle'"), R.id.tv_count_down_title, "field 'mTvCountDownTitle'");
    target.mRlTopBar = finder.castView((View) finder.findRequiredView(source, R.id.rl_top_bar, "field 'mRlTopBar'"), R.id.rl_top_bar, "field 'mRlTopBar'");
    target.mRlNotifyContainer = finder.castView((View) finder.findRequiredView(source, R.id.rl_notify_container, "field 'mRlNotifyContainer'"), R.id.rl_notify_container, "field 'mRlNotifyContainer'");
    return binding;
  }

  protected FragmentBinding<T> createBinding(T target) {
    return new FragmentBinding<T>(target);
  }

  protected static class FragmentBinding<T extends EchoUgcTabsFragment> implements Unbinder {
    private T target;

    View clickView;

    protected FragmentBinding(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws instead of clearing again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      clearFields(target);
      // Nulling target after clearing is what makes a repeated unbind fail the check above.
      this.target = null;
    }

    protected void clearFields(T target) {
      target.mUgcRecordTab = null;
      target.mUgcRecordVp = null;
      // Detaching the listener drops the anonymous listener's hold on the fragment.
      clickView.setOnClickListener(null);
      target.mTvLeft = null;
      target.mTvRight = null;
      target.mTopTitle = null;
      target.mTvCountDownTitle = null;
      target.mRlTopBar = null;
      target.mRlNotifyContainer = null;
    }
  }
}
