/*
 * Binds the five views of an EchoBellBottomHolder row, and routes clicks on three of them (buy,
 * listen layout, ring-back) to the holder's onClick. Clicks go through butterknife's
 * DebouncingOnClickListener, which ignores rapid repeated clicks. The returned HolderUnbinder
 * keeps its own references to those three clickable views so unbind can remove their listeners as
 * well as null the holder's fields.
 */
package com.ixronix.echo.ui.channel;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class EchoBellBottomHolder$$ViewBinder<T extends EchoBellBottomHolder> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        HolderUnbinder<T> unbinder = createUnbinder(target);
        target.mBellNameTv = finder.castView((View) finder.findRequiredView(source, R.id.bell_name_tv, "field 'mBellNameTv'"), R.id.bell_name_tv, "field 'mBellNameTv'");
        target.mBellListenTv = finder.castView((View) finder.findRequiredView(source, R.id.bell_listen_tv, "field 'mBellListenTv'"), R.id.bell_listen_tv, "field 'mBellListenTv'");
        // The raw view is stored on the unbinder before the cast, so clearFields can still reach
        // it after the holder's field has been set to null.
        unbinder.buyView = (View) finder.findRequiredView(source, R.id.bell_buy_tv, "field 'mBellBuyTv' and method 'onClick'");
        target.mBellBuyTv = finder.castView(unbinder.buyView, R.id.bell_buy_tv, "field 'mBellBuyTv'");
        // Every clickable view forwards to the same target.onClick, which tells the views apart by
        // id.
        unbinder.buyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        unbinder.listenLayoutView = (View) finder.findRequiredView(source, R.id.bell_listen_layout, "field 'mBellListenLayout' and method 'onClick'");
        target.mBellListenLayout = finder.castView(unbinder.listenLayoutView, R.id.bell_listen_layout, "field 'mBellListenLayout'");
        unbinder.listenLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        unbinder.ringBackView = (View) finder.findRequiredView(source, R.id.ring_back_music_tv, "field 'mRingBackMusicTv' and method 'onClick'");
        target.mRingBackMusicTv = finder.castView(unbinder.ringBackView, R.id.ring_back_music_tv, "field 'mRingBackMusicTv'");
        unbinder.ringBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        return unbinder;
    }

    protected HolderUnbinder<T> createUnbinder(T target) {
        return new HolderUnbinder<>(target);
    }

    /**
     * Holds the target plus the three views that have listeners; unbind must run at most once.
     */
    protected static class HolderUnbinder<T extends EchoBellBottomHolder> implements Unbinder {

        private T target;
        View buyView;
        View listenLayoutView;
        View ringBackView;

        protected HolderUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second call throws because the target reference was dropped by the first.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            clearFields(target);
            target = null;
        }

        protected void clearFields(T target) {
            target.mBellNameTv = null;
            target.mBellListenTv = null;
            // Removing the listener breaks the link from the view to the anonymous listener that
            // captures the holder.
            buyView.setOnClickListener(null);
            target.mBellBuyTv = null;
            listenLayoutView.setOnClickListener(null);
            target.mBellListenLayout = null;
            ringBackView.setOnClickListener(null);
            target.mRingBackMusicTv = null;
        }
    }
}
