/*
 * Shows a star-channel promotion row of the recommendation feed and handles its taps. setData adds
 * to the parent holder's display a blurred ad background, the channel's name and icon when the ad
 * has a channel, and the join and share labels; setInfo then styles the follow button from the
 * channel's follow flag. onClick routes each control: join opens the banner through BannerAction
 * and reports the click, the title or icon opens the channel details, share opens the share
 * dialog, and follow toggles the flag through a network request.
 */
package com.ixronix.echo.ui.channel;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.action.BannerAction;
import com.ixronix.echo.data.api2.ChannelApi;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.data.model2.news.Banner;
import com.ixronix.echo.data.model2.voice.MRecommend;
import com.ixronix.echo.share.ShareManager;
import com.ixronix.echo.ui2.sound.holder.RecommendAdLargeHolder;
import com.garvobex.utils.SettingsUtils;
import com.garvobex.utils.bitmaputils.GaussianBlurUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 明星大片holder
 */
class RecommendEchoStarLargeHolder extends RecommendAdLargeHolder {
    @BindView(R.id.iv_icon)
    ImageView   mIvIcon;
    @BindView(R.id.title_container)
    RelativeLayout mTitleContainer;
    @BindView(R.id.iv_blur_bg)
    ImageView      mImageView;
    @BindView(R.id.tv_title)
    TextView       mTvTitle;
    @BindView(R.id.join_count_tv)
    TextView       mJoinCountTv;
    @BindView(R.id.share_count_tv)
    TextView       mShareCountTv;
    @BindView(R.id.follow_tv)
    Button         mFollowTv;
    /**
     * Non-null while a follow request is in flight; follow starts no new request until the
     * response or error handler clears it.
     */
    private BaseRequest<BaseResponse<ArrayList>> mFollowRequest;
    /**
     * Created on the first follow with the holder's volley tag, then reused.
     */
    private            ChannelApi                mChannelApi;


    public RecommendEchoStarLargeHolder(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        // Builds a fresh holder with the star layout, regardless of the layout this instance was
        // created with.
        return new RecommendEchoStarLargeHolder(parent,R.layout.daily_recommend_echo_star);
    }

    @Override
    public void setData(MRecommend recommend) {
        super.setData(recommend);
        if (recommend == null || recommend.getAd() == null) return;
        Banner ad = recommend.getAd();
        String pic = ad.getPic();
        if (!TextUtils.isEmpty(pic)) {
            GaussianBlurUtil.getInstance().add(mImageView, pic);
        }

        // Without a channel the whole title block is hidden, but the icon is still made visible
        // below.
        if (ad.getChannel() != null) {
            mTitleContainer.setVisibility(View.VISIBLE);
            MChannel channel = ad.getChannel();
            mTvTitle.setText(channel.getName());
            com.ixronix.android.utils.ImageLoadUtils.loadImage(channel.getPic(),mIvIcon);
        }else {
            mTitleContainer.setVisibility(View.GONE);

        }
        mIvIcon.setVisibility(View.VISIBLE);

        // The member count fills the join string resource's placeholder; for example, a count of
        // 12 appears as 12 in the label.
        mJoinCountTv.setText(getString(R.string.join_immediately,ad.getMember_count()));
        mShareCountTv.setText(getString(R.string.share));

        setInfo();

    }

 @OnClick({R.id.join_count_tv, R.id.share_count_tv, R.id.share_ll, R.id.follow_tv, R.id.tv_title, R.id.iv_icon})
    public void onClick(View v) {
        // The ad is read at click time, so a tap acts on the current item; with no item or no ad
        // the tap is ignored.
        Banner ad = getData() != null ? getData().getAd() : null;
        if (ad == null) return;
        switch (v.getId()) {
            // Hands the ad to the BannerAction from APPConfig, then runs mark and passes the ad's
            // click-tracking list to onAdClick.
            case R.id.join_count_tv:
                APPConfig.getObject(BannerAction.class).handleBanner(mContext.getActivity(), ad);
                mark();
                onAdClick(ad.getClicktracking());
                break;
            case R.id.tv_title:
            case R.id.iv_icon:
                if (ad.getChannel() == null)return;
                EchoChannelDetailsActivity.open(mContext.getActivity(), ad.getChannel());
                break;
            case R.id.share_ll:
            case R.id.share_count_tv:
                // A fixed share type is set on the ad before the dialog is built, so the dialog
                // receives that type together with the ad id and share url.
                ad.setShare_type("echoWebViewBanner");
                if (TextUtils.isEmpty(ad.getShare_type())) {
                    ShareManager.showDefaultShareDialog(mContext.getActivity(),ad.getShare_title(),ad.getShare_text(),ad.getShare_url(),ad.getShare_pic(),ad.getId(),"echoRecommendAd").setBanner(ad);
                }else
                {
                    ShareManager.showDefaultShareDialog(mContext.getActivity(),ad.getShare_title(),ad.getShare_text(),ad.getShare_url(),ad.getShare_pic(),ad.getId(),ad.getShare_type()).setBanner(ad);
                }
                break;
            case R.id.follow_tv:
                // The button is disabled before the request so repeated taps cannot start another
                // one; the response and error handlers re-enable it.
                mFollowTv.setEnabled(false);
                follow();
                break;
        }

    }


    private void follow() {
        if (getData() == null
                || getData().getAd() == null
                ||getData().getAd().getChannel() == null)return;

        if (mChannelApi == null) {
            mChannelApi = new ChannelApi(mVolleyTag);
        }
        final MChannel channel = getData().getAd().getChannel();
        if (mFollowRequest == null) {
            // The flag flips: 1 becomes 0, and any other value, such as 0, becomes 1. The request
            // sends this value with the channel id.
            final int newAttention = channel.is_attention == 1 ? 0 : 1;
            mFollowRequest = mChannelApi.followChannel(new ResponseListener<BaseResponse<ArrayList>>() {
                @Override
                public void deliverResponse(BaseResponse<ArrayList> response) {
                    // The new state is applied only on success. The request slot is cleared so the
                    // next tap can send again, and the UI steps after the destroy check are
                    // skipped once the host is gone.
                    channel.is_attention = newAttention;
                    mFollowTv.setEnabled(true);
                    mContext.hideProgress();
                    mFollowRequest = null;
                    if (mContext.isDestroy()) {
                        return;
                    }
                    mFollowTv.setEnabled(true);
                    if (channel.is_attention == 1) {
                        // 关注成功后+1
                        channel.followAdd();
                        SettingsUtils.showToast(mContext.getActivity(), getString(R.string.guide_follow_success));
                    } else {
                        channel.followCut();
                        // 取消关注-1.
                        SettingsUtils.showToast(mContext.getActivity(), getString(R.string.guide_unfollow_success));
                    }
                    setInfo();
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    // On error the follow flag is left unchanged; the button is re-enabled and the
                    // slot cleared so the user can retry.
                    mContext.hideProgress();
                    mFollowTv.setEnabled(true);
                    mFollowRequest = null;
                }
            }, channel.id, newAttention);
        }


    }

    /**
     * A flag of 1 gives the followed label on the stroked background; any other value gives " + "
     * before the follow label on the filled background. The button is re-enabled in both cases,
     * and nothing changes when there is no channel.
     */
    private void setInfo() {

        if (getData() == null
                || getData().getAd() == null
                || getData().getAd().getChannel() == null)return;
        MChannel channel = getData().getAd().getChannel();

        mFollowTv.setEnabled(true);
        if (channel.is_attention == 1) {
            mFollowTv.setTextColor(0xff6ed56c);
            mFollowTv.setText(getString(R.string.fans_follow));
            mFollowTv.setBackgroundResource(R.drawable.btn_green_rounded_stroke);
        }else
        {
            mFollowTv.setTextColor(0xffffffff);
            mFollowTv.setText(" + " + getString(R.string.follow));
            mFollowTv.setBackgroundResource(R.drawable.btn_green_rounded_default);

        }
    }

    /**
     * Returns at once when there is no network. Otherwise it removes the URLs one by one from the
     * front of the given list, leaving the caller's list empty; a null or empty list is left as it
     * is.
     */
    public static void onAdClick(List<String> url){
        if (!SettingsUtils.isNetworkConnected(AppConfig.getApplication())) {
            return;
        }
        if (null !=url && url.size() > 0) {
            // the tracking URLs are only taken out of the list
            while (url.size() > 0) {
                String tmp = url.remove(0);
            }
        }
    }
}
