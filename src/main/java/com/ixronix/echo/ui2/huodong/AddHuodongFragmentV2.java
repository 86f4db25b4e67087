/*
 * Builds and publishes a submission to the event passed in under "EXTRA_DATA": a required picture,
 * required text, an optional picked sound and an optional recording. Picked sounds and edited text
 * come back through onEventMainThread, the picture through setPhoto, and the recording state is
 * re-read in onResume. Publishing checks the text and picture, then runs a callback chain: local
 * picture upload, then recording upload when isRecord() is true, then composeEvent. Each upload
 * writes its returned token into mVoiceInfo before the next step reads it. Two holders wrap the
 * sound and recording rows and share one throttled click listener with the other views.
 */
package com.ixronix.echo.ui2.huodong;

import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.utils.GifUtils;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.EventApi;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.huodong.MEvent;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.SoundItem;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.music.PlayHelper;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;
import com.ixronix.echo.ui.search.EchoPickSoundActivity;
import com.ixronix.echo.ui2.record.AddEchoFragmentBase;
import com.ixronix.echo.ui2.record.EchoRecordActivity;
import com.ixronix.echo.utils.EchoFileCacheUtils;
import com.ixronix.echo.utils.UploadUtil;
import com.ixronix.proxy.upload.UploadProxy;
import com.garvobex.click.ClickThrottleListener;
import com.garvobex.utils.SettingsUtils;

public class AddHuodongFragmentV2 extends AddEchoFragmentBase {
    private View                    mVPublish;
    private View                    mVAddPhoto;
    private ImageView               mIvPhoto;
    private View                    mLControl;
    private View                    mLPhoto;
    private TextView                mTvContent;
    private View                    mVAddSound;
    private View                    mVAddRecord;
    private SoundHolder             mSoundHolder;
    private RecordHolder            mRecordHolder;
    private String                  mContent;
    private EventApi                mApiEvent;
    private MEvent                  mEvent;
    private View                    mVBgPhoto;
    /**
     * Holder views are matched by identity before the id switch, and each holder branch returns so
     * it never reaches the switch.
     */
    private View.OnClickListener mOnClickListener = new ClickThrottleListener() {
        @Override
        public void onThrottledClick(View v) {
            // The data is read before setSound(null) clears it, so the playing check still sees
            // the removed item; playback stops only if that item is the one playing.
            if (v == mSoundHolder.deleteView) {
                MVoiceDetails data = (MVoiceDetails) mSoundHolder.getData();
                mSoundHolder.setSound(null);
                mVAddSound.setVisibility(View.VISIBLE);
                if (data != null && MusicManager.isPlayingVoice(data)) {
                    MusicManager.stopService();
                }
                return;
            }
            // When a recording exists, resetRecordTime runs showTime again, which puts the record
            // row back to its play icon and time label.
            if (v == mSoundHolder.playView) {
                playSound();
                if (isRecord()) {
                    resetRecordTime();
                }
                return;
            }
            // The recording is cleared and its row hidden first; playback is then stopped only if
            // the recording source is the voice currently playing.
            if (v == mRecordHolder.deleteView) {
                clearRecord();
                mRecordHolder.hide();
                mVAddRecord.setVisibility(View.VISIBLE);
                MVoiceDetails details = getRecordSource();
                if (details != null && MusicManager.isPlayingVoice(details)) {
                    MusicManager.stopService();
                }
                return;
            }
            if (v == mRecordHolder.playView) {
                onPlayClick();
                return;
            }
            switch (v.getId()) {
                case R.id.v_publish:
                    publish();
                    break;
                case R.id.iv_photo:
                    showSelectPic();
                    break;
                case R.id.tv_content_:
                    HuoDongAddContentActivity.open(getActivity(), mContent);
                    break;
                case R.id.v_add_sound:
                    EchoPickSoundActivity.open(getActivity());
                    break;
                case R.id.v_add_record:
                    EchoRecordActivity.open(getActivity(), 1);
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // clear() runs before super.onCreate here and again after super.onDestroy, so it brackets
        // the fragment's life.
        clear();
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // With no arguments mEvent stays null, and initView then skips setting the title and
            // default text.
            mEvent = (MEvent) getArguments().getSerializable("EXTRA_DATA");
        }
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.fragment_add_huodong_v2;
    }

    @Override
    protected int subContentViewLayoutRes() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        mVPublish = findViewById(R.id.v_publish);
        mVBgPhoto = findViewById(R.id.v_photo_bg);
        mVAddPhoto = findViewById(R.id.v_add_photo);
        mVAddPhoto.setVisibility(View.VISIBLE);
        mLControl = findViewById(R.id.l_control);
        mLPhoto = findViewById(R.id.l_photo);
        mIvPhoto = (ImageView) findViewById(R.id.iv_photo);
        mTvContent = (TextView) findViewById(R.id.tv_content_);
        mVAddSound = findViewById(R.id.v_add_sound);
        mVAddRecord = findViewById(R.id.v_add_record);
        mSoundHolder = new SoundHolder(findViewById(R.id.l_sound));
        mRecordHolder = new RecordHolder(findViewById(R.id.l_record));

        // initLayout needs mIvPhoto, mLControl and mLPhoto, so it must run after they are looked
        // up.
        initLayout();

        mVPublish.setOnClickListener(mOnClickListener);
        mIvPhoto.setOnClickListener(mOnClickListener);
        mTvContent.setOnClickListener(mOnClickListener);
        mVAddSound.setOnClickListener(mOnClickListener);
        mVAddRecord.setOnClickListener(mOnClickListener);
        mSoundHolder.deleteView.setOnClickListener(mOnClickListener);
        mRecordHolder.deleteView.setOnClickListener(mOnClickListener);
        mSoundHolder.playView.setOnClickListener(mOnClickListener);
        mRecordHolder.playView.setOnClickListener(mOnClickListener);
        // Seeding mContent from default_text lets publish pass its empty-text check without the
        // user opening the content editor.
        if (mEvent != null) {
            setTitle(mEvent.title);
            if (mEvent.default_text != null) {
                mContent = mEvent.default_text;
                mTvContent.setText(mContent);
            }
        }
        // The API uses the same mVolleyTag that setBgImage passes to GifUtils.displayGif.
        mApiEvent = new EventApi(mVolleyTag);
    }

    private void initLayout() {
        // Screen width minus two 34dp margins and 10dp; for example, 1080px at density 3 gives
        // 1080 - 204 - 30 = 846px. The photo and the control overlay both get that height.
        int width = ViewUtils.getWidth() - ViewUtils.dp2Px(34) * 2 - ViewUtils.dp2Px(10);
        mIvPhoto.getLayoutParams().height = width;
        mLControl.getLayoutParams().height = width;

        // setLayerType and setRotation exist from API 11, which is the first level above
        // GINGERBREAD_MR1. A rotation of 357 degrees is a 3 degree counter-clockwise tilt.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            // Smooth rendering for the slightly tilted photo frame
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setDither(true);
            mLPhoto.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
            mLPhoto.setRotation(357);
        }
    }

    private void setBgImage() {
        // Hiding the control overlay stops the add-photo prompt from covering the chosen image.
        GifUtils.displayGif(mVolleyTag, mSelectPic, mIvPhoto);
        mLControl.setVisibility(View.GONE);
    }

    private void playSound() {
        // Acts as a toggle: it pauses if the held sound is the one playing, and otherwise starts
        // it.
        if (MusicManager.isPlayingVoice((SoundItem) mSoundHolder.getData())) {
            MusicManager.pauseService();
        } else {
            MusicManager.playVoiceNow((SoundItem) mSoundHolder.getData());
        }
    }

    @Override
    public void onEventMainThread(MEchoEventBusEntity event) {
        // Other event types are ignored, and a null tag leaves the current sound or text
        // unchanged.
        switch (event.getEventBusType()) {
            case FEED_PICK_SOUND:
                if (event.getTag() != null) {
                    MVoiceDetails echo = (MVoiceDetails) event.getTag();
                    mSoundHolder.setSound(echo);
                    // INVISIBLE rather than GONE keeps the button's layout space while the sound
                    // row is shown.
                    mVAddSound.setVisibility(View.INVISIBLE);
                }
                break;
            case HUODONG_ADD_CONTENT:
                if (event.getTag() != null) {
                    mContent = (String) event.getTag();
                    mTvContent.setText(mContent);
                }
                break;
        }
    }

    @Override
    public void setPhoto(String url) {
        super.setPhoto(url);
        // mSelectPic is what publish later checks and, when it is a local path, uploads.
        mSelectPic = url;
        setBgImage();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recording happens in a separate activity, so the record button and time are refreshed
        // each time this fragment comes back to the front.
        checkHasRecord();
    }

    private void checkHasRecord() {
        if (isRecord()) {
            mVAddRecord.setVisibility(View.INVISIBLE);
            resetRecordTime();
        } else {
            mVAddRecord.setVisibility(View.VISIBLE);
        }
    }

    private void resetRecordTime() {
        // Duration is in seconds and comes from the local music info or from recorded millis /
        // 1000, truncated; 65400 ms gives 65.
        String str = EchoUtils.formatDuration(isLocalMusicSelect() ? mLocalVoiceInfo.getDuration() : SOUND_TOUCH.getRecordedMillis() / 1000);
        mRecordHolder.showTime(str);
    }

    private void publish() {
        // The text is checked before the picture, so an empty text is reported first even when
        // both are missing.
        if (TextUtils.isEmpty(mContent)) {
            SettingsUtils.showToast(getApplicationContext(), R.string.content_empty_hint);
            return;
        }
        if (mSelectPic == null) {
            toast(R.string.image_empty_hint);
            return;
        }
        // The progress dialog is not cancelable, so the chain cannot be abandoned halfway; each
        // failure and the final response call hideProgress.
        setProgressBarCancelable(false);
        showProgress(R.string.echo_alert_plansign_being_upload);
        if (mSelectPic != null && !mSelectPic.contains("http://") && !mSelectPic.contains("https://")) {
            uploadPicToQiniu();
        } else if (isRecord()) {
            uploadSoundToQiniu();
        } else {
            uploadToEcho();
        }
    }

    private void uploadPicToQiniu() {
        UploadUtil.uploadFileToQiniu(mSelectPic, UploadProxy.FileType.scope_image, new UploadProxy.UploadCallback() {
            @Override
            public void onSuccess(String token) {
                // composeEvent later reads this token back through mVoiceInfo.getPic().
                mVoiceInfo.setPic(token);
                if (isRecord()) {
                    uploadSoundToQiniu();
                } else {
                    uploadToEcho();
                }
            }

            @Override
            public void onFailure() {
                // A failure only dismisses the dialog, so the user stays on the screen and can
                // publish again.
                hideProgress();
            }
        });
    }

    private void uploadSoundToQiniu() {
        // The recording file comes from EchoFileCacheUtils.recordHecheng(), and its token becomes
        // the source passed to composeEvent.
        UploadUtil.uploadFileToQiniu(EchoFileCacheUtils.recordHecheng(), UploadProxy.FileType.scope_sound, new UploadProxy.UploadCallback() {

            @Override
            public void onSuccess(String token) {
                mVoiceInfo.setSource(token);
                uploadToEcho();
            }

            @Override
            public void onFailure() {
                hideProgress();
            }
        });
    }

    private void uploadToEcho() {
        // Duration stays 0 when neither local music nor a recording is present.
        int duration = 0;
        if (isLocalMusicSelect()) {
            duration = mLocalVoiceInfo.getDuration();
        } else if (isRecord()) {
            duration = SOUND_TOUCH.getRecordedMillis() / 1000;
        }
        final String eventId = mEvent.getId();
        // sound_id stays null when no sound has been picked.
        String sound_id = null;
        if (mSoundHolder.getData() != null) {
            sound_id = ((MVoiceDetails) mSoundHolder.getData()).getId();
        }
        mApiEvent.composeEvent(new ResponseListener<BaseResponse>() {

            @Override
            public void deliverResponse(BaseResponse response) {
                hideProgress();
                MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.PUBLISH_HUODONG);
                // eventId is captured as final so the callback can open the event's detail screen
                // before finish() closes this one.
                HuoDongDetailActivity.openClearTop(AddHuodongFragmentV2.this, eventId);
                finish();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgress();
            }

        }, mVoiceInfo.getSource(), mVoiceInfo.getPic(), mContent, eventId, duration, sound_id, 1);
    }

    @Override
    public void onDestroy() {
        // The holders release the views they bound to PlayHelper; the null checks cover a destroy
        // that comes before initView has created the holders.
        super.onDestroy();
        clear();
        if (mRecordHolder != null) {
            mRecordHolder.clear();
        }
        if (mSoundHolder != null) {
            mSoundHolder.clear();
        }
    }

    /**
     * Unlike SoundHolder, it keeps its own rootView instead of passing the root to BaseHolder.
     */
    private static class RecordHolder extends BaseHolder {
        private View     rootView;
        ImageView        playView;
        ImageView        deleteView;
        TextView         timeView;
        /**
         * The label text is cached so that setPlaying(false) can put the duration back into
         * timeView.
         */
        private String time;

        public RecordHolder(View root) {
            this.rootView = root;
            playView = (ImageView) rootView.findViewById(R.id.iv_record_play);
            deleteView = (ImageView) rootView.findViewById(R.id.v_record_delete);
            timeView = (TextView) rootView.findViewById(R.id.tv_record_time);
        }

        public void showTime(String time) {
            this.time = time;
            show();
            // The icon is reset to play before the views are bound to the SOUND_TOUCH voice
            // details.
            setPlaying(false);
            timeView.setText(this.time);
            PlayHelper.bindTextView(timeView, getPlayingSound());
            PlayHelper.bindImageView(playView, getPlayingSound(), R.drawable.ic__huodong_play_blue, R.drawable.ic__huodong_pause_blue);
        }

        private MVoiceDetails getPlayingSound() {
            return SOUND_TOUCH.getVoiceDetails();
        }

        public void setPlaying(boolean isPlaying) {
            int res = isPlaying ? R.drawable.ic__huodong_pause_blue : R.drawable.ic__huodong_play_blue;
            playView.setImageResource(res);
            if (!isPlaying) {
                timeView.setText(this.time);
            }
        }

        @Override
        public void show() {
            rootView.setVisibility(View.VISIBLE);
        }

        @Override
        public void hide() {
            rootView.setVisibility(View.INVISIBLE);
            // The cached time is kept, so a later showTime or setPlaying(false) can restore the
            // label.
            timeView.setText("");
        }

        @Override
        public void clear() {
            super.clear();
            PlayHelper.unbindViews(timeView,playView);
        }
    }

    private static class SoundHolder extends BaseHolder {
        ImageView imageView;
        ImageView playView;
        ImageView deleteView;

        @Override
        public void setData(Object data) {
            setSound((MVoiceDetails) data);
        }

        public SoundHolder(View root) {
            super(root);
            imageView = (ImageView) root.findViewById(R.id.iv_sound_image);
            playView = (ImageView) root.findViewById(R.id.iv_sound_play);
            deleteView = (ImageView) root.findViewById(R.id.v_sound_delete);
        }

        public void setSound(MVoiceDetails data) {
            super.setData(data);
            if (data == null) {
                // A null sound hides the row but keeps its space, in step with mVAddSound being
                // made visible again.
                itemView.setVisibility(View.INVISIBLE);
            } else {
                itemView.setVisibility(View.VISIBLE);
                ImageLoadUtils.loadImage(data.getPic_200(), imageView, R.drawable.pic_sound_default);
                PlayHelper.bindImageView(playView, data, R.drawable.ic__huodong_play_gray, R.drawable.ic__huodong_pause_gray);
            }
        }

        /**
         * Returns null when no sound is held; otherwise it returns the held sound's source.
         */
        String getSourceUrl() {
            return getData() == null ? null : ((MVoiceDetails) getData()).getSource();
        }

        @Override
        public void clear() {
            super.clear();
            // Only playView was bound to PlayHelper by setSound, so it is the only view unbound
            // here.
            PlayHelper.unbindViews(playView);
        }
    }
}
