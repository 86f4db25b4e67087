/*
 * Binds and releases the mTabs field of DiscoveryRankDetailsFragment. bind looks up the required
 * tabs_rank view, casts it to TabLayout and stores it. The returned unbinder later sets mTabs back
 * to null.
 */
package com.ixronix.echo.ui2.explore;

import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class DiscoveryRankDetailsFragment$$ViewBinder<T extends DiscoveryRankDetailsFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        TabsUnbinder<T> unbinder = createUnbinder(target);
        target.mTabs = (TabLayout) finder.castView((View) finder.findRequiredView(source, R.id.tabs_rank, "field 'mTabs'"), R.id.tabs_rank, "field 'mTabs'");

        return unbinder;
    }

    /**
     * This is protected so a subclass can return its own unbinder that also clears further fields.
     */
    protected TabsUnbinder<T> createUnbinder(T target) {
        return new TabsUnbinder(target);
    }

    protected static class TabsUnbinder<T extends DiscoveryRankDetailsFragment> implements Unbinder {
        private T target;

        protected TabsUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // The target is cleared after the first unbind, so a second call throws instead of
            // clearing the fields again.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.unbindFields(this.target);
                this.target = null;
            }
        }

        protected void unbindFields(T target) {
            target.mTabs = null;
        }
    }
}
