/*
 * Extends the list fragment with two server-fed banner areas: a paging carousel held in mBanner
 * and shown in mAdView, and a single top image held in mTopBanner. getBanner and getTopBanner each
 * fetch banners by position, and the stored request field lets only one request of each kind be in
 * flight. On success each stores its list and renders it through showAd or showTopAd. Those
 * methods use the views without null checks, so initAdView and initTopAdView must have built them
 * before any response or cached data arrives. attachData and saveCache connect the carousel list
 * to the cache manager.
 */
package com.ixronix.echo.ui2;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.reflect.TypeToken;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.ui.widget.viewpagerindicator.CirclePageIndicator;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.android.utils.GifUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.action.BannerAction;
import com.ixronix.echo.data.api2.SystemApi;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.news.Banner;
import com.ixronix.echo.data.model2.news.RespBanner;
import com.ixronix.echo.ui.EchoListFragment;
import com.ixronix.echo.ui.adapter.BaseListAdapter;
import com.ixronix.echo.ui.adapter.BannerPagerAdapter;
import com.garvobex.widget.MViewPager;
import com.nostra13.universalimageloader.core.assist.FailReason;

import java.util.ArrayList;
import java.util.List;

/**
 * Generic over the list adapter so that subclasses keep their own adapter type and gain the banner
 * headers.
 */
public class EchoBannerFragment<T extends BaseListAdapter> extends EchoListFragment<T> {

    /**
     * Stays null until cached data or a response fills it.
     */
    protected ArrayList<Banner> mBanner;

    protected MViewPager mAdViewpager;
    protected BannerPagerAdapter mBannerAdapter;
    protected CirclePageIndicator mDot;
    protected RelativeLayout mAdView;
    /**
     * Kept so that an adapter created later in showAd also receives it through setTouchPager.
     */
    protected MViewPager mParentViewPager;
    private View mTopHeadView;
    private ImageView mTopHeadIv;
    private ArrayList<Banner> mTopBanner;

    /**
     * May be called before the adapter exists. In that case showAd passes the pager on when it
     * creates the adapter.
     */
    public void setParentViewPager(MViewPager parentViewPager) {
        mParentViewPager = parentViewPager;
        if (null != mBannerAdapter) {
            mBannerAdapter.setTouchPager(mParentViewPager);
        }
    }

    /**
     * Set by initAdView. showAd applies it only when it is nonzero.
     */
    protected int mBannerHeight;
    /**
     * The banner position that getBanner requests. Subclasses can change it.
     */
    protected Banner.HomeCategory mPosition = Banner.HomeCategory.recommend;
    SystemApi mApiSystem = new SystemApi(mVolleyTag);

    /**
     * Non-null while a request is pending. This is what makes repeated fetch calls return early,
     * and success or error sets it back to null.
     */
    private BaseRequest mGetBannerReq;
    private BaseRequest mGetTopBannerReq;

    /**
     * The position comes from mPosition, and the response replaces mBanner whole.
     */
    protected void getBanner() {
        if (null != mGetBannerReq) {
            return;
        }
        mGetBannerReq = mApiSystem.getBannersByPosition(new ResponseListener<RespBanner>() {
                                                            @Override
                                                            public void deliverResponse(RespBanner response) {
                                                                if (isDestroy()) {
                                                                    return;
                                                                }
                                                                mGetBannerReq = null;
                                                                mBanner = (ArrayList<Banner>) response.getResult();
                                                                // Rendering is posted with zero delay, so it runs on
                                                                // a later pass of the handler's queue. That is why
                                                                // the destroy check is repeated, and any exception
                                                                // from showAd is printed rather than thrown.
                                                                handler.postDelayed(new Runnable() {

                                                                    @Override
                                                                    public void run() {
                                                                        if (isDestroy()) {
                                                                            return;
                                                                        }
                                                                        try {
                                                                            showAd();
                                                                        } catch (Exception e) {
                                                                            ThrowableExtension.printStackTrace(e);
                                                                        }
                                                                    }
                                                                }, 0);
                                                            }

                                                            @Override
                                                            public void onErrorResponse(VolleyError error) {
                                                                mGetBannerReq = null;
                                                            }
                                                        }, mPosition
        );
    }

    /**
     * Same pattern as getBanner for the recommendTop position, except that showTopAd is called
     * directly.
     */
    protected void getTopBanner() {
        if (null != mGetTopBannerReq) {
            return;
        }
        mGetTopBannerReq = mApiSystem.getBannersByPosition(new ResponseListener<RespBanner>() {
                                                               @Override
                                                               public void deliverResponse(RespBanner response) {
                                                                   if (isDestroy()) {
                                                                       return;
                                                                   }
                                                                   mGetTopBannerReq = null;
                                                                   mTopBanner = (ArrayList<Banner>) response.getResult();

                                                                   showTopAd();
                                                               }

                                                               @Override
                                                               public void onErrorResponse(VolleyError error) {
                                                                   mGetTopBannerReq = null;
                                                               }
                                                           }, Banner.HomeCategory.recommendTop
        );
    }

    /**
     * An empty or missing list collapses the image to height 0. Otherwise the first banner's
     * picture is loaded, and the height is scaled to the screen width keeping its aspect: a
     * 750x200 image on a 1080-wide screen gets 200/750*1080 = 288. A failed load leaves the view
     * unchanged.
     */
    private void showTopAd() {
        if (mTopBanner == null || mTopBanner.isEmpty()) {
            mTopHeadIv.getLayoutParams().height = 0;
            mTopHeadIv.setLayoutParams(mTopHeadIv.getLayoutParams());
            return;
        }
        GifUtils.loadGifWithCallback(mTopBanner.get(0).getPic(), mTopHeadIv, new GifUtils.ImageLoadCallback() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {
                    final int mWidth = loadedImage.getWidth();
                    final int mHeight = loadedImage.getHeight();
                    final double imgCW = 1.0;
                    int width = ViewUtils.getWidth();
                    int height = (int) (mHeight * imgCW / mWidth * width);
                    ViewGroup.LayoutParams lp = mTopHeadIv.getLayoutParams();
                    lp.height = height;
                    mTopHeadIv.setLayoutParams(lp);
                    mTopHeadIv.setImageBitmap(loadedImage);
                    mTopHeadIv.setBackgroundResource(R.drawable.echo_bg);
                    mTopHeadIv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }
        });

    }

    /**
     * With no banners, the pager collapses and the container is hidden. Otherwise the adapter is
     * created once and reused, and each call sets the list again, rebinds the dots and schedules
     * auto scrolling. Dots show only for two or more banners. The final setLayoutParams applies
     * the height that either branch wrote into the params object.
     */
    protected void showAd() {
        if (mBanner == null || mBanner.isEmpty()) {
            mAdViewpager.getLayoutParams().height = 0;
            mAdView.setVisibility(View.GONE);
        } else {
            if (mBannerHeight != 0) {
                mAdViewpager.getLayoutParams().height = mBannerHeight;
            }
            if (null == mBannerAdapter) {
                mBannerAdapter = getBannerAdapter();
                mBannerAdapter.setTouchPager(mParentViewPager);
                mBannerAdapter.setViewPager(mAdViewpager);
                mAdViewpager.setAdapter(mBannerAdapter);
            }
            mBannerAdapter.setBanners(mBanner);
            mDot.setViewPager(mAdViewpager);
            mBannerAdapter.scheduleAutoScroll();
            mAdView.setVisibility(View.VISIBLE);
            if (mBanner.size() <= 1) {
                mDot.setVisibility(View.GONE);
            } else {
                mDot.setVisibility(View.VISIBLE);
            }
        }
        mAdViewpager.setLayoutParams(mAdViewpager.getLayoutParams());
    }

    /**
     * Hook for subclasses that need another adapter. Only the first showAd with data calls it.
     */
    protected BannerPagerAdapter getBannerAdapter() {
        return new BannerPagerAdapter(this, mAdViewpager);
    }

    /**
     * A click opens the first top banner through the BannerAction held by APPConfig. The image
     * stays hidden until showTopAd loads a picture.
     */
    protected View initTopAdView() {
        mTopHeadView = View.inflate(getActivity(), R.layout.top_head_ad, null);
        mTopHeadIv = (ImageView) findViewById(mTopHeadView, R.id.iv);
        mTopHeadIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTopBanner == null || mTopBanner.isEmpty()) {
                    return;
                }
                APPConfig.getObject(BannerAction.class).handleBanner(getActivity(),
                        mTopBanner.get(0));
            }
        });
        mTopHeadIv.setVisibility(View.GONE);
        return mTopHeadView;
    }

    /**
     * A full-width 10dp strip in the page background colour, added as a list header to keep the
     * blocks around it apart. Subclasses keep it to collapse it (height 0) when it is not wanted.
     */
    protected View initBorder() {
        View border = new View(getActivity());
        border.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewUtils.dp2Px(10)));
        border.setBackgroundColor(getResources().getColor(R.color.echo_bg));
        return border;
    }

    /**
     * The height is 280/640 of the screen width, so a 1080 width gives 302400/640 = 472 after
     * integer division.
     */
    protected int getBannerHeight() {
        return ViewUtils.getWidth() * 280 / 640;
    }

    /**
     * Builds a RelativeLayout holding the pager, a zero-height line below it and a dot indicator
     * aligned to the pager's bottom. It starts hidden with a zero-height pager until showAd has
     * banners.
     */
    protected View initAdView() {

        mBannerHeight = getBannerHeight();

        // 顶部广告组成：广告图片，分页线，分页点
        mAdView = new RelativeLayout(getApplicationContext());

        mAdViewpager = new MViewPager(getApplicationContext(), 1);
        final RelativeLayout line = new RelativeLayout(getApplicationContext());

        // The rules below refer to the pager by id. The shared counter is advanced so that each
        // instance gets a different id.
        final int adViewPagerId = APPConfig.ID;
        APPConfig.ID += 1;
        mAdViewpager.setId(adViewPagerId);

        mDot = new CirclePageIndicator(getApplicationContext());
        mDot.setRadius(ViewUtils.dp2Px(4f));
        mDot.setPageColor(0x60FFFFFF);

        mAdView.addView(mAdViewpager);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        params.addRule(RelativeLayout.BELOW, mAdViewpager.getId());
        mAdView.addView(line, params);

        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_BOTTOM, adViewPagerId);
        params.setMargins(0, 0, 0, AppConfig.screenHeight);
        mAdView.addView(mDot, params);

        // addView with no params gave the pager RelativeLayout.LayoutParams by default, so this
        // cast holds.
        params = (RelativeLayout.LayoutParams) mAdViewpager.getLayoutParams();
        params.height = 0;
        mAdViewpager.setLayoutParams(params);
        mAdView.setVisibility(View.GONE);
        return mAdView;
    }

    /**
     * Releases the adapter and empties the container. Responses that arrive later return early
     * through isDestroy before touching these nulled fields.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mParentViewPager = null;
        if (null != mBannerAdapter) {
            mBannerAdapter.release();
            mBannerAdapter = null;
        }
        if (null != mAdView) {
            mAdView.removeAllViews();
        }
        mAdView = null;
        mAdViewpager = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Set by showBannerData and cleared by clearBannerData.
     */
    protected boolean showBanner = false;

    public void clearBannerData() {
        showBanner = false;
    }

    /**
     * Fetches only when no carousel data is held. The indicator is reset to the first page either
     * way.
     */
    public void showBannerData() {
        showBanner = true;
        if (mBanner == null || mBanner.isEmpty()) {
            getBanner();
        }
        if (mDot != null)
            mDot.setCurrentItem(0);
    }

    /**
     * A refresh always refetches the carousel. The top banner is not refetched here.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        getBanner();
    }

    @Override
    public void attachData() {
        super.attachData();
        attachBanner();
    }

    @Override
    public void saveCache() {
        super.saveCache();
        saveBanner();
    }

    /**
     * Cached carousel data is shown at once. The cached top list is stored but not rendered here.
     * When nothing is cached, the result is null and the current data stays.
     */
    protected void attachBanner() {
        TypeToken<ArrayList<Banner>> bannerToken = new TypeToken<ArrayList<Banner>>() {
        };
        List<Banner> banners = manager.get(getBannerKey(), bannerToken);
        if (null != banners) {
            mBanner = (ArrayList<Banner>) banners;
            showAd();
        }

        List<Banner> topBanners = manager.get(getTopBannerKey(), bannerToken);
        if (null != topBanners) {
            mTopBanner = (ArrayList<Banner>) topBanners;
        }
    }

    /**
     * Only the carousel list is written here.
     */
    protected void saveBanner() {
        manager.add(getBannerKey(), mBanner);
    }

    /**
     * Suffixing the fragment's data key keeps each fragment's banners apart: a data key k gives
     * kbanner and ktop_banner.
     */
    String getBannerKey() {
        return getDataKey() + "banner";
    }

    String getTopBannerKey() {
        return getDataKey() + "top_banner";
    }

    @Override
    public String getDataKey() {
        return super.getDataKey();
    }
}
