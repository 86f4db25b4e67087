/*
 * Renders ExploreData rows as label, two-slot square or rectangle rows, reading them from the base
 * adapter's item list through getExploreData. getView creates the view and holder for the row type
 * when no recycled view is given and stores the holder in the tag. It then calls bindView, which
 * fills the holder from the same row.
 */
package com.ixronix.echo.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.ixronix.echo.ui.adapter.holder.LabelViewHolder;
import com.ixronix.echo.ui.adapter.holder.RectanleViewHolder;
import com.ixronix.echo.ui.adapter.holder.SquareViewHolder;
import com.ixronix.echo.ui.adapter.holder.ViewHolder;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.utils.BaseModle;

public class ExploreHotAdapter extends EchoBaseAdapter<ExploreHotAdapter.ExploreData> {

    public static final int TYPE_LABEL       = 0;
    public static final int TYPE_SQUARE      = 1;
    public static final int TYPE_RECTANGLE   = 2;

    public ExploreHotAdapter(BaseFragment fragment) {
        super(fragment);
    }

    public ExploreHotAdapter(Context context) {
        super(context);
    }

    @Override
    public Object getItem(int position) {

        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private static int counter;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        Log.d("tag", "getview_type" + getExploreData(position).viewType + "______at__" + position);
        if (convertView == null) {
            switch (getItemViewType(position)) {
            case TYPE_LABEL:
                convertView = inflate(R.layout.item_explore_label, null);
                holder = new LabelViewHolder(convertView);
                break;
            case TYPE_SQUARE:
                holder = new SquareViewHolder(2);
                convertView = holder.itemView;
                break;
            case TYPE_RECTANGLE:
                convertView = inflate(R.layout.item_explore_rectanle, null);
                holder = new RectanleViewHolder(convertView);
                break;
            }
            convertView.setTag(holder);
        } else {
            // Recycled views carry their holder in the tag set when they were created.
            holder = (ViewHolder) convertView.getTag();
        }
        bindView(holder, position);
        return convertView;
    }

    private void bindView(ViewHolder holder, int position) {
        final ExploreData data = getExploreData(position);
        if (null == data) {
            return;
        }
        switch (getItemViewType(position)) {
        case TYPE_LABEL:
            LabelViewHolder labelHolder = (LabelViewHolder) holder;
            labelHolder.titleView.setText(data.title);
            break;
        case TYPE_SQUARE:

            SquareViewHolder squareHolder = (SquareViewHolder) holder;
            // Both slots are bound every time, from first and second.
            squareHolder.items[0].bindDetails(data.first);
            squareHolder.items[1].bindDetails(data.second);
            squareHolder.setFragment(pane);
            break;
        case TYPE_RECTANGLE:
            // A rectangle row without a first voice returns early, so the view keeps its previous
            // content.
            if (data.first == null) return;
            RectanleViewHolder rectanleHolder = (RectanleViewHolder) holder;
            rectanleHolder.bindDetails(data.first);

            rectanleHolder.setFragment(pane);

            // The line under a rectangle is hidden when the next row is a label, or when this is
            // the last row.
            if (getExploreData(position + 1) != null && getExploreData(position + 1).viewType == TYPE_LABEL||position==getCount()-1) {
                holder.itemView.findViewById(R.id.line).setVisibility(View.GONE);
            } else {
                holder.itemView.findViewById(R.id.line).setVisibility(View.VISIBLE);
            }
            break;
        default:
            break;
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Reads the type straight from the row, so every position below getCount needs a row whose
        // type is between 0 and 2, matching getViewTypeCount.
        return getExploreData(position).viewType;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    public ExploreData getExploreData(int position) {
        ExploreData data = null;
        try {
            // A position outside the list is swallowed and returns null.
            data = getItemList().get(position);
        } catch (Exception e) {

        }
        return data;
    }

    /**
     * One hot-list row: the square uses first and second, the rectangle uses first, and the label
     * uses title.
     */
    public static class ExploreData extends BaseModle {

        public MVoiceDetails first;
        public MVoiceDetails second;

        public int viewType;
        public String title;
    }
}
