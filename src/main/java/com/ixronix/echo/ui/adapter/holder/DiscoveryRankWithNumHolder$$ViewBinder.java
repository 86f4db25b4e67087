/*
 * Binds the six view fields of a DiscoveryRankWithNumHolder to views found under the given source
 * by id, and returns an Unbinder that nulls those fields again. bind must run before the holder
 * reads any of its fields. createUnbinder builds the Bindings object before any lookup, so a
 * subclass can return its own Bindings. unbind on that object clears the same six fields and works
 * once; a second call throws IllegalStateException.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class DiscoveryRankWithNumHolder$$ViewBinder<T extends DiscoveryRankWithNumHolder> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        Bindings<T> unbinder = createUnbinder(target);
        View view;
        // Each lookup passes the field description, so a missing view is reported against the
        // field that needed it; the cast on the next line ties the view to the field's declared
        // type.
        view = finder.castView((View) finder.findRequiredView(source, R.id.rank_details_top_cover, "field 'mRankDetailsTopCover'"), R.id.rank_details_top_cover, "field 'mRankDetailsTopCover'");
        target.mRankDetailsTopCover = (ImageView) view;
        view = finder.castView((View) finder.findRequiredView(source, R.id.rank_details_top_xxx, "field 'mRankDetailsTopXxx'"), R.id.rank_details_top_xxx, "field 'mRankDetailsTopXxx'");
        target.mRankDetailsTopXxx = (TextView) view;
        view = finder.castView((View) finder.findRequiredView(source, R.id.rank_details_top_name, "field 'mRankDetailsTopName'"), R.id.rank_details_top_name, "field 'mRankDetailsTopName'");
        target.mRankDetailsTopName = (TextView) view;
        view = finder.castView((View) finder.findRequiredView(source, R.id.rank_details_top_author, "field 'mRankDetailsTopAuthor'"), R.id.rank_details_top_author, "field 'mRankDetailsTopAuthor'");
        target.mRankDetailsTopAuthor = (TextView) view;
        view = finder.castView((View) finder.findRequiredView(source, R.id.discovery_rank_style_author_avatar, "field 'mDiscoveryRankStyleAuthorAvatar'"), R.id.discovery_rank_style_author_avatar, "field 'mDiscoveryRankStyleAuthorAvatar'");
        target.mDiscoveryRankStyleAuthorAvatar = (CircleImageView) view;
        view = finder.castView((View) finder.findRequiredView(source, R.id.rank_cover_label_item, "field 'mRankCoverLabelItem'"), R.id.rank_cover_label_item, "field 'mRankCoverLabelItem'");
        target.mRankCoverLabelItem = (TextView) view;
        return unbinder;
    }

    /**
     * Protected so a subclass binder can return a Bindings subclass whose clearFields also nulls
     * its own extra fields.
     */
    protected Bindings<T> createUnbinder(T target) {
        return new Bindings<>(target);
    }

    protected static class Bindings<T extends DiscoveryRankWithNumHolder> implements Unbinder {
        private T target;

        protected Bindings(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // target is nulled after clearing, so this null check is what makes a repeated unbind
            // throw instead of clearing twice.
            if (target == null)
                throw new IllegalStateException("Bindings already cleared.");
            clearFields(target);
            target = null;
        }

        /**
         * Clears exactly the fields that bind assigns; a field added to bind must also be added
         * here, or it keeps its view after unbind.
         */
        protected void clearFields(T target) {
            target.mRankDetailsTopCover = null;
            target.mRankDetailsTopXxx = null;
            target.mRankDetailsTopName = null;
            target.mRankDetailsTopAuthor = null;
            target.mDiscoveryRankStyleAuthorAvatar = null;
            target.mRankCoverLabelItem = null;
        }
    }
}
