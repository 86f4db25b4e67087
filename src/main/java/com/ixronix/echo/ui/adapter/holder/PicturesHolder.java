/*
 * Shows a feed's pictures either as a row of up to two large images or as a grid of nine reusable
 * cells, sized to the container width. That width comes from setContainerWidth or, failing a
 * positive value there, from the first global layout that measures itemView; layoutImages then
 * sizes the grid cells and the two large images. bindData clears old drawables, chooses the row or
 * the grid, and tags each shown image with its list index. A tap reads that tag and opens either
 * the image cache viewer or a gallery over all bound pictures.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixronix.android.image.activity.GalleryActivity;
import com.ixronix.android.image.model.ImageInfo;
import com.ixronix.android.image.util.ImageCacheUtils;
import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.android.utils.DrawableUtils;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.feed.MFeed;
import com.ixronix.proxy.image.EchoImageLoaderListener;

import java.util.ArrayList;

public class PicturesHolder extends BaseHolder<ArrayList<MFeed.FeedPicture>> implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * The grid is built once with this many cells, so pictures past the ninth are not shown.
     */
    private static final int MAX_IMAGES = 9; // 最多显示9张图片
    private GridLayout gridLayout;
    private LinearLayout twoImageLayout;
    private ImageView firstImage;
    private ImageView secondImage;
    /**
     * Gap between cells in pixels; for example, 2dp is 6px at a density of 3.
     */
    private int spacing = ViewUtils.dp2Px(2.0F);// 留个2dp，小点的间隔
    /**
     * Size requested from the image loader for grid cells: 80dp capped at 150px. At density 3,
     * 80dp is 240px, so the value is 150.
     */
    private final int imageSize;
    /**
     * Fixed at construction. It sets the column count, makes every picture count use the grid, and
     * changes what a tap opens.
     */
    private boolean fourColumn = false; // 是否固定四列
    /**
     * A value of 0 means the width is not yet known; layoutImages runs only once it is positive.
     */
    private int containerWidth = 0;

    public PicturesHolder(LibFragment fragment, View convertView, boolean fourColumn) {
        super(convertView);
        this.context = fragment;
        this.fourColumn = fourColumn;
        this.imageSize = Math.min(ViewUtils.dp2Px(80.0F), 150);
        initViews();
    }

    public PicturesHolder(LibFragment fragment, View convertView) {
        this(fragment, convertView, false);
    }

    /**
     * A positive width lays out at once. A width of 0 or less is stored and leaves the layout to
     * onGlobalLayout, which only acts while containerWidth is not positive.
     */
    public void setContainerWidth(int width) {
        containerWidth = width;
        if (containerWidth > 0) {
            layoutImages();
        }
    }

    public void initViews() {
        FragmentActivity activity = context.getActivity();
        gridLayout = (GridLayout) findView2(R.id.grid_layout);
        twoImageLayout = (LinearLayout) findView2(R.id.feed_two_image_ll);
        // Three rows hold all nine cells with either 3 columns (3+3+3) or 4 columns (4+4+1).
        gridLayout.setColumnCount(fourColumn ? 4 : 3);
        gridLayout.setRowCount(3);

        // All nine cells are inflated and given the shared click listener once here. bindData only
        // shows, hides and refills them.
        for (int i = 0; i < MAX_IMAGES; i++) {
            View cell = LayoutInflater.from(activity).inflate(R.layout.item_grid_image, null);
            gridLayout.addView(cell);
            cell.setOnClickListener(itemClickListener);
        }

        // Needed because itemView has no width yet at construction; onGlobalLayout picks it up
        // later.
        itemView.getViewTreeObserver().addOnGlobalLayoutListener(this);

        if (twoImageLayout != null) {
            firstImage = (ImageView) twoImageLayout.findViewById(R.id.feed_image_iv_1);
            secondImage = (ImageView) twoImageLayout.findViewById(R.id.feed_image_iv_2);
            firstImage.setOnClickListener(itemClickListener);
            secondImage.setOnClickListener(itemClickListener);
        }
    }

    @Override
    public void onGlobalLayout() {
        final int w = itemView.getWidth();
        // Acts at most once. The listener removes itself after the first positive width, and does
        // nothing if setContainerWidth already supplied a width.
        if (w > 0 && containerWidth <= 0) {
            itemView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            containerWidth = w;
            layoutImages();
        }
    }

    private void layoutImages() {
        // 动态计算图片高度
        final int columnCount = gridLayout.getColumnCount();
        // Each cell is square. For example, containerWidth 1000, spacing 6 and 3 columns give
        // (1000 - 12) / 3 = 329 px.
        final int width = (containerWidth - spacing * (columnCount - 1)) / columnCount;
        for (int i = 0; i < MAX_IMAGES; i++) {
            View cell = gridLayout.getChildAt(i);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) cell.getLayoutParams();
            // The first cell of each row gets only a top margin. Other cells get left and top
            // margins, so gaps fall only between columns.
            if (i % columnCount == 0) {
                params.topMargin = spacing;
            } else {
                params.setMargins(spacing, spacing, 0, 0);
            }
            params.width = width;
            params.height = width;
            cell.setLayoutParams(params);
        }

        // 有2张图片显示的设置
        final int twoWidth = (containerWidth - spacing) / 2;
        firstImage.getLayoutParams().width = twoWidth;
        firstImage.getLayoutParams().height = twoWidth;
        firstImage.requestLayout();
        secondImage.getLayoutParams().width = twoWidth;
        secondImage.getLayoutParams().height = twoWidth;
        secondImage.requestLayout();
    }

    @Override
    public void bindData(ArrayList<MFeed.FeedPicture> pictureList) {
        super.bindData(pictureList);
        // Cleared first so a reused holder does not show the previous feed's pictures while the
        // new ones load.
        resetImages();
        // A null or empty list hides the whole item.
        if ((pictureList == null || pictureList.isEmpty())) {
            itemView.setVisibility(View.GONE);
            return;
        }

        itemView.setVisibility(View.VISIBLE);

        final int pictureCount = pictureList.size();
        // Up to two pictures use the large row unless fourColumn is set. With fourColumn, even a
        // single picture goes into the grid.
        if (pictureCount <= 2 && !fourColumn) {
            twoImageLayout.setVisibility(View.VISIBLE);
            gridLayout.setVisibility(View.GONE);
            bindTwoImages(pictureCount);
        } else { // 3,4,5... 显示缩略图，或者指定4列显示
            twoImageLayout.setVisibility(View.GONE);
            gridLayout.setVisibility(View.VISIBLE);
            bindGridImages(pictureCount);
        }
    }

    private void bindTwoImages(final int count) {
        // The second image shows only when there are two pictures. Its tag is index 1 for the
        // click handler.
        if (count > 1) {
            secondImage.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImage(getItem2().get(1).img_300, secondImage, R.drawable.image_loading_default);
            secondImage.setTag(R.string.listview_position, 1);
        } else {
            secondImage.setVisibility(View.GONE);
        }

        final MFeed.FeedPicture feedPicture = getItem2().get(0);
        firstImage.setTag(R.string.listview_position, 0);
        ImageLoadUtils.loadImage(feedPicture.img_300, firstImage, R.drawable.image_loading_default, new EchoImageLoaderListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                // A single image keeps its aspect ratio: a loaded 600x400 image shown 497 wide
                // gets height 400 / 600 * 497 = 331. With two images the height equals the width.
                if (count == 1) {
                    firstImage.getLayoutParams().height = (int) (loadedImage.getHeight() * 1.0f / loadedImage.getWidth() * firstImage.getLayoutParams().width);
                } else {
                    firstImage.getLayoutParams().height = firstImage.getLayoutParams().width;
                }
            }
        });
    }

    private void bindGridImages(int count) {
        int orderIndex = 0;
        final ArrayList<MFeed.FeedPicture> pictureList = getItem2();

        // With three columns and four pictures, cell 2 is hidden and continue skips the orderIndex
        // increment. Pictures 0 and 1 fill cells 0 and 1, pictures 2 and 3 fill cells 3 and 4, and
        // cells 5 to 8 are hidden.
        if (!fourColumn && count == 4) { // 4张图片隐藏第3个格子，单独处理这个case
            for (int i = 0; i < MAX_IMAGES; i++) {
                View cell = gridLayout.getChildAt(i);
                if (i == 2) {
                    cell.setVisibility(View.GONE);
                    continue;
                }

                ImageView iv = (ImageView) cell;
                // The tag stores the picture's index in the bound list, not the cell index, so a
                // tap maps to the right picture.
                if (orderIndex < count) {
                    ImageLoadUtils.loadImageWithSize(pictureList.get(orderIndex).img_300, iv, imageSize, imageSize);
                    cell.setTag(R.string.listview_position, orderIndex);
                    cell.setVisibility(View.VISIBLE);
                } else {
                    cell.setVisibility(View.GONE);
                }
                orderIndex++;
            }
        } else { // 其它case
            for (int i = 0; i < MAX_IMAGES; i++) {

                View cell = gridLayout.getChildAt(i);
                ImageView iv = (ImageView) cell;

                // Cell i shows picture i, and cells from count to 8 are hidden; for example, 5
                // pictures leave cells 5 to 8 hidden.
                if (orderIndex < count) {
                    ImageLoadUtils.loadImageWithSize(pictureList.get(orderIndex).img_300, iv, imageSize, imageSize);
                    cell.setTag(R.string.listview_position, orderIndex);
                    cell.setVisibility(View.VISIBLE);
                } else {
                    cell.setVisibility(View.GONE);
                }
                orderIndex++;
            }
        }
    }

    private void resetImages() {
        if (gridLayout != null) {
            for (int i = 0; i < MAX_IMAGES; i++) {
                View cell = gridLayout.getChildAt(i);
                if (cell != null) {
                    ImageView iv = (ImageView) cell.findViewById(R.id.iv_image);
                    iv.setImageDrawable(null);
                }
            }
        }
        if (twoImageLayout != null) {
            firstImage.setImageDrawable(null);
            secondImage.setImageDrawable(null);
        }
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FragmentActivity activity = context.getActivity();
            if (activity == null) {
                return;
            }

            // This is the index the bind methods stored, which is the picture's position in the
            // bound list.
            int index = (Integer) v.getTag(R.string.listview_position);
            if (fourColumn) {
                ImageCacheUtils.openImage(activity, index);
            } else {
                // The gallery receives every bound picture with its thumbnail, large and original
                // URLs, and opens at the tapped index.
                ArrayList<ImageInfo> imageInfos = new ArrayList<>();
                for (MFeed.FeedPicture feedPicture : getItem2()) {
                    ImageInfo imageInfo = new ImageInfo(feedPicture.getImg_300(), feedPicture.getImg_large(), feedPicture.getOrigin());
                    imageInfos.add(imageInfo);
                }
                GalleryActivity.browseAndSave(activity, imageInfos, index);
            }
        }
    };

    @Override
    public void clear() {
        super.clear();
        itemClickListener = null;
        if (gridLayout == null)
            return;
        // The loop stops at the first missing cell. The layout listener is also removed here, in
        // case no positive width ever arrived.
        for (int i = 0; i < MAX_IMAGES; i++) {
            View cell = gridLayout.getChildAt(i);
            if (cell != null) {
                cell.setOnClickListener(null);
                DrawableUtils.clearImageView(cell);
            } else {
                break;
            }
        }
        ViewUtils.removeOnGlobalLayoutListener(itemView, this);

        if (twoImageLayout != null) {
            firstImage.setOnClickListener(null);
            secondImage.setOnClickListener(null);
            firstImage.setImageDrawable(null);
            secondImage.setImageDrawable(null);
        }
    }
}
