/*
 * Lists the channels the user follows by paging through ChannelApi.getFollowedChannels into a
 * LikeChannelAdapter, with a text header showing the total. The fragment is its own
 * ResponseListener, so every page's reply reaches deliverResponse or onErrorResponse, and mRequest
 * marks a request in flight to gate load-more. initView must run before initListener, which
 * installs the refresh and load-more callbacks and starts the first load using the API and adapter
 * built in initView. A reply for page 1 replaces the rows, and a reply for a later page appends to
 * them.
 */
package com.ixronix.echo.ui.index;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.android.app.AppConfig;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.ChannelApi;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.channel.RespChannelList;
import com.ixronix.echo.ui.EchoListFragment;
import com.ixronix.echo.ui.adapter.LikeChannelAdapter;
import com.ixronix.widget.BaseTextView;
import com.garvobex.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class EchoLikeChannelFragment extends EchoListFragment<LikeChannelAdapter>
        implements ResponseListener<RespChannelList> {
    ChannelApi mApiChannel;
    TextView mHead;

    @Override
    public void initView() {
        super.initView();
        setTitle(R.string.title_collect_channel);
        mListView.addHeaderView(getHeadView());
        mAdapter = new LikeChannelAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setDivider(null);
        mListView.setDividerHeight(0);
        mApiChannel = new ChannelApi(mVolleyTag);
    }

    @Override
    public void initListener() {
        super.initListener();
        mListView.setXListViewListener(new XListView.OnXListViewListener() {

            @Override
            public void onRefresh() {
                // Empties the list as soon as the refresh starts, so old rows disappear before the
                // new reply arrives.
                mAdapter.replaceItems((List) null);
                mDataPage.reset();
                loadChannelList();
            }

            @Override
            public void onLoadMore() {
                if (mRequest == null) {
                    mDataPage.page += 1;
                    loadChannelList();
                }
            }
        });
        // Load-more stays off until a reply with a non-empty page turns it on.
        mListView.setHasMoreData(false);
        loadChannelList();
    }

    private void loadChannelList() {
        hideProgressBar();
        // Cancels any outstanding request so that a refresh started during a load-more replaces
        // it.
        if (mRequest != null) {
            mRequest.cancel();
        }
        mRequest = mApiChannel.getFollowedChannels(this, mDataPage.page);
    }

    public View getHeadView() {
        RelativeLayout headView = new RelativeLayout(getActivity());
        mHead = new BaseTextView(getActivity());
        mHead.setTextColor(getResources().getColor(
                R.color.text_color_light_gray));
        mHead.setGravity(Gravity.LEFT | Gravity.CENTER);
        headView.addView(mHead);
        mHead.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        // The header row is the minimum bar height minus 20 pixels.
        mHead.getLayoutParams().height = getResources()
                .getDimensionPixelSize(R.dimen.bar_height_min) - 20;
        headView.setPadding(AppConfig.screenHeight, AppConfig.screenHeight >> 1,
                0, 0);
        return headView;
    }

    private BaseRequest<RespChannelList> mRequest;

    @Override
    public void deliverResponse(RespChannelList respMChannels) {
        // Cleared before the isDestroy check, so the in-flight marker resets even when the reply
        // is dropped.
        mRequest = null;
        if (isDestroy)
            return;
        onLoad(mListView);
        if (respMChannels != null && respMChannels.getResult() != null
                && respMChannels.getResult().getData() != null) {
            ArrayList data = respMChannels.getResult().getData();
            // Page 1 (the first load or a refresh) replaces the rows, and a later page appends to
            // them.
            if (mDataPage.page == 1) {
                mAdapter.replaceItems(data);
            } else {
                mAdapter.appendItems(data);
            }
            // The total comes from the reply's total_channels, not from the number of rows loaded.
            mHead.setText(getString(R.string.like_channel, respMChannels.getResult().getTotal_channels()));
            // Any non-empty page keeps load-more on, so the end of the list is known only when a
            // fetch returns an empty page.
            if (respMChannels.getResult().getData().isEmpty()) {
                mListView.setHasMoreData(false);
            } else {
                mListView.setHasMoreData(true);
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        mRequest = null;
        // Moves back one page after a failed load-more, so that the next attempt asks for the same
        // page again.
        if (mDataPage.page > 1) {
            mDataPage.page -= 1;
        }
        onLoad(mListView);
        if (isDestroy)
            return;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the existing rows when the fragment comes back into view, without fetching
        // again.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
