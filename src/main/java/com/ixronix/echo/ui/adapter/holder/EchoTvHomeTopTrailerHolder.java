/*
 * Shows one upcoming TV trailer entry: its formatted start time, its name and an optional festival
 * image. Tapping the entry opens the trailer list screen. setItemView must run before bindData,
 * because it binds the view fields and registers the holder as the click listener.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.android.utils.DateUtils;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.live.EchoTvTrailerData;
import com.ixronix.echo.ui2.live.trailer.EchoTvTrailerActivity;

public class EchoTvHomeTopTrailerHolder extends BaseHolder<EchoTvTrailerData.TrailerModel> {

	@BindView(R.id.trailer_begin_time_iv)
	TextView mTrailerBeginTimeIv;
	@BindView(R.id.trailer_title_iv)
	TextView mTrailerTitleIv;
	@BindView(R.id.arrow)
	ImageView mArrow;

	public EchoTvHomeTopTrailerHolder(LibFragment context) {
		super(R.layout.item_echo_tv_trailer);
		this.context = context;
	}

	@Override
	public void setItemView(View view) {
		super.setItemView(view);
		// The fields must be bound before the click listener is set and before any bindData call
		// uses them.
		ButterKnife.bind(this, view);
		view.setOnClickListener(this);
	}


	@Override
	public void bindData(EchoTvTrailerData.TrailerModel data) {
		super.bindData(data);
		// Null data leaves the previous item's texts in place.
		if(data == null) return;
		mTrailerBeginTimeIv.setText(DateUtils.formatTimestamp
				(data.getStart_time(),getString3(R.string.echo_tv_data_format)));
		mTrailerTitleIv.setText(data.getName());
		// The image is loaded only when there is a festival picture URL; otherwise mArrow keeps
		// its current image.
		if(!TextUtils.isEmpty(data.getFestival_pic())){
			ImageLoadUtils.loadImage(data.getFestival_pic(), mArrow, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {

				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// The arrow is resized to 72×24dp only after a successful load, so a failed
					// load leaves its layout size unchanged.
					mArrow.getLayoutParams().height = ViewUtils.dp2Px(24f);
					mArrow.getLayoutParams().width  = ViewUtils.dp2Px(72f);
					mArrow.setImageBitmap(loadedImage);
				}
				@Override
				public void onLoadingCancelled(String imageUri, View view) {

				}
			});
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		context.startActivity(new Intent(context.getActivity(), EchoTvTrailerActivity.class));
		// Clicks on the item are briefly disabled after the trailer screen starts.
		disableBriefly(view);
	}
}
