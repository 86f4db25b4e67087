/*
 * Hosts the recommendation screen: a horizontal strip of channel tabs, a child RecommendFragment
 * that shows content for the chosen tab or scene, and a popup grid of a tab's child scenes.
 * findViews creates the grid holder and the child fragment, then setTitle subscribes to the
 * presenter's tab list, and the result builds the adapter, adds the child fragment and picks a
 * default tab. Tab taps arrive in onTypeClick and scene taps in onClickScene. Both update the
 * selection held by ChannelTabManager, steer the child fragment and log the change through
 * clickMark.
 */
package com.ixronix.echo.ui2.sound;

import android.animation.ObjectAnimator;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.fragment.TitleBarListener;
import com.ixronix.android.ui.widget.PtrEchoFrameLayout;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseFragment;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.api2.PlayMarkApi;
import com.ixronix.echo.data.model2.channel.MChannelType;
import com.ixronix.echo.ui.search.SearchAllActivity;
import com.ixronix.echo.ui2.LoginStatusListener;
import com.ixronix.echo.utils.AccountManager;
import com.garvobex.click.ClickThrottleListener;

import java.util.HashMap;
import java.util.List;

import nucleus.factory.RequiresPresenter;
import rx.Subscription;
import rx.functions.Action1;

@RequiresPresenter(RecommendTabsPresenter.class)
public class RecommendTabsFragment extends BaseFragment<RecommendTabsPresenter>
        implements TitleBarListener
        , PlayMarkApi.SubTabProvider
        , LoginStatusListener
        , GridTabHolder.SceneClickListener
        , RecommendFragment.ScrollTitleListener
        , RecommendSceneTypeHolder.OnTypeClickListener {

    private TextView mActionTv;
    private ImageView mRightIv;
    /**
     * The tab view tapped last; onClickScene scrolls the strip back to it.
     */
    private View mView;
    private BaseRVAdapter mTabsAdapter;

    private RecommendFragment mRecommendFragment;
    private PopupWindow mPopupWindow;
    private LinearLayoutManager mLayoutManager;

    private RecommendGridTabsHolder mGridHolder;
    @BindView(R.id.tabs_scene)
    RecyclerView mTabRecyclerView;
    @BindView(R.id.top_tabs)
    RelativeLayout mTopTabs;
    @BindView(R.id.recommend_content)
    FrameLayout mRecomendContent;

    /**
     * Popup toggle state: refreshPopLayout sets it to 1 and dismissPopWindow resets it to 0, so an
     * even value means the next tap on the selected tab opens the popup and an odd value closes
     * it.
     */
    private int mCurrentTitleClickCount;
    /**
     * Which tab setTitle prefers: 0 picks the last type-2 tab when one exists, and any other value
     * picks the last type-1 tab.
     */
    private int from = 1;
    @BindView(R.id.error_tv)
    View mErrorTv;

    public static RecommendTabsFragment newInstance() {
        RecommendTabsFragment fragment = new RecommendTabsFragment();
        Bundle bundle = new Bundle();
        // With EXTRA_BOOLEAN false, getToolbarFlags returns -1. No EXTRA_TYPE is stored, so
        // findViews reads the Bundle default of 0 into from.
        bundle.putBoolean("EXTRA_BOOLEAN", false);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getToolbarFlags() {
        if (getArguments().getBoolean("EXTRA_BOOLEAN")) {
            return 7;
        }
        return -1;
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.fragment_main_recommend_tabs_layout;
    }

    @Override
    protected void findViews() {
        super.findViews();
        if (getArguments() != null) {
            from = getArguments().getInt("EXTRA_TYPE");
        }
        mGridHolder = new RecommendGridTabsHolder(mContentView);
        mGridHolder.onAttach(this);
        // The child fragment must exist before setTitle runs, since the tab result is handed to
        // it. It is attached to recommend_content only later, in initAdapter.
        mRecommendFragment = new RecommendFragment();
        mRecommendFragment.setScrolledListener(this);

        setTitle();
        // Forwards the current login state to the child fragment and makes the tab strip visible.
        onLoginStatusChange();
    }

    @Override
    public void showHideTitleBar(PtrEchoFrameLayout mPtrFrame, boolean hide) {
    }

    /**
     * Builds the tab strip once: the null check on mTabsAdapter stops retries from onClick from
     * creating a second adapter or adding the child fragment twice. It does nothing once
     * isDestroy() reports true. commitAllowingStateLoss lets the add go through even after the
     * host's state has been saved.
     */
    private void initAdapter() {
        if (isDestroy()) return;
        if (mTabsAdapter == null) {
            mTabsAdapter = new BaseRVAdapter(this);
            mTabsAdapter.build(MChannelType.class, new RecommendSceneTypeHolder());
            mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            mTabRecyclerView.setLayoutManager(mLayoutManager);
            mTabRecyclerView.setAdapter(mTabsAdapter);
            getChildFragmentManager().beginTransaction()
                    .add(R.id.recommend_content, mRecommendFragment).commitAllowingStateLoss();
        }
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        if (mToolbar == null) return;
        setToolbarSearch();
        TextView tv = mToolbar.getTitleView();
        if (tv != null) tv.setText(R.string.common_music);
    }

    /**
     * Adds a throttled search icon that opens SearchAllActivity, passing null.
     */
    private void setToolbarSearch() {
        mToolbar.addIconMenuItem(R.drawable.ic_search_black, true, new ClickThrottleListener() {
            @Override
            public void onThrottledClick(View v) {
                SearchAllActivity.open(getActivity(), null);
            }
        });
    }

    /**
     * Shows the scene grid as a full-width popup under mTopTabs and slides its
     * rl_tablist_container in. The PopupWindow is created once, from the first view passed in, and
     * reused afterwards; tapping the content view itself dismisses it.
     */
    private void showPopWindow(View parentView) {
        RelativeLayout tabContainer = (RelativeLayout) parentView.findViewById(R.id.rl_tablist_container);
        if (mPopupWindow != null) {
            mTopTabs.removeView(mPopupWindow.getContentView());
        } else {
            mPopupWindow = new PopupWindow(parentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    dismissPopWindow();
                }
            }
        });
        mPopupWindow.setOutsideTouchable(false);//禁止外部点击
        mPopupWindow.setFocusable(false);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        // From Android N on, the popup is placed at absolute window coordinates, with y at the top
        // of mTopTabs plus its height; for example, 200 + 120 places it at 320. Earlier versions
        // anchor it with showAsDropDown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int[] location = new int[2];
            mTopTabs.getLocationInWindow(location);
            mPopupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, location[1] + mTopTabs.getHeight());
        } else {
            mPopupWindow.showAsDropDown(mTopTabs);
        }

        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.tabs_list_in);
        tabContainer.startAnimation(animation);
    }

    private void setTitle() {
        // The retry view is hidden before every load, so a retry that succeeds leaves it hidden
        // and a failure shows it again.
        mErrorTv.setVisibility(View.GONE);
        Subscription subscription = getPresenter().getIndexTabs()
                .subscribe(new Action1<List<MChannelType>>() {
                               @Override
                               public void call(List<MChannelType> tabs) {
                                   // The adapter is built even for an empty or null list, but no
                                   // tab is selected in that case.
                                   initAdapter();
                                   if (!CollectionUtils.isEmpty(tabs)) {
                                       setParentId(tabs);
                                       mTabsAdapter.setData(tabs);
                                       int pos = -1, pos2 = -1;
                                       // The loop keeps the last index of each type. Example:
                                       // types [0, 1, 2, 1] give pos 3 and pos2 2, so with from 0
                                       // the tab at index 2 is chosen and otherwise the tab at
                                       // index 3.
                                       for (int i = 0; i < tabs.size(); i++) {
                                           if (tabs.get(i).getType() == 1) {
                                               pos = i;
                                           }
                                           if (tabs.get(i).getType() == 2) {
                                               pos2 = i;
                                           }
                                       }
                                       MChannelType type = null;
                                       MChannelType scene;
                                       // When there is no type-1 or type-2 tab, the first tab is
                                       // chosen, and its first child scene, if it has one, becomes
                                       // the content.
                                       if (pos < 0 && pos2 < 0) {
                                           type = tabs.get(0);
                                           if (!CollectionUtils.isEmpty(type.getChildren())) {
                                               scene = type.getChildren().get(0);
                                           } else {
                                               scene = type;
                                           }
                                       } else {
                                           if (from == 0 && pos2 >= 0) {
                                               type = tabs.get(pos2);
                                           } else if (pos >= 0) {
                                               type = tabs.get(pos);
                                           } else {
                                               type = tabs.get(pos2);
                                           }
                                           scene = type;
                                       }
                                       ChannelTabManager.selectItem(type);
                                       mRecommendFragment.setCurrentChannelType(scene);
                                   }
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                mErrorTv.setVisibility(View.VISIBLE);
                            }
                        });
        getPresenter().add(subscription);
    }

    /**
     * Stamps each child scene with its tab's id; clickMark and onClickScene rely on parent_id to
     * find the owning tab.
     */
    private void setParentId(List<MChannelType> tabs) {
        for (MChannelType type : tabs) {
            List<MChannelType> sceneTypes = type.getChildren();
            if (sceneTypes != null) {
                for (MChannelType typeScene : sceneTypes) {
                    typeScene.setParent_id(type.getId());
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the adapter and removing the child views drops the tab data and the content,
        // and the popup toggle is reset.
        if (mTabsAdapter != null) {
            mTabsAdapter.clear();
        }
        if (mRecomendContent != null) {
            mRecomendContent.removeAllViews();
        }
        mCurrentTitleClickCount = 0;
    }

    /**
     * Handles a tab tap. The strip scrolls the tapped tab to the left edge, and the child fragment
     * receives the type at once. The tab cache then picks the path. With no remembered scene, a
     * type-0 tab opens or toggles its scene popup, while other types close it and load either the
     * recommendation feed or that type's sounds. With a remembered scene id, the popup toggles and
     * that child scene is restored. Finally the tab is recorded as selected and the change is
     * logged.
     */
    @Override
    public void onTypeClick(View convertView, MChannelType type) {
        MChannelType lastChannel = ChannelTabManager.getSelectedItem();
        this.mView = convertView;
        mLayoutManager.scrollToPositionWithOffset(mTabRecyclerView.getChildPosition(mView), 0);
        mRecommendFragment.setCurrentChannelType(type);
        mActionTv = (TextView) mView.findViewById(R.id.tv_selected_scene);
        mRightIv = (ImageView) mView.findViewById(R.id.iv_right_btn);
        if (getHashMap().get(type.getId()) == null) {
            if (type != null && type.getType() == 0) {
                // A repeat tap on the tab that is already selected toggles: a closed popup opens,
                // and an open popup picks the first child scene, or just closes when the tab has
                // no children.
                if (ChannelTabManager.getSelectedItem().equals(type)) {
                    if (mCurrentTitleClickCount % 2 == 0) {
                        refreshPopLayout(type);
                    } else {
                        if (!CollectionUtils.isEmpty(type.getChildren())) {
                            onClickScene(type.getChildren().get(0));
                        } else {
                            dismissPopWindow();
                        }
                    }
                } else {
                    refreshPopLayout(type);
                }
                mRightIv.setVisibility(View.VISIBLE);
            } else {
                dismissPopWindow();
                mRightIv.setVisibility(View.INVISIBLE);
                // Type 1 shows the recommendation feed; every other non-zero type loads that
                // type's sounds.
                if (type.getType() == 1) {
                    mRecommendFragment.getPresenter().setCurrentType(type);
                    mRecommendFragment.setRecommendData();
                } else {
                    mRecommendFragment.getPresenter().setCurrentType(type);
                    // 通过接口请求声音:包括热门场景标签
                    mRecommendFragment.setSceneSounds(type);
                }
            }
        } else {
            if (type != null && type.getType() == 0) {
                processClickTabs(type);
            }
            String typeId = getHashMap().get(type.getId());
            MChannelType mc = null;
            // Finds the child whose id matches the remembered one. If none matches, no scene is
            // restored and only the selection below changes.
            if (!TextUtils.isEmpty(typeId) && !CollectionUtils.isEmpty(type.getChildren())) {
                for (int i = 0; i < type.getChildren().size(); i++) {
                    MChannelType temp = type.getChildren().get(i);
                    if (typeId.equals(temp.getId())) {
                        mc = temp;
                        break;
                    }
                }
            }
            if (mc != null) {
                mActionTv.setText(mc.getName());
                mRightIv.setVisibility(View.VISIBLE);
                ChannelTabManager.selectScene(mc);

                // The scene is reloaded unless ChannelTabManager.isSelected reports the tab as
                // already selected, in which case the list just scrolls to the top.
                if (!ChannelTabManager.isSelected(type, 100)) {
                    // 通过接口请求声音:包括热门场景标签
                    ChannelTabManager.selectItem(type);
                    mRecommendFragment.setChannelTypeToDataManager(mc);
                } else {
                    scrollTop();
                }
            }
        }
        // This is set after the branches above because they compare against the previous
        // selection.
        ChannelTabManager.selectItem(type);
        clickMark(type, lastChannel);
    }

    /**
     * Logs a tab or scene change and skips it when nothing changed. For a top-level item, meaning
     * parent_id is null or not positive, the item's own id is sent with the selected scene's id or
     * an empty string. For a child scene, the parent id and its own id are sent; for example,
     * scene 12 under tab 5 logs 5 and 12. An id of "0" forces the scene id to "0".
     */
    private void clickMark(MChannelType current, MChannelType last) {
        if (current.equals(last)) return;

        String id, sceneId;
        if (current.getParent_id() == null || StringUtils.parseInt(current.getParent_id()) <= 0) {
            id = current.getId();
            sceneId = ChannelTabManager.getSelectedScene() != null
                    ? ChannelTabManager.getSelectedScene().getId() : "";
        } else {
            id = current.getParent_id();
            sceneId = current.getId();
        }
        if ("0".equals(id)) {
            sceneId = "0";
        }
        ApiRequests.logClick("1900", id, sceneId);
    }

    /**
     * Toggles the popup for the selected tab by the parity of mCurrentTitleClickCount. Tapping a
     * different tab closes the popup and resets the count.
     */
    private void processClickTabs(MChannelType type) {
        if (ChannelTabManager.getSelectedItem().equals(type)) {
            if (mCurrentTitleClickCount % 2 == 0) {
                refreshPopLayout(type);
            } else {
                dismissPopWindow();
            }
        } else {
            dismissPopWindow();
            mCurrentTitleClickCount = 0;
        }
    }

    /**
     * Applies a scene picked in the popup: closes the popup, shows the scene name on the tab
     * tapped last, and remembers the scene in the tab cache under its parent id so onTypeClick can
     * restore it. It then loads the scene's sounds and logs against the previously active channel.
     */
    @Override
    public void onClickScene(MChannelType type) {
        MChannelType lastChannel = ChannelTabManager.getActiveChannel();
        dismissPopWindow();
        mRecommendFragment.setCurrentType(type);
        mActionTv.setText(type.getName());
        getHashMap().put(type.getParent_id(), type.getId());
        // 通过接口请求声音:包括热门场景标签
        mRecommendFragment.setSceneSounds(type);
        if (mView != null) {
            mLayoutManager.scrollToPositionWithOffset(mTabRecyclerView.getChildPosition(mView), 0);
        }
        clickMark(type, lastChannel);
    }

    /**
     * Shows the popup only when it is not already showing, turns the arrow up, fills the grid with
     * the tab's children and marks the popup as open.
     */
    private void refreshPopLayout(MChannelType type) {
        if (mPopupWindow != null) {
            if (!mPopupWindow.isShowing()) {
                showPopWindow(mGridHolder.itemView);
            }
        } else {
            showPopWindow(mGridHolder.itemView);
        }
        turnUpArrow(mRightIv);
        mGridHolder.setData(type);
        mCurrentTitleClickCount = 1;

    }


    /**
     * Plays the slide-out animation and dismisses the popup only when the animation ends, so the
     * content stays visible while it runs. The count is reset even when no popup is showing.
     */
    public void dismissPopWindow() {
        mCurrentTitleClickCount = 0;
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            final RelativeLayout tabContainer = (RelativeLayout) mPopupWindow.getContentView().findViewById(R.id.rl_tablist_container);
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.tabs_list_out);
            tabContainer.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    turnDownArrow(mRightIv);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mPopupWindow.dismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    public boolean isPopUpWindowShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    /**
     * Animating from the current rotation to 0 over 300 ms points the arrow down again;
     * turnUpArrow does the same towards 180.
     */
    private void turnDownArrow(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", view.getRotation(), 0);
        animator.setDuration(300);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    private void turnUpArrow(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", view.getRotation(), 180);
        animator.setDuration(300);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    /**
     * The tab cache maps a tab id to the id of the scene last picked under it, and it is shared
     * through ChannelTabManager.getInstance().
     */
    private HashMap<String, String> getHashMap() {
        return ChannelTabManager.getInstance().getTabCache();
    }

    /**
     * Tapping the error view retries the tab load.
     */
    @OnClick(R.id.error_tv)
    public void onClick() {
        setTitle();
    }

    @Override
    public void scrollTop() {
        if (mRecommendFragment != null) {
            mRecommendFragment.scrollTop();
        }
    }

    @Override
    public void onLoginStatusChange() {
        AccountManager.isLoggedIn();
        if (mRecommendFragment != null) {
            mRecommendFragment.onLoginStatusChange();
        }
        mTabRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Reports the selected tab id to PlayMarkApi as the sub-tab.
     */
    @Override
    public String getSubTab() {
        return ChannelTabManager.getSelectedItemId();
    }
}
