/*
 * Shows the explore people list: a banner header, then one row per account followed by one row per
 * sound of that account, filled page by page from ApiExplore.getPeople. peopleRequest is the
 * shared marker of a request in flight, and refresh, load-more and scroll-triggered loads all wait
 * until it is null. Refresh resets mDataPage and load-more raises its page before calling
 * loadPeople, and a failed load-more lowers it again. The response callback flattens accounts and
 * sounds into adapter rows, replacing the adapter data for page 1 or below and appending for later
 * pages.
 */
package com.ixronix.echo.ui2.explore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.ApiExplore;
import com.ixronix.echo.data.model.account.MAccount;
import com.ixronix.echo.data.model.news.Banner;
import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.ixronix.echo.data.modle2.BaseRequest;
import com.ixronix.echo.data.modle2.EchoBaeApiCallback;
import com.ixronix.echo.data.model2.explore.RespExplorePeople;
import com.ixronix.echo.ui.adapter.ExplorePeopleAdapter;
import com.ixronix.echo.ui.adapter.holder.PeopleViewHolder;
import com.ixronix.echo.ui.adapter.holder.RectanleViewHolder;
import com.ixronix.echo.ui2.EchoBannerFragment;
import com.garvobex.base.DeviceInfo;
import com.garvobex.utils.ToastUtils;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.EchoResult;

import java.util.ArrayList;

public class ExplorePeopleFragment extends EchoBannerFragment<ExplorePeopleAdapter> {

    public ExploreTab showTab = ExploreTab.TYPE_EXPLORE;

    /**
     * Marks data as needed before anything else, so if the view does not exist yet, initView
     * replays this call later. With a view, any tab other than TYPE_EXPLORE hides the list, and
     * TYPE_EXPLORE shows it and loads only when the adapter holds no rows.
     */
    public void setShowTab(ExploreTab s) {
        mNeedLoadData = true;
        showTab = s;
        if (getView() != null) {
            if (showTab != ExploreTab.TYPE_EXPLORE) {
                getView().setVisibility(View.GONE);
            } else {
                getView().setVisibility(View.VISIBLE);
                if (mAdapter.getCount()==0){
                    loadPeople();
                }
            }
        }
    }

    @Override
    protected void createView(LayoutInflater inflater, ViewGroup root) {
        super.createView(inflater, root);
        mContentView = inflate(R.layout.echo_explore_list_fragment, null);
        mRootView = (RelativeLayout) mContentView;
    }

    @Override
    public void initView() {
        super.initView();
        bannerPosition = Banner.BannerPosition.people;
        // The header is added before setAdapter, since older ListView versions reject
        // addHeaderView once an adapter is set.
        mListView.addHeaderView(createHeaderView());
        mAdapter = new ExplorePeopleAdapter(this);
        mListView.setDividerHeight(0);
        mListView.setAdapter(mAdapter);

        ((ViewGroup.MarginLayoutParams) mListView.getLayoutParams()).setMargins(0, -DeviceInfo.screenHeight/10 * 0, 0, 0);
        // Repeats a setShowTab call that came before the view existed, when getView() was null and
        // nothing was shown or loaded.
        if (mNeedLoadData) {
            setShowTab(showTab);
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Ignored while a request is pending; otherwise the page counter is reset and the first
        // page is fetched again.
        if (peopleRequest == null) {
            mDataPage.reset();
            loadPeople();
        }
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        if (peopleRequest == null) {
            // The page increment is undone in onErrorResponse when the request fails, which is why
            // mLoadingMore is raised here; for example, page 3 failing returns the counter to 2.
            mDataPage.page++;
            mLoadingMore = true;
            loadPeople();
        }
    }

    private ApiExplore            apiExplore;
    /**
     * Non-null while a people request is in flight; every completion path clears and nulls it so
     * the next load can start.
     */
    private BaseRequest<RespExplorePeople> peopleRequest;
    private boolean mLoadingMore;

    public void loadPeople() {
        if (apiExplore == null) {
            apiExplore = new ApiExplore(mVolleyTag);
        }
        // The flag is copied and cleared at once, so the error callback knows whether this request
        // was a load-more, and a later refresh-driven call is not treated as one.
        final boolean loadMore = mLoadingMore;
        mLoadingMore = false;
        // setShowTab can call loadPeople without checking for a pending request, so any earlier
        // request is cleared before a new one is made.
        if (peopleRequest != null) {
            peopleRequest.clear();
        }
        addProgressBar();
        peopleRequest = apiExplore.getPeople(new EchoBaeApiCallback() {

            @Override
            public void deliverResponse(BaseResponse response) {
                onPeopleResponse((RespExplorePeople) response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (peopleRequest != null) {
                    peopleRequest.clear();
                    peopleRequest = null;
                }
                // Reverses the increment from onLoadMore so the same page is requested next time.
                if (loadMore) {
                    mDataPage.page--;
                }
                hideProgressBar();
                onLoad(mListView);
            }

            public void onPeopleResponse(RespExplorePeople resp) {
                // Once the fragment is destroyed no views are touched; the check is repeated after
                // onLoad.
                if (isDestroy) {
                    return;
                }
                if (peopleRequest != null) {
                    peopleRequest.clear();
                    peopleRequest = null;
                }
                onLoad(mListView);
                if (isDestroy) {
                    return;
                }
                // A missing or empty page ends paging and shows a last-page toast. A non-empty
                // page sets pageCount to Integer.MAX_VALUE and registers this fragment as the
                // scroll listener, so onScroll can ask for the next page.
                if (resp.getResult() == null || resp.getResult().getData() == null
                        || resp.getResult().getData().isEmpty()) {
                    mListView.setHasMoreData(false);
                    mDataPage.pageCount = 0;
                    ToastUtils.show(getApplicationContext(), "最后一页啦:>");
                } else {
                    mListView.setHasMoreData(true);
                    mDataPage.pageCount = Integer.MAX_VALUE;
                    mListView.setOnScrollListener(ExplorePeopleFragment.this);
                }
                ArrayList<MAccount> list = resp.getResult() == null ? null : resp.getResult().getData();
                ArrayList<ExplorePeopleAdapter.ExplorePeopleData> datas = new ArrayList<ExplorePeopleAdapter.ExplorePeopleData>();
                if (list != null) {
                    // each account is followed by one entry per sound
                    for (MAccount u : list) {
                        // Sounds are detached from the account and each sound points back to its
                        // user; an account with two sounds becomes three rows: type 0, type 1,
                        // type 1.
                        ArrayList<MVoiceDetails> voices = u.getSounds();
                        u.setSounds(null);
                        ExplorePeopleAdapter.ExplorePeopleData data = new ExplorePeopleAdapter.ExplorePeopleData();
                        data.type = 0;
                        data.account = u;
                        datas.add(data);
                        if (null != voices) {
                            for (MVoiceDetails v : voices) {
                                v.setUser(u);
                                data = new ExplorePeopleAdapter.ExplorePeopleData();
                                data.type = 1;
                                data.voice = v;
                                datas.add(data);
                            }
                        }
                    }
                }
                // Page 1 or below replaces the adapter rows (refresh), and later pages are
                // appended.
                if (mDataPage.page <= 1) {
                    mAdapter.setData(datas);
                } else {
                    mAdapter.addData(datas);
                }
                hideProgressBar();
            }

        }, 0, mDataPage.page);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loads more only when the list holds more than mMinItemCount items, no request is
        // pending, the last item is visible and mDataPage reports more pages.
        if (totalItemCount > mMinItemCount && mDataPage != null) {
            // 加载更多逻辑
            if ((peopleRequest == null) && (firstVisibleItem + visibleItemCount == totalItemCount)) {
                if (mDataPage.hasMore()) {
                    onLoadMore();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (peopleRequest != null) {
            peopleRequest.clear();
            peopleRequest = null;
        }
    }

    boolean dataLoaded;

    @Override
    public void pause() {
        super.pause();
        // Runs only while isPauseOrResume is set, and clears it so repeated pause calls do nothing
        // until it is set again.
        if (isPauseOrResume) {
            isPauseOrResume = false;
            if (mListView != null) {
                // Only the attached child views are scanned, and head images are cleared for both
                // people and rectangle rows.
                for (int i = 0; i < mListView.getChildCount(); i++) {
                    if (mListView.getChildAt(i) != null && mListView.getChildAt(i).getTag() instanceof PeopleViewHolder) {
                        PeopleViewHolder holder = (PeopleViewHolder) mListView.getChildAt(i).getTag();
                        if (holder != null && holder.getHeadIv() != null) {
                            holder.getHeadIv().setImageDrawable(null);
                        }
                    }

                    if (mListView.getChildAt(i) != null && mListView.getChildAt(i).getTag() instanceof RectanleViewHolder) {
                        RectanleViewHolder holder = (RectanleViewHolder) mListView.getChildAt(i).getTag();
                        if (holder != null && holder.getHeadIv() != null) {
                            holder.getHeadIv().setImageDrawable(null);
                        }
                    }
                }
            }

            if (banner != null) {
                banner.pause();
            }
        }
    }

}
