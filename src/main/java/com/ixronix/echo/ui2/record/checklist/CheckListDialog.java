/*
 * Bottom-sheet list of titled rows, each with an optional icon, where the checked row shows a
 * check mark and a tap reports the row to a listener and closes the sheet. Titles, icons and the
 * default title travel in fragment arguments, written by Builder or newInstance and read in
 * onCreate. They become rows when the base class calls populateList. Rows are appended to items
 * and to the container in the same order, and a click uses the row's child index as its index into
 * items and titles.
 */
package com.ixronix.echo.ui2.record.checklist;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.echo.R;

import java.util.ArrayList;

public class CheckListDialog extends BottomSheetListDialog implements CheckListContract.CheckListView {
    /**
     * Argument keys shared by newInstance, Builder.build and onCreate.
     */
    private static final String KEY_STRING_ARRAY_LIST = "key_string_array_list";
    private static final String KEY_ICON_ARRAY_LIST = "key_icon_array_list";
    private static final String KEY_DEFAULT_CHECK = "key_default_check";
    /**
     * Set directly on the instance rather than passed through the arguments bundle.
     */
    private CheckListContract.OnItemCheckedListener listener;

    /**
     * One holder per created row, in row order, filled by createItemView.
     */
    private ArrayList<CheckItemHolder> items = new ArrayList<>();
    private ArrayList<String> titles;
    private ArrayList<Integer> icons;
    private String defaultCheck;

    /**
     * -1 means no row is checked yet. Otherwise it is an index into items and titles.
     */
    private int checkedIndex = -1;

    @Override
    public void setPresenter(CheckListContract.OnItemCheckedListener presenter) {
        // The presenter is the listener of checked rows.
        setListener((CheckListContract.OnItemCheckedListener) presenter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, titles stays null and populateList adds no rows.
        Bundle arguments = getArguments();
        if (arguments != null) {
            titles = arguments.getStringArrayList(KEY_STRING_ARRAY_LIST);
            icons = arguments.getIntegerArrayList(KEY_ICON_ARRAY_LIST);
            defaultCheck = arguments.getString(KEY_DEFAULT_CHECK);
        }
    }

    @Override
    protected void populateList(LinearLayout container) {
        if (titles == null || titles.size() == 0) return;

        for (int i = 0; i < titles.size(); i++) {
            // A row starts checked only when a non-empty default title equals its title. For
            // example, titles [A, B, C] with default B check row 1.
            boolean checked = hasDefaultCheck() && titles.get(i).equals(defaultCheck);
            View itemView;
            // Icons may be null or shorter than titles. Rows past its end pass -1, which setIcon
            // treats as having no icon.
            if (icons != null && icons.size() > i) {
                itemView = createItemView(icons.get(i), titles.get(i), checked);
            } else {
                itemView = createItemView(-1, titles.get(i), checked);
            }
            bindItemClick(itemView, titles.get(i));
            container.addView(itemView);
        }
    }

    @Override
    public void setSelected2(String selected) {
        selectTitle(selected);
    }

    private boolean hasDefaultCheck() {
        // True for both null and "", so either value means there is no default title.
        return !TextUtils.isEmpty(defaultCheck);
    }

    public void setListener(CheckListContract.OnItemCheckedListener listener) {
        this.listener = listener;
    }

    protected void bindItemClick(View itemView, final String tt) {
        itemView.setOnClickListener(v -> {
            // The index is read from the container at click time, as the clicked view's position
            // among its children.
            int index = getListContainer().indexOfChild(v);
            // Without a default title the click does not move the check mark, and the list behaves
            // as a plain menu.
            if (hasDefaultCheck()) selectIndex(index);
            if (listener != null) listener.onItemChecked(index, tt);
            dismiss();
        });
    }

    public String getSelected(){
        // Valid only once a row is checked. With checkedIndex still -1, the list lookup throws
        // IndexOutOfBoundsException.
        return titles.get(checkedIndex);
    }

    public void selectIndex(int index) {
        // A negative index is raised to 0. For example, indexOf returns -1 for an unknown title,
        // and that title ends up checking the first row.
        if (index < 0) index = 0;
        // Bounded by items.size() rather than titles.size(), so during populateList only rows that
        // already exist can be selected. With no rows, every index returns here.
        if (index >= items.size()) return;
        // Clears the previous row's mark before marking the new one.
        if (checkedIndex >= 0) {
            items.get(checkedIndex).uncheck();
        }
        items.get(index).check();
        checkedIndex = index;
    }

    public void selectTitle(String title) {
        // indexOf matches the first title that is equal to the given one.
        selectIndex(titles.indexOf(title));
    }

    protected View createItemView(@DrawableRes int icon, String title, boolean checked) {
        CheckItemHolder itemHolder = new CheckItemHolder(icon, title, checked);
        items.add(itemHolder);
        // Runs after the holder is added to items, so selectIndex can reach the new row. It also
        // records checkedIndex and unchecks any earlier row.
        if (checked) selectTitle(title);
        return itemHolder.getView();
    }

    /**
     * @param defaultCheck 如果为空，则没有默认选中
     */
    public static CheckListDialog newInstance(FragmentManager fm, ArrayList<String> items, String defaultCheck) {
        // Unlike Builder, this passes no icons and no listener, and shows the fragment at once,
        // tagged with the class's simple name.
        CheckListDialog fragment = new CheckListDialog();
        Bundle args = new Bundle();
        args.putStringArrayList(KEY_STRING_ARRAY_LIST, items);
        args.putString(KEY_DEFAULT_CHECK, defaultCheck);
        fragment.setArguments(args);
        fragment.show(fm, CheckListDialog.class.getSimpleName());
        return fragment;
    }

    /**
     * Collects titles and a parallel icon list, plus the default title and listener, then places
     * them in a new dialog.
     */
    public static class Builder {
        private ArrayList<String> titles = new ArrayList<>();
        private ArrayList<Integer> icons = new ArrayList<>();

        private CheckListContract.OnItemCheckedListener listener;

        private String defaultCheck;

        public Builder addTitles(ArrayList<String> titles, String defaultCheck) {
            this.titles.addAll(titles);
            // Pads icons with -1 for each added title, keeping icons index-aligned with titles
            // when they were aligned before.
            for (int i = 0; i < titles.size(); i++) this.icons.add(-1);
            this.defaultCheck = defaultCheck;
            return this;
        }

        public Builder addTitlesAndIcons(ArrayList<String> titles, ArrayList<Integer> icons, String defaultCheck) {
            CollectionUtils.addAll(this.titles, titles);
            CollectionUtils.addAll(this.icons, icons);
            // Each call replaces the default title, so the last one set wins.
            this.defaultCheck = defaultCheck;
            return this;
        }

        public Builder setDefaultCheck(String title){
            this.defaultCheck = title;
            return this;
        }

        public Builder addTitle(String title) {
            return addItemChecked(-1, title, false);
        }

        public Builder addTitleChecked(String title, boolean checked) {
            return addItemChecked(-1, title, checked);
        }

        public Builder addItem(@DrawableRes int icon, String title) {
            return addItemChecked(icon, title, false);
        }

        /**
         * Icon -1 means no icon. A checked item becomes the default title and replaces any earlier
         * one.
         */
        public Builder addItemChecked(@DrawableRes int icon, String title, boolean checked) {
            titles.add(title);
            icons.add(icon);
            if (checked) this.defaultCheck = title;
            return this;
        }

        public Builder setListener(CheckListContract.OnItemCheckedListener listener) {
            this.listener = listener;
            return this;
        }

        public CheckListDialog build() {
            CheckListDialog fragment = new CheckListDialog();
            Bundle args = new Bundle();
            args.putStringArrayList(KEY_STRING_ARRAY_LIST, titles);
            args.putIntegerArrayList(KEY_ICON_ARRAY_LIST, icons);
            args.putString(KEY_DEFAULT_CHECK, defaultCheck);
            fragment.setArguments(args);
            // The listener goes onto the instance while everything else goes into the arguments.
            fragment.setListener(listener);
            return fragment;
        }

        public CheckListDialog show(FragmentManager fragmentManager) {
            CheckListDialog dialog = build();
            dialog.show(fragmentManager, CheckListDialog.class.getSimpleName());
            return dialog;
        }
    }

    /**
     * Wraps one inflated row view and its checked flag. As an inner class it uses the fragment's
     * activity, resources and list container.
     */
    private class CheckItemHolder {
        private View view;
        private boolean checked;

        public CheckItemHolder(@StringRes int textRes) {
            this(getString(textRes));
        }

        CheckItemHolder(String text) {
            this(text, false);
        }

        CheckItemHolder(String text, boolean checked) {
            this(-1, text, checked);
        }

        CheckItemHolder(@DrawableRes int icon, String title, boolean checked) {
            setIcon(icon);
            setTitle(title);
            setChecked(checked);
        }

        public CheckItemHolder(@StringRes int text, boolean checked) {
            this(getString(text), checked);
        }

        {
            // This initializer runs before any constructor body, so the view exists before
            // setIcon, setTitle and setChecked use it. The container is passed as root with
            // attachToRoot false, so the row gets the container's layout params without being
            // added; populateList adds it.
            view = LayoutInflater.from(getActivity()).inflate(R.layout.check_list_item, getListContainer(), false);
        }

        public String getTitle() {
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

        public void setChecked(boolean checked) {
            // The title's selected state lets its styling follow the check. INVISIBLE rather than
            // GONE keeps the icon's space, so the row layout does not shift.
            this.checked = checked;
            getTitleView().setSelected(checked);
            getCheckIcon().setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
        }

        void setIcon(@DrawableRes int res) {
            // Any negative value, such as -1, removes the icon view from layout with GONE.
            if (res < 0) {
                getIconView().setVisibility(View.GONE);
            } else {
                getIconView().setVisibility(View.VISIBLE);
                // Loads the drawable using the activity's theme, so theme attributes in the
                // drawable resolve.
                getIconView().setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                        res,
                        getActivity().getTheme()));
            }
        }

        void setTitle(String title) {
            getTitleView().setText(title);
        }

        /**
         * The view is looked up on every call, not cached.
         */
        ImageView getCheckIcon() {
            return (ImageView) view.findViewById(R.id.check_pass_icon);
        }

        ImageView getIconView() {
            return (ImageView) view.findViewById(R.id.item_icon);
        }

        TextView getTitleView() {
            return (TextView) view.findViewById(R.id.item_title);
        }

        public View getView() {
            return view;
        }
    }
}
