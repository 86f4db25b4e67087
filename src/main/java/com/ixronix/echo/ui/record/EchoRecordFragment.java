/*
 * Runs a two-step voice recording screen. Pressing and holding the play button starts the
 * VoiceRecorder and a 100 ms timer that counts down a three-minute budget. Releasing the button
 * pauses recording, and in the second step taps on the same button toggle playback. Static fields
 * keep the recorder, remaining time, chosen background picture, publish details and attached local
 * music shared between the first step and its EchoRecordSecondFragment subclass. That subclass
 * reuses this layout but shows the voice-filter panel and the add-music button. Background
 * pictures come either from a paged server list in a horizontal list or from a user photo, which
 * is uploaded with a token from ApiFamous before publishing. A successful publish result finishes
 * the screen.
 */
package com.ixronix.echo.ui.record;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.example.soundtouchdemo.VoiceRecorder;
import com.qiniu.utils.QiniuException;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoApplication;
import com.ixronix.echo.comm.EchoCommon;
import com.ixronix.echo.comm.EchoShare;
import com.ixronix.echo.data.api2.ApiFamous;
import com.ixronix.echo.data.api2.ApiVoice2;
import com.ixronix.echo.data.model.MDataPage;
import com.ixronix.echo.data.model.PlayResult;
import com.ixronix.echo.data.model.soundrecord.MSoundPic;
import com.ixronix.echo.data.model.soundrecord.RespSoundPic;
import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.ixronix.echo.data.model.voice.MusicFile;
import com.ixronix.echo.data.modle2.BaseRequest;
import com.ixronix.echo.data.modle2.EchoBaeApiCallback;
import com.ixronix.echo.data.model2.famous.DataModel;
import com.ixronix.echo.data.model2.famous.RespUploadToken;
import com.ixronix.echo.data.model2.famous.UploadToken;
import com.ixronix.echo.music.PlayHelper;
import com.ixronix.echo.music.PlayManager;
import com.ixronix.echo.music.PlayViewData;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.ixronix.echo.ui.adapter.holder.ViewHolder;
import com.ixronix.echo.utils.GifUtls;
import com.garvobex.base.DeviceInfo;
import com.garvobex.framwork.BaseDialogFragment;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.framwork.AbsListAdapter;
import com.garvobex.base.UriUtils;
import com.garvobex.utils.FileUtils;
import com.garvobex.utils.LogUtils;
import com.garvobex.utils.ToastUtils;
import com.garvobex.utils.ViewIds;
import com.garvobex.utils.image.BitmapUtils;
import com.ixronix.android.data.model.BaseResponse;
import com.garvobex.widget.HorizontalListView;
import com.garvobex.widget.ItemAdapter;
import com.garvobex.widget.RoundAngleImageView;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most recording state below is static, so the second-step subclass, which opens in its own
 * activity, sees the same recorder, countdown and choices that the first step made.
 */
@SuppressLint("ValidFragment")
public class EchoRecordFragment extends EchoBaseFragment implements View.OnClickListener {
    /**
     * Recreated in initListener unless the record type is EXPRESSION and details already exist.
     * selectSoundPic fills its name and goPublish fills its picture before it is sent to the
     * publish activity or the share dialog.
     */
    protected static MVoiceDetails publishDetails;
    public static MSoundPic currentSoundPic;
    /**
     * Created by resetRecording, which releases the previous instance first. onResume finishes the
     * screen while this is still null.
     */
    public static VoiceRecorder recorder;
    public static String lastPath = "";
    /**
     * 180000 ms is three minutes. This is the seek bar maximum and the starting value of
     * remainingMillis.
     */
    static final int maxRecordMillis = 180000;
    /**
     * These are the values togglePlay switches on. Value 0, set after a reset from the back or
     * delete button, matches none of them, so a tap then changes nothing.
     */
    protected static final int stateRecording = 1;
    protected static final int statePaused = 2;
    protected static final int statePlaying = 3;
    /**
     * Static like the recorder, so the second step starts from the state the first step left; its
     * initListener forces statePaused.
     */
    static int playState;
    /**
     * Computed once, when the class loads, so DeviceInfo must already hold screen metrics by then.
     * For example, screenWidth 1080 and unitSize 20 give (1080 - 100) / 5 = 196 px per thumbnail.
     */
    protected static int thumbWidth = (DeviceInfo.screenWidth - DeviceInfo.unitSize * 5) / 5;

    String smallImageUrl = "http://media.sound.example/sound_img/110_110/";
    String largeImageUrl = "http://media.sound.example/sound_img/640_640/";
    /**
     * Distinct from requestCodePublish (0x321), so onActivityResult can tell a music pick from a
     * publish result.
     */
    private static final int requestCodeMusicPick = 0;
    /**
     * Replaced by the first page of a response and extended by later pages. The adapter reads it
     * directly, and a click position indexes into it.
     */
    protected ArrayList<MSoundPic> soundPics;
    /**
     * Blocks a second getSoundPic request while one is pending; it is cleared on both success and
     * error.
     */
    protected boolean loadingSoundPic;
    /**
     * page is the request parameter for getSoundPic and decides whether a response replaces or
     * extends soundPics.
     */
    protected MDataPage pageData = (MDataPage) new MDataPage().reset();
    protected ViewGroup localMusicLayout;
    protected ImageView localMusicImage;
    protected ImageView localMusicDelete;
    protected TextView localMusicName;
    protected TextView localMusicTime;
    protected SeekBar fakeSeekbar;
    /**
     * Progress is recorded milliseconds (max 180000). playViewData also uses it as the playback
     * seek bar.
     */
    protected SeekBar recordSeekbar;
    protected TextView recordTimeTV;
    protected ImageView recordingIV;
    protected TextView timeHintTV;
    protected ImageView recordStartIV;
    protected ImageView recordDeleteIV;
    protected ImageView recordBack;
    protected ImageView recordAddMusic;
    /**
     * Horizontal list of server pictures. It and recordFilterLl are shown one at a time by the
     * show and hide panel methods.
     */
    protected HorizontalListView recordKindLl;
    /**
     * Its first child must be a LinearLayout, because buildFilterItems casts getChildAt(0) to one.
     */
    protected HorizontalScrollView recordFilterLl;
    protected ImageView recordFilter, recordAddPic, recordEchoPic, gifImage;

    /**
     * Null when no picture is chosen or a user photo was just set. When it equals
     * EchoApplication.localGifPath it still has to be uploaded; otherwise it holds a remote URL
     * that goPublish attaches to the details.
     */
    public static String currentPicUrl;
    /**
     * File path of the user photo from setPhoto, which uploadOrPublish uploads. After a local GIF
     * uploads, it takes the old currentPicUrl.
     */
    static String localPicPath;

    protected ImageView bottomImg;
    /**
     * Used both when opening the second step and when opening the publish activity; an OK result
     * for either finishes this screen.
     */
    protected static final int requestCodePublish = 0x321;
    /**
     * Replaced on every setupKindList call and released in onDestroy.
     */
    private CustomArrayAdapter picAdapter;
    protected ImageView playStartIV;
    /**
     * Decremented by 100 on each timer tick while recording. recorded time is maxRecordMillis
     * minus this value.
     */
    static int remainingMillis = maxRecordMillis;
    /**
     * Comes from the KEY_VOICE_INFO_ECHO argument or from the music picker result.
     * deleteLocalMusic clears it.
     */
    static MVoiceDetails localMusicInfo;

    /**
     * Inflates the recording layout into mContentView; initView then looks up every view from it.
     */
    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        mContentView = (inflate(R.layout.echo_fragment_record, null));
    }


    /**
     * Binds the views and reads the record type from the arguments, so getArguments must be
     * non-null and must hold "tag_id". It wires playViewData so PlayHelper drives recordSeekbar
     * and recordTimeTV during playback. It also shows or hides the local-music label.
     */
    @Override
    public void initView() {
        super.initView();
        voiceApi = new ApiVoice2(mVolleyTag);
        LogUtils.debug(tag + " bundl " + getArguments().getSerializable("KEY_CHANNEL"));
        // Cast straight to RECORD_TYPE, so a missing or differently typed "tag_id" argument either
        // leaves null or throws here.
        recordType = (EchoCommon.RECORD_TYPE) getArguments().getSerializable("tag_id");
        // The progress bar from the base class cannot be dismissed by the user while sound
        // pictures load or an upload runs.
        mProgressBarCancelable = false;
        localMusicLayout = (ViewGroup) mContentView.findViewById(R.id.local_music_layout);
        localMusicImage = (ImageView) mContentView.findViewById(R.id.local_music_image);
        localMusicDelete = (ImageView) mContentView.findViewById(R.id.local_music_delete);
        localMusicName = (TextView) mContentView.findViewById(R.id.local_music_name);
        localMusicTime = (TextView) mContentView.findViewById(R.id.local_music_time);
        bottomImg = (ImageView) mContentView.findViewById(R.id.bottom);
        gifImage = (ImageView) findViewById(R.id.gif);
        recordDeleteIV = (ImageView) mContentView.findViewById(R.id.record_delete);
        recordBack = (ImageView) mContentView.findViewById(R.id.record_back);
        recordFilter = (ImageView) mContentView.findViewById(R.id.record_filter);
        recordEchoPic = (ImageView) mContentView.findViewById(R.id.record_echo_pic);
        recordAddPic = (ImageView) mContentView.findViewById(R.id.record_addpic);
        recordTimeTV = (TextView) mContentView.findViewById(R.id.record_time);
        timeHintTV = (TextView) mContentView.findViewById(R.id.record_time_tv);
        recordAddMusic = (ImageView) mContentView.findViewById(R.id.record_addmusic);
        recordSeekbar = (SeekBar) mContentView.findViewById(R.id.record_seekbar);
        recordingIV = (ImageView) mContentView.findViewById(R.id.recording_iv);
        recordingBg = (ImageView) mContentView.findViewById(R.id.recording_bg);
        recordKindLl = (HorizontalListView) mContentView.findViewById(R.id.record_kind_ll);
        recordFilterLl = (HorizontalScrollView) mContentView.findViewById(R.id.record_filter_ll);
        playStartIV = (ImageView) mContentView.findViewById(R.id.play_start);
        recordStartIV = (ImageView) mContentView.findViewById(R.id.record_start);
        recordKindLl.setVisibility(View.GONE);
        // One seek-bar step equals one millisecond, so setProgress can take recorded milliseconds
        // directly.
        recordSeekbar.setMax(maxRecordMillis);
        fakeSeekbar = new SeekBar(getApplicationContext());
        mIbRight.setVisibility(View.VISIBLE);
        mIbRight.setImageResource(R.drawable.common_forword);
        playViewData = new PlayViewData();
        // A separate SeekBar that is not added to the layout, so PlayHelper has a secondary bar to
        // write to.
        playViewData.secondarySeekBar = new SeekBar(getApplicationContext());
        playViewData.seekBar = recordSeekbar;
        playViewData.timeView = recordTimeTV;
        // The title reads "New recording" in white; -1 is the ARGB value 0xFFFFFFFF.
        mTopTitle.setText("新录音");
        mTopTitle.setTextColor(-1);
        mTopLayout.setBackgroundResource(R.drawable.grey_topbar_bg);
        mTopLayout.findViewById(R.id.top_line).setVisibility(View.GONE);
        recordAddMusic.setVisibility(View.GONE);
        recordingIV.setVisibility(View.GONE);
        recordingBg.setVisibility(View.GONE);

        // If the argument is missing, getSerializable gives null and the music label is hidden. If
        // the cast throws, the previous static value is kept.
        try {
            localMusicInfo = (MVoiceDetails) getArguments().getSerializable("KEY_VOICE_INFO_ECHO");
        } catch (Exception e) {

        }
        refreshLocalMusicView();
    }

    /**
     * Dialog for entering raw pitch, rate and tempo integers. Rate and tempo are percentages, so
     * an entry of 150 becomes 1.5 for setSoundParams.
     */
    @SuppressLint("ValidFragment")
    class DebugParamsDialog extends BaseDialogFragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
            // Sized to 80% of the screen width and 60% of its height. With 1080 x 1920 that gives
            // 864 x 1152.
            mWidth = (int) (DeviceInfo.screenWidth * 0.8);
            mHeight = (int) (DeviceInfo.screenHeight * 0.6);
            View view = EchoRecordFragment.this.inflate(R.layout.echo_debug, null);
            final EditText pitch = (EditText) view.findViewById(R.id.pitch);
            final EditText rate = (EditText) view.findViewById(R.id.rate);
            final EditText tempo = (EditText) view.findViewById(R.id.tempo);
            view.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int openPitch;
                    float vrate;
                    float vtempo;
                    try {
                        // Each field is parsed as an integer; any empty or non-numeric field
                        // returns early and changes no parameter.
                        openPitch = Integer.valueOf(pitch.getText().toString());

                        vrate = Integer.valueOf(rate.getText().toString());

                        vtempo = Integer.valueOf(tempo.getText().toString());
                    } catch (NumberFormatException e) {
                        return;
                    }

                    // Needs a recorder, which resetRecording creates.
                    recorder.setSoundParams(openPitch, vrate / 100f, vtempo / 100f);
                }
            });
            return view;
        }
    }

    /**
     * 重置录音相关状态
     */
    void resetRecording() {
        // Restores the full three-minute budget, so recorded time and the label offset both go
        // back to zero.
        remainingMillis = maxRecordMillis;

        recordSeekbar.setMax(remainingMillis);
        recordSeekbar.setProgress(0);

        // With 180000 ms this shows 3 minutes 0 seconds remaining.
        timeHintTV.setText(formatRemainTime(remainingMillis));
        // The old recorder is released before it is replaced, so two recorders never hold the
        // audio input at once.
        if (recorder != null) {
            recorder.release();
        }
        // Removing the file makes every exists() check (top-right button, canAddLocalMusic,
        // isLocalOnly) treat the screen as having no recording.
        new File(EchoApplication.recordFilePath).delete();
        recorder = new VoiceRecorder(handler, getApplicationContext(), 2);
        // With remainingMillis now at its maximum, the music label moves back to the left edge.
        refreshLocalMusicView();
    }


    /**
     * Truncates to whole seconds. For example, 125400 ms gives 125 s, which is 2 minutes 5 seconds
     * in the "can still record" text.
     */
    private CharSequence formatRemainTime(int millis) {
        int s = millis / 1000;

        int min = s / 60;
        int sec = s % 60;
        return MessageFormat.format("还可录制{0}分{1}秒", min, sec);
    }

    /**
     * Cycles through seven indicator frames. For example, frameIndex 9 gives 9 % 7 = 2, which is
     * frame 3, and index 0 falls to the default, frame 1.
     */
    private int getFrameResource() {
        int id = R.drawable.recording_86_86_1;

        switch (frameIndex % 7) {
            case 1:
                id = R.drawable.recording_86_86_2;
                break;
            case 2:
                id = R.drawable.recording_86_86_3;
                break;
            case 3:
                id = R.drawable.recording_86_86_4;
                break;
            case 4:
                id = R.drawable.recording_86_86_5;
                break;
            case 5:
                id = R.drawable.recording_86_86_6;
                break;
            case 6:
                id = R.drawable.recording_86_86_7;
                break;
            default:
                id = R.drawable.recording_86_86_1;
                break;
        }
        return id;
    }

    /**
     * 开始录音
     */
    void startRecording() {

        // Removing a pending tick before posting keeps a single timer chain. Two chains would
        // count the budget down twice as fast.
        handler.removeCallbacks(timerRunnable);
        handler.post(timerRunnable);
        recorder.startRecord();
        timerRunning = true;

        // Stops this screen's playback and every PlayManager player before the recorder starts.
        PlayHelper.stop(playViewData);
        PlayManager.getInstance();
        PlayManager.stopAll();

        // stopped false lets timerRunnable keep counting; it ends when pauseRecording sets it back
        // or the budget reaches zero.
        stopped = false;
        playState = stateRecording;

        recordingIV.setVisibility(View.VISIBLE);
        recordingBg.setVisibility(View.VISIBLE);
    }

    /**
     * 暂停录音
     */
    void pauseRecording() {
        // Guarded because initListener in the second step calls this before a recorder may exist.
        if (recorder != null) {
            recordingIV.setVisibility(View.GONE);
            recordingBg.setVisibility(View.GONE);
            playState = statePaused;
            // With timerRunning false and playbackStopped true, the next timer tick returns
            // without re-posting, which ends the countdown chain.
            stopped = true;
            playbackStopped = true;
            timerRunning = false;
            recorder.pauseRecord();
            // Shows the recorded length, taken from the seek bar progress in milliseconds.
            recordTimeTV.setText(MusicFile.getMusicTime(recordSeekbar.getProgress()));
            // The back button's selected look marks that there is a recording to discard.
            recordBack.setSelected(true);
        }
    }

    /**
     * Stops both PlayHelper and the recorder's own playback. playbackStopped lets the playback
     * timer chain end on its next tick.
     */
    void pausePlayback() {
        if (recorder != null) {
            PlayHelper.stop(playViewData);
            playState = statePaused;
            // Read by timerRunnable to end the animation chain.
            playbackStopped = true;
            recorder.stopPlay(getApplicationContext());
        }
    }

    /**
     * prepareTrack must be called on an existing recorder. Its source is handed to PlayHelper,
     * which then moves recordSeekbar and recordTimeTV.
     */
    void startPlayback() {
        playbackStopped = false;
        playViewData.source = recorder.prepareTrack(getApplicationContext()).source;
        // Posts the timer only for the indicator animation: timerRunning stays false here, so
        // remainingMillis is not decremented.
        handler.post(timerRunnable);
        playState = statePlaying;
        PlayHelper.play(playViewData);
    }

    /**
     * Sets view heights and listeners, then splits by step. The second step pauses, hides the
     * recording controls and shows the filters. The first step prepares publishDetails, enables
     * hold-to-record and loads the server pictures.
     */
    @Override
    public void initListener() {
        super.initListener();
        // The second step fixes the top area and the filter panel at 11 units each and gives the
        // GIF the rest of the screen.
        if (getClass().getSimpleName().equals("EchoRecordSecondFragment")) {
            findViewById(R.id.rl1).getLayoutParams().height = DeviceInfo.unitSize * 11;
            findViewById(R.id.record_filter_ll).getLayoutParams().height = DeviceInfo.unitSize * 11;
            // For example, screenHeight 1920, statusBarHeight 60, unitSize 20 and titleBarHeight
            // 100 give 1920 - 60 - 440 - 100 = 1320 px.
            gifHeight = DeviceInfo.screenHeight - DeviceInfo.statusBarHeight - DeviceInfo.unitSize * 22
                    - DeviceInfo.titleBarHeight;
            gifImage.getLayoutParams().height = gifHeight;
        } else {
            // The first step keeps gifHeight from its field initializer, which is at most the
            // screen width.
            gifImage.getLayoutParams().height = gifHeight;
        }
        recordEchoPic.setOnClickListener(this);
        recordAddMusic.setOnClickListener(this);
        recordAddPic.setOnClickListener(this);
        recordBack.setOnClickListener(this);
        recordFilter.setOnClickListener(this);
        recordDeleteIV.setOnClickListener(this);
        mIbRight.setOnClickListener(this);
        playStartIV.setOnClickListener(this);
        localMusicDelete.setOnClickListener(this);
        isSecondFragment = getClass().getName().equals(EchoRecordSecondFragment.class.getName());
        // pauseRecording sets playState to statePaused, so the first tap on the play button starts
        // playback of the recording carried over from the first step.
        if (isSecondFragment) {
            pauseRecording();
            playStartIV.setBackgroundResource(R.drawable.bt_play_146_146);
            recordStartIV.setVisibility(View.GONE);
            recordBack.setVisibility(View.GONE);
            recordEchoPic.setVisibility(View.GONE);
            recordAddPic.setVisibility(View.GONE);
            recordAddMusic.setVisibility(View.VISIBLE);
            recordDeleteIV.setVisibility(View.GONE);
            showFilterPanel();
        } else {
            // Only an EXPRESSION recording keeps details left over from an earlier instance; every
            // other type starts fresh.
            if (getRecordType() != EchoCommon.RECORD_TYPE.EXPRESSION || publishDetails == null) {
                publishDetails = new MVoiceDetails();
            }

            // The touch listener returns true, so the play button's click is consumed. In the
            // first step this button only records while held, and togglePlay is reached in the
            // second step.
            playStartIV.setOnTouchListener(playTouchListener);
            recordBack.setVisibility(View.VISIBLE);
            recordEchoPic.setVisibility(View.VISIBLE);
            recordFilter.setVisibility(View.GONE);
            recordAddPic.setVisibility(View.VISIBLE);
            recordAddMusic.setVisibility(View.GONE);
            recordDeleteIV.setVisibility(View.GONE);
            recordBack.setSelected(false);
            // A start, pause and reset cycle that leaves a new recorder, a deleted file and the
            // full budget; shouldAutoRecord is false unless set elsewhere.
            if (shouldAutoRecord) {
                resetRecording();
                startRecording();
                pauseRecording();
                resetRecording();
            }
            // Only the first step fetches server pictures; the second step never fills soundPics.
            loadSoundPics();
        }

    }

    /**
     * Shown through the child fragment manager, so the dialog is tied to this fragment's
     * lifecycle.
     */
    protected void showDebugDialog() {
        new DebugParamsDialog().show(getChildFragmentManager(), "test_dialog");
    }

    /**
     * Requests one page of pictures for the record type's typeKey. The callback fills soundPics,
     * picks the first picture if none is chosen, rebuilds the list adapter and shows the picture
     * panel.
     */
    void loadSoundPics() {
        if (!loadingSoundPic) {
            addProgressBar();
            loadingSoundPic = true;
            // Reads "tag_id" again instead of the recordType field; a null argument would throw
            // here.
            String typeKey = ((EchoCommon.RECORD_TYPE) getArguments().getSerializable("tag_id")).typeKey;
            voiceApi.getSoundPic(new EchoBaeApiCallback() {

                @Override
                public void deliverResponse(BaseResponse response) {
                    RespSoundPic respSoundPics = (RespSoundPic) response;
                    handleSoundPics(respSoundPics);
                }

                public void handleSoundPics(RespSoundPic respSoundPic) {
                    hideProgressBar();
                    loadingSoundPic = false;
                    // Non-empty data fills the list. Empty data only sets pageCount to 0, but the
                    // adapter is still rebuilt and the panel still shown below.
                    if (respSoundPic.getResult().getData() != null && respSoundPic.getResult().getData().size() > 0) {
                        pageData.pageCount = 1111111;
                        // Page 1 replaces the list; an earlier choice in currentPicUrl stops the
                        // first picture from overriding it.
                        if (pageData.page == 1) {
                            soundPics = respSoundPic.getResult().getData();
                            if (currentPicUrl == null) {
                                selectSoundPic(soundPics.get(0));
                            }
                        } else if (pageData.page > 1) {
                            // Later pages append to the existing list, which must already hold
                            // page 1.
                            if (respSoundPic.getResult().getData() != null) {
                                soundPics.addAll(respSoundPic.getResult().getData());
                            }
                        }
                    } else {
                        pageData.pageCount = 0;
                    }

                    setupKindList();
                    showEchoPicPanel();
                }

                // On error only the progress bar and the loading flag are cleared; no adapter is
                // set and the panel stays as it was.
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgressBar();
                    loadingSoundPic = false;
                }
            }, typeKey, pageData.page);
        }
    }

    /**
     * Builds each list item in code: a square RoundAngleImageView inside a padded RelativeLayout.
     */
    public static class SoundPicHolder extends ViewHolder<MSoundPic> {

        /**
         * Only the fragment is kept; the item view is built at once, so getItemView is ready after
         * construction.
         */
        public SoundPicHolder(BaseFragment fragment, ItemAdapter adapter) {
            mFragment = fragment;
            setItemView(createItemView());
        }

        private RoundAngleImageView image;

        protected View createItemView() {
            RelativeLayout layout = new RelativeLayout(mFragment.getActivity());
            image = new RoundAngleImageView(mFragment.getActivity());

            layout.addView(image);
            int imageHeight = thumbWidth;
            // Valid only after addView, which gives the image the parent's default
            // RelativeLayout.LayoutParams; before that getLayoutParams returns null.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) image.getLayoutParams();
            params.width = thumbWidth;
            params.height = imageHeight;
            int padding = (DeviceInfo.unitSize * 10 - thumbWidth) >> 1;
            // Half a unit on each side; unitSize 20 gives 10 px around a 196 px thumbnail.
            layout.setPadding(DeviceInfo.unitSize >> 1, DeviceInfo.unitSize >> 1, DeviceInfo.unitSize >> 1,
                    DeviceInfo.unitSize >> 1);
            return layout;
        }

        @Override
        public void setData(MSoundPic model) {
            super.setData(model);
            image.setTag(model);
            displayImage(model.pic, image, R.drawable.laughing_press_img);
        }
    }

    /**
     * Reads the argument on every call, so it reflects the current bundle rather than the
     * recordType field.
     */
    public EchoCommon.RECORD_TYPE getRecordType() {
        EchoCommon.RECORD_TYPE recordType = (EchoCommon.RECORD_TYPE) getArguments().getSerializable("tag_id");
        return recordType;
    }

    /**
     * All listener-set buttons route here. Publishing, step changes and resets need a recording
     * file on disk; the panel buttons toggle the picture list or the filters.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_right_imagebutton:
                File file = new File(EchoApplication.recordFilePath);
                // The recording file is the test for "there is a recording"; without it a toast
                // says there is no recording yet.
                if (file.exists()) {
                    if (isSecondFragment) {
                        goPublish();
                    } else {
                        // Passes the same arguments on, so the second step gets the same "tag_id"
                        // and music extras. Its OK result finishes this screen through
                        // onActivityResult.
                        Intent intent = new Intent(getActivity(), EchoRecordSecondActivity.class);
                        intent.putExtras(getArguments());
                        startActivityForResult(intent, requestCodePublish);
                    }
                } else {
                    ToastUtils.show(getApplicationContext(), "您还没有录音");
                }
                break;
            case R.id.local_music_delete:
                deleteLocalMusic();
                break;
            case R.id.record_back:
                // While converted is set, back removes the attached music and the recording file
                // instead of resetting the recorder.
                if (EchoPublishFragment.converted) {
                    deleteLocalMusic();
                } else {
                    playStartIV.setBackgroundResource(R.drawable.bt_record_146_146);
                    playState = 0;
                    resetRecording();
                    recordBack.setSelected(false);
                }
                break;
            // Reached in the second step; in the first step the touch listener consumes the click.
            case R.id.play_start:
                togglePlay();
                break;
            // Opening the picker needs either more than one second recorded or music already
            // attached.
            case R.id.record_addmusic:
                if (canAddLocalMusic()) {
                    openSdcardMusicPicker();
                } else {
                    ToastUtils.show(getApplicationContext(), "您还没有录音");
                }
                break;
            case R.id.record_delete:
                // When converted is set, only the file is deleted and the flag cleared; the
                // recorder, countdown and button icon are left as they are.
                if (EchoPublishFragment.converted) {
                    EchoPublishFragment.converted = false;
                    FileUtils.deleteFile(EchoApplication.appContext, EchoApplication.recordFilePath);
                } else {
                    playStartIV.setBackgroundResource(R.drawable.bt_record_146_146);
                    playState = 0;
                    resetRecording();
                }
                break;
            case R.id.record_filter:
                if (!recordFilterLl.isShown()) {
                    showFilterPanel();
                } else {
                    hideFilterPanel();
                }
                break;
            case R.id.record_echo_pic:
                if (!recordKindLl.isShown()) {
                    showEchoPicPanel();
                } else {
                    hideEchoPicPanel();
                }
                break;
            // Comes from the base fragment; a chosen photo returns through setPhoto.
            case R.id.record_addpic:
                showSelectPic();
                break;
        }
    }

    /**
     * Clears the static music, the argument copy that later intents forward, the converted flag
     * and the recording file, then hides the label.
     */
    protected void deleteLocalMusic() {
        EchoPublishFragment.converted = false;
        localMusicInfo = null;
        // Overwriting the bundle entry stops goPublish and the second step from receiving the
        // removed music through getArguments.
        getArguments().putSerializable("KEY_VOICE_INFO_ECHO", null);
        FileUtils.deleteFile(EchoApplication.appContext, EchoApplication.recordFilePath);
        localMusicLayout.setVisibility(View.GONE);
    }

    /**
     * For example, with the file present and remainingMillis 178500, recorded time is 1500 ms,
     * which is over 1000, so this is true. Attached music also gives true without any recording.
     */
    protected boolean canAddLocalMusic() {
        return (new File(EchoApplication.recordFilePath).exists() && (maxRecordMillis - remainingMillis) > 1000) || localMusicInfo != null;
    }

    /**
     * True only when music is attached and there is no recording longer than one second. For
     * example, a missing file with music set gives true.
     */
    protected boolean isLocalOnly() {
        return !((new File(EchoApplication.recordFilePath).exists()) && ((maxRecordMillis - remainingMillis) > 1000)) && localMusicInfo != null;
    }

    /**
     * The picked music comes back in onActivityResult under requestCodeMusicPick.
     */
    protected void openSdcardMusicPicker() {
        Intent intent = new Intent(getActivity(), EchoSelectSdcardMusicActivity.class);
        startActivityForResult(intent, requestCodeMusicPick);
    }

    /**
     * Recording pauses and playback can follow; paused starts playback; playing stops it. Each
     * step also sets the matching icon, and playState 0 leaves everything as it is.
     */
    protected void togglePlay() {
        switch (playState) {
            case stateRecording:
                pauseRecording();
                playStartIV.setBackgroundResource(R.drawable.bt_play_146_146);
                break;
            case statePaused:
                startPlayback();
                playStartIV.setBackgroundResource(R.drawable.bt_pause_146_146);
                break;
            case statePlaying:
                pausePlayback();
                playStartIV.setBackgroundResource(R.drawable.bt_play_146_146);
                break;
        }

    }

    /**
     * When a player stops or finishes, playback state returns to paused so the next tap plays
     * again; the smaller 80 px play icon is used here.
     */
    public void onEventMainThread(PlayManager.PLAY_MUSIC_STATE state) {
        if ((state == PlayManager.PLAY_MUSIC_STATE.STATE_STOP || state == PlayManager.PLAY_MUSIC_STATE.STATE_FINISH)) {
            pausePlayback();
            playStartIV.setBackgroundResource(R.drawable.bt_play_80_80);
        }
    }

    /**
     * Acts only on RESULT_OK. A publish result finishes this screen; a music pick stores the music
     * and redraws its label.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            if (requestCodePublish == requestCode) {
                finish();
            }
            if (requestCode == requestCodeMusicPick) {
                // data must be non-null for an OK music-pick result, or this line throws.
                MVoiceDetails voiceInfo = (MVoiceDetails) data.getSerializableExtra("KEY_VOICE_INFO_ECHO");
                EchoPublishFragment.converted = false;
                localMusicInfo = voiceInfo;
                refreshLocalMusicView();
            }
        }
    }

    /**
     * Hides the label when no music is attached; otherwise fills it and offsets it by recorded
     * time. It runs on every timer tick, so the label follows the countdown. For example, 90000 ms
     * recorded of 180000 on a 1080 px screen gives a left margin of 540 px.
     */
    protected void refreshLocalMusicView() {
        if (localMusicInfo == null) {
            localMusicLayout.setVisibility(View.GONE);
        } else {
            // Music without a picture hides the thumbnail but still shows the label.
            if (localMusicInfo.getPic() == null) {
                localMusicImage.setVisibility(View.GONE);
            } else {
                localMusicImage.setVisibility(View.VISIBLE);
                loadImage(localMusicInfo.getPic(), localMusicImage, R.drawable.pic_default_200_200);
            }
            localMusicLayout.setVisibility(View.VISIBLE);
            // The time view holds the music name in parentheses, and the name view holds the
            // duration text after the "music" label.
            localMusicTime.setText("(" + localMusicInfo.name + ")");
            localMusicTime.setMaxWidth(DeviceInfo.unitSize * 200);

            localMusicTime.setSingleLine();
            localMusicName.setText(" 音乐" + localMusicInfo.getTimeText());
            // place the music label at the current recording position
            int fromLeft = (int) (1.0f * (maxRecordMillis - remainingMillis) / (float) maxRecordMillis * DeviceInfo.screenWidth);
            ((RelativeLayout.LayoutParams) localMusicLayout.getLayoutParams()).setMargins(fromLeft, 0, 0, 0);
        }
    }

    /**
     * Stops playback, ends the timer chain, detaches every listener and releases the picture
     * adapter. It reads the bound views, so it assumes initView has run.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        PlayHelper.stop(playViewData);
        if (gifImage != null) {
            // Clearing this makes a later GIF download callback in loadGifBackground skip the
            // view.
            gifImage = null;
        }
        // Removes any pending tick; timerRunnable also returns when isDestroy is set.
        if (handler != null && timerRunnable != null) {
            handler.removeCallbacks(timerRunnable);
        }
        playStartIV.setOnTouchListener(null);
        recordEchoPic.setOnClickListener(null);
        recordAddMusic.setOnClickListener(null);
        recordAddPic.setOnClickListener(null);
        recordBack.setOnClickListener(null);
        recordFilter.setOnClickListener(null);
        recordDeleteIV.setOnClickListener(null);
        mIbRight.setOnClickListener(null);
        playStartIV.setOnClickListener(null);
        localMusicDelete.setOnClickListener(null);
        if (picAdapter != null){
            picAdapter.release();
        }
    }

    /**
     * Switches the tab highlight to filters, rebuilds the filter items on every show, and animates
     * the filter row in and the picture list out.
     */
    public void showFilterPanel() {
        recordFilter.setSelected(true);
        recordEchoPic.setSelected(false);
        recordKindLl.setVisibility(View.GONE);
        recordFilterLl.setVisibility(View.VISIBLE);
        buildFilterItems();
        Animation mShowAction = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.filtershow);
        recordFilterLl.startAnimation(mShowAction);
        mShowAction = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.filterhide);
        recordKindLl.startAnimation(mShowAction);
    }

    /**
     * Hides both panels but animates only the filter row out.
     */
    public void hideFilterPanel() {
        recordFilter.setSelected(false);
        recordKindLl.setVisibility(View.GONE);
        recordFilterLl.setVisibility(View.GONE);
        Animation mShowAction = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.filterhide);
        recordFilterLl.startAnimation(mShowAction);
    }

    /**
     * The reverse of showFilterPanel; the filter items are not rebuilt.
     */
    public void showEchoPicPanel() {
        recordFilter.setSelected(false);
        recordEchoPic.setSelected(true);
        recordKindLl.setVisibility(View.VISIBLE);
        recordFilterLl.setVisibility(View.GONE);
        Animation mShowAction = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.filterhide);
        recordFilterLl.startAnimation(mShowAction);
        mShowAction = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.filtershow);
        recordKindLl.startAnimation(mShowAction);
    }

    /**
     * Leaves the filter panel untouched and animates only the picture list out.
     */
    public void hideEchoPicPanel() {
        recordEchoPic.setSelected(false);
        recordKindLl.setVisibility(View.GONE);

        Animation mShowAction = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.filterhide);
        recordKindLl.startAnimation(mShowAction);
    }

    /**
     * A data refresh from the base class rebuilds the filter row.
     */
    @Override
    public void refreshDate() {
        super.refreshDate();
        buildFilterItems();
    }

    @Override
    public void onResume() {
        super.onResume();
        // No recorder means resetRecording never ran, so the screen closes. loadGifBackground
        // below still runs in that case.
        if (recorder == null) {
            finish();
        }
        loadGifBackground();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Does nothing until a picture is chosen. The local GIF path is shown directly; any other URL
     * is downloaded first, then shown, and a failed download is ignored.
     */
    protected void loadGifBackground() {
        if (currentPicUrl != null) {
            if (currentPicUrl.equals(EchoApplication.localGifPath)) {
                GifUtls.showGif(mVolleyTag, currentPicUrl, gifImage);
            } else {
                GifUtls.downloadGif(currentPicUrl, gifImage, new GifUtls.IGifLoad() {
                    @Override
                    public void onLoaded(String s, View view, Bitmap bitmap) {
                        // The view may have been cleared by onDestroy before the download returns.
                        if (gifImage != null) {
                            gifImage.setImageBitmap(bitmap);
                            GifUtls.showGif(mVolleyTag, s, gifImage);
                        }
                    }

                    @Override
                    public void onFailed(String s, View view, com.nostra13.universalimageloader.core.assist.FailReason reason) {

                    }
                });
            }

        }
    }

    /**
     * The order ties each icon to a title and a voice method in buildFilterItems; there are five
     * entries.
     */
    int[] filterIcons = new int[] { R.drawable.pic_filter_original_112_112,
            R.drawable.pic_filter_shaoxia_112_112, R.drawable.pic_filter_shiren_112_112,
            R.drawable.pic_filter_loli_112_112, R.drawable.pic_filter_zhengtai_112_112 };

    /**
     * Returns false for every index, so the lock icon is never added and each filter tap applies
     * its voice directly.
     */
    public boolean isFilterLocked(int index) {
        boolean result = false;
        return result;
    }

    /**
     * Rebuilds the filter row from scratch: one item per icon, holding a square icon, a centred
     * title below it and an optional lock badge. A tap applies the matching voice to the recorder.
     */
    public void buildFilterItems() {
        LinearLayout container = (LinearLayout) recordFilterLl.getChildAt(0);
        // Clearing first lets repeated show and refresh calls rebuild the row without adding
        // duplicate items.
        container.removeAllViews();
        for (int i = 0; i < filterIcons.length; i++) {
            RelativeLayout itemView = new RelativeLayout(getActivity());
            ImageView image = new ImageView(getActivity());
            ImageView lockedIcon = new ImageView(getActivity());
            TextView title = new TextView(getActivity());
            title.setTextSize(13);
            title.setGravity(Gravity.CENTER);
            title.setTextColor(getResources().getColor(R.color.echo_textcolor_mid_gray));
            image.setTag(i);
            // A unique id is needed because the lock badge and the title position themselves
            // relative to the icon by id.
            image.setId(ViewIds.nextId++);
            image.setImageResource(filterIcons[i]);

            // Added to the LinearLayout before anything reads its layout params, so the cast to
            // LinearLayout.LayoutParams below holds.
            container.addView(itemView);

            // Adding the children to the RelativeLayout gives them RelativeLayout.LayoutParams,
            // which the title rules below cast to.
            itemView.addView(image);
            itemView.addView(title);
            if (isFilterLocked(i)) {
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                param.addRule(RelativeLayout.ALIGN_RIGHT, image.getId());
                param.addRule(RelativeLayout.ALIGN_BOTTOM, image.getId());
                itemView.addView(lockedIcon, param);
                lockedIcon.setBackgroundResource(R.drawable.pic_locked1);
            }

            // The title sits below the icon with both edges aligned, so centred text lines up
            // under a thumbnail.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) title.getLayoutParams();
            params.addRule(RelativeLayout.BELOW, image.getId());
            params.addRule(RelativeLayout.ALIGN_LEFT, image.getId());
            params.addRule(RelativeLayout.ALIGN_RIGHT, image.getId());
            // Each item is thumbWidth wide with half a unit of margin on each side; the height
            // wraps the icon and title.
            LinearLayout.LayoutParams parent = (LinearLayout.LayoutParams) itemView.getLayoutParams();
            parent.width = thumbWidth;
            parent.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            parent.setMargins(DeviceInfo.unitSize >> 1, 0, DeviceInfo.unitSize >> 1, 0);

            image.getLayoutParams().height = thumbWidth;
            image.getLayoutParams().width = thumbWidth;

            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag set at creation gives the index, so one listener class serves every
                    // item.
                    int index = (Integer) v.getTag();
                    if (isFilterLocked(index)) {
                        showShareDialog();
                    } else {
                        switch (index) {
                            case 0:
                                recorder.useOriginalVoice();
                                break;
                            case 1:
                                recorder.useYoungHeroVoice();
                                break;
                            case 2:
                                recorder.usePoetVoice();
                                break;
                            case 3:
                                recorder.useLoliVoice();
                                break;
                            case 4:
                                recorder.useShotaVoice();
                                break;
                            case 5:
                                recorder.useExtraVoice();
                                break;
                        }
                    }
                }
            });
            // The labels read original, young hero, poet, loli and shota, matching the voice
            // methods for indexes 0 to 4.
            switch (i) {
                case 0:
                    title.setText("原始");
                    break;
                case 1:
                    title.setText("少侠");
                    break;
                case 2:
                    title.setText("诗人");
                    break;
                case 3:
                    title.setText("萝莉");
                    break;
                case 4:
                    title.setText("正太");
                    break;
            }
        }
    }

    private boolean shareDone;

    /**
     * Hands this fragment and the current publish details to the EchoFilterShare dialog and marks
     * "app" as the share source.
     */
    protected void showShareDialog() {
        EchoFilterShare share = new EchoFilterShare();
        share.setRecordFragment(this);
        Bundle bundle = new Bundle();
        // The dialog gets the same details object that goPublish later sends, including any name
        // set by selectSoundPic.
        bundle.putSerializable("KEY_VOICE_INFO_ECHO", publishDetails);
        share.setArguments(bundle);
        share.show(getFragmentManager(), "share_dialog");
        EchoShare.shareSource = "app";
        shareDone = true;
        onShareStart();
    }

    private void onShareStart() {
    }

    /**
     * A new adapter replaces the old one on each load. A click picks the item at that position
     * from soundPics.
     */
    public void setupKindList() {
        picAdapter = new CustomArrayAdapter(this);
        recordKindLl.setAdapter(picAdapter);
        recordKindLl.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MSoundPic item = soundPics.get(position);
                selectSoundPic(item);
            }
        });
    }

    /**
     * Stores the choice, names the publish details after it and shows it as the background.
     * publishDetails must already exist, which initListener ensures before loadSoundPics runs.
     */
    protected void selectSoundPic(MSoundPic item) {
        currentSoundPic = item;
        currentPicUrl = item.pic;
        publishDetails.name = item.name;
        loadGifBackground();
    }

    /**
     * An inner class, so it reads the fragment's current soundPics on each call; a null list gives
     * a count of zero.
     */
    public class CustomArrayAdapter extends AbsListAdapter {
        public CustomArrayAdapter(BaseFragment fragment) {
            super(fragment);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SoundPicHolder holder;
            if (convertView == null) {
                holder = new SoundPicHolder(this.fragment, this);
                convertView = holder.getItemView();
            } else {
                holder = (SoundPicHolder) convertView.getTag();
            }
            MSoundPic item = soundPics.get(position);
            holder.setData(item);
            return convertView;
        }

        @Override
        public int getCount() {
            return soundPics == null ? 0 : soundPics.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
    }

    /**
     * Play results are ignored on this screen.
     */
    @Override
    public void onEventMainThread(PlayResult result) {
    }

    /**
     * Takes a photo URI from the base picker, shows it as the background at once, then uploads it
     * through uploadOrPublish.
     */
    @Override
    public void setPhoto(String photoUrl) {
        super.setPhoto(photoUrl);
        // Nulling the URL makes uploadOrPublish upload the photo instead of publishing with the
        // previous picture.
        currentPicUrl = null;
        String uripath = UriUtils.getPath(photoUrl);
        localPicPath = uripath;
        gifImage.setImageBitmap(BitmapUtils.decodeFile(localPicPath, 0));
        GifUtls.showGif(mVolleyTag, localPicPath, gifImage);
        uploadOrPublish();
    }

    protected boolean isSecondFragment;

    /**
     * Uploads the file at path when no remote picture is set; otherwise it goes straight to
     * publishing. The uploading flag blocks overlapping uploads and is cleared on each completion
     * and error path in the callbacks.
     */
    private void uploadPicture(final String path) {
        if (famousApi == null) {
            famousApi = new ApiFamous(mVolleyTag);
        }
        // famousApi is created lazily here; only this method and submitUpload touch it.
        if (!uploading) {
            uploading = true;
            setProgressBarCancelable(false);
            // Compares references, so only the same String object as EchoApplication.localGifPath
            // counts as the local GIF.
            if (currentPicUrl == null || EchoApplication.localGifPath == currentPicUrl) {
                setVisible(1, R.string.upload_image);
                if (path != null) {
                    uploadRequest = famousApi.getUploadToken(new EchoBaeApiCallback() {
                                                                 @Override
                                                                 public void deliverResponse(BaseResponse response) {
                                                                     RespUploadToken respSceneTxtByTime = (RespUploadToken) response;
                                                                     handleUploadToken(respSceneTxtByTime);
                                                                 }

                                                                 @Override
                                                                 public void onErrorResponse(VolleyError error) {
                                                                     // On a token error the status display is cleared and
                                                                     // a new upload is allowed.
                                                                     setVisible(3);

                                                                     uploading = false;
                                                                 }

                                                                 // Any exception while starting the upload resets the
                                                                 // same state as a token error, so a later attempt
                                                                 // can retry.
                                                                 public void handleUploadToken(RespUploadToken resp) {
                                                                     try {
                                                                         submitUpload(resp.getResult(), path);
                                                                     } catch (Exception e) {
                                                                         setVisible(3);
                                                                         uploading = false;
                                                                         e.printStackTrace();
                                                                     }
                                                                 }
                                                             }, 3
                    );
                }
            } else {
                goPublish();
            }
        }
    }

    BaseRequest uploadRequest;

    /**
     * Starts the image upload with the token's key and token. On success it builds the public URL
     * from the returned key, makes it the current picture and continues to publish if a local GIF
     * was being sent. A null token result does nothing, and the uploading flag stays set.
     */
    private void submitUpload(DataModel<UploadToken> resp, String path) throws QiniuException, JSONException {
        if (resp != null) {

            // Captured before the upload starts because onSuccess reassigns currentPicUrl; only a
            // local GIF upload publishes when it completes.
            final boolean needPublish = currentPicUrl == EchoApplication.localGifPath;
            Uri uri = Uri.parse(path);
            com.qiniu.auth.JSONObjectRet upCompletionHandler = new com.qiniu.auth.JSONObjectRet() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    setVisible(3);
                    // A missing key gives an empty string, so the URL becomes the bare prefix.
                    String url = jsonObject.optString("key", "");
                    url = "http://uploads.sound.example/" + url;

                    setVisible(3);
                    // Before the local GIF's URL is replaced, its path is kept in localPicPath.
                    if (EchoApplication.localGifPath == currentPicUrl) {
                        localPicPath = currentPicUrl;
                    }
                    currentPicUrl = url;
                    loadGifBackground();
                    // After a GIF upload goPublish sees a remote URL and opens the publish
                    // activity instead of uploading again.
                    if (needPublish) {
                        goPublish();
                    }
                    LogUtils.debug(tag + " upload image url = " + url);
                    uploading = false;
                }

                @Override
                public void onFailure(QiniuException errorMsg) {
                    setVisible(3);

                    uploading = false;

                }
            };
            // The completion handler above runs on success or failure; either way it clears
            // uploading.
            com.qiniu.io.IO.putImage(uri, DeviceInfo.context, upCompletionHandler, resp.getData().getKey(), resp.getData().getToken());
        }
    }

    boolean uploading = false;

    /**
     * Uploads when there is no remote picture yet (null or the local GIF); otherwise it publishes
     * at once.
     */
    public void uploadOrPublish() {

        if (currentPicUrl == null || EchoApplication.localGifPath == currentPicUrl) {
            uploadPicture(localPicPath);
        } else {
            goPublish();
        }
    }

    /**
     * A local GIF is uploaded first, and submitUpload calls back here once it has a remote URL.
     * Otherwise the picture URL, the local-only flag and the original arguments go to the publish
     * activity, whose OK result finishes this screen.
     */
    protected void goPublish() {

        if (EchoApplication.localGifPath == currentPicUrl) {
            uploadOrPublish();
        } else {
            // A user photo that has not finished uploading leaves currentPicUrl null, and that
            // null is what gets stored here.
            publishDetails.setPic(currentPicUrl);
            Intent intent = new Intent(application, EchoPublishRecordActivity.class);
            intent.putExtra("KEY_MUSIC_INFO", publishDetails);
            // Tells the publish screen whether only attached music is present, as computed by
            // isLocalOnly.
            intent.putExtra("KEY_LOCAL_ONLY", isLocalOnly());
            intent.putExtras(getArguments());
            startActivityForResult(intent, requestCodePublish);
        }
    }

    /**
     * Set in initView; getRecordType reads the argument again instead of this field.
     */
    private EchoCommon.RECORD_TYPE recordType;

    private ApiVoice2 voiceApi;
    ApiFamous famousApi;

    /**
     * True means the timer counts down. pauseRecording sets it false, and only startRecording sets
     * it true again.
     */
    private boolean timerRunning = true;

    /**
     * Set once recording pauses, including when the budget runs out; the timer checks it to stop
     * counting.
     */
    protected boolean stopped;

    /**
     * Ends the animation-only timer chain used during playback.
     */
    protected boolean playbackStopped;

    protected boolean flag;

    /**
     * Advanced once per tick to pick the next indicator frame.
     */
    int frameIndex = 0;

    PlayViewData playViewData;

    // Counts down the remaining recording time and animates the recording indicator every 100 ms.
    Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // A tick left over after onDestroy exits without touching any view.
            if (isDestroy) {
                return;
            }
            if (timerRunning) {
                // Recording time is up or recording was paused. The pause runs only once, because
                // pauseRecording sets stopped; the method returns without re-posting, which ends
                // the chain.
                if (stopped || remainingMillis <= 0) {
                    if (!stopped) {
                        pauseRecording();
                        playStartIV.setBackgroundResource(R.drawable.bt_play_146_146);
                    }
                    recordTimeTV.setText(MusicFile.getMusicTime(recordSeekbar.getProgress()));
                    return;
                }
                // One tick is 100 ms, matching the postDelayed below. After 30 ticks
                // remainingMillis is 177000, progress is 3000, and the hint shows 2 minutes 57
                // seconds.
                remainingMillis -= 100;
                recordSeekbar.setProgress(maxRecordMillis - remainingMillis);
                timeHintTV.setText(formatRemainTime(remainingMillis));
                refreshLocalMusicView();
            } else if (playbackStopped) {
                return;
            }
            frameIndex++;
            recordingIV.setImageResource(getFrameResource());
            // Re-posting itself keeps the 100 ms chain going until one of the return paths above
            // is taken.
            handler.postDelayed(this, 100);
        }
    };

    /**
     * Field initializers run at construction, so DeviceInfo metrics must be set before this
     * fragment is created. Example: 1920 - 420 - 60 = 1440.
     */
    int availableHeight = DeviceInfo.screenHeight - DeviceInfo.unitSize * 21 - DeviceInfo.statusBarHeight;

    /**
     * Keeps the first-step background no taller than the screen is wide. For example, with
     * availableHeight 1440 and width 1080 it is 1080.
     */
    int gifHeight = Math.min(availableHeight, DeviceInfo.screenWidth);

    /**
     * Hold-to-record for the first step: pressing starts recording and lifting or cancelling
     * pauses it. Other actions, such as moves, only swallow the event.
     */
    View.OnTouchListener playTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                // Each press calls startRecording again, which replaces any pending timer tick
                // before posting a new one.
                case MotionEvent.ACTION_DOWN:
                    startRecording();
                    playStartIV.setBackgroundResource(R.drawable.bt_pause_146_146);
                    break;
                case MotionEvent.ACTION_CANCEL:
                // Cancel is treated like a release, so a gesture taken over by a parent still
                // pauses recording.
                case MotionEvent.ACTION_UP:
                    pauseRecording();
                    playStartIV.setBackgroundResource(R.drawable.bt_play_146_146);
            }

            // Returning true consumes every event, so no click reaches onClick for this button in
            // the first step.
            return true;
        }
    };

    /**
     * When true, initListener runs the start, pause and reset cycle before loading pictures; it
     * defaults to false.
     */
    protected boolean shouldAutoRecord;

    /**
     * Shown with recordingIV while recording and hidden on pause.
     */
    protected ImageView recordingBg;

}
