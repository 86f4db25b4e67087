/*
 * Binds the listen-count view of MusicDetailsLineHolder and undoes that binding: bind finds
 * listen_count_tv in the source, casts it to TextView and stores it in mListenedCount, and the
 * unbinder it returns sets that field back to null.
 */
package com.ixronix.echo.ui.sound;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class MusicDetailsLineHolder$$ViewBinder<T extends MusicDetailsLineHolder> implements ViewBinder<T> {
    protected BindingUnbinder<T> createUnbinder(T target) {
        return new BindingUnbinder(target);
    }

    protected static class BindingUnbinder<T extends MusicDetailsLineHolder>
            implements Unbinder {
        private T holder;

        protected BindingUnbinder(T holder) {
            this.holder = holder;
        }

        @Override
        public final void unbind() {
            // A second unbind throws, because the first call drops the holder reference.
            if (this.holder == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearFields(this.holder);
            this.holder = null;
        }

        protected void clearFields(T holder) {
            holder.mListenedCount = null;
        }
    }

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {

        BindingUnbinder<T> unbinder = createUnbinder(target);
        // If listen_count_tv is missing, findRequiredView fails instead of leaving the field null,
        // and the quoted text names the field in that error.
        target.mListenedCount = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.listen_count_tv,
                        "field 'mListenedCount'"), R.id.listen_count_tv,
                "field 'mListenedCount'");
        return unbinder;
    }
}
