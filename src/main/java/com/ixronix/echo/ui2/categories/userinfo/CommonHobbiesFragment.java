/*
 * Shows a user's hobby items for one category (albums, sounds, musicians or channels) in a
 * refreshable list, with an optional two-label header that switches between a left and a right
 * sub-list. The category is a string resource id given as the tab, and it picks the header texts,
 * the layout manager and the empty-state messages. The tab plus the left or right choice pick a
 * type key, which getDataByTab passes to CommonHobbiesPresenter before asking it to load. Results
 * arrive through setData, which shows the empty notice when the adapter holds nothing.
 * setCurrentTab has to run before initViews and buildLayoutManager read the tab; newInstance does
 * this, and the tab pager sets it again on each instantiation.
 */
package com.ixronix.echo.ui2.categories.userinfo;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixronix.android.ui.widget.PtrEchoFrameLayout;
import com.ixronix.android.ui.widget.TitleBarHolder;
import com.ixronix.android.ui.widget.recyclerview.IRecyclerView;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.echo.EchoBaseListFragment;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.data.model2.famous.MMusicAlbum;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.ui2.categories.CategoryAllAlbumHolder;
import com.ixronix.echo.ui2.categories.CategoryChannelMoreCellHolder;

import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * Lets the base list fragment create a CommonHobbiesPresenter, which the code reaches through
 * getPresenter.
 */
@RequiresPresenter(CommonHobbiesPresenter.class)
public class CommonHobbiesFragment extends EchoBaseListFragment<CommonHobbiesPresenter> {
    /**
     * Values of mCurrentClickType, marking whether the left or the right header label is selected;
     * left is the default.
     */
    public static final int CLICK_LEFT = 0;
    public static final int CLICK_RIGHT = 1;

    @BindView(R.id.ptr)
    PtrEchoFrameLayout mRefreshLayout;
    @BindView(R.id.irv)
    IRecyclerView mRecyclerView;

    /**
     * Type key sent to the presenter; it stays null until getDataByTab runs.
     */
    protected String mCurrentType;
    /**
     * String resource id naming the category, such as R.string.album_label; R.string.empty is
     * treated as no tab.
     */
    private int mCurrentTab;
    private String mUserID;

    private int mCurrentClickType = CLICK_LEFT;
    @BindView(R.id.ll_like_container)
    LinearLayout mLlLikeContainer;
    @BindView(R.id.tv_common_like_1)
    TextView mTvCommonLike1;
    @BindView(R.id.tv_common_like_2)
    TextView mTvCommonLike2;
    @BindView(R.id.tv_no_data_notify)
    TextView mTvNoDataNotify;


    /**
     * The tab is stored before the fragment is attached, so the later view setup sees it.
     */
    public static CommonHobbiesFragment newInstance(int pCurrentTab) {
        CommonHobbiesFragment fragment = new CommonHobbiesFragment();
        fragment.setCurrentTab(pCurrentTab);
        return fragment;
    }

    @Override
    protected void findViews() {
        super.findViews();
        initViews();
    }

    /**
     * Maps the tab and the selected label to a type key: for example, album_label with the right
     * label gives WANTED_ALBUM, while the channel tab ignores the label and uses FOLLOW_CHANNEL. A
     * tab outside the four cases leaves mCurrentType unchanged. The presenter receives tab, user
     * and type first because its request reads them, and getDataFromTab then chooses between a
     * refresh and a plain load.
     */
    public void getDataByTab(boolean isRefresh, String pUserID) {
        mUserID = pUserID;

        switch (mCurrentTab) {
            case R.string.search_tab_sound:
                mCurrentType = mCurrentClickType == CLICK_LEFT ? CommonHobbiesPresenter.LIKE_SOUND : CommonHobbiesPresenter.DOWNLOAD_SOUND;
                break;
            case R.string.search_tab_channel:
                mCurrentType = CommonHobbiesPresenter.FOLLOW_CHANNEL;
                break;
            case R.string.album_label:
                mCurrentType = mCurrentClickType == CLICK_LEFT ? CommonHobbiesPresenter.LISTEN_ALBUM : CommonHobbiesPresenter.WANTED_ALBUM;
                break;
            case R.string.musican:
                mCurrentType = mCurrentClickType == CLICK_LEFT ? CommonHobbiesPresenter.FOLLOW_SINGER : CommonHobbiesPresenter.GIFT_SINGER;
                break;
        }

        getPresenter().setCurrentTab(mCurrentTab, pUserID, mCurrentType);

        getPresenter().getDataFromTab(mCurrentType, mRefreshLayout, isRefresh);
    }

    private void initViews() {

        if (mCurrentTab != R.string.empty) {
            String leftContent = "";

            String rightContent = "";
            // Visibility set here is overridden by setHeaderText; the channel tab leaves both
            // texts empty, so its header ends up hidden.
            switch (mCurrentTab) {
                case R.string.search_tab_sound:
                    mLlLikeContainer.setVisibility(View.VISIBLE);
                    leftContent = getString(R.string.common_all_like);
                    rightContent = getString(R.string.common_all_download);
                    break;
                case R.string.search_tab_channel:
                    mLlLikeContainer.setVisibility(View.GONE);
                    break;
                case R.string.album_label:
                    mLlLikeContainer.setVisibility(View.VISIBLE);
                    leftContent = getString(R.string.common_all_listened);
                    rightContent = getString(R.string.common_all_want);
                    break;
                case R.string.musican:
                    mLlLikeContainer.setVisibility(View.VISIBLE);
                    leftContent = getString(R.string.common_all_listened);
                    rightContent = getString(R.string.common_all_give_gift);
                    break;
            }
            setHeaderText(leftContent, rightContent);

        }

    }

    private void setHeaderText(String pLeftContent, String pRightContent) {
        // The header shows only when both labels have text; if either side is empty, the whole row
        // is hidden.
        if (!TextUtils.isEmpty(pLeftContent) && !TextUtils.isEmpty(pRightContent)) {
            mLlLikeContainer.setVisibility(View.VISIBLE);
            mTvCommonLike1.setText(pLeftContent);
            mTvCommonLike2.setText(pRightContent);
        } else {
            mLlLikeContainer.setVisibility(View.GONE);
        }

    }


    @Override
    public void buildAdapterHolder() {
        // One holder per model class, so a list holding albums, sounds, accounts or channels
        // renders each row by its item type.
        mAdapter.build(MMusicAlbum.class, new CategoryAllAlbumHolder())
                .build(MVoiceDetails.class, new UserCommonVoiceHolder())
                .build(MAccount.class, new UserCommonMusicianHolder())
                .build(MChannel.class, new CategoryChannelMoreCellHolder());
    }

    @Override
    public RecyclerView.LayoutManager buildLayoutManager() {
        // Channels are laid out two per row in a vertical grid; every other tab uses the base
        // class's layout manager.
        if (mCurrentTab == R.string.search_tab_channel) {
            return new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        }
        return super.buildLayoutManager();
    }

    @Override
    public TitleBarHolder getTopBar() {
        return null;
    }

    public void setEmptyView(final boolean isShow) {

        // Runs on the UI thread whatever thread calls it, and sets the message for the current
        // label before showing or hiding the notice.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setEmptyText(mCurrentClickType);
                mTvNoDataNotify.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
        });


    }

    @Override
    public void setData(int page, List list) {
        super.setData(page, list);
        // The check uses the adapter's whole contents after super.setData has applied the page,
        // not just the incoming list.
        if (CollectionUtils.isEmpty(mAdapter.getData())) {
            setEmptyView(true);
        } else {
            setEmptyView(false);
        }
    }

    public void setCurrentTab(int pCurrentTab) {
        mCurrentTab = pCurrentTab;
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.fragment_common_hobbies;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Fields are bound to the view returned by the base class.
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick({R.id.tv_common_like_1, R.id.tv_common_like_2})
    public void onClick(View view) {
        // Records and highlights the tapped label, updates the empty notice, then reloads with
        // isRefresh false, so the presenter refreshes only if the type key changed.
        switch (view.getId()) {
            case R.id.tv_common_like_1:
                mCurrentClickType = CLICK_LEFT;
                switchTab(mTvCommonLike1);
                break;
            case R.id.tv_common_like_2:
                mCurrentClickType = CLICK_RIGHT;
                switchTab(mTvCommonLike2);
                break;
        }
        setEmptyViewByData();
        setEmptyText(mCurrentClickType);
        getDataByTab(false, mUserID);
    }

    private void setEmptyViewByData() {
        // Decides from getData(), the list held before the reload for the new label has finished.
        if (CollectionUtils.isEmpty(getData())) {
            setEmptyView(true);
        } else {
            setEmptyView(false);
        }
    }

    private void switchTab(View pView) {
        // The selected label gets dark gray and the other light gray; a view that is neither label
        // changes nothing.
        if (mTvCommonLike1 == pView) {
            mTvCommonLike1.setTextColor(getResource().getColor(R.color.text_color_dark_gray));
            mTvCommonLike2.setTextColor(getResource().getColor(R.color.text_color_light_gray));
        } else if (mTvCommonLike2 == pView) {
            mTvCommonLike1.setTextColor(getResource().getColor(R.color.text_color_light_gray));
            mTvCommonLike2.setTextColor(getResource().getColor(R.color.text_color_dark_gray));
        }
    }

    private void setEmptyText(int pClickType) {
        // Picks the left or right message for the tab; the channel tab has no right label, so its
        // right message is R.string.empty.
        if (mCurrentTab != R.string.empty) {

            switch (mCurrentTab) {
                case R.string.search_tab_sound:
                    setTextByType(pClickType, R.string.no_common_like, R.string.no_common_download);
                    break;
                case R.string.search_tab_channel:
                    setTextByType(pClickType, R.string.no_common_follow_channel, R.string.empty);
                    break;
                case R.string.album_label:
                    setTextByType(pClickType, R.string.no_common_listened, R.string.no_common_wanted);
                    break;
                case R.string.musican:
                    setTextByType(pClickType, R.string.no_common_listened_musician, R.string.no_common_gift);
                    break;
            }


        }

    }

    private void setTextByType(int pClickType, int pFirstSouce, int pSecondSource) {
        // Hides the notice while its text changes; inside setEmptyView the visibility is set again
        // right after this call. A click type that is neither constant keeps the old text.
        mTvNoDataNotify.setVisibility(View.GONE);
        if (pClickType == CLICK_LEFT) {
            mTvNoDataNotify.setText(pFirstSouce);
        } else if (pClickType == CLICK_RIGHT) {
            mTvNoDataNotify.setText(pSecondSource);
        }
    }

}
