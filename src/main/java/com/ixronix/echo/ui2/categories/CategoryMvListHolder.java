/*
 * Shows a row of MV cards in a horizontal list under a title, with latest and hottest tabs and an
 * all link. mCurrentType ("new" or "hot") comes from the model in preprocess. It chooses the
 * highlighted tab and, with the MV_ prefix, names the ResponseCacheManager entry. A tab tap
 * switches the type, logs the click, reports the prefixed type to mSwitchTabListener, and then
 * rebinds from the cache or requests the first 10 items. A server result is always cached but only
 * shown if the type has not changed since the request. sClickTypeKind is static, so the last tab
 * picked in any instance is what CategoryMvHolder logs.
 */
package com.ixronix.echo.ui2.categories;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.data.net.ApiException;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.model2.live.MCategoryMv;
import com.ixronix.echo.data.model2.live.MMv;
import com.ixronix.echo.data.model2.live.RespCategoryMvList;
import com.ixronix.echo.ui.channel.EchoBaseChannelHolder;
import com.garvobex.click.ClickThrottleListener;

import java.util.List;

public class CategoryMvListHolder extends EchoBaseChannelHolder<MCategoryMv> {
    private String mCurrentType;
    /**
     * This is shared by every instance: 1 after choosing latest, 2 after choosing hottest, and 2
     * before any choice.
     */
    public static int sClickTypeKind = 2;
    /**
     * This prefix builds both the cache keys and the tab strings sent to the listener, for example
     * "MV_hot". EchoCategoriesFragment strips it back off.
     */
    public final static String PRE_MV = "MV_";
    @BindView(R.id.title_tvp)
    TextView            mTitleTvp;
    @BindView(R.id.tv_echo_guess)
    TextView            mTvEchoGuess;
    @BindView(R.id.tv_latest)
    TextView            mTvLatest;
    @BindView(R.id.tv_hotest)
    TextView            mTvHotest;
    @BindView(R.id.tv_get_more)
    TextView            mTvGetMore;
    @BindView(R.id.rl_info_container)
    RelativeLayout      mRlInfoContainer;
    @BindView(R.id.horizontal_recyclerview_rv)
    RecyclerView        mRecyclerView;
    @BindView(R.id.container)
    RelativeLayout      mContainer;

    /**
     * This instance has no view and is only the template registered with the fragment's adapter.
     */
    public CategoryMvListHolder() {
    }


    @Override
    protected void preprocess() {
        super.preprocess();
        // The type is read from the model on every bind. The cache and server paths call setMvType
        // on a result before setData, so a rebind keeps the chosen tab.
        mCurrentType = data.getMvType();
    }

    public CategoryMvListHolder(ViewGroup parent) {
        super(parent, R.layout.category_channel_list_holder_layout);
    }

    @Override
    protected void initAdapter() {
        // The adapter, layout manager and list setup are created once. Later binds only replace
        // the items.
        if (mAdapter == null) {
            mAdapter = new BaseRVAdapter(mContext);
            // The CategoryMvHolder template makes the adapter build one card for each MMv.
            mAdapter.build(MMv.class, new CategoryMvHolder());

            mLayoutManager = new LinearLayoutManager(AppConfig.getApplication());
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

            mRecyclerView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setAdapter(mAdapter);
        }
        List<MMv> list = data.getList();
        // A null or empty list leaves the adapter's previous items in place.
        if (!CollectionUtils.isEmpty(list)) {
            mAdapter.setData(list);
        }
        scrollToLastPos();
    }

    @Override
    protected void initText() {
        mTvEchoGuess.setVisibility(View.GONE);
        mTvLatest.setVisibility(View.VISIBLE);
        mTvHotest.setVisibility(View.VISIBLE);

        mTitleTvp.setText(R.string.echo_mv);
        mTitleTvp.setCompoundDrawablesWithIntrinsicBounds(mContext.getResource().getDrawable(R.drawable.icon_category_camera),
                null, null, null);

        // A null or empty type, or one other than "hot" or "new", leaves the tab colours as they
        // already were.
        if (!TextUtils.isEmpty(mCurrentType)) {
            switch (mCurrentType) {
                case "hot":
                    switchTab(mTvHotest);
                    break;
                case "new":
                    switchTab(mTvLatest);
                    break;
            }
        }
        // With a total count, the link shows the formatted count through all_channel_count;
        // without one, it falls back to the plain all text.
        if (data != null && !TextUtils.isEmpty(data.getMv_total_count())) {
            mTvGetMore.setText(getString(R.string.all_channel_count, EchoUtils.formatCount(data.getMv_total_count())));
        } else {
            mTvGetMore.setText(R.string.all);
        }
        mTvGetMore.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onThrottledClick(View v) {
                EchoTabsActivity.open(mContext, "all_mv");
            }
        });
        // A cached list for the current type replaces the list set in initAdapter. Since this uses
        // mAdapter, initAdapter must already have created it.
        getCacheByType();
    }

    /**
     * Highlights the selected tab, grays out the others and updates the current MV type.
     *
     * @param view the selected tab
     */
    public void switchTab(View view) {
        // Any view other than the two tabs changes nothing.
        if (mTvLatest == view) {
            mTvLatest.setTextColor(AppConfig.getApplication().getResources().getColor(R.color.text_link_green));
            mTvEchoGuess.setTextColor(AppConfig.getApplication().getResources().getColor(R.color.text_color_gray));
            mTvHotest.setTextColor(AppConfig.getApplication().getResources().getColor(R.color.text_color_gray));
            // This string becomes both the cache key suffix and the request parameter, for example
            // "MV_new".
            mCurrentType = "new";
            sClickTypeKind = 1;

        } else if (mTvHotest == view) {
            mTvHotest.setTextColor(AppConfig.getApplication().getResources().getColor(R.color.text_link_green));
            mTvLatest.setTextColor(AppConfig.getApplication().getResources().getColor(R.color.text_color_gray));
            mTvEchoGuess.setTextColor(AppConfig.getApplication().getResources().getColor(R.color.text_color_gray));
            mCurrentType = "hot";
            sClickTypeKind = 2;
        }
    }

    @Override
    protected RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new CategoryMvListHolder(parent);
    }

    @OnClick({R.id.tv_hotest, R.id.tv_latest})
    public void onClick(View v) {
        // A view with any other id falls through without switching. It is still logged and
        // reloaded with the unchanged type.
        int id = v.getId();
        if (id != R.id.tv_hotest) {
            if (id != R.id.tv_latest) {
            } else {
                switchTab(mTvLatest);
                //对切换的Tab打标
            }
        } else {
            switchTab(mTvHotest);
        }
        // The log runs after switchTab, so it reports the newly selected kind.
        ApiRequests.logClick("2304", "2103", sClickTypeKind);
        if (mSwitchTabListener != null) {
            // The fragment receives, for example, "MV_hot" and writes "hot" into its MCategoryMv
            // models, so the choice survives later rebinds.
            mSwitchTabListener.currentClickTab(PRE_MV + mCurrentType);
        }

        loadCurrentTypeData();
    }

    //get data from cached
    private void getCacheByType() {
        ResponseCacheManager responseCacheManager = ResponseCacheManager.getInstance();

        // A cache entry that is not a RespCategoryMvList is ignored, and the list stays as set.
        if (responseCacheManager.getCache(PRE_MV + mCurrentType) != null) {
            Object obj = responseCacheManager.getCache(PRE_MV + mCurrentType);
            if (obj instanceof RespCategoryMvList) {
                RespCategoryMvList cacheData = ((RespCategoryMvList) obj);
                cacheData.getResult().setMvType((mCurrentType));
                mAdapter.setData(cacheData.getResult().getList());
            }
        }
    }

    private void loadCurrentTypeData() {

        ResponseCacheManager responseCacheManager = ResponseCacheManager.getInstance();

        if (responseCacheManager.getCache(PRE_MV + mCurrentType) != null) {
            Object obj = responseCacheManager.getCache(PRE_MV + mCurrentType);
            if (obj instanceof RespCategoryMvList) {
                RespCategoryMvList cacheData = ((RespCategoryMvList) obj);
                cacheData.getResult().setMvType((mCurrentType));
                // The holder rebinds with the cached model. Because its mvType was just set,
                // preprocess keeps the current tab.
                this.setData(cacheData.getResult());
            }
        } else {
            // The server is asked only when nothing is cached for this type.
            getDataFromServer();
        }
    }

    private void getDataFromServer() {
        // The type is captured now so the response is cached and checked under the type it was
        // requested for, even if the user switches tabs meanwhile.
        final String requestType = mCurrentType;
        // This requests page 1 with 10 items; there is no later paging here.
        getApi().getCategoryMvList(requestType, 1, 10).compose(RxUtils.<RespCategoryMvList>observeIoToMain())
                .subscribe(new HttpSubscriber<RespCategoryMvList>() {
                    // Errors are ignored, so the row keeps whatever it showed before the tap.
                    @Override
                    public void onErrorResponse(ApiException error) {

                    }

                    @Override
                    public void deliverResponse(RespCategoryMvList respCategory) {
                        if (respCategory != null && respCategory.getResult() != null) {
                            respCategory.getResult().setMvType(requestType);
                            // The result is cached even when it is no longer shown, so switching
                            // back to that tab later is served from the cache.
                            ResponseCacheManager.getInstance().putCache(PRE_MV + requestType, respCategory);
                            // For example, a tap on hot followed by a tap on new before the reply
                            // caches "MV_hot" but leaves the new list on screen.
                            if (TextUtils.equals(requestType, mCurrentType)) {
                                CategoryMvListHolder.this.setData(respCategory.getResult());
                            }
                        }
                    }
                });
    }
}
