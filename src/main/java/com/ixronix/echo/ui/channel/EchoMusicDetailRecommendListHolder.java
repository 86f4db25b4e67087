/*
 * Stacks three recommendation blocks vertically in one container. onAttach creates the blocks,
 * gives each its own title string and holder creator (HotVoiceHolder, RelevanceVoiceHolder,
 * AlsoLikeVoiceHolder), attaches them, and appends them to the container in that order. setData
 * and clear forward to all three blocks, so both need onAttach to have run first; before that the
 * block fields are null.
 */
package com.ixronix.echo.ui.channel;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;

class EchoMusicDetailRecommendListHolder extends BaseRVAdapter.BaseViewHolder<MVoiceDetails> {

    EchoMusicDetailRecommendHolder channel;
    EchoMusicDetailRecommendHolder authors;
    EchoMusicDetailRecommendHolder alsoLike;
    LinearLayout container;

    public EchoMusicDetailRecommendListHolder() {
    }

    /**
     * The container is this holder's root view: it lays blocks out vertically and centres them
     * horizontally.
     */
    public EchoMusicDetailRecommendListHolder(LinearLayout container) {
        super(container);
        this.container = container;
        this.container.setOrientation(LinearLayout.VERTICAL);
        this.container.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public void setData(MVoiceDetails data) {
        super.setData(data);
        channel.setData(data);
        authors.setData(data);
        alsoLike.setData(data);
    }

    @Override
    public EchoMusicDetailRecommendListHolder createHolder(ViewGroup parent) {
        // Each new holder gets its own LinearLayout, built from the parent's context.
        return new EchoMusicDetailRecommendListHolder(new LinearLayout(parent.getContext()));
    }

    @Override
    public void onAttach(IContext content) {
        super.onAttach(content);
        channel = new EchoMusicDetailRecommendHolder(content, container);
        authors = new EchoMusicDetailRecommendHolder(content, container);
        alsoLike = new EchoMusicDetailRecommendHolder(content, container);
        // Titles and creators are set before any setData reaches the blocks, because each block
        // builds its child from the creator on its first setData.
        channel.setRecommendTitle(R.string.music_detail_same_channel_hot,
                                  new HotVoiceHolder());
        authors.setRecommendTitle(R.string.music_detail_same_author_other_sound,
                                  new RelevanceVoiceHolder());
        alsoLike.setRecommendTitle(R.string.music_detail_also_like_sound,
                new AlsoLikeVoiceHolder());

        channel.onAttach(content);
        authors.onAttach(content);
        alsoLike.onAttach(content);

        // The adding order sets the on-screen order, top to bottom. Each onAttach call appends
        // three new blocks.
        container.addView(channel.itemView);
        container.addView(authors.itemView);
        container.addView(alsoLike.itemView);
    }

    @Override
    public void clear() {
        super.clear();
        channel.clear();
        authors.clear();
        alsoLike.clear();
    }
}
