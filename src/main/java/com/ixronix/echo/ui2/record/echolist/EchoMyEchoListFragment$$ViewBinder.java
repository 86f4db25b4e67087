/*
 * Binds the list fragment's six view fields to their views by id and wires the sort and status
 * containers to open their menus. bind looks up each required view, casts it to the field's type
 * and stores it on the target. The two clickable containers are also kept on the returned
 * unbinder. unbind later clears the click listeners on those kept views and nulls every bound
 * field, and it can run only once per bind.
 */
package com.ixronix.echo.ui2.record.echolist;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class EchoMyEchoListFragment$$ViewBinder<T extends EchoMyEchoListFragment> implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder,
                                                            final T target, Object source) {
        // Created first so the clickable container views can be recorded on it while binding
        // proceeds.
        FragmentUnbinder<T> unbinder = createUnbinder(target);
        // findRequiredView fails with the given description when the id is missing from the
        // layout; castView then checks that the view fits the field's type.
        target.mEchoListChooseSort = finder.castView(
                finder.findRequiredView(source, R.id.echo_list_choose_sort, "field 'mEchoListChooseSort'"),
                R.id.echo_list_choose_sort, "field 'mEchoListChooseSort'");
        View view = finder.findRequiredView(source, R.id.echo_list_choose_sort_container,
                "field 'mEchoListChooseSortContainer' and method 'showSortMenu'");
        target.mEchoListChooseSortContainer = finder.castView(view,
                R.id.echo_list_choose_sort_container, "field 'mEchoListChooseSortContainer'");
        unbinder.sortContainerView = view;
        // The debouncing listener drops taps that come in quick succession, so a burst of taps
        // does not open several sort menus.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showSortMenu();
            }
        });
        target.mEchoListChooseSortTriangle = finder.castView(
                finder.findRequiredView(source, R.id.echo_list_choose_sort_triangle, "field 'mEchoListChooseSortTriangle'"),
                R.id.echo_list_choose_sort_triangle, "field 'mEchoListChooseSortTriangle'");
        target.mEchoListChooseEchoStatus = finder.castView(
                finder.findRequiredView(source, R.id.echo_list_choose_echo_status, "field 'mEchoListChooseEchoStatus'"),
                R.id.echo_list_choose_echo_status, "field 'mEchoListChooseEchoStatus'");
        View view1 = finder.findRequiredView(source, R.id.echo_list_choose_echo_status_container,
                "field 'mEchoListChooseEchoStatusContainer' and method 'showStatusMenu'");
        target.mEchoListChooseEchoStatusContainer = finder.castView(view1,
                R.id.echo_list_choose_echo_status_container, "field 'mEchoListChooseEchoStatusContainer'");
        unbinder.statusContainerView = view1;
        // Same pattern as the sort container: the view is kept on the unbinder and its tap opens
        // the status menu.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showStatusMenu();
            }
        });
        target.mEchoListChooseEchoStatusTriangle = finder.castView(
                finder.findRequiredView(source, R.id.echo_list_choose_echo_status_triangle,
                        "field 'mEchoListChooseEchoStatusTriangle'"), R.id.echo_list_choose_echo_status_triangle,
                "field 'mEchoListChooseEchoStatusTriangle'");
        return unbinder;
    }

    /**
     * Overridable so a subclass binder can supply an unbinder that clears more fields.
     */
    protected FragmentUnbinder<T> createUnbinder(T target) {
        return new FragmentUnbinder<>(target);
    }

    protected static class FragmentUnbinder<T extends EchoMyEchoListFragment> implements Unbinder {
        private T target;

        /**
         * Held here so unbindFields can remove the click listener that bind attached.
         */
        View sortContainerView;

        View statusContainerView;

        protected FragmentUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target marks an unbinder that has already run, so a second call throws
            // instead of passing silently.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindFields(target);
            // Dropping the reference keeps the unbinder from holding the fragment after its fields
            // are cleared.
            target = null;
        }

        protected void unbindFields(T target) {
            target.mEchoListChooseSort = null;
            sortContainerView.setOnClickListener(null);
            target.mEchoListChooseSortContainer = null;
            target.mEchoListChooseSortTriangle = null;
            target.mEchoListChooseEchoStatus = null;
            statusContainerView.setOnClickListener(null);
            target.mEchoListChooseEchoStatusContainer = null;
            target.mEchoListChooseEchoStatusTriangle = null;
        }
    }
}
