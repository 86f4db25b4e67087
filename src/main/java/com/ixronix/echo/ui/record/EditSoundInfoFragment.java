/*
 * Edits a sound's name, description, picture and version type, then saves them to the server and
 * returns the edited sound. initView takes the sound from the fragment arguments, and setInfo
 * pre-fills the fields and the one matching version checkbox. Picking a new picture compresses it,
 * shows it and uploads it, and the uploaded URL replaces mSelectPic. The commit button sends the
 * trimmed name and description, mSelectPic and getStatus() through SoundApi. On success the
 * in-memory sound is updated, posted as a VoiceHolder on the event bus and set as the activity
 * result before the activity finishes.
 */
package com.ixronix.echo.ui.record;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.image.ImageChooser;
import com.ixronix.android.utils.GifUtils;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.SoundApi;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.PlayResult;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.ixronix.echo.ui.widget.CustomCheckbox;
import com.ixronix.echo.utils.UploadUtil;
import com.ixronix.proxy.upload.UploadProxy;
import com.garvobex.utils.SettingsUtils;
import com.garvobex.utils.bitmaputils.BitmapCompressUtil;

import de.greenrobot.event.EventBus;

/**
 * @deprecated
 */
@Deprecated
public class EditSoundInfoFragment extends EchoBaseFragment implements ResponseListener<BaseResponse> {
    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        mContentView = (ViewGroup) inflate(R.layout.sound_edit_layout, null);
    }

    @SuppressLint("WrongViewCast")
    @Override
    public void initView() {
        // voice may be null. setInfo then skips pre-filling, and a commit does nothing.
        voice = (MVoiceDetails) getArguments().getSerializable("KEY_VOICE_INFO_ECHO");
        head = (ImageView) findViewById(R.id.head);
        edit = (ImageView) mContentView.findViewById(R.id.edit);
        name = (EditText) mContentView.findViewById(R.id.name);
        info = (EditText) mContentView.findViewById(R.id.info);
        num = (TextView) mContentView.findViewById(R.id.num);

        // The index order matters, because getStatus turns index i into status i + 3.
        checkboxes[0] = (CustomCheckbox) findViewById(R.id.origin_cb);
        checkboxes[1] = (CustomCheckbox) findViewById(R.id.cover_cb);
        checkboxes[2] = (CustomCheckbox) findViewById(R.id.re_build_cb);
        checkboxes[3] = (CustomCheckbox) findViewById(R.id.three_d_cb);

        setTitle(R.string.player_edit);
        mIbLeft.setImageResource(R.drawable.icon_close);
        mIbRight.setVisibility(View.GONE);
        mBtnRight.setText(R.string.commit);
        mBtnRight.setVisibility(View.VISIBLE);
        mBtnRight.setOnClickListener(this);

        edit.setOnClickListener(this);
        setInfo();
    }

    @Override
    public void initListener() {
        super.initListener();
        // Each box and its parent row share one listener, so a tap anywhere on the row toggles the
        // box.
        for (CustomCheckbox cb : checkboxes) {
            ((View) cb.getParent()).setOnClickListener(mCbListener);
            cb.setOnClickListener(mCbListener);
        }
    }

    /**
     * Makes the boxes act like radio buttons that can be cleared. The tapped box, or the box whose
     * row was tapped, toggles, and every other box is unchecked. At most one box stays checked,
     * and tapping the checked one leaves none checked.
     */
    View.OnClickListener mCbListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            for (CustomCheckbox cb : checkboxes) {
                final boolean s;
                s = cb.getParent() == v || v == cb;
                if (s) {
                    cb.toggle();
                } else {
                    cb.setChecked(false);
                }
            }
        }
    };
    private CustomCheckbox[]    checkboxes        = new CustomCheckbox[4];
    private SoundApi mApiVoice;

    private void setInfo() {
        // The watcher is added before the setText calls below, so the counter also reflects a
        // pre-filled name.
        name.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String nameStr = name.getText().toString();
                int lengthOfName = StringUtils.calculateLength(nameStr);
                // Text over 30 counted characters is cut to 30. That setText fires this watcher
                // again, and the second pass updates the counter. The cursor moves to the end and
                // a toast explains the limit.
                if (StringUtils.calculateLength(nameStr) > 30) {
                    String limitName = StringUtils.subChar(nameStr, 30);
                    name.setText(limitName);
                    name.setSelection(name.length());
                    SettingsUtils.showToast(getApplicationContext(), R.string.characters_limited_rule);
                    return;
                }
                if (lengthOfName <= 30) {
                    num.setTextColor(getResources().getColor(R.color.text_color_light_gray));
                } else {
                    num.setTextColor(getResources().getColor(R.color.red));
                }
                // The counter shows the length out of 30, e.g. "12/30" for a name that
                // StringUtils.calculateLength counts as 12.
                num.setText(lengthOfName + "/30");
            }
        });
        if (voice != null) {
            // Starts from the sound's current picture, so a commit without a new image keeps it.
            mSelectPic = voice.getPic();
            name.setText(voice.name);
            info.setText(voice.getInfo());
            name.setSelection(name.length());
            info.setSelection(info.length());
            ImageLoadUtils.loadImage(voice.getPic_200(), head, R.color.line);
            // Only the first matching version type is checked, in the same order as the boxes.
            if (voice.isOriginVersion()) {
                checkboxes[0].setChecked(true);
            } else if (voice.isCoverVersion()) {
                checkboxes[1].setChecked(true);
            } else if (voice.isReBuildVersion()) {
                checkboxes[2].setChecked(true);
            } else if (voice.isThreeDVersion()) {
                checkboxes[3].setChecked(true);
            }
        }
    }

    private ImageView     head;
    private EditText      name;
    private EditText      info;
    private TextView      num;
    private ImageView     edit;
    private MVoiceDetails voice;

    @Override
    public void onClick(View v) {
        // The tapped view is disabled first to block repeat taps. The picture button is re-enabled
        // at once. The commit button stays disabled until validation fails or the request errors,
        // and on success the activity finishes.
        v.setEnabled(false);
        if (v == edit) {
            showSelectPic();
            v.setEnabled(true);
        } else if (v == mBtnRight) {
            doCommit();
        }
    }

    //picture url, replaced by the uploaded one
    private String mSelectPic;

    private BaseRequest<BaseResponse> mRequest;

    private void doCommit() {
        // The API object is created on the first commit and reused afterwards.
        if (mApiVoice == null) {
            mApiVoice = new SoundApi(mVolleyTag);
        }
        if (voice == null) {
            mBtnRight.setEnabled(true);
            return;
        }
        showProgress(R.string.modifying_);
        // The trimmed values are kept in fields, so deliverResponse writes into the sound exactly
        // what was sent.
        title = name.getText().toString().trim();
        des = info.getText().toString().trim();
        // An empty or blank name is rejected before any request; the progress dialog is closed and
        // commit is enabled again.
        if (TextUtils.isEmpty(title)) {
            SettingsUtils.showToast(getApplicationContext(), R.string.error_empty_title);
            hideProgress();
            mBtnRight.setEnabled(true);
            return;
        }

        // mRequest holds the request until a callback or onDestroy releases it.
        mRequest = mApiVoice.editSound(this, voice.id, title, des, mSelectPic, getStatus(), "", "", "");
    }

    /**
     * Returns the index of the first checked box plus 3, e.g. cover_cb at index 1 gives 4, or -1
     * when no box is checked.
     */
    public int getStatus() {
        for (int i = 0; i < checkboxes.length; i++) {
            if (checkboxes[i].isChecked()) {
                return i + 3;
            }
        }
        return -1;
    }

    @Override
    public void setPhoto(String Path) {
        super.setPhoto(Path);
        // The chosen image is compressed first. The compressed file is decoded for display and
        // also handed to GifUtils to load with auto start, and only then is it uploaded.
        String bitmapPath = ImageChooser.compressImage(Path);
        head.setImageBitmap(BitmapCompressUtil.decodeFile(bitmapPath, 0));
        GifUtils.loadGifAutoStart(mVolleyTag, bitmapPath, head).subscribe();
        updateAvatar();
    }

    boolean mUploading = false;

    /**
     * Uploads the file at getPath() as an image while a progress dialog shows. On success the
     * returned string becomes mSelectPic, so the next commit sends it. On failure only the dialog
     * is hidden, and mSelectPic keeps its old value.
     */
    public void updateAvatar() {
        showProgress(R.string.echo_alert_plansign_being_upload);
        UploadUtil.uploadFileToQiniu(getPath(), UploadProxy.FileType.scope_image, new UploadProxy.UploadCallback() {
            @Override
            public void onSuccess(String response) {
                mSelectPic = response;
                Logs.d(tag + " upload image url = " + mSelectPic);
                mUploading = false;
                hideProgress();
                mIbRight.setEnabled(true);
                hideProgress();
            }

            @Override
            public void onFailure() {
                hideProgress();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the displayed bitmap and releases any pending save request.
        if (head != null) {
            head.setImageDrawable(null);
            head = null;
        }
        if (mRequest != null) {
            mRequest.release();
            mRequest = null;
        }
    }

    @Override
    public void deliverResponse(BaseResponse response) {
        // Callbacks that arrive after the fragment is destroyed are ignored.
        if (isDestroy) {
            return;
        }
        hideProgressBar();
        if (mRequest != null) {
            mRequest.release();
            mRequest = null;
        }
        hideProgress();

        voice.name = title;
        voice.setInfo(des);
        // Every picture size gets the same single URL, because only one image is uploaded.
        voice.setPic(mSelectPic);
        voice.setPic_100(mSelectPic);
        voice.setPic_200(mSelectPic);
        voice.setPic_500(mSelectPic);
        // Pages that show this sound refresh from the edited copy.
        VoiceHolder changed = new VoiceHolder();
        changed.voice = voice;
        EventBus.getDefault().post(changed);
        publishComplete(voice);
    }

    /**
     * Returns the edited sound under KEY_VOICE_INFO_ECHO with RESULT_OK and closes the host
     * activity.
     */
    protected void publishComplete(MVoiceDetails voice) {
        Intent intent = new Intent();
        intent.putExtra("KEY_VOICE_INFO_ECHO", voice);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (isDestroy) {
            return;
        }
        if (mRequest != null) {
            mRequest.release();
            mRequest = null;
        }
        hideProgress();
        // Re-enables commit so the user can retry; the entered values stay in the fields.
        mBtnRight.setEnabled(true);
    }

    private String title;
    private String des;

    @Override
    public void onEventMainThread(PlayResult result) {

    }

    /**
     * Posted on the event bus when a sound's info was saved here, with the edited sound.
     */
    public static class VoiceHolder {
        public MVoiceDetails voice;
    }
}
