/*
 * Hosts the explore section as three panes in a view pager, kept in step with a TabHost and a
 * radio group of recommend, hot and people buttons. newInstance stores the panes and one blank
 * title per pane in the arguments. createView reads these back, initView builds the tabs and wires
 * the pager, and initListener selects the first page. Pane order is fixed by the casts: index 0
 * must be an ExploreRecommodFragment, index 1 an ExploreHotFragment and index 2 an
 * ExplorePeopleFragment, and every pane must be an EchoBannerFragment. Page changes push the
 * current showTab into the visible pane and pause or resume the recommend and hot panes.
 */
package com.ixronix.echo.ui2.explore;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.ApiActionLogs;
import com.ixronix.echo.data.model.PlayResult;
import com.ixronix.echo.ui.BaseTabFragment;
import com.ixronix.echo.ui.adapter.TabsAdapter;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.ixronix.echo.ui2.EchoBannerFragment;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.utils.LogUtils;
import com.garvobex.widget.MViewPager;

import java.util.HashMap;
import java.util.Map;

public class ExploreTabFragment extends BaseTabFragment implements ViewPager.OnPageChangeListener, View.OnClickListener,
        TabHost.OnTabChangeListener {
    /**
     * Sentinel for a tab with no icon, checked before any resource lookup.
     */
    private static final int NO_ICON = -1; // 无图标
    private boolean          topBottomFlag;
    public TabsAdapter       tabsAdapter;
    public TabHost           tabHost;
    RadioGroup radioGroup;
    RadioButton recommendButton;
    RadioButton hotButton;
    RadioButton peopleButton;
    ImageView menuIcon;
    public ExploreTab          showTab    = ExploreTab.TYPE_EXPLORE;
    /**
     * Filled in onPageSelected with the last selected page for each showTab value.
     */
    public Map<ExploreTab, Integer> tabPositions = new HashMap<ExploreTab, Integer>();

    /**
     * One empty title per pane makes createTabIndicator build image indicators, so the tab strip
     * carries no text.
     */
    public static ExploreTabFragment newInstance(BaseFragment[] viewlist) {
        ExploreTabFragment f = new ExploreTabFragment();
        f.setPanes(viewlist);

        Bundle args = new Bundle();
        String[] tab = new String[viewlist.length];
        for (int i = 0; i < tab.length; i++) {
            tab[i] = "";
        }
        // Stored as an empty array; initView passes null icons to addTabs, so tabIcons is not used
        // there.
        int[] icon = new int[] {};
        args.putStringArray("tab_title", tab);
        args.putIntArray("TITLE_ICON", icon);
        args.putBoolean("TOP_BOTTOM_FLAG", true);
        args.putInt("BACKGROUND_ID", R.drawable.bg); // 默认的背景色
        f.setArguments(args);
        return f;
    }



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        // Without newInstance arguments, the tab fields keep the base class values, and initView
        // relies on tabTitles being non-null.
        Bundle args = getArguments();
        if (args != null) {
            tabTitles = args.getStringArray("tab_title");
            tabIcons = args.getIntArray("TITLE_ICON");
            topBottomFlag = args.getBoolean("TOP_BOTTOM_FLAG");
            tabBackgroundId = args.getInt("BACKGROUND_ID");
        }
        // 加载tab文件
        mContentView = inflater.inflate(R.layout.tab_bottom_fragment, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        // TabHost and pager are looked up in the activity, not this fragment's view, and
        // TabHost.setup must run before any tab is added.
        tabHost = (TabHost) getActivity().findViewById(android.R.id.tabhost);
        tabHost.setup();
        viewPager = (MViewPager) getActivity().findViewById(R.id.rank_pager);
        tabsAdapter = new TabsAdapter(this.getActivity(), tabHost);

        menuIcon = (ImageView) findViewById(R.id.icon_menu);
        radioGroup = (RadioGroup) findViewById(R.id.rg);
        recommendButton = (RadioButton) findViewById(R.id.recommond);
        hotButton = (RadioButton) findViewById(R.id.hot);
        peopleButton = (RadioButton) findViewById(R.id.people);
        // The people button is hidden, but the people pane is still added as the third page and
        // can be reached by swiping.
        peopleButton.setVisibility(View.GONE);
        // Tabs must exist before the tab line is sized from tabTitles.length.
        addTabs(this.tabTitles, this.panes, null, null);
        initTabLine(R.id.rank_line_layout, tabTitles.length);
        tabHost.setOnTabChangedListener(this);
        tabsAdapter.setPager(viewPager);
        viewPager.setAdapter(tabsAdapter);
        viewPager.setOnPageChangeListener(this);
        viewPager.setPageMargin(30);
        // An offscreen limit of 2 keeps all three pages alive, since the pages two away from the
        // current one are retained; it is applied 100 ms after setup.
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewPager.setOffscreenPageLimit(2);
                viewPager.removeCallbacks(this);
            }
        }, 100);
        // Each pane gets the shared pager; a pane that is not an EchoBannerFragment throws
        // ClassCastException here.
        if (panes != null) {
            for (BaseFragment p : panes) {
                ((EchoBannerFragment) p).setViewPager(viewPager);
            }
        }
    }


    @Override
    public void initListener() {
        radioGroup.findViewById(R.id.recommond).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                selectRecommendTab();
            }
        });
        radioGroup.findViewById(R.id.hot).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                selectHotTab();
            }
        });
        radioGroup.findViewById(R.id.people).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                selectPeopleTab();
            }
        });
        // Starts on the recommend page with its radio button checked.
        radioGroup.check(R.id.recommond);
        viewPager.setCurrentItem(0);
        menuIcon.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                openMainMenu();
            }
        });
    }

    private void openMainMenu() {
        if (getActivity() instanceof EchoMainActivity) {
            ApiActionLogs.tabMark(6,0);
            ((EchoMainActivity)getActivity()).showMenu();
        }
    }

    @Override
    public void toPlayer() {
        super.toPlayer();
        ApiActionLogs.tabMark(7, 0);
    }

    @Override
    protected void initBarView() {
        super.initBarView();
    }




    @Override
    public void onEventMainThread(PlayResult result) {
        super.onEventMainThread(result);
    }

    @Override
    public void onClick(View v) {
    }

    private void selectPeopleTab() {
        // Acts only when the pager is on another page; it then scrolls smoothly and passes the
        // current showTab to the people pane.
        if (viewPager.getCurrentItem() != 2) {
            viewPager.setCurrentItem(2, true);
            ExplorePeopleFragment peopleFragment = (ExplorePeopleFragment) panes[2];
            peopleFragment.setShowTab(showTab);
        }
    }

    private void selectHotTab() {
        if (viewPager.getCurrentItem() != 1) {
            viewPager.setCurrentItem(1, true);
            ExploreHotFragment hotFragment = (ExploreHotFragment) panes[1];
            hotFragment.showTab(showTab);
        }
    }

    private void selectRecommendTab() {
        if (viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0,true);
            ExploreRecommodFragment recommendFragment = (ExploreRecommodFragment) panes[0];
            recommendFragment.setShowTab(showTab);
        }
    }

    /**
     * A repeated value is ignored. Otherwise the new value reaches the recommend or hot pane only
     * if that pane is showing, and the people pane is not updated here. Button labels are then
     * reset and the adapter is given a fixed count of 3.
     */
    public void setShowTab(ExploreTab f) {
        if (showTab == f) {
            return;
        }
        showTab = f;
        ExploreRecommodFragment recommendFragment = (ExploreRecommodFragment) panes[0];
        ExploreHotFragment hotFragment = (ExploreHotFragment) panes[1];
        if (viewPager.getCurrentItem() == 0) {
            recommendFragment.setShowTab(f);
        }
        if (viewPager.getCurrentItem() == 1) {
            hotFragment.showTab(f);
        }
        if (viewPager.getCurrentItem() == 2) {
        }
        recommendButton.setText(R.string.recomond);
        hotButton.setText(R.string.hot);
        peopleButton.setText(R.string.people);
        tabsAdapter.setFixedCount(3);



    }

    /**
     * Pairs tags[j] with pages[j], so pages must be at least as long as tags. A null icons array
     * gives every tab NO_ICON, and null pages add no tabs.
     */
    private void addTabs(String[] tags, Fragment[] pages, int[] icons, int[] iconFocS) {
        LogUtils.log("set tab:" + tags.length);
        int icon = NO_ICON;
        if (pages != null) {
            for (int j = 0; j < tags.length; j++) {
                String tag = tags[j];
                TabHost.TabSpec tabSpec = tabHost.newTabSpec(tags[j]);
                if (icons == null) {
                    icon = NO_ICON;
                } else {
                    icon = icons[j];
                }

                tabSpec.setIndicator(createTabIndicator(tag, icon));
                tabsAdapter.addTab(tabSpec, pages[j], null);
            }
        }
    }

    /**
     * An empty tag gives an ImageView with an optional centred icon. Text gives a TextView with
     * the icon drawn above it. Both use tabBackgroundId.
     */
    private View createTabIndicator(String tag, int imageId) {
        View indicator = null;
        if (TextUtils.isEmpty(tag)) {
            ImageView iv = new ImageView(getActivity());
            if (imageId != NO_ICON) {
                iv.setImageResource(imageId);
            }
            iv.setScaleType(ImageView.ScaleType.CENTER);
            iv.setBackgroundResource(tabBackgroundId);
            indicator = iv;
        } else {
            TextView tv = new TextView(getActivity());
            tv.setText(tag);
            if (imageId != NO_ICON) {
                Drawable drawable = getResources().getDrawable(imageId);

                tv.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            }
            tv.setBackgroundResource(tabBackgroundId);
            indicator = tv;
        }
        return indicator;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        TabWidget widget = tabHost.getTabWidget();
        int oldFocusability = widget.getDescendantFocusability();
        // Descendant focus is blocked while the tab changes so the tab widget does not pull focus
        // from the pager, then the old setting is restored.
        widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        viewPager.setOnInterceptTouchEventFlag(false);
        // Setting the page or tab that is already current fires no further callback, so this call
        // and onTabChanged do not loop.
        tabHost.setCurrentTab(position);
        widget.setDescendantFocusability(oldFocusability);

        tabPositions.put(showTab, position);
        ExploreRecommodFragment recommendFragment = (ExploreRecommodFragment) panes[0];
        ExploreHotFragment hotFragment = (ExploreHotFragment) panes[1];
        // Each case checks the matching radio button, resumes the visible pane and pauses the
        // others. Page 2 pauses both recommend and hot without calling the people pane.
        switch (position) {
            case 0:
                radioGroup.check(R.id.recommond);
                recommendFragment.setShowTab(showTab);
                recommendFragment.resumeTab();
                hotFragment.pauseTab();
                ApiActionLogs.tabMark(31, -1);
                break;
            case 1:
                radioGroup.check(R.id.hot);
                hotFragment.showTab(showTab);
                recommendFragment.pauseTab();
                hotFragment.resumeTab();
                ApiActionLogs.tabMark(32, -1);
                break;
            case 2:
                radioGroup.check(R.id.people);
                recommendFragment.pauseTab();
                hotFragment.pauseTab();
                break;
        }

    }

    @Override
    public int getTabMark() {
        // A base mark of 1 maps to 32, and any other value, such as 0, maps to 31.
        int mark = 31;
        switch (super.getTabMark()) {
            case 1:
                mark = 32;
                break;
        }
        return mark;
    }

    @Override
    public void onTabChanged(String tabId) {
        int pos = tabHost.getCurrentTab();
        // Tab selection drives the pager, whose onPageSelected then updates radios and panes.
        viewPager.setCurrentItem(pos, true);

    }

    @Override
    public void refreshDate() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Exceptions are swallowed, so a missing or wrongly typed pane leaves the resume undone
        // without failing onResume.
        try {
            ((EchoBannerFragment) panes[viewPager.getCurrentItem()]).resumeTab();
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // One failing pane stops the loop, and the panes after it stay unpaused.
            for (BaseFragment p : panes) {
                ((EchoBannerFragment) p).pauseTab();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing before initView has set the pager; otherwise it moves to page 0 and scrolls the
     * recommend pane to the top when it is that type.
     */
    public void showRecommend() {
        if (viewPager != null) {
            viewPager.setCurrentItem(0,true);
            if (panes != null && panes.length > 0 && panes[0] instanceof ExploreRecommodFragment) {
                ((ExploreRecommodFragment)panes[0]).scrollToTop();
            }
        }
    }

}
