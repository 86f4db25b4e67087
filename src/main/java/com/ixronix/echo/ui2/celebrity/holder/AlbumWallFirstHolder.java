/*
 * Top row of a photo wall entry. It inflates its own layout without a parent and exposes a
 * right-hand row that AlbumWallHolder fills with up to three photos.
 */
package com.ixronix.echo.ui2.celebrity.holder;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.famous.MFamousAlbumResult;

public class AlbumWallFirstHolder extends BaseRVAdapter.BaseViewHolder<MFamousAlbumResult> {
	public AlbumWallFirstHolder() {
		super(inflate(R.layout.item_photo_wall_style_one));
	}
	@BindView(value = R.id.photo_wall_day_tv)
	TextView mPhotoWallDayTv;
	@BindView(value = R.id.photo_wall_day_year_tv)
	TextView mPhotoWallDayYearTv;
	/**
	 * Filled by AlbumWallHolder.addLayoutOne; nothing in this class adds views to it.
	 */
	@BindView(value = R.id.photo_wall_right_ll)
	LinearLayout mPhotoWallRightLl;


	@Override
	public void setData(MFamousAlbumResult album) {
		super.setData(album);
	}

	@Override
	public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
		return null;
	}
}
