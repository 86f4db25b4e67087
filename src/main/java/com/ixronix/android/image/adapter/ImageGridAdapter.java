/*
 * Shows the given pictures and videos as square cells with a tick mark and, for videos, a length
 * label. Tick state lives in ImageCacheUtils' shared selection and is read back at each bind, so
 * it matches what the full-screen gallery ticks. toggle changes that selection within the room
 * left by ImageCacheUtils.getMaxCount and reports the new count to the OnItemSelectListener. A tap
 * on a picture publishes this list as ImageCacheUtils.imageList and opens the gallery at that
 * position.
 */
package com.ixronix.android.image.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronix.android.image.activity.AlbumGalleryActivity;
import com.ixronix.android.image.util.ImageCacheUtils;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.LocalMediaFile;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Grid of the device's pictures (and videos) in the picker. The corner mark ticks or unticks a
 * picture, within what the pick may still take; a tap on the picture shows the grid full screen
 * from there, where ticking goes on.
 */
public class ImageGridAdapter extends BaseAdapter {

    private final Activity mActivity;
    private final ArrayList<LocalMediaFile> mItems;
    private OnItemSelectListener mListener;

    public ImageGridAdapter(Activity activity, ArrayList<LocalMediaFile> items) {
        mActivity = activity;
        // A null list becomes an empty one, so getCount and getItem never meet null. A given list
        // is kept as it is, not copied.
        mItems = items == null ? new ArrayList<LocalMediaFile>() : items;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public LocalMediaFile getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Cell cell = convertView == null ? new Cell(parent) : (Cell) convertView.getTag();
        final LocalMediaFile file = getItem(position);
        ImageLoadUtils.loadImage(file.getPath(), cell.image);
        // Type 1 marks a video, as ImageSelector sets it. The duration is in milliseconds, so
        // 125000 gives 125 seconds and the label "2:05".
        if (file.getType() == 1) {
            int seconds = file.getDuration() / 1000;
            cell.video.setText(String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60));
            cell.video.setVisibility(View.VISIBLE);
        } else {
            cell.video.setVisibility(View.GONE);
        }
        // The mark is read from the shared selection on each bind, so a recycled cell never keeps
        // the previous picture's tick.
        cell.check.setImageResource(ImageCacheUtils.isSelected(file)
                ? R.drawable.ic_album_selected : R.drawable.ic_album_unselected);
        // Both listeners are set again on each bind because the cell may now show another file and
        // position.
        cell.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(file, (ImageView) v);
            }
        });
        cell.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageCacheUtils.imageList = mItems;
                AlbumGalleryActivity.show(false, true, mActivity, mItems, position);
            }
        });
        return cell.root;
    }

    private void toggle(LocalMediaFile file, ImageView check) {
        // Ticking fails when addSelected finds the pick full. With a capacity of 9 and 3 pictures
        // already on the page, 6 may be ticked; the seventh shows the toast and leaves the mark
        // unchanged.
        if (ImageCacheUtils.isSelected(file)) {
            ImageCacheUtils.removeSelected(file);
        } else if (!ImageCacheUtils.addSelected(file)) {
            Toast.makeText(mActivity, mActivity.getString(R.string.more_add_image, ImageCacheUtils.cacheCapacity),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // The mark is redrawn from the selection rather than flipped, so it matches what
        // ImageCacheUtils holds.
        check.setImageResource(ImageCacheUtils.isSelected(file)
                ? R.drawable.ic_album_selected : R.drawable.ic_album_unselected);
        if (mListener != null) {
            // The listener gets the ticked count and the number of items in this grid.
            mListener.onItemSelect(ImageCacheUtils.getSelectedCount(), getCount());
        }
    }

    private static final class Cell {
        final FrameLayout root;
        final ImageView image;
        final ImageView check;
        final TextView video;

        Cell(ViewGroup parent) {
            root = new SquareFrame(parent.getContext());
            int pad = dp(parent, 1);
            root.setPadding(pad, pad, pad, pad);
            image = new ImageView(parent.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            root.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            video = new TextView(parent.getContext());
            video.setTextColor(Color.WHITE);
            video.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            video.setShadowLayer(2, 0, 0, Color.BLACK);
            FrameLayout.LayoutParams videoLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);
            videoLp.setMargins(0, 0, dp(parent, 4), dp(parent, 2));
            root.addView(video, videoLp);
            check = new ImageView(parent.getContext());
            int checkPad = dp(parent, 6);
            check.setPadding(checkPad, checkPad, checkPad, checkPad);
            // The 36dp mark with 6dp padding sits in the top right corner and gives a touch area
            // larger than the icon.
            root.addView(check, new FrameLayout.LayoutParams(dp(parent, 36), dp(parent, 36), Gravity.TOP | Gravity.RIGHT));
            root.setTag(this);
        }

        /**
         * Converts density-independent pixels to pixels for this view's screen.
         */
        private static int dp(View view, int dp) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, view.getResources().getDisplayMetrics());
        }
    }
}
