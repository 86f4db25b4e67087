/*
 * Lists the users who liked one feed item, read as an MFeed from the KEY_FEED argument. initView
 * sets up the adapter and, when a feed is present, titles the screen with the sound name and loads
 * the first page. loadLikeUsers requests users by the feed's activity id and the current page.
 * pendingRequest is non-null while a request runs, and refresh and load more are ignored until it
 * clears.
 */
package com.ixronix.echo.ui.index;

import com.android.volley.VolleyError;
import com.ixronix.echo.data.api2.ApiFeed;
import com.ixronix.echo.data.modle2.BaseRequest;
import com.ixronix.echo.data.modle2.EchoBaeApiCallback;
import com.ixronix.echo.data.model2.feed.MFeed;
import com.ixronix.echo.data.model2.feed.ReqFeedUsers;
import com.ixronix.echo.ui.EchoListFragment;
import com.ixronix.echo.ui.adapter.FansAdapter;

/**
 * 声音点赞用户列表
 */
public class EchoLikeUsersFragment extends EchoListFragment<FansAdapter> {
    private ApiFeed apiFeed;
    private MFeed feed;

    private BaseRequest pendingRequest;

    @Override
    public void initView() {
        super.initView();
        apiFeed = new ApiFeed(mVolleyTag);
        mAdapter = new FansAdapter(this);
        mListView.setAdapter(mAdapter);

        feed = (MFeed) getArguments().getSerializable("KEY_FEED");

        initFeedInfo();
    }

    private void initFeedInfo() {
        // Without a feed nothing is loaded and the title is left as it is.
        if (feed != null) {
            if (feed.getSound() != null) {
                mTopTitle.setText(feed.getSound().getName());
            }
            loadLikeUsers();
        }
    }

    private void loadLikeUsers() {
        addProgressBar();
        pendingRequest = apiFeed.getFeedLikeUsers(new EchoBaeApiCallback<ReqFeedUsers>() {

            @Override
            public void deliverResponse(ReqFeedUsers reqFeedUsers) {
                onLoad(mListView);

                if (reqFeedUsers != null && reqFeedUsers.getResult() != null) {
                    // pageCount is set to Integer.MAX_VALUE, and has-more is then taken from
                    // whether this page was non-empty, so an empty page ends loading more.
                    mDataPage.pageCount = Integer.MAX_VALUE;
                    setData(mDataPage, mAdapter, mListView,
                            reqFeedUsers.getResult());
                    mListView.setHasMoreData(!reqFeedUsers.getResult().isEmpty());
                } else {
                    mListView.setHasMoreData(false);
                }

                pendingRequest.clear();
                pendingRequest = null;
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onLoad(mListView);
                pendingRequest = null;
                // A failed page beyond the first is rolled back so that load more asks for it
                // again.
                if(mDataPage != null && mDataPage.page > 1){
                    mDataPage.page--;
                }
            }
        }, feed.getActivity_id(), mDataPage.page);

    }

    @Override
    public void onRefresh() {
        if (pendingRequest == null) {
            mDataPage.reset();
            loadLikeUsers();
        }
    }

    @Override
    public void onLoadMore() {
        if (pendingRequest == null) {
            mDataPage.page++;
            loadLikeUsers();
        }
    }


}
