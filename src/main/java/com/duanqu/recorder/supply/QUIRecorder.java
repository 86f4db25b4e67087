/*
 * Declares what a recording screen calls on the recorder. The screen sets the media info, output
 * path, camera and display view, then runs the preview. It adds and removes pasters, images and a
 * filter as EffectBase objects. It records segments with startRecording and stopRecording, then
 * calls finishRecording. RecordCallback reports each written segment, the stitched output path or
 * an error code, and getClipManager exposes the segments and duration limits.
 */
package com.duanqu.recorder.supply;

import android.graphics.Point;
import android.opengl.GLSurfaceView;

import com.duanqu.struct.effect.EffectBase;
import com.duanqu.struct.recorder.CameraParam;
import com.duanqu.struct.recorder.CameraType;
import com.duanqu.struct.recorder.FlashType;
import com.duanqu.struct.recorder.MediaInfo;
import com.qu.preview.callback.OnFrameCallBack;

/**
 * The short-video recorder as the recording screen sees it: camera preview, effects and beauty,
 * segment recording and the final stitch.
 */
public interface QUIRecorder {
    void setMediaInfo(MediaInfo mediaInfo);

    QUIClipManager getClipManager();

    void setOutputPath(String path);

    void setCamera(CameraType type);

    void setDisplayView(GLSurfaceView view);

    void startPreview();

    void stopPreview();

    void destroy();

    int addPaster(EffectBase effectBase);

    void deletePaster(EffectBase effectBase);

    int addImage(EffectBase effectBase);

    void deleteImage(EffectBase effectBase);

    int setFilter(EffectBase effectBase);

    int getCameraCount();

    void setCameraParam(CameraParam param);

    int switchCamera();

    FlashType switchLight();

    boolean setLight(FlashType type);

    void setZoom(float value);

    void setFocus(Point point);

    int getBeautyLevel();

    void setBeautyLevel(int level);

    void startRecording();

    void stopRecording();

    void finishRecording();

    void setEffectView(float width, float height, float x, float y, EffectBase effectBase);

    void setBeautyStatus(boolean state);

    void setRecordCallBack(RecordCallback callback);

    void setOnFrameCallback(OnFrameCallBack onFrameCallBack);

    int setFaces(float[][] faces);

    void setRotation(int rotation);

    String version();
}
