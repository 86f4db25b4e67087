/*
 * Shows a list of MChannel rows in an adapter-backed view, each row drawn by a SearchChannelHolder
 * that can highlight keywords. Data arrives through appendItems or replaceItems, both of which
 * refresh the view. getCount, getItem and getView read the shared channels list. The highlighter
 * must be set before rows are first built, because only new holders receive it.
 */
package com.ixronix.echo.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.ixronix.android.app.IContext;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.ui.adapter.holder.SearchChannelHolder;
import com.ixronix.echo.utils.KeywordHighlighter;
import com.garvobex.framwork.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ChannelListAdapter extends BaseListAdapter<MChannel> {
    /**
     * Null until the first append or replace. The first list appended is adopted as is, so later
     * appends add into the caller's list object.
     */
    private List<MChannel> channels;

    private KeywordHighlighter highLightHelper;

    public void setHighLightHelper(KeywordHighlighter highLightHelper) {
        this.highLightHelper = highLightHelper;
    }

    public ChannelListAdapter(BaseFragment fragment) {
        super(fragment);
    }


    @Override
    public TypeToken<ArrayList<MChannel>> getTypeToken() {
        return new TypeToken<ArrayList<MChannel>>() {
        };
    }

    /**
     * Any failure, such as a null list or an index past the end, yields null instead of an
     * exception.
     */
    public MChannel getChannelSafe(int pos) {
        try {
            return channels.get(pos);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void appendItems(List<MChannel> data) {
        if (data != null) {
            if (channels == null) {
                // When channels is null, the incoming list itself becomes the backing list rather
                // than being copied.
                channels = data;
            } else {
                channels.addAll(data);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public void replaceItems(List<MChannel> data) {
        this.channels = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = channels == null ? 0 : channels.size();
        // Runs on every count query, so the empty-state view follows the current size.
        updateNoDataView(count);
        return count;
    }

    public MChannel getChannelAt(int position) {
        // Bounds-checked lookup: with 3 channels, positions -1 and 3 both return null.
        if (channels == null || position < 0 || position >= channels.size()) {
            return null;
        }
        return channels.get(position);
    }

    @Override
    public Object getItem(int i) {
        return getChannelAt(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchChannelHolder mSearchChannelHolder = null;
        if (convertView == null) {
            // A fresh holder is built only when there is no recycled view, and only here does it
            // get the highlighter and the context.
            mSearchChannelHolder = new SearchChannelHolder(null, R.layout.item_echo_attendtion_channle);
            mSearchChannelHolder.setHighLightStringHelper(highLightHelper);
            mSearchChannelHolder.onAttach((IContext) context);
        } else {
            // Relies on a recycled row's tag holding the SearchChannelHolder that built it.
            mSearchChannelHolder = (SearchChannelHolder) convertView.getTag();
        }
        mSearchChannelHolder.setData(getChannelAt(position));
        return mSearchChannelHolder.getView();
    }

    @Override
    public List<MChannel> getItems() {
        return channels;
    }
}
