/*
 * Butter Knife binding for EchoRecommendFragment: bind finds the required view_pager view in
 * source, casts it to VerticalViewPager and stores it in mViewPager, then returns a BindingHolder
 * whose unbind sets that field back to null.
 */
package com.ixronix.echo.ui.channel;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;
import com.garvobex.widget.VerticalViewPager;

public class EchoRecommendFragment$$ViewBinder<T extends com.ixronix.echo.ui.channel.EchoRecommendFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        BindingHolder<T> bindings = createUnbinder(target);
        // findRequiredView throws when the layout has no view_pager, and names the field in its
        // message.
        target.mViewPager = (VerticalViewPager) finder.castView((View) finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'"), R.id.view_pager, "field 'mViewPager'");
        return bindings;
    }

    protected BindingHolder<T> createUnbinder(T target) {
        return new BindingHolder<T>(target);
    }

    protected static class BindingHolder<T extends com.ixronix.echo.ui.channel.EchoRecommendFragment> implements Unbinder {
        private T target;

        protected BindingHolder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Unbinding works only once: target is nulled afterwards, so a second call throws.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearFields(target);
            target = null;
        }

        protected void clearFields(T target) {
            target.mViewPager = null;
        }
    }
}
