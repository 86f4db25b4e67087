/*
 * Builds a photo wall entry inside one vertical container. The entry has a top row from a fresh
 * AlbumWallFirstHolder with up to three photos, then one extra row for each further group of
 * three, then a fixed footer layout. setData clears the container, creates the top row, and then
 * runs getImgLines, addLayoutOne, addLayoutTwo and addLayoutThree in that order. These steps share
 * the lines counter. Each photo is a square ImageView that, when tapped, opens a gallery of all
 * the photos at its own index.
 */
package com.ixronix.echo.ui2.celebrity.holder;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.ixronix.android.image.activity.GalleryActivity;
import com.ixronix.android.image.model.ImageInfo;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.famous.MFamousAlbumResult;

import java.util.ArrayList;

public class AlbumWallHolder extends BaseRVAdapter.BaseViewHolder<MFamousAlbumResult> {

	private int lines;
	/**
	 * Side length of each square image: screen width minus 48dp and two 12dp gaps, divided by
	 * three. On a 1080px screen at density 3 this is (1080 - 144 - 72) / 3 = 288px. The value is
	 * computed once, when the class loads.
	 */
	private static final int ALBUM_MALL_SQUARE_LEN = (ViewUtils.getWidth() - ViewUtils.dp2Px(16*3) -
			2 * ViewUtils.dp2Px(12.0F))/3; // 图片之间间隔12

	private static final int LINE_IMG_MAX_SHOW = 3 ;
	/**
	 * Recreated on each setData, so every bind gets a new top row.
	 */
	private AlbumWallFirstHolder mFirstHolder;
	/**
	 * Inflated once in init and reused across binds. removeAllViews detaches it first, so adding
	 * it again does not give it a second parent.
	 */
	private LinearLayout  mLayoutThree;

	@BindView(value = R.id.holder_empty_vertical_ll)
	LinearLayout mHolderEmptyVerticalLl;

	public AlbumWallHolder() {
	}

	public AlbumWallHolder(ViewGroup parent, int resId) {
		super(parent, resId);
		init();
	}

	@Override
	public void setData(MFamousAlbumResult album) {
		super.setData(album);
		if (album != null){
			// Clearing first drops the rows and footer of the previous bind before the new ones
			// are added.
			mHolderEmptyVerticalLl.removeAllViews();
			setDate(album);
			// Only the album's single picture goes in. With one photo, lines is 1, so only the top
			// row and the footer are built.
			ArrayList<String> photos = new ArrayList<>();
			photos.add(album.getPic());
			setPhotosByLayoutType(photos);
		}
	}

	private void setDate(MFamousAlbumResult album) {
		mFirstHolder = new AlbumWallFirstHolder();
		mFirstHolder.setData(album);
	}

	private void setPhotosByLayoutType(ArrayList<String> photos) {
		getImgLines(photos.size()); // 获取图片行数
		addLayoutOne(photos);
		addLayoutTwo(photos);
		addLayoutThree();
	}

	/**
	 * 获取有几行
	 */
	private void getImgLines(int length){
		// Rows of three, rounded up. For example, 2 photos give 1 row, and 3 give 3/3 = 1. 7 give
		// 7/3 = 2, plus 1 for the remainder, which makes 3. A length of 0 still gives 1.
		lines = length < LINE_IMG_MAX_SHOW ? 1 :(length / LINE_IMG_MAX_SHOW) ;
		if(length >LINE_IMG_MAX_SHOW){
			lines += (length % LINE_IMG_MAX_SHOW) == 0 ? 0 : 1 ;
		}
	}

	/**
	 * 数量没有超过 3张显示布局1(3张图片)
	 */
	private void addLayoutOne(ArrayList<String> photos) {
		for (int i =0; i < photos.size(); i++){
			if (i < LINE_IMG_MAX_SHOW){
				mFirstHolder.mPhotoWallRightLl.addView(newImg(photos,i));
			}
		}
		// The top row uses up one of the counted lines, which leaves addLayoutTwo only the extra
		// rows.
		lines--;
		mHolderEmptyVerticalLl.addView(mFirstHolder.itemView);
	}

	/**
	 * 数量超过三张，  显示布局2
	 */
	public void addLayoutTwo(ArrayList<String> photos) {
		// x counts the rows after the top one, so row x takes indexes from 3x up to 3x+3, clamped
		// to the list size. For 7 photos, row 1 takes indexes 3 to 5 and row 2 takes index 6.
		int x = 1;
		while (lines > 0) {
			LinearLayout ll = (LinearLayout) inflate(
					R.layout.item_photo_wall_style_two);
			for (int i = x * 3, len = Math.min(x * 3 + 3, photos.size()); i < len; i++) {
				getEmptyLL(ll).addView(newImg(photos, i));
			}

			mHolderEmptyVerticalLl.addView(ll);
			lines--;
			x++;
		}
	}

	/**
	 * 添加布局3
	 */
	private void addLayoutThree(){
		// The footer ends up last because it is added after all the photo rows.
		mHolderEmptyVerticalLl.addView(mLayoutThree);
	}


	public ImageView newImg( ArrayList<String> urls, final int i) {
		// mContext must supply an activity here. The view is sized to the square length on both
		// sides and cropped to fill it.
		ImageView view = new ImageView(mContext.getActivity());
		view.setLayoutParams(new LinearLayout.LayoutParams(
				ALBUM_MALL_SQUARE_LEN, ALBUM_MALL_SQUARE_LEN));
		ImageLoadUtils.loadImage(urls.get(i), view);
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The lambda captures the list and this photo's index, so a tap opens the gallery at the
		// photo that was tapped.
		view.setOnClickListener( v -> {
			showPhotosList(urls, i);
		});
		return view;
	}

	private LinearLayout getEmptyLL(LinearLayout parent) {
		return ((LinearLayout) parent
				.findViewById(R.id.photo_wall_right_ll));
	}

	/**
	 * 跳转画廊展示详情
	 */
	private void showPhotosList(ArrayList<String> urls, int i) {
		ArrayList<ImageInfo> images = new ArrayList<>();
		for (String url : urls) {
			// Each URL is passed as all three ImageInfo arguments.
			images.add(new ImageInfo(url, url, url));
		}
		GalleryActivity.browseAndSave(mContext.getActivity(), images, i);
	}

	private void init() {
		// Prevents inflating the footer twice. Only the constructor that takes a parent calls
		// init.
		if (mLayoutThree == null){
			mLayoutThree = (LinearLayout) inflate(R.layout.item_photo_wall_style_three);
		}
	}

	@Override
	public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
		// Rows built through the adapter always use the item_photo_wall_styles layout.
		return new AlbumWallHolder(parent,R.layout.item_photo_wall_styles);
	}
}
