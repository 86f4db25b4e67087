/*
 * Header row placed before the flattened groups of a vertical category, showing the category's
 * icon and name and a more link. Its LabelModel carries the fields FindGroupPresenter copies from
 * the category. Tapping more opens TypeGroupListFragment in EchoFragmentContainerActivity with the
 * category's type and name.
 */
package com.ixronix.echo.group;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.chat.im.ui.TypeGroupListFragment;
import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoFragmentContainerActivity;

public class GroupLabelHolder extends BaseRVAdapter.BaseViewHolder<GroupLabelHolder.LabelModel> {
    @BindView(R.id.icon_iv)
    ImageView mIconIv;
    @BindView(R.id.name_tv)
    TextView  mNameTv;
    @BindView(R.id.more_tv)
    TextView  mMoreTv;

    public GroupLabelHolder() {
    }

    public GroupLabelHolder(ViewGroup parent) {
        super(parent, R.layout.item_group_label);
        initView();
    }

    @Override
    public void setData(LabelModel item) {
        super.setData(item);
        ImageLoadUtils.loadImage(item.getIcon(), mIconIv);
        mNameTv.setText(item.getName());
        // The link shows only when more is 1; any other value, including the default 0, hides it,
        // so it cannot be tapped.
        mMoreTv.setVisibility(item.getMore() == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public SuperViewHolder createHolder(ViewGroup parent) {
        return new GroupLabelHolder(parent);
    }

    @OnClick(R.id.more_tv)
    public void onViewClicked() {
        Bundle bundle = new Bundle();
        bundle.putInt("list_type", getData().getType());
        bundle.putString("title", getData().getName());
        EchoFragmentContainerActivity.open(mContext.getActivity(), TypeGroupListFragment.class, bundle);
    }

    private void initView() {

    }

    /**
     * Plain data holder for the label row: type selects the list that the more link opens, and
     * more is a flag compared against 1.
     */
    public static class LabelModel extends BaseModel {
        private String                     name;
        private String                     icon;
        private int                        type;
        /**
         * Stays 0 unless set, which hides the more link.
         */
        private int                        more;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getMore() {
            return more;
        }

        public void setMore(int more) {
            this.more = more;
        }

    }
}
