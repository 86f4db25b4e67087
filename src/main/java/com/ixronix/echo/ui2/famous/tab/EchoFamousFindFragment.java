/*
 * Builds a list screen with four header views above an adapter-backed list: a banner, a five-slot
 * singer row, a music-video row and a five-slot latest-users row. The rows start hidden. One
 * request returns all of the content, and bindFamous fills the headers by holder index and hands
 * the grouped user entries to the adapter. famousRequest works as an in-flight guard: a load
 * starts only while it is null, and both callbacks reset it. The holders are created in the header
 * builders, so initView must build the headers before it calls loadFamous. Destroy and pause
 * release holder bindings and row images and stop the banner.
 */
package com.ixronix.echo.ui2.famous.tab;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.ApiLive;
import com.ixronix.echo.data.model.account.MAccount;
import com.ixronix.echo.data.model.news.Banner;
import com.ixronix.echo.data.modle2.BaseRequest;
import com.ixronix.echo.data.modle2.EchoBaeApiCallback;
import com.ixronix.echo.data.model2.famous.FriendFollowFamous;
import com.ixronix.echo.data.model2.famous.FriendFollowModel;
import com.ixronix.echo.data.model2.famous.MFamousType;
import com.ixronix.echo.data.model2.famous.MFamousUser;
import com.ixronix.echo.data.model2.live.MLive;
import com.ixronix.echo.data.model2.live.MTabFamous;
import com.ixronix.echo.data.model2.live.RespTabFamous;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui.adapter.EchoFamousAdapter;
import com.ixronix.echo.ui.adapter.holder.LiveUserHolder;
import com.ixronix.echo.ui.adapter.holder.SquareItem;
import com.ixronix.echo.ui.adapter.holder.SquareViewHolder;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.ixronix.echo.ui2.EchoBannerFragment;
import com.ixronix.echo.ui2.live.EchoMvListActivity;
import com.ixronix.echo.ui2.live.mv.MVHolder;
import com.ixronix.echo.ui2.live.tv.ListUtils;
import com.garvobex.base.DeviceInfo;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.android.data.model.BaseResponse;
import com.garvobex.utils.LogUtils;
import com.garvobex.widget.XListView;

import java.util.ArrayList;

public class EchoFamousFindFragment extends EchoBannerFragment<EchoFamousAdapter> {

    /**
     * Non-null while a request is pending; loadFamous starts nothing new until a callback clears
     * it.
     */
    private BaseRequest famousRequest;
    /**
     * Built in initView with the fragment's volley tag, so its requests carry that tag.
     */
    ApiLive api;
    /**
     * Filled once by the header builders; bindFamous pairs each holder with the user at the same
     * index.
     */
    ArrayList<LiveUserHolder> latestHolders = new ArrayList<>();
    ArrayList<LiveUserHolder> singerHolders = new ArrayList<>();
    ArrayList<MVHolder> mvHolders = new ArrayList<>();
    private LinearLayout latestLayout;
    private LinearLayout singerLayout;
    private LinearLayout mvLayout;

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
    }

    @Override
    public void initView() {
        // Assigned before the super call so it is already true while super.initView runs.
        setEchoBg = true;
        super.initView();
        mTopLayout.setVisibility(View.GONE);
        mTopTitle.setText(R.string.famous_title);
        mIbLeft.setImageResource(R.drawable.search);
        mListView.setHeaderDividersEnabled(false);
        mListView.setDividerHeight(DeviceInfo.dividerSize / 2);
        api = new ApiLive(mVolleyTag);
        bannerPosition = Banner.BannerPosition.famous;
        // Headers appear in the order they are added: banner, singer, MV, latest. All of them are
        // added before setAdapter.
        mListView.addHeaderView(createBannerView());

        mListView.addHeaderView(createSingerHead());
        mListView.addHeaderView(createMvHead());
        mListView.addHeaderView(createLatestHead());


        mAdapter = new EchoFamousAdapter(this);
        mListView.setAdapter(mAdapter);
        hasBanner = true;
        loadBanner();
        addProgressBar();
        // The banner and famous loads run independently; only the famous callbacks hide the
        // progress bar.
        loadFamous();
        LogUtils.debug("drawable=" + mIbLeft.getBackground());
    }


    @Override
    public void initListener() {
        super.initListener();
        mIbLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof EchoMainActivity) {
                    ((EchoMainActivity) getActivity()).showMenu();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // If a request is still pending, loadFamous does nothing and the reset page takes effect
        // on the next load.
        mDataPage.reset();
        loadFamous();
    }

    public void onLoad(final XListView mListView) {
        super.onLoad(mListView);
        if (famousRequest == null) {
            // The page advances only when no request is pending, so repeated end-of-list events do
            // not skip pages.
            mDataPage.page++;
            loadFamous();
        }
    }

    private void loadFamous() {
        if (famousRequest == null) {
            famousRequest = api.getEchoFamous(new EchoBaeApiCallback() {
                @Override
                public void deliverResponse(BaseResponse response) {
                    // Assumes the callback always delivers a RespTabFamous.
                    RespTabFamous r = (RespTabFamous) response;
                    // Cleared before binding so that a failure inside bindFamous still leaves
                    // later loads possible.
                    famousRequest = null;
                    bindFamous(r.getResult());
                    hideProgressBar();
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    famousRequest = null;
                    hideProgressBar();
                }
            }, mDataPage.page);
        }
    }

    private ArrayList<MAccount> latestUsers;
    private ArrayList<MAccount> topUsers;

    /**
     * Each header row is shown only when its list has entries, otherwise it is hidden. The
     * adapter's data is replaced with a new list built from the response.
     */
    private void bindFamous(MTabFamous tabFamous) {
        latestUsers = tabFamous.getLatest_users();
        if (latestUsers != null && latestUsers.size() > 0) {
            latestLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < latestHolders.size(); i++) {
                // When there are fewer users than holders, get(i) throws and the slot turns
                // INVISIBLE, keeping its width. With 3 users, slots 0 to 2 show and slots 3 and 4
                // are blank. Users beyond the fifth are ignored.
                try {
                    latestHolders.get(i).setData(latestUsers.get(i));
                    latestHolders.get(i).getView2().setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    latestHolders.get(i).getView2().setVisibility(View.INVISIBLE);
                }
            }

        } else {
            latestLayout.setVisibility(View.GONE);
        }
        topUsers = tabFamous.getTop_users();
        if (topUsers != null && topUsers.size() > 0) {
            singerLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < singerHolders.size(); i++) {
                try {
                    singerHolders.get(i).setData(topUsers.get(i));
                    singerHolders.get(i).getView2().setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    singerHolders.get(i).getView2().setVisibility(View.INVISIBLE);
                }
            }

        } else {
            singerLayout.setVisibility(View.GONE);
        }
        ArrayList<MLive> mLives = tabFamous.getCommend_music_videos();

        if (mLives != null && !mLives.isEmpty()) {
            int size = mLives.size();
            // Tags each video with its index before the single MV holder receives the whole list.
            for (int i = 0; i < size; i++) {
                mLives.get(i).positionInList = i;
            }
            mvHolders.get(0).setData(mLives);

            mvLayout.setVisibility(View.VISIBLE);
            // -1 is MATCH_PARENT; the else branch sets height 0 along with GONE so the row takes
            // no space.
            mvLayout.getLayoutParams().height = -1;
        } else {
            mvLayout.setVisibility(View.GONE);
            mvLayout.getLayoutParams().height = 0;
        }

        // A flat list mixing types: each non-null group entry followed by its users, then the
        // friend-follow entry and its non-null users. Groups A with users a1 and a2, then B with
        // null users, give [A, a1, a2, B].
        ArrayList arrayList = new ArrayList<>();
        ArrayList<MFamousUser> temp = tabFamous.getFamous_users();

        if (temp != null) {
            for (MFamousUser famous : temp) {
                if (famous != null) {
                    arrayList.add(famous);
                    if (famous.getUsers() != null) {
                        arrayList.addAll(famous.getUsers());
                    }

                }
            }
        }
        FriendFollowFamous friendFollowFamous = tabFamous.getFriend_follow_famous();

        if (friendFollowFamous != null) {
            ArrayList<FriendFollowModel> friendFollows = friendFollowFamous.getUsers();
            // The friend-follow entry is added only when its user list is non-empty.
            if (!ListUtils.isEmpty(friendFollows)) {
                arrayList.add(friendFollowFamous);
                for (FriendFollowModel followModel : friendFollows) {
                    if (followModel != null) {
                        arrayList.add(followModel);
                    }

                }

            }
        }
        // The adapter gets the newly built list, and the list view is told that no more data
        // follows.
        mDataPage.pageCount = 0;
        mAdapter.setData(arrayList);
        mListView.setHasMoreData(false);

    }


    /**
     * The local singerLayout here is the inner row of the latest header, not the field. Each of
     * the five slots is screenWidth / 5 wide, so a 1080 px screen gives 216 px. The header stays
     * GONE until bindFamous finds latest users.
     */
    private View createLatestHead() {
        latestLayout = (LinearLayout) View.inflate(getActivity(), R.layout.famous_find_head, null);

        TextView more_layout = (TextView) latestLayout.findViewById(R.id.more);

        more_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MFamousType famousType = new MFamousType(MFamousType.EchoRecommend);
                famousType.setFamous_type_title(getString(R.string.new_famous_title));
                EchoFamousListActivity.start(EchoFamousFindFragment.this, famousType);
            }
        });
        LinearLayout singerLayout = (LinearLayout) latestLayout.findViewById(R.id.layout1);
        singerLayout.setOrientation(LinearLayout.HORIZONTAL);
        singerLayout.getLayoutParams().width = -1;
        int width;
        width = DeviceInfo.screenWidth / 5;
        for (int i = 0; i < 5; i++) {
            LiveUserHolder liveUserHolder = new LiveUserHolder();
            latestHolders.add(liveUserHolder);
            liveUserHolder.setFragment(this);
            singerLayout.addView(liveUserHolder.getView2());
            liveUserHolder.getView2().getLayoutParams().width = width;
        }
        ((View) singerLayout.getParent()).setBackgroundResource(R.drawable.white_round_mid_bg);
        latestLayout.setPadding(0, 0, 0, DeviceInfo.spacing);
        latestLayout.setVisibility(View.GONE);
        return latestLayout;
    }


    /**
     * Same layout as the latest header, with the singer title set, five slots of screenWidth / 5,
     * and the type opened from the more link.
     */
    private View createSingerHead() {
        singerLayout = (LinearLayout) View.inflate(getActivity(), R.layout.famous_find_head, null);
        TextView title_name = (TextView) singerLayout.findViewById(R.id.title);
        TextView more_layout = (TextView) singerLayout.findViewById(R.id.more);

        more_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MFamousType famousType = new MFamousType(MFamousType.EchoStar);
                famousType.setFamous_type_title(getString(R.string.famous_label_singer));
                EchoFamousListActivity.start(EchoFamousFindFragment.this, famousType);
            }
        });
        title_name.setText(R.string.famous_label_singer);
        LinearLayout singerLayout1 = (LinearLayout) singerLayout.findViewById(R.id.layout1);
        singerLayout1.setOrientation(LinearLayout.HORIZONTAL);
        singerLayout1.getLayoutParams().width = -1;
        int width;
        width = DeviceInfo.screenWidth / 5;
        for (int i = 0; i < 5; i++) {
            LiveUserHolder liveUserHolder = new LiveUserHolder();
            singerHolders.add(liveUserHolder);
            liveUserHolder.setFragment(this);
            singerLayout1.addView(liveUserHolder.getView2());
            liveUserHolder.getView2().getLayoutParams().width = width;
        }
        ((View) singerLayout1.getParent()).setBackgroundResource(R.drawable.white_round_mid_bg);
        singerLayout.setPadding(0, 0, 0, DeviceInfo.spacing);
        singerLayout.setVisibility(View.GONE);
        return singerLayout;
    }

    ArrayList<MVHolder> spareMvHolders = new ArrayList<>();

    /**
     * Each item width is (screenWidth - 3 * spacing) / 2, so 1080 px with a spacing of 20 gives
     * (1080 - 60) / 2 = 510.
     */
    private View createMvHead() {

        int spaceWidth = DeviceInfo.spacing * 3;
        int width = (DeviceInfo.screenWidth - spaceWidth) / 2;
        LinearLayout mMvLayout = (LinearLayout) View.inflate(getActivity(), R.layout.tab_famous_mv_head_layout, null);
        mMvLayout.findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who is not logged in goes to the login screen instead of the MV list.
                if (!AccountManager.isLoggedIn(getActivity())) {
                    EchoLoginActivity.start(getActivity());
                } else {
                    EchoMvListActivity.start(EchoFamousFindFragment.this);
                }
            }
        });
        mvLayout = mMvLayout;
        LinearLayout mvContainer = (LinearLayout) mMvLayout.findViewById(R.id.mv_content_layout);

        MVHolder mvHolder = new MVHolder(this);
        mvHolder.setItemWidth(width);
        mvHolders.add(mvHolder);
        mvContainer.addView(mvHolder.getView2());
        mvLayout.setVisibility(View.GONE);
        // The container's parent is what the list shows as the header, while mvLayout keeps the
        // inflated root that bindFamous shows, hides and resizes.
        return (View) mvContainer.getParent();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // No action is bound to this id.
            case R.id.ib_right:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Latest and MV holders are unbound, then those two lists are cleared.
        for (LiveUserHolder userHolder : latestHolders) {
            userHolder.unbind();
        }
        for (MVHolder holder : mvHolders) {
            holder.unbind();
        }
        latestHolders.clear();
        mvHolders.clear();
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void pause() {
        super.pause();
        // Runs only while the base flag is set, then clears it, so a second pause without a resume
        // in between does nothing.
        if (!isPauseOrResume)
            return;
        isPauseOrResume = false;

        // Release the images of the visible square items
        if (mListView != null) {
            int childCount = mListView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View chileView = mListView.getChildAt(i);
                // Only visible rows tagged with a SquareViewHolder are visited; their image
                // drawables are set to null.
                if (chileView != null && chileView.getTag() instanceof SquareViewHolder) {
                    SquareViewHolder squareViewHolder = (SquareViewHolder) chileView.getTag();
                    if (squareViewHolder != null && squareViewHolder.items != null) {
                        for (SquareItem squareItem : squareViewHolder.items) {
                            if (squareItem != null && squareItem.getImageView() != null)
                                squareItem.getImageView().setImageDrawable(null);
                        }
                    }
                }
            }
        }
        if (bannerView != null) {
            bannerView.stopAutoScroll();
        }
    }
}
