/*
 * Feeds TV and MV search results to a list view, one SearchTvMvHolder per row built from
 * item_search_tv. Each row gets the keyword highlighter when its holder is created, and each
 * holder is also kept in the base adapter's holders list.
 */
package com.ixronix.echo.ui.search;

import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.tv.MTvMvMedia;
import com.ixronix.echo.ui.adapter.BaseListAdapter;
import com.ixronix.echo.ui.adapter.holder.SearchTvMvHolder;
import com.ixronix.echo.utils.KeywordHighlighter;
import com.garvobex.framwork.BaseFragment;

import java.util.ArrayList;

public class TvMvSearchAdapter extends BaseListAdapter<MTvMvMedia> {

    public TvMvSearchAdapter(BaseFragment fragment) {
        super(fragment);
    }

    private KeywordHighlighter highLightHelper;

    @Override
    public Object getItem(int i) {
        return getItemAt5(i);
    }

    @Override
    public long getItemId(int i) {
        // Uses the base adapter's id rather than the position.
        return super.getItemId(i);
    }

    public MTvMvMedia getItemAt5(int position) {
        // A null list or an out-of-range position gives null, which getItem and getView then pass
        // on.
        if (dataList == null || position < 0 || position >= dataList.size()) {
            return null;
        }
        return dataList.get(position);
    }

    @Override
    public TypeToken<ArrayList<MTvMvMedia>> getTypeToken() {
        return null;
    }

    public void setHighLightHelper(KeywordHighlighter helper) {
        highLightHelper = helper;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SearchTvMvHolder holder;
        if (convertView == null) {
            // A holder gets the highlighter only here, so a helper set later reaches only new
            // rows. A recycled view carries its holder as its tag.
            holder = new SearchTvMvHolder(null, R.layout.item_search_tv);
            holder.setHighLightStringHelper(highLightHelper);
            holders.add(holder);
        } else {
            holder = (SearchTvMvHolder) convertView.getTag();
        }
        holder.setData(getItemAt5(position));
        return holder.getView();
    }
}
