/*
 * Full-screen picture viewer that grows the picture out of the view it was opened from and shrinks
 * it back on exit. The createIntentByView helpers record the source view's on-screen position and
 * size plus a URL or drawable resource. onCreate reads these into a SmoothImageView that animates
 * in, and back or a single tap runs the reverse transform, whose listener finishes the activity.
 * open turns off the window transition so that only this animation plays.
 */
package com.ixronix.echo.ui2.live.mall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.echo.R;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public class EchoShowPictureActivity extends EchoBaseActivity implements View.OnClickListener {

    private SmoothImageView imageView;

    private String mPictureUrl;
    public static final String KEY_PICTURE_URL = "key_picture_url";
    public static final String KEY_PICTURE_RES = "key_picture_res";

    /**
     * The location and size extras hold the source view's screen position and pixel size, handed
     * to setOriginalInfo as the picture's original bounds.
     */
    public static final String KEY_LOCATION_X = "key_location_x";
    public static final String KEY_LOCATION_Y = "key_location_y";
    public static final String KEY_WIDTH      = "key_width";
    public static final String KEY_HEIGHT     = "key_height";

    private int mLocationX;
    private int mLocationY;
    private int mWidth;
    private int mHeight;
    private int mPosition;

    @DrawableRes private int mPictureRes = 0;

    @Nullable @Override protected BaseFragment onCreatePane() {
        return null;
    }

    @Override protected void setStartAnim() {

    }

    @Override
    protected void setFinishAnim() {

    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPictureUrl = getIntent().getStringExtra(KEY_PICTURE_URL);
        // Missing extras default to 0, and a resource of 0 means no resource was given.
        mPictureRes = getIntent().getIntExtra(KEY_PICTURE_RES, 0);
        mLocationX = getIntent().getIntExtra(KEY_LOCATION_X, 0);
        mLocationY = getIntent().getIntExtra(KEY_LOCATION_Y, 0);
        mWidth = getIntent().getIntExtra(KEY_WIDTH, 0);
        mHeight = getIntent().getIntExtra(KEY_HEIGHT, 0);

        imageView = new SmoothImageView(this);
        imageView.setOriginalInfo(mWidth, mHeight, mLocationX, mLocationY);
        imageView.transformIn();
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnTransformListener(new SmoothImageView.OnTransformListener() {
            @Override public void onTransform(int mode) {
                // Only mode 2 ends the activity; any other mode the view reports leaves it open.
                if(mode == 2) {
                    EchoShowPictureActivity.this.finish();
                }
            }
        });

        imageView.setSingleTapListener(new ImageViewTouch.OnImageViewTouchSingleTapListener() {
            @Override public void onSingleTapConfirmed() {
                // A single tap acts like the back key and starts the closing transform.
                onBackPressed();
            }
        });

        // A URL takes precedence over a resource; with neither, the activity finishes at once.
        if(TextUtils.isEmpty(mPictureUrl)) {
            if(mPictureRes != 0) {
                imageView.setImageResource(mPictureRes);
            } else {
                finish();
            }
        } else {
            ImageLoadUtils.loadImage(mPictureUrl, imageView, R.drawable.transparent);
        }


        setContentView(imageView);
    }

    @Override protected void onPause() {
        super.onPause();
        // While finishing, the window transition is turned off so no system animation plays over
        // the picture's own closing animation.
        if(isFinishing()) {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onBackPressed() {
        Logs.e("debug","onBackPressed");
        // Back does not call finish here; it starts the closing transform and leaves finishing to
        // the transform listener set in onCreate.
        imageView.transformOut();
    }

    public static Intent createIntentByView(View view, int pictureRes) {
        Context context = view.getContext();
        int[] location = new int[2];
        // getLocationOnScreen fills x then y in screen pixels, so location[0] becomes the X extra
        // and location[1] the Y extra.
        view.getLocationOnScreen(location);

        Intent intent = new Intent(context, EchoShowPictureActivity.class);
        intent.putExtra(KEY_PICTURE_RES, pictureRes);
        intent.putExtra(KEY_LOCATION_X, location[0]);
        intent.putExtra(KEY_LOCATION_Y, location[1]);
        intent.putExtra(KEY_HEIGHT, view.getHeight());
        intent.putExtra(KEY_WIDTH, view.getWidth());

        return intent;
    }



    /**
     * Carries the same bounds extras as the resource variant, with the picture given by URL
     * instead.
     */
    public static Intent createIntentByView(View view, String url) {
        Context context = view.getContext();
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        Intent intent = new Intent(context, EchoShowPictureActivity.class);
        intent.putExtra(KEY_PICTURE_URL, url);
        intent.putExtra(KEY_LOCATION_X, location[0]);
        intent.putExtra(KEY_LOCATION_Y, location[1]);
        intent.putExtra(KEY_HEIGHT, view.getHeight());
        intent.putExtra(KEY_WIDTH, view.getWidth());

        return intent;
    }

    public static void open(Activity activity, View view, String url) {
        Intent intent = EchoShowPictureActivity.createIntentByView(view, url);
        open(activity, intent);
    }


    public static void open(Activity activity, Intent intent) {
        activity.startActivity(intent);
        // Zero enter and exit animations keep the launch transition from playing alongside the
        // picture's own opening animation.
        activity.overridePendingTransition(0, 0);
    }

    @Override public Integer[] layoutRes() {
        return null;
    }

    @Override public void onClick(View v) {

    }
}
