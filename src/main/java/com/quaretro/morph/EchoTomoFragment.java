/*
 * A two-stage morph-to-GIF screen built on EchoCreateGifFragment. In the first stage the seek bar
 * sets the MorphTouchListener brush radius, and a finished stroke starts a 100 ms loop that
 * alternates the morphed and source frames; delete or rotate restores the source for another try.
 * The first press of next copies both frames into bitmaps and switches to the caption stage, where
 * the seek bar sets text size, and a second press runs createGif. showCreateView records the stage
 * and also decides what back does in doClickBlack.
 */
package com.quaretro.morph;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.desmond.squarecamera.CameraActivity;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.garvobex.utils.SettingsUtils;
import com.garvobex.utils.bitmaputils.BitmapCompressUtil;

public class EchoTomoFragment extends EchoCreateGifFragment implements View.OnClickListener {
    @Override
    public void initView() {
        // super.initView leaves touch null when the photo could not be loaded, and the screen
        // cannot work without it.
        super.initView();
        mSizeTv = (TextView) findViewById(R.id.num);
        if (null == touch) {
            finish();
            return;
        }
        touch.radius = 60;
        // In the first stage this goes through onProgressChanged, so the 60 above becomes 15 / 100
        // × 165 + 35 = 59.75, truncated to 59.
        mSeekBar.setProgress(15);
        showInit();
        showTishi();
    }

    /**
     * Shows a tip image over the photo once. The flag is stored as soon as the overlay is added,
     * so later visits skip it even if the tip was never tapped.
     */
    private void showTishi() {
        if (!SettingsUtils.getBooleanPref(getActivity(), "creategifnotice")) {
            final ImageView iv = new ImageView(getActivity());
            iv.setImageResource(R.drawable.pic_tips);
            iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            ViewGroup container = mContentView;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewUtils.getWidth(), ViewUtils.getHeight());
            // These rules make the tip cover imgView's bounds. They only take effect when
            // mContentView is a RelativeLayout.
            params.addRule(RelativeLayout.ALIGN_TOP, imgView.getId());
            params.addRule(RelativeLayout.ALIGN_LEFT, imgView.getId());
            params.addRule(RelativeLayout.ALIGN_RIGHT, imgView.getId());
            params.addRule(RelativeLayout.ALIGN_BOTTOM, imgView.getId());

            iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    iv.setOnClickListener(null);
                    container.removeView(v);
                }
            });
            container.addView(iv, params);

            SettingsUtils.setBooleanPref(getApplicationContext(), "creategifnotice", true);
        }
    }

    /**
     * Routes delete, next, rotate and back to this class's onClick, which passes back on to the
     * base class first.
     */
    @Override
    public void initListener() {
        super.initListener();
        mDelete.setOnClickListener(this);
        mNext.setOnClickListener(this);
        mRotate.setOnClickListener(this);
        mBack.setOnClickListener(this);
    }

    /**
     * Switches to the caption stage: the colour row and text field appear, and the size label
     * shows the text size instead of the radius.
     */
    protected void showCreate() {

        findViewById(R.id.delete).setVisibility(View.GONE);
        findViewById(R.id.color).setVisibility(View.VISIBLE);
        findViewById(R.id.info).setVisibility(View.VISIBLE);
        mContent.setVisibility(View.VISIBLE);
        mRotate.setVisibility(View.GONE);
        findViewById(R.id.des).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.info)).setText(this.getString(R.string.font));
        mSizeTv.setText("" + getTextSize());
        startAnimation();
    }

    /**
     * Returns to the morph stage: the caption controls are hidden and the size label shows the
     * brush radius.
     */
    protected void showInit() {
        findViewById(R.id.delete).setVisibility(View.VISIBLE);
        findViewById(R.id.color).setVisibility(View.GONE);
        mContent.setVisibility(View.GONE);
        mRotate.setVisibility(View.VISIBLE);
        findViewById(R.id.info).setVisibility(View.VISIBLE);
        findViewById(R.id.des).setVisibility(View.VISIBLE);
        mSizeTv.setText("" + touch.radius);
    }

    private void startAnimation() {
        birdUp();
    }

    /**
     * One Animation object is attached to both the colour row and the text field, so both move
     * together.
     */
    private void birdUp() {
        Animation mLogoupAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.login_bird_up);
        mLogoupAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });

        findViewById(R.id.color).setAnimation(mLogoupAnimation);
        mLogoupAnimation.start();

        mContent.setAnimation(mLogoupAnimation);
        mLogoupAnimation.start();
    }

    /**
     * The seek bar drives the text size in the caption stage and the brush radius in the morph
     * stage. For the radius, progress 0 gives 35, 100 gives 200, and 50 gives 117.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (showCreateView) {
            super.onProgressChanged(seekBar, progress, fromUser);
        } else {
            if (null != touch) {
                touch.radius = (int) (progress / 100f * 165 + 35);
                mSizeTv.setText("" + touch.radius);
            }
        }
    }

    /**
     * Odd indices show the source and even ones the morphed bitmap, and each frame posts runable
     * 100 ms ahead. Setting mStop ends the loop at the next frame.
     */
    @Override
    protected void playGif(int index) {
        if (touch == null || mStop) {
            return;
        }
        if (index % 2 == 1) {
            imgView.setImageBitmap(touch.getSourceBitmap());
        } else {
            imgView.setImageBitmap(touch.getMorphedBitmap());
        }
        imgView.postDelayed(runable, 100);

    }

    /**
     * Removes any pending copy of itself before drawing, so at most one frame callback waits at a
     * time. frameIndex keeps counting across restarts.
     */
    private Runnable runable = new Runnable() {

        @Override
        public void run() {
            imgView.removeCallbacks(this);
            playGif(frameIndex++);
        }
    };
    private int frameIndex;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Rotates the source by 90°. setSourceBitmap drops the old morph, and re-running the
            // delete branch restores the display and re-enables touch.
            case R.id.but_pho_hea_switch: {
                canCreateGif = false;
                imgView.setEnabled(false);
                mStop = true;
                Bitmap bm = BitmapCompressUtil.rotateBitmap(touch.getSourceBitmap(), 90);
                touch.setSourceBitmap(bm);
                onClick(mDelete);
            }
                break;
            case R.id.next: {
                // Without a finished morph, the dialog offers to leave with the plain photo.
                if (!canCreateGif) {
                    showNoticeDialot();
                } else {
                    if (showCreateView) {
                        createGif();
                    } else {
                        showCreateView = true;
                        // These are the listener's own bitmaps, not copies, so clear and release
                        // act on the same objects.
                        bitmaps = new Bitmap[2];
                        bitmaps[0] = touch.getSourceBitmap();
                        bitmaps[1] = touch.getMorphedBitmap();
                        showCreate();
                    }
                }
            }
                break;
            // Stops playback, shows the source again and re-enables touch so the user can morph
            // from scratch.
            case R.id.delete: {
                canCreateGif = false;
                mStop = true;
                if (touch != null)
                    imgView.setImageBitmap(touch.getSourceBitmap());
                imgView.setEnabled(true);
                mNext.setTextColor(Color.WHITE);
                mDelete.setBackgroundResource(R.drawable.bt_redo_190_34);
            }
                break;
            default:
                break;
        }
    }

    protected boolean showCreateView;

    /**
     * "Try to see" only dismisses the dialog so the user can keep morphing. "Not needed" saves the
     * unmorphed photo and leaves through toRecordWithoutGif.
     */
    private void showNoticeDialot() {
        SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), 1);
        dialog.setTitleText(this.getString(R.string.common_reminder));
        dialog.setContentText(this.getString(R.string.need_convert_dynamic));
        dialog.setConfirmText(this.getString(R.string.try_to_see));
        dialog.setCancelText(this.getString(R.string.not_need));
        SweetAlertDialog.OnSweetClickListener noClick = new SweetAlertDialog.OnSweetClickListener() {

            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
            }
        };
        SweetAlertDialog.OnSweetClickListener yesClick = new SweetAlertDialog.OnSweetClickListener() {

            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                toRecordWithoutGif();
            }
        };
        dialog.setConfirmClickListener(noClick);
        dialog.setCancelClickListener(yesClick);
        dialog.show();
    }

    /**
     * Removes the pending frame callback after the base class has recycled the frames, so playGif
     * does not run against them again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mStop = true;
        imgView.setImageDrawable(null);
        imgView.removeCallbacks(runable);
    }

    /**
     * Back from the caption stage returns to the morph stage. Otherwise it calls CameraActivity.a
     * with the host activity and closes this screen.
     */
    @Override
    public void doClickBlack() {
        if (showCreateView) {
            showInit();
            showCreateView = false;
        } else {
            CameraActivity.a(getActivity());
            this.finish();
        }
    }

    @Override
    public boolean doCanBack() {
        return true;
    }
}
