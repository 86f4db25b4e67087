/*
 * Shows a paged list of TV trailers. initView sets up the title bar and adapter and starts the
 * first load, and both onRefresh and onLoadMore go through loadData. At most one request is in
 * flight, tracked by mBaseRequest, which is cleared when a response or an error arrives. Page 1
 * puts hot and buy items ahead of the trailers and replaces the list; later pages append only
 * trailers, and mPage advances after each parse.
 */
package com.ixronix.echo.ui2.live.trailer;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.LiveApi;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.live.EchoTvTrailerData;
import com.ixronix.echo.data.model2.live.RespEchoTvTrailerList;
import com.ixronix.echo.ui.EchoListFragment;

import java.util.ArrayList;
import java.util.List;

public class EchoTvTrailerFragment extends EchoListFragment<EchoTvTrailerAdapter> {

    private LiveApi         mApi;
    private BaseRequest     mBaseRequest;
    private int             mPage = 1;

    @Override
    public void initView() {
        super.initView();
        mContentView.setBackgroundResource(R.color.echo_bg);
        setTitle(R.string.echo_tv_trailer_title);
        mAdapter = new EchoTvTrailerAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setDividerHeight(0);
        initTitle();
        onRefresh();

    }

    /**
     * Restyles the shared top bar: a white title on a coloured background, and a right button that
     * is hidden and stripped of click handling. mTopBar is set to null.
     */
    private void initTitle() {
        TextView mTitle = (TextView) findViewById(R.id.top_title);
        mTitle.setTextColor(Color.WHITE);
        View layout = findViewById(R.id.top_layout);
        layout.setBackgroundResource(R.color.echo_blue_green);
        ImageView rightButton = (ImageView) findViewById(R.id.top_right_imagebutton);
        rightButton.setVisibility(View.INVISIBLE);
        rightButton.setImageDrawable(null);
        mIbLeft.setImageResource(R.drawable.back_white);
        rightButton.setOnClickListener(null);
        findViewById(R.id.right_disk_v).setOnClickListener(null);
        mTopBar = null;

    }

    @Override
    public void attachData() {

    }

    private LiveApi getApi() {
        if (mApi == null) {
            // Created on first use and then reused for every page.
            mApi = new LiveApi(mVolleyTag);
        }
        return mApi;
    }

    @Override
    public void onRefresh() {
        // A refresh while a request is in flight is dropped rather than queued, and mPage is left
        // unchanged.
        if (mBaseRequest != null) {
            return;
        }
        mPage = 1;
        loadData(mPage);
    }

    @Override
    public void onLoadMore() {
        // Uses mPage as the last parse left it, which is the next page to fetch.
        loadData(mPage);
    }

    private void loadData(int page) {
        if (mBaseRequest != null) {
            return;
        }
        mBaseRequest = getApi().getTrailerList(new ResponseListener() {
            @Override
            public void deliverResponse(BaseResponse response) {
                onResponse((RespEchoTvTrailerList) response);
            }

            public void onResponse(RespEchoTvTrailerList data) {
                // After destroy the response is ignored, and mBaseRequest stays as onDestroy left
                // it.
                if (isDestroy()) {
                    return;
                }
                // Cleared before parsing so the next refresh or load-more can start.
                mBaseRequest = null;
                if (data != null) {
                    parserData(data.getResult());
                }
                // onLoad runs for both a parsed body and a null one, ending the list's refresh or
                // load-more state.
                onLoad(mListView);

            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (isDestroy()) {
                    return;
                }
                mBaseRequest = null;
                hideProgressBar();
                onLoad(mListView);
            }
        }, page + "");
    }

    /**
     * Reads mPage rather than the requested page. They agree because mPage changes only here and
     * in onRefresh, which does nothing while a request is pending. For example, a first response
     * with 2 hot, 1 buy and 10 trailers replaces the list with 13 items and sets mPage to 2.
     */
    private void parserData(EchoTvTrailerData data) {
        List<BaseModel> baseModels = new ArrayList<>();
        if (mPage == 1) {
            if (!CollectionUtils.isEmpty(data.getHot())) {
                baseModels.addAll(data.getHot());
            }

            if (!CollectionUtils.isEmpty(data.getBuy())) {
                baseModels.addAll(data.getBuy());
            }
        }

        if (!CollectionUtils.isEmpty(data.getTrailer())) {
            baseModels.addAll(data.getTrailer());
            // More data is assumed whenever this page had any trailers; an empty trailer list
            // turns load-more off and appends nothing new.
            mListView.setHasMoreData(true);
        } else {
            mListView.setHasMoreData(false);
        }

        if (mPage == 1) {
            mAdapter.replaceItems(baseModels);
        } else {
            mAdapter.appendItems(baseModels);
        }
        mPage++;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mBaseRequest = null;
    }




}
