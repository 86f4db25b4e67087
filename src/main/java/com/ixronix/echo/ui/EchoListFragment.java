/*
 * Base list screen built on XListView. It inflates a default list layout unless a subclass
 * supplies one, can add a search header whose hint is fetched from SearchApi, and turns pages of
 * results into adapter updates. Page 1 or lower replaces the items, while later pages append or
 * update them. The load-more footer is switched from the list and page state. onLoad ends each
 * refresh or load-more and records a refresh time. Adapter items go into the shared
 * EchoDataCacheManager under a per-class, per-user key on destroy and on state save, and they are
 * restored in attachData when the adapter is empty.
 */
package com.ixronix.echo.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.data.model.MDataPage;
import com.ixronix.android.ui.fragment.ScrollTopable;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.PrefsHelper;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.action.EchoFragmentProxy;
import com.ixronix.echo.data.EchoDataCacheManager;
import com.ixronix.echo.data.api2.SearchApi;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.search.RespSearchHint;
import com.ixronix.echo.ui.adapter.BaseListAdapter;
import com.garvobex.widget.XListView;
import com.garvobex.widget.OnDragListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@Deprecated
public class EchoListFragment<T extends BaseListAdapter> extends EchoBaseFragment implements
        AbsListView.OnScrollListener, ScrollTopable, XListView.OnXListViewListener {

    /**
     * Page numbers of 1 or lower count as the first page in checkData and setData.
     */
    public static final int START_PAGE = 1;
    protected XListView mListView;
    protected XListView mListViewSearch;
    protected T mAdapter;

    public int LIMIT = 10;
    // 最小条目
    public int mMinItemCount = 5;
    protected int mLastListviewY;
    protected OnDragListener mScrollDelat;
    protected TextView mSearchTv, mSearchEt;
    protected ImageView mNodataIv;
    protected TextView mNodataTv1, mNodataTv2;
    protected RelativeLayout mOtherLayout;
    protected View mSearchHeader, mSearchLayout;

    /**
     * checkData fills this from the list's adapter, either directly or unwrapped from a
     * HeaderViewListAdapter; a later lookup that finds nothing leaves the old value in place.
     */
    protected EchoListFragment.AdapterData mIAdapterData;
    /**
     * Reset at construction, in createView and again in initView, so a rebuilt view starts from
     * the first page.
     */
    protected MDataPage mDataPage = new MDataPage().reset();
    protected String mSearchHint;

    /**
     * The same singleton cache instance is shared by every list fragment; entries are separated
     * only by getDataKey.
     */
    protected EchoDataCacheManager manager = EchoDataCacheManager.getInstance();

    /**
     * checkData recognizes this on the list's adapter and uses it to replace or append page
     * results.
     */
    public interface AdapterData<T> {

        void replaceItems(List<T> list);

        void appendItems(List<T> list);

        List<T> getItems();
    }

    /**
     * Adapter data in the form EchoBaseAdapter keeps it: setData replaces the items, addData
     * appends to them.
     */
    public interface IAdapterData<T> {

        void setData(List<T> data);

        void addData(List<T> data);

        List<T> getData();
    }

    public T getAdapter() {
        return mAdapter;
    }

    /**
     * 列表无数据时，调用此view
     */
    public void setNoDataView(FrameLayout nodataView) {
        mNodataView = nodataView;
    }

    /**
     * Runs only when isShowSearch returns true, which it does not by default. The header is added
     * inside initView, ahead of any adapter a subclass sets later. A click passes the current
     * hint, which stays null until loadSearchHint succeeds.
     */
    protected void setSearchLayout() {
        if (!isShowSearch()) return;
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.header_main_search, null);
        mSearchHeader = view;
        mSearchTv = (TextView) view.findViewById(R.id.search_tv);
        mListView.addHeaderView(view);
        view.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                APPConfig.getObject(EchoFragmentProxy.class).showSearch(getActivity(), mSearchHint);
            }
        });

    }

    /*
     * 加载搜索提示
     */
    protected void loadSearchHint() {
        // Runs on every onResume but only sends a request while no hint is stored and a tab is
        // given. A failed request stores nothing, so the next resume tries again, and a non-empty
        // hint stops further requests.
        if (isShowSearch()) {
            if (mSearchHint == null && getSearchHintTab() != null) {
                String tab = getSearchHintTab();
                new SearchApi(mVolleyTag).getSearchHint(new ResponseListener() {
                    @Override
                    public void deliverResponse(BaseResponse response) {
                        handleHint((RespSearchHint) response);
                    }

                    public void handleHint(final RespSearchHint resp) {
                        // The response can arrive after the fragment is gone; returning here keeps
                        // it from writing to a destroyed view.
                        if (EchoListFragment.this.isDestroy()) {
                            return;
                        }
                        if (resp != null && resp.getResult() != null
                                && StringUtils.isNotEmpty(resp.getResult().getSearch_words())) {
                            mSearchHint = resp.getResult().getSearch_words();
                            mSearchTv.setText(mSearchHint);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }, tab);
            }
        }

    }

    public boolean isShowSearch() {

        return false;
    }

    public String getSearchHintTab() {
        return null;
    }

    public void setOnScrollListener(OnDragListener listener) {
        mScrollDelat = listener;
    }

    @Override
    public void onResume() {
        super.onResume();

        loadSearchHint();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Each adapter is released only once, because mAdapter is cleared only when release succeeds;
     * exceptions from release are swallowed. Clearing mListView makes onLoad return early from
     * then on.
     */
    @Override
    public void onDetach() {
        if (mAdapter != null) {
            try {
                mAdapter.release();
                mAdapter = null;
            } catch (Exception e) {
            }
        }
        if (mListView != null) {
            mListView.release();
        }
        mListView = null;
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDestroy comes before onDetach, so the adapter has not been released yet and can still
        // be cached.
        saveCache();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Also caches when state is saved, because that can happen without onDestroy following.
        saveCache();
    }


    @Override
    public void onDestroyClear() {
        // Clears the list view's holders directly only when no content view exists.
        if (mContentView == null) ViewUtils.clearHolder(this.mListView);
        super.onDestroyClear();
    }



    @Override
    protected void createView(LayoutInflater inflater) {
        mDataPage.reset();
        int id = contentLayoutRes();
        if (id <= 0) {
            if (useSimpleLayout()) {
                id = R.layout.fragment_listview_simple;
            } else {
                id = R.layout.echo_fragment_listview;
            }
        }
        if (mContentView == null) mContentView = (ViewGroup) inflate(id, null);
    }

    /**
     * The layout must contain R.id.listview, because it is used without a check; the other lookups
     * may come back null in layouts that lack them. Load-more starts off until the first page
     * arrives.
     */
    @Override
    public void initView() {
        super.initView();
        mDataPage.reset();
        mSearchEt = (TextView) mContentView.findViewById(R.id.search_et);
        mSearchLayout = mContentView.findViewById(R.id.edit_layout);
        mListView = (XListView) mContentView.findViewById(R.id.listview);
        mListViewSearch = (XListView) mContentView.findViewById(R.id.listview_search);
        mNodataIv = (ImageView) mContentView.findViewById(R.id.invite_tv);
        mNodataTv1 = (TextView) mContentView.findViewById(R.id.nodata_tv1);
        mNodataTv2 = (TextView) mContentView.findViewById(R.id.nodata_tv2);
        mOtherLayout = (RelativeLayout) mContentView.findViewById(R.id.other_layout);
        setSearchLayout();
        mListView.setFooterText(" ");
        mListView.setListContentHeight(-100);
        mListView.setHasMoreData(false);
        mListView.setXListViewListener(this);

        if (mScrollDelat != null) {// 赋值滚动监听
            mListView.setScrollDelat(mScrollDelat);
        }
        // 绑定到顶部布局，方便实现点击顶部滚动到顶部
        ScrollTopable.TopLayoutBinder.bind(mTopLayout, this);
    }

    /**
     * Ends the refresh state first, then fills the adapter. With data, page 1 or lower replaces
     * the items and later pages append them, and hasMore switches the load-more footer. For
     * example, page 3 with items appends them and turns the footer off when hasMore is false.
     * Without data, the footer shows the none_data text, the items are replaced with the given
     * list, and load-more is left on.
     */
    public void checkData(ArrayList list) {
        onLoad(mListView);

        if (mListView.getAdapter() instanceof EchoListFragment.AdapterData) {
            mIAdapterData = (EchoListFragment.AdapterData) mListView.getAdapter();
        } else if (mListView.getAdapter() instanceof HeaderViewListAdapter) {
            final HeaderViewListAdapter adapter = (HeaderViewListAdapter) mListView.getAdapter();
            if (adapter.getWrappedAdapter() instanceof EchoListFragment.AdapterData) {
                final AdapterData dataTma = (AdapterData) adapter.getWrappedAdapter();
                mIAdapterData = dataTma;
            }
        }
        if (mIAdapterData != null && mDataPage != null) {
            if (mDataPage.hasData()) {
                if (list != null) {
                    if (mDataPage.page <= 1) {
                        mIAdapterData.replaceItems(list);
                    } else {
                        mIAdapterData.appendItems(list);
                    }
                }

                if (mDataPage.hasMore()) {
                    mListView.setHasMoreData(true);
                } else {
                    mListView.setHasMoreData(false);
                }
            } else {
                mListView.setFooterText(getString(R.string.none_data));
                mIAdapterData.replaceItems(list);
                mListView.setHasMoreData(true);
            }
        }
    }

    public XListView getListView() {
        return mListView;
    }

    /**
     * On a long list, it first jumps to row 5 so that the smooth scroll covers at most five rows.
     * For example, if row 120 is first visible, it selects row 5 and then scrolls smoothly to row
     * 0.
     */
    @Override
    public void scrollTop() {
        if (mListView != null) {
            if (mListView.getFirstVisiblePosition() > 5) {
                mListView.setSelection(5);
            }
            mListView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {


    }


    @Override
    public void onRefresh() {
        onLoad(mListView);

    }

    /**
     * Returns at once after onDetach has cleared the list. It stores the refresh time as MM-dd
     * HH:mm in preferences under the class name and shows it on the list.
     */
    public void onLoad(XListView listview) {
        if (listview == null) {
            return;
        }
        listview.enableFooter();             // 标识底部可用
        listview.finishRefresh();            // 标识刷新结束
        listview.finishLoadMore();           // 标识加载更多结束

        Date date = new Date();
        // 刷新时间
        String label = new SimpleDateFormat("MM-dd HH:mm").format(date);
        PrefsHelper.getDefault().save(getClass().getName(), label);
        listview.setRefreshTime(label);
        if (mProgressBarShow) {
            hideProgressBar();
        }
    }


    /**
     * Empty by default; subclasses override it to fetch the next page.
     */
    @Override
    public void onLoadMore() {
    }

    @Override
    public void hideProgressBar() {
        // The overridden hideProgressBar also ends the list's refresh and load-more states through
        // onLoad.
        super.hideProgressBar();
        onLoad(mListView);
    }


    public boolean useSimpleLayout() {
        return false;
    }

    protected void setAdapterData(List list) {
        this.setData(mDataPage, mAdapter, mListView, list);
    }

    /**
     * Same as setAdapterData, except that pages after the first go through updateItems instead of
     * appendItems.
     */
    protected void setAdapterDataRemoveDuplicate(List list) {
        this.setData(mDataPage, mAdapter, mListView, list, true, true);
    }

    public void setData(MDataPage dataPage, T adapter, XListView lv, List list) {
        this.setData(dataPage, adapter, lv, list, true, false);
    }

    protected void setData(MDataPage dataPage, T adapter, XListView lv, List list, boolean hasMore) {
        this.setData(dataPage, adapter, lv, list, hasMore, false);
    }

    /**
     * 设置查询后数据
     *
     * @param hasMore       为 true 时，本次数据为空算作是没有更多的数据
     * @param replaceUpdata 是否要重复替换数据
     */
    protected void setData(MDataPage dataPage, T adapter, XListView lv, List list,
                           boolean hasMore, boolean replaceUpdata) {
        try {
            if (hasMore) {
                if (list == null || list.isEmpty()) {
                    lv.setHasMoreData(false);
                } else {
                    lv.setHasMoreData(true);
                }
            } else {
                lv.setHasMoreData(true);
            }
            if (dataPage != null && dataPage.page <= 1) {
                adapter.replaceItems(list);
            } else {
                if (replaceUpdata) {
                    adapter.updateItems(list);
                } else {
                    adapter.appendItems(list);
                }
            }
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 没数据提示
     */
    public void hideOrShowNoDataView(int size) {
        if (mNodataView != null) {
            if (mListView.getHeaderViewsCount() > 1 || size > 0) {
                mNodataView.setVisibility(View.GONE);
            } else {
                mNodataView.setVisibility(View.VISIBLE);
            }

        }
    }

    public void saveCache() {
        // Only a loaded adapter is cached, so an adapter that never received data does not
        // overwrite an earlier entry.
        if (mAdapter != null && mAdapter.isLoaded()) {
            manager.add(getDataKey(), mAdapter.getItems());
        }
    }

    public String getDataKey() {
        // Adding the user prefix gives each account its own cache entry for the same class.
        return getClass().getName() + EchoUtils.getUserKeyPrefix();
    }

    @Override
    public void attachData() {
        super.attachData();
        // Restores from the cache only when the adapter has no items, so live data already present
        // is never replaced by cached data.
        if (mAdapter != null && CollectionUtils.isEmpty(mAdapter.getItems())) {
            mAdapter.loadFromCache(manager, getDataKey());
        }
    }
}
