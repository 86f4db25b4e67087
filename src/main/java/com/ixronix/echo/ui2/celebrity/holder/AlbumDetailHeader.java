/*
 * Fills the header of a music album detail screen from one MMusicAlbum and wires its buttons.
 * setData stores the album, then runs the render methods in turn: cover and blurred background,
 * score and want/listened state, authors, form rows, tags, intro, buy block, sounds and comments.
 * Each method rebuilds its container from data. Click listeners built in the constructor read the
 * data field when clicked, so they act on the album most recently set. The holder registers with
 * the default EventBus when constructed and unregisters in clear, and listened events patch data
 * and re-run renderWant.
 */
package com.ixronix.echo.ui2.celebrity.holder;

import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.android.flexbox.FlexboxLayout;
import com.ixronix.android.app.IContext;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.adapter.SimpleViewHolder;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.ui.widget.ShadowLayout;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.DrawableUtils;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.ToastUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.ChannelCountUtils;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.ListScene;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.ar.MArShare;
import com.ixronix.echo.data.model2.channel.MComment;
import com.ixronix.echo.data.model2.famous.MAlbumType;
import com.ixronix.echo.data.model2.famous.MMusicAlbum;
import com.ixronix.echo.data.model2.famous.MScore;
import com.ixronix.echo.data.model2.famous.CommentModel;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.retrofit.ApiAlbum;
import com.ixronix.echo.gdmodel.GdEchoTag;
import com.ixronix.echo.manager.VipOfflineManager;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.music.playmode.PlayMode;
import com.ixronix.echo.music.playmode.SoundPlaylist;
import com.ixronix.echo.share.ShareManager;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.ui.adapter.holder.CommentViewHolder;
import com.ixronix.echo.ui.channel.EchoCommentActivity;
import com.ixronix.echo.ui.vip.EchoVipManagerActivity;
import com.ixronix.echo.ui2.categories.EchoTabsActivity;
import com.ixronix.echo.ui2.celebrity.AlbumListenedDialog;
import com.ixronix.echo.ui2.celebrity.AlbumScoreDialog;
import com.ixronix.echo.ui2.celebrity.MusicAlbumDetailFragment;
import com.ixronix.echo.ui2.celebrity.presenter.AlbumDetailPresenter;
import com.ixronix.echo.utils.AccountManager;
import com.garvobex.utils.bitmaputils.GaussianBlurUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * A single view holder for the whole header. data and mContext are inherited from
 * SimpleViewHolder, because this class never declares them. The render methods read the data
 * field, not a parameter, so they require setData to have stored the album first.
 */
public class AlbumDetailHeader extends SimpleViewHolder<MMusicAlbum> {
    @BindView(R.id.iv_bg)
    ImageView    mIvBg;
    @BindView(R.id.iv_cover)
    ImageView    mIvCover;
    @BindView(R.id.sl_cover)
    ShadowLayout mSlCover;
    @BindView(R.id.tv_score)
    TextView     mTvScore;
    @BindView(R.id.tv_score_count)
    TextView     mTvScoreCount;
    @BindView(R.id.rb_score)
    RatingBar mRbScore;
    @BindView(R.id.l_rating_score)
    RelativeLayout mLRatingScore;
    @BindView(R.id.tv_want)
    TextView       mTvWant;
    @BindView(R.id.tv_listen)
    TextView       mTvListen;
    @BindView(R.id.tv_title)
    TextView       mTvTitle;
    @BindView(R.id.v_share)
    ImageView      mVShare;
    @BindView(R.id.l_cover_top)
    RelativeLayout mLCoverTop;
    @BindView(R.id.lb_reason)
    TextView       mLbReason;
    @BindView(R.id.rb_listen)
    RatingBar      mRbListen;
    @BindView(R.id.tv_reason)
    TextView       mTvReason;
    @BindView(R.id.l_reason)
    LinearLayout   mLReason;
    @BindView(R.id.l_author)
    LinearLayout   mLAuthor;
    @BindView(R.id.l_form)
    LinearLayout   mLForm;
    @BindView(R.id.lb_buy)
    TextView       mLbBuy;
    @BindView(R.id.tv_price)
    TextView       mTvPrice;
    @BindView(R.id.tv_download_all)
    TextView       mTvDownloadAll;
    @BindView(R.id.tv_play)
    TextView       mTvPlay;
    @BindView(R.id.l_actions)
    LinearLayout   mLActions;
    @BindView(R.id.l_buy_album)
    RelativeLayout mLBuyAlbum;
    @BindView(R.id.lb_sound)
    TextView       mLbSound;
    @BindView(R.id.tv_download_all1)
    TextView       mTvDownloadAll1;
    @BindView(R.id.tv_play1)
    TextView       mTvPlay1;
    @BindView(R.id.l_lb_sound)
    RelativeLayout mLLbSound;
    @BindView(R.id.l_sound)
    LinearLayout   mLSound;
    @BindView(R.id.line_sound)
    View           mLineSound;
    @BindView(R.id.v_add_tag)
    TextView       mVAddTag;
    @BindView(R.id.l_tags)
    FlexboxLayout  mLTags;
    @BindView(R.id.tv_intro)
    TextView       mTvIntro;
    @BindView(R.id.v_expand)
    TextView       mVExpand;
    @BindView(R.id.v_collapse)
    TextView       mVCollapse;


    /**
     * The first three measured lines of the intro, shortened and followed by "...", as built by
     * setIntro. The collapse button restores this text. It stays null while no intro has been
     * truncated, and collapse then leaves the text as it is.
     */
    private String mEllipseIntro;


    @BindView(R.id.lb_comment)
    TextView     mLbComment;
    @BindView(R.id.v_more_comments)
    TextView     mVMoreComments;
    @BindView(R.id.l_comment)
    LinearLayout mLComment;
    @BindView(R.id.v_empty_comment)
    TextView     mVEmptyComment;
    @BindView(R.id.v_add_comment)
    TextView     mVAddComment;

    /**
     * Comes from outside through setDownloadClickListener. renderBuy hands this reference straight
     * to mTvDownloadAll, so it should be set before setData. The free-album wrapper reads the
     * field only at click time.
     */
    private View.OnClickListener mDownloadClickListener;

    /**
     * The album's sounds whose type is 1, filled once by getRealSounds. It stays null until then,
     * and also when the album has no sounds. playAll and playList read it.
     */
    private List<MVoiceDetails> mSounds;
    /**
     * Kept so that clear can dismiss a rating dialog that is still open.
     */
    private AlbumScoreDialog mRatingDialog;

    /**
     * Opens the score dialog only when the album has a score with a positive average, so a tap on
     * an unrated album does nothing. setData attaches this listener only when getScore() is not
     * null.
     */
    private View.OnClickListener mScoreClickListener = new DelayClickListener() {
        @Override
        public void click(View v) {
            if(data !=null && data.getScore() !=null && data.getScore().getAverage_score() >0){
                showRatingDialog();
            }



        }
    };

    /**
     * Computed once when the class loads, as 80% of ViewUtils.getWidth(), truncated by the int
     * cast. For example, 1080 gives 864.
     */
    public static final int COVER_HEIGHT = (int) (ViewUtils.getWidth()*0.8f);

    /**
     * Reads the MAlbumType that renderForm stored in the tapped view's tag under R.id.data, and
     * opens the "all_album" tabs screen with it as EXTRA_DATA. It is shared by the language entry
     * and every style entry.
     */
    private View.OnClickListener mAlbumTypeClickListener = new DelayClickListener() {
        @Override
        public void click(View v) {
            MAlbumType albumType = (MAlbumType) v.getTag(R.id.data);
            Bundle b = new Bundle();
            b.putSerializable("EXTRA_DATA", albumType);
            EchoTabsActivity.open(mContext, "all_album", b);
        }
    };

    private View.OnClickListener mPlayAllClickListener = new DelayClickListener() {
        @Override
        public void click(View v) {
            playAll();
        }
    };

    /**
     * A logged-out user is sent to login and nothing else happens. Otherwise it builds a
     * CommentModel for the current account and this album id, copies the album's comment count,
     * parsed from its string form, and opens the comment screen.
     */
    private View.OnClickListener mMoreCommentClickListener = new DelayClickListener() {
        @Override
        public void click(View v) {
            if (data == null) return;
            if (!AccountManager.isLoggedIn()) {
                EchoLoginActivity.open(mContext.getActivity());
                return;
            }
            CommentModel commentModel = new CommentModel(AccountManager.getCurrentAccount(),
                    data.getId(), 10);
            commentModel.comment_count = StringUtils.parseInt(data.getComment_count());
            EchoCommentActivity.open(mContext.getActivity(), commentModel);
        }
    };

    /**
     * The lines after super use the bound views immediately, so they rely on the super constructor
     * having inflated R.layout.header_album_detail and bound the fields.
     */
    public AlbumDetailHeader(IContext context) {
        super(context, R.layout.header_album_detail);
        setBgHeight();
        // One drawable object is built here and passed to all three setBackground calls for the
        // price and both play buttons. The two download buttons share a second drawable built the
        // same way with another colour.
        GradientDrawable priceBgDrawable = DrawableUtils.createBorderedDrawable(ViewUtils.dp2Px(14),
                0,
                ViewUtils.dp2Px(0.6f),
                0xFF6ED56C);
        ViewUtils.setBackground(mTvPrice, priceBgDrawable);
        ViewUtils.setBackground(mTvPlay, priceBgDrawable);
        ViewUtils.setBackground(mTvPlay1, priceBgDrawable);

        GradientDrawable downloadBgDrawable = DrawableUtils.createBorderedDrawable(ViewUtils.dp2Px(14),
                0,
                ViewUtils.dp2Px(0.6f),
                0xff666666);
        ViewUtils.setBackground(mTvDownloadAll, downloadBgDrawable);
        ViewUtils.setBackground(mTvDownloadAll1, downloadBgDrawable);

        mVShare.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                share();
            }
        });
        // Toggles "want to listen". When the album is already wanted (value 1), withdrawing asks
        // for confirmation first. Adding a want sends the request at once.
        mTvWant.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                if (mContext == null || data == null) return;
                if (data.getWant_listen() == 1) {
                    new AlertDialog.Builder(mContext.getActivity())
                            .setMessage(R.string.cancel_want_listen_message)
                            .setNegativeButton(R.string.cancel, null)
                            .setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    wantListen();
                                }
                            })
                            .show();
                } else {
                    wantListen();
                }
            }
        });

        // Opens the listened dialog through listened(), which first requires a login.
        mTvListen.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                listened();
            }
        });

        // Opens the same dialog that listened() opens, with an extra true argument and without the
        // login check that listened() makes.
        mVAddTag.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                if (mContext == null || data == null) return;
                AlbumListenedDialog.open(mContext, data, true);
            }
        });
        // Expanding shows the full description and swaps the buttons, so only one of expand and
        // collapse is visible at a time.
        mVExpand.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                if (data == null) return;
                mTvIntro.setText(data.getDescription());
                mVCollapse.setVisibility(View.VISIBLE);
                mVExpand.setVisibility(View.GONE);
            }
        });

        mVCollapse.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                if (data == null) return;
                // When no truncated text was built, the intro is left as it is and only the
                // buttons swap.
                if (mEllipseIntro != null) {
                    mTvIntro.setText(mEllipseIntro);
                }
                mVCollapse.setVisibility(View.GONE);
                mVExpand.setVisibility(View.VISIBLE);
            }
        });
        mVMoreComments.setOnClickListener(mMoreCommentClickListener);
        // Does something only when the context is a MusicAlbumDetailFragment, which shows its
        // comment input. In any other context the tap is ignored.
        mVAddComment.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                if(mContext instanceof MusicAlbumDetailFragment){
                    ((MusicAlbumDetailFragment)mContext).showOrHideCommentEt(true);
                }
            }
        });

        // Paired with the unregister in clear. Until clear runs, EventBus keeps delivering events
        // to this holder.
        EventBus.getDefault().register(this);
    }

    /**
     * Creates a fresh ApiAlbum proxy on each call rather than caching one.
     */
    private ApiAlbum getApi() {
        return RetrofitApi.create2(ApiAlbum.class);
    }

    /**
     * Login is checked before the null checks, so a logged-out user is sent to login even when no
     * album is set.
     */
    private void listened() {
        if (!AccountManager.isLoggedIn()) {
            EchoLoginActivity.open(mContext.getActivity());
            return;
        }
        if (mContext.getActivity() == null || data == null) return;
        AlbumListenedDialog.open(mContext, data);
    }

    /**
     * The new state is the opposite of the current one: type 1 adds a want and type 0 withdraws
     * it. Local state changes only inside deliverResponse, so a request that never delivers a
     * response leaves the counts and buttons as they were.
     */
    private void wantListen() {
        if (mContext.getActivity() == null || data == null) return;
        final int type = data.getWant_listen() != 1 ? 1 : 0;
        mContext.showProgress(R.string.loading);
        getApi().wantListen(data.getId(), type)
                .compose(RxUtils.<BaseResponse>observeIoToMain())
                .compose(RxFunctions.<BaseResponse>addProgressBar(mContext))
                .subscribe(new HttpSubscriber<BaseResponse>() {
                    @Override
                    public void deliverResponse(BaseResponse response) {
                        if (mContext != null) {
                            // The count is adjusted locally instead of being fetched again. For
                            // example, 5 becomes 6 on adding and 4 on withdrawing, and a count of
                            // 0 is never taken below zero.
                            int wantListenCount = data.getWant_listen_count();
                            if (type == 1) wantListenCount++;
                            else if (wantListenCount > 0) wantListenCount--;
                            data.setWant_listen_count(wantListenCount);
                            data.setWant_listen(type);

                            // Repaints both buttons and the reason row from the updated fields.
                            // The toast appears only when a want is added.
                            renderWant();
                            if (type == 1) {
                                ToastUtils.show(mContext.getActivity(), R.string.want_listen_success);
                            }
                        }
                    }
                });
    }

    /**
     * Sizes the top cover area to COVER_HEIGHT by changing its current layout params in place.
     */
    private void setBgHeight() {
        ViewGroup.LayoutParams layoutParams = mLCoverTop.getLayoutParams();
        layoutParams.height = COVER_HEIGHT;
    }

    /**
     * Supplies AlbumMusicHolder, the same holder type that renderSounds creates by hand for each
     * sound row.
     */
    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new AlbumMusicHolder(parent);
    }

    /**
     * The same cover URL feeds both the sharp cover image and the blurred background.
     */
    private void renderBg() {
        ImageLoadUtils.loadImage(data.getCover_url(), mIvCover);
        GaussianBlurUtil.getInstance().add(mIvBg, data.getCover_url());
    }

    /**
     * Does nothing without an album or its share info. The dialog gets the share fields, the album
     * id and the "musicAlbum" kind, and receives the album itself through setData.
     */
    private void share() {
        MMusicAlbum data = this.data;
        if (data == null || data.getShare() == null) return;
        MArShare share = data.getShare();
        ShareManager.showDefaultShareDialog(mContext.getActivity(), share.getTitle(),
                share.getContent(), share.getUrl(),
                share.getPic(), data.getId(), "musicAlbum")
                .setData(data);
    }

    /**
     * Keeps the dialog reference so that clear can dismiss it later.
     */
    private void showRatingDialog() {
        mRatingDialog = AlbumScoreDialog.open(mContext.getActivity(), data.getScore());
        mRatingDialog.show();
    }


    /**
     * Rated means my_star is above 0. Being rated lights the listened button and selects the
     * listened reason with the my_comment label. Without a rating, a wanted album selects the want
     * reason. For example, my_star 4 shows the row even when the listened reason is empty, while
     * my_star 0 with want_listen 0 leaves the reason null and hides the row.
     */
    private void renderWant() {
        MMusicAlbum data = this.data;
        MScore sScore = data.getScore();
        if (sScore != null) {
            // The rating count text is updated only when a score exists. Otherwise the previous
            // text stays.
            mTvScoreCount.setText(getString(R.string.album_rating_count, sScore.getMembers()));
        }
        boolean hasScore = false;
        if (sScore != null && sScore.getMy_star() > 0) {
            mRbListen.setRating(sScore.getMy_star());
            hasScore = true;
        } else {
            mRbListen.setRating(0);
        }
        if (data.getWant_listen() == 1) {
            mTvWant.setTextColor(0xFFFFD400);
            mTvWant.setBackgroundResource(R.drawable.bg_want_listen_selected);
            mTvWant.setText(getString(R.string.has_want_listen) + " " + data.getWant_listen_count());
        } else {
            mTvWant.setTextColor(0xff666666);
            mTvWant.setBackgroundResource(R.drawable.bg_want_listen_normal);
            mTvWant.setText(getString(R.string.want_listen) + " " + data.getWant_listen_count());
        }
        boolean hasReason = false;
        if (hasScore) {
            mTvListen.setTextColor(0xFFFFD400);
            mTvListen.setBackgroundResource(R.drawable.bg_want_listen_selected);
            mTvListen.setText(getString(R.string.has_listened) + " " + data.getListened_count());
            hasReason = true;
        } else {
            mTvListen.setTextColor(0xFF666666);
            mTvListen.setBackgroundResource(R.drawable.bg_want_listen_normal);
            mTvListen.setText(getString(R.string.listened) + " " + data.getListened_count());
        }

        String reason = null;
        if (hasScore) {
            reason = data.getListened_reason();
        } else if (data.getWant_listen() == 1) {
            reason = data.getWant_listen_reason();
        }
        // Trimming makes a reason that is only whitespace count as empty in the check below.
        reason = reason != null ? reason.trim() : null;
        if (!hasReason && TextUtils.isEmpty(reason)) {
            mLReason.setVisibility(View.GONE);
        } else {
            mLReason.setVisibility(View.VISIBLE);
            int rateRes = hasScore ? R.string.my_comment : R.string.want_listen_reason;
            mLbReason.setText(rateRes);
            mTvReason.setText(reason);
        }
    }

    /**
     * Lays the authors out in rows of three: a new horizontal row starts whenever i % 3 == 0. For
     * example, 5 authors give a row of 3 and a row of 2. Each cell has width 0 and weight 1, so in
     * the row of 2 each cell takes half the width.
     */
    private void renderAuthors() {
        List<MAccount> authors = ((MMusicAlbum) data).authors;
        int size = CollectionUtils.size(authors);
        if (size > 0) {
            mLAuthor.setVisibility(View.VISIBLE);
        } else {
            mLAuthor.setVisibility(View.GONE);
        }
        // Clearing first means that calling setData again replaces the rows instead of adding
        // more.
        mLAuthor.removeAllViews();
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        childParams.weight = 1;
        LinearLayout layout = null;
        for (int i = 0; i < size; i++) {
            int pad = ViewUtils.dp2Px(8);
            if (i % 3 == 0) {
                layout = new LinearLayout(mLAuthor.getContext());
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layout.setPadding(pad, 0, pad, 0);
                mLAuthor.addView(layout, lineParams);
            }
            MAccount account = authors.get(i);
            // The holder is created against mLAuthor but is added to the current inner row. layout
            // is always non-null here because index 0 starts the first row.
            AlbumAuthorHolder holder = new AlbumAuthorHolder(mLAuthor);
            holder.setData(account);
            holder.onAttach(mContext);
            layout.addView(holder.itemView, childParams);
        }
    }

    /**
     * Adds up to five label rows in a fixed order: language, company, issue date, styles and
     * category. Each row is added only when its value is present. The language entry and the style
     * entries store their MAlbumType under R.id.data so that mAlbumTypeClickListener can read it.
     */
    private void renderForm() {
        mLForm.removeAllViews();
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (((MMusicAlbum) data).language != null) {
            AlbumFormHolder holder = new AlbumFormHolder(mLForm);
            holder.setLabelText(R.string.album_language);
            holder.addType(((MMusicAlbum) data).language.name,0xFF6ED56C, mAlbumTypeClickListener)
                    .setTag(R.id.data, ((MMusicAlbum) data).language);
            mLForm.addView(holder.getView(), layoutParams);
        }
        if (((MMusicAlbum) data).company != null) {
            AlbumFormHolder holder = new AlbumFormHolder(mLForm);
            holder.setLabelText(R.string.album_company);
            // A company with an empty id is shown as plain text. A company with an id becomes a
            // link that opens its user info page.
            if (TextUtils.isEmpty(((MMusicAlbum) data).company.getId())) {
                holder.addType(((MMusicAlbum) data).company.getName());
            } else {
                holder.addType(((MMusicAlbum) data).company.getName(), 0xFF6ED56C, new DelayClickListener() {
                    @Override
                    public void click(View v) {
                        EchoUserinfoActivity.open(mContext, ((MMusicAlbum) data).company);
                    }
                });
            }
            mLForm.addView(holder.getView(), layoutParams);
        }
        if (!TextUtils.isEmpty(data.getIssue_date())) {
            AlbumFormHolder holder = new AlbumFormHolder(mLForm);
            holder.setLabelText(R.string.issue_date);
            holder.addType(data.getIssue_date());
            mLForm.addView(holder.getView(), layoutParams);
        }
        List<MAlbumType> styles = ((MMusicAlbum) data).styles;
        if (CollectionUtils.isNotEmpty(styles)) {
            AlbumFormHolder holder = new AlbumFormHolder(mLForm);
            holder.setLabelText(R.string.album_style);
            for (MAlbumType style : styles) {
                holder.addType(style.name,0xFF6ED56C, mAlbumTypeClickListener)
                        .setTag(R.id.data, style);
            }
            mLForm.addView(holder.getView(), layoutParams);
        }
        if (!TextUtils.isEmpty(((MMusicAlbum) data).category)) {
            AlbumFormHolder holder = new AlbumFormHolder(mLForm);
            holder.setLabelText(R.string.album_category);
            holder.addType(((MMusicAlbum) data).category);
            mLForm.addView(holder.getView(), layoutParams);
        }
    }

    /**
     * Removes the old tag views between the fixed children, then inserts each tag at index 1,
     * walking the list backwards so the tags end up in list order. For example, with fixed
     * children F and L and tags [A, B]: B gives F,B,L, then A gives F,A,B,L.
     */
    private void renderTags() {
        List<GdEchoTag> tags = ((MMusicAlbum) data).getTags();
        int childCount = mLTags.getChildCount();
        if (childCount > 2) {//第1个和最后一个是固定的
            mLTags.removeViews(1, childCount - 2);
        }
        if (CollectionUtils.isNotEmpty(tags)) {
            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewUtils.dp2Px(28));
            layoutParams.rightMargin = ViewUtils.dp2Px(7);
            layoutParams.bottomMargin = ViewUtils.dp2Px(7);
            for (int i = tags.size() - 1; i >= 0; i--) {
                AlbumTagHolder albumTagHolder = new AlbumTagHolder(mLTags);
                mLTags.addView(albumTagHolder.itemView, 1, layoutParams);
                albumTagHolder.setData(tags.get(i));
            }
        }

        // After the next layout, if the tag area is taller than 140dp, finds the first child from
        // index 2 whose bottom exceeds the cap and removes the run of children just before the
        // last one. For example, with 10 children and child 6 overflowing, removeViews(5, 4) drops
        // indices 5 to 8 and keeps index 9.
        final int maxHeight = ViewUtils.dp2Px(140);
        mLTags.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The listener removes itself first, so the layout pass caused by the removals
                // below does not run this check again.
                mLTags.removeOnLayoutChangeListener(this);
                int count = mLTags.getChildCount();
                if (count > 2 && bottom - top > maxHeight) {
                    int visibleCount = 2;
                    for (int index = 2; index < count; index++) {
                        if (mLTags.getChildAt(index).getBottom() > maxHeight) {
                            visibleCount = index;
                            break;
                        }
                    }
                    if (visibleCount > 2) {
                        mLTags.removeViews(visibleCount - 1, count - visibleCount);
                        // Posting the request defers it until after the current layout pass,
                        // because a layout requested from inside a layout callback may not take
                        // effect.
                        mLTags.post(new Runnable() {
                            @Override
                            public void run() {
                                mLTags.requestLayout();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Measures the intro with a StaticLayout at the text view's current width and 1.2 line
     * spacing. Beyond three lines it keeps text up to the end of the third line (index 2), drops 6
     * more characters and adds "...". For example, a third line ending at character 150 gives
     * substring(0, 144) + "...". If dropping would leave nothing, the full third line is kept.
     */
    @SuppressWarnings("deprecation")
    private void setIntro(){
        String intro = data.getDescription();
        if (TextUtils.isEmpty(intro)) return;
        // A width of 0 would make the measurement meaningless. renderIntro calls this only once
        // the width is positive.
        StaticLayout layout = new StaticLayout(intro, mTvIntro.getPaint(), mTvIntro.getWidth(), Layout.Alignment.ALIGN_NORMAL, 1.2f, 0, true);
        if(layout.getLineCount() > 3){
            mVExpand.setVisibility(View.VISIBLE);
            mVCollapse.setVisibility(View.GONE);
            int end = layout.getLineEnd(2);
            // cut the third line short to leave room for the ellipsis, unless it ends with a line break
            if ('\n' != intro.charAt(end - 1)) {
                end -= 6;
            } if (end <= 0) end = layout.getLineEnd(2);
            mEllipseIntro = intro.substring(0, end) + "...";
            mTvIntro.setText(mEllipseIntro);
        }else {
            mVExpand.setVisibility(View.GONE);
            mVCollapse.setVisibility(View.GONE);
            mTvIntro.setText(intro);
        }
    }

    /**
     * A layout pass that still finds width 0 returns early and leaves the listener registered, so
     * the intro is set on the first pass with a real width.
     */
    private void renderIntro() {
        // the intro can only be measured once the text view has a width
        ViewTreeObserver vto = mTvIntro.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mTvIntro.getWidth() <= 0) return;
                setIntro();
               mTvIntro. getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * Starts the first cached sound with a playlist that returns the whole cached list in
     * musicAlbum mode. Nothing happens while mSounds is null or empty.
     */
    private void playAll() {
        final List<MVoiceDetails> sounds = mSounds;
        if (CollectionUtils.isNotEmpty(sounds)) {
            MusicManager.playWithMode(sounds.get(0), new SoundPlaylist() {
                @Override
                public List<MVoiceDetails> getSounds() {
                    return sounds;
                }

                @Override
                public PlayMode getType() {
                    return PlayMode.musicAlbum;
                }
            });
        }
    }

    /**
     * Opens the playlist screen for the cached sounds, starting from voice. A null voice falls
     * back to the first sound, and nothing happens when the cache is empty.
     */
    private void playList(MVoiceDetails voice) {
        List<MVoiceDetails> sounds = mSounds;
        if (CollectionUtils.isNotEmpty(sounds)) {
            if (voice == null) voice = sounds.get(0);
            MusicManager.openPlayList(sounds, mContext, voice, PlayMode.musicAlbum);
        }
    }

    /**
     * True when any of the album's sounds has type 1, the same test that getRealSounds uses to
     * fill mSounds.
     */
    private boolean hasEchoSound() {
        if (data != null) {
            List<MVoiceDetails> sound = ((MMusicAlbum) data).getSound();
            if (CollectionUtils.isNotEmpty(sound)) {
                for (MVoiceDetails voice : sound) {
                    if (voice.getType() == 1) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Chooses one of three layouts. With no type-1 sound, the buy block and the secondary play and
     * download buttons are hidden. A free album (is_free 1) shows only the secondary buttons. Any
     * other album shows the buy block, with the price while unbought (is_bought 0) or play and
     * download once bought.
     */
    private void renderBuy() {
        MMusicAlbum data = this.data;
        boolean isEchoSound = hasEchoSound();
        if (!isEchoSound) {
            mLBuyAlbum.setVisibility(View.GONE);
            mTvPlay1.setVisibility(View.GONE);
            mTvDownloadAll1.setVisibility(View.GONE);
        } else if (data.getIs_free() == 1) {
            mLBuyAlbum.setVisibility(View.GONE);
            mTvPlay1.setVisibility(View.VISIBLE);
            mTvDownloadAll1.setVisibility(View.VISIBLE);
            mTvPlay1.setOnClickListener(mPlayAllClickListener);
            mTvDownloadAll1.setOnClickListener(mDownloadClickListener);

            // mTvDownloadAll1 keeps this listener because it is set last. Users without VIP are
            // sent to the VIP screen, and others reach mDownloadClickListener as it stands at
            // click time.
            mTvDownloadAll1.setOnClickListener(new DelayClickListener() {
                @Override
                public void click(View v) {
                    if (!VipOfflineManager.isVip()) {
                        EchoVipManagerActivity.open(mContext.getActivity(), ListScene.musicAlbum);
                        return;
                    }
                    if (mDownloadClickListener != null) {
                        mDownloadClickListener.onClick(v);
                    }
                }
            });
        } else {
            mLBuyAlbum.setVisibility(View.VISIBLE);
            if (data.getIs_bought() == 0) {
                mLbBuy.setText(R.string.unBuy_music_album_label);
                mTvPrice.setVisibility(View.VISIBLE);
                // The price is the pay_cash value appended to the currency sign as it is, without
                // number formatting.
                mTvPrice.setText("￥" + data.getPay_cash());
                mTvPrice.setOnClickListener(mBuyClickListener);
                mTvDownloadAll.setVisibility(View.GONE);
                mTvPlay.setVisibility(View.GONE);
            } else {
                mLbBuy.setText(R.string.bought_music_album_label);
                mTvDownloadAll.setVisibility(View.VISIBLE);
                mTvPlay.setVisibility(View.VISIBLE);
                mTvPlay.setOnClickListener(mPlayAllClickListener);
                mTvDownloadAll.setOnClickListener(mDownloadClickListener);
            }
        }
    }

    /**
     * Rebuilds one row per sound from the list passed in. setData passes the album's full sound
     * list, not the type-1 cache. Each row receives the album id and famous_special_id before its
     * data, and an empty list hides the label row.
     */
    private void renderSounds(List<MVoiceDetails> sounds) {
        mLSound.removeAllViews();
        if (CollectionUtils.isNotEmpty(sounds)) {
            mLLbSound.setVisibility(View.VISIBLE);
            mLSound.setVisibility(View.VISIBLE);
            mLbSound.setVisibility(View.VISIBLE);
            mLineSound.setVisibility(View.VISIBLE);
            int size = sounds.size();
            for (int i = 0; i < size; i++) {
                AlbumMusicHolder holder = new AlbumMusicHolder(mLSound);
                holder.onAttach(mContext);
                holder.albumId = data.getId();
                holder.famous_special_id = ((MMusicAlbum)data).famous_special_id;
                // Only the final row hides its divider. For example, with 3 sounds, rows 0 and 1
                // show the line and row 2 does not.
                if (i == size - 1) {
                    holder.setLineVisibility(View.GONE);
                }
                mLSound.addView(holder.itemView);
                holder.setData(sounds.get(i), i);
            }
        } else {
            mLLbSound.setVisibility(View.GONE);
        }
    }

    private void getRealSounds() {
        // The filtered list is built only once. Later calls return at once while mSounds is
        // non-null, even after setData receives another album.
        if (mSounds != null) return;
        if (data == null || CollectionUtils.isEmpty(((MMusicAlbum) data).getSound())) return;
        mSounds = new ArrayList<>();
        for (MVoiceDetails sound : ((MMusicAlbum) data).getSound()) {
            if (sound.getType() == 1) {
                mSounds.add(sound);
            }
        }
    }

    /**
     * An empty list shows the empty placeholder and leaves the container cleared. Otherwise each
     * comment gets a holder with start time and divider hidden. The "more" link appears from 7
     * comments upward.
     */
    private void renderComments() {
        mLComment.removeAllViews();
        List<MComment> comments = ((MMusicAlbum) data).getComments();
        if (CollectionUtils.isEmpty(comments)) {
            mVEmptyComment.setVisibility(View.VISIBLE);
            return;
        }
        mVEmptyComment.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        for (MComment comment : comments) {
            CommentViewHolder holder = new CommentViewHolder(mContext);
            holder.setShowStartTime(false);
            holder.setLineVisibility(View.GONE);
            holder.setData(comment);
            mLComment.addView(holder.getView(), layoutParams);
        }
        if (comments.size() >= 7) {
            mVMoreComments.setVisibility(View.VISIBLE);
        } else {
            mVMoreComments.setVisibility(View.GONE);
        }
    }

    /**
     * With 7 or more comments loaded, only the "more" link is shown and the new comment is not
     * added inline. Below 7, the comment is appended to the list returned by getComments and the
     * section is rebuilt.
     */
    public void onAddCommentSuccess(MComment comment) {
        List<MComment> comments = ((MMusicAlbum) data).getComments();
        if (comments == null) {
            comments = new ArrayList<>();
        }
        if (comments.size() >= 7) {
            mVMoreComments.setVisibility(View.VISIBLE);
        } else {
            mVMoreComments.setVisibility(View.GONE);
            comments.add(comment);
            renderComments();
        }
    }

    @Override
    public void setData(MMusicAlbum data) {
        // Stored first because every render method below reads the data field.
        super.setData(data);
        if (itemView.getVisibility() != View.VISIBLE) {
            itemView.setVisibility(View.VISIBLE);
        }
        renderBg();
        mTvTitle.setText(data.getName());
        MAccount user = data.getUser();
        String singer = null;
        if (user != null) {
            singer = user.getName();
        }
        MScore sScore = data.getScore();
        if (sScore != null) {
            mLRatingScore.setOnClickListener(mScoreClickListener);
            float score = sScore.getAverage_score();
            // The raw average is printed, and the rating bar receives half of it. For example, 8.4
            // gives 4.2 stars.
            mTvScore.setText(score + "");
            mRbScore.setRating(score / 2);
        } else {
            mTvScore.setText("0");
        }

        // renderWant runs after the score block and updates the rating count and the user's own
        // rating from the same MScore.
        renderWant();
        renderAuthors();
        renderForm();
        renderTags();
        renderIntro();
        renderBuy();

        // Fills the play cache before any play button can be used. The rows themselves are built
        // from the uncached full list.
        getRealSounds();
        renderSounds(data.getSound());

        // Sets the comment count text on the "more comments" link, whose visibility renderComments
        // then decides.
        ChannelCountUtils.setChannelCountText(mVMoreComments, data.getComment_count());
        renderComments();
    }

    /**
     * Declared below its use in renderBuy. Field initializers run before the constructor body, so
     * it already exists when setData runs. It asks the fragment's presenter to show payment info,
     * and does nothing outside a MusicAlbumDetailFragment or without a presenter.
     */
    private View.OnClickListener mBuyClickListener = new DelayClickListener() {
        @Override
        public void click(View v) {
            if(mContext instanceof MusicAlbumDetailFragment){
                AlbumDetailPresenter presenter = ((MusicAlbumDetailFragment) mContext).getPresenter();
                if(presenter != null){
                    presenter.showPayInfo();
                }
            }
        }
    };

    /**
     * renderBuy reads this field when it runs, so set the listener before setData for the
     * bought-album download button to use it.
     */
    public void setDownloadClickListener(View.OnClickListener downloadClickListener) {
        mDownloadClickListener = downloadClickListener;
    }

    /**
     * greenrobot EventBus calls this method on the main thread because of its name. Only
     * ALBUM_LISTENED events about the album currently shown are handled, and they are ignored
     * while that album has no score.
     */
    public void onEventMainThread(MEchoEventBusEntity event) {
        if (event == null) return;
        if (event.getEventBusType() == MEchoEventBusEntity.EventBusType.ALBUM_LISTENED) {
            MMusicAlbum album = (MMusicAlbum) event.getTag();
            if (album == null || !album.getId().equals(data.getId())) return;
            if (album != null) {
                if (data.getScore() == null) return;
                // Copies the listened state, both reasons and the user's own star rating from the
                // event's album, then repaints only the want and listened part.
                data.setListened(album.getListened());
                data.setListened_reason(album.getListened_reason());
                data.setWant_listen_reason(album.getWant_listen_reason());
                if(data.getScore() != null && album.getScore() != null) {
                    data.getScore().setMy_star(album.getScore().getMy_star());
                }
                renderWant();
            }
        }
    }

    /**
     * Undoes the constructor's EventBus registration and closes a rating dialog that is still
     * open, so neither outlives the holder.
     */
    @Override
    public void clear() {
        super.clear();
        EventBus.getDefault().unregister(this);
        if(mRatingDialog != null){
            mRatingDialog.dismiss();
            mRatingDialog = null;
        }
    }
}
