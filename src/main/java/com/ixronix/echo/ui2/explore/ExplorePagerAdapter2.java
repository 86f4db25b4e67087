/*
 * Supplies the ViewPager's fragments and builds a custom tab view for each page: an icon, a title
 * and a red-point badge. addTab appends to three parallel lists (tab info, view holder and
 * fragment), so index i in each list refers to the same page, and the page count comes from the
 * tab info list. Once the TabLayout holds its tabs, bindTabLayout installs each holder's root as
 * that tab's custom view. Later setters address a tab by position and change only that holder's
 * views.
 */
package com.ixronix.echo.ui2.explore;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.garvobex.framwork.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ExplorePagerAdapter2 extends ExplorePagerAdapter {

    private Context                      context;
    /**
     * These parallel lists are filled only by addTab, so their sizes stay equal and their indices
     * line up.
     */
    private List<TabInfo>                tabInfos = new ArrayList<>();
    private List<TabViewHolder>          tabViews = new ArrayList<>();
    private List<BaseFragment> fragments = new ArrayList<>();

    public ExplorePagerAdapter2(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    protected Context getContext() {
        return context;
    }

    /**
     * List.get throws IndexOutOfBoundsException for a position that addTab has not yet added.
     */
    public View getTabView(int position) {
        return tabViews.get(position).root;
    }

    /**
     * Walks the tabs the TabLayout already has, so call it after the layout has its tabs and after
     * every addTab. A layout with more tabs than added pages fails when it reaches the missing
     * holder.
     */
    public void bindTabLayout(TabLayout tabLayout) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setCustomView(getTabView(i));
        }
    }

    public void setTabTitle(int position, @StringRes int text) {
        tabViews.get(position).title.setText(text);
    }

    public void setTabTitle(int position, String text) {
        tabViews.get(position).title.setText(text);
    }

    public void setTabIcon(int position, @DrawableRes int iconRes) {
        tabViews.get(position).icon.setImageResource(iconRes);
    }

    public void setTabIcon(int position, Drawable drawable) {
        tabViews.get(position).icon.setImageDrawable(drawable);
    }

    public void setRedPointNumber(int position, int number) {
        tabViews.get(position).showRedPointNumber(number);
    }

    public void showRedDot(int position) {
        tabViews.get(position).showRedDot();
    }

    public void hideRedPoint(int position) {
        tabViews.get(position).hideRedPoint();
    }

    /**
     * Uses the same three cases as TabViewHolder.bind. The number is read only for STATE_NUMBER. A
     * state other than the three constants leaves the badge as it is.
     */
    public void setRedPointState(int position, int state, int number) {
        TabViewHolder holder = tabViews.get(position);
        switch (state) {
            case TabInfo.STATE_NUMBER:
                holder.showRedPointNumber(number);
                break;
            case TabInfo.STATE_HIDDEN:
                holder.hideRedPoint();
                break;
            case TabInfo.STATE_DOT:
                holder.showRedDot();
                break;
        }
    }

    /**
     * Rebinds only the existing view. The TabInfo stored by addTab at this position is not
     * replaced, so getCount does not change.
     */
    public void setTabInfo(int position, TabInfo tabInfo) {
        TabViewHolder holder = tabViews.get(position);
        holder.bind(tabInfo);
    }

    /**
     * Adding to the three lists in one call keeps them aligned. The holder is inflated and bound
     * at once, so its badge state is already in place before bindTabLayout attaches it.
     */
    public void addTab(TabInfo tabInfo, BaseFragment fragment) {
        tabInfos.add(tabInfo);
        TabViewHolder holder = new TabViewHolder(context);
        holder.bind(tabInfo);
        tabViews.add(holder);

        fragments.add(fragment);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return tabInfos.size();
    }

    /**
     * Plain data for one tab. Every int field defaults to 0, so a new TabInfo starts in
     * STATE_HIDDEN with badge number 0.
     */
    public static class TabInfo {

        public static final int STATE_HIDDEN = 0;

        public static final int STATE_NUMBER = 1;

        public static final int STATE_DOT = 2;

        @StringRes
        public              int titleRes;
        @DrawableRes
        public              int iconRes;

        public int redPointState;

        public int redPointNumber;
    }

    /**
     * Holds the inflated tab layout and its four child views, which are looked up once in the
     * constructor and reused by every later update.
     */
    private static class TabViewHolder {

        public View      root;

        public ImageView icon;
        public TextView  title;

        public TextView  redPointNumber;
        public ImageView redPointDot;

        public TabViewHolder(Context context) {
            // Inflated with no parent so the view can later be handed to a tab as its custom view.
            root = LayoutInflater.from(context).inflate(R.layout.tab_title_red_point, null, false);

            icon = (ImageView) root.findViewById(R.id.iv_icon);
            title = (TextView) root.findViewById(R.id.tv_title);
            redPointNumber = (TextView) root.findViewById(R.id.tv_red_point_with_num);
            redPointDot = (ImageView) root.findViewById(R.id.iv_red_point_no_num);
        }

        public void bind(TabInfo tabInfo) {
            icon.setImageResource(tabInfo.iconRes);
            title.setText(tabInfo.titleRes);

            // Example: redPointState 1 with redPointNumber 5 hides the dot and shows the text "5".
            // A state outside the three constants leaves both badge views untouched.
            switch (tabInfo.redPointState){
                case TabInfo.STATE_NUMBER:
                    showRedPointNumber(tabInfo.redPointNumber);
                    break;
                case TabInfo.STATE_HIDDEN:
                    hideRedPoint();
                    break;
                case TabInfo.STATE_DOT:
                    showRedDot();
                    break;
            }
        }

        /**
         * Each of these three methods sets both the dot and the number view, so the two are never
         * left visible together.
         */
        private void hideRedPoint(){
            redPointDot.setVisibility(View.GONE);
            redPointNumber.setVisibility(View.GONE);
        }

        private void showRedPointNumber(int num){
            redPointDot.setVisibility(View.GONE);
            redPointNumber.setVisibility(View.VISIBLE);
            redPointNumber.setText(String.valueOf(num));
        }

        private void showRedDot(){
            redPointDot.setVisibility(View.VISIBLE);
            redPointNumber.setVisibility(View.GONE);
        }
    }
}
