/*
 * Exposes one recorder API that ties a camera, a renderer and a media recorder together. The
 * camera's native-ready listener, set in the constructor, gives the renderer and the media
 * recorder the camera's native handle and output size. They therefore get their handles only after
 * preview has started and that listener has fired. Effect calls go to the renderer, camera calls
 * to the camera, and recording calls to the media recorder. Pasters are tracked in two lists, one
 * for everything added and one for the copies that follow detected faces, and setFaces grows or
 * shrinks the second list to match the face count.
 */
package com.duanqu.recorder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.opengl.GLSurfaceView;

import com.duanqu.common.license.LicenseImpl;
import com.duanqu.common.logger.Logger;
import com.duanqu.recorder.supply.QUIClipManager;
import com.duanqu.recorder.supply.QUIRecorder;
import com.duanqu.recorder.supply.RecordCallback;
import com.duanqu.struct.effect.EffectBase;
import com.duanqu.struct.effect.EffectImage;
import com.duanqu.struct.effect.EffectPaster;
import com.duanqu.struct.recorder.CameraParam;
import com.duanqu.struct.recorder.CameraType;
import com.duanqu.struct.recorder.FlashType;
import com.duanqu.struct.recorder.MediaInfo;
import com.qu.preview.QURender;
import com.qu.preview.callback.OnFrameCallBack;
import com.qu.preview.callback.OnNativeReady;

import java.util.concurrent.CopyOnWriteArrayList;

class QURecorder implements QUIRecorder {
    private QUCamera quCamera = new QUCamera();
    private QURender quRender = new QURender();
    private QUMediaRecorder quMediaRecorder;
    private static final String version = "3.0.0";
    LicenseImpl license;

    /**
     * Every paster passed to addPaster; setFaces uses the first one as the template for face
     * pasters.
     */
    private CopyOnWriteArrayList<EffectBase> effectBases = new CopyOnWriteArrayList<EffectBase>();
    /**
     * Pasters currently bound to faces, one per face, in face order.
     */
    private CopyOnWriteArrayList<EffectBase> effectsFaces = new CopyOnWriteArrayList<EffectBase>();

    static {
        // Loads the native library once, when the class is first initialized, before any instance
        // reaches native code.
        System.loadLibrary("QuThunder");
    }

    public QURecorder(Context context) {
        quMediaRecorder = new QUMediaRecorder(context.getApplicationContext());
        // Registered before preview, so the camera holds the listener until its view is built.
        quCamera.setOnNativeReadyListener(new OnNativeReady() {
            @Override
            public void onNativeReady() {
                quRender.setHandle(quCamera.getNativeHandle());
                quMediaRecorder.source(quCamera.getNativeHandle());
                quMediaRecorder.setOutputWidth(quCamera.getOutputWidth());
                quMediaRecorder.setOutputHeight(quCamera.getOutputHeight());
            }
        });
        license = LicenseImpl.getInstance(context.getApplicationContext());
        license.checkLicense(context.getApplicationContext());
    }

    @Override
    public void setMediaInfo(MediaInfo mediaInfo) {
        // The camera stores the size and applies it when preview first starts, so this belongs
        // before startPreview; the frame rate is fixed at 25.
        quCamera.setPreviewSize(mediaInfo.getVideoWidth(), mediaInfo.getVideoHeight());
        quCamera.setFps(25);
    }

    @Override
    public QUIClipManager getClipManager() {
        return quMediaRecorder.getClipManager();
    }

    @Override
    public void setOutputPath(String path) {
        quMediaRecorder.setOutputPath(path);
    }

    @Override
    public void setCamera(CameraType type) {
        quCamera.setCameraId(type.getType());
    }

    @Override
    public void setDisplayView(GLSurfaceView view) {
        quCamera.setDisplayView(view);
    }

    @Override
    public void startPreview() {
        quCamera.startPreview();
    }

    @Override
    public void stopPreview() {
        quCamera.stopPreview();
    }

    @Override
    public void destroy() {
        quCamera.release();
        quMediaRecorder.release();
    }

    @Override
    public int addPaster(EffectBase effectBase) {
        // Without licensed function 1, the paster is not added and 100 is returned.
        if (!license.checkLicenseFunction(1)) {
            Logger.getDefaultLogger().e("ERROR_LICENSE_FAILED");
            return 100;
        }
        effectBases.add(effectBase);
        return quRender.addPaster(effectBase.getResId(), effectBase.getPath());
    }

    @Override
    public void deletePaster(EffectBase effectBase) {
        // Deleting any face paster removes every face paster from the renderer and empties the
        // face list.
        if (effectsFaces.contains(effectBase)) {
            for (EffectBase effect : effectsFaces) {
                quRender.deletePaster(effect.getResId());
            }
            effectsFaces.clear();
        } else {
            quRender.deletePaster(effectBase.getResId());
        }
        effectBases.remove(effectBase);
    }

    @Override
    public int addImage(EffectBase effectBase) {
        int resourceId = -1;
        // Only EffectImage is handled, and other types return -1; a bitmap takes precedence over
        // the path.
        if (effectBase instanceof EffectImage) {
            Bitmap bitmap = ((EffectImage) effectBase).getBitmap();
            if (bitmap != null) {
                resourceId = quRender.addImageView(bitmap, effectBase.getResId());
            } else {
                resourceId = quRender.addImageView(effectBase.getPath(), effectBase.getResId());
            }
        }
        return resourceId;
    }

    @Override
    public void deleteImage(EffectBase effectBase) {
        quRender.deleteImage(effectBase.getResId());
    }

    @Override
    public int setFilter(EffectBase effectBase) {
        // Filters are switched by path, and the renderer's result is returned as is.
        return quRender.switchEff(effectBase.getPath());
    }

    @Override
    public int getCameraCount() {
        return quCamera.getCameraCount();
    }

    @Override
    public void setCameraParam(CameraParam param) {
        quCamera.setCameraParam(param);
    }

    @Override
    public int switchCamera() {
        return quCamera.switchCamera();
    }

    @Override
    public FlashType switchLight() {
        //获取摄像头闪光灯状态，顺序显示FlashType
        return quCamera.switchLight();
    }

    @Override
    public boolean setLight(FlashType type) {

        return quCamera.setFlashMode(type);
    }

    @Override
    public void setZoom(float value) {
        quCamera.setZoom(value);
    }

    @Override
    public void setFocus(Point point) {
        quCamera.setFocus(point);
    }

    @Override
    public int getBeautyLevel() {
        return quRender.getBeautyLevel();
    }

    @Override
    public void setBeautyLevel(int level) {
        quRender.setBeautyLevel(level);
    }

    @Override
    public void startRecording() {
        if (null == quMediaRecorder) {
            return;
        }
        quMediaRecorder.start();
    }

    @Override
    public void stopRecording() {
        if (null == quMediaRecorder) {
            return;
        }
        quMediaRecorder.stop();
    }

    @Override
    public void finishRecording() {
        quMediaRecorder.finish();
    }

    @Override
    public void setEffectView(float width, float height, float x, float y, EffectBase effectBase) {
        // Size and position are both keyed by the effect's resource id.
        quRender.setViewSize(width, height, effectBase.getResId());
        quRender.setViewPosition(x, y, effectBase.getResId());
    }

    @Override
    public void setBeautyStatus(boolean state) {
        quRender.setBeautyStatus(state);
    }

    @Override
    public void setRecordCallBack(RecordCallback callback) {
        quMediaRecorder.setRecordCallback(callback);
    }

    @Override
    public void setOnFrameCallback(OnFrameCallBack onFrameCallBack) {
        quCamera.setOnFrameCallback(onFrameCallBack);
    }

    @Override
    public int setFaces(float[][] faces) {
        // Returns -1 when there is no face array or no paster has been added yet.
        if (faces == null || effectsFaces == null) {
            return -1;
        }

        if (effectBases.size() == 0) {
            return -1;
        }

        EffectBase effect = effectBases.get(0);

        int faceSize = effectsFaces.size();

        // An empty array becomes one zeroed face, so at least one face paster is kept instead of
        // all of them being removed.
        if (0 == faces.length) {
            faces = new float[1][6];
        }

        // Shrink case, e.g. 3 face pasters and 1 face: the last two are deleted from the renderer,
        // then the first is positioned on the face.
        if (effectsFaces.size() >= faces.length) {
            for (int i = faces.length; i < faceSize; i++) {
                EffectBase effectBase = effectsFaces.remove(effectsFaces.size() - 1);//将最后一个贴纸remove，并执行贴纸释放操作
                quRender.deletePaster(effectBase.getResId());
            }
            for (int i = 0; i < faces.length; i++) {
                quRender.setFace(faces[i], effectsFaces.get(i).getResId());
            }
        } else {
            // Grow case, e.g. 0 face pasters and 2 faces: needAddSize is 2, so the template itself
            // is added first and a new paster from the same path second.
            int needAddSize = faces.length - effectsFaces.size();

            for (int i = 0; i < needAddSize; i++) {
                // If the template is not an EffectPaster nothing is added, which is why the
                // positioning loop is also bounded by the face list size.
                if (effect instanceof EffectPaster) {
                    EffectPaster effectPaster;
                    if (i == 0 && effectsFaces.size() == 0) {
                        effectPaster = (EffectPaster) effect;
                    } else {
                        effectPaster = new EffectPaster(effect.getPath());
                    }
                    effectsFaces.add(effectPaster);
                    quRender.addPaster(effectPaster.getResId(), effectPaster.getPath());
                }

            }

            for (int i = 0; i < faces.length && i < effectsFaces.size(); i++) {
                quRender.setFace(faces[i], effectsFaces.get(i).getResId());
            }
        }


        // 0 is returned whether or not any paster was positioned.
        return 0;
    }

    /**
     * 设置录制旋转方向
     */
    @Override
    public void setRotation(int rotation) {
        // Passed to the media recorder, which keeps it for rebuilt native recorders.
        quMediaRecorder.setRotation(rotation);
    }

    @Override
    public String version() {
        return version;
    }
}
