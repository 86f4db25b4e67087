/*
 * Binds the three views of the author info holder's layout to its fields and clears them again.
 * bind looks up each view by id, casts it to the field's type and stores it on the target. It then
 * returns a HolderUnbinder that keeps that target, and calling unbind on it nulls the same fields.
 */
package com.ixronix.echo.ui.channel;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;
import com.ixronix.echo.ui.widget.LineLabel;

public class EchoMusicDetailAuthorInfoHolder$$ViewBinder<T extends EchoMusicDetailAuthorInfoHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // A missing view throws from findRequiredView, so the unbinder is only handed back once
        // all three fields are set.
        Unbinder unbinder = createUnbinder(target);
        target.mMusicDetailName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.music_detail_name, "field 'mMusicDetailName'"), R.id.music_detail_name, "field 'mMusicDetailName'");
        target.mDiverTitleIv = (LineLabel) finder.castView((View) finder.findRequiredView(source, R.id.diver_title_iv, "field 'mDiverTitleIv'"), R.id.diver_title_iv, "field 'mDiverTitleIv'");
        target.mInfoContainer = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.info_container, "field 'mInfoContainer'"), R.id.info_container, "field 'mInfoContainer'");
        return unbinder;
    }

    protected EchoMusicDetailAuthorInfoHolder$$ViewBinder.HolderUnbinder<T> createUnbinder(T target) {
        return new EchoMusicDetailAuthorInfoHolder$$ViewBinder.HolderUnbinder<>(target);
    }

    protected static class HolderUnbinder<T extends EchoMusicDetailAuthorInfoHolder> implements Unbinder {
        private T target;

        protected HolderUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target marks an unbinder that has already run, so a second unbind fails
            // loudly instead of passing silently.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.clearFields(this.target);
                this.target = null;
            }
        }

        protected void clearFields(T target) {
            target.mMusicDetailName = null;
            target.mDiverTitleIv = null;
            target.mInfoContainer = null;
        }
    }
}
