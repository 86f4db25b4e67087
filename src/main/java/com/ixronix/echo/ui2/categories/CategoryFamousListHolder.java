/*
 * Shows the famous-user section: a title, a "more" link with the total count, four tabs and a
 * vertical list of account rows drawn by CategoryFamousHolder. The string key in mCurrentType
 * picks the rows: latest users, one of two famous-user groups, or hot musicians read from
 * ResponseCacheManager or fetched. A tab click runs switchTab, which recolours the tabs and sets
 * the key and the static click kind. It then runs processData, which reads the key and fills the
 * adapter. initAdapter builds the adapter once and then loads rows, so rows appear only if data is
 * already set.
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
import com.ixronix.echo.base.EchoFragmentContainerActivity;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.live.MTabFamous;
import com.ixronix.echo.data.model2.musician.RespCategoryMusician;
import com.ixronix.echo.ui.channel.EchoBaseChannelHolder;
import com.ixronix.echo.ui2.famous.tab.EchoFamousFragment;
import com.garvobex.click.ClickThrottleListener;

import java.util.List;

public class CategoryFamousListHolder extends EchoBaseChannelHolder<MTabFamous>   {
    /**
     * Three tab keys; the musician tab uses the literal "hot" as its key instead of a constant.
     */
    public static final String FAMOUS_LATEST = "famous_latest";
    public static final String FAMOUS_HOTTST = "famous_hottst";
    public static final String FAMOUS_RECOMMEND = "famous_recommend";
    @BindView(R.id.title_tvp)
    TextView mTitleTvp;

    @BindView(R.id.tv_echo_guess)
    TextView mTvEchoGuess;
    @BindView(R.id.tv_latest)
    TextView mTvLatest;
    @BindView(R.id.tv_hotest)
    TextView mTvHotest;
    @BindView(R.id.tv_musician_hot)
    TextView mTvMusicianHot;
    @BindView(R.id.tv_get_more)
    TextView mTvGetMore;
    @BindView(R.id.rl_info_container)
    RelativeLayout mRlInfoContainer;
    @BindView(R.id.horizontal_recyclerview_rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.container)
    RelativeLayout mContainer;
    /**
     * Starts on the latest-users tab, so the first processData shows getLatest_users.
     */
    private String mCurrentType = FAMOUS_LATEST;
    /**
     * Static, so it is shared by every instance and read by CategoryFamousHolder.clickMark;
     * switchTab sets 4, 1, 2 or 5, and the start value 4 matches the recommend tab.
     */
    public static int sClickTypeKind = 4;


    public CategoryFamousListHolder() {
    }

    public CategoryFamousListHolder(ViewGroup parent) {
        super(parent, R.layout.category_channel_list_holder_layout);
    }


    @Override
    protected void initAdapter() {
        // The adapter and layout manager are built once per holder; later calls reuse them, and
        // only processData runs again.
        if (mAdapter == null) {
            mAdapter = new BaseRVAdapter(mContext);
            // Registers a viewless CategoryFamousHolder as the prototype that creates a row for
            // each MAccount item.
            mAdapter.build(MAccount.class, new CategoryFamousHolder());

            mLayoutManager = new LinearLayoutManager(AppConfig.getApplication());
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            // WRAP_CONTENT lets the nested list grow to the height of its rows inside the section.
            mRecyclerView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setAdapter(mAdapter);
        }

        processData();
    }

    private void processData() {
        List<MAccount> list = null;
        // With no section data there is nothing to choose from, and the adapter keeps its current
        // rows.
        if (null == data) {
            return;
        }
        // There is no default case, so an unknown key leaves list null and the adapter untouched.
        switch (mCurrentType) {
            case FAMOUS_LATEST:
                list = data.getLatest_users();
                switchTab(mTvLatest);
                break;
            // Trace: setFamousType may return group 1 and set the key to FAMOUS_RECOMMEND, but
            // switchTab(mTvHotest) then sets it back to FAMOUS_HOTTST with click kind 2.
            case FAMOUS_HOTTST:
                list = setFamousType();
                switchTab(mTvHotest);
                break;
            // Trace: setFamousType may return group 0 and set the key to FAMOUS_HOTTST, but
            // switchTab(mTvEchoGuess) then restores FAMOUS_RECOMMEND with click kind 4.
            case FAMOUS_RECOMMEND:
                list = setFamousType();
                switchTab(mTvEchoGuess);
                break;
            // The musician branch fills the adapter itself, from the cache or from the network,
            // and leaves list null, so the block below skips it.
            case "hot":
                getCategoryMusician();
                break;
        }

        // A null or empty list keeps the rows already shown instead of blanking the section.
        if (!CollectionUtils.isEmpty(list)) {
            mAdapter.setData(list);
            mAdapter.notifyDataSetChanged();
        }

    }

    // Picks the famous-user group for the current tab and switches the current type accordingly.
    private List<MAccount> setFamousType() {
        if (data.getFamous_users() == null || data.getFamous_users().get(0) == null) {
            return null;
        }

        // Example: with groups of type 3 then -1, the recommend key returns group 0 because 3 is
        // not -1. The hot key returns group 1 because there are two groups and the second is -1.
        // With one group, the hot key returns null.
        switch (mCurrentType) {
            case FAMOUS_RECOMMEND:
                if (data.getFamous_users().get(0).getFamous_type() != -1) {
                    mCurrentType = FAMOUS_HOTTST;
                    return data.getFamous_users().get(0).getUsers();
                }
                break;
            case FAMOUS_HOTTST:
                if (data.getFamous_users().size() > 1 && data.getFamous_users().get(1) != null
                        && data.getFamous_users().get(1).getFamous_type() == -1) {
                    mCurrentType = FAMOUS_RECOMMEND;
                    return data.getFamous_users().get(1).getUsers();
                }
                break;
        }

        return null;
    }

    @Override
    protected void initText() {
        // Each text init shows the musician tab and hides the recommend tab, regardless of the tab
        // currently selected.
        mTvMusicianHot.setVisibility(View.VISIBLE);
        mTvEchoGuess.setVisibility(View.GONE);
        mTitleTvp.setText(R.string.famous_title);
        mTvEchoGuess.setText(R.string.echo_recommend);
        // A non-empty count string is formatted into the all_channel_count text; a null section or
        // an empty count falls back to the plain "all" label.
        if (null != data&&!TextUtils.isEmpty(data.getFamous_user_count())) {
            mTvGetMore.setText(getString(R.string.all_channel_count, EchoUtils.parseAndFormatCount(data.getFamous_user_count())));
        } else {
            mTvGetMore.setText(R.string.all);
        }
        mTvGetMore.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onThrottledClick(View v) {

                // Opens the full famous-user screen in a fragment container hosted by the holder's
                // activity.
                EchoFragmentContainerActivity.open(mContext.getActivity(), EchoFamousFragment.class);
            }
        });
    }


    @Override
    protected RecyclerView getRecyclerView() {
        return mRecyclerView;
    }


    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new CategoryFamousListHolder(parent);
    }

    /**
     * The four ids here match the four listeners attached at bind time; any other view id changes
     * no tab.
     */
    @OnClick({R.id.tv_echo_guess, R.id.tv_latest, R.id.tv_hotest, R.id.tv_musician_hot})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_echo_guess:
                switchTab(mTvEchoGuess);
                break;
            case R.id.tv_latest:
                switchTab(mTvLatest);
                break;
            case R.id.tv_hotest:
                switchTab(mTvHotest);
                break;
            case R.id.tv_musician_hot:
                switchTab(mTvMusicianHot);
                break;
        }
        // Every tab click reloads the rows for the newly chosen key, then logs the click once.
        processData();
        // The log call comes after switchTab, so it reports the click kind of the tab just chosen.
        ApiRequests.logClick("2304", "2102", sClickTypeKind);
    }

    /**
     * Highlights v in green, greys the other three tabs, and sets the tab key and click kind. A
     * view that is not one of the four changes nothing.
     */
    public void switchTab(View v) {
        if (mTvEchoGuess == v) {
            mTvEchoGuess.setTextColor(AppConfig.getApplication().getResources().getColor(R.color.text_link_green));
            mTvLatest.setTextColor(AppConfig.getApplication().getResources().getColor(R.color.text_color_gray));
            mTvHotest.setTextColor(AppConfig.getApplication().getResources().getColor(R.color.text_color_gray));
            mTvMusicianHot.setTextColor(AppConfig.getApplication().getResources().getColor(R.color.text_color_gray));
            mCurrentType = FAMOUS_RECOMMEND;
            sClickTypeKind = 4;
        } else if (mTvLatest == v) {
            mTvLatest.setTextColor(AppConfig.getApplication().getResources().getColor(R.color.text_link_green));
            mTvEchoGuess.setTextColor(AppConfig.getApplication().getResources().getColor(R.color.text_color_gray));
            mTvHotest.setTextColor(AppConfig.getApplication().getResources().getColor(R.color.text_color_gray));
            mTvMusicianHot.setTextColor(AppConfig.getApplication().getResources().getColor(R.color.text_color_gray));
            mCurrentType = FAMOUS_LATEST;
            sClickTypeKind = 1;
        } else if (mTvHotest == v) {
            mTvHotest.setTextColor(AppConfig.getApplication().getResources().getColor(R.color.text_link_green));
            mTvLatest.setTextColor(AppConfig.getApplication().getResources().getColor(R.color.text_color_gray));
            mTvEchoGuess.setTextColor(AppConfig.getApplication().getResources().getColor(R.color.text_color_gray));
            mTvMusicianHot.setTextColor(AppConfig.getApplication().getResources().getColor(R.color.text_color_gray));
            mCurrentType = FAMOUS_HOTTST;
            sClickTypeKind = 2;
        } else if (mTvMusicianHot == v) {
            // The musician tab sets kind 5 and the bare key "hot", which processData sends to
            // getCategoryMusician.
            sClickTypeKind = 5;
            mTvEchoGuess.setTextColor(AppConfig.getApplication().getResources().getColor(R.color.text_color_gray));
            mTvLatest.setTextColor(AppConfig.getApplication().getResources().getColor(R.color.text_color_gray));
            mTvHotest.setTextColor(AppConfig.getApplication().getResources().getColor(R.color.text_color_gray));
            mTvMusicianHot.setTextColor(AppConfig.getApplication().getResources().getColor(R.color.text_link_green));
            mCurrentType = "hot";
        }
    }

    // Uses the cached hot-musician response if present, otherwise loads it from the server.
    private void getCategoryMusician() {
        // Whether "Musician_hot" exists decides between the cache and the network. On this path
        // mCurrentType is "hot", so the second lookup builds "Musician_hot" again and reads the
        // same entry.
        Object musicianManager = ResponseCacheManager.getInstance().getCache("Musician_hot");
        if (null != musicianManager) {
            musicianManager = ResponseCacheManager.getInstance().getCache("Musician_" + mCurrentType);
            // The instanceof check guards the cast; an entry of another type leaves the adapter
            // unchanged.
            if (musicianManager instanceof RespCategoryMusician) {
                RespCategoryMusician respCategoryMusician = (RespCategoryMusician) musicianManager;
                // Cached results are marked "Musician_" before display, while a fresh fetch marks
                // them "hot".
                respCategoryMusician.getResult().setMusician_type("Musician_");
                setMusicianData(respCategoryMusician);
            }
        } else {
            getDataFromServer();
        }
    }

    /**
     * Shows at most five musicians: a 10-item result shows items 0 to 4, a 3-item result shows all
     * three. A null result or list leaves the adapter as it was.
     */
    private void setMusicianData(RespCategoryMusician respCategoryMusician) {
        if(respCategoryMusician.getResult()!=null&&respCategoryMusician.getResult().getList()!=null) {
            if (respCategoryMusician.getResult().getList().size() >= 5) {
                mAdapter.setData(respCategoryMusician.getResult().getList().subList(0, 5));
            } else {
                mAdapter.setData(respCategoryMusician.getResult().getList());
            }
        }
    }

    private void getDataFromServer() {
        getApi().getMusician("hot", "", 10, 1, 0).compose(RxUtils.<RespCategoryMusician>observeIoToMain()).subscribe(new HttpSubscriber<RespCategoryMusician>() {
            @Override
            public void deliverResponse(RespCategoryMusician respCategoryMusician) {
                // Only a non-null response with a result is cached and shown; the cache write lets
                // the next musician-tab selection skip the request.
                if(respCategoryMusician!=null&&respCategoryMusician.getResult()!=null) {

                    respCategoryMusician.getResult().setMusician_type("hot");
                    ResponseCacheManager.getInstance().putCache("Musician_hot", respCategoryMusician);
                    setMusicianData(respCategoryMusician);
                }
            }

            @Override
            public void onErrorResponse(ApiException ex) {

            }
        });
    }

    /**
     * Only delegates to the base class; this holder keeps no subscriptions of its own to release.
     */
    @Override
    public void clear() {
        super.clear();
    }

}
