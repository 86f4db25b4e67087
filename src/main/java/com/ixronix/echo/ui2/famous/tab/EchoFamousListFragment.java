/*
 * Lists the users of one famous category, given as a serialized MFamousType argument. The
 * category's type code selects both the adapter and the loader: friend follows, same-like users,
 * or the normal paged famous list. All three loaders share mDataPage for paging and mBaseRequest
 * as the marker for a running request. onRefresh resets the page and onLoadMore advances it before
 * calling loadFamous, and each loader's callbacks clear mBaseRequest when they finish. Follow
 * events change matching MAccount items in place.
 */
package com.ixronix.echo.ui2.famous.tab;

import com.android.volley.VolleyError;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.Logs;
import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.FamousApi;
import com.ixronix.echo.data.api2.SoundApi;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.account.RespUsers;
import com.ixronix.echo.data.model2.famous.MFamousType;
import com.ixronix.echo.data.model2.famous.MFamousUser;
import com.ixronix.echo.data.model2.famous.MRespFamousList;
import com.ixronix.echo.data.model2.famous.RespFamousList;
import com.ixronix.echo.data.model2.famous.FriendFollowModel;
import com.ixronix.echo.data.model2.famous.RespFriendFollow;
import com.ixronix.echo.ui.EchoListFragment;
import com.ixronix.echo.ui.adapter.AccountListAdapter;
import com.ixronix.echo.ui.adapter.BaseListAdapter;
import com.ixronix.echo.ui.adapter.FamousAdapter;

import java.util.ArrayList;
import java.util.List;

/** 更多推荐大咖 */
public class EchoFamousListFragment extends EchoListFragment<BaseListAdapter> {

    private FamousApi mApiFamous;
    private SoundApi mApiVoice;
    private BaseRequest mBaseRequest;
    private MFamousType mFamousUser;
    private int famous_type;
    /**
     * -2 selects the friend-follow loader and -3 the same-like loader. Any other type code uses
     * the normal famous list.
     */
    private static final int TYPE_FRIEND_FOLLOW = -2;
    private static final int TYPE_SAME_LIKE     = -3;

    @Override
    public void initView() {
        super.initView();
        // The key must match the one used by EchoFamousListActivity.open.
        mFamousUser = (MFamousType) getArguments().getSerializable("ABCEDEDE");
        // Same-like users use AccountListAdapter with no divider. Every other type uses
        // FamousAdapter, with a divider half of AppConfig.getMode().
        if (mFamousUser.getFamous_type() == TYPE_SAME_LIKE) {
            mAdapter = new AccountListAdapter(this);
            mListView.setDividerHeight(0);
        } else {
            mAdapter = new FamousAdapter(this);
            mListView.setDividerHeight(AppConfig.getMode() / 2);
        }
        setTitle(mFamousUser.getFamous_type_title());

        mListView.setAdapter(mAdapter);
        mListView.setHasMoreData(true);
        mListView.setBackgroundResource(R.drawable.echo_bg);
        mApiFamous = new FamousApi(mVolleyTag);
        mApiVoice = new SoundApi(mVolleyTag);
        famous_type = mFamousUser.getFamous_type();
        addProgressBar();
        // Same-like starts one page later than the other types. This is why its callbacks treat
        // any page up to 2 as the first load.
        if (famous_type == TYPE_SAME_LIKE) {
            mDataPage.page++;
        }
        loadFamous();
    }

    public void loadFamous() {
        if (famous_type == TYPE_FRIEND_FOLLOW) {
            loadFriendFollowedFamous();
        } else if (famous_type == TYPE_SAME_LIKE) {
            loadSameLike();
        } else {
            loadNormalFamous();
        }
    }

    private void loadSameLike() {
        // This is the only loader that checks for a running request itself. The other two rely on
        // onRefresh and onLoadMore checking first.
        if (mBaseRequest != null) return;
        if (mFamousUser != null) {
            mBaseRequest = mApiVoice.getSameLikeUsers(new ResponseListener<RespUsers>() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgressBar();
                    onLoad(mListView);
                    // The page is stepped back only above 2, so a failed first same-like load
                    // keeps its starting page.
                    if (mDataPage.page > 2) {
                        mDataPage.page--;
                    }
                    mBaseRequest = null;
                }

                @Override
                public void deliverResponse(RespUsers model) {
                    // Up to page 2 the list is replaced, and later pages are appended.
                    if (mDataPage.page <= 2) {
                        mAdapter.replaceItems(model.getResult().getData());
                    } else {
                        mAdapter.updateItems(model.getResult().getData());
                    }
                    hideProgressBar();
                    onLoad(mListView);
                    mBaseRequest.release();
                    mBaseRequest = null;
                }
            }, mFamousUser.getId(), 2, mDataPage.page, 10);
        }
    }

    private void loadNormalFamous() {
        if (mFamousUser != null) {
            // No guard for a running request here: initView calls this with mBaseRequest still
            // null, and the refresh and load-more paths check it first.
            mBaseRequest = mApiFamous.getFamousList(new ResponseListener<RespFamousList>() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgressBar();
                    onLoad(mListView);
                    // A failed load-more steps the page back, so the next attempt asks for the
                    // same page again.
                    if (mDataPage.page > 1) {
                        mDataPage.page--;
                    }
                    try {
                        mBaseRequest.release();
                    } catch (Exception e) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    }
                    mBaseRequest = null;
                }

                @Override
                public void deliverResponse(RespFamousList model) {
                    setData(model.getResult());
                    hideProgressBar();
                    mBaseRequest.release();
                    mBaseRequest = null;
                    // The list stops at the fifth page. For example, pages 1 to 5 load normally,
                    // then paging is switched off and a footer built from famous_show_top_50 is
                    // shown.
                    if (mDataPage.page == 5) {
                        mListView.setHasMoreData(false);
                        mListView.setFooterText(getString(R.string.famous_show_top_50));
                    }
                }

            }, mDataPage.page, mFamousUser.getFamous_type(), LIMIT, null);
        }
    }

    public void loadFriendFollowedFamous() {
        mBaseRequest = mApiFamous.getFriendFollow(new ResponseListener<RespFriendFollow>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressBar();
                onLoad(mListView);
                if (mDataPage.page > 1) {
                    mDataPage.page--;
                }
                try {
                    mBaseRequest.release();
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
                mBaseRequest = null;
            }

            @Override
            public void deliverResponse(RespFriendFollow model) {
                setFriendData(model);
                hideProgressBar();
                mBaseRequest.release();
                mBaseRequest = null;
            }

        }, mDataPage.page);

    }

    /**
     * pageCount is set to a very large number, so the shared page bookkeeping never ends paging by
     * itself. Only the users of the first returned group are shown. A null result turns off more
     * data, while an empty group list changes nothing.
     */
    private void setData(MRespFamousList list) {
        if (list != null) {
            ArrayList<MFamousUser> items = list.getFamous_users();
            if (items != null && items.size() > 0) {
                mDataPage.pageCount = 10000000;
                MFamousUser famousUser = items.get(0);
                if (famousUser != null) {
                    Logs.e("page:" + mDataPage.page);
                    setData(mDataPage, mAdapter, mListView, famousUser.getUsers());
                }
            }
        } else {
            mListView.setHasMoreData(false);
        }
    }

    /**
     * Only the first entry is checked for null, but the whole result list is passed on.
     */
    private void setFriendData(RespFriendFollow list) {
        if (list != null) {
            ArrayList<FriendFollowModel> items = list.getResult();
            if (items != null && items.size() > 0) {
                mDataPage.pageCount = 10000000;
                FriendFollowModel famousUser = items.get(0);
                if (famousUser != null) {
                    Logs.e("page:" + mDataPage.page);
                    setData(mDataPage, mAdapter, mListView, items);
                }
            }
        } else {
            mListView.setHasMoreData(false);
        }
    }

    /**
     * This runs only when no request is active, so a refresh during a load is ignored. It also
     * turns paging back on and clears any top-list footer left from an earlier stop.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        if (mBaseRequest == null) {
            mDataPage.reset();
            Logs.e("onRefresh page:" + mDataPage.page);
            if (famous_type == TYPE_SAME_LIKE) {
                mDataPage.page++;
            }
            loadFamous();
            mListView.setHasMoreData(true);
            mListView.setFooterText(null);
        }

    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        if (mBaseRequest == null) {
            // The page only advances when no request is running. The error paths step it back.
            mDataPage.page++;
            loadFamous();
        }
    }

    @Override
    public String getDataKey() {
        // Appending the type code gives each category its own cache key. This needs mFamousUser,
        // which initView sets.
        return super.getDataKey() + mFamousUser.getFamous_type();
    }

    @Override
    public void onEventMainThread(MEchoEventBusEntity entity) {
        // A follow event toggles the state of each matching MAccount: 0 becomes 1 and the count
        // rises by one, any other state becomes 0 and the count drops by one.
        if (entity.getEventBusType() == MEchoEventBusEntity.EventBusType.TYPE_ATTENT) {
            if (entity.getTag() instanceof MAccount) {
                MAccount a = (MAccount) entity.getTag();
                List<Object> famous = mAdapter.getItems();
                for (Object obj : famous) {
                    if ((obj instanceof MAccount) && ((MAccount) obj).getId().equals(a.getId())) {
                        MAccount fm = (MAccount) obj;
                        int isFollow = fm.getIs_follow() == 0 ? 1 : 0;
                        fm.setIs_follow(isFollow);
                        if (isFollow == 1) {
                            fm.setFollowed_count(fm.getFollowed_count() + 1);
                        } else {
                            fm.setFollowed_count(fm.getFollowed_count() - 1);
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                }
            }
        }
    }
}
