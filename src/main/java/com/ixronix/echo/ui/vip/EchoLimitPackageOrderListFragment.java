/*
 * Shows a pull-to-refresh, paged list of limit package orders fetched ten per page through
 * LiveApi, with its own empty-state image and text. A refresh resets the page counter to 1, while
 * load-more reuses the counter as it stands. setData advances the counter only after a non-empty
 * page arrives, so the counter names the next page to request. Each click this fragment handles
 * opens a customer-service chat.
 */
package com.ixronix.echo.ui.vip;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.chat.KefuChatLauncher;
import com.ixronix.echo.data.api2.LiveApi;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.vip.LimitPackageOrder;
import com.ixronix.echo.data.model2.vip.RespLimitPackageOrderList;
import com.ixronix.echo.ui.EchoListFragment;

import java.util.ArrayList;

public class EchoLimitPackageOrderListFragment extends EchoListFragment<LimitPackageAdapter> {
    private LiveApi mApi;
    /**
     * Next page to request. It starts at 0, but onRefresh sets it to 1 before the first request,
     * which initView triggers.
     */
    private int mPage = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        mAdapter = new LimitPackageAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setPullRefreshEnable(true);
        initNoDataView();
        // Starts the first load at once, so page 1 is requested as soon as the view is set up.
        onRefresh();
    }

    private void initNoDataView(){
        mNodataIv.setImageResource(R.drawable.echo_limit_package_no_data_pic_sec);
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams)mNodataTv1.getLayoutParams();
        p.setMargins(0, ViewUtils.dp2Px(30),0,0);
        mNodataTv1.setText(getString(R.string.echo_limit_package_no_data_tip));
    }

    @Override
    public void onRefresh() {
        mPage = 1;
        loadData(mPage);
    }

    @Override
    public void onLoadMore() {
        loadData(mPage);
    }

    /**
     * Creates the API object on first use, bound to mVolleyTag.
     */
    private LiveApi getApi(){
        if (mApi == null) {
            mApi = new LiveApi(mVolleyTag);
        }

        return mApi;
    }
    /**
     * The parameter shadows the field, so the page sent is the value passed in. The trailing "10"
     * is the page size.
     */
    protected void loadData(int mPage) {
        getApi().getLimitOrderList(new ResponseListener(){
            @Override
            public void deliverResponse(BaseResponse response) {
                handleOrderList((RespLimitPackageOrderList) response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // After the fragment is destroyed, an error skips onLoad. The success path has no
                // such check.
                if (isDestroy()) {
                    return;
                }
                onLoad(mListView);
            }

            public void handleOrderList(RespLimitPackageOrderList resp) {
                setData((ArrayList<LimitPackageOrder>) resp.getResult());
                onLoad(mListView);

            }
        }, String.valueOf(mPage), "10");
    }

    private void setData(ArrayList<LimitPackageOrder> datas) {
        // A null or empty page only turns off load-more. Items already shown stay, and the counter
        // is not advanced, so the next load-more asks for the same page again.
        if (datas == null || datas.isEmpty()) {
            mListView.setHasMoreData(false);
            return;
        }
        mListView.setHasMoreData(true);
        // Example: a refresh requests page 1, ten items replace the list, and the counter becomes
        // 2. A load-more then requests page 2, appends its items, and the counter becomes 3.
        if (mPage == 1) {
            ((LimitPackageAdapter) mAdapter).replaceItems(datas);
        } else {
            ((LimitPackageAdapter) mAdapter).appendItems(datas);
        }
        mPage++;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Opens the chat for every click routed to this fragment, whichever view was clicked.
        KefuChatLauncher.openKefuChat(getActivity());
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.fragment_echo_limit_package_order_list;
    }

}
