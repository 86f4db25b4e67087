/*
 * Hosts the tabbed search results. The launch argument "EXTRA_STRING" picks either nine result
 * tabs or a single tab, and a pager adapter builds one EchoSearchResultFragment per tab. The
 * fragment hands itself to every page as highlighter provider, search-parameter provider and
 * suggestion-click listener, so pages read the current SearchParams through getParam. search
 * stores the parameters and tells the current page to search, retrying after a short delay until
 * page zero exists, while switching pages makes the newly selected page search with false.
 */
package com.ixronix.echo.ui.search.v5_9_1;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.ui.activity.LibActivity;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.android.utils.shake.IRegisterDebugMethod;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.SearchParams;
import com.ixronix.echo.utils.KeywordHighlighter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 搜索结果
 *
 * @see SearchParams
 * @see EchoSearchResultFragment
 */
public class SearchFragment extends EchoBaseSearchFragment
        implements IRegisterDebugMethod, SearchParams.ParamsProvider, SearchSuggest.SuggestClickListener,
                   HelperProvider {


    TabLayout                   mTabLayout;
    ViewPager                   mViewPager;
    SearchPagerAdapter          mPagerAdapter;
    /**
     * Latest parameters passed to search; null until the first search, and returned to every page
     * through getParam.
     */
    private SearchParams        mParams;
    /**
     * Page that receives searches; set when a page is selected or, on the first search, to the
     * cached page at position 0.
     */
    private EchoSearchResultFragment mCurrentFragment;
    String mCurrentSearchTab;// 标注启动搜索页时选中的搜索tab

    @Override
    public SearchParams getParam() {
        return mParams;
    }

    /**
     * Built once in initView; the adapter holds this same list, so its entries decide the page
     * count and titles.
     */
    private List<SearchTab> mSearchTabs = new ArrayList<>();

    /**
     * Stores the tab type under "EXTRA_STRING" and sets no "EXTRA_BOOLEAN", so search later reads
     * load-more as false.
     */
    public static SearchFragment newInstance(final String sType) {
        SearchFragment fragment = new SearchFragment();
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_STRING", sType);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * The bundle is used as given; its "EXTRA_STRING" entry is read in onCreate and its
     * "EXTRA_BOOLEAN" entry in search.
     */
    public static SearchFragment newInstance(final Bundle bundle) {
        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void registerDebugMethod(final Map<String, Object> name2Method) {

    }

    @Override
    public KeywordHighlighter getHelper() {
        return mHighLightStringHelper;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState, final ContextManager.ContextResult<?> result) {
        // 初始化select type
        if (getArguments() != null) {
            // initView chooses the tabs from this value, so it has to be stored before initView
            // runs.
            mCurrentSearchTab = getArguments().getString("EXTRA_STRING");
        }
        super.onCreate(savedInstanceState, result);

    }

    @Override
    public void initView() {
        super.initView();
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // 只是显示搜索指定类型的内容
        if ("all".equals(mCurrentSearchTab)) {
            // The value "all" yields these nine tabs in a fixed order with the tab strip shown;
            // any other value yields one tab of that type and hides the strip, so "event" shows a
            // single event page.
            mSearchTabs.add(new SearchTab("sound"));
            mSearchTabs.add(new SearchTab("channel"));
            mSearchTabs.add(new SearchTab("singer"));
            mSearchTabs.add(new SearchTab("user"));
            mSearchTabs.add(new SearchTab("album"));
            mSearchTabs.add(new SearchTab("tv"));
            mSearchTabs.add(new SearchTab("bell"));
            mSearchTabs.add(new SearchTab("cover"));
            mSearchTabs.add(new SearchTab("other"));
            mTabLayout.setVisibility(View.VISIBLE);
        } else {
            mSearchTabs.add(new SearchTab(mCurrentSearchTab));
            mTabLayout.setVisibility(View.GONE);
        }

        // 禁止滑动  背景音搜索时
        if ("background_sound".equals(mCurrentSearchTab)) {
            // For background-sound search, the host activity gets swipe-to-finish turned off when
            // it is a LibActivity.
            FragmentActivity activity = getActivity();
            if (activity instanceof LibActivity) {
                LibActivity ac = (LibActivity) activity;
                ac.setCanSwipeFinish(false);
            }
        }

        mViewPager = (ViewPager) findViewById(R.id.viewpager);

        // A child fragment manager keeps the page fragments under this fragment; this fragment is
        // passed three times, as highlighter provider, parameter provider and suggestion listener.
        mPagerAdapter = new SearchPagerAdapter(getChildFragmentManager(), this, this, mSearchTabs, this);

        mViewPager.setAdapter(mPagerAdapter);
        // Tabs are wired only after the adapter is set, because setupWithViewPager reads its tabs
        // from the pager's adapter.
        setUpTab();

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int position) {
                // The cast expects each cached page to be an EchoSearchResultFragment; the
                // selected page becomes the current one and starts its search with false.
                mCurrentFragment = (EchoSearchResultFragment) mPagerAdapter.getCachedFragment(position);
                mCurrentFragment.search(false);
            }

            @Override
            public void onPageScrollStateChanged(final int state) {
            }
        });

    }

    private void setUpTab() {
        // Creates one tab per adapter page from getPageTitle; scrollable mode lets the nine titles
        // run past the screen width.
        mTabLayout.setupWithViewPager(mViewPager);
        mPagerAdapter.notifyDataSetChanged();
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }


    @Override
    protected void search(SearchParams params) {
        mParams = params;
        // The load-more flag comes from the launch arguments and is false when "EXTRA_BOOLEAN" is
        // absent.
        mParams.setLoadMore(getArguments().getBoolean("EXTRA_BOOLEAN"));
        mResultView.setVisibility(View.VISIBLE);
        if (mCurrentFragment != null) {
            // With a current page the search runs at once, passing true.
            mCurrentFragment.search(true);
        } else {
            // Before any page is current, page 0 is taken and search re-runs after 100 ms. If the
            // cache returned null, the next run does the same, so it retries every 100 ms until
            // page 0 exists and then takes the branch above.
            mCurrentFragment = (EchoSearchResultFragment) mPagerAdapter.getCachedFragment(0);
            RxUtils.runDelayed(ignored -> {
                search(params);
            }, 100L);
        }
    }

    @Override
    public void onSuggestClick(String word) {
        mSearchEt.setText(word);
        // Records 4 as the search source before running the search with the chosen word.
        mSrc = 4;
        doSearch();
    }


    /**
     * Turns each SearchTab into a result page and shares the fragment's tab list by reference.
     */
    private static class SearchPagerAdapter extends FragmentStatePagerAdapter2 {
        private final HelperProvider              highLightHelper;
        private final SearchParams.ParamsProvider searchParamCallback;

        private       List<SearchTab>              tabs;
        private SearchSuggest.SuggestClickListener suggestClickListener;

        public SearchPagerAdapter(final FragmentManager fm,
                                  final HelperProvider highLightHelper,
                                  final SearchParams.ParamsProvider searchParamCallback,
                                  List<SearchTab> tabs, SearchSuggest.SuggestClickListener listener) {
            super(fm);
            this.highLightHelper = highLightHelper;
            this.searchParamCallback = searchParamCallback;
            this.tabs = tabs;
            this.suggestClickListener = listener;
        }


        @Override
        public CharSequence getPageTitle(final int position) {
            // The title is the string resource that SearchTab's constructor chose for the tab's
            // type.
            return AppConfig.getApplication().getString(getTab(position).name);
        }


        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            // The tab is set on every instantiation, not only in getItem, so a page fragment the
            // base class supplies without calling getItem still gets this position's tab.
            final Object item = super.instantiateItem(container, position);
            if (item instanceof EchoSearchResultFragment) {
                EchoSearchResultFragment current = (EchoSearchResultFragment) item;
                current.setTab(getTab(position));
            }
            return item;
        }

        @Override
        public Fragment getItem(int position) {
            // New pages receive their tab and the three collaborators through chained setters.
            return EchoSearchResultFragment.newInstance(getTab(position))
                    .setIHighLight(highLightHelper)
                    .setSuggestClickListener(suggestClickListener)
                    .setSearchParam(searchParamCallback);
        }

        @Override
        public int getCount() {
            return tabs.size();
        }


        public SearchTab getTab(int position) {
            return tabs.get(position);
        }
    }


    /**
     * Pairs a search type string with the string resource used as its tab title.
     */
    public static class SearchTab extends BaseModel {
        String type;
        int    name;

        public SearchTab(String type) {
            this.type = type;
            // A type with no case, such as "foo", leaves name at 0; "sound" and "multi_sound"
            // share one title.
            switch (type) {
                case "channel":
                    name = R.string.search_tab_channel;
                    break;
                case "sound":
                case "multi_sound":
                    name = R.string.search_tab_sound;
                    break;
                case "singer":
                    name = (R.string.musican);
                    break;
                case "user":
                    name = (R.string.user);
                    break;
                case "find_user":
                    name = R.string.profile_explore_friend;
                    break;
                case "accompany":
                    name = (R.string.search_tab_accompany);
                    break;
                case "topic":
                    name = (R.string.search_tab_topic);
                    break;
                case "event":
                    name = (R.string.search_tab_event);
                    break;

                case "album":
                    name = (R.string.search_tab_music_album);
                    break;

                case "tv":
                    name = (R.string.search_tab_tv);
                    break;

                case "bell":
                    name = (R.string.search_tab_bell);
                    break;

                case "cover":
                    name = (R.string.search_tab_cover);
                    break;

                case "other":
                    name = (R.string.search_tab_other);
                    break;
                case "background_sound":
                    name = R.string.video_record_sound;
                    break;
            }

        }

        @Override
        public boolean equals(final Object o) {
            // Equality rests on type alone, so two tabs of the same type are equal whatever their
            // titles.
            return type.equals(((SearchTab) o).type);
        }

        @Override
        public String toString() {
            return "SearchTab{" +
                    "type='" + type + '\'' +
                    ", name=" + name +
                    '}';
        }
    }
}
