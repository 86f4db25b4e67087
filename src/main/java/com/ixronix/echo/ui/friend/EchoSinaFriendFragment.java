/*
 * List fragment that pages through the account's friends on the sina platform through ApiAuth.
 * checkBinding runs in initListener and again on every onResume: if the bind flag is not 1, it
 * hides the list and asks refreshView to show a binding prompt. loadFriends keeps at most one
 * request reference, clearing the previous one before it starts another. Each returned friend is
 * tagged with the platform and appended to the adapter, and a failed request moves the page back.
 */
package com.ixronix.echo.ui.friend;

import android.util.Log;
import android.view.View;

import com.android.volley.VolleyError;
import com.ixronix.echo.comm.EchoCommon;
import com.ixronix.echo.data.api2.ApiAuth;
import com.ixronix.echo.data.model.account.MAccount;
import com.ixronix.echo.data.model.account.Mplatform;
import com.ixronix.echo.data.model.account.RespPlartform;
import com.ixronix.echo.data.modle2.BaseRequest;
import com.ixronix.echo.data.modle2.EchoBaeApiCallback;
import com.ixronix.echo.ui.EchoListFragment;
import com.ixronix.echo.ui.adapter.EchoContactAdapter;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.EchoResult;
import com.garvobex.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 新浪好友
 */
@SuppressWarnings({
        "rawtypes", "unchecked"
})
public class EchoSinaFriendFragment extends EchoListFragment<EchoContactAdapter> {

    // Created lazily on the first loadFriends, using this fragment's mVolleyTag.
    private ApiAuth apiAuth;
    // The in-flight request, or null. Both the response and the error path clear it and set it to
    // null.
    private BaseRequest<RespPlartform> request;

    protected IRefreshView refreshView;

    protected void initBarView() {
        super.initBarView();
        mTopLayout.setVisibility(View.GONE);
    }

    public void setRefreshView(IRefreshView refreshView) {
        this.refreshView = refreshView;
    }

    public void initView() {
        Log.v("friend", "sina initView");
        super.initView();
        mAdapter = new EchoContactAdapter(this, EchoContactAdapter.PLATFORM_TYPE.sina);
        mListView.setAdapter(mAdapter);
    }

    public void onResume() {
        super.onResume();
        checkBinding();
    }

    // Returns false only when an account exists and its bind flag is not 1. With no account, it
    // calls finish().
    public boolean checkBinding() {
        MAccount account = EchoCommon.getAccount();
        if (account == null) {
            finish();
        } else {
            if (account.getBindSina() != 1) {
                mNodataView.setVisibility(View.GONE);
                mListView.setVisibility(View.GONE);
                if (refreshView != null) {
                    refreshView.showStatus(3, "绑定微博，查找你的微博好友");
                }
                return false;
            } else {
                mListView.setVisibility(View.VISIBLE);
                mOtherLayout.setVisibility(View.GONE);
            }
        }
        return true;
    }

    public void initListener() {
        super.initListener();
        mListView.setXListViewListener(new XListView.RefreshListener() {

            @Override
            public void onRefresh() {
                // Responses append to the adapter, so refresh must empty the adapter as well as
                // reset the page.
                mDataPage.reset();
                ((EchoContactAdapter) mAdapter).setData((List) null);
                loadFriends();
            }

            @Override
            public void onLoadMore() {
                // Unlike the recommendation list, this does not check for a running request;
                // loadFriends clears any earlier one instead.
                if (mDataPage.hasMore()) {
                    mDataPage.page++;
                    loadFriends();
                }
            }
        });
        if (checkBinding()) {
            loadFriends();
        }
    }

    void loadFriends() {
        if (apiAuth == null) {
            apiAuth = new ApiAuth(mVolleyTag);
        }

        if (request != null) {
            request.clear();
        }
        // Captures the page this request was sent for. On error the page is moved back only if it
        // still equals that value: a failed page 3 goes back to 2, but after a refresh has reset
        // the page, the old failure changes nothing.
        final int requestedPage = mDataPage.page;
        request = apiAuth.userFriend(new EchoBaeApiCallback() {
            @Override
            public void deliverResponse(BaseResponse response) {
                handleResponse((RespPlartform) response);
            }

            public void handleResponse(RespPlartform result) {
                if (request != null) {
                    request.clear();
                    request = null;
                }
                if (result != null && result.getResult() != null
                        && ((EchoResult) result.getResult()).getData() != null) {
                    for (Mplatform mplatform : (ArrayList<Mplatform>) ((EchoResult) result.getResult()).getData()) {
                        // Every friend is stamped with the sina platform as a string before it
                        // reaches the adapter.
                        mplatform.setPlatform(ApiAuth.EchoPlatform.sina + "");
                    }
                    ((EchoContactAdapter) mAdapter).addData(((EchoResult) result.getResult()).getData());
                    // Non-empty data keeps load-more enabled. An empty list or a missing result
                    // turns it off.
                    mListView.setHasMoreData(!((ArrayList) ((EchoResult) result.getResult()).getData()).isEmpty());
                } else {
                    mListView.setHasMoreData(false);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (request != null) {
                    request.clear();
                    request = null;
                }
                if (mDataPage.page == requestedPage) {
                    mDataPage.page--;
                }
            }
        }, ApiAuth.EchoPlatform.sina, mDataPage.page);
    }

}
