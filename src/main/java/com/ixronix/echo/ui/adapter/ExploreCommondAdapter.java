/*
 * Turns an array of ExploreCommendData rows into list rows of up to nine layouts, picked by each
 * row's viewType. Rows live in items2. setItemList replaces them, addItems appends to them, and
 * setItemArray adopts a caller's array, while count decides how many rows the list asks for.
 * getView builds a view and holder for the row type only when no recycled view is passed in, and
 * keeps the holder in the view tag and in viewHolders. It then calls bindView, which fills the
 * holder from the row at that position. A missing or null row reports TYPE_EMPTY and is shown as a
 * blank View.
 */
package com.ixronix.echo.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model.account.MAccount;
import com.ixronix.echo.data.model.channel.MChannel;
import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.ixronix.echo.ui.adapter.holder.ImageSquareViewHolder;
import com.ixronix.echo.ui.adapter.holder.LabelViewHolder;
import com.ixronix.echo.ui.adapter.holder.PeopleViewHolder;
import com.ixronix.echo.ui.adapter.holder.RectanleViewHolder;
import com.ixronix.echo.ui.adapter.holder.SquareViewHolder;
import com.ixronix.echo.ui.adapter.holder.ViewHolder;
import com.ixronix.echo.ui2.record.AddEchoActivity;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.utils.BaseModle;
import com.garvobex.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ExploreCommondAdapter extends EchoBaseAdapter<ExploreCommondAdapter.ExploreCommendData> {

    /**
     * Row kinds, read from ExploreCommendData.viewType. The non-negative values 0 to 8 are the
     * nine types that getViewTypeCount reports. TYPE_EMPTY is -1, the value ListView treats as an
     * ignored view type, so blank rows are not recycled into other types.
     */
    public static final int TYPE_EMPTY = -1;
    public static final int TYPE_IMAGE_SQUARE = 0;
    public static final int TYPE_SQUARE_TWO = 1;
    public static final int TYPE_SQUARE_THREE = 2;
    public static final int TYPE_RECTANGLE = 3;
    public static final int TYPE_ADD_MUSIC = 4;
    public static final int TYPE_PEOPLE = 5;
    public static final int TYPE_LABEL = 6;
    public static final int TYPE_SQUARE_ALT = 7;
    public static final int TYPE_DIVIDER = 8;

    /**
     * Row count reported to the list view. addItems sets it to the array length; setItemArray sets
     * it to one past the last non-null entry.
     */
    private int   count;

    public ExploreCommondAdapter(BaseFragment fragment) {
        super(fragment);
    }

    public ExploreCommondAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A view is built only when the list has none to recycle; a recycled view already carries
        // its holder in its tag.
        if (convertView == null) {
            switch (getItemViewType(position)) {
                case TYPE_EMPTY:
                    convertView = new View(context);
                    break;
                case TYPE_IMAGE_SQUARE:
                    convertView = inflate(R.layout.item_image_square, null);
                    holder = new ImageSquareViewHolder(convertView);
                    break;
                case TYPE_SQUARE_TWO:
                    holder = new SquareViewHolder(2);
                    convertView = holder.itemView;
                    break;
                case TYPE_SQUARE_THREE:
                    holder = new SquareViewHolder(3);
                    convertView = holder.itemView;
                    break;
                // Builds a two-slot holder but returns its second view as the row; bindView fills
                // it exactly like TYPE_SQUARE_TWO.
                case TYPE_SQUARE_ALT:
                    holder = new SquareViewHolder(2);
                    convertView = holder.getView2();
                    break;
                case TYPE_RECTANGLE:
                    convertView = inflate(R.layout.item_explore_rectanle, null);
                    holder = new RectanleViewHolder(convertView);
                    break;
                case TYPE_ADD_MUSIC:
                    convertView = inflate(R.layout.item_add_music, null);
                    holder = new LabelViewHolder(convertView);

                    break;
                case TYPE_PEOPLE:
                    convertView = inflate(R.layout.item_explore_people, null);
                    holder = new PeopleViewHolder(convertView);
                    break;
                case TYPE_LABEL:
                    convertView = inflate(R.layout.item_explore_label, null);
                    holder = new LabelViewHolder(convertView);
                    break;
                // Divider rows get no holder, so their tag stays null and they are never bound.
                case TYPE_DIVIDER:
                    convertView = inflate(R.layout.fengexian, null);
                    break;
            }
            // For empty and divider rows holder is null, so a null entry is stored in the tag and
            // also added to viewHolders.
            convertView.setTag(holder);
            viewHolders.add(holder);
        }
        // Gets the holder back from a recycled view; a null tag fails the instanceof test, so
        // empty and divider rows skip binding.
        if (convertView.getTag() instanceof ViewHolder) holder=(ViewHolder)convertView.getTag();
        if (holder!=null) this.bindView(holder, position);
        LogUtils.log("getview_position:" + position + " cache:" + viewHolders.size());
        return convertView;
    }

    /**
     * Looks the row up again by position and returns without touching the holder when the row is
     * missing.
     */
    private void bindView(ViewHolder convertView, int position) {
        final ExploreCommendData data = getExploreData(position);
        if (null == data) {
            return;
        }
        switch (getItemViewType(position)) {
            case TYPE_EMPTY:
               
                break;
            case TYPE_IMAGE_SQUARE:
                ImageSquareViewHolder imageHolder = (ImageSquareViewHolder) convertView;
                imageHolder.bindChannel(data.channel);
                imageHolder.setFragment(pane);
                // The whole row is stored on the icon as its tag, so the pane, acting as click
                // listener, can tell which row was tapped.
                imageHolder.getSuibianIcon().setTag(data);
                imageHolder.getSuibianIcon().setOnClickListener(pane);
                imageHolder.applyKindStyle(data.order);
                break;
            // Add-music rows use a LabelViewHolder with the channel as its model, and a tap opens
            // AddEchoActivity from the pane.
            case TYPE_ADD_MUSIC:
                convertView.setModel(data.channel);
                convertView.itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        AddEchoActivity.open(pane);
                    }
                });
                break;
            case TYPE_LABEL:
                LabelViewHolder labelHolder = (LabelViewHolder) convertView;
                labelHolder.titleView.setText(data.title);
                break;
            case TYPE_SQUARE_TWO:
            case TYPE_SQUARE_ALT:
                SquareViewHolder squareHolder = (SquareViewHolder) convertView;
                // Slots are filled only when there are at least two voices; with fewer, the slots
                // are left as they were.
                if (data.voices != null && data.voices.size() > 1) {
                    squareHolder.items[0].bindDetails(data.voices.get(0));
                    squareHolder.items[1].bindDetails(data.voices.get(1));
                }
                squareHolder.setFragment(pane);
                break;
            case TYPE_SQUARE_THREE:
                SquareViewHolder threeHolder = (SquareViewHolder) convertView;
                // The three-slot row needs at least three voices before any slot is filled.
                if (data.voices != null && data.voices.size() > 2) {
                    threeHolder.items[0].bindDetails(data.voices.get(0));
                    threeHolder.items[1].bindDetails(data.voices.get(1));
                    threeHolder.items[2].bindDetails(data.voices.get(2));
                }
                threeHolder.setFragment(pane);
                break;
            case TYPE_RECTANGLE:
                if (data.voices != null && !data.voices.isEmpty()) {
                    final RectanleViewHolder rectanleHolder = (RectanleViewHolder) convertView;
                    // A null first voice leaves the rectangle view as it was.
                    if (data.voices.get(0) == null) {
                        break;
                    }
                    rectanleHolder.bindDetails(data.voices.get(0));
                    rectanleHolder.setFragment(pane);
                    // Because && binds tighter than ||, the separator line is hidden when the next
                    // row is an add-music row, or when this is the last counted row. For example,
                    // with count 5, position 4 hides it.
                    if (getExploreData(position + 1) != null && getExploreData(position + 1).viewType == TYPE_ADD_MUSIC || position == getCount() - 1) {
                        convertView.itemView.findViewById(R.id.line).setVisibility(View.GONE);
                    } else {
                        convertView.itemView.findViewById(R.id.line).setVisibility(View.VISIBLE);
                    }
                }
                break;
            case TYPE_PEOPLE:
                PeopleViewHolder peopleViewHolder = (PeopleViewHolder) convertView;
                peopleViewHolder.bindAccount(data.account);
                peopleViewHolder.setFragment(pane);
                // Only the people row at position 0 hides its line.
                if (position == 0) {
                    convertView.itemView.findViewById(R.id.line).setVisibility(View.GONE);
                } else {
                    convertView.itemView.findViewById(R.id.line).setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Any exception, such as a null row, leaves the type as TYPE_EMPTY.
        int viewType = TYPE_EMPTY;
        try {
            viewType = getExploreData(position).viewType;
        } catch (Exception e) {

        }
        return viewType;
    }

    @Override
    public int getViewTypeCount() {

        return 9;
    }

    /**
     * Returns null instead of throwing when items2 is unset or the position is outside the array;
     * the exception is printed.
     */
    public ExploreCommendData getExploreData(int position) {
        ExploreCommendData data = null;
        try {
            data = items2[position];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    private ExploreCommendData[] items2;

    @Override
    public void setItemList(List<ExploreCommendData> list) {
        // Starting from an empty array makes addItems act as a replace. A null list leaves zero
        // rows.
        items2 = new ExploreCommendData[0];
        addItems(list);
    }

    @Override
    public void addItems(List<ExploreCommendData> list) {
        ExploreCommendData[] datas;
        if (list != null) {
            if (items2 == null) items2 = new ExploreCommendData[0];
            datas = list.toArray(new ExploreCommendData[0]);
            // Old rows come first and new rows after them. For example, 3 existing rows plus a
            // list of 2 give an array of 5 with the new rows at indexes 3 and 4.
            ExploreCommendData[] targetDatas = new ExploreCommendData[datas.length + items2.length];
            for (int i = 0; i < targetDatas.length; i++) {
                if (i < items2.length) {
                    targetDatas[i] = items2[i];
                } else {
                    targetDatas[i] = datas[i - items2.length];
                }
            }
            items2 = targetDatas;
        }
        // Here count is the full array length, null entries included, unlike setItemArray.
        count = items2 == null ? 0 : items2.length;
        notifyDataSetChanged();
    }

    @Override
    @Deprecated
    public List<ExploreCommendData> getItemList() {
        // Builds a new list on every call, so changing it does not change items2.
        ArrayList<ExploreCommendData> list = new ArrayList<ExploreCommendData>();
        if (items2 != null) {
            for (ExploreCommendData item2 : items2) {
                list.add(item2);
            }
        }
        return list;
    }

    /**
     * Keeps the caller's array itself. When the array is null, the old array stays but count
     * becomes 0.
     */
    public void setItemArray(ExploreCommendData[] items2) {
        count = 0;
        if (items2 != null) {
            this.items2 = items2;
            // count reaches the last non-null entry; trailing nulls are not counted
            for (int i = 0; i < items2.length; i++) {
                if (items2[i] != null) {
                    // For example, [a, null, b, null] gives count 3: the null at index 1 is shown
                    // as an empty row, and the trailing null is not counted.
                    count = i + 1;
                }
            }
        }
        notifyDataSetChanged();
    }

    public ExploreCommendData[] getItemArray() {
        // Hands out the live array that the adapter reads from.
        return this.items2;
    }

    /**
     * One explore row. viewType picks which fields are used: voices for square and rectangle rows,
     * account for people, channel for image-square and add-music rows, title for labels, and order
     * for applyKindStyle.
     */
    public static class ExploreCommendData extends BaseModle {

        public List<MVoiceDetails> voices;

        public int viewType;
        public String title;

        public MAccount   account;
        public MChannel   channel;
        public int order;
    }

}
