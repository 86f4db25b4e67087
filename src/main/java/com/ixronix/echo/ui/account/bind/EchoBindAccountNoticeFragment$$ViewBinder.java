/*
 * Connects the bind confirmation fragment to its layout. bind looks up four required text views by
 * id, casts them, stores them in the fragment's fields and returns an unbinder tied to that
 * fragment. The unbinder nulls the same four fields and then drops its target, so calling unbind
 * again throws IllegalStateException.
 */
package com.ixronix.echo.ui.account.bind;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class EchoBindAccountNoticeFragment$$ViewBinder<T extends EchoBindAccountNoticeFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        NoticeFragmentUnbinder<T> unbinder = createUnbinder(target);
        // Each lookup passes a description naming the field, which is used to report a view that
        // is missing or of the wrong type.
        target.mCurrentAccountTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.current_account_tv, "field 'mCurrentAccountTv'"), R.id.current_account_tv, "field 'mCurrentAccountTv'");
        target.mMergeAccountTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.merge_account_tv, "field 'mMergeAccountTv'"), R.id.merge_account_tv, "field 'mMergeAccountTv'");
        target.mBindMergeDesc = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.bind_merge_desc, "field 'mBindMergeDesc'"), R.id.bind_merge_desc, "field 'mBindMergeDesc'");
        target.mSureTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.sure_tv, "field 'mSureTv'"), R.id.sure_tv, "field 'mSureTv'");
        return unbinder;
    }

    protected NoticeFragmentUnbinder<T> createUnbinder(T target) {
        return new NoticeFragmentUnbinder<>(target);
    }

    protected static class NoticeFragmentUnbinder<T extends EchoBindAccountNoticeFragment> implements Unbinder {
        private T target;

        protected NoticeFragmentUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbindViews(this.target);
            this.target = null;
        }

        /**
         * Only fields are cleared here, because this binder attaches no listeners that would need
         * removing.
         */
        protected void unbindViews(T target) {
            target.mCurrentAccountTv = null;
            target.mMergeAccountTv = null;
            target.mBindMergeDesc = null;
            target.mSureTv = null;
        }
    }
}
