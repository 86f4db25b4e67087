/*
 * Hosts a recommend page and an explore page in a view pager, with a badge dot on each tab and a
 * discovery tip shown on resume or when a new-discover event arrives. newInstance sets the two sub
 * fragments, which runs change2Abroad, and initView runs it again. In the overseas app only the
 * first page is kept, under a single title and no icons. Unread counts from MNewNum events switch
 * the badges on or off. Each page change reports the selected child's page name to the page log
 * manager.
 */
package com.ixronix.echo.ui.main;

import android.view.View;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.account.MNewNum;
import com.ixronix.echo.manager.EchoPageLogManager;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.ui.BaseTabFragment;
import com.ixronix.echo.ui.channel.EchoRecommendFragment;
import com.ixronix.echo.ui.tip.DiscoveryTipView;
import com.ixronix.echo.ui2.bell.EchoBellsListActivity;
import com.ixronix.echo.ui2.explore.EchoExploreMainFragment;
import com.ixronix.android.ui.fragment.LibFragment;
import com.garvobex.widget.MViewPager;
import com.ixronix.widget.badgeview.BadgeItemView;

public class EchoSoundTabFragment extends BaseTabFragment {
    private int[] tabTitles = new int[]{R.string.common_recommend, R.string.common_explore};
    private int[] tabIcons = new int[]{R.drawable.ic_tab_recommend, R.drawable.ic_tab_discovery};
    private DiscoveryTipView discoveryTip;
    private View discoveryDialogLayout;

    public static EchoSoundTabFragment newInstance() {
        EchoSoundTabFragment fragment = new EchoSoundTabFragment();
        LibFragment[] subFragments = new LibFragment[] {
                new EchoRecommendFragment(),
                new EchoExploreMainFragment()
        };
        fragment.setmSubFragments(subFragments);
        return fragment;
    }

    @Override
    public void change2Abroad() {
        if (LanguageManager.isOverseasApp()) {
            // The title and icon arrays are replaced along with subFragments so their lengths
            // match the single remaining page. A second call, from initView after
            // setmSubFragments, keeps subFragments[0] again and so gives the same result.
            subFragments = new LibFragment[] {
                    subFragments[0]
            };
            tabTitles = new int[]{R.string.profile_entry_echo};
            tabIcons = null;
        }
    }


    @Override
    protected int getPageType() {
        return 13;
    }

    @Override
    protected int[] getTabTitles() {
        return tabTitles;
    }

    @Override
    protected int[] getTabIcons() {
        return tabIcons;
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.fragment_main_sound_tab;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The pager and the tip anchor are looked up in the layout from contentLayoutRes;
        // showDiscoveryTip needs discoveryDialogLayout set here before it first runs.
        mViewPager = (MViewPager) findViewById(R.id.sound_tab_viewpager);
        discoveryDialogLayout = findViewById(R.id.discovery_dialog_l);
    }

    @Override
    public void initView() {
        super.initView();
        showTopLine();
        change2Abroad();
    }

    @Override
    public void setmSubFragments(LibFragment[] mSubFragments) {
        super.setmSubFragments(mSubFragments);
        change2Abroad();
    }

    @Override
    public String getCurrentTabMarkIndex() {
        int position = getCurrentIndex();
        // Any index other than 1 falls back to the recommend mark, so the single overseas page at
        // index 0 reports "v5_recommend".
        switch (position) {
            case 0:
                return "v5_recommend";
            case 1:
                return "v5_find";
            default:
                return "v5_recommend";
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showDiscoveryTip();
    }

    public void onEventMainThread(MNewNum num) {
        if (!isDestroy && num != null) {
            // Badge 0 must exist. Badge 1 is only touched when there is more than one badge, so in
            // overseas single-tab mode the new-event count is ignored.
            BadgeItemView dotView = badgeViews[0];
            if (num.getCommend_unread() > 0) {
                dotView.showIndicator();
            } else {
                dotView.hideIndicator();
            }
            if (badgeViews.length > 1) {
                BadgeItemView newEventDot = badgeViews[1];
                if (num.getNew_event_tip() > 0) {
                    newEventDot.showIndicator();
                } else {
                    newEventDot.hideIndicator();
                }
            }
        }
    }

    @Override
    public void onEventMainThread(MEchoEventBusEntity entity) {
        switch (entity.getEventBusType()) {
            case NEW_DISCOVER_MESSAGE:
                showDiscoveryTip();
                break;
        }
    }

    private void showDiscoveryTip() {
        // The tip view is created once, on first show, inside discoveryDialogLayout. Later resumes
        // and events reuse it and only call show again.
        if (discoveryTip == null) {
            discoveryTip = DiscoveryTipView.show(discoveryDialogLayout);
        }
        discoveryTip.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The tip is cleared only if it was ever created.
        if (discoveryTip != null) {
            discoveryTip.clear();
        }
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Runs after super has handled the selection, so currentPage reads the newly selected
        // child.
        EchoPageLogManager.getInstance().onPageResume(currentPage());
    }

    @Override
    public String currentPage() {
        try {
            // Delegates to the child at the pager's current item. Any exception, such as a missing
            // pager or an index past a shortened array, falls back to the base page name.
            return subFragments[mViewPager.getCurrentItem()].currentPage();
        } catch (Exception e) {
            return super.currentPage();
        }
    }

    @Override
    public void onRightClick(View v) {
        // The right header button opens the bells list with no extra argument.
        EchoBellsListActivity.open(this, null);
    }
}
