/*
 * Shows the famous-users tab as one mixed list, built from a single request. onLazyLoad and
 * onRefresh both call loadFamous, which lets only one request run at a time and passes the result
 * to setData. setData turns the response into a flat list of section headers, account entries and
 * grouped entries for MixedItemAdapter, and shows or hides the category row. saveCache and
 * attachData store the last response and replay it through the same setData path. Follow events
 * change the matching list items in place.
 */
package com.ixronix.echo.ui2.famous.tab;

import android.view.View;

import com.android.volley.VolleyError;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.FamousApi;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.famous.FriendFollowFamous;
import com.ixronix.echo.data.model2.famous.FriendFollowModel;
import com.ixronix.echo.data.model2.famous.MFamousType;
import com.ixronix.echo.data.model2.famous.MFamousUser;
import com.ixronix.echo.data.model2.live.MTabFamous;
import com.ixronix.echo.data.model2.live.RespTabFamous;
import com.ixronix.echo.data.model2.news.Banner;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui.adapter.MixedItemAdapter;
import com.ixronix.echo.ui.comm.holder.HorizontalTypeHolder;
import com.ixronix.echo.ui2.EchoBannerFragment;
import com.garvobex.utils.SettingsUtils;
import com.garvobex.widget.ItemClickRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class EchoFamousFragment extends EchoBannerFragment<MixedItemAdapter> {
    /**
     * Footer row of horizontal famous categories. It stays hidden until setData receives a
     * non-empty type list, and onDestroy clears it.
     */
    private HorizontalTypeHolder mTypesHolder;
    /**
     * First header row. showAd collapses it to zero height when there are no banners.
     */
    private View                 VBorder;

    @Override
    public void initView() {
        setEchoBg = true;
        super.initView();
        mListView.setDividerHeight(0);
        mListView.setDivider(null);
        // The whole tab comes from one request and has no paging, so load-more is switched off.
        mListView.setHasMoreData(false);

        mPosition = Banner.HomeCategory.famous;

        // The headers are added in this order: border first, then the ad view. initHeaderView then
        // adds the category row as a footer, and all of this happens before the adapter is
        // attached.
        mListView.addHeaderView(VBorder = initBorder());
        mListView.addHeaderView(initAdView());

        initHeaderView();
        mAdapter = new MixedItemAdapter(this);
        mListView.setAdapter(mAdapter);
        showBanner = true;
        mNodataTv1.setText("");

        setTitle(R.string.famous_title);

    }

    @Override
    protected void onLazyLoad() {
        // Lazy loading is simply a full refresh: the base refresh runs, then loadFamous.
        onRefresh();
    }

    @Override
    public void initListener() {
        super.initListener();
        mTypesHolder.setOnItemClickListener(new ItemClickRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // When check2Login returns true the tap stops here. Only views tagged with an
                // MFamousType open the category list.
                if (EchoLoginActivity.check2Login(getActivity())) {
                    return;
                }

                if (view.getTag() instanceof MFamousType) {
                    MFamousType tag = (MFamousType) view.getTag();
                    EchoFamousListActivity.open(EchoFamousFragment.this, tag);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadFamous();

    }

    @Override
    protected void showAd() {
        // With no banners the border header is shrunk to zero height, so it takes no space above
        // the ad view.
        if (CollectionUtils.isEmpty(mBanner)) {
            VBorder.getLayoutParams().height = 0;
        }
        super.showAd();
    }

    private void initHeaderView() {
        mTypesHolder = HorizontalTypeHolder.create(this);
        mTypesHolder.hide();
        mListView.addFooterView(mTypesHolder.getView());
    }

    private FamousApi mApi;

    private BaseRequest mLoadReq;

    /**
     * Created on first use with the fragment's volley tag and reused for every later request.
     */
    private FamousApi getApi() {
        if (mApi == null) {
            mApi = new FamousApi(mVolleyTag);
        }
        return mApi;
    }

    private void loadFamous() {
        // A non-null mLoadReq means a request is still running, so repeated refreshes do not stack
        // calls.
        if (mLoadReq != null) {
            return;
        }
        addProgressBar();
        mLoadReq = getApi().getMusicVideoUsers(new ResponseListener<RespTabFamous>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Both callbacks clear mLoadReq so the next refresh can fetch again. On error the
                // list keeps what it already showed.
                mLoadReq = null;
                hideProgressBar();
            }

            @Override
            public void deliverResponse(RespTabFamous model) {
                mLoadReq = null;
                setData(model.getResult());
                hideProgressBar();
            }

        });
    }

    @Override
    public void saveCache() {
        // Caches the last response under the tab's data key, so attachData can rebuild the same
        // list.
        manager.add(getDataKey(), mResp);
        saveBanner();
    }

    @Override
    public void attachData() {
        // If nothing is cached, setData gets null and returns without touching the list.
        setData(manager.get(getDataKey(), MTabFamous.class));
    }

    MTabFamous mResp;

    /**
     * Sections are appended in a fixed order: stars, the first recommended group, latest users,
     * the remaining recommended groups, then friend follows. For example, with three recommended
     * groups, group 0 appears right after stars and groups 1 and 2 appear after latest. A null
     * response leaves both the list and mResp unchanged.
     */
    private void setData(MTabFamous resp) {
        if (resp == null) {
            return;
        }
        mResp = resp;

        ArrayList<MFamousType> hot = resp.getFamous_type_list();
        if (SettingsUtils.isCollectionEmpty(hot)) {
            mTypesHolder.hide();
        } else {
            mTypesHolder.show();
            mTypesHolder.setTypes(hot);
        }

        ArrayList<Object> data = new ArrayList<>();

        ArrayList<MAccount> stars = resp.getTop_users();
        if (!SettingsUtils.isCollectionEmpty(stars)) {
            // Stars and latest users are wrapped in a new MFamousUser, so each of these sections
            // adds a header plus one grouped entry.
            MFamousType type = new MFamousType(MFamousType.EchoStar);
            type.drawableRes = R.drawable.ic_echo_star_gray;
            type.setFamous_type_title(getString(R.string.famous_stars));
            data.add(type);
            MFamousUser user = new MFamousUser();
            user.setUsers(stars);
            data.add(user);
        }

        ArrayList<MFamousUser> recommands = resp.getFamous_users();
        if (!SettingsUtils.isCollectionEmpty(recommands)) {
            // Only the first recommended group is flattened: its users are added as separate list
            // items under its own header.
            MFamousUser user = recommands.get(0);
            if (user != null) {
                MFamousType type = new MFamousType(user.getFamous_type());
                type.setFamous_type_title(user.getFamous_type_title());
                type.drawableRes = R.drawable.ic_recommend_gray;
                data.add(type);
                data.addAll(user.getUsers());
            }
        }

        ArrayList<MAccount> latest = resp.getLatest_users();
        if (!SettingsUtils.isCollectionEmpty(latest)) {
            MFamousType type = new MFamousType(MFamousType.EchoRecommend);
            type.setFamous_type_title(getString(R.string.famous_reds_new_add));
            type.drawableRes = R.drawable.ic_famous_latest_gray;
            data.add(type);
            MFamousUser user = new MFamousUser();
            user.setUsers(latest);
            data.add(user);
        }

        // Groups from index 1 onward are added whole, after their header, and only if they have
        // users. Null groups are skipped.
        if (recommands != null) {
            int size = recommands.size();
            if (size > 1) {
                size = recommands.size();
                for (int i = 1; i < size; i++) {
                    MFamousUser user = recommands.get(i);
                    if (user != null) {
                        if (!SettingsUtils.isCollectionEmpty(user.getUsers())) {
                            MFamousType type = new MFamousType(user.getFamous_type());
                            type.setFamous_type_title(user.getFamous_type_title());
                            type.drawableRes = R.drawable.ic_hot_gray;
                            data.add(type);
                            data.add(user);
                        }
                    }
                }
            }
        }

        // The friend-follow block adds its container object as the section entry, followed by each
        // non-null model.
        FriendFollowFamous famous = resp.getFriend_follow_famous();
        if (famous != null) {
            ArrayList<FriendFollowModel> models = famous.getUsers();
            if (!CollectionUtils.isEmpty(models)) {
                data.add(famous);
                for (FriendFollowModel m : models) {
                    if (m != null) {
                        data.add(m);
                    }

                }
            }

        }

        ((MixedItemAdapter) mAdapter).replaceItems(data);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTypesHolder != null) {
            mTypesHolder.clear();
        }
    }

    @Override
    public void onEventMainThread(MEchoEventBusEntity entity) {
        // Only adapter items that are MAccount objects themselves are matched, not accounts held
        // inside grouped entries. A follow state of 0 becomes 1 and the count rises by one. Any
        // other state becomes 0 and the count drops by one.
        if (entity.getEventBusType() == MEchoEventBusEntity.EventBusType.TYPE_ATTENT) {
            if (entity.getTag() instanceof MAccount) {
                MAccount a = (MAccount) entity.getTag();
                List<Object> datas = ((MixedItemAdapter) mAdapter).getItems();
                for (Object obj : datas) {
                    if ((obj instanceof MAccount)
                        && ((MAccount) obj).getId().equals(a.getId())) {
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

    @Override
    public String getSearchHintTab() {
        return "famous";
    }

    @Override
    public boolean isShowSearch() {
        return false;
    }
}
