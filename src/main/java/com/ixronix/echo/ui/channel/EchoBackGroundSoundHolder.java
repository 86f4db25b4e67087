/*
 * Renders a collapsible recycler row that shows the parent sound a voice was made from, with its
 * cover, name, listen and like counts, and the channel it belongs to. setData sets the row to zero
 * height when there is no parent sound. Otherwise it sizes the row by isPackage: 40 dp collapsed
 * with the cover and details gone, or 140 dp expanded with them visible. Tapping the pack-up text
 * animates between the two heights. Tapping the sound opens its detail screen. Tapping the channel
 * opens the voice's channel details, or the login screen when the user is signed out.
 */
package com.ixronix.echo.ui.channel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.utils.AccountManager;

public class EchoBackGroundSoundHolder extends BaseRVAdapter.BaseViewHolder<MVoiceDetails> {

    @BindView(R.id.sound_label)
    TextView mSoundLabel;
    @BindView(R.id.sound_cover)
    ImageView mSoundCover;
    @BindView(R.id.pack_up_tv)
    TextView mPackUpTv;
    @BindView(R.id.sound_info_container)
    LinearLayout mSoundInfoContainer;
    @BindView(R.id.sound_name)
    TextView mSoundName;
    @BindView(R.id.channel_cover)
    ImageView mChannelCover;
    @BindView(R.id.channel_name)
    TextView mChannelName;
    @BindView(R.id.listened_count_tv)
    TextView mListenedCountTv;
    @BindView(R.id.liked_count_tv)
    TextView mLikedCountTv;
    /**
     * True while the row is collapsed, and read by show and by the animation listeners to decide
     * which views to hide or reveal.
     */
    private boolean isPackage = false;

    /**
     * Full expanded height in pixels, filled lazily with 140 dp on the first toggle. The animation
     * subtracts its value from this height.
     */
    private int height;

    /**
     * Blocks a second height animation while one is running, and is cleared in onAnimationEnd.
     */
    private boolean isAnimation = false;

    public EchoBackGroundSoundHolder() {
    }

    public EchoBackGroundSoundHolder(View view) {
        super(view);
        init();
    }

    public EchoBackGroundSoundHolder(int resId) {
        super(inflate(resId));
        init();
    }


    /**
     * New rows start collapsed at 40 dp with the cover and details gone, matching isPackage's
     * false default only after the first toggle.
     */
    private void init() {
        itemView.getLayoutParams().height = ViewUtils.dp2Px(40);
        itemView.requestLayout();
        mSoundInfoContainer.setVisibility(View.GONE);
        mSoundCover.setVisibility(View.GONE);
    }

    @Override
    public SuperViewHolder createHolder(ViewGroup parent) {
        return new EchoBackGroundSoundHolder(R.layout.short_video_background_info);
    }

    @Override
    public void setData(final MVoiceDetails voiceDetails) {
        super.setData(voiceDetails);
        // A missing voice or parent sound shrinks the row to zero height and returns before any
        // text is set, so the views keep what an earlier bind put there.
        if (voiceDetails == null || voiceDetails.getParent_sound() == null) {
            hide();
            return;
        } else {
            show();
        }
        if (voiceDetails.getParent_sound() != null) {
            ImageLoadUtils.loadImage(voiceDetails.getParent_sound().getPic(), mSoundCover);
            mSoundName.setText(voiceDetails.getParent_sound().getName());
            mListenedCountTv.setText(getString(R.string.short_video_listened_count, EchoUtils.formatCountLocalized(voiceDetails.getParent_sound().getView_count())));
            mLikedCountTv.setText(getString(R.string.topic_like__, EchoUtils.formatCountLocalized(voiceDetails.getParent_sound().getLike_count())));
        }
        // Channel views are updated only when the parent sound has a channel, otherwise they keep
        // whatever an earlier bind set.
        if (voiceDetails.getParent_sound().getChannel() != null) {
            ImageLoadUtils.loadImage(voiceDetails.getParent_sound().getChannel().getPic(), mChannelCover);
            mChannelName.setText(voiceDetails.getParent_sound().getChannel().getName());
        }
    }

    @Override
    public void hide() {
        itemView.getLayoutParams().height = 0;
        itemView.requestLayout();
    }

    /**
     * Applies the size for the current isPackage state at once, without animating.
     */
    @Override
    public void show() {
        if (isPackage) {
            itemView.getLayoutParams().height = ViewUtils.dp2Px(40);
            mPackUpTv.setText(R.string.music_detail_expand);
            mSoundInfoContainer.setVisibility(View.GONE);
            mSoundCover.setVisibility(View.GONE);
        } else {
            mPackUpTv.setText(R.string.hide_scene);
            itemView.getLayoutParams().height = ViewUtils.dp2Px(140);
            mSoundInfoContainer.setVisibility(View.VISIBLE);
            mSoundCover.setVisibility(View.VISIBLE);
        }
        itemView.requestLayout();
    }

    private void packageOrExpand() {
        if (isAnimation) {
            return;
        }
        if (height == 0) {
            height = ViewUtils.dp2Px(140);
        }

        // Only a row exactly at full height collapses. Any other height, such as 40 dp,
        // expands.
        if (itemView.getHeight() == height) {
            isPackage = true;
            mPackUpTv.setText(R.string.music_detail_expand);
            // With height at 140 dp, animating 0 to 100 dp takes the row from 140 - 0 = 140 dp
            // down to 140 - 100 = 40 dp, the collapsed size, and the reverse call below grows it
            // from 40 dp back to 140 dp.
            animation(0, ViewUtils.dp2Px(100));
        } else {
            mPackUpTv.setText(R.string.hide_scene);
            isPackage = false;
            animation(ViewUtils.dp2Px(100), 0);
        }
    }


    /**
     * Animates an offset from start to end over 400 ms, and each frame sets the row height to
     * height minus the current offset.
     */
    private void animation(int start, int end) {
        if (isAnimation) {
            return;
        }
        isAnimation = true;
        final ValueAnimator va = ValueAnimator.ofInt(start, end);
        va.setDuration(400);
        va.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // When expanding, the details are shown at the start so they appear as the row
                // grows. When collapsing, they stay until onAnimationEnd hides them once the row
                // is small.
                if (!isPackage) {
                    mSoundInfoContainer.setVisibility(View.VISIBLE);
                    mSoundCover.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isAnimation = false;
                if (isPackage) {
                    mSoundInfoContainer.setVisibility(View.GONE);
                    mSoundCover.setVisibility(View.GONE);
                }
            }
        });
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int h = (Integer) animation.getAnimatedValue();
                itemView.getLayoutParams().height = height - h;
                itemView.requestLayout();
            }
        });
        // The start is posted to the item view's queue, so the animation begins after the current
        // click handling returns.
        itemView.post(new Runnable() {

            @Override
            public void run() {
                va.start();
            }
        });
    }

    @OnClick({R.id.sound_cover, R.id.pack_up_tv, R.id.sound_name, R.id.channel_name, R.id.channel_cover})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pack_up_tv:
                packageOrExpand();
                break;
            case R.id.sound_cover:
            case R.id.sound_name:
                if (getData() == null || getData().getParent_sound() == null) {
                    return;
                }
                // A voice whose parent sound has the same id does nothing here, so tapping does
                // not reopen the same sound.
                if (getData().getId().equals(getData().getParent_sound().getId())) {
                    //自己本身
                    return;
                }
                EchoMusicDetailsActivity.open(mContext.getActivity(), getData().getParent_sound());
                mContext.finish();
                break;
            case R.id.channel_cover:
            case R.id.channel_name:
                // Signed-out users are sent to login. The channel screen opens only for a
                // logged-in user whose voice has channel info.
                if (!AccountManager.isLoggedIn(AppConfig.getApplication())) {
                    if (mContext != null) {
                        EchoLoginActivity.open(mContext.getActivity());
                    }
                    return;
                }
                if (getData() == null || getData().getChannel_info() == null) {
                    return;
                }
                EchoChannelDetailsActivity.open(mContext, getData().getChannel_info());
                break;
        }
    }


}
