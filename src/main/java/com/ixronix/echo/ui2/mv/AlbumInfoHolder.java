/*
 * Fills the album header with the title, intro, counters, like and share buttons and a collapsible
 * description. setItemView looks up the views and routes taps on the arrow, intro, like and share
 * views to this holder's onClick, and bindData then writes the album values. Like and share both
 * need sitcomInfo, supplied through setSitcomInfo, and share also uses the activity from
 * setActivity. Both actions call the server through liveApi and update the views in the response
 * callbacks, while the expanded and liked flags live only in this holder.
 */
package com.ixronix.echo.ui2.mv;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.LiveApi2;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.live.MAlbum;
import com.ixronix.echo.data.model2.live.MAlbumResult;
import com.ixronix.echo.data.model2.live.MSitcomInfo;
import com.ixronix.echo.data.model2.live.RespAlbumResult;
import com.ixronix.echo.data.model2.live.RespSitcomLike;
import com.ixronix.echo.share.ShareHelper;
import com.ixronix.echo.share.ShareManager;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;
import com.garvobex.utils.SettingsUtils;

/**
 * 专辑信息部分的Holder
 */
public class AlbumInfoHolder extends BaseHolder<MAlbumResult> {

 public AlbumInfoHolder() {
        this(R.layout.album_album_info_view_holder);

}

public AlbumInfoHolder(@LayoutRes int layoutRes) {
        super(layoutRes);

}

public AlbumInfoHolder(View itemView) {
        super(itemView);

}

    private TextView titleView;
    private TextView detailView;
    private TextView danmuCountView;
    private TextView playTimesView;
    private TextView likeView;
    private TextView shareView;

    private ImageView expandButton;
    /**
     * Starts false and bindData does not set it, so the first tap always sends a like request and
     * turns the icon red.
     */
    private boolean liked = false;
    private boolean expanded = false;

    private FragmentActivity activity;

    /**
     * Rotation of the expand arrow. Down turns it from 0 to 180 degrees and up from 180 to 360,
     * which looks the same as 0, so every toggle turns the same way. Every animator reuses these
     * two holders.
     */
    PropertyValuesHolder rotateDownHolder = PropertyValuesHolder.ofFloat("rotation", 0.0f, 180f);
    PropertyValuesHolder rotateUpHolder = PropertyValuesHolder.ofFloat("rotation", 180.0f, 360f);

    private MSitcomInfo sitcomInfo;
    private LiveApi2 liveApi;
    // 简介收起时显示的行数
    private static final int COLLAPSED_MAX_LINES =2;

@Override
public void setItemView(View itemView) {
        super.setItemView(itemView);

    // Requests from this holder are tagged with its className.
    liveApi=new LiveApi2(this.className);
    expandButton = (ImageView) findView2(R.id.iv_pull_down_expand);
    expandButton.setOnClickListener(this);
    titleView = (TextView) findView2(R.id.tv_short_play_title);
    detailView = (TextView) findView2(R.id.tv_album_detail);
    detailView.setOnClickListener(this);
    danmuCountView = (TextView) findView2(R.id.tv_short_play_danmu_count);
    playTimesView = (TextView) findView2(R.id.tv_short_play_play_times);
    likeView = (TextView) findView2(R.id.tv_album_like);
    likeView.setOnClickListener(this);
    shareView = (TextView) findView2(R.id.tv_album_share);
    shareView.setOnClickListener(this);

    setupViews();
}

    private void setupViews() {

    }

    @Override
    public void bindData(MAlbumResult albumResult) {
        super.bindData(albumResult);
        MAlbum album = albumResult.getAlbum();
        // With no album, the views keep whatever text they had before.
        if (album==null) {
            return;
        }
        titleView.setText(album.getName());
        detailView.setText(album.getIntro());
        int vCount = album.getView_count();
        int bCount = album.getBullet_count();
        int sCount = album.getShare_count();
        int lCount = album.getLike_count();

        // English shows counts through StringUtils.getCountByKByM; other languages show the raw
        // integer.
        if ("en".equals(LanguageManager.getAppLan())) {
            danmuCountView.setText(getFormattedString(R.string.album_play_times, StringUtils.getCountByKByM(vCount)));
            playTimesView.setText(getFormattedString(R.string.album_danmu_count, StringUtils.getCountByKByM(bCount)));
            shareView.setText(StringUtils.getCountByKByM(sCount));
            likeView.setText(getFormattedString(R.string.feed_btn_parise__, StringUtils.getCountByKByM(lCount)));
        } else {
            danmuCountView.setText(getFormattedString(R.string.album_play_times, vCount));
            playTimesView.setText(getFormattedString(R.string.album_danmu_count, bCount));
            shareView.setText(String.valueOf(sCount));
            likeView.setText(getFormattedString(R.string.feed_btn_parise__, lCount));
        }

    }

    public void setSitcomInfo(MSitcomInfo mSitcomInfo) {
        sitcomInfo = mSitcomInfo;
    }


    /**
     * Same mapping as bindData, but read from sitcom info. Outside English, the like view gets the
     * bare number rather than the formatted like string.
     */
    private void bindSitcomInfo(MSitcomInfo mSitcomInfo) {
        if (mSitcomInfo == null) {
            return;
        }

        titleView.setText(mSitcomInfo.getName());
        detailView.setText(mSitcomInfo.getIntro());
        int vCount = mSitcomInfo.getView_count();
        int bCount = mSitcomInfo.getBullet_count();
        int sCount = mSitcomInfo.getShare_count();
        int lCount = mSitcomInfo.getLike_count();

        if ("en".equals(LanguageManager.getAppLan())) {
            danmuCountView.setText(getFormattedString(R.string.album_play_times, StringUtils.getCountByKByM(vCount)));
            playTimesView.setText(getFormattedString(R.string.album_danmu_count, StringUtils.getCountByKByM(bCount)));
            shareView.setText(StringUtils.getCountByKByM(sCount));
            likeView.setText(getFormattedString(R.string.feed_btn_parise__, StringUtils.getCountByKByM(lCount)));
        } else {
            danmuCountView.setText(getFormattedString(R.string.album_play_times, vCount));
            playTimesView.setText(getFormattedString(R.string.album_danmu_count, bCount));
            shareView.setText(String.valueOf(sCount));
            likeView.setText(String.valueOf(lCount));
        }
    }

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_album_share:
                final MAlbum album = getItem2().getAlbum();
                // Share stops here when sitcomInfo has not arrived, even though the dialog itself
                // works from the album.
                if (sitcomInfo == null) {
                    return;
                }
                    ShareManager.showAlbumShareDialog(activity, album, new ShareHelper.ShareSuccessCallback() {
                        @Override
                        public void onSuccess(int shareType) {
                            // Shows the local count plus one at once, then fetches the album again
                            // and overwrites the text with the stored share_count. If that fetch
                            // fails, the optimistic value stays.
                            shareView.setText(String.valueOf(album.getShare_count() + 1));
                            liveApi.getAlbumById(new ResponseListener() {
                                @Override
                                public void deliverResponse(BaseResponse response) {
                                    handleResponse((RespAlbumResult) response);
                                }

                                public void handleResponse(RespAlbumResult response) {
                                    int shareCount=response.getResult().getAlbum().getShare_count();
                                    shareView.setText(String.valueOf(shareCount));
                                }

                                @Override
                                public void onErrorResponse(VolleyError error) {
                                }
                            },album.getId());

                        }
                    }, 6);

                break;
            case R.id.tv_album_like:
                // Like, as share, needs sitcomInfo, which arrives after the album.
                if (sitcomInfo == null) {
                    return;
                }
                // The flag and icon flip before the request returns, so the tap gets feedback at
                // once.
                liked = !liked;
                setLikeIcon(liked);
                liveApi.likeSitcom(new ResponseListener() {
                    @Override
                    public void deliverResponse(BaseResponse response) {
                        handleResponse((RespSitcomLike) response);
                    }

                    public void handleResponse(RespSitcomLike response) {
                        // The server result decides the final state: a positive value means liked
                        // and anything else means not liked. Both the flag and the icon are forced
                        // to match it.
                        if (response.getResult() > 0) {
                            SettingsUtils.showToast(getView().getContext(), R.string.album_like_success);
                            liked = true;
                            setLikeIcon(true);
                        } else {
                            SettingsUtils.showToast(getView().getContext(), R.string.album_like_cancle);
                            liked = false;
                            setLikeIcon(false);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        SettingsUtils.showToast(getView().getContext(), R.string.album_like_fail);
                    }
                }, sitcomInfo.getId());
                break;

            // Tapping either the arrow or the intro text toggles the description.
            case R.id.iv_pull_down_expand:
            case R.id.tv_album_detail:
                toggleDetail();
                break;
        }
    }

    private void setLikeIcon(boolean like) {
        int iconId;
        if (like) {
            iconId = R.drawable.short_play_like_red;
        } else {
            iconId = R.drawable.short_play_like_empty;
        }

        // The drawable goes on the left; the 0 ids clear the other three sides.
        likeView.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
    }

    private void toggleDetail() {
        expanded = !expanded;
        animateRotate(expandButton, expanded);
        if (expanded) {
            // Expanded shows the whole intro; collapsed caps it at COLLAPSED_MAX_LINES, which is 2
            // lines.
            detailView.setMaxLines(Integer.MAX_VALUE);
        } else {
            detailView.setMaxLines(COLLAPSED_MAX_LINES);
        }
    }

    private void animateRotate(final View view, boolean down) {
        ObjectAnimator animator;

        if (down) {
            animator = ObjectAnimator.ofPropertyValuesHolder(view, rotateDownHolder);
        } else {
            animator = ObjectAnimator.ofPropertyValuesHolder(view, rotateUpHolder);
        }

        // The view is unclickable while it rotates, so a second tap on it cannot start another
        // rotation mid-turn. Only the animated view is blocked, so taps on the intro text still
        // toggle.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setClickable(true);
            }
        });

        animator.start();

    }

    @Override
    public void clear() {
        super.clear();
        // Drops the activity reference when the holder is cleared.
        activity = null;
    }
}
