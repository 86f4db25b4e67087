/*
 * Shows the folders held in AlbumActivity.contentList as grid cells, each with the folder's cover,
 * its name and its item count. The list is read again on every call, so the grid shows whatever
 * the album screen holds when the adapter is next refreshed. A tap copies the folder's items into
 * ImageCacheUtils.imageList and opens AlbumGalleryActivity on them from the first item.
 */
package com.ixronix.android.image.adapter;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronix.android.image.activity.AlbumActivity;
import com.ixronix.android.image.activity.AlbumGalleryActivity;
import com.ixronix.android.image.util.ImageCacheUtils;
import com.ixronix.android.image.util.ImageFolder;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.data.LocalMediaFile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The picker's folders (as the album screen read them), each with its newest picture, name and
 * count. A tap shows the folder's pictures full screen, where they can be ticked.
 */
public class FolderAdapter extends BaseAdapter {

    private final Activity mActivity;

    public FolderAdapter(Activity activity) {
        mActivity = activity;
    }

    /**
     * A null shared list counts as empty, so getCount gives 0 before the album screen has loaded
     * any folders.
     */
    private List<ImageFolder> folders() {
        List<ImageFolder> folders = AlbumActivity.contentList;
        return folders == null ? Collections.<ImageFolder>emptyList() : folders;
    }

    @Override
    public int getCount() {
        return folders().size();
    }

    @Override
    public ImageFolder getItem(int position) {
        return folders().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row carries its Cell in the tag that the Cell constructor sets, so each row's
        // views are built only once.
        Cell cell = convertView == null ? new Cell(parent) : (Cell) convertView.getTag();
        final ImageFolder folder = getItem(position);
        LocalMediaFile cover = folder.getCover();
        if (cover != null) {
            ImageLoadUtils.loadImage(cover.getPath(), cell.cover);
        } else {
            // Clearing the image keeps a recycled cell from showing the cover of the folder it
            // held before.
            cell.cover.setImageDrawable(null);
        }
        // A folder "Camera" with 12 items is labelled "Camera (12)".
        cell.name.setText(folder.name + " (" + folder.getCount() + ")");
        cell.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty folder has nothing to show, so the tap is ignored.
                if (folder.getCount() == 0) {
                    return;
                }
                // The copy goes both to the shared list and to the gallery, so neither of them
                // works on the folder's own list.
                ArrayList<LocalMediaFile> items = new ArrayList<>(folder.items);
                ImageCacheUtils.imageList = items;
                AlbumGalleryActivity.show(false, true, mActivity, items, 0);
            }
        });
        return cell.root;
    }

    private static final class Cell {
        final LinearLayout root;
        final ImageView cover;
        final TextView name;

        Cell(ViewGroup parent) {
            root = new LinearLayout(parent.getContext());
            root.setOrientation(LinearLayout.VERTICAL);
            // Converts 4dp to pixels for the screen's density. The SquareFrame keeps the cover as
            // tall as the cell is wide.
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, parent.getResources().getDisplayMetrics());
            root.setPadding(pad, pad, pad, pad);
            FrameLayout frame = new SquareFrame(parent.getContext());
            cover = new ImageView(parent.getContext());
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            frame.addView(cover, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            root.addView(frame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            name = new TextView(parent.getContext());
            name.setGravity(Gravity.CENTER);
            name.setSingleLine(true);
            root.addView(name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            root.setTag(this);
        }
    }
}
