/*
 * Hosts three panes in the host activity's channel pager and uses a radio group as their tabs.
 * Swiping the pager checks the matching radio, and checking a radio moves the pager and resumes
 * that pane. A red-dot view over the middle tab is sized and placed once layout has measured the
 * tab. The pendingShowRedLayout flag remembers a showRedLayout request made before the views
 * exist; initView and initListener then open the middle tab and show the dot. If any pane is
 * missing, the fragment relaunches EchoMainActivity and finishes.
 */
package com.ixronix.echo.ui2.channel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.util.Handler_Ui;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.ApiActionLogs;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.ui.BaseTabFragment;
import com.ixronix.echo.ui.adapter.TabsAdapter;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.base.DeviceInfo;
import com.garvobex.widget.MViewPager;

public class EchoChannelTabFragment extends BaseTabFragment implements ViewPager.OnPageChangeListener,
        View.OnClickListener {

    private ImageView menuIcon;
    private RadioGroup tabGroup;
    private RadioButton recommendRadio;
    private RadioButton hotRadio;
    private RadioButton peopleRadio;
    public TabsAdapter tabsAdapter;
    private View redLayout;
    /** The pager of the host activity that shows the three panes, and the panes themselves. */
    public MViewPager viewPager;
    /**
     * Expected to hold three non-null panes: index 0, 1 and 2 match the recommond, hot and people
     * radios and pages 0, 1 and 2.
     */
    private BaseFragment[] fragments;

    public void setFragments(BaseFragment[] fragments) {
        this.fragments = fragments;
    }

    public BaseFragment[] getFragments() {
        return fragments;
    }

    /**
     * The panes are only held in a field, not in the arguments Bundle. A fragment re-created by
     * the system therefore starts with none, and onResume then falls back to the main activity.
     */
    public static EchoChannelTabFragment newInstance(BaseFragment[] fragments) {
        EchoChannelTabFragment fragment = new EchoChannelTabFragment();
        fragment.setFragments(fragments);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        // Arguments are optional. When present, they supply the tab titles, title icons and
        // background id kept by the base class.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTabTitle = bundle.getStringArray("tab_title");
            mDrawableTopIds = bundle.getIntArray("TITLE_ICON");
            mBackgroundId = bundle.getInt("BACKGROUND_ID");
        }
        mContentView = (ViewGroup) inflater.inflate(R.layout.channel_tab_fragment, null);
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
        // The pager is looked up in the activity's view tree, not in this fragment's layout, so
        // the host activity's layout must contain channel_pager.
        viewPager = (MViewPager) getActivity().findViewById(R.id.channel_pager);
        // The base reads the current page (getTabMark) from its own pager field.
        mViewPager = viewPager;
        tabsAdapter = new TabsAdapter(getActivity(), null);
        menuIcon = (ImageView) findViewById(R.id.icon_menu);
        tabGroup = (RadioGroup) findViewById(R.id.rg);
        recommendRadio = (RadioButton) findViewById(R.id.recommond);
        redLayout = findViewById(R.id.red_layout);
        hotRadio = (RadioButton) findViewById(R.id.hot);
        peopleRadio = (RadioButton) findViewById(R.id.people);
        tabsAdapter.setFragments(getFragments());
        viewPager.setAdapter(tabsAdapter);
        viewPager.setOnPageChangeListener((ViewPager.OnPageChangeListener) this);
        viewPager.setPageMargin(30);
        recommendRadio.setText(R.string.explore_title);

        hotRadio.setText(R.string.activity_title);

        peopleRadio.setText(R.string.tv_interaction);

        // Raises the offscreen limit to 3 after a 100 ms delay, which lets the pager keep all
        // three panes alive instead of discarding distant ones.
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewPager.setOffscreenPageLimit(3);
                viewPager.removeCallbacks(this);
            }
        }, 100);

        // 红点
        hotRadio.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so the dot is measured once. It
                // takes the hot radio's width and uses the radio's left edge on screen as its left
                // margin: a radio at x=240 and 120 px wide gives a 120 px dot layout with a 240 px
                // margin.
                Handler_Ui.removeOnGlobalLayoutListener(hotRadio, this);
                Rect rect = new Rect();
                hotRadio.getDrawingRect(rect);
                redLayout.getLayoutParams().width = rect.width();
                hotRadio.getGlobalVisibleRect(rect);
                ((ViewGroup.MarginLayoutParams)redLayout.getLayoutParams()).setMargins(rect.left, 0, 0, 0);
                // A show request made before measuring is applied now, when the position is known.
                if (pendingShowRedLayout) {
                    showRedLayout();
                }
            }
        });
        // A dot requested before the views existed also makes the middle (activity) page the one
        // shown first.
        if (pendingShowRedLayout) {

            viewPager.setCurrentItem(1);
        }
    }

    /**
     * Set by showRedLayout while redLayout is still null, and cleared once the dot is shown or
     * hidden.
     */
    private boolean pendingShowRedLayout = false;
    public void showRedLayout() {
        if (redLayout != null) {
            redLayout.setVisibility(View.VISIBLE);
            pendingShowRedLayout = false;
        } else {
            pendingShowRedLayout = true;
        }
    }

    /**
     * Also clears a pending request, so a later initView does not open the middle page or show the
     * dot.
     */
    public void hideRedLayout() {
        if (redLayout != null) {
            redLayout.setVisibility(View.GONE);
        }
        pendingShowRedLayout = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any missing pane would break the tab switching below, so the screen restarts from
        // EchoMainActivity instead.
        if (fragments == null || fragments[0] == null || fragments[1] == null || fragments[2] == null) {
            Intent intent = new Intent(getActivity(), EchoMainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void initListener() {
        // The starting tab is checked before the listener is attached, so this initial check does not
        // trigger a page change.
        final boolean openHot = pendingShowRedLayout;
        // openHot is read from the pending flag so that the checked tab and the pager page set
        // below agree.
        tabGroup.check(openHot ? hotRadio.getId() : recommendRadio.getId());
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each radio maps to one page and resumes that pane. A null or short panes array
                // throws here; the catch then finishes this screen and restarts EchoMainActivity.
                try {
                    switch (checkedId) {
                        case R.id.recommond:
                            viewPager.setCurrentItem(0, true);
                            fragments[0].resume();
                            break;
                        case R.id.hot:
                            viewPager.setCurrentItem(1, true);
                            fragments[1].resume();
                            break;
                        case R.id.people:
                            viewPager.setCurrentItem(2, true);
                            fragments[2].resume();
                            break;

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    finish();
                    Intent intent = new Intent(DeviceInfo.appContext, EchoMainActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Moves the pager to the same starting page as the checked radio.
        viewPager.setCurrentItem(openHot ? 1 : 0);
        menuIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Danmu on the TV tab is stopped before the side menu is toggled.
                MEchoEventBusEntity entity = new MEchoEventBusEntity(MEchoEventBusEntity.EventBusType.STOP_DANMU_ON_TV_TAB);
                EventBus.getDefault().post(entity);

                logTabMark();
            }

            private void logTabMark() {
                // Logging and the menu toggle happen only when the host is EchoMainActivity; with
                // any other host the tap only posts the event.
                if (getActivity() instanceof EchoMainActivity) {
                    ApiActionLogs.tabMark(6, 0);
                    ((EchoMainActivity) getActivity()).toggleMenu();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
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
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Each page selection resets the pager's intercept flag to false.
        viewPager.setOnInterceptTouchEventFlag(false);
        // Checking the radio fires onCheckedChanged, which targets the page already being shown
        // and resumes that pane, so a swipe resumes the pane too. Pages 0, 1 and 2 log marks 21,
        // 23 and 22.
        switch (position) {
            case 0:
                tabGroup.check(R.id.recommond);
                ApiActionLogs.tabMark(21, -1);
                break;
            case 1:
                tabGroup.check(R.id.hot);
                ApiActionLogs.tabMark(23, -1);
                break;
            case 2:
                tabGroup.check(R.id.people);
                ApiActionLogs.tabMark(22, -1);
                break;
        }

    }

    @Override
    public int getTabMark() {
        // Uses the same page-to-mark table as onPageSelected. An index outside 0–2 keeps the
        // default of 21.
        int index = super.getTabMark();
        int mark = 21;
        switch (index) {
            case 0:
                mark = 21;
                break;
            case 1:
                mark = 23;
                break;
            case 2:
                mark = 22;
                break;
        }
        return mark;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void refreshDate() {
        // Forwards the refresh to each pane that exists; null slots are skipped.
        if (fragments != null) {
            for (BaseFragment panes : fragments) {
                if (panes != null) {
                    panes.refreshDate();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Event-bus callback. A refresh of the event list hides the red dot and drops any pending show
     * request; other event types are ignored.
     */
    public void onEventMainThread(MEchoEventBusEntity event) {
        switch (event.getEventBusType()) {
            case TYPE_REFRES_EVENT_LIST:
                hideRedLayout();
                break;
        }
    }
}
