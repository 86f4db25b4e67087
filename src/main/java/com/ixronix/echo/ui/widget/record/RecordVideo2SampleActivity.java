/*
 * Hosts a CameraView taken from the layout and passes both lifecycle and user actions on to it.
 * onResume, onPause and onDestroy call the view's onResume, onPause and release after the super
 * call, so the view follows the activity lifecycle. The public methods that take a View have the
 * signature used by layout onClick handlers; they pick a filter, toggle camera facing, or start,
 * stop, pause and resume recording. A filter choice only reaches the view when it also implements
 * RecordListenerHost. mTemp and showMessage are package-visible for
 * RecordVideo2SampleActivityOpenListener, which opens the recorded file.
 */
package com.ixronix.echo.ui.widget.record;

import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;

import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.shake.IRegisterDebugMethod;
import com.ixronix.echo.R;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.ixronix.echo.ui.widget.record.filter.FilterFactory;
import com.ixronix.echo.ui.widget.record.widget.RecordListenerHost;
import com.ixronix.echo.ui.widget.record.widget.support.CameraView;

import java.util.Map;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class RecordVideo2SampleActivity extends EchoBaseActivity implements IRegisterDebugMethod{
    /**
     * Assigned in onCreate; every other method dereferences it without a null check, so each
     * relies on onCreate having run first.
     */
    private CameraView mCameraView;
    String mTemp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_video2_sample);
        // The cast requires camera_view in this layout to be the support CameraView; any other
        // view type throws ClassCastException here.
        mCameraView = (CameraView) findViewById(R.id.camera_view);
    }

    @Override
    public void onResume() {
        super.onResume();
        mCameraView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mCameraView.onPause();
    }
    @Override
    public void onDestroy(){
        super.onDestroy();
        mCameraView.release();
    }

    public void setFilter0(View view) {
        // The support CameraView is not assumed to accept filters: the filter is passed on only
        // when the view also implements RecordListenerHost, and otherwise the call ends in
        // showNotSupportFilter.
        if (mCameraView instanceof RecordListenerHost) {
            ((RecordListenerHost) mCameraView).setFilter(FilterFactory.FilterType.Normal);
        } else {
            showNotSupportFilter();
        }
    }

    public void setFilter1(View view) {
        if (mCameraView instanceof RecordListenerHost) {
            ((RecordListenerHost) mCameraView).setFilter(FilterFactory.FilterType.Blend);
        } else {
            showNotSupportFilter();
        }
    }

    public void setFilter2(View view) {
        if (mCameraView instanceof RecordListenerHost) {
            ((RecordListenerHost) mCameraView).setFilter(FilterFactory.FilterType.SoftLight);
        } else {
            showNotSupportFilter();
        }
    }

    public void setFilter3(View view) {
        if (mCameraView instanceof RecordListenerHost) {
            ((RecordListenerHost) mCameraView).setFilter(FilterFactory.FilterType.ToneCurve);
        } else {
            showNotSupportFilter();
        }
    }

    public void switchCamera(View view) {
        // Any facing other than front, back included, switches to the front camera, so repeated
        // calls alternate between the two.
        if (mCameraView.getCameraFacing() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            mCameraView.switchToBackCamera();
        } else {
            mCameraView.switchToFrontCamera();
        }
    }

    private void showNotSupportFilter() {
    }

    public void startRecord(View view) {
        mCameraView.startRecord();
    }

    public void stopRecord(View view) {
        mCameraView.stopRecord((success, path) -> {

        });
    }
    public void resumeRecord(View view) {

        mCameraView.resumeRecord();

    }

    public void pauseRecord(View view) {
        mCameraView.pauseRecord();
    }
    /**
     * Logs the text and also shows it as a toast; the open listener uses this to report an empty
     * path.
     */
    public void showMessage(String message){
        Logs.d(message);
        toast(message);
    }

    @Override
    public void registerDebugMethod(Map<String, Object> debugMethods) {

    }
}
