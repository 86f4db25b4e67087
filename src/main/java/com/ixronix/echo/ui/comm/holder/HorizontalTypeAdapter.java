/*
 * RecyclerView adapter for a horizontal list of items, each with an icon and a name. Each
 * constructor computes a square icon size from the screen width into the static itemSize, and
 * ViewHolder reads it when a holder is created, so the size must be set before holders are made.
 * Binding loads the item's URL into the icon or falls back to the default icon, and stores the
 * item as the row's tag.
 */
package com.ixronix.echo.ui.comm.holder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.garvobex.base.DeviceInfo;
import com.garvobex.utils.ImageUtils;
import com.garvobex.widget.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 带图片和文字的水平列表 Adapter
 */
public class HorizontalTypeAdapter<T extends HorizontalTypeHolder.IHorizentalType> extends BaseRecyclerAdapter {

    /**
     * Static, so every adapter instance shares it and the most recently constructed adapter sets
     * it. Holders created earlier keep the size they read at creation.
     */
    public static int itemSize = 0;

    private List<T> items;

    private int defaultIconRes = R.drawable.famous_person_type_default_icon;

    public HorizontalTypeAdapter() {
        updateItemSize();
    }

    public HorizontalTypeAdapter(ArrayList<T> items) {
        this.items = items;
        updateItemSize();
    }

    public static int getItemSize() {
        return itemSize;
    }

    public void updateItemSize() {
        int marginWidth = 6;
        // Fits five icons with six margins across the screen. For example, screenWidth 1080 and
        // margin 30 give (1080 - 180) / 5 = 180 px.
        itemSize = (DeviceInfo.screenWidth - DeviceInfo.margin * marginWidth) / 5;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_type_item, null);
        return new ViewHolder(v, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder mHolder = (ViewHolder) holder;
        // A null or empty URL shows the default icon, and a null or empty text shows no name.
        if (items.get(position).getUrl() != null && !"".equals(items.get(position).getUrl())) {

            ImageUtils.load(items.get(position).getUrl(), mHolder.icon, defaultIconRes);
        } else {
            mHolder.icon.setImageResource(defaultIconRes);
        }
        if (items.get(position).getText() != null && !"".equals(items.get(position).getText())) {
            mHolder.nameView.setText(items.get(position).getText());
        } else {
            mHolder.nameView.setText("");
        }

        // The row's tag holds the bound item, so code that reads the tag gets the model without
        // needing the position.
        mHolder.itemView.setTag(items.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never called while items is
        // null.
        return null == items ? 0 : items.size();
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public int getDefaultIconRes() {
        return defaultIconRes;
    }

    /**
     * Only rows bound after this call pick up the new icon, because nothing is notified here.
     */
    public void setDefaultIconRes(int defaultIconRes) {
        this.defaultIconRes = defaultIconRes;
    }

    public static class ViewHolder extends BaseRecyclerAdapter.BaseViewHolder {

        public ImageView      icon;
        public RelativeLayout rootLayout;
        public TextView       nameView;

        public ViewHolder(View itemView, BaseRecyclerAdapter.ItemListener adapterListener) {
            super(itemView, adapterListener);

            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rl);
            icon = (ImageView) itemView.findViewById(R.id.icon_iv);
            nameView = (TextView) itemView.findViewById(R.id.name_tvp);

            // Makes the icon square at itemSize, using the value at the moment the holder is
            // created.
            icon.getLayoutParams().width = itemSize;
            icon.getLayoutParams().height = itemSize;
        }

    }
}
