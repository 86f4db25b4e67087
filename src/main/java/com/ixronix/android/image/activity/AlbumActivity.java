/*
 * Shows every image from the folders that ImageSelector loads in one flat grid and lets the user
 * pick some, with the picked count shown on the finish button. open calls ImageCacheUtils.reset
 * before starting the screen. onCreate registers for EventBus SelectEvents and for a broadcast,
 * then init loads the folders and bindContent flattens them into dataList for ImageGridAdapter.
 * Confirming calls ImageCacheUtils.confirmSelection and posts SELECT_IMAGE_COMPLETE, which this
 * screen and ImageFile both answer by finishing; cancel, back and swipe post SELECT_IMAGE_CLEAR
 * instead. The selection itself lives in static ImageCacheUtils fields that AlbumGalleryActivity
 * also reads and changes.
 */
package com.ixronix.android.image.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.ixronix.android.image.adapter.ImageGridAdapter;
import com.ixronix.android.image.adapter.OnItemSelectListener;
import com.ixronix.android.image.util.ImageCacheUtils;
import com.ixronix.android.image.util.ImageFolder;
import com.ixronix.android.image.util.ImageSelector;
import com.ixronix.android.image.util.SelectEvent;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.ui.activity.LibActivity;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.echo.R;
import com.ixronix.echo.data.LocalMediaFile;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class AlbumActivity extends LibActivity{
	/**
	 * Static, so the folder list from the last load outlives this activity instance; bindContent
	 * replaces it on each load.
	 */
	public static List<ImageFolder> contentList;               //所有的图片
	/**
	 * All folder items joined in folder order; this is the list the grid adapter is built on.
	 */
	private ArrayList<LocalMediaFile>  dataList;               //组装分组数据源的
	private GridView gridView;
	private TextView tv;
	private Button preview,okButton;
	private ImageGridAdapter mAdapter;

	private boolean mShowVideo;

	public static void open(Context context){
		open(context,false);
	}

	/**
	 * Resets ImageCacheUtils before launch; showVideo travels as the has_video extra, which
	 * onCreate reads back into mHasVideo.
	 */
	public static void open(Context context,boolean showVideo){
		ImageCacheUtils.reset();
		Intent i=new Intent(context, AlbumActivity.class);
		i.putExtra("has_video", showVideo);
		context.startActivity(i);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 注册一个广播
		super.onCreate(savedInstanceState);

		// Paired with the unregister call in onDestroy.
		EventBus.getDefault().register(this);
		setContentView(R.layout.plugin_camera_album);
		mHasVideo = getIntent().getBooleanExtra("has_video", false);
		// A broadcast with this action only makes mReceiver redraw the grid.
		IntentFilter filter = new IntentFilter();
		filter.addAction("data.broadcast.action");
		registerReceiver(mReceiver, filter);
		// Kept in the static bitmap field, so other classes can reach this placeholder through
		// AlbumActivity.bitmap.
		bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.plugin_camera_no_pictures);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// mAdapter is null until bindContent runs, so a resume before the folders arrive skips the
		// redraw; after that the grid is redrawn on every return to this screen.
		if (mAdapter!=null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * SELECT_IMAGE_COMPLETE closes this screen; SELECT_IMAGE_DELETE refreshes the button count and
	 * the grid from ImageCacheUtils.
	 */
	public void onEventMainThread(SelectEvent event) {
		switch (event.getType()) {
		case SELECT_IMAGE_COMPLETE:
			finish();
			break;
		case SELECT_IMAGE_DELETE:
			try {
				updateOkButton(ImageCacheUtils.getSelectedCount());
				mAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
			}
		default:
			break;
		}
	}

	public static Bitmap bitmap;
	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			mAdapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		unregisterReceiver(mReceiver);
		mReceiver = null;
	}

	private Intent intent;
	private ImageSelector helper;
	private View back;
	private Button cancel;
	boolean mHasVideo;

	/**
	 * 初始化
	 */
	private void init() {
		
		// l1 and l2 bracket init for the log line at its end.
		long l1=System.currentTimeMillis();
		helper = ImageSelector.getInstance();
		helper.init(getApplicationContext());
		back = findViewById(R.id.back);
		cancel = (Button) findViewById(R.id.cancel);
		cancel.setOnClickListener(new CancelClickListener());
		back.setOnClickListener(new BackClickListener());
		
		preview = (Button) findViewById(R.id.preview);
		preview.setOnClickListener(new PreviewClickListener());


		intent = getIntent();
		gridView = (GridView) findViewById(R.id.myGrid);
		tv = (TextView) findViewById(R.id.myText);
		gridView.setEmptyView(tv);
		okButton = (Button) findViewById(R.id.ok_button);
		okButton.setOnClickListener(new DelayClickListener() {
			@Override
			public void click(View view) {
				onOkClick();
			}
		});


		// The dialog stays up until bindContent or onError hides it.
		showProgress(getString(R.string.loading));
		// Only onNext binds data. onError hides the progress dialog; onCompleted does nothing.
		helper.loadFolders(true,mHasVideo).compose(RxFunctions.applyNetSchedulers()).subscribe(new Subscriber() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable throwable) {
				hideProgress();
			}

			@Override
			public void onNext(Object o) {
				bindContent((List<ImageFolder>) o);
			}

			// Example: folders holding 3 and 2 items give a five-entry dataList, with the first
			// folder's items first; the adapter's select listener then keeps the button label in
			// step with each tap.
			public void bindContent(List<ImageFolder> folders){
				contentList = folders;
				dataList = new ArrayList<>();

				for (int i = 0; i < contentList.size(); i++) {
					dataList.addAll(contentList.get(i).items);
				}
				mAdapter = new ImageGridAdapter(AlbumActivity.this, dataList);
				gridView.setAdapter(mAdapter);
				mAdapter.setOnItemSelectListener(new OnItemSelectListener() {
					@Override
					public void onItemSelect(int selectedCount, int itemCount) {
						updateOkButton(selectedCount);
					}
				});
				// Seeds the label from ImageCacheUtils, so a selection already held shows before
				// any tap.
				updateOkButton(ImageCacheUtils.getSelectedCount());
				hideProgress();
			}

		});
		long l2=System.currentTimeMillis();
		Logs.e(" init time:"+(l2-l1));
	}
	
	
	private void onOkClick(){
		ImageCacheUtils.confirmSelection();
		SelectEvent.post(SelectEvent.EventType.SELECT_IMAGE_COMPLETE);
		finish();
	}

	private void updateOkButton(int count){
		// Example: 2 selected with a maximum of 9 shows the finish text followed by (2/9).
		okButton.setText(getString(R.string.finish)+"("+count+"/"+ImageCacheUtils.getMaxCount()+")");
	}

	@Override
	public void swipeFinish() {
		// Leaving by swipe or by back, unlike the finish button, posts SELECT_IMAGE_CLEAR rather
		// than confirming.
		super.swipeFinish();
		SelectEvent.post(SelectEvent.EventType.SELECT_IMAGE_CLEAR);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		SelectEvent.post(SelectEvent.EventType.SELECT_IMAGE_CLEAR);
	}
	
	private  class CancelClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			SelectEvent.post(SelectEvent.EventType.SELECT_IMAGE_CLEAR);
			finish();
		}
	}

	private  class PreviewClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Preview opens only with a non-empty selection, showing the selected items from index
			// 0 in selection mode with saving off.
			if (!CollectionUtils.isEmpty(ImageCacheUtils.selectedList)){
				AlbumGalleryActivity.show(false,false,getActivity(),ImageCacheUtils.selectedList,0,true);
			}
		}
	}


	private  class BackClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Reuses the launch intent, extras included, pointed at ImageFile, so the folder
			// screen is started from here.
			intent.setClass(AlbumActivity.this, ImageFile.class);
			startActivity(intent);
		}
	}
}
