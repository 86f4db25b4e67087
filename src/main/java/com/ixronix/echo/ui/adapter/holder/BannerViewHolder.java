/*
 * Shows one banner image in a list row, with an optional ad label. The first constructor wraps a
 * given view and keeps it as the image only when it is a RoundAngleImageView. The second builds a
 * RelativeLayout holding a full-size image and a small ad label. bindData stores the banner,
 * starts the image load and sets the corner rounding; a successful load reports the banner's
 * image-tracking URLs. Clicks go through AdUtils.AdClickListener, which is given the banner's
 * click-tracking URLs and hands the current item to BannerAction.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.ixronix.android.app.IContext;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.GifUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.action.BannerAction;
import com.ixronix.echo.data.model2.news.Banner;
import com.ixronix.echo.utils.AdUtils;
import com.ixronix.widget.BaseTextView;
import com.garvobex.widget.RoundAngleImageView;

import java.util.List;

public class BannerViewHolder extends BaseHolder<Banner> {
    /**
     * Computed once when the class loads: 5dp converted to pixels, used for both corner dimensions
     * of rounded banners.
     */
    private static final int roundRadius = ViewUtils.dp2Px(5);
    private RoundAngleImageView imageView;
    /**
     * The last non-null banner passed to bindData; binding null leaves it in place, so later
     * reloads and click tracking still use it.
     */
    private Banner banner;

    /**
     * Only the second constructor creates it; with the first it stays null and updateAdMark does
     * nothing.
     */
    private TextView adMarkView;

    public BannerViewHolder(IContext context, View view) {
        super(view);
        this.context = context;
        // For any other view type imageView stays null, so loadImage and the rounding in bindData
        // are skipped.
        if (view instanceof RoundAngleImageView) {
            imageView = (RoundAngleImageView) view;
        }
    }

    public BannerViewHolder(IContext context) {
        super(new RelativeLayout(context.getActivity()));
        this.context = context;

        final FragmentActivity activity = context.getActivity();
        RelativeLayout itemView = (RelativeLayout) this.itemView;

        imageView = new RoundAngleImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        itemView.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        adMarkView = new BaseTextView(activity);
        adMarkView.setText(R.string.ad);
        adMarkView.setTextColor(0xff333333);
        adMarkView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        adMarkView.setGravity(Gravity.CENTER);
        adMarkView.setBackgroundResource(R.drawable.bg_banner_ad_mark);
        adMarkView.setPadding(ViewUtils.dp2Px(7.0f), 0, ViewUtils.dp2Px(7.0f), 0);
        // Width -2 is WRAP_CONTENT and the height is a fixed 13dp; with no alignment rules the
        // label sits at the top-left of the layout, 10dp below the top edge.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, ViewUtils.dp2Px(13));
        params.topMargin = ViewUtils.dp2Px(10f);
        itemView.addView(adMarkView, params);
    }

    /**
     * Click handling is attached again each time the item view is assigned, so a replaced item
     * view still opens the banner.
     */
    @Override
    public void setItemView(View view) {
        super.setItemView(view);
        setupClick();
    }

    @Override
    public void bindData(Banner data) {
        super.bindData(data);
        // The base class still receives null, but nothing here changes: the old image, rounding
        // and banner stay.
        if (data == null) return;
        banner = data;

        loadImage();

        if (imageView != null) {
            // Both dimensions get the same value, 5dp for round banners and 0 (square corners)
            // otherwise, so a recycled row loses rounding left by an earlier banner.
            imageView.setRoundWidth(data.isRound() ? roundRadius : 0);
            imageView.setRoundHeight(data.isRound() ? roundRadius : 0);
        }
    }

    protected ImageView getImageView() {
        return imageView;
    }

    @Override
    public boolean isSelectable() {
        // Every call reloads the image while a banner is bound, and each successful load sends the
        // image-tracking URLs again.
        if (banner != null) loadImage();
        return super.isSelectable();
    }

    protected void loadImage() {
        final ImageView imageView = getImageView();
        if (imageView == null) {
            return;
        }
        // The label is updated before the load starts, so its visibility matches the banner even
        // when the image fails to load.
        updateAdMark();
        // On success the bitmap is set by hand and the tracking URLs are sent; on failure nothing
        // happens and the view keeps its current content.
        GifUtils.loadGifWithCallback(banner.pic, imageView, new GifUtils.ImageLoadCallback() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                imageView.setImageBitmap(loadedImage);
                AdUtils.sendTrackingUrls(banner.getImgtracking());
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }
        });
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    private void updateAdMark() {
        if (adMarkView == null || banner == null) return;
        // Only mark_ad_logo == 1 shows the label; any other value removes it from the layout with
        // GONE.
        adMarkView.setVisibility(banner.mark_ad_logo == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void clear() {
        // Drops the bitmap before the base clear so the recycled row shows no stale banner.
        if (getImageView() != null) {
            getImageView().setImageDrawable(null);
        }
        super.clear();
    }

    protected void setupClick() {
        itemView.setOnClickListener(new AdUtils.AdClickListener() {
            @Override
            public List<String> getClickTrackingUrl() {
                // Returning null means no click-tracking URLs while no banner has been bound.
                if (banner == null) return null;
                return banner.getClicktracking();
            }

            @Override
            public void click(View view) {
                // The click acts on getItem2(), the base class's current item, not on the banner
                // field.
                APPConfig.getObject(BannerAction.class)
                        .handleBanner(BannerViewHolder.this.context.getActivity(), BannerViewHolder.this.getItem2());
            }
        });
    }

}
