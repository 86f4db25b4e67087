/*
 * Shows the details of one live item, whose id comes from the "EXTRA_ID" argument, as a cover
 * image behind a list of rows. It also offers a share button and a reminder toggle. initView wires
 * the views, builds the adapter with a transparent header and installs the scroll listener, then
 * requests the live info. The response sets the cover and the reminder state, and setChannelData
 * turns the live item, its actors and its goods into typed rows and keeps the live item for
 * sharing. onScroll moves and resizes the cover to track the header. Event-bus updates for the
 * same id keep the reminder text in step.
 */
package com.ixronix.echo.ui2.live.trailer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.Logger;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.LiveApi;
import com.ixronix.echo.data.modle2.ApiRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.echotv.EchoTvLivingModel;
import com.ixronix.echo.data.model2.live.MActor;
import com.ixronix.echo.data.model2.live.MGood;
import com.ixronix.echo.data.model2.live.MLive;
import com.ixronix.echo.data.model2.live.MLiveChannel;
import com.ixronix.echo.data.model2.live.RespLiveInfo;
import com.ixronix.echo.manager.LiveRemindButton;
import com.ixronix.echo.share.ShareUtils;
import com.ixronix.echo.ui.adapter.holder.DetailsAdapter;
import com.ixronix.echo.ui.adapter.holder.DetailsAdapter.DetailsItem;
import com.garvobex.base.DeviceInfo;
import com.garvobex.utils.CommonUtils;

import java.util.ArrayList;

public class EchoTvDetailsFragment extends com.ixronix.echo.ui.BaseListFragment<DetailsAdapter> {

    public static final int MARGIN_LEFT_RIGHT = DeviceInfo.getDp(16.0F);

    private TextView bottomTipView;

    private View headView, shareView;


    /**
     * Cover heights are in DIP_10 units: the minimum is 14 units and the full height is 4 units
     * more. With DIP_10 = 30 px, these are 420 and 540 px, a 120 px band that scrolls away before
     * the cover is fully hidden.
     */
    private static final int coverMinHeight = 14 * DeviceInfo.DIP_10;
    private ImageView coverView;
    private static final int coverHeight = coverMinHeight + 4 * DeviceInfo.DIP_10;

    private ApiRequest trailerRequest;
    private MLive live;
    private String liveId;
    private LiveApi api;
    private LiveRemindButton attentionManager;

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        mContentView = (ViewGroup) inflate(R.layout.fragment_echo_tv_details, null);
    }

    @Override
    public void initView() {
        super.initView();
        // Without arguments liveId is null, and it is still passed to getLiveInfo and compared
        // against in onEventMainThread.
        liveId = getArguments() == null ? null : getArguments().getString("EXTRA_ID");
        bottomTipView = (TextView) findViewById(R.id.echotv_bottom_tip);
        shareView = findViewById(R.id.rl_share);
        coverView = (ImageView) findViewById(R.id.echotv_cover);
        // The cover starts at full height before any data arrives; onScroll resizes it afterwards.
        coverView.getLayoutParams().height = coverHeight;

        shareView.setOnClickListener(this);

        // The reminder button drives bottomTipView, so that view's text is shared with
        // onEventMainThread.
        attentionManager = new LiveRemindButton(this, bottomTipView);

        // The order matters: the response handler fills mAdapter and onScroll reads headView, so
        // both must exist before the request is sent.
        initAdapter();
        initScroll();
        loadTrailer();
    }

    private void loadTrailer() {
        // Offline, only a toast is shown and no request is made, so the list stays empty until the
        // fragment is recreated.
        if (!CommonUtils.hasNet(DeviceInfo.application)) {
            CommonUtils.Toast(DeviceInfo.application, R.string.network_connection_msg);
            return;
        }
        // Any earlier request is cancelled before the field is replaced, so one request object is
        // tracked at a time.
        if (trailerRequest != null) {
            trailerRequest.cancel();
        }
        trailerRequest = getApi().getLiveInfo(new ResponseListener<RespLiveInfo>() {
            @Override
            public void deliverResponse(final RespLiveInfo respLiveInfo) {
                hideProgress();
                // hideProgress runs first so the indicator is stopped even when the fragment is
                // already destroyed and the result is dropped.
                if (isDestroy()) {
                    return;
                }
                if (respLiveInfo != null && respLiveInfo.getResult() != null) {
                    // The cover and reminder are updated only when the result has a live item, but
                    // the list is still rebuilt from actors and goods.
                    if (respLiveInfo.getResult().getLive()!=null) {
                        ImageLoadUtils.loadImage(respLiveInfo.getResult().getLive().getPic(), coverView, R.drawable.image_loading_default);
                        attentionManager.updateRemind(respLiveInfo.getResult().getLive().getNotification(), respLiveInfo.getResult().getLive().getId());
                    }
                    setChannelData(respLiveInfo.getResult());
                }

            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                hideProgress();
                if (isDestroy()) {
                    return;
                }
            }
        }, liveId);
    }

    @Override
    public void onClick(final View v) {
        // Sharing is ignored until a response has set live, and it is also ignored after a
        // response whose live item was null.
        if (v == shareView && live != null) {
            ShareUtils.showDefaultShareDialog(getActivity(), live.getName(), live.getInfo() + " " + live.getShare_url(), live.getShare_url(), live.getPic(), live.id, "echoTv");
        }
    }

    /**
     * 设置channel数据
     *
     * @param mLiveChannel
     */
    private void setChannelData(final MLiveChannel mLiveChannel) {
        // Row types follow a fixed order: 0 for the live row, then header 3 with one type-1 row
        // holding every actor, then header 4 with one type-2 row per non-null good and footer 5.
        // For example, a live item, two actors and goods [g1, null, g2] give types 0, 3, 1, 4, 2,
        // 2, 5.
        ArrayList<DetailsItem> dataList = new ArrayList<>();
        // live is overwritten even with null, which also turns off sharing in onClick.
        live = mLiveChannel.getLive();
        ArrayList<MActor> actors = mLiveChannel.getActors();
        ArrayList<MGood> goods = mLiveChannel.getGoods();
        if (live != null) {
            dataList.add(createLiveItem(live));
        }
        if (!CommonUtils.isEmpty(actors)) {
            dataList.addAll(createActorItems(actors));
        }

        if (!CommonUtils.isEmpty(goods)) {
            dataList.addAll(createGoodItems(goods));
        }
        mAdapter.setData(dataList);

    }

    private DetailsItem createLiveItem(final MLive mLive) {
        DetailsItem item = new DetailsItem(0);
        item.live = mLive;
        return item;
    }

    private ArrayList<DetailsItem> createActorItems(final ArrayList<MActor> actors) {
        ArrayList<DetailsItem> list = new ArrayList<>();
        // All actors go into a single type-1 row rather than one row each.
        list.add(new DetailsItem(3));
        DetailsItem item = new DetailsItem(1);
        item.actors = actors;
        list.add(item);
        return list;
    }

    private ArrayList<DetailsItem> createGoodItems(final ArrayList<MGood> goods) {
        ArrayList<DetailsItem> dataList = new ArrayList<>();
        DetailsItem item = new DetailsItem(4);
        dataList.add(item);
        for (MGood mGood : goods) {
            if (mGood == null) {
                continue;
            }
            DetailsItem item1 = new DetailsItem(2);
            item1.good = mGood;
            dataList.add(item1);
        }
        DetailsItem bottomCell = new DetailsItem(5);
        dataList.add(bottomCell);
        return dataList;
    }

    private void initAdapter() {
        headView = new View(getActivity());
        headView.setBackgroundResource(R.drawable.transparent);
        // The empty transparent header is registered with the minimum cover height, so the cover
        // behind the list shows through at the top; onScroll reads this header's height to size
        // the cover.
        mListView.resetHeadView(headView, coverMinHeight, R.drawable.transparent);
        mAdapter = new DetailsAdapter(this);
        mListView.setAdapter(mAdapter);
    }

    private void initScroll() {
        mListView.setOnScrollListener(this);
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
    }

    // Moves and scales the cover image along with the list's scroll position.
    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        // The header's current height is passed only while it is the first visible item, so
        // setCoverMargin can enlarge the cover when the header is taller than coverMinHeight.
        int headviewHeight = headView.getHeight();
        if (firstVisibleItem == 0) {
            setCoverMargin(0, headviewHeight);
        } else if (firstVisibleItem == 1) {
            View childAt = view.getChildAt(0);
            int top = childAt.getTop();
            // While the second list item is first, the cover moves up by exactly the child's top
            // offset, so it scrolls in step with the list.
            if (top <= 0) {
                setCoverMargin(top, 0);
            }
        } else if (firstVisibleItem == 2) {
            View childAt = view.getChildAt(0);
            int top = childAt.getTop();
            if (top < 0) {
                // Past the header and the first row, the cover keeps sliding until it is fully off
                // screen. With heights of 420 and 540, top = -50 gives 120 - 50 > 0 and a margin
                // of -470, while top = -150 gives -30 and clamps to -540.
                int i = coverHeight - coverMinHeight;
                if (i + top > 0) {
                    setCoverMargin(top + -coverMinHeight, 0);
                } else {
                    setCoverMargin(-coverHeight, 0);

                }

            }
        } else if (firstVisibleItem > 2) {
            // Once the list is scrolled beyond its third item, the cover is held fully hidden at
            // -coverHeight.
            setCoverMargin(-coverHeight, 0);
        }
        Logger.d(tag, "firstVisibleItem======" + firstVisibleItem);
    }

    private void setCoverMargin(final int top, final int headviewHeight) {
        Logger.d(tag, "setCoverMarginTop:" + top);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) coverView.getLayoutParams();
        // A header no taller than the minimum keeps the cover at full height and only shifts it
        // vertically.
        if (headviewHeight <= coverMinHeight) {
            layoutParams.height = coverHeight;
            layoutParams.setMargins(0, top, 0, 0);
        } else {
            // A taller header grows the cover to the header height plus 4 DIP_10 units and widens
            // it with equal negative side margins. For example, a 520 px header with DIP_10 = 30
            // gives a height of 640 and side margins of -50 each.
            layoutParams.height = headviewHeight + DeviceInfo.DIP_10 * 4;
            layoutParams.setMargins(-(headviewHeight - coverMinHeight) / 2, top, -(headviewHeight - coverMinHeight) / 2, 0);
        }
        coverView.setLayoutParams(layoutParams);
    }


    private LiveApi getApi() {
        if (api == null) {
            // One LiveApi is created lazily and tagged with mVolleyTag, then reused for every
            // later load.
            api = new LiveApi(mVolleyTag);
        }
        return api;
    }

    public void onEventMainThread(EchoTvLivingModel model) {
        // Only events for the displayed id update the text, and getId() must not be null. A
        // notification of "0" shows the start-reminder label and any other value shows the cancel
        // label.
        if(model.getId().equals(liveId)){
            if ("0".equals(model.getNotification())){
                bottomTipView.setText(R.string.start_attention);
            }else{
                bottomTipView.setText(R.string.cancel_attention);
            }
        }
    }

    @Override
    public void onDestroy() {
        // The adapter reference is dropped before the base teardown, and any pending request is
        // cleared afterwards so no stored request outlives the fragment.
        mAdapter = null;
        super.onDestroy();
        if (trailerRequest != null) {
            trailerRequest.clear();
            trailerRequest = null;
        }

    }

}
