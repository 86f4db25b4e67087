/*
 * Full-screen pager over a list of LocalMediaFile items, used both to view images and, in
 * selection mode, to toggle them in the shared ImageCacheUtils selection. The show overloads pack
 * the save flag, selection flag, start position and item list into the intent. onCreate unpacks
 * them, builds GalleryPagerAdapter and, in selection mode, shows a bottom bar whose finish button
 * confirms and posts SELECT_IMAGE_COMPLETE. The adapter keeps page views in a LinkedList for
 * reuse, cancels pending image loads when pages are dropped or the activity is destroyed, and
 * reports selection changes to the activity's button through OnItemSelectListener. A single tap on
 * any page closes the screen.
 */
package com.ixronix.android.image.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.image.adapter.OnItemSelectListener;
import com.ixronix.android.image.sheet.GalleryBottomSheet;
import com.ixronix.android.image.util.ImageCacheUtils;
import com.ixronix.android.image.util.SelectEvent;
import com.ixronix.android.image.zoom.PhotoAttacher;
import com.ixronix.android.image.zoom.PhotoView;
import com.ixronix.android.image.zoom.ViewPagerFixed;
import com.ixronix.android.ui.activity.LibActivity;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.ui.widget.viewpagerindicator.CirclePageIndicator;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.LocalMediaFile;
import com.ixronix.echo.ui2.video.VideoUtils;
import com.ixronix.proxy.image.ImageProxyImp;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;

public class AlbumGalleryActivity extends LibActivity {

	private static final String EXTRA_BOOLEAN = "EXTRA_BOOLEAN";
	private static final String EXTRA_IS_SELECTED = "EXTRA_IS_SELECTED";
	private static final String EXTRA_INT = "EXTRA_INT";
	private static final String EXTRA_ARRAY = "EXTRA_ARRAY";

	/**
	 * Wraps one item in a one-element list shown from position 0, with saving and selection off.
	 */
	public static void show(Activity activity,LocalMediaFile item){
		ArrayList<LocalMediaFile> items=new ArrayList<>();
		items.add(item);
		show(activity,items,0);
	}

	public static void show(Activity activity, ArrayList<LocalMediaFile> items,int position){
		show(false,false,activity,items,position);
	}

	public static void show(boolean canSave, boolean isSelected, Activity aty, ArrayList<LocalMediaFile> items,int position) {
		show(canSave,isSelected,aty,items,position,false);
	}

	/**
	 * The list goes into the intent as a Serializable extra under EXTRA_ARRAY, and onCreate reads
	 * it back with getSerializableExtra.
	 */
	public static void show(boolean canSave, boolean isSelected, Activity aty, ArrayList<LocalMediaFile> items,int position,boolean clearSelection) {
		Intent i = new Intent();
		i.putExtra(EXTRA_BOOLEAN, canSave);
		i.putExtra(EXTRA_IS_SELECTED, isSelected);
		i.putExtra(EXTRA_INT, position);
		i.putExtra(EXTRA_ARRAY, items);
		i.setClass(aty, AlbumGalleryActivity.class);
		aty.startActivity(i);
	}

	private boolean mCanSave = false;
	private boolean mIsSelected = false;
	private CirclePageIndicator mIndicator;
	private TextView okButton;
	private int position;
	private Intent intent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_gallery);
		intent =getIntent();
		mCanSave = intent.getBooleanExtra(EXTRA_BOOLEAN, mCanSave);
		mIsSelected=intent.getBooleanExtra(EXTRA_IS_SELECTED,mIsSelected);
		// Falls back to the first page when no position was passed.
		position = intent.getIntExtra(EXTRA_INT, 0);
		ArrayList<LocalMediaFile> array = (ArrayList<LocalMediaFile>) intent.getSerializableExtra(EXTRA_ARRAY);

		mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		pager = (ViewPagerFixed) findViewById(R.id.gallery);
		adapter = new GalleryPagerAdapter(this, array,mCanSave,mIsSelected);
		if (mIsSelected) {
			// In selection mode a recreated activity, one with saved state, closes itself instead
			// of rebuilding, before the bottom bar is set up.
			if (savedInstanceState!=null){
				finish();
				return;
			}
			View view=findViewById(R.id.bottom_layout);
			view.setVisibility(View.VISIBLE);
			okButton=(TextView)view.findViewById(R.id.ok_button);
			okButton.setOnClickListener(new DelayClickListener() {
				@Override
				public void click(View view) {
					onOkClick();
				}
			});
			// Starts the count at the list size; AlbumActivity's preview passes the selected list
			// itself, so the two match at launch.
			updateOkButton(array.size());
			adapter.setOnSelectChangeListener(new OnItemSelectListener() {
				@Override
				public void onItemSelect(int selectedCount, int itemCount) {
					updateOkButton(selectedCount);
				}
			});
		}
		pager.setAdapter(adapter);
		// Called after setAdapter so the pager opens on the requested page.
		pager.setCurrentItem(position);
		// 只有一个图片时不显示 indicator
		if (array != null && array.size() > 1) {
			mIndicator.setVisibility(View.VISIBLE);
			mIndicator.setViewPager(pager);
		} else {
			// Example: a one-item list, or a null list, hides the indicator.
			mIndicator.setVisibility(View.GONE);
		}
	}

	private ViewPagerFixed pager;

	private void onOkClick(){
		ImageCacheUtils.confirmSelection();
		SelectEvent.post(SelectEvent.EventType.SELECT_IMAGE_COMPLETE);
		finish();
	}

	private void updateOkButton(int selectedCount){
		okButton.setText(getString(R.string.finish)+"("+selectedCount+"/"+ ImageCacheUtils.getMaxCount()+")");
	}

	private GalleryPagerAdapter adapter;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels loads held by recycled pages and drops the item list; nulling adapter makes a
		// second pass skip this block.
		if (adapter != null) {
			adapter.recycleViews();
			adapter = null;
		}
	}

	@Override
	protected boolean enableSwipeFinish() {
		return false;
	}

	@Override
	protected void setStartAnim() {
			overridePendingTransition(R.anim.fade_in, 0);
	}

	@Override
	protected void setFinishAnim() {
			overridePendingTransition(0, R.anim.fade_out);
	}

	private static class GalleryPagerAdapter extends PagerAdapter {
		/**
		 * Pages removed by destroyItem wait here for reuse; instantiateItem takes from the other
		 * end.
		 */
		private LinkedList<View> recycledViews;
		private ArrayList<LocalMediaFile> items;
		private Activity activity;
		private boolean canSave;
		private boolean selectionMode;

		private OnItemSelectListener onSelectChangeListener;
		public GalleryPagerAdapter(Activity act, ArrayList<LocalMediaFile> items, boolean canSave,boolean selectionMode) {
			activity = act;
			recycledViews = new LinkedList<View>();
			this.items = items;
			this.canSave = canSave;
			this.selectionMode=selectionMode;
		}

		/**
		 * Ignored outside selection mode, so the listener is set only when select icons are shown.
		 */
		public void setOnSelectChangeListener(OnItemSelectListener l){
			if (!selectionMode){
				return;
			}
			onSelectChangeListener=l;
		}

		/**
		 * Shared by every page: a single tap on the photo closes the gallery.
		 */
		private PhotoAttacher.OnViewTapListener onTapListener = new PhotoAttacher.OnViewTapListener() {
			@Override
			public void onViewTap(View view, float x, float y) {
				activity.finish();
			}
		};

		/**
		 * Offers the save sheet only when the tagged path already has a cached file from
		 * ImageLoadUtils; otherwise it returns false and leaves the long press unconsumed.
		 */
		private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (v.getTag(R.id.data) == null) {
					return false;
				}
				String url = (String) v.getTag(R.id.data);
				File f = ImageLoadUtils.getCachedFile(url);
				if (f != null && f.exists()) {
					showSaveDialog(url);
					return true;
				}
				return false;
			}
		};



		/**
		 * Cancels the load on each recycled page's image view, then nulls both lists, after which
		 * getCount reports 0.
		 */
		private void recycleViews() {
			if (recycledViews != null && recycledViews.size() > 0) {
				int size = recycledViews.size();
				for (int i = 0; i < size; i++) {
					View v = recycledViews.get(i).findViewById(R.id.iv_image);
					if (v == null) {
						continue;
					}
					if (v instanceof ImageView) {
						cancelImageLoad((ImageView) v);
					}
				}
				recycledViews.clear();
				recycledViews = null;
			}
			items = null;
		}

		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
		}

		public LocalMediaFile getItem(int i) {
			return items.get(i);
		}

		@Override
		public void destroyItem(ViewGroup container, final int position, Object object) {
			View v = (View) object;
			// addFirst here and removeLast in instantiateItem make reuse first-in, first-out.
			recycledViews.addFirst(v);
			container.removeView(v);

			View imgView = v.findViewById(R.id.iv_image);
			if (v == null || !(imgView instanceof ImageView)) {
				return;
			}
			ImageView imageView = (ImageView) imgView;
			// Cancelling and clearing the bitmap keeps a recycled view from later showing the
			// previous page's image.
			cancelImageLoad(imageView);
			imageView.setImageBitmap(null);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View v = null;
			try {
				// Reuses the oldest recycled page when there is one, otherwise inflates a new one
				// with no parent; addView below attaches it to the pager.
				v = recycledViews.size() > 0 ? recycledViews.removeLast() : LayoutInflater.from(activity).inflate(R.layout.item_photo_gallery, null);
				final LocalMediaFile item = getItem(position);
				bindItem(v, item, position);
				container.addView(v, 0);
			} catch (Exception e) {
			}

			return v;
		}

		/**
		 * Selection is judged by the item at the same index in ImageCacheUtils.imageList, not by
		 * the item bound to the page; an index past the end of that list counts as unselected.
		 */
		private boolean isItemSelected(int position){
			ArrayList<LocalMediaFile> fileList= ImageCacheUtils.imageList;
			if (fileList!=null && fileList.size()>position ){
				return ImageCacheUtils.selectedList.contains(fileList.get(position));
			}
			return false;
		}

		/**
		 * Flips whether imageList's item at position is in the shared selection.
		 */
		private void toggleSelected(int position){
			if (isItemSelected(position)){
				ImageCacheUtils.removeSelected(ImageCacheUtils.imageList.get(position));
			}else {
				ImageCacheUtils.addSelected(ImageCacheUtils.imageList.get(position));
			}
		}

		private void updateSelectIcon(ImageView iv,int position){
			if (isItemSelected(position)){
				iv.setImageResource(R.drawable.ic_album_selected);
			}else {
				iv.setImageResource(R.drawable.ic_album_unselected);
			}
		}

		private void bindItem(View v, final LocalMediaFile file, final int position) {

			final PhotoView imageView = (PhotoView) v.findViewById(R.id.iv_image);
			View playIv=v.findViewById(R.id.play_iv);
			final View progressbar=v.findViewById(R.id.progressbar);

			// Each bind sets the icon image and click listener again, since a recycled page may
			// have shown another position.
			if (selectionMode){
				ImageView selectIcon=(ImageView)v.findViewById(R.id.iv_selected);
				if (selectIcon.getVisibility()!=View.VISIBLE){
					selectIcon.setVisibility(View.VISIBLE);
				}
				if (isItemSelected(position)){
					selectIcon.setImageResource(R.drawable.ic_album_selected);
				}else {
					selectIcon.setImageResource(R.drawable.ic_album_unselected);
				}

				selectIcon.setOnClickListener(new DelayClickListener() {
					@Override
					public void click(View view) {
						toggleSelected(position);
						updateSelectIcon((ImageView) view,position);
						// Reports the shared selected count and this pager's item count to the
						// activity's button.
						onSelectChangeListener.onItemSelect(ImageCacheUtils.getSelectedCount(),items.size());
					}
				});
			}

			imageView.setOnViewTapListener(onTapListener);
			// the long click handler reads this tag as the image uri
			imageView.setTag(R.id.data, file.getPath());
			if (canSave) {
				imageView.setOnLongClickListener(onLongClickListener);
			}
			v.findViewById(R.id.v_show).setVisibility(View.GONE);

			// Cancels any load still tied to a recycled view before starting the new one, so a
			// late result does not land on this page.
			cancelImageLoad(imageView);

			// The listener only drives the progress bar: shown on start, hidden on completion,
			// failure or cancellation.
			ImageLoadUtils.loadImage(file.getPath(), imageView, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					progressbar.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
					progressbar.setVisibility(View.GONE);

				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					progressbar.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					progressbar.setVisibility(View.GONE);

				}
			});

			// The play icon appears only for items whose type is 1; tapping it passes the item's
			// key to VideoUtils.openInExternalPlayer.
			playIv.setVisibility(file.getType()==1?View.VISIBLE:View.GONE);
			playIv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					VideoUtils.openInExternalPlayer(activity,file.getKey());
				}
			});
		}

		private void cancelImageLoad(ImageView iv) {
			ImageProxyImp.cancel(iv);
		}

		private GalleryBottomSheet dialog;

		private void showSaveDialog(final String url) {
			// One bottom sheet is made on first use and reused, with only its url changed on each
			// long press.
			if (dialog == null) {
				dialog = new GalleryBottomSheet(activity);
			}
			dialog.setImageUrl(url);
			dialog.show();
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager rebuild every page whenever the data set is marked
			// changed.
			return POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are their own keys, since instantiateItem returns the view itself.
			return view == object;
		}

	}

}
