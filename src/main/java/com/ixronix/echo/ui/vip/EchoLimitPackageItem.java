/*
 * Shows one limit-package order as a list item and opens its detail screen when tapped. The
 * constructor inflates the item layout, binds the six views and sizes the picture. bindData stores
 * the order through the base holder, and bindOrder fills in the picture, titles, cost and date
 * from it. The click listener passes the order's id to EchoLimitPackageOrderDetailActivity.
 */
package com.ixronix.echo.ui.vip;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixronix.android.utils.DateUtils;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.model2.vip.LimitPackageOrder;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;
import com.garvobex.framwork.BaseFragment;

public class EchoLimitPackageItem extends BaseHolder<LimitPackageOrder> {

    @BindView(R.id.limit_package_pic_iv)
    ImageView mLimitPackagePicIv;
    @BindView(R.id.limit_package_order_status_tv)
    TextView mLimitPackageOrderStatusTv;
    @BindView(R.id.limit_package_name)
    TextView mLimitPackageName;
    @BindView(R.id.limit_package_data)
    TextView mLimitPackageData;
    @BindView(R.id.limit_package_info)
    TextView mLimitPackageInfo;
    @BindView(R.id.limit_package_cost)
    TextView mLimitPackageCost;

    public EchoLimitPackageItem(BaseFragment context) {
        super(inflateLayout(R.layout.item_limit_package_order));
        setContext(context);
        // Binding runs after super has inflated the layout, because ButterKnife looks up the views
        // inside itemView.
        ButterKnife.bind(this, itemView);
        // The height is half of ViewUtils.getWidth() minus twice dp2Px(10); for example, 1080 and
        // 30 give (1080 - 60) / 2 = 510 pixels.
        mLimitPackagePicIv.getLayoutParams().height = (ViewUtils.getWidth() - ViewUtils.dp2Px(10)
                * 2) / 2;
    }

    @Override
    public void setItemView(View item) {
        super.setItemView(item);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order is fetched with getItem2 when the click happens, not when the listener
                // is attached.
                EchoLimitPackageOrderDetailActivity.open(context.getActivity(),getItem2().getId());
            }
        });
    }

    @Override
    public void bindData(LimitPackageOrder data) {
        super.bindData(data);
        bindOrder();
    }

    private void bindOrder() {
        LimitPackageOrder order = getItem2();

        if (order == null) {
            return;
        }

        ImageLoadUtils.loadImage(order.getS_m_image(), mLimitPackagePicIv, R.drawable
                .image_loading_default);

        mLimitPackageName.setText(order.getS_m_title());
        mLimitPackageInfo.setText(order.getS_m_m_title());

        String price = EchoUtils.getIntegerPart(order.getTotal());

        // A pay_type of 4 picks the coin string and formats the amount with
        // EchoUtils.formatCoinsString; every other pay_type shows the plain integer price in the
        // other string.
        if (order.getPay_type() == 4) {  //币种
            mLimitPackageCost.setText(getFormattedString(R.string.echo_payed_sound_coins, EchoUtils.formatCoinsString(price)));
        } else {
            mLimitPackageCost.setText(getFormattedString(R.string.echo_payed_sound_crash, price));
        }

        mLimitPackageData.setText(DateUtils.formatTimestamp(order.getUpdated_at(), "yyyy-MM-dd"));
        setStatusDrawable(0);
    }

    private void setStatusDrawable(int status) {

        // Only status 1 gets the left point drawable; any other value, including the 0 that
        // bindOrder passes, removes all compound drawables.
        if (status != 1) {
            mLimitPackageOrderStatusTv.setCompoundDrawables(null, null, null, null);
        } else {
            Drawable left = getResources3().getDrawable(R.drawable.echo_order_white_point);
            mLimitPackageOrderStatusTv.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
        }
    }
}
