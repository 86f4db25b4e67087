/*
 * Runs the live shop screen: a two-column grid of goods loaded page by page, an optional
 * horizontal strip of actors, an unread-order badge, and close and mall buttons. initView builds
 * the API, actor strip, grid and scroll listener, then asks for the first page. requestGoodsList
 * fills the grid, and onLoadMore appends later pages while needLoadMore allows it. Both requests
 * share mLoadMoreId as the paging cursor and the scroll listener's loading flag. Tapping a goods
 * item replaces the screen with EchoLiveShopDetailFragment, and onBackPressed gives that detail
 * fragment the first chance to handle back.
 */
package com.ixronix.echo.ui2.live.mall;

import com.ixronix.android.data.model.VolleyErrors;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.LiveApi;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.MNewNum;
import com.ixronix.echo.data.model2.live.MActor;
import com.ixronix.echo.data.model2.live.MGoodsInfo;
import com.ixronix.echo.data.model2.live.MGoodsList;
import com.ixronix.echo.data.model2.live.RespGoodsList;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.echo.ui.EchoRefreshFragment;
import com.ixronix.echo.ui.widget.LoadMoreScrollListener;
import com.ixronix.echo.ui2.live.LiveGiftPresenter;
import com.ixronix.echo.ui2.live.newmall.EchoMallActivity;
import com.ixronix.echo.ui2.live.tab.EchoLiveShopItem;
import com.ixronix.echo.ui2.tv.ActorAdapter;
import com.ixronix.echo.utils.NewNumManager;

import java.util.ArrayList;
import java.util.List;

public class EchoLiveShopFragment extends EchoRefreshFragment implements EchoLiveShopItem.OnShopClickListener {
    private ActorAdapter mActorListAdapter;
    private BaseRVAdapter mAdapter;
    private LiveApi mApiEchoLive;
    EchoLiveShopDetailFragment mEchoLiveShopDetailFragment;
    private LiveGiftPresenter mHelper;
    private LoadMoreScrollListener mInfiniteScroll;
    private LiveShopDataAdapter mLiveShopDataAdapter;
    /**
     * Id of the last goods item shown. It is the cursor sent with the next page request, and it
     * detects a page that ends on the same item as before.
     */
    private String mLoadMoreId;
    private View mOrderV;
    private TextView tvRedPoint;
    private boolean mUseCache = true;
    /**
     * Becomes false once a page comes back empty, a page ends on the current cursor, or the
     * request fails with code 22204. A successful first load sets it back to true.
     */
    private boolean needLoadMore = true;

    /**
     * Creates the data adapter on first use from getDataProvider(); initActor calls it several
     * times and always gets this same instance.
     */
    private LiveShopDataAdapter getLiveShopDataAdapter() {
        if (mLiveShopDataAdapter == null) {
            mLiveShopDataAdapter = new LiveShopDataAdapter(getDataProvider());
        }
        return mLiveShopDataAdapter;
    }

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        mContentView = (ViewGroup) inflate(R.layout.live_shopping_fragment, null);
        mContentView.setBackgroundResource(R.drawable.echo_bg);
    }

    @Override
    public void initView() {
        super.initView();
        // Must run before requestGoodsList at the end of this method, because it creates the
        // mApiEchoLive used there.
        initApi();
        initActor();
        RecyclerView mShopRv = (RecyclerView) findViewById(R.id.rv_live_shop);
        mShopRv.setItemAnimator(new DefaultItemAnimator());
        mHelper = new LiveGiftPresenter(this);
        mOrderV = findViewById(R.id.iv_live_shopping_shop);
        this.mAdapter = new BaseRVAdapter(this);
        // Created before requestGoodsList, which calls setLoading on it straight away. When the
        // user scrolls near the end, it triggers this fragment's onLoadMore.
        this.mInfiniteScroll = new LoadMoreScrollListener() {
            @Override
            public void onLoadMore() {
                EchoLiveShopFragment.this.onLoadMore();
            }
        };
        mShopRv.addOnScrollListener(this.mInfiniteScroll);
        // Two columns, scrolling vertically.
        mShopRv.setLayoutManager(new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false));
        mShopRv.setAdapter(this.mAdapter);
        tvRedPoint = (TextView) findViewById(R.id.my_order_number_notification);
        // Shows the cached unread-order count if one exists and hides the badge otherwise. Later
        // counts arrive through onEventMainThread.
        MNewNum mNewNum = NewNumManager.getInstance().getCachedNewNum();
        if (mNewNum != null) {
            showRedCount(mNewNum.getEcho_live_order_unseenum() + "");
        } else {
            tvRedPoint.setVisibility(View.INVISIBLE);
        }
        findViewById(R.id.iv_live_shop_close).setOnClickListener(this);
        mOrderV.setOnClickListener(this);
        requestGoodsList();
    }

    /**
     * Shows the actor strip only when the live channel has actors. With none, the masking
     * container is hidden and the top text falls back to R.string.limited_goods.
     */
    private void initActor() {
        View masking_view = findViewById(R.id.rl_masking_container);
        ArrayList<MActor> actorList = getLiveShopDataAdapter().getLiveChannel().getActors();
        TextView tvTop = (TextView) findViewById(R.id.tv_top_tips);
        if (actorList == null || actorList.size() <= 0) {
            masking_view.setVisibility(View.GONE);
            tvTop.setText(R.string.limited_goods);
        } else {
            masking_view.setVisibility(View.VISIBLE);
            RecyclerView mActorRv = (RecyclerView) findViewById(R.id.actor_rv);
            mActorRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            ArrayList<MActor> list = getLiveShopDataAdapter().getActorList(getActivity());
            mActorListAdapter = new ActorAdapter(getActivity());
            mActorListAdapter.setItems(list);
            // The chosen actor is both highlighted in the adapter and stored back into the data
            // adapter. Later selections in the strip overwrite that stored actor.
            MActor selectedActor = getLiveShopDataAdapter().getLimitShopActor();
            mActorListAdapter.selectActor(selectedActor);
            getLiveShopDataAdapter().setLimitShopActor(selectedActor);
            mActorListAdapter.setListener(new ActorAdapter.OnActorSelectedListener() {
                @Override
                public void onActorSelected(ActorAdapter.ActorViewHolder holder, MActor actor) {
                    getLiveShopDataAdapter().setLimitShopActor(actor);
                }
            });
            mActorRv.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Sets every item offset to zero, so actor items sit with no added spacing.
                    outRect.set(0, 0, 0, 0);
                }
            });
            mActorRv.setAdapter(mActorListAdapter);
            RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
            mActorRv.setItemAnimator(animator);
            // Scrolls only for an index above 0: the first actor is already in view, and a
            // non-positive index causes no scroll.
            int selectedActorIndex = mActorListAdapter.positionOf(selectedActor);
            if (selectedActorIndex > 0) {
                mActorRv.smoothScrollToPosition(selectedActorIndex);
            }
            tvTop.setText(getString(R.string.live_shopping_top_tips, MSystem.getSystemSetting().getTvgoods_actor_divide_text()));
        }
    }


    @Override
    public void onResume() {
        // Asks NewNumManager to fetch the counts again each time the fragment resumes.
        super.onResume();
        NewNumManager.getInstance().getNewNum();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void refreshDate() {
        this.mUseCache = false;
        requestGoodsList();
    }

    protected void resetLoading() {
        // Turns the loading flag off only if it is on. The null check covers calls made before
        // initView has created the listener.
        if (mInfiniteScroll != null && this.mInfiniteScroll.isLoading()) {
            this.mInfiniteScroll.setLoading(false);
        }
    }

    public void onLoadMore() {
        // Sets the loading flag for the duration of the request. Every response path clears it
        // again, so further scrolling can trigger the next page.
        if (this.needLoadMore) {
            this.mInfiniteScroll.setLoading(true);
            this.mApiEchoLive.getGoodsListPage(new ResponseListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    EchoLiveShopFragment.this.mInfiniteScroll.setLoading(false);
                    // A failure with error code 22204 stops further paging. Other errors only
                    // clear the loading flag, so a later scroll retries.
                    if (VolleyErrors.baseError(error).getCode() == 22204) {
                        EchoLiveShopFragment.this.needLoadMore = false;
                    }
                }

                public void handleLoadMorePage(RespGoodsList respGoodsList) {
                    EchoLiveShopFragment.this.mInfiniteScroll.setLoading(false);
                    MGoodsList list = respGoodsList.getResult();
                    List<MGoodsInfo> goodsList = list.getList();
                    // An empty page ends paging without touching the grid.
                    if (goodsList.isEmpty()) {
                        EchoLiveShopFragment.this.needLoadMore = false;
                        return;
                    }
                    String lastId = goodsList.get(goodsList.size() - 1).getId();
                    // If the page ends on the same item as the cursor (say both are "57"), it is
                    // treated as a repeat: paging stops and nothing is appended.
                    if (lastId.equals(EchoLiveShopFragment.this.mLoadMoreId)) {
                        EchoLiveShopFragment.this.needLoadMore = false;
                        return;
                    }
                    EchoLiveShopFragment.this.needLoadMore = true;
                    EchoLiveShopFragment.this.mLoadMoreId = lastId;
                    // Appends without clearing the grid. mLoadMoreId has just moved to the page's
                    // last id, so the next scroll asks for what follows it.
                    EchoLiveShopFragment.this.addGoodsList(list);
                }

                @Override
                public void deliverResponse(BaseResponse t) {
                    handleLoadMorePage((RespGoodsList) t);
                }
            }, "10", this.mLoadMoreId, false);
        }
    }

    /**
     * Loads the first page and replaces the grid. The progress bar and loading flag are set here
     * and cleared on every response path, error included.
     */
    private void requestGoodsList() {
        addProgressBar();
        this.mInfiniteScroll.setLoading(true);
        this.mApiEchoLive.getGoodsList(new ResponseListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                EchoLiveShopFragment.this.hideProgressBar();
                EchoLiveShopFragment.this.mInfiniteScroll.setLoading(false);
            }

            public void handleGoodsListResponse(RespGoodsList respGoods) {
                EchoLiveShopFragment.this.mUseCache = true;
                MGoodsList result = respGoods.getResult();
                List<MGoodsInfo> list = result.getList();
                // An empty first page clears the grid and stops paging. This return also keeps
                // setGoodsList from indexing into an empty list.
                if (list.isEmpty()) {
                    EchoLiveShopFragment.this.mAdapter.removeAll();
                    EchoLiveShopFragment.this.needLoadMore = false;
                    EchoLiveShopFragment.this.mInfiniteScroll.setLoading(false);
                    EchoLiveShopFragment.this.hideProgressBar();
                    return;
                }
                // The cursor and needLoadMore are set here and again inside setGoodsList; both set
                // the same values.
                EchoLiveShopFragment.this.mLoadMoreId = list.get(list.size() - 1).getId();
                EchoLiveShopFragment.this.needLoadMore = true;
                EchoLiveShopFragment.this.setGoodsList(result);
                EchoLiveShopFragment.this.mInfiniteScroll.setLoading(false);
                EchoLiveShopFragment.this.hideProgressBar();
            }

            @Override
            public void deliverResponse(BaseResponse t) {
                handleGoodsListResponse((RespGoodsList) t);
            }
        }, false);
    }

    private void addGoodsList(MGoodsList goodsList) {
        setGoodsList(goodsList, false);
    }

    private void setGoodsList(MGoodsList goodsList) {
        setGoodsList(goodsList, true);
    }

    /**
     * With showTips true, the grid is cleared and the paging cursor is reset from this list before
     * the items are added. With false, the items are only appended. Either way every item is added
     * in list order.
     */
    private void setGoodsList(MGoodsList goodsList, boolean showTips) {
        List<MGoodsInfo> list = goodsList.getList();
        if (showTips) {
            this.mAdapter.removeAll();
            // The list must not be empty on this path; requestGoodsList checks for that before
            // calling.
            this.mLoadMoreId = ((MGoodsInfo) list.get(list.size() - 1)).getId();
            this.needLoadMore = true;
        }
        for (MGoodsInfo e : list) {
            this.mAdapter.add(e);
        }
    }

    private void initApi() {
        this.mApiEchoLive = new LiveApi(this.mVolleyTag);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_live_shop_close:
                getActivity().onBackPressed();
                return;
            case R.id.iv_live_shopping_shop:
                EchoMallActivity.open(this);
                return;
            default:
                return;
        }
    }


    @Override
    public void onClick(View view, MGoodsInfo goodsInfo) {
        Bundle bundle = new Bundle();
        bundle.putString("id", goodsInfo.getId());
        mEchoLiveShopDetailFragment = replace(EchoLiveShopDetailFragment.class, "TAG_ECHO_LIVE_SHOPPING_DETAILS",
                bundle);
    }

    /**
     * Worked cases: "3" shows the badge with text "3"; "0" or an unparsable string such as "x"
     * leaves c at 0 and hides the badge with empty text; "-1" changes nothing. An empty string
     * hides the badge at once.
     */
    private void showRedCount(String count) {
        if (TextUtils.isEmpty(count)) {
            this.tvRedPoint.setVisibility(View.INVISIBLE);
            return;
        }
        int c = 0;
        try {
            c = Integer.valueOf(count).intValue();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        if (c == 0) {
            // The changes are posted to the badge view, so they run on the main thread after any
            // work already queued for it.
            this.tvRedPoint.post(new Runnable() {
                @Override
                public void run() {
                    EchoLiveShopFragment.this.tvRedPoint.setVisibility(View.INVISIBLE);
                    EchoLiveShopFragment.this.tvRedPoint.setText("");
                }
            });
        } else if (c > 0) {
            this.tvRedPoint.post(new Runnable() {
                @Override
                public void run() {
                    EchoLiveShopFragment.this.tvRedPoint.setVisibility(View.VISIBLE);
                    EchoLiveShopFragment.this.tvRedPoint.setText(count);
                }
            });
        }
    }

    /**
     * Updates the badge from each MNewNum delivered here, using its unseen-order count.
     */
    public void onEventMainThread(MNewNum entity) {
        showRedCount(entity.getEcho_live_order_unseenum() + "");
    }

    @Override
    public boolean onBackPressed() {
        return this.mEchoLiveShopDetailFragment != null && this.mEchoLiveShopDetailFragment.onBackPressed();
    }
}
