/*
 * Hosts the given panes in a view pager, with a three-button radio group and a sliding indicator.
 * newInstance stores the panes, initView binds them to a TabsAdapter on the pager and sets up the
 * indicator, and initListener links both directions. Checking a radio moves the pager and resumes
 * that pane, and selecting a page checks the matching radio. resume, pause and refreshDate forward
 * to every non-null pane. onResume opens EchoMainActivity and finishes when the first two panes
 * are missing.
 */
package com.ixronix.echo.ui2.live;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.voice.PlayResult;
import com.ixronix.echo.ui.BaseTabFragment;
import com.ixronix.echo.ui.adapter.TabsAdapter;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.base.DeviceInfo;
import com.garvobex.utils.LogUtils;
import com.garvobex.widget.MViewPager;

public class EchoSoonTabFragment extends BaseTabFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private RadioGroup tabGroup;
    private RadioButton firstRadio;
    private RadioButton secondRadio;
    private RadioButton thirdRadio;
    public TabsAdapter adapter;
    private View bottomLayout;

    /**
     * Panes are handed over through setPanes rather than the argument bundle, so they are held
     * only by this instance.
     */
    public static EchoSoonTabFragment newInstance(BaseFragment[] f) {
        EchoSoonTabFragment fragment = new EchoSoonTabFragment();
        fragment.setPanes(f);
        return fragment;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        // Optional arguments fill the inherited tab titles, icons and background id. Without a
        // bundle those fields keep their defaults.
        Bundle val = getArguments();
        if (val != null) {
            tabTitles = val.getStringArray("tab_title");
            titleIcons = val.getIntArray("TITLE_ICON");
            backgroundId = val.getInt("BACKGROUND_ID");

        }
        mContentView = (ViewGroup) inflater.inflate(R.layout.soon_tab_fragment, null);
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
        // The pager is looked up among the activity's views, not in this fragment's content view.
        pager = (MViewPager) getActivity().findViewById(R.id.famous_pager);
        adapter = new TabsAdapter(getActivity(), null);
        tabGroup = (RadioGroup) findViewById(R.id.tab_layout);
        firstRadio = (RadioButton) findViewById(R.id.rb1);
        secondRadio = (RadioButton) findViewById(R.id.rb2);
        thirdRadio = (RadioButton) findViewById(R.id.rb3);
        bottomLayout = findViewById(R.id.botton_layout);

        adapter.setPager(pager);
        // Pages come from the panes given to newInstance, in array order, so pane i is page i.
        adapter.setFragments(getPanes());
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this);
        // setPageMargin takes pixels, so the gap between pages is 30 px whatever the screen
        // density.
        pager.setPageMargin(30);

        mTopTitle.setText(R.string.soon_start_title);
        firstRadio.setText(R.string.all);
        secondRadio.setText(R.string.now_week);
        thirdRadio.setText(R.string.next_week);

        // After 100 ms the off-screen limit becomes 2, meaning two pages on each side stay alive,
        // so all three panes are kept. removeCallbacks drops any further pending run of this
        // runnable.
        pager.postDelayed(new Runnable() {
            @Override
            public void run() {
                pager.setOffscreenPageLimit(2);
                pager.removeCallbacks(this);
            }
        }, 100);

        // This listener runs on every layout pass and stays registered, so tabWidth always holds
        // the first radio's latest width.
        bottomLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        tabWidth = firstRadio.getWidth();
                    }
                });
        // Sets up the indicator for the bottom layout with one slot per pane.
        initTabIndicator(R.id.botton_layout, getPanes().length);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reading panes[0] and panes[1] assumes an array of at least two. A null array or entry
        // sends the user to the main screen.
        if (panes == null || panes[0] == null || panes[1] == null) {
            startActivity(new Intent(getActivity(), EchoMainActivity.class));
            finish();
        }
    }

    @Override
    public void initListener() {
        // The first radio is checked before the listener is attached, so this initial state does
        // not trigger a page change.
        tabGroup.check(firstRadio.getId());
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each case animates the pager to its page and resumes the matching pane. Any
                // exception, such as a missing pane, finishes this screen and opens
                // EchoMainActivity instead.
                switch (checkedId) {
                    case R.id.rb1:
                        try {
                            pager.setCurrentItem(0, true);
                            panes[0].resume();
                        } catch (Exception e) {
                            e.printStackTrace();
                            finish();
                            Intent intent = new Intent(DeviceInfo.appContext,
                                    EchoMainActivity.class);
                            startActivity(intent);
                        }

                        break;
                    case R.id.rb2:
                        try {
                            pager.setCurrentItem(1, true);
                            panes[1].resume();
                        } catch (Exception e) {
                            e.printStackTrace();
                            finish();
                            Intent intent = new Intent(DeviceInfo.appContext,
                                    EchoMainActivity.class);
                            startActivity(intent);
                        }
                        break;
                    case R.id.rb3:
                        try {
                            pager.setCurrentItem(2, true);
                            panes[2].resume();
                        } catch (Exception e) {
                            e.printStackTrace();
                            finish();
                            Intent intent = new Intent(DeviceInfo.appContext,
                                    EchoMainActivity.class);
                            startActivity(intent);
                        }

                        break;
                }
            }

        });
        // Also selects page 0 directly, matching the radio checked above.
        pager.setCurrentItem(0);
    }

    @Override
    protected void initBarView() {
        super.initBarView();
    }

    @Override
    public void onEventMainThread(PlayResult response) {
        super.onEventMainThread(response);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // indicatorSize is the tab group's share of the screen width. With a unit of 10, the three
        // tabs span 240 px, and on a 1080 px screen paddingLeft is (1080 - 240) / 2 = 420.
        float tabsTotalWidth = tabGroup.getWidth() * 1f;
        float indicatorSize = tabsTotalWidth / (float) DeviceInfo.screenWidth;
        int tabsTotalPadding = DeviceInfo.unit * 8 * 3;
        int paddingLeft = (DeviceInfo.screenWidth - tabsTotalPadding) / 2;
        LogUtils.log("paddingLeft=" + paddingLeft + "  positionOffsetPixels = " + positionOffsetPixels);
        // Skipped until pageWidth is known and the adapter has pages, which also avoids dividing
        // by a zero pageWidth.
        if (pageWidth != 0 && adapter.getCount() != 0) {
            // Continuing the example, page 1 puts the indicator at 240 / 3 * 1 + 420 = 500 px. The
            // swipe offset is then added on top of that start.
            float distance = tabsTotalPadding / 3 * position + paddingLeft;
            float offset = indicatorSize * (positionOffsetPixels / pageWidth);
            indicatorLayout.setPadding((int) (offset + distance), 0, 0, 0);
        }

    }

    @Override
    public void onPageSelected(int position) {

        pager.setOnInterceptTouchEventFlag(false);
        // Checking a radio here fires the checked listener, which sets the same page again and
        // resumes its pane. Positions past 2 leave the group unchanged.
        switch (position) {
            case 0:
                tabGroup.check(R.id.rb1);
                break;
            case 1:
                tabGroup.check(R.id.rb2);
                break;
            case 2:
                tabGroup.check(R.id.rb3);
                break;
        }
    }

    @Override
    public void refreshDate() {
        // Null panes are skipped so that one empty slot does not stop the others from refreshing.
        if (panes != null)
            for (BaseFragment f : panes) {
                if (f != null) {
                    f.refreshDate();
                }
            }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void resume() {
        // Forwards resume to each non-null pane, in array order.
        if (panes != null)
            for (BaseFragment f : panes) {
                if (f != null) {
                    f.resume();
                }
            }
    }

    @Override
    public void pause() {
        // Forwards pause to each non-null pane, in array order.
        if (panes != null)
            for (BaseFragment f : panes) {
                if (f != null) {
                    f.pause();
                }
            }
    }
}
