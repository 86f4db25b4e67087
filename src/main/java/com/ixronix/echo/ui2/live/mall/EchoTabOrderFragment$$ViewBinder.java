/*
 * Binds the toolbar, tab layout and view pager of EchoTabOrderFragment from the given source and
 * clears them on unbind. Each lookup uses findRequiredView, so a missing id fails at bind time
 * with the field name in its message. The returned FragmentUnbinder keeps the fragment until
 * unbind, which nulls the three fields and throws if it is called a second time.
 */
package com.ixronix.echo.ui2.live.mall;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.android.ui.widget.Toolbar;
import com.ixronix.echo.R;

public class EchoTabOrderFragment$$ViewBinder<T extends EchoTabOrderFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    FragmentUnbinder<T> unbinder = createUnbinder(target);
    target.mToolbar = (Toolbar) finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
    target.mEchoOrderTabLayout = (TabLayout) finder.castView((View) finder.findRequiredView(source, R.id.echo_order_tab_layout, "field 'mEchoOrderTabLayout'"), R.id.echo_order_tab_layout, "field 'mEchoOrderTabLayout'");
    target.mEchoOrderVp = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.echo_order_vp, "field 'mEchoOrderVp'"), R.id.echo_order_vp, "field 'mEchoOrderVp'");
    return unbinder;
  }

  protected FragmentUnbinder<T> createUnbinder(T target) {
    return new FragmentUnbinder<>(target);
  }

  protected static class FragmentUnbinder<T extends EchoTabOrderFragment> implements Unbinder {
    private T target;

    protected FragmentUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Must stay in step with the fields set in bind, or those views are still referenced after
     * unbind.
     */
    protected void clearFields(T target) {
      target.mToolbar = null;
      target.mEchoOrderTabLayout = null;
      target.mEchoOrderVp = null;
    }
  }
}
