/*
 * Lets the user publish a voice post made of a title typed in an EditText, a cover image and a
 * sound, all taken from either mLocalVoiceInfo or mVoiceInfo as isLocal selects. The publish
 * button runs checkInfo, which validates the title and writes it into the active info. It then
 * runs upload, which sends the cover and the sound to file storage in parallel. Each success
 * callback stores the returned URL and sets its finish flag, and whichever of the two completes
 * second calls publishVoiceToEcho. A successful post stops playback, broadcasts a feed refresh and
 * opens the feed, while a play icon toggles MusicManager and mirrors its state from PlayResult
 * events.
 */
package com.ixronix.echo.ui2.record;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.utils.GifUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.SoundApi;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.record.RespSoundId;
import com.ixronix.echo.data.model2.voice.PlayResult;
import com.ixronix.echo.data.model2.voice.SoundItem;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.share.PostVoiceShareDialog;
import com.ixronix.echo.ui.friend.EchoFriend2Fragment;
import com.ixronix.echo.utils.UploadUtil;
import com.ixronix.proxy.upload.UploadProxy;
import com.garvobex.click.ClickThrottleListener;
import com.garvobex.utils.SettingsUtils;
import com.garvobex.widget.TextViewPlus;

/**
 * 发布语音帖子
 */
public class EchoSoundExpressionPostFragment extends AddEchoFragmentBase implements View.OnClickListener, PostVoiceShareDialog.OnAddClickListener {
    private ImageView voice_cover_iv;
    private ImageView start_icon_iv;
    private ImageView delete_iv;
    private EditText title_et;
    private TextViewPlus num_tell_tv;

    /**
     * Chooses which info object every read and write in this fragment uses: mLocalVoiceInfo when
     * true, mVoiceInfo when false.
     */
    private boolean isLocal = false;
    private String errerMsg = "";
    private int original = 0;
    private boolean uploadingCover = false;
    private boolean uploadingVoice = false;
    /**
     * Set by the matching success callback, or for the cover when it is already an http URL. A
     * post is sent only when both flags are true, and they stay true for a later attempt.
     */
    private boolean uploadCoverFinish = false;
    private boolean uploadVoiceFinish = false;
    private static final String TAG = "EchoSoundExpressionPostFragment";

    private static final int TITLE_MAX_LEN = 250;
    /**
     * Limits the too-long toast to the first time the title passes TITLE_MAX_LEN while this
     * fragment lives. The red counter still updates on every change.
     */
    private boolean firstTimeToastContent = true;

    @Override
    protected int subContentViewLayoutRes() {
        return R.layout.sound_expression_post_layout;
    }

    @Override
    public void initView() {
        super.initView();
        title_et = (EditText) findViewById(R.id.title_et);
        delete_iv = (ImageView) findViewById(R.id.delete_iv);
        voice_cover_iv = (ImageView) findViewById(R.id.voice_cover_iv);
        start_icon_iv = (ImageView) findViewById(R.id.start_icon_iv);
        num_tell_tv = (TextViewPlus) findViewById(R.id.num_tell_tv);

        mTvTitle.setText(R.string.publish_emotion_with_audio);

        mTvLeft.setOnClickListener(this);
        delete_iv.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
        start_icon_iv.setOnClickListener(this);
        title_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the length against the limit, for example 251/250. Past the
                // limit it turns red, and only the first such change also toasts.
                int len = StringUtils.calculateLength(s);
                num_tell_tv.setText(len + "/" + TITLE_MAX_LEN);
                try {
                    if (len > TITLE_MAX_LEN) {
                        if (firstTimeToastContent) {
                            toast(String.format(getResources().getString(R.string.voice_introduction_too_long),
                                    TITLE_MAX_LEN));
                            firstTimeToastContent = false;
                        }
                        num_tell_tv.setTextColor(Color.RED);
                    } else {
                        num_tell_tv.setTextColor(Color.parseColor("#666666"));
                    }
                } catch (Exception e) {
                }
            }
        });
        // Loads the cover preview from mSelectPic and installs the publish button in the top bar.
        setVoiceInfo();
        setTopLayoutState();
    }

    @Override
    protected boolean configLeft() {
        showPre();
        return true;
    }

    @Override
    protected boolean configRight() {
        showPublish();
        return true;
    }

    protected void showPublish() {
        mTvRight.setText(R.string.common_publish);
        mTvRight.setTextColor(0xff21be8e);
        mTvRight.setTag(3);

        mTvRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_right_blue_green, 0);
    }


    public void setTopLayoutState() {
        hideRightPlayer();
        setTitle(R.string.publish_emotion_with_audio);

        mBtnRight.setVisibility(View.VISIBLE);
        mBtnRight.setText(R.string.common_publish);
        mBtnRight.setTextColor(0xff6ed56c);
        mBtnRight.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onThrottledClick(View v) {
                publish();
            }
        });
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    public void setVoiceInfo() {
        // Only a non-empty mSelectPic is handed to GifUtils; a null or empty path leaves the cover
        // view as laid out.
        if (mSelectPic != null && !mSelectPic.equals("")) {
            setImageBg();
        }
        
        if (mSelectPic != null && !mSelectPic.equals("")) {
            setImageBg();
        }
    }

    private void setImageBg() {
        ImageView iv = voice_cover_iv;
        GifUtils.loadGifWithCallback(mSelectPic, iv, null);
    }

    @Override
    public void onEventMainThread(PlayResult result) {
        super.onEventMainThread(result);
        // Each PlayResult event refreshes the play icon after the base class has handled it.
        setPlayState();
    }

    @Override
    public void setPlayState() {
        if (MusicManager.isPlaying()) {
            start_icon_iv.setImageResource(R.drawable.activite_play_pause);
        } else {
            start_icon_iv.setImageResource(R.drawable.activite_play_start);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_iv:
                title_et.setText("");
                break;
            case R.id.start_icon_iv:
                // Play toggles on whichever info isLocal selects. Both are cast to SoundItem, so
                // the active object must be one.
                if (isLocal) {
                    if (MusicManager.isPlaying()) {
                        MusicManager.pauseService();
                    } else {
                        MusicManager.playVoiceNow((SoundItem) mLocalVoiceInfo);
                    }
                } else {
                    if (MusicManager.isPlaying()) {
                        MusicManager.pauseService();
                    } else {
                        MusicManager.playVoiceNow((SoundItem) mVoiceInfo);
                    }
                }
                // The icon is re-read 300 ms after the toggle, in addition to the refresh driven
                // by PlayResult events.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setPlayState();
                    }
                }, 300);
                break;
        }
    }

    /**
     * On success, the active info takes the selected cover, which may be a local path or a URL,
     * before uploading starts, unless the cover has already finished uploading.
     */
    public void publish() {
        if (checkInfo()) {
            if (uploadCoverFinish) {
                // The uploaded cover URL is kept for a repeated post.
            } else if (isLocal) {
                mLocalVoiceInfo.setPic(mSelectPic);
            } else {
                mVoiceInfo.setPic(mSelectPic);
            }
            upload();
        } else {
            // On failure, checkInfo leaves the reason in errerMsg.
            toast(errerMsg);
        }
    }

    public boolean checkInfo() {
        // The title is trimmed first, so whitespace-only input counts as empty, and the trimmed
        // text becomes the post name.
        String title = title_et.getText().toString().trim();
        int len = StringUtils.calculateLength(title);
        if (title == null || title.equals("")) {
            errerMsg = getString(R.string.say_something);
            return false;
        } else {

            // With TITLE_MAX_LEN at 250, a length of 251 fails here with the formatted too-long
            // message, which publish then shows.
            if (len > TITLE_MAX_LEN) {
                errerMsg = String.format(getResources().getString(R.string.voice_introduction_too_long), TITLE_MAX_LEN);
                return false;
            }
            // Only a valid title is written, into the info that isLocal selects.
            if (isLocal) {
                mLocalVoiceInfo.name = title;
            } else {
                mVoiceInfo.name = title;
            }
            return true;
        }
    }

    public void upload() {
        // The progress opened here is closed by hideProgress on success or on any failure path.
        showProgress(R.string.publishing_sound_expression);
        // If both uploads finished on an earlier attempt, processUpload posts straight away.
        // Otherwise both uploads start, and the one that finishes last triggers the post.
        if (!processUpload()) {
            uploadCover();
            uploadVoice();
        }
    }

    private boolean processUpload() {
        // Example: voice finished and cover not gives false, and nothing is posted.
        boolean flag = uploadVoiceFinish && uploadCoverFinish;
        if (flag) {
            publishVoiceToEcho();
        }
        return flag;
    }

    public void uploadCover() {
        // A cover path containing http is treated as already hosted. It is marked finished without
        // uploading, and processUpload runs in case the voice is already done.
        if (mSelectPic != null && mSelectPic.contains("http")) {
            uploadingCover = false;
            uploadCoverFinish = true;

            if (isLocal) {
                mLocalVoiceInfo.setPic(mSelectPic);
            } else {
                mVoiceInfo.setPic(mSelectPic);
            }
            processUpload();
        } else {
            // Otherwise the file is uploaded as an image, and on success the returned URL replaces
            // the cover in the active info.
            UploadUtil.uploadFileToQiniu(mSelectPic, UploadProxy.FileType.scope_image, new UploadProxy.UploadCallback() {
                @Override
                public void onSuccess(String url) {
                    // Callbacks can arrive after the fragment is destroyed; they then return
                    // before touching state or views.
                    if (isDestroy()) return;

                    Logs.d(TAG, "uploadCover-onSuccess");
                    uploadingCover = false;
                    uploadCoverFinish = true;

                    if (isLocal) {
                        mLocalVoiceInfo.setPic(url);
                    } else {
                        mVoiceInfo.setPic(url);
                    }
                    // Posts only if the voice upload has already succeeded; otherwise the voice
                    // callback will post.
                    if (uploadVoiceFinish && uploadCoverFinish) {
                        publishVoiceToEcho();
                    }
                }

                @Override
                public void onFailure() {
                    if (isDestroy()) return;

                    Logs.d(TAG, "uploadCover-onFailure");
                    // A cover failure closes the progress but leaves uploadCoverFinish false, so
                    // the next publish tries the cover again.
                    hideProgress();
                    uploadingCover = false;
                    // 封面上传失败
                    SettingsUtils.showToast(getApplicationContext(), R.string.upload_cover_fail);
                }
            });
        }
    }

    public void uploadVoice() {
        // This source is used only when isLocal is false; a local post uploads mLocalVoiceInfo's
        // source instead.
        String source = mVoiceInfo.getSource();
        UploadUtil.uploadFileToQiniu(isLocal ? mLocalVoiceInfo.getSource() : source, UploadProxy.FileType.scope_sound, new UploadProxy.UploadCallback() {
            @Override
            public void onSuccess(String url) {
                if (isDestroy()) return;

                Logs.d(TAG, "uploadVoice-onSuccess");
                uploadingVoice = false;
                uploadVoiceFinish = true;
                // The uploaded URL replaces the source so that publishVoiceToEcho sends the hosted
                // file.
                if (isLocal) {
                    mLocalVoiceInfo.setSource(url);
                } else {
                    mVoiceInfo.setSource(url);
                }

                if (uploadVoiceFinish && uploadCoverFinish) {
                    publishVoiceToEcho();
                }
            }

            @Override
            public void onFailure() {
                if (isDestroy()) return;

                Logs.d(TAG, "uploadVoice-onFailure");
                // As with the cover, a failure hides progress and keeps the finish flag false. A
                // cover that already uploaded stays marked finished.
                hideProgress();
                uploadingVoice = false;
                // 上传语音失败
                SettingsUtils.showToast(getApplicationContext(), R.string.upload_music_fail);
            }
        });

    }

    private void onPublishSuccess() {
        Logs.d(TAG, "publishVoiceToEcho-deliverResponse");
        SettingsUtils.showToast(getActivity(), R.string.publish_success);
        hideProgress();
        // Playback stops before the user is taken to the feed.
        stopVoice();

        // FEED_REFRESH goes out on the event bus. The feed is opened only while the fragment is
        // still attached to an activity.
        MEchoEventBusEntity.post(
                MEchoEventBusEntity.EventBusType.FEED_REFRESH);
        if (getActivity() != null) {
            EchoFriend2Fragment.showFeed(getActivity());
        }
    }

    private void publishVoiceToEcho() {
        try {
            // The request is tagged with mVolleyTag. Both branches send the name, cover URL, sound
            // URL and duration as a string, and differ only in which info they read.
            SoundApi api = new SoundApi(mVolleyTag);
            if (isLocal) {
                api.postExpression(new ResponseListener() {
                    @Override
                    public void deliverResponse(BaseResponse response) {
                        // The response is cast to RespSoundId, but only its arrival matters; the
                        // entity itself is not read.
                        onSoundPublished((RespSoundId) response);
                    }

                    public void onSoundPublished(RespSoundId entity) {
                        onPublishSuccess();
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logs.d(TAG, "publishVoiceToEcho-onErrorResponse");
                        // A server error only closes the progress. The upload flags stay set, so a
                        // retry posts without uploading again.
                        hideProgress();
                    }
                }, mLocalVoiceInfo.name, mLocalVoiceInfo.getPic(), mLocalVoiceInfo.getSource(),
                        "" + mLocalVoiceInfo.getDuration());
            } else {
                api.postExpression(new ResponseListener() {
                    @Override
                    public void deliverResponse(BaseResponse response) {
                        onSoundPublished((RespSoundId) response);
                    }

                    public void onSoundPublished(RespSoundId entity) {
                        onPublishSuccess();
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logs.d(TAG, "publishVoiceToEcho-onErrorResponse");
                        hideProgress();
                    }
                }, mVoiceInfo.name, mVoiceInfo.getPic(), mVoiceInfo.getSource(),
                        "" + mVoiceInfo.getDuration());
            }
        } catch (NullPointerException e) {
            // A null met while building the request ends here and is reported as a publish
            // failure.
            hideProgress();
            SettingsUtils.showToast(getActivity(), R.string.publish_fail);
        }
    }


    public void stopVoice() {
        if (MusicManager.isPlaying()) {
            MusicManager.stopService();
        }
    }

    @Override
    public void onDestroy() {
        // Playback stops and SoundApi's shared page counter resets before the base class tears
        // down.
        stopVoice();
        SoundApi.sPageCount=0;
        super.onDestroy();
    }

    @Override
    public void onEventMainThread(MEchoEventBusEntity event) {
        super.onEventMainThread(event);
    }

    @Override
    public boolean showAddEchoTopBar() {
        return false;
    }


    @Override
    public boolean ifClearGif() {
        return false;
    }

    private int channel;

    @Override
    public void onAddClick(int channel) {
        // An add click from PostVoiceShareDialog takes the same upload path and then stores the
        // chosen channel.
        upload();
        this.channel = channel;
    }
}
