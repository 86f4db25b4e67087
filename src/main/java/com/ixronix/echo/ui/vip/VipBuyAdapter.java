/*
 * A RecyclerView adapter for VIP purchase options, kept in a SortedList ordered by each item's
 * sortOrder. The SortedListAdapterCallback passes list changes on to this adapter's notify calls,
 * so callers change the list through getItems() and the rows update. The list treats two items
 * with the same title as the same item with the same contents. Binding fills a row's texts and
 * rounded background color, adds a bell icon for bell-type items, and wires the buy button to show
 * a toast and then call the listener with the row position.
 */
package com.ixronix.echo.ui.vip;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.v7.util.SortedList;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.util.SortedListAdapterCallback;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;

public class VipBuyAdapter extends RecyclerView.Adapter<VipBuyAdapter.VipBuyViewHolder> {
    /**
     * The callers' way to add, remove or replace options; there is no separate add method on the
     * adapter.
     */
    private SortedList<VipItem> items;

    private static final String TAG = "com.ixronix.echo.ui.vip.f";

    private OnItemClickListener listener;
    private LayoutInflater inflater;

    public SortedList<VipItem> getItems() {
        return items;
    }


    public VipBuyAdapter() {
        // SortedList uses compare for order and areItemsTheSame to find an existing entry. It uses
        // areContentsTheSame to decide whether that row must be rebound, and both of these are
        // decided by title alone.
        items = new SortedList<>(VipItem.class, new SortedListAdapterCallback<VipItem>(this) {
            @Override
            public int compare(VipItem o1, VipItem o2) {
                return VipItem.compareItems(o1, o2);
            }

            @Override
            public boolean areContentsTheSame(VipItem oldItem, VipItem newItem) {
                return VipItem.contentsSame(oldItem, newItem);
            }

            @Override
            public boolean areItemsTheSame(VipItem item1, VipItem item2) {
                return VipItem.itemsSame(item1, item2);
            }
        });
    }


    @Override
    public VipBuyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.e(TAG, "onCreateViewHolder");
        // The inflater is taken from the first parent's context and reused for every later row.
        if (inflater == null) {
            inflater= LayoutInflater.from(parent.getContext());
        }
        return new  VipBuyViewHolder(inflater.inflate(R.layout.activity_vip_buy_item, parent, false));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    @Override
    public void onBindViewHolder(final VipBuyViewHolder holder, final int position) {
        Log.e(TAG, "onBindViewHolder");
        // Every field is read from the item at the holder's layout position; p is also captured by
        // the click listener, so a click reports the position the row had when it was bound.
        final int p = holder.getLayoutPosition();
        holder.dayText.setText(items.get(p).title);
        holder.tipsText.setText(items.get(p).subtitle);
        holder.balanceText.setText(items.get(p).price);
        holder.setBackgroundColor(items.get(p).color);
        // An unknown type throws; TYPE_NONE and TYPE_PLAIN add no icon.
        switch (items.get(p).type) {
            case VipItem.TYPE_BELL: {
                setBellIcon(holder.balanceText);
                break;
            }
            case VipItem.TYPE_NONE:
            case VipItem.TYPE_PLAIN: {
                break;
            }
            default:
                throw new RuntimeException("位置类型");
        }
        holder.buyButton.setText(items.get(p).hint);
        // A click handler is attached only if a listener was set when the row was bound.
        if(listener!=null){
            holder.buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The purchase toast shows before the listener is called.
                    Toast.makeText(view.getContext(), R.string.common_purchase, Toast.LENGTH_SHORT).show();
                    listener.onItemClick(view,p);
                }
            });
        }
    }

    private static void setBellIcon(TextView text) {
        setDrawableFromRes(text, VipItem.BELL_ICON_RES);
    }

    /**
     * Context.getDrawable is used from Lollipop onward, and Resources.getDrawable on older
     * versions.
     */
    private static void setDrawableFromRes(TextView text, @DrawableRes int drawableId) {
        Drawable image;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            image = text.getContext().getDrawable(drawableId);
        } else {
            image = text.getContext().getResources().getDrawable(drawableId);
        }
        applyDrawable(text, image);
    }

    private static void applyDrawable(TextView text, Drawable image) {
        // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
        // drawable's minimum size; the image goes on the left side.
        image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
        text.setCompoundDrawables(image, null, null, null);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class VipBuyViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public TextView dayText;
        public TextView tipsText;
        public TextView balanceText;
        public Button buyButton;

        /**
         * Makes a new GradientDrawable on each call, filled with the given color and with 8 dp
         * corners.
         */
        public static Drawable createBackground(@ColorInt int color) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(color);
            drawable.setCornerRadius(ViewUtils.dp2Px(8.0F));
            return drawable;
        }

        public void setBackgroundColor(@ColorInt int color) {
            // setBackground exists from Jelly Bean onward, and setBackgroundDrawable is used
            // before that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                container.setBackground(createBackground(color));
            } else {
                container.setBackgroundDrawable(createBackground(color));
            }
        }

        public VipBuyViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.ll_vip_buy_item);
            dayText = (TextView) itemView.findViewById(R.id.tv_day);
            tipsText = (TextView) itemView.findViewById(R.id.tv_tips);
            balanceText = (TextView) itemView.findViewById(R.id.tv_current_balance);
            buyButton = (Button) itemView.findViewById(R.id.bt_buy);
        }

    }
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


    /**
     * One purchase option; sortOrder sets its place in the list and title is its identity.
     */
    public static class VipItem {
        public int sortOrder;
        public String title;
        public String subtitle;
        public
        @ColorInt
        int color;
        public String price;
        public String hint;
        public int type;
        /**
         * The only type values onBindViewHolder accepts; any other value throws there.
         */
        public static final int TYPE_BELL = 1;
        public static final int TYPE_PLAIN = 2;
        public static final int TYPE_NONE = 3;
        public @DrawableRes
        static final int BELL_ICON_RES = R.drawable.bell_icon;

        public VipItem() {
        }

        public VipItem(int sortOrder, String title, String subtitle, String price, int type, String hint, @ColorInt int color) {
            this.sortOrder = sortOrder;
            this.title = title;
            this.subtitle = subtitle;
            this.price = price;
            this.type = type;
            this.hint = hint;
            this.color = color;
        }

        /**
         * Compares the numbers directly rather than subtracting them, returning -1, 0 or 1. For
         * example, 3 against 5 gives -1, and equal sortOrder values give 0.
         */
        public static int compareItems(VipItem item1, VipItem item2) {
            return item1.sortOrder == item2.sortOrder ? 0
                    : (item1.sortOrder > item2.sortOrder ? 1 : -1);
        }

        /**
         * Null-safe title equality: two null titles count as equal, and a null title never equals
         * a non-null one.
         */
        public static boolean contentsSame(VipItem oldItem, VipItem newItem) {
            String os = oldItem.title;
            String ns = newItem.title;
            return os == null ? ns == null : os.equals(ns);
        }

        /**
         * Same title rule as contentsSame, so SortedList matches entries by title.
         */
        public static boolean itemsSame(VipItem item1, VipItem item2) {
            String os = item1.title;
            String ns = item2.title;
            return os == null ? ns == null : os.equals(ns);
        }
    }

}
