/*
 * Dialog that shows a live content item's title, description, online count and gift count. The
 * item arrives as a Serializable under DETAIL_INFO_KEY in the fragment arguments. onCreateView
 * inflates and binds the views, then onViewCreated reads the arguments and fills the text views,
 * but only when the item is an MLive. Taps on the close icon or the dimmed root dismiss it, while
 * taps on the content card are consumed.
 */
package com.ixronix.echo.ui2.tv;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.live.LiveContent;
import com.ixronix.echo.data.model2.live.MLive;
import com.garvobex.framwork.BaseDialogFragment;

@Deprecated
public class TvDetailInfoDialog extends BaseDialogFragment {

	public static final String DETAIL_INFO_KEY = "KEY_TV_DETAIL_INFO";
	/**
	 * Null when there are no arguments or the key is absent; the views then keep their layout
	 * text.
	 */
	private LiveContent tvInfo;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tv_detail_info_dialog, container, false);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);
		loadInfo();
		// instanceof is false for null, so a missing item leaves the views untouched.
		if ( tvInfo instanceof MLive ) {
			MLive mLive = (MLive) tvInfo;
			mTvTitleTv.setText(mLive.getName());
			mDetailInfoTv.setText(mLive.getInfo());
			// Counts are formatted into string resources.
			mCurrentCountTv.setText(getString(R.string.tv_current_count, mLive.getOnline_count()));
			mGiftCountTv.setText(getString(R.string.tv_gift_count, mLive.getGift_count()));
		}
	}

	private void loadInfo() {
		Bundle args = getArguments();
		if ( args != null ) {
			tvInfo = (LiveContent) args.getSerializable(DETAIL_INFO_KEY);
		}
	}

	@Override
	public void show( FragmentManager fm, String tag ) {
		// Commits with commitAllowingStateLoss, which does not throw when the host has already
		// saved its state; the dialog can then be lost if that state is restored.
		FragmentTransaction ft = fm.beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		ft.add(this, tag);
		ft.commitAllowingStateLoss();
	}

	@OnClick({R.id.close_iv, R.id.root_view})
	public void close() {
		dismiss();
	}

	// Consumes clicks on the content so they do not close the dialog
	@OnClick(R.id.content_container)
	public void doNoThing() {

	}

	/**
	 * Fields stay package-private so the binder class in this package can assign and clear them.
	 */
	@BindView(R.id.tv_title_tv)
	TextView	 mTvTitleTv;
	@BindView(R.id.current_count_tv)
	TextView	 mCurrentCountTv;
	@BindView(R.id.gift_count_tv)
	TextView	 mGiftCountTv;
	@BindView(R.id.middle_container)
	LinearLayout mMiddleContainer;
	@BindView(R.id.detail_info_tv)
	TextView	 mDetailInfoTv;
	@BindView(R.id.close_iv)
	ImageView	 mCloseIv;
	@BindView(R.id.content_container)
	RelativeLayout mContentContainer;
	@BindView(R.id.root_view)
	RelativeLayout mRootView;
}
