/*
 * Lists the device's pictures, and videos when asked, grouped into folders with the newest items
 * first. loadFolders runs the media-store queries when it is subscribed, caches the resulting
 * folder list and hands each subscriber a copy. clearCache or a refresh forces a new query. init
 * must store a context before the first query, or the subscriber gets an IllegalStateException.
 */
package com.ixronix.android.image.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.ixronix.echo.data.LocalMediaFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

/**
 * Reads the pictures (and, on request, the videos) on the device from the media store and groups
 * them by folder, newest first. The last result is kept until asked to refresh.
 */
public class ImageSelector {

    private static final ImageSelector INSTANCE = new ImageSelector();

    /**
     * The application context is kept, so the singleton holds no activity.
     */
    private Context mContext;
    private List<ImageFolder> mFolders;
    /**
     * Records whether the cached folders include videos, so a request with the other setting
     * queries again.
     */
    private boolean mFoldersHaveVideo;

    private ImageSelector() {
    }

    public static ImageSelector getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Emits the folders once. With {@code refresh} false a kept result is reused.
     */
    public Observable<List<ImageFolder>> loadFolders(final boolean refresh, final boolean withVideo) {
        // Nothing runs until subscription, so the query happens on the thread the Observable is
        // subscribed on.
        return Observable.create(new Observable.OnSubscribe<List<ImageFolder>>() {
            @Override
            public void call(Subscriber<? super List<ImageFolder>> subscriber) {
                try {
                    List<ImageFolder> folders;
                    // The lock keeps two subscribers from querying at once or from seeing a
                    // half-set cache; clearCache takes the same lock.
                    synchronized (ImageSelector.this) {
                        if (refresh || mFolders == null || mFoldersHaveVideo != withVideo) {
                            mFolders = query(withVideo);
                            mFoldersHaveVideo = withVideo;
                        }
                        // Each subscriber gets its own list, so adding or removing folders in it
                        // leaves the cache unchanged. The ImageFolder objects themselves are
                        // shared.
                        folders = new ArrayList<>(mFolders);
                    }
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(folders);
                        subscriber.onCompleted();
                    }
                } catch (Exception e) {
                    // Any failure, including a missing init, reaches the subscriber as onError
                    // unless it has already unsubscribed.
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onError(e);
                    }
                }
            }
        });
    }

    /**
     * Forgets the kept folders.
     */
    public synchronized void clearCache() {
        mFolders = null;
    }

    private List<ImageFolder> query(boolean withVideo) {
        if (mContext == null) {
            throw new IllegalStateException("ImageSelector.init was not called");
        }
        List<LocalMediaFile> all = new ArrayList<>();
        final Map<LocalMediaFile, Long> dates = new LinkedHashMap<>();
        queryImages(mContext.getContentResolver(), all, dates);
        if (withVideo) {
            queryVideos(mContext.getContentResolver(), all, dates);
        }
        // Sorts newest first by date added, across both images and videos: items dated 200 and 100
        // put the 200 item first. Both query methods fill the date map used here.
        Collections.sort(all, new Comparator<LocalMediaFile>() {
            @Override
            public int compare(LocalMediaFile a, LocalMediaFile b) {
                return Long.compare(dates.get(b), dates.get(a));
            }
        });
        // The linked map keeps folders in the order first met, so the folder with the newest item
        // comes first, and each folder's items stay newest first.
        Map<String, ImageFolder> byDir = new LinkedHashMap<>();
        for (LocalMediaFile file : all) {
            File parent = new File(file.getKey()).getParentFile();
            // A path with no parent directory goes into a folder whose name and directory are both
            // empty.
            String dir = parent == null ? "" : parent.getAbsolutePath();
            ImageFolder folder = byDir.get(dir);
            if (folder == null) {
                folder = new ImageFolder(parent == null ? "" : parent.getName(), dir);
                byDir.put(dir, folder);
            }
            folder.items.add(file);
        }
        return new ArrayList<>(byDir.values());
    }

    private void queryImages(ContentResolver resolver, List<LocalMediaFile> out, Map<LocalMediaFile, Long> dates) {
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT};
        // Only rows with a positive size are read, newest added first.
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                MediaStore.Images.Media.SIZE + ">0", null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String data = cursor.getString(0);
                // Rows with no path, or whose file no longer exists, are skipped.
                if (TextUtils.isEmpty(data) || !new File(data).exists()) {
                    continue;
                }
                LocalMediaFile file = new LocalMediaFile();
                file.setKey(data);
                // The raw path is the key and is used for grouping by folder; the display path is
                // its file URI form.
                file.setPath(Uri.fromFile(new File(data)).toString());
                file.setName(cursor.getString(1));
                file.setType(0);
                // The width column is stored through setPosition and the height column through
                // setOffset.
                file.setPosition(cursor.getInt(3));
                file.setOffset(cursor.getInt(4));
                out.add(file);
                dates.put(file, cursor.getLong(2));
            }
        } finally {
            cursor.close();
        }
    }

    private void queryVideos(ContentResolver resolver, List<LocalMediaFile> out, Map<LocalMediaFile, Long> dates) {
        String[] columns = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.WIDTH, MediaStore.Video.Media.HEIGHT,
                MediaStore.Video.Media.DURATION};
        Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns,
                MediaStore.Video.Media.SIZE + ">0", null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String data = cursor.getString(0);
                if (TextUtils.isEmpty(data) || !new File(data).exists()) {
                    continue;
                }
                LocalMediaFile file = new LocalMediaFile();
                file.setKey(data);
                file.setPath(Uri.fromFile(new File(data)).toString());
                file.setName(cursor.getString(1));
                // Type 1 marks videos, which ImageGridAdapter reads to show a length label.
                file.setType(1);
                file.setPosition(cursor.getInt(3));
                file.setOffset(cursor.getInt(4));
                file.setDuration((int) cursor.getLong(5));
                out.add(file);
                dates.put(file, cursor.getLong(2));
            }
        } finally {
            cursor.close();
        }
    }
}
