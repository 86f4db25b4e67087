/*
 * Library-neutral load callback. failReason is typed Object, so implementers need no image-library
 * import, and the loader's FailReason is passed there.
 */
package com.ixronix.proxy.image;

import android.graphics.Bitmap;
import android.view.View;

import com.ixronix.android.data.model.IKeepProguard;

public interface ImgLoadListener extends IKeepProguard{

    void onLoadingStarted(String imageUri, View view);

    void onLoadingFailed(String imageUri, View view, Object failReason);

    void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    void onLoadingCancelled(String imageUri, View view);
}
