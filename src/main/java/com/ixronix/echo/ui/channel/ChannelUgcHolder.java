/*
 * Renders one UGC section of the channel page as a titled row with an optional icon, a "more" link
 * and a horizontal list of voice works. preprocess records the section's ugc type. initAdapter
 * builds the inner adapter once and reloads it with the works on every call. initText fills the
 * title and wires the more link. When the data reports more works, a trailing UGCVoiceMore entry
 * makes the list end in a "more" cell. The link opens ChannelUgcMoreActivity with the sort key
 * matching the type.
 */
package com.ixronix.echo.ui.channel;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.channel.MSubUgcModel;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.garvobex.click.ClickThrottleListener;

import java.util.List;

public class ChannelUgcHolder extends EchoBaseChannelHolder<MSubUgcModel> {
    @BindView(R.id.title_tvp)
    TextView          titleTvp;
    @BindView(R.id.tv_get_more)
    TextView          tvGetMore;
    @BindView(R.id.horizontal_recyclerview_rv)
    RecyclerView      horizontalRecyclerviewRv;
    @BindView(R.id.container)
    RelativeLayout    container;

    /**
     * Copied from the data in preprocess. The click handler reads the type from data directly
     * instead.
     */
    private int mCurrentUgcType;

    /**
     * A marker type: the adapter maps this class to ChannelCellMoreHolder, so an instance placed
     * in the works list renders as the trailing more cell.
     */
    public static class UGCVoiceMore extends MVoiceDetails {

    }

    public ChannelUgcHolder() {}

    public ChannelUgcHolder(ViewGroup parent) {
        super(parent, R.layout.layout_channel_horizontal_music_types);
    }

    @Override
    public void setData(MSubUgcModel data) {
        super.setData(data);
    }

    @Override
    protected void preprocess() {
        super.preprocess();
        mCurrentUgcType = data.getUgcType();
    }

    @Override
    protected void initAdapter() {
        // The adapter, the horizontal layout manager and the list wiring are set up once per
        // holder; later calls only replace the data.
        if (mAdapter == null) {
            mAdapter = new BaseRVAdapter(mContext);
            mAdapter.build(MVoiceDetails.class, new ChannelCellUgcHolder());
            mAdapter.build(UGCVoiceMore.class, new ChannelCellMoreHolder());
            mLayoutManager = new LinearLayoutManager(AppConfig.getApplication());
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            horizontalRecyclerviewRv.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            horizontalRecyclerviewRv.setLayoutManager(mLayoutManager);
            horizontalRecyclerviewRv.setAdapter(mAdapter);
        }
        List<MVoiceDetails> mDatas = data.getWorks();
        if (!CollectionUtils.isEmpty(mDatas)) {
            itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (data.getHas_more() == 1) {
                setVoiceCount(mDatas);
                tvGetMore.setVisibility(View.VISIBLE);
            } else {
                tvGetMore.setVisibility(View.GONE);
            }
            mAdapter.setData(mDatas);
        } else {
            // A section with no works collapses to zero height instead of being removed from the
            // outer list.
            itemView.getLayoutParams().height = 0;
        }
        scrollToLastPos();
    }

    private void setVoiceCount(List<MVoiceDetails> mDatas) {
        // Appends the marker only when there are fewer than 10 entries and the last one is not
        // already a marker, so rebinding the same list adds no second marker. Example: 7 works
        // become 8 entries, while 10 works get none. The caller checks that the list is not empty,
        // so get(size - 1) is in range.
        if (mDatas.size() < 10 && !(mDatas.get(mDatas.size() - 1) instanceof UGCVoiceMore)) {
            UGCVoiceMore ugcVoiceMore = new UGCVoiceMore();
            ugcVoiceMore.setUgcType(data.getUgcType());
            mDatas.add(ugcVoiceMore);
        }
    }

    @Override
    protected void initText() {
        if (!TextUtils.isEmpty(data.getName())) {
            titleTvp.setText(data.getName());
            titleTvp.setVisibility(View.VISIBLE);
        } else {
            titleTvp.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(data.getIco_url())) {
            // The icon is drawn as a compound drawable of the title text.
            ImageLoadUtils.loadCompoundDrawable(data.getIco_url(), titleTvp, 0);
        }
        showMoreUgc();
    }

    private void showMoreUgc() {
        // Each initText call sets a new throttled listener, which replaces the previous one.
        tvGetMore.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onThrottledClick(View v) {

                // Types 1001, 1002 and 1003 map to "star", "original" and "cover". Any other type
                // makes the click do nothing.
                switch (ChannelUgcHolder.this.data.getUgcType()) {
                    case 1001:
                        ChannelUgcMoreActivity.open(mContext, "star");
                        break;
                    case 1002:
                       ChannelUgcMoreActivity.open(mContext, "original");
                        break;
                    case 1003:
                       ChannelUgcMoreActivity.open(mContext, "cover");
                        break;
                }
            }
        });
    }

    @Override
    protected RecyclerView getRecyclerView() {
        return horizontalRecyclerviewRv;
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new ChannelUgcHolder(parent);

    }

}
