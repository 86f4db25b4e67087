/*
 * Bottom sheet of actions for a voice item: toggle the danmu overlay, mark the item as unliked,
 * report it, download its cover image, or cancel. newInstance stores the MVoiceDetails in the
 * arguments. onActivityCreated reads them back and sets the danmu labels and row visibility, so
 * onCreateView must already have bound the views. Every tap goes through onClick, which dispatches
 * by id and then dismisses the sheet. The one exception is a download tap with no details loaded.
 * The image download runs login, local-file and permission checks before starting a fetch that
 * reports back through iDownload.
 */
package com.ixronix.echo.ui.channel;

import android.app.Activity;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.ui.widget.IconFontTextView;
import com.ixronix.android.utils.FilePathManager;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.ToastUtils;
import com.ixronix.android.utils.WebUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseActivity;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.api2.ListScene;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.RespUnLikeData;
import com.ixronix.echo.data.retrofit.ApiSound;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui.vip.EchoVipManagerActivity;
import com.ixronix.echo.ui.vip.pay.EchoBaseBottomFragment;
import com.ixronix.echo.ui2.common.EchoCommonDialog;
import com.ixronix.echo.ui2.sound.holder.UnLikeReasonDialog;
import com.ixronix.echo.utils.AccountManager;
import com.garvobex.utils.SettingsUtils;
import com.garvobex.widget.RoundAngleImageView;

import de.greenrobot.event.EventBus;

import java.io.File;

public class MusicDetailBottomChooseDialog extends EchoBaseBottomFragment{
	
	@BindView(R.id.unlike_iv)
	RoundAngleImageView	mUnlikeIv;
	@BindView(R.id.unlike_ll)
	RelativeLayout mUnlikeLl;
	@BindView(R.id.danma_toggle)
	RoundAngleImageView mDanmaToggle;
	@BindView(R.id.danma_toggle_ll)
	RelativeLayout mDanmaToggleLl;
	@BindView(R.id.report_iv)
	RoundAngleImageView mReportIv;
	@BindView(R.id.report_ll)
	RelativeLayout mReportLl;
	@BindView(R.id.cancel)
	RelativeLayout mCancel;
	@BindView(R.id.danma_toggle_tv)
	IconFontTextView mDanmaToggleTv;
	@BindView(R.id.more_danma_tv)
	TextView mMoreDanmaTv;
	@BindView(R.id.download_image_iv)
	RoundAngleImageView mDownloadImageIv;
	@BindView(R.id.download_image_ll)
	RelativeLayout mDownloadImageLl;

	/**
	 * Set from the arguments in onActivityCreated and null before that; the visibility helpers and
	 * click handlers read it and need it non-null.
	 */
	private MVoiceDetails mMVoiceDetails;

	/**
	 * The details travel as a Serializable argument under EXTRA_DATA, so they are kept when the
	 * framework recreates the fragment.
	 */
	public static MusicDetailBottomChooseDialog newInstance(MVoiceDetails voiceDetails) {
		Bundle b = new Bundle();
		b.putSerializable("EXTRA_DATA", voiceDetails);
		MusicDetailBottomChooseDialog f = new MusicDetailBottomChooseDialog();
		f.setArguments(b);
		return f;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must run before the three helpers below, which all read mMVoiceDetails.
		mMVoiceDetails = (MVoiceDetails) getArguments().getSerializable("EXTRA_DATA");
		updateDanmuUi();
		hideOrShowDownImage();
		hideOrShowUnlike();
	}

	/**刷新弹幕ui*/
	private void updateDanmuUi(){
		// The labels name the action a tap will take. With the pref false the row shows the on
		// text and icon; with it true it shows the off ones.
		if (!isDanmuOpen()){
			mMoreDanmaTv.setText(getString(R.string.music_detail_danmu_on));
			mDanmaToggleTv.setText(getString(R.string.echo_icon_music_detail_danmuka_on));
		}else{
			mMoreDanmaTv.setText(getString(R.string.music_detail_danmu_off));
			mDanmaToggleTv.setText(getString(R.string.echo_icon_music_detail_danmuka_off));
		}
	}

	/**隐藏或显示下载图片的位置*/
	private void hideOrShowDownImage(){
		// Short videos get no download-image row; every other item shows it.
		if (this.mMVoiceDetails.isShortVideo()){
			mDownloadImageLl.setVisibility(View.GONE);
		}else{
			mDownloadImageLl.setVisibility(View.VISIBLE);
		}
	}

	/**隐藏或显示unlike的位置*/
	private void hideOrShowUnlike(){
		// Same rule as the download row: the unlike row is hidden for short videos.
		if (this.mMVoiceDetails.isShortVideo()){
			mUnlikeLl.setVisibility(View.GONE);
		}else{
			mUnlikeLl.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected int createContentView() {
		return R.layout.dialog_music_detail_bottom;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Binds this fragment's fields and click handler to the root view returned by the base
		// class; the fields stay null until this runs.
		ButterKnife.bind(this,view);
		return view;
	}

	@OnClick({R.id.danma_toggle_ll,R.id.report_ll,R.id.cancel,R.id.unlike_ll,R.id.download_image_ll})
	public void onClick(View v){
		// The cancel id has no case of its own; it only reaches the dismiss below.
		switch (v.getId()){
			case R.id.danma_toggle_ll:
				// The event carries the requested new state, which is the inverse of the stored
				// pref: with danmu_state true the tag is false, and the other way round.
				// Subscribers on the default EventBus receive it.
				MEchoEventBusEntity eventBusEntity = new MEchoEventBusEntity(MEchoEventBusEntity.EventBusType.TOGGLE_DANMU);
				if (isDanmuOpen()){
					eventBusEntity.setTag(new Boolean(false));
				}else{
					eventBusEntity.setTag(new Boolean(true));
				}
				EventBus.getDefault().post(eventBusEntity);
				// Re-reads the pref as it stands when this line runs to refresh both labels.
				updateDanmuUi();
				break;
			case R.id.unlike_ll:
				unLikeVoice();
				break;
			case R.id.report_ll:
				EchoMusicReportActivity.open(this,mMVoiceDetails);
				break;
			case R.id.download_image_ll:
				// Returning here skips dismiss, so the sheet stays open when no details are
				// present.
				if (null == mMVoiceDetails){
					return;
				}
				downloadImage();
				break;
		}
		// Reached for every other tap, including after unLikeVoice and the report screen are
		// started, so their follow-up steps run with the sheet gone.
		dismiss();
	}

	public boolean isDanmuOpen(){
		// Reads the danmu_state boolean from settings through the application context, which works
		// whether or not this fragment is attached.
		return SettingsUtils.getBooleanPref(AppConfig.getApplication(),"danmu_state");
	}



    private void downloadImage() {
        if (null == mMVoiceDetails) return;
        // A logged-out user is sent to login; nothing is downloaded and no tracking request is
        // sent.
        if (!AccountManager.isLoggedIn(AppConfig.getApplication())) {
            EchoLoginActivity.open(getActivity());
            return;
        }

        final String id = mMVoiceDetails.getId();
        // If a file already exists for this id, the method stops before the permission check and
        // before the tracking call.
        if (WebUtils.is_file_exists(id)) {
            return;
        }

        MAccount account = EchoUtils.getCurrentAccount();
        // can_down_img must be exactly 1 to download; a null account or any other value shows the
        // VIP prompt instead.
        if (null != account && account.can_down_img == 1) {
            downloadPic();

        } else {
            showDownloadVipDialog();
        }
        // Sent after the download starts and also after the VIP prompt is shown, but not after the
        // earlier returns.
        ApiRequests.byTypeAndId("1103",
                mMVoiceDetails == null ? "" : mMVoiceDetails.getId());
    }

    public void showDownloadVipDialog() {
        // Any exception while building or showing the dialog, such as a host activity that is not
        // a BaseActivity, is printed and swallowed, so the tap then has no visible effect.
        try {
            // The warning text comes from system settings as HTML and is rendered in grey #666666.
            Spanned message = StringUtils.getHtmlString(MSystem.getSystemSetting().getCan_not_down_pic_warn(), "#666666");
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog's action button opens VIP management with the downloadPic scene.
                    EchoVipManagerActivity.open(getActivity(), ListScene.downloadPic);
                }
            };
            EchoCommonDialog.showFromActivity((BaseActivity) getActivity(), R.drawable.download_pic_icon, R.string.echo_download_cover_image, message, null, R.string.guide_member_recharge, onClickListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void downloadPic() {
        // Does nothing when there is no picture URL, so no progress indicator is left showing.
        if (null != mMVoiceDetails && !TextUtils.isEmpty(mMVoiceDetails.getPic())) {
            showProgress(R.string.downloading);
            // The item id is passed along with the URL; the result arrives in iDownload.
            WebUtils.downloadPic(mMVoiceDetails.getPic(), mMVoiceDetails.getId(), iDownload);
        }
    }

    /**
     * Both callbacks check isDestroy before touching the UI, so a callback that arrives after the
     * fragment is destroyed leaves the UI alone.
     */
    private WebUtils.DownloadCallback iDownload = new WebUtils.DownloadCallback() {
        @Override
        public void onSuccess(File outFile) {
            if (!isDestroy) {
                String toast = AppConfig.getApplication().getString(R.string.image_save_in) + FilePathManager.FILE_COVER_PATH;
                ToastUtils.show(AppConfig.getApplication(), toast);
                hideProgress();
                // After the save succeeds, the server's download counter is increased and the
                // count it returns is written into mMVoiceDetails.
                RetrofitApi.create2(ApiSound.class).addImageDownloadCount(mMVoiceDetails.id)
                        .compose(RxFunctions.applyNetSchedulers()).subscribe(resp -> {
                    mMVoiceDetails.setImg_download_count(resp.getResult().getDownload_count());
                    if (isDestroy) return;
                }, error -> {
                    if (isDestroy) return;
                });
            }
        }

        @Override
        public void onFailure() {
            if (!isDestroy) {
                hideProgress();
            }
        }
    };

	public void unLikeVoice(){
		// onClick dismisses right after this starts, so the host activity is taken before the
		// request is sent. There is no null check on mMVoiceDetails here.
		final Activity activity = getActivity();
		RetrofitApi.create2(ApiSound.class).getUnLikeData(mMVoiceDetails.getId()).compose(RxUtils.observeIoToMain())
				.subscribe(new HttpSubscriber<RespUnLikeData>(){
					@Override
					public void deliverResponse(RespUnLikeData data) {
						// A reason dialog opens only when the response and its result are both
						// non-null; an empty response opens nothing.
						if(data!=null&&data.getResult()!=null){
							UnLikeReasonDialog.show(activity,data.getResult(),mMVoiceDetails.getId(),0);
						}
					}
				});
	}
}
