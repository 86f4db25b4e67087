package com.ixronix.android.image.util;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Passes on the paths of pictures the app has just saved (a cropped picture, say) to whoever
 * listens at that moment.
 */
public class ImageSaveManager {

    private static final ImageSaveManager INSTANCE = new ImageSaveManager();

    private final Subject<Object, Object> mSaved = new SerializedSubject<>(PublishSubject.create());

    private ImageSaveManager() {
    }

    public static ImageSaveManager getInstance() {
        return INSTANCE;
    }

    /**
     * Saved picture paths from now on.
     */
    public Observable<Object> toObservable() {
        return mSaved.asObservable();
    }

    public void post(String path) {
        if (path != null) {
            mSaved.onNext(path);
        }
    }
}
