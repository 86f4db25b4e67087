/*
 * Supplies MGameBeat rows to a list. It builds a BeatViewHolder only when no view is being
 * recycled and keeps that holder in the row view's tag. On each call it rebinds the holder to the
 * item at that position.
 */
package com.ixronix.echo.ui2.game;

import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.ixronix.echo.data.model2.game.MGameBeat;
import com.ixronix.echo.ui.adapter.BaseListAdapter;
import com.garvobex.framwork.BaseFragment;

import java.util.ArrayList;

public class BeatAdapter extends BaseListAdapter<MGameBeat> {


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        BeatViewHolder holder;
        if (convertView == null) {
            holder = new BeatViewHolder(fragment);
            holder.setSourceId("1003");
            convertView = holder.getView();
            //See ViewHolder pattern
            convertView.setTag(holder);
        } else {
            holder = (BeatViewHolder) convertView.getTag();
        }
        // A recycled view whose tag is null gives a null holder, so that row is returned as it
        // was, without being rebound.
        if (holder != null) {
            holder.bindData((MGameBeat) getItem(position));
        }
        return convertView;

    }

    public BeatAdapter(BaseFragment fragment) {
        super(fragment);
    }

    @Override
    public TypeToken<ArrayList<MGameBeat>> getTypeToken() {
        return null;
    }
}
