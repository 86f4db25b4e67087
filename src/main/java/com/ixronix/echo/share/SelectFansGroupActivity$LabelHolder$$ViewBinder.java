/*
 * Attaches the text, count and arrow views of a LabelHolder row and returns an unbinder that
 * clears them. Lookup and unbinding follow the same pattern as the other binders here: required
 * views are resolved by id with a field description for errors, and the unbinder works only once.
 */
package com.ixronix.echo.share;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class SelectFansGroupActivity$LabelHolder$$ViewBinder<T extends SelectFansGroupActivity.LabelHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        Unbinder unbinder = createUnbinder(target);

        // All three ids must exist in the bound view, or binding stops at the first one that is
        // missing.
        target.mTextTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.text_tv, "field 'mTextTv'"), R.id.text_tv, "field 'mTextTv'");

        target.mCountTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.count_tv, "field 'mCountTv'"), R.id.count_tv, "field 'mCountTv'");

        target.mArrowIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.arrow_iv, "field 'mArrowIv'"), R.id.arrow_iv, "field 'mArrowIv'");

        return unbinder;
    }

    protected LabelHolderUnbinder<T> createUnbinder(T target) {
        return new LabelHolderUnbinder(target);
    }

    protected static class LabelHolderUnbinder<T extends SelectFansGroupActivity.LabelHolder> implements Unbinder {
        private T target;

        protected LabelHolderUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                // Setting target to null after the fields are cleared is what lets a second call
                // be detected and rejected.
                this.unbind(this.target);
                this.target = null;
            }
        }

        /**
         * Only the fields listed here are released, so any new bound field needs a matching line.
         */
        protected void unbind(T target) {
            target.mTextTv = null;
            target.mCountTv = null;
            target.mArrowIv = null;
        }
    }
}
