/*
 * Lists channels from ExploreApi.getChannelsFiltered in the order given to newInstance, wrapping
 * each MChannel in an MLikeChannel so the shared LikeChannelAdapter can show it. init creates the
 * API object, configures the list and adapter, and starts the first load, so it must run before
 * any refresh or load-more calls loadChannel. Refresh resets paging, load-more advances the page
 * only when no request is pending, and each response decides through pageCount whether more pages
 * may be requested. The adapter's items are cached in channels so a SELECT_CAHNNEL_REFRESH event
 * can push them back into the adapter.
 */
package com.ixronix.echo.ui2.record;

import android.view.LayoutInflater;

import com.android.volley.VolleyError;
import com.ixronix.android.data.model.MDataPage;
import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.ExploreApi;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.MLikeChannel;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.data.model2.explore.RespMusicChannel;
import com.ixronix.echo.ui.EchoListFragment;
import com.ixronix.echo.ui.adapter.LikeChannelAdapter;
import com.garvobex.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择频道-中的订阅页面
 *
 */
public class EchoSelectChannelTabSubFragment extends EchoListFragment<LikeChannelAdapter> {
    /**
     * Named order strings; whatever string reaches setOrder is sent unchanged as the request's
     * order argument.
     */
    public static final String ORDER_HOT = "hot";
    public static final String ORDER_NEW = "new";

    private ExploreApi mApiExplore;
    /**
     * Non-null only while a request is in flight; both callbacks set it back to null.
     */
    private BaseRequest<RespMusicChannel> mVoiceChannelRequest;
    private List<MLikeChannel> channels;

    /**
     * Null unless set through newInstance or setOrder before loading.
     */
    private String order;

    public static EchoSelectChannelTabSubFragment newInstance(String order) {
        EchoSelectChannelTabSubFragment fragment = new EchoSelectChannelTabSubFragment();
        fragment.setOrder(order);
        return fragment;
    }

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
    }

    @Override
    public void initView() {
        super.initView();
        setTopBarState();
        init();
    }

    /**
     * 页面初始化设置
     */
    public void init() {
        // Created only here, so loadChannel depends on init having run.
        mApiExplore = new ExploreApi(mVolleyTag);
        mListView.setBackgroundResource(R.color.white);
        mListView.setDivider(null);

        channels = new ArrayList<MLikeChannel>();
        mAdapter = new LikeChannelAdapter(this);
        mAdapter.setType(1);
        mAdapter.setEnabled(false);

        mListView.setAdapter(mAdapter);
        loadChannel();
    }

    @Override
    public void initListener() {
        super.initListener();
        mListView.setXListViewListener(new XListView.OnXListViewListener() {
            @Override
            public void onRefresh() {
                if (mDataPage == null) {
                    mDataPage = new MDataPage();
                }
                mDataPage.reset();
                loadChannel();
            }

            @Override
            public void onLoadMore() {
                // Ignoring load-more while a request is pending keeps a page from being skipped.
                if (mVoiceChannelRequest == null) {
                    if (mDataPage == null) {
                        mDataPage = new MDataPage();
                    }
                    mDataPage.page++;
                    loadChannel();
                }
            }
        });
    }

    public void setTopBarState() {
        hideTopLayout();
    }

    public void loadChannel() {
        // Releasing the earlier request means only the newest one can update the list.
        clearAllRequest();
        mVoiceChannelRequest = mApiExplore.getChannelsFiltered(
                new ResponseListener<RespMusicChannel>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mVoiceChannelRequest = null;
                        onLoad(mListView);
                        hideProgressBar();
                        // Rolls the load-more increment back so the failed page is retried next
                        // time; page 1 is never lowered.
                        if (mDataPage.page > 1) {
                            mDataPage.page--;
                        }
                    }

                    @Override
                    public void deliverResponse(RespMusicChannel response) {
                        handleResponse(response);
                    }

                    public void handleResponse(RespMusicChannel response) {
                        mVoiceChannelRequest = null;
                        onLoad(mListView);
                        hideProgressBar();
                        ArrayList<MChannel> chs = response.getResult()
                                .getData();
                        if (chs != null && !chs.isEmpty()) {
                            // Any non-empty page keeps pageCount unbounded, so more pages can
                            // still be asked for.
                            mDataPage.pageCount = Integer.MAX_VALUE;
                            ArrayList<MLikeChannel> likeChannels = new ArrayList<>();
                            MLikeChannel like;
                            // For example, a page of three channels becomes three MLikeChannel
                            // wrappers in the same order.
                            for (MChannel c : chs) {
                                like = new MLikeChannel();
                                like.setChannel(c);
                                likeChannels.add(like);
                            }
                            setData(mDataPage, mAdapter, mListView, likeChannels);
                            channels = mAdapter.getItems();
                        } else {
                            // An empty page ends paging: pageCount becomes 0 and load-more is
                            // switched off on the list.
                            mDataPage.pageCount = 0;
                            mListView.setHasMoreData(false);
                            // Only an empty first page replaces the adapter data, with null; an
                            // empty later page leaves the items already shown untouched.
                            if (mDataPage.page == 1) {
                                setData(mDataPage, mAdapter, mListView, null);
                                channels = mAdapter.getItems();
                            }
                        }
                    }
                }, "", mDataPage.page, order, 10, 0);
    }

    public void clearAllRequest() {
        if (mVoiceChannelRequest != null) {
            mVoiceChannelRequest.release();
            mVoiceChannelRequest = null;
        }
    }

    @Override
    public void onEventMainThread(MEchoEventBusEntity busEntity) {
        switch (busEntity.getEventBusType()) {
            case SELECT_CAHNNEL_REFRESH:
                setAdapterData(channels);
                break;
        }
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }


}
