/*
 * Pages through a user's liked items of one LikeType with UserApi2.getLikeList and shows them in a
 * LikeListAdapter below a LikeLabelHolder header that shows the total count. The type must be set
 * before initView runs, because the header and the adapter take it when they are built, and
 * getParamType turns it into the request's numeric kind. Pull-to-refresh resets mDataPage and
 * reloads. Load-more moves to the next page, and the error path moves the page back.
 * respUserLikeListReq marks a request in flight: it is set when a request is sent and cleared in
 * both callbacks.
 */
package com.ixronix.echo.ui.index;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.android.volley.VolleyError;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.api2.UserApi2;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.user.RespUserLikeList;
import com.ixronix.echo.ui.EchoListFragment;
import com.garvobex.widget.XListView;

import java.util.ArrayList;

public class EchoLikeActivityFragment extends EchoListFragment<LikeListAdapter> {

    private static final String ARGS_USER_ID = "args_user_id";
    /**
     * Used when setType is never called; newInstance always sets it.
     */
    private LikeType type = LikeType.activity;

    private BaseRequest<RespUserLikeList> respUserLikeListReq;
    private UserApi2 mApiUser;
    private LikeLabelHolder mLikeLableHolder;
    private String mUserId;

    public void setType(LikeType type) {
        this.type = type;
    }

    public enum LikeType {
        voice, activity, topic
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments to be present, as newInstance provides; the user id is sent with every
        // like-list request.
        mUserId = getArguments().getString(ARGS_USER_ID);
    }

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
    }

    @Override
    public void initView() {
        super.initView();
        hideTopLayout();
        mLikeLableHolder = new LikeLabelHolder(this, type);
        mListView.addHeaderView(mLikeLableHolder.getView());
        mApiUser = new UserApi2(mVolleyTag);
        mAdapter = new LikeListAdapter(this, type);
        mListView.setAdapter(mAdapter);
        mListView.setDivider(null);
        mListView.setXListViewListener(new XListView.OnXListViewListener() {
            @Override
            public void onRefresh() {
                mDataPage.reset();
                loadLikeActivityList();
            }

            @Override
            public void onLoadMore() {
                // Ignored while a request is in flight, so repeated scroll triggers cannot move
                // the page forward twice for one load.
                if (respUserLikeListReq == null) {
                    mDataPage.page++;
                    loadLikeActivityList();
                }
            }
        });
        // Shows zero until the first response supplies the real count.
        mLikeLableHolder.showCount(0);
        loadLikeActivityList();
    }


    @SuppressWarnings("unchecked")
    public void loadLikeActivityList() {
        addProgressBar();
        // Cancels an earlier request, for example a pending load-more when a refresh starts, so
        // that only the newest request's reply is handled.
        if (respUserLikeListReq != null) {
            respUserLikeListReq.cancel();
        }
        respUserLikeListReq = mApiUser.getLikeList(new ResponseListener() {
            @Override
            public void deliverResponse(BaseResponse response) {
                handleResponse((RespUserLikeList) response);
            }

            public void handleResponse(RespUserLikeList response) {
                // Clearing the marker first lets the next load-more go ahead even if later steps
                // fail.
                respUserLikeListReq = null;
                onLoad(mListView);
                hideProgressBar();
                if (null != response && null != response.getResult() && null != response.getResult().getData()) {
                    ArrayList data = response.getResult().getData();
                    mLikeLableHolder.showCount(response.getResult().getCount());
                    // An empty page is passed to setData as null, the same as a reply with no
                    // data.
                    if (!data.isEmpty()) {
                        setData(mDataPage, mAdapter, mListView, data);
                    } else {
                        setData(mDataPage, mAdapter, mListView, null);
                    }
                } else {
                    setData(mDataPage, mAdapter, mListView, null);
                }
                // The second no-data text is hidden after every successful reply, whether or not
                // the list is empty.
                mNodataTv2.setVisibility(View.GONE);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                respUserLikeListReq = null;
                onLoad(mListView);
                hideProgressBar();
                // If loading page 3 fails, the page goes back to 2 so the next load-more asks for
                // page 3 again; page 1 never drops to 0.
                if (mDataPage.page > 1) {
                    mDataPage.page--;
                }
            }
        }, getParamType(), mDataPage.page, mUserId);
    }

    /**
     * activity maps to 6 and topic to 7; voice and any other value fall through to 6.
     */
    public int getParamType() {
        switch (type) {
            case activity:
                return 6;
            case topic:
                return 7;
        }
        return 6;
    }

    public static EchoLikeActivityFragment newInstance(LikeType type, String userId) {
        EchoLikeActivityFragment fragment = new EchoLikeActivityFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARGS_USER_ID, userId);
        fragment.setArguments(bundle);
        fragment.setType(type);
        return fragment;
    }


}
