/*
 * Shows the comment list for a live item read from the arguments under
 * "COM.IXRONIX.ECHO.KEY_LIVE". The top bar is hidden and the backgrounds are transparent so the
 * list can sit over the player. requestBullets fetches a page through liveApi.getBulletList for
 * the live parent type and the item's id. Each response is forwarded to the linked
 * EchoLivePlayFragment through addComments and also put into this list with setData. bulletRequest
 * is non-null while a fetch is pending, which blocks new fetches; newInstance wires the arguments
 * and the play fragment, and onDestroy drops that link.
 */
package com.ixronix.echo.ui2.live;

import android.os.Bundle;
import android.view.View;

import com.android.volley.VolleyError;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.FamousApi;
import com.ixronix.echo.data.api2.ApiLive;
import com.ixronix.echo.data.model.RespBullet;
import com.ixronix.echo.data.model2.channel.MComment;
import com.ixronix.echo.data.modle2.BaseRequest;
import com.ixronix.echo.data.modle2.EchoBaeApiCallback;
import com.ixronix.echo.data.model2.live.MMv;
import com.ixronix.echo.ui.EchoListFragment;
import com.ixronix.echo.ui.adapter.LiveCommentAdapter;
import com.ixronix.android.data.model.BaseResponse;

import java.util.ArrayList;

public class EchoPlayCommentList extends EchoListFragment<LiveCommentAdapter> {

    private ApiLive liveApi;
    private EchoLivePlayFragment livePlayFragment;
    private MMv liveInfo;
    private BaseRequest bulletRequest;

    public void setLivePlayFragment(EchoLivePlayFragment livePlayFragment) {
        this.livePlayFragment = livePlayFragment;
    }

    @Override
    public void initView() {
        super.initView();

        mTopLayout.setVisibility(View.GONE);

        mContentView.setBackgroundResource(R.drawable.transparent);
        mListView.setBackgroundResource(R.drawable.transparent);

        mListView.setDivider(getResources().getDrawable(R.drawable.black_line));

        mAdapter = new LiveCommentAdapter(this);
        mListView.setAdapter(mAdapter);

        liveApi = new ApiLive(mVolleyTag);
        // With no live item in the arguments, requestBullets does nothing.
        liveInfo = (MMv) getArguments().getSerializable("COM.IXRONIX.ECHO.KEY_LIVE");

        requestBullets();
    }


    @Override
    public void onRefresh() {
        super.onRefresh();
        // The page is reset even when a request is pending, in which case requestBullets ignores
        // this call.
        mDataPage.reset();
        requestBullets();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        if (bulletRequest == null) {
            mDataPage.page++;
            requestBullets();
        }
    }

    public void requestBullets() {
        if (liveInfo!=null && bulletRequest == null) {
            addProgressBar();
            // The id must be numeric; it is parsed and then sent as a string.
            int parentId = Integer.parseInt(liveInfo.id);
            bulletRequest = liveApi.getBulletList(new EchoBaeApiCallback() {
                @Override
                public void deliverResponse(BaseResponse baseRespone2) {
                    handleBullets((RespBullet) baseRespone2);
                }

                public void handleBullets(RespBullet response) {
                    // A null data list stays null; otherwise the comments are copied into a new
                    // ArrayList, which is handed to both the play fragment and the adapter.
                    ArrayList<MComment> datas = response.getResult().getData() == null ? null
                            : new ArrayList<MComment>(response.getResult().getData());
                    if (livePlayFragment != null) {
                        livePlayFragment.addComments(datas);
                    }
                    mDataPage.pageCount = 11111111;
                    setData(mDataPage, mAdapter, mListView, datas);
                    hideProgressBar();
                    // Clearing the pending request last allows the next refresh or load-more to
                    // fetch.
                    bulletRequest = null;
                }

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    bulletRequest = null;
                    hideProgressBar();
                }
            }, FamousApi.ParentType.live, parentId + "", mDataPage.page, 100);
        }
    }

    public static EchoPlayCommentList newInstance(Bundle args, EchoLivePlayFragment livePlayFragment) {
        EchoPlayCommentList fragment = new EchoPlayCommentList();
        fragment.setArguments(args);
        fragment.setLivePlayFragment(livePlayFragment);
        return fragment;
    }

    /**
     * Adds a single comment to the list directly, without a request.
     */
    public void addComment(MComment comment) {
        mAdapter.addComment(comment);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A response that arrives after this point skips forwarding, because handleBullets checks
        // for null.
        livePlayFragment = null;
    }
}
