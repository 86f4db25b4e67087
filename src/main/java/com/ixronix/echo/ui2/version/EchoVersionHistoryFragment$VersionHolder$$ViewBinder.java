/*
 * Binds the three views of a version history row to a VersionHolder's fields and clears them
 * again. bind looks each view up by id in the source, casts it to the field's type and stores it
 * on the target. It returns an unbinder that remembers that target. Calling unbind nulls the three
 * fields and drops the target, so each unbinder works once.
 */
package com.ixronix.echo.ui2.version;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class EchoVersionHistoryFragment$VersionHolder$$ViewBinder<T extends EchoVersionHistoryFragment.VersionHolder>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        Unbinder unbinder = createUnbinder(target);

        View view;
        // The description string names the field in Butter Knife's error when the id is missing or
        // the view has the wrong type.
        view = finder.findRequiredView(source, R.id.tv_update_title, "field 'mTvUpdateTitle'");
        target.mTvUpdateTitle = finder.castView(view, R.id.tv_update_title, "field 'mTvUpdateTitle'");
        view = finder.findRequiredView(source, R.id.tv_update_time, "field 'mTvUpdateTime'");
        target.mTvUpdateTime = finder.castView(view, R.id.tv_update_time, "field 'mTvUpdateTime'");
        view = finder.findRequiredView(source, R.id.iv_update_version_detail, "field 'mIvUpdateVersionDetail'");
        target.mIvUpdateVersionDetail = finder.castView(view, R.id.iv_update_version_detail,
                "field 'mIvUpdateVersionDetail'");
        return unbinder;
    }

    protected VersionHolderUnbinder<T> createUnbinder(T target) {
        return new VersionHolderUnbinder<>(target);
    }

    protected static class VersionHolderUnbinder<T extends EchoVersionHistoryFragment.VersionHolder>
            implements Unbinder {
        private T target;

        protected VersionHolderUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target means unbind already ran, so a second call fails here without touching
            // the holder.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearFields(target);
            target = null;
        }

        protected void clearFields(T target) {
            target.mTvUpdateTitle = null;
            target.mTvUpdateTime = null;
            target.mIvUpdateVersionDetail = null;
        }
    }
}
