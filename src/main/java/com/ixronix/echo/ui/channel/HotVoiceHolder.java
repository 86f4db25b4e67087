/*
 * Variant of the recommended-voice holder that shows an item's hot sounds. getList supplies
 * data.getHot_sounds() and hides the whole row when there are none, setData passes the item to
 * setInfo with 1, and init sets the log view's type to 1. getTitle returns null, so this holder
 * supplies no title.
 */
package com.ixronix.echo.ui.channel;

import android.view.View;
import android.view.ViewGroup;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;

import java.util.ArrayList;

public class HotVoiceHolder extends BaseRecommendVoiceHolder<MVoiceDetails> {

    @Override
    protected void init() {
        super.init();
        // Runs after the base init and sets similar_logview to type 1, the same number setData
        // passes to setInfo.
        similar_logview.setType(1);
    }

    public HotVoiceHolder() {

    }

    public HotVoiceHolder(IContext context, ViewGroup parent) {
        super(context, parent);
    }

    public HotVoiceHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    public void setData(MVoiceDetails data) {
        super.setData(data);
        setInfo(data, 1);
    }

    /**
     * A null item or a null hot_sounds list returns null and sets the row GONE; a non-null list,
     * even an empty one, keeps the row VISIBLE.
     */
    @Override
    public ArrayList<MVoiceDetails> getList(MVoiceDetails data) {
        if (data != null) {
            if (data.getHot_sounds() != null) {
                itemView.setVisibility(View.VISIBLE);
                return data.getHot_sounds();
            }
        }
        itemView.setVisibility(View.GONE);
        return null;
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new HotVoiceHolder(parent);
    }

    @Override
    public Object getTitle(MVoiceDetails data) {
        return null;
    }
}
