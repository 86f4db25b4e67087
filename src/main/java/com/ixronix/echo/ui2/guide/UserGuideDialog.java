/*
 * Runs an in-app guide as a full-screen dialog fragment. All ten step panels come from one
 * inflated layout, and showStep keeps exactly one of them visible. The step field, set through
 * setStep before the view is built, picks the step that onCreateView opens. After that, each
 * showXxxStep method wires the listener that leads on, either directly to the next step or by
 * posting an event or forwarding touches to the host. Every step records its number in an int
 * preference through setGuideProgress, which getGuideProgress and isGuideFinished read back. The
 * two repeating point animators live in fields so that dismiss can cancel them.
 */
package com.ixronix.echo.ui2.guide;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.garvobex.framwork.BaseDialogFragment;
import com.garvobex.utils.SettingsUtils;

/**
 * Dialog fragment that shows one guide panel at a time and records the last step shown in shared
 * preferences.
 */
public class UserGuideDialog extends BaseDialogFragment {
    public static final String TAG = "UserGuideDialog";
    private static final String GUIDE_VERSION_KEY = "user_guide_5.0";
    /**
     * Preference key under which setGuideProgress stores the number of the step last shown;
     * isGuideFinished compares that stored value with STEP_FINISH.
     */
    public static final String PREF_KEY_SHOW_GUIDE = "has_show_user_guide";
    private View stepClickPublish;
    private View stepShowPublish;
    private View stepScrollUp;
    private View stepLongClick;
    private View stepAfterLongClick;
    private View stepClick;
    private View stepAfterClick;
    private View stepClickPlayer;
    private View stepPlayerControl;
    private View stepFinish;
    private GuideBirdView publishBird;
    private GuideBirdView musicBird;
    private GuideBirdView scrollBird;
    private GuideBirdView soundBird;
    private GuideBirdView clickBird;
    private GuideBirdView bottomBird;
    private GuideBirdView afterClickBird;
    private GuideBirdView playerBird;
    private GuideBirdView controlBird;
    private TextView musicText;
    private TextView feedText;
    /**
     * Step numbers in the order the guide runs. showCurrentStep and showStep dispatch on 1 through
     * 10, while STEP_NONE and STEP_INVALID match no panel.
     */
    public static final int STEP_NONE = 0;
    public static final int STEP_CLICK_PUBLISH = 1;
    public static final int STEP_SHOW_PUBLISH = 2;
    public static final int STEP_SCROLL_UP = 3;
    public static final int STEP_LONG_CLICK = 4;
    public static final int STEP_AFTER_LONG_CLICK = 5;
    public static final int STEP_CLICK = 6;
    public static final int STEP_AFTER_CLICK = 7;
    public static final int STEP_CLICK_PLAYER = 8;
    public static final int STEP_PLAYER_CONTROL = 9;
    public static final int STEP_FINISH = 10;
    public static final int STEP_INVALID = 11;
    /**
     * Group numbers returned by getStepGroup for ranges of step numbers.
     */
    public static final int MODE_FIRST = 1;
    public static final int MODE_SECOND = 2;
    public static final int MODE_THIRD = 3;
    public static final int MODE_FOURTH = 4;
    private View publishView;
    private View scrollIcon;
    /**
     * Receives every raw touch event that reaches the scroll-up panel, which consumes those events
     * itself.
     */
    private GuideTouchListener touchListener;

    public GuideTouchListener getTouchListener() {
        return touchListener;
    }

    public void setTouchListener(GuideTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public interface GuideTouchListener {
        void onGuideTouch(MotionEvent event);
    }


    /**
     * Static, so the value is shared by every instance. It is read when the music step's bird is
     * confirmed: true moves on to the scroll step, false dismisses the dialog.
     */
    public static boolean continueGuide;
    /**
     * Holds the step last passed to showStep. This is separate from step, which only chooses the
     * panel that showCurrentStep opens.
     */
    private int currentStep = STEP_CLICK_PUBLISH;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        cancelableDialog = false;
        autoSize = false;
        super.onCreate(savedInstanceState);
        // DialogFragment reads its style when it builds the dialog, which happens after onCreate,
        // so setStyle must be called here.
        setStyle(STYLE_NORMAL, R.style.IxronixAppTheme_Translucent);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override public View onCreateView(LayoutInflater iInflater, @Nullable ViewGroup iViewGroup, @Nullable Bundle iBundle) {
        // The layout holds every step panel. Each reference is cached once here, because showStep
        // and all the showXxxStep methods use these fields and would throw if they were still
        // null.
        View parent = View.inflate(getActivity(), R.layout.dialog_user_guide_1, null);
        stepClickPublish = parent.findViewById(R.id.user_guide_step_click_publish);
        stepShowPublish = parent.findViewById(R.id.user_guide_step_show_publish);
        stepScrollUp = parent.findViewById(R.id.user_guide_step_scroll_up);
        stepLongClick = parent.findViewById(R.id.user_guide_step_long_click);
        stepAfterLongClick = parent.findViewById(R.id.user_guide_step_after_long_click);
        stepClick = parent.findViewById(R.id.user_guide_step_click);
        stepAfterClick = parent.findViewById(R.id.user_guide_step_after_click);
        stepClickPlayer = parent.findViewById(R.id.user_guide_step_click_player);
        stepPlayerControl = parent.findViewById(R.id.user_guide_step_player_control);
        stepFinish = parent.findViewById(R.id.user_guide_step_finish);
        // Runs before the view is attached; the visibility changes and animator starts apply once
        // it is laid out.
        showCurrentStep();
        return parent;
    }

    //连续点击用户引导，结束引导
    int tapCount = 0;
    long lastTapTime = 0;

    /**
     * Installs a click handler that ends the guide after a burst of rapid taps. Example with taps
     * at 0, 300, 600 … ms: the first tap only sets lastTapTime, and each later tap raises
     * tapCount. The ninth tap brings the count to 8, so the dialog closes and progress is stored
     * as finished. The count drops back to zero only when resetTapCount runs, 500 ms after the
     * last counted tap.
     */
    private void countRapidTaps(final View guideView) {
        guideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastTapTime < 500) {
                    tapCount++;
                    if (tapCount >= 8) {
                        // dismissAllowingStateLoss does not fail when the activity state has
                        // already been saved. Storing STEP_FINISH makes isGuideFinished return
                        // true afterwards.
                        dismissAllowingStateLoss();
                        setGuideProgress(STEP_FINISH);

                    }
                    // Removing the reset before reposting it keeps only one reset pending. It
                    // fires 500 ms after the most recent counted tap.
                    guideView.removeCallbacks(resetTapCount);
                    guideView.postDelayed(resetTapCount, 500);
                }
                lastTapTime = System.currentTimeMillis();
            }
        });
    }

    Runnable resetTapCount = new Runnable() {
        @Override
        public void run() {
            tapCount = 0;
        }
    };

    /**
     * Panel that showCurrentStep opens when the view is created; it defaults to the first step.
     */
    private int step = STEP_CLICK_PUBLISH;

    /**
     * Opens the panel that matches step. Values outside 1..10, such as STEP_NONE or STEP_INVALID,
     * match no case, so nothing is shown or animated and the panels keep the visibility they have
     * in the layout.
     */
    public void showCurrentStep() {
        switch (step) {
            case STEP_CLICK_PUBLISH:
                showPublishStep();
                break;
            case STEP_SHOW_PUBLISH:
                showMusicStep();
                break;
            case STEP_SCROLL_UP:
                showScrollStep();
                break;
            case STEP_LONG_CLICK:
                showLongClickStep();
                break;
            case STEP_AFTER_LONG_CLICK:
                showAfterLongClickStep();
                break;
            case STEP_CLICK:
                showClickStep();
                break;
            case STEP_AFTER_CLICK:
                showAfterClickStep();
                break;
            case STEP_CLICK_PLAYER:
                showPlayerStep();
                break;
            case STEP_PLAYER_CONTROL:
                showPlayerControlStep();
                break;
            case STEP_FINISH:
                showFinishStep();
                break;
        }
    }
    private View bottomLayout;
    private ImageView soundImage;
    private ImageView clickSoundImage;
    private ImageView playerImage;
    private Button enterButton;
    private LinearLayout finishLayout;
    private ValueAnimator publishAnimator;
    private View publishPoint1;
    private View publishPoint2;
    private View publishPoint3;
    private View publishPoint4;
    private View publishPoint5;
    /**
     * First step: the bird animates and five points fade in one after another until the publish
     * view is tapped. The tap cancels the looping animator and moves on to the music step.
     */
    public void showPublishStep() {
        showStep(STEP_CLICK_PUBLISH);
        setGuideProgress(STEP_CLICK_PUBLISH);
        publishView = stepClickPublish.findViewById(R.id.v_publish);
        publishBird = stepClickPublish.findViewById(R.id.bird);
        // The click can only arrive after this method returns, and by then publishAnimator has
        // been created.
        publishView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publishAnimator.cancel();

                showMusicStep();
            }
        });
        publishBird.startBirdAnimation();
        publishPoint1 = stepClickPublish.findViewById(R.id.point_1);
        publishPoint2 = stepClickPublish.findViewById(R.id.point_2);
        publishPoint3 = stepClickPublish.findViewById(R.id.point_3);
        publishPoint4 = stepClickPublish.findViewById(R.id.point_4);
        publishPoint5 = stepClickPublish.findViewById(R.id.point_5);
         // Runs from 0 to 6 over 1200 ms, so each unit takes 200 ms. In the first unit all points
         // are hidden, which gives a pause before each pass. Example: at value 3.5, points 1 and 2
         // are opaque, point 3 is at alpha 0.5, and points 4 and 5 are hidden.
         publishAnimator = ValueAnimator.ofFloat(0f, 6f);
        publishAnimator.setDuration(1200);
        publishAnimator.setRepeatCount(ValueAnimator.INFINITE);
        publishAnimator.setInterpolator(new LinearInterpolator());
        publishAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                Logs.d(TAG, "value=" + value);
                if (value <= 1) {
                    publishPoint1.setAlpha(0);
                    publishPoint2.setAlpha(0);
                    publishPoint3.setAlpha(0);
                    publishPoint4.setAlpha(0);
                    publishPoint5.setAlpha(0);
                } else if (value <= 2) {
                    publishPoint1.setAlpha(value - 1);
                    publishPoint2.setAlpha(0);
                    publishPoint3.setAlpha(0);
                    publishPoint4.setAlpha(0);
                    publishPoint5.setAlpha(0);
                } else if (value <= 3) {
                    publishPoint1.setAlpha(1);
                    publishPoint2.setAlpha(value - 2);
                    publishPoint3.setAlpha(0);
                    publishPoint4.setAlpha(0);
                    publishPoint5.setAlpha(0);
                } else if (value <= 4) {
                    publishPoint1.setAlpha(1);
                    publishPoint2.setAlpha(1);
                    publishPoint3.setAlpha(value - 3);
                    publishPoint4.setAlpha(0);
                    publishPoint5.setAlpha(0);
                } else if (value <= 5) {
                    publishPoint1.setAlpha(1);
                    publishPoint2.setAlpha(1);
                    publishPoint3.setAlpha(1);
                    publishPoint4.setAlpha(value - 4);
                    publishPoint5.setAlpha(0);
                } else {
                    publishPoint1.setAlpha(1);
                    publishPoint2.setAlpha(1);
                    publishPoint3.setAlpha(1);
                    publishPoint4.setAlpha(1);
                    publishPoint5.setAlpha(value - 5);
                }
            }
        });
        publishAnimator.start();
    }

    /**
     * Slides the music text and then the feed text up into place, with the feed starting 200 ms
     * after the music. Confirming the bird either continues the guide or closes it, depending on
     * continueGuide.
     */
    public void showMusicStep() {
        showStep(STEP_SHOW_PUBLISH);
        setGuideProgress(STEP_SHOW_PUBLISH);
        musicText = stepShowPublish.findViewById(R.id.v_music);
        feedText = stepShowPublish.findViewById(R.id.v_feed);
        musicBird = stepShowPublish.findViewById(R.id.bird);
        musicBird.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (continueGuide) {
                    showScrollStep();
                } else {
                    dismiss();
                }
            }
        });
        // Starts 1000 px below the resting position. The overshoot interpolator carries it
        // slightly past rest before it settles. Visibility is set in onAnimationStart so the text
        // does not show at rest before the slide begins.
        ObjectAnimator musicAnimator = ObjectAnimator.ofFloat(musicText, "translationY", 1000f, 0f);
        musicAnimator.setInterpolator(new OvershootInterpolator());
        musicAnimator.setDuration(500);
        musicAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                musicText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        musicAnimator.start();

        // Posting to feedText's message queue delays the second slide by 200 ms, so the two texts
        // arrive one after the other.
        feedText.postDelayed(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator feedAnimator = ObjectAnimator.ofFloat(feedText, "translationY", 1000f, 0f);
                feedAnimator.setInterpolator(new OvershootInterpolator());
                feedAnimator.setDuration(500);
                feedAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        feedText.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                feedAnimator.start();
            }
        }, 200);
        musicBird.startBirdAnimation();
    }

    /**
     * Scroll step: the panel consumes every touch by returning true, stops the point animation on
     * the first touch, and passes each event to touchListener. Nothing in this step calls another
     * step method; moving on depends on whoever owns the listener.
     */
    public void showScrollStep() {
        showStep(STEP_SCROLL_UP);
        setGuideProgress(STEP_SCROLL_UP);
        scrollBird = stepScrollUp.findViewById(R.id.bird);
        scrollBird.startBirdAnimation();

        stepScrollUp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The null check covers touches that arrive after dismiss has cancelled the
                // animator and cleared the field.
                if (scrollAnimator != null) {
                    scrollAnimator.cancel();
                }
                if (touchListener != null) {
                    touchListener.onGuideTouch(event);
                }
                return true;
            }
        });
        scrollPoint1 = stepScrollUp.findViewById(R.id.point_1);
        scrollPoint2 = stepScrollUp.findViewById(R.id.point_2);
        scrollPoint3 = stepScrollUp.findViewById(R.id.point_3);
        // Runs from 0 to 4 over 1000 ms, 250 ms per unit, across three points. Example: at value
        // 2.5, point 1 is opaque, point 2 is at alpha 0.5, and point 3 is hidden.
        scrollAnimator = ValueAnimator.ofFloat(0, 4f);
        scrollAnimator.setDuration(1000);
        scrollAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scrollAnimator.setInterpolator(new LinearInterpolator());
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                Logs.d(TAG, "value=" + value);
                if (value <= 1) {
                    scrollPoint1.setAlpha(0);
                    scrollPoint2.setAlpha(0);
                    scrollPoint3.setAlpha(0);
                } else if (value <= 2) {
                    scrollPoint1.setAlpha(value - 1);
                    scrollPoint2.setAlpha(0);
                    scrollPoint3.setAlpha(0);
                } else if (value <= 3) {
                    scrollPoint1.setAlpha(1);
                    scrollPoint2.setAlpha(value - 2);
                    scrollPoint3.setAlpha(0);
                } else {
                    scrollPoint1.setAlpha(1);
                    scrollPoint2.setAlpha(1);
                    scrollPoint3.setAlpha(value - 3);
                }
            }
        });
        scrollAnimator.start();
        scrollIcon = stepScrollUp.findViewById(R.id.scroll_iv);
        // This local ObjectAnimator shadows the field of the same name. The field keeps the
        // repeating ValueAnimator, and that is the one the touch handler and dismiss cancel; this
        // one-shot slide of the icon is never stored.
        ObjectAnimator scrollAnimator = ObjectAnimator.ofFloat(scrollIcon, "translationY", 200f, 0f);
        scrollAnimator.setInterpolator(new OvershootInterpolator());
        scrollAnimator.setDuration(500);
        scrollAnimator.start();
    }

    /**
     * imageUrl and position are kept by setSoundImage so that applySoundImage can place the click
     * step's image the same way.
     */
    private String imageUrl;
    private ValueAnimator scrollAnimator;
    private View scrollPoint1;
    private View scrollPoint2;
    private View scrollPoint3;

    /**
     * Long-press step: sizes the sound image, then waits for a long press on it to open the
     * after-long-press step.
     */
    public void showLongClickStep() {
        currentStep = STEP_LONG_CLICK;
        showStep(STEP_LONG_CLICK);
        setGuideProgress(STEP_LONG_CLICK);
        soundImage = stepLongClick.findViewById(R.id.sound_iv);
        // The image is half of what remains after 30 dp is taken from ViewUtils.getWidth. Example:
        // with a width of 1080 and dp2Px(30) of 90, the size is (1080 - 90) / 2 = 495.
        int imageSize = (ViewUtils.getWidth() - ViewUtils.dp2Px(30)) / 2;
        soundImage.getLayoutParams().height = imageSize;
        soundImage.getLayoutParams().width = imageSize;
        soundBird = stepLongClick.findViewById(R.id.bird);
        soundImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showAfterLongClickStep();
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
        soundBird.startBirdAnimation();
    }

    private int[] position;

    /**
     * Uses soundImage, which is only assigned in showLongClickStep, so this must be called after
     * that step has been shown. position needs at least two elements, and position[1] is read as
     * the vertical coordinate.
     */
    public void setSoundImage(String imageUrl, int[] position) {
        this.imageUrl = imageUrl;
        this.position = position;
        ImageLoadUtils.loadImage(imageUrl, soundImage, R.drawable.image_defult);
        int imageSize = (ViewUtils.getWidth() - ViewUtils.dp2Px(30)) / 2;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) soundImage.getLayoutParams();
        // The bottom margin puts the image's top edge at position[1]. Example: with a height of
        // 1920, position[1] of 600 and a size of 495, the margin is 825, which leaves 1920 - 825 -
        // 495 = 600 above the image.
        layoutParams.setMargins(ViewUtils.dp2Px(10), 0, 0, ViewUtils.getHeight() - position[1] - imageSize);
        soundImage.setLayoutParams(layoutParams);
    }

    /**
     * Slides the bottom layout up from 1000 px below and shows it as the slide starts. Confirming
     * the bird leads to the click step.
     */
    public void showAfterLongClickStep() {
        showStep(STEP_AFTER_LONG_CLICK);
        setGuideProgress(STEP_AFTER_LONG_CLICK);
        bottomLayout = stepAfterLongClick.findViewById(R.id.bottom_layout);
        bottomBird = stepAfterLongClick.findViewById(R.id.bird);
        ObjectAnimator bottomAnimator = ObjectAnimator.ofFloat(bottomLayout, "translationY", 1000f, 0f);
        bottomAnimator.setInterpolator(new OvershootInterpolator());
        bottomAnimator.setDuration(500);
        bottomAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                bottomLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        bottomAnimator.start();
        bottomBird.startBirdAnimation();
        bottomBird.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClickStep();
            }
        });
    }

    /**
     * Click step: sizes a second sound image the same way as the long-press step and places it
     * with the stored URL and position. When the image is tapped with the network up, the panel is
     * hidden but the dialog stays open, and the host is asked by event to switch to music details.
     * Without a network, the dialog closes.
     */
    public void showClickStep() {
        showStep(STEP_CLICK);
        setGuideProgress(STEP_CLICK);
        clickSoundImage = stepClick.findViewById(R.id.sound_iv);
        int imageSize = (ViewUtils.getWidth() - ViewUtils.dp2Px(30)) / 2;
        clickSoundImage.getLayoutParams().height = imageSize;
        clickSoundImage.getLayoutParams().width = imageSize;
        applySoundImage();
        clickBird = stepClick.findViewById(R.id.bird);
        clickSoundImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SettingsUtils.isNetworkConnected(getActivity())) {
                    stepClick.setVisibility(View.GONE);
                    MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.USER_GUIDE_SWITCH_TO_MUSIC_DETAILS);
                } else {
                    dismiss();
                }
            }
        });
        clickBird.startBirdAnimation();
    }

    /**
     * Places the image where setSoundImage's position put it; with position still null, as when
     * the guide resumes at this step, the image keeps its layout position.
     */
    public void applySoundImage() {
        ImageLoadUtils.loadImage(imageUrl, clickSoundImage, R.drawable.image_defult);
        if (position == null) return;
        int imageSize = (ViewUtils.getWidth() - ViewUtils.dp2Px(30)) / 2;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) clickSoundImage.getLayoutParams();
        layoutParams.setMargins(ViewUtils.dp2Px(10), 0, 0, ViewUtils.getHeight() - position[1] - imageSize);
        clickSoundImage.setLayoutParams(layoutParams);
    }

    /**
     * Confirming the bird leads from this panel to the player step.
     */
    public void showAfterClickStep() {
        showStep(STEP_AFTER_CLICK);
        setGuideProgress(STEP_AFTER_CLICK);
        afterClickBird = stepAfterClick.findViewById(R.id.bird);
        afterClickBird.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPlayerStep();
            }
        });
        afterClickBird.startBirdAnimation();
    }

    /**
     * Plays a frame animation on the player image; its background must be an AnimationDrawable, or
     * the cast throws. A tap stops the animation and posts an event asking the host to switch to
     * the music player. This step calls no further step method itself.
     */
    public void showPlayerStep() {
        showStep(STEP_CLICK_PLAYER);
        setGuideProgress(STEP_CLICK_PLAYER);
        playerImage = stepClickPlayer.findViewById(R.id.sound_iv);
        ((AnimationDrawable)playerImage.getBackground()).start();
        playerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AnimationDrawable)playerImage.getBackground()).stop();
                MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.USER_GUIDE_SWITCH_TO_MUSIC_PLAYER);
            }
        });
        playerBird = stepClickPlayer.findViewById(R.id.bird);
        playerBird.startBirdAnimation();
    }

    /**
     * Confirming the bird opens the main activity on the echo tab with show_user_guide set to
     * true. If the fragment is no longer attached, getActivity returns null and nothing is opened.
     */
    public void showPlayerControlStep() {
        showStep(STEP_PLAYER_CONTROL);
        setGuideProgress(STEP_PLAYER_CONTROL);
        controlBird = stepPlayerControl.findViewById(R.id.bird);
        controlBird.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("TAB", EchoUtils.TabType.echo);
                bundle.putBoolean("show_user_guide", true);
                if (getActivity() != null) {
                    EchoMainActivity.open(getActivity(), bundle);
                }
            }
        });
        controlBird.startBirdAnimation();
    }

    /**
     * Last panel: the layout slides up from 1000 px below, and the enter button closes the dialog.
     */
    public void showFinishStep() {
        showStep(STEP_FINISH);
        setGuideProgress(STEP_FINISH);
        enterButton = stepFinish.findViewById(R.id.enter_bt);
        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        finishLayout = stepFinish.findViewById(R.id.step9_ll);
        ObjectAnimator finishAnimator = ObjectAnimator.ofFloat(finishLayout, "translationY", 1000f, 0f);
        finishAnimator.setInterpolator(new OvershootInterpolator());
        finishAnimator.setDuration(500);
        finishAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                finishLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        finishAnimator.start();
    }

    /**
     * Only showCurrentStep reads this value, and it runs from onCreateView. Calling setStep after
     * the view exists changes nothing on screen.
     */
    public void setStep(int step) {
        this.step = step;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * True only when the stored progress is exactly STEP_FINISH (10).
     */
    public static boolean isGuideFinished() {
        return getGuideProgress() == STEP_FINISH;
    }

    public static int getGuideProgress() {
        return SettingsUtils.getIntPref(AppConfig.getApplication(), PREF_KEY_SHOW_GUIDE);
    }

    /**
     * Each step method calls this first, so the stored value is the last step shown. The rapid-tap
     * exit and the failure path in showStep store STEP_FINISH.
     */
    public static void setGuideProgress(int progress) {
        SettingsUtils.setIntPref(AppConfig.getApplication(), PREF_KEY_SHOW_GUIDE, progress);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * Finds the dialog only if it was shown under TAG. The cast assumes that whatever fragment
     * holds that tag is a UserGuideDialog.
     */
    public static void dismissGuide(FragmentManager fragmentManager) {
        Fragment f = fragmentManager.findFragmentByTag(UserGuideDialog.TAG);
        if (f != null) {
            ((UserGuideDialog) f).dismiss();
        }
    }

    /**
     * Both repeating animators are cancelled before the dialog goes, so their update listeners
     * stop setting alpha on the point views. The fields are set to null so that later cancel
     * attempts are skipped.
     */
    @Override
    public void dismiss() {
        if (publishAnimator != null) publishAnimator.cancel();
        publishAnimator = null;
        if (scrollAnimator != null) scrollAnimator.cancel();
        scrollAnimator = null;
        super.dismiss();
    }

    /**
     * Shows the panel matching step and sets all others to GONE. If any panel reference throws,
     * for example because it is called before onCreateView has filled the fields, the guide is
     * marked finished and the dialog is dismissed.
     */
    public void showStep(int step) {
        currentStep = step;
        try {
            stepClickPublish.setVisibility(step == STEP_CLICK_PUBLISH ? View.VISIBLE : View.GONE);
            stepShowPublish.setVisibility(step == STEP_SHOW_PUBLISH ? View.VISIBLE : View.GONE);
            stepScrollUp.setVisibility(step == STEP_SCROLL_UP ? View.VISIBLE : View.GONE);
            stepLongClick.setVisibility(step == STEP_LONG_CLICK ? View.VISIBLE : View.GONE);
            stepAfterLongClick.setVisibility(step == STEP_AFTER_LONG_CLICK ? View.VISIBLE : View.GONE);
            stepClick.setVisibility(step == STEP_CLICK ? View.VISIBLE : View.GONE);
            stepAfterClick.setVisibility(step == STEP_AFTER_CLICK ? View.VISIBLE : View.GONE);
            stepClickPlayer.setVisibility(step == STEP_CLICK_PLAYER ? View.VISIBLE : View.GONE);
            stepPlayerControl.setVisibility(step == STEP_PLAYER_CONTROL ? View.VISIBLE : View.GONE);
            stepFinish.setVisibility(step == STEP_FINISH ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            setGuideProgress(STEP_FINISH);
            dismiss();
        }
    }

    private TextView hintText;

    public static UserGuideDialog getGuideDialog(FragmentManager fm, int step) {
        return null;
    }

    private ImageView publishImage;
    Toast toast;

    /**
     * Groups step numbers: 0 and 1 give MODE_FIRST (1), 2 through 5 give MODE_THIRD (3), and 6
     * through 8 give 8. Any other value, including 9 and 10, falls through to STEP_INVALID (11).
     */
    private static int getStepGroup(int step) {
        switch (step) {
            case UserGuideDialog.STEP_NONE:
            case UserGuideDialog.STEP_CLICK_PUBLISH:
                return UserGuideDialog.MODE_FIRST;
            case UserGuideDialog.STEP_SHOW_PUBLISH:
            case UserGuideDialog.STEP_SCROLL_UP:
            case UserGuideDialog.STEP_LONG_CLICK:
            case UserGuideDialog.STEP_AFTER_LONG_CLICK:
                return UserGuideDialog.MODE_THIRD;
            case UserGuideDialog.STEP_CLICK:
            case UserGuideDialog.STEP_AFTER_CLICK:
            case UserGuideDialog.STEP_CLICK_PLAYER:
                return 8;
        }
        return UserGuideDialog.STEP_INVALID;
    }
}
