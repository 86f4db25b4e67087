/*
 * Row for a horizontally scrolling group category: a header with icon and name, a more link, and a
 * nested RecyclerView. Its own BaseRVAdapter renders each GroupInfo as a GroupInfoCardItemHolder.
 * onAttach builds the nested list, and setData then fills the header and hands the category's
 * groups to the nested adapter. Tapping more opens TypeGroupListFragment for the category's type.
 */
package com.ixronix.echo.group;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.chat.im.ui.TypeGroupListFragment;
import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoFragmentContainerActivity;
import com.ixronix.echo.data.model2.group.GroupCategory;
import com.ixronix.echo.data.model2.group.GroupInfo;

/**
 * @see GroupInfoCardItemHolder
 */
public class GroupCategoryHolder extends BaseRVAdapter.BaseViewHolder<GroupCategory> {
    @BindView(R.id.icon_iv)
    ImageView      mIconIv;
    @BindView(R.id.name_tv)
    TextView       mNameTv;
    @BindView(R.id.more_tv)
    TextView       mMoreTv;
    @BindView(R.id.recyclerView)
    RecyclerView   mRecyclerView;
    /**
     * This nested adapter stays null until onAttach runs initView, so setData needs the holder to
     * be attached first.
     */
    BaseRVAdapter  mAdapter;

    public GroupCategoryHolder() {
    }

    public GroupCategoryHolder(ViewGroup parent) {
        super(parent, R.layout.holder_group_horizontal);
    }

    @Override
    public void onAttach(IContext context) {
        super.onAttach(context);
        initView();
    }

    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext.getActivity());
        // Horizontal orientation makes the category's cards scroll sideways inside the vertical
        // outer list.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new BaseRVAdapter(mContext);
        mAdapter.build(GroupInfo.class, GroupInfoCardItemHolder.class);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void setData(GroupCategory item) {
        super.setData(item);
        // An empty or null icon URL hides the icon view, but loadImage is still called.
        mIconIv.setVisibility(TextUtils.isEmpty(item.getIcon()) ? View.GONE : View.VISIBLE);
        ImageLoadUtils.loadImage(item.getIcon(), mIconIv);
        mNameTv.setText(item.getName());
        // The nested adapter receives the category's own group list, one card per GroupInfo.
        mAdapter.setData(item.getData());
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new GroupCategoryHolder(parent);
    }

    @OnClick(R.id.more_tv)
    public void onViewClicked() {
        Bundle bundle = new Bundle();
        // The category's type and name go out as list_type and title, the same keys
        // GroupLabelHolder uses.
        bundle.putInt("list_type", getData().getType());
        bundle.putString("title", getData().getName());
        EchoFragmentContainerActivity.open(mContext.getActivity(), TypeGroupListFragment.class, bundle);
    }
}
