/*
 * Shows a paged list of TV and movie search results for one keyword taken from the fragment
 * arguments, with the terms from the argument keyword list highlighted by the adapter. initView
 * reads the arguments and starts the first search. Pull-to-refresh resets the page state and
 * searches again, and load-more moves to the next page. search builds the request from keyword,
 * page, source and an optional hot keyword. mRequest doubles as an in-flight flag: it is set when
 * a request starts and cleared when a response or error comes back.
 */
package com.ixronix.echo.ui.search;

import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.R;
import com.ixronix.echo.data.EchoResult;
import com.ixronix.echo.data.api2.SearchApi;
import com.ixronix.echo.data.api2.SearchParams;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.search.HotKey;
import com.ixronix.echo.data.model2.search.RespSearchTvMv;
import com.ixronix.echo.ui.EchoListFragment;
import com.ixronix.echo.utils.KeywordHighlighter;
import com.garvobex.widget.XListView;

import java.util.ArrayList;

public class EchoSearchMoreTvMvFragment extends EchoListFragment<TvMvSearchAdapter> {
    private KeywordHighlighter mHighLightStringHelper;
    private String   mKeyWord;
    private ArrayList<String> mKeys;
    private HotKey mHotKeyword;

    private SearchApi      mApiSearch;
    private BaseRequest mRequest;
    private int mSrc;

    @Override
    public void initView() {
        super.initView();
        mContentView.setBackgroundResource(R.drawable.echo_bg);
        setTitle(R.string.something_about_tv);
        mAdapter = new TvMvSearchAdapter(this);
        mListView.setAdapter(mAdapter);
        mNodataTv2.setText(R.string.search_people_empty);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mKeyWord = bundle.getString("EXTRA_STRING");
            mKeys = bundle.getStringArrayList("EXTRA_ARRAY");
            mSrc = bundle.getInt("EXTRA_INT");
            // The hot keyword is optional; without it the request carries no hot id, type or
            // version.
            if (bundle.containsKey("EXTRA_DATA")) {
                mHotKeyword = (HotKey) bundle.getSerializable("EXTRA_DATA");
            }
        }
        // The highlighter is built from the keyword list rather than mKeyWord and is shared with
        // the adapter; onDestroy clears its cache.
        mHighLightStringHelper = KeywordHighlighter.create();
        mHighLightStringHelper.setKeywords(mKeys);
        mAdapter.setHighLightHelper(mHighLightStringHelper);

        if (mKeyWord != null) {
            search();
        }

    }

    @Override
    public void initListener() {
        super.initListener();
        mListView.setXListViewListener(new XListView.OnXListViewListener() {

            @Override
            public void onRefresh() {
                mDataPage.reset();
                search();
            }

            @Override
            public void onLoadMore() {
                // Load-more is ignored while a request is pending, so the page cannot be advanced
                // twice before a response arrives.
                if (mRequest == null) {
                    mDataPage.page++;
                    search();
                }
            }
        });
    }

    /**
     * Created lazily on first search with the fragment's Volley tag, then reused.
     */
    private SearchApi getApiSearch() {
        if (mApiSearch == null) {
            mApiSearch = new SearchApi(mVolleyTag);
        }
        return mApiSearch;
    }

    private void search() {
        // A null or empty keyword sends no request at all.
        if (TextUtils.isEmpty(mKeyWord)) return;
        // The page is captured here so the error handler can tell whether this request's page is
        // still current.
        int page = mDataPage.page;
        // Only the first page shows the full progress bar; later pages rely on the list's
        // load-more footer.
        if (page == 1) {
            addProgressBar();
        }
        SearchParams searchParams = new SearchParams();
        searchParams.setKeyword(mKeyWord).setPage(page).setSrc(mSrc);
        if (mHotKeyword != null) {
            searchParams.setHotId(mHotKeyword.getId());
            searchParams.setHotType(mHotKeyword.getType());
            searchParams.setHotVersion(mHotKeyword.getVersion());
        }

        mRequest = getApiSearch().searchTvMv(new ResponseListener() {
            @Override
            public void deliverResponse(BaseResponse response) {
                handleResult((RespSearchTvMv) response);
            }

            public void handleResult(RespSearchTvMv respSearchTvMv) {
                // After the fragment is destroyed the response is dropped without touching views.
                if (isDestroy) {
                    return;
                }
                // Clearing mRequest lets the next load-more go through.
                mRequest = null;
                onLoad(mListView);
                // A null response is treated as the end of the list.
                if (respSearchTvMv != null) {
                    ArrayList sounds = ((EchoResult) respSearchTvMv.getResult()).getData();
                    setData(mDataPage, mAdapter, mListView, sounds);
                } else {
                    mListView.setHasMoreData(false);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isDestroy()) return;
                onLoad(mListView);
                mRequest = null;
                // A failed load-more leaves the page number where it was before the request.
                if (page > 1 && mDataPage.page == page) {
                    // Example: a failed request for page 3 sets the page back to 2, so the next
                    // load-more asks for page 3 again; the equality check leaves the page alone if
                    // a refresh changed it meanwhile, and page 1 is never rolled back.
                    mDataPage.page = page - 1;
                }
            }
        }, searchParams);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHighLightStringHelper != null) {
            mHighLightStringHelper.clearCache();
        }
    }

    @Override
    public void saveCache() {

    }
}
