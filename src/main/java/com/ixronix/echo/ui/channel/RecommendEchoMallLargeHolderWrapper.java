/*
 * Shows the shop promotion row of a recommendation feed. setData fills a fixed title, icon and
 * detail text, a blurred ad picture, a buy-now price label and a share count. onClick turns taps
 * into actions: the buy and detail labels reuse the wrapped holder's image click, and the share
 * controls open the default share dialog for the ad. onClick reads the item through getData, so it
 * acts on whichever item was set last.
 */
package com.ixronix.echo.ui.channel;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixronix.android.ui.adapter.ViewHolderWrapper;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.news.Banner;
import com.ixronix.echo.data.model2.voice.MRecommend;
import com.ixronix.echo.share.ShareManager;
import com.ixronix.echo.ui2.sound.holder.RecommendAdLargeHolder;
import com.garvobex.utils.bitmaputils.GaussianBlurUtil;

class RecommendEchoMallLargeHolderWrapper extends ViewHolderWrapper<MRecommend> {
    @BindView(R.id.iv_icon)
    ImageView  mIvIcon;
    @BindView(R.id.iv_blur_bg)
    ImageView  mImageView;
    @BindView(R.id.tv_title)
    TextView   mTvTitle;
    @BindView(R.id.tv_show_detail)
    TextView   mTvShowDetail;
    @BindView(R.id.join_count_tv)
    TextView   mJoinCountTv;
    @BindView(R.id.share_count_tv)
    TextView   mShareCountTv;

    public RecommendEchoMallLargeHolderWrapper(RecommendAdLargeHolder holder) {
        super(holder);
    }

    @Override
    public void setData(MRecommend recommend) {
        super.setData(recommend);
        if (recommend == null || recommend.getAd() == null) return;

        Banner ad = recommend.getAd();
        String pic = ad.getPic();
        mIvIcon.setVisibility(View.VISIBLE);
        mTvTitle.setText(getString(R.string.echo_mall));
        mIvIcon.setImageResource(R.drawable.recommend_mall);
        mTvShowDetail.setText(R.string.enter_echo_mall);
        if (!TextUtils.isEmpty(pic)) {
            GaussianBlurUtil.getInstance().add(mImageView, pic);
        }

        // The label joins the buy-now text, a yen sign and the raw price; for example, a price of
        // 99 gives the buy-now text followed by ￥99. The share label likewise appends the count
        // with no separator.
        mJoinCountTv.setText(getString(R.string.live_shop_buy_right_now) + "￥"+ad.getPrice());
        mShareCountTv.setText(getString(R.string.share) + ad.getShare_count());
    }

    @OnClick({R.id.join_count_tv, R.id.share_count_tv, R.id.share_ll, R.id.tv_show_detail})
    public void onClick(View v) {
        // Clicks that arrive after the host is destroyed, or before an item with an ad has been
        // set, are ignored.
        if (mContext.isDestroy()) return;
        if (getData() == null || getData().getAd() == null) return;
        switch (v.getId()) {
            // Both labels delegate to the wrapped holder's image click; the cast expects mHolder
            // to be the RecommendAdLargeHolder type the constructor receives.
            case R.id.join_count_tv:
            case R.id.tv_show_detail:
                ((RecommendAdLargeHolder)mHolder).mIvImage.performClick();
                break;
            case R.id.share_ll:
            case R.id.share_count_tv:
                Banner ad = getData().getAd();
                // Shares the ad's url with a null id and type, then attaches the banner to the
                // dialog that the call returns.
                ShareManager.showDefaultShareDialog(mContext.getActivity(),ad.getShare_title(),ad.getShare_text(),ad.getUrl(),ad.getShare_pic(),null,null).setBanner(ad);
                break;
        }

    }


}
