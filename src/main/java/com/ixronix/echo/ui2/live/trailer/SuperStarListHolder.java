/*
 * A collapsible panel that shows festival days as tabs and, for the selected day, a flow layout of
 * star items. bindData rebuilds the tabs, picks the day flagged as selected, fills the flow layout
 * through showDay and expands the panel; later tab changes call showDay again. Star item holders
 * are cached by day, position and picture, so switching back to a day reuses its views, and the
 * cache is emptied on every bindData. Taps on the title text or title row toggle between expand
 * and collapse, which animate the container's height and rotate the arrow.
 */
package com.ixronix.echo.ui2.live.trailer;

import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.android.ui.widget.EchoTabLayout;
import com.ixronix.android.ui.widget.FlowLayout;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.live.FestivalDay;
import com.ixronix.echo.data.model2.live.Star;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;
import com.garvobex.utils.SettingsUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Map;

public class SuperStarListHolder extends BaseHolder<ArrayList<FestivalDay>> {

    /**
     * Both the scale and rotate animations last this many milliseconds.
     */
    private static final int ANIMATION_DURATION = 300;
    /**
     * Two large items share a row: with a 1080px screen and 30dp as 90px, the width is (1080 - 90)
     * / 2 = 495 and the height 495 * 5 / 6 = 412.
     */
    private static final int bigItemWidth = (ViewUtils.getWidth() - ViewUtils.dp2Px(30)) / 2;
    private static final int bigItemHeight = bigItemWidth * 5 / 6;
    /**
     * Three small items share a row: with a 1080px screen and 40dp as 120px, the width is 960 / 3
     * = 320 and the height 266 after integer division.
     */
    private static final int smallItemWidth = (ViewUtils.getWidth() - ViewUtils.dp2Px(40)) / 3;
    private static final int smallItemHeight = smallItemWidth * 5 / 6;
    @BindView(R.id.super_star_title_tv)
    TextView mSuperStarTitleTv;

    @BindView(R.id.TabLayout)
    EchoTabLayout mTabLayout;

    @BindView(R.id.star_fl)
    FlowLayout mStarFl;

    @BindView(R.id.container_ll)
    LinearLayout mContainerLl;

    @BindView(R.id.arrow_iv)
    ImageView mArrowIv;

    @BindView(R.id.super_star_title_ll)
    LinearLayout mSuperStarTitleLl;

    /**
     * Maps each cache key to its holder, while holderKeys keeps the keys in insertion order for
     * eviction.
     */
    private Map<String, StarItemHolder> holderCache = new Hashtable<>();
    private LinkedList<String> holderKeys = new LinkedList<>();
    private int maxCacheSize = 30;


    /**
     * The layout is inflated without a parent, and binding is skipped if inflation returns null.
     */
    public SuperStarListHolder(LibFragment context) {
        this.context = context;
        View view = LayoutInflater.from(this.context.getActivity()).inflate(
                R.layout.super_star_flow_layout, null);
        if (view != null) {
            ButterKnife.bind(this, view);
        }
        setItemView(view);
    }

    /**
     * Every new item view starts hidden and collapsed, with the arrow pointing down.
     */
    @Override
    public void setItemView(View view) {
        super.setItemView(view);
        hide();
        mContainerLl.setVisibility(View.GONE);
        mArrowIv.setImageResource(R.drawable.arrow_black_down);
    }

    @Override
    public void bindData(ArrayList<FestivalDay> data) {
        super.bindData(data);
        // Keys are built from day and star positions, so holders from an earlier list would be
        // reused for different data if the cache were kept.
        clearCache();
        // A null or empty list hides the whole panel.
        if (SettingsUtils.isCollectionEmpty(data)) {
            hide();
        } else {
            show();
            mArrowIv.setImageResource(R.drawable.arrow_black_up);
            mTabLayout.removeAllTabs();
            int size = data.size();
            // Stays 0 when no day is flagged; if several are flagged, the last one wins.
            int selected = 0;
            for (int i = 0; i < size; i++) {
                TabLayout.Tab tab = mTabLayout.newTab();
                tab.setText(data.get(i).getName());
                // The tag carries the day index so the listener can look the day up in the bound
                // list.
                tab.setTag(Integer.valueOf(i));
                mTabLayout.addTab(tab);
                if (data.get(i).getSelected() == 1) {
                    tab.select();
                    selected = i;
                }
            }
            // The listener is attached only after the loop, so the starting day is shown by this
            // direct call.
            showDay(selected, data.get(selected));
            expand();
            // Setting a listener this way replaces any listener left by an earlier bindData.
            mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Reads the list through getData, so it always uses the most recently bound
                    // data.
                    int day = (Integer) tab.getTag();
                    showDay(day, getData().get(day));
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
        }
    }

    private void showDay(int index, FestivalDay dayData){
        // Clearing first lets cached holders' views be added again without a duplicate parent.
        mStarFl.removeAllViews();
        // A missing or empty day returns after clearing, so no stars are shown for it.
        if (dayData == null || SettingsUtils.isCollectionEmpty(dayData.getList())) {
            return;
        }
        ArrayList<Star> starList = dayData.getList();
        int size = starList.size();
        for (int j = 0; j < size; j++) {
            addStarItem(index, j, starList.get(j));
        }
    }

    private void addStarItem(int dayIndex, int starIndex, Star starData) {
        // For example the fourth star of the second day with picture p gets "1_3_p", so a changed
        // picture at the same position creates a new holder.
        String key = dayIndex + "_" + starIndex + "_" + starData.getPic();
        StarItemHolder starItem = holderCache.get(key);
        ViewGroup.MarginLayoutParams params;
        // The first two stars get the large layout, the rest the small one
        if (starIndex <= 1) {
            params = new ViewGroup.MarginLayoutParams(bigItemWidth, bigItemHeight);
        } else {
            params = new ViewGroup.MarginLayoutParams(smallItemWidth, smallItemHeight);
        }
        params.setMargins(AppConfig.screenHeight, AppConfig.screenHeight, 0, 0);
        // A new holder is bound to its star once, while a cached one is re-added as it is, since
        // its key already matches the same day, position and picture.
        if (starItem == null) {
            starItem = new StarItemHolder(context);
            starItem.bindData(starData);
            starItem.setTag(key);
            mStarFl.addView(starItem.getView(), params);
            cacheHolder(starItem);
        } else {
            mStarFl.addView(starItem.getView(), params);
        }
    }

    // Keeps at most maxCacheSize holders, dropping the oldest first
    private void cacheHolder(StarItemHolder holder) {
        String key = holder.getTag();
        // A key already present is ignored and keeps its place, so eviction is first in, first
        // out: the 31st new key removes the oldest entry.
        if (!holderKeys.contains(key)) {
            holderKeys.add(key);
            holderCache.put(key, holder);
            if (holderKeys.size() > maxCacheSize) {
                holderCache.remove(holderKeys.poll());
            }
        }
    }

    private void clearCache() {
        holderKeys.clear();
        holderCache.clear();
    }

    @OnClick({R.id.super_star_title_tv, R.id.TabLayout, R.id.star_fl, R.id.super_star_title_ll})
    @Override
    public void onClick(View v) {
        // Taps on the tab layout and the flow layout reach here too but match no case and do
        // nothing.
        switch (v.getId()) {
            case R.id.super_star_title_tv:
                if (mContainerLl.getVisibility() == View.VISIBLE) {
                    collapse();
                } else {
                    expand();
                }
                break;
            case R.id.super_star_title_ll:
                if (mContainerLl.getVisibility() == View.VISIBLE) {
                    collapse();
                } else {
                    expand();
                }
                break;
        }
    }

    /**
     * When already expanded only the arrow image is corrected; otherwise the container is shown
     * before animating so its growth is visible.
     */
    public void expand() {
        if (mContainerLl.getVisibility() == View.VISIBLE) {
            mArrowIv.setImageResource(R.drawable.arrow_black_up);
            return;
        }
        mContainerLl.setVisibility(View.VISIBLE);

        // This constructor pivots at the top edge, so the height grows downward from 0 to full
        // while the width stays fixed.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 0f, 1.0f);
        scaleAnimation.setDuration(ANIMATION_DURATION);
        scaleAnimation.setFillAfter(true);

        RotateAnimation rotateAnimation = new RotateAnimation(0, 180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(ANIMATION_DURATION);
        rotateAnimation.setFillAfter(true);
        // Only the rotation has a listener; both animations share one duration, so its end stands
        // for the end of both.
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The end handler puts the up image in place and clears both animations, so the
                // final look no longer depends on the kept transforms.
                mContainerLl.setVisibility(View.VISIBLE);
                mContainerLl.clearAnimation();
                mArrowIv.setImageResource(R.drawable.arrow_black_up);
                mArrowIv.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mContainerLl.startAnimation(scaleAnimation);
        mArrowIv.startAnimation(rotateAnimation);
    }

    /**
     * When already collapsed only the arrow image is corrected and nothing animates.
     */
    public void collapse() {
        if (mContainerLl.getVisibility() == View.GONE) {
            mArrowIv.setImageResource(R.drawable.arrow_black_down);
            return;
        }
        // The container stays visible during the shrink and is hidden only when the animation
        // ends.
        mContainerLl.setVisibility(View.VISIBLE);

        // Shrinks the height from full to 0 toward the top edge.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0f);
        scaleAnimation.setDuration(ANIMATION_DURATION);
        scaleAnimation.setFillAfter(true);

        RotateAnimation rotateAnimation = new RotateAnimation(0, 180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(ANIMATION_DURATION);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view is set to GONE only here, so during the animation a visibility check
                // still sees it as VISIBLE.
                mContainerLl.setVisibility(View.GONE);
                mContainerLl.clearAnimation();
                mArrowIv.setImageResource(R.drawable.arrow_black_down);
                mArrowIv.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mContainerLl.startAnimation(scaleAnimation);
        mArrowIv.startAnimation(rotateAnimation);
    }
}
