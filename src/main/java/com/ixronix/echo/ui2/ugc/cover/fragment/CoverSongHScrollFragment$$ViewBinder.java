/*
 * Binds the tab_layout and vp_search_content views of a CoverSongHScrollFragment to its mTabLayout
 * and mViewPager fields and returns an unbinder that clears them. Each view is required, so a
 * missing id fails during bind instead of leaving a null field.
 */
package com.ixronix.echo.ui2.ugc.cover.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class CoverSongHScrollFragment$$ViewBinder<T extends CoverSongHScrollFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    CoverSongHScrollFragment$$ViewBinder.FragmentUnbinder<T> unbinder = createUnbinder(target);
    // castView converts the found view to the field's declared type, here TabLayout.
    target.mTabLayout = finder.castView(finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'"), R.id.tab_layout, "field 'mTabLayout'");
    target.mViewPager = finder.castView(finder.findRequiredView(source, R.id.vp_search_content, "field 'mViewPager'"), R.id.vp_search_content, "field 'mViewPager'");
    return unbinder;
  }

  protected CoverSongHScrollFragment$$ViewBinder.FragmentUnbinder<T> createUnbinder(T target) {
    return new FragmentUnbinder<T>(target);
  }

  protected static class FragmentUnbinder<T extends CoverSongHScrollFragment> implements Unbinder {
    private T target;

    protected FragmentUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind throws, because target is set to null after the first one.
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
