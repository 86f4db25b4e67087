/*
 * Shows an ad-type recommendation as a square grid cell. Its width is fixed to half the usable
 * screen width, and its content comes from the Banner inside an MRecommend. A badge marks
 * star-singer entries (obj_type 8) or banners of type 23, and taps on the image go through an
 * AdUtils click listener that handles the banner and then calls mark(). The static loadAdImage is
 * shared: it loads the banner picture and sends its image tracking URLs only once loading
 * succeeds.
 */
package com.ixronix.echo.ui2.sound;

import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.GifUtils;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.action.BannerAction;
import com.ixronix.echo.data.model2.news.Banner;
import com.ixronix.echo.data.model2.voice.MRecommend;
import com.ixronix.echo.ui.widget.SquareImageView;
import com.ixronix.echo.ui2.sound.holder.BaseRecommendHolder;
import com.ixronix.echo.utils.AdUtils;
import com.ixronix.proxy.image.ImageProxyImp;
import com.nostra13.universalimageloader.core.assist.FailReason;

import java.util.List;

import rx.functions.Action1;

public class RecommendAdHolder extends BaseRecommendHolder{

    @BindView(R.id.iv_image)
    SquareImageView mIvImage;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_channel)
    TextView mTvChannel;
    @BindView(R.id.l_item)
    RelativeLayout mLItem;
    @BindView(R.id.iv_thumb)
    ImageView mIvThumb;
    @BindView(R.id.tv_ad_mark)
    TextView mTvAd;

    public RecommendAdHolder() {
    }

    public RecommendAdHolder(ViewGroup parent) {
        super(parent, R.layout.item_recommend_square_ad);
        // Three 12dp gaps are subtracted and the rest is split into two columns. For example, a
        // 1080 px screen where dp2Px(12) is 36 gives (1080 - 108) / 2 = 486 px.
        int width = (ViewUtils.getWidth() - ViewUtils.dp2Px(12) * 3) / 2;
        mIvImage.getLayoutParams().width = width;
        mLItem.getLayoutParams().width = width;
        // Only the image carries the ad click listener; the rest of the cell does not.
        mIvImage.setOnClickListener(mAdClickListener);
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new RecommendHolder(parent);
    }

    /**
     * Both values are reset on every bind, so a recycled holder never keeps the previous item's ad
     * id.
     */
    private int obj_type = 0;
    private String obj_id = null;
    @Override
    public void setData(MRecommend data) {
        super.setData(data);
        // super.setData runs before the null check, so a null item is still stored on the holder.
        if (data == null) return;
        obj_id = null;
        obj_type = data.getObj_type();
        final Banner ad = data.getAd();
        if (ad == null) return;
        obj_id = ad.getId();
        String src = ad.getIcon();
        // The icon is optional, and hiding the view when it is empty stops a recycled cell from
        // showing an old icon.
        if(StringUtils.isNotEmpty(src)){
            mIvThumb.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImage(src, mIvThumb);
        } else {
            mIvThumb.setVisibility(View.GONE);
        }
        loadAdImage(ad, mIvImage, ImageProxyImp.PLACEHOLDER_LAN, mVolleyTag, null);
        mTvName.setText(ad.getName());
        mTvChannel.setText(ad.getTag());

        // The star-singer badge takes precedence, so an obj_type 8 item is never labelled as an ad
        // even if its banner type is 23.
        if (obj_type == 8) {
            mTvAd.setVisibility(View.VISIBLE);
            mTvAd.setText(R.string.echo_star_singer);
            mTvAd.setBackgroundColor(0xFF21BE8E);
        } else {
            if (ad.getType() == 23) {//广告
                mTvAd.setVisibility(View.VISIBLE);
                mTvAd.setText(R.string.ad);
                mTvAd.setBackgroundColor(0xFF4A90E2);
            } else {
                mTvAd.setVisibility(View.GONE);
            }
        }
    }

    private AdUtils.AdClickListener mAdClickListener = new AdUtils.AdClickListener() {

        @Override
        public List<String> getClickTrackingUrl() {
            // Supplies the click tracking URLs for the ad bound most recently, read at click time
            // through getData().
            return getData().getAd().getClicktracking();
        }

        @Override
        public void click(View view) {
            Banner ad = getData().getAd();
            // The banner is handled with the Activity of mContext, and mark() is called only after
            // handling.
            APPConfig.getObject(BannerAction.class).handleBanner(mContext.getActivity(), ad);
            mark();
        }
    };

    public static void loadAdImage(final Banner ad, final ImageView v, @DrawableRes int placeHolderId, String tag, final Action1<Bitmap> callBack) {
        // The tracking list is captured before the load starts, so the callback sends the URLs of
        // the ad this call was made for.
        final List<String> imgtracking = ad.getImgtracking();
        GifUtils.loadImageWithTag(tag, ad.getPic(), v, new GifUtils.ImageLoadCallback() {

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
                // callBack is optional; when it is given, it receives the bitmap before tracking
                // is sent.
                if(callBack!=null){
                    callBack.call(loadedBitmap);
                }
                AdUtils.sendTrackingUrls(imgtracking);
            }

            // On failure neither the callback nor image tracking fires, so only successfully shown
            // images are tracked.
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

        });
    }
}
