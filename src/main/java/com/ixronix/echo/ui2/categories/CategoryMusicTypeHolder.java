/*
 * Shows one channel type as a row: a title with an optional icon above a five-column grid of that
 * type's child types. The no-argument instance has no views and is only used to call createHolder,
 * which inflates the layout through the parent constructor. initAdapter and initText then fill the
 * grid and the title from data. The adapter and the grid layout manager are created once per
 * holder and kept across rebinds, so later binds only replace the list.
 */
package com.ixronix.echo.ui2.categories;

import android.support.v7.widget.GridLayoutManager;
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
import com.ixronix.echo.data.model2.channel.MChannelType;
import com.ixronix.echo.ui.channel.EchoBaseChannelHolder;

import java.util.ArrayList;
import java.util.List;

public class CategoryMusicTypeHolder extends EchoBaseChannelHolder<MChannelType> {
    private GridLayoutManager mLayoutManager;
    @BindView(R.id.title_tvp)
    TextView mTitleTvp;
    @BindView(R.id.tv_get_more)
    TextView mTvGetMore;
    @BindView(R.id.horizontal_recyclerview_rv)
    RecyclerView mHorizontalRecyclerviewRv;
    @BindView(R.id.container)
    RelativeLayout mContainer;
    @BindView(R.id.rl_texts_container)
    RelativeLayout mRlTextsContainer;

    public CategoryMusicTypeHolder() {
    }

    public CategoryMusicTypeHolder(ViewGroup parent) {
        super(parent, R.layout.layout_channel_horizontal_music_types);
        mRlTextsContainer.getLayoutParams().height = 0;
    }

    @Override protected RecyclerView getRecyclerView() {
        return mHorizontalRecyclerviewRv;
    }

    @Override protected void initAdapter() {
        // mAdapter survives rebinds of a recycled holder, so the adapter, the item-type keys and
        // the layout manager are set up only on the first bind.
        if (mAdapter == null) {
            mAdapter = new BaseRVAdapter(mContext);
            mAdapter.build(MChannelType.class, new MusicTypeCellTypeHolder());
            // separate holder type for background sound children
            mAdapter.build(MChannelType.class.getName() + "BACKGROUND_SOUND_TYPE", new MusicTypeCellTypeHolder());
            // Five columns laid out vertically: eleven children, for example, fill rows of 5, 5
            // and 1.
            mLayoutManager = new GridLayoutManager(AppConfig.getApplication(), 5,  GridLayoutManager.VERTICAL,false);
            // WRAP_CONTENT lets the grid take the height of all its rows.
            mHorizontalRecyclerviewRv.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mHorizontalRecyclerviewRv.setLayoutManager(mLayoutManager);
            mHorizontalRecyclerviewRv.setAdapter(mAdapter);
        }

        List<MChannelType> typeList = data.getChildren();
        if (!CollectionUtils.isEmpty(typeList)) {
            // For a background-sound parent, each child is marked before the list reaches the
            // adapter, which has the second key registered for such items.
            if (getData().isBackgroundSoundType()) {
                for (MChannelType cType : typeList) {
                    cType.setBackgroundSoundType();
                }
            }
            mAdapter.setData(typeList);
        } else {
            // With a null or empty child list the adapter is given an empty list.
            mAdapter.setData(new ArrayList<MChannelType>());
        }
    }

    @Override protected void initText() {
        // An empty name or icon URL leaves the title's previous text or drawable in place on a
        // reused view.
        if (!TextUtils.isEmpty(data.getName())) {
            mTitleTvp.setText(data.getName());
        }
        if (!TextUtils.isEmpty(data.getIco_url())) {
            ImageLoadUtils.loadCompoundDrawable(data.getIco_url(), mTitleTvp, 0);
        }
        // The get-more link is hidden on every bind, whatever data holds.
        mTvGetMore.setVisibility(View.GONE);
    }

    @Override public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new CategoryMusicTypeHolder(parent);
    }

}
