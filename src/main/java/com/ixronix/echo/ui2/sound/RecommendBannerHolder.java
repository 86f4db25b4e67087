/*
 * Shows a home recommendation ad as an image whose height follows the picture's aspect ratio, with
 * an ad mark for one banner type. setData starts loading the image, and when the bitmap arrives it
 * computes the height for the current view width. That height is stored per image URL in a static
 * map shared by every instance, so a recycled holder can size the view before the same image loads
 * again. Clicks on the image go to an ad click listener that supplies the ad's click tracking URLs
 * and passes the banner to the BannerAction handler.
 */
package com.ixronix.echo.ui2.sound;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.echo.R;
import com.ixronix.echo.action.BannerAction;
import com.ixronix.echo.data.model2.news.Banner;
import com.ixronix.echo.data.model2.voice.MRecommend;
import com.ixronix.echo.ui2.sound.holder.BaseRecommendHolder;
import com.ixronix.echo.utils.AdUtils;
import com.garvobex.widget.AdjustableImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

/**
 * 首页banner广告
 *
 */
public class RecommendBannerHolder extends BaseRecommendHolder {
    /**
     * Keyed by the banner's image URL and shared by all instances.
     */
    static Map<String, Integer> mHeightCache = new HashMap<>();

    @BindView(R.id.iv_image)
    AdjustableImageView mIvImage;
    @BindView(R.id.tv_ad_mark)
    TextView mTvAd;

    public RecommendBannerHolder() {
    }

    public RecommendBannerHolder(ViewGroup parent) {
        this(parent, R.layout.item_recommend_banner);
    }

    public RecommendBannerHolder(ViewGroup parent, int id) {
        super(parent, id);
        // The listener field is assigned during field initialization, which runs before this
        // constructor body, so it is already set here.
        mIvImage.setOnClickListener(mItemClickListener);
    }

    private AdUtils.AdClickListener mItemClickListener = new AdUtils.AdClickListener() {
        @Override
        public List<String> getClickTrackingUrl() {
            // Read at click time, so the tracking URLs always belong to the ad currently bound.
            return getData().getAd().getClicktracking();
        }

        @Override
        public void click(View v) {
            Banner banner = getData().getAd();
            banner.setShare_type("echoRecommendAd");
            APPConfig.getObject(BannerAction.class).handleBanner(mContext.getActivity(), banner);
            mark();
        }
    };

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new RecommendBannerHolder(parent);
    }

    @Override
    public void setData(MRecommend recommend) {
        super.setData(recommend);
        // super.setData has already run, so a missing ad leaves the stored data updated but the
        // views unchanged.
        if (recommend == null || recommend.getAd() == null) {
            return;
        }
        final Banner bean = recommend.getAd();
        // Reuses a height measured earlier for this URL, so the row does not jump once the image
        // arrives.
        if (mHeightCache.containsKey(bean.getUrl())) {
            setImageViewHeight(mHeightCache.get(bean.getUrl()));
        }
        RecommendAdHolder.loadAdImage(bean, mIvImage, R.drawable.empty, mVolleyTag, new Action1() {
            @Override
            public void call(Object o) {
                updateImageHeight((Bitmap) o);
            }

            public void updateImageHeight(Bitmap bitmap) {

                // The height is scaled by the view-to-bitmap width ratio: a 1080 px wide view and
                // a 750 x 300 bitmap give 1080 * 300 / 750 = 432. Multiplying by 1f keeps the
                // division in float until the final cast.
                int height = (int) ((mIvImage.getWidth() * 1f) * bitmap.getHeight() / bitmap.getWidth());
                mHeightCache.put(bean.getUrl(), height);
                setImageViewHeight(height);
            }
        });


        // The ad mark shows only for banner type 23; other types remove it from layout.
        mTvAd.setVisibility(bean.getType() == 23 ? View.VISIBLE : View.GONE);

    }


    /**
     * Layout is requested only when the height actually differs, so binding an item with an
     * unchanged height does not trigger a relayout.
     */
    private void setImageViewHeight(Integer height) {
        if (mIvImage.getLayoutParams().height != height) {
            mIvImage.getLayoutParams().height = height;
            itemView.requestLayout();
        }

    }
}
