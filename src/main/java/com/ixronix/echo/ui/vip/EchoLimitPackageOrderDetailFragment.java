/*
 * Shows the details of one limit-package order: a header with contact details, date and state
 * text, a list of the package's properties, and a footer with the trade number. initView sets up
 * the list with its header and footer, reads the order id from the arguments and starts loadData.
 * The response callback fills the adapter through setData and then fills the two holders. Any
 * click this fragment receives, including the top right button, opens customer chat.
 */
package com.ixronix.echo.ui.vip;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.utils.DateUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.chat.KefuChatLauncher;
import com.ixronix.echo.data.api2.LiveApi;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.vip.LimitPackageOrderInfo;
import com.ixronix.echo.data.model2.vip.RespLimitPackageOrderInfo;
import com.ixronix.echo.ui.EchoListFragment;

import java.util.List;

public class EchoLimitPackageOrderDetailFragment
        extends EchoListFragment<EchoLimitPackageInfoAdapter> {

    private LiveApi mApi;
    private HeaderViewHolder mHeaderViewHolder;
    private FooterViewHolder mFooterViewHolder;
    /**
     * Must match the key under which EchoLimitPackageOrderDetailActivity.open writes the id.
     */
    public static final String ORDER_ID = "ID";
    /**
     * Stays 0 when the argument is absent or not a number, and that value is still sent with the
     * request.
     */
    private int mOrderId;

    @Override
    protected int contentLayoutRes() {
        return R.layout.echo_fragment_listview;
    }


    @Override
    public void initView() {
        super.initView();
        setTitle(R.string.mine_mall);
        mListView.setDividerHeight(0);
        // The header and footer are added before the adapter is set, and the holders created here
        // are the ones the response later fills.
        mListView.addHeaderView(initHeadView());
        mListView.addFooterView(initFootView());

        mListView.setHasMoreData(true);
        disableListViewProgressbar();

        findViewById(R.id.topbar_icon).setVisibility(View.GONE);

        mAdapter = new EchoLimitPackageInfoAdapter(this);
        mListView.setAdapter(mAdapter);
        ImageView rightImg = (ImageView) findViewById(R.id.top_right_imagebutton);
        rightImg.setImageResource(R.drawable.feed_back_black_ear_phone);
        findViewById(R.id.top_right_imagebutton).setOnClickListener(this);

        // Must run before loadData, which sends mOrderId with the request.
        getOrderId();

        loadData();
    }

    private void getOrderId() {
        String orderIdStr = "";
        if (getArguments() == null) {
            orderIdStr = "";
        } else {
            orderIdStr = getArguments().getString(ORDER_ID);
        }
        try {
            // A null or an empty string both throw NumberFormatException here; the catch only
            // prints it and leaves mOrderId unchanged.
            mOrderId = Integer.valueOf(orderIdStr);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Puts an empty view in the list's header slot and blank end text in the background colour,
     * and turns off footer progress and pull loading.
     */
    private void disableListViewProgressbar() {
        mListView.setHeaderView(new View(getActivity()), 0, R.color.echo_bg);
        mListView.setFooterProgressEnabled(false);
        mListView.setFooterEndText("", 0, getResources().getColor(R.color.echo_bg));
        mListView.setPullLoadEnable(false);
    }

    @Override
    public void attachData() {

    }

    @Override
    public void hideOrShowNoDataView(int data) {

    }

    private View initFootView() {
        View view = (View) inflate(R.layout.item_echo_limit_package_order_detail_footer, null);
        mFooterViewHolder = new FooterViewHolder(view);
        return view;
    }


    private View initHeadView() {
        View view = (View) inflate(R.layout.item_echo_limit_package_order_detail_header, null);
        mHeaderViewHolder = new HeaderViewHolder(view);
        return view;
    }

    private View initPackageTitle() {
        View view = (View) inflate(R.layout.item_echo_limit_package_title, null);
        return view;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Runs for every click this fragment receives, not only for the top right button.
        KefuChatLauncher.openKefuChat(getActivity());
    }


    private LiveApi getApi() {
        // Created once on first use and reused afterwards, tagged with mVolleyTag.
        if (mApi == null) {
            mApi = new LiveApi(mVolleyTag);
        }
        return mApi;
    }


    protected void loadData() {
        getApi().getLimitOrderInfo(new ResponseListener() {
            @Override
            public void deliverResponse(BaseResponse response) {
                showResult((RespLimitPackageOrderInfo) response);
            }


            @Override
            public void onErrorResponse(VolleyError error) {
                // Views are touched only while isDestroy reports false, because the response may
                // arrive after the fragment has ended.
                if (!isDestroy()) {
                    onLoad(mListView);
                    mListView.setVisibility(View.INVISIBLE);
                }
            }

            public void showResult(RespLimitPackageOrderInfo data) {
                if (isDestroy()) {
                    return;
                }

                // A null result shows the no-data view and returns before the holders run, since
                // their bind methods dereference getResult().
                if (data.getResult() == null) {
                    mNodataView.setVisibility(View.VISIBLE);
                    return;
                }

                mNodataView.setVisibility(View.GONE);
                // setData runs before the holders bind; a null or empty property list leaves the
                // adapter and the list headers unchanged.
                setData(data.getResult().getProperty());
                mHeaderViewHolder.bindHeader(data);
                mFooterViewHolder.bindFooter(data);
            }
        }, mOrderId);
    }

    private void setData(List<LimitPackageOrderInfo.Property> property) {
        if (property == null || property.size() == 0) {
            return;
        } else {
            // The package title is added as an extra list header only when there is at least one
            // property.
            mListView.addHeaderView(initPackageTitle());
            mAdapter.replaceItems(property);
        }
    }

    class HeaderViewHolder {
        @BindView(R.id.order_user_name)
        TextView mOrderUserName;
        @BindView(R.id.order_user_tel)
        TextView mOrderUserTel;
        @BindView(R.id.order_user_addr)
        TextView mOrderUserAddr;
        @BindView(R.id.mall_goods_date_top)
        TextView mMallGoodsDateTop;
        @BindView(R.id.mall_state_introduce)
        TextView mMallStateIntroduce;

        HeaderViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        public void bindHeader(RespLimitPackageOrderInfo data) {
            mOrderUserName.setText(data.getResult().getConsignee());
            mOrderUserAddr.setText(data.getResult().getAddress());
            mOrderUserTel.setText(data.getResult().getPhone());
            // updated_at is turned into a string by concatenation and then formatted with both
            // date and time.
            mMallGoodsDateTop.setText(DateUtils.formatTimestamp(data.getResult()
                    .getUpdated_at() + "", "yyyy-MM-dd HH:mm:ss"));

            // A null or empty detail hides the state text instead of showing a blank line.
            if (TextUtils.isEmpty(data.getResult().getDetail())) {
                mMallStateIntroduce.setVisibility(View.GONE);
            } else {
                mMallStateIntroduce.setVisibility(View.VISIBLE);
                mMallStateIntroduce.setText(data.getResult().getDetail());
            }
        }
    }

    class FooterViewHolder {
        @BindView(R.id.mall_order_number)
        TextView mMallOrderNumber;

        FooterViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        public void bindFooter(RespLimitPackageOrderInfo data) {
            // Puts the trade number into the mall_order_code format string.
            mMallOrderNumber.setText(getString(R.string.mall_order_code, data.getResult()
                    .getTrade_no()));
        }
    }

}
