/*
 * Adapts a list of location rows for a list view and shows a letter header above the first row of
 * each initial. A section is the character code of a row's uppercased first pinyin letter.
 * getPositionForSection scans from the start for the first row with that letter. Each letter's
 * rows must be contiguous, so the list is expected to be sorted by pinyin. updateList swaps in a
 * new list and redraws.
 */
package com.ixronix.echo.ui2.famous;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.data.modle2.famous.LocationDBUnit;

import java.util.List;

public class SortAdapter extends BaseAdapter implements SectionIndexer {
    /**
     * May be null, in which case getCount reports 0.
     */
    private List<LocationDBUnit> locations = null;
    private Context context;

    public SortAdapter(Context context, List<LocationDBUnit> data) {
        this.context = context;
        this.locations = data;
    }

    public void updateList(List<LocationDBUnit> data) {
        this.locations = data;
        notifyDataSetChanged();
    }

    public int getCount() {
        if (null == locations)
            return 0;
        return locations.size();
    }

    /**
     * An out-of-range position or a null list yields null instead of an exception.
     */
    public Object getItem(int position) {
        try {
            return locations.get(position);
        } catch (Exception e) {
        }
        return null;
    }

    public long getItemId(int position) {
        // The id is the position, so ids do not follow a row when the list is replaced.
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder2 viewHolder = null;
        final LocationDBUnit mContent = locations.get(position);
        if (view == null) {
            viewHolder = new ViewHolder2();
            view = LayoutInflater.from(this.context).inflate(
                    R.layout.location_item, null);
            viewHolder.title = (TextView) view.findViewById(R.id.title);
            viewHolder.catalog = (TextView) view.findViewById(R.id.catalog);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder2) view.getTag();
        }

        // Example with pinyin "beijing", "baoding", "chengdu": rows 0 and 2 are the first of
        // sections 66 and 67 and show "B" and "C", while row 1 hides its header.
        int section = getSectionForPosition(position);

        // Show the letter header only on the first item of each section
        if (position == getPositionForSection(section)) {
            viewHolder.catalog.setVisibility(View.VISIBLE);
            viewHolder.catalog.setText(String.valueOf(mContent.getPinYin()
                    .toUpperCase().charAt(0)));
        } else {
            viewHolder.catalog.setVisibility(View.GONE);
        }

        try {
            viewHolder.title.setText(locations.get(position).getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;

    }

    static final class ViewHolder2 {
        TextView catalog;
        TextView title;
    }

    /**
     * The section is the character code of the pinyin's uppercased first character, e.g. 'B' gives 66. An
     * empty pinyin throws here.
     */
    public int getSectionForPosition(int position) {
        return locations.get(position).getPinYin().toUpperCase().charAt(0);
    }

    /**
     * Linear scan on every call, and getView calls it for each row it binds. Returns -1 when no
     * row starts with that letter.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = locations.get(i).getPinYin();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    public Object[] getSections() {
        // No section array is supplied.
        return null;
    }
}
