/*
 * Search result row for a voice item that hands its views to a VoiceDetailsHolder built on the
 * same item view. The no-argument instance serves as a factory through createHolder, which
 * inflates the row and attaches the sub-holder. This holder passes the context, highlight helper,
 * data and clear calls on to the sub-holder and routes its item clicks to mItemTouch.
 */
package com.ixronix.echo.ui.search.v5_9_1;

import android.view.View;
import android.view.ViewGroup;

import com.ixronix.android.app.IContext;
import com.ixronix.android.data.model.IKeepProguard;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoItemDecoration;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.ui.adapter.holder.VoiceDetailsHolder;

public class SearchSoundHolder extends SearchHolder<MVoiceDetails> implements IKeepProguard, EchoItemDecoration.ItemSize {
    /**
     * Set by createHolder; attach, bind and clear all call it, so it must be set before any of
     * them.
     */
    private VoiceDetailsHolder mSubHolder;

    public SearchSoundHolder(View v) {
        super(v);
    }

    public SearchSoundHolder() {
        super();
    }

    @Override
    public int marginLeft() {
        return LINE_LEFT;
    }

    @Override
    public int marginRight() {
        return LINE_LEFT;
    }

    @Override
    public void onAttach(IContext context) {
        super.onAttach(context);
        mSubHolder.setContext(context);
        mSubHolder.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemTouch != null) {
                    // Reports the data and adapter position the holder has at click time, not
                    // those it had at attach.
                    mItemTouch.onTouch(getData(), getAdapterPosition());
                }
            }
        });
    }

    @Override
    public void setData(MVoiceDetails mVoiceDetails) {
        super.setData(mVoiceDetails);
        // The helper is set before bind so the bound text is highlighted.
        mSubHolder.setTextFilter(getLightStringHelper());
        mSubHolder.bind(mVoiceDetails);
    }

    @Override
    public void clear() {
        super.clear();
        mSubHolder.clear();
    }

    public SearchSoundHolder setSubHolder(VoiceDetailsHolder mSubHolder) {
        this.mSubHolder = mSubHolder;
        return this;
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        View v = inflate(R.layout.item_explore_rectanle, null);
        // the divider is drawn by the item decoration instead
        v.findViewById(R.id.line).setVisibility(View.GONE);

        VoiceDetailsHolder mSubHolder = new VoiceDetailsHolder(v);
        // The holder and its sub-holder share the view v.
        return new SearchSoundHolder(v).setSubHolder(mSubHolder);
    }
}
