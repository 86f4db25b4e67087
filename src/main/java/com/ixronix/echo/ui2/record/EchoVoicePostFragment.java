/*
 * Lets the user enter a title, a description, one category option and a channel for a recorded
 * voice, preview its playback, and publish it. Two models are handled: if a draft with a source
 * exists at setup, isDraft is set and draftVoice receives every edit; otherwise voice does.
 * Publishing flows from the right button to validateInput, then to shareVoice with this fragment
 * as listener, and back through onAddition to startPublish. startPublish uploads the cover and the
 * audio to Qiniu at the same time, using tokens issued by the server. Whichever upload succeeds
 * second calls publishToEcho, which registers the voice with the server and posts a success event.
 */
package com.ixronix.echo.ui2.record;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.qiniu.auth.JSONObjectRet;
import com.qiniu.io.IO;
import com.qiniu.utils.QiniuException;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoShare;
import com.ixronix.echo.data.api.ApiVoice;
import com.ixronix.echo.data.api2.ApiVoice2;
import com.ixronix.echo.data.model.PlayResult;
import com.ixronix.echo.data.modle2.EchoBaeApiCallback;
import com.ixronix.echo.data.model2.account.MLikeChannel;
import com.ixronix.echo.data.model2.record.RespQiniuToken;
import com.ixronix.echo.data.model2.record.RespSoundId;
import com.ixronix.echo.music.PlayManager;
import com.ixronix.echo.push.eventbus.MEchoEventBusEntity;
import com.ixronix.echo.ui.account.EchoUserRuleActivity;
import com.ixronix.echo.ui.channel.EchoChannelDetailsActivity;
import com.ixronix.echo.ui.widget.CustomCheckbox;
import com.ixronix.echo.utils.GifUtls;
import com.garvobex.utils.ImageUtils;
import com.garvobex.utils.LogUtils;
import com.garvobex.utils.SpanUtils;
import com.garvobex.utils.ToastUtils;
import com.ixronix.android.data.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回声上传
 */
public class EchoVoicePostFragment extends AddEchoFragmentBase implements View.OnClickListener, EchoShare.AdditionListener {
    private static final String LOG_TAG = "EchoVoicePostFragment";
    private final static int MAX_TITLE_LENGTH = 30;
    private TextView charNumView;
    private ImageView coverView;
    private ImageView startIconView;
    private TextView copyrightView;
    /**
     * Four options kept mutually exclusive by checkboxClickListener; their array order fixes the
     * value getCheckedFlags returns.
     */
    private CustomCheckbox[] checkboxes = new CustomCheckbox[4];
    private EditText descEditText;
    private ImageView channelPicView;
    private TextView channelNameView;
    private TextView rechooseView;
    /**
     * Set by validateInput when it fails, and shown as a toast by tryPublish or publishVoice.
     */
    private String errorMessage = "";
    /**
     * Chosen once in initView and used by nearly every method to pick draftVoice or voice as the
     * model to read and write.
     */
    private boolean isDraft;
    /**
     * Stays null until a publish response carries a sound id, so publishVoice passes null on a
     * first publish.
     */
    private String soundId;
    private int status = 0;
    private EditText titleEditText;
    private boolean coverUploading = false;
    private boolean voiceUploading = false;
    /**
     * Reset by startPublish; each is set only by its own upload's success path, and publishToEcho
     * runs only once both are true.
     */
    private boolean coverUploaded = false;
    private boolean voiceUploaded = false;

    /**
     * A click on a box or on its parent row toggles that box and unchecks the other three, so at
     * most one stays checked.
     */
    View.OnClickListener checkboxClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            for (CustomCheckbox checkbox : checkboxes) {
                if (checkbox.getParent() == view || view == checkbox) {
                    checkbox.toggle();
                } else {
                    checkbox.setChecked(false);
                }
            }
        }

    };

    @Override
    protected int getLayoutId() {
        return R.layout.voice_post_layout;
    }

    @Override
    public void initView() {
        super.initView();
        titleEditText = (EditText) findViewById(R.id.title_et);
        charNumView = (TextView) findViewById(R.id.char_num_tv);
        coverView = (ImageView) findViewById(R.id.voice_cover_iv);
        startIconView = (ImageView) findViewById(R.id.start_icon_iv);
        checkboxes[0] = (CustomCheckbox) findViewById(R.id.origin_cb);
        checkboxes[1] = (CustomCheckbox) findViewById(R.id.cover_cb);
        checkboxes[2] = (CustomCheckbox) findViewById(R.id.re_build_cb);
        checkboxes[3] = (CustomCheckbox) findViewById(R.id.three_d_cb);
        copyrightView = (TextView) findViewById(R.id.copyright_statement_tv);
        channelPicView = (ImageView) findViewById(R.id.channel_pic);
        rechooseView = (TextView) findViewById(R.id.rechoose_tv);
        channelNameView = (TextView) findViewById(R.id.channel_name_tv);
        descEditText = (EditText) findViewById(R.id.voice_des_et);

        titleView.setText("添加回声");

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        copyrightView.setOnClickListener(this);
        startIconView.setOnClickListener(this);
        rechooseView.setOnClickListener(this);

        titleEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Shows the count as "n/30" and trims any excess; the count comes from
            // SpanUtils.getCharCount, so it may differ from editable.length().
            @Override
            public void afterTextChanged(Editable editable) {

                int length = editable.length();
                int charCount = SpanUtils.getCharCount(editable);
                int remain = MAX_TITLE_LENGTH - charCount;
                charNumView.setText(charCount + "/" + MAX_TITLE_LENGTH);
                if (charCount > MAX_TITLE_LENGTH) {
                    try {
                        // Deletes from the index where the count reaches 30 to the end. The
                        // deletion fires afterTextChanged again, which recounts the shorter text.
                        // If trimming throws, the text is left as it is.
                        editable.delete(SpanUtils.getIndexForCharCount(editable, MAX_TITLE_LENGTH), length);
                        charNumView.setText(MAX_TITLE_LENGTH + "/" + MAX_TITLE_LENGTH);
                    } catch (Exception e) {
                    }
                }

            }
        });

        charNumView.setText("0/" + MAX_TITLE_LENGTH);

        // A draft counts only when it has a source; its saved title and description prefill the
        // fields.
        if (draftVoice != null && draftVoice.getSource() != null) {
            isDraft = true;
            titleEditText.setText(draftVoice.name);
            descEditText.setText(draftVoice.info);
            titleEditText.setSelection(titleEditText.length()); // 设置光标
        }

        loadCoverIfSet();
        updateChannelInfo();
    }

    @Override
    public void initListener() {
        super.initListener();
        // Both the row and the box get the same listener, so a tap anywhere on the row works; the
        // listener tells them apart with getParent.
        for (CustomCheckbox checkbox : checkboxes) {
            ((View) checkbox.getParent())
                    .setOnClickListener(checkboxClickListener);
            checkbox.setOnClickListener(checkboxClickListener);
        }
    }

    /**
     * Does nothing when coverPath is null or empty, leaving the layout's default image.
     */
    public void loadCoverIfSet() {
        if (coverPath != null && !coverPath.equals("")) {
            loadCover();
        }
    }

    private void loadCover() {
        final ImageView coverImage = coverView;

        // On load, the first bitmap is shown right away, then displayGif takes over the same view
        // for animation. A failed load leaves the view unchanged.
        GifUtls.loadGif(coverPath, coverImage, new GifUtls.IGifLoad() {
            @Override
            public void onLoadComplete(String url, View view, Bitmap bitmap) {
                coverImage.setImageBitmap(bitmap);
                GifUtls.displayGif(mVolleyTag, url, coverImage);
            }

            @Override
            public void onLoadFailed(String url, View view, FailReason failure) {
            }
        });
    }

    /**
     * Each of the name and the picture is updated only when it is non-null, so a channel missing
     * one keeps the earlier display for it.
     */
    public void updateChannelInfo() {

        if (isDraft) {
            if (draftVoice != null && draftVoice.getChannel() != null && draftVoice.getChannel().getName() != null)
                channelNameView.setText(draftVoice.getChannel().getName());
            if (draftVoice != null && draftVoice.getChannel() != null && draftVoice.getChannel().getPic_200() != null)
                ImageUtils.loadImage(draftVoice.getChannel().getPic_200(), channelPicView, R.drawable.image_loading_default);
        } else {
            if (voice != null && voice.getChannel() != null && voice.getChannel().getName() != null)
                channelNameView.setText(voice.getChannel().getName());
            if (voice != null && voice.getChannel() != null && voice.getChannel().getPic_200() != null)
                ImageUtils.loadImage(voice.getChannel().getPic_200(), channelPicView, R.drawable.image_loading_default);
        }
    }


    public void openCopyrightStatement() {
        EchoUserRuleActivity.open(this, "http://www.voice-site.example/index/agreement?v=copyright", R.string.copyright_statement);
    }

    /**
     * Fired for playback result events, so the play icon follows the player even when playback
     * changes outside this screen.
     */
    @Override
    public void onEventMainThread(PlayResult result) {
        updatePlayButton();
    }


    @Override
    public void updatePlayButton() {
        if (PlayManager.isPlaying()) {
            startIconView.setImageResource(R.drawable.activite_play_pause);
        } else {
            startIconView.setImageResource(R.drawable.activite_play_start);
        }
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_right:
                publishVoice();
                break;
            // Plays or pauses whichever model is active, pausing if anything is playing.
            case R.id.start_icon_iv:
                if (isDraft) {
                    if (PlayManager.isPlaying()) {
                        PlayManager.pause();
                    } else {
                        PlayManager.play(draftVoice);
                    }
                } else {
                    if (PlayManager.isPlaying()) {
                        PlayManager.pause();
                    } else {
                        PlayManager.play(voice);
                    }
                }

                // 300 毫秒是为了延时一下获取isplaying().
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        updatePlayButton();
                    }
                }, 300);

                break;
            case R.id.copyright_statement_tv:
                openCopyrightStatement();
                break;
            // The chosen channel comes back later as a RECHOOSE_CHANNEL_FINISH event handled in
            // onEventMainThread.
            case R.id.rechoose_tv:
                EchoSelectChannelActivity.open(getActivity());
                break;
        }
    }

    /**
     * Returns the index of the first checked box plus 3, or 1 when none is checked. For example,
     * if re_build_cb (index 2) is checked, the result is 5. Only one box can be checked, so the
     * possible results are 1, 3, 4, 5 and 6.
     */
    public int getCheckedFlags() {
        for (int i = 0; i < checkboxes.length; i++) {
            if (checkboxes[i].isChecked()) {
                return i + 3;
            }
        }
        return 1;
    }

    @Override
    protected boolean onLeftAction() {
        goBack();
        return true;
    }

    /**
     * Does not publish; it only restyles the right button through setPublishButton.
     */
    @Override
    protected boolean onRightAction() {
        setPublishButton();
        return true;
    }

    protected void setPublishButton() {
        rightButton.setText("发布");
        rightButton.setTextColor(0xff21be8e);
        rightButton.setTag(3);
        rightButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_right_blue_green, 0);
    }

    /**
     * Validates and then uploads directly, skipping the shareVoice step that publishVoice goes
     * through.
     */
    public void tryPublish() {
        if (validateInput()) {
            startPublish();
        } else {
            toast(errorMessage);
        }
    }

    /**
     * Runs on the right button. After validation, the current cover path is stored on the model
     * and shareVoice is called with this fragment as the AdditionListener. The upload begins only
     * when onAddition is called back.
     */
    public void publishVoice() {
        if (validateInput()) {
            if (isDraft) {
                draftVoice.setPic(coverPath);
                shareVoice(EchoShare.ShareType.postVoice, this, soundId, draftVoice);
            } else {
                voice.setPic(coverPath);
                shareVoice(EchoShare.ShareType.postVoice, this, soundId, voice);
            }
        } else {
            toast(errorMessage);
        }
    }

    /**
     * Writes the trimmed title and description into the active model before checking, so the model
     * is updated even when validation fails. The only rule enforced is a non-empty title.
     */
    public boolean validateInput() {
        String title = titleEditText.getText().toString().trim();
        String desc = descEditText.getText().toString().trim();
        if (isDraft) {
            draftVoice.name = title;
            draftVoice.info = desc;
        } else {
            voice.name = title;
            voice.info = desc;
        }
        if (title == null || title.equals("")) {
            errorMessage = "请填写声音标题";
            return false;
        }

        return true;
    }

    /**
     * Both flags are cleared first so results from an earlier attempt cannot trigger
     * publishToEcho. The two uploads then run independently, with no fixed order of completion.
     */
    public void startPublish() {
        setVisible(1, "正在发布声音");
        coverUploaded = false;
        voiceUploaded = false;
        uploadCover();
        uploadVoice();
    }

    public void uploadCover() {
        // A path containing "http" anywhere is taken as already hosted. No token is requested and
        // the cover counts as uploaded at once. A null path means no cover was chosen and is
        // treated the same way.
        if (coverPath == null || coverPath.contains("http")) {
            coverUploading = false;
            coverUploaded = true;
            if (isDraft) {
                draftVoice.setPic(coverPath);
            } else {
                voice.setPic(coverPath);
            }
            // The audio upload starts only after this method returns, so on this shortcut path
            // voiceUploaded is normally still false here, and the audio callback will publish.
            if (voiceUploaded && coverUploaded) {
                publishToEcho();
            }
            return;
        }
        ApiVoice2 apiVoice = new ApiVoice2(mVolleyTag);

        apiVoice.getUploadToken(new EchoBaeApiCallback() {

            @Override
            public void deliverResponse(BaseResponse response) {
                a((RespQiniuToken) response);
            }

            public void a(RespQiniuToken respQiniuToken) {
                JSONObjectRet callback = new JSONObjectRet() {

                    @Override
                    public void onSuccess(JSONObject response) {
                        LogUtils.log(LOG_TAG, "uploadCover-onSuccess");
                        coverUploading = false;
                        coverUploaded = true;
                        // The storage key from the upload reply is appended to the image host
                        // prefix to form the cover URL. A reply without a key yields just the
                        // prefix.
                        String x = response.optString("key", "");
                        x = "http://image-bucket.example/" + x;
                        if (isDraft) {
                            draftVoice.setPic(x);
                        } else {
                            voice.setPic(x);
                        }
                        if (voiceUploaded && coverUploaded) {
                            publishToEcho();
                        }
                    }

                    @Override
                    public void onProcess(long totalSize, long uploadedSize) {
                    }

                    // coverUploaded stays false, so this attempt never reaches publishToEcho; the
                    // user must publish again, and that repeats both uploads.
                    @Override
                    public void onFailure(QiniuException exception) {
                        LogUtils.log(LOG_TAG, "uploadCover-onFailure");
                        exception.printStackTrace();
                        setVisible(3);
                        coverUploading = false;
                        ToastUtils.show(getApplicationContext(), "上传封面失败：" + exception.toString());
                    }

                };
                String key = respQiniuToken.getResult().getData().getKey();
                String token = respQiniuToken.getResult().getData().getToken();

                // The image upload also goes through IO.putSound, with the key and token issued
                // for this request.
                try {
                    IO.putSound(Uri.parse(coverPath), getApplicationContext(), callback, key, token);
                } catch (com.qiniu.utils.QiniuException uploadException) {
                    setVisible(3);
                    uploadException.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                    setVisible(3);
                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed token request also leaves coverUploaded false, which stops this publish
                // attempt.
                setVisible(3);
            }

        }, 3); // 这里不是声音类型，是封面图片类型
    }

    /**
     * Unlike the cover, the audio has no already-hosted shortcut: the active model's source is
     * always uploaded, under token type 2.
     */
    public void uploadVoice() {
        ApiVoice2 apiVoice = new ApiVoice2(mVolleyTag);

        apiVoice.getUploadToken(new EchoBaeApiCallback() {
            @Override
            public void deliverResponse(BaseResponse response) {
                a((RespQiniuToken) response);
            }

            public void a(RespQiniuToken respQiniuToken) {
                JSONObjectRet callback = new JSONObjectRet() {

                    @Override
                    public void onSuccess(JSONObject response) {
                        LogUtils.log(LOG_TAG, "uploadVoice-onSuccess");
                        voiceUploading = false;
                        voiceUploaded = true;
                        String x = response.optString("key", "");
                        // Replaces the model's local source path with the hosted URL, which
                        // publishToEcho then sends to the server.
                        x = "http://audio-bucket.example/" + x;
                        if (isDraft) {
                            draftVoice.source = x;
                        } else {
                            voice.source = x;
                        }

                        if (voiceUploaded && coverUploaded) {
                            publishToEcho();
                        }
                    }

                    @Override
                    public void onProcess(long totalSize, long uploadedSize) {
                    }

                    @Override
                    public void onFailure(QiniuException exception) {
                        LogUtils.log(LOG_TAG, "uploadVoice-onFailure");
                        exception.printStackTrace();
                        setVisible(3);
                        // As with the cover, voiceUploaded stays false, so nothing is published
                        // for this attempt.
                        voiceUploading = false;
                        ToastUtils.show(getApplicationContext(), "上传音乐失败：" + exception.toString());
                    }

                };
                String key = respQiniuToken.getResult().getData().getKey();
                String token = respQiniuToken.getResult().getData().getToken();

                try {
                    if (isDraft) {
                        IO.putSound(Uri.parse(draftVoice.source), getApplicationContext(),
                                callback, key, token);
                    } else {
                        IO.putSound(Uri.parse(voice.source), getApplicationContext(),
                                callback, key, token);
                    }

                } catch (com.qiniu.utils.QiniuException uploadException) {
                    setVisible(3);
                    uploadException.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                    setVisible(3);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                setVisible(3);
            }

        }, 2);
    }

    /**
     * Called only from an upload success path once both flags are true. It sends the active
     * model's hosted source, cover URL, description, title, channel id, the constant 1,
     * ApiVoice.is_liquefying, the duration as a string and getCheckedFlags().
     */
    private void publishToEcho() {
        try {
            ApiVoice2 apiVoice = new ApiVoice2(mVolleyTag);
            if (isDraft) {
                // Draft branch; its arguments are read from draftVoice and are otherwise identical
                // to the voice branch.
                apiVoice.uploadVoice(new EchoBaeApiCallback() {
                    @Override
                    public void deliverResponse(BaseResponse response) {
                        a((RespSoundId) response);
                    }

                    public void a(RespSoundId respSoundId) {
                        LogUtils.log(LOG_TAG, "publishVoiceToEcho-deliverResponse");
                        ToastUtils.show(getActivity(), "发布成功");
                        // On success, the same setVisible(3) call used on every failure path runs,
                        // and playback is stopped before the next screen opens.
                        setVisible(3);
                        stopPlayback();

                        // soundId changes only when the whole chain is present; otherwise it keeps
                        // its earlier value, possibly null, and that value is still posted as the
                        // event tag.
                        if (respSoundId != null && respSoundId.getResult() != null && respSoundId.getResult().getSound_id() != null) {
                            soundId = respSoundId.getResult().getSound_id();
                        }
                        EchoChannelDetailsActivity.open(getActivity());
                        // Other screens learn of the new sound through this event, whose tag is
                        // the sound id.
                        MEchoEventBusEntity echoEventBusEntity = new MEchoEventBusEntity(MEchoEventBusEntity.EventBusType.ADD_VOICE_TO_ECHO_SUCCESS);
                        echoEventBusEntity.setTag(soundId);
                        EventBus.getDefault().post(echoEventBusEntity);

                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtils.log(LOG_TAG, "publishVoiceToEcho-onErrorResponse");
                        ToastUtils.show(getActivity(), "发布失败");
                        setVisible(3);
                    }
                }, draftVoice.source, draftVoice.getPic(), draftVoice.info, draftVoice.name, draftVoice.getChannel().getId(), 1, ApiVoice.is_liquefying, draftVoice.duration + "", getCheckedFlags());
            } else {
                // Non-draft branch, built from voice with the same argument order as the draft
                // call.
                apiVoice.uploadVoice(new EchoBaeApiCallback() {
                    @Override
                    public void deliverResponse(BaseResponse response) {
                        a((RespSoundId) response);
                    }

                    public void a(RespSoundId respSoundId) {
                        LogUtils.log(LOG_TAG, "publishVoiceToEcho-deliverResponse");
                        ToastUtils.show(getActivity(), "发布成功");
                        setVisible(3);
                        stopPlayback();

                        if (respSoundId != null && respSoundId.getResult() != null && respSoundId.getResult().getSound_id() != null) {
                            soundId = respSoundId.getResult().getSound_id();
                        }
                        EchoChannelDetailsActivity.open(getActivity());

                        MEchoEventBusEntity echoEventBusEntity = new MEchoEventBusEntity(MEchoEventBusEntity.EventBusType.ADD_VOICE_TO_ECHO_SUCCESS);
                        echoEventBusEntity.setTag(soundId);
                        EventBus.getDefault().post(echoEventBusEntity);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtils.log(LOG_TAG, "publishVoiceToEcho-onErrorResponse");
                        ToastUtils.show(getActivity(), "发布失败");
                        setVisible(3);
                    }
                }, voice.source, voice.getPic(), voice.info, voice.name, voice.getChannel().getId(), 1, ApiVoice.is_liquefying, voice.duration + "", getCheckedFlags());
            }

        } catch (NullPointerException e) {
            // Reached when a NullPointerException is thrown while building the request, for
            // example when the active model has no channel, so getChannel().getId() fails. The
            // user sees the same failure toast as a server error.
            setVisible(3);
            ToastUtils.show(getActivity(), "发布失败");
        }

    }

    /**
     * Stops playback only when something is playing, so calling it while idle has no effect.
     */
    public void stopPlayback() {
        if (PlayManager.isPlaying()) {
            PlayManager.stop();
        }
    }

    @Override
    public void onDestroy() {
        // Playback is stopped before teardown so audio started from this screen does not keep
        // running after it closes.
        stopPlayback();
        super.onDestroy();
    }

    /**
     * Callback from the share step started by publishVoice; this is where the actual uploads
     * begin.
     */
    @Override
    public void onAddition(View view) {
        startPublish();
    }

    /**
     * Only RECHOOSE_CHANNEL_FINISH is handled. Its tag must be an MLikeChannel, whose channel
     * replaces the active model's channel before the display is refreshed.
     */
    public void onEventMainThread(MEchoEventBusEntity echoEventBusEntity) {
        if (MEchoEventBusEntity.EventBusType.RECHOOSE_CHANNEL_FINISH == echoEventBusEntity.getEventBusType()) {
            MLikeChannel channel = (MLikeChannel) echoEventBusEntity.getTag();
            if (isDraft) {
                draftVoice.setChannel(channel.getChannel());
            } else {
                voice.setChannel(channel.getChannel());
            }
            updateChannelInfo();
        }
    }

}
