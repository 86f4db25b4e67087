/*
 * Shows a music-video home screen in a two-column grid. A refresh loads the home data. Banner
 * videos become full-width items, followed by a full-width label and then normal videos that sit
 * two per row. Scrolling for more loads further videos for tag id "0" and appends them. tagInfo's
 * page counter is shared by refresh and loadMore. homeResult keeps the last home data so saveCache
 * can store it and attachData can show it again through showHomeResult.
 */
package com.ixronix.echo.ui2.live.trailer;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.LiveApi;
import com.ixronix.echo.data.api2.VideoApi;
import com.ixronix.echo.data.modle2.ApiListener;
import com.ixronix.echo.data.model2.echotv.EchoTvLabelModel;
import com.ixronix.echo.data.model2.echotv.EchoTvMvHomeResult;
import com.ixronix.echo.data.model2.echotv.RespEchoTvMvHomeList;
import com.ixronix.echo.data.model2.live.MMv;
import com.ixronix.echo.data.model2.live.MTag;
import com.ixronix.echo.data.model2.live.RespVideoList;
import com.ixronix.echo.push.eventbus.MEchoEventBusEntity;
import com.ixronix.echo.ui.EchoListFragment;
import com.ixronix.echo.ui2.live.adapter.base.EchoRecyclerAdapter;
import com.garvobex.base.DeviceInfo;
import com.garvobex.utils.BaseModel;
import com.garvobex.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class EchoTvFragment extends EchoListFragment<BaseModel> {
    private LiveApi     mvApi;
    private VideoApi    videoApi;
    private MTag        tagInfo    = new MTag();


    @Override
    public void initView() {
        super.initView();

        // The id is later passed through Integer.parseInt in loadTagVideos, so it must stay a
        // numeric string.
        tagInfo.id = "0";

        findViewById(R.id.rl_share).setVisibility(View.INVISIBLE);

        if (mIbLeft != null) {
            mIbLeft.setImageResource(R.drawable.search);
        }


        // The span lookup and item decoration below compare view types against these same keys, so
        // renaming a key here means changing those checks too.
        mAdapter.build(MMv.class.getName() + "RECOMMEND", EchoMvRecommendItem.class)
         .build(MMv.class.getName() + "NORMAL", EchoMvNormalItem.class)
         .build(EchoTvLabelModel.class.getName(), EchoTvLabelItem.class);

        // -100 means no network is available
        if (DensityUtils.isNetworkAvailable(DeviceInfo.application) != -100) {
            // Only reached when the device is online. Offline, no progress bar or request starts
            // here, and the list waits for onRefresh or a REFRESH_ECHO_TV event.
            addProgressBar();
            refreshData();
        }

    }

    @Override
    protected void setupRecyclerView() {
        // Two spans per row: full-width items take both spans, while normal videos take one each
        // so that two share a row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);

        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int i) {
                // For example, a banner video or the label returns 2 and fills the row, while a
                // normal video returns 1.
                String viewType = ((EchoRecyclerAdapter) mRecyclerView.getAdapter()).getItem(i).getEchoViewType();
                if (viewType.equals(MMv.class.getName() + "RECOMMEND")
                    || viewType.equals(EchoTvLabelModel.class.getName())) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });

        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

                // Position 0 keeps the default offsets and position 1 only gets a 14dp top gap.
                // Later normal videos get side insets chosen by the parity of their position, and
                // other types get none.
                int position = parent.getChildLayoutPosition(view);
                if (position == 0) {
                    super.getItemOffsets(outRect, view, parent, state);
                } else if (position == 1) {
                    outRect.top = DeviceInfo.getDp(14.0F);
                } else {
                    String viewType = ((EchoRecyclerAdapter) mRecyclerView.getAdapter()).getItem(position)
                                                                 .getEchoViewType();

                    if (viewType.equals(MMv.class.getName() + "NORMAL")) {
                        // For example, a normal video at position 4 gets 10dp left and 6dp right,
                        // and one at position 5 gets only 10dp right.
                        if (position % 2 == 0) {
                            outRect.left = DeviceInfo.getDp(10.0F);
                            outRect.right = DeviceInfo.getDp(6.0F);
                        } else {
                            outRect.right = DeviceInfo.getDp(10.0F);
                        }
                    }
                }

            }
        });
    }

    @Override
    protected ImageView getSearchView() {
        return mIbLeft;
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.fragment_echo_tv_list_layout;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;

    }

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);


    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    @Override
    protected void loadMore() {
        // The page comes from tagInfo. A refresh sets it to 2 and each successful page adds one,
        // so loads go 2, 3, 4 and so on.
        loadTagVideos(tagInfo.getDataPage().page);
    }

    private LiveApi getMvApi() {
        if (mvApi == null) {
            mvApi = new LiveApi(mVolleyTag);
        }
        return mvApi;
    }

    private VideoApi getVideoApi() {
        if (videoApi == null) {
            videoApi = new VideoApi(mVolleyTag);
        }
        return videoApi;

    }

    private void refreshData() {
        // Resets paging so that the first loadMore after a refresh asks for page 2, whatever pages
        // were fetched before.
        tagInfo.getDataPage().page = 2;
        loadMvHome();
    }


    private void loadMvHome() {
        // Both callbacks hide the progress bar first, then touch the list only if the fragment is
        // not destroyed.
        getMvApi().getMvHomeData(new ApiListener<RespEchoTvMvHomeList>() {
            @Override
            public void deliverResponse(RespEchoTvMvHomeList respEchoTvMvHomeList) {
                hideProgressBar();
                if (!isDestroy()) {
                    showHomeResult(respEchoTvMvHomeList.getResult());
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hideProgressBar();
                if (!isDestroy()) {
                    onLoadComplete();
                }
            }
        });
    }

    private EchoTvMvHomeResult homeResult;

    private void showHomeResult(EchoTvMvHomeResult result) {
        // Kept so saveCache can store the last shown home data.
        homeResult = result;
        List<BaseModel> models = new ArrayList<>();
        // A null banner list is skipped; an empty one adds nothing.
        if (result.getBanner_mv() != null) {

            for (MMv mMv : result.getBanner_mv()) {
                mMv.setEchoViewType("RECOMMEND");
            }
            models.addAll(result.getBanner_mv());
        }

        // The label is added only when there is at least one normal video, so it never appears
        // without videos under it.
        if (result.getMusic_videos() != null && result.getMusic_videos().size() != 0) {
            models.add(new EchoTvLabelModel());
            for (MMv mV : result.getMusic_videos()) {
                mV.setEchoViewType("NORMAL");
            }
            models.addAll(result.getMusic_videos());

        }

        mAdapter.setData(models);
        onLoadComplete();
    }

    private void loadTagVideos(final int page) {

        getVideoApi().getVideoFromTag(new ApiListener<RespVideoList>() {
            @Override
            public void deliverResponse(RespVideoList response) {
                if (!isDestroy()) {
                    appendVideos(response.getResult().getMusic_videos());
                    // The page advances only on success. After an error the counter is unchanged,
                    // so the next loadMore asks for the same page again.
                    tagInfo.getDataPage().page++;
                    onLoadComplete();
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (!isDestroy()) {
                    onLoadComplete();
                }
            }
        }, Integer.parseInt(tagInfo.id), page);
    }

    private void appendVideos(List<MMv> list) {
        List<BaseModel> data = new ArrayList<>();
        // With a null list nothing is inserted, but the success callback still advances the page
        // and completes the load.
        if (list != null) {
            for (MMv mMv : list) {
                mMv.setEchoViewType("NORMAL");
                data.add(mMv);
            }
            mAdapter.insertOrUpdateList(data);
        }
    }



    @Override
    public void onEventMainThread(MEchoEventBusEntity entity) {
        // Other event types are ignored.
        if (entity.getEventBusType() == MEchoEventBusEntity.EventBusType.REFRESH_ECHO_TV) {
            refreshData();
        }
    }

    @Override
    public void saveCache() {
        // Stored under getDataKey, the same key attachData reads back.
        mCache.add(getDataKey(), homeResult);
    }

    @Override
    public void attachData() {
        EchoTvMvHomeResult data = mCache.get(getDataKey(), EchoTvMvHomeResult.class);
        // The cached result goes through the same path as a network response, which also sets
        // homeResult again.
        showHomeResult(data);
    }

    @Override
    public String getDataKey() {
        return super.getDataKey();
    }
}
