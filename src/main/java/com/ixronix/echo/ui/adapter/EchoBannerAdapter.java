/*
 * Drives a banner carousel. setBanners builds one ImageView per Banner, and instantiateItem loads
 * the picture into the matching view and sends clicks to handleBannerClick. A Runnable posted on
 * the fragment's handler moves the pager on one page every 6800 ms. Touches on any page go to
 * onTouch, which keeps a copy of the latest event so the scroll task can skip its turn while a
 * finger is down or moving, and which toggles the outer pager's intercept flag. The fragment
 * supplies the activity, the handler, the GIF load tag and the resumed state that keeps the timer
 * going; destroy detaches the adapter from its pager.
 */
package com.ixronix.echo.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.ixronix.echo.data.api2.ApiActionLogs;
import com.ixronix.echo.data.model2.news.Banner;
import com.ixronix.echo.data.model2.channel.MEchoActivity;
import com.ixronix.echo.data.model2.tv.TvInfoModel;
import com.ixronix.echo.ui.channel.EchoChannelDetailsActivity;
import com.ixronix.echo.ui.channel.EchoMusicDetailsActivity;
import com.ixronix.echo.ui.index.EchoWebviewActivity;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.ixronix.echo.ui2.channel.EchoChannelTabFragment;
import com.ixronix.echo.ui2.huodong.HuoDongDetailActivity;
import com.ixronix.echo.ui2.mv.EchoMvPlayActivity;
import com.ixronix.echo.ui2.live.tv.EchoTvAcitiveActivity;
import com.ixronix.echo.ui2.live.tv.EchoTvInteractActivity;
import com.ixronix.echo.ui2.topic.EchoTopicDetailsActivity;
import com.ixronix.echo.utils.GifUtls;
import com.garvobex.framwork.BaseFragment;
import com.ixronix.echo.utils.AccountManager;
import com.garvobex.widget.MViewPager;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;

public class EchoBannerAdapter extends PagerAdapter implements View.OnTouchListener {
    /**
     * Source of the activity, the handler that runs autoScrollTask, the load tag for GIFs and the
     * isResumed check that gates scrolling.
     */
    private BaseFragment fragment;
    private FragmentActivity activity;
    private ViewPager viewPager;
    /**
     * Outer pager whose intercept flag onTouch sets on ACTION_DOWN and clears on every other
     * action; while it is null the flag is skipped.
     */
    private MViewPager interceptPager;

    public void setInterceptPager(MViewPager interceptPager) {
        this.interceptPager = interceptPager;
    }

    public EchoBannerAdapter(BaseFragment fragment, final ViewPager viewPager) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
        this.viewPager = viewPager;
    }

    /**
     * Must run before the pager asks for pages or loadAllImages runs, since instantiateItem and
     * loadImage index into imageViews. The given list is stored as is, and each call replaces
     * every cached ImageView with a new one, one per banner.
     */
    public void setBanners(ArrayList<Banner> banners) {
        onDataChanged();
        this.banners = banners;

        imageViews = new ArrayList<ImageView>();

        for (int i = 0, size = banners.size(); i < size; i++) {
            ImageView imageView = new ImageView(activity);
            imageViews.add(imageView);
        }
    }

    /**
     * After this, viewPager is null, so autoScrollTask's null check stops it from changing pages
     * even if a run is still posted.
     */
    public void destroy() {
        if (null != imageViews) {
            for (ImageView imageView : imageViews) {
                imageView.setImageDrawable(null);
            }

            imageViews.clear();
        }

        if (null != viewPager) {
            viewPager.removeAllViews();
            viewPager.setAdapter(null);
            viewPager = null;
        }
    }

    public void onDataChanged() {

    }

    /**
     * Parallel lists: imageViews.get(i) is the view that shows banners.get(i).
     */
    private ArrayList<Banner> banners;
    private ArrayList<ImageView> imageViews;

    @Override
    public int getCount() {
        return banners == null ? 0 : banners.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Each page object is its own ImageView, so an identity comparison is enough.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        try {
            // The page object returned by instantiateItem is the view to remove.
            // Any failure while removing is ignored.
            container.removeView((View) object);
        } catch (Exception e) {

        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The modulo keeps the index inside the banner list; with three banners, position 4 maps
        // to index 1.
        ImageView imageView = loadImage(position % banners.size());

        try {
            container.addView(imageView);
        } catch (Exception e) {
            e.printStackTrace();
            imageView.setImageDrawable(null);
            imageViews.remove(imageView);

            GifImageView gifImageView = new GifImageView(activity);
            imageViews.add(position % banners.size(), gifImageView);

            imageView = loadImage(position % banners.size());
            container.addView(imageView);
        }

        // The banner rides on the view's tag, so the click listener reads this page's banner
        // without keeping a position.
        imageView.setTag(banners.get(position % banners.size()));

        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Banner banner = (Banner) v.getTag();
                handleBannerClick(activity, banner);
            }
        });

        // Every page reports its touches to this adapter, so auto-scroll pauses while the user
        // presses.
        imageView.setOnTouchListener(this);
        return imageView;
    }

    /**
     * Static, so other screens can dispatch a banner the same way. It reports the banner's id and
     * turn to ApiActionLogs, then opens a screen by type: 1 web page (only with a non-empty URL),
     * 2 channel details, 3 sound details, 9 topic, 8 MV player, 6 TV, 5 activity details. It
     * returns the handled flag that each case sets; a null banner or an unlisted type gives false.
     */
    public static boolean handleBannerClick(Context context, Banner banner) {
        boolean handled = false;
        if (null != banner) {
            ApiActionLogs.banner(banner.id, banner.getTurn());

            switch (banner.getType()) {
                case 1:
                    // Types 1 to 3 count as handled even when their payload is missing and nothing
                    // opens.
                    if (!TextUtils.isEmpty(banner.getUrl())) {
                        EchoWebviewActivity.open(context, banner);
                    }
                    handled = true;
                    break;
                case 2:
                    if (null != banner.channel) {
                        Intent intent = new Intent(context,
                                EchoChannelDetailsActivity.class);

                        intent.putExtra("INTENT_DATA_CHANNE",
                                banner.channel);
                        context.startActivity(intent);
                    }
                    handled = true;
                    break;
                case 3:
                    if (null != banner.sound) {
                        Intent intent = new Intent(context,
                                EchoMusicDetailsActivity.class);
                        intent.putExtra("KEY_VOICE_INFO_ECHO", banner.sound);
                        context.startActivity(intent);
                    }
                    handled = true;
                    break;
                case 9:
                    EchoTopicDetailsActivity.start(context, banner.getTopic());
                    break;
                case 8:
                    EchoMvPlayActivity.open(context, banner.getMv());
                    handled = true;
                    break;
                case 6:
                    // Signed-out users go to the TV interaction screen. Signed-in users go to the
                    // TV's own page when it has an id; otherwise the main screen switches to its
                    // channel tab and moves that tab's pager to page 2.
                    if (!AccountManager.isLoggedIn(context)) {
                        EchoTvInteractActivity.start(context);
                        handled = true;
                    } else {
                        TvInfoModel tvInfoModel = banner.getTv();
                        if (null != tvInfoModel && !TextUtils.isEmpty(tvInfoModel.id)) {
                            EchoTvAcitiveActivity.start(context, tvInfoModel.id);
                            handled = true;
                        } else {
                            // This fallback needs the main activity as context; from any other
                            // context nothing opens and handled stays false.
                            if (context instanceof EchoMainActivity) {
                                EchoMainActivity echoMainActivity = (EchoMainActivity) context;

                                echoMainActivity.switchTab(echoMainActivity.channelTab);
                                EchoChannelTabFragment echoChannelTabFragment = echoMainActivity.getChannelTabFragment();
                                if (null != echoChannelTabFragment) {
                                    if (null != echoChannelTabFragment.viewPager) {
                                        echoChannelTabFragment.viewPager.setCurrentItem(2);
                                    }
                                }
                                handled = true;
                            }
                        }
                    }
                    break;
                case 5:
                    // Any failure here, such as banner.activity not being an MEchoActivity, is
                    // printed, and the banner still counts as handled.
                    try {
                        HuoDongDetailActivity.open(context, ((MEchoActivity) banner.activity).id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    handled = true;
                    break;
            }
        }
        return handled;
    }

    /**
     * Loads banners.get(index).pic into the cached view at that index and returns the view. The
     * bundled asset GIF goes straight to loadGif. Any other URL is first shown as a still bitmap
     * once it arrives, then handed to loadGif with the same URI. A failed load leaves the view as
     * it was.
     */
    private ImageView loadImage(int index) {
        ImageView imageView = imageViews.get(index);
        String url = getPicUrl(index);
        if ("file:///android_asset/1417266708.gif".equals(url)) {
            GifUtls.loadGif(fragment.getVolleyTag(), url, imageView);
        } else {
            GifUtls.displayGif(url, imageView, new GifUtls.IGifLoad() {

                @Override
                public void onLoadFailed(String imageUri, View view, FailReason reason) {

                }

                @Override
                public void onLoadComplete(String imageUri, View view, Bitmap loadedImage) {
                    imageView.setImageBitmap(loadedImage);
                    GifUtls.loadGif(fragment.getVolleyTag(), imageUri, imageView);
                }
            });
        }
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    /**
     * Returns an empty URL when there are no banners or the entry is null; an index past the end
     * throws.
     */
    public String getPicUrl(int position) {
        if (null != banners && banners.size() > 0) {
            Banner data = banners.get(position);
            if (null != data) {
                return data.pic;
            }
        }

        return "";
    }

    public void onPause() {

    }

    /**
     * Starts a load for every cached view instead of waiting for the pager to ask; setBanners must
     * have run first.
     */
    public void loadAllImages() {
        int size = imageViews.size();

        for (int i = 0; i < size; i++) {
            loadImage(i);
        }
    }

    /**
     * Moves to the next page with wrap-around: with 3 banners and page 2 showing, (2 + 1) % 3
     * moves to page 0. It re-posts itself only while the fragment is resumed, so the loop stops
     * once the fragment pauses and resumes only when scheduleAutoScroll is called again.
     */
    Runnable autoScrollTask = new Runnable() {

        @Override
        public void run() {
            // do not scroll while the user is pressing or dragging
            if (lastTouchEvent == null
                    || (lastTouchEvent.getAction() != MotionEvent.ACTION_DOWN &&
                            lastTouchEvent.getAction() != MotionEvent.ACTION_MOVE)) {
                if (null != banners && null != viewPager) {
                    if (fragment.isResumed() && !viewPager.isSelected() && getCount() != 0) {
                        int index = (viewPager.getCurrentItem() + 1)
                                % getCount();
                        viewPager.setCurrentItem(index, true);
                    }
                }
            }

            if (fragment.isResumed()) {
                scheduleAutoScroll();
            }
        }
    };


    /**
     * Private copy of the latest touch on a page; onTouch recycles the old copy before taking a
     * new one.
     */
    private MotionEvent lastTouchEvent;

    public void scheduleAutoScroll() {
        if (null != fragment && getCount() > 0) {
            // Removing first keeps a single pending run, so repeated calls push the next scroll
            // back to 6800 ms from now instead of stacking runs.
            fragment.handler.removeCallbacks(autoScrollTask);
            fragment.handler.postDelayed(autoScrollTask, 6800);
        }
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public boolean onTouch(View arg0, MotionEvent arg1) {
        if (lastTouchEvent != null) {
            lastTouchEvent.recycle();
        }
        // The system may reuse the event after dispatch, so a copy is kept for autoScrollTask to
        // inspect later.
        lastTouchEvent = MotionEvent.obtain(arg1);
        // A press stops the timer. Any other action restarts the 6800 ms wait, but a run that
        // finds a move as the last event still skips scrolling.
        switch (arg1.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (interceptPager != null) {
                    interceptPager.setOnInterceptTouchEventFlag(true);
                }
                fragment.handler.removeCallbacks(autoScrollTask);
                break;
            default:
                if (interceptPager != null) {
                    interceptPager.setOnInterceptTouchEventFlag(false);
                }
                scheduleAutoScroll();
                break;
        }
        // Returning false leaves the event to the view, so its click listener still fires.
        return false;
    }
}
