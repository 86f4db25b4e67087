/*
 * Row holder that shows one MVoiceDetails as a header with a count and a "more" link over a
 * horizontal strip of its sound_source_list entries. Each entry in the strip is drawn by
 * AlbumOriginalSoundHolder. onAttach must run before setData, because it creates the layout
 * manager and the adapter that setData fills. setData also hands the first entry's getPic_100 url
 * to GaussianBlurUtil for the background view.
 */
package com.ixronix.echo.ui2.user.holder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.garvobex.utils.bitmaputils.GaussianBlurUtil;

import java.util.List;

public class AlbumOriginalCoverSoundsHolder extends SuperViewHolder<MVoiceDetails> {
    @BindView(R.id.iv_bg)
    ImageView mIvBg;
    @BindView(R.id.tv_label)
    TextView mTvLabel;
    @BindView(R.id.tv_original_count)
    TextView mTvOriginalCount;
    @BindView(R.id.tv_more)
    TextView mTvMore;
    @BindView(R.id.l_label)
    RelativeLayout mLLabel;
    @BindView(R.id.rv_album)
    RecyclerView mRvAlbum;

    private BaseRVAdapter mAdapter;

    public AlbumOriginalCoverSoundsHolder() {
    }

    public AlbumOriginalCoverSoundsHolder(ViewGroup parent) {
        super(parent, R.layout.holder_original_cover_sounds);
    }

    @Override
    public void onAttach(IContext context) {
        super.onAttach(context);
        LinearLayoutManager manager = new LinearLayoutManager(mContext.getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRvAlbum.setLayoutManager(manager);
        mAdapter = new BaseRVAdapter(mContext);
        // Maps MVoiceDetails items in this nested list to AlbumOriginalSoundHolder rows.
        mAdapter.build(MVoiceDetails.class, new AlbumOriginalSoundHolder());
        mRvAlbum.setAdapter(mAdapter);
    }

    /**
     * The caller decides what "more" does; this class sets no listener on tv_more itself.
     */
    public void setMoreClickListener(View.OnClickListener onClickListener) {
        mTvMore.setOnClickListener(onClickListener);
    }

    @Override
    public void setData(MVoiceDetails data) {
        super.setData(data);
        List<MVoiceDetails> list = data.sound_source_list;
        int sound_source_count = data.sound_source_count;
        // The count comes from sound_source_count, not from the size of the list.
        mTvOriginalCount.setText(getString(R.string._total_count_, sound_source_count));
        // Requires a non-empty sound_source_list: get(0) throws IndexOutOfBoundsException on an
        // empty list, and a null list throws NullPointerException.
        String url = list.get(0).getPic_100();
        GaussianBlurUtil.getInstance().add(mIvBg, url);
        mAdapter.setData(list);
    }
}
