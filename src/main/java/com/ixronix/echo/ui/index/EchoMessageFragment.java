/*
 * Shows one notification-center tab as a list paged by cursor. Each request sends mLastId, a limit
 * of 10 and the server tab set through setTab, and each non-empty reply moves mLastId to the id of
 * its last item. mRequest marks a request in flight: it blocks load-more and scroll-triggered
 * loads, and it is released before a new fetch and on destroy. initView fetches once through
 * loadData, and onResume refreshes again whenever a user is logged in, which resets the cursor and
 * the list and releases the first request.
 */
package com.ixronix.echo.ui.index;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import com.android.volley.VolleyError;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.AccountApi;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.MNewNum;
import com.ixronix.echo.data.model2.account.MNotice;
import com.ixronix.echo.data.model2.account.RespNotice;
import com.ixronix.echo.ui.EchoListFragment;
import com.ixronix.echo.ui.adapter.EchoMessageAdapter;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.echo.utils.NewNumManager;
import com.garvobex.framwork.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class EchoMessageFragment extends EchoListFragment<EchoMessageAdapter> implements
        ResponseListener<RespNotice> {
    /**
     * Cursor sent with each request; onRefresh resets it to 0.
     */
    private int mLastId = 0;
    /**
     * Page size sent with each request.
     */
    private int mLimit = 10;
    private BaseFragment parent;
    private boolean isLoad;
    AccountApi mApiAuth;

    /**
     * Server tab value; EchoMessageActivity sets 1 through 4.
     */
    private int mTab;

    public void setTab(int mTab) {
        this.mTab = mTab;
    }

    public void setParendFragment(final BaseFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the base class runs with the top shadow already off.
        mShowTopShadow = false;
        super.onCreate(savedInstanceState);
    }

    public static EchoMessageFragment newInstance(int position) {
        EchoMessageFragment fragment = new EchoMessageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_POSITION", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView() {
        super.initView();
        if (NewNumManager.getInstance().getNewNum() != null) {
            mNum = NewNumManager.getInstance().getNewNum();
            mNum.setNotification(0);
        }
        setTitle(R.string.echo_message);
        mNodataTv2.setText(R.string.nomessage);
        mAdapter = new EchoMessageAdapter(this);
        mListView.setAdapter(mAdapter);
        mTopLayout.setVisibility(View.GONE);
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (AccountManager.isLoggedIn()) {
            onRefresh();
        }
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    public void initData() {
    }

    @Override
    public void attachData() {
        super.attachData();
    }

    private MNewNum mNum;

    /**
     * Back only finishes this screen when the main activity exists or no user is logged in;
     * otherwise finishOrJumpMain decides.
     */
    @Override
    public void doClickBlack() {
        if (APPConfig.getMainActivity() != null) {
            finish();
        } else {
            if (!AccountManager.isLoggedIn(getActivity())) {
                finish();
            } else {
                finishOrJumpMain();
            }
        }
    }

    public void loadData() {
        // isLoad becomes true after any successful reply and false after an error, so loadData
        // fetches only until one load succeeds.
        if (!isLoad) {
            addProgressBar();
            getMessge();
        }
    }

    public void getMessge() {
        if (mApiAuth == null) {
            mApiAuth = new AccountApi(mVolleyTag);
        }
        // Drops the previous request before starting a new one, so only one request is
        // outstanding.
        if (mRequest != null) {
            mRequest.release();
            mRequest = null;
        }
        mRequest = mApiAuth.getNotificationCenter(this, mLastId, mLimit, mTab);
    }

    @Override
    public void onRefresh() {
        if (mAdapter == null) return;
        mDataPage.reset();
        mLastId = 0;
        // The cast picks the List overload of replaceItems; passing null empties the adapter.
        mAdapter.replaceItems((List<MNotice>) null);
        getMessge();
    }

    @Override
    public void onLoadMore() {
        // mDataPage.page only counts pages on this side; the server pages by mLastId.
        if (mRequest == null) {
            mDataPage.page += 1;
            getMessge();
        }
    }

    @Override
    public String getDataKey() {
        // Appends the page position to the base key, for example base key + "2" for the third
        // page, so the pages keep separate data keys; this needs the arguments that newInstance
        // sets.
        int position = getArguments().getInt(
                "KEY_POSITION");
        return super.getDataKey() + position;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (isDestroy) return;
        hideProgressBar();
        onLoad(mListView);
        // Moves back one page after a failed load-more; page 1 stays at 1.
        if (mDataPage.page > 1) {
            mDataPage.page -= 1;
        }
        mRequest = null;
        // Lets a later loadData call fetch again after a failure.
        isLoad = false;
    }

    @Override
    public void deliverResponse(RespNotice response) {
        if (isDestroy) return;
        isLoad = true;
        hideProgressBar();
        onLoad(mListView);
        if (null != response && !isDestroy) {
            ArrayList<MNotice> data = response.getResult();
            mListView.setOnScrollListener(this);
            if (null != data && !data.isEmpty()) {
                setData(mDataPage, mAdapter, mListView, data);
                // A non-empty reply sets pageCount to Integer.MAX_VALUE and turns on load-more; an
                // empty or missing reply sets pageCount to 0 and turns it off.
                mDataPage.pageCount = Integer.MAX_VALUE;
                mListView.setHasMoreData(true);
                try {
                    // Ids are parsed as int; if parsing fails the exception is only printed and
                    // mLastId keeps its old value, so the next request repeats the same cursor.
                    mLastId = Integer.parseInt((data.get(
                            data.size() - 1))
                            .getId());
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
            } else {
                mDataPage.pageCount = 0;
                mListView.setHasMoreData(false);
                setData(mDataPage, mAdapter, mListView, data);
                if (null != data && !data.isEmpty()) {
                    mLastId = Integer.parseInt((data.get(
                            data.size() - 1))
                            .getId());
                }
            }
        }
        hideProgressBar();
        onLoad(mListView);
        mRequest = null;
        if (mDataPage.page > 1 || mAdapter.getCount() > 0) {
        }
    }

    private BaseRequest<RespNotice> mRequest;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Loads more once the last row is visible, no request is in flight, the list has more than
        // mMinItemCount rows and mDataPage reports more pages. For example, with 20 rows where the
        // first visible is 15 and 5 are visible, 15 + 5 = 20 starts a load.
        if (mRequest == null && totalItemCount > mMinItemCount
                && mDataPage != null
                && firstVisibleItem + visibleItemCount == totalItemCount
                && mDataPage.hasMore()) {
            onLoadMore();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases any outstanding request so that no reply is handled after destroy.
        if (mRequest != null) {
            mRequest.release();
            mRequest = null;
        }
    }

    @Override
    public boolean doCanBack() {
        // Back is always allowed on this screen.
        return true;
    }
}
