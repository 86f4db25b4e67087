/*
 * Binds the fragment's tab strip and pager fields to views found by id, and returns an unbinder
 * that sets those fields back to null.
 */
package com.ixronix.echo.ui2.categories;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class CategoriesChannelTabsFragment$$ViewBinder<T extends com.ixronix.echo.ui2.categories.CategoriesChannelTabsFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    ViewBinderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent, and castView checks that the view fits the
    // field's type. The quoted text names the field in either error.
    view = (View) finder.findRequiredView(source, R.id.category_channel_tab, "field 'mTabLayout'");
    target.mTabLayout = (TabLayout) finder.castView(view, R.id.category_channel_tab, "field 'mTabLayout'");
    view = (View) finder.findRequiredView(source, R.id.category_channel_vp, "field 'mViewPager'");
    target.mViewPager = (ViewPager) finder.castView(view, R.id.category_channel_vp, "field 'mViewPager'");
    return unbinder;
  }

  /**
   * Overridable so a subclass binder can return an unbinder that clears more fields.
   */
  protected ViewBinderUnbinder<T> createUnbinder(T target) {
    return new ViewBinderUnbinder<>(target);
  }

  protected static class ViewBinderUnbinder<T extends com.ixronix.echo.ui2.categories.CategoriesChannelTabsFragment> implements Unbinder {
    private T target;

    protected ViewBinderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws because target is nulled after the first.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    protected void clearFields(T target) {
      target.mTabLayout = null;
      target.mViewPager = null;
    }
  }
}
