/*
 * Binds the tab strip and pager of an EchoCommonHobbyTabsFragment by id, with each view required.
 * It returns an unbinder that nulls both fields.
 */
package com.ixronix.echo.ui2.categories.userinfo;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class EchoCommonHobbyTabsFragment$$ViewBinder<T extends EchoCommonHobbyTabsFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    EchoCommonHobbyTabsUnbinder<T> unbinder = createUnbinder(target);
    target.mTabLayout = finder.castView(finder.findRequiredView(source, R.id.category_channel_tab, "field 'mTabLayout'"), R.id.category_channel_tab, "field 'mTabLayout'");
    target.mViewPager = finder.castView(finder.findRequiredView(source, R.id.category_channel_vp, "field 'mViewPager'"), R.id.category_channel_vp, "field 'mViewPager'");
    return unbinder;
  }

  /**
   * Protected so a subclass binder can supply its own unbinder.
   */
  protected EchoCommonHobbyTabsUnbinder<T> createUnbinder(T target) {
    return new EchoCommonHobbyTabsUnbinder<T>(target);
  }

  protected static class EchoCommonHobbyTabsUnbinder<T extends EchoCommonHobbyTabsFragment> implements Unbinder {
    private T target;

    protected EchoCommonHobbyTabsUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is dropped after clearing, so a second unbind throws instead of running again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.mTabLayout = null;
      target.mViewPager = null;
    }
  }
}
