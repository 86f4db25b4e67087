/*
 * Shows a user's profile details and, on the signed-in user's own profile, lets them change the
 * header's background picture and background sound. A tap on the top area opens a choice dialog. A
 * chosen picture is compressed, shown at once, uploaded with UploadUtil, and the key from the
 * upload is posted through AccountApi. A sound is applied when a FEED_PICK_SOUND event for this
 * user arrives, and its id is posted the same way. Each path writes to mUser and re-renders
 * mHeader, so addHeadView must have built the header before any of them runs.
 */
package com.ixronix.echo.ui2.user;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.ixronix.android.image.ImageChooser;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.AccountApi;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.RespAccount2;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.ui.search.EchoPickSoundActivity;
import com.ixronix.echo.ui2.user.holder.UserInfoHeader;
import com.ixronix.echo.ui2.user.presenter.UserInfoPresenter;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.echo.utils.UploadUtil;
import com.ixronix.proxy.upload.UploadProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 资料
 *
 */
public class UserInfoFragment extends BaseUserInfoFragment implements View.OnClickListener {

    /**
     * A new dialog is built on every tap, and only the latest one is kept here.
     */
    private AlertDialog mPickBackgroundDialog;
    private UserInfoHeader mHeader;
    /**
     * Created lazily by getApiAuth with the fragment's Volley tag, so its requests share that tag.
     */
    private AccountApi mApiAuth;
    /**
     * Created on the first showSelectPic and kept so onActivityResult can pass results back to it.
     * onDestroy resets it.
     */
    private ImageChooser mPhotoUtils;


    /**
     * A null user or an empty background string both count as having no picture.
     */
    private boolean hasBackgroundImage() {
        return mUser != null && !TextUtils.isEmpty(mUser.getBackground());
    }

    /**
     * A sound marked as deleted counts as none, so the dialog offers "add" rather than "change"
     * and "remove".
     */
    private boolean hasBackgroundSound() {
        return mUser != null && mUser.getBackground_sound() != null && !mUser.getBackground_sound().isStatusDelete();
    }

    private AccountApi getApiAuth() {
        if (mApiAuth == null) {
            mApiAuth = new AccountApi(mVolleyTag);
        }
        return mApiAuth;
    }

    /**
     * Only shows a toast on success; mUser already holds the compressed local path set in
     * setPhoto.
     */
    private void postBgImg(String img) {
        getApiAuth().updateBackground(new ResponseListener<RespAccount2>() {

            @Override
            public void deliverResponse(RespAccount2 result) {
                toast(R.string.profile_edit_succeed);
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, img);
    }


    private void showSelectPic() {
        if (mPhotoUtils == null) {
            mPhotoUtils = new ImageChooser(this, new ImageChooser.PhotoCallback() {
                @Override
                public void setPhoto(String imagePath) {
                    // The compressed path is shown in the header before any upload. If that file
                    // does not exist, the header still shows it but nothing is uploaded or posted.
                    String compress = ImageChooser.compressImage(imagePath);
                    mUser.setBackground(compress);
                    mHeader.renderBg();
                    if (new File(compress).exists()) {
                        UploadUtil.uploadFileToQiniu(compress, UploadProxy.FileType.scope_image, mUploadFinishListener);
                    }
                }

                @Override
                public String getPath() {
                    // Returns "" while the chooser field is still unassigned.
                    return mPhotoUtils == null ? "" : mPhotoUtils.getPhotoPath();
                }
            });
        }
        mPhotoUtils.showChooser();
    }


    /**
     * Called when the picture upload finishes. On success the returned key is posted as the
     * background, unless the fragment is already destroyed.
     */
    UploadProxy.IUploadFinishListener mUploadFinishListener = new UploadProxy.IUploadFinishListener() {
        @Override
        public void onSuccess(final String key) {

            if (isDestroy()) {
                return;
            }

            postBgImg(key);

        }

        @Override
        public void onFailure() {
        }

        @Override
        public void onProcess(long percent, long total) {
        }
    };

    /**
     * The id "0" means removal, and only then does success clear the local sound and re-render.
     * For any other id, onEventMainThread has already set the local sound before this request.
     */
    private void postBgSound(final String id) {
        getApiAuth().updateBackgroundSound(new ResponseListener<RespAccount2>() {

            @Override
            public void deliverResponse(RespAccount2 result) {
                if (isDestroy() || mUser == null) {
                    return;
                }
                if ("0".equals(id)) {
                    mUser.setBackground_sound(null);
                    mHeader.renderBg();
                }
                toast(R.string.profile_edit_succeed);
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, id);
    }

    private void removeBgSound() {
        if (mApiAuth == null) {
            mApiAuth = new AccountApi(mVolleyTag);
        }
        // Playback is paused only when the voice playing is this profile's background sound, so
        // other playback goes on.
        if (mUser != null && mUser.getBackground_sound() != null && MusicManager.isPlayingVoice(mUser.getBackground_sound())) {
            MusicManager.pauseService();
        }
        postBgSound("0");
    }

    private void showPickBackgroundDialog() {
        // Only the profile's owner gets the dialog; taps on anyone else's profile do nothing.
        if (!AccountManager.isCurrentUser(mUserId)) {
            return;
        }
        if (mUser == null) {
            return;
        }
        // Example: with both a picture and a sound the items are [change picture, change music,
        // remove music], so which = 2 calls removeBgSound. Without a sound there are only two
        // items and index 2 cannot occur.
        List<String> items = new ArrayList<String>();

        if (hasBackgroundImage()) {
            items.add(getString(R.string.profile_backgroud_pic));
        } else {
            items.add(getString(R.string.profile_add_background_pic));
        }
        if (hasBackgroundSound()) {
            items.add(getString(R.string.profile_backgroud_music));
            items.add(getString(R.string.profile_remove_backgroun_music));
        } else {
            items.add(getString(R.string.profile_add_background_music));
        }

        CharSequence[] chars = new CharSequence[items.size()];
        items.toArray(chars);
        mPickBackgroundDialog = new AlertDialog.Builder(getActivity()).setItems(chars, (dialog, which) -> {
            switch (which) {
                case 0:
                    showSelectPic();
                    break;
                // Index 1 is always the music entry, "add" or "change". It opens the sound picker
                // with this profile's user id.
                case 1:
                    EchoPickSoundActivity.open(getActivity(), 0, mUserId);
                    break;
                case 2:
                    removeBgSound();
                default:
                    break;
            }
        }).setNegativeButton(R.string.cancel, null).create();
        mPickBackgroundDialog.show();
    }

    @Override
    public void onClick(View v) {
        ViewUtils.lockView(v, 200);
        int id = v.getId();
        // Only the top header area reacts to clicks.
        if (id == R.id.l_top) {
            showPickBackgroundDialog();
        }

    }


    @Override
    public void addHeadView() {
        super.addHeadView();

        mHeader = new UserInfoHeader(mRecyclerView);
        mHeader.onAttach(this);
        // The base class reaches the same header through mIHeader.
        mIHeader = mHeader;

        mRecyclerView.addHeaderView(mHeader.itemView);
    }

    @Override
    public void buildAdapterHolder() {
        super.buildAdapterHolder();
    }

    @Override
    public void onEventMainThread(MEchoEventBusEntity entity) {
        // Null events return before super is called, so the base handler never sees null.
        if (entity == null) {
            return;
        }
        super.onEventMainThread(entity);
        switch (entity.getEventBusType()) {
            case FEED_PICK_SOUND:
                // Sound picks for another user's id are ignored.
                if (!mUserId.equals(entity.getId())) {
                    return;
                }
                MVoiceDetails tag = (MVoiceDetails) entity.getTag();
                if (tag != null) {
                    // The sound is set and drawn locally before the server confirms it. For a real
                    // id, a success reply only shows a toast.
                    mUser.setBackground_sound(tag);
                    mHeader.renderBg();
                    postBgSound(tag.getId());
                }
                break;
        }
    }

    private void uploadPhotos(final List<String> list) {
        ((UserInfoPresenter) getPresenter()).uploadPhotos(list);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mPhotoUtils != null) {
            mPhotoUtils.handleResult(requestCode, resultCode, data);
        }

        // Separate from the chooser, any OK result that carries an "image_path_list" extra is
        // passed to the presenter's uploadPhotos. Both checks run for every result.
        if (resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> arrayList = data.getStringArrayListExtra("image_path_list");
            if (CollectionUtils.isNotEmpty(arrayList)) {
                uploadPhotos(arrayList);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The chooser is reset only after the base teardown has run.
        if (mPhotoUtils != null) {
            mPhotoUtils.reset();
        }
    }


}
