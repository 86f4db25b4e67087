/*
 * Shows the famous-people tab as a list. A horizontal header of famous types sits above rows built
 * from one server response, where each group entry is followed by its users. Every load goes
 * through loadFamous, which keeps at most one request alive in famousRequest; onRefresh and onLoad
 * adjust mDataPage before reusing it, and showFamous replaces the adapter data and turns off
 * further paging. Clicks on a type, the search button or the MV "more" link need a logged-in
 * account first. Builder methods make hidden header layouts of fixed-width holders, and pause
 * strips images from visible square rows.
 */
package com.ixronix.echo.ui2.famous.tab;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.ApiActionLogs;
import com.ixronix.echo.data.api2.ApiFamous;
import com.ixronix.echo.data.model.account.MAccount;
import com.ixronix.echo.data.modle2.BaseRequest;
import com.ixronix.echo.data.modle2.EchoBaeApiCallback;
import com.ixronix.echo.data.model2.famous.MFamousType;
import com.ixronix.echo.data.model2.famous.MFamousUser;
import com.ixronix.echo.data.model2.famous.MRespFamousList;
import com.ixronix.echo.data.model2.famous.RespFamousList;
import com.ixronix.echo.ui.EchoListFragment;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui.adapter.EchoFamousAdapter;
import com.ixronix.echo.ui.adapter.holder.LiveUserHolder;
import com.ixronix.echo.ui.adapter.holder.SquareItem;
import com.ixronix.echo.ui.adapter.holder.SquareViewHolder;
import com.ixronix.echo.ui.comm.holder.HorizontalTypeHolder;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.ixronix.echo.ui2.live.EchoMvListActivity;
import com.ixronix.echo.ui2.live.mv.MVHolder;
import com.garvobex.base.DeviceInfo;
import com.ixronix.echo.utils.AccountManager;
import com.garvobex.utils.LogUtils;
import com.garvobex.widget.XListView;
import com.garvobex.widget.HorizontalTypeView;

import java.util.ArrayList;

public class EchoMingrenFragment extends EchoListFragment<EchoFamousAdapter> {
    /**
     * Header row of famous types; it is refilled from each response in showFamous and is the
     * source of type clicks.
     */
    private HorizontalTypeHolder<MFamousType> typeHolder;

    ApiFamous famousApi;
    /**
     * The in-flight famous request. Non-null means a load is running, and every load entry point
     * checks it, so only one request is active at a time.
     */
    private BaseRequest famousRequest;
    private LinearLayout liveUserHeadLayout;
    private LinearLayout singerHeadLayout;
    private LinearLayout mvHeadLayout;
    /**
     * Holders made by the header builders are kept here so onDestroy can unbind the live-user and
     * MV ones.
     */
    ArrayList<LiveUserHolder> liveUserHolders = new ArrayList<>();
    ArrayList<LiveUserHolder> singerHolders = new ArrayList<>();
    ArrayList<MVHolder> mvHolders = new ArrayList<>();
    private ArrayList<MAccount> accounts;
    private ArrayList<MAccount> followAccounts;

    @Override
    protected void createView(LayoutInflater aInflater) {
        super.createView(aInflater);
    }

    @Override
    public void initView() {
        // Set before super.initView() so the flag is already in place while the base setup runs.
        setEchoBg = true;
        super.initView();
        mTopLayout.setVisibility(View.GONE);
        mIbLeft.setImageResource(R.drawable.search);
        mListView.setHeaderDividersEnabled(false);
        // Integer division: a spacing of 15 gives a divider height of 7.
        mListView.setDividerHeight(DeviceInfo.spacing / 2);

        int pdt = DeviceInfo.padding;

        famousApi = new ApiFamous(mVolleyTag);

        typeHolder = new HorizontalTypeHolder<>(this);
        typeHolder.setTitle(R.string.famous_type);
        typeHolder.setDefaultIcon(R.drawable.famous_person_type_default_icon);
        // The header is added before setAdapter, which older ListView versions require for header
        // views.
        mListView.addHeaderView(typeHolder.itemView);

        mAdapter = new EchoFamousAdapter(this);
        mListView.setAdapter(mAdapter);
        addProgressBar();
        // The first load uses whatever page mDataPage holds at this point.
        loadFamous();
        LogUtils.debug("drawable=" + mIbLeft.getBackground());
    }

    @Override
    public void initListener() {
        super.initListener();
        typeHolder.setOnItemClickListener(new HorizontalTypeView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Without a logged-in account a type click only opens the login screen.
                if (!AccountManager.isLoggedIn(getActivity())) {
                    EchoLoginActivity.start(getActivity());
                } else {
                    // Only views tagged with an MFamousType open the type list; clicks on other
                    // views are ignored.
                    if (view.getTag() instanceof MFamousType) {
                        MFamousType type = (MFamousType) view.getTag();
                        EchoFamousListActivity.start(EchoMingrenFragment.this, type);
                    }
                }
            }
        });
        mIbLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search opens only when the host is the main activity, and the tab mark is logged
                // only in that case.
                if (getActivity() instanceof EchoMainActivity) {
                    ApiActionLogs.tabMark(6, 0);
                    ((EchoMainActivity) getActivity()).openSearch();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // A refresh while a request is running is dropped rather than queued, so the page counter
        // is not reset under the running load.
        if (famousRequest == null) {
            mDataPage.reset();
            loadFamous();
        }
    }

    @Override
    public void onLoad(XListView view) {
        super.onLoad(view);
        if (famousRequest == null) {
            // The page is advanced only when a request actually starts, so repeated pulls during a
            // load do not skip pages.
            mDataPage.page++;
            loadFamous();
        }
    }


    private void loadFamous() {
        if (famousRequest == null) {
            // The handle is stored so the guard in every entry point sees it until one of the
            // callbacks clears it.
            famousRequest = famousApi.getFamousByType(new EchoBaeApiCallback<RespFamousList>() {
                @Override
                public void deliverResponse(RespFamousList data) {
                    hideProgressBar();
                    showFamous(data.getResult());
                    // Cleared only after the rows are shown, so a new load cannot start while the
                    // adapter data is being replaced.
                    famousRequest = null;
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgressBar();
                    // On error the request is cleared and dropped so the next refresh or load can
                    // start a fresh one; the rows already shown stay as they were.
                    if (famousRequest != null) {
                        famousRequest.clear();
                    }
                    famousRequest = null;
                }
            }, mDataPage.page, 0, LIMIT);
        }
    }

    private void showFamous(MRespFamousList list) {
        // The type header is replaced on every response, not only on the first page.
        typeHolder.setData(list.getFamous_type_list());

        // group entries followed by their users, in one flat list
        ArrayList datas = new ArrayList<>();
        // Groups A with users [a1, a2] and B with null users give [A, a1, a2, B]; null groups are
        // skipped entirely.
        ArrayList<MFamousUser> users = list.getFamous_users();
        if (users != null) {
            for (MFamousUser famousUser : users) {
                if (famousUser != null) {
                    datas.add(famousUser);
                    if (famousUser.getUsers() != null) {
                        datas.addAll(famousUser.getUsers());
                    }
                }
            }
        }

        // The whole result replaces the adapter data and paging is switched off, so each load
        // shows one complete response rather than appending a page.
        mDataPage.pageCount = 0;
        mAdapter.setData(datas);
        mListView.setHasMoreData(false);
    }

    private View createLiveUserHead() {
        liveUserHeadLayout = (LinearLayout) View.inflate(getActivity(),
                R.layout.famous_find_head, null);
        LinearLayout layout = (LinearLayout) liveUserHeadLayout.findViewById(R.id.layout1);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

        // A 1080-pixel screen with padding 30 gives (1080 - 60) / 5 = 204 pixels per holder, five
        // to a row.
        int size = (DeviceInfo.screenWidth - DeviceInfo.padding * 2)
                / 5;
        for (int i = 0; i < 5; i++) {
            LiveUserHolder holder = new LiveUserHolder();
            // Registered so onDestroy can unbind it later.
            liveUserHolders.add(holder);
            holder.setFragment(this);
            layout.addView(holder.getView2());
            holder.getView2().getLayoutParams().width = size;
        }
        ((View) layout.getParent())
                .setBackgroundResource(R.drawable.white_round_bg);
        liveUserHeadLayout.setPadding(DeviceInfo.padding, 0, DeviceInfo.padding,
                DeviceInfo.padding);
        // Starts as GONE, so it takes no space in the list.
        liveUserHeadLayout.setVisibility(View.GONE);
        return liveUserHeadLayout;
    }

    /**
     * Same layout and sizing as the live-user head, with the singer title set and its five holders
     * kept in singerHolders.
     */
    private View createSingerHead() {
        singerHeadLayout = (LinearLayout) View.inflate(getActivity(),
                R.layout.famous_find_head, null);
        ((TextView) singerHeadLayout.findViewById(R.id.title))
                .setText(R.string.famous_label_singer);
        LinearLayout layout = (LinearLayout) singerHeadLayout
                .findViewById(R.id.layout1);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

        int size = (DeviceInfo.screenWidth - DeviceInfo.padding * 2)
                / 5;
        for (int i = 0; i < 5; i++) {
            LiveUserHolder holder = new LiveUserHolder();
            singerHolders.add(holder);
            holder.setFragment(this);
            layout.addView(holder.getView2());
            holder.getView2().getLayoutParams().width = size;
        }
        ((View) layout.getParent())
                .setBackgroundResource(R.drawable.white_round_bg);
        singerHeadLayout.setPadding(DeviceInfo.padding, 0, DeviceInfo.padding,
                DeviceInfo.padding);
        singerHeadLayout.setVisibility(View.GONE);

        return singerHeadLayout;
    }

    private View createMvHead() {
        // Two items with padding around and between them: (1080 - 5 * 30) / 2 = 465 pixels each on
        // a 1080-pixel screen.
        int size = (DeviceInfo.screenWidth - (DeviceInfo.padding * 5)) / 2;
        mvHeadLayout = (LinearLayout) View
                .inflate(getActivity(), R.layout.tab_famous_mv_head_layout, null);
        LinearLayout layout = (LinearLayout) mvHeadLayout.getChildAt(0);
        // The more link goes to this fragment's onClick, where it is handled under R.id.more.
        layout.findViewById(R.id.more).setOnClickListener(this);

        MVHolder mvHolder = new MVHolder(this);
        mvHolder.setItemWidth(size);
        mvHolders.add(mvHolder);
        layout.addView(mvHolder.getView2());

        mvHolder = new MVHolder(this);
        mvHolder.setItemWidth(size);
        mvHolders.add(mvHolder);
        layout.addView(mvHolder.getView2());

        mvHeadLayout.setVisibility(View.GONE);
        // layout is child 0 of mvHeadLayout, so this returns mvHeadLayout itself.
        return (View) layout.getParent();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.more:
                // Without a logged-in account the more link only opens the login screen.
                if (!AccountManager.isLoggedIn(getActivity())) {
                    EchoLoginActivity.start(getActivity());
                } else {
                    EchoMvListActivity.start(this);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        for (LiveUserHolder holder : liveUserHolders) {
            holder.unbind();
        }
        for (MVHolder holder : mvHolders) {
            holder.unbind();
        }
        // Cleared after unbinding so a later pass does not unbind the same holders again, and the
        // fragment drops its references to them.
        liveUserHolders.clear();
        mvHolders.clear();
    }

    @Override
    public void pause() {
        super.pause();
        // The flag is reset here so images are released only once per pause.
        if (isPauseOrResume) {
            isPauseOrResume = false;
            if (mListView != null) {
                int childCount = mListView.getChildCount();
                // Only attached children are visited, which are the rows currently on screen.
                for (int i = 0; i < childCount; i++) {
                    if (mListView.getChildAt(i) != null && mListView.getChildAt(i).getTag() instanceof SquareViewHolder) {
                        SquareViewHolder squareViewHolder = (SquareViewHolder) mListView.getChildAt(i).getTag();
                        if (squareViewHolder != null && squareViewHolder.items != null) {
                            for (SquareItem item : squareViewHolder.items) {
                                if (item != null && item.getImageView() != null) {
                                    // Dropping the drawable releases the image reference while the
                                    // tab is paused.
                                    item.getImageView().setImageDrawable(null);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
