/*
 * Shows a voice's related voices through BaseRecommendVoiceHolder, with getList supplying
 * MVoiceDetails.getRelevance() as the list and getTitle supplying no title.
 */
package com.ixronix.echo.ui.channel;

import android.view.View;
import android.view.ViewGroup;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;

import java.util.ArrayList;

public class RelevanceVoiceHolder extends BaseRecommendVoiceHolder<MVoiceDetails> {
    public RelevanceVoiceHolder() {
    }

    public RelevanceVoiceHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    public Object getTitle(MVoiceDetails data) {
        return null;
    }

    @Override
    public void setData(MVoiceDetails data) {
        super.setData(data);
        setInfo(data, -1);
    }

    @Override
    public ArrayList<MVoiceDetails> getList(MVoiceDetails data) {
        // A missing item or relevance list hides the whole row and returns null; otherwise the row
        // is made visible again, because a recycled row may have been hidden by an earlier item.
        if (data == null || data.getRelevance() == null) {
            itemView.setVisibility(View.GONE);
            return null;
        }
        itemView.setVisibility(View.VISIBLE);
        return data.getRelevance();
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new RelevanceVoiceHolder(parent);
    }
}
