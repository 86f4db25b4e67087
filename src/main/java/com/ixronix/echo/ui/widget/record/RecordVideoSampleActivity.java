/*
 * Hosts the widget CameraView and passes lifecycle and user actions on to it, with no capability
 * check before filter calls because this CameraView type exposes setFilter directly. onCreate sets
 * a 10 by 16 aspect ratio on the view, and onResume, onPause and onDestroy call the view after the
 * super call. stopRecord hands the view a VideoFileMerger.MergeCallback. mTemp and showMessage are
 * package-visible for RecordVideoSampleActivityOpenListener.
 */
package com.ixronix.echo.ui.widget.record;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;

import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.shake.IRegisterDebugMethod;
import com.ixronix.echo.R;
import com.ixronix.echo.music.media.VideoFileMerger;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.ixronix.echo.ui.widget.record.filter.FilterFactory;
import com.ixronix.echo.ui.widget.record.widget.CameraView;

import java.util.Map;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class RecordVideoSampleActivity extends EchoBaseActivity implements IRegisterDebugMethod{

    private CameraView mCameraView;
    String mTemp;
    private boolean mIsRecordEnabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_video_sample);
        // The cast requires camera_view in this layout to be the widget CameraView; the
        // setAspectRatio call below depends on that type.
        mCameraView = (CameraView) findViewById(R.id.camera_view);
        // Set in onCreate, right after lookup, so the ratio is in place before onResume passes
        // through to the view.
        mCameraView.setAspectRatio(10,16);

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
        mCameraView.setFilter(FilterFactory.FilterType.Normal);
    }

    public void setFilter1(View view) {
        mCameraView.setFilter(FilterFactory.FilterType.Blend);
    }

    public void setFilter2(View view) {
        mCameraView.setFilter(FilterFactory.FilterType.SoftLight);
    }

    public void setFilter3(View view) {
        mCameraView.setFilter(FilterFactory.FilterType.ToneCurve);
    }


    public void startRecord(View view) {
        mCameraView.startRecord();
    }

    public void stopRecord(View view) {
        mCameraView.stopRecord(new VideoFileMerger.MergeCallback() {
            @Override
            public void onResult(boolean success, String url) {
            }
        });
    }
    public void resumeRecord(View view) {

        mCameraView.resumeRecord();

    }

    public void pauseRecord(View view) {

        mCameraView.pauseRecord();
    }
    public void showMessage(String message){
        Logs.d(message);
        toast(message);
    }

    @Override
    public void registerDebugMethod(Map<String, Object> debugMethods) {

    }
}
