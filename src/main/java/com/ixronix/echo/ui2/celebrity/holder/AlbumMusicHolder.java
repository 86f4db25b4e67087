/*
 * Renders one track row of an album list. For tracks that have sound sources, a tap expands a
 * panel of those sources beneath the row. The panel holder is created on the first expand,
 * inserted into the row's LinearLayout at index 1, and reused by later rows bound to this holder.
 * It is hidden by a negative bottom margin equal to its height and animated to margin 0 to open.
 * Each setData resets the panel before filling the views. Rows without sources show an add-music
 * link that opens the listen page instead.
 */
package com.ixronix.echo.ui2.celebrity.holder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.ui2.celebrity.ListenToFragment;
import com.ixronix.echo.ui2.user.holder.AlbumOriginalCoverSoundsHolder;

public class AlbumMusicHolder extends BaseRVAdapter.BaseViewHolder<MVoiceDetails> {
    /**
     * Panel height in pixels. Its negative is the bottom margin that tucks the panel away when
     * collapsed.
     */
    private static final int SOUNDS_HEIGHT = ViewUtils.dp2Px(238);

    @BindView(R.id.tv_num)
    TextView mTvNum;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_user_name)
    TextView mTvUserName;
    @BindView(R.id.iv_arrow)
    ImageView mIvArrow;
    @BindView(R.id.tv_add_music)
    TextView mTvAddMusic;
    @BindView(R.id.l_right)
    FrameLayout mLRight;
    @BindView(R.id.v_line)
    View mVLine;
    public String albumId;
    public String famous_special_id;
    /**
     * Once true, renderSounds does nothing until another row is bound to this holder.
     */
    private boolean mIsRenderSound;

    private AlbumOriginalCoverSoundsHolder mSoundsHolder;
    private ValueAnimator animator;

    /**
     * True while the panel is open or opening. Each toggle flips it before starting its animation.
     */
    private boolean mExpand;

    /**
     * Applies each animated value as the panel's bottom margin and requests layout, so the row
     * grows or shrinks with it. Every animator this holder starts shares this listener.
     */
    private ValueAnimator.AnimatorUpdateListener mAnimatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            int bottomMargin = (Integer) animation.getAnimatedValue();
            final View v = mSoundsHolder.itemView;
            ((LinearLayout.LayoutParams) v.getLayoutParams()).bottomMargin = bottomMargin;
            v.requestLayout();
        }
    };

    public AlbumMusicHolder() {
    }

    public AlbumMusicHolder(ViewGroup parent) {
        super(parent, R.layout.item_album_music);
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new AlbumMusicHolder(parent);
    }

    private void showDetail() {
        // Passes the bound item's name plus albumId and famous_special_id. This class never
        // assigns those two fields itself.
        ListenToFragment.open(mContext.getActivity(), data.getName(), albumId, famous_special_id);
    }

    private void toggleArrow(boolean expand) {
        int rotation = expand ? 180 : 0;
        mIvArrow.animate().rotation(rotation).setDuration(200L).start();
    }

    /**
     * renderSounds may create the panel. If the item has no sources, the panel stays null and the
     * tap does nothing.
     */
    private void toggle() {
        renderSounds();
        if (mSoundsHolder == null) return;
        mExpand = !mExpand;
        // Cancelling a running animation lets a quick second tap reverse the panel. The new
        // animator starts from whatever margin the old one left.
        if (animator != null && animator.isRunning())
            animator.cancel();
        // The panel is made visible before animating in either direction, so a collapse also plays
        // out on screen.
        mSoundsHolder.itemView.setVisibility(View.VISIBLE);
        // Animates from the current margin to the target. From rest, opening runs -SOUNDS_HEIGHT
        // to 0, and closing runs 0 back to -SOUNDS_HEIGHT.
        animator = ValueAnimator.ofInt(((LinearLayout.LayoutParams) mSoundsHolder.itemView
                .getLayoutParams()).bottomMargin, mExpand ? 0 : -SOUNDS_HEIGHT);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(300L);
        animator.addUpdateListener(mAnimatorUpdateListener);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Read when the animation ends, not when it starts. If a collapse is cancelled by
                // an expand, mExpand is already true here, so the panel stays shown.
                if (!mExpand) {
                    mSoundsHolder.itemView.setVisibility(View.GONE);
                }
            }
        });
        animator.start();
        toggleArrow(mExpand);
    }


    private View.OnClickListener mToggleListener = new DelayClickListener() {
        @Override
        public void click(View v) {
            toggle();
        }
    };

    private void resetSounds() {
        // Cleared even when no panel exists yet, so the next expand renders the new row's sources.
        mIsRenderSound = false;
        if (mSoundsHolder == null) return;
        mExpand = false;
        if (animator != null && animator.isRunning())
            animator.cancel();
        final View v = mSoundsHolder.itemView;
        ((LinearLayout.LayoutParams) v.getLayoutParams()).bottomMargin = -SOUNDS_HEIGHT;
        v.setVisibility(View.GONE);
        mIvArrow.animate().cancel();
        mIvArrow.setRotation(0f);
    }

    private void renderSounds() {
        // Renders at most once per binding; later toggles reuse the panel content already set.
        if (mIsRenderSound) return;
        if (CollectionUtils.isNotEmpty(data.sound_source_list)) {
            mIsRenderSound = true;
            if (mSoundsHolder == null) {
                // Casts the row's root to LinearLayout. The panel goes in at index 1, right after
                // the first child, with its margin already collapsed.
                final LinearLayout parent = (LinearLayout) itemView;
                mSoundsHolder = new AlbumOriginalCoverSoundsHolder(parent);
                mSoundsHolder.onAttach(mContext);
                final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SOUNDS_HEIGHT);
                lp.bottomMargin = -SOUNDS_HEIGHT;
                parent.addView(mSoundsHolder.getView(), 1, lp);
                mSoundsHolder.setMoreClickListener(mAddMusicListener);
            }
            mSoundsHolder.setData(data);
        }
    }

    private View.OnClickListener mAddMusicListener = new DelayClickListener() {
        @Override
        public void click(View v) {
            showDetail();
        }
    };

    public void setData(MVoiceDetails mVoiceDetails, int position) {
        super.setData(mVoiceDetails);
        resetSounds();
        itemView.setTag(R.id.data, mVoiceDetails);

        // position + 1 is added as ints before the string join, so position 0 shows "1.", not
        // "01.".
        mTvNum.setText(position + 1 + ".");
        mTvName.setText(mVoiceDetails.getName());
        mTvUserName.setText(mVoiceDetails.getUserName());
        // A row without sources gets no background and no row click; only the add-music text
        // responds. A row with sources hides that text and toggles the panel when the row is
        // tapped.
        if (CollectionUtils.isEmpty(mVoiceDetails.sound_source_list)) {
            mIvArrow.setVisibility(View.GONE);
            mTvAddMusic.setVisibility(View.VISIBLE);
            ViewUtils.setBackground(itemView, null);
            itemView.setOnClickListener(null);
            mTvAddMusic.setOnClickListener(mAddMusicListener);
        } else {
            mIvArrow.setVisibility(View.VISIBLE);
            mTvAddMusic.setVisibility(View.GONE);
            itemView.setBackgroundResource(R.drawable.item_background);
            itemView.setOnClickListener(mToggleListener);
        }
    }

    public void setLineVisibility(int lineVisibility) {
        mVLine.setVisibility(lineVisibility);
    }

    @Override
    public void setData(MVoiceDetails mVoiceDetails) {
        super.setData(mVoiceDetails);
        resetSounds();
    }
}
