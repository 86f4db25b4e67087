package com.ixronix.echo.ui.index;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.model2.account.MNewNum;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui.friend.EchoFriend2Fragment;
import com.ixronix.echo.ui2.channel.EchoChannelTabFragment;
import com.ixronix.echo.ui2.menu.EchoMenuActivity;
import com.ixronix.echo.utils.AccountManager;

import java.lang.ref.WeakReference;

/**
 * The main screen: the bottom tabs and their pages, built and switched by MainTabsController.
 * Opened with the tab to show (MainTabsController.EXTRA_TAB); a running main screen is brought to
 * the front and switches to that tab.
 */
public class EchoMainActivity extends EchoBaseActivity implements EchoFriend2Fragment.IFriendPage {

    private static WeakReference<EchoMainActivity> sInstance = new WeakReference<>(null);
    /** Name of the page the user saw last, as the stats recorder reports it. */
    private static String sCurrentFragment;
    /** The last tab mark sent with play logs ("_tab_subTab"). */
    private static String sTabMark;

    /** The channel tab, for callers that switch to it. */
    public final EchoUtils.TabType channelTab = EchoUtils.TabType.channel;
    /** The feed page's tabs, shown in the toolbar while the feed tab is selected. */
    public TabLayout mFeedTabLayout;

    private MainTabsController tabsController;
    private MNewNum newNum;

    public static void open(Context context) {
        open(context, EchoUtils.TabType.currentTab);
    }

    public static void open(Context context, EchoUtils.TabType tab) {
        context.startActivity(getMainIntent(context, tab));
    }

    public static void open(Context context, Bundle extras) {
        Intent intent = getMainIntent(context, EchoUtils.TabType.currentTab);
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    public static Intent getMainIntent(Context context, EchoUtils.TabType tab) {
        Intent intent = new Intent(context, EchoMainActivity.class);
        intent.putExtra(MainTabsController.EXTRA_TAB, tab);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /** Opens the main screen over everything else, which is closed. */
    public static void openClearTop(Activity activity) {
        Intent intent = new Intent(activity, EchoMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    /** Intent extra: the friend page to show over the main screen, on this page of its pager. */
    private static final String EXTRA_FRIEND_PAGE = "EXTRA_FRIEND_PAGE";
    private static final String FRIEND_FRAGMENT_TAG = "friend_page";

    /** Opens the friend circle tab and shows the friend page over it, on its page {@code index}. */
    public static void openFriend(Context context, int index) {
        EchoFriend2Fragment.sCurrentPate = index;
        Intent intent = getMainIntent(context, EchoUtils.TabType.famous);
        intent.putExtra(EXTRA_FRIEND_PAGE, index);
        context.startActivity(intent);
    }

    public static void showFeed(Context context) {
        open(context, EchoUtils.TabType.famous);
    }

    /**
     * Logged out: opens login and returns true, so the caller stops. Logged in: returns false.
     */
    public static boolean checkLoginAndJump(Activity activity) {
        if (AccountManager.isLoggedIn(activity)) {
            return false;
        }
        EchoLoginActivity.open(activity);
        return true;
    }

    public static boolean checkLoginAndJump(Context context) {
        if (context instanceof Activity) {
            return checkLoginAndJump((Activity) context);
        }
        if (AccountManager.isLoggedIn()) {
            return false;
        }
        Intent intent = new Intent(context, EchoLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /** The main screen while it exists, else null. */
    public static EchoMainActivity getEchoMainActivity() {
        return sInstance.get();
    }

    /** Shows the new-message counts on the tabs, when {@code activity} is the main screen. */
    public static void showNewNum(Activity activity, MNewNum num) {
        if (activity instanceof EchoMainActivity) {
            ((EchoMainActivity) activity).onNewNum(num);
        }
    }

    public static void setCurrentFragment(String name) {
        sCurrentFragment = name;
    }

    public static String getCurrentFragment() {
        return sCurrentFragment;
    }

    public static void markTab(String mark) {
        sTabMark = mark;
    }

    public static String getTabMark() {
        return sTabMark;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sInstance = new WeakReference<>(this);
        tabsController = new MainTabsController(this, (ViewGroup) findViewById(R.id.main_root));
        tabsController.handleIntent(getIntent());
        showFriendPage(getIntent());
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.activity_echo_main;
    }

    @Override
    protected int getToolbarFlags() {
        return FLAG_DISK;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        tabsController.handleIntent(intent);
        showFriendPage(intent);
    }

    private void showFriendPage(Intent intent) {
        if (intent != null && intent.hasExtra(EXTRA_FRIEND_PAGE)) {
            Bundle bundle = new Bundle();
            bundle.putInt("EXTRA_POSITION", intent.getIntExtra(EXTRA_FRIEND_PAGE, 0));
            intent.removeExtra(EXTRA_FRIEND_PAGE);
            showFriendFragment(bundle);
        }
    }

    /**
     * Shows the friend page (fans groups, conversations, friends, nearby) over the whole screen,
     * sliding in on page EchoFriend2Fragment.sCurrentPate; made the first time.
     */
    @Override
    public void showFriendFragment(Bundle bundle) {
        Fragment f = getSupportFragmentManager().findFragmentByTag(FRIEND_FRAGMENT_TAG);
        if (f == null) {
            final EchoFriend2Fragment page = new EchoFriend2Fragment();
            page.setArguments(bundle);
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, page, FRIEND_FRAGMENT_TAG).commitAllowingStateLoss();
            // the page picks its own first page when made; the asked one is chosen once it is shown
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    page.showAnim(EchoFriend2Fragment.sCurrentPate);
                }
            });
        } else {
            getSupportFragmentManager().beginTransaction().show(f).commitAllowingStateLoss();
            ((EchoFriend2Fragment) f).showAnim(EchoFriend2Fragment.sCurrentPate);
        }
    }

    /** Slides the friend page out and hides it; the main screen stays as it was. */
    @Override
    public void hideFriendFragment() {
        Fragment f = getSupportFragmentManager().findFragmentByTag(FRIEND_FRAGMENT_TAG);
        if (f != null && !f.isHidden()) {
            ((EchoFriend2Fragment) f).hideAnim();
            getSupportFragmentManager().beginTransaction().hide(f).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onDestroy() {
        if (sInstance.get() == this) {
            sInstance.clear();
        }
        super.onDestroy();
    }

    private void onNewNum(MNewNum num) {
        newNum = num;
        tabsController.updateFamousBadge(num);
        tabsController.updateMeBadge(num);
        tabsController.updateChannelBadge(num.getNew_group_num());
    }

    /**
     * Called when a tab is selected: the feed tab shows its page tabs in the toolbar, the others
     * their title ({@code titleRes} 0 shows none).
     */
    public void updateToolbar(EchoUtils.TabType type, int titleRes) {
        if (mToolbar == null) {
            return;
        }
        if (mFeedTabLayout != null) {
            mToolbar.removeView(mFeedTabLayout);
        }
        if (type == EchoUtils.TabType.famous) {
            if (mFeedTabLayout == null) {
                mFeedTabLayout = (TabLayout) getLayoutInflater().inflate(R.layout.layout_feed_tab, null);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                mFeedTabLayout.setLayoutParams(lp);
            }
            mToolbar.addView(mFeedTabLayout);
            setTitle("");
        } else {
            setTitle(titleRes == 0 ? "" : getString(titleRes));
        }
    }

    @Override
    public String currentPage() {
        return tabsController.getCurrentPageName(null);
    }

    public ViewGroup getContentView() {
        return mContentView;
    }

    public String getHas_not_read_bonus_system() {
        return newNum == null ? null : newNum.getHas_not_read_bonus_system();
    }

    public void switchTab(EchoUtils.TabType tab) {
        tabsController.selectTabByType(tab);
    }

    /** The channel tab's page when it is the channel tab fragment, else null. */
    public EchoChannelTabFragment getChannelTabFragment() {
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof EchoChannelTabFragment) {
                return (EchoChannelTabFragment) f;
            }
        }
        return null;
    }

    /** The selected tab's view. */
    public View getCheckedTab() {
        return tabsController.getCurrentTabView();
    }

    /** Same as getChannelTabFragment. */
    public EchoChannelTabFragment getChannelFragment() {
        return getChannelTabFragment();
    }

    public boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Redraws the echo tab's icon, which depends on the login and music coin state. */
    public void refreshTab() {
        tabsController.refreshEchoTabIcon();
    }

    /** Tells the tab pages that the login state changed. */
    public void friendFragmentRefreshView() {
        tabsController.notifyLoginStatusChanged();
    }

    /** Builds the tabs again (their set depends on server settings) and shows the default tab. */
    public void resetMainPage() {
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            getSupportFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();
        }
        tabsController.clearContainers();
        tabsController = new MainTabsController(this, (ViewGroup) findViewById(R.id.main_root));
        tabsController.handleIntent(getMainIntent(this, EchoUtils.DEFAULT_TAB));
    }

    public void showEchoRed(boolean show) {
        tabsController.setEchoTabDot(show);
    }

    /** The side menu. */
    public void showMenu() {
        showActivity(EchoMenuActivity.class);
    }

    public void toggleMenu() {
        showMenu();
    }

    public void openSearch() {
        EchoRouter.openSearch(this, "", false);
    }

    public void showSearchLayout(String hint) {
        EchoRouter.openSearch(this, hint, false);
    }

    public void setSearch(String key) {
        EchoRouter.openSearch(this, key, false);
    }

    /** The beats list of the echo game. */
    public void showBeatList() {
        com.ixronix.echo.ui2.game.EchoBeatActivity.open(this);
    }
}
