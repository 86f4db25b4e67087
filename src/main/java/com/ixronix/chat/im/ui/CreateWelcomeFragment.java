/*
 * Lets the user create or edit a group's welcome greeting as an image, a text, a voice clip or a
 * video, with one tab for each kind. The group info must be set before the views are built,
 * because the greeting already saved on it decides which tab opens and what the tab shows. Picking
 * media, recording and deleting all update the mCurrent* fields, and those fields are the pending
 * edit. When Finish is pressed, only the content of the active tab is compared with the saved
 * greeting and passed to the presenter. If every pending field is empty, a dialog asks whether to
 * save an empty greeting instead. The inner holder previews a recorded or saved voice clip and
 * plays it with an animated icon.
 */
package com.ixronix.chat.im.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.ui.widget.Toolbar;
import com.ixronix.android.utils.FilePathManager;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.PrefsHelper;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.chat.im.util.TimeFormatUtils;
import com.ixronix.chat.im.vioce.PressToSpeakView;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseFragment;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.group.GroupInfo;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.im.data.ImChatAudio;
import com.ixronix.im.data.ImChatContent;
import com.ixronix.im.data.ImChatImage;
import com.ixronix.im.data.ImChatVideo;
import com.ixronix.ugc.record.RecordingThread;
import com.garvobex.framwork.CameraUtils;
import com.media.player.MediaPlayerApi;
import com.media.player.MediaPlayerProxy;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import nucleus.factory.RequiresPresenter;

/**
 * 群欢迎语
 */
@RequiresPresenter(CreateWelcomePresenter.class)
public class CreateWelcomeFragment extends BaseFragment<CreateWelcomePresenter> implements View.OnClickListener {
    Toolbar mToolbar;
    LinearLayout mVoiceContentLl;
    FrameLayout mVoiceContent;
    TextView mDeleteVoiceTv;
    LinearLayout mImageLl;
    LinearLayout mTextLl;
    LinearLayout mVoiceLl;
    LinearLayout mVideoLl;
    ImageView mWelcomeImageIv;
    EditText mWelcomeTextEt;
    /**
     * Pending greeting content for each tab. A tab's field is null or empty when that tab has no
     * content; the fields are kept separately, so switching tabs does not clear them.
     */
    private ImChatVideo mCurrentVideo;
    private ImChatAudio mCurrentVoice;
    private ImChatImage mCurrentImage;
    private String mCurrentText;
    private ReviewVoiceHolder mReviewVoiceHolder;
    private ImageView mWelcomeEffctIv;
    private GroupInfo mGroupInfo;
    /**
     * Tab identifiers stored in mCurrentTab. They choose which content the Finish button submits.
     */
    private static final int IMAGE = 0;
    private static final int TEXT = 1;
    private static final int VOICE = 2;
    private static final int VIDEO = 3;
    TextView mWelcomeImageModifyTv;
    RelativeLayout mWelcomeVideoCoverRl;
    TextView mWelcomeVideoDurationTv;
    ImageView mWelcomeVideoIv;
    FrameLayout mSendVoiceFl;
    PressToSpeakView mPressToSpeakView;
    TextView mSendVoiceTv;
    public boolean isCreatGreet = false;
    /**
     * Starts on the image tab. initData or the first onClick overwrites it.
     */
    private int mCurrentTab = IMAGE;
    private int voiceDuration;
    private static final int REQUEST_VIDEO = 1101;
    TextView mWelcomeTips;
    /**
     * Preference key recording whether the first-edit tip has already been shown.
     */
    private static final String isFirstEdit = "isFirstEdit";

    @Override
    protected int contentLayoutRes() {
        return R.layout.fragment_create_group_welcome;
    }

    @Override
    protected void findViews() {
        super.findViews();
        mToolbar = findViewById(R.id.toolbar);
        mSendVoiceTv = findViewById(R.id.send_voice_tv);
        mPressToSpeakView = findViewById(R.id.press_to_speak);
        mImageLl = findViewById(R.id.welcome_image_ll);
        mTextLl = findViewById(R.id.welcome_text_ll);
        mVoiceLl = findViewById(R.id.welcome_voice_ll);
        mVideoLl = findViewById(R.id.welcome_video_ll);
        mSendVoiceFl = findViewById(R.id.send_voice_rl);
        mWelcomeTextEt = findViewById(R.id.welcome_text_et);
        mWelcomeImageIv = findViewById(R.id.welcome_image_iv);
        mWelcomeImageModifyTv = findViewById(R.id.welcome_image_modify_tv);
        mWelcomeVideoIv = findViewById(R.id.welcome_video_iv);
        mWelcomeVideoDurationTv = findViewById(R.id.welcome_video_duration_tv);
        mWelcomeVideoCoverRl = findViewById(R.id.welcome_video_cover_rl);
        mVoiceContentLl = findViewById(R.id.welcome_voice_content_ll);
        mVoiceContent = findViewById(R.id.welcome_voice_content);
        mWelcomeEffctIv = findViewById(R.id.welcome_effect_ex);
        mDeleteVoiceTv = findViewById(R.id.welcome_delete_voice_tv);
        mWelcomeTips = findViewById(R.id.welcome_tips);
        mReviewVoiceHolder = new ReviewVoiceHolder(mVoiceContent, R.layout.item_welcome_voice);
        mVoiceContent.addView(mReviewVoiceHolder.itemView);


        mToolbar.setTitle(R.string.welcome_new_group_member);
        // The Finish action runs three checks in order: no group info means do nothing; all
        // content cleared means confirm saving an empty greeting; otherwise submit only the active
        // tab's content, or just close when it matches the saved greeting.
        mToolbar.addTextMenuItem(R.string.finish, new DelayClickListener() {
            @Override
            public void click(View v) {
                if (mGroupInfo == null) return;

                // Checked before the tab switch so that clearing everything is confirmed, not
                // silently skipped. For example, deleting the only image leaves all four fields
                // empty and opens the dialog.
                if (isGreetClear()) {
                    showConfirmClearGreetDialog();
                    return;
                }

                switch (mCurrentTab) {
                    case IMAGE:
                        if (isImageChange()) {
                            getPresenter().updateWelcomeImage(mCurrentImage);
                        } else {
                            finish();
                        }
                        break;
                    case TEXT:
                        if (isTextChange()) {
                            getPresenter().updateWelcomeText(mCurrentText);
                        } else {
                            finish();
                        }
                        break;
                    case VOICE:
                        if (isVoiceChange()) {
                            getPresenter().updateWelcomeVoice(mCurrentVoice);
                        } else {
                            finish();
                        }
                        break;
                    case VIDEO:
                        if (isVideoChange()) {
                            getPresenter().updateWelcomeVideo(mCurrentVideo);
                        } else {
                            finish();
                        }
                        break;

                }
            }
        }).setTextColor(getResource().getColor(R.color.echo_green));
        mToolbar.setNavigationIcon(R.drawable.back_gray);
        mToolbar.setLineVisibility(View.VISIBLE);
        mToolbar.setNavigationOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                finish();
            }
        });
        mImageLl.setOnClickListener(this);
        mTextLl.setOnClickListener(this);
        mVoiceLl.setOnClickListener(this);
        mVideoLl.setOnClickListener(this);
        // Dropping the recording makes editVoice hide the preview row. The holder keeps its old
        // data until a new recording replaces it.
        mDeleteVoiceTv.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                mCurrentVoice = null;
                editVoice();
            }
        });
        mWelcomeTextEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Tracks the live text so isGreetClear sees edits as they are typed. isTextChange
                // reads the EditText itself instead.
                mCurrentText = s.toString();

            }
        });
        mWelcomeImageIv.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                openPhoto();
            }
        });

        mWelcomeVideoIv.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                // With no video yet, tapping picks one from the device gallery; the result comes
                // back in onActivityResult under REQUEST_VIDEO. Once a video exists, tapping plays
                // it.
                if (mCurrentVideo == null) {
                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(photoPickerIntent, REQUEST_VIDEO);

                } else {
                    EchoRouter.openVideo(CreateWelcomeFragment.this, mCurrentVideo);
                }
            }
        });
        // The touch listener wires press-to-talk to the text label and the speak view. The
        // callback only resets the label and turns the finished recording into the pending voice
        // greeting.
        new PressToSpeakTouchListener(this, mSendVoiceTv, mPressToSpeakView, new KeyBoardVoiceTouchListener.VoiceRecordCallbackAdapter() {
            @Override
            public void onProgress(int second, String uri) {
                super.onProgress(second, uri);
            }

            @Override
            public void onFinished(String outFile, int duration) {
                super.onFinished(outFile, duration);
                // Stores the raw duration. The greeting itself stores duration / 1000 with integer
                // division, so 2500 becomes 2.
                voiceDuration = duration;
                mSendVoiceTv.setText(R.string.press_to_talk);
                mSendVoiceTv.setSelected(false);
                mVoiceContentLl.setVisibility(View.VISIBLE);
                // Each recording gets a new file name from the current time, so earlier recordings
                // are never overwritten by name.
                String uri = FilePathManager.getFilepath() + "/chat/voice/" + System.currentTimeMillis() + ".mp3";
                File file = new File(uri);
                if (file.exists()) {
                    file.delete();
                }
                // If the directory, the file or the encoding fails, the exception is logged and
                // editVoice refreshes the preview row from whatever mCurrentVoice already held.
                try {
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    file.createNewFile();
                    // Encodes the raw recording from outFile into the new file. Only after that
                    // are the preview and the pending voice updated.
                    RecordingThread.encodeMp3(outFile, uri);
                    ImChatAudio imChatAudio = new ImChatAudio();
                    imChatAudio.setDuration(duration / 1000);
                    imChatAudio.setLocalUri(uri);
                    mReviewVoiceHolder.setData(imChatAudio);
                    mCurrentVoice = imChatAudio;
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                    editVoice();
                }

            }

            @Override
            public void onStart() {
                super.onStart();
                mSendVoiceTv.setText(R.string.release_to_complete);
                mSendVoiceTv.setSelected(true);
            }
        });
        // A saved greeting is loaded into its matching tab. Otherwise the image tab opens, and on
        // the very first edit a tip is shown for 3000 ms. The preference is written immediately,
        // so the tip appears once, even if the user leaves before it hides.
        if (!isGreetEmpty()) {
            initData();
        } else {
            if (PrefsHelper.getDefault().getBoolean(isFirstEdit, true)) {
                mWelcomeTips.setVisibility(View.VISIBLE);
                handler.postDelayed(() -> {
                    mWelcomeTips.setVisibility(View.GONE);
                }, 3000);
                PrefsHelper.getDefault().save(isFirstEdit, false);
            } else {
                mWelcomeTips.setVisibility(View.GONE);
            }
            onClick(mImageLl);
        }
    }

    /**
     * True when there is no saved greeting or the saved greeting has no text, video, audio or
     * image. This is the precondition initData relies on, since it dereferences getGroupGreet()
     * without a null check.
     */
    private boolean isGreetEmpty() {
        if (mGroupInfo.getGroupGreet() == null) {
            return true;
        } else {
            ImChatContent greet = mGroupInfo.getGroupGreet();
            return TextUtils.isEmpty(greet.getText())
                    && greet.getVideo() == null
                    && greet.getAudio() == null
                    && greet.getImage() == null;
        }
    }

    /**
     * Opens the first non-empty kind in the order text, image, audio, video, so a greeting holding
     * both text and an image opens on the text tab. The tab is switched before the content is
     * shown. Setting the EditText also fires the text watcher, which sets mCurrentText again.
     */
    private void initData() {
        String text = mGroupInfo.getGroupGreet().getText();
        ImChatImage image = mGroupInfo.getGroupGreet().getImage();
        ImChatAudio audio = mGroupInfo.getGroupGreet().getAudio();
        ImChatVideo video = mGroupInfo.getGroupGreet().getVideo();
        if (!TextUtils.isEmpty(text)) {
            mCurrentText = text;
            mCurrentTab = TEXT;
            onClick(mTextLl);
            mWelcomeTextEt.setText(text);
        } else if (image != null) {
            mCurrentImage = image;
            mCurrentTab = IMAGE;
            onClick(mImageLl);
            ImageLoadUtils.loadImage(mCurrentImage.getImageUrl(), mWelcomeImageIv);
        } else if (audio != null) {
            mCurrentTab = VOICE;
            mCurrentVoice = audio;
            mReviewVoiceHolder.setData(mCurrentVoice);
            onClick(mVoiceLl);
        } else if (video != null) {
            mCurrentTab = VIDEO;
            mCurrentVideo = video;
            ImageLoadUtils.loadImage(video.getPre_url(), mWelcomeVideoIv);
            // The saved video's duration is cast to int and shown as milliseconds through
            // formatMillis.
            mWelcomeVideoDurationTv.setText(TimeFormatUtils.formatMillis((int) video.getDuration()));
            onClick(mVideoLl);
        } else {
            onClick(mImageLl);
        }
    }

    /**
     * Must be called before findViews runs, because findViews reads mGroupInfo through
     * isGreetEmpty. The presenter gets the same object to build its updates from.
     */
    public void setGroupInfo(GroupInfo groupInfo) {
        mGroupInfo = groupInfo;
        getPresenter().setGroupInfo(groupInfo);
    }

    /**
     * Also called directly by initData and findViews to switch tabs in code. Each branch selects
     * its tab, hides the other tabs' views, sets the example picture and deselects the other three
     * buttons. It then calls an edit method that shows the parts depending on whether content
     * exists.
     */
    @Override
    public void onClick(View v) {
        v.setSelected(true);
        if (v == mImageLl) {
            mCurrentTab = IMAGE;
            mVoiceContentLl.setVisibility(View.GONE);
            mWelcomeImageIv.setVisibility(View.VISIBLE);
            mWelcomeTextEt.setVisibility(View.GONE);
            mWelcomeVideoCoverRl.setVisibility(View.GONE);
            mWelcomeVideoIv.setVisibility(View.GONE);
            mWelcomeImageModifyTv.setVisibility(View.GONE);
            mSendVoiceFl.setVisibility(View.GONE);
            mWelcomeEffctIv.setImageResource(R.drawable.welcome_image_ex);
            mTextLl.setSelected(false);
            mVideoLl.setSelected(false);
            mVoiceLl.setSelected(false);
            editImage();
        }
        if (v == mTextLl) {
            mCurrentTab = TEXT;
            mVoiceContentLl.setVisibility(View.GONE);
            mWelcomeImageIv.setVisibility(View.GONE);
            mWelcomeTextEt.setVisibility(View.VISIBLE);
            mWelcomeVideoCoverRl.setVisibility(View.GONE);
            mWelcomeVideoIv.setVisibility(View.GONE);
            mWelcomeImageModifyTv.setVisibility(View.GONE);
            mWelcomeTextEt.setVisibility(View.VISIBLE);
            mSendVoiceFl.setVisibility(View.GONE);
            mWelcomeEffctIv.setImageResource(R.drawable.welcome_text_ex);
            mImageLl.setSelected(false);
            mVideoLl.setSelected(false);
            mVoiceLl.setSelected(false);
            editText();
        }
        // The voice branch leaves mVoiceContentLl to editVoice, which shows it only when a
        // recording is pending.
        if (v == mVoiceLl) {
            mCurrentTab = VOICE;
            mWelcomeImageIv.setVisibility(View.GONE);
            mWelcomeTextEt.setVisibility(View.GONE);
            mWelcomeVideoCoverRl.setVisibility(View.GONE);
            mWelcomeVideoIv.setVisibility(View.GONE);
            mWelcomeImageModifyTv.setVisibility(View.GONE);
            mSendVoiceFl.setVisibility(View.VISIBLE);
            mWelcomeEffctIv.setImageResource(R.drawable.welcome_voice_ex);
            mImageLl.setSelected(false);
            mVideoLl.setSelected(false);
            mTextLl.setSelected(false);
            editVoice();
        }
        if (v == mVideoLl) {
            mCurrentTab = VIDEO;
            mVoiceContentLl.setVisibility(View.GONE);
            mWelcomeImageIv.setVisibility(View.GONE);
            mWelcomeTextEt.setVisibility(View.GONE);
            // The cover overlay is hidden first and shown again by editVideo only when a video is
            // pending.
            mWelcomeVideoCoverRl.setVisibility(View.GONE);
            mWelcomeVideoIv.setVisibility(View.VISIBLE);
            mWelcomeImageModifyTv.setVisibility(View.GONE);
            mSendVoiceFl.setVisibility(View.GONE);
            mWelcomeEffctIv.setImageResource(R.drawable.welcome_video_ex);
            mTextLl.setSelected(false);
            mImageLl.setSelected(false);
            mVoiceLl.setSelected(false);
            editVideo();
        }
    }

    /**
     * The "modify" label appears only once an image has been chosen or loaded.
     */
    private void editImage() {
        if (mCurrentImage != null) {
            mWelcomeImageModifyTv.setVisibility(View.VISIBLE);
        } else mWelcomeImageModifyTv.setVisibility(View.GONE);
    }

    private void editVoice() {
        if (mCurrentVoice != null) {
            mVoiceContentLl.setVisibility(View.VISIBLE);
        } else {
            mVoiceContentLl.setVisibility(View.GONE);
        }
    }

    private void editText() {

    }

    private void editVideo() {
        if (mCurrentVideo != null) {
            mWelcomeVideoCoverRl.setVisibility(View.VISIBLE);
        } else {
            mWelcomeVideoCoverRl.setVisibility(View.GONE);
        }

    }

    /**
     * With no pending image, a change means the saved image was removed; with no saved greeting,
     * nothing changed. A pending image counts as changed only when it has a local uri, so an image
     * copied from the saved greeting without one submits nothing.
     */
    private boolean isImageChange() {
        if (mCurrentImage == null) {
            return mGroupInfo.getGroupGreet() == null ? false : mGroupInfo.getGroupGreet().getImage() != null;
        } else {
            return !TextUtils.isEmpty(mCurrentImage.getLocalUri());
        }
    }

    /**
     * Uses the same rule as isImageChange: removal of the saved audio, or a pending clip with a
     * local file.
     */
    private boolean isVoiceChange() {
        if (mCurrentVoice == null) {
            return mGroupInfo.getGroupGreet() == null ? false : mGroupInfo.getGroupGreet().getAudio() != null;
        } else {
            return !TextUtils.isEmpty(mCurrentVoice.getLocalUri());
        }
    }

    /**
     * Uses the same rule as isImageChange: removal of the saved video, or a pending video with a
     * local path.
     */
    private boolean isVideoChange() {
        if (mCurrentVideo == null) {
            return mGroupInfo.getGroupGreet() == null ? false : mGroupInfo.getGroupGreet().getVideo() != null;
        } else {
            return !TextUtils.isEmpty(mCurrentVideo.getLocalUri());
        }
    }

    /**
     * Any text counts as changed when the saved greeting has no text. Otherwise the saved text is
     * compared with the EditText content, so "Hi" against "Hi " is a change.
     */
    private boolean isTextChange() {
        if (mGroupInfo.getGroupGreet() == null) {
            return true;
        }
        if (TextUtils.isEmpty(mGroupInfo.getGroupGreet().getText()))
            return true;
        return !mGroupInfo.getGroupGreet().getText().equals(mWelcomeTextEt.getText().toString());
    }

    /**
     * True only when all four pending fields are empty. This differs from isGreetEmpty, which
     * inspects the saved greeting instead.
     */
    private boolean isGreetClear() {
        return TextUtils.isEmpty(mCurrentText)
                && mCurrentImage == null
                && mCurrentVideo == null
                && mCurrentVoice == null;
    }

    /**
     * Confirming uploads a new, empty ImChatContent through the presenter. Cancelling only
     * dismisses the dialog and leaves the edit screen open.
     */
    private void showConfirmClearGreetDialog() {
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.confirm_not_add_group_greet)
                .setCancelable(true)
                .setPositiveButton(R.string.sure, (dialog, which) -> getPresenter().uploadGroupInfo(new ImChatContent()))
                .setNegativeButton(R.string.create_greet_cancel, (dialog, which) -> dialog.dismiss())
                .create()
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results other than RESULT_OK are ignored, so a cancelled picker leaves the pending
        // content as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1384:
                    // The selected image comes back as a serializable "image_path" extra. Its size
                    // is read from the file, and it is kept as a local image so that isImageChange
                    // reports it as changed.
                    if (intent != null && intent.getExtras() != null) {
                        String pathString = (String) intent.getExtras().getSerializable("image_path");
                        if (!TextUtils.isEmpty(pathString)) {
                            mCurrentImage = greetImage(pathString);
                            ImageLoadUtils.loadImage(mCurrentImage.getImageLocalUri(), mWelcomeImageIv);
                            editImage();
                        }
                    }
                    break;
                case REQUEST_VIDEO:
                    if (intent != null) {
                        Uri selectedVideo = intent.getData();
                        // Resolves the gallery uri to a file path through the MediaStore DATA
                        // column. The cursor is closed in finally even if reading the row throws.
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getActivity().getContentResolver().query(
                                selectedVideo, filePathColumn, null, null, null);
                        String localPath;
                        try {
                            cursor.moveToFirst();
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            localPath = cursor.getString(columnIndex);
                        } finally {
                            cursor.close();
                        }
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        // An unreadable file releases the retriever and returns, leaving any
                        // earlier pending video in place.
                        try {
                            retriever.setDataSource(localPath);
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                            releaseRetriever(retriever);
                            return;
                        }
                        String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                        String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                        int durations = 0;
                        int w = 0;
                        int h = 0;
                        // The values are parsed in the order duration, height, width. A failure
                        // leaves the rest at 0; for example, if the height is missing, both h and
                        // w stay 0 while the duration is kept.
                        try {
                            durations = Integer.valueOf(duration);
                            h = Integer.valueOf(height);
                            w = Integer.valueOf(width);
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                        // With no time argument, the retriever picks a representative frame. That
                        // frame becomes both the on-screen cover and a saved preview file
                        // referenced as the local preview uri.
                        Bitmap bitmap = retriever.getFrameAtTime();
                        releaseRetriever(retriever);
                        ImChatVideo imChatVideo = new ImChatVideo();
                        imChatVideo.setDuration(durations);
                        imChatVideo.setH(h);
                        imChatVideo.setW(w);
                        imChatVideo.setLocalUri(localPath);
                        imChatVideo.setLocal_pre_uri(CameraUtils.saveBitmap(bitmap).getPath());
                        mCurrentVideo = imChatVideo;
                        // The retriever reports duration in milliseconds, which matches
                        // formatMillis.
                        mWelcomeVideoDurationTv.setText(TimeFormatUtils.formatMillis(durations));
                        mWelcomeVideoCoverRl.setVisibility(View.VISIBLE);
                        mWelcomeVideoIv.setImageBitmap(bitmap);
                    }
                    break;
                case 1394:
                    if (intent == null) return;

                    // These two cases handle the image and video viewers. A true "delete" extra
                    // clears the pending item and restores the placeholder cover, which makes
                    // isImageChange or isVideoChange report the removal.
                    if (intent.getBooleanExtra("delete", false)) {
                        mCurrentImage = null;
                        mWelcomeImageIv.setImageResource(R.drawable.welcome_image_cover);
                        mWelcomeImageModifyTv.setVisibility(View.GONE);
                    }
                    break;
                case 1393:
                    if (intent == null) return;

                    if (intent.getBooleanExtra("delete", false)) {
                        mCurrentVideo = null;
                        mWelcomeVideoIv.setImageResource(R.drawable.welcome_video_cover);
                        mWelcomeVideoCoverRl.setVisibility(View.GONE);
                    }
                    break;
            }
        }

    }

    /**
     * Release failures are only logged, so cleanup never interrupts result handling.
     */
    private static void releaseRetriever(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void onDestroyView() {
        // Stops any playing clip and its pending animation callback before the view hierarchy is
        // torn down.
        if (mReviewVoiceHolder != null) {
            mReviewVoiceHolder.releasePlayer();
        }
        super.onDestroyView();
    }

    /**
     * inJustDecodeBounds reads only the dimensions, without decoding pixels. If the file cannot be
     * decoded, BitmapFactory reports -1 for both values, and those are stored as they are.
     */
    private ImChatImage greetImage(String localPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(localPath, options);
        int outHeight = options.outHeight;
        int outWidth = options.outWidth;
        ImChatImage image = new ImChatImage();
        image.setH(outHeight);
        image.setW(outWidth);
        image.setLocalUri(localPath);
        return image;
    }

    /**
     * 未选择图片时打开相册进行选择，否则查看当前图片
     */
    private void openPhoto() {
        if (mCurrentImage == null) {
            EchoRouter.openPhotoAlbumSingle(this, false);
        } else {
            // Prefers the local file of a newly picked image and falls back to the remote url of a
            // saved one.
            if (!TextUtils.isEmpty(mCurrentImage.getLocalUri())) {
                EchoRouter.openPictureView(this, mCurrentImage.getLocalUri());
            } else {
                EchoRouter.openPictureView(this, mCurrentImage.getUrl());
            }
        }
    }


    /**
     * Keeps a public copy of the flag and forwards it to the presenter.
     */
    public void setIsCreateGreet(Boolean isCreate) {
        isCreatGreet = isCreate;
        getPresenter().setIsCreateGreet(isCreate);
    }


    /**
     * Previews one voice clip inside mVoiceContent. It holds a single player at a time, and its
     * three icons cycle as a playing indicator.
     */
    class ReviewVoiceHolder extends BaseRVAdapter.BaseViewHolder<ImChatAudio> implements View.OnLongClickListener {


        /**
         * Animation step counter; mCount % 3 picks which icon is visible.
         */
        private int mCount;
        String mUri;
        private TextView mDurationTv;
        private View mUnreadView;
        private ImageView mIv1, mIv2, mIv3;
        private MediaPlayerApi mPlayer;
        private View mContainerView;
        private ImageView[] mIvArray;
        public ImageView mAvatarIv;

        public ReviewVoiceHolder(ViewGroup itemView, int layout) {
            super(itemView, layout);

            mDurationTv = findViewById(R.id.voice_duration_tv);
            mUnreadView = findViewById(R.id.unread_v);
            mIv1 = findViewById(R.id.voice_iv1);
            mIv2 = findViewById(R.id.voice_iv2);
            mIv3 = findViewById(R.id.voice_iv3);
            mContainerView = findViewById(R.id.container);
            mContainerView.setOnLongClickListener(this);
            mIvArray = new ImageView[]{mIv1, mIv2, mIv3};
            mAvatarIv = (ImageView) findViewById(R.id.avatar_iv);

            MAccount account = AccountManager.getCurrentAccount();
            if (account == null)
                return;
            ImageLoadUtils.loadImage(account.getAvatar(),
                    mAvatarIv);
        }

        public String getUri() {
            return mUri;
        }

        /**
         * mUri is overwritten by setData, so a value set here lasts only until the next setData
         * call.
         */
        public void setUri(String uri) {
            mUri = uri;
        }

        /**
         * Pauses other playback first. It then prefers the clip's local uri over its url, so a
         * fresh recording plays from its file. The animation state is synced with the player, and
         * the click listener is rebuilt each time.
         */
        @Override
        public void setData(ImChatAudio data) {
            super.setData(data);
            MediaPauseController.pausePlayback();

            if (data != null) {
                if (data.getLocalUri() != null) {
                    mUri = data.getLocalUri();
                } else {
                    mUri = data.getUrl();
                }

                setDuration(data.getDuration());
            }


            {
                if (isPlaying()) {
                    mCount = 0;
                    startAnim();
                } else {
                    stopAnim();
                }
            }


            {
                mContainerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click while playing only stops the animation and does not stop the
                        // player. Any other click starts playback from the beginning.
                        if (isPlaying()) {
                            stopAnim();
                        } else {
                            playVoice();
                        }
                    }
                });
            }
        }

        /**
         * Any previous player is stopped and released before a new one is created, so only one
         * clip plays at a time.
         */
        private void playVoice() {

            if (mPlayer != null) {
                mPlayer.stop();
                mPlayer.release();
            }

            mPlayer = new MediaPlayerProxy(1, getContext().getActivity());
            mPlayer.setOnCompletionListener(new MediaPlayerApi.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayerApi mp) {
                    // The released player is cleared only if it is still the current one, so a
                    // newer player started meanwhile is kept.
                    mp.release();
                    if (mPlayer == mp) {
                        mPlayer = null;
                    }
                    stopAnim();
                }
            });
            try {
                mPlayer.setOnPreparedListener(new MediaPlayerApi.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayerApi mp) {
                        mPlayer.start();
                        mCount = 0;
                        startAnim();
                    }
                });
                // Failures to open the source are only logged, and the player is never prepared.
                mPlayer.setDataSource(getContext().getActivity(), Uri.parse(mUri));
                mPlayer.prepareAsync();
            } catch (FileNotFoundException e) {
                ThrowableExtension.printStackTrace(e);
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }

        }

        private boolean isPlaying() {
            return mPlayer != null && mPlayer.isPlaying();
        }

        /**
         * Removing the pending callback first stops the animation from rescheduling itself after
         * the player is gone.
         */
        private void releasePlayer() {
            itemView.removeCallbacks(mRunnable);
            if (mPlayer != null) {
                mPlayer.release();
                mPlayer = null;
            }
        }

        /**
         * Returning false leaves the long press unconsumed.
         */
        @Override
        public boolean onLongClick(View v) {

            return false;
        }

        /**
         * per is capped at 1 and grows the bubble from DP_DEFAULT up to 1.8 × DP_DEFAULT. With a
         * duration of 1, (1000 - 2) / 2 is 499 in integer math, 499 / 4f is 124.75, and the cap
         * gives 1.8 × DP_DEFAULT. With 0, per is -0.25, so the width is 0.8 × DP_DEFAULT.
         */
        private void setDuration(int duration) {
            float per = Math.min((duration * 1000 - 2) / 2 / 4f, 1f);


            mContainerView.getLayoutParams().width = (int) (DP_DEFAULT + per * DP_DEFAULT * 0.8);
            mDurationTv.setText(TimeFormatUtils.formatDuration(duration));
        }

        private Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                mCount++;
                startAnim();
            }
        };

        /**
         * Shows only the icon at mCount % 3; for example, a count of 4 shows the second icon. The
         * method reposts itself every 250 ms while the player reports playing and falls back to
         * stopAnim once it stops.
         */
        public void startAnim() {
            stopAnim();

            for (int i = 0; i < mIvArray.length; i++) {
                if (i == mCount % mIvArray.length) {
                    mIvArray[i].setVisibility(View.VISIBLE);
                } else {
                    mIvArray[i].setVisibility(View.GONE);
                }
            }

            if (isPlaying()) {
                itemView.postDelayed(mRunnable, 250);
            } else {
                stopAnim();
            }
        }

        /**
         * The resting state shows only the third icon and cancels any scheduled step.
         */
        public void stopAnim() {
            itemView.removeCallbacks(mRunnable);
            mIv1.setVisibility(View.GONE);
            mIv2.setVisibility(View.GONE);
            mIv3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Base bubble width of 60 dp converted to pixels once, when the class is initialised.
     */
    private static final int DP_DEFAULT = ViewUtils.dp2Px(60.0F);

}
