/*
 * Recommendation list item that shows an ad Banner as a brand icon, a title, a large image and a
 * name. Binding fills the views from data.getAd() after the base class has recorded the item. A
 * click on the image or anywhere on the item goes through one AdUtils.AdClickListener. That
 * listener supplies the ad's click tracking URLs, hands the banner to BannerAction, and then sends
 * the recommendation click report with mark().
 */
package com.ixronix.echo.ui2.sound.holder;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.widget.IconFontImageView;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.action.BannerAction;
import com.ixronix.echo.data.model2.news.Banner;
import com.ixronix.echo.data.model2.voice.MRecommend;
import com.ixronix.echo.ui2.sound.RecommendAdHolder;
import com.ixronix.echo.utils.AdUtils;
import com.ixronix.proxy.image.ImageProxyImp;

import java.util.List;

public class RecommendAdLargeHolder extends BaseRecommendHolder {
    @BindView(R.id.iv_icon)
    IconFontImageView mIvIcon;
    @BindView(R.id.iv_image)
    public ImageView mIvImage;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.l_image)
    View mLImage;
    @BindView(R.id.tv_name)
    TextView mTvName;

    public RecommendAdLargeHolder() {
        super();
    }

    public RecommendAdLargeHolder(ViewGroup parent) {
        this(parent, R.layout.holder_recommend_ad_large);
        // This runs after the delegated constructor has bound the views, setting the image
        // container's height to ViewUtils.getWidth() pixels.
        mLImage.getLayoutParams().height = ViewUtils.getWidth();
    }

    public RecommendAdLargeHolder(ViewGroup parent, @LayoutRes int layoutRes) {
        super(parent, layoutRes);
        // Instance field initializers run right after super(), so mItemClickListener already
        // exists here and is shared by the image and the whole item.
        mIvImage.setOnClickListener(mItemClickListener);
        itemView.setOnClickListener(mItemClickListener);
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new RecommendAdLargeHolder(parent);
    }

    AdUtils.AdClickListener mItemClickListener = new AdUtils.AdClickListener() {
        @Override
        public List<String> getClickTrackingUrl() {
            // This is read at click time, so it uses the ad of whatever item is bound then; both
            // data and its ad must be non-null.
            return getData().getAd().getClicktracking();
        }

        @Override
        public void click(View v) {
            Banner banner = getData().getAd();
            // The share type is written onto the bound banner object itself before BannerAction
            // handles it.
            banner.setShare_type("echoRecommendAd");
            APPConfig.getObject(BannerAction.class).handleBanner(mContext.getActivity(), banner);
            mark();
        }
    };


    @Override
    public void setData(MRecommend data) {
        super.setData(data);
        if (data == null || data.getAd() == null) {
            return;
        }
        Banner banner = data.getAd();
        String icon = banner.getIcon();
        if (StringUtils.isNotEmpty(icon)) {
            mIvIcon.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImage(icon, mIvIcon);
        } else {
            // With no icon URL, an icon-font glyph is shown in the same view instead of a loaded
            // image.
            mIvIcon.setIconText(R.string.echo_icon_recommend_ad);
        }
        if (StringUtils.isEmpty(banner.getBrand())) {
            // An empty brand falls back to the R.string.ad text.
            mTvTitle.setText(getString(R.string.ad));
        } else {
            mTvTitle.setText(banner.getBrand());
        }

        mTvName.setText(banner.getName());

        // The large image is loaded through RecommendAdHolder.loadAdImage, tagged with this
        // holder's mVolleyTag.
        RecommendAdHolder.loadAdImage(banner, mIvImage, ImageProxyImp.PLACEHOLDER_LAN, mVolleyTag, null);
    }
}
