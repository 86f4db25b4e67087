/*
 * Shows a bottom sheet listing tappable rows, each with an icon and a title, plus a cancel row.
 * The Builder packs the rows into the fragment's arguments as a serializable list and passes the
 * two listeners directly as fields. onCreate reads the list back, and onCreateDialog inflates the
 * sheet and builds one row view per item. onSaveInstanceState writes the list again so it survives
 * recreation. Tapping a row or the cancel row calls the matching listener if one is set, then
 * dismisses the sheet.
 */
package com.ixronix.echo.ui2.record.echolist;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;

import java.io.Serializable;
import java.util.ArrayList;

public class EchoBottomListDialog extends BottomSheetDialogFragment {

    /**
     * Bundle key under which the row list travels between the Builder, onCreate and
     * onSaveInstanceState.
     */
    private static final String KEY_ITEM_ARRAY = "key_item_array";
    /**
     * Read in onCreate, but nothing shown here writes it, so Bundle.getInt falls back to 0, which
     * equals View.VISIBLE.
     */
    private static final String KEY_CANCEL_VISIBILITY = "key_cancel_visibility";
    private ArrayList<Item> items;
    private LinearLayout    listContainer;
    private OnItemClickListener itemClickListener;
    private View.OnClickListener cancelListener;
    private int             cancelVisibility = View.VISIBLE;

    /**
     * Shows the sheet tagged with the simple class name, so a later lookup by that tag can find
     * it.
     */
    public void showIn(FragmentManager fm) {
        show(fm, EchoBottomListDialog.class.getSimpleName());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state is merged over the arguments, so after recreation the saved row list
        // replaces the one the Builder supplied. With neither bundle the sheet starts with an
        // empty list.
        Bundle arguments = getArguments();
        if (savedInstanceState != null) {
            if (arguments == null) {
                arguments = new Bundle();
            }
            arguments.putAll(savedInstanceState);
        }
        if (arguments != null) {
            // Unchecked cast: the bundle holds whatever was stored under the key, which the
            // Builder and onSaveInstanceState both write as an ArrayList of Item.
            items = (ArrayList<Item>) arguments.getSerializable(KEY_ITEM_ARRAY);
            cancelVisibility = arguments.getInt(KEY_CANCEL_VISIBILITY);
        } else {
            items = new ArrayList<>();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_ITEM_ARRAY, items);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Relies on the base class returning a BottomSheetDialog; the cast fails otherwise.
        final BottomSheetDialog dialog = (BottomSheetDialog)super.onCreateDialog(savedInstanceState);

        View contentView = View.inflate(getActivity(), R.layout.echo_bottom_list_pro_dialog, null);
        initViews(contentView);
        dialog.setContentView(contentView);
        // The parent is the sheet container that the dialog wraps around the content, and
        // BottomSheetBehavior.from requires it to be a child of a CoordinatorLayout.
        View parent = (View) contentView.getParent();
        // open the sheet at the full height of its content
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        // A zero measure spec means UNSPECIFIED mode, so the content reports its natural height.
        // Using that as the peek height shows every row at once instead of a partly collapsed
        // sheet.
        contentView.measure(0, 0);
        behavior.setPeekHeight(contentView.getMeasuredHeight());
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
        // Pins the sheet container to the top of the coordinator and centers it horizontally.
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        parent.setLayoutParams(lp);

        dialog.show();
        return dialog;
    }

    private void initViews(View contentView) {
        // Kept in a field so subclasses can reach it through getListContainer.
        listContainer = (LinearLayout) contentView.findViewById(R.id.list_container);
        addItemViews(listContainer);

        View cancelContainer = contentView.findViewById(R.id.cancel_container);
        // The cancel row dismisses the sheet whether or not a cancel listener was set.
        cancelContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
                dismiss();
            }
        });
        cancelContainer.setVisibility(cancelVisibility);
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelListener = listener;
    }

    protected LinearLayout getListContainer() {
        return listContainer;
    }

    /**
     * Adds one view per item, in list order; subclasses can override this to change how rows are
     * added.
     */
    protected void addItemViews(LinearLayout listContainer) {
        for (int i = 0; i < items.size(); i++) {
            listContainer.addView(createItemView(listContainer, items.get(i)));
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Inflated against the parent with attachToRoot false, so the parent's layout params apply
     * while addItemViews does the actual adding.
     */
    protected View createItemView(@Nullable ViewGroup parent, final Item item) {
        View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.echo_bottom_item_pro, parent, false);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the same Item this row was built from, and the sheet
                // closes afterwards even with no listener.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(item);
                }
                dismiss();
            }
        });
        ImageView iconView = (ImageView) itemView.findViewById(R.id.item_icon_view);
        // a remote image takes precedence over the local icon resource
        if (TextUtils.isEmpty(item.imageUrl)) {
            iconView.setImageResource(item.iconRes);
        } else {
            ImageLoadUtils.loadImage(item.imageUrl, iconView);
        }

        TextView itemNameView = (TextView) itemView.findViewById(R.id.item_name_view);
        itemNameView.setText(item.getTitle());
        return itemView;
    }

    /**
     * Collects rows and listeners, then build copies them into a new dialog: rows go through the
     * arguments bundle, and listeners are set as plain fields.
     */
    public static class Builder {

        private ArrayList<Item> items = new ArrayList<>();
        private View.OnClickListener cancelListener;
        private OnItemClickListener itemClickListener;

        public Builder setCancelListener(View.OnClickListener listener) {
            cancelListener = listener;
            return this;
        }

        public Builder setItemClickListener(OnItemClickListener listener) {
            this.itemClickListener = listener;
            return this;
        }

        /**
         * Adds a row drawn from a local drawable; imageUrl stays null, so createItemView uses the
         * resource.
         */
        public Builder addIconItem(@DrawableRes int iconRes, String title) {
            Item item = new Item();
            item.setIconRes(iconRes);
            item.setTitle(title);
            items.add(item);
            return this;
        }

        /**
         * Adds a row drawn from a remote image. If the URL is empty, createItemView falls back to
         * iconRes, which is left at 0 here.
         */
        public Builder addUrlItem(String pictureUrl, String title) {
            Item item = new Item();
            item.setImageUrl(pictureUrl);
            item.setTitle(title);
            items.add(item);
            return this;
        }

        public Builder addItem(Item item) {
            items.add(item);
            return this;
        }

        public EchoBottomListDialog build() {
            EchoBottomListDialog dialog = new EchoBottomListDialog();
            Bundle bundle = new Bundle();
            bundle.putSerializable(KEY_ITEM_ARRAY, items);
            dialog.setArguments(bundle);
            dialog.setCancelListener(cancelListener);
            dialog.setItemClickListener(itemClickListener);
            return dialog;
        }

    }

    public interface OnItemClickListener {
        void onItemClick(Item item);
    }

    /**
     * Serializable so the whole ArrayList can be stored in a Bundle; every field is a primitive or
     * a String.
     */
    public static class Item implements Serializable {
        @DrawableRes
        private int    iconRes;
        private String imageUrl;
        private String title;
        private String key;
        private int    state;

        public Item() {
            // state starts at 0 and changes only through setState.
            this.state = 0;
        }

        public int getIconRes() {
            return iconRes;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setIconRes(@DrawableRes int iconRes) {
            this.iconRes = iconRes;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}
