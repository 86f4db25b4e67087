package com.ixronix.echo.ui2.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.ixronix.echo.data.model2.huodong.MEvent;
import com.ixronix.echo.ui.adapter.BaseListAdapter;
import com.ixronix.echo.ui.adapter.holder.EventViewHolder;
import com.garvobex.framwork.BaseFragment;

import java.util.ArrayList;

/**
 * Rows of the event list (EventListFragment): one EventViewHolder per event, which opens the
 * event's detail page when tapped.
 */
public class EventListAdapter extends BaseListAdapter<MEvent> {

    public EventListAdapter(BaseFragment fragment) {
        super(fragment);
    }

    /**
     * A recycled row carries its EventViewHolder as its tag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EventViewHolder holder;
        if (convertView == null) {
            holder = new EventViewHolder(fragment);
            holders.add(holder);
        } else {
            holder = (EventViewHolder) convertView.getTag();
        }
        holder.bindData(getItemAt(position));
        return holder.itemView;
    }

    @Override
    public TypeToken<ArrayList<MEvent>> getTypeToken() {
        return new TypeToken<ArrayList<MEvent>>() {
        };
    }
}
