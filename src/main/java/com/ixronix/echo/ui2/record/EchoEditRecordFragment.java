/*
 * Lets the user put a cover image on a recorded or locally picked sound before posting, and change
 * the cover of an existing sound. initView binds the views and decides edit mode from the intent.
 * Edit data comes either as a serialized MVoiceDetails in EXTRA_DATA or as an id that is fetched.
 * initView also sizes the top image, binds the playback widgets, and builds filters only outside
 * edit mode. The cover path is kept in mSelectPic, and setImageBg redraws the top image and the
 * blurred bottom from it on every resume and when edit data arrives. nextStep requires a cover,
 * sets the mixed recording path as the source and opens the post screen.
 */
package com.ixronix.echo.ui2.record;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.VolleyError;
import com.desmond.squarecamera.CameraActivity;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.utils.DrawableUtils;
import com.ixronix.android.utils.GifUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.api2.SoundApi;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.RespVoiceInfo;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.music.PlayHelper;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.ixronix.echo.utils.EchoFileCacheUtils;
import com.garvobex.utils.bitmaputils.GaussianBlurUtil;

/**
 * 录音编辑动态页面
 */
public class EchoEditRecordFragment extends EchoRecordFilterFragment {

    private View change_pic;
    private View bottom_view;
    private ImageView bg;
    private View create_gif_btn;
    private View add_bg_btn;
    private ImageView bottom_bg_iv;
    private View image_bg_layout;
    private TextView play_time_tv;
    private TextView total_time_tv;
    private SeekBar record_seekbar;
    private ImageView play_iv;
    /**
     * Request code passed to the cover-source picker opened by addCover.
     */
    private static final int REQUEST_CODE_VOICE_COVER_SOURCE = 10010;
    private SoundApi mApiVoice2 = new SoundApi(mVolleyTag);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onBackPressed() {
        // In edit mode back goes to the main screen and consumes the event; otherwise the parent
        // decides.
        if (isEditMode()) {
            EchoMainActivity.open(getActivity());
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    @Override
    public void initView() {
        super.initView();
        image_bg_layout = findViewById(R.id.image_bg_layout);
        add_bg_btn = findViewById(R.id.add_bg_btn);
        bottom_bg_iv = (ImageView) findViewById(R.id.bottom_bg_iv);
        bg = (ImageView) findViewById(R.id.bg);
        bottom_view = findViewById(R.id.bottom_view);
        create_gif_btn = findViewById(R.id.create_gif_btn);
        play_iv = (ImageView) findViewById(R.id.play_iv);
        change_pic = findViewById(R.id.change_pic);
        record_seekbar = (SeekBar) findViewById(R.id.record_seekbar);
        play_time_tv = (TextView) findViewById(R.id.play_time_tv);
        total_time_tv = (TextView) findViewById(R.id.total_time_tv);


        // 编辑模式下修改
        initForEditMode();

        DrawableUtils.setBackgroundDrawable(
                change_pic,
                DrawableUtils.createColorStateDrawable(
                        AppConfig.getMode() * 18,
                        "#000000",
                        "#99333333")
        );

        // Duration comes from the local file when one is selected, else from SOUND_TOUCH, divided
        // by 1000 before formatting (95000 becomes 95). If neither applies, the text keeps its
        // layout value.
        if (isLocalMusicSelect()) {
            total_time_tv.setText(EchoUtils.formatDuration(mLocalVoiceInfo.getDuration() / 1000));
        } else if (null != SOUND_TOUCH) {
            total_time_tv.setText(EchoUtils.formatDuration(SOUND_TOUCH.getRecordedMillis() / 1000));
        }
        setTopBgHeight();
        setPlayState();
        // Filters are built only when not editing; edit mode also hides the filter layout.
        if (!isEditMode()) {
            createFilter();
        }
    }

    /**
     * 编辑模式下的一些控件调整
     */
    public void initForEditMode() {
        final Intent intent = getActivity().getIntent();
        // Reset before reading the intent, so edit mode holds only when this intent carries edit
        // data.
        sIsEditMode = false;// 默认不是编辑模式
        if (intent != null) {
            final MVoiceDetails voiceInfo = (MVoiceDetails) intent.getSerializableExtra("EXTRA_DATA");
            final LinearLayout filterLayout = getFilterLayout();

            // A serialized sound applies at once. Otherwise an id starts a fetch whose response
            // applies the same changes and also drops mLocalVoiceInfo.
            if (voiceInfo != null) {
                clear();
                clearRecord();
                sIsEditMode = true;

                if (filterLayout != null) {
                    filterLayout.setVisibility(View.GONE);
                }
                mVoiceInfo = voiceInfo;
                mSelectPic = mVoiceInfo.pic;
                // The channel is created when absent, so only its id needs setting from the sound.
                if (channel == null) channel = new MChannel();
                channel.setId(mVoiceInfo.getChannel_id());
                setImageBg();
            } else {
                String id = intent.getStringExtra("id");
                if (!TextUtils.isEmpty(id)) {
                    // The fetch is asynchronous: initView goes on with sIsEditMode still false,
                    // and the response later switches to edit mode, hides the filter layout and
                    // redraws the cover.
                    mApiVoice2.getSoundInfoEdit(new ResponseListener() {

                        @Override
                        public void deliverResponse(BaseResponse response) {
                            handleResponse((RespVoiceInfo) response);
                        }

                        public void handleResponse(RespVoiceInfo resp) {
                            clear();
                            clearRecord();
                            sIsEditMode = true;

                            if (filterLayout != null) {
                                filterLayout.setVisibility(View.GONE);
                            }
                            mVoiceInfo = resp.getResult();
                            if (channel == null) channel = new MChannel();
                            channel.setId(mVoiceInfo.getChannel_id());
                            mLocalVoiceInfo = null;
                            mSelectPic = mVoiceInfo.pic;
                            setImageBg();
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Errors are ignored once the activity is gone or finishing, since the
                            // dialog needs a live activity.
                            if (getActivity() == null || getActivity().isFinishing()) return;
                            SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), 1);
                            dialog.setTitleText(dialog.getContext().getString(R.string.common_reminder));
                            // Content is null when the error is null or carries no message.
                            dialog.setContentText(error != null ? error.getMessage() : null);
                            dialog.show();
                        }
                    }, id, "1");
                }
            }
        }
    }


    @Override
    public void initListener() {
        super.initListener();
        bg.setOnClickListener(this);
        add_bg_btn.setOnClickListener(this);
        create_gif_btn.setOnClickListener(this);
        play_iv.setOnClickListener(this);
        change_pic.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        setImageBg();
        checkIsVip();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        lockView(v, 300);
        if (v == play_iv) {
            onPlayClick();
        } else if (v == add_bg_btn || v == change_pic) {
            addCover();
        } else if (v == create_gif_btn) {
            createGif();
        } else if (v == mTvLeft) {
            finish();
        } else if (v == mTvRight) {
            nextStep();
        }
    }

    private void createGif() {
        CameraActivity.a(getActivity());
    }

    private void addCover() {
        EchoVoiceCoverSourceActivity.open(this,REQUEST_CODE_VOICE_COVER_SOURCE);
    }

    private void nextStep() {
        // A cover is required; without one the user is asked to add it and nothing is posted.
        if (TextUtils.isEmpty(mSelectPic)) {
            noPicDialog();
            return;
        }
        // The source is overwritten with the mixed-record cache path; mVoiceInfo must be set by
        // now or this throws.
        mVoiceInfo.setSource(EchoFileCacheUtils.recordHecheng());

        EchoNewVoicePostActivity.open(this);
    }

    private void noPicDialog() {
        // Confirm dismisses and opens the cover picker; cancel only dismisses.
        SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), 1);
        dialog.setTitleText(dialog.getContext().getString(R.string.common_reminder));
        dialog.setContentText(dialog.getContext().getString(R.string.not_add_bg));
        dialog.setConfirmText(dialog.getContext().getString(R.string.now_go));
        dialog.setCancelText(dialog.getContext().getString(R.string.wait));
        SweetAlertDialog.OnSweetClickListener confirmListener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                addCover();
            }
        };
        SweetAlertDialog.OnSweetClickListener cancelListener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
            }
        };
        dialog.setConfirmClickListener(confirmListener);
        dialog.setCancelClickListener(cancelListener);
        dialog.show();
    }

    @Override
    protected void setPlayState() {
        MVoiceDetails voiceInfo;
        // The widgets follow the local file when one is selected, else SOUND_TOUCH, which must
        // then be non-null.
        if (isLocalMusicSelect()) {
            voiceInfo = mLocalVoiceInfo;
        } else {
            voiceInfo = SOUND_TOUCH.getVoiceDetails();
        }
        PlayHelper.bindSeekBar(record_seekbar, voiceInfo);
        PlayHelper.bindTextView(play_time_tv, voiceInfo);
        PlayHelper.bindImageView(play_iv, voiceInfo, R.drawable.ic_record_play, R.drawable.ic_record_pause);
    }


    private void setImageBg() {
        final ImageView topBg = bg;
        // Null or empty mSelectPic shows the placeholder, the add button and a green bottom; any
        // other value shows the change and GIF buttons and loads the picture.
        boolean isPic = !TextUtils.isEmpty(mSelectPic);
        setBottomBgColor(isPic);
        if (!isPic) {
            add_bg_btn.setVisibility(View.VISIBLE);
            create_gif_btn.setVisibility(View.GONE);
            change_pic.setVisibility(View.GONE);
            topBg.setImageResource(R.drawable.echo_edit_record_top_bg);
        } else {
            create_gif_btn.setVisibility(View.VISIBLE);
            change_pic.setVisibility(View.VISIBLE);
            add_bg_btn.setVisibility(View.GONE);

            if (null != mSelectPic) {
                // Only the exact GIF cache path is loaded as an auto-starting GIF and decoded
                // straight from file for the blur; any other path goes through the loader
                // callback.
                if (mSelectPic.equals(EchoFileCacheUtils.FILE_GIF_PATH)) {
                    Logs.d("mSelectPic", mSelectPic);
                    GifUtils.loadGifAutoStart(mVolleyTag, mSelectPic, topBg).subscribe();
                    Bitmap bitmap = BitmapFactory.decodeFile(mSelectPic);
                    GaussianBlurUtil.getInstance().add(bottom_bg_iv, bitmap, mSelectPic);
                } else {
                    GifUtils.loadGifWithCallback(mSelectPic, bg, new GifUtils.ImageLoadCallback() {
                        @Override
                        public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(final String imageUri, View view, final Bitmap bitmap) {
                            GifUtils.loadGif(mVolleyTag, imageUri, topBg, false).subscribe(loaded -> {
                                // fall back to the plain bitmap when no gif could be loaded
                                if (loaded == null) {
                                    topBg.setImageBitmap(bitmap);
                                }
                            });
                            // The view is tagged with the picture path, and with
                            // LAST_IMAGE_SET_TIME under the last_record_pic key.
                            topBg.setTag(mSelectPic);
                            topBg.setTag(R.string.last_record_pic, LAST_IMAGE_SET_TIME);
                            // The bottom image gets a blurred copy of the loaded bitmap, which is
                            // only available in this callback.
                            GaussianBlurUtil.getInstance().add(bottom_bg_iv, bitmap, mSelectPic);
                        }
                    });
                }
            }
        }
    }

    private void setBottomBgColor(boolean isPic) {
        // Without a cover the bottom is plain green and the blurred image is hidden; with one it
        // is black behind the blur.
        if (!isPic) {
            bottom_view.setBackgroundResource(R.color.echo_green);
            bottom_bg_iv.setVisibility(View.GONE);
        } else {
            bottom_view.setBackgroundResource(R.drawable.black);
            bottom_bg_iv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int subContentViewLayoutRes() {
        return R.layout.echo_edit_record;
    }

    private void setTopBgHeight() {
        // Only the layout params are changed, with no request for a new layout, so this takes
        // effect when it runs before the first layout pass, as it does from initView.
        image_bg_layout.getLayoutParams().height = ViewUtils.getWidth();
        bg.getLayoutParams().height = ViewUtils.getWidth();
    }

    @Override
    protected boolean configLeft() {
        // Back-style left button; onClick finishes on it, and the right button runs nextStep.
        showPre();
        mTvLeft.setOnClickListener(this);
        return true;
    }

    @Override
    protected boolean configRight() {
        mTvRight.setOnClickListener(this);
        return true;
    }

    @Override
    public void onDestroy() {
        // Stops the music service and unbinds the three widgets that setPlayState bound.
        super.onDestroy();
        MusicManager.stopService();
        PlayHelper.unbindViews(play_time_tv, play_iv, record_seekbar);
    }

    @Override
    public LinearLayout getFilterLayout() {
        // Looked up on each call; returns null if the layout lacks it, which initForEditMode
        // checks.
        return (LinearLayout) findViewById(R.id.record_filter);
    }
}
