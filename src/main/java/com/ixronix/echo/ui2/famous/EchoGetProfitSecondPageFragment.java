/*
 * Second step of the earnings signup. It shows a live camera preview and photographs the user's
 * signature. The photo is compressed, an upload token is fetched from FamousApi, and the image is
 * uploaded with the Qiniu client. On success it opens the third page with the resulting picture
 * URL. The camera is opened in initView and onResume and released in onPause, and the preview view
 * is rebuilt on each resume. The uploading flag blocks a second upload while one is running; every
 * path that ends an upload clears it together with setVisible(3).
 */
package com.ixronix.echo.ui2.famous;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.qiniu.utils.QiniuException;
import com.qiniu.io.IO;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.FamousApi;
import com.ixronix.echo.data.api2.ApiVoice2;
import com.ixronix.echo.data.modle2.BaseRequest;
import com.ixronix.echo.data.modle2.EchoBaeApiCallback;
import com.ixronix.echo.data.model2.famous.DataModel;
import com.ixronix.echo.data.model2.famous.RespUploadToken;
import com.ixronix.echo.data.model2.famous.UploadToken;
import com.ixronix.echo.data.model2.record.RespQiniuToken;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.ixronix.echo.ui.account.EchoUserRuleActivity;
import com.garvobex.framwork.CameraUtils;
import com.ixronix.chat.im.ui.ImageCompressor;
import com.garvobex.base.DeviceInfo;
import com.garvobex.utils.ToastUtils;
import com.garvobex.utils.TextStyle;
import com.ixronix.android.data.model.BaseResponse;
import com.garvobex.utils.LogUtils;
import com.garvobex.utils.SpanUtils;
import com.garvobex.widget.TextViewPlus;
import com.garvobex.widget.CameraPreview;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class EchoGetProfitSecondPageFragment extends EchoBaseFragment {

    public static final String SIGN_PIC_URL_KEY = "sign_pic_url";
    private static final String LOG_TAG = "echo_dev_test";
    private FrameLayout cameraPreviewLayout;
    private TextViewPlus takeSignPicText;
    private TextView openIncomeText;
    private TextViewPlus tipText;
    /**
     * Null when opening failed or after releaseCamera; every use checks for that.
     */
    private Camera camera;
    private CameraPreview cameraView;
    private String signPicPath;
    private String signPicUrl;
    /**
     * True from the start of uploadSignPicture until a success, failure or error path resets it.
     */
    private boolean uploading;
    private ApiVoice2 voiceApi;
    private BaseRequest<RespQiniuToken> qiniuTokenRequest;
    /**
     * Kept so a new upload can clear a pending token request; nulled as soon as that request
     * answers.
     */
    private com.ixronix.echo.data.model2.BaseRequest<RespUploadToken> uploadTokenRequest;
    private FamousApi famousApi;

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        mContentView = inflate(R.layout.famous_person_get_profit_layout_2, null);
    }

    @Override
    public void initView() {
        super.initView();
        setupTitle();
        takeSignPicText = (TextViewPlus) findViewById(R.id.take_a_pic_of_sign_tvp);
        takeSignPicText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // takePicture delivers its result asynchronously to pictureCallback; a missing
                // camera only shows a toast.
                if (camera != null) {
                    camera.takePicture(null, null, pictureCallback);
                } else {
                    ToastUtils.show((Context) getActivity(), "相机可能被禁用");
                }
            }
        });
        openIncomeText = (TextView) findViewById(R.id.confirm_open_income_statement);
        openIncomeText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // 打开收入声明页
                EchoUserRuleActivity.open(EchoGetProfitSecondPageFragment.this,
                        "http://www.music-app.example/index/agreement?v=sharing", R.string.confirm_open_income_statement);
            }
        });
        cameraPreviewLayout = (FrameLayout) findViewById(R.id.camera_preview_fl);
        // Rotates the preview by 90 degrees for a portrait screen; the same setting is repeated
        // when onResume reopens the camera.
        camera = CameraUtils.openCamera();
        if (camera != null) {
            camera.setDisplayOrientation(90);
        }
        tipText = (TextViewPlus) findViewById(R.id.tvp_1);
        tipText.setText(SpanUtils.buildStyledText("只需", "一键开通", TextStyle.HIGHLIGHT, "#00AE05"));
    }

    public void setupTitle() {
        mTopTitle.setText("加入echo回声作品变现计划");
        mIbRight.setVisibility(View.GONE);
        mTopLayout.setBackgroundColor(Color.TRANSPARENT);
        hideTopLine();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the camera while paused and removes the preview, which is bound to the released
        // camera.
        releaseCamera();
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
        cameraPreviewLayout.removeAllViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume the camera may still be open from initView, so it is reopened only
        // after a release.
        if (camera == null) {
            camera = CameraUtils.openCamera();
            if (camera != null) {
                camera.setDisplayOrientation(90);
            }
        }
        if (camera != null) {
            // A fresh preview is added on each resume because releaseCamera removed the previous
            // one.
            cameraView = new CameraPreview(getActivity(), camera);
            cameraPreviewLayout.addView(cameraView);
        }
    }

    private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {

            // A null file ends the capture with only a log line, so no upload starts.
            File pictureFile = CameraUtils.getOutputMediaFile(1);
            if (pictureFile == null) {
                LogUtils.log(LOG_TAG, "Error creating media file, check storage permissions: ");
                return;
            }

            FileOutputStream fos = null;
            try {
                // pictureCallback is passed as the JPEG callback, so data holds the encoded image
                // bytes written straight to the file.
                fos = new FileOutputStream(pictureFile);
                fos.write(data);
                fos.close();
            } catch (FileNotFoundException e) {
                LogUtils.log(LOG_TAG, "File not found: " + e.getMessage());
                // Any write failure returns before the upload, leaving signPicPath unchanged.
                return;
            } catch (IOException e) {
                LogUtils.log(LOG_TAG, "Error accessing file: " + e.getMessage());
                return;
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            // The upload uses the path returned by ImageCompressor.compressImage, not the raw capture
            // file.
            signPicPath = pictureFile.getPath();
            signPicPath = ImageCompressor.compressImage(signPicPath, true);
            // Starts the upload from inside the camera callback; it is ignored if an upload is
            // already running.
            uploadSignPicture(signPicPath);
            LogUtils.log(LOG_TAG, signPicPath);

        }
    };

    private void uploadSignPicture(final String path) {
        // A tap during a running upload still saves the new photo, but this guard drops its
        // upload.
        if (!uploading) {
            uploading = true;
            // The progress indicator cannot be cancelled, so the user waits for one of the paths
            // that reset uploading.
            setProgressBarCancelable(false);
            setVisible(1, R.string.upload_image);
            // Created lazily with the fragment's Volley tag and reused for later uploads.
            if (famousApi == null) {
                famousApi = new FamousApi(mVolleyTag);
            }
            if (uploadTokenRequest != null) {
                // Drops any earlier token request before issuing a new one.
                uploadTokenRequest.clear();
            }
            if (path != null) {
                uploadTokenRequest = famousApi.getUploadToken(new EchoBaeApiCallback() {

                    @Override
                    public void deliverResponse(BaseResponse response) {
                        handleUploadToken((RespUploadToken) response);
                    }

                    public void handleUploadToken(RespUploadToken resp) {
                        // Cleared first, so a later upload does not try to clear a request that
                        // already finished.
                        uploadTokenRequest = null;
                        try {
                            // A bad cast, a missing data object or an upload exception all land in
                            // the catch, which ends the upload state.
                            uploadFile((DataModel<UploadToken>) resp.getResult(), path);
                        } catch (Exception e) {
                            setVisible(3);
                            uploading = false;
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A token failure ends the upload with no toast; the user can take another
                        // picture.
                        uploadTokenRequest = null;
                        setVisible(3);
                        uploading = false;
                    }
                }, 1);
            } else {
                setVisible(3);
                uploading = false;
            }
        }
    }

    private void uploadFile(DataModel<UploadToken> model, String path) throws QiniuException, JSONException {
        // A null model ends the upload state without uploading.
        if (model != null) {
            Uri uri = Uri.parse(path);
            // The override taking a JSONObject builds the picture URL from its "key" field and
            // opens the third page. The failure override shows a failure toast. Both end the
            // upload state.
            com.qiniu.auth.JSONObjectRet uploadOptions = new com.qiniu.auth.JSONObjectRet() {

                @Override
                public void onSuccess(JSONObject object) {
                    setVisible(3);
                    // optString falls back to an empty string, so a response without a key yields
                    // only the base address. A key such as abc.jpg is appended directly after the
                    // base.
                    String url = "http://uploads.media-cdn.example/" + object.optString("key", "");
                    signPicUrl = url;

                    uploading = false;
                    Intent intent = new Intent(getActivity(), EchoGetProfitThirdPageActivity.class);
                    intent.putExtra(SIGN_PIC_URL_KEY, signPicUrl);
                    // The URL goes to the third page as an intent extra under SIGN_PIC_URL_KEY.
                    startActivity(intent);
                }

                @Override
                public void onFailure(QiniuException responseInfo) {
                    setVisible(3);
                    uploading = false;
                    ToastUtils.show((Context) getActivity(), "上传失败，请重新上传");
                }
            };

            // The object key and token both come from the token response's data. If getData
            // returns null, the exception propagates to handleUploadToken's catch.
            IO.putImage(uri, DeviceInfo.application, uploadOptions, model.getData().getKey(), model
                    .getData().getToken());
        } else {
            setVisible(3);
            uploading = false;
        }
    }

}
