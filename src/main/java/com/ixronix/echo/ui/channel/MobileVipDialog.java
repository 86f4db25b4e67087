/*
 * Dialog fragment offering three choices, each reported to an optional MobileDialogListener and
 * logged with PlayMarkApi.markFlowTip. The try button (1) leads to login or to the VIP manager,
 * while the use-mobile button (2) and a tap on the background (3) just close the dialog. show4 is
 * the entry point: it creates the dialog, attaches the listener and shows it under
 * MOBILE_DIALOG_TAG.
 */
package com.ixronix.echo.ui.channel;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronix.android.utils.AppConstants;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.ListScene;
import com.ixronix.echo.data.api2.PlayMarkApi;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui.vip.EchoVipManagerActivity;
import com.ixronix.echo.utils.AccountManager;

/**
 * 流量Dialog
 */
public class MobileVipDialog extends com.garvobex.framwork.BaseDialogFragment {
	public static final String MOBILE_DIALOG_TAG = "MobileDialog";
	private TextView purchaseTv;
	private TextView shareTv;
	private TextView tryTv;
	MobileDialogListener listener;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View root = View.inflate(getActivity(), R.layout.music_details_mobile_layout, null);
		purchaseTv = (TextView) root.findViewById(R.id.tv_2);
		shareTv = (TextView) root.findViewById(R.id.tv_3);
		tryTv = (TextView) root.findViewById(R.id.try_tvp);
		// Each string piece is paired in order with a color, alternating between
		// AppConstants.DEFAULT_TEXT_COLOR and the fixed hex color; the share line has five pieces
		// and five colors.
		purchaseTv.setText(StringUtils.getHtmlString(getString(R.string.now_purchase), getString(R.string.elasticBoxecho_wan_vocal_member), AppConstants.DEFAULT_TEXT_COLOR,
		        "#00AE05"));
		shareTv.setText(StringUtils.getHtmlString(getString(R.string.instant_share), getString(R.string.dialog_offline_listen), "、",
				getString(R.string.not_wifi_auto_save_flow), getString(R.string.function_etc), AppConstants.DEFAULT_TEXT_COLOR, "#00AE05", AppConstants.DEFAULT_TEXT_COLOR, "#00AE05",
				AppConstants.DEFAULT_TEXT_COLOR));
		tryTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener hears onVipClick before the login check, so it fires even when the
				// user is sent to login. In that case nothing is logged and the dialog stays open.
				if (listener != null) {
					listener.onVipClick();
				}
				if (!AccountManager.isLoggedIn(getActivity())) {
					EchoLoginActivity.open(getActivity());
					return;
				}
				EchoVipManagerActivity.open(getActivity(), ListScene.mobile);
				PlayMarkApi.markFlowTip(1);
				dismiss();
			}
		});
		root.findViewById(R.id.use_mobile).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onUseMobileClick();
				}
				PlayMarkApi.markFlowTip(2);
				dismiss();
			}
		});
		root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An exception from the listener, the mark call or dismiss() is printed instead of
				// propagating, and the later steps in the block are skipped.
				try {
					if (listener != null) {
						listener.onCancelClick();
					}
					PlayMarkApi.markFlowTip(3);
					dismiss();
				}catch(Exception e){
					com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
				}
			}
		});
		return root;
	}

	private boolean stateSaved;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		stateSaved = true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the listener stops a destroyed dialog from calling back into the object that
		// set it.
		listener = null;
	}

	public static MobileVipDialog show4(FragmentActivity activity, MobileDialogListener listener) {
		MobileVipDialog dialog = new MobileVipDialog();
		dialog.setListener(listener);
		dialog.show(activity.getSupportFragmentManager(), MOBILE_DIALOG_TAG);
		return dialog;
	}

	public void setListener(MobileDialogListener listener) {
		this.listener = listener;
	}

	public interface MobileDialogListener {
		void onVipClick();

		void onUseMobileClick();

		void onCancelClick();
	}
}
