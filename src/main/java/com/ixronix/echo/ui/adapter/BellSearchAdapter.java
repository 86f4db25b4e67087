/*
 * Backs a search result list of MBells items. Callers supply results through replaceItems or
 * appendItems, and the list view reads counts and rows through getCount, getBellAt and getView.
 * The bells list is the only shared state, and a null list counts as empty. Every count is also
 * passed to updateNoDataView. Each new row builds a SearchBellHolder that receives whichever
 * highlighter setHighLightHelper stored before it.
 */
package com.ixronix.echo.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.ixronix.android.app.IContext;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.bells.MBells;
import com.ixronix.echo.ui.adapter.holder.SearchBellHolder;
import com.ixronix.echo.utils.KeywordHighlighter;
import com.garvobex.framwork.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class BellSearchAdapter extends BaseListAdapter<MBells> {
    /**
     * Returns null when the position is outside the list or the list is null, because the failing
     * get is caught.
     */
    public MBells getBell(int pos) {
        MBells bell = null;
        try {
            return bells.get(pos);
        } catch (Exception e) {
        }
        return bell;
    }

    public BellSearchAdapter(BaseFragment fragment) {
        super(fragment);
    }

    private List<MBells> bells;

    @Override
    public void appendItems(List<MBells> dataList) {
        if (null != dataList) {
            // The first non-null list becomes the backing list itself, so later appends add into
            // that same list object.
            if (null == bells) {
                bells = dataList;
            } else {
                bells.addAll(dataList);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public void replaceItems(List<MBells> dataList) {
        // A null list is accepted and shows as zero rows.
        this.bells = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = bells == null ? 0 : bells.size();
        updateNoDataView(count);
        return count;
    }

    @Override
    public Object getItem(int position) {
        return getBellAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public MBells getBellAt(int position) {
        if (null != bells && position >= 0 && position < bells.size()) {
            return bells.get(position);
        } else {
            return null;
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchBellHolder holder;

        if (null == convertView) {
            holder = new SearchBellHolder(null, R.layout.item_search_bell);
            holder.onAttach((IContext) context);
            // The highlighter is handed over only when a holder is created, so setHighLightHelper
            // must be called before rows are built.
            holder.setHighLightStringHelper(highLightHelper);
            holders.add(holder);
        } else {
            holder = (SearchBellHolder) convertView.getTag();
        }

        holder.setData(getBellAt(position));

        return holder.getView();
    }

    @Override
    public List<MBells> getItems() {
        return bells;
    }

    @Override
    public TypeToken<ArrayList<MBells>> getTypeToken() {
        return null;
    }

    private KeywordHighlighter highLightHelper;

    public void setHighLightHelper(KeywordHighlighter helper) {
        this.highLightHelper = helper;
    }


}
