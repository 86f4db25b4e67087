/*
 * Card that lists a sound's hot sounds as recommendations, built on the recommend-voice base
 * holder. setData unwraps RecommendItem and hands its details to setInfo. The base class hooks
 * getList, getTitle and itemRes supply the items, the title and the per-item layout. getList also
 * controls visibility: the whole card is hidden when there is nothing to list.
 */
package com.ixronix.echo.ui.sound;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ixronix.android.utils.ViewUtils;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.ui.channel.BaseRecommendVoiceHolder;
import com.ixronix.widget.BaseTextView;

import java.util.ArrayList;

public class MusicDetailsRecommendHolder extends BaseRecommendVoiceHolder<MusicDetailsRecommendHolder.RecommendItem> {
    private BaseTextView mTitleTv;
    private BaseTextView mActionTv;

    public MusicDetailsRecommendHolder(ViewGroup parent, int type) {
        super(parent, type);
        initView();
    }

    public MusicDetailsRecommendHolder() {
    }
    @Override
    protected void init() {
        super.init();
        // Each item is as wide as ViewUtils.getWidth() minus 20dp. For example, at a density of 3
        // and a width of 1080px, that is 1080 - 60 = 1020px.
        holder.setItemWidth(ViewUtils.getWidth() - ViewUtils.dp2Px(20));
    }
    @Override
    public void setData(RecommendItem data) {
        super.setData(data);
        setInfo(data.details, 1);
    }

    @Override
    public ArrayList<MVoiceDetails> getList(MVoiceDetails details) {
        // Null details or an empty hot-sound list hide the card and return null. Any non-empty
        // list shows the card again, so a card hidden for earlier data reappears.
        if (details == null || CollectionUtils.isEmpty(details.getHot_sounds())) {
            itemView.setVisibility(View.GONE);
            return null;
        } else {
            itemView.setVisibility(View.VISIBLE);
        }
        return details.getHot_sounds();
    }

    private void initView() {
        mTitleTv = (BaseTextView) findViewById(R.id.title_tv);
        mActionTv = (BaseTextView) findViewById(R.id.action_tv);
        mTitleTv.setText(R.string.more_recommend_sound);
        mActionTv.setText(R.string.exchange_other);
        mActionTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_refresh_white, 0, 0, 0);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext.getActivity(), "todo", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.item_music_details_recommend_layout;
    }

    @Override
    public Object getTitle(MVoiceDetails details) {
        return null;
    }

    @Override
    public int itemRes() {
        // Layout used for each recommended item, separate from the card layout returned by
        // contentLayoutRes.
        return R.layout.item_music_details_recommend_layout_new;
    }

    /**
     * Wrapper that carries one sound's details into setData.
     */
    public static class RecommendItem {
        MVoiceDetails details;

        public RecommendItem(MVoiceDetails data) {
            this.details = data;
        }
    }
}
