/*
 * Shows a paged list of goods orders for one order type, which is read from the fragment arguments
 * and loaded through LiveApi into an EchoMallTypedAdapter. initView reads the type, sets up the
 * no-data view and the list, then loads the current page. Pull-to-refresh resets the page counter
 * and load-more advances it before both call loadData. loadData keeps one request in
 * mMallListRequest, cancelling an earlier one still pending. Its callbacks replace the rows on
 * page 1, append them on later pages, and step the page counter back when a request fails.
 * onDestroy releases whatever request is still held.
 */
package com.ixronix.echo.ui2.live.newmall;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.chat.KefuChatLauncher;
import com.ixronix.echo.data.api2.LiveApi;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.live.MGoodSordedListItem;
import com.ixronix.echo.data.model2.live.RespGoodSorderList;
import com.ixronix.echo.data.model2.voice.PlayResult;
import com.ixronix.echo.manager.CommentCountManager;
import com.ixronix.echo.ui.EchoListFragment;
import com.garvobex.utils.SettingsUtils;

import java.util.ArrayList;

public class EchoMallFragment extends EchoListFragment<EchoMallTypedAdapter> {
    private BaseRequest mMallListRequest;
    private LiveApi     mApi;
    /**
     * Order type from the "EXTRA_TYPE" argument; it goes to the adapter and is the last argument
     * of every list request.
     */
    private int         mType;
    /**
     * Page size sent with each request; a shorter page does not stop load-more, only an empty one
     * does.
     */
    private int         mLimit = 10;

    @Override
    protected int contentLayoutRes() {
        return R.layout.fragment_echo_limit_package_order_list;
    }

    @Override
    public void initView() {
        super.initView();
        // Needs the arguments that newInstance sets; without them getArguments() returns null and
        // this line throws.
        mType = getArguments().getInt("EXTRA_TYPE");
        ((ImageView) mNodataView.findViewById(R.id.invite_tv)).setImageResource(R.drawable.nodata_mall);
        ((TextView) mNodataView.findViewById(R.id.nodata_tv1)).setText(R.string.nodata_txt_tip);
        mRedPoint = (TextView) findViewById(R.id.red_point);

        // 0 is the same value the empty-result path uses to show the no-data view, so the screen
        // starts in that state until rows arrive.
        hideOrShowNoDataView(0);

        mAdapter = new EchoMallTypedAdapter(this, mType);

        mListView.setXListViewListener(this);
        mListView.setAdapter(mAdapter);
        mAdapter.setListView(mListView);

        initNoDataView();

        loadData();

    }

    private void initNoDataView() {
        mNodataIv.setImageResource(R.drawable.echo_live_gift_no_data_pic_sec);
        ((LinearLayout.LayoutParams) mNodataTv1.getLayoutParams()).setMargins(0, ViewUtils.dp2Px(30), 0, 0);
        mNodataTv1.setText(getString(R.string.echo_live_gift_no_data_tip));
    }

    private TextView mRedPoint;
    private View     mRlRight;

    @Override
    public void onEventMainThread(PlayResult event) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Shows the red point while CommentCountManager reports dirty, otherwise hides it with
     * INVISIBLE so its space stays in the layout.
     */
    private void refreshRedPoint() {
        if (mRedPoint == null) {
            return;
        }
        if (CommentCountManager.isDirty()) {
            mRedPoint.setVisibility(View.VISIBLE);
        } else {
            mRedPoint.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Paging state is reset before loading, so loadData captures the reset page number.
        mDataPage.reset();
        loadData();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // The page is advanced before the request; an offline or failed load steps it back, so the
        // next load-more asks for the same page again, e.g. 2 becomes 3, then fails and returns to
        // 2.
        mDataPage.page++;
        loadData();
    }

    private void loadData() {
        // When offline, a toast is shown, the indicator is stopped and an advanced page is stepped
        // back; the list and any pending request stay as they are.
        if (!SettingsUtils.isNetworkConnected(AppConfig.getApplication())) {
            SettingsUtils.showToast(AppConfig.getApplication(), R.string.network_connection_msg);
            if (mDataPage.page > 1) {
                mDataPage.page--;
            }
            onLoad(mListView);
            return;
        }
        // Only the newest load is tracked, so an earlier request still pending is cancelled before
        // a new one starts.
        if (mMallListRequest != null) {
            mMallListRequest.cancel();
        }
        // Captured in a local so the callbacks compare against the page this request asked for,
        // even if mDataPage.page has moved since.
        int page = mDataPage.page;
        if (page == 1) {
            // Only a first-page load shows the full progress bar.
            addProgressBar();
        }
        mMallListRequest = getApi().getGoodsOrderList(new ResponseListener<RespGoodSorderList>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Progress is hidden before the destroyed check, so it is cleared even if the
                // fragment is gone.
                hideProgress();
                if (isDestroy()) {
                    return;
                }
                onLoad(mListView);
                // Rolls back only if no later load has moved the counter, e.g. a failed request
                // for page 3 with the counter still at 3 sets it to 2; if a refresh changed it
                // meanwhile, it is left alone.
                if (page > 1 && mDataPage.page == page) {
                    mDataPage.page--;
                }
            }

            @Override
            public void deliverResponse(RespGoodSorderList response) {
                handleGoodsList(response);
            }

            public void handleGoodsList(RespGoodSorderList response) {
                hideProgress();
                if (isDestroy()) {
                    return;
                }
                onLoad(mListView);
                // A null or empty result turns load-more off; on page 1 it also clears the rows and
                // shows the no-data view.
                if (response == null || SettingsUtils.isCollectionEmpty(response.getResult())) {
                    mListView.setHasMoreData(false);
                    if (page == 1) {
                        mAdapter.replaceItems(new ArrayList<MGoodSordedListItem>());
                        hideOrShowNoDataView(0);
                    }
                    return;
                }
                // 1 hides the no-data view now that there are rows.
                hideOrShowNoDataView(1);
                mListView.setBackgroundColor(getResources().getColor(R.color.feed_background_color));
                ArrayList<MGoodSordedListItem> mGoodsOrderList = response.getResult();
                if (page == 1) {
                    mAdapter.replaceItems(mGoodsOrderList);
                } else if (!SettingsUtils.isCollectionEmpty(mGoodsOrderList)) {
                    mAdapter.appendItems(mGoodsOrderList);
                }
                // Any non-empty page keeps load-more on, even with fewer than mLimit rows; only an
                // empty or null response turns it off.
                mListView.setHasMoreData(true);
            }
        }, 0, page, mLimit, mType);
    }

    @Override
    public void onClick(View v) {
        // Taps on either of these top-right views open the chat through KefuChatLauncher.
        if (v == mIbRight || v == mRlRight) {
            KefuChatLauncher.openKefuChat(getActivity());
        }
    }

    /**
     * Creates the LiveApi lazily, tagged with mVolleyTag, and reuses it for every later request of
     * this fragment.
     */
    private LiveApi getApi() {

        if (mApi == null) {
            mApi = new LiveApi(mVolleyTag);
        }
        return mApi;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The held request is released and the reference dropped when the fragment is destroyed.
        if (mMallListRequest != null) {
            mMallListRequest.release();
            mMallListRequest = null;
        }
    }

    /**
     * Stores the type under "EXTRA_TYPE", the key initView reads back.
     */
    public static EchoMallFragment newInstance(int type) {
        EchoMallFragment echoOrderFragment = new EchoMallFragment();
        Bundle b = new Bundle();
        b.putInt("EXTRA_TYPE", type);
        echoOrderFragment.setArguments(b);
        return echoOrderFragment;
    }
}
