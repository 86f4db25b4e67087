/*
 * Binds the section holder's title, its four tab labels, the "more" label, two containers and the
 * nested RecyclerView by id. Clicks on each of the four tabs go to the holder's onClick through a
 * debouncing listener. The returned ListHolderBinding keeps the four clickable views, so unbind
 * can detach their listeners as well as null the fields. bind must finish before the holder uses
 * any view, and unbind may run only once.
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

public class CategoryFamousListHolder$$ViewBinder<T extends CategoryFamousListHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        ListHolderBinding<T> holderBinding = createBinding(target);
        target.mTitleTvp = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.title_tvp, "field 'mTitleTvp'"), R.id.title_tvp, "field 'mTitleTvp'");
        // The found view is held in a local, so one object receives the field, the reference kept
        // for unbind and the click listener.
        View view = (View) finder.findRequiredView(source, R.id.tv_echo_guess, "field 'mTvEchoGuess' and method 'onClick'");
        target.mTvEchoGuess = (TextView) finder.castView(view, R.id.tv_echo_guess, "field 'mTvEchoGuess'");
        holderBinding.echoGuessView = view;
        // ButterKnife's DebouncingOnClickListener drops a click that arrives while an earlier
        // click from any bound view is still pending. This keeps two fast taps on different tabs
        // from both switching.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The listener captures target, so the holder stays reachable from the view until
                // clearViews removes the listener.
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_latest, "field 'mTvLatest' and method 'onClick'");
        target.mTvLatest = (TextView) finder.castView(view, R.id.tv_latest, "field 'mTvLatest'");
        holderBinding.latestView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_hotest, "field 'mTvHotest' and method 'onClick'");
        target.mTvHotest = (TextView) finder.castView(view, R.id.tv_hotest, "field 'mTvHotest'");
        holderBinding.hotestView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // mTvGetMore gets no click binding here; its listener is set when the holder fills in its
        // text.
        target.mTvGetMore = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.tv_get_more, "field 'mTvGetMore'"), R.id.tv_get_more, "field 'mTvGetMore'");
        target.mRlInfoContainer = (RelativeLayout) finder.castView(
                (View) finder.findRequiredView(source, R.id.rl_info_container, "field 'mRlInfoContainer'"), R.id.rl_info_container,
                "field 'mRlInfoContainer'");
        // The nested list is looked up like the other fields; the holder later gives it a layout
        // manager and adapter.
        target.mRecyclerView = (RecyclerView) finder.castView(
                (View) finder.findRequiredView(source, R.id.horizontal_recyclerview_rv, "field 'mRecyclerView'"),
                R.id.horizontal_recyclerview_rv, "field 'mRecyclerView'");
        target.mContainer = (RelativeLayout) finder.castView(
                (View) finder.findRequiredView(source, R.id.container, "field 'mContainer'"), R.id.container, "field 'mContainer'");
        view = (View) finder.findRequiredView(source, R.id.tv_musician_hot, "field 'mTvMusicianHot' and method 'onClick'");
        target.mTvMusicianHot = (TextView) finder.castView(view, R.id.tv_musician_hot, "field 'mTvMusicianHot'");
        holderBinding.musicianHotView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Holds the four clickable views, ready for clearViews to detach their listeners.
        return holderBinding;
    }

    protected ListHolderBinding<T> createBinding(T target) {
        return new ListHolderBinding<T>(target);
    }

    /**
     * The four view fields exist only so unbind can remove click listeners without going through
     * the holder fields it is about to null.
     */
    protected static class ListHolderBinding<T extends CategoryFamousListHolder> implements Unbinder {
        View     echoGuessView;
        View     latestView;
        View     hotestView;
        View     musicianHotView;
        private T target;

        protected ListHolderBinding(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind finds target null and throws rather than clearing twice.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearViews(target);
            target = null;
        }

        protected void clearViews(T target) {
            target.mTitleTvp = null;

            // Removing the listener drops the reference it holds to the target; this goes through
            // the stored view, so it does not depend on the holder field still being set.
            echoGuessView.setOnClickListener(null);
            target.mTvEchoGuess = null;

            latestView.setOnClickListener(null);
            target.mTvLatest = null;

            hotestView.setOnClickListener(null);
            target.mTvHotest = null;

            target.mTvGetMore = null;
            target.mRlInfoContainer = null;
            target.mRecyclerView = null;
            target.mContainer = null;

            // The musician tab is cleared like the other three clickable views; each view bind
            // gave a listener loses it here.
            musicianHotView.setOnClickListener(null);
            target.mTvMusicianHot = null;
        }
    }
}
