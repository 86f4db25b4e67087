/*
 * Builds the live list screen: the first load and pull-to-refresh fetch a combined response and
 * turn it into typed MLiveData rows, and load-more fetches pages of lives and appends them as
 * paired rows. allLivesRequest and livesRequest mark requests in flight. Each is set when its
 * request starts and is cleared in both the success and the error callback. onRefresh and
 * onLoadMore start a request only when both are null, so only one load runs at a time.
 * mDataPage.page is reset on refresh, raised before each load-more, and lowered again when a page
 * load fails.
 */
package com.ixronix.echo.ui2.live;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.ApiLive;
import com.ixronix.echo.data.modle2.BaseRequest;
import com.ixronix.echo.data.modle2.EchoBaeApiCallback;
import com.ixronix.echo.data.modle2.live.MAllLives;
import com.ixronix.echo.data.model2.live.MLive;
import com.ixronix.echo.data.modle2.live.MLiveData;
import com.ixronix.echo.data.modle2.live.MLives;
import com.ixronix.echo.data.modle2.live.RespAllLives;
import com.ixronix.echo.data.modle2.live.RespLives;
import com.ixronix.echo.ui.EchoListFragment;
import com.ixronix.echo.ui.adapter.LiveListAdapter;
import com.garvobex.base.DeviceInfo;
import com.ixronix.android.data.model.BaseResponse;

import java.util.ArrayList;

/**
 * The adapter is created in initView, so it is null until then, and refreshDate skips loading
 * while it is null.
 */
public class EchoLiveListFragment extends EchoListFragment<LiveListAdapter> {
    private ApiLive apiLive;
    private BaseRequest<RespAllLives> allLivesRequest;
    private BaseRequest<RespLives> livesRequest;
    private View topView;

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
    }

    @Override
    protected void createView(LayoutInflater inflater, ViewGroup container) {
        super.createView(inflater, container);
    }

    @Override
    public void initView() {
        super.initView();
        mAdapter = new LiveListAdapter(this);
        // On ListView the header is added before setAdapter so that the adapter gets wrapped with
        // the header.
        mListView.addHeaderView(createHeaderView());
        mListView.setAdapter(mAdapter);
        mTopLayout.setVisibility(View.GONE);
        mListView.setDividerHeight(0);
        mListView.setVerticalScrollBarEnabled(false);
        mContentView.setBackgroundResource(R.drawable.echo_bg);
        mListView.setBackgroundResource(R.drawable.echo_bg);
        // This is created before the refreshDate call below because loadAllLives calls it straight
        // away.
        apiLive = new ApiLive(mVolleyTag);

        // The flag is true when refreshDate ran before this view existed, or on an earlier pass.
        // That call may have skipped the load because mAdapter was null, so it is repeated here.
        if (mNeedLoadData) {
            mNeedLoadData = false;
            refreshDate();
        }
    }

    @Override
    public void refreshDate() {
        super.refreshDate();
        // The combined list is fetched only into an empty adapter, and existing rows are kept as
        // they are. Setting the flag afterwards makes the next initView call refreshDate again.
        if (mAdapter != null && mAdapter.getCount() == 0) {
            loadAllLives();
        }
        mNeedLoadData = true;
    }

    /**
     * Shows the progress bar and requests the combined response. The field holds the request until
     * a callback clears it, and that blocks refresh and load-more meanwhile.
     */
    void loadAllLives() {
        addProgressBar();
        allLivesRequest = apiLive.getAllLives(new EchoBaeApiCallback() {
            @Override
            public void deliverResponse(BaseResponse response) {
                handleAllLives((RespAllLives) response);
            }

            public void handleAllLives(RespAllLives respAllLives) {
                hideProgressBar();
                if (respAllLives != null && respAllLives.getResult() != null) {
                    MAllLives result = respAllLives.getResult();
                    ArrayList<MLiveData> mLiveDatas = new ArrayList<>();
                    // newInstance(data, item type, corner style)
                    if (result.getCurrent_lives() != null) {
                        for (MLive live : result.getCurrent_lives()) {
                            // Each current live becomes its own row with corner style -1.
                            mLiveDatas.add(MLiveData.newInstance(live, 1, -1));

                        }
                    }
                    if (result.getLatest_users() != null) {
                        // All latest users go into a single row with type 4.
                        mLiveDatas.add(MLiveData.newInstance(result.getLatest_users(), 4, 0));
                    }

                    if (result.getComing_soon_lives() != null && !result.getComing_soon_lives().isEmpty()) {
                        // A title row is added before the coming-soon lives, but only when there
                        // is at least one.
                        MLiveData comingSoon = MLiveData.newInstance(0, 1);
                        mLiveDatas.add(comingSoon);
                        comingSoon.title = getString(R.string.soon_label);
                        int size = result.getComing_soon_lives().size();
                        int i = 0;
                        for (MLive live : result.getComing_soon_lives()) {
                            int corner;
                            // Only the last coming-soon row gets corner 3 and the rest get 2. For
                            // 1 live the corners are 3, for 2 lives they are 2,3, and for 4 lives
                            // they are 2,2,2,3.
                            if (size == 1) {
                                corner = 3;
                            } else if (size == 2) {
                                if (i == 0) {
                                    corner = 2;
                                } else {
                                    corner = 3;
                                }
                            } else {
                                if (i == size - 1) {
                                    corner = 3;
                                } else {
                                    corner = 2;
                                }
                            }
                            MLiveData mLiveData = MLiveData.newInstance(live, 2, corner);
                            mLiveDatas.add(mLiveData);
                            i++;
                        }
                    }

                    if (result.getCommend_lives() != null && !result.getCommend_lives().isEmpty()) {
                        MLiveData wonderfulReview = MLiveData.newInstance(0, 1);
                        mLiveDatas.add(wonderfulReview);
                        wonderfulReview.title = getString(R.string.wonderful_review);
                        int size = result.getCommend_lives().size();
                        // each item holds two lives, the second one is kept in music
                        for (int i = 0; i < size; i += 2) {
                            int corner;
                            if (i + 3 >= size) {
                                corner = 3;
                            } else {
                                corner = 2;
                            }

                            MLiveData mLiveData = MLiveData.newInstance(result.getCommend_lives().get(i), 3, corner);
                            if (i + 1 < size) {
                                if (mLiveData.music != null) {
                                    mLiveData.music.add(result.getCommend_lives().get(i + 1));
                                    mLiveDatas.add(mLiveData);
                                }
                            }
                        }
                    }
                    // This replaces the adapter's rows with the new list, so a refresh does not
                    // append.
                    mAdapter.setData(mLiveDatas);

                    // Marks that more data exists, which allows onLoadMore to fetch paged lives
                    // after this first screen.
                    mListView.setHasMoreData(true);

                }
                // Clearing and nulling the field ends the in-flight state, so refresh and
                // load-more work again.
                if (allLivesRequest != null) {
                    allLivesRequest.clear();
                }
                allLivesRequest = null;
            }


            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hideProgressBar();
                if (allLivesRequest != null) {
                    allLivesRequest.clear();
                }
                allLivesRequest = null;
            }
        });


    }

    /**
     * Appends page mDataPage.page of lives to the adapter. It uses the same pairing and corner
     * rule as the recommended section of loadAllLives.
     */
    public void loadLives() {
        addProgressBar();
        livesRequest = apiLive.getLives(new EchoBaeApiCallback() {

            @Override
            public void deliverResponse(BaseResponse response) {
                handleLives((RespLives) response);
            }

            public void handleLives(RespLives respAllLives) {
                hideProgressBar();
                if (respAllLives != null && respAllLives.getResult() != null) {
                    MLives result = respAllLives.getResult();
                    ArrayList<MLiveData> mLiveDatas = new ArrayList<>();


                    if (result.getLives() != null && !result.getLives().isEmpty()) {
                        int size = result.getLives().size();
                        for (int i = 0; i < size; i += 2) {
                            int corner;
                            if (i + 3 >= size) {
                                corner = 3;
                            } else {
                                corner = 2;
                            }
                            MLiveData mLiveData = MLiveData.newInstance(result.getLives().get(i), 3, corner);
                            if (i + 1 < size) {
                                if (mLiveData.music != null) {
                                    mLiveData.music.add(result.getLives().get(i + 1));
                                    mLiveDatas.add(mLiveData);
                                }
                            }
                        }
                        // The row that ended the list so far is followed by the new rows now.
                        if (!mLiveDatas.isEmpty() && mAdapter.getCount() > 0) {
                            MLiveData last = ((LiveListAdapter) mAdapter).getItemSafe(mAdapter.getCount() - 1);
                            // The old final pair row had corner 3 from its own page. It is turned
                            // to 2 so that only the last row of the new page keeps corner 3.
                            if (last != null && last.type == 3 && last.bgType == 3) {
                                last.bgType = 2;
                            }
                        }
                        ((LiveListAdapter) mAdapter).addData(mLiveDatas);
                        mListView.setHasMoreData(true);

                    } else {
                        // A null or empty lives list on a valid response stops further load-more.
                        mListView.setHasMoreData(false);
                    }
                }

                // Any exception from clear is ignored, including when the field is already null,
                // so the marker is always reset below.
                try {
                    livesRequest.clear();
                } catch (Exception e) {

                }
                livesRequest = null;
            }


            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hideProgressBar();
                try {
                    livesRequest.clear();
                } catch (Exception e) {

                }
                livesRequest = null;
                // The page is rolled back so the next load-more asks for the same page again. For
                // example, a failed page 3 goes back to 2, and the next onLoadMore raises it to 3
                // again.
                if (mDataPage.page >= 1) {
                    mDataPage.page--;
                }
            }
        }, mDataPage.page, 2);


    }


    public View createHeaderView() {
        // The header is inflated with the application context, without a parent, and kept in
        // topView.
        topView = View.inflate(DeviceInfo.sApplicationContext, R.layout.live_list_top, null);
        return topView;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // A refresh is dropped while either request is still running. Otherwise paging restarts
        // from the reset page.
        if (allLivesRequest == null && livesRequest == null) {
            mDataPage.reset();
            loadAllLives();
        }

    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        if (allLivesRequest == null && livesRequest == null) {
            // The page is raised before loadLives because that request reads mDataPage.page.
            mDataPage.page++;
            loadLives();
        }
    }

}
