/*
 * A pull-to-refresh header driven by the cube ptr library's PtrFrameLayout through PtrUIHandler.
 * While the header is pulled, onUIPositionChange passes the offset to setVisiableHeight, which
 * grows a ball image and swaps its drawable near the top of the range. On status 3 the ball is
 * replaced by a loading layout whose left and right images loop a sideways translation. Completion
 * hides the loading layout and shows a completion view 200 ms later. Prepare and reset bring the
 * ball back. initView looks up every child view, so it must run before any other method.
 */
package com.ixronix.echo.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.Logs;
import com.ixronix.echo.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class PtrEchoHead extends FrameLayout implements PtrUIHandler {
    private static final String TAG = "PtrEchoHead";

    /**
     * Pull distance at which the ball reaches full size; setVisiableHeight divides the offset by
     * it.
     */
    private static final int maxBallHeight = AppConfig.screenHeight * 6;
    private static final int leftTranslate = AppConfig.screenHeight * 6;
    private static final int rightTranslate = -AppConfig.screenHeight * 6;

    private final int maxRotation = 180;

    private ImageView leftView;
    private RelativeLayout loadingLayout;
    private ImageView ballView;
    private ImageView rightView;
    private View completeView;
    private View headView;
    private Animation rotateForward;

    private Animation rotateBackward;

    protected void initView(AttributeSet attrs) {
        // Inflating with a null parent ignores the root layout params from the XML, so addView
        // applies the frame's default params.
        headView = LayoutInflater.from(getContext()).inflate(R.layout.ptr_head, null);
        addView(headView);

        ballView = (ImageView) headView.findViewById(R.id.green_ball_iv);
        loadingLayout = (RelativeLayout) headView.findViewById(R.id.loading_rl);
        leftView = (ImageView) headView.findViewById(R.id.mst_left_iv);
        completeView = headView.findViewById(R.id.tv_complete);
        rightView = (ImageView) headView.findViewById(R.id.mst_right_iv);

        leftView.setImageResource(R.drawable.mst_left);
        rightView.setImageResource(R.drawable.mst_right);

        // Turns 180 degrees around the view's center in 180 ms. fillAfter keeps the final angle
        // once it ends.
        rotateForward = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateForward.setDuration(180);
        rotateForward.setFillAfter(true);
        rotateBackward = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateBackward.setDuration(180);
        rotateBackward.setFillAfter(true);
    }

    public PtrEchoHead(Context context) {
        super(context);
        initView(null);
    }

    public PtrEchoHead(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public void setVisiableHeight(int height) {
        if (height < 0) {
            height = 0;
        }

        // With M as maxBallHeight, an offset of M/2 gives percent 0.5 and a ball of 0.25M. A
        // negative offset is clamped to 0 and gives size 0. Anything above M is clamped to 1.
        float percent = (float) height / (float) (maxBallHeight);

        if (percent > 1) {
            percent = 1;
        }

        // The ball's parent in the layout must be a RelativeLayout, or this cast fails.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ballView
                .getLayoutParams();

        int newHeight = 0;
        if (percent < 0.95f) {
            newHeight = (int) (percent * 0.5f * maxBallHeight);
            ballView.setImageResource(R.drawable.green_ball);
        } else if (percent < 0.98f) {
            newHeight = (int) (0.9f * 0.5f * maxBallHeight);
            ballView.setImageResource(R.drawable.green_ball_1);
        } else {
            newHeight = (int) (0.9f * 0.5f * maxBallHeight);
            ballView.setImageResource(R.drawable.green_ball_2);
        }
        // The top margin equals the size, so the ball moves down as it grows.
        params.setMargins(0, newHeight, 0, 0);
        params.height = newHeight;
        params.width = newHeight;
        ballView.setLayoutParams(params);
    }

    public void startLeftAnimation() {
        // Slides the image by leftTranslate pixels every 200 ms, and each repeat jumps back to the
        // start. The right image does the same in the opposite direction.
        TranslateAnimation animation = new TranslateAnimation(0, leftTranslate, 0, 0);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setDuration(200);
        leftView.startAnimation(animation);
    }

    public void stopLeftAnimation() {
        leftView.clearAnimation();
    }

    public void startRightAnimation() {
        TranslateAnimation animation = new TranslateAnimation(0, rightTranslate, 0, 0);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setDuration(200);
        rightView.startAnimation(animation);
    }

    public void stopRightAnimation() {
        rightView.clearAnimation();
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        loadingLayout.setVisibility(View.GONE);
        ballView.setVisibility(View.GONE);
        Logs.i(TAG, "onUIReset:");
    }

    /**
     * When refresh complete
     */
    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        loadingLayout.setVisibility(View.GONE);
        Logs.i(TAG, "onUIRefreshComplete:");
        // Shows the completion view 200 ms after the loading layout is hidden.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                completeView.setVisibility(View.VISIBLE);
            }
        }, 200);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        loadingLayout.setVisibility(View.GONE);
        ballView.setVisibility(View.VISIBLE);
        completeView.setVisibility(View.GONE);
        Logs.i(TAG, "onUIRefreshPrepare:");
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        Logs.i(TAG, "onUIRefreshBegin:");
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status,
                                   PtrIndicator indicator) {
        final int lastPos = indicator.getLastPosY();
        setVisiableHeight(lastPos);

        Logs.i(TAG, "lastPos:" + lastPos);

        // The guard below keeps later position changes, once loading is showing and the ball is
        // hidden, from restarting the translations.
        if (3 == status) {
            completeView.setVisibility(View.GONE);
            if (loadingLayout.isShown() && !ballView.isShown()) {
                return;
            }
            loadingLayout.setVisibility(View.VISIBLE);
            ballView.setVisibility(View.GONE);
            startRightAnimation();
            startLeftAnimation();
        }
    }

}
