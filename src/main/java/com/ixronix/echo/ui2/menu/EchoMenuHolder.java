/*
 * Standard menu row. setData fills the icon, title, red-dot flag and number badge, plus an order
 * status line for the order row only. itemSize widens the spacing for four specific rows. Views
 * are injected into the annotated fields, and the no-argument instance acts as the factory through
 * createHolder.
 */
package com.ixronix.echo.ui2.menu;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.widget.badgeview.BadgeView;
import com.garvobex.widget.TextViewPlus;

public class EchoMenuHolder extends BaseMenuHolder<Object> {
    @BindView(R.id.icon_iv)
    ImageView  mIconIv;
    @BindView(R.id.title_tv)
    TextViewPlus mTitleTv;
    @BindView(R.id.num_tv)
    BadgeView     mNumTv;
    @BindView(R.id.notice_red_iv)
    ImageView mNoticeRedIv;
    @BindView(R.id.order_red_tv)
    TextView  mOrderRedTv;

    @BindView(R.id.tv_order_status)
    TextView tvOrderStatus;

    public EchoMenuHolder() {
    }

    @Override
    public void setData(MenuData data) {
        super.setData(data);

        // The icon may be a drawable resource id or an image URL; any other type, or null, leaves
        // the image from the row's previous use in place.
        if (data.getIcon() instanceof Integer) {
            mIconIv.setImageResource((Integer) data.getIcon());
        } else if (data.getIcon() instanceof String) {
            ImageLoadUtils.loadImage((String) data.getIcon(), mIconIv);
        }
        Logs.d("menu title R.string.profile_vip_center:2131691781");
        mTitleTv.setText(data.getTitle());

        // 红色个点
        mNoticeRedIv.setVisibility(data.isNew() ? View.VISIBLE : View.GONE);

        // 数字
        if (data.getNum() > 0) {
            // Only a positive count is shown; zero or a negative count hides the badge in the else
            // branch.
            mNumTv.setNum(data.getNum());
        } else {
            mNumTv.hide();
        }


        Object obj = data.getTag();
        // The order status line belongs to the mine_order row only, and every other row hides it.
        // For mine_order, a non-empty String tag is shown and an empty one hides the line. A tag
        // of any other type leaves the visibility as it was.
        if (obj != null && data.getTitle() == R.string.mine_order) {
            if (obj instanceof String) {
                String orderStatus = (String) obj;
                if (!TextUtils.isEmpty(orderStatus)) {
                    tvOrderStatus.setVisibility(View.VISIBLE);
                    tvOrderStatus.setText(orderStatus);
                } else {
                    tvOrderStatus.setVisibility(View.GONE);
                }
            }
        } else {
            tvOrderStatus.setVisibility(View.GONE);
        }
    }

    public EchoMenuHolder(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new EchoMenuHolder(parent, R.layout.item_menu_left_new);
    }

    @Override
    public int itemSize() {
        // These four rows report the full screen height instead of the 0.6 dp default; every other
        // row keeps that default.
        if (getData().getTitle() == R.string.dialog_like_success_string
                || getData().getTitle() == R.string.profile_explore_friend
                || getData().getTitle() == R.string.profile_my_channels
                || getData().getTitle() == R.string.profile_version) {
            return AppConfig.screenHeight;
        }
        return ViewUtils.dp2Px(0.6f);
    }
}
