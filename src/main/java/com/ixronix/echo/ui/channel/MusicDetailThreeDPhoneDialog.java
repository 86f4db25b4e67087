/*
 * Dialog that shows a Banner's popup: its picture, title, text and button label. Tapping the
 * content area opens the banner in a web view, and tapping the background closes the dialog.
 * newInstance stores the Banner as a Serializable argument, onCreateView inflates and binds the
 * layout, and onActivityCreated reads the Banner back to fill and wire the views. That last step
 * needs the binding to have happened first.
 */
package com.ixronix.echo.ui.channel;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.news.Banner;
import com.ixronix.echo.ui.index.EchoWebviewActivity;
import com.ixronix.widget.badgeview.BadgeTextView;
import com.garvobex.framwork.BaseDialogFragment;
import com.garvobex.widget.RoundAngleImageView;

public class MusicDetailThreeDPhoneDialog extends BaseDialogFragment{

	@BindView(R.id.famous_payment_dialog_bg)
	View mFamousPaymentDialogBg;
	@BindView(R.id.earphone)
	RoundAngleImageView mEarphone;
	@BindView(R.id.rank_iv)
	BadgeTextView mRankIv;
	@BindView(R.id.container)
	LinearLayout mContainer;
	@BindView(R.id.title_tv)
	TextView mTitleTv;
	@BindView(R.id.content_tv)
	TextView mContentTv;
	@BindView(R.id.detail_tv)
	TextView mDetailTv;



	public static MusicDetailThreeDPhoneDialog newInstance(Banner banner) {
		MusicDetailThreeDPhoneDialog f = new MusicDetailThreeDPhoneDialog();
		Bundle b = new Bundle();
		b.putSerializable("EXTRA_DATA", banner);
		f.setArguments(b);
		return f;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
		// Inflated with a null parent, so the root element's layout params are not resolved
		// against a container.
		View view =   inflater.inflate(R.layout.dialog_music_detail_head_phone, null);
		ButterKnife.bind(this,view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Lets the dialog be cancelled, for example by the back key, in addition to the background
		// tap below.
		setCancelable(true);
		final Banner banner = (Banner) getArguments().getSerializable("EXTRA_DATA");
		// The banner's pic loads into mEarphone, and each text view gets one of the banner's popup
		// fields.
		ImageLoadUtils.loadImage(banner.getPic(),mEarphone);
		mTitleTv.setText(banner.getPopup_title());
		mContentTv.setText(banner.getPopup_text());
		mDetailTv.setText(banner.getPopup_button_text());
		mContainer.setOnClickListener(new DelayClickListener() {
			@Override
			public void click(View v) {
				if (null == banner) {
					return;
				}
				// Opens the banner's web page; the dialog itself is not dismissed.
				EchoWebviewActivity.open(getActivity(),banner);
			}
		});

		// The background view acts as the close target.
		mFamousPaymentDialogBg.setOnClickListener(new DelayClickListener() {
			@Override
			public void click(View v) {
				dismiss();
			}
		});
	}
}
