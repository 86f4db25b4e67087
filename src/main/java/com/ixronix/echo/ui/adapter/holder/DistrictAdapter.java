/*
 * Adapter for a district list with sticky headers. Rows and headers both use DistrictHolder: a new
 * holder supplies the view when there is no convertView, and a recycled view's tag is expected to
 * hold its holder. A row binds the MDistrictItem at its position, and a header binds that item's
 * title. Rows with equal headerId share one header. The right-text visibility from
 * setItemVisibility applies to every row.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.view.View;
import android.view.ViewGroup;

import com.ixronix.echo.data.model2.account.MDistrictItem;
import com.ixronix.echo.ui.adapter.BaseListAdapter;
import com.garvobex.framwork.BaseFragment;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * 城市选择列表适配器
 * 
 */
public class DistrictAdapter extends BaseListAdapter<MDistrictItem> implements StickyListHeadersAdapter {

    // 条目类型
    public final static int ITEM_TYPE_0 = 0;
    public final static int ITEM_TYPE_1 = 1;
    public final static int ITEM_TYPE_2 = 2;
    public final static int ITEM_TYPE_3 = 3;
    public final static int ITEM_TYPE_4 = 4;
    public final static int ITEM_TYPE_5 = 5;
    public final static int ITEM_TYPE_6 = 6;
    public final static int ITEM_TYPE_7 = 7;

    /**
     * Starts as VISIBLE and is applied to every row in getView, so a change shows on rows as they
     * are next bound.
     */
    private int             visibility;

    public DistrictAdapter(BaseFragment context) {
        super(context);
        this.visibility = View.VISIBLE;
    }

    /**
     * 设置右侧文本可见性
     * 
     * @param visibility
     */
    public void setItemVisibility(int visibility) {
        this.visibility = visibility;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DistrictHolder<MDistrictItem> holder;
        View view;
        if (convertView == null) {
            holder = new DistrictHolder<>(fragment);
            view = holder.getView();
        } else {
            view = convertView;
            // The cast assumes the recycled view's tag holds a DistrictHolder.
            holder = (DistrictHolder<MDistrictItem>) convertView.getTag();
        }
        holder.bindData(dataList.get(position));

        // Set after bindData, so it overrides whatever visibility bindData gave the right text.
        holder.getRightText().setVisibility(visibility);
        return view;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        DistrictHolder<String> headerView;
        View view;
        if (convertView == null) {
            headerView = new DistrictHolder<>(fragment);
            view = headerView.getView();
        } else {
            view = convertView;
            headerView = (DistrictHolder<String>) convertView.getTag();
        }
        // The header shows the title of the item at the given position, so each item carries its
        // group's title.
        headerView.bindData(dataList.get(position).title);

        return view;
    }

    @Override
    public long getHeaderId(int position) {
        // Consecutive rows returning the same id are grouped under one header.
        return dataList.get(position).headerId;
    }

    @Override
    public com.google.gson.reflect.TypeToken<ArrayList<MDistrictItem>> getTypeToken() {
        return null;
    }
}
