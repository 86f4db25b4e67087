/*
 * A full-screen camera screen for chat that captures a photo or a video clip and hands it back to
 * the caller as the activity result. onCreate wires the camera view's error and capture listeners,
 * then checks the storage, audio and camera permissions. The granted flag decides whether onResume
 * calls jCameraView.b(); a successful permission result makes that call directly. A photo returns
 * as a file path under EXTRA_STRING, a video as a LocalMediaFile under EXTRA_DATA with a saved
 * thumbnail, its duration and its size. Denied permissions show a toast and close the screen.
 */
package com.ixronix.chat.im.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.cjt2325.cameralibrary.JCameraView;
import com.cjt2325.cameralibrary.a.c_2;
import com.cjt2325.cameralibrary.b_2;
import com.ixronix.android.app.IContext;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.BitmapUtils;
import com.ixronix.android.utils.FilePathManager;
import com.ixronix.android.utils.Logs;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseActivity;
import com.ixronix.echo.data.LocalMediaFile;
import com.ixronix.echo.ui2.video.VideoUtils;

import java.io.File;

public class ChatRecordActivity extends BaseActivity {
    public static final int REQUEST_CODE_RECORD = 0x600;
    public static final String IMAGE_PATH = "image_path";
    public static final String VIDEO_PATH = "video_path";
    private JCameraView jCameraView;


    /**
     * Starts this screen for a result with REQUEST_CODE_RECORD, so the caller must match that code
     * when reading the result.
     */
    public static void open(IContext context) {
        Intent intent = new Intent(context.getActivity(), ChatRecordActivity.class);
        context.startActivityForResult(intent, REQUEST_CODE_RECORD);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_record);
        b_2.c().a(ChatRecordActivity.this);
        jCameraView = (JCameraView) findViewById(R.id.jcameraview);
        //设置视频保存路径
        jCameraView.setSaveVideoPath(FilePathManager.FILE_CHAT_VIDEO_PATH);
        // The first callback reports a missing camera permission and the second a missing
        // audio-record permission; each posts its toast through APPConfig.post instead of showing
        // it inside the callback.
        jCameraView.setErrorListener(new com.cjt2325.cameralibrary.a.b_2() {
            @Override
            public void a() {
                APPConfig.post(new Runnable() {
                    @Override
                    public void run() {
                        toast(R.string.no_camera_permission);
                    }
                });
            }

            @Override
            public void b() {
                APPConfig.post(new Runnable() {
                    @Override
                    public void run() {
                        toast(R.string.no_audio_record_permission);
                    }
                });
            }
        });

        //JCameraView监听
        jCameraView.setJCameraLisenter(new c_2() {
            @Override
            public void a(Bitmap bitmap) {
                //获取图片bitmap
                Logs.d("ChatRecordActivity", "captureSuccess");
                File file = new File(FilePathManager.FILE_CHAT_VIDEO_PATH + File.separator + System.currentTimeMillis() + ".jpg");
                BitmapUtils.saveBitmap(bitmap, file);
                Intent intent = new Intent();
                intent.putExtra("EXTRA_STRING", file.getAbsolutePath());
                getActivity().setResult(RESULT_OK, intent);
                getActivity().finish();
            }

            @Override
            public void a(String url, Bitmap firstFrame) {
                Logs.d("ChatRecordActivity", "recordSuccess = " + url);
                // The thumbnail takes the video's file name up to its first dot, so "clip.mp4"
                // gives "clip.jpg" in the thumbnail folder.
                String name = new File(url).getName().split("\\.")[0];
                Logs.d("ChatRecordActivity", "name = " + name);
                File imageFile = new File(FilePathManager.getThumbFilePath() + "/" + name + ".jpg");
                // The thumbnail is made from the saved video file. If that fails, no image is
                // written, but its path is still returned.
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(url, MediaStore.Video.Thumbnails.MINI_KIND);
                if (bitmap != null) {
                    BitmapUtils.saveBitmapWithFormat(bitmap, imageFile, Bitmap.CompressFormat.JPEG);
                }
                Logs.d("ChatRecordActivity", "imageFile = " + imageFile.getAbsolutePath());
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                mediaMetadataRetriever.setDataSource(url);
                String duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                try { mediaMetadataRetriever.release(); } catch (java.io.IOException ignored) { }
                LocalMediaFile localMediaFile = new LocalMediaFile();
                localMediaFile.setType(1);
                localMediaFile.setPath(imageFile.getAbsolutePath());
                localMediaFile.setKey(url);
                // A null or non-numeric duration becomes 0; "15320" becomes 15320.
                localMediaFile.setState(duration == null ? 0 : (TextUtils.isDigitsOnly(duration) ? Integer.valueOf(duration) : 0));
                int[] sizes = VideoUtils.getVideoSize(url);
                localMediaFile.setPosition(sizes[0]);
                localMediaFile.setOffset(sizes[1]);
                Intent intent = new Intent();
                intent.putExtra("EXTRA_DATA", localMediaFile);
                getActivity().setResult(RESULT_OK, intent);
                getActivity().finish();
            }

            @Override
            public void a() {
                // Closing without setResult leaves the caller with RESULT_CANCELED and no data.
                Logs.d("ChatRecordActivity", "quit");
                finish();
            }
        });
        getPermissions();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // From KitKat on, sticky immersive mode hides both the status and navigation bars; older
        // versions can only hide the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Skipped until permissions are granted; in that case onRequestPermissionsResult makes the
        // call instead.
        if (granted) {
            jCameraView.b();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        jCameraView.c();
    }

    private final int GET_PERMISSION_REQUEST = 100; //权限申请自定义码
    /**
     * Starts as true below Android M, where runtime permission checks do not apply and
     * getPermissions leaves it unchanged.
     */
    private boolean granted = Build.VERSION.SDK_INT < Build.VERSION_CODES.M;

    private void getPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // All three permissions must already be held; if any is missing, all three are
            // requested together.
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager
                    .PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this,
                            Manifest.permission.RECORD_AUDIO) == PackageManager
                            .PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this,
                            Manifest.permission.CAMERA) == PackageManager
                            .PERMISSION_GRANTED) {
                //已具有所需权限
                granted = true;
                return;
            }
            //没有权限，向用户请求权限
            ActivityCompat.requestPermissions(this, new
                            String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.CAMERA
                    },
                    GET_PERMISSION_REQUEST);
            granted = false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == GET_PERMISSION_REQUEST) {
            if (grantResults.length >= 1) {
                // The results come in the order of the request: storage, then audio, then camera.
                int writeResult = grantResults[0];
                //读写内存权限
                boolean writeGranted = writeResult == PackageManager.PERMISSION_GRANTED;
                //录音权限
                int recordPermissionResult = grantResults[1];
                boolean recordPermissionGranted = recordPermissionResult ==
                        PackageManager.PERMISSION_GRANTED;
                //录像权限
                int cameraResult = grantResults[2];
                boolean cameraPermissionGranted = cameraResult == PackageManager
                        .PERMISSION_GRANTED;

                // If any of the three is denied, the screen closes with no result.
                if (!writeGranted ||
                        !cameraPermissionGranted ||
                        !recordPermissionGranted) {
                    Toast.makeText(this, "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    granted = true;
                    jCameraView.b();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        jCameraView.f();
    }
}
