/*
 * Shows a sound's details as a list under a full-width header holder that plays bullet comments.
 * onSoundInfo stores the MVoiceDetails and refreshes, after which MusicPlayerDetailsPresenter
 * builds the item list from getVoiceDetails, and the adapter maps each item class to the holder
 * registered in buildAdapterHolder. Scrolling turns the scrolled fraction of the header into a
 * top-bar look: transparent with white icons while much of the header shows, white with gray icons
 * and a light status bar near the end. That look is applied only while isFrontStack is true, and
 * setNavigationIcon supplies the toolbar and more icon it updates. Successfully sent bullets and
 * tags added through the event bus are folded into the header and tag holders.
 */
package com.ixronix.echo.ui.sound;

import android.animation.ArgbEvaluator;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.ui.widget.TitleBarHolder;
import com.ixronix.android.ui.widget.Toolbar;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.android.utils.WindowUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseListFragment;
import com.ixronix.echo.base.EchoItemDecoration;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.account.RespComment;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.data.model2.channel.MComment;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.gdmodel.GdEchoTag;
import com.ixronix.echo.ui.index.home.SoundsHolder;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(MusicPlayerDetailsPresenter.class)
public class MusicPlayerDetailsFragment extends BaseListFragment<MusicPlayerDetailsPresenter, List> implements
        BulletCommentSender.BulletSendListener, SoundInfoListener {

    /**
     * Adapter position of the header view; while it is the first visible item, the bar look
     * follows the scroll fraction.
     */
    private static final int TOP_ITEM_POSITION = 0;
    /**
     * The icon and status-bar fields hold the current look so setNavigationIcon can apply it to a
     * toolbar supplied later.
     */
    private int               mNavigationIcon  = R.drawable.back_white;
    private boolean           mStatusBarLight  = false;
    private int               mMoreIcon        = R.drawable.ic_action_more_white;

    /**
     * Only ADD_MUSIC_TAGS is handled, and nothing changes before details arrive. Incoming tags are
     * appended unless a tag with an equal name is already present, so existing [a, b] plus
     * incoming [b, c] becomes [a, b, c].
     */
    public void onEventMainThread(MEchoEventBusEntity entity) {
        switch (entity.getEventBusType()) {
            case ADD_MUSIC_TAGS:
                List<GdEchoTag> tags = (List<GdEchoTag>) entity.getTag();

                if (mVoiceDetails != null) {
                    if (mVoiceDetails.getTags() == null) {
                        mVoiceDetails.setTags(new ArrayList<GdEchoTag>());
                    }
                    ArrayList<GdEchoTag> tags1 = mVoiceDetails.getTags();

                    for (GdEchoTag tag : tags) {
                        boolean tag1Same = false;

                        for (GdEchoTag tag1 : tags1) {
                            if (tag1.getName().equals(tag.getName())) {
                                tag1Same = true;
                                break;
                            }
                        }

                        if (!tag1Same) {
                            mVoiceDetails.getTags().add(tag);
                        }
                    }

                    // Only tag holders are refreshed, since they are the ones that show the tag
                    // list.
                    for (SuperViewHolder holder : mAdapter.getHolders()) {
                        if (holder instanceof MusicDetailTagsHolder) {
                            holder.refresh();
                        }
                    }
                }
                break;
        }
    }

    private EchoNewMusicDetailDanmuHolder mDetailDanmuHolder;
    private LinearLayout                  mTopBgView;
    private ImageView                     mTopIcon;
    private MVoiceDetails                 mVoiceDetails;

    @Override
    public void buildAdapterHolder() {
        // The header is made as tall as the screen width, the same value the scroll fraction
        // divides by.
        mDetailDanmuHolder = new EchoNewMusicDetailDanmuHolder(View.inflate(getContext(), R.layout
                .layout_new_music_detail, null));
        mRecyclerView.addItemDecoration(EchoItemDecoration.create());
        mDetailDanmuHolder.itemView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewUtils.getWidth()));
        mDetailDanmuHolder.onAttach(this);
        mRecyclerView.addHeaderView(mDetailDanmuHolder.itemView);
        mDetailDanmuHolder.setData(mVoiceDetails);
        // Each build pairs a list item class with its holder; the presenter's list must contain
        // only these classes, and the trailing MVoiceDetails item is drawn by
        // MusicDetailsLineHolder.
        mAdapter.build(MusicDetailsMenuHolder.MusicDetailsData.class, MusicDetailsMenuHolder.class);
        mAdapter.build(MChannel.class, MusicDetailsChannelHolder.class);
        mAdapter.build(MusicDetailsUserHolder.UserItem.class, MusicDetailsUserHolder.class);
        mAdapter.build(MusicDetailsRecommendHolder.RecommendItem.class, MusicDetailsRecommendHolder.class);
        mAdapter.build(SoundsHolder.SoundsData.class, SoundsHolder.class);
        mAdapter.build(MusicDetailTagsHolder.TagsData.class, MusicDetailTagsHolder.class);
        mAdapter.build(MVoiceDetails.class, MusicDetailsLineHolder.class);
        mContentView.setBackgroundColor(Color.WHITE);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (mDetailDanmuHolder == null) {
                    return;
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                final int position = layoutManager.findFirstVisibleItemPosition();
                // Any other first position means the header has scrolled away, so the fully
                // scrolled look is used.
                if (position == TOP_ITEM_POSITION) {
                    if (mDetailDanmuHolder == null) {
                        topBar2Bottom();
                    } else {
                        View parent = (View) mDetailDanmuHolder.itemView.getParent();
                        final float mTopBgHeight = ViewUtils.getWidth();
                        // The parent's top goes negative as the header scrolls up; its absolute
                        // value is the distance scrolled.
                        final float scrollHeight = Math.abs(parent.getTop());
                        // Scroll as a fraction of the header height.
                        // Example: width 1080 and 540 scrolled gives 540 / 1080 =
                        // 0.5.
                        final float distance = scrollHeight / mTopBgHeight;
                        // A fraction of 1 or more is treated as fully scrolled rather than passed
                        // on past the end of the range.
                        if (distance >= 1) {
                            topBar2Bottom();
                        } else {
                            changeTopBackground(distance);
                        }
                    }
                } else {
                    topBar2Bottom();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        ((MusicPlayerActivity) getActivity()).hideEffectAndEmoji(mDetailDanmuHolder.itemView
                .findViewById(R.id.danmu_view));
        mRecyclerView.addIgnoreHeadView(mDetailDanmuHolder.mLyric);
    }

    @Override
    protected void findViews() {
        super.findViews();
        mTopBgView = ((MusicPlayerActivity) getActivity()).getTopTabLayout();
        // The second tab's icon is the one swapped between dark and light variants.
        mTopIcon = ((MusicPlayerActivity) getActivity()).getTabImages()[1].getIconIv();
    }

    private void topBar2Bottom() {
        // A ratio of 1 leaves no header visible, which selects the white bar with gray icons.
        changeTopBackground(1f);
    }

    /**
     * Threshold for the bar look: once less header than this remains visible, the bar switches to
     * white.
     */
    int mBarHeight = ViewUtils.dp2Px(48.0F);

    /**
     * Visible header height is width times (1 - ratio); with width 1080, ratio 0.1 leaves 972
     * pixels, more than the bar height, so the bar stays transparent, while ratio 1 leaves 0 and
     * turns it white.
     */
    protected void changeTopBackground(float distanceRatio) {
        evaluateColor(distanceRatio, getResources().getColor(R.color.transparent),
                getResources().getColor(R.color.white));
        int bgColor2;
        // A fragment not at the front returns before any field or view changes, so the shared top
        // bar and status bar follow only the front fragment.
        if (!isFrontStack()) {
            return;
        }
        if ((ViewUtils.getWidth() * (1 - distanceRatio)) > mBarHeight) {
            mTopIcon.setImageResource(R.drawable.ic_music_details_e_dark);
            mNavigationIcon = R.drawable.back_white;
            mMoreIcon = R.drawable.ic_action_more_white;
            mStatusBarLight = false;
            bgColor2 = Color.TRANSPARENT;
        } else {
            mTopIcon.setImageResource(R.drawable.ic_music_details_e);
            mNavigationIcon = R.drawable.back_gray;
            mMoreIcon = R.drawable.ic_more_gray;
            mStatusBarLight = true;
            bgColor2 = Color.WHITE;
        }

        // The toolbar and more icon are only known after setNavigationIcon, so they may still be
        // null here.
        if (mToolbar != null) {
            mToolbar.setNavigationIcon(mNavigationIcon);
        }
        if (mMoreIv != null) {
            mMoreIv.setImageResource(mMoreIcon);
        }

        if (mTopBgView != null) {
            mTopBgView.setBackgroundColor(bgColor2);
        }

        WindowUtils.setLightStatusBar(getActivity().getWindow(), mStatusBarLight);
    }


    private ImageView mMoreIv;

    @Override
    protected int getToolbarFlags() {
        return FLAG_NONE;
    }

    /**
     * Keeps the passed views for later scroll updates and applies the current look to them at
     * once; the call is ignored after the fragment is destroyed.
     */
    public void setNavigationIcon(Toolbar topBar, ImageView topIvTool) {
        if (isDestroy) {
            return;
        }
        mToolbar = topBar;
        mMoreIv = topIvTool;
        topBar.setNavigationIcon(mNavigationIcon);
        topIvTool.setImageResource(mMoreIcon);
        if (getActivity() != null) {
            WindowUtils.setLightStatusBar(getActivity().getWindow(), mStatusBarLight);
        }
    }

    protected ArgbEvaluator argbEvaluator = new ArgbEvaluator();

    /**
     * Interpolates between two ARGB colors: fraction 0 returns startValue and 1 returns endValue.
     */
    public int evaluateColor(float fraction, int startValue, int endValue) {
        return (Integer) argbEvaluator.evaluate(fraction, startValue, endValue);
    }

    @Override
    public void onSoundInfo(MVoiceDetails voiceDetails) {
        mVoiceDetails = voiceDetails;
        if (mDetailDanmuHolder != null) {
            mDetailDanmuHolder.setData(voiceDetails);
        }
        doRefresh();
    }

    @Override
    public boolean enablePullToRefresh() {
        return false;
    }

    @Override
    public boolean enableLoadMore() {
        return false;
    }

    @Override
    public void setData(int type, List data) {
        super.setData(type, data);
    }

    public MVoiceDetails getVoiceDetails() {
        return mVoiceDetails;
    }

    @Override
    public TitleBarHolder getTopBar() {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDetailDanmuHolder.clear();
    }

    @Override
    public void onSendBulletSuccess(RespComment userDetailRespone, MVoiceDetails voiceDetails) {
        if (mDetailDanmuHolder != null) {
            MComment comment = new MComment();
            comment.setUser(userDetailRespone.getResult().getUser());
            comment.setContent(userDetailRespone.getResult().getContent());
            comment.setCreate_time(userDetailRespone.getResult().getCreate_time());
            comment.setCreated_at(userDetailRespone.getResult().getCreated_at());
            comment.setBullet_id(userDetailRespone.getResult().getBullet_id());
            comment.setIs_like(userDetailRespone.getResult().getIs_like());
            comment.setLike(userDetailRespone.getResult().getLike());
            comment.setPic(userDetailRespone.getResult().getPic());
            comment.setId(userDetailRespone.getResult().getId());
            comment.setCoins(userDetailRespone.getResult().getCoins());
            mDetailDanmuHolder.setComment(comment);

        }

    }

    @Override
    public void onSendBulletError(Throwable e, MVoiceDetails voiceDetails) {

    }

    /**
     * Set by the host to mark this fragment as the one in front; changeTopBackground does nothing
     * while it is false.
     */
    private boolean isFrontStack = false;

    public boolean isFrontStack() {
        return isFrontStack;
    }

    public void setFrontStack(boolean frontStack) {
        isFrontStack = frontStack;
    }
}
