/*
 * Shows who made a music item: a divider title naming the uploader with their musician role, and a
 * row of author cards under it. setData starts one musicians request per new item id. Its result
 * fills mInfoBeen and mAuthorBeen, which addHolder, the cards and setAuthorTitle then read.
 * addHolder must run before showOrHideAuthor because it sets showAuthor, and that flag also
 * decides what setAuthorTitle posts on the default EventBus.
 */
package com.ixronix.echo.ui.channel;

import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.app.IContext;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.channel.MusiciansModel;
import com.ixronix.echo.data.model2.channel.RespMusicians;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.retrofit.ApiSound;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.ui.widget.LineLabel;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.echo.utils.AccountViewHelper;
import com.garvobex.widget.RoundAngleImageView;
import com.garvobex.widget.TextViewPlus;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

class EchoMusicDetailAuthorInfoHolder extends BaseRVAdapter.BaseViewHolder<MVoiceDetails> {

    @BindView(value = R.id.music_detail_name)
    TextView        mMusicDetailName;
    @BindView(value = R.id.diver_title_iv)
    LineLabel       mDiverTitleIv;
    @BindView(value = R.id.info_container)
    LinearLayout    mInfoContainer;
    private Subscription                                                 mSubscription;
    /**
     * Account records from the musicians response, matched by id against each author entry in
     * AuthorItemHolder.setData.
     */
    private List<MAccount>                                               mInfoBeen;
    private List<MusiciansModel.AuthorBean>                              mAuthorBeen;
    /**
     * The item the current request was started for; setData compares ids against it to skip
     * refetching the same item.
     */
    private MVoiceDetails                                                current;
    /**
     * Cards are only ever added, never removed, so the list holds as many cards as the largest
     * response needed; extra ones are hidden with GONE.
     */
    ArrayList<AuthorItemHolder>    mItemHolders = new ArrayList<>();
    /**
     * True only after addHolder sees at least one author; reset to false whenever a new id starts
     * loading.
     */
    private boolean showAuthor;

    @Override
    public EchoMusicDetailAuthorInfoHolder createHolder(ViewGroup parent) {
        return new EchoMusicDetailAuthorInfoHolder(parent, R.layout.music_detail_author_info);
    }

    public EchoMusicDetailAuthorInfoHolder() {
    }

    @Override
    public void onAttach(IContext context) {
        super.onAttach(context);
        // A click does nothing when the item reports isBaiduMusic, sends a logged-out user to
        // login, and otherwise opens the uploader's profile.
        mDiverTitleIv.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                if (getData().isBaiduMusic())
                    return;

                if (!AccountManager.isLoggedIn(AppConfig.getApplication())) {
                    doLogin();
                    return;
                }
                EchoUserinfoActivity.open(mContext.getActivity(), getData().getUser());
            }
        });

    }

    public EchoMusicDetailAuthorInfoHolder(ViewGroup parent, int resId) {
        super(inflate(resId, parent));
    }

    @Override
    public void setData(MVoiceDetails data) {
        super.setData(data);
        // A repeated bind of the same id skips the network call and only rebuilds the title from
        // the cached author list.
        if (current == null || !current.id.equals(data.id)) {
            mInfoBeen = null;
            mAuthorBeen = null;
            showAuthor = false;
            current = data;
            // Cancelling the earlier request keeps a late response for the previous item from
            // overwriting this one's cards.
            if (mSubscription != null) {
                mSubscription.unsubscribe();
            }
            mSubscription = RetrofitApi.create2(ApiSound.class)
                    .getMusicians(data.id)
                    .compose(RxFunctions.<RespMusicians>applyNetSchedulers())
                    .subscribe(new Action1<RespMusicians>() {
                        @Override
                        public void call(final RespMusicians respMusicians) {
                            mInfoBeen = respMusicians.getResult().getInfo();
                            mAuthorBeen = respMusicians.getResult().getAuthor();

                            List<MusiciansModel.AuthorBean> author = respMusicians.getResult().getAuthor();
                            // A missing author list hides the section; showAuthor is false from
                            // the reset above, so setAuthorTitle posts the real title text.
                            if (author == null) {
                                showAuthor = false;
                                showOrHideAuthor(showAuthor);
                                setAuthorTitle();
                                return;
                            } else {
                                addHolder(respMusicians.getResult().getAuthor().size());
                            }

                            showOrHideAuthor(showAuthor);
                            setAuthorTitle();

                            // Example: with four cards left from an earlier item and two authors
                            // now, cards 0 and 1 get data and show, while cards 2 and 3 go GONE.
                            for (int i = 0; i < mItemHolders.size(); i++) {
                                if (respMusicians.getResult().getAuthor().size() > i) {
                                    mItemHolders.get(i).setData(respMusicians.getResult().getAuthor().get(i));
                                    mItemHolders.get(i).itemView.setVisibility(View.VISIBLE);
                                } else {
                                    mItemHolders.get(i).itemView.setVisibility(View.GONE);
                                }
                            }
                        }

                    }, new Action1<Throwable>() {
                        @Override
                        public void call(final Throwable e) {
                            // On failure showAuthor is still false from the reset above, so the
                            // section is hidden.
                            showOrHideAuthor(showAuthor);
                        }
                    });
        }

        if (data == null || data.getUser() == null) {
            return;
        }

        setAuthorTitle();
    }

    private void showOrHideAuthor(boolean showAuthor) {
        if (showAuthor) {
            mDiverTitleIv.setVisibility(View.VISIBLE);
            mInfoContainer.setVisibility(View.VISIBLE);
        } else {
            mDiverTitleIv.setVisibility(View.GONE);
            mInfoContainer.setVisibility(View.GONE);
        }
    }

    private void setAuthorTitle() {
        if (getData().getUser() == null) {
            return;
        }
        String authorType;

        if (mAuthorBeen == null) {
            authorType = "";
        } else {
            authorType = getAuthorType();
        }

        // User-supplied values are HTML-escaped before Html.fromHtml parses the string, so a name
        // cannot inject markup.
        String content = getString(R.string.music_detail_echo_) + "<font color='#333333'>" + TextUtils.htmlEncode(String.valueOf(authorType)) + "</font> "
                + "<font color='#01AE04'>" + TextUtils.htmlEncode(String.valueOf(getData().getUser().getName())) + "</font> "
                + getString(R.string.item_music_details_num_upload);

        // For items flagged isBaiduMusic, the uploader line is replaced entirely by a fixed source
        // label.
        if (getData().isBaiduMusic()) {
            content = getString(R.string.this_sound_belong_to) + "<font color='#00A8FF'>" + getString(R.string.baidu_music) + "</font> ";
        }

        Spanned spanned = Html.fromHtml(content);
        mDiverTitleIv.setText(spanned);
        // With the author row hidden, the title text is saved on the item and posted for other
        // subscribers; with the row shown, an empty text is saved and posted instead.
        if (!showAuthor) {
            getData().setSpanned(content);

            EventBus.getDefault().post(spanned);
        } else {
            getData().setSpanned("");
            EventBus.getDefault().post(Html.fromHtml(""));
        }

    }

    /**
     * Returns the musician type of the author entry whose user id equals the item's uploader id,
     * or an empty string when none matches.
     */
    private String getAuthorType() {
        for (MusiciansModel.AuthorBean bean : mAuthorBeen) {
            if (bean.getUser_id().equals(getData().getUser().id)) {
                return bean.getMusician_type();
            }
        }

        return "";
    }

    /**
     * With an icon, the title is followed by a space and then a two-space string whose first
     * character carries the icon as a baseline-aligned ImageSpan.
     */
    private void setTitle(String title, Drawable img) {
        if (img == null) {
            mMusicDetailName.setText(title);
        } else {
            SpannableStringBuilder build = new SpannableStringBuilder();

            ImageSpan imgSpan = new ImageSpan(img, ImageSpan.ALIGN_BASELINE);
            SpannableString span = new SpannableString("  ");
            span.setSpan(imgSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            build.append(title).append(" ").append(span);
            mMusicDetailName.setText(build);
        }
    }

    /**
     * Maps a trend level to a flame icon: 4 and up, 3, and 1 to 2 each get a different drawable,
     * and anything below 1 gives null. Bounds are two thirds as wide as tall; for example, a 42 px
     * height from sp2Px(14) gives 28 x 42.
     */
    private Drawable getHotDrawable(int trand) {
        if (trand >= 1) {
            int resid;
            if (trand >= 4) {
                resid = R.drawable.hot_fire_more_most;
            } else if (trand >= 3) {
                resid = R.drawable.hot_fire_most;
            } else {
                resid = R.drawable.hot_fire;
            }
            ContextWrapper activity = mContext.getActivity();
            Drawable drawable = ContextCompat.getDrawable(activity == null ? AppConfig.getApplication() : activity, resid);
            int size = ViewUtils.sp2Px(14);
            drawable.setBounds(0, 0, (int) (size / 1.5), size);
            return drawable;
        }

        return null;
    }

    /**
     * Splits the padded screen width by the author count, capped at three. Example: a 1080 px
     * screen with dp2Px(16) of 48 gives (1080 - 96) / 2 = 492 px per card for two authors, and 328
     * px for three or more. Size zero returns with showAuthor false and leaves card widths
     * untouched.
     */
    private void addHolder(int size) {
        int width = 0;
        if (size == 0) {
            showAuthor = false;
            return;
        } else if (size == 1) {
            width = ViewUtils.getWidth() - ViewUtils.dp2Px(16) * 2;
        } else if (size == 2) {
            width = (ViewUtils.getWidth() - ViewUtils.dp2Px(16) * 2) / 2;
        } else if (size == 3) {
            width = (ViewUtils.getWidth() - ViewUtils.dp2Px(16) * 2) / 3;
        } else if (size > 3) {
            width = (ViewUtils.getWidth() - ViewUtils.dp2Px(16) * 2) / 3;
        }

        showAuthor = true;

        // Only the shortfall is created; each new card is added to the container and attached, so
        // its click handler and context are set before use.
        if (mItemHolders.size() < size) {
            int addCount = size - mItemHolders.size();
            while (addCount > 0) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                AuthorItemHolder holder = new AuthorItemHolder();
                mItemHolders.add(holder);
                mInfoContainer.addView(holder.itemView, params);
                holder.onAttach(mContext);

                addCount--;
            }
        }

        // Every card, shown or hidden, gets the new width through the layout params it received
        // when added.
        for (AuthorItemHolder holder : mItemHolders) {
            ViewGroup.LayoutParams itemView = holder.itemView.getLayoutParams();
            itemView.width = width;
        }

    }

    /**
     * One author card. Its setData reads the outer holder's mInfoBeen, which the musicians
     * response fills before any card is bound.
     */
    class AuthorItemHolder extends BaseRVAdapter.BaseViewHolder<MusiciansModel.AuthorBean> {

        @BindView(value = R.id.author_avatar_iv)
        RoundAngleImageView mAuthorAvatarIv;
        @BindView(value = R.id.famous_person_icon)
        ImageView mFamousPersonIcon;
        @BindView(value = R.id.author_name_tv)
        TextViewPlus       mAuthorNameTv;
        @BindView(value = R.id.follow_num_tv)
        TextViewPlus       mFollowNumTv;
        private boolean isFamous;

        public AuthorItemHolder() {
            super(inflate(R.layout.item_music_detail_author_info));
        }

        @Override
        public void setData(MusiciansModel.AuthorBean data) {
            super.setData(data);
            // isFamous is reset first so a reused card does not keep the previous author's flag
            // when no account matches.
            isFamous = false;
            mFollowNumTv.setText(data.getMusician_type());

            MAccount acc = null;
            for (MAccount account : mInfoBeen) {
                if (account.getId().equals(data.getUser_id())) {
                    acc = account;
                    // An is_ready value of 1 marks the account as famous, and that flag is passed
                    // to openUserUri on click.
                    isFamous = account.is_ready == 1 ? true : false;
                    break;
                }
            }

            if (acc != null) {
                mAuthorNameTv.setText(acc.getName());
                ImageLoadUtils.loadImage(acc.getAvatar_50(), mAuthorAvatarIv);
                AccountViewHelper.setBadgesAndNameColor(acc, mFamousPersonIcon, mFamousPersonIcon, mAuthorNameTv);
            }
        }

        @Override
        public void onAttach(IContext context) {
            super.onAttach(context);

            itemView.setOnClickListener(new DelayClickListener() {
                @Override
                public void click(View v) {
                    if (!AccountManager.isLoggedIn(AppConfig.getApplication())) {
                        doLogin();
                        return;
                    }

                    EchoRouter.openUserUri(AuthorItemHolder.this.mContext.getActivity(), getData().getUser_id(), isFamous);
                }
            });
        }
    }

    private void doLogin() {
        EchoLoginActivity.open(mContext.getActivity());
    }

    @Override
    public void clear() {
        super.clear();
        // current is forgotten only if the request was still pending, so the next setData
        // refetches. A finished request keeps current, letting a rebind of the same id reuse the
        // loaded data.
        if (mSubscription != null) {
            if (!mSubscription.isUnsubscribed()) {
                current = null;
            }
            mSubscription.unsubscribe();
        }

        for (AuthorItemHolder holder : mItemHolders) {
            holder.clear();
        }
    }
}
