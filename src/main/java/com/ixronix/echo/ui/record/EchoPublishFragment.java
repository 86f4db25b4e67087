/*
 * Drives the publish step for a recording, and publish picks one of three paths. A voice with a
 * song is registered directly. An unconverted local music track is first downloaded, transcoded
 * and merged into the recording by convertAndMix. Otherwise the recording file is uploaded.
 * uploadToQiniu fetches an upload token, uploads the recording file, stores the resulting URL in
 * voice.source and then calls uploadVoice. uploadVoice registers the voice through ApiVoice, then
 * finishes, opens the main activity or shares through EchoShare, depending on which view was
 * clicked. The static converted flag and the uploaded field stop repeated clicks from redoing
 * finished steps.
 */
package com.ixronix.echo.ui.record;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.android.volley.VolleyError;
import com.encoder.mp3.Mp3Encoder;
import com.imageloader.core.result.ImageLoadFailure;
import com.uploader.callback.UploadCallback;
import com.uploader.error.UploadError;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoApplication;
import com.ixronix.echo.comm.EchoCommon;
import com.ixronix.echo.comm.EchoShare;
import com.ixronix.echo.data.api.ApiVoice;
import com.ixronix.echo.data.api2.ApiVoice2;
import com.ixronix.echo.data.model.channel.MChannel;
import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.ixronix.echo.data.modle2.EchoBaeApiCallback;
import com.ixronix.echo.data.model2.record.RespQiniuToken;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.ixronix.echo.utils.GifUtls;
import com.garvobex.utils.net.BackPressException;
import com.garvobex.utils.net.ConnectionCallback;
import com.garvobex.utils.net.DownloadUtils;
import com.ixronix.android.data.model.BaseResponse;
import com.garvobex.utils.LogUtils;
import com.garvobex.utils.FileUtils;
import com.max.demo.MixManager;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EchoPublishFragment extends EchoBaseFragment implements OnClickListener, PlatformActionListener {

    protected MVoiceDetails voice;

    protected CheckBox checkBox;

    protected ImageView picView;

    protected MChannel channel;

    protected EchoShare shareHelper;

    /**
     * Static, so every instance shares it and it outlives this fragment. convertAndMix sets it on
     * success, and publish checks it to skip conversion. Nothing in this class resets it to false.
     */
    public static boolean converted;
    private MixManager mixManager;
    /**
     * Cleared on both upload success and upload failure.
     */
    boolean uploading = false;

    protected SoundOriginalHolder soundOriginalHolder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Created before super.onActivityCreated because initView adds
        // soundOriginalHolder.contentView, so the holder must already exist whenever initView
        // runs. uploadVoice later reads its checked state.
        soundOriginalHolder = new SoundOriginalHolder(this);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        apiVoice2 = new ApiVoice2(mVolleyTag);
        mProgressBarCancelable = false;
        // Arguments must hold tag_id; a null recordType would make the enum switch in uploadVoice
        // throw a NullPointerException.
        recordType = (EchoCommon.RECORD_TYPE) getArguments().getSerializable("tag_id");

        mTopLayout.setBackgroundColor(Color.WHITE);
        mBtnLeft.setVisibility(View.GONE);
        mIbLeft.setVisibility(View.VISIBLE);

        // onResume and initListener read voice without a null check whenever picView is set, so
        // KEY_MUSIC_INFO is expected to be present.
        voice = (MVoiceDetails) getArguments().getSerializable("KEY_MUSIC_INFO");
        // KEY_CHANNEL is optional. When it is absent, channel stays null and the upload sends an
        // empty channel id.
        if (getArguments().getSerializable("KEY_CHANNEL") != null) {
            channel = (MChannel) getArguments().getSerializable("KEY_CHANNEL");
        }

        mTopTitle.setTextColor(getResources().getColor(R.color.echo_textcolor_dark_gray));
        ((ViewGroup) findViewById(R.id.sound_original_container)).addView(soundOriginalHolder.contentView);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Sets the loaded bitmap on picView, then starts GIF display of the same URL on that view,
     * tied to mVolleyTag. A failed load leaves picView unchanged.
     */
    private void loadPic(final String picUrl) {
        GifUtls.loadGif(picUrl, picView, new GifUtls.IGifLoad() {

            @Override
            public void onLoadComplete(String imageUri, View view, Bitmap loadedImage) {
                picView.setImageBitmap(loadedImage);
                GifUtls.displayGif(mVolleyTag, picUrl, picView);
            }

            @Override
            public void onLoadFailed(String imageUri, View view, ImageLoadFailure failReason) {

            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (picView != null) {
            // When ApiVoice.is_liquefying equals 1, the shared liquefying GIF is displayed first.
            // A non-null pic_500 then also starts loadPic on the same view.
            if (1 == ApiVoice.is_liquefying) {
                GifUtls.displayGif(mVolleyTag, EchoApplication.liquefyingGif, picView);
            }
            if (voice.getPic_500() != null) {
                loadPic(voice.getPic_500());
            }
        }
    }

    @Override
    public void initListener() {

        super.initListener();
        // The right button publishes with itself as the clicked view. uploadVoice checks for
        // exactly that view and only finishes, without sharing.
        mBtnRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                publish(v);
            }
        });
        mBtnLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        if (picView != null) {
            loadPic(voice.getPic_500());
        }

    }

    /**
     * One Runnable instance is reused, and its message is overwritten before each post. A run that
     * executes after a later overwrite shows the newer text.
     */
    StatusUpdater statusUpdater = new StatusUpdater();

    ApiVoice2 apiVoice2;

    private EchoCommon.RECORD_TYPE recordType;

    class StatusUpdater implements Runnable {
        String message = "";

        @Override
        public void run() {
            setVisible(1, message);
        }

    }

    private void uploadVoice(final View view) {
        // Once uploaded is true and a share helper exists, a click only reopens sharing. Otherwise
        // the clicked view stays disabled until either callback re-enables it, so the same view
        // cannot start a second upload meanwhile.
        if (uploaded && shareHelper != null) {
            shareHelper.onClick(view);
        } else {
            view.setEnabled(false);
            setVisible(1, "正在发布声音");
            ConnectionCallback callback = new ConnectionCallback() {

                @Override
                public void doProcessError(int what, String errorString) {
                    com.garvobex.utils.ToastUtils.show(getApplicationContext(), errorString);
                    view.setEnabled(true);
                    setVisible(3);
                }

                @Override
                public void doProcessData(int what, Object... arg1) {
                    view.setEnabled(true);
                    uploaded = true;
                    // Branch order decides the outcome. to_active_tv finishes and opens the main
                    // activity, any view other than mBtnRight shares, and mBtnRight only finishes.
                    // For example, a click on sina_tv takes the middle branch.
                    if (view.getId() == R.id.to_active_tv) {
                        finishPublish();
                        openMainActivity();
                    } else if (mBtnRight != view) {
                        shareHelper = new EchoShare(mRootView, getActivity());
                        // The second element of the upload result becomes the voice id, and the
                        // share content below is built from it.
                        voice.id = (String) arg1[1];
                        switch (recordType) {
                            case EXPRESSION:
                                voice.isExpre = true;
                                // Expression voices always get a channel. The passed channel is
                                // used together with the current user info, or, when none was
                                // passed, a new MChannel whose id is "63".
                                if (channel == null) {
                                    MChannel defaultChannel = new MChannel();
                                    defaultChannel.id = "63";
                                    voice.setChannel_info(defaultChannel);
                                } else {
                                    voice.setChannel_info(channel);
                                    voice.setUser_info(EchoCommon.getUserInfo());
                                }
                                voice.isLiquefying = (1 == ApiVoice.is_liquefying);
                                break;
                            default:
                                break;
                        }
                        shareHelper.setVoiceShareContent(0, voice.id, voice, null,
                                voice.getPic_500(), EchoPublishFragment.this);
                        shareHelper.onClick(view);
                        // finishPublish runs right after sharing starts, so the fragment closes
                        // without waiting for onComplete.
                        setVisible(3);
                        finishPublish();
                    } else {
                        finishPublish();
                    }

                }

                @Override
                public Object doDataConnection(int what, Object... arg1) throws Exception {
                    ApiVoice apiVoice = new ApiVoice();
                    // Duration is sent as a string by concatenation, and a null channel is sent as
                    // an empty id.
                    return apiVoice.upload(voice.source, voice.name, voice.getPic(),
                            voice.info, voice.duration + "",
                            channel == null ? "" : channel.id, soundOriginalHolder.isChecked());
                }
            };
            // The callback must be registered with setPrimary before sendPrimary starts it.
            mConnectionUtils.setPrimary(callback);
            mConnectionUtils.sendPrimary(0);
        }
    }

    public void publish(final View view) {

        hideJannpan(new EditText(getApplicationContext()));
        // A voice with a song skips conversion and upload and goes straight to registration. A
        // local music track that is not yet converted is mixed first. Every other case uploads the
        // current recording file.
        if (voice != null && voice.song != null) {
            uploadVoice(view);
        } else { // 本地的话，需要转码，然后合并~
            if (EchoRecordFragment.localMusicInfo != null && !converted) {
                convertAndMix(view);
            } else {
                uploadToQiniu(view);
            }
        }

    }

    protected void openMainActivity() {
        startActivity(new Intent(getActivity(), EchoMainActivity.class));
    }

    @Override
    public void onCancel(Platform arg0, int arg1) {
        // Each share callback returns early once the fragment is destroyed, so no toast or view
        // update runs afterwards.
        if (isDestroy)
            return;
        com.garvobex.utils.ToastUtils.show(getApplicationContext(), "取消分享");
        setVisible(3);
    }

    @Override
    public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
        if (isDestroy)
            return;
        // A completed share ends the publish flow.
        finishPublish();
    }

    @Override
    public void onError(Platform arg0, int arg1, Throwable arg2) {
        if (isDestroy)
            return;
        setVisible(3);
        com.garvobex.utils.ToastUtils.show(getApplicationContext(), arg2.getMessage());
    }

    protected boolean uploaded;

    protected void finishPublish() {
        setVisible(3);
        // ACTION_PUBLISH_VOICE is broadcast before finish, and sending it needs getActivity() to
        // still be non-null.
        Intent intent = new Intent();
        intent.setAction("ACTION_PUBLISH_VOICE");
        getActivity().sendBroadcast(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        // All listed platform views and to_active_tv call publish with the clicked view, so the
        // view id later chooses the branch in uploadVoice.
        switch (v.getId()) {
            case R.id.douban:
            case R.id.qq_tv:
            case R.id.wechat:
            case R.id.sina:
            case R.id.wechat_tv:
            case R.id.pengyouquan_tv:
            case R.id.sina_tv:
                publish(v);
                break;
            case R.id.to_active_tv:
                publish(v);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean doCanBack() throws BackPressException {

        // Answers with uploaded, which stays false until registration succeeds.
        return uploaded;
    }

    @Override
    public void doClickBlack() {
        finishPublish();
    }

    private void convertAndMix(final View view) {
        // Created lazily and kept for later calls.
        if (mixManager == null) {
            mixManager = new MixManager();
        }
        ConnectionCallback callback = new ConnectionCallback() {

            @Override
            public void doProcessError(int what, String errorString) {
                setVisible(3);
            }

            @Override
            public void doProcessData(int what, Object... arg1) {
                // converted is set before uploadToQiniu, so a failed upload retried later goes
                // straight to upload without mixing again.
                converted = true;
                uploadToQiniu(view);
                EchoPublishFragment.this.handler.removeCallbacks(statusUpdater);
            }

            @Override
            public Object doDataConnection(int what, Object... arg1) throws Exception {
                // With KEY_LOCAL_ONLY, the local music file is copied over recordPath as is.
                // Otherwise the track is downloaded if needed, transcoded and merged with the
                // recording.
                if (getArguments().getBoolean("KEY_LOCAL_ONLY")) {
                    FileUtils.copyFile(EchoRecordFragment.localMusicInfo.source, EchoApplication.recordPath);
                } else {
                    MVoiceDetails musicInfo = EchoRecordFragment.localMusicInfo;
                    if (!musicInfo.isLocal() && !musicInfo.isDownloaded()) {
                        // Progress text is posted through handler via statusUpdater instead of
                        // calling setVisible here.
                        statusUpdater.message = "正在下载网络音乐...";
                        handler.post(statusUpdater);
                        DownloadUtils.download(musicInfo.source, musicInfo.getCacheFile());
                    }
                    statusUpdater.message = "正在转码...";
                    handler.post(statusUpdater);
                    // temp.mp3 is deleted first, so the existence check below only passes for a
                    // file written during this call.
                    File file = new File(EchoApplication.tempDir + "temp.mp3");
                    if (file.exists()) {
                        file.delete();
                    }
                    FileUtils.writeStream(new FileInputStream(musicInfo.isLocal() ? musicInfo.source
                            : musicInfo.getCacheFile()),
                            file);
                    // The track is copied to temp.mp3 and converted to WAV at wavPath. When
                    // TransMp3ToWav returns 0, the mp3 is deleted and re-encoded from the WAV into
                    // the same path.
                    if (0 == mixManager.TransMp3ToWav(file.getAbsolutePath(),
                            EchoApplication.wavPath, 16000, 1, 255)) {
                        file.delete();
                        new Mp3Encoder(2, com.ixronix.ugc.record.RecordPermission.sampleRate).encode(EchoApplication.wavPath,
                                file.getAbsolutePath());
                    }
                    // waits until the mp3 file has been written again
                    while (!file.exists()) {
                        LogUtils.log("waiting..........");
                    }
                    statusUpdater.message = "正在合成...";
                    handler.post(statusUpdater);
                    // Output goes to recordPath plus "temp", which is then copied over recordPath
                    // and deleted, so recordPath ends up holding the merged audio.
                    FileUtils.merge(EchoApplication.recordPath, file.getAbsolutePath(), EchoApplication.recordPath
                            + "temp");
                    FileUtils.copyFile(EchoApplication.recordPath + "temp", EchoApplication.recordPath);

                    new File(EchoApplication.recordPath + "temp").delete();
                }

                return null;
            }
        };
        setVisible(1);
        mConnectionUtils.setPrimary(callback);
        mConnectionUtils.sendPrimary(0);
    }

    protected void uploadToQiniu(final View view) {
        setVisible(1, "上传声音");
        // The response supplies both the storage key and the upload token that FileUploader needs.
        apiVoice2.getUploadToken(new EchoBaeApiCallback() {

            @Override
            public void deliverResponse(BaseResponse response) {
                handleToken((RespQiniuToken) response);
            }

            public void handleToken(RespQiniuToken response) {
                UploadCallback mUploadListener = new UploadCallback() {

                    @Override
                    public void onSuccess(JSONObject response) {
                        uploading = false;
                        // The new source is a fixed media prefix plus the returned key, or the
                        // prefix alone when the key is missing. It replaces voice.source so that
                        // uploadVoice registers the uploaded file.
                        String fileUrl = "http://media-cdn.example/" + response.optString("key", "");
                        voice.source = fileUrl;
                        uploadVoice(view);
                    }

                    @Override
                    public void onProgress(long transferedBytes, long totalBytes) {

                    }

                    @Override
                    public void onFailure(UploadError exp) {
                        exp.printStackTrace();
                        setVisible(3);
                        uploading = false;
                        com.garvobex.utils.ToastUtils.show(getApplicationContext(), "上传音乐失败：" + exp.toString());
                    }

                };
                String key = response.getResult().getData().getKey();
                String uptoken = response.getResult().getData().getToken();

                // Upload errors arrive either as a thrown exception here or through onFailure.
                // Both paths call setVisible(3), but the JSONException path shows no toast.
                try {
                    com.uploader.io.FileUploader.upload(Uri.parse(EchoApplication.recordPath), getApplicationContext(),
                            mUploadListener, key, uptoken);
                } catch (com.uploader.UploadException e) {
                    setVisible(3);
                    e.printStackTrace();
                    com.garvobex.utils.ToastUtils.show(getApplicationContext(), "上传音乐失败：" + e.toString());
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The share helper is released and cleared so a destroyed fragment holds no EchoShare.
        if (shareHelper != null) {
            shareHelper.release();
            shareHelper = null;
        }
        statusUpdater = null;
    }

}
