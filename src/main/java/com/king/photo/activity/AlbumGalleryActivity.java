/*
 * Full-screen image gallery. The static start helpers put a list of paths, a start index and a
 * long-press flag into the Intent, and onCreate reads them back to build a pager over the paths.
 * The nested adapter reuses page views that destroyItem queued, or inflates new ones, and loads
 * each image through ImageUtils while showing and hiding a progress view. A tap on an image
 * finishes the activity. When long press is enabled, it opens a bottom sheet for the path if a
 * cache file exists for it. onDestroy calls the adapter's recycle.
 */
package com.king.photo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseActivity;
import com.ixronix.android.image.sheet.GalleryBottomSheet;
import com.ixronix.android.image.zoom.PhotoView;
import com.ixronix.android.image.zoom.PhotoAttacher;
import com.ixronix.android.image.zoom.ViewPagerFixed;
import com.ixronix.android.presenter.BasePresenter;
import com.garvobex.utils.ImageUtils;
import com.ixronix.android.ui.widget.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;

public class AlbumGalleryActivity extends BaseActivity {

    /**
     * Extra keys written by start and read back in onCreate; both sides must use these same
     * constants.
     */
    private static final String KEY_BOOLEAN = "EXTRA_BOOLEAN";
    private static final String KEY_ARRAY = "EXTRA_ARRAY";
    private static final String KEY_INT = "EXTRA_INT";

    private ViewPagerFixed viewPager;
    private AlbumPagerAdapter adapter;
    private CirclePageIndicator indicator;

    private Intent intent;
    private int position;

    /**
     * Also the default passed to getBooleanExtra, so a launch without the extra has long press
     * off.
     */
    private boolean extraFlag = false;

    /**
     * Wraps one path in a one-element list and opens it at index 0, with long press off.
     */
    public static void startSingle(Activity activity, String path) {
        ArrayList<String> paths = new ArrayList<String>();
        paths.add(path);
        startList(activity, paths, 0);
    }

    /**
     * Always passes false, so galleries opened here never offer the long-press sheet.
     */
    public static void startList(Activity activity, ArrayList<String> paths, int index) {
        start(false, activity, paths, index);
    }

    /**
     * needLongPress enables the save dialog on long press, and index picks the first page shown.
     * The fade_in here pairs with the fade_out in setFinishAnim.
     */
    public static void start(final boolean needLongPress, Activity activity, ArrayList<String> paths,
            int index) {
        Intent intent = new Intent();
        intent.putExtra(KEY_BOOLEAN, needLongPress);
        intent.putExtra(KEY_INT, index);
        intent.putStringArrayListExtra(KEY_ARRAY, paths);
        intent.setClass(activity, AlbumGalleryActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, 0);
    }

    @Override
    protected boolean enableSwipeFinish() {
        return false;
    }

    @Override
    protected void setFinishAnim() {
        overridePendingTransition(0, R.anim.fade_out);
    }

    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_gallery);

        intent = getIntent();
        extraFlag = intent.getBooleanExtra(KEY_BOOLEAN, extraFlag);
        position = intent.getIntExtra(KEY_INT, 0);

        // May be null if the extra is missing; getCount then reports 0 pages.
        ArrayList<String> files = intent.getStringArrayListExtra(KEY_ARRAY);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        viewPager = (ViewPagerFixed) findViewById(R.id.gallery);
        adapter = new AlbumPagerAdapter(this, files, extraFlag);
        viewPager.setAdapter(adapter);
        // Called after setAdapter so the index applies to the adapter's pages.
        viewPager.setCurrentItem(position);

        // The indicator is shown and bound only for two or more images; with one image or none it
        // is hidden and never attached to the pager.
        if (files != null && files.size() > 1) {
            indicator.setVisibility(View.VISIBLE);
            indicator.setViewPager(viewPager);
        } else {
            indicator.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.recycle();
            adapter = null;
        }
    }

    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * Static nested class, so it reaches the activity only through its own field, not through a
     * hidden outer reference.
     */
    private static class AlbumPagerAdapter extends PagerAdapter {

        /**
         * One listener shared by every page: a tap on any image closes the gallery.
         */
        private PhotoAttacher.OnViewTapListener tapListener = new PhotoAttacher.OnViewTapListener() {

            @Override
            public void onViewTap(View view, float x, float y) {
                activity.finish();
            }
        };

        private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // bindPage sets this tag to the page's path. Without it the long press is not
                // consumed.
                if (v.getTag(R.id.data) == null) {
                    return false;
                }
                String path = (String) v.getTag(R.id.data);
                File file = ImageUtils.getCacheFile(path);
                // Opens the sheet only when getCacheFile returns a file that exists; otherwise
                // returning false lets the event pass on.
                if (file != null && file.exists()) {
                    showDialog(path);
                    return true;
                }
                return false;
            }
        };
        private Activity activity;
        /**
         * destroyItem adds views at the front and instantiateItem removes them from the back, so
         * the view queued earliest is reused first.
         */
        private LinkedList<View> recycledViews;
        private ArrayList<String> paths;
        private boolean longPressEnabled;
        private GalleryBottomSheet loadingDialog;

        public AlbumPagerAdapter(Activity activity, ArrayList<String> paths,
                boolean longPressEnabled) {
            this.activity = activity;
            recycledViews = new LinkedList<View>();
            this.paths = paths;
            this.longPressEnabled = longPressEnabled;
        }

        /**
         * Cancels loads on each queued view's image, then clears and drops the queue and the
         * paths, after which getCount returns 0. Views still attached to the pager are not in the
         * queue, so their loads are not cancelled here.
         */
        private void recycle() {
            if (recycledViews != null && recycledViews.size() > 0) {
                int count = recycledViews.size();
                for (int i = 0; i < count; i++) {
                    View view = recycledViews.get(i);
                    View child = view.findViewById(R.id.iv_image);
                    if (child != null && child instanceof ImageView) {
                        ImageView imageView = (ImageView) child;
                        releaseImage(imageView);
                    }
                }

                recycledViews.clear();
                recycledViews = null;
            }

            paths = null;
        }

        @Override
        public int getCount() {
            // Returns 0 when paths is null, so a missing extra or a prior recycle gives an empty
            // pager instead of an exception.
            return paths == null ? 0 : paths.size();
        }

        public String getPath(int position) {
            // No bounds check; position comes from the pager and must lie in 0 to getCount()-1.
            return paths.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page instead of
            // keeping the existing ones.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            // The view is queued for reuse, then its pending load is cancelled and its bitmap
            // cleared, so a reused page starts out empty.
            recycledViews.addFirst(view);
            container.removeView(view);
            View child = view.findViewById(R.id.iv_image);
            if (child != null && child instanceof ImageView) {
                ImageView imageView = (ImageView) child;
                releaseImage(imageView);
                imageView.setImageBitmap(null);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;
            try {
                // Takes a queued view if there is one, otherwise inflates a new page with no
                // parent; addView below attaches it.
                if (recycledViews.size() > 0) {
                    view = recycledViews.removeLast();
                } else {
                    view = LayoutInflater.from(activity)
                            .inflate(R.layout.item_photo_gallery, null);
                }
                bindPage(view, getPath(position));
                container.addView(view, 0);
            } catch (Exception e) {
                // failures are ignored; whatever view was obtained is still returned
            }
            return view;
        }

        private void bindPage(View view, final String path) {
            // Casts iv_image to PhotoView, so the page layout must use that view type for this id.
            final PhotoView imageView = (PhotoView) view.findViewById(R.id.iv_image);
            final View progress = view.findViewById(R.id.progressbar);

            imageView.setOnViewTapListener(tapListener);
            imageView.setTag(R.id.data, path);

            // Set only when enabled. The flag is fixed for each adapter, so a reused view can
            // never carry a listener it should not have.
            if (longPressEnabled) {
                imageView.setOnLongClickListener(longClickListener);
            }
            view.findViewById(R.id.v_show).setVisibility(View.GONE);

            // Cancels any display still pending on this possibly reused view before the new path
            // is loaded into it.
            releaseImage(imageView);
            // The progress view is shown when loading starts and hidden on failure, completion or
            // cancel.
            ImageUtils.displayImage(path, imageView, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    progress.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                    progress.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    progress.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    progress.setVisibility(View.GONE);
                }
            });
        }

        private void releaseImage(ImageView imageView) {
            ImageUtils.cancelDisplay(imageView);
        }

        private void showDialog(String path) {
            // Created once and reused; each long press points it at the new path and shows it
            // again.
            if (loadingDialog == null) {
                loadingDialog = new GalleryBottomSheet(activity);
            }
            loadingDialog.setImageUrl(path);
            loadingDialog.show();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // is enough.
            return view == object;
        }
    }

}
