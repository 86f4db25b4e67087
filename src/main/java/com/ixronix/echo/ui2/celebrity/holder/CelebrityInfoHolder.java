/*
 * Binds an account to a profile header: avatar, name with badge icons, a line of title,
 * constellation and city, follower and following counts, a follow button and a collapsible intro.
 * setData stores the account and calls the five set* helpers, each reading the stored data, so it
 * must run before any click can act. The follow button calls the user API, and only on success
 * flips is_follow and redraws itself. The banner set through setBanner is shared by the banner
 * image and the badge span in the name, and both route to onBannerClick.
 */
package com.ixronix.echo.ui2.celebrity.holder;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.app.IContext;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.data.net.ApiException;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.ui.adapter.SimpleViewHolder;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.DrawableUtils;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.ToastUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.action.BannerAction;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.news.Banner;
import com.ixronix.echo.data.retrofit.ApiUser;
import com.ixronix.echo.ui.account.EchoFansActivity;
import com.ixronix.echo.ui.widget.AvatarLoader;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.manager.ImageManager;
import com.ixronix.proxy.image.ImageProxyImp;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import de.hdodenhof.circleimageview.CircleImageView;

public class CelebrityInfoHolder extends SimpleViewHolder<MAccount> {

    /**
     * Counts and follow button are filled by setFollowCount and setFollow; the intro text is
     * swapped between two prepared strings by toggleIntro.
     */
    private TextView     mTvFollowedCount;
    private TextView     mTvFollowCount;
    private TextView     mTvFollow;
    private TextView     mTvIntro;

    private TextView        mTvInfo;
    private TextView        mTvName;
    private CircleImageView mIvThumb;
    private ImageView       mIvFamous;
    private ImageView       mIvShowInfoMore;
    private ImageView       mIvBanner;

    /**
     * Intro state built by setIntro: mCollapseIntro is the one-line form, mExpandIntro the full
     * form, and mIsShowAllIntro says which one mTvIntro shows.
     */
    private boolean mIsShowAllIntro;
    private String  mCollapseIntro;
    private String  mExpandIntro;
    /**
     * Kept even when its picture is empty, so the name badge can still open it after setBanner
     * hides the image.
     */
    private Banner  mBanner;

    public CelebrityInfoHolder(IContext context) {
        super(context, R.layout.header_celebrity_info);

        mIvThumb = (CircleImageView) itemView.findViewById(R.id.iv_thumb);
        mTvName = (TextView) itemView.findViewById(R.id.tv_name);
        mIvFamous = (ImageView) itemView.findViewById(R.id.iv_famous);
        mIvShowInfoMore = (ImageView) itemView.findViewById(R.id.iv_more_info);
        mTvInfo = (TextView) itemView.findViewById(R.id.tv_info);
        mTvFollowedCount = (TextView) itemView.findViewById(R.id.tv_followed_count);
        mTvFollowCount = (TextView) itemView.findViewById(R.id.tv_follow_count);
        mTvFollow = (TextView) itemView.findViewById(R.id.tv_follow);
        mTvIntro = (TextView) itemView.findViewById(R.id.tv_intro);
        mIvBanner = (ImageView) itemView.findViewById(R.id.iv_star_banner);
        int leftDrawableSize = ViewUtils.dp2Px(15);
        // Two bordered backgrounds for the follow button are built once here and swapped by
        // setFollow, so each rebind reuses the same drawables.
        mDFollows = DrawableUtils.createBorderedStateDrawable(leftDrawableSize, 0, 0x1F000000, 0xFF6ED56C);
        mDFollowed = DrawableUtils.createBorderedStateDrawable(leftDrawableSize, 0xFF6ED56C, 0xFF00AE05, 0xFF6ED56C);

        mIvShowInfoMore.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                toggleIntro();
            }
        });

        mTvFollowedCount.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                // The counters can be tapped before setData runs, so with no account there is no
                // id to open.
                if (data == null) {
                    return;
                }
                // The two counters open the same screen and differ only in the boolean flag passed
                // with the account id.
                EchoFansActivity.open(mContext.getActivity(), data.getId(), true);
            }
        });

        mTvFollowCount.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                if (data == null) {
                    return;
                }
                EchoFansActivity.open(mContext.getActivity(), data.getId(), false);
            }
        });

        mTvFollow.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                follows();
            }
        });

    }

    /**
     * setFollow only ever sets GONE and never VISIBLE, so once hidden here the button stays hidden
     * across later setData calls.
     */
    public void hideFollow() {
        mTvFollow.setVisibility(View.GONE);
    }

    @Override
    public void setData(MAccount account) {
        super.setData(account);

        // The account must be non-null: the avatar URL and every helper below dereference it.
        AvatarLoader.Default.load(account.getAvatar_100(), mIvThumb);

        setName();
        setInfo();
        setFollowCount();
        setFollow();
        setIntro();
    }

    @SuppressWarnings("deprecation")
    private void onBannerClick() {
        // Reached from both the banner image and the clickable badge in the name; with no banner
        // set, a tap does nothing.
        if (mBanner==null){
            return;
        }
        BannerAction bannerAction = APPConfig.getObject(BannerAction.class);
        bannerAction.handleBanner(mContext.getActivity(), mBanner);
    }

    public void setBanner(Banner banner) {
        mBanner = banner;
        // The image is shown only when there is a banner with a non-empty picture; otherwise it is
        // hidden, but mBanner is still assigned above.
        if (banner != null && !TextUtils.isEmpty(banner.getPic()) ) {
            mIvBanner.setVisibility(View.VISIBLE);
            ImageManager.getInstance().loadImage(banner.getPic(), mIvBanner, ImageProxyImp.PLACEHOLDER_LAN);
            mIvBanner.setOnClickListener(new DelayClickListener() {
                @Override
                public void click(View v) {
                    onBannerClick();
                }
            });
        } else {
            mIvBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Builds both intro forms and always starts collapsed. If a job title exists, the collapsed
     * form is "title..." and the expanded form is the title, a newline, then the intro. With no
     * title, the intro is measured against the screen width minus 24dp and cut to fit one line.
     */
    private void setIntro() {
        String intro;
        MAccount account = getData();
        intro = account.getIntro();
        if (intro == null) {
            intro = "";
        }

        int length = intro.length();
        mIvShowInfoMore.setVisibility(View.VISIBLE);
        StringBuilder expandBuilder = new StringBuilder();

        if (StringUtils.isNotEmpty(account.getJob_title())) {
            mCollapseIntro = account.getJob_title() + "...";
            expandBuilder.append(account.getJob_title());
            expandBuilder.append('\n');
        } else if (length > 0) {
            int lineWidth = ViewUtils.getWidth() - ViewUtils.dp2Px(24);
            TextPaint paint = mTvIntro.getPaint();
            int len = paint.breakText(intro, true, lineWidth, null);
            if (intro.length() > len) {
                mCollapseIntro = intro.substring(0, len - 3) + "...";
            } else {
                mCollapseIntro = intro;
                // The whole intro fits, so there is nothing to expand and the arrow is hidden.
                mIvShowInfoMore.setVisibility(View.GONE);
            }
        } else {
            mCollapseIntro = intro;
            mIvShowInfoMore.setVisibility(View.GONE);
        }

        mExpandIntro =  expandBuilder.append(intro).toString();
        mIsShowAllIntro = false;
        // A reused holder may still be mid-rotation or left at 180 degrees from toggleIntro, so
        // the arrow is reset to match the collapsed text.
        mIvShowInfoMore.animate().cancel();
        mIvShowInfoMore.setRotation(0);
        mTvIntro.setText(mCollapseIntro);
    }

    private void setName() {
        FragmentActivity context = mContext.getActivity();

        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(data.getName());
        if (data.isFamous()) {
            // Each badge is two spaces with the image on the second, so the first space separates
            // the icon from the text before it.
            SpannableString famous = new SpannableString("  ");
            ImageSpan span = new ImageSpan(context, R.drawable.famous_person_icon, ImageSpan.ALIGN_BASELINE);
            famous.setSpan(span, 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append(famous);
        }

        if (data.isStarsingerCaptain()) {
            SpannableString star = new SpannableString("  ");
            ImageSpan span = new ImageSpan(context, R.drawable.ic_star_master, ImageSpan.ALIGN_BASELINE);
            ClickableSpan clickable = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    onBannerClick();
                }
            };

            star.setSpan(span, 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The star badge carries both an image and a click span on the same character; the
            // click only fires because LinkMovementMethod is set on the view below.
            star.setSpan(clickable, 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append(star);
        }

        mTvName.setText(sb);
        mTvName.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Joins up to three parts with "  |  ": the famous-type title in the accent color, a gender
     * icon plus the constellation name, and the city. For example: "Title  |  [icon] Name  |
     * City". A part is skipped when its source is empty, and a separator is added only when text
     * already precedes it.
     */
    private void setInfo() {
        FragmentActivity context = mContext.getActivity();

        SpannableStringBuilder sb = new SpannableStringBuilder();

        String famousTypeTitle = data.getFamous_type_title();
        if (StringUtils.isNotEmpty(famousTypeTitle)) {
            sb.append(famousTypeTitle);
            sb.setSpan(new ForegroundColorSpan(0xFF6ED56C), 0, famousTypeTitle.length(),
                       SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // 星座
        String constellation = getConstellationName(data);
        if (StringUtils.isNotEmpty(data.getConstellation())) {
            int resId;
            // Gender 0 picks the male icon; any other value picks the female icon.
            if (data.getGender() == 0) {
                resId = R.drawable.ic_male_s;
            } else {
                resId = R.drawable.ic_female_s;
            }

            ImageSpan span = new ImageSpan(context, resId, ImageSpan.ALIGN_BASELINE);
            SpannableString s = new SpannableString("  ");
            // The icon sits on the first of the two spaces, leaving the second as a gap before the
            // name.
            s.setSpan(span, 0, 1, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (sb.length() > 0) {
                sb.append("  |  ");
            }
            sb.append(s).append(constellation);
        }

        // 地址
        if (StringUtils.isNotEmpty(data.getCity())) {
            if (sb.length() > 0) {
                sb.append("  |  ");
            }
            sb.append(data.getCity());
        }
        mTvInfo.setText(sb);
    }

    /**
     * Resolves the constellation field to a display name and caches it in the account's
     * constellation_name. A numeric value indexes the constellation string array. A non-numeric
     * value is cached and returned as is. A number outside the array leaves the cache null, so
     * null is returned and the lookup runs again on the next call.
     */
    public static String getConstellationName(MAccount data) {
        if (data.constellation_name == null) {
            int c;
            try {
                c = Integer.parseInt(data.getConstellation());
            } catch (NumberFormatException e) {
                ThrowableExtension.printStackTrace(e);
                data.constellation_name = data.getConstellation();
                return data.constellation_name;
            }

            Resources res = AppConfig.getApplication().getResources();
            String[] constellationArray = res.getStringArray(R.array.constellation);
            if (-1 < c && c < constellationArray.length) {
                data.constellation_name = constellationArray[c];
            }
        }

        return data.constellation_name;
    }


    /**
     * Builds two styled lines, each from a bullet, the localized count and a label, passed with a
     * color string to StringUtils.getHtmlString.
     */
    private void setFollowCount() {
        Spanned followed = StringUtils.getHtmlString(// ->粉丝
                                                     new String[]{ "\u2022 ", EchoUtils.formatCountLocalized(data.getFollowed_count()) },
                                                     new String[]{ getString(R.string.user_info_dialog_followed) },
                                                     "#666666");

        Spanned follow = StringUtils.getHtmlString(// ->关注
                                                   new String[]{ "\u2022 ", EchoUtils.formatCountLocalized(data.getFollowing_count()) },
                                                   new String[]{ getString(R.string.user_info_dialog_follow) },
                                                   "#666666");

        mTvFollowedCount.setText(followed);
        mTvFollowCount.setText(follow);
    }

    /**
     * Created in the constructor: mDFollows backs the not-followed state, mDFollowed the followed
     * state.
     */
    private Drawable mDFollows;
    private Drawable mDFollowed;

    private void setFollow() {
        if (data == null) {
            return;
        }

        // A user cannot follow themselves, so the button is hidden on their own profile.
        if (AccountManager.isCurrentUser(data.getId())) {
            mTvFollow.setVisibility(View.GONE);
        } else {
            int resId;
            int text;
            // is_follow 1 means already followed: white text on the filled background. Any other
            // value shows the add-follow style.
            if (data.getIs_follow() == 1) {
                resId = R.drawable.ic_followed_white_s;
                text = R.string.fans_follow;
                mTvFollow.setTextColor(Color.WHITE);
                ViewUtils.setBackground(mTvFollow, mDFollowed);
            } else {
                resId = R.drawable.ic_follow_green_s;
                text = R.string.add_follows;
                mTvFollow.setTextColor(0xFF6ED56C);
                ViewUtils.setBackground(mTvFollow, mDFollows);
            }
            mTvFollow.setCompoundDrawablesWithIntrinsicBounds(resId,0,0,0);
            mTvFollow.setText(text);
        }
    }

    private void toggleIntro() {
        if (data == null) {
            return;
        }

        // Rotating the arrow to 180 when expanded and back to 0 when collapsed keeps it in step
        // with the text shown.
        mIsShowAllIntro = !mIsShowAllIntro;

        float rotation;
        if (mIsShowAllIntro) {
            rotation = 180;
            mTvIntro.setText(mExpandIntro);
        } else {
            rotation = 0;
            mTvIntro.setText(mCollapseIntro);
        }

        mIvShowInfoMore.animate().rotation(rotation).setDuration(200);
    }

    private void follows() {
        if (data == null) {
            return;
        }

        // Disabled until the request finishes, so repeated taps cannot send overlapping follow and
        // unfollow calls.
        mTvFollow.setEnabled(false);
        // The requested state is the opposite of the current one: 1 follows, 0 unfollows, and on
        // success this same value is stored back into is_follow.
        final int type = data.getIs_follow() == 1 ? 0 : 1;

        RetrofitApi.create2(ApiUser.class)
                   .follows(data.getId(), type)
                .compose(RxUtils.<BaseResponse>observeIoToMain())
                .subscribe(new HttpSubscriber<BaseResponse>() {
                    @Override
                    public void deliverResponse(BaseResponse response) {
                        // Responses arrive on the main thread after the request; a null mContext
                        // means the holder has been detached, so no views are touched.
                        if (mContext == null) {
                            return;
                        }
                        mTvFollow.setEnabled(true);
                        data.setIs_follow(type);
                        // The local account is updated before redrawing so that setFollow reads
                        // the new state.
                        setFollow();
                        if (type == 1) {
                            ToastUtils.show(AppConfig.getApplication(), R.string.guide_follow_success);
                        } else {
                            ToastUtils.show(AppConfig.getApplication(), R.string.guide_unfollow_success);
                        }
                    }

                    @Override
                    public void onErrorResponse(ApiException error) {
                        if (mContext == null) {
                            return;
                        }
                        // On failure only the button is re-enabled; is_follow and the button look
                        // keep their old state.
                        mTvFollow.setEnabled(true);
                    }
                });
    }
}
