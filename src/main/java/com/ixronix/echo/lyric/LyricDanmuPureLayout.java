/*
 * Hosts a pager of up to three pages with a circle indicator: a blank placeholder at index 0, a
 * danmaku view inserted at index 1, and a lyric page appended when a lyric URL is set. Selecting a
 * page reports its index to the ModeSwitchListener as the play mode, so page indices double as the
 * PAGE_ constants. Every content change in the adapter jumps back to the danmaku page and locks
 * swiping while fewer than three pages exist.
 */
package com.ixronix.echo.lyric;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.ui.widget.viewpagerindicator.CirclePageIndicator;
import com.ixronix.echo.R;
import com.ixronix.echo.ui.widget.EchoViewPager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.controller.IDanmakuView;

public class LyricDanmuPureLayout extends RelativeLayout {

    /**
     * Source-only marker for the play-mode int in setPlayMode; it lists no values, so nothing is
     * checked at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PlayModeDef {
    }

    /**
     * Positions in the adapter's page list; they match only once the danmaku view and the lyric
     * page have both been added, in that order.
     */
    public static final int PAGE_PLACEHOLDER = 0;
    public static final int PAGE_DANMU = 1;
    public static final int PAGE_LYRIC = 2;

    private ProgressBar progressBar;
    private LyricView lyricView;
    private EchoViewPager viewPager;
    private LyricPagerAdapter adapter;
    private FrameLayout placeholderView;
    private CirclePageIndicator indicator;
    private ModeSwitchListener switcherListener;
    private int playMode;

    public LyricDanmuPureLayout(Context context) {
        this(context, null);
    }

    public LyricDanmuPureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_lyric_danmu, this);
        viewPager = (EchoViewPager) findViewById(R.id.viewpager);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Building the adapter also creates placeholderView and makes it the first page.
        adapter = new LyricPagerAdapter();
        viewPager.setAdapter(adapter);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (switcherListener != null) {
                    // The page position is passed on as the mode, including selections caused by
                    // setCurrentItem in setPlayMode and in the adapter's notifyDataSetChanged.
                    switcherListener.onModeSwitch(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Only the placeholder exists here, so ViewPager clamps this request to page 0.
        viewPager.setCurrentItem(PAGE_LYRIC);
    }

    public void seekTo(final long millis) {
        // lyricView stays null until setLyricUrl creates the first lyric page.
        if (lyricView != null) {
            lyricView.seekTo(millis);
        }
    }


    public void hideIndicator() {
        indicator.setVisibility(View.INVISIBLE);
    }


    public void showIndicator() {
        indicator.setVisibility(View.VISIBLE);
    }


    /**
     * The mode is used directly as a page index; ViewPager clamps values past the last existing
     * page.
     */
    public void setPlayMode(@PlayModeDef int playMode) {
        this.playMode = playMode;
        viewPager.setCurrentItem(playMode);
    }


    public void addDanmakuView(IDanmakuView danmakuView) {
        adapter.addDanmaku(danmakuView);
    }

    public ModeSwitchListener getSwitcherListener() {
        return switcherListener;
    }

    public void setSwitcherListener(ModeSwitchListener switcherListener) {
        this.switcherListener = switcherListener;
    }

    /**
     * addPage must run first because it creates lyricView; once three pages exist it does nothing,
     * and the existing view loads the new URL. If no danmaku view was added yet, the lyric page
     * sits at index 1 until a later addDanmaku pushes it to index 2.
     */
    public void setLyricUrl(String lyricUrl) {
        adapter.addPage();
        lyricView.setLyricUrl(lyricUrl);
    }


    public void removeLyricPage() {
        adapter.removePage();
    }

    public interface ModeSwitchListener {
        void onModeSwitch(int playMode);
    }


    class LyricPagerAdapter extends PagerAdapter {
        List<View> pages = new ArrayList<>();

        public LyricPagerAdapter() {
            placeholderView = new FrameLayout(getContext());
            pages.add(placeholderView);
        }

        public void addDanmaku(IDanmakuView danmakuView) {
            // Index 1 is always valid because the placeholder is at 0; a second call inserts
            // another page and shifts the rest.
            pages.add(1, danmakuView.getView());
            notifyDataSetChanged();
        }


        public void addPage() {
            if (pages.size() < 3) {
                pages.add(createLyricPage());
                notifyDataSetChanged();
            }
        }

        public View createLyricPage() {
            // Each call replaces the outer lyricView field, which seekTo and setLyricUrl then use.
            lyricView = new LyricView(getContext());
            RelativeLayout lyricParent = new RelativeLayout(getContext());

            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(CENTER_HORIZONTAL);
            layoutParams.bottomMargin = AppConfig.screenHeight;
            lyricView.setLayoutParams(layoutParams);
            lyricParent.addView(lyricView);

            lyricView.setTextColor(getResources().getColor(R.color.white));
            // Three visible lines with focus index 2, which LyricView.onLayout places two thirds
            // of the way down the view.
            lyricView.setLineCount(3, 2);

            lyricView.setPlayTextColor(getResources().getColor(R.color.echo_green));
            lyricView.setUnPlayTextColor(getResources().getColor(R.color.white));
            //focus line color
            lyricView.setPointAtColor(getResources().getColor(R.color.white));
            // focus line text size
            lyricView.setPlayTextSize((int) getResources().getDimension(R.dimen.text_size_large));
            lyricView.setTextSize((int) getResources().getDimension(R.dimen.text_size_large));
            // lyric line height
            lyricView.setLineHeight((int) (1.5f * AppConfig.screenHeight));
            return lyricParent;
        }


        public void removePage() {
            if (pages.size() == 3) {
                // The int overload removes by position, dropping whatever page sits at index 2.
                pages.remove(PAGE_LYRIC);
                notifyDataSetChanged();
            }
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            // Every add or remove returns the pager to the danmaku page, which can fire
            // onPageSelected and switch the mode to 1.
            viewPager.setCurrentItem(PAGE_DANMU);
            indicator.notifyDataSetChanged();
            // Swiping stays locked until three pages exist.
            if (getCount() < 3) {
                viewPager.setNoScroll(true);
            } else {
                viewPager.setNoScroll(false);
            }
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are built in advance and only attached here; returning the view itself as the
            // key lets isViewFromObject compare by identity.
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
