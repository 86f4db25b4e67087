/*
 * Shows a paged list of topics, grouped under date headings. Loading starts lazily and restarts
 * from page 1 on pull-to-refresh. Each further page is requested with loadTopic. Only one request
 * is in flight at a time: starting a new one cancels the previous request. Each response is turned
 * into adapter items by parseData. parseData puts a heading item before the first topic of each
 * new date. mLastDateLabel carries the last heading across pages, so a date that runs over a page
 * boundary is not given a second heading.
 */
package com.ixronix.echo.ui.main;

import android.os.Bundle;
import android.view.View;

import com.android.volley.VolleyError;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.TopicApi;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.topic.MTopic;
import com.ixronix.echo.data.model2.topic.RespTopics;
import com.ixronix.echo.ui.EchoListFragment;
import com.ixronix.echo.ui.adapter.DiscoveryAdapter;

import java.util.ArrayList;

public class TopicListFragment extends EchoListFragment<DiscoveryAdapter> {
    /**
     * Next page to request. It moves to page + 1 only after a page that yields items, so an empty
     * or failed page is requested again on the next load-more.
     */
    private int                mPage = 1;
    private TopicApi           mApi;
    private BaseRequest        mRequest;
    /**
     * Date heading of the last item added. It is kept between pages so that parseData can tell
     * whether the next topic needs a new heading. loadData resets it to null for a fresh first
     * page.
     */
    private String             mLastDateLabel;

    /**
     * The hasTitle flag goes into the arguments under "EXTRA_BOOLEAN". initView reads it back from
     * there.
     */
    public static TopicListFragment newInstance(boolean hasTitle) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("EXTRA_BOOLEAN", hasTitle);
        TopicListFragment fragment = new TopicListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void initView() {
        super.initView();
        mListView.setDivider(null);
        mListView.setDividerHeight(0);
        setTitle(R.string.find_tab_topics);
        mAdapter = new DiscoveryAdapter(this);
        mListView.setAdapter(mAdapter);
        // Without arguments the title bar stays visible. It is hidden only when the flag was
        // stored as false.
        boolean hasTitle = true;
        if (getArguments() != null) {
            hasTitle = getArguments().getBoolean("EXTRA_BOOLEAN");
        }
        mTopLayout.setVisibility(hasTitle ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onLazyLoad() {
        addProgressBar();
        loadData();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadData();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        loadTopic(mPage);
    }

    /**
     * onLoad(mListView) runs on every path that hides the progress bar. That includes both the
     * success and the error callbacks of loadTopic.
     */
    @Override
    public void hideProgressBar() {
        super.hideProgressBar();
        onLoad(mListView);
    }

    /**
     * Created on first use and then reused. It is built with this fragment's mVolleyTag.
     */
    private TopicApi getApi() {
        if (mApi == null) {
            mApi = new TopicApi(mVolleyTag);
        }
        return mApi;
    }

    /**
     * Starts over from page 1. Clearing mLastDateLabel makes the first topic of the new page get a
     * heading even if its date matches the last one shown before.
     */
    private void loadData() {
        if (null != mRequest) {
            mRequest.cancel();
        }
        mLastDateLabel = null;
        loadTopic(1);
    }

    /**
     * The page number is captured by the callbacks. When a reply arrives, they use it to decide
     * between replace and append, and to compute the next mPage.
     */
    private void loadTopic(final int page) {
        if (null != mRequest) {
            mRequest.cancel();
        }
        mRequest = getApi().getTopicList(new ResponseListener() {
            @Override
            public void deliverResponse(BaseResponse obj) {
                RespTopics response = (RespTopics) obj;
                onTopicsReceived(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // The fragment may have been torn down before the reply came back, so no views are
                // touched.
                if (isDestroy()) {
                    return;
                }
                hideProgressBar();
            }

            private void onTopicsReceived(RespTopics response) {
                if (isDestroy()) {
                    return;
                }
                hideProgressBar();
                if (null == response) {
                    return;
                }
                // The list is flagged as having more data only when this page produced at least
                // one item. An empty or null result turns load-more off.
                boolean isEnd = false;
                ArrayList<MTopic> result = (ArrayList<MTopic>) response.getResult();
                if (null != result) {
                    ArrayList<DiscoveryAdapter.DiscoveryItem> discoveryItems = parseData(result);
                    if (CollectionUtils.isNotEmpty(discoveryItems)) {
                        isEnd = true;
                        // Page 1 replaces the list, so refresh drops old rows. Later pages append
                        // after them.
                        if (page == 1) {
                            mAdapter.replaceItems(discoveryItems);
                        } else {
                            mAdapter.appendItems(discoveryItems);
                        }

                        mPage = page + 1;
                    }

                }
                mListView.setHasMoreData(isEnd);
            }
        }, page, LIMIT);
    }

    /**
     * For topics dated A, A, B, with mLastDateLabel starting as null, the output is [heading A,
     * topic, topic, heading B, topic]. If the next page starts with B, no heading comes first.
     * Null topics are skipped. Headings are built with item type 1 and topics with type 4.
     */
    private ArrayList<DiscoveryAdapter.DiscoveryItem> parseData(ArrayList<MTopic> data) {
        ArrayList<DiscoveryAdapter.DiscoveryItem> items = new ArrayList<>();
        for (MTopic topic : data) {
            if (topic == null) {
                continue;
            }
            String date = formatDate(topic.getCreated_at());
            if (!date.equals(mLastDateLabel)) {
                DiscoveryAdapter.DiscoveryItem item = new DiscoveryAdapter.DiscoveryItem(1);
                mLastDateLabel = date;
                item.title = mLastDateLabel;
                items.add(item);
            }

            DiscoveryAdapter.DiscoveryItem item = new DiscoveryAdapter.DiscoveryItem(4);
            item.topic = topic;
            items.add(item);
        }
        return items;
    }

    /**
     * Date labels come from EchoDiscoveryFragment.formatDate, so both screens label topics the
     * same way.
     */
    private String formatDate(String date) {
        return EchoDiscoveryFragment.formatDate(date);
    }


}
