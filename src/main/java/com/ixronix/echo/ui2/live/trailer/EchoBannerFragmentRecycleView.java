/*
 * Abstract list fragment base that can put an auto-scrolling banner pager at the top of its
 * recycler list and, separately, a single top image. When openBanner returns true, onCreate adds a
 * hidden header built by initAdView. doRefresh then calls getBanner, which fetches banners for
 * getBannerPosition, stores them in mBanner and posts showAd to fill and reveal the pager. The top
 * image follows getTopBanner then showTopAd, and is sized to keep the image's aspect ratio. The
 * isLoadBanner flag and mGetTopBannerReq each stop a second fetch of their kind while one is
 * pending. onDestroy releases the adapter and views, and onResume restarts auto-scroll.
 */
package com.ixronix.echo.ui2.live.trailer;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.data.net.ApiException;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.ui.widget.viewpagerindicator.CirclePageIndicator;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.EchoBaseListFragment;
import com.ixronix.echo.R;
import com.ixronix.echo.action.BannerAction;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.data.api2.SystemApi;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.news.Banner;
import com.ixronix.echo.data.model2.news.Banner.HomeCategory;
import com.ixronix.echo.data.model2.news.RespBanner;
import com.ixronix.echo.ui.adapter.BannerPagerAdapter;
import com.ixronix.proxy.image.ImageProxyImp;
import com.garvobex.widget.MViewPager;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Func1;

public abstract class EchoBannerFragmentRecycleView<P extends ListPresenter> extends EchoBaseListFragment<P> {

    /**
     * Handler bound to the thread that constructs the fragment; it is used to post showAd.
     */
    Handler                      handler     = new Handler();
    SystemApi mApiSystem = new SystemApi("");
    protected RelativeLayout                  mAdView;
    protected MViewPager                      mAdViewpager;
    protected MViewPager                      mParentViewPager;
    /**
     * Latest banner list received; when it is null or empty, showAd collapses and hides the
     * header.
     */
    protected ArrayList<Banner>               mBanner;
    protected CirclePageIndicator             mDot;
    protected BannerPagerAdapter              mBannerAdapter;


    /**
     * Pager height taken from getBannerHeight in initAdView; showAd applies it only when it is
     * non-zero.
     */
    protected int mBannerHeight;

    /**
     * Also pushes the pager into the current adapter, so this works whether it is called before or
     * after banners arrive; showAd passes it to every new adapter.
     */
    public void setParentViewPager(MViewPager p) {
        mParentViewPager = p;
        if (mBannerAdapter != null) {
            mBannerAdapter.setTouchPager(mParentViewPager);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult<?> cr) {
        super.onCreate(savedInstanceState,cr);
        // The header exists only when the subclass enables it, and showAd relies on mAdView,
        // mAdViewpager and mDot, which initAdView creates.
        if (openBanner()) {
            addBannerView();
        }
    }

    protected void addBannerView() {
        mRecyclerView.addHeaderView(initAdView());
    }

    protected void getBanner() {
        // While a fetch is in flight, further calls are ignored; the flag is cleared on both
        // success and error.
        if (isLoadBanner)
            return;
        isLoadBanner=true;
        loadBanner().subscribe(new HttpSubscriber<ArrayList<Banner>>(){
            @Override
            public void deliverResponse(ArrayList<Banner> mBanner) {
                isLoadBanner=false;
                if (isDestroy()) {
                    return;
                }
                mGetBannerReq = null;
                EchoBannerFragmentRecycleView.this.mBanner = mBanner;
                if (mBanner != null) {
                    // Banners for the recommend and homeMiddle positions are drawn with rounded
                    // corners.
                    if (getBannerPosition() == HomeCategory.recommend || getBannerPosition() == HomeCategory.homeMiddle) {
                        for (Banner banner : mBanner) {
                            banner.setRound(true);
                        }
                    }
                }
                // Posting with zero delay runs showAd after the current message on the handler's
                // thread. isDestroy is checked again because the fragment may be destroyed before
                // the post runs.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isDestroy()) {
                            try {
                                showAd();
                            } catch (Exception e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                        }
                    }
                }, 0);

            }

            @Override
            public void onErrorResponse(ApiException error) {
                super.onErrorResponse(error);
                isLoadBanner=false;
            }
        });
    }



    /**
     * Maps the response to its result list, casting it to RespBanner. getBanner only subscribes to
     * this Observable, so a subclass can override it to supply banners another way.
     */
    protected Observable<ArrayList<Banner>> loadBanner(){
        return mApiSystem.getBannersByPosition(null, getBannerPosition()).toObservable().map(new Func1<BaseResponse, ArrayList<Banner>>() {
            @Override
            public ArrayList<Banner> call(BaseResponse o) {
                return (ArrayList<Banner>) ((RespBanner)o).getResult();
            }
        });
    }

    private ArrayList<Banner> mTopBanner;

    protected void getTopBanner() {
        // A non-null request means a top-banner fetch is pending; it is cleared when a response or
        // error arrives.
        if (null != mGetTopBannerReq) {
            return;
        }
        mGetTopBannerReq = mApiSystem.getBannersByPosition(new ResponseListener<RespBanner>() {
            @Override
            public void deliverResponse(RespBanner response) {
                handleTopBanner(response);
            }

            public void handleTopBanner(RespBanner response) {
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
        }, HomeCategory.recommendTop);
    }

    private ImageView mTopHeadIv;

    private void showTopAd() {
        // Only the first top banner is shown, and the click handler in initTopAdView opens that
        // same entry.
        if (null != mTopBanner && !mTopBanner.isEmpty()) {
            ImageLoadUtils.loadImage(mTopBanner.get(0).getPic(),mTopHeadIv,ImageProxyImp.PLACEHOLDER_LAN,new com.nostra13.universalimageloader.core.listener.ImageLoadingListener(){
                @Override
                public void onLoadingComplete(String imageUri, android.view.View view, android.graphics.Bitmap loadedImage) {
                    if(loadedImage!=null){
                        int width=loadedImage.getWidth();
                        // Scales the height to the screen width while keeping the bitmap's aspect
                        // ratio. For example, a 720x360 image on a 1080px-wide screen gives 360 /
                        // 720 * 1080 = 540px.
                        int height=(int)(loadedImage.getHeight()*1.0/width*ViewUtils.getWidth());
                        ViewGroup.LayoutParams params=mTopHeadIv.getLayoutParams();
                        params.height=height;
                        mTopHeadIv.setLayoutParams(params);

                        mTopHeadIv.setImageBitmap(loadedImage);
                        mTopHeadIv.setBackgroundResource(R.drawable.echo_bg);
                        mTopHeadIv.setVisibility(android.view.View.VISIBLE);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, android.view.View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, android.view.View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                }

                @Override
                public void onLoadingStarted(String imageUri, android.view.View view) {
                }
            });
        } else {
            // With no top banner, the image collapses to zero height and stays hidden.
            mTopHeadIv.getLayoutParams().height = 0;
            mTopHeadIv.setLayoutParams(mTopHeadIv.getLayoutParams());
        }
    }

    protected void showAd() {
        if (null != mBanner && !mBanner.isEmpty()) {
            if (mBannerHeight != 0) {
                mAdViewpager.getLayoutParams().height = mBannerHeight;
            }
            // The previous adapter is released before being replaced, so two adapters are never
            // auto-scrolling at once.
            if (null != mBannerAdapter) {
                mBannerAdapter.release();
            }
            mBannerAdapter = getBannerAdapter();
            // The adapter gets the parent pager and banners before it is attached. The indicator
            // is bound only after setAdapter, and auto-scroll starts once everything is wired.
            mBannerAdapter.setTouchPager(mParentViewPager);
            mBannerAdapter.setBanners(mBanner);
            mAdViewpager.setAdapter(mBannerAdapter);
            mBannerAdapter.setViewPager(mAdViewpager);
            mDot.setViewPager(mAdViewpager);
            mBannerAdapter.scheduleAutoScroll();
            mAdView.setVisibility(android.view.View.VISIBLE);

            // A single banner needs no page dots.
            if (mBanner.size() <= 1) {
                mDot.setVisibility(View.GONE);
            } else {
                mDot.setVisibility(View.VISIBLE);
            }
        } else {
            mAdViewpager.getLayoutParams().height = 0;
            mAdView.setVisibility(android.view.View.GONE);
        }
        // Reapplies the layout params whose height was changed in place above, so the new height
        // takes effect.
        mAdViewpager.setLayoutParams(mAdViewpager.getLayoutParams());
    }

    /**
     * Factory hook that lets subclasses supply their own adapter type.
     */
    protected BannerPagerAdapter getBannerAdapter() {
        return new BannerPagerAdapter(this, mAdViewpager);
    }

    private android.view.View mTopHeadView;
    protected android.view.View initTopAdView() {
        // Inflated with no parent, so the caller must add the returned view to a container.
        mTopHeadView = android.view.View.inflate(getActivity(), R.layout.top_head_ad, null);
        mTopHeadIv = (ImageView) findView(mTopHeadView, R.id.iv);
        mTopHeadIv.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (null != mTopBanner && !mTopBanner.isEmpty()) {
                    APPConfig.getObject(BannerAction.class).handleBanner(getActivity(), mTopBanner.get(0));
                }
            }
        });
        // The image stays hidden until a top banner image finishes loading in showTopAd.
        mTopHeadIv.setVisibility(android.view.View.GONE);
        return mTopHeadView;
    }


    protected android.view.View initAdView() {
        mBannerHeight = getBannerHeight();
        mAdView = new RelativeLayout(getActivity());
        mAdViewpager = new MViewPager(getActivity(), 1);
        android.widget.RelativeLayout sss = new RelativeLayout(getActivity());

        // APPConfig.ID++ gives the pager an id that the BELOW and ALIGN_BOTTOM rules below can
        // refer to, since RelativeLayout rules need an id.
        int id = APPConfig.ID++;
        mAdViewpager.setId(id);
        mDot = new CirclePageIndicator(getActivity());
        mDot.setRadius(ViewUtils.dp2Px(4));
        // ARGB value: white at alpha 0x60 (96 of 255, about 38%) for the inactive page dots.
        mDot.setPageColor(0x60FFFFFF);
        mAdView.addView(mAdViewpager);
        android.widget.RelativeLayout.LayoutParams sss2 = new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        sss2.addRule(android.widget.RelativeLayout.BELOW, mAdViewpager.getId());
        mAdView.addView(sss,sss2);
        RelativeLayout.LayoutParams pageLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        pageLp.addRule(android.widget.RelativeLayout.CENTER_HORIZONTAL);
        // Aligns the dot indicator's bottom edge with the pager's.
        pageLp.addRule(RelativeLayout.ALIGN_BOTTOM,id);
        pageLp.setMargins(0, 0, 0, AppConfig.screenHeight);
        mAdView.addView(mDot, pageLp);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mAdViewpager.getLayoutParams();
        // The pager starts at zero height and the whole header starts GONE until showAd finds
        // banners.
        lp.height = 0;
        mAdViewpager.setLayoutParams(lp);
        mAdView.setVisibility(android.view.View.GONE);
        return mAdView;
    }

    protected int getBannerHeight() {
        // By default the banner is 40% of the screen width; a 1080px screen gives 432px.
        return (int) (ViewUtils.getWidth() * 0.4f);
    }

    /**
     * Decides in onCreate whether the banner header is added at all.
     */
    protected abstract boolean openBanner();

    /**
     * Selects which banner position is requested, and whether its banners are rounded.
     */
    protected abstract HomeCategory getBannerPosition();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter and views are dropped here; showAd's posted runnable checks isDestroy before
        // touching them.
        mParentViewPager = null;
        if (mBannerAdapter != null) {
            mBannerAdapter.release();
            mBannerAdapter = null;
        }
        if (mAdView != null) {
            mAdView.removeAllViews();
        }

        mAdView = null;
        mAdViewpager = null;
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
        // Restarts auto-scroll when the fragment returns, if a banner adapter was already built.
        if (mBannerAdapter != null) {
            mBannerAdapter.scheduleAutoScroll();
        }
    }

    /**
     * Only resets the showBanner flag; any banners already loaded and shown are left as they are.
     */
    public void clearBannerData() {
        showBanner  = false;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    public void doRefresh() {
        super.doRefresh();
        // Every refresh also refetches banners, unless a banner fetch is still pending.
        getBanner();
    }
    protected boolean showBanner = false;
    private BaseRequest mGetBannerReq, mGetTopBannerReq;
    /**
     * True while getBanner's request is pending.
     */
    boolean isLoadBanner = false;

}
