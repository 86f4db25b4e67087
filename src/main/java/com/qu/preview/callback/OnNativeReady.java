package com.qu.preview.callback;

/**
 * Called once the camera view's native preview exists, so its handle can be handed on.
 */
public interface OnNativeReady {
    void onNativeReady();
}
