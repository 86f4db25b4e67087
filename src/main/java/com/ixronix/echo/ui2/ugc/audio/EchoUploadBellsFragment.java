/*
 * Lets the user name a recorded bell, play it, set it as a bell, upload it, and then share it or
 * copy its link. The arguments supply a filter config and a cover-song record holding the
 * processed and origin audio paths, and findViews loads these into an AudioPlayer and wires up the
 * buttons. An upload runs as a chain: the processed file is uploaded, then the origin file, then
 * the uploadBells API call sends both resulting URLs, stores the returned share data and sets
 * mSavedAndUploaded. Share clicks, copy clicks and the toolbar finish item check that flag to
 * decide whether to start the chain or act on the stored share data, and mCurrentWantToShare and
 * mIsClickCopy carry the user's choice across the asynchronous upload.
 */
package com.ixronix.echo.ui2.ugc.audio;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixronix.android.data.net.ApiException;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.MessageUtil;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.android.utils.SystemUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseFragment;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.ApiBells;
import com.ixronix.echo.data.model2.cover.MCoverSongInfo;
import com.ixronix.echo.data.model2.record.RespSoundId;
import com.ixronix.echo.data.model2.ugc.FilterConfig;
import com.ixronix.echo.share.ShareHelper;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.ixronix.echo.ui.widget.player.AudioPlayer;
import com.ixronix.echo.ui2.bell.choose.ChooseBellDialog;
import com.ixronix.echo.ui2.common.EchoCommonDialog;
import com.ixronix.echo.utils.UploadUtil;
import com.ixronix.proxy.upload.UploadProxy;
import com.garvobex.utils.SettingsUtils;
import com.garvobex.widget.ButtonPlus;
import com.garvobex.widget.DeleteEditText;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * 上传分享铃声
 */

public class EchoUploadBellsFragment extends BaseFragment {
    @BindView(R.id.det_bell_name)
    DeleteEditText mDetBellName;
    @BindView(R.id.iv_play_bell)
    ImageView      mIvPlayBell;
    @BindView(R.id.btp_set_bell)
    ButtonPlus     mBtpSetBell;
    @BindView(R.id.share_facebook_v)
    TextView       mShareFacebookV;
    @BindView(R.id.share_twitter_v)
    TextView       mShareTwitterV;
    @BindView(R.id.ll_international_share)
    LinearLayout   mLlInternationalShare;
    @BindView(R.id.pengyouquan)
    LinearLayout   mPengyouquan;
    @BindView(R.id.wechat)
    LinearLayout   mWechat;
    @BindView(R.id.sina)
    LinearLayout   mSina;
    @BindView(R.id.douban)
    LinearLayout   mDouban;
    @BindView(R.id.tencent)
    LinearLayout   mTencent;
    @BindView(R.id.qq_z)
    LinearLayout   mQqZ;

    /**
     * Local path of the processed recording, taken from the cover-song record; it is played by
     * mSimplePlayer and uploaded first, while mBellOriginPath is uploaded second.
     */
    private String  mBellPath;
    private String  mBellOriginPath;
    private AudioPlayer mSimplePlayer;
    /**
     * Remote URLs written by the upload map steps when each upload completes; uploadBell goes
     * ahead only when both are non-empty.
     */
    private String  mRingToneCloudPath;
    private String  mRingToneOriginCloudPath;
    /**
     * True only when the player accepted mBellPath; while it is false, switchPlay ignores taps.
     */
    private boolean mIsSetSuccess;
    private String mShareURL;
    private String mSharePic;
    private String mShareInfo;
    private String mShareName;
    private ShareHelper mShareHelper;
    /**
     * Set once uploadBells succeeds; from then on, share, copy and finish use the stored share
     * data instead of uploading again.
     */
    private boolean mSavedAndUploaded;
    /**
     * Remembers a copy-link click, so the link can be copied once an upload started by that click
     * completes.
     */
    private boolean mIsClickCopy;
    @BindView(R.id.ll_copy_link)
    LinearLayout mLlCopyLink;
    private FilterConfig                 mConfig;
    private MCoverSongInfo mCoverSongInfo;
    private EchoCommonDialog             mDialog;

    @Override protected int contentLayoutRes() {
        return R.layout.fragment_uploadbells_layout;
    }

    @Override protected int getToolbarFlags() {
        return FLAG_BACK | FLAG_LINE;
    }

    @Override protected void setupToolbar() {
        super.setupToolbar();
        mToolbar.getTitleView().setText(R.string.save_and_share);
        // The finish item stops playback and resets the play icon; an uploaded bell leads straight
        // to the main screen, otherwise the user is asked whether to save.
        mToolbar.addTextMenuItem(getString(R.string.finish), new View.OnClickListener() {
            @Override public void onClick(View v) {
                mSimplePlayer.pause();
                mIvPlayBell.setSelected(false);
                if(mSavedAndUploaded) {
                    toast(R.string.had_upload_my_bells);
                    EchoMainActivity.open(getActivity());
                }else {
                    showDialog();
                }
            }
        });
    }

    /**
     * An empty name stops the upload with a toast. flatMap starts the origin upload only when the
     * first upload emits, which its filter limits to finish events, and uploadBell then checks
     * that both URLs were obtained.
     */
    private void saveUpload() {
        if (!TextUtils.isEmpty(mDetBellName.getText().toString())) {
            uploadRingtoneToQINiu().flatMap(new Func1<UploadProxy.Progress, Observable<UploadProxy.Progress>>() {
                @Override public Observable<UploadProxy.Progress> call(UploadProxy.Progress progress) {
                    return uploadOriginVoice();
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<UploadProxy.Progress>() {
                @Override public void deliverResponse(UploadProxy.Progress progress) {
                    uploadBell();
                }
            });
        } else {
            toast(R.string.bell_name_cannot_null);
        }
    }

    @Override protected void findViews() {
        super.findViews();
        // getExtraData must run first, because setDefaultText reads mConfig and setBellPath reads
        // mBellPath; the player is created before setBellPath uses it.
        getExtraData();
        mSimplePlayer = new AudioPlayer();
        mShareHelper = new ShareHelper();
        setDefaultText();
        setBellPath();
        clickPlayListener();
        clickSetBellListener();
        mLlCopyLink.setOnClickListener(new DelayClickListener() {
            @Override public void click(View v) {
                mIsClickCopy = true;
                if (mSavedAndUploaded) {
                   copyLink();
                } else {
                    saveUpload();
                }
            }
        });
        setProgressBarCancelable(false);
        // Resetting the icon on completion keeps it in step with the player, so the next tap on
        // the play button starts playback again.
        mSimplePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override public void onCompletion(MediaPlayer mp) {
                mIvPlayBell.setSelected(false);
            }
        });
    }

    private void clickSetBellListener() {
        mBtpSetBell.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                // An empty name falls back to the echo_my_bells string, so the settings dialog
                // always receives a title.
                String name = TextUtils.isEmpty(mDetBellName.getText().toString()) ? getString(R.string.echo_my_bells):mDetBellName.getText().toString();
                BellSettingsDialog.newInstance(mBellPath,name).show(getActivity().getSupportFragmentManager(), ChooseBellDialog.class.getName());
            }
        });
    }

    private void clickPlayListener() {
        mIvPlayBell.setOnClickListener(new DelayClickListener() {
            @Override public void click(View v) {
                switchPlay();
            }
        });
    }

    private void getExtraData() {
        // EXTRA_DATA2 holds the filter config and EXTRA_DATA the cover-song record; a missing one
        // leaves its fields null, and a value of another type makes the cast throw.
        Object object = getArguments().get("EXTRA_DATA2");
        Object o = getArguments().get("EXTRA_DATA");
        if (object != null) {
            mConfig = (FilterConfig) object;
        }
        if(o != null) {
            mCoverSongInfo = (MCoverSongInfo) o;
            mBellPath = mCoverSongInfo.getRecordAudioFilePath();
            mBellOriginPath = mCoverSongInfo.getOriginRecordAudioFilePath();
        }
    }

    private void setBellPath() {
        // With an empty path the player is never given a source, so mIsSetSuccess stays false and
        // playback stays disabled.
        if (!TextUtils.isEmpty(mBellPath)) {
            mIsSetSuccess = mSimplePlayer.setDataSource(mBellPath);
            if (!mIsSetSuccess) {
                showDebugMessage("路径无效");
            }
        }
    }

    @Override public View onCreateView(LayoutInflater i, ViewGroup c, Bundle b) {
        View rootView = super.onCreateView(i, c, b);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * 设置默认文字
     */
    private void setDefaultText() {
        // A default name is filled in only when a filter was selected, built from the current
        // account name and that filter's name.
        if (mConfig != null && mConfig.getSelected_filter() != null) {
            mDetBellName.setText(getString(R.string.someone_create_bell,
                    EchoUtils.getCurrentAccount().getName(),
                    mConfig.getSelected_filter().getName()));
        }
    }

    /**
     * The icon's selected state doubles as the play state: an unselected icon starts playback and
     * becomes selected, and the next tap pauses and clears it.
     */
    private void switchPlay() {
        if (mIsSetSuccess) {
            boolean selected = !mIvPlayBell.isSelected();
            if (selected) {
                mSimplePlayer.start();
            } else {
                mSimplePlayer.pause();
            }
            mIvPlayBell.setSelected(selected);
        }
    }

    private void showDebugMessage(String s) {
    }

    private void uploadBell() {
        // Both cloud paths are required. The method hides the progress and returns when either
        // upload did not produce a URL.
        if (TextUtils.isEmpty(mRingToneCloudPath) || TextUtils.isEmpty(mRingToneOriginCloudPath)) {
            hideProgress();
            return;
        }
        // Sends the processed file URL, the typed name and the origin file URL; observeIoToMain
        // runs the request off the main thread and delivers the result on it.
        RetrofitApi.create2(ApiBells.class).uploadBells(mRingToneCloudPath, mDetBellName.getText().toString(),
                mRingToneOriginCloudPath)
                .compose(RxUtils.<RespSoundId>observeIoToMain())
                .subscribe(new HttpSubscriber<RespSoundId>() {
                    @Override public void deliverResponse(RespSoundId respSoundId) {
                        // Once the fragment is destroyed, the response is dropped without touching
                        // views or state.
                        if (isDestroy()) {
                            return;
                        }
                        mShareURL = respSoundId.getResult().getWork_share_url();
                        mSharePic = respSoundId.getResult().getWork_share_pic();
                        mShareInfo = respSoundId.getResult().getWork_share_info();
                        mShareName = respSoundId.getResult().getWork_share_name();
                        SettingsUtils.showToast(getActivity(),
                                R.string.publish_success);
                        // A pending copy click is served here, because the share URL is known only
                        // from this response.
                        if(mIsClickCopy) {
                            copyLink();
                        }
                        hideProgress();
                        // The flag is set before saveAndUpload so that any later click shares
                        // directly; resetting the choice to 0 afterwards makes the next upload
                        // start with no share target selected.
                        mSavedAndUploaded = true;
                        saveAndUpload();
                        mCurrentWantToShare = 0;
                    }
                    @Override public void onErrorResponse(ApiException vError) {
                        super.onErrorResponse(vError);
                        hideProgress();
                        Logs.d("EchoUploadBellsFragment: ", vError.getMessage());
                    }
                });
    }

    private void saveAndUpload() {
            // The share helper is loaded with the name, info, URL and picture from the upload
            // response before any share method runs. For example, a tap on sina before upload
            // stores R.id.sina, and after the upload this switch calls shareSina.
            setShareData(mShareName, mShareInfo, mShareURL, mSharePic);
            // 0 means no share target was chosen
            switch (mCurrentWantToShare) {
                case R.id.wechat:
                    mShareHelper.shareWeixin();
                    break;
                case R.id.tencent:
                    mShareHelper.shareQQ();
                    break;
                case R.id.pengyouquan:
                    mShareHelper.shareWeixinCircle();
                    break;
                case R.id.qq_z:
                    mShareHelper.shareQZone();
                    break;
                case R.id.douban:
                    mShareHelper.shareDouban();
                    break;
                case R.id.sina:
                    mShareHelper.shareSina();
                    break;
                case 0:
                    EchoMainActivity.open(getActivity());
            }

    }

    /**
     * An empty path yields a single null so the flatMap in saveUpload still moves on; uploadBell
     * then stops because mRingToneCloudPath stays empty.
     */
    private Observable<UploadProxy.Progress> uploadRingtoneToQINiu() {
        if (TextUtils.isEmpty(mBellPath)) {
            return Observable.just(null);
        }
        // Progress arrives on io threads, and the map below shows it in the progress dialog.
        return UploadUtil.uploadFileToQiniuRx(mBellPath,
                UploadProxy.FileType.scope_ringtone).observeOn(AndroidSchedulers.mainThread()).map(new Func1<UploadProxy.Progress, UploadProxy.Progress>() {
            @Override public UploadProxy.Progress call(UploadProxy.Progress progress) {
                // Errors are shown as messages while the progress item is still passed on to the
                // filter.
                if (progress.getError() != null) {
                    MessageUtil.showMessage(progress.getError().getMessage());
                } else {
                    if (progress.complete()) {
                        mRingToneCloudPath = progress.getUrl();
                    } else {
                        showProgress(getString(R.string.voice_uploading) + progress.getProgress());
                    }
                }
                return progress;
            }
        }).filter(new Func1<UploadProxy.Progress, Boolean>() {
            @Override public Boolean call(UploadProxy.Progress progress) {
                // Only finish events get through, so the downstream step runs once per upload
                // instead of on every progress tick.
                return progress.finish();
            }
        });
    }


    /** 上传原音 */
    private Observable<UploadProxy.Progress> uploadOriginVoice() {
        // The same shortcut applies here: with no origin path, mRingToneOriginCloudPath stays
        // empty and uploadBell hides the progress and returns without calling the API.
        if (TextUtils.isEmpty(mBellOriginPath)) {
            return Observable.just(null);
        }
        return UploadUtil.uploadFileToQiniuRx(mBellOriginPath,
                UploadProxy.FileType.scope_ringtone).observeOn(AndroidSchedulers.mainThread()).map(new Func1<UploadProxy.Progress, UploadProxy.Progress>() {
            @Override public UploadProxy.Progress call(UploadProxy.Progress progress) {
                if (progress.getError() != null) {
                    MessageUtil.showMessage(progress.getError().getMessage());
                } else {
                    if (progress.complete()) {
                        mRingToneOriginCloudPath = progress.getUrl();
                    } else {
                        showProgress(getString(R.string.is_upload_origin_voice) + progress.getProgress());
                    }
                }
                return progress;
            }
        }).filter(new Func1<UploadProxy.Progress, Boolean>() {
            @Override public Boolean call(UploadProxy.Progress progress) {
                return progress.finish();
            }
        });
    }


    private void setShareData(final String musicName, final String nickName, final String shareUrl, Object cover) {
        mShareHelper.setActivity(getActivity());
        // The share info from the response is passed in the nickName position, and the share
        // picture is passed as the cover.
        mShareHelper.setShareDataWithMusic(musicName, nickName, shareUrl, cover, null);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Frees the player created in findViews.
        mSimplePlayer.release();
    }

    @OnClick({R.id.douban, R.id.pengyouquan, R.id.sina, R.id.tencent, R.id.qq_z, R.id.wechat})
    public void onClick(View v) {
        // Only the six share ids change the stored choice; any other id keeps the previous value.
        switch (v.getId()) {
            case R.id.wechat:
                mCurrentWantToShare = R.id.wechat;
                break;
            case R.id.tencent:
                mCurrentWantToShare = R.id.tencent;
                break;
            case R.id.pengyouquan:
                mCurrentWantToShare = R.id.pengyouquan;
                break;
            case R.id.qq_z:
                mCurrentWantToShare = R.id.qq_z;
                break;
            case R.id.douban:
                mCurrentWantToShare = R.id.douban;
                break;
            case R.id.sina:
                mCurrentWantToShare = R.id.sina;
                break;
            default:
        }
        // Before the first successful upload a click starts the upload, and the share runs from
        // its response; after that, it shares at once.
        if (!mSavedAndUploaded) {
            saveUpload();
        } else {
            saveAndUpload();
        }
    }

    /**
     * Holds the R.id of the chosen share view, or 0 when none is chosen.
     */
    private int mCurrentWantToShare;

    private void copyLink(){
        try {
            // If copying fails, the exception skips both the toast and the move to the main
            // screen.
            SystemUtils.copy(mShareURL,getActivity());
            toast(R.string.bells_lik_copy_successful);
            EchoMainActivity.open(getActivity());
        } catch (Exception e) {
        }

    }

    /**
     * Event-bus callback on the main thread; a successful share leads to the main screen, and
     * other event types are ignored.
     */
    public void onEventMainThread(MEchoEventBusEntity entity) {
        switch (entity.getEventBusType()) {
            case SHARE_SUCCESS:
                EchoMainActivity.open(getActivity());
                break;
        }
    }

    private void showDialog(){
        mDialog = new EchoCommonDialog();
        mDialog.setSureText(R.string.do_not_save_now);
        // The sure button leaves without saving, and the save button starts an upload unless one
        // has already succeeded.
        mDialog.setSureListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                mDialog.dismiss();
                EchoMainActivity.open(getActivity());
            }
        });
        mDialog.setContent(null,R.string.bell_dialog_is_upload,null,null,R.string.save, new View.OnClickListener() {
            @Override public void onClick(View v) {
                if(!mSavedAndUploaded) {
                    saveUpload();
                }
            }
        });
        mDialog.showDialog(getChildFragmentManager());
    }
}
