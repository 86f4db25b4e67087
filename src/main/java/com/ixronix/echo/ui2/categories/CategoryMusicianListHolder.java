/*
 * Shows a musician row with two tabs, one per ordering, over a horizontal list of musician tiles,
 * plus a link to the full musician list. preprocess reads the starting type from data, and
 * initText highlights the matching tab and then applies any cached list for it. A tab click sets
 * mCurrentType, reports the tab key to mSwitchTabListener and loads that type, from
 * ResponseCacheManager if present, otherwise from the server. Responses are cached under
 * "Musician_" plus the type, which is the same key the tab report uses.
 */
package com.ixronix.echo.ui2.categories;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.musician.MCategoryMusician;
import com.ixronix.echo.data.model2.musician.RespCategoryMusician;
import com.ixronix.echo.ui.channel.EchoBaseChannelHolder;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.ixronix.echo.utils.AccountManager;

import java.util.ArrayList;

public class CategoryMusicianListHolder extends EchoBaseChannelHolder<MCategoryMusician> {
    /**
     * Holds "hot" or "new". It is set from data in preprocess and then changed by switchTab; both
     * the cache key and the server request are built from it.
     */
    private String mCurrentType;
    @BindView(R.id.title_tvp)
    TextView mTitleTvp;
    @BindView(R.id.tv_echo_guess)
    TextView mTvEchoGuess;
    @BindView(R.id.tv_latest)
    TextView mTvLatest;
    @BindView(R.id.tv_hotest)
    TextView mTvHotest;
    @BindView(R.id.tv_get_more)
    TextView mTvGetMore;
    @BindView(R.id.rl_info_container)
    RelativeLayout mRlInfoContainer;
    @BindView(R.id.horizontal_recyclerview_rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.container)
    RelativeLayout mContainer;
    /**
     * Prefix for the cache keys and tab keys, e.g. "Musician_hot".
     */
    public static final String PRE_MUSICIAN = "Musician_";

    @Override
    protected void preprocess() {
        super.preprocess();
        // Takes the type from the bound data, so a rebind resets the selected tab to whatever the
        // data carries.
        mCurrentType = data.getMusician_type();
    }

    @Override
    protected void initAdapter() {
        if (mAdapter == null) {
            mAdapter = new BaseRVAdapter(mContext);
            mAdapter.build(MAccount.class, new CategoryMusicianHolder());
            mLayoutManager = new LinearLayoutManager(AppConfig.getApplication());
            ((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyclerView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setAdapter(mAdapter);
        }
        // A null or empty list leaves the adapter's previous items in place.
        ArrayList<MAccount> musicians = data.getList();
        if (!CollectionUtils.isEmpty(musicians)) {
            mAdapter.setData(musicians);
        }
        scrollToLastPos();
    }

    @Override protected RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    protected void initText() {
        mTvEchoGuess.setVisibility(View.GONE);
        // the "hotest" view shows the latest label and the "latest" view the hottest one
        mTvHotest.setText(R.string.common_latest);
        mTvLatest.setText(R.string.common_hottest);

        mTitleTvp.setText(R.string.musican);
        mTitleTvp.setCompoundDrawablesWithIntrinsicBounds(mContext.getResource().getDrawable(R.drawable.icon_musican),
                null,null,null);

        // Shows the total musician count, formatted for the current locale, in the all-channel
        // label.
        mTvGetMore.setText(getString(R.string.all_channel_count, EchoUtils.formatCountLocalized(data.getTotal_count())));
        mTvGetMore.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Logged-out users are sent to the login flow instead of opening the full list.
                if (!AccountManager.isLoggedIn()) {
                    EchoMainActivity.checkLoginAndJump(mContext.getActivity());
                    return;
                }
                EchoTabsActivity.open(mContext, "all_musician");
            }
        });

        // "hot" selects mTvLatest and "new" selects mTvHotest, matching the labels set above. Any
        // other value matches no case, so no tab is recolored and mCurrentType is kept.
        switch (mCurrentType) {
            case "hot": {
                switchTab(mTvLatest);
                break;
            }
            case "new": {
                switchTab(mTvHotest);
                break;
            }
        }
        // Runs after the switch so the cache lookup uses the type the highlighted tab stands for.
        getCacheByType();

    }

    public CategoryMusicianListHolder() {}

    public CategoryMusicianListHolder(ViewGroup parent) {
        super(parent, R.layout.category_channel_list_holder_layout);
    }

    @Override
    public SuperViewHolder createHolder(ViewGroup parent) {
        return new CategoryMusicianListHolder(parent);
    }

    @OnClick({R.id.tv_hotest, R.id.tv_latest,})
    public void onClick(View view) {
        // switchTab updates mCurrentType before the listener and the loader below read it.
        switch (view.getId()) {
            case R.id.tv_hotest: {
                switchTab(mTvHotest);
                break;
            }
            case R.id.tv_latest: {
                switchTab(mTvLatest);
                break;
            }
        }
        if (mSwitchTabListener != null) {
            mSwitchTabListener.currentClickTab(PRE_MUSICIAN + mCurrentType);
        }
        getCategoryMusician();
    }


    /**
     * Colors the chosen tab green and the others gray, then records its type. A view that is
     * neither tab changes nothing.
     */
    public void switchTab(View view) {
        if (mTvLatest == view) {
            mTvLatest.setTextColor(AppConfig.getApplication().getResources().getColor(R.color.text_link_green));
            mTvEchoGuess.setTextColor(AppConfig.getApplication().getResources().getColor(R.color.text_color_gray));
            mTvHotest.setTextColor(AppConfig.getApplication().getResources().getColor(R.color.text_color_gray));
            mCurrentType = "hot";
        } else if (mTvHotest == view) {
            mTvHotest.setTextColor(AppConfig.getApplication().getResources().getColor(R.color.text_link_green));
            mTvLatest.setTextColor(AppConfig.getApplication().getResources().getColor(R.color.text_color_gray));
            mTvEchoGuess.setTextColor(AppConfig.getApplication().getResources().getColor(R.color.text_color_gray));
            mCurrentType = "new";
        }

    }

    /**
     * Replaces only the adapter's list and does not rebind the holder; with no cache entry for the
     * type, the list stays as initAdapter left it.
     */
    private void getCacheByType() {
        ResponseCacheManager cacheManager = ResponseCacheManager.getInstance();
        if (cacheManager.getCache(PRE_MUSICIAN + mCurrentType) != null) {
            Object object = cacheManager.getCache(PRE_MUSICIAN + mCurrentType);
            if (object instanceof RespCategoryMusician) {
                RespCategoryMusician data = (RespCategoryMusician) object;
                // Stamps the cached result with the current type in case it was stored under the
                // key without one.
                data.getResult().setMusician_type(mCurrentType);
                mAdapter.setData(data.getResult().getList());
            }
        }
    }


    /**
     * A cache hit rebinds the whole holder through setData; a miss fetches from the server, and
     * nothing is shown until the response arrives.
     */
    private void getCategoryMusician() {
        ResponseCacheManager cacheManager = ResponseCacheManager.getInstance();
        if (cacheManager.getCache(PRE_MUSICIAN + mCurrentType) != null) {
            Object object = cacheManager.getCache(PRE_MUSICIAN + mCurrentType);
            if (object instanceof RespCategoryMusician) {
                RespCategoryMusician data = (RespCategoryMusician) object;
                data.getResult().setMusician_type(mCurrentType);
                setData(data.getResult());
            }
        } else {
            getDataFromServer();
        }
    }

    private void getDataFromServer() {
        // Captures the type at request time so a late response is stored and checked under the tab
        // it was requested for.
        final String type = mCurrentType;
        getApi().getMusician(type, "", 10, 1, 0)
                .compose(RxUtils.<RespCategoryMusician>observeIoToMain())
                .subscribe(new HttpSubscriber<RespCategoryMusician>() {
                    @Override public void deliverResponse(RespCategoryMusician resp) {
                        if (resp != null && resp.getResult() != null) {
                            resp.getResult().setMusician_type(type);
                            ResponseCacheManager cacheManager = ResponseCacheManager.getInstance();
                            // Stored under the requested type so the next switch to this tab is
                            // served from cache.
                            cacheManager.putCache(PRE_MUSICIAN + type, resp);
                            // The response is always cached, but it is shown only if the user is
                            // still on the same tab. If they switched from "new" to "hot" while
                            // waiting, the "new" result waits in the cache.
                            if (type.equals(mCurrentType)) {
                                setData(resp.getResult());
                            }
                        }
                    }

                    // On failure nothing is cached, so the next click on this tab asks the server
                    // again.
                    @Override public void onErrorResponse(ApiException error) {

                    }
                });
    }
}
