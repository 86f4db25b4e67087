/*
 * Lets the user compose a post for an MEvent, made of a text body, a background picture, an
 * optional library sound and an optional recording, and then publishes it. initView wires the
 * views and starts loadSoundPic, which pages cover pictures from SoundApi by the event id. The
 * reset button steps through those pictures and fetches the next page once the list runs out.
 * publish chains the uploads: a local picture first, then the recording if isRecord(), and last
 * uploadToEcho, which sends everything through EventApi.composeEvent. The shared state is
 * mSelectPic, mVoiceInfo and the paging fields mPicPage, mSelectPosition and hasMore.
 */
package com.ixronix.echo.ui2.huodong;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.GifUtils;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.EventApi;
import com.ixronix.echo.data.api2.SoundApi;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.huodong.MEvent;
import com.ixronix.echo.data.model2.soundrecord.MSoundPic;
import com.ixronix.echo.data.model2.soundrecord.MSoundPicData;
import com.ixronix.echo.data.model2.soundrecord.RespSoundPic;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.SoundItem;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.music.PlayHelper;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;
import com.ixronix.echo.ui.search.EchoPickSoundActivity;
import com.ixronix.echo.ui.widget.LimitEditText;
import com.ixronix.echo.ui2.record.AddEchoFragmentBase;
import com.ixronix.echo.ui2.record.EchoRecordActivity;
import com.ixronix.echo.utils.EchoFileCacheUtils;
import com.ixronix.echo.utils.UploadUtil;
import com.ixronix.proxy.upload.UploadProxy;
import com.garvobex.utils.SettingsUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;

import java.util.ArrayList;

public class AddHuoDongFragment extends AddEchoFragmentBase {
    private ImageView mIvBackground;
    private View      mVPublish;
    private View      mVReset;
    private View      mVCamera;
    private View      mVAddSound;
    private View      mVAddRecord;
    private LimitEditText mEtContent;
    private TextView      mTvLimit;
    private View          mTopActionLayout;
    private RecordHolder  mRecordHolder;
    private SoundHolder   mSoundHolder;
    private EventApi mApiEvent;
    private SoundApi mApiVoice;
    /**
     * Trimmed text captured by publish and read later by uploadToEcho, after the uploads have
     * finished.
     */
    private String mContent;
    /**
     * Read from the "EXTRA_DATA" argument; loadSoundPic and uploadToEcho call getId on it without
     * a null check, so the fragment needs that argument.
     */
    private MEvent mEvent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        clear();
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mEvent = (MEvent) getArguments().getSerializable("EXTRA_DATA");
        }

    }

    @Override
    public void initView() {
        super.initView();
        // Saves the global play status in tempMusicMode so onDestroy can restore it, then sets it
        // to 4 while this screen is open.
        tempMusicMode = EchoUtils.musicPlayStatus;
        EchoUtils.musicPlayStatus = 4;
        mApiEvent = new EventApi(mVolleyTag);
        ((View)mTvRight.getParent()).setVisibility(View.GONE);
        mApiVoice = new SoundApi(mVolleyTag);


        mIvBackground = (ImageView) findViewById(R.id.iv_background);
        mVPublish = findViewById(R.id.v_publish);
        mVReset = findViewById(R.id.v_reset);
        mVCamera = findViewById(R.id.v_camera);
        mVAddSound = findViewById(R.id.v_add_sound);
        mVAddRecord = findViewById(R.id.v_add_record);
        mEtContent = (LimitEditText) findViewById(R.id.et_content);
        mTvLimit = (TextView) findViewById(R.id.tv_limit);
        mTopActionLayout = findViewById(R.id.top_action_layout);
        mSoundHolder = new SoundHolder(findViewById(R.id.l_sound));
        mRecordHolder = new RecordHolder(findViewById(R.id.l_record));
        if (mEvent != null) {
            mEtContent.setHint(mEvent.title);
        }
        // Makes the background square by setting its height to the screen width in pixels; a
        // 1080-pixel-wide screen gives a 1080-pixel-tall image.
        int width = getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams lp = mIvBackground.getLayoutParams();
        lp.height = width;
        mIvBackground.setLayoutParams(lp);
        mVPublish.setOnClickListener(this);
        mVAddSound.setOnClickListener(this);
        mVAddRecord.setOnClickListener(this);
        mVReset.setOnClickListener(this);
        mVCamera.setOnClickListener(this);
        mSoundHolder.ivDelete.setOnClickListener(this);
        mRecordHolder.ivDelete.setOnClickListener(this);
        mSoundHolder.ivPlay.setOnClickListener(this);
        mRecordHolder.ivPlay.setOnClickListener(this);
        // Requests page mPicPage, which is 1 at this point; its response also sets the first
        // background.
        loadSoundPic();
        mTopActionLayout.getLayoutParams().height = ViewUtils.getWidth();
        mEtContent.setOnCountChangeListener(new LimitEditText.CountChangeListener() {
            @Override
            public void onCountChanged(int leftItem, int max) {
                // Shows the counter as left/max; for example, 30 left out of 100 shows "30/100".
                mTvLimit.setText(leftItem + "/" + max);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a recording made in EchoRecordActivity appears when the user
        // comes back.
        checkHasRecord();
    }

    /**
     * When there is a recording or local music, hides the add-record button and shows the
     * duration. The duration is mLocalVoiceInfo's for local music, otherwise the recorded
     * milliseconds divided by 1000, so 65400 ms gives 65 seconds before formatting.
     */
    private void checkHasRecord() {
        if (isRecord()) {
            mVAddRecord.setVisibility(View.GONE);
            int duration = (isLocalMusicSelect()? mLocalVoiceInfo.getDuration()
                    : SOUND_TOUCH.getRecordedMillis() / 1000);
            String strDuration = EchoUtils.formatDuration(duration);
            mRecordHolder.bindTime(strDuration);
        } else {
            mVAddRecord.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same duration logic as checkHasRecord but leaves the add-record button alone; it only
     * rebinds the record row.
     */
    private void resetRecordTime() {
        int duration = (isLocalMusicSelect()? mLocalVoiceInfo.getDuration()
                : SOUND_TOUCH.getRecordedMillis() / 1000);
        String strDuration = EchoUtils.formatDuration(duration);
        mRecordHolder.bindTime(strDuration);
    }

    /**
     * Sent as the tag argument of getTagPics.
     */
    String tag_id = EchoUtils.SourceType.NORMAL.code;

    /**
     * While true, resetPicture ignores taps; it stays true until the page request succeeds or
     * fails.
     */
    boolean isLoadSoundPic  = false;
    /**
     * Stays true from the start of a background load until either image callback runs, and blocks
     * resetPicture meanwhile.
     */
    boolean isImageLoading  = false;
    /**
     * True when the last page returned any pictures, so reaching the end of the list asks for
     * another page.
     */
    boolean hasMore         = false;
    /**
     * 1-based page index; resetPicture increments it before loadSoundPic.
     */
    private int mPicPage = 1;
    /**
     * Stays -1 until the first page arrives, then indexes mSoundPicList.
     */
    private int mSelectPosition = -1;

    ArrayList<MSoundPic> mSoundPicList; // 封面列表

    /**
     * Requests page mPicPage of pictures for tag_id and the event id. The response replaces or
     * extends mSoundPicList and sets the background from getSoundPic.
     */
    void loadSoundPic() {
        String id = mEvent.getId();
        addProgressBar();
        isLoadSoundPic = true;
        mApiVoice.getTagPics(new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Clearing the flag lets resetPicture act again.
                isLoadSoundPic = false;
                hideProgressBar();
            }

            @Override
            public void deliverResponse(BaseResponse response) {
                RespSoundPic resp = (RespSoundPic) response;
                handleSoundPics(resp);
            }

            public void handleSoundPics(RespSoundPic resp) {
                hideProgressBar();
                isLoadSoundPic = false;
                ArrayList<MSoundPic> list = ((MSoundPicData)resp.getResult()).getData();
                if (list != null && list.size() > 0) {
                    // The first page replaces the list and selects index 0, unless a position was
                    // already chosen.
                    if (mPicPage == 1) {
                        mSoundPicList = list;
                        if (mSelectPosition == -1) {
                            mSelectPosition = 0;
                        }
                    } else if (mPicPage > 1) {
                        mSoundPicList.addAll(list);
                        mSelectPosition++;
                    }

                    hasMore = true;
                } else {
                    // An empty page ends paging and wraps the selection back to the first picture.
                    hasMore = false;
                    mSelectPosition = 0;
                }
                // getSoundPic returns null when no list exists, and setBgImage then leaves the
                // background unchanged.
                setBgImage(getSoundPic());
            }

        }, tag_id, mPicPage, id);
    }

    /**
     * Applies a chosen cover by storing its url in the shared mSelectPic and in mVoiceInfo's pic,
     * then loading it; null is ignored.
     */
    private void setBgImage(MSoundPic soundPic) {
        if (soundPic != null) {
            mSelectPic = soundPic.pic;
            mVoiceInfo.setPic(mSelectPic);
            setBgImage();
        }
    }

    /**
     * Loads mSelectPic into the background and fades it in on success; both callbacks hide the
     * progress bar and clear isImageLoading.
     */
    private void setBgImage() {
        String url = AddHuoDongFragment.mSelectPic;
        addProgressBar();
        isImageLoading = true;
        GifUtils.loadImageWithTag(mVolleyTag, url, mIvBackground, new GifUtils.ImageLoadCallback() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                hideProgressBar();
                view.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fade_in));
                isImageLoading = false;
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                hideProgressBar();
                isImageLoading = false;
            }
        });
    }


    /**
     * Returns the picture at mSelectPosition and wraps an out-of-range index to 0. For example,
     * position 5 with 5 items resets the index and returns the first item.
     */
    public MSoundPic getSoundPic(){
        if (mSoundPicList == null || mSoundPicList.isEmpty()) {
            return null;
        }
        int size = mSoundPicList.size();
        if(mSelectPosition>=size) {
            mSelectPosition = 0;
        }
        return mSoundPicList.get(mSelectPosition);
    }

    @Override
    public void onEventMainThread(MEchoEventBusEntity event) {
        switch (event.getEventBusType()) {
            case FEED_PICK_SOUND:
                if (event.getTag() != null) {
                    MVoiceDetails voiceInfo = (MVoiceDetails) event.getTag();
                    mSoundHolder.bind(voiceInfo);
                    mVAddSound.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        lockView(v, 300);
        if (v == mSoundHolder.ivDelete) { // 添加的声音的删除按钮
            // The data is read before unbinding, so the removed sound can still be checked and
            // stopped if it is the one playing.
            MVoiceDetails data = (MVoiceDetails) mSoundHolder.getData();
            mSoundHolder.bind((MVoiceDetails) null);
            mVAddSound.setVisibility(View.VISIBLE);
            if (data != null && MusicManager.isPlayingVoice(data)) {
                MusicManager.stopService();
            }
            return;
        }
        if (v == mSoundHolder.ivPlay) { // 添加的声音的播放按钮
            playSound();
              /*声音录音互斥*/
            if (isRecord()) {
                // resetRecordTime rebinds the record row's time text and play icon after the sound
                // is toggled.
                resetRecordTime();
            }
            return;
        }
        if (v == mRecordHolder.ivDelete) { // 录音的删除按钮
            clearRecord();
            mRecordHolder.hide();
            mVAddRecord.setVisibility(View.VISIBLE);
            // Read after clearRecord; playback stops only if the voice returned here is the one
            // playing.
            MVoiceDetails audio = getRecordSource();
            if (audio != null && MusicManager.isPlayingVoice(audio)) {
                MusicManager.stopService();
            }
            return;
        }
        if (v == mRecordHolder.ivPlay) { // 录音的播放按钮
            onPlayClick();
            return;
        }

        // The remaining buttons are told apart by view id.
        switch (v.getId()) {
            case R.id.v_camera: // 拍照
                pickPicture();
                break;
            case R.id.v_reset: // 换图
                resetPicture();
                break;
            case R.id.v_add_sound: // 添加声音
                EchoPickSoundActivity.open(getActivity());
                break;
            case R.id.v_add_record: // 添加录音
                addRecord();
                break;
            case R.id.v_publish: // 发布
                publish();
                break;
        }
    }

    private void pickPicture() {
        showSelectPic();
    }

    @Override
    public void setPhoto(String pic) {
        super.setPhoto(pic);
        AddHuoDongFragment.mSelectPic = pic;
        setBgImage();
    }

    /**
     * Moves to the next cover. Taps are ignored while a page or image is loading, or before any
     * pictures exist. At the last index it fetches the next page if hasMore, otherwise wraps to 0:
     * with 3 pictures at position 2 and hasMore false, the next tap shows picture 0.
     */
    private void resetPicture() {
        if (isImageLoading) {
            return;
        }
        if (isLoadSoundPic) {
            return;
        }

        if(CollectionUtils.isEmpty(mSoundPicList)){
            return;
        }

        int size = mSoundPicList.size();
        if (mSelectPosition < size - 1) {
            mSelectPosition++;
           setBgImage(getSoundPic());
        } else {
            if (hasMore) {
                mPicPage++;
                loadSoundPic();
            } else {
                mSelectPosition = 0;
                setBgImage(getSoundPic());
            }
        }
    }

    /**
     * Toggles the picked sound: pauses it if it is the voice playing, otherwise starts it at once.
     */
    private void playSound() {
        if (MusicManager.isPlayingVoice((SoundItem) mSoundHolder.getData())) {
            MusicManager.pauseService();
        } else {
            MusicManager.playVoiceNow((SoundItem) mSoundHolder.getData());
        }
    }

    /** 背景图片是否 echo自带小图  */
    private boolean isEchoPic() {
        // Any value starting with "http" counts, https included; a local path gives false.
        return mSelectPic != null && mSelectPic.startsWith("http");
    }

    /**
     * Controls the recording row; it keeps its own root view and sets that view's visibility
     * directly.
     */
    private static class RecordHolder extends BaseHolder {
        ImageView ivPlay;
        ImageView ivDelete;
        TextView  tvTime;
        private View rootView;

        public RecordHolder(View v) {
            rootView = v;
            ivPlay = (ImageView) rootView.findViewById(R.id.iv_record_play);
            ivDelete = (ImageView) rootView.findViewById(R.id.v_record_delete);
            tvTime = (TextView) rootView.findViewById(R.id.tv_record_time);
            tvTime.setTag(R.id.tag_flag_record, true);
        }

        /**
         * Kept so that updatePlayIcon(false) can put the duration text back.
         */
        String timeText;

        /**
         * Shows the row with the given duration, then lets PlayHelper bind the time text and play
         * icon to SOUND_TOUCH's voice details.
         */
        public void bindTime(String time) {
            timeText = time;
            show();
            updatePlayIcon(false);
            tvTime.setText(time);
            MVoiceDetails voiceDetails = SOUND_TOUCH.getVoiceDetails();
            PlayHelper.bindTextView(tvTime, voiceDetails);
            PlayHelper.bindImageView(ivPlay, voiceDetails, R.drawable.ic__huodong_play_blue, R.drawable.ic__huodong_pause_blue);
        }

        public void updatePlayIcon(boolean isPlaying) {
            int resId = isPlaying ? R.drawable.ic__huodong_pause_blue : R.drawable.ic__huodong_play_blue;
            ivPlay.setImageResource(resId);
            if (!isPlaying) {
                tvTime.setText(timeText);
            }
        }

        @Override
        public void show() {
            rootView.setVisibility(View.VISIBLE);
        }

        @Override
        public void hide() {
            // Also empties the time text, so a hidden row keeps no stale duration.
            rootView.setVisibility(View.GONE);
            tvTime.setText("");
        }

        /**
         * Called from onDestroy; it unbinds the time text and play icon from PlayHelper.
         */
        @Override
        public void clear() {
            super.clear();
            PlayHelper.unbindViews(tvTime, ivPlay);
        }
    }

    /**
     * Shows the picked library sound; the bound MVoiceDetails is the holder's data, and null hides
     * the row.
     */
    private static class SoundHolder extends BaseHolder {
        ImageView ivImage;   // 封面
        ImageView ivPlay;    // 播放
        ImageView ivDelete;  // 删除
        TextView  tvName;    // 歌名

        public SoundHolder(View rootView) {
            super(rootView);
            ivImage = (ImageView) rootView.findViewById(R.id.iv_sound_image);
            ivPlay = (ImageView) rootView.findViewById(R.id.iv_sound_play);
            ivDelete = (ImageView) rootView.findViewById(R.id.v_sound_delete);
            tvName = (TextView)  rootView.findViewById(R.id.tv_sound_name);
        }

        @Override
        public void setData(Object data) {
            bind((MVoiceDetails) data);
        }

        /**
         * bindData runs first, even for null, so getData matches what the row shows when delete,
         * play and publish read it.
         */
        public void bind(MVoiceDetails item) {
            bindData(item);
            if (item == null) {
                itemView.setVisibility(View.GONE);
                tvName.setText("");
                return;
            }
            itemView.setVisibility(View.VISIBLE);
            tvName.setText(item.getName());
            ImageLoadUtils.loadImage(item.getPic_200(), ivImage, R.drawable.pic_sound_default);
            PlayHelper.bindImageView(ivPlay, item, R.drawable.ic__huodong_play_gray, R.drawable.ic__huodong_pause_gray);
        }

        String getSource() {
            return getData() == null ? null : ((MVoiceDetails) getData()).getSource();
        }

        @Override
        public void clear() {
            super.clear();
            PlayHelper.unbindViews(ivPlay);
        }
    }

    /**
     * Opens the recorder with argument 1; the result is picked up by checkHasRecord when this
     * fragment resumes.
     */
    private void addRecord() {
        EchoRecordActivity.open(getActivity(), 1);
    }

    /** 发布  */
    private void publish() {
        mContent = mEtContent.getText().toString().trim();

        if (TextUtils.isEmpty(mContent)) {
            SettingsUtils.showToast(getApplicationContext(), R.string.content_empty_hint);
            return;
        }

        setProgressBarCancelable(false);
        showProgress(R.string.echo_alert_plansign_being_upload);

        if (mSelectPic != null && !mSelectPic.contains("http://") && !mSelectPic.contains("https://")) {
            uploadPicToQiniu();
            return;
        }

        if (isRecord()) {
            uploadSoundToQiniu();
            return;
        }

        uploadToEcho();
    }

    /**
     * Uploads the local picture and stores the returned name as mVoiceInfo's pic, then continues
     * with the recording upload or the final compose. On failure it only hides the progress, so
     * publish can be tapped again.
     */
    private void uploadPicToQiniu() {
        UploadUtil.uploadFileToQiniu(mSelectPic, UploadProxy.FileType.scope_image,
                new UploadProxy.UploadCallback() {
                    @Override
                    public void onSuccess(String filename) {
                        mVoiceInfo.setPic(filename);
                        if (isRecord()) {
                            uploadSoundToQiniu();
                        } else {
                            uploadToEcho();
                        }
                    }

                    @Override
                    public void onFailure() {
                        hideProgress();
                    }
                });
    }

    /**
     * Uploads the file at EchoFileCacheUtils.recordHecheng() and stores the returned name as
     * mVoiceInfo's source before composing.
     */
    private void uploadSoundToQiniu() {
        UploadUtil.uploadFileToQiniu(EchoFileCacheUtils.recordHecheng(), UploadProxy.FileType.scope_sound,
                new UploadProxy.UploadCallback() {
                    @Override
                    public void onSuccess(String filename) {
                        mVoiceInfo.setSource(filename);
                        uploadToEcho();
                    }

                    @Override
                    public void onFailure() {
                        hideProgress();
                    }
                });
    }

    /** 发布 -> 上传到echo  */
    private void uploadToEcho() {
        // Duration is the local music length, else the recorded seconds, else 0 when nothing was
        // recorded.
        int duration = (isLocalMusicSelect()? mLocalVoiceInfo.getDuration()
                : isRecord() ? SOUND_TOUCH.getRecordedMillis() / 1000 : 0);
        // 选中的是声音库中的声音
        String sound = (mSoundHolder.getData() == null ? null : ((MVoiceDetails) mSoundHolder.getData()).getId());
        // 0 when mSelectPic is an http(s) url, 1 otherwise, so a picture picked locally still
        // sends 1 after its upload.
        int type = (isEchoPic() ? 0 : 1);
        final String eventId = mEvent.getId();
        mApiEvent.composeEvent(new ResponseListener<BaseResponse>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hideProgress();
            }

            @Override
            public void deliverResponse(BaseResponse response) {
                // On success, posts PUBLISH_HUODONG, opens the event detail with openClearTop and
                // finishes this screen; on error only the progress is hidden.
                hideProgress();
                MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.PUBLISH_HUODONG);
                HuoDongDetailActivity.openClearTop(AddHuoDongFragment.this, eventId);
                finish();
            }
        }, mVoiceInfo.getSource(), mVoiceInfo.getPic(), mContent, eventId, duration, sound, type);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clear();
        // Restores the play status saved in initView; the holders are null-checked because they
        // are only created in initView.
        EchoUtils.musicPlayStatus = tempMusicMode;
        if (mRecordHolder != null) {
            mRecordHolder.clear();
        }
        if (mSoundHolder != null) {
            mSoundHolder.clear();
        }
    }

    @Override
    protected int subContentViewLayoutRes() {
        return R.layout.fragment_add_huodong;
    }

}
