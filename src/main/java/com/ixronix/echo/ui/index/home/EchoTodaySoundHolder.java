/*
 * Shows a recommended sound with a ticker of its bullet comments. Each comment is turned into a
 * row view once, three rows sit in mDanmuContainer, and an infinitely repeating ValueAnimator
 * slides them up by PERIOD per cycle while fading the top row out and the bottom row in. On each
 * repeat, the top row is removed and the next comment view, wrapping around mViewList, is appended
 * at the bottom. Window visibility and focus switch between startDanmu and pauseDanmu. setData
 * pauses and discards the rows so a rebound holder rebuilds them for the new sound. The ticker
 * only moves when there are at least three comments.
 */
package com.ixronix.echo.ui.index.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.channel.MComment;
import com.ixronix.echo.data.model2.voice.MRecommend;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class EchoTodaySoundHolder extends EchoTodayBaseHolder {
    @BindView(R.id.danmu_container)
    FrameLayout mDanmuContainer;
    /**
     * One row pitch: both the distance scrolled per cycle and the spacing between slots in layout.
     */
    private static int PERIOD = ViewUtils.dp2Px(36);
    ValueAnimator mValueAnimator;
    /**
     * Guards startDanmu and pauseDanmu so repeated calls with the same state do no extra work.
     */
    boolean isDanmuStart;
    List<View> mViewList = new ArrayList<>();
    /**
     * Index in mViewList of the row currently in the bottom slot.
     */
    private int lastIndex = 0;
    /**
     * True from animation start until cancel, end or pause; the start runnable checks it.
     */
    private boolean isScrolling = false;

    public EchoTodaySoundHolder() {
    }

    public EchoTodaySoundHolder(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
        // Fits three rows: 3 × 26dp + 3 × 10dp = 108dp, which is three PERIODs of 36dp.
        mDanmuContainer.getLayoutParams().height = ViewUtils.dp2Px(26) * 3 + ViewUtils.dp2Px(10) * 3;
    }


    /**
     * Posted to itemView rather than run directly, so the animator starts on a later main-loop
     * pass; it is skipped while a cycle is already running.
     */
    private Runnable mDanmuAniRun = new Runnable() {
        @Override
        public void run() {
            if (!isScrolling) {
                mValueAnimator.start();
            }
        }
    };

    @Override
    public void onAttach(IContext context) {
        super.onAttach(context);

        // A new animator is built on each attach, animating 0..PERIOD pixels.
        mValueAnimator = ValueAnimator.ofInt(0, PERIOD);
        mValueAnimator.setInterpolator(mInterpolator);
        mValueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                isScrolling = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isScrolling = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                // Runs between cycles, when the top row has fully faded and the others sit one
                // slot higher.
                if (mDanmuContainer == null) {
                    return;
                }
                if (mViewList.size() < 3) {
                    return;
                }
                // The outgoing row's alpha is restored because the same view object is re-added
                // later when the index wraps.
                mDanmuContainer.getChildAt(0).setAlpha(1);
                mDanmuContainer.removeViewAt(0);
                // Example with 4 comments: lastIndex 2 → newIndex 3; the next repeat gives 4,
                // which wraps to 0.
                int newIndex = lastIndex + 1;
                if (newIndex >= mViewList.size()) {
                    newIndex = 0;
                }
                mViewList.get(newIndex).setAlpha(0);
                mDanmuContainer.addView(mViewList.get(newIndex));
                lastIndex = newIndex;
                // The new row starts at slot 2 with offset 0 and alpha 0, so the next cycle fades
                // it in.
                mViewList.get(lastIndex).setTranslationY(getTranslationY(2, 0));
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                isScrolling = true;
            }

            @Override
            public void onAnimationPause(Animator animation) {
                super.onAnimationPause(animation);
                isScrolling = false;
            }

            @Override
            public void onAnimationResume(Animator animation) {
                super.onAnimationResume(animation);

            }
        });
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (mViewList.size() < 3) {
                    return;
                }
                // layout shifts all rows up by value. The alpha runs from 1 at value 0 to 0 at
                // PERIOD, so with PERIOD 36dp and value 18dp the top row is at 0.5 and the bottom
                // row at 0.5.
                int value = (int) animation.getAnimatedValue();
                layout(value);
                float alpha = (float) (PERIOD - value) / PERIOD;
                if (mDanmuContainer.getChildAt(0) != null)
                    mDanmuContainer.getChildAt(0).setAlpha(alpha);
                if (mDanmuContainer.getChildAt(2) != null)
                    mDanmuContainer.getChildAt(2).setAlpha(1 - alpha);

                mDanmuContainer.requestLayout();
            }
        });
        // The start delay applies before the first cycle; within each 1000 ms cycle the
        // interpolator below keeps the rows still for the first half.
        mValueAnimator.setStartDelay(500);
        mValueAnimator.setDuration(1000);
        mValueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mValueAnimator.setRepeatMode(ValueAnimator.RESTART);
    }

    @Override
    public SuperViewHolder createHolder(ViewGroup parent) {
        return new EchoTodaySoundHolder(parent, contentLayoutRes());
    }

    @Override
    public void setData(MRecommend mRecommend) {
        super.setData(mRecommend);
        // Stops any running ticker first; the old rows belong to the previous sound and are
        // dropped so initDanmu rebuilds them.
        pauseDanmu();
        mDanmuContainer.removeAllViews();
        mViewList.clear();
    }

    private void initDanmu() {
        // Rows are built only when the list is empty, so a restart after a pause reuses them; one
        // DanmuHolder is created per bullet comment.
        if (mViewList.isEmpty() && getData().getSound() != null && getData().getSound().getBullets() != null) {
            List<MComment> commentList = getData().getSound().getBullets();
            for (int i = 0; i < commentList.size(); i++) {
                SuperViewHolder holder = new DanmuHolder().createHolder((ViewGroup) itemView);
                holder.onAttach(mContext);
                holder.setData(commentList.get(i));
                mViewList.add(holder.itemView);
            }
        }
        // With fewer than three rows nothing is shown, and the animator's listeners return early.
        if (mViewList.size() < 3) {
            return;
        }
        mDanmuContainer.removeAllViews();
        mDanmuContainer.addView(mViewList.get(0));
        mDanmuContainer.addView(mViewList.get(1));
        mDanmuContainer.addView(mViewList.get(2));
        // Rows 0..2 are on screen, so the next row to append is index 3, or 0 after wrapping.
        lastIndex = 2;
        layout(0);
    }

    private int getTranslationY(int index, int value) {
        // Slot offset: 36dp − value + PERIOD × index. At value 0, slots 0, 1 and 2 sit at 36, 72
        // and 108dp; at value PERIOD each moves up one slot, so slot 0 reaches 0.
        return ViewUtils.dp2Px(36) - value + PERIOD * index;
    }

    /**
     * Applies the slot offsets to the container's current children in their child order.
     */
    private void layout(int value) {
        int count = mDanmuContainer.getChildCount();
        int translationY;
        for (int i = 0; i < count; i++) {
            translationY = getTranslationY(i, value);
            mDanmuContainer.getChildAt(i).setTranslationY(translationY);
        }
    }

    /**
     * Cancelling fires the cancel and end callbacks, which reset isScrolling; the pending start
     * post is also removed.
     */
    public void pauseDanmu() {
        if (isDanmuStart) {
            if (mValueAnimator != null) {
                mValueAnimator.cancel();
            }
            itemView.removeCallbacks(mDanmuAniRun);
        }
        isDanmuStart = false;
    }

    /**
     * Any running animation is cancelled and the post re-queued, so only one start is pending.
     */
    public void startDanmu() {
        if (!isDanmuStart) {
            if (mValueAnimator != null) {
                mValueAnimator.cancel();
            }
            initDanmu();
            isScrolling = false;
            itemView.removeCallbacks(mDanmuAniRun);
            itemView.post(mDanmuAniRun);
        }
        isDanmuStart = true;
    }


    @Override
    public void clear() {
        super.clear();
        // Stops the animator and any queued start when the holder is cleared.
        mValueAnimator.cancel();
        itemView.removeCallbacks(mDanmuAniRun);
    }

    @Override
    public void onSuperHolderWindowStatusChange(boolean isVisibleToUser, boolean hasWindowFocus) {
        super.onSuperHolderWindowStatusChange(isVisibleToUser, hasWindowFocus);
        // Runs only while the item is both visible and in a focused window; losing either pauses
        // it.
        if (isVisibleToUser && hasWindowFocus) {
            startDanmu();
        } else {
            pauseDanmu();
        }
    }


    // Holds still for the first half of each cycle, then eases over the second half
    private AccelerateDecelerateInterpolator mInterpolator = new AccelerateDecelerateInterpolator() {

        @Override
        public float getInterpolation(float input) {
            // Example: input 0.75 maps to 0.5, and AccelerateDecelerateInterpolator returns 0.5
            // there, so half the scroll is done three quarters into the cycle.
            if (input < 0.5) {
                return 0;
            } else {
                return super.getInterpolation((input - .5f) / .5f);
            }

        }
    };

    @Override
    protected int contentLayoutRes() {
        return R.layout.item_today_sound;
    }

    /**
     * One bullet-comment row with an avatar and text, bound from an MComment.
     */
    public static class DanmuHolder extends SuperViewHolder<MComment> {
        @BindView(R.id.avatar_iv)
        CircleImageView mAvatarIv;
        @BindView(R.id.content)
        TextView mContent;
        @BindView(R.id.container)
        LinearLayout mContainer;

        public DanmuHolder() {
        }

        public DanmuHolder(View itemView) {
            super(itemView);
        }

        public DanmuHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
        }

        @Override
        protected int contentLayoutRes() {
            return R.layout.item_today_danmu;
        }

        @Override
        public void setData(MComment mComment) {
            super.setData(mComment);
            // The avatar is loaded only when the comment has a user.
            if (mComment != null && mComment.getUser() != null) {
                ImageLoadUtils.loadImage(mComment.getUser().getAvatar(), mAvatarIv);
            }
            // A comment with empty content hides its row with GONE.
            if (!TextUtils.isEmpty(mComment.getContent())) {
                itemView.setVisibility(View.VISIBLE);
                mContent.setText(mComment.getContent());
            } else {
                itemView.setVisibility(View.GONE);
            }
        }
    }


}
