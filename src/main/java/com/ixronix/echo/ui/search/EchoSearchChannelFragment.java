/*
 * Searches channels by keyword and shows the result pages in a pull-to-refresh list; tapping a row
 * opens that channel's detail screen. searchChannel acts only for search type 0 and a non-empty
 * keyword that differs from lastKeyword, so refresh and load-more clear lastKeyword before
 * resending the same keyword. Each request sent gets a sequence number, and searchRequest stays
 * set while the latest one is pending. The page counter lives in mDataPage, which the parent
 * screen resets through getDataPage.
 */
package com.ixronix.echo.ui.search;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.VolleyError;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.ApiChannel2;
import com.ixronix.echo.data.model.MDataPage;
import com.ixronix.echo.data.modle2.BaseRequest;
import com.ixronix.echo.data.modle2.EchoBaeApiCallback;
import com.ixronix.echo.data.model2.channel.RespSearchChannel;
import com.ixronix.echo.ui.EchoListFragment;
import com.ixronix.echo.ui.adapter.EchoFollowChannelAdapter;
import com.ixronix.echo.ui.channel.EchoChannelDetailsActivity;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.EchoResult;
import com.garvobex.widget.XListView;

import java.io.Serializable;
import java.util.ArrayList;

public class EchoSearchChannelFragment extends EchoListFragment {

    private EchoFollowChannelAdapter adapter;

    private ApiChannel2 api;

    private ISearch searchListener;

    /**
     * Keyword of the last request sent; a call that repeats it sends nothing.
     */
    private String lastKeyword;

    /**
     * Latest pending request, non-null from sending until its reply or error is applied; load-more
     * waits while it is set.
     */
    private BaseRequest<RespSearchChannel> searchRequest;

    /**
     * Number of the latest request sent. Replies to older requests are not applied.
     */
    private int searchSeq;

    /**
     * Set by load-more before it sends, so a failed load-more can step the page back.
     */
    private boolean loadingMore;

    public void setSearchListener(ISearch searchListener) {
        this.searchListener = searchListener;
    }

    @Override
    public void initView() {
        super.initView();
        mTopLayout.setVisibility(View.GONE);
        adapter = new EchoFollowChannelAdapter(this);
        mListView.setAdapter(adapter);
        mListView.setDividerHeight(0);
    }

    @Override
    public void initListener() {
        super.initListener();
        api = new ApiChannel2(mVolleyTag);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                position = position - mListView.getHeaderViewsCount();
                Intent intent = new Intent();
                // Header rows are subtracted first, so only indexes inside the adapter's list open
                // a detail screen.
                if (position <= adapter.getCount() - 1 && position >= 0) {
                    intent.putExtra("INTENT_DATA_CHANNE", (Serializable) adapter.getData().get(position));
                    intent.setClass(getActivity(), EchoChannelDetailsActivity.class);
                    startActivity(intent);
                }
            }
        });

        mListView.setXListViewListener(new XListView.RefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh always resends: the page is reset and lastKeyword cleared, so the
                // duplicate check in searchChannel lets the same keyword through.
                mDataPage.reset();
                String keyword = lastKeyword;
                lastKeyword = null;
                searchChannel(keyword, 0);
            }

            @Override
            public void onLoadMore() {
                if (searchRequest == null) {
                    // The page is raised before sending, and a failed request lowers it again:
                    // page 2 becomes 3, then returns to 2.
                    mDataPage.page++;
                    loadingMore = true;
                    String keyword = lastKeyword;
                    lastKeyword = null;
                    searchChannel(keyword, 0);
                }
            }
        });
    }

    public void searchChannel(String keyword, int searchType) {
        // The flag is copied and cleared at once, so only the request started by this call counts
        // as load-more, and a search from the parent screen never rolls the page back.
        final boolean more = loadingMore;
        loadingMore = false;
        if (searchType == 0) {
            mNodataTv2.setText(R.string.search_people_empty);
            if (!TextUtils.isEmpty(keyword)) {
                // A null or empty keyword, or one equal to lastKeyword, sends no request and
                // leaves the progress bar and list untouched.
                if (!keyword.equals(lastKeyword)) {
                    lastKeyword = keyword;
                    addProgressBar();
                    // Incremented before sending, so a reply matches only if no later request was
                    // sent in between; with requests 4 then 5, the reply to 4 is dropped.
                    final int seq = ++searchSeq;
                    searchRequest = api.search(new EchoBaeApiCallback() {
                        @Override
                        public void deliverResponse(BaseResponse response) {
                            RespSearchChannel resp = (RespSearchChannel) response;
                            deliverChannels(resp);
                        }

                        public void deliverChannels(RespSearchChannel resp) {
                            // Replies that arrive after the fragment is destroyed, or after a newer
                            // request was sent, are not applied.
                            if (!isDestroy && seq == searchSeq) {
                                searchRequest = null;
                                if (resp != null) {
                                    ArrayList data = ((EchoResult) resp.getResult()).getData();
                                    setData(mDataPage, adapter, mListView, data);
                                } else {
                                    // A null reply ends paging for this list.
                                    mListView.setHasMoreData(false);
                                }
                                onLoad(mListView);
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Errors from superseded requests change nothing, so they cannot clear
                            // searchRequest or move the page of the newer request.
                            if (seq != searchSeq) {
                                return;
                            }
                            onLoad(mListView);
                            searchRequest = null;
                            if (more) {
                                mDataPage.page--;
                            }
                        }
                    }, keyword, mDataPage.page, LIMIT);
                }
            }
        }
    }

    /**
     * Lets the parent screen reset paging before it calls searchChannel.
     */
    public MDataPage getDataPage() {
        return mDataPage;
    }
}
