/*
 * Shows a sound's cover with a horizontal row of up to four short-video thumbnails, and animates
 * the item's height to hide it, to collapse it by 100dp, or to bring it back. setData rebuilds the
 * row from an MVoiceDetails and posts hideOrShow one second later. hideOrShow shrinks the item to
 * zero when there are no videos and restores it when videos return. Clicks on the cover or on a
 * thumbnail go to the SelectorAction and move the selected mark, while the pack-up text calls
 * packageOrExpand. These methods share the lazily captured full height, isPackage and the
 * isAnimation guard, so only one height animation runs at a time.
 */
package com.ixronix.echo.ui.channel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.voice.MShortVideo;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.ui2.sound.EchoMusicDetailAllMvActivity;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class EchoHotSMvHolder extends BaseRVAdapter.BaseViewHolder<MVoiceDetails> {
    @BindView(R.id.sound_cover)
    ImageView mSoundCover;
    @BindView(R.id.pack_up_tv)
    TextView mPackUpTv;
    @BindView(R.id.hot_mv_container)
    LinearLayout mHotMvContainer;
    @BindView(R.id.divider_line)
    View mDividerLine;
    @BindView(R.id.sound_label)
    TextView mSoundLabel;

    /**
     * Set by setData and read by hideOrShow to choose between hiding and showing the item.
     */
    private boolean hasMv;

    /**
     * Full height of the item, captured once from itemView.getHeight() by the first hideOrShow or
     * packageOrExpand call. Every animation measures from it.
     */
    private int height;
    private int itemWidth;
    private boolean isPackage; // 是否折叠
    /**
     * Original text of the pack-up label, saved on the first collapse so that expanding can
     * restore it.
     */
    private CharSequence mPackUpText;
    /**
     * Thumbnail holders, created by addMVHolder up to four and reused across setData calls until
     * clear empties the list.
     */
    List<MVHolder> mHolderList = new ArrayList<>();
    private SelectorAction mSelectorAction;

    private ValueAnimator.AnimatorUpdateListener mAnimatorUpdateListener;

    /**
     * Posted by setData with a one-second delay, and removed again in setData and clear so that
     * only the latest request runs.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            hideOrShow();
        }
    };

    public interface SelectorAction extends Action1<MVoiceDetails> {
    }

    public EchoHotSMvHolder() {
    }

    public EchoHotSMvHolder(View itemView) {
        super(itemView);
        init();
    }

    @Override
    public SuperViewHolder createHolder(ViewGroup parent) {
        return new EchoHotSMvHolder(parent, R.layout.music_detail_hot_smv);
    }

    public EchoHotSMvHolder(ViewGroup parent) {
        super(inflate(R.layout.music_detail_hot_smv, parent));
        init();
    }

    public EchoHotSMvHolder(ViewGroup parent, int resId) {
        super(inflate(resId, parent));
        this.init();
    }

    public EchoHotSMvHolder(IContext context) {
        super(inflate(R.layout.music_detail_hot_smv));
        this.init();
    }

    private void init() {
    }

    @Override
    public void onAttach(IContext context) {
        super.onAttach(context);
    }

    @Override
    public void setData(MVoiceDetails data) {
        super.setData(data);
        // Null data or an empty video list only marks hasMv false; the posted hideOrShow then
        // shrinks the item to zero height.
        if (data == null || data.getShort_videos() == null || data.getShort_videos().size() == 0) {
            hasMv  = false;
        } else {
            itemView.setVisibility(View.VISIBLE);
            // While itemWidth is 0 the method returns here, after making the item visible but
            // before it builds the row or posts hideOrShow.
            if (itemWidth == 0) {
                return;
            }

            hasMv  = true;
            ImageLoadUtils.loadImage(data.getPic(), mSoundCover);
            // Old thumbnail views are detached first, because each holder's itemView is added
            // again below and a view can have only one parent.
            mHotMvContainer.removeAllViews();
            addMVHolder();
            ArrayList<MShortVideo> shortVideos = data.getShort_videos();

            // contains and indexOf go by MShortVideo.equals. A selected video missing from the
            // list is inserted at the front, which grows the data's own list. One found beyond the
            // first four slots is moved to the front so that it is shown. Example: a selection at
            // index 5 moves to index 0, while one at index 2 stays put.
            if (data.getSelectedShortVideo() != null) {
                if (!shortVideos.contains(data.getSelectedShortVideo())) {
                    shortVideos.add(0, data.getSelectedShortVideo());
                } else {
                    if (shortVideos.indexOf(data.getSelectedShortVideo()) > 3) {
                        shortVideos.remove(data.getSelectedShortVideo());
                        shortVideos.add(0, data.getSelectedShortVideo());
                    }
                }
            }

            // Iterates over holders, not videos. A holder joins the row only when a video exists
            // for its slot, but every holder's show-more state is still set.
            for (int i = 0; i < mHolderList.size(); i++) {
                if (shortVideos.size() > i) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                    mHotMvContainer.addView(mHolderList.get(i).itemView, params);
                    mHolderList.get(i).setData(shortVideos.get(i));

                    // The selected mark is matched by id rather than by equals.
                    if (data.getSelectedShortVideo() != null && shortVideos.get(i).getId().equals(data.getSelectedShortVideo().getId())) {
                        mHolderList.get(i).mContent.setSelected(true);
                    } else {
                        mHolderList.get(i).mContent.setSelected(false);
                    }
                }


                // Only the fourth slot shows the show-more overlay, and only when the data's total
                // count exceeds four. A count of 4 hides it; a count of 7 shows it.
                if (i == 3 && data.getShort_video_count() > 4) {
                    mHolderList.get(i).mLlShowMore.setVisibility(View.VISIBLE);
                } else {
                    mHolderList.get(i).mLlShowMore.setVisibility(View.GONE);
                }
            }

            mHotMvContainer.requestLayout();
        }

        // The pending runnable is removed first, so several setData calls within a second trigger
        // a single hideOrShow, one second after the last call.
        itemView.removeCallbacks(mRunnable);
        itemView.postDelayed(mRunnable, 1000);
    }

    @OnClick({R.id.sound_cover, R.id.pack_up_tv})
    public void onClick(View view) {
        // A cover click hands the whole MVoiceDetails to the selector and clears the mark on every
        // thumbnail.
        switch (view.getId()) {
            case R.id.sound_cover:
                if (mSelectorAction != null) mSelectorAction.call(getData());
                for (MVHolder holder : mHolderList) {
                    holder.mContent.setSelected(false);
                }
                break;
            case R.id.pack_up_tv:
                packageOrExpand();
                break;
        }
    }

    private void addMVHolder() {
        // Holders are never removed here, so once a list with four or more videos has been shown,
        // the holder count stays at four.
        if (mHolderList.size() >= 4) return;
        int size = getData().getShort_videos().size();

        // Creates holders until there is one per video, capped at four. Each is attached so its
        // click listeners are set. The fourth starts with show-more visible, which setData then
        // overrides.
        for (;mHolderList.size() < size && mHolderList.size() < 4;){
            MVHolder holder = new MVHolder(itemView, R.layout.music_detail_smv_item);
            mHolderList.add(holder);
            holder.onAttach(mContext);
            if (mHolderList.size() == 4) {
                holder.mLlShowMore.setVisibility(View.VISIBLE);
            }
        }
    }

    public void hideOrShow() {
        // The first height seen is kept as the full height for all later animations.
        if (height == 0) height = itemView.getHeight();
        if (hasMv) {
            // Acts only when the item is at zero height. animation(height, 0) grows it from 0 back
            // to the full height; when collapsed, it stops at the full height minus 100dp instead.
            if (itemView.getLayoutParams().height == 0) {
                if (isPackage) {
                    animation(height, ViewUtils.dp2Px(100.0F));
                } else {
                    animation(height, 0);
                }
            }
        } else if (itemView.getLayoutParams().height != 0) {
            // Shrinks the item from its current layout height to 0. With height 600 and a layout
            // height of 600, the value runs from 0 to 600, so height - value runs from 600 down to
            // 0.
            animation(height - itemView.getLayoutParams().height, height);
        }
    }

    private void packageOrExpand() {
        if (height == 0) height = itemView.getHeight();
        // A current height equal to the full height means the item is expanded, so this collapses
        // it; otherwise it expands. Example with height 600 and 100dp as 300px: collapsing runs
        // 600 to 300, and expanding runs 300 back to 600.
        if (itemView.getHeight() == height) {
            isPackage = true;
            // Saved only on the first collapse, so later collapses keep the original label rather
            // than the expand text.
            if (mPackUpText == null) mPackUpText = mPackUpTv.getText();
            mPackUpTv.setText(R.string.music_detail_expand);
            animation(0, ViewUtils.dp2Px(100.0F));
        } else {
            if (mPackUpText != null) mPackUpTv.setText(mPackUpText);
            isPackage = false;
            animation(ViewUtils.dp2Px(100.0F), 0);
        }
    }

    private boolean isAnimation = false;

    private void animation(int start, int end) {
        // Calls made while an animation runs are dropped, not queued. isAnimation is reset only in
        // onAnimationEnd.
        if (isAnimation) return;
        isAnimation = true;
        // The animated value is subtracted from the full height on each frame, so start and end
        // are amounts taken off height, not heights.
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(400);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // When not collapsing, the children are shown before the item grows, so they
                // appear as it expands.
                if (!isPackage) {
                    mHotMvContainer.setVisibility(View.VISIBLE);
                    mSoundCover.setVisibility(View.VISIBLE);
                    mSoundLabel.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isAnimation = false;
                // When collapsing, the children are hidden only after the shrink has ended.
                if (isPackage) {
                    mHotMvContainer.setVisibility(View.GONE);
                    mSoundCover.setVisibility(View.GONE);
                    mSoundLabel.setVisibility(View.GONE);
                }
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                itemView.getLayoutParams().height = height - value;
                itemView.requestLayout();
                // Each frame is also passed to the listener set through setAnimatorUpdateListener,
                // if there is one.
                if (mAnimatorUpdateListener != null) mAnimatorUpdateListener.onAnimationUpdate(animation);
            }
        });
        // Starting is posted to the item's message queue rather than run at once.
        itemView.post(() -> animator.start());
    }

    public void setSelectorAction(SelectorAction action) {
        this.mSelectorAction = action;
    }

    public void setAnimatorUpdateListener(ValueAnimator.AnimatorUpdateListener animatorUpdateListener) {
        this.mAnimatorUpdateListener = animatorUpdateListener;
    }

    @Override
    public void clear() {
        super.clear();
        // Removing the pending hideOrShow keeps it from animating a cleared item. Emptying the
        // list makes the next setData create fresh holders.
        itemView.removeCallbacks(mRunnable);
        if (mHolderList != null) {
            for (MVHolder holder : mHolderList) {
                holder.clear();
            }
            mHolderList.clear();
        }
    }

    /**
     * Inner, not static, so its click handlers read the outer holder's mSelectorAction,
     * mHolderList and data.
     */
    class MVHolder extends BaseRVAdapter.BaseViewHolder<MShortVideo> {
        @BindView(R.id.mv_cover_iv)
        ImageView mMvCoverIv;
        @BindView(R.id.ll_show_more)
        LinearLayout mLlShowMore;
        @BindView(R.id.content)
        FrameLayout mContent;

        public MVHolder() {
        }

        public MVHolder(View itemView, int resId) {
            super(inflate(resId));
        }

        @Override
        public SuperViewHolder createHolder(ViewGroup parent) {
            return new MVHolder(parent, R.layout.music_detail_smv_item);
        }

        @Override
        public void setData(MShortVideo data) {
            super.setData(data);
            // Null data leaves the previous cover image in place.
            if (data == null) return;
            ImageLoadUtils.loadImage(data.getPic(), mMvCoverIv);
        }


        @Override
        public void onAttach(IContext context) {
            super.onAttach(context);
            // If this holder is in mHolderList, its content is marked selected and every other
            // holder's mark is cleared.
            itemView.setOnClickListener(new DelayClickListener() {
                @Override
                public void click(View view) {
                    // the selector action also receives the clicked short video
                    if (mSelectorAction != null) ((Action1) mSelectorAction).call(MVHolder.this.getData());
                    for (MVHolder holder : mHolderList) {
                        if (holder.equals(MVHolder.this)) {
                            mContent.setSelected(true);
                        } else {
                            holder.mContent.setSelected(false);
                        }
                    }
                }
            });
            // Show more opens the full list for the outer holder's MVoiceDetails, not for this
            // holder's short video.
            mLlShowMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EchoMusicDetailAllMvActivity.open(mContext, EchoHotSMvHolder.this.getData());
                }
            });
        }

    }
}
