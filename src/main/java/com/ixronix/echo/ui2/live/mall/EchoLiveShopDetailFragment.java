/*
 * Shows one goods item's details and starts the buy flow. initView reads the goods id from the
 * "id" argument and binds the views, then requests the goods info 50 ms later. A successful
 * response is stored in the shared shop data adapter and fills the texts and the horizontal
 * picture list. The buy button stays disabled until that response arrives; an error pops the page
 * after one second. Buying replaces this page with EchoLiveShopBuyFragment, and back presses go to
 * that page first.
 */
package com.ixronix.echo.ui2.live.mall;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.api2.LiveApi;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.live.MGoodsInfo;
import com.ixronix.echo.data.model2.live.MGoodsPicture;
import com.ixronix.echo.data.model2.live.RespGoodsInfo;
import com.ixronix.echo.manager.CommentCountManager;

public class EchoLiveShopDetailFragment extends EchoLiveShopBaseFragment implements EchoShopDetailItem.OnPictureClickListener {

    /**
     * Fragment tag used when replacing this page with the buy page.
     */
    private static final String TAG_SHOPPING_BUY      = "TAG_SHOPPING_BUY";
    private LiveApi mApiEchoLive;

    private TextView mGoodsPriceGold;
    private TextView mGoodsPrice;
    private TextView mGoodsTitle;
    private TextView mBuyTimes;
    private TextView mGoodsInfo;
    private TextView mBuyRightNow;
    private TextView mRedPoint;
    private EchoLiveShopBuyFragment mFragment;
    private String mGoodsId;
    private BaseRVAdapter mAdapter;

    @Override
    protected void createView(LayoutInflater savedInstanceState) {
        super.createView(savedInstanceState);
        mContentView = (ViewGroup) inflate(R.layout.live_home_shop_detail, null);
    }


    @Override
    public void refreshDate() {
        // A refresh requests the goods again with the id taken from the arguments.
        super.refreshDate();
        requestGoodsInfo(mGoodsId);
    }

    @Override
    public void initView() {
        super.initView();
        initApi();
        initArguments();
        // Read again after initArguments; getArguments may still be null if the page popped itself.
        mGoodsId = getArguments() == null ? null : getArguments().getString("id");
        mGoodsPriceGold = (TextView) findViewById(R.id.tv_goods_price_gold);
        mGoodsPrice = (TextView) findViewById(R.id.tv_goods_price);
        mGoodsTitle = (TextView) findViewById(R.id.tv_goods_title);
        mBuyTimes = (TextView) findViewById(R.id.tv_goods_buy_times);
        mGoodsInfo = (TextView) findViewById(R.id.tv_goods_info);
        mRedPoint = (TextView) findViewById(R.id.red_point);
        mBuyRightNow = (TextView) findViewById(R.id.tv_buy_right_now);
        mBuyRightNow.setOnClickListener(this);

        mAdapter = new BaseRVAdapter(this);
        // Each MGoodsPicture item is drawn by EchoShopDetailItem, and this fragment receives its
        // picture clicks.
        mAdapter.build(MGoodsPicture.class, new EchoShopDetailItem());

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_goods_pic);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager
                .HORIZONTAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

        // The request is delayed by 50 ms and skipped if the fragment has been destroyed by then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isDestroy()) {
                    requestGoodsInfo(mGoodsId);
                }
            }
        }, 50);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshRedPoint();
    }

    private void refreshRedPoint() {

        // onResume may run before initView has bound the views, so the method returns early when
        // the dot is missing.
        if (mRedPoint == null) {
            return;
        }
        if (CommentCountManager.isDirty()) {
            mRedPoint.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the dot's space in the layout.
            mRedPoint.setVisibility(View.INVISIBLE);
        }
    }

    private void initArguments() {
        Bundle bundle = getArguments();
        // Without arguments the page pops itself and mGoodsId stays null.
        if (bundle == null) {
            getFragmentManager().popBackStack();
            return;
        } else {
            mGoodsId = bundle.getString("id");
        }
    }

    private void setGoodsInfo(MGoodsInfo goodsInfo) {
        // 添加进数据模型
        getLiveShopDataAdapter().setGoodsInfo(goodsInfo);

        mGoodsTitle.setText(goodsInfo.getName());
        mGoodsPrice.setText(getString(R.string.live_shop_price, String.valueOf(goodsInfo.getCash())));
        mGoodsPriceGold.setText(getString(R.string.live_shop_price_gold, EchoUtils.formatCoins(goodsInfo.getCoins())));
        mBuyTimes.setText(getString(R.string.live_shop_buy_times, String.valueOf(goodsInfo.getSales())));
        mGoodsInfo.setText(goodsInfo.getInfo());

        // Clearing first means a repeated refresh replaces the pictures instead of appending
        // duplicates.
        mAdapter.removeAll();
        for (String pic : goodsInfo.getPics()) {
            mAdapter.add(new MGoodsPicture(pic));
        }
    }

    private MGoodsInfo getCurrentGoodsInfo() {
        return getLiveShopDataAdapter().getGoodsInfo();
    }

    private void showPicture(ImageView view, String url) {
        EchoShowPictureActivity.open(getActivity(), view, url);
    }

    // 从网络请求中取原始数据,
    private void requestGoodsInfo(final String goodsId) {
        // Buying is blocked until goods info has loaded; on error the button stays disabled.
        mBuyRightNow.setEnabled(false);
        addProgressBar();
        mApiEchoLive.getGoodsInfo(new ResponseListener() {
            @Override
            public void deliverResponse(BaseResponse response) {
                onGoodsInfoResponse((RespGoodsInfo) response);
            }

            public void onGoodsInfoResponse(RespGoodsInfo response) {
                setGoodsInfo(response.getResult());
                hideProgressBar();
                mBuyRightNow.setEnabled(true);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressBar();
                // The page pops itself one second after a failed request, but only while it still
                // has a fragment manager.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getFragmentManager() != null) {
                            getFragmentManager().popBackStack();
                        }
                    }
                }, 1000);
            }
        }, goodsId);
    }

    private void initApi() {
        mApiEchoLive = new LiveApi(mVolleyTag);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_buy_right_now:
                // Ignores the click until goods info has been loaded into the adapter.
                if (getCurrentGoodsInfo() != null) {
                    buyGoods();
                }
                break;
            default:
                break;
        }
    }

    private void buyGoods() {
        // 1. 购买商品 - 选择款式
        mFragment = replace(EchoLiveShopBuyFragment.class, TAG_SHOPPING_BUY, null);
    }

    @Override
    public boolean onBackPressed() {
        if (mFragment != null && mFragment.onBackPressed()) {
            return true;
        } else if (getFragmentManager() != null) {
            return getFragmentManager().popBackStackImmediate();
        }
        // Reached only when there is no fragment manager.
        return super.onBackPressed();
    }

    @Override
    public void onClick(ImageView image, MGoodsPicture info) {
        // Opens the full picture list of the current goods, starting at the clicked picture's url.
        showPictureList(getCurrentGoodsInfo().getPics(), info.picUrl);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
