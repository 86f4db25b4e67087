/*
 * Builds the coin wallet screen on top of EchoBaseMyGoldFragment. It shows an introduction image
 * from the system settings, an optional ad banner and up to three of the latest coin transactions,
 * plus a button that opens the full record list. initView sends all three requests. Transactions
 * go through the PayApi created in initData, settings through the SystemApi created in initApi,
 * both tagged with mVolleyTag. The ad uses an Rx Retrofit call whose subscription is kept and
 * cancelled in onDestroy.
 */
package com.ixronix.echo.ui2.famous;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.PayApi;
import com.ixronix.echo.data.api2.SystemApi;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.ad.RespAd;
import com.ixronix.echo.data.model2.news.Banner;
import com.ixronix.echo.data.model2.record.RespTransactionRecord;
import com.ixronix.echo.data.model2.record.TransactionRecord;
import com.ixronix.echo.data.model2.system.RespSystem;
import com.ixronix.echo.data.retrofit.ApiAd;
import com.ixronix.echo.ui.index.EchoWebviewActivity;
import com.ixronix.echo.ui.index.PayDialogFragment;
import com.ixronix.echo.ui2.record.EchoTradeRecordActivity;

import java.util.ArrayList;

import rx.Subscription;

public class EchoMyGoldFragment extends EchoBaseMyGoldFragment {

    private static final int TRADE_LIST_LIMIT = 3;
    private static final int TRADE_PAGE_DEFAULT = 1;
    /**
     * Type 2 is sent both as the transaction filter and as the record_type_tag extra for the full
     * list, so the preview and the list show the same kind of record.
     */
    private static final int TRADE_TYPE_GOLD = 2;
    private TextView bt_CheckAll;
    private LinearLayout ll_TradeRecord;
    private ImageView mNewProduct;
    private SystemApi mApiSystem2;
    private PayApi mApiVip;
    private ImageView mIvAd;
    private Subscription mAdSubscription;

    /**
     * Creates a new ApiAd through RetrofitApi.create2 on every call; loadAd is the only caller.
     */
    private ApiAd getApi() {
        return RetrofitApi.create2(ApiAd.class);
    }

    @Override
    public void initView() {
        super.initView();
        initApi();
        bt_CheckAll = (TextView) findViewById(R.id.bt_check_all);
        ll_TradeRecord = (LinearLayout) findViewById(R.id.ll_trade_record);
        mNewProduct = (ImageView) findViewById(R.id.iv_new_product);
        mIvAd = (ImageView) findViewById(R.id.iv_ad);
        initTradeRecord();
        requestNewProduct();
        loadAd();
    }

    private void initApi() {
        mApiSystem2 = new SystemApi(mVolleyTag);
    }

    /**
     * The response is unwrapped with RespAd::getResult before the network schedulers are applied.
     * A null ad or any error leaves mIvAd's visibility unchanged, because only setAd makes it
     * visible.
     */
    private void loadAd() {
        mAdSubscription = getApi().getYaoWangAd().map(RespAd::getResult)
                .compose(RxFunctions.applyNetSchedulers())
                .subscribe(ad -> {
                    if (ad != null) {
                        setAd(ad);
                    }
                }, throwable -> {

                });
    }

    /**
     * A failed settings request is ignored, so the introduction image keeps whatever the layout
     * shows.
     */
    private void requestNewProduct() {
        mApiSystem2.getSystemSettings(new ResponseListener() {
            @Override
            public void deliverResponse(BaseResponse response) {
                handleSystemInfo((RespSystem) response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }

            public void handleSystemInfo(RespSystem respSystem) {
                String pic = respSystem.getResult().getCoin_introduce_img();
                setNewProduct(pic);
            }
        });
    }

    /**
     * R.drawable.transparent is passed as the image used while loading or on failure, so nothing
     * visible shows until the picture arrives.
     */
    private void setNewProduct(String url) {
        ImageLoadUtils.loadImage(url, mNewProduct, R.drawable.transparent);
    }

    /**
     * An ad without a picture is skipped entirely. Otherwise the view is shown and loaded, and a
     * tap opens the ad in the web view screen through DelayClickListener.
     */
    private void setAd(Banner ad) {
        if (TextUtils.isEmpty(ad.getPic())) {
            return;
        }
        mIvAd.setVisibility(View.VISIBLE);
        ImageLoadUtils.loadImage(ad.getPic(), mIvAd, R.drawable.transparent);
        mIvAd.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                EchoWebviewActivity.open(getActivity(), ad);
            }
        });
    }

    /**
     * Inflated with attachToRoot false so that the rows already present can be removed first. The
     * empty-state view then replaces them instead of being added below.
     */
    private void setNoTradeRecord() {
        View viewNoTrade = LayoutInflater.from(getActivity()).inflate(R.layout
                .my_gold_no_trade_record, ll_TradeRecord, false);
        ll_TradeRecord.removeAllViews();
        ll_TradeRecord.addView(viewNoTrade);
    }

    @Override
    public void initListener() {
        super.initListener();
        bt_CheckAll.setOnClickListener(this);
    }

    /**
     * The base class handles its own clicks first; only the check-all button is added here.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.bt_check_all) {
            checkAll();
        }
    }

    private void initTradeRecord() {
        // The last three arguments are type 2, page 1 and limit 3, so at most three recent coin
        // records arrive. A failed request shows the same empty state as an empty result.
        mApiVip.getTransactions(new ResponseListener() {
            @Override
            public void deliverResponse(BaseResponse response) {
                handleTradeRecords((RespTransactionRecord) response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                EchoMyGoldFragment.this.setNoTradeRecord();
            }

            public void handleTradeRecords(RespTransactionRecord respRecord) {
                ArrayList<TransactionRecord> records = (ArrayList<TransactionRecord>) respRecord.getResult();
                if (records != null && records.size() > 0) {
                    setTradeRecord(records);
                } else {
                    setNoTradeRecord();
                }
            }
        }, TRADE_TYPE_GOLD, TRADE_PAGE_DEFAULT, TRADE_LIST_LIMIT);
    }

    /**
     * Repeats the empty check so any caller gets the empty state for null or empty input.
     * Otherwise it clears the container and adds one row per record: updated_at goes to the time
     * view, the display title to the pay-money view and the display price to the payment view. For
     * example, two records give two rows.
     */
    private void setTradeRecord(ArrayList<TransactionRecord> records) {
        if (records == null || records.size() == 0) {
            setNoTradeRecord();
            return;
        }
        ll_TradeRecord.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (TransactionRecord record : records) {
            View viewTrade = inflater.inflate(R.layout.my_gold_item_trade_record, ll_TradeRecord, false);
            String title = record.getDisplay().getTitle();
            String price = record.getDisplay().getPrice();
            String time = record.getUpdated_at();
            TextView tvTradeTime = (TextView) viewTrade.findViewById(R.id.tv_trade_time);
            TextView tvTradePayMoney = (TextView) viewTrade.findViewById(R.id.tv_trade_pay_money);
            TextView tvPayment = (TextView) viewTrade.findViewById(R.id.tv_payment);
            tvTradeTime.setText(time);
            tvTradePayMoney.setText(title);
            tvPayment.setText(price);
            ll_TradeRecord.addView(viewTrade);
        }
    }

    /**
     * Opens the full record list; the record_type_tag extra of 2 matches the preview's filter.
     */
    private void checkAll() {
        Intent intent = new Intent(getActivity(), EchoTradeRecordActivity.class);
        intent.putExtra("record_type_tag", TRADE_TYPE_GOLD);
        startActivity(intent);
    }

    @Override
    public void initData() {
        super.initData();
        mApiVip = new PayApi(mVolleyTag);
    }

    /**
     * Opens the coin purchase dialog after the base class's handling; null is passed as the second
     * argument.
     */
    @Override
    protected void headPay() {
        super.headPay();
        PayDialogFragment.showCoinsDialog(getActivity(), null);
    }

    /**
     * Cancelling the ad subscription keeps a late ad response from touching this fragment's views
     * after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdSubscription != null) {
            mAdSubscription.unsubscribe();
        }
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.activity_echo_my_gold;
    }
}
