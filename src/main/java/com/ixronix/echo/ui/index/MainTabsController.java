/*
 * Builds and runs the main screen's tab bar. initTabs chooses ids, titles, icons, log tags and
 * fragments from the overseas flag or the tab A/B setting, and binds each tab view to an
 * ItemViewHolder; containerViews maps each tab type's index to the layout hosting its fragment.
 * Taps go through one listener into selectTab, which applies the login gate and calls switchToTab
 * to swap the visible container and attach the fragment on first use. It then updates the toolbar,
 * play marks, unread counts and page log. Badge updates and handleIntent come from outside and
 * read tabs, which the constructor builds first.
 */
package com.ixronix.echo.ui.index;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.android.ui.fragment.ScrollableFragment;
import com.ixronix.chat.im.ui.OpenFansGroupNoticeDialog;
import com.ixronix.echo.R;
import com.ixronix.echo.base.ICurrentPage;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.api2.PlayMarkApi;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.account.MNewNum;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.echo.group.GroupTabFragment;
import com.ixronix.echo.manager.ChatManager;
import com.ixronix.echo.manager.EchoPageLogManager;
import com.ixronix.echo.manager.VipOfflineManager;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui.account.EchoRegisterFragment;
import com.ixronix.echo.ui.adapter.holder.ItemViewHolder;
import com.ixronix.echo.ui.friend.EchoLocationFragment;
import com.ixronix.echo.ui.index.home.EchoHomeFragment;
import com.ixronix.echo.ui2.LoginStatusListener;
import com.ixronix.echo.ui2.categories.CategoriesChannelTabsFragment;
import com.ixronix.echo.ui2.feed.FeedTabFragment;
import com.ixronix.echo.ui2.guide.UserGuideDialog;
import com.ixronix.echo.ui2.medal.MusicCoinManager;
import com.ixronix.echo.ui2.mine.EchoMyCenterFragment;
import com.ixronix.echo.ui2.sound.RecommendTabsFragment;
import com.ixronix.echo.update.NewUiSwitchManager;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.echo.utils.MitcManager;
import com.ixronix.echo.utils.NewNumManager;
import com.garvobex.click.ClickThrottleListener;

import java.util.ArrayList;

public class MainTabsController {
    /*common*/
    public static final int TAB_INDEX_1 = 1;
    public static final int TAB_INDEX_2 = 2;
    public static final int TAB_INDEX_3 = 3;
    public static final int TAB_INDEX_4 = 4;

    /*search*/
    private static final String SEARCH_TAG = "TAG_SEARCH";

    /*tab*/
    public static final String EXTRA_TAB = "TAB";
    /**
     * Four tabs normally; initTabs drops to three for the overseas build.
     */
    private static final int DEFAULT_TAB_COUNT = 4;
    protected ItemViewHolder currentTab;
    protected LibFragment currentFragment;
    public EchoHomeFragment homeFragment;
    private IContext context;
    private ViewGroup rootView;
    /**
     * In the overseas branch this becomes 3 only after containerViews is allocated, so that map's
     * initial capacity is 4 either way.
     */
    private int tabCount = DEFAULT_TAB_COUNT;
    /**
     * Keyed by TabType index, not by tab position; switchToTab looks up the container by the
     * selected tab's type.
     */
    private SparseArray<ViewGroup> containerViews;
    public static final String EXTRA_SHOW_USER_GUIDE = "show_user_guide";
    /**
     * Keyed by loop position, except the last tab, which initTabs stores under TabType.me's index.
     */
    protected SparseArray<ItemViewHolder> tabs = new SparseArray<ItemViewHolder>();
    /**
     * The container currently expanded to full width; switchToTab collapses it to width 0 before
     * expanding the next one.
     */
    private View currentContainer;

    public MainTabsController(IContext context, ViewGroup rootView) {
        this.context = context;
        this.rootView = rootView;
        // Runs here so that tabs and containerViews exist before any public method is called.
        initTabs();
    }

    public void clearContainers() {
        int count = containerViews.size();

        // Emptying the containers makes switchToTab attach the tab's fragment again on its next
        // selection, because it attaches only into a container with no children.
        for (int i = 0; i < count; i++) {
            containerViews.valueAt(i).removeAllViews();
        }
    }

    public void refreshEchoTabIcon() {
        ItemViewHolder tab = tabs.get(EchoUtils.TabType.echo.index);

        // The plain echo icon shows only when music coin is off and the user is logged in; any
        // other combination shows the music-coin icon, and refreshImage applies it.
        if (!NewUiSwitchManager.isMusicCoinOpen() && AccountManager.isLoggedIn()) {
            tab.imageRes = R.drawable.v2_echo;
        } else {

            tab.imageRes = R.drawable.v2_music_coin_home;
        }
        tab.refreshImage();
    }

    public void initTabs() {

        // Overseas builds register three containers with no famous entry; the rest register four.
        if (LanguageManager.isOverseasApp()) {
            containerViews = new SparseArray<>(tabCount);

            tabCount = 3;

            containerViews.put(EchoUtils.TabType.echo.index, findContainerView(R.id.main_content_sound));
            containerViews.put(EchoUtils.TabType.channel.index, findContainerView(R.id.main_content_channel));
            containerViews.put(EchoUtils.TabType.me.index, findContainerView(R.id.main_content_feed));

        } else {
            containerViews = new SparseArray<>(tabCount);


            containerViews.put(EchoUtils.TabType.echo.index, findContainerView(R.id.main_content_sound));
            containerViews.put(EchoUtils.TabType.channel.index, findContainerView(R.id.main_content_channel));
            containerViews.put(EchoUtils.TabType.famous.index, findContainerView(R.id.main_content_discovery));
            containerViews.put(EchoUtils.TabType.me.index, findContainerView(R.id.main_content_feed));

        }

        tabs = new SparseArray<ItemViewHolder>(tabCount);

        // Drives the binding loop and must match the length of the chosen arrays: 3 overseas, 4
        // otherwise.
        int count = DEFAULT_TAB_COUNT;

        int[] ids = null;
        int[] titles = null;
        int[] images = null;
        String[] tags = null;
        LibFragment[] fragments = null;
        if (LanguageManager.isOverseasApp()) {
            count = 3;
            LibFragment zoneFragment;
            ids = new int[]{R.id.main_tab_sound_l, R.id.main_tab_channel_l, R.id.main_tab_feed_l};
            titles = new int[]{0, R.string.echo_channel, R.string.profile_title};
            // When the mitc provider reports game status 1, the middle overseas tab is a
            // NoViewFragment that opens a page on tap. Otherwise it is the categories fragment
            // with extra_tag "all_channel".
            if (MitcManager.MitcProvider.get() != null && 1 == MitcManager.MitcProvider.get().getGameStatus()) {
                zoneFragment = NoViewFragment.newInstance("http://plugin-host.example/plugin?name=mitc&page=LuckyMusicMainPage");
                images = new int[]{R.drawable.v2_echo, R.drawable.ic_tab_luckymusic_normal, R.drawable.ic_main_tab_me};
            } else {
                zoneFragment = new CategoriesChannelTabsFragment();
                Bundle bundle = new Bundle();
                bundle.putString("extra_tag", "all_channel");
                zoneFragment.setArguments(bundle);
                images = new int[]{R.drawable.v2_echo, R.drawable.v2_explore, R.drawable.ic_main_tab_me};
            }

            // Four tags are listed, but only the first three are read because count is 3 here.
            tags = new String[]{"v5_echo", "v6_3_home", "v5_feed", "5"};

            fragments = new LibFragment[]{EchoHomeFragment.newInstance(), zoneFragment, EchoMyCenterFragment.newInstance()};

        } else {
            FeedTabFragment feedFragment = new FeedTabFragment();
            // Cases 1 and 2 set identical arrays. Case 3 swaps the second tab for nearby people
            // and case 4 for fans groups, and both put the home fragment in the first tab.
            switch (MSystem.getSystemSetting().getTab_ab_test()) {
                case 1:
                    ids = new int[]{R.id.main_tab_sound_l, R.id.main_tab_channel_l, R.id.main_tab_famous_l, R.id.main_tab_feed_l};
                    titles = new int[]{0, R.string.cover_song_tab_category, R.string.echo_circle, R.string.profile_title};
                    images = new int[]{R.drawable.v2_music, R.drawable.v2_echo, R.drawable.ic_friend_circle, R.drawable.ic_main_tab_me};
                    tags = new String[]{"v5_echo", "v6_3_home", "v5_feed", "5"};
                    fragments = new LibFragment[]{RecommendTabsFragment.newInstance(), EchoHomeFragment.newInstance(), feedFragment, EchoMyCenterFragment.newInstance()};
                    break;
                case 2:
                    ids = new int[]{R.id.main_tab_sound_l, R.id.main_tab_channel_l, R.id.main_tab_famous_l, R.id.main_tab_feed_l};
                    titles = new int[]{0, R.string.cover_song_tab_category, R.string.echo_circle, R.string.profile_title};
                    images = new int[]{R.drawable.v2_music, R.drawable.v2_echo, R.drawable.ic_friend_circle, R.drawable.ic_main_tab_me};
                    tags = new String[]{"v5_echo", "v6_3_home", "v5_feed", "5"};
                    fragments = new LibFragment[]{RecommendTabsFragment.newInstance(), EchoHomeFragment.newInstance(), feedFragment, EchoMyCenterFragment.newInstance()};
                    break;
                case 3:
                    ids = new int[]{R.id.main_tab_sound_l, R.id.main_tab_channel_l, R.id.main_tab_famous_l, R.id.main_tab_feed_l};
                    titles = new int[]{0, R.string.nearby_person, R.string.echo_circle, R.string.profile_title};
                    tags = new String[]{"v6_3_home", "v6_3_nearby", "v5_feed", "5"};
                    fragments = new LibFragment[]{EchoHomeFragment.newInstance(), EchoLocationFragment.newInstance(2), feedFragment, EchoMyCenterFragment.newInstance()};
                    images = new int[]{R.drawable.v2_echo, R.drawable.v2_location, R.drawable.ic_friend_circle, R.drawable.ic_main_tab_me};
                    break;
                case 4:
                    ids = new int[]{R.id.main_tab_sound_l, R.id.main_tab_channel_l, R.id.main_tab_famous_l, R.id.main_tab_feed_l};
                    titles = new int[]{0, R.string.fans_group_title, R.string.echo_circle, R.string.profile_title};
                    images = new int[]{R.drawable.v2_echo, R.drawable.v2_fans, R.drawable.ic_friend_circle, R.drawable.ic_main_tab_me};
                    tags = new String[]{"v6_3_home", "v6_3_fans_group", "v5_feed", "5"};
                    fragments = new LibFragment[]{EchoHomeFragment.newInstance(), GroupTabFragment.newInstance(), feedFragment, EchoMyCenterFragment.newInstance()};
                    break;
            }


        }

        for (int index = 0; index < count; index++) {

            // Each tab layout is expected to hold the icon as child 0, the badge container as
            // child 1 and, for tabs with badge text, the text as child 2.
            RelativeLayout wc = findContainerView(ids[index]);

            // the last tab is always the "me" tab
            ItemViewHolder vh = new ItemViewHolder(wc, EchoUtils.TabType.fromIndex(index == count - 1 ? EchoUtils.TabType.me.index : index),
                    titles[index], images[index], tags[index], fragments[index])
                    .setImage((ImageView) wc.getChildAt(0))
                    .setBadgeContainer(wc.getChildAt(1));
            // Compares the raw loop position, not the remapped key, with the me, famous and
            // channel indices to decide which tabs get a numeric badge TextView.
            if (index == EchoUtils.TabType.me.index || index == EchoUtils.TabType.famous.index||index==EchoUtils.TabType.channel.index) {
                vh.setBadgeText((TextView) wc.getChildAt(2));
            }
            vh.setClickListener(tabClickListener);
            // Storing the last tab under me's index lets tabs.get(TabType.me.index) find the
            // profile tab whether there are three or four tabs.
            tabs.put(index == count - 1 ? EchoUtils.TabType.me.index : index, vh);

        }

    }

    /**
     * Unchecked cast to whatever view type the caller assigns; a mismatch fails with
     * ClassCastException where the result is used.
     */
    private <T extends View> T findContainerView(int id) {
        return (T) rootView.findViewById(id);
    }

    /**
     * Requires the IContext to be an EchoMainActivity, since it is cast to one.
     */
    private void updateToolbar2(ItemViewHolder tabHolder) {
        ((EchoMainActivity) getContext()).updateToolbar(tabHolder.type, tabHolder.state);
    }

    private IContext getContext() {
        return context;
    }

    public void selectTab(ItemViewHolder tab) {
        if (tabs == null) {
            return;
        }
        // A null tab, from a lookup that found no holder, is ignored.
        if (tab == null) {
            return;
        }
        EchoRegisterFragment.setRegisterFromTabPosition(tabs, tab);
        // A guest tapping the me tab is sent to login, and the current tab stays selected.
        if (!AccountManager.isLoggedIn(getContext().getActivity()) && tab == tabs.get(EchoUtils.TabType.me.index)) {
            EchoLoginActivity.open(getContext().getActivity());
            return;
        }
        EchoUtils.TabType tabType = tab.type;

        EchoPageLogManager manager = null;

        switchToTab(tab);

        updateToolbar2(tab);


        // After switchToTab, currentFragment is the new tab's fragment, so the sub-tab read here
        // belongs to the tab being marked.
        if (currentFragment != null) {
            String subTab = null;
            if (currentFragment instanceof EchoBaseFragment) {
                subTab = ((EchoBaseFragment) currentFragment).getCurrentTabMarkIndex();
            } else if (currentFragment instanceof PlayMarkApi.SubTabProvider) {
                subTab = ((PlayMarkApi.SubTabProvider) currentFragment).getSubTab();
            }
            PlayMarkApi.markTab(tab.tag, subTab);
        }

        // The me and channel tabs skip the unread-count reload; every other tab triggers it.
        if (tabType == EchoUtils.TabType.me || tabType == EchoUtils.TabType.channel) {

        } else {
            NewNumManager.getInstance().loadNewNum();

        }




        manager = EchoPageLogManager.getInstance();

        // Logs a page resume with the activity's current page name, which reflects the fragment
        // just made current.
        manager.onPageResume(((EchoMainActivity) getContext()).currentPage());
        // When both popup flags are 1, selecting the channel tab requests both dialogs, with
        // arguments 0 and 2.
        if (MSystem.getSystemSetting().group_new_popup == 1) {
            if (tab.type == EchoUtils.TabType.channel) {
                OpenFansGroupNoticeDialog.showNoticeDialog(getContext().getSupportFragmentManager(), 0);
            }
        }
        if (MSystem.getSystemSetting().group_level_popup == 1) {
            if (tab.type == EchoUtils.TabType.channel) {
                OpenFansGroupNoticeDialog.showNoticeDialog(getContext().getSupportFragmentManager(), 2);
            }
        }
    }

    private void switchToTab(ItemViewHolder tab) {
        int count;
        // The outgoing home fragment is paused before the switch and the incoming one resumed
        // after it, because hidden containers keep their fragments attached.
        if (currentFragment instanceof EchoHomeFragment) {
            ((EchoHomeFragment) currentFragment).pause();
        }
        count = tabs.size();

        for (int i = 0; i < count; i++) {
            tabs.valueAt(i).setSelected(false);
        }

        if (currentContainer != null) {
            // Containers are hidden by collapsing their width to 0 rather than detaching them, so
            // each fragment keeps its views and state across switches.
            currentContainer.getLayoutParams().width = 0;
        }

        currentTab = tab;

        currentContainer = containerViews.get(tab.type.index);

        currentTab.setSelected(true);
        ViewGroup parent = containerViews.get(tab.type.index);
        LibFragment fragment = tab.fragment;
        // The fragment is attached only on first selection or after clearContainers, with its
        // class name as the transaction tag.
        if (parent.getChildCount() == 0) {
            replaceFragment(fragment, parent.getId(), fragment.getClass().getName());
        }
        currentFragment = fragment;
        if (currentFragment instanceof EchoHomeFragment) {
            ((EchoHomeFragment) currentFragment).resume();
        }
        currentContainer.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    private void scrollCurrentToTop(ItemViewHolder tabHolder) {
        // Only fragments implementing ScrollableFragment react to a second tap on their tab.
        if (currentFragment != null && currentFragment instanceof ScrollableFragment) {
            ScrollableFragment f = (ScrollableFragment) currentFragment;
            f.scrollTop();
        }
    }

    /**
     * Tap handler shared by all tabs through ClickThrottleListener's onThrottledClick; it expects
     * the tapped view's tag to be its ItemViewHolder.
     */
    private View.OnClickListener tabClickListener = new ClickThrottleListener() {
        @Override
        public void onThrottledClick(View v) {
            Object obj = v.getTag();
            if (obj != null && obj instanceof ItemViewHolder) {
                ItemViewHolder holder = (ItemViewHolder) obj;

                // A NoViewFragment tab never becomes current: tapping it only calls go with the
                // activity, and the selection is unchanged.
                if (holder.fragment instanceof NoViewFragment) {
                    NoViewFragment fragment = (NoViewFragment) holder.fragment;
                    fragment.go(getContext().getActivity());
                    return;
                }
                // Tapping the already selected tab scrolls its fragment to the top instead of
                // reselecting it.
                if (holder == currentTab) {
                    scrollCurrentToTop(holder);
                } else {
                    selectTab(holder);
                }
            }
        }
    };

    /**
     * Puts the fragment into the given container.
     */
    private void replaceFragment(Fragment fragment, int target, String tag) {
        // commitAllowingStateLoss lets the switch run even after the activity has saved its state;
        // the trade-off is that the transaction can be missing if that saved state is restored.
        getContext().getSupportFragmentManager().beginTransaction().replace(target, fragment, tag).commitAllowingStateLoss();
    }


    public void updateFamousBadge(MNewNum num) {
        if (tabs == null) return;
        int index = EchoUtils.TabType.famous.index;
        ArrayList<Integer> tab = num.getTabs_new_num();
        int frinedCricleNum = 0;
        // Only the first element of tabs_new_num is read as the friend-circle count, so [5, 2]
        // shows a badge of 5. With a null or empty list, a positive new_feed shows a plain dot;
        // otherwise the badge is cleared.
        if (tab != null && !tab.isEmpty()) {
            frinedCricleNum = num.getTabs_new_num().get(0);
        }
        ItemViewHolder tabHolder = tabs.get(index);
        if (tabHolder == null) return;
        if(frinedCricleNum>0) {
            tabHolder.setBadgeCount(frinedCricleNum);
        }else if(num.getNew_feed()>0){
            tabHolder.showBadge();
        }else{
            tabHolder.resetBadge();
        }
    }

    public void handleIntent(Intent intent) {
        if (tabs == null) return;
        EchoUtils.TabType tab = EchoUtils.TabType.echo;
        Bundle bundle = null;
        if (intent != null) {
            bundle = intent.getExtras();
        }
        boolean guide = false;
        if (null != bundle) {
            // Only a TabType extra picks the tab; anything else keeps the echo default.
            if (bundle.getSerializable(EXTRA_TAB) instanceof EchoUtils.TabType) {
                tab = ((EchoUtils.TabType) bundle.getSerializable(EXTRA_TAB));
            }
            guide = bundle.getBoolean(EXTRA_SHOW_USER_GUIDE, false);
            // Copies the BUNDLE_KEY_MV extra from the intent's own extras back onto the intent.
            intent.putExtra("BUNDLE_KEY_MV", bundle.getSerializable("BUNDLE_KEY_MV"));
        }
        // currentTab is a marker meaning keep the selected tab, which re-runs selectTab on it.
        // Before any selection the marker stays and nothing is selected below.
        if (tab == EchoUtils.TabType.currentTab && null != currentTab) {
            tab = currentTab.type;
        }
        if (tab != EchoUtils.TabType.currentTab) {
            selectTab(tabs.get(tab.index));
        }
        if (guide) {
            // The guide dialog is requested after the tab switch.
            UserGuideDialog.getGuideDialog(context.getSupportFragmentManager(), 10);
        }
    }

    public void handleEditText(EditText editText) {


    }

    public void updateMeBadge(MNewNum bean) {
        ItemViewHolder tabHolder = tabs.get(EchoUtils.TabType.me.index);
        if (tabHolder == null) return;

        // Cleared for a null count or a guest. Otherwise a dot shows when the cached VIP is about
        // to expire, and on overseas builds also when EchoMyCenterFragment reports the last day of
        // its duration.
        if (null == bean || !AccountManager.isLoggedIn()) {
            tabHolder.resetBadge();
        } else {
            boolean bl = false;

            if (null != VipOfflineManager.loadCachedVip() && VipOfflineManager.loadCachedVip().toBeExpired()) {
                bl = true;
            }

            if (LanguageManager.isOverseasApp()) {
                if (bl ||  EchoMyCenterFragment.isDurationLastDay()) {
                    tabHolder.showBadge();
                } else {
                    tabHolder.resetBadge();
                }
            } else {
                if (bl) {
                    tabHolder.showBadge();
                } else {
                    tabHolder.resetBadge();
                }
            }

        }

    }

    public void setEchoTabDot(boolean b) {
        ItemViewHolder echoTab = tabs.get(EchoUtils.TabType.echo.index);

        if (echoTab == null) return;

        // true shows a dot on the echo tab and false hides it; nothing happens if that tab has no
        // holder.
        if (b) {
            echoTab.showBadge();
        } else {
            echoTab.hideBadge();
        }
    }

    public void updateChannelBadge(int groupNewNum) {
        // Overseas builds, and builds with music coin open, leave the channel badge untouched.
        if (LanguageManager.isOverseasApp() || MusicCoinManager.INSTANCE.open()) {


        } else {
            boolean b = MSystem.getSystemSetting().getTab_ab_test() == 4;
            // Counts apply only under tab A/B value 4 with a logged-in user. For example, 3 new
            // under value 4 shows a badge of 3; under value 2 it is forced to 0, and since b is
            // false the badge is hidden.
            if (!b || !AccountManager.isLoggedIn()) {
                groupNewNum = 0;
            }
            ItemViewHolder tabHolder = tabs.get(EchoUtils.TabType.channel.index);
            if (tabHolder == null) return;
            if (groupNewNum > 0) {
                // The dot is hidden before the count is set, so only the numeric badge shows.
                tabHolder.hideBadge();
                tabHolder.setBadgeCount(groupNewNum);
            } else if (ChatManager.hasGroupUnread() && b) {
                tabHolder.showBadge();
            } else {
                tabHolder.setBadgeCount(0);
                tabHolder.hideBadge();
            }
        }

    }

    public String getCurrentPageName(View tab) {
        // Prefers the fragment's own page name and falls back to its simple class name; before any
        // selection it returns an empty string.
        if (currentFragment instanceof ICurrentPage) {
            return currentFragment.currentPage();
        }
        return currentFragment != null ? currentFragment.getClass().getSimpleName() : "";
    }

    /**
     * The selected tab's view, or null before any tab is selected.
     */
    public View getCurrentTabView() {
        return currentTab == null ? null : currentTab.itemView;
    }

    /**
     * 登录状态发生了变化回调那些实现了自己需要处理的登录的状态改变的Fragment
     */
    public void notifyLoginStatusChanged() {
        int size = tabs.size();
        // Every tab's fragment is notified, including ones never attached to a container, since
        // initTabs creates them all.
        for (int i = 0; i < size; i++) {
            ItemViewHolder tab = tabs.valueAt(i);
            if (tab.fragment instanceof LoginStatusListener) {
                ((LoginStatusListener) tab.fragment).onLoginStatusChange();
            }
        }
    }

    /**
     * 重新选中掉tab
     *
     * @param tabType
     */
    public void selectTabByType(EchoUtils.TabType tabType) {
        // Goes through selectTab, so the login gate and logging apply; an index with no holder
        // gives null, which selectTab ignores.
        selectTab(tabs.get(tabType.index));
    }

}
