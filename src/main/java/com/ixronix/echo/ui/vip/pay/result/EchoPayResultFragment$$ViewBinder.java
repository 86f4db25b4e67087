/*
 * Binds EchoPayResultFragment's views for ButterKnife. bind first runs the parent binder, then
 * looks up five required views by id, casts each into the matching target field, and gives the
 * finish view a debounced click that calls onClickFinish. The returned holder keeps the finish
 * view. When unbinding, it runs the parent's cleanup, then nulls these fields and removes the
 * click listener.
 */
package com.ixronix.echo.ui.vip.pay.result;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ixronix.echo.R;
import com.ixronix.echo.ui.vip.pay.EchoBasePayFragment$$ViewBinder;

public class EchoPayResultFragment$$ViewBinder<T extends EchoPayResultFragment>
        extends EchoBasePayFragment$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The cast assumes the parent's bind returns the holder built by createUnbinder below.
        ViewBinderHolder holder = (ViewBinderHolder) super.bind(finder, target, source);

        View view;
        // The quoted text names the field in the error ButterKnife reports when the id is missing
        // from the inflated layout.
        view = finder.findRequiredView(source, R.id.top_title, "field 'mTopTitle'");
        target.mTopTitle = finder.castView(view, R.id.top_title, "field 'mTopTitle'");
        view = finder.findRequiredView(source, R.id.top_right_tv, "field 'mTopRightTv'");
        target.mTopRightTv = finder.castView(view, R.id.top_right_tv, "field 'mTopRightTv'");
        view = finder.findRequiredView(source, R.id.result_icon, "field 'mResultIcon'");
        target.mResultIcon = finder.castView(view, R.id.result_icon, "field 'mResultIcon'");
        view = finder.findRequiredView(source, R.id.result_content, "field 'mResultContent'");
        target.mResultContent = finder
                .castView(view, R.id.result_content, "field 'mResultContent'");
        view = finder.findRequiredView(source, R.id.finish, "field 'mFinish' and method 'onClickFinish'");
        target.mFinish = finder.castView(view, R.id.finish, "field 'mFinish'");
        // The view is kept in the holder so unbindFields can later detach the listener installed
        // below.
        holder.finishView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so onClickFinish runs once per tap
        // burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.onClickFinish();
            }
        });
        return holder;
    }

    @Override
    protected ViewBinderHolder<T> createUnbinder(T target) {
        // This override makes the parent create a ViewBinderHolder, which carries finishView and
        // the extra field cleanup.
        return new ViewBinderHolder<>(target);
    }

    protected static class ViewBinderHolder<T extends EchoPayResultFragment>
            extends EchoBasePayFragment$$ViewBinder.FragmentUnbinder<T> {
        View finishView;

        protected ViewBinderHolder(T target) {
            super(target);
        }

        @Override
        protected void unbindFields(T target) {
            // Parent fields are cleared first, then the five bound in this class.
            super.unbindFields(target);
            target.mTopTitle = null;
            target.mTopRightTv = null;
            target.mResultIcon = null;
            target.mResultContent = null;
            // The listener captures the target, so clearing it stops a leftover view from calling
            // into the fragment after unbinding.
            finishView.setOnClickListener(null);
            target.mFinish = null;
        }
    }
}
