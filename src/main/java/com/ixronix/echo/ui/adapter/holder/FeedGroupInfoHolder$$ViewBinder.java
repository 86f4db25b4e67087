/*
 * Binds and unbinds the eight view fields of FeedGroupInfoHolder in the Butter Knife style. bind
 * finds each required view by id in the source, casts it into the matching target field and
 * returns an unbinder that holds the target. unbind nulls those same fields and drops the target,
 * so a second unbind throws.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class FeedGroupInfoHolder$$ViewBinder<T extends FeedGroupInfoHolder> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        HolderUnbinder<T> unbinder = createUnbinder(target);
        // One reused local holds each found view until it is cast into its field.
        View view;
        // findRequiredView fails on a missing id and uses the quoted field name in its message, so
        // every id listed here must exist in the inflated layout.
        view = finder.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar'");
        target.mIvAvatar = finder.castView(view, R.id.iv_avatar, "field 'mIvAvatar'");
        view = finder.findRequiredView(source, R.id.tv_group_name, "field 'mTvGroupName'");
        target.mTvGroupName = finder.castView(view, R.id.tv_group_name, "field 'mTvGroupName'");
        view = finder.findRequiredView(source, R.id.iv_famous, "field 'mIvFamous'");
        target.mIvFamous = finder.castView(view, R.id.iv_famous, "field 'mIvFamous'");
        view = finder.findRequiredView(source, R.id.tv_famous, "field 'mTvFamous'");
        target.mTvFamous = finder.castView(view, R.id.tv_famous, "field 'mTvFamous'");
        view = finder.findRequiredView(source, R.id.l_famous, "field 'mLFamous'");
        target.mLFamous = finder.castView(view, R.id.l_famous, "field 'mLFamous'");
        view = finder.findRequiredView(source, R.id.tv_last_msg, "field 'mTvLastMsg'");
        target.mTvLastMsg = finder.castView(view, R.id.tv_last_msg, "field 'mTvLastMsg'");
        view = finder.findRequiredView(source, R.id.tv_join, "field 'mTvJoin'");
        target.mTvJoin = finder.castView(view, R.id.tv_join, "field 'mTvJoin'");
        view = finder.findRequiredView(source, R.id.l_group_info, "field 'mLGroupInfo'");
        target.mLGroupInfo = finder.castView(view, R.id.l_group_info, "field 'mLGroupInfo'");
        return unbinder;
    }

    /**
     * Protected factory, so a subclass binder can return its own unbinder that also clears extra
     * fields.
     */
    protected HolderUnbinder<T> createUnbinder(T target) {
        return new HolderUnbinder<T>(target);
    }

    protected static class HolderUnbinder<T extends FeedGroupInfoHolder> implements Unbinder {
        private T target;

        protected HolderUnbinder(T target) {
            this.target = target;
        }

        /**
         * The first call clears the fields and nulls target; any later call throws
         * IllegalStateException.
         */
        @Override public final void unbind() {
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            clearFields(target);
            target = null;
        }

        /**
         * Must list the same fields that bind assigns; a field left out here keeps its view after
         * unbind.
         */
        protected void clearFields(T target) {
            target.mIvAvatar = null;
            target.mTvGroupName = null;
            target.mIvFamous = null;
            target.mTvFamous = null;
            target.mLFamous = null;
            target.mTvLastMsg = null;
            target.mTvJoin = null;
            target.mLGroupInfo = null;
        }
    }
}
