/*
 * Finds the gift list and its title label in a holder's layout and assigns them to the holder. It
 * returns an unbinder whose single allowed unbind call sets both fields back to null.
 */
package com.ixronix.echo.ui.channel;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class EchoMusicDetailGiftHolder$$ViewBinder<T extends EchoMusicDetailGiftHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is made before the lookups, so a missing or mistyped view throws before it
        // is returned.
        GiftHolderUnbinder<T> unbinder = createUnbinder(target);
        target.mRecyclerView = finder.castView(finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'"), R.id.recycler_view, "field 'mRecyclerView'");
        target.mDiverTitleIv = finder.castView(finder.findRequiredView(source, R.id.diver_title_iv, "field 'mDiverTitleIv'"), R.id.diver_title_iv, "field 'mDiverTitleIv'");
        return unbinder;
    }

    protected GiftHolderUnbinder<T> createUnbinder(T target) {
        return new GiftHolderUnbinder<T>(target);
    }

    protected static class GiftHolderUnbinder<T extends EchoMusicDetailGiftHolder> implements Unbinder {
        private T target;

        protected GiftHolderUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Unbinding twice throws, because the target is dropped after the first call.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            clearFields(target);
            target = null;
        }

        protected void clearFields(T target) {
            target.mRecyclerView = null;
            target.mDiverTitleIv = null;
        }
    }
}
