/*
 * Adapter for a sticky-header list of MSinger rows. A SingerIndexHolder draws each row, and a
 * DistrictHolder using the item_singer_title layout draws each header. The StickyListHeaders
 * library groups adjacent rows that share a headerId under one header, which is filled from that
 * row's title.
 */
package com.ixronix.echo.ui2.ugc.cover;

import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.ugc.MSinger;
import com.ixronix.echo.ui.adapter.BaseListAdapter;
import com.ixronix.echo.ui.adapter.holder.DistrictHolder;
import com.ixronix.echo.ui2.ugc.cover.holder.SingerIndexHolder;
import com.garvobex.framwork.BaseFragment;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class SingerAdapter extends BaseListAdapter<MSinger> implements StickyListHeadersAdapter {
    public static final int VIEW_TYPE_1 = 0;
    public static final int VIEW_TYPE_2 = 1;
    public static final int VIEW_TYPE_3 = 2;
    public static final int VIEW_TYPE_4 = 3;
    public static final int VIEW_TYPE_5 = 4;
    public static final int VIEW_TYPE_6 = 5;
    public static final int VIEW_TYPE_7 = 6;
    public static final int VIEW_TYPE_8 = 7;

    public SingerAdapter(BaseFragment fragment) {
        super(fragment);
    }

    /**
     * Recycled views are reused with the holder stored in their tag, so a SingerIndexHolder is
     * created only when there is no view to reuse. The row data is bound again on every call.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        SingerIndexHolder holder;
        if (convertView == null) {
            holder = new SingerIndexHolder(fragment);
            view = holder.getView();
        } else {
            view = convertView;
            holder = (SingerIndexHolder) view.getTag();
        }
        holder.setData(dataList.get(position));
        return view;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        View view;
        DistrictHolder holder;
        if (convertView == null) {
            holder = new DistrictHolder(fragment, R.layout.item_singer_title);
            view = holder.getView();
        } else {
            view = convertView;
            holder = (DistrictHolder) view.getTag();
        }
        // A headerId of 0 marks the section that shows the hot icon; any other id hides it.
        holder.setHotIcon(dataList.get(position).headerId == 0);
        holder.setData(dataList.get(position).title);
        return view;
    }

    @Override
    public long getHeaderId(int position) {
        // Adjacent rows with equal ids share one sticky header; for example, ids 0, 0, 3 give two
        // headers.
        return dataList.get(position).headerId;
    }

    @Override
    public TypeToken<ArrayList<MSinger>> getTypeToken() {
        return null;
    }
}
