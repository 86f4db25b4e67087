package com.ixronix.android.image.util;

import com.ixronix.echo.data.LocalMediaFile;

import java.util.ArrayList;
import java.util.List;

/**
 * One folder of pictures (and videos) on the device, newest first.
 */
public class ImageFolder {

    public String name;

    /** Directory of the folder. */
    public String path;

    public List<LocalMediaFile> items = new ArrayList<>();

    public ImageFolder() {
    }

    public ImageFolder(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public int getCount() {
        return items.size();
    }

    /**
     * The newest item, shown as the folder's picture.
     */
    public LocalMediaFile getCover() {
        return items.isEmpty() ? null : items.get(0);
    }
}
