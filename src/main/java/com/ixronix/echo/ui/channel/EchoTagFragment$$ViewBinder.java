/*
 * Binds EchoTagFragment's tag layouts, labels and add button to views found in the source, on top
 * of the bindings made by the EchoBaseTagFragment binder, and routes clicks on three views to the
 * fragment's onClick through debouncing listeners. bind first calls super.bind and keeps the
 * unbinder it returns. It then stores each clickable view on that unbinder so clearFields can
 * later detach the listeners and null the fields.
 */
package com.ixronix.echo.ui.channel;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ixronix.echo.R;
import com.garvobex.widget.TagFlowLayout;

public class EchoTagFragment$$ViewBinder<T extends EchoTagFragment>
        extends EchoBaseTagFragment$$ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The cast relies on super.bind returning the object made by createUnbinder, which is
        // overridden below to build this subtype.
        EchoTagFragment$$ViewBinder.EchoTagFragmentUnbinder unbinder
                = (EchoTagFragment$$ViewBinder
                .EchoTagFragmentUnbinder) super.bind(finder, target, source);
        // findRequiredView throws when the layout lacks the id, and the quoted text names the
        // field in that error.
        target.mOursTagLayout = finder.castView((View) finder.findRequiredView(source, R.id
                .ours_tag_layout, "field 'mOursTagLayout'"), R.id.ours_tag_layout,
                "field 'mOursTagLayout'");
        target.mMyTagLayout = finder.castView((View) finder.findRequiredView(source, R.id
                .my_tag_layout, "field 'mMyTagLayout'"), R.id.my_tag_layout, "field " +
                "'mMyTagLayout'");
        target.mOursTagLableTv = finder.castView((View) finder.findRequiredView(source, R.id
                .ours_tag_lable_tv, "field 'mOursTagLableTv'"), R.id.ours_tag_lable_tv,
                "field 'mOursTagLableTv'");
        target.mAddTagLableTv = finder.castView((View) finder.findRequiredView(source, R.id
                .add_tag_lable_tv, "field 'mAddTagLableTv'"), R.id.add_tag_lable_tv, "field " +
                "'mAddTagLableTv'");
        target.mMyTagLableTv = finder.castView((View) finder.findRequiredView(source, R.id
                .my_tag_lable_tv, "field 'mMyTagLableTv'"), R.id.my_tag_lable_tv, "field " +
                "'mMyTagLableTv'");
        // The add button is both a field and a click target, so its description names both.
        View view = finder.findRequiredView(source, R.id.add_tag_bt, "field 'mAddTagBt' " + "and " +
                "method 'onClick'");
        target.mAddTagBt = finder.castView(view, R.id.add_tag_bt, "field 'mAddTagBt'");
        // Kept on the unbinder because clearFields needs the view to remove this listener.
        unbinder.addTagView = view;
        // Clicks that come in quick succession are dropped, and the rest go to target.onClick,
        // which switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The top bar views only get a click handler and no field, so the unbinder is the only
        // holder of these references.
        view = finder.findRequiredView(source, R.id.top_left_tv, "method 'onClick'");
        unbinder.topLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.top_right_tv, "method 'onClick'");
        unbinder.topRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        return unbinder;
    }

    @Override
    protected EchoTagFragment$$ViewBinder.EchoTagFragmentUnbinder<T> createUnbinder(T target) {
        return new EchoTagFragmentUnbinder<>(target);
    }

    /**
     * Extends the base unbinder with the three views that had listeners attached in bind.
     */
    protected static class EchoTagFragmentUnbinder<T extends EchoTagFragment>
            extends EchoBaseTagFragment$$ViewBinder.ViewUnbinder<T> {
        View addTagView;

        View topLeftView;

        View topRightView;

        protected EchoTagFragmentUnbinder(T target) {
            super(target);
        }

        /**
         * Clears the base bindings first. Nulling the listeners matters because each anonymous
         * listener captures the target fragment.
         */
        @Override
        protected void clearFields(T target) {
            super.clearFields(target);
            target.mOursTagLayout = null;
            target.mMyTagLayout = null;
            target.mOursTagLableTv = null;
            target.mAddTagLableTv = null;
            target.mMyTagLableTv = null;
            addTagView.setOnClickListener(null);
            target.mAddTagBt = null;
            topLeftView.setOnClickListener(null);
            topRightView.setOnClickListener(null);
        }
    }
}
