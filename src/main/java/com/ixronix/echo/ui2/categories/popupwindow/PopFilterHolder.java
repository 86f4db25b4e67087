/*
 * A row of the filter popup for one MAlbumFilter group, with its type name as a heading and its
 * MAlbumType items as tags in a TagFlowLayout. A PopFilterItemHolder builds each tag. The margin
 * parameters are made once in the parent constructor and reused by every tag view.
 */
package com.ixronix.echo.ui2.categories.popupwindow;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.widget.FlowLayout;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.famous.MAlbumFilter;
import com.ixronix.echo.data.model2.famous.MAlbumType;
import com.garvobex.widget.TagAdapter;
import com.garvobex.widget.TagFlowLayout;

public class PopFilterHolder extends BaseRVAdapter.BaseViewHolder<MAlbumFilter> {
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tfl_filters)
    TagFlowLayout mTflFilters;

    TagAdapter<MAlbumType> mAdapter;
    /**
     * Created only by the constructor that takes a parent; an instance made with the no-argument
     * constructor has none.
     */
    ViewGroup.MarginLayoutParams params;

    @Override
    public void onAttach(IContext fragment) {
        super.onAttach(fragment);
    }

    public PopFilterHolder() {
    }

    public PopFilterHolder(ViewGroup parent) {
        super(parent, R.layout.category_pop_flowlayout);
        params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 2dp top margin and 5dp right margin space the tags apart.
        params.setMargins(0, ViewUtils.dp2Px(2.0F), ViewUtils.dp2Px(5.0F), 0);
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new PopFilterHolder(parent);
    }

    @Override
    public void setData(MAlbumFilter popMenuFilters) {
        super.setData(popMenuFilters);
        // An empty type name keeps whatever text the view already shows.
        if (!TextUtils.isEmpty(popMenuFilters.getType_name()))
            mTvName.setText(popMenuFilters.getType_name());

        // A new TagAdapter is made on every bind; data is the group just passed to super.setData,
        // so its list supplies the tags.
        mAdapter = new TagAdapter<MAlbumType>(data.getList()) {
            @Override
            public View getView(FlowLayout parent, int position, MAlbumType menuFilter) {
                // Each tag gets a fresh item holder attached to this holder's context. An IContext
                // that implements OnItemClickListener therefore receives the tag clicks.
                PopFilterItemHolder holder = new PopFilterItemHolder(parent);
                holder.onAttach(mContext);
                holder.setData(menuFilter);
                // The same params object is shared by all tags in the row.
                holder.getView().setLayoutParams(params);
                return holder.getView();
            }
        };
        mTflFilters.setAdapter(mAdapter);
    }

}
