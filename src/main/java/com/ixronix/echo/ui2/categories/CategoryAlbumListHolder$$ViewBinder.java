/*
 * Binds the album-list row's views into the holder's fields by resource id, and sends clicks on
 * the two tab views through debouncing listeners to the holder's onClick. It returns an unbinder
 * that later nulls those fields and detaches the listeners. bind must run before unbind. The
 * unbinder keeps its own references to the two clickable views, so it can still remove their
 * listeners once the holder's fields are cleared.
 */
package com.ixronix.echo.ui2.categories;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class CategoryAlbumListHolder$$ViewBinder<T extends CategoryAlbumListHolder> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The unbinder is created first so each click-bound view can be recorded in it as binding
        // proceeds.
        AlbumListHolderUnbinder<T> unbinder = createBinder(target);

        target.mTitleTvp = finder.castView(
                finder.findRequiredView(source, R.id.title_tvp, "field 'mTitleTvp'"),
                R.id.title_tvp, "field 'mTitleTvp'");
        target.mTvEchoGuess = finder.castView(
                finder.findRequiredView(source, R.id.tv_echo_guess, "field 'mTvEchoGuess'"),
                R.id.tv_echo_guess, "field 'mTvEchoGuess'");
        // The view is looked up once and used for both the field cast and the listener, so the
        // description names both the field and the method that need it.
        View view = finder.findRequiredView(source, R.id.tv_latest,
                "field 'mTvLatest' and method 'onClick'");
        target.mTvLatest = finder.castView(view, R.id.tv_latest, "field 'mTvLatest'");
        // This reference is kept so releaseViews can take the listener off this exact view.
        unbinder.tvLatestView = view;
        // Clicks pass through ButterKnife's debouncing listener, which drops rapid repeat taps, to
        // the holder's single onClick, which tells the tabs apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_hotest,
                "field 'mTvHotest' and method 'onClick'");
        target.mTvHotest = finder.castView(view, R.id.tv_hotest, "field 'mTvHotest'");
        unbinder.tvHotestView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTvGetMore = finder.castView(
                finder.findRequiredView(source, R.id.tv_get_more, "field 'mTvGetMore'"),
                R.id.tv_get_more, "field 'mTvGetMore'");
        target.mRlInfoContainer = finder.castView(finder.findRequiredView(source,
                R.id.rl_info_container, "field 'mRlInfoContainer'"), R.id.rl_info_container,
                "field 'mRlInfoContainer'");
        target.mRecyclerView = finder.castView(finder.findRequiredView(source,
                R.id.horizontal_recyclerview_rv, "field 'mRecyclerView'"),
                R.id.horizontal_recyclerview_rv, "field 'mRecyclerView'");
        target.mContainer = finder.castView(
                finder.findRequiredView(source, R.id.container, "field 'mContainer'"),
                R.id.container, "field 'mContainer'");
        return unbinder;
    }

    /**
     * This is an overridable factory, so a subclass binder can return its own unbinder type.
     */
    protected AlbumListHolderUnbinder<T> createBinder(T target) {
        return new AlbumListHolderUnbinder<T>(target);
    }

    /**
     * Holds the target only until unbind; tvLatestView and tvHotestView stay null unless bind has
     * filled them.
     */
    protected static class AlbumListHolderUnbinder<T extends CategoryAlbumListHolder> implements Unbinder {
        private T target;

        View tvLatestView;
        View tvHotestView;


        protected AlbumListHolderUnbinder(T target) {
            this.target = target;
        }


        @Override
        public final void unbind() {
            // unbind sets target to null, so a second unbind throws instead of clearing fields
            // twice.
            if (target == null)
                throw new IllegalStateException("Bindings already cleared.");
            releaseViews(target);
            target = null;
        }


        protected void releaseViews(T target) {
            target.mTitleTvp = null;
            target.mTvEchoGuess = null;
            // The listeners are removed through the stored view references, not through the
            // target's fields.
            tvLatestView.setOnClickListener(null);
            target.mTvLatest = null;
            tvHotestView.setOnClickListener(null);
            target.mTvHotest = null;
            target.mTvGetMore = null;
            target.mRlInfoContainer = null;
            target.mRecyclerView = null;
            target.mContainer = null;
        }
    }
}
