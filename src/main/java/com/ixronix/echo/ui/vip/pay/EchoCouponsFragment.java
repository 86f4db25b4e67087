/*
 * Coupon picker list built on BaseListFragment with EchoCouponsPresenter as its presenter. It
 * starts loading as soon as it is created; after data arrives it asks CouponManager for a cheapest
 * coupon to preselect. Clicking a coupon toggles a single selection, writes it into the PayRequest
 * under the "EXTRA_DATA" argument and posts a SELECT_DISCOUNT_COUPON event carrying that request.
 * CouponHolder renders each coupon and greys it out when expired.
 */
package com.ixronix.echo.ui.vip.pay;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseListFragment;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.vip.pay.MCoupon;
import com.ixronix.echo.data.model2.vip.pay.PayRequest;
import com.ixronix.echo.manager.CouponManager;

import java.util.List;

import nucleus.factory.RequiresPresenter;
import rx.functions.Action1;

@RequiresPresenter(EchoCouponsPresenter.class)
public class EchoCouponsFragment extends BaseListFragment<EchoCouponsPresenter, List<MCoupon>> implements BaseRVAdapter.IHolderItemClick<EchoCouponsFragment.CouponHolder> {

    /**
     * The single selected coupon, or null for none; its select flag is kept in step with this
     * field by onItemClick.
     */
    private MCoupon mSelectCoupon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts loading in onCreate, so the list fetches without waiting for the user to pull to
        // refresh.
        onRefresh();
    }

    @Override
    public void setData(int type, List<MCoupon> dataBeans) {
        super.setData(type, dataBeans);
        // Replaces any earlier selection with whatever coupon this call emits; if it emits nothing
        // the previous selection stays.
        CouponManager.getInstance().getCheapCoupon(0).subscribe(new Action1<MCoupon>() {
            @Override
            public void call(MCoupon coupon) {
                mSelectCoupon = coupon;
            }
        });
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        setTitle(R.string.coupon_select_title);
    }

    @Override
    protected int getToolbarFlags() {
        return FLAG_BACK;
    }

    @Override
    public void buildAdapterHolder() {
        mAdapter.build(MCoupon.class, CouponHolder.class);
    }

    @Override
    public boolean enableLoadMore() {
        return false;
    }

    @Override
    public void onItemClick(CouponHolder holder) {
        // Expired coupons ignore clicks, so they can never become the selection.
        if (holder.getData().isExpire()) {
            return;
        }

        // Clears the old flag first so at most one coupon shows as selected.
        if (mSelectCoupon != null) {
            mSelectCoupon.setSelect(false);
        }
        // Clicking a different coupon moves the selection to it; clicking the selected one again
        // leaves nothing selected and stores null.
        if (mSelectCoupon != holder.getData()) {
            mSelectCoupon = holder.getData();
            mSelectCoupon.setSelect(true);
        } else {
            mSelectCoupon = null;
        }

        ((PayRequest) getArguments().getSerializable("EXTRA_DATA")).setCoupon(mSelectCoupon);

        // Posts the same PayRequest instance that was just updated, so listeners receive the
        // chosen coupon or null.
        MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.SELECT_DISCOUNT_COUPON, getArguments().getSerializable("EXTRA_DATA"));

        // Redraws the rows so the changed select flags show on the select icons.
        this.notifyDataSetChangedInRunnable();
    }


    public static class CouponHolder extends SuperViewHolder<MCoupon> {

        private TextView mTitleTv;
        private TextView mInfoTv;
        private TextView mDateTv;
        private TextView mDiscountTv;
        private TextView mDiscountInfoTv;
        private ImageView mSelectIv;
        private ImageView mInvalidIv;

        public CouponHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
            initView();
        }

        /**
         * Leaves every view field null, so setData works only on holders made by the two-argument
         * constructor.
         */
        public CouponHolder() {

        }

        @Override
        public void setData(MCoupon data) {
            super.setData(data);
            mTitleTv.setText(data.getTitle());
            mInfoTv.setText(data.getInfo());

            mDateTv.setText(getString(R.string.validity, data.getStart_date(), data.getEnd_date()));
            mSelectIv.setSelected(data.isSelect());
            // Scales the discount by ten and then truncates it, so a discount of 0.75 gives 7.5
            // and shows as "7".
            float temp = data.getDiscount() * 100f / 10;

            mDiscountTv.setText(((int)temp) + "");

            // Expired coupons get grey text and the invalid mark in place of the select icon;
            // valid ones get red text and the select icon.
            if (data.isExpire()) {
                mDiscountInfoTv.setTextColor(0xFFDADADA);
                mDiscountTv.setTextColor(0xFFDADADA);
                mSelectIv.setVisibility(View.INVISIBLE);
                mInvalidIv.setVisibility(View.VISIBLE);
            } else {
                mDiscountInfoTv.setTextColor(0xFFF05353);
                mDiscountTv.setTextColor(0xFFF05353);
                mSelectIv.setVisibility(View.VISIBLE);
                mInvalidIv.setVisibility(View.INVISIBLE);
            }

        }

        @Override
        protected int contentLayoutRes() {
            return R.layout.item_coupon;
        }

        private void initView() {
            mTitleTv = (TextView) findViewById(R.id.title_tv);
            mInfoTv = (TextView) findViewById(R.id.info_tv);
            mDateTv = (TextView) findViewById(R.id.date_tv);
            mDiscountTv = (TextView) findViewById(R.id.discount_tv);
            mDiscountInfoTv = (TextView) findViewById(R.id.discount_info_tv);
            mSelectIv = (ImageView) findViewById(R.id.select_iv);
            mInvalidIv = (ImageView) findViewById(R.id.invalid_iv);
        }
    }
}
