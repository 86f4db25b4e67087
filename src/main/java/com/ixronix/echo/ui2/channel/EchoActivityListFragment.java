/*
 * Shows a paged list of channel activities loaded from ApiChannel2. initView builds the adapter
 * and starts the first load. loadActivities issues a request only when none is pending, with
 * activityRequest acting as that guard. onLoadMore advances the page and sets loadingMore, so a
 * failed request can roll the page back. pause clears the images of visible rows, and resume
 * rebinds the rows, which reloads those images.
 */
package com.ixronix.echo.ui2.channel;

import android.view.View;

import com.android.volley.VolleyError;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.ApiChannel2;
import com.ixronix.echo.data.modle2.BaseRequest;
import com.ixronix.echo.data.modle2.EchoBaeApiCallback;
import com.ixronix.echo.data.model2.channel.RespEchoActivitys;
import com.ixronix.echo.ui.EchoListFragment;
import com.ixronix.android.data.model.BaseResponse;

import java.util.List;

public class EchoActivityListFragment extends EchoListFragment<ActivityListAdapter> {

    /**
     * Non-null while a request is outstanding; every load and load-more checks it.
     */
    private BaseRequest activityRequest;
    private ApiChannel2 apiChannel;
    /**
     * True only while a load-more request is pending, so an error knows whether to undo the page
     * increment.
     */
    private boolean loadingMore;

    @Override
    public void initView() {
        super.initView();
        mTopLayout.setVisibility(View.GONE);
        mAdapter = new ActivityListAdapter(this);
        mListView.setAdapter(mAdapter);
        apiChannel = new ApiChannel2(mVolleyTag);
        loadActivities();
        mListView.setDividerHeight(0);
        mListView.setBackgroundResource(R.drawable.echo_bg);
    }

    /**
     * Requests the page currently in mDataPage.page. If a request is already pending, the call
     * does nothing.
     */
    void loadActivities() {
        if (activityRequest == null) {
            addProgressBar();
            activityRequest = apiChannel.getChannelActivitys(new EchoBaeApiCallback() {
                @Override
                public void deliverResponse(BaseResponse response) {
                    handleActivities((RespEchoActivitys) response);
                }

                public void handleActivities(RespEchoActivitys response) {
                    // Clearing and nulling the request first lets the next refresh or load-more
                    // start a new one.
                    if (activityRequest != null) {
                        activityRequest.clear();
                    }
                    activityRequest = null;
                    loadingMore = false;
                    // After the fragment is destroyed, the response is dropped instead of touching
                    // its views.
                    if (!isDestroy) {
                        hideProgressBar();
                        setData(mDataPage, mAdapter, mListView, (List) response.getResult());
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    activityRequest = null;
                    // Undoes the load-more increment. If page 3 fails, the page goes back to 2, so
                    // the next load-more asks for 3 again.
                    if (loadingMore) {
                        mDataPage.page--;
                        loadingMore = false;
                    }
                    hideProgressBar();
                }
            }, mDataPage.page);
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Starts again from the first page. If a request is still pending, loadActivities issues
        // no new one.
        mDataPage.reset();
        loadingMore = false;
        loadActivities();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // The page only advances while idle, so two scrolls cannot skip a page while one request
        // is outstanding.
        if (activityRequest == null) {
            mDataPage.page++;
            loadingMore = true;
            loadActivities();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (mListView != null) {
            // Only rows currently attached to the list are visited; each row's picture is released
            // by clearing its drawable.
            int childCount = mListView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = mListView.getChildAt(i);
                if (child.getTag() instanceof ActivityHolder) {
                    ((ActivityHolder)child.getTag()).getPicView().setImageDrawable(null);
                }
            }
        }
    }

    @Override
    public void resume() {
        super.resume();
        if (mAdapter != null && mListView != null) {
            // Rebinding every visible row runs setModel again, which reloads the pictures cleared
            // in pause.
            mAdapter.notifyDataSetChanged();
        }
    }
}
