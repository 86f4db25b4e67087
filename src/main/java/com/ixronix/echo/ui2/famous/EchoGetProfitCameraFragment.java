/*
 * Takes a photo through a square back-camera preview, rotates it to match how the device was held,
 * saves a square crop and passes the saved file's path to EchoGetProfitCameraPresenter.upload. The
 * camera is opened and the preview started both in surfaceCreated and in onResume, and both are
 * torn down in onStop. mIsSafeToTakePhoto is set only after a preview has started, which keeps
 * capture from reaching a camera that is not ready. OrientationTracker follows the sensor so
 * onPictureTaken can rotate the image. onClick and onActivityResult also handle a gallery pick,
 * which instead opens EchoTomoActivity with the picked file's path. uploadSuccess, when called,
 * stores the path in PaymentInfo and moves on to choosing a collection method.
 */
package com.ixronix.echo.ui2.famous;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewTreeObserver;

import com.desmond.squarecamera.ImageParameters;
import com.desmond.squarecamera.SquareCameraPreview;
import com.desmond.squarecamera.ImageUtility;
import com.quaretro.morph.EchoTomoActivity;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.Logs;
import com.ixronix.echo.R;
import com.garvobex.framwork.CameraUtils;
import com.garvobex.utils.SettingsUtils;
import com.garvobex.utils.UriPathResolver;

import java.io.File;
import java.io.IOException;
import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(EchoGetProfitCameraPresenter.class)
public class EchoGetProfitCameraFragment extends EchoGetProfitBaseFragment<EchoGetProfitCameraPresenter>
        implements Camera.PictureCallback, SurfaceHolder.Callback, View.OnClickListener {
    /**
     * Log tag for the Log.d messages about failures to open the camera or start the preview.
     */
    public static final String TAG = EchoGetProfitCameraFragment.class.getSimpleName();

    /**
     * Bundle key under which onSaveInstanceState writes mCameraID; IMAGE_INFO holds the key for
     * the parcelled mImageParameters.
     */
    public static final String CAMERA_ID_KEY = "camera_id";

    public static final String CAMERA_FLASH_KEY = "flash_mode";

    public static final String IMAGE_INFO = "image_info";
    /**
     * Width caps passed to determineBestSize: with these caps a preview never exceeds 640 and a
     * picture never exceeds 1280, unless no 4:3 size fits and the list's last entry is used
     * instead.
     */
    private static final int PREVIEW_SIZE_MAX_WIDTH = 640;

    private static final int PICTURE_SIZE_MAX_WIDTH = 1280;

    /**
     * Set in onCreate to the back-camera id and passed unchanged to Camera.open and
     * Camera.getCameraInfo.
     */
    private int mCameraID;

    /**
     * Captured in surfaceCreated; startCameraPreview hands it to setPreviewDisplay.
     */
    private SurfaceHolder mSurfaceHolder;

    /**
     * Holds the open camera between getCamera and the release in restartPreview or onStop; it is
     * null after a release.
     */
    private Camera mCamera;
    private OrientationTracker mOrientationListener;
    /**
     * Set to true only after startPreview succeeds, and cleared when a capture begins or the
     * preview stops, so repeated taps before the preview restarts are ignored.
     */
    private boolean mIsSafeToTakePhoto = false;
    /**
     * Holds the preview size, cover size and orientations shared with the square preview, and is
     * saved with the instance state.
     */
    private ImageParameters mImageParameters;
    private SquareCameraPreview mPreviewView;

    public static Fragment newInstance() {
        return new EchoGetProfitCameraFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Created here rather than in onCreate because findViews enables it and the sensor
        // listener needs a Context.
        mOrientationListener = new OrientationTracker(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCameraID = getBackCameraID();
        mImageParameters = new ImageParameters();
    }

    /**
     * Returns the CAMERA_FACING_BACK constant, which is then used directly as the id for
     * Camera.open.
     */
    private int getBackCameraID() {
        return CameraInfo.CAMERA_FACING_BACK;
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.fragment_get_profit_camera_layout;
    }

    @Override
    protected void findViews() {
        super.findViews();
        mOrientationListener.enable();
        mPreviewView = (SquareCameraPreview) findView(R.id.camera_preview_view);
        mPreviewView.getHolder().addCallback(this);

        // Portrait or landscape is read once, from the configuration at view setup.
        mImageParameters.mIsPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // The preview's width and height are only known after the layout pass, so they are read in
        // a global layout listener that removes itself after its first call; the API 16 check
        // picks removeOnGlobalLayoutListener over the older, renamed method.
        mPreviewView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mImageParameters.mPreviewWidth = mPreviewView.getWidth();
                mImageParameters.mPreviewHeight = mPreviewView.getHeight();

                // Both cover dimensions get the one value from calculateCoverWidthHeight, which
                // keeps the cover square.
                mImageParameters.mCoverWidth = mImageParameters.mCoverHeight = mImageParameters.calculateCoverWidthHeight();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mPreviewView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    mPreviewView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
        // next_btn is the capture button; DelayClickListener wraps the tap, and takePicture does
        // its own checks.
        findView(R.id.next_btn).setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                takePicture();
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Values are written before calling super so they go into the same Bundle that gets saved.
        savedInstanceState.putInt(CAMERA_ID_KEY, mCameraID);
        savedInstanceState.putParcelable(IMAGE_INFO, mImageParameters);
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Finds a camera instance and SETS IT TO THE CLASS FIELD.
     */
    private boolean getCamera(int cameraID, boolean showErrorDialog) {
        // If Camera.open throws, for example because permission is denied or the camera is busy,
        // mCamera is not assigned and false is returned. The toast only appears when
        // showErrorDialog is true: onResume asks for it and surfaceCreated does not.
        boolean isGetCameraSuccess = true;
        try {
            mCamera = Camera.open(cameraID);
            mPreviewView.setCamera(mCamera);
        } catch (Exception e) {
            Log.d(TAG, "Can't open camera with id " + cameraID);
            e.printStackTrace();
            isGetCameraSuccess = false;
            if (showErrorDialog) {
                SettingsUtils.showToast(getActivity(), R.string.pls_check_camera_permission);
            }
        }

        return isGetCameraSuccess;
    }

    private void restartPreview() {
        // A held camera must be stopped and released before Camera.open can acquire it again. If
        // the reopen below fails, mCamera stays null and startCameraPreview falls into its
        // NullPointerException branch, which shows the permission toast.
        if (mCamera != null) {
            stopCameraPreview();
            mCamera.release();
            mCamera = null;
        }

        getCamera(mCameraID, true);
        startCameraPreview();
    }

    /**
     * Configures the camera and starts the preview on the surface.
     */
    private void startCameraPreview() {
        try {
            // The orientation and parameters are applied before the preview starts. The two ready
            // flags are set only when startPreview returns normally. An IOException from
            // setPreviewDisplay or a NullPointerException from a null camera shows a toast; any
            // other exception finishes the activity.
            determineDisplayOrientation();
            setupCamera();

            mCamera.setPreviewDisplay(mSurfaceHolder);
            mCamera.startPreview();

            setSafeToTakePhoto(true);
            setCameraFocusReady(true);

        } catch (IOException e) {
            Log.d(TAG, "Can't start camera preview due to IOException " + e);
            e.printStackTrace();
            SettingsUtils.showToast(getActivity(), R.string.pls_check_camera_permission);
        } catch (NullPointerException e) {
            Log.d(TAG, "Can't start camera preview due to NullPointerException " + e);
            e.printStackTrace();
            SettingsUtils.showToast(getActivity(), R.string.pls_check_camera_permission);
        } catch (Exception e) {
            getActivity().finish();
        }
    }

    private void stopCameraPreview() {
        // The flags are cleared before stopping, so takePicture and focus handling stop calling
        // into a camera that is being shut down; the preview view is then detached from it.
        setSafeToTakePhoto(false);
        setCameraFocusReady(false);

        mCamera.stopPreview();
        mPreviewView.setCamera(null);
    }

    private void setSafeToTakePhoto(final boolean isSafeToTakePhoto) {
        mIsSafeToTakePhoto = isSafeToTakePhoto;
    }

    private void setCameraFocusReady(final boolean isFocusReady) {
        // mPreviewView is only assigned in findViews, so the null check guards any call made
        // before that.
        if (this.mPreviewView != null) {
            mPreviewView.setIsFocusReady(isFocusReady);
        }
    }

    /**
     * Determine the current display orientation and rotate the camera preview
     * accordingly
     */
    private void determineDisplayOrientation() throws NullPointerException {
        CameraInfo cameraInfo = new CameraInfo();
        Camera.getCameraInfo(mCameraID, cameraInfo);

        // Clockwise rotation needed to align the window display to the natural position
        int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();

        // Stays 0 if getRotation returns a value outside the four constants.
        int degrees = 0;

        // Get the proper rotation
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        int displayOrientation;

        // CameraInfo.Orientation is the angle relative to the natural position of the device
        // in clockwise rotation (angle that is rotated clockwise from the natural position)
        if (cameraInfo.facing == CameraInfo.CAMERA_FACING_FRONT) {
            // Orientation is angle of rotation when facing the camera for
            // the camera image to match the natural orientation of the device
            displayOrientation = (cameraInfo.orientation + degrees) % 360;
            // Front-camera example: sensor orientation 270 with the screen at ROTATION_0 gives
            // (270+0)%360=270, and then (360-270)%360=90, which undoes the mirror of a
            // front-facing preview.
            displayOrientation = (360 - displayOrientation) % 360;
        } else {
            // Back-camera example: sensor orientation 90 gives (90-0+360)%360=90 at ROTATION_0 and
            // (90-90+360)%360=0 at ROTATION_90; adding 360 first keeps the result non-negative.
            displayOrientation = (cameraInfo.orientation - degrees + 360) % 360;
        }

        mImageParameters.mDisplayOrientation = displayOrientation;
        // The layout orientation keeps the raw screen rotation in degrees, while the display
        // orientation holds the compensated camera angle.
        mImageParameters.mLayoutOrientation = degrees;

        mCamera.setDisplayOrientation(mImageParameters.mDisplayOrientation);
    }

    private void setupCamera() {
        // Never keep a global parameters
        Camera.Parameters parameters = mCamera.getParameters();

        // Both sizes are chosen from the sizes the device reports, so setParameters gets only
        // values the device offers.
        Size bestPreviewSize = determineBestPreviewSize(parameters);
        Size bestPictureSize = determineBestPictureSize(parameters);

        parameters.setPreviewSize(bestPreviewSize.width, bestPreviewSize.height);
        parameters.setPictureSize(bestPictureSize.width, bestPictureSize.height);

        // Set continuous picture focus, if it's supported
        if (parameters.getSupportedFocusModes().contains(Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }

        // Every change is applied in one setParameters call on the freshly read parameters object.
        mCamera.setParameters(parameters);
    }

    private Size determineBestPreviewSize(Camera.Parameters parameters) {
        return determineBestSize(parameters.getSupportedPreviewSizes(), PREVIEW_SIZE_MAX_WIDTH);
    }

    private Size determineBestPictureSize(Camera.Parameters parameters) {
        return determineBestSize(parameters.getSupportedPictureSizes(), PICTURE_SIZE_MAX_WIDTH);
    }

    /**
     * Picks the widest size no wider than widthThreshold whose width/4 equals height/3. If two
     * sizes tie on width, the first one is kept.
     */
    private Size determineBestSize(List<Size> sizes, int widthThreshold) {
        Size bestSize = null;
        boolean isDesireRatio;
        boolean isBetterSize;
        for (Size currentSize : sizes) {
            // Integer division decides the ratio: 640x480 gives 160==160 and passes, 1280x720
            // gives 320 vs 240 and fails, and 643x480 also passes because 643/4 is 160. With a 640
            // cap and the sizes [1280x960, 640x480, 320x240], the result is 640x480.
            isDesireRatio = (currentSize.width / 4) == (currentSize.height / 3);
            isBetterSize = (bestSize == null || currentSize.width > bestSize.width)
                    && currentSize.width <= widthThreshold;
            if (isDesireRatio && isBetterSize) {
                bestSize = currentSize;
            }
        }

        if (bestSize == null) {
            Log.d(TAG, "cannot find the best camera size");
            // When no size fits, the list's last entry is returned whatever its ratio or width; an
            // empty list makes get(-1) throw.
            return sizes.get(sizes.size() - 1);
        }

        return bestSize;
    }

    private int getFrontCameraID() {
        PackageManager pm = getActivity().getPackageManager();
        // Falls back to the back-camera id when the device reports no front camera.
        if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT))
            return CameraInfo.CAMERA_FACING_FRONT;
        return getBackCameraID();
    }

    private void takePicture() {

        // Returns at once while mUploading is true.
        if (mUploading)
            return;
        // Outside a running preview the tap is ignored. The flag is cleared before the capture so
        // that a second tap cannot start another takePicture before onPictureTaken restarts the
        // preview.
        if (mIsSafeToTakePhoto) {
            showProgress(R.string.uploading);
            setSafeToTakePhoto(false);

            // Records the orientation the device was held in at the moment of the tap.
            mOrientationListener.lockRotation();

            try {
                // Only the fourth argument, the JPEG callback, is given; the shutter, raw and
                // postview callbacks are null, so onPictureTaken receives the JPEG bytes.
                mCamera.takePicture(null, null, null, this);
            } catch (Exception e) {
                // A failed capture undoes the progress dialog and the cleared flag, so the user
                // can try again.
                hideProgress();
                setSafeToTakePhoto(true);
                SettingsUtils.showToast(getActivity(), R.string.take_pic_failed);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is enabled again here because onStop disables it.
        mOrientationListener.enable();
        restartPreview();
    }

    @Override
    public void onStop() {
        // The sensor and the camera are released when the fragment is no longer visible, and
        // onResume reacquires both.
        mOrientationListener.disable();
        // stop the preview
        if (this.mCamera != null) {
            stopCameraPreview();
            mCamera.release();
            mCamera = null;
        }
        super.onStop();
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        mSurfaceHolder = surfaceHolder;
        // The camera is opened without a toast here; onResume's reopen is the path that reports a
        // failure.
        getCamera(mCameraID, false);
        startCameraPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        // The camera stops its preview after takePicture, so startCameraPreview below restarts it
        // and sets mIsSafeToTakePhoto again. The upload reads the file that rotatePicture has just
        // written.
        int photoRotation = getPhotoRotation();

        rotatePicture(photoRotation
                , data);

        startCameraPreview();
        getPresenter().upload(file.getAbsolutePath());
    }

    /**
     * The most recently saved square crop; rotatePicture writes it and onPictureTaken passes its
     * path to the presenter.
     */
    private File file;

    /**
     * Passes the picked image's path under the extra "path" and finishes the host activity, so the
     * camera screen is not returned to.
     */
    private void toCreateGif(File imageFile) {

        Intent intent = new Intent(getActivity(), EchoTomoActivity.class);
        intent.putExtra("path", imageFile.toString());
        getActivity().startActivity(intent);
        getActivity().finish();
    }

    private int getPhotoRotation() {
        int mLockedRotation = mOrientationListener.getLockedRotation();

        CameraInfo cameraInfo = new CameraInfo();
        Camera.getCameraInfo(mCameraID, cameraInfo);

        int result;
        // Back-camera example: sensor 90 with the device held at 90 gives (90+90)%360=180.
        // Front-camera example: sensor 270 at 90 gives (270-90+360)%360=180.
        if (cameraInfo.facing == CameraInfo.CAMERA_FACING_FRONT) {
            // front-facing
            result = (cameraInfo.orientation - mLockedRotation + 360) % 360;
        } else {
            // back-facing
            result = (cameraInfo.orientation + mLockedRotation) % 360;
        }
        return result;
    }

    private void rotatePicture(int rotation, byte[] data) {
        Bitmap bitmap = ImageUtility.decodeSampledBitmapFromByte(getActivity(), data);

        // A rotation of 0 skips the matrix copy and saves the decoded bitmap as it is.
        if (rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);

            Bitmap oldBitmap = bitmap;
            // The rotated copy replaces the original, and the original is recycled at once to free
            // its pixel memory.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
            oldBitmap.recycle();
        }

        file = CameraUtils.saveSquareCrop(getActivity(), bitmap);
    }

    /**
     * Turns the raw sensor angle into the nearest right angle (0, 90, 180 or 270) and keeps both
     * the latest value and a value locked on request.
     */
    private static class OrientationTracker extends OrientationEventListener {
        private int lockedRotation;
        /**
         * Starts at 0 until the first known orientation event arrives.
         */
        private int currentRotation;

        public OrientationTracker(Context context) {
            super(context, SensorManager.SENSOR_DELAY_NORMAL);
        }


        @Override
        public void onOrientationChanged(int orientation) {
            // ORIENTATION_UNKNOWN is reported when the device lies flat; the last known rotation
            // is then kept.
            if (orientation != ORIENTATION_UNKNOWN) {
                currentRotation = toRotationDegrees(orientation);
            }
        }

        private int toRotationDegrees(int orientation) {
            int rotationDegrees;
            // Example: 30 or 350 gives 0, 100 gives 90, 200 gives 180 and 300 gives 270; a
            // boundary value such as 45 falls into the lower bucket.
            if (orientation > 315 || orientation <= 45) {
                rotationDegrees = 0;
            } else if (orientation > 45 && orientation <= 135) {
                rotationDegrees = 90;
            } else if (orientation > 135 && orientation <= 225) {
                rotationDegrees = 180;
            } else if (orientation > 225 && orientation <= 315) {
                rotationDegrees = 270;
            } else {
                throw new RuntimeException("The physics as we know them are no more. Watch out for anomalies.");
            }

            return rotationDegrees;
        }

        public void lockRotation() {
            lockedRotation = currentRotation;
        }

        public int getLockedRotation() {
            // lockRotation runs before the value is returned, so the result is the rotation
            // current at the time of this call.
            lockRotation();
            return lockedRotation;
        }
    }

    /**
     * Request codes that tell the gallery results apart in onActivityResult.
     */
    private static final int SELECT_PHOTO = 1019;
    private static final int GET_KITKAT_LOCAL_PHOTO_RESULT = 2014;
    private static final int PHOTO_PICKED = 3021;

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.back:
                getActivity().finish();
                break;
            case R.id.but_pho_alb:
                // Both branches send the same image picker intent; on KitKat and later the
                // returned URI may be a document URI, which the separate request code routes to
                // UriPathResolver instead of the DATA column query.
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    startActivityForResult(intent, GET_KITKAT_LOCAL_PHOTO_RESULT);
                } else {
                    startActivityForResult(intent, SELECT_PHOTO);
                }
                break;
            case R.id.next:
                takePicture();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logs.i("resultCode=" + resultCode + " requestCode=" + requestCode);
        switch (requestCode) {
            case SELECT_PHOTO:
                // Looks up the file path in the DATA column of the returned URI. Any failure, such
                // as null data after a cancel or a missing column, is caught and only printed.
                String[] proj = {MediaStore.Images.Media.DATA};
                try {
                    Cursor cursor = getActivity().managedQuery(
                            data.getData(), proj, null, null, null);
                    int column_index = cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    String path = cursor.getString(column_index);
                    toCreateGif(new File(path));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case GET_KITKAT_LOCAL_PHOTO_RESULT:
                UriPathResolver resolver = new UriPathResolver();
                // A cancelled pick returns no data and an unresolvable URI gives an empty path;
                // both are skipped without a message.
                if (data != null && data.getData() != null) {
                    String filePath = resolver.getPath(getActivity(), data.getData());
                    if (!TextUtils.isEmpty(filePath)) {
                        toCreateGif(new File(filePath));
                    }
                }
                break;
            case PHOTO_PICKED:
                switch (resultCode) {
                    // Only RESULT_OK is handled; the path comes from the "data" string extra.
                    case Activity.RESULT_OK:
                        Bundle b = data.getExtras();
                        String path = null;
                        if (b != null) path = b.getString("data");
                        toCreateGif(new File(path));
                        break;
                }
                break;
        }

    }
    protected boolean mUploading;

    /**
     * Hides the progress shown in takePicture, stores the uploaded path in PaymentInfo with
     * setText, then opens EchoGetProfitChooseCollectionActivity.
     */
    protected void uploadSuccess(String path) {
        hideProgress();
        PaymentInfo.getInstance().setText(path);
        showActivity(EchoGetProfitChooseCollectionActivity.class);
    }
}
