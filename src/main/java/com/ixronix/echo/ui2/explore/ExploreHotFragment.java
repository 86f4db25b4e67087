/*
 * Shows a hot-content list with three tabs by swapping the ListView adapter between a sectioned
 * recommendation adapter and two people adapters. The explore tab sends three hot requests (daily,
 * weekly and monthly) through one ApiExplore. Each reply is written into fixed slots of the shared
 * commendDataArray and pushed to the adapter, and the progress bar is hidden once all three
 * request fields are null again. The music and voice tabs page through people lists, each with its
 * own request field and page object, and flatten every account and its sounds into rows. showTab,
 * onRefresh and onLoadMore dispatch on currentTab, and onScroll calls onLoadMore when the end of
 * the list is visible.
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
import com.ixronix.echo.data.model.MDataPage;
import com.ixronix.echo.data.model.account.MAccount;
import com.ixronix.echo.data.model.news.Banner;
import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.ixronix.echo.data.modle2.BaseRequest;
import com.ixronix.echo.data.modle2.EchoBaeApiCallback;
import com.ixronix.echo.data.model2.explore.RespExploreHot;
import com.ixronix.echo.data.model2.explore.RespExplorePeople;
import com.ixronix.echo.ui.adapter.ExploreCommondAdapter;
import com.ixronix.echo.ui.adapter.ExplorePeopleAdapter;
import com.ixronix.echo.ui.adapter.holder.SquareItem;
import com.ixronix.echo.ui.adapter.holder.SquareViewHolder;
import com.ixronix.echo.ui2.EchoBannerFragment;
import com.garvobex.base.DeviceInfo;
import com.garvobex.utils.ToastUtils;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.EchoResult;
import com.garvobex.utils.LogUtils;

import java.util.ArrayList;

/**
 * Builds on the banner fragment base with ExploreCommondAdapter as its main adapter;
 * createHeaderView collapses the banner to zero height.
 */
public class ExploreHotFragment extends EchoBannerFragment<ExploreCommondAdapter> {
    /**
     * Created lazily by whichever load method runs first, tagged with mVolleyTag, and shared by
     * all five requests.
     */
    private ApiExplore api;

    /**
     * A request field is non-null only while that request is in flight. finishRequest, the error
     * handlers and onDestroy clear it and set it to null, and finishRequest, onLoadMore and
     * onScroll treat null as "idle".
     */
    private BaseRequest dailyRequest;
    private BaseRequest monthlyRequest;
    private BaseRequest weeklyRequest;
    private BaseRequest musicRequest;
    private BaseRequest voiceRequest;
    /**
     * Holds the last hot reply for each period; it is written only inside the matching callback.
     */
    private RespExploreHot dailyResponse;
    private RespExploreHot weeklyResponse;
    private RespExploreHot monthlyResponse;


    public ExploreTab currentTab = ExploreTab.TYPE_EXPLORE;
    /**
     * Holds 18 slots in three sections, as fillCommendData writes them: slot 0 is the daily
     * header, 1 to 3 are daily pair rows, 4 is the weekly header, 5 to 10 are weekly items, 11 is
     * the monthly header and 12 to 17 are monthly items. Six items per period fill it exactly.
     */
    ExploreCommondAdapter.ExploreCommendData[] commendDataArray = new ExploreCommondAdapter.ExploreCommendData[18];
    private ExplorePeopleAdapter musicAdapter;
    private ExplorePeopleAdapter voiceAdapter;
    /**
     * When true, loadByType(0) hands commendDataArray to the adapter without any request.
     */
    boolean cached;
    private boolean needReload = false;
    /**
     * Holds the voice tab's paging state, separate from the inherited mDataPage that the music tab
     * uses. It starts in its reset state.
     */
    private MDataPage voiceDataPage = (MDataPage) new MDataPage().reset();

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        // The inflated root is also used as mRootView, so the layout's root must be a
        // RelativeLayout or the cast throws.
        mContentView = inflate(R.layout.echo_explore_list_fragment, null);
        mRootView = (RelativeLayout) mContentView;
    }

    @Override
    protected View createHeaderView() {
        View view = super.createHeaderView();
        // The cast requires the banner's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBannerView.getLayoutParams();
        // A height of 0 makes the banner take no vertical space. Its left, top and right margins
        // are still set to DeviceInfo.MARGIN.
        params.height = 0;
        int margin = DeviceInfo.MARGIN;
        params.setMargins(margin, margin, margin, 0);
        return view;
    }

    @Override
    public void initView() {
        setEchoBg = true;
        super.initView();

        mBannerPosition = Banner.BannerPosition.hot;
        // The header is added before setAdapter below, which older ListView versions require.
        mListView.addHeaderView(createHeaderView());

        mAdapter = new ExploreCommondAdapter(this);
        musicAdapter = new ExplorePeopleAdapter(this);
        voiceAdapter = new ExplorePeopleAdapter(this);

        ViewGroup.LayoutParams layoutParams = mListView.getLayoutParams();
        ViewGroup.MarginLayoutParams params = ((ViewGroup.MarginLayoutParams) layoutParams);
        // Evaluates to 0 for any MARGIN because of the final multiply by 0, for example 30 / 10 *
        // 0 gives 0, so the list has no top offset.
        int topMargin = -DeviceInfo.MARGIN / 10 * 0;
        params.setMargins(0, topMargin, 0, 0);

        mListView.setAdapter(mAdapter);
        mListView.setDividerHeight(0);

        // When the list view was not ready, showTab only recorded the tab and set mNeedLoadData;
        // loading for that tab starts here.
        if (mNeedLoadData) {
            showTab(currentTab);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops every request still in flight so that no callback outlives the fragment, then
        // releases both people adapters.
        if (dailyRequest != null) {
            dailyRequest.clear();
            dailyRequest = null;
        }
        if (weeklyRequest != null) {
            weeklyRequest.clear();
            weeklyRequest = null;
        }
        if (monthlyRequest != null) {
            monthlyRequest.clear();
            monthlyRequest = null;
        }
        if (musicRequest != null) {
            musicRequest.clear();
            musicRequest = null;
        }
        if (voiceRequest != null) {
            voiceRequest.clear();
            voiceRequest = null;
        }
        if (musicAdapter != null)
            musicAdapter.release();
        if (voiceAdapter != null)
            voiceAdapter.release();
    }

    @Override
    public void attachData() {
        super.attachData();
    }

    public void showTab(ExploreTab d) {
        // Once the explore adapter holds more than 5 items, a call for the tab already shown
        // returns here and its list is not loaded again.
        if (mAdapter != null && currentTab == d) {
            if (mAdapter.getCount() > 5) {
                return;
            }
        }
        // Setting mNeedLoadData here lets initView start the load later if mListView does not
        // exist yet.
        mNeedLoadData = true;
        currentTab = d;
        if (mListView != null) {
            // Recycles the holders of all three adapters before one of them is attached, so views
            // from the previous tab are not reused.
            clearAdapters();
            switch (currentTab) {
                case TYPE_EXPLORE:
                    mListView.setAdapter(mAdapter);
                    loadByType(0);
                    break;
                case TYPE_MUSIC:
                    mListView.setAdapter(musicAdapter);
                    loadMusicPeople();
                    break;
                case TYPE_VOICE:
                    mListView.setAdapter(voiceAdapter);
                    loadVoicePeople();
                    break;
            }
        }
    }

    /**
     * Recycles holders on each adapter that exists and leaves their data in place.
     */
    private void clearAdapters() {
        if (musicAdapter != null) {
            musicAdapter.recycleHolders();
        }
        if (voiceAdapter != null) {
            voiceAdapter.recycleHolders();
        }
        if (mAdapter != null) {
            mAdapter.recycleHolders();
        }

    }

    // type 0 loads all lists; 18 daily, 16 weekly, 17 monthly
    void loadByType(int type) {
        // Applies only to a full load; a single-period type always goes to the network.
        if (type == 0 && commendDataArray != null &&
                cached) {
            mAdapter.setItemArray(commendDataArray);
            return;
        }

        // (18 - type == 0) is the same as type == 18. With type 0 all three branches run, so three
        // requests are in flight together.
        if (type == 0
                || (18 - type == 0)) {
            loadDaily();
        }
        if (type == 0
                || (16 - type == 0)) {
            loadWeekly();
        }
        if (type == 0
                || (17 - type == 0)) {
            loadMonthly();
        }
    }

    /**
     * A daily request still in flight is cancelled and detached with setApi(null) before its field
     * is replaced; loadMonthly does the same. getHots receives 0 and the label "daily".
     */
    private void loadDaily() {
        if (dailyRequest != null) {
            dailyRequest.cancel();
            dailyRequest.setApi(null);
        }
        if (api == null) {
            api = new ApiExplore(mVolleyTag);
        }
        dailyRequest = api.getHots(new EchoBaeApiCallback() {

            @Override
            public void deliverResponse(BaseResponse response) {
                handleHot((RespExploreHot) response);
            }

            public void handleHot(RespExploreHot resp) {
                // A reply that arrives after destruction is dropped without calling finishRequest.
                if (isDestroy) {
                    return;
                }
                dailyResponse = resp;
                if (dailyResponse != null) {
                    // The result is cast to EchoResult and its data list becomes the daily
                    // section.
                    ArrayList<MVoiceDetails> dailys = ((EchoResult) dailyResponse.getResult()).getData();
                    fillCommendData(dailys, "daily");
                }
                // finishRequest compares against the field as it is when the reply arrives, then
                // clears and nulls it.
                finishRequest(dailyRequest);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request still counts as finished, so the progress bar can be hidden
                // when the other two are done.
                finishRequest(dailyRequest);
            }

        }, 0, "daily");
    }

    /**
     * Unlike daily and monthly, an earlier weekly request is cleared and its field nulled before
     * the new one is stored.
     */
    private void loadWeekly() {
        if (weeklyRequest != null) {
            weeklyRequest.clear();
            weeklyRequest = null;
        }
        if (api == null)
            api = new ApiExplore(mVolleyTag);
        weeklyRequest = api.getHots(new EchoBaeApiCallback() {
            @Override
            public void deliverResponse(BaseResponse response) {
                handleHot((RespExploreHot) response);
            }

            public void handleHot(RespExploreHot resp) {
                if (isDestroy) {
                    return;
                }
                weeklyResponse = resp;
                if (weeklyResponse != null) {
                    ArrayList<MVoiceDetails> data = ((EchoResult) weeklyResponse.getResult()).getData();
                    fillCommendData(data, "weekly");
                }
                finishRequest(weeklyRequest);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                finishRequest(weeklyRequest);
            }

        }, 0, "weekly");
    }

    /**
     * Follows the daily flow but fills slots 11 to 17 through fillCommendData with "monthly".
     */
    private void loadMonthly() {
        if (monthlyRequest != null) {
            monthlyRequest.cancel();
            monthlyRequest.setApi(null);
        }
        if (api == null) {
            api = new ApiExplore(mVolleyTag);
        }
        monthlyRequest = api.getHots(new EchoBaeApiCallback() {
            @Override
            public void deliverResponse(BaseResponse response) {
                handleHot((RespExploreHot) response);
            }

            public void handleHot(RespExploreHot resp) {
                if (isDestroy) {
                    return;
                }
                monthlyResponse = resp;
                if (monthlyResponse != null) {
                    ArrayList<MVoiceDetails> monthly = ((EchoResult) monthlyResponse.getResult()).getData();
                    fillCommendData(monthly, "monthly");
                }
                finishRequest(monthlyRequest);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                finishRequest(monthlyRequest);
            }
        }, 0, "monthly");
    }

    /**
     * Chooses a header slot (delat) and a first row slot (index) by period, writes a viewType 6
     * header with the period's title, then fills rows from index. Rows are kept and refilled
     * across reloads rather than replaced.
     */
    private void fillCommendData(ArrayList<MVoiceDetails> data, String type) {
        int index = 1;
        int count = data.size();
        int delat = 0;

        // The weekly and monthly branches match the literal labels the load methods pass; any
        // other type takes the daily layout.
        if (type == "weekly") {
            index = 5;
            delat = 4;
            commendDataArray[delat] = new ExploreCommondAdapter.ExploreCommendData();
            commendDataArray[delat].viewType = 6;
            commendDataArray[delat].title = getResources().getString(R.string.week_hot);
        } else if (type == "monthly") {
            index = 12;
            delat = 11;
            commendDataArray[delat] = new ExploreCommondAdapter.ExploreCommendData();
            commendDataArray[delat].viewType = 6;
            commendDataArray[delat].title = getResources().getString(R.string.month_hot);
        } else {
            delat = 0;
            index = 1;
            // daily items are shown two per row
            count = data.size() / 2;
            commendDataArray[delat] = new ExploreCommondAdapter.ExploreCommendData();
            commendDataArray[delat].viewType = 6;
            commendDataArray[delat].title = getResources().getString(R.string.day_hot);
        }


        // For weekly with 6 items the loop covers slots 5 to 10. For daily with 6 items it covers
        // slots 1 to 3.
        for (int i = index; i < index + count; i++) {
            ExploreCommondAdapter.ExploreCommendData commendData = commendDataArray[i];
            // An empty slot gets a new data object, and an existing one keeps its object but has
            // its voices list cleared below.
            if (commendData == null) {
                commendData = new ExploreCommondAdapter.ExploreCommendData();
                commendDataArray[i] = commendData;
            }
            if (delat == 0) {
                commendData.viewType = 7;
                if (commendData.voices == null) {
                    commendData.voices = new ArrayList();
                } else {
                    commendData.voices.clear();
                }
                // A daily row i holds items (i - 1) * 2 and (i - 1) * 2 + 1, so row 1 gets items 0
                // and 1 and row 3 gets items 4 and 5.
                if ((i - delat - 1) * 2 < count * 2) {
                    commendData.voices.add(data.get((i - delat - 1) * 2));
                }

                if ((i - delat - 1) * 2 + 1 < count * 2) {
                    commendData.voices.add(data.get((i - delat - 1) * 2 + 1));
                }
                LogUtils.log("today= " + commendData.voices);
            } else {
                // Weekly and monthly rows hold one voice each, item i - (delat + 1), so slot 5
                // gets weekly item 0 and slot 12 gets monthly item 0.
                commendData.viewType = 3;
                if (commendData.voices == null) {
                    commendData.voices = new ArrayList();
                } else {
                    commendData.voices.clear();
                }
                commendData.voices.add(0, data.get(i - (delat + 1)));
            }
        }

        // The whole array is passed to the adapter after each period, so sections that have not
        // arrived yet stay empty or keep older rows.
        mAdapter.setItemArray(commendDataArray);
    }


    /**
     * Nulls whichever of the three hot request fields matches req by identity.
     */
    private void finishRequest(BaseRequest req) {
        if (req == weeklyRequest) {
            if (weeklyRequest != null) {
                weeklyRequest.clear();
                weeklyRequest = null;
            }
        }
        if (req == dailyRequest) {
            if (dailyRequest != null) {
                dailyRequest.clear();
                dailyRequest = null;
            }
        }
        if (req == monthlyRequest) {
            if (monthlyRequest != null) {
                monthlyRequest.clear();
                monthlyRequest = null;
            }
        }

        // The bar is hidden only when all three are idle. If daily returns first, weekly and
        // monthly are still non-null and the bar stays.
        if (monthlyRequest == null && weeklyRequest == null && dailyRequest == null) {
            hideProgressBar();
        }
    }

    /**
     * Requests one page of people, passing 18 and mDataPage.page. Any earlier music request is
     * cleared first, and its field is then replaced.
     */
    void loadMusicPeople() {
        if (api == null) {
            api = new ApiExplore(mVolleyTag);
        }
        if (musicRequest != null) {
            musicRequest.clear();
        }
        // The progress bar is hidden in both the success and the error path.
        addProgressBar();
        musicRequest = api.getPeople(new EchoBaeApiCallback() {
            @Override
            public void deliverResponse(BaseResponse response) {
                handlePeople((RespExplorePeople) response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // After an error the field is nulled, so onLoadMore and onScroll can ask for a
                // page again.
                if (musicRequest != null) {
                    musicRequest.clear();
                    musicRequest = null;
                }
                hideProgressBar();
                onLoad(mListView);
            }

            public void handlePeople(RespExplorePeople resp) {
                if (isDestroy) {
                    return;
                }
                if (musicRequest != null) {
                    musicRequest.clear();
                    musicRequest = null;
                }
                onLoad(mListView);
                if (isDestroy) {
                    return;
                }
                // A missing result or an empty list marks the end: it stops the list's load-more
                // state, sets pageCount to 0 and shows a toast.
                if (resp.getResult() == null
                        || ((EchoResult) resp.getResult()).getData() == null
                        || ((EchoResult) resp.getResult()).getData().isEmpty()) {
                    mListView.setHasMoreData(false);
                    mDataPage.pageCount = 0;
                    ToastUtils.showToast(getApplicationContext(), "最后一页啦:>");
                } else {
                    mListView.setHasMoreData(true);
                    // pageCount is set to Integer.MAX_VALUE and this fragment is registered as the
                    // scroll listener, so onScroll can ask for the next page.
                    mDataPage.pageCount = Integer.MAX_VALUE;
                    mListView.setOnScrollListener(ExploreHotFragment.this);
                }
                ArrayList<MAccount> data = resp.getResult() == null ? null : ((EchoResult) resp.getResult()).getData();
                ArrayList<ExplorePeopleAdapter.ExplorePeopleData> datas = new ArrayList<>();
                if (data != null) {
                    // Each account becomes a type 0 row followed by a type 1 row per sound. Two
                    // accounts with 3 and 0 sounds give 5 rows: A, s1, s2, s3, B.
                    for (MAccount account : data) {
                        ArrayList<MVoiceDetails> sounds = account.getSounds();
                        // The sounds are moved out of the account into their own rows, and each
                        // sound gets that account set as its user.
                        account.setSounds(null);
                        ExplorePeopleAdapter.ExplorePeopleData d = new ExplorePeopleAdapter.ExplorePeopleData();
                        d.type = 0;
                        d.account = account;
                        datas.add(d);
                        if (sounds != null) {
                            for (MVoiceDetails s : sounds) {
                                s.setUser(account);
                                d = new ExplorePeopleAdapter.ExplorePeopleData();
                                d.type = 1;
                                d.voice = s;
                                datas.add(d);
                            }
                        }
                    }
                }
                // Page 1 or lower replaces the adapter data, and later pages are appended.
                if (mDataPage.page <= 1) {
                    musicAdapter.setData(datas);
                } else {
                    musicAdapter.addData(datas);
                }
                hideProgressBar();
            }
        }, 18, mDataPage.page);
    }

    /**
     * Mirrors loadMusicPeople for the voice tab but passes 16 and uses voiceRequest, voiceDataPage
     * and voiceAdapter.
     */
    void loadVoicePeople() {
        if (api == null) {
            api = new ApiExplore(mVolleyTag);
        }
        if (voiceRequest != null) {
            voiceRequest.clear();
        }
        addProgressBar();
        voiceRequest = api.getPeople(new EchoBaeApiCallback() {
            @Override
            public void deliverResponse(BaseResponse response) {
                handlePeople((RespExplorePeople) response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (voiceRequest != null) {
                    voiceRequest.clear();
                    voiceRequest = null;
                }
                hideProgressBar();
                onLoad(mListView);
            }

            public void handlePeople(RespExplorePeople resp) {
                if (isDestroy) {
                    return;
                }
                if (voiceRequest != null) {
                    voiceRequest.clear();
                    voiceRequest = null;
                }
                onLoad(mListView);
                if (isDestroy) {
                    return;
                }
                if (resp.getResult() == null
                        || ((EchoResult) resp.getResult()).getData() == null
                        || ((EchoResult) resp.getResult()).getData().isEmpty()) {
                    mListView.setHasMoreData(false);
                    // The end-of-data and more-data cases update voiceDataPage, the same way the
                    // music path updates mDataPage.
                    voiceDataPage.pageCount = 0;
                    ToastUtils.showToast(getApplicationContext(), "最后一页啦:>");
                } else {
                    mListView.setHasMoreData(true);
                    voiceDataPage.pageCount = Integer.MAX_VALUE;
                    mListView.setOnScrollListener(ExploreHotFragment.this);
                }
                ArrayList<MAccount> data = resp.getResult() == null ? null : ((EchoResult) resp.getResult()).getData();
                ArrayList<ExplorePeopleAdapter.ExplorePeopleData> datas = new ArrayList<>();
                if (data != null) {
                    for (MAccount account : data) {
                        ArrayList<MVoiceDetails> sounds = account.getSounds();
                        account.setSounds(null);
                        ExplorePeopleAdapter.ExplorePeopleData d = new ExplorePeopleAdapter.ExplorePeopleData();
                        d.type = 0;
                        d.account = account;
                        datas.add(d);
                        if (sounds != null) {
                            for (MVoiceDetails s : sounds) {
                                s.setUser(account);
                                d = new ExplorePeopleAdapter.ExplorePeopleData();
                                d.type = 1;
                                d.voice = s;
                                datas.add(d);
                            }
                        }
                    }
                }
                // Page 1 or lower replaces voiceAdapter's data, and later pages are appended.
                if (voiceDataPage.page <= 1) {
                    voiceAdapter.setData(datas);
                } else {
                    voiceAdapter.addData(datas);
                }
                hideProgressBar();
            }
        }, 16, voiceDataPage.page);
    }

    /**
     * The explore tab reloads the banner and all three hot lists, and the people tabs reset their
     * own page object before loading page 1 again.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        switch (currentTab) {
            case TYPE_EXPLORE:
                needReload = false;
                refreshBanner();
                loadByType(0);
                break;
            case TYPE_MUSIC:
                mDataPage.reset();
                loadMusicPeople();
                break;
            case TYPE_VOICE:
                voiceDataPage.reset();
                loadVoicePeople();
                break;
        }

    }

    /**
     * The explore tab has no paging, so it only ends the list's loading state. The people tabs add
     * one to the page only when no request for that tab is in flight, which keeps pages in order.
     */
    @Override
    public void onLoadMore() {
        super.onLoadMore();
        switch (currentTab) {
            case TYPE_EXPLORE:
                onLoad(mListView);
                break;
            case TYPE_MUSIC:
                if (musicRequest == null) {
                    mDataPage.page++;
                    loadMusicPeople();
                }
                break;
            case TYPE_VOICE:
                if (voiceRequest == null) {
                    voiceDataPage.page++;
                    loadVoicePeople();
                }
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int childCount = mListView.getChildCount();
        int top = 0;
        if (childCount != 0) {
            View v = mListView.getChildAt(0);
            if (v != null) {
                top = v.getTop();
            }
        }
        // Loads more when the list has more than 5 items, the tab has no request in flight, the
        // last item is visible and the page object reports more data. With first 10, visible 6 and
        // total 16, 10 + 6 equals 16, so it loads.
        if (currentTab == ExploreTab.TYPE_MUSIC) {
            if (totalItemCount > 5) {
                if (mDataPage != null && musicRequest == null) {
                    if (firstVisibleItem + visibleItemCount == totalItemCount) {
                        if (mDataPage.hasMore()) {
                            onLoadMore();
                        }
                    }
                }
            }

        } else if (currentTab == ExploreTab.TYPE_VOICE) {
            if (totalItemCount > 5) {
                if (voiceDataPage != null && voiceRequest == null) {
                    if (firstVisibleItem + visibleItemCount == totalItemCount) {
                        if (voiceDataPage.hasMore()) {
                            onLoadMore();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void pause() {
        super.pause();
        // Runs once per pause: the flag is cleared here so that a repeated pause does nothing.
        if (isPauseOrResume) {
            isPauseOrResume = false;
            if (mListView != null) {
                int count = mListView.getChildCount();
                for (int i = 0; i < count; i++) {
                    if (mListView.getChildAt(i) == null) {
                        continue;
                    }
                    // Only rows whose tag is a SquareViewHolder are handled, and each of its items
                    // has its image cleared.
                    if (mListView.getChildAt(i).getTag() instanceof SquareViewHolder) {
                        SquareViewHolder holder = (SquareViewHolder) mListView.getChildAt(i).getTag();
                        if (holder == null || holder.items == null) {
                            continue;
                        }
                        for (SquareItem item : holder.items) {
                            if (item == null || item.getImageView() == null) {
                                continue;
                            }
                            // Removing the drawable lets the image bitmaps of visible rows go
                            // while the fragment is paused.
                            item.getImageView().setImageDrawable(null);
                        }
                    }
                }
            }
            // The banner controller is paused together with the list images.
            if (mBannerController != null)
                mBannerController.pause();
        }
    }

}
