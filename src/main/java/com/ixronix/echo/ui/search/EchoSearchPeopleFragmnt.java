/*
 * Shows people search results in a paged pull-to-refresh list backed by EchoSearchPeopleAdapter.
 * search sends a request through ApiUser for the current page and LIMIT, and its callbacks pass
 * the result to setData and end the loading state through onLoad. The keyword field also guards
 * against repeats: search skips a keyword equal to the stored one, so refresh and load-more clear
 * it first to force a request. searchRequest is set when a request is sent and cleared in its
 * callbacks, and load-more runs only while it is null.
 */
package com.ixronix.echo.ui.search;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.VolleyError;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.ApiUser;
import com.ixronix.echo.data.model.MDataPage;
import com.ixronix.echo.data.modle2.BaseRequest;
import com.ixronix.echo.data.modle2.EchoBaeApiCallback;
import com.ixronix.echo.data.model2.account.RespUsers;
import com.ixronix.echo.ui.EchoListFragment;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.EchoResult;
import com.garvobex.widget.XListView;

public class EchoSearchPeopleFragmnt extends EchoListFragment<EchoSearchPeopleAdapter> {
    private ApiUser userApi;
    private BaseRequest<RespUsers> searchRequest;
    private ISearch searchListener;

    public void setSearchListener(ISearch listener) {
        this.searchListener = listener;
    }

    @Override
    public void initView() {
        super.initView();
        mTopLayout.setVisibility(View.GONE);
        mAdapter = new EchoSearchPeopleAdapter(this);
        mListView.setAdapter(mAdapter);
        userApi = new ApiUser(mVolleyTag);
    }

    @Override
    public void initListener() {
        super.initListener();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header views shift list positions; with one header, tapping position 1 gives
                // adapter index 0, and tapping the header gives -1, which is ignored.
                position -= mListView.getHeaderViewsCount();
                if(position>mAdapter.getCount()-1||position<0){
                    return;
                }
                EchoUserinfoActivity.open(EchoSearchPeopleFragmnt.this, mAdapter.getAccount(position));
            }
        });
        mListView.setXListViewListener(new XListView.RefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh returns to the first page and empties keyword so that search does not
                // skip the same text as a repeat.
                mDataPage.reset();
                String key = keyword;
                keyword = "";
                search(key, ISearch.TYPE_THIRD);
            }

            @Override
            public void onLoadMore() {
                if (searchRequest == null) {
                    // loadingMore is true only during this call; search copies it into loadMore
                    // before returning, so the error callback knows to undo this page increment.
                    mDataPage.page += 1;
                    String key = keyword;
                    keyword = "";
                    loadingMore = true;
                    search(key, ISearch.TYPE_THIRD);
                    loadingMore = false;
                }
            }
        });
    }

    private String keyword;
    private boolean loadingMore;

    public void search(String keyword, int type) {
        if (type == ISearch.TYPE_THIRD) {
            mNodataTv2.setText(R.string.search_people_empty);
            // An empty keyword, or one equal to the stored keyword, only ends the refresh or load
            // indicator through onLoad; no request is sent.
            if (TextUtils.isEmpty(keyword) || keyword.equals(this.keyword)) {
                onLoad(mListView);
                return;
            }
            this.keyword = keyword;
            addProgressBar();
            final boolean loadMore = loadingMore;
            searchRequest = userApi.search(new EchoBaeApiCallback() {
                @Override
                public void deliverResponse(BaseResponse response) {
                    handleUsers((RespUsers) response);
                }

                public void handleUsers(RespUsers response) {
                    // Responses that arrive after the fragment is destroyed are dropped before any
                    // view is touched.
                    if (isDestroy) {
                        return;
                    }
                    searchRequest = null;
                    if (response != null && response.getResult() != null) {
                        setData(mDataPage, mAdapter, mListView, ((EchoResult) response.getResult())
                                .getData());
                    }
                    onLoad(mListView);
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    searchRequest = null;
                    // A failed load-more steps the page back, for example from 3 to 2, so the next
                    // attempt asks for the same page again.
                    if (loadMore) {
                        mDataPage.page -= 1;
                    }
                    onLoad(mListView);
                }
            }, this.keyword, mDataPage.page, LIMIT);
        }
    }

    public MDataPage getDataPage() {
        return mDataPage;
    }

}
