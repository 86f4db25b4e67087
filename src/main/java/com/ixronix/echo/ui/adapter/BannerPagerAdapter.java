/*
 * Drives a looping banner carousel on a ViewPager. getCount reports 100 times the banner count, or
 * 1 for a single banner, so the user can keep swiping, and instantiateItem maps each virtual
 * position back to a banner with modulo. Page views come from holders; a destroyed page returns
 * the holder in its view tag to a pool that obtainHolder draws from. autoScrollTask advances one
 * page every 6800 ms through the Handler and posts itself again while the context is resumed.
 * Touches on page views pause and resume that loop and set the intercept flag on the touch pager,
 * and release() tears all of it down.
 */
package com.ixronix.echo.ui.adapter;

import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.widget.viewpagerindicator.RealCountProvider;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.news.Banner;
import com.ixronix.echo.ui.adapter.holder.BannerViewHolder;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;
import com.garvobex.widget.MViewPager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import rx.functions.Action;

public class BannerPagerAdapter extends PagerAdapter implements View.OnTouchListener
                                                              , RealCountProvider {
    private IContext                      context;
    private ArrayList<Banner> banners;
    private ViewPager         viewPager;
    private MotionEvent       lastTouchEvent;
    /**
     * Pool of holders taken from destroyed pages; destroyItem adds to it and obtainHolder removes
     * from it, so a holder serves only one live page at a time.
     */
    private LinkedList<BaseHolder> recycledHolders = new LinkedList<>();

    /**
     * Advances to (current + 1) % getCount(); with 3 banners getCount() is 300, so item 299 wraps
     * to 0. While the last recorded touch is DOWN or MOVE it skips the advance but still
     * reschedules itself.
     */
    Runnable autoScrollTask = new Runnable() {

        @Override
        public void run() {
            // 如果用户在触摸页面，则延时任务
            if (lastTouchEvent != null && (lastTouchEvent.getAction() == MotionEvent
                    .ACTION_DOWN || lastTouchEvent.getAction() == MotionEvent.ACTION_MOVE)) {
                // 重新延时任务
            } else {
                if (banners != null && viewPager != null
                        && context.isResume()) {
                        if (!viewPager.isSelected()) {
                            if (getCount() != 0) {
                                int currentItem = viewPager.getCurrentItem();
                                viewPager.setCurrentItem((currentItem + 1) % getCount(), true);
                            }
                        }
                }
            }
            // The loop lasts only while the context is resumed; once paused, nothing runs until
            // scheduleAutoScroll() is called again.
            if (context != null && context.isResume()) {
                scheduleAutoScroll();
            }
        }

    };

    public BannerPagerAdapter(IContext context, ViewPager viewPager) {
        this.context = context;
        this.viewPager = viewPager;
    }

    /**
     * Created without a Looper argument, so it posts to the Looper of the thread that builds the
     * adapter.
     */
    Handler handler = new Handler();

    /**
     * Besides the intercept flag set in onTouch, getActiveHolders reads its children and release
     * removes autoScrollTask from it.
     */
    private MViewPager touchPager;

    public void setTouchPager(MViewPager pager) {
        touchPager = pager;
    }

    /**
     * The list is kept by reference, and release() later clears it. getItemPosition returns
     * POSITION_NONE, so every page is rebuilt after this call.
     */
    public void setBanners(ArrayList<Banner> list) {
        banners = list;
        notifyDataSetChanged();
    }

    /**
     * Reuse is by holder class alone: a banner that does not use the old recommend layout takes
     * the first pooled BannerViewHolder, and an old-layout banner takes the first pooled holder of
     * any other class. The holder is rebound with setData, so stale content is replaced.
     */
    private BaseHolder obtainHolder(Banner banner) {

        BaseHolder holder = null;

        // A recycled holder is reused only when it matches the layout the banner asks for.
        // Otherwise a fresh holder is chosen by getLayoutRes.
        boolean plain = banner.getLayoutRes() != R.layout.item_echo_tv_mv_recommend_old;
        for (BaseHolder cached : recycledHolders) {
            if ((cached.getClass() == BannerViewHolder.class) == plain) {
                holder = cached;
                break;
            }
        }
        if (holder != null) {
            recycledHolders.remove(holder);
            Logs.i("banner from cache " + holder.toString());
        } else {
            if (banner.getLayoutRes() == R.layout.item_echo_tv_mv_recommend_old) {
                HolderFactory factory = APPConfig.getObject(HolderFactory.class);
                // Holders made here receive the action from setAction, so setAction must come
                // before the first old-layout banner is shown.
                holder = factory.createHolder(context, action);
            } else {
                holder = new BannerViewHolder(context);
            }

        }
        holder.setData(banner);
        // Every page view reports touches to onTouch, which is how auto-scroll pauses while a
        // finger is on a banner.
        holder.getView().setOnTouchListener(this);
        return holder;
    }

    /**
     * Pending posts are removed before anything else so a queued autoScrollTask never runs against
     * cleared state. Nulling context makes any later scheduleAutoScroll() call return early.
     */
    public void release() {

        handler.removeCallbacksAndMessages(null);

        if (viewPager != null) {
            viewPager.setAdapter(null);
            viewPager.removeAllViews();
            viewPager = null;
        }

        if (banners != null) {
            banners.clear();
        }

        if (recycledHolders != null) {
            for (BaseHolder holder : recycledHolders) {
                if (holder != null) {
                    holder.clear();
                }
            }
            recycledHolders.clear();
        }
        if (context != null && touchPager != null) {
            touchPager.removeCallbacks(autoScrollTask);
        }
        autoScrollTask = null;
        context = null;
        touchPager = null;
    }

    @Override
    public int getCount() {
        final int count = banners == null ? 0 : banners.size();
        // For 0 banners this gives 0, for 1 gives 1 with no looping, and for 3 gives 300.
        return count == 1 ? 1 : count * 100;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        Object tag = view.getTag();

        if (tag != null) {

            BaseHolder holder = (BaseHolder) tag;

            recycledHolders.add(holder);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BaseHolder holder = obtainHolder(banners.get(position % banners.size()));
        container.addView(holder.getView(), 0);
        holder.getView().getLayoutParams().width = ViewUtils.getWidth() - ViewUtils.dp2Px(80.0F);
        return holder.getView();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }


    /**
     * Takes a real banner index, not a virtual pager position, and returns an empty string when
     * there are no banners or the entry is null.
     */
    public String getPicUrl(int pos) {
        String pic = "";
        if (banners != null && banners.size() > 0) {
            Banner banner = banners.get(pos);
            if (banner != null) {
                pic = banner.pic;
            }
        }
        return pic;
    }

    /**
     * Removing before posting keeps at most one pending autoScrollTask, so repeated calls only
     * restart the 6800 ms delay.
     */
    public void scheduleAutoScroll() {
        if (context == null) {
            return;
        }
        if (getCount() > 0 && handler != null) {
            handler.removeCallbacks(autoScrollTask);
            handler.postDelayed(autoScrollTask, 6800);
        }
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Starts at 49 times the real count, near the middle of the 100x range, so the user can
        // swipe either way; with 3 banners this is item 147, and 147 % 3 = 0 shows the first
        // banner.
        int currentItem = getRealCount() * 49;
        this.viewPager.setCurrentItem(currentItem);

    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (lastTouchEvent != null) {
            lastTouchEvent.recycle();
        }
        // The incoming event may be recycled after dispatch, so a private copy is kept for
        // autoScrollTask and the previous copy is recycled first.
        lastTouchEvent = MotionEvent.obtain(event);
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            if (touchPager != null)
                touchPager.setOnInterceptTouchEventFlag(false);

            scheduleAutoScroll();
        } else {
            if (touchPager != null) {
                touchPager.setOnInterceptTouchEventFlag(true);
            }
            handler.removeCallbacks(autoScrollTask);
        }
        // Returning false leaves the event to the view's own handling; this listener only observes
        // it.
        return false;
    }

    public List<Banner> getBanners() {
        return banners;
    }

    public List<BaseHolder> getActiveHolders() {
        //遍历ViewPager获得正在使用的view的tag holder
        if (touchPager == null) {
            return new ArrayList<>();
        } else {
            // Each entry is the child view's tag cast to BaseHolder, so a child without a tag
            // contributes null.
            int count = touchPager.getChildCount();
            List<BaseHolder> holders = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                holders.add((BaseHolder) touchPager.getChildAt(i).getTag());
            }
            return holders;
        }

    }

    private Action action;

    public void setAction(Action action) {
        this.action = action;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getRealCount() {
        // The number of banners without the 100x looping multiplier.
        return CollectionUtils.size(banners);
    }
}
