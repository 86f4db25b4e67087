package com.ixronix.echo.ui.channel;

import android.support.annotation.StringRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;

/**
 * Shows one titled recommendation block: a title plus one child holder, created lazily from the
 * creator given to setRecommendTitle. setRecommendTitle must run before the first setData, because
 * setData uses that creator to build the child, attach it and append its view under this holder's
 * root. Later setData calls reuse the same child and pass it the detail. The block is hidden when
 * the child's list for that detail is null or empty.
 */
public class EchoMusicDetailRecommendHolder extends BaseRVAdapter.BaseViewHolder<MVoiceDetails> {

    @BindView(R.id.diver_title_iv)
    TextView mDiverTitleIv;
    BaseRecommendVoiceHolder alsoLikeVoiceHolder;
    private BaseRVAdapter.IHolderCreator<BaseRecommendVoiceHolder> mIHolderCreator;
    /**
     * Kept so the lazily created child is built against the same parent this holder was made with.
     */
    private ViewGroup parent;

    public EchoMusicDetailRecommendHolder() {
    }

    public EchoMusicDetailRecommendHolder(IContext context, ViewGroup parent) {
        this(parent, R.layout.music_details_recommend);
        mContext = context;
    }

    public EchoMusicDetailRecommendHolder(ViewGroup parent, int res) {
        super(parent, res);
        this.parent = parent;
    }

    @Override
    public void onAttach(IContext content) {
        super.onAttach(content);
    }

    @Override
    public void setData(MVoiceDetails data) {
        super.setData(data);
        // Runs on the first setData only: build the child, attach it and append it. The root view
        // must be a ViewGroup for the cast to work.
        if (alsoLikeVoiceHolder == null) {
            alsoLikeVoiceHolder = mIHolderCreator.createHolder(parent);
            alsoLikeVoiceHolder.onAttach(mContext);
            ((ViewGroup) itemView).addView(alsoLikeVoiceHolder.itemView);
        }
        if (data != null && alsoLikeVoiceHolder != null) {
            alsoLikeVoiceHolder.setData(data);
            // The title and the child are shown only when getList returns a non-empty list. A null
            // or empty list hides both, even though the child already received the data.
            if (alsoLikeVoiceHolder.getList(data) == null || alsoLikeVoiceHolder.getList(data).size() == 0) {
                mDiverTitleIv.setVisibility(View.GONE);
                alsoLikeVoiceHolder.itemView.setVisibility(View.GONE);
            } else {
                alsoLikeVoiceHolder.itemView.setVisibility(View.VISIBLE);
                mDiverTitleIv.setVisibility(View.VISIBLE);
            }
        } else {
            // A null detail hides both the title and the child, which exists by this point because
            // it was created above.
            mDiverTitleIv.setVisibility(View.GONE);
            alsoLikeVoiceHolder.itemView.setVisibility(View.GONE);
        }
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new EchoMusicDetailRecommendHolder(parent, R.layout.music_details_recommend);
    }

    /**
     * Sets the title text now and stores the creator; the creator is first used on the next
     * setData.
     */
    public void setRecommendTitle(@StringRes int stringRes, BaseRVAdapter.IHolderCreator<BaseRecommendVoiceHolder> holderCreator) {
        mDiverTitleIv.setText(stringRes);
        mIHolderCreator = holderCreator;
    }
}
