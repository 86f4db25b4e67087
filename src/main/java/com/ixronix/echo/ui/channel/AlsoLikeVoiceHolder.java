/*
 * Shows up to three voices from a voice's similar list under a channel, building on the shared
 * recommend-row holder. setData binds at position 0 through setInfo. The whole item is hidden when
 * there is no similar list, and only the row is hidden when the list is empty. Each cell also
 * records the source voice id, its own id and a one-based slot.
 */
package com.ixronix.echo.ui.channel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;

import java.util.ArrayList;

/**
 * 频道下: 猜你喜欢
 */
public class AlsoLikeVoiceHolder extends BaseRecommendVoiceHolder<MVoiceDetails> {

    public AlsoLikeVoiceHolder() {
    }

    public AlsoLikeVoiceHolder(IContext context, ViewGroup parent) {
        super(context, parent);
        // Type 0 is set after super, once similar_logview is bound.
        similar_logview.setType(0);
    }

    public AlsoLikeVoiceHolder(ViewGroup parent) {
        super(parent);
        similar_logview.setType(0);
    }

    @Override
    public void setData(MVoiceDetails data) {
        super.setData(data);
        // Cells bound through setData always get position 0.
        setInfo(data, 0);
    }

    @Override
    public void setInfo(MVoiceDetails voice, int pos) {
        Object title = getTitle(voice);
        setTitle(title);
        ArrayList<MVoiceDetails> list = getList(voice);
        similar_logview.setMusic(voice);
        if (list == null || list.isEmpty()) {
            ll.setVisibility(View.GONE);
            return;
        }
        ll.setVisibility(View.VISIBLE);
        int max = 3;
        int total = Math.min(list.size(), max);
        // Example: a similar list of five binds indices 0 to 2 with source positions 1, 2 and 3.
        for (int i = 0; i < total; i++) {//只要三个
            holder.itemViews[i].onBindDetails(list.get(i));
            holder.itemViews[i].setContext(mContext);
            holder.itemViews[i].setPosition(pos);
            // A NullPointerException here, such as from a null entry in the list, is caught and
            // dropped, so the loop goes on to the next cell.
            try {
                holder.itemViews[i].setSourceId(voice.getId());
                holder.itemViews[i].setSourceName(list.get(i).getId());
                holder.itemViews[i].setSourcePosition(i + 1);//channelPos
            } catch (NullPointerException e) {
            }
        }
    }

    @Override
    public ArrayList<MVoiceDetails> getList(MVoiceDetails voice) {
        // Besides returning the list, this sets the whole item's visibility, so a null voice or
        // null similar list makes the item take no space.
        if (null != voice && voice.getSimilar() != null) {
            itemView.setVisibility(View.VISIBLE);
            return voice.getSimilar();
        } else {
            itemView.setVisibility(View.GONE);
            return null;
        }
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new AlsoLikeVoiceHolder(parent);
    }

    @Override
    public Object getTitle(MVoiceDetails voice) {
        return "";
    }
}
