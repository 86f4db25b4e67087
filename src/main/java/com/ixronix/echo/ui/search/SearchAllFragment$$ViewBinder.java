/*
 * Looks up each of the search screen's views by resource id in the given source and stores it in
 * the matching field of a SearchAllFragment, then returns an unbinder that later nulls those same
 * fields. bind must run before the fragment touches any of its view fields. The returned
 * BindingUnbinder keeps the only reference this code holds to the fragment. Binding and clearing
 * walk the same list of fields, so a field added to one must also be added to the other.
 */
package com.ixronix.echo.ui.search;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.android.ui.widget.FlowLayout;
import com.ixronix.android.ui.widget.recyclerview.IRecyclerView;
import com.ixronix.echo.R;

/**
 * Generic over subclasses of SearchAllFragment, so one binder serves the fragment and anything
 * extending it. createUnbinder is the hook a subclass binder can use to clear extra fields.
 */
public class SearchAllFragment$$ViewBinder<T extends SearchAllFragment> implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // Created first and returned last. It only holds the target, so it does not depend on
        // which views were found.
        BindingUnbinder<T> unbinder = createUnbinder(target);

        View view;
        // Each pair first finds a view that must exist in source, failing with the quoted field
        // description if it is absent. It then casts the view to the field's declared type, so a
        // layout whose view has a different type fails here rather than at first use.
        view = finder.findRequiredView(source, R.id.v_back, "field 'mVBack'");
        target.mVBack = finder.castView(view, R.id.v_back, "field 'mVBack'");
        view = finder.findRequiredView(source, R.id.et_search, "field 'mEtSearch'");
        target.mEtSearch = finder.castView(view, R.id.et_search, "field 'mEtSearch'");
        view = finder.findRequiredView(source, R.id.iv_clear, "field 'mIvClear'");
        target.mIvClear = finder.castView(view, R.id.iv_clear, "field 'mIvClear'");
        view = finder.findRequiredView(source, R.id.v_cancel, "field 'mVCancel'");
        target.mVCancel = finder.castView(view, R.id.v_cancel, "field 'mVCancel'");
        view = finder.findRequiredView(source, R.id.l_search, "field 'mLSearch'");
        target.mLSearch = finder.castView(view, R.id.l_search, "field 'mLSearch'");
        view = finder.findRequiredView(source, R.id.l_history, "field 'mLHistory'");
        target.mLHistory = finder.castView(view, R.id.l_history, "field 'mLHistory'");
        view = finder.findRequiredView(source, R.id.v_show_all_history, "field 'mVShowAllHistory'");
        target.mVShowAllHistory = finder.castView(view, R.id.v_show_all_history, "field 'mVShowAllHistory'");
        view = finder.findRequiredView(source, R.id.v_delete_all_history, "field 'mVDeleteAllHistory'");
        target.mVDeleteAllHistory = finder.castView(view, R.id.v_delete_all_history, "field 'mVDeleteAllHistory'");
        // There is no cast step here because mVShadow is declared as a plain View.
        view = finder.findRequiredView(source, R.id.v_shadow, "field 'mVShadow'");
        target.mVShadow = view;
        view = finder.findRequiredView(source, R.id.l_flow, "field 'mLFlow'");
        target.mLFlow = finder.castView(view, R.id.l_flow, "field 'mLFlow'");
        view = finder.findRequiredView(source, R.id.l_search_hot, "field 'mLSearchHot'");
        target.mLSearchHot = finder.castView(view, R.id.l_search_hot, "field 'mLSearchHot'");
        view = finder.findRequiredView(source, R.id.l_history_hot, "field 'mLHistoryHot'");
        target.mLHistoryHot = finder.castView(view, R.id.l_history_hot, "field 'mLHistoryHot'");
        view = finder.findRequiredView(source, R.id.sl_history, "field 'mSlHistory'");
        target.mSlHistory = finder.castView(view, R.id.sl_history, "field 'mSlHistory'");
        view = finder.findRequiredView(source, R.id.listview_hint, "field 'mLvHint'");
        target.mLvHint = finder.castView(view, R.id.listview_hint, "field 'mLvHint'");
        view = finder.findRequiredView(source, R.id.rv_list_all, "field 'mRvListAll'");
        target.mRvListAll = finder.castView(view, R.id.rv_list_all, "field 'mRvListAll'");
        view = finder.findRequiredView(source, R.id.rv_list, "field 'mRvList'");
        target.mRvList = finder.castView(view, R.id.rv_list, "field 'mRvList'");
        view = finder.findRequiredView(source, R.id.l_search_label, "field 'mLSearchLabel'");
        target.mLSearchLabel = finder.castView(view, R.id.l_search_label, "field 'mLSearchLabel'");
        view = finder.findRequiredView(source, R.id.tv_search_label, "field 'mTvSearchLabel'");
        target.mTvSearchLabel = finder.castView(view, R.id.tv_search_label, "field 'mTvSearchLabel'");
        view = finder.findRequiredView(source, R.id.tv_search_third_part, "field 'mTvSearchThirdPart'");
        target.mTvSearchThirdPart = finder.castView(view, R.id.tv_search_third_part, "field 'mTvSearchThirdPart'");
        view = finder.findRequiredView(source, R.id.search_third_part_rl, "field 'mSearchThirdPartRl'");
        target.mSearchThirdPartRl = finder.castView(view, R.id.search_third_part_rl, "field 'mSearchThirdPartRl'");
        view = finder.findRequiredView(source, R.id.third_part_container, "field 'mThirdPartContainer'");
        target.mThirdPartContainer = finder.castView(view, R.id.third_part_container, "field 'mThirdPartContainer'");
        // The caller must keep this to release the views when the fragment's view hierarchy goes
        // away.
        return unbinder;
    }

    /**
     * Overridable factory, so a subclass binder can return its own unbinder that also clears its
     * extra fields.
     */
    protected BindingUnbinder<T> createUnbinder(T target) {
        return new BindingUnbinder<>(target);
    }

    /**
     * Holds the bound fragment until unbind. A non-null target also serves as the flag that the
     * bindings are still live.
     */
    protected static class BindingUnbinder<T extends SearchAllFragment> implements Unbinder {
        private T target;
        protected BindingUnbinder(T target){
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind finds target already null and throws, so a double release is
            // reported rather than ignored.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            clearFields(target);
            // Dropping the reference marks this unbinder as spent and stops it from keeping the
            // fragment reachable.
            target=null;
        }

        /**
         * Nulls every field that bind assigned, in the same order, so the fragment no longer holds
         * views once they are released. The fragment's renderHot checks mLFlow for null to skip
         * work after this has run.
         */
        protected void clearFields(T target) {
            target.mVBack = null;
            target.mEtSearch = null;
            target.mIvClear = null;
            target.mVCancel = null;
            target.mLSearch = null;
            target.mLHistory = null;
            target.mVShowAllHistory = null;
            target.mVDeleteAllHistory = null;
            target.mVShadow = null;
            target.mLFlow = null;
            target.mLSearchHot = null;
            target.mLHistoryHot = null;
            target.mSlHistory = null;
            target.mLvHint = null;
            target.mRvListAll = null;
            target.mRvList = null;
            target.mLSearchLabel = null;
            target.mTvSearchLabel = null;
            target.mTvSearchThirdPart = null;
            target.mSearchThirdPartRl = null;
            target.mThirdPartContainer = null;
        }
    }
}
