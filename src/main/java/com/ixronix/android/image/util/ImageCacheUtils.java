package com.ixronix.android.image.util;

import android.app.Activity;

import com.ixronix.android.image.activity.AlbumGalleryActivity;
import com.ixronix.echo.data.LocalMediaFile;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * State of the picture picker, shared by its screens and the pages that use it.
 * <ul>
 * <li>{@link #imageList}: the pictures the picker shows now, in grid order;</li>
 * <li>{@link #selectedList}: what is ticked in this pick, not yet confirmed;</li>
 * <li>{@link #selectedMediaList} / {@link #selectedFiles}: what the last confirmed pick
 * returned;</li>
 * <li>{@link #CURRENT_TASK}: everything confirmed for the page being edited (a post's pictures),
 * up to {@link #cacheCapacity}.</li>
 * </ul>
 */
public class ImageCacheUtils {

    /** Most pictures a post takes. */
    public static final int MAX_IMAGE = 9;

    /** Most pictures the page being edited may hold. */
    public static int cacheCapacity = MAX_IMAGE;

    public static final ArrayList<LocalMediaFile> CURRENT_TASK = new ArrayList<>();

    public static ArrayList<LocalMediaFile> imageList = new ArrayList<>();

    public static final ArrayList<LocalMediaFile> selectedList = new ArrayList<>();

    public static ArrayList<LocalMediaFile> selectedMediaList = new ArrayList<>();

    public static List<LocalMediaFile> selectedFiles = selectedMediaList;

    private ImageCacheUtils() {
    }

    /**
     * How many more pictures this pick may take.
     */
    public static int getMaxCount() {
        return Math.max(0, cacheCapacity - CURRENT_TASK.size());
    }

    public static int getSelectedCount() {
        return selectedList.size();
    }

    /**
     * Ticks a picture; false when it is already ticked or the pick is full.
     */
    public static boolean addSelected(LocalMediaFile file) {
        if (file == null || selectedList.contains(file) || selectedList.size() >= getMaxCount()) {
            return false;
        }
        return selectedList.add(file);
    }

    public static boolean removeSelected(LocalMediaFile file) {
        return selectedList.remove(file);
    }

    public static boolean isSelected(LocalMediaFile file) {
        return selectedList.contains(file);
    }

    /**
     * Confirms the ticked pictures: they become the pick's result and join the page's pictures.
     */
    public static void confirmSelection() {
        ArrayList<LocalMediaFile> result = new ArrayList<>(selectedList);
        selectedMediaList = result;
        selectedFiles = result;
        for (LocalMediaFile file : result) {
            if (!CURRENT_TASK.contains(file) && CURRENT_TASK.size() < cacheCapacity) {
                CURRENT_TASK.add(file);
            }
        }
        selectedList.clear();
    }

    /**
     * Unticks everything of this pick.
     */
    public static void clearSelection() {
        selectedList.clear();
    }

    /**
     * Starts a new pick: nothing ticked, nothing shown, no earlier result.
     */
    public static void reset() {
        selectedList.clear();
        imageList = new ArrayList<>();
        selectedMediaList = new ArrayList<>();
        selectedFiles = selectedMediaList;
    }

    /**
     * Forgets the page's pictures as well.
     */
    public static void clear() {
        reset();
        CURRENT_TASK.clear();
    }

    /**
     * Forgets everything, including the folders read from the device.
     */
    public static void clearCache() {
        clear();
        ImageSelector.getInstance().clearCache();
    }

    /**
     * Takes the picture with this file path (key or display path) out of the page's pictures and
     * tells the listeners.
     */
    public static void remove(String path) {
        boolean removed = false;
        for (Iterator<LocalMediaFile> it = CURRENT_TASK.iterator(); it.hasNext(); ) {
            LocalMediaFile file = it.next();
            if (path != null && (path.equals(file.getKey()) || path.equals(file.getPath()))) {
                it.remove();
                selectedList.remove(file);
                removed = true;
                break;
            }
        }
        if (removed) {
            SelectEvent.post(SelectEvent.EventType.SELECT_IMAGE_DELETE);
        }
    }

    /**
     * Shows the page's pictures full screen, starting at {@code index}.
     */
    public static void openImage(Activity activity, int index) {
        if (activity == null || CURRENT_TASK.isEmpty()) {
            return;
        }
        int position = Math.max(0, Math.min(index, CURRENT_TASK.size() - 1));
        AlbumGalleryActivity.show(activity, new ArrayList<>(CURRENT_TASK), position);
    }
}
