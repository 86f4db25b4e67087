/*
 * Binds seven views of the channel-list card to the fields of CategoryChannelListHolder. It also
 * routes clicks on the three tab views to the holder's onClick through debouncing listeners. The
 * returned unbinder keeps those three views so that unbind can detach their listeners before
 * nulling the fields. The listeners capture the target, so unbind is what releases it from the
 * views.
 */
package com.ixronix.echo.ui2.categories;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class CategoryChannelListHolder$$ViewBinder<T extends CategoryChannelListHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is created first so that each clickable view can be recorded on it as it is
        // bound.
        ChannelListUnbinder<T> unbinder = createUnbinder(target);

        View view;
        view = finder.findRequiredView(source, R.id.title_tvp, "field 'mTitleTvp'");
        target.mTitleTvp = finder.castView(view, R.id.title_tvp, "field 'mTitleTvp'");
        // The description names both the field and the click method, so a missing view reports
        // both bindings in its error.
        view = finder.findRequiredView(source, R.id.tv_echo_guess, "field 'mTvEchoGuess' and method 'onClick'");
        target.mTvEchoGuess = finder.castView(view, R.id.tv_echo_guess, "field 'mTvEchoGuess'");
        // The view is stored on the unbinder because clearFields must reach it after the target's
        // field has been nulled.
        unbinder.tvEchoGuessView = view;
        // DebouncingOnClickListener filters out rapid repeat clicks before calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All three tabs call the same onClick, which branches on the view id.
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_latest, "field 'mTvLatest' and method 'onClick'");
        target.mTvLatest = finder.castView(view, R.id.tv_latest, "field 'mTvLatest'");
        unbinder.tvLatestView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_hotest, "field 'mTvHotest' and method 'onClick'");
        target.mTvHotest = finder.castView(view, R.id.tv_hotest, "field 'mTvHotest'");
        unbinder.tvHotestView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_get_more, "field 'mTvGetMore'");
        target.mTvGetMore = finder.castView(view, R.id.tv_get_more, "field 'mTvGetMore'");
        view = finder.findRequiredView(source, R.id.rl_info_container, "field 'mRlInfoContainer'");
        target.mRlInfoContainer = finder.castView(view, R.id.rl_info_container, "field 'mRlInfoContainer'");
        view = finder.findRequiredView(source, R.id.horizontal_recyclerview_rv, "field 'mRVList'");
        target.mRVList = finder.castView(view, R.id.horizontal_recyclerview_rv, "field 'mRVList'");
        view = finder.findRequiredView(source, R.id.container, "field 'mContainer'");
        target.mContainer = finder.castView(view, R.id.container, "field 'mContainer'");
        return unbinder;
    }

    /**
     * This is an overridable factory, so a subclass binder can supply an unbinder that also clears
     * its own fields.
     */
    protected ChannelListUnbinder<T> createUnbinder(T target) {
        return new ChannelListUnbinder<>(target);
    }

    protected static class ChannelListUnbinder<T extends CategoryChannelListHolder> implements Unbinder {
        private T target;

        /**
         * These are the views that carry listeners referencing the target; clearFields detaches
         * each one.
         */
        View tvEchoGuessView;
        View tvLatestView;
        View tvHotestView;

        protected ChannelListUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // target is null only after an earlier unbind, so a second call throws.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            clearFields(target);
            this.target = null;
        }

        protected void clearFields(T target) {
            target.mTitleTvp = null;
            // The listener is removed before the field is nulled so that the view no longer calls
            // back into the holder.
            tvEchoGuessView.setOnClickListener(null);
            target.mTvEchoGuess = null;
            tvLatestView.setOnClickListener(null);
            target.mTvLatest = null;
            tvHotestView.setOnClickListener(null);
            target.mTvHotest = null;
            target.mTvGetMore = null;
            target.mRlInfoContainer = null;
            target.mRVList = null;
            target.mContainer = null;
        }
    }
}
