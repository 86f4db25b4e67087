/*
 * Fills the brief section of a music detail page from an MVoiceDetails: the description text, the
 * lyrics text and a divider title above them. setData shows the divider only when at least one of
 * the two strings is non-empty, then shows or hides each text view on its own. clear empties the
 * extra info container.
 */
package com.ixronix.echo.ui.channel;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;

public class EchoMusicDetailBriefHolder extends BaseRVAdapter.BaseViewHolder<MVoiceDetails> {
    @BindView(value = R.id.diver_title_iv)
    TextView    mDiverTitleIv;
    @BindView(value = R.id.music_detail_brief_des_tv)
    TextView    mMusicDetailBriefDesTv;
    @BindView(value = R.id.fl_music_extra_info_container)
    FrameLayout mFlMusicExtraInfoContainer;
    @BindView(value = R.id.tv_music_lrc)
    TextView    mTvMusicLrc;

    @Override
    public void setData(MVoiceDetails data) {
        super.setData(data);
        // Example: an empty info with extLrc set passes this test, so the divider and lyrics show
        // while the description is hidden below. Both empty, or null data, hides all three.
        if (data != null && (!TextUtils.isEmpty(data.getInfo()) || !TextUtils.isEmpty(data.getExtLrc()))) {
            mMusicDetailBriefDesTv.setVisibility(View.VISIBLE);
            mDiverTitleIv.setVisibility(View.VISIBLE);
            mTvMusicLrc.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(data.getInfo())) {
                mMusicDetailBriefDesTv.setText(data.getInfo());
                mMusicDetailBriefDesTv.setVisibility(View.VISIBLE);
            } else {
                mMusicDetailBriefDesTv.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(data.getExtLrc())) {
                mTvMusicLrc.setVisibility(View.VISIBLE);
                mTvMusicLrc.setText(data.getExtLrc());
            } else {
                mTvMusicLrc.setVisibility(View.GONE);
            }

            mDiverTitleIv.setText(getString(R.string.pushlish_echo_label_desc));
        } else {
            mMusicDetailBriefDesTv.setVisibility(View.GONE);
            mDiverTitleIv.setVisibility(View.GONE);
            mTvMusicLrc.setVisibility(View.GONE);
        }

    }

    public EchoMusicDetailBriefHolder(ViewGroup parent, int resId) {
        super(parent, resId);
    }

    public EchoMusicDetailBriefHolder() {
    }

    /**
     * Inflates music_details_brief through the two-argument constructor, then stores the given
     * context on the holder.
     */
    public EchoMusicDetailBriefHolder(IContext mContext, ViewGroup parent) {
        this(parent, R.layout.music_details_brief);
        this.mContext = mContext;
    }

    @Override
    public void onAttach(IContext context) {
        super.onAttach(context);
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new EchoMusicDetailBriefHolder(parent, R.layout.music_details_brief);
    }

    @Override
    public void clear() {
        super.clear();
        // Views placed in the extra info container are dropped here, so a recycled holder starts
        // with it empty.
        mFlMusicExtraInfoContainer.removeAllViews();
    }
}
