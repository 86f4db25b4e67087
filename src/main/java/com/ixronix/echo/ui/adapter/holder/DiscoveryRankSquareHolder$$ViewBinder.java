/*
 * Connects the five view fields of DiscoveryRankSquareHolder to views looked up by resource id in
 * a source object. It returns an Unbinder that later nulls those same fields. bind must run before
 * the holder reads any of these fields, and unbind may be called only once per bind, because a
 * second call throws.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class DiscoveryRankSquareHolder$$ViewBinder<T extends DiscoveryRankSquareHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The bindings object is created before any field is set, so it already holds the target.
        // Subclasses can override newBindings to return a subclass of SquareBindings.
        DiscoveryRankSquareHolder$$ViewBinder.SquareBindings<T> bindings = newBindings(target);
        View view;
        // Each pair looks up a required view, then casts it to the field's type. The quoted text
        // only names the field in the error raised when the view is missing or has the wrong type.
        view = finder.findRequiredView(source, R.id.discovery_main_rank_square_cover_iv, "field 'mDiscoveryMainRankSquareCoverIv'");
        target.mDiscoveryMainRankSquareCoverIv = finder.castView(view, R.id.discovery_main_rank_square_cover_iv, "field 'mDiscoveryMainRankSquareCoverIv'");
        view = finder.findRequiredView(source, R.id.discovery_main_rank_square_civ, "field 'mDiscoveryMainRankSquareCiv'");
        target.mDiscoveryMainRankSquareCiv = finder.castView(view, R.id.discovery_main_rank_square_civ, "field 'mDiscoveryMainRankSquareCiv'");
        view = finder.findRequiredView(source, R.id.discovery_main_rank_square_name, "field 'mDiscoveryMainRankSquareName'");
        target.mDiscoveryMainRankSquareName = finder.castView(view, R.id.discovery_main_rank_square_name, "field 'mDiscoveryMainRankSquareName'");
        view = finder.findRequiredView(source, R.id.discovery_main_rank_square_overlap_iv, "field 'mDiscoveryMainRankSquareOverlapIv'");
        target.mDiscoveryMainRankSquareOverlapIv = finder.castView(view, R.id.discovery_main_rank_square_overlap_iv, "field 'mDiscoveryMainRankSquareOverlapIv'");
        view = finder.findRequiredView(source, R.id.discovery_main_rank_square_overlap1_iv, "field 'mDiscoveryMainRankSquareOverlap1Iv'");
        target.mDiscoveryMainRankSquareOverlap1Iv = finder.castView(view, R.id.discovery_main_rank_square_overlap1_iv, "field 'mDiscoveryMainRankSquareOverlap1Iv'");
        return bindings;
    }

    protected DiscoveryRankSquareHolder$$ViewBinder.SquareBindings<T> newBindings(T target) {
        return new DiscoveryRankSquareHolder$$ViewBinder.SquareBindings<T>(target);
    }

    /**
     * Keeps the bound holder until unbind. The target field also acts as a flag: null means the
     * fields were already released.
     */
    protected static class SquareBindings<T extends DiscoveryRankSquareHolder> implements Unbinder {
        private T target;

        protected SquareBindings(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind finds target null and throws, so callers must unbind at most once
            // for each bind.
            if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
            releaseFields(this.target);
            this.target = null;
        }

        /**
         * Nulls exactly the five fields that bind set, which drops the holder's references to its
         * views. It is protected so that a subclass can release more.
         */
        protected void releaseFields(T target) {
            target.mDiscoveryMainRankSquareCoverIv = null;
            target.mDiscoveryMainRankSquareCiv = null;
            target.mDiscoveryMainRankSquareName = null;
            target.mDiscoveryMainRankSquareOverlapIv = null;
            target.mDiscoveryMainRankSquareOverlap1Iv = null;
        }
    }
}
