/*
 * Fills a large recommended-ad row from the ad inside an MRecommend. The title shows the ad's
 * brand or a generic ad label, the detail label is fixed, the icon is made visible, and a blurred
 * copy of the ad picture is queued as the background. The views are the annotated fields set by
 * the matching view binder, so they can be used only between bind and unbind.
 */
package com.ixronix.echo.ui.channel;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.ui.adapter.ViewHolderWrapper;
import com.ixronix.android.ui.widget.IconFontImageView;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.news.Banner;
import com.ixronix.echo.data.model2.voice.MRecommend;
import com.ixronix.echo.ui2.sound.holder.RecommendAdLargeHolder;
import com.garvobex.utils.bitmaputils.GaussianBlurUtil;

class RecommendAdLargeHolderWrapper extends ViewHolderWrapper<MRecommend> {
    @BindView(R.id.iv_icon)
    IconFontImageView mFontImageView;
    @BindView(R.id.iv_blur_bg)
    ImageView mImageView;
    @BindView(R.id.title_container)
    RelativeLayout    mTitleContainer;
    @BindView(R.id.tv_title)
    TextView          mTvTitle;
    @BindView(R.id.tv_show_detail)
    TextView          mTvShowDetail;

    public RecommendAdLargeHolderWrapper(RecommendAdLargeHolder holder) {
        super(holder);

    }

    @Override
    public void setData(MRecommend recommend) {
        super.setData(recommend);
        // super.setData runs first; for a null item, or one without an ad, the method returns with
        // the views unchanged, so a recycled row keeps the earlier item's texts.
        if (recommend == null || recommend.getAd() == null) return;
        Banner ad = recommend.getAd();
        String icon = ad.getIcon();
        mTvShowDetail.setText(getString(R.string.show_detail));
        if (StringUtils.isEmpty(ad.getBrand())) {
            mTvTitle.setText(getString(R.string.ad));
        } else
        {
            mTvTitle.setText(ad.getBrand());
        }


        // The icon text is set only when the ad has no icon; when an icon is present the view
        // keeps its current text.
        if (StringUtils.isEmpty(icon)) {
            mFontImageView.setIconText(R.string.echo_icon_recommend_ad);
        }
        mFontImageView.setVisibility(View.VISIBLE);
        String pic = ad.getPic();
        // With no picture the blur view is not cleared and keeps any earlier image.
        if (!TextUtils.isEmpty(pic)) {
            GaussianBlurUtil.getInstance().add(mImageView, pic);
        }
    }
}
