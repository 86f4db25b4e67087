/*
 * Feeds MEchoActivity items to a list, one ActivityHolder per row. A new holder is made when there
 * is no row to recycle; otherwise the holder is taken from the recycled row's tag and rebound.
 */
package com.ixronix.echo.ui2.channel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixronix.echo.data.model2.channel.MEchoActivity;
import com.ixronix.echo.ui.adapter.EchoBaseAdapter;
import com.garvobex.framwork.BaseFragment;

public class ActivityListAdapter extends EchoBaseAdapter<MEchoActivity> {
    public ActivityListAdapter(BaseFragment fragment) {
        super(fragment);
    }

    public ActivityListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ActivityHolder holder = null;
        if (convertView == null) {
            holder = new ActivityHolder();
        } else {
            // Assumes a recycled row's tag is the ActivityHolder created for it.
            holder = (ActivityHolder) convertView.getTag();
        }
        holder.setModel((MEchoActivity) getItems().get(position));
        // The fragment is set on every bind, which re-attaches the click listeners to the row
        // being shown.
        holder.setFragment(fragment);
        return holder.getView2();
    }
    

    @Override
    public com.google.gson.reflect.TypeToken<java.util.ArrayList<MEchoActivity>> getTypeToken() {
        return new com.google.gson.reflect.TypeToken<java.util.ArrayList<MEchoActivity>>() {
        };
    }
}
