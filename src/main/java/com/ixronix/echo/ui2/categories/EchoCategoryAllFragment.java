/*
 * Shows one channel tab's items in a RecyclerView, with a header row that holds a count text and a
 * filter button opening a popup of album filter types. Filter choices live in mHashMap, keyed by
 * the type number as a string, where a null value marks a cleared type. The list entries' selected
 * flags live on the shared objects from AlbumFilterDataManager, and this class changes them
 * directly. Confirming in the popup hands the map to the presenter and refreshes the list.
 * setCurrentTab must run before getDataByTab or buildLayoutManager for the tab to affect loading
 * or layout.
 */
package com.ixronix.echo.ui2.categories;

import android.animation.ObjectAnimator;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixronix.android.ui.widget.TitleBarHolder;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.chat.im.ui.holder.GroupInfoHolder;
import com.ixronix.echo.EchoBaseListFragment;
import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoItemDecoration;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.data.model2.channel.MChannelTab;
import com.ixronix.echo.data.model2.famous.MAlbumFilter;
import com.ixronix.echo.data.model2.famous.MAlbumType;
import com.ixronix.echo.data.model2.famous.MMusicAlbum;
import com.ixronix.echo.data.model2.famous.RespAlbumFilter;
import com.ixronix.echo.data.model2.group.GroupInfo;
import com.ixronix.echo.data.model2.live.MMv;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.ui.adapter.holder.FamousTypeUserHolder;
import com.ixronix.echo.ui.channel.ChannelMoreUgcCellHolder;
import com.ixronix.echo.ui2.categories.popupwindow.CategoryPopHolder;
import com.ixronix.echo.ui2.categories.popupwindow.PopFilterItemHolder;
import com.garvobex.click.ClickThrottleListener;

import java.util.Map;
import java.util.TreeMap;

import nucleus.factory.RequiresPresenter;

/**
 * 所有分类界面
 */
@RequiresPresenter(value = EchoCategoryAllPresenter.class)
public class EchoCategoryAllFragment extends
        EchoBaseListFragment<EchoCategoryAllPresenter> implements
        PopFilterItemHolder.OnItemClickListener {
    /** 筛选列表 */
    private CategoryPopHolder            mPopHolder;
    /**
     * Tab whose data is shown; while null, getDataByTab does nothing and buildLayoutManager falls
     * back to a two-column grid.
     */
    private MChannelTab                  mCurrentTab;

    /**
     * Preselected filter type read from the arguments; findViews moves it into mHashMap and the
     * shared manager, then sets it back to null.
     */
    private MAlbumType                   mAlbumType;
    /**
     * Tag id that, together with tab type 0, turns off both pull-to-refresh and load-more.
     */
    public static final String           GUESS_LIKE         = "guess_like";
    /** 添加listview 头部 */
    public static final int              ADD_HEADER_WHAT    = 111;
    /**
     * mContent, mStyle and mIsShow hold the values from setListViewHeader until message() applies
     * them to the header.
     */
    private String                       mContent;
    private int                          mStyle;
    private boolean                      mIsShow;

    /**
     * Built anew on every showPopWindow call, so it stays null until the filter button is first
     * pressed.
     */
    private android.widget.PopupWindow   mPopupWindow;
    private View                         mHeaderView;
    private TextView                     mTextView;

    private RelativeLayout               mPopContainer;
    private TextView                     mTvFilter;
    private ImageView                    mIvArrow;
    private boolean                      mIsShowFilter;
    /**
     * A TreeMap iterates its string keys in text order, so the header lists type "10" before type
     * "2".
     */
    private Map<String, MAlbumType>      mHashMap           = new TreeMap<>();

    /**
     * Only a non-null type is put into the arguments; the tab is kept in a field and is never
     * written to the bundle.
     */
    public static EchoCategoryAllFragment newInstance(MChannelTab tab, MAlbumType type) {
        EchoCategoryAllFragment fragment = new EchoCategoryAllFragment();
        if (type != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("EXTRA_DATA", type);
            fragment.setArguments(bundle);
        }
        fragment.setCurrentTab(tab);
        return fragment;
    }

    public static EchoCategoryAllFragment newInstance(MChannelTab tab) {
        return newInstance(tab, null);
    }

    @Override
    protected void findViews() {
        if (getArguments() != null) {
            MAlbumType type = (MAlbumType) getArguments().getSerializable("EXTRA_DATA");
            if (type != null) {
                this.mAlbumType = type;
            }
        }
        if (mAlbumType != null) {
            // Seeds both the shared selection and the map, so the header text names the
            // preselected type as soon as the header is built.
            AlbumFilterDataManager.setSelectedType(mAlbumType);
            mHashMap.put(mAlbumType.type + "", mAlbumType);
            mAlbumType = null;
        }
        super.findViews();
        mRecyclerView.setBackgroundColor(getResource().getColor(R.color.list_nor_color));
        addListViewHeader();
        mPopHolder = new CategoryPopHolder(mPopContainer);
        mPopHolder.onAttach(this);
        // Any change of scroll state closes an open popup, so the popup does not float over rows
        // that have moved.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int state) {
                super.onScrollStateChanged(recyclerView, state);
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    dismissPopWindow();
                }
            }
        });
    }

    /**
     * 设置listView头部
     */
    private void addListViewHeader() {
        // Inflates the header and keeps references to its views; the header is added only when
        // getHeadCount() returns 1.
        mHeaderView = getActivity().getLayoutInflater()
                .inflate(R.layout.item_album_holder_header, null);
        mTextView = (TextView) mHeaderView.findViewById(R.id.tv_album_count);
        mTvFilter = (TextView) mHeaderView.findViewById(R.id.tv_filter);
        mIvArrow = (ImageView) mHeaderView.findViewById(R.id.iv_arrows);
        mPopContainer = (RelativeLayout) mHeaderView.findViewById(R.id.rl_pop_container);
        mTextView.setTextColor(getResource().getColor(R.color.text_color_light_gray));
        if (mRecyclerView.getHeadCount() == 1) {
            mRecyclerView.addHeaderView(mHeaderView);
        }

        // If a popup exists and is hidden, it is shown and the arrow turns up; if it is showing,
        // it is dismissed; on the very first press it is shown without turning the arrow. The
        // current filters are then pushed into the holder on every press.
        mTvFilter.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onThrottledClick(View v) {
                if (mPopupWindow != null) {
                    if (!mPopupWindow.isShowing()) {
                        showPopWindow(mPopHolder.itemView);
                        turnUpArrow(mIvArrow);
                    } else {
                        dismissPopWindow();
                    }
                } else {
                    showPopWindow(mPopHolder.itemView);
                }
                if (AlbumFilterDataManager.getFilters() != null) {
                    mPopHolder.setData(AlbumFilterDataManager.getFilters());
                }
            }
        });
        // Shows the preselected type's name right away when findViews has seeded the map.
        if (mHashMap != null && mHashMap.size() > 0) {
            updateFilterText();
        }
    }

    /**
     * Joins the names of the non-null entries, each followed by a space. For example {"1": Pop,
     * "2": null} gives the label, a space, then "Pop ". An all-null map still adds one space after
     * the label.
     */
    private void updateFilterText() {
        if (mHashMap != null && !mHashMap.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (String s : mHashMap.keySet()) {
                // deselected types are kept as null entries
                MAlbumType albumType = mHashMap.get(s);
                if (albumType != null) {
                    sb.append(albumType.getName()).append(" ");
                }
            }
            mTvFilter.setText(getString(R.string.album_filter) + " " + sb.toString());
        } else {
            mTvFilter.setText(getString(R.string.album_filter));
        }
    }

    /**
     * 显示popWindow
     */
    private void showPopWindow(View postView) {
        // Empties the header container so the pop holder's view no longer has a parent, because
        // Android refuses to attach a view that already has one.
        mPopContainer.removeAllViews();
        RelativeLayout relativeLayout = (RelativeLayout) postView.findViewById(R.id.rl_container);
        mPopupWindow = new PopupWindow(postView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView selectOver = (TextView) mPopupWindow.getContentView().findViewById(
                R.id.tv_select_over);
        TextView reset = (TextView) mPopupWindow.getContentView().findViewById(R.id.tv_reset);
        View bgView = (View) mPopupWindow.getContentView().findViewById(R.id.view_bg);
        // Confirm sends the current choices to the presenter before refreshing, so the reload uses
        // the new filters.
        selectOver.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onThrottledClick(View v) {
                getPresenter().setAlbumData(mHashMap);
                onRefresh();
                dismissPopWindow();
                updateFilterText();
            }
        });
        // Reset clears the flags and the map and redraws the holder, but leaves the popup open and
        // the list unrefreshed until confirm is pressed.
        reset.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onThrottledClick(View v) {
                resetAll();
                mPopHolder.refresh();
                updateFilterText();
            }
        });

        // The dimmed background inside the popup content closes it, because the window itself does
        // not react to outside touches.
        bgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopWindow();
            }
        });
        // With focus and outside touch turned off, the popup closes only through the background
        // view, confirm, scrolling, the event bus, or the filter button.
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setFocusable(false);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // On API 24 and above the popup is placed at a fixed y from the top of the decor view: two
        // 48dp bars plus the header height. At 3x density with a 120px header, that is 144 + 144 +
        // 120 = 408px. Older versions drop it below the header.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            int[] location = new int[2];
            mHeaderView.getLocationInWindow(location);

            int diff = ViewUtils.dp2Px(48) + ViewUtils.dp2Px(48) + mHeaderView.getHeight();
            mPopupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, diff);
        } else {
            mPopupWindow.showAsDropDown(mHeaderView);
        }
        relativeLayout.startAnimation(AnimationUtils.loadAnimation(getContext(),
                R.anim.tabs_list_in));
    }

    /**
     * 关闭popup弹窗
     */
    public void onEventMainThread(MEchoEventBusEntity entity) {
        if (entity.getEventBusType().equals(MEchoEventBusEntity.EventBusType.DISMISS_POPWINDOW)) {
            dismissPopWindow();
        }
    }

    /**
     * Plays the exit animation first and calls dismiss only when it ends, so the slide-out is
     * visible. The arrow starts turning back down as the animation begins.
     */
    public void dismissPopWindow() {
        if (mPopupWindow != null
                && mPopupWindow.isShowing()) {
            RelativeLayout rl = (RelativeLayout) mPopupWindow.getContentView()
                    .findViewById(R.id.rl_container);
            Animation animation = AnimationUtils.loadAnimation(getContext(),
                    R.anim.tabs_list_out);
            rl.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    turnDownArrow(mIvArrow);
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

    /**
     * 恢复筛选箭头
     */
    private void turnDownArrow(View view) {
        // Animates from the arrow's current angle to 0 over 300ms, so a rotation that is cut off
        // partway still ends smoothly.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", view.getRotation(), 0);
        animator.setDuration(300);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    /**
     * 逆转筛选箭头
     */
    private void turnUpArrow(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", view.getRotation(), 180);
        animator.setDuration(300);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    @Override
    public void message(Message msg) {
        super.message(msg);
        if (msg.what == ADD_HEADER_WHAT) {
            if (!mIsShow) {
                mHeaderView.getLayoutParams().height = 0;
                return;
            }
            if (mIsShowFilter) {
                mTvFilter.setVisibility(View.VISIBLE);
                mIvArrow.setVisibility(View.VISIBLE);
            } else {
                mTvFilter.setVisibility(View.GONE);
                mIvArrow.setVisibility(View.GONE);
            }
            if (mTextView != null) {
                mTextView.setText(mContent);
                ((RelativeLayout) mTextView.getParent()).setHorizontalGravity(mStyle);
            }
        }
    }

    @Override
    public boolean enablePullToRefresh() {
        if (isChannelGuessLike()) {
            return false;
        }
        return super.enablePullToRefresh();
    }

    @Override
    public boolean enableLoadMore() {
        if (isChannelGuessLike()) {
            return false;
        }
        return super.enableLoadMore();
    }

    /** 当前标签为猜你喜欢 */
    private boolean isChannelGuessLike() {
        // Returns true only for a non-null tab whose type is 0 and whose tag id equals GUESS_LIKE.
        if (mCurrentTab != null
                && mCurrentTab instanceof MChannelTab
                && mCurrentTab.getType() == 0
                && (GUESS_LIKE.equals(mCurrentTab.getTag_id()))) {
            return true;
        }
        return false;
    }

    /**
     * Only stores the values and sends ADD_HEADER_WHAT; the header views change later, when
     * message() handles it.
     */
    public void setListViewHeader(String content, int mStyle, boolean isShow, boolean isShowFilter) {
        this.mContent = content;
        this.mStyle = mStyle;
        this.mIsShow = isShow;
        this.mIsShowFilter = isShowFilter;
        handler.sendEmptyMessage(ADD_HEADER_WHAT);
    }

    public void setCurrentTab(MChannelTab tab) {
        mCurrentTab = tab;
    }

    /** 获取逐个标签对应数据 */
    public void getDataByTab(boolean isRefreshAll) {
        if (mCurrentTab == null) {
            return;
        }
        getPresenter().setCurrentTab(mCurrentTab);
        String tabName = mCurrentTab instanceof MChannelTab.MTab ? ((MChannelTab.MTab) mCurrentTab)
                .getTabName() : mCurrentTab.getName();
        if (!mHashMap.isEmpty()) {
            getPresenter().setAlbumData(mHashMap);
        }
        getPresenter().getDataFromTab(tabName, mRefreshLayout, isRefreshAll);
    }

    @Override
    public RecyclerView.LayoutManager buildLayoutManager() {
        if (mCurrentTab instanceof MChannelTab.MTab) {
            MChannelTab.MTab tab = (MChannelTab.MTab) mCurrentTab;
            if (!TextUtils.isEmpty(tab.getTabType())) {
                switch (tab.getTabType()) {
                    case "fans_group":
                        return super.buildLayoutManager();
                    case "famous_details":
                    case "all_album":
                        mRecyclerView.addItemDecoration(EchoItemDecoration.create());
                        return super.buildLayoutManager();
                    case "all_musician":
                        return new GridLayoutManager(getActivity(), 3, 1, false);
                }
            }
        }
        return new GridLayoutManager(getActivity(), 2, 1, false);
    }

    @Override
    public void buildAdapterHolder() {
        mAdapter.build(MChannel.class, new CategoryChannelMoreCellHolder())
                .build(MAccount.class, new FamousTypeUserHolder())
                .build(MVoiceDetails.class, new ChannelMoreUgcCellHolder())
                .build(MMv.class, new CategoryMvHolder())
                .build(GroupInfo.class, new GroupInfoHolder())
                .build(MMusicAlbum.class, new CategoryAllAlbumHolder());
        if (!(mCurrentTab instanceof MChannelTab.MTab)) {
            mRecyclerView.setPadding(0, 0, ViewUtils.dp2Px(10), 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds ButterKnife fields to the view tree created by the base class.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.fragment_all_category_layout;
    }

    @Override
    public TitleBarHolder getTopBar() {
        return null;
    }

    /**
     * Stores null instead of removing the key, so the type is marked as cleared while its key
     * stays in the map.
     */
    private void clearSelected(String type) {
        mHashMap.put(type, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHashMap != null) {
            mHashMap.clear();
        }
    }

    @Override
    public void onItemClick(View v) {
        MAlbumType selectedAlbumType = (MAlbumType) v.getTag();
        int type = selectedAlbumType.getType();
        MAlbumType oldAlbumType = mHashMap.get(type + "");

        if (oldAlbumType == null || oldAlbumType.getType() != type) {
            selectedItemView(selectedAlbumType);
            mHashMap.put(type + "", selectedAlbumType);
        } else {
            if (oldAlbumType.getId().equals(selectedAlbumType.getId())) {
                if (oldAlbumType.getSelected()) {
                    resetSelect(oldAlbumType);
                    mHashMap.put(type + "", null);
                } else {
                    selectedItemView(selectedAlbumType);
                    mHashMap.put(type + "", selectedAlbumType);
                }
            } else {
                resetSelect(oldAlbumType);
                selectedItemView(selectedAlbumType);
                mHashMap.put(type + "", selectedAlbumType);
            }

        }
        // Redraws the popup so the changed selected flags appear.
        mPopHolder.refresh();
    }

    /**
     * Scans the shared filter groups for the one matching the type and flags the first entry with
     * the same id as selected. That shared instance is then stored in the map.
     */
    private void selectedItemView(MAlbumType albumType) {
        int selectType = albumType.getType();
        RespAlbumFilter filters = AlbumFilterDataManager.getFilters();

        for (int i = 0; i < filters.getResult().size(); i++) {
            if (selectType == filters.getResult().get(i).getType()) {
                for (int j = 0; j < (filters.getResult().get(i)).getList().size(); j ++) {
                    MAlbumType filterType = filters.getResult().get(i).getList().get(j);
                    if (filterType.getId().equals(albumType.getId())) {
                        filterType.setSelected(true);
                        mHashMap.put(filterType.getType() + "", filterType);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Unflags every entry in the matching type's group and nulls that type's map entry, so at most
     * one item per type stays selected.
     */
    private void resetSelect(MAlbumType albumType) {
        int selectType = albumType.getType();
        RespAlbumFilter filters = AlbumFilterDataManager.getFilters();
        for (int i = 0; i < filters.getResult().size(); i ++) {
            if (selectType == filters.getResult().get(i).getType()) {
                for (int j = 0; j < filters.getResult().get(i).getList().size(); j ++) {
                    filters.getResult().get(i).getList().get(j).setSelected(false);
                }
                clearSelected(selectType + "");
            }
        }
    }

    /**
     * Unflags the stored objects before emptying the map, so the shared filter list keeps no stale
     * selection. Afterwards updateFilterText shows only the label.
     */
    private void resetAll() {
        for (Map.Entry<String, MAlbumType> entry : mHashMap.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().setSelected(false);
            }
        }
        mHashMap.clear();
    }

}
