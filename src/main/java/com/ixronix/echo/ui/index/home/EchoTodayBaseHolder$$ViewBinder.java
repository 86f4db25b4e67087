/*
 * Assigns EchoTodayBaseHolder's view fields from views found by id in source. It also sends
 * play-button clicks to the holder's onClick through a debouncing listener. The returned unbinder
 * nulls those fields and detaches the listener. It works once, and a second unbind throws.
 * createUnbinder is a hook that subclasses can override to release more views.
 */
package com.ixronix.echo.ui.index.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class EchoTodayBaseHolder$$ViewBinder<T extends EchoTodayBaseHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T t, Object source) {
        HolderUnbinder<T> unbinder = createUnbinder(t);
        // findRequiredView fails when the id is absent, and the quoted string names the field in
        // that error.
        t.mBgIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.bg_iv, "field 'mBgIv'"), R.id.bg_iv, "field 'mBgIv'");
        t.mLabelNameTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.label_name_tv, "field 'mLabelNameTv'"), R.id.label_name_tv, "field 'mLabelNameTv'");
        t.mTitleTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.title_tv, "field 'mTitleTv'"), R.id.title_tv, "field 'mTitleTv'");
        t.mDescTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.desc_tv, "field 'mDescTv'"), R.id.desc_tv, "field 'mDescTv'");
        View findRequiredView = finder.findRequiredView(source, R.id.play_iv, "field 'mPlayIv' and method 'onClick'");
        t.mPlayIv = (ImageView) finder.castView(findRequiredView, R.id.play_iv, "field 'mPlayIv'");
        // The play view is kept on the unbinder so releaseViews can remove its listener
        // independently of the holder's field.
        unbinder.playView = findRequiredView;
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                t.onClick();
            }
        });
        t.mContainer = (View) finder.findRequiredView(source, R.id.container, "field 'mContainer'");
        return unbinder;
    }

    protected HolderUnbinder<T> createUnbinder(T target) {
        return new HolderUnbinder<>(target);
    }

    protected static class HolderUnbinder<T extends EchoTodayBaseHolder> implements Unbinder {
        private T target;
        View playView;

        protected HolderUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target means unbind already ran. That makes unbind single-use.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            releaseViews(this.target);
            this.target = null;
        }

        protected void releaseViews(T target) {
            target.mBgIv = null;
            target.mLabelNameTv = null;
            target.mTitleTv = null;
            target.mDescTv = null;
            this.playView.setOnClickListener(null);
            target.mPlayIv = null;
            target.mContainer = null;
        }
    }
}
