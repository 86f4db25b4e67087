/*
 * List fragment that pages through recommended friends. initListener registers a primary
 * ConnectionCallback: doDataConnection fetches the page in mDataPage.page through ApiSystem, and
 * doProcessData stores the returned page info, passes the data to checkData and reports the count
 * to refreshView. Errors are shown as a toast. Pull-to-refresh resets the paging and load-more
 * advances it, and both go through loadFriends. The first load is sent at the end of initListener.
 */
package com.ixronix.echo.ui.friend;

import android.util.Log;
import android.view.View;

import com.ixronix.echo.R;
import com.ixronix.echo.data.api.ApiSystem;
import com.ixronix.echo.data.model.account.RespFriendCommend;
import com.ixronix.echo.ui.EchoListFragment;
import com.ixronix.echo.ui.adapter.EchoFirendCommendAdapter;
import com.garvobex.utils.ToastUtils;
import com.garvobex.utils.net.ConnectionCallback;
import com.garvobex.widget.XListView;

import java.text.MessageFormat;

@SuppressWarnings({
        "rawtypes", "unchecked"
})
public class EchoCommendFriendFragment extends EchoListFragment<EchoFirendCommendAdapter> {

    protected IRefreshView refreshView;

    protected void initBarView() {
        super.initBarView();
        mTopLayout.setVisibility(View.GONE);
    }

    public void setRefreshView(IRefreshView refreshView) {
        this.refreshView = refreshView;
    }

    public void initView() {
        Log.v("friend", "commend initView");
        super.initView();
        // Created after super.initView so that mListView already exists to receive the adapter.
        mAdapter = new EchoFirendCommendAdapter(this);
        mListView.setAdapter(mAdapter);
    }

    public void onResume() {
        super.onResume();
    }

    public void initListener() {
        super.initListener();
        ConnectionCallback mCallBack = new ConnectionCallback(
                ) {

            @Override
            public void doProcessError(int what, String msg) {
                ToastUtils.show(getApplicationContext(), msg);
            }

            @Override
            public void doProcessData(int what, Object... params) {
                // The response is read from params[1] and cast, and its page info replaces
                // mDataPage before checkData runs.
                RespFriendCommend model = (RespFriendCommend) params[1];
                mDataPage = model.page;
                checkData(model.data);
                // Zero total records switches to the empty state with recommendation-specific text
                // and icon.
                if (mDataPage.records == 0) {
                    mNodataTv1.setText("没有更多好友推荐");
                    mNodataIv.setImageResource(R.drawable.icon_recommend_112_112);
                    setVisible(2);
                    mNodataTv2.setText("");
                }
                if (refreshView != null) {
                    // Flag 3 with the total count. MessageFormat groups digits, so 12 gives
                    // 系统为你推荐12个好友 and 1200 gives 系统为你推荐1,200个好友.
                    refreshView.showStatus(3,
                            MessageFormat.format("系统为你推荐{0}个好友", mDataPage.records));
                }
            }

            @Override
            public Object doDataConnection(int what, Object... params) throws Exception {
                ApiSystem api = new ApiSystem();
                // Requests whichever page mDataPage holds when the request runs, so refresh and
                // load-more set the page before calling loadFriends.
                return api.getCommendFriend(mDataPage.page);
            }

        };

        mConnectionUtils.setPrimary(mCallBack);
        mListView.setXListViewListener(new XListView.RefreshListener() {

            @Override
            public void onRefresh() {
                mDataPage.reset();
                loadFriends();
            }

            @Override
            public void onLoadMore() {
                // skip while a request is still running
                if (mDataPage.hasMore() && !mConnectionUtils.getPrimaryHelper().isRunning()) {
                    // The page is advanced before sending, and nothing in this class moves it back
                    // if the request fails.
                    mDataPage.page++;
                    loadFriends();
                }
            }
        });
        // The first page loads only after both the callback and the list listener are in place.
        loadFriends();
    }

    void loadFriends() {
        Log.v("friend", "commend friends");
        mConnectionUtils.sendPrimary(0);
    }
}
