/*
 * Two full-size containers are built in code and stacked, the guests container below and the
 * hidden shop container on top. initView adds the guests fragment once, reusing a restored one
 * found by tag, and fills it from the shared state. showShopping adds the shop fragment and
 * reveals its container; hideShopUI hides the container and removes the fragment, so each opening
 * gets a new shop. Back presses close the shop before anything else.
 */
package com.ixronix.echo.ui2.live.tab;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixronix.echo.data.model2.live.MLiveChannel;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.ixronix.echo.ui2.live.LiveGuestsAndGiftsFragment;
import com.ixronix.echo.ui2.live.mall.EchoLiveShopFragment;
import com.ixronix.echo.ui2.live.trailer.LiveFragment;

/**
 * The portrait area under the live player: the guests with their gifts, and over them, when asked
 * for, the live shop. Its data is the channel kept in LiveFragment's shared state.
 */
public class LiveTabFragment extends EchoBaseFragment {
    private static final String TAG_GUESTS = "TAG_LIVE_TAB_GUESTS";
    private static final String TAG_SHOP = "TAG_LIVE_TAB_SHOP";

    private FrameLayout mGuestsContainer;
    private FrameLayout mShopContainer;
    private LiveGuestsAndGiftsFragment mGuestsFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        mGuestsContainer = new FrameLayout(getActivity());
        // Generated ids give the child fragment transactions a container id to target.
        mGuestsContainer.setId(View.generateViewId());
        mShopContainer = new FrameLayout(getActivity());
        mShopContainer.setId(View.generateViewId());
        // Starts hidden; only showShopping reveals it.
        mShopContainer.setVisibility(View.GONE);
        root.addView(mGuestsContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        root.addView(mShopContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        mContentView = root;
        return root;
    }

    @Override
    public void initView() {
        super.initView();
        FragmentManager fm = getChildFragmentManager();
        // After recreation the child manager restores the fragment under its tag, so it is reused
        // instead of adding a second one on top.
        Fragment guests = fm.findFragmentByTag(TAG_GUESTS);
        if (guests == null) {
            guests = new LiveGuestsAndGiftsFragment();
            fm.beginTransaction().replace(mGuestsContainer.getId(), guests, TAG_GUESTS).commit();
        }
        mGuestsFragment = (LiveGuestsAndGiftsFragment) guests;
        refreshDataFromHttpApi();
    }

    /**
     * Shows the channel last loaded into the shared state (guests, their coins and selection).
     */
    public void refreshDataFromHttpApi() {
        // Reads the shared state only; nothing is fetched here.
        MLiveChannel channel = LiveFragment.sharedState.getLiveChannel();
        // A null channel leaves the guests as they were.
        if (channel != null && mGuestsFragment != null) {
            mGuestsFragment.setGuestsData(channel);
            mGuestsFragment.refreshGuests();
        }
    }

    public void showShopping() {
        if (mShopContainer == null) {
            return;
        }
        FragmentManager fm = getChildFragmentManager();
        // A second call while the shop is open keeps the existing fragment.
        if (fm.findFragmentByTag(TAG_SHOP) == null) {
            fm.beginTransaction().replace(mShopContainer.getId(), new EchoLiveShopFragment(), TAG_SHOP).commit();
        }
        mShopContainer.setVisibility(View.VISIBLE);
    }

    public void hideShopUI() {
        if (mShopContainer == null) {
            return;
        }
        // Hidden and then removed, so the next showShopping creates a fresh shop fragment.
        mShopContainer.setVisibility(View.GONE);
        Fragment shop = getChildFragmentManager().findFragmentByTag(TAG_SHOP);
        if (shop != null) {
            getChildFragmentManager().beginTransaction().remove(shop).commit();
        }
    }

    public boolean isShopShow() {
        // The container's visibility is the only record of whether the shop is open.
        return mShopContainer != null && mShopContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * Back closes the shop first.
     */
    @Override
    public boolean onBackPressed() {
        // Returning true tells the caller the press was used.
        if (isShopShow()) {
            hideShopUI();
            return true;
        }
        return false;
    }
}
