/*
 * Drives the add-sound screen: a share-or-record choice, then a phone-or-computer upload step,
 * with property animations between the states. initView wires the buttons to onClick, hides the
 * computer-hint texts and plays anim1, which reveals the upload options. Tapping the computer
 * option runs anim2, which switches the left button to "previous" (tag 1) and morphs the computer
 * views into the large hint layout. Back, through onBack, restores cancel (tag null) and reverses
 * the morph with anim2Back. Phone upload opens the music picker, and its result is stored in the
 * shared base state before the edit screen opens.
 */
package com.ixronix.echo.ui2.record;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.ui.friend.EchoFriend2Fragment;
import com.ixronix.echo.ui.record.EchoSelectSdcardMusicActivity;

import java.io.Serializable;

public class AddEchoFragment extends AddEchoFragmentBase {


    /**
     * Shows the left button and starts it in cancel mode, whose null tag onBack reads as the first
     * step.
     */
    @Override
    protected boolean configLeft() {
        showCancel();
        return true;
    }

    @Override
    protected String topTitle() {
        return getString(R.string.playlist_add_music);
    }

    private View mVBackground;
    /**
     * Each Copy view is a twin that slideFromView shows and glides in from the original's screen
     * position.
     */
    private View mBtnShareSound, mBtnRecordSound, mBtnShareSoundCopy, mBtnRecordSoundCopy;
    private View mBtnBackFeed;
    private TextView mTvComputer;
    private View mVPhoneUpload;
    private View mVComputer, mVComputerLarge;
    private View mVMask;
    private ViewGroup mLComoputerUploadHint;
    private View mLRealContent;

    @Override
    public void initView() {
        super.initView();
        mBtnShareSound = findViewById(R.id.btn_share_sound);
        mBtnRecordSound = findViewById(R.id.btn_record_sound);
        mBtnShareSoundCopy = findViewById(R.id.btn_share_sound_copy);
        mBtnRecordSoundCopy = findViewById(R.id.btn_record_sound_copy);
        mBtnBackFeed = findViewById(R.id.btn_back_feed);
        mVPhoneUpload = findViewById(R.id.v_phone);
        mTvComputer = (TextView) findViewById(R.id.tv_computer);

        mVComputer = findViewById(R.id.v_computer);
        mVComputerLarge = findViewById(R.id.v_computer_large);

        mVBackground = findViewById(R.id.iv_background);
        mVMask = findViewById(R.id.v_mask);
        mLRealContent = findViewById(R.id.l_content);
        mLComoputerUploadHint = (ViewGroup) findViewById(R.id.l_computer_upload_hint);

        // mTvLeft is found by the base initView, so super.initView must run before this line.
        mTvLeft.setOnClickListener(this);
        mBtnRecordSound.setOnClickListener(this);
        mBtnRecordSoundCopy.setOnClickListener(this);
        mBtnBackFeed.setOnClickListener(this);
        mBtnShareSound.setOnClickListener(this);
        mVPhoneUpload.setOnClickListener(this);
        mVComputer.setOnClickListener(this);
        // Hint texts start invisible so that animText can reveal them one by one later.
        animTextBack();
        anim1();
    }


    /**
     * A non-null left-button tag means the computer-upload step is showing (set by showPre), so
     * back returns to the previous step instead of closing.
     */
    private void onBack() {
        if (mTvLeft.getTag() != null) {
            showCancel();
            anim2Back();
        } else {
            finish();
        }
    }

    /**
     * Reports true only while the left button carries a tag, that is, while the computer-upload
     * step is showing.
     */
    @Override
    public boolean doCanBack() {
        super.doCanBack();
        return mTvLeft.getTag() != null;
    }

    @Override
    public void doClickBlack() {
        onBack();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_record_sound:
            case R.id.btn_record_sound_copy:
                // Content fades out before the recorder opens, and onResume fades it back in on
                // return.
                hideContent();
                EchoRecordActivity.open(getActivity(), 0);
                break;
            case R.id.btn_share_sound:
                anim1();
                break;
            case R.id.v_phone:
                startActivityForResult(new Intent(getActivity(), EchoSelectSdcardMusicActivity.class), REQUEST_SELECT_MUSIC);
                break;
            case R.id.v_computer:
                anim2();
                break;
            case R.id.btn_back_feed:
                // Posts a feed refresh, shows the feed only while the fragment is still attached
                // to an activity, then closes.
                MEchoEventBusEntity busEntity = new MEchoEventBusEntity(MEchoEventBusEntity.EventBusType.FEED_REFRESH);
                busEntity.post();
                if (getActivity() != null) {
                    EchoFriend2Fragment.showFeed(getActivity());
                }
                finish();
                break;
            case R.id.tv_left:
                onBack();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Proceeds only on an OK result with a non-null "KEY_VOICE_INFO_ECHO" extra; the voice
        // becomes the shared local selection that the base class reads.
        if (requestCode == REQUEST_SELECT_MUSIC && resultCode == Activity.RESULT_OK) {
            Serializable serializable = intent.getSerializableExtra("KEY_VOICE_INFO_ECHO");
            if (serializable != null) {
                AddEchoFragmentBase.setLocalVoice((MVoiceDetails) serializable);
                EchoEditRecordActivity.open(getActivity());
            }
        }
    }

    /**
     * Shows the mask first, and on API 14 and above fades it in and slides the copy buttons from
     * the originals' positions. The phone option then slides in from the left and the computer
     * icon and text from the right, each taking 400 ms with deceleration.
     */
    @SuppressLint("NewApi")
    private void anim1() {
        mVMask.setVisibility(View.VISIBLE);
        if (!isOldSdk()) {
            AnimUtil.fadeIn(mVMask, DURATION_SHORT);
            AnimUtil.slideFromView(mBtnShareSound, mBtnShareSoundCopy, DURATION_SHORT);
            AnimUtil.slideFromView(mBtnRecordSound, mBtnRecordSoundCopy, DURATION_SHORT);
        }
        ViewVisibility.showAll();

        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.left_in);
        animation.setDuration(DURATION_SHORT);
        animation.setInterpolator(new DecelerateInterpolator());
        mVPhoneUpload.startAnimation(animation);

        Animation animation2 = AnimationUtils.loadAnimation(getActivity(), R.anim.right_in);
        animation2.setDuration(DURATION_SHORT);
        animation2.setInterpolator(new DecelerateInterpolator());
        mVComputer.startAnimation(animation2);

        Animation animation3 = AnimationUtils.loadAnimation(getActivity(), R.anim.right_in);
        animation3.setDuration(DURATION_SHORT);
        animation3.setInterpolator(new DecelerateInterpolator());
        mTvComputer.startAnimation(animation3);
    }

    /**
     * Switches the left button to "previous" before anything else, so back works even on old SDKs,
     * where only the hint texts animate.
     */
    @SuppressLint("NewApi")
    private void anim2() {
        showPre();
        if (isOldSdk()) {
            animText();
            return;
        }
        AnimUtil.fadeOutAll(DURATION_SHORT, mVPhoneUpload, mBtnShareSoundCopy);

        // 移动 文字
        AnimUtil.moveToView(mVComputer, mLComoputerUploadHint, DURATION_SHORT);
        // The hint layout's and the large icon's bounds are animated from the small computer icon
        // and text, so they appear to grow out of them.
        AnimUtil.moveToView(mTvComputer, mVComputerLarge, DURATION_SHORT);

        // The hint texts start only after the record copy has slid to the back-to-feed position,
        // chained through this end listener.
        Animator animatorSet = AnimUtil.slideFromView(mBtnRecordSoundCopy, mBtnBackFeed,
                DURATION_SHORT);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animText();
            }
        });

        // The record buttons and the phone view leave the layout at once. On the way back,
        // anim2Back shows the phone view again and its slide shows the record copy, while
        // mBtnRecordSound stays gone.
        mBtnRecordSound.setVisibility(View.GONE);
        mBtnRecordSoundCopy.setVisibility(View.GONE);
        mVPhoneUpload.setVisibility(View.GONE);
    }

    /**
     * Hides the texts first so a later animText can replay them, then fades the options back in
     * and moves the large views back onto the small computer ones.
     */
    private void anim2Back() {

        animTextBack();

        AnimUtil.fadeInAll(DURATION_SHORT, mVPhoneUpload, mBtnShareSoundCopy);


        AnimUtil.moveToView(mLComoputerUploadHint, mVComputer, DURATION_SHORT);
        AnimUtil.moveToView(mVComputerLarge, mTvComputer, DURATION_SHORT);

        AnimUtil.slideFromView(mBtnBackFeed, mBtnRecordSoundCopy, DURATION_SHORT);

        mVPhoneUpload.setVisibility(View.VISIBLE);
    }

    /**
     * Milliseconds used by most transitions here; animText uses its own 300 ms.
     */
    private final int DURATION_SHORT = 400;

    /**
     * Staggers each hint child by 50 ms per index (child 2 starts at 100 ms). Each child becomes
     * visible only when its own animation starts, so later children stay hidden until their turn.
     */
    private void animText() {

        int childCount = mLComoputerUploadHint.getChildCount();

        for (int i = 0; i < childCount; i++) {

            final View child = mLComoputerUploadHint.getChildAt(i);
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.right_in);

            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    child.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            animation.setStartOffset(50 * i);
            animation.setDuration(300);
            child.startAnimation(animation);
        }
    }

    /**
     * Resets every hint child to invisible so animText's per-child reveal starts from a clean
     * state.
     */
    private void animTextBack() {
        int childCount = mLComoputerUploadHint.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = mLComoputerUploadHint.getChildAt(i);
            child.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Below API 14, the property-animation paths are skipped and views are shown or hidden
     * directly.
     */
    private boolean isOldSdk() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /**
     * On old SDKs the content simply disappears; otherwise it fades to alpha 0 but stays in the
     * layout.
     */
    public void hideContent() {
        if (isOldSdk()) {
            mLRealContent.setVisibility(View.GONE);
            return;
        }
        AnimUtil.fadeOut(mLRealContent, DURATION_SHORT);
    }

    /**
     * Visibility is set before the fade so the fade-in can be seen; on old SDKs the view simply
     * appears.
     */
    public void showContent() {
        mLRealContent.setVisibility(View.VISIBLE);
        if (isOldSdk()) {
            return;
        }
        AnimUtil.fadeIn(mLRealContent, DURATION_SHORT);
    }

    /**
     * Together with onPause, this fades content out on every pause and back in on resume, which
     * covers the return from the recorder.
     */
    @Override
    public void onResume() {
        super.onResume();
        showContent();
    }

    @Override
    public void onPause() {
        super.onPause();
        hideContent();
    }

    /**
     * Resets the static flow state in the base class so the next visit starts from an empty voice
     * and no recorder.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        clear();
    }

    // ========== 动画工具类 ==========================================================

    private static class ViewVisibility {

        /**
         * Applies one visibility to each given view; a null array does nothing.
         */
        private static void setVisibilityAll(int visibility, View... views) {
            if (views != null) {
                for (View v : views) {
                    v.setVisibility(visibility);
                }
            }
        }

        /**
         * Same pattern as setVisibilityAll, toggling enabled instead.
         */
        private static void setEnabledAll(boolean enabled, View... views) {
            if (views != null) {
                for (View v : views) {
                    v.setEnabled(enabled);
                }
            }
        }

        public static void showAll(View... views) {
            setVisibilityAll(View.VISIBLE, views);
        }

        public static void hideAll(View... views) {
            setVisibilityAll(View.INVISIBLE, views);
        }

        public static void goneAll(View... views) {
            setVisibilityAll(View.GONE, views);
        }

        public static void enableAll(View... views) {
            setEnabledAll(true, views);
        }

        public static void disableAll(View... views) {
            setEnabledAll(false, views);
        }

    }

    /**
     * Property-animation helpers; callers check isOldSdk before using most of them.
     */
    @SuppressLint("NewApi")
    private static class AnimUtil {

        /**
         * Drops a partly or fully visible view to alpha 0 first, so the fade always runs the full
         * 0-to-1 range.
         */
        public static void fadeIn(View view, int duration) {
            if (view.getAlpha() > 0) {
                // reset alpha
                view.setAlpha(0);
            }
            view.animate().alpha(1).setDuration(duration).start();
        }

        /**
         * Only a fully transparent view is reset to 1; a view at 0.5 fades from 0.5 to 0.
         */
        public static void fadeOut(View view, int duration) {
            if (view.getAlpha() <= 0) {
                // reset alpha
                view.setAlpha(1);
            }
            view.animate().alpha(0).setDuration(duration).start();
        }

        /**
         * A null array returns at once; otherwise each view fades in with the same duration.
         */
        public static void fadeInAll(int duration, View... views) {
            if (views == null) {
                return;
            }
            for (View view : views) {
                fadeIn(view, duration);
            }
        }

        /**
         * A null array returns at once; otherwise each view fades out with the same duration.
         */
        public static void fadeOutAll(int duration, View... views) {
            if (views == null) {
                return;
            }
            for (View view : views) {
                fadeOut(view, duration);
            }
        }

        /**
         * Animates target's own bounds: four int animators run together, each starting at view's
         * edge and ending at target's current edge, and write setLeft, setTop, setRight and
         * setBottom on target every frame. If view.left is 20 and target.left is 100, target's
         * left moves from 20 to 100. The values are positions inside each view's parent.
         */
        public static Animator moveToView(final View view, final View target, int duration) {
            AnimatorSet animatorSet = new AnimatorSet();

            ValueAnimator rect1 = ValueAnimator.ofInt(view.getLeft(), target.getLeft());
            rect1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (Integer) animation.getAnimatedValue();
                    target.setLeft(value);
                }
            });

            ValueAnimator rect2 = ValueAnimator.ofInt(view.getTop(), target.getTop());
            rect2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (Integer) animation.getAnimatedValue();
                    target.setTop(value);
                }
            });

            ValueAnimator rect3 = ValueAnimator.ofInt(view.getRight(), target.getRight());
            rect3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (Integer) animation.getAnimatedValue();
                    target.setRight(value);
                }
            });

            ValueAnimator rect4 = ValueAnimator.ofInt(view.getBottom(), target.getBottom());
            rect4.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (Integer) animation.getAnimatedValue();
                    target.setBottom(value);
                }
            });

            animatorSet.play(rect1).with(rect2).with(rect3).with(rect4);

            animatorSet.setDuration(duration);

            // When the animation starts, view is hidden and target shown, and both stay disabled
            // until the set ends or is cancelled, so taps during the move are ignored.
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    view.setVisibility(View.INVISIBLE);
                    target.setVisibility(View.VISIBLE);
                    ViewVisibility.disableAll(view, target);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    ViewVisibility.enableAll(view, target);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    ViewVisibility.enableAll(view, target);
                }
            });
            animatorSet.setInterpolator(new DecelerateInterpolator());
            animatorSet.start();
            return animatorSet;
        }

        /**
         * Measures both views on screen before changing visibility, then hides view, shows target
         * and translates target from view's position back to its own. If view sits at (40,600) and
         * target at (40,900), deltaY is -300, so target starts 300 px higher and settles at
         * translation 0.
         */
        public static Animator slideFromView(View view, View target, int duration) {
            Rect rect = new Rect();
            Rect rect2 = new Rect();

            view.getGlobalVisibleRect(rect);
            target.getGlobalVisibleRect(rect2);

            float deltaX = rect.left - rect2.left;
            float deltaY = rect.top - rect2.top;

            ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, View.TRANSLATION_X, deltaX, 0);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, deltaY, 0);


            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(duration);
            animatorSet.play(scaleX).with(scaleY);

            view.setVisibility(View.INVISIBLE);
            target.setVisibility(View.VISIBLE);

            animatorSet.setInterpolator(new DecelerateInterpolator());
            animatorSet.start();
            return animatorSet;
        }

    }

    /**
     * Request code that pairs the picker launch with onActivityResult.
     */
    private static final int REQUEST_SELECT_MUSIC = 11;
    private Animator mCurrentAnimator;

    /**
     * The base createView inflates this layout into the shared container.
     */
    @Override
    protected int subContentViewLayoutRes() {
        return R.layout.fragment_add_echo;
    }


}
