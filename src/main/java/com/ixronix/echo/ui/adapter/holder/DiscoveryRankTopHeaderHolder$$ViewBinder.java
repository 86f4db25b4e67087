/*
 * Binds the twelve view fields of DiscoveryRankTopHeaderHolder. It sends clicks from four of those
 * views (play, offline quality, top-one cover and author) to the holder's onClick. The returned
 * TopHeaderBindings keeps those four views, so unbind can detach their listeners before it nulls
 * every field. bind must complete before the holder uses any field, and unbind works only once.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class DiscoveryRankTopHeaderHolder$$ViewBinder<T extends DiscoveryRankTopHeaderHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        DiscoveryRankTopHeaderHolder$$ViewBinder.TopHeaderBindings<T> bindings = newBindings(target);
        View view;
        // Each lookup throws, with the quoted description, when the view is missing or has the
        // wrong type. The fields are released later in this same order.
        view = finder.findRequiredView(source, R.id.discovery_rank_header_theme_rl, "field 'mDiscoveryRankHeaderThemeRl'");
        target.mDiscoveryRankHeaderThemeRl = finder.castView(view, R.id.discovery_rank_header_theme_rl, "field 'mDiscoveryRankHeaderThemeRl'");
        view = finder.findRequiredView(source, R.id.discovery_rank_header_theme_rl_reference, "field 'mDiscoveryRankHeaderThemeRlReference'");
        target.mDiscoveryRankHeaderThemeRlReference = finder.castView(view, R.id.discovery_rank_header_theme_rl_reference, "field 'mDiscoveryRankHeaderThemeRlReference'");
        view = finder.findRequiredView(source, R.id.discovery_rank_style_top1_cover_rl, "field 'mDiscoveryRankStyleTop1CoverRl'");
        target.mDiscoveryRankStyleTop1CoverRl = finder.castView(view, R.id.discovery_rank_style_top1_cover_rl, "field 'mDiscoveryRankStyleTop1CoverRl'");
        view = finder.findRequiredView(source, R.id.discovery_rank_style_name, "field 'mDiscoveryRankStyleName'");
        target.mDiscoveryRankStyleName = finder.castView(view, R.id.discovery_rank_style_name, "field 'mDiscoveryRankStyleName'");
        // The description names both the field and onClick because this view serves both. The same
        // view is assigned to the field, stored in bindings and given the listener.
        view = finder.findRequiredView(source, R.id.discovery_rank_style_play, "field 'mDiscoveryRankStylePlay' and method 'onClick'");
        target.mDiscoveryRankStylePlay = finder.castView(view, R.id.discovery_rank_style_play, "field 'mDiscoveryRankStylePlay'");
        // The view is stored apart from the field so that unbind can still reach it to remove its
        // listener.
        bindings.playView = view;
        // DebouncingOnClickListener filters out rapid repeat clicks and passes the view on to
        // doClick. The holder's onClick then picks an action by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.discovery_rank_style_offline_quality, "field 'mDiscoveryRankStyleOfflineQuality' and method 'onClick'");
        target.mDiscoveryRankStyleOfflineQuality = finder.castView(view, R.id.discovery_rank_style_offline_quality, "field 'mDiscoveryRankStyleOfflineQuality'");
        bindings.offlineView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.discovery_rank_style_top1_cover, "field 'mDiscoveryRankStyleTop1Cover' and method 'onClick'");
        target.mDiscoveryRankStyleTop1Cover = finder.castView(view, R.id.discovery_rank_style_top1_cover, "field 'mDiscoveryRankStyleTop1Cover'");
        bindings.coverView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.discovery_rank_style_rank, "field 'mDiscoveryRankStyleRank'");
        target.mDiscoveryRankStyleRank = finder.castView(view, R.id.discovery_rank_style_rank, "field 'mDiscoveryRankStyleRank'");
        view = finder.findRequiredView(source, R.id.discovery_rank_style_info, "field 'mDiscoveryRankStyleInfo'");
        target.mDiscoveryRankStyleInfo = finder.castView(view, R.id.discovery_rank_style_info, "field 'mDiscoveryRankStyleInfo'");
        view = finder.findRequiredView(source, R.id.discovery_rank_style_author_avatar, "field 'mDiscoveryRankStyleAuthorAvatar'");
        target.mDiscoveryRankStyleAuthorAvatar = finder.castView(view, R.id.discovery_rank_style_author_avatar, "field 'mDiscoveryRankStyleAuthorAvatar'");
        // Same pattern as play: set the field, keep the view in bindings, and forward debounced
        // clicks to onClick.
        view = finder.findRequiredView(source, R.id.discovery_rank_style_author, "field 'mDiscoveryRankStyleAuthor' and method 'onClick'");
        target.mDiscoveryRankStyleAuthor = finder.castView(view, R.id.discovery_rank_style_author, "field 'mDiscoveryRankStyleAuthor'");
        bindings.authorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // rank_civ gets no listener, so bindings keeps no separate view for it.
        view = finder.findRequiredView(source, R.id.rank_civ, "field 'mRankCiv'");
        target.mRankCiv = finder.castView(view, R.id.rank_civ, "field 'mRankCiv'");
        return bindings;
    }

    protected DiscoveryRankTopHeaderHolder$$ViewBinder.TopHeaderBindings<T> newBindings(T target) {
        return new DiscoveryRankTopHeaderHolder$$ViewBinder.TopHeaderBindings<T>(target);
    }

    /**
     * Holds the target and the four views whose listeners unbind must remove.
     */
    protected static class TopHeaderBindings<T extends DiscoveryRankTopHeaderHolder> implements Unbinder {
        View playView;
        View offlineView;
        View coverView;
        View authorView;
        private T target;

        protected TopHeaderBindings(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target marks a finished unbind; a repeat call throws instead of touching the
            // views again.
            if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
            releaseFields(this.target);
            this.target = null;
        }

        /**
         * Each listener is removed before its field is cleared, which ends that listener's hold on
         * the target. The four stored views are always set, because bind either assigns all of
         * them or throws before returning bindings.
         */
        protected void releaseFields(T target) {
            target.mDiscoveryRankHeaderThemeRl = null;
            target.mDiscoveryRankHeaderThemeRlReference = null;
            target.mDiscoveryRankStyleTop1CoverRl = null;
            target.mDiscoveryRankStyleName = null;
            playView.setOnClickListener(null);
            target.mDiscoveryRankStylePlay = null;
            offlineView.setOnClickListener(null);
            target.mDiscoveryRankStyleOfflineQuality = null;
            coverView.setOnClickListener(null);
            target.mDiscoveryRankStyleTop1Cover = null;
            target.mDiscoveryRankStyleRank = null;
            target.mDiscoveryRankStyleInfo = null;
            target.mDiscoveryRankStyleAuthorAvatar = null;
            authorView.setOnClickListener(null);
            target.mDiscoveryRankStyleAuthor = null;
            target.mRankCiv = null;
        }
    }
}
