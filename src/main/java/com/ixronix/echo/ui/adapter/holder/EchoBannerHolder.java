/*
 * Shows a paged banner carousel with a dot indicator inside the holder's root view. initAdView
 * builds the pager and indicator once per holder and leaves them hidden at zero height. setData
 * then subscribes to BannerData's observable, and showAd either fills the pager with a fresh
 * adapter and starts auto-scroll, or collapses the pager when the list is empty. BannerData wraps
 * either a fixed list or an observable, and stores emitted lists so later binds get them without
 * subscribing again.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.ui.widget.viewpagerindicator.CirclePageIndicator;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.news.Banner;
import com.ixronix.echo.ui.adapter.BannerPagerAdapter;
import com.garvobex.widget.MViewPager;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class EchoBannerHolder extends SuperViewHolder<EchoBannerHolder.BannerData> {

    private ViewGroup mAdView;
    private MViewPager mAdViewpager;
    private CirclePageIndicator mDot;

    private BannerPagerAdapter mBannerAdapter;

    public static class BannerData {
        Observable<ArrayList<Banner>> bannerObservable;
        ArrayList<Banner> banners;
        public int bannerHeight;

        public BannerData(ArrayList<Banner> params, int bannerHeight) {
            this.bannerObservable = Observable.just(params);
            this.bannerHeight = bannerHeight;
        }

        public BannerData(Observable<ArrayList<Banner>> bannerObservable, int bannerHeight) {
            this.bannerObservable = bannerObservable;
            this.bannerHeight = bannerHeight;
        }

        /**
         * Once a list is stored, every later call returns it directly; until then each emission
         * passing through the map overwrites the stored list.
         */
        public Observable<ArrayList<Banner>> getBanners() {
            if (banners != null) {
                return Observable.just(banners);
            }

            // cache the first emitted list so later calls reuse it
            return bannerObservable.map(new Func1<ArrayList<Banner>, ArrayList<Banner>>() {
                @Override
                public ArrayList<Banner> call(ArrayList<Banner> banners1) {
                    BannerData.this.banners = banners1;
                    return banners1;
                }
            });
        }
    }

    public EchoBannerHolder() {
    }

    /**
     * The item root is used as the container for the pager and indicator, so the layout's root
     * must be a ViewGroup.
     */
    public EchoBannerHolder(ViewGroup parent, int resId) {
        super(parent, resId);
        mAdView = (ViewGroup) itemView;
    }

    @Override
    public void setData(BannerData bannerData) {
        // super.setData must store the data first, because initAdView reads bannerHeight from it.
        super.setData(bannerData);
        initAdView(mContext.getActivity());
        bannerData.getBanners().subscribe(new Action1<ArrayList<Banner>>() {
            @Override
            public void call(ArrayList<Banner> banners) {
                showAd(banners);
            }
        });
    }

    protected void showAd(ArrayList<Banner> result) {
        if (CollectionUtils.isNotEmpty(result)) {
            // A bannerHeight of 0 leaves the pager's height as it is.
            if (mBannerHeight != 0) {
                mAdViewpager.getLayoutParams().height = mBannerHeight;
            }

            // On a rebind the previous adapter is released before a new one replaces it.
            if (mBannerAdapter != null) {
                mBannerAdapter.release();
            }

            mBannerAdapter = new BannerPagerAdapter(mContext, mAdViewpager);
            mBannerAdapter.setTouchPager(mAdViewpager);

            // The adapter gets its own copy rather than the list stored in BannerData.
            ArrayList<Banner> list = new ArrayList<Banner>();
            list.addAll(result);
            mBannerAdapter.setBanners(list);
            mAdViewpager.setAdapter(mBannerAdapter);
            mBannerAdapter.setViewPager(mAdViewpager);
            mDot.setViewPager(mAdViewpager);
            mBannerAdapter.scheduleAutoScroll();

            mAdView.setVisibility(View.VISIBLE);
            // A single banner needs no page dots.
            if (result.size() <= 1) {
                mDot.setVisibility(View.GONE);
            } else {
                mDot.setVisibility(View.VISIBLE);
            }
        } else {
            // A null or empty list collapses the pager to zero height and hides the whole banner
            // area.
            mAdViewpager.getLayoutParams().height = 0;
            mAdView.setVisibility(View.GONE);
        }

        // Setting the params again makes the height change above take effect.
        mAdViewpager.setLayoutParams(mAdViewpager.getLayoutParams());
    }

    private int mBannerHeight;

    protected void initAdView(Context context) {
        // The null check makes the build run once per holder, so mBannerHeight is taken only from
        // the first BannerData bound; heights in later bindings are not read.
        if (mAdViewpager == null) {
            mBannerHeight=((BannerData)(data)).bannerHeight;
            mAdViewpager = new MViewPager(context, 1);
            RelativeLayout v = new RelativeLayout(context);

            // The pager needs an id so the spacer below it and the indicator's ALIGN_BOTTOM rule
            // can refer to it.
            int id = APPConfig.ID++;
            mAdViewpager.setId(id);

            mDot = new CirclePageIndicator(context);
            mDot.setRadius(ViewUtils.dp2Px(4f));
            mDot.setPageColor(0x60ffffff);

            mAdView.addView(mAdViewpager);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    -2, 0);
            lp.addRule(RelativeLayout.BELOW, mAdViewpager.getId());
            mAdView.addView(v, lp);

            RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                    -1, -2);
            lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp1.addRule(RelativeLayout.ALIGN_BOTTOM, id);
            lp1.setMargins(0, 0, 0, AppConfig.screenHeight);

            mAdView.addView(mDot, lp1);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mAdViewpager
                    .getLayoutParams();
            // The pager starts hidden at zero height; only showAd with a non-empty list gives it a
            // height and shows it.
            params.height = 0;
            mAdViewpager.setLayoutParams(params);
            mAdView.setVisibility(View.GONE);
        }
    }

    protected int getBannerHeight() {
        return (int) (ViewUtils.getWidth() * .4f);
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.item_holder;
    }
}
