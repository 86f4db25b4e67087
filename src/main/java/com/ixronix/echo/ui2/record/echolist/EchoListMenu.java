/*
 * Builds a vertical single-choice list from a list of strings. Each string gets an inflated check
 * row inside a LinearLayout container. Tapping a row checks it, unchecks the previous choice and
 * then notifies the listener. The items list is kept parallel to values, so an index found in
 * values addresses the matching row. The current choice lives both in selectedValue and in each
 * row's checked flag.
 */
package com.ixronix.echo.ui2.record.echolist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronix.echo.R;

import java.util.ArrayList;
import java.util.List;

public class EchoListMenu {

    /**
     * Labels in display order; items holds one row per label at the same index. With duplicate
     * labels, indexOf always finds the first, so only the first of equal rows can be checked.
     */
    private List<String> values;

    private List<CheckItem> items;

    private String selectedValue;

    private ItemSelectListener listener;

    private LinearLayout container;

    /**
     * Inflates the container with parent's layout params but does not attach it; the caller places
     * getView() itself. Rows must exist before select runs, because select indexes into items.
     */
    public EchoListMenu(ViewGroup parent, List<String> values, String selectedValue) {
        container = (LinearLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.echo_list_menu_list, parent, false);
        this.values = values;

        buildItems();
        select(selectedValue);
    }

    /**
     * Same as the other constructor, but inflates with no parent, so layout params declared on the
     * XML root are not applied to the container.
     */
    public EchoListMenu(Context context, List<String> values, String selectedValue) {
        container = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.echo_list_menu_list, null, false);
        this.values = values;
        buildItems();
        select(selectedValue);
    }

    /**
     * Creates one CheckItem per value, in order, and appends each view to container. Each click
     * handler captures its own label and updates the selection before calling the listener, so a
     * listener that reads the menu sees the new choice.
     */
    private void buildItems() {
        items = new ArrayList<>();

        for (String value : values) {
            final String t = value;
            CheckItem item = new CheckItem(t, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(t);
                    if (listener != null) {
                        listener.onItemSelected(t);
                    }
                }
            });
            items.add(item);
            container.addView(item.getView());
        }
    }


    public void setListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    /**
     * First unchecks the row of the current choice, then checks the row for other. If other is not
     * in values, the old row is still unchecked but selectedValue keeps its old value. Example:
     * values [a, b] with a selected, select("c") unchecks a and returns, so no row is checked.
     */
    public void select(String other) {
        if (!TextUtils.isEmpty(selectedValue)) {
            int idx = values.indexOf(selectedValue);
            if (idx > -1) {
                items.get(idx).uncheck();
            }
        }
        int index = values.indexOf(other);
        if (index < 0) {
            return;
        }
        items.get(index).check();
        selectedValue = other;
    }

    public View getView() {
        return container;
    }

    Context getContext() {
        return container.getContext();
    }

    public interface ItemSelectListener {
        void onItemSelected(String text);
    }


    /**
     * One row with a title and a check icon. It is an inner class because it inflates through the
     * outer container's context and parent.
     */
    public class CheckItem {

        private View view;

        private boolean checked;

        CheckItem(String text, View.OnClickListener onClickListener) {
            this(text, false, onClickListener);
        }

        CheckItem(String text, boolean isChecked, View.OnClickListener onClickListener) {
            // Inflated with container's layout params but not attached; buildItems adds it to the
            // container.
            view = LayoutInflater.from(getContext()).inflate(R.layout.check_list_item, container, false);
            view.setOnClickListener(onClickListener);
            setText2(text);
            setChecked(isChecked);
        }

        public String getText2() {
            return getTitleView().getText().toString();
        }

        void uncheck() {
            setChecked(false);
        }

        void check() {
            setChecked(true);
        }

        public boolean isChecked() {
            return checked;
        }

        /**
         * Keeps the flag, the title's selected state and the icon's visibility in step: the icon
         * is shown only when checked and is GONE, taking no space, otherwise.
         */
        public void setChecked(boolean checked) {
            this.checked = checked;
            getTitleView().setSelected(checked);
            getIcon().setVisibility(checked ? View.VISIBLE : View.GONE);
        }

        void setText2(String text) {
            getTitleView().setText(text);
        }

        /**
         * Looked up on every call rather than cached.
         */
        ImageView getIcon() {
            return (ImageView) view.findViewById(R.id.check_pass_icon);
        }

        TextView getTitleView() {
            return (TextView) view.findViewById(R.id.item_title);
        }

        public View getView() {
            return view;
        }
    }
}
