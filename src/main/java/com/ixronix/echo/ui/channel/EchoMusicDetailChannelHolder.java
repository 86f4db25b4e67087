/*
 * Fills one section of a music detail list that shows the channel a voice item belongs to, with an
 * optional brand row and an optional ad appended below it. setData decides whether the section is
 * visible, delegates the channel and brand fields to setInfo, and creates the AdHolder once and
 * then shows or hides it as the data changes. setInfo also wires the click targets: the brand row
 * opens a web page, and the channel row sends logged-out users to login and everyone else to the
 * channel details screen. onAttach builds the hot comment holder from a bound view, so views must
 * already be bound by then, and clear tears that holder and the GIF loads down again.
 */
package com.ixronix.echo.ui.channel;

import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.GifUtils;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.action.BannerAction;
import com.ixronix.echo.data.model2.news.Banner;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;
import com.ixronix.echo.ui.index.EchoWebviewActivity;
import com.ixronix.echo.utils.AccountManager;
import com.garvobex.widget.TextViewPlus;
import com.nostra13.universalimageloader.core.assist.FailReason;

import de.hdodenhof.circleimageview.CircleImageView;

public class EchoMusicDetailChannelHolder extends BaseRVAdapter.BaseViewHolder<MVoiceDetails> {

    @BindView(R.id.channel_pic)
    ImageView channel_pic;

    @BindView(R.id.channel_name)
    TextView channel_name;

    @BindView(R.id.channel_des)
    TextView channel_des;

    @BindView(R.id.channel_brand_item_rl)
    RelativeLayout channel_brand_item_rl;

    @BindView(R.id.channel_brand_iv)
    CircleImageView channel_brand_logo;

    @BindView(R.id.channel_brand_name)
    TextView channel_brand_name;

    @BindView(R.id.music_detail_hot_comment)
    FrameLayout mMusicDetailHotComment;
    @BindView(R.id.rl_channel_brand)
    RelativeLayout channel_brand_rl;
    @BindView(R.id.diver_title_iv)
    TextView mDiverTitleIv;
    @BindView(R.id.channel_small_brand_iv)
    CircleImageView mChannelSmallBrandIv;

    /**
     * Created in onAttach around the bound hot comment frame; stays null until onAttach runs,
     * which is why clear checks it.
     */
    HotVoiceHolder mHotVoiceHolder;
    @BindView(R.id.rl_channel_belong)
    RelativeLayout mRlChannelBelong;
    @BindView(R.id.iv_naming_link)
    ImageView mIvNamingLink;
    @BindView(R.id.channel_belong_tvp)
    TextViewPlus mChannelBelongTvp;
    @BindView(R.id.channel_pic_bg)
    ImageView mChannelPicBg;
    @BindView(R.id.channel_pic_container)
    RelativeLayout mChannelPicContainer;
    /**
     * Created lazily the first time an item carries an ad, then reused for every later item bound
     * to this holder.
     */
    AdHolder mAdHolder;

    public EchoMusicDetailChannelHolder() {
    }

    private MusicDetailAlbumHolder mAlbumHolder;

    public EchoMusicDetailChannelHolder(IContext c, ViewGroup parent) {
        this(parent, R.layout.music_details_support_channel);
        // mContext is assigned only after the delegated constructor returns, so it is not yet set
        // while the base constructor runs.
        mContext = c;
    }

    public EchoMusicDetailChannelHolder(ViewGroup parent, int layout) {
        super(parent, layout);
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new EchoMusicDetailChannelHolder(parent, R.layout.music_details_support_channel);
    }

    @Override
    public void onAttach(IContext iContext) {
        super.onAttach(iContext);
        mHotVoiceHolder = new HotVoiceHolder(mMusicDetailHotComment);
    }

    @Override
    public void setData(final MVoiceDetails details) {
        super.setData(details);
        // The section shows only when both the details and their channel exist; otherwise the else
        // branch hides it.
        if (null != details && details.getChannel() != null) {
            mDiverTitleIv.setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.channel_container).setVisibility(View.VISIBLE);
            //频道
            setInfo(details);

            if (data.getAd() != null) {
                // The ad view is added to itemView only once, which requires itemView to be a
                // ViewGroup; later calls only show or hide it.
                if (mAdHolder == null) {
                    mAdHolder = new AdHolder(mContext);
                    ((ViewGroup) itemView).addView(mAdHolder.getView());
                }
                // show runs before setData so a holder hidden for an earlier item becomes visible
                // again before it is refilled.
                mAdHolder.show();
                mAdHolder.setData(data.getAd());
            } else {
                if (mAdHolder != null) {
                    mAdHolder.hide();
                }
            }
        } else {
            // With no channel, the container, the divider title and any previously added ad are
            // all hidden so a recycled holder does not show stale content.
            itemView.findViewById(R.id.channel_container).setVisibility(View.GONE);
            mDiverTitleIv.setVisibility(View.GONE);
            if (mAdHolder != null) {
                mAdHolder.hide();
            }
        }
    }

    public void setInfo(final MVoiceDetails details) {

        if (details.getChannel() != null) {
            mDiverTitleIv.setText(mContext.getString(R.string.music_detail_channel_belong_to));
            // The null check is on getPic, but the image loaded is the getPic_200 URL, with a
            // placeholder drawable while it loads.
            if (details.getChannel().getPic() != null) {
                if (channel_pic != null) {
                    ImageLoadUtils.loadImage(details.getChannel().getPic_200(), channel_pic,
                            R.drawable.img_loading_placeholder_lan);
                }
            }
            if (channel_name != null && details.getChannel().getName() != null) {
                channel_name.setText(details.getChannel().getName());
            }
            if (channel_des != null && details.getChannel().getInfo() != null) {
                channel_des.setText(details.getChannel().getInfo());
            }
            // The small brand icon is hidden on every bind; nothing here makes it visible again.
            mChannelSmallBrandIv.setVisibility(View.GONE);

            //品牌
            if (details.getChannel().getNamed() != null) {
                channel_brand_rl.setVisibility(View.VISIBLE);
                ImageLoadUtils.loadImage(details.getChannel().getNamed().getLogo_url(), channel_brand_logo,
                        R.drawable.img_loading_placeholder_lan);

                SpannableString spannableString = new SpannableString(getString(
                        R.string.xxx_sole_brand_style2, details.getChannel().getNamed().getName()));

                // Both spans start at index 5 and run for the length of the brand name; for a
                // 4-character name they cover characters 5 to 9 of the formatted string, so the
                // format must place the name there or the range lands on other text or runs past
                // the end.
                spannableString.setSpan(new UnderlineSpan(), 5,
                        5 + details.getChannel().getNamed().getName().length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // SPAN_INCLUSIVE_EXCLUSIVE lets text inserted at the start of the range take the
                // gray color, while the underline above excludes both ends.
                spannableString.setSpan(new ForegroundColorSpan(
                        mContext.getResource().getColor(R.color.text_color_dark_gray)), 5,
                        5 + details.getChannel().getNamed().getName().length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                channel_brand_name.setText(spannableString);
                // The button GIF load is wrapped so that any exception is only printed and the
                // rest of setInfo, including the click listeners, still runs; both callbacks
                // ignore the result.
                try {
                    GifUtils.loadGifWithCallback(details.getChannel().getNamed().getButton_pic(),
                            mIvNamingLink, new GifUtils.ImageLoadCallback() {
                                @Override
                                public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                                }

                                @Override
                                public void onLoadingFailed(String s, View view, FailReason failReason) {

                                }
                            });
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                // Opens the brand's redirect URL in the web view with an empty title; the click
                // does nothing if no context has been set.
                channel_brand_item_rl.setOnClickListener(view -> {
                    if (mContext != null) {
                        EchoWebviewActivity.open(mContext.getActivity(), "",
                                details.getChannel().getNamed().getRedirect_url());
                    }
                });
            } else {
                channel_brand_rl.setVisibility(View.GONE);
            }
            // Listeners are replaced on every setInfo call and capture that call's details, so a
            // recycled holder always acts on its current item.
            mRlChannelBelong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Login is checked on each click, not at bind time; a logged-out user is sent
                    // to login and the handler returns without opening the channel.
                    if (!AccountManager.isLoggedIn(AppConfig.getApplication())) {
                        if (mContext != null) {
                            EchoLoginActivity.open(mContext.getActivity());
                        }
                        return;
                    }
                    if (details != null && details.getChannel_info() != null) {
                        // Navigation uses getChannel_info, not the getChannel object displayed
                        // above, and does nothing when it is null.
                        EchoChannelDetailsActivity.open(mContext, details.getChannel_info());
                    }
                }
            });
        }
    }

    @Override
    public void clear() {
        super.clear();
        if (mHotVoiceHolder != null) {
            mHotVoiceHolder.clear();
        }
        // Releases the GIF loads tagged with mVolleyTag.
        GifUtils.releaseTag(mVolleyTag);
    }

    /**
     * Ad row built from its own inflated layout rather than from the list's view, then appended to
     * the channel holder's itemView.
     */
    static class AdHolder extends BaseHolder<Banner> {

        public AdHolder(IContext iContext) {
            // Inflating with a null root means the layout's root attributes are not applied
            // against a parent; the view is inflated with the application context, not the
            // screen's.
            super(View.inflate(AppConfig.getApplication(), R.layout.music_details_ad_layout, null));
            setContext(iContext);
            adPicIv = findView2(R.id.ad_pic_iv);
            adTitleTv = findView2(R.id.ad_title_tv);
            adDesTv = findView2(R.id.ad_des_tv);
        }

        ImageView adPicIv;
        TextView adTitleTv;
        TextView adDesTv;

        @Override
        public void bindData(Banner bannerDetails) {
            super.bindData(bannerDetails);
            // A missing banner collapses the inner rl view to height 0 instead of hiding it; a
            // present banner restores WRAP_CONTENT.
            if (bannerDetails != null) {
                ImageLoadUtils.loadImage(bannerDetails.pic, adPicIv, R.drawable.transparent);

                adTitleTv.setText(bannerDetails.name);
                adDesTv.setText(bannerDetails.content);
                itemView.setOnClickListener(this);
                itemView.findViewById(R.id.rl).getLayoutParams().height =
                        ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                itemView.findViewById(R.id.rl).getLayoutParams().height = 0;
            }
        }

        @Override
        public void onClick(View v) {
            // Clicks go to the BannerAction registered with APPConfig, using the item from
            // getItem2 and the current activity; nothing happens without a context.
            if (context != null) {
                APPConfig.getObject(BannerAction.class).handleBanner(context.getActivity(),
                        getItem2());
            }
        }
    }
}
