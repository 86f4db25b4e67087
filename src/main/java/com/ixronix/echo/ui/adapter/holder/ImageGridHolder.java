/*
 * Shows up to nine feed pictures in a 3×3 GridLayout that is the holder's itemView. All nine cells
 * are inflated once at construction. Their square size is set on the first layout pass that
 * reports a width. Each setModel call only changes visibility, loads thumbnails and tags cells
 * with picture indexes. A tap reads that index tag to open either the page's preview or a gallery
 * of origin URLs. In delete mode, a cell's delete view removes its picture from both the model and
 * ImageCacheUtils.CURRENT_TASK, then rebinds the grid.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.feed.MFeed;
import com.king.photo.activity.AlbumGalleryActivity;
import com.ixronix.android.image.util.ImageCacheUtils;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.base.DeviceInfo;
import com.garvobex.utils.ImageUtils;

import java.util.ArrayList;

/**
 * 九宫格图片
 */
public class ImageGridHolder extends ViewHolder<ArrayList<MFeed.FeedPicture>> implements ViewTreeObserver.OnGlobalLayoutListener {

    private GridLayout gridLayout;
    /**
     * Gap between cells, read once from DeviceInfo when the holder is built.
     */
    private int spacing = DeviceInfo.spacing;
    private boolean clickToPreview;
    private boolean deleteMode = false;
    private static final int CELL_COUNT = 9;
    /**
     * Stays zero until the first layout with a positive width; onGlobalLayout checks it so cell
     * sizes are set only once.
     */
    private int gridWidth = 0;

    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // The delete tag holds the picture itself, so indexOf finds its current index.
            // The page's pictures (ImageCacheUtils) are trimmed at the same index, so both lists
            // must stay in the same order.
            int pos = getModel().indexOf(v.getTag());
            if (pos != -1) {
                getModel().remove(pos);
                ImageCacheUtils.CURRENT_TASK.remove(pos);
                // Rebinding the shorter list moves the remaining pictures forward. It can also
                // change the shape, for example from five pictures to the two-by-two shape for
                // four.
                setModel(getModel());
            }
        }
    };

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // The tag is the picture index written by setModel. That index skips the hidden cell
            // in the four-picture shape, so it matches the model list.
            int position = (Integer) v.getTag(R.string.listview_position);
            if (clickToPreview) {
                ImageCacheUtils.openImage(fragment.getActivity(), position);
            } else {
                // The gallery gets the origin URL of every picture, not just the tapped one, and
                // starts at the tapped index.
                ArrayList<String> uriList = new ArrayList<>();
                for (MFeed.FeedPicture picture : getModel()) {
                    uriList.add(picture.origin);
                }
                AlbumGalleryActivity.start(true,
                        fragment.getActivity(), uriList, position);
            }
        }
    };

    public ImageGridHolder(BaseFragment fragment, View view) {
        this(fragment, view, false);
    }

    /**
     * The fragment is stored before initGrid because initGrid inflates cells through the
     * fragment's activity. The view passed in must be a GridLayout.
     */
    public ImageGridHolder(BaseFragment fragment, View view, boolean deleteMode) {
        super(view);
        this.fragment = fragment;
        this.deleteMode = deleteMode;
        initGrid();
    }

    public void initGrid() {
        FragmentActivity activity = fragment.getActivity();
        gridLayout = (GridLayout) itemView;
        gridLayout.setColumnCount(3);
        gridLayout.setRowCount(3);

        int layoutId = deleteMode ? R.layout.item_grid_image_delete : R.layout.item_grid_image;

        // Every cell is created up front, so binding never adds or removes views; it only changes
        // their visibility.
        for (int i = 0; i < CELL_COUNT; ++i) {
            View view = LayoutInflater.from(activity).inflate(layoutId, null);
            gridLayout.addView(view);
            view.setOnClickListener(itemClickListener);

            if (deleteMode) {
                View v = view.findViewById(R.id.v_delete);
                if (v != null) {
                    v.setOnClickListener(deleteClickListener);
                }
            }
        }
        // Cell sizes need the grid's measured width, which is known only after layout.
        itemView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        int w = itemView.getWidth();
        // Runs once: the listener is removed as soon as a positive width appears, and later
        // layouts are ignored.
        if (w > 0 && gridWidth <= 0) {
            itemView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            gridWidth = w;
            // Three columns share the width minus two gaps. For example, width 1000 and spacing 20
            // give (1000 - 40) / 3 = 320 for each square cell.
            int cellWidth = (gridWidth - spacing * 2) / 3;
            for (int i = 0; i < CELL_COUNT; ++i) {
                View view = gridLayout.getChildAt(i);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                // Only the middle column gets side margins, so the two gaps fall between the
                // columns. Every cell gets a top gap.
                if (i % 3 == 1) {
                    params.setMargins(spacing, spacing, spacing, 0);
                } else {
                    params.topMargin = spacing;
                }
                params.width = cellWidth;
                params.height = cellWidth;
                view.setLayoutParams(params);
            }
        }
    }

    @Override
    public void setModel(ArrayList<MFeed.FeedPicture> model) {
        super.setModel(model);
        // A null or empty list hides the whole grid.
        if (model == null || model.isEmpty()) {
            itemView.setVisibility(View.GONE);
        } else {
            itemView.setVisibility(View.VISIBLE);
            int imageIndex = 0;
            int imageCount = model.size();
            // Each pass sets every cell's visibility, so cells left over from an earlier, longer
            // list are hidden again.
            for (int i = 0; i < CELL_COUNT; ++i) {
                View view = gridLayout.getChildAt(i);
                // four pictures are shown two by two, so the third cell stays empty
                if (imageCount == 4 && i == 2) {
                    view.setVisibility(View.GONE);
                    // imageIndex is not advanced here, so pictures 2 and 3 land in cells 3 and 4,
                    // which form the second row.
                    continue;
                }

                ImageView imageView;
                View delete = null;
                // In delete mode a cell is a layout holding an image and a delete view. Otherwise
                // the cell itself is the ImageView.
                if (deleteMode) {
                    imageView = (ImageView) view.findViewById(R.id.iv_image);
                    delete = view.findViewById(R.id.v_delete);
                } else {
                    imageView = (ImageView) view;
                }

                if (imageIndex < imageCount) {
                    MFeed.FeedPicture picture = model.get(imageIndex);
                    if (delete != null) {
                        // The delete view's tag is the picture object, which deleteClickListener
                        // looks up in the model.
                        delete.setTag(picture);
                    }
                    ImageUtils.loadImage(picture.img_300, imageView, R.drawable.image_loading_default);
                    view.setTag(R.string.listview_position, imageIndex);
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
                ++imageIndex;
            }
        }
    }

    /**
     * True previews the page's pictures (ImageCacheUtils) on tap instead of opening the gallery.
     */
    public void setClickToPreview(boolean clickToPreview) {
        this.clickToPreview = clickToPreview;
    }
}
