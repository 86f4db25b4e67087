/*
 * Lets the user pick a picture by camera or system gallery and hands a file path to a
 * PhotoCallback. Each start method records a target in the static currentPath and launches another
 * activity. The host must forward onActivityResult to handleResult, which reads the camera file, a
 * crop result or a gallery Uri. Unless uploadOriginal is set or the file is a GIF, the picture
 * goes to CropImage first, and only the crop result reaches notifyPhoto, which can compress before
 * calling back. The ActivityCallbacks methods carry this logic: setSwipeBackEnabled, setNightMode
 * and getTitle store or read the album flag, the keep-original flag and currentPath, while
 * attachActivity starts the camera and setStatusBarVisible the gallery.
 */
package com.ixronix.android.image;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.image.activity.AlbumActivity;
import com.garvobex.utils.crop.CropImage;
import com.ixronix.android.utils.BitmapUtils;
import com.ixronix.android.utils.FileHelper;
import com.ixronix.android.utils.FilePathManager;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.ToastUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.ActivityCallbacks;

import java.io.File;
import java.io.IOException;

public class ImageChooser implements ActivityCallbacks {

    /**
     * handleResult switches on these request codes; results with any other code are ignored.
     */
    protected static final int REQUEST_CAPTURE_IMAGE = 1021;

    protected static final int REQUEST_GALLERY_LEGACY = 1333;// < 4.4

    protected static final int REQUEST_GALLERY = 2014;// >= 4.4

    protected static final int REQUEST_CROP = 1334;

    /**
     * Static, so it is shared by every instance. A new chooser keeps a pending path; starting a
     * new pick overwrites it.
     */
    protected static String currentPath;

    /**
     * Size in bytes (1048576, one MiB) above which compressImage re-encodes; it is static and
     * public, so a change applies to every chooser.
     */
    public static int maxFileSize = 1048576;//1m

    /**
     * When true, camera and gallery pictures skip cropping and are passed on as taken; it is set
     * through setNightMode or setKeepOriginal.
     */
    protected boolean uploadOriginal;

    Activity activity;

    /**
     * When true, setStatusBarVisible opens AlbumActivity instead of the system picker.
     */
    private boolean albumEnabled;

    private boolean showVideo;

    private boolean compress;

    private AlertDialog dialog;

    private PhotoCallback callback;

    private ProgressDialog progressDialog;

    /**
     * Non-null only after the Fragment constructor; startForResult then launches through the
     * fragment so the result comes back to it.
     */
    private Fragment fragment;

    public ImageChooser(Fragment fragment, PhotoCallback callback) {
        // fragment.getActivity() is read here, so the fragment must already be attached.
        this(fragment.getActivity(), callback);
        this.fragment = fragment;
    }

    public ImageChooser(Activity activity, PhotoCallback callback) {
        this.activity = activity;
        this.callback = callback;
        if (currentPath == null) {
            currentPath = buildOutputPath();
        }
    }

    @Override
    public void setSwipeBackEnabled(boolean enabled) {
        albumEnabled = enabled;
    }

    /**
     * Reuses one dialog: the first call creates and shows it, and later calls change the message
     * and show it again.
     */
    private void showProgress(CharSequence msg) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(activity, null, msg);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
        } else {
            progressDialog.setMessage(msg);
            progressDialog.show();
        }
    }


    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The camera wrote to currentPath, which was chosen before launch, so no Intent data is
     * needed; an empty path means there is nothing to read.
     */
    private void handleCaptureResult() {
        if (TextUtils.isEmpty(currentPath)) {
            return;
        }

        if (uploadOriginal) {
            notifyPhoto(currentPath);
        } else {
            cropImage(currentPath, false);
        }
    }

    @Override
    public void release() {
        reset();
    }

    @Override
    public void handleResult(int requestCode, int resultCode, Intent data) {
        Application application = AppConfig.getApplication();
        // Cancelled results do nothing and leave currentPath as it was prepared for the launch.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAPTURE_IMAGE:
                    handleCaptureResult();
                    break;

                case REQUEST_CROP:
                    // The crop result path comes back as the string extra "data"; without extras
                    // the callback is not called.
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        currentPath = extras.getString("data");
                        notifyPhoto(currentPath);
                    }
                    break;

                case REQUEST_GALLERY_LEGACY:
                    String[] proj = {MediaStore.Images.Media.DATA};

                    Cursor actualimagecursor = null;
                    try {
                        // Looks up the file path of the returned Uri through the MediaStore DATA
                        // column. A failed query, an empty cursor or a null path ends handling
                        // without a callback.
                        actualimagecursor = getActivity2().managedQuery(data.getData(), proj, null,
                                null, null);
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    if (actualimagecursor == null) {
                        return;
                    }
                    int actual_image_column_index = actualimagecursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    if (!actualimagecursor.moveToFirst()) {
                        return;
                    }
                    String img_path = actualimagecursor.getString(actual_image_column_index);
                    if (img_path == null) {
                        return;
                    }
                    currentPath = img_path;
                    // GIFs always skip cropping and keep their extension: for a path ending in
                    // x.gif, the substring from the last dot is ".gif", which is passed to
                    // getUploadImg. The file is copied to the upload path, and the copy, not the
                    // gallery file, is handed on.
                    if (uploadOriginal || currentPath.endsWith(".gif")) {
                        String out;
                        if (currentPath.endsWith(".gif")) {
                            out = FilePathManager.getUploadImg(application, currentPath.substring(currentPath.lastIndexOf("."), currentPath.length()));
                        } else {
                            out = FilePathManager.getUploadImg(application);
                        }
                        FileHelper.copyFile(currentPath, out);
                        Logs.i("bitmaputils", out + " local pic->" + (new File(out)).length());
                        notifyPhoto(out);
                    } else {
                        // cropImage reads currentPath, which was set to img_path just above.
                        cropImage(img_path, false);
                    }
                    break;
                case REQUEST_GALLERY: {
                    RateSourceItem controller = new RateSourceItem();
                    final Uri uri = data.getData();
                    // RateSourceItem resolves the Uri to a file path; an empty result shows a
                    // toast and stops.
                    currentPath = controller.getImagePath(application, uri);
                    if (TextUtils.isEmpty(currentPath)) {
                        ToastUtils.show(application, R.string.not_find_imgpath);
                    } else if (uploadOriginal || currentPath.endsWith(".gif")) {
                        String out;
                        if (currentPath.endsWith(".gif")) {
                            out = FilePathManager.getUploadImg(application, currentPath.substring(currentPath.lastIndexOf("."), currentPath.length()));
                        } else {
                            out = FilePathManager.getUploadImg(application);
                        }
                        FileHelper.copyFile(currentPath, out);
                        notifyPhoto(out);
                    } else {
                        cropImage(currentPath, false);
                    }
                }
                break;
            }
        }
    }

    /**
     * When compress is set, a file over maxFileSize is replaced by a smaller copy before the
     * callback sees it; after reset() the callback is null and the path is dropped.
     */
    private void notifyPhoto(String path) {
        if (compress) {
            path = compressImage(path);
        }
        if (callback != null) {
            callback.setPhoto(path);
        }
    }

    @Override
    public void attachActivity(Activity activity) {
        // The camera writes into this pre-created file, passed as EXTRA_OUTPUT, and
        // handleCaptureResult later reads the same static path. If the camera cannot start, for
        // example when no app handles the intent, the error is printed and nothing else happens.
        currentPath = buildOutputPath();
        File file;
        file = new File(currentPath);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        Uri u = Uri.fromFile(file);
        try {
            Intent cropIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, u);
            activity.startActivityForResult(cropIntent, REQUEST_CAPTURE_IMAGE);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void takePhoto(Fragment fragment) {
        // Same as attachActivity, but launched from the fragment so the result returns there.
        currentPath = buildOutputPath();
        File file;
        file = new File(currentPath);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        Uri u = Uri.fromFile(file);
        try {
            Intent cropIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, u);
            fragment.startActivityForResult(cropIntent, REQUEST_CAPTURE_IMAGE);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Any storage state other than MEDIA_REMOVED counts as usable: the file goes under DCIM/Camera
     * on external storage, which is created if missing, named by the current time in milliseconds
     * plus .png. Otherwise the name under the data directory is fixed, so each such call returns
     * the same path.
     */
    private String buildOutputPath() {
        String path;
        if (!android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_REMOVED))// 如果有SD卡
        {
            Logs.i("img", "sdcard");
            String dir = android.os.Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + "/DCIM/Camera/";

            if (!new File(dir).exists()) {

                new File(dir).mkdirs();
            }
            path = dir + System.currentTimeMillis() + ".png";
        } else // 如果没有SD卡
        {
            Logs.i("img", "removed");
            path = android.os.Environment.getDataDirectory().getAbsolutePath()
                    + "/paizhao.png";
        }
        return path;
    }

    private void startForResult(Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void setStatusBarVisible(boolean addToBackStack) {
        // Unless external storage is MEDIA_MOUNTED, nothing is launched; this test is stricter
        // than the one in buildOutputPath.
        currentPath = buildOutputPath();

        if (android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            // The system picker's request code depends on the SDK. KITKAT (API 19) and later use
            // REQUEST_GALLERY, resolved through RateSourceItem, and earlier versions use
            // REQUEST_GALLERY_LEGACY, resolved by a MediaStore query. With albumEnabled,
            // AlbumActivity opens and receives addToBackStack instead.
            if (!albumEnabled) {
                startForResult(intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ?
                        REQUEST_GALLERY : REQUEST_GALLERY_LEGACY);
            } else {
                AlbumActivity.open(activity, addToBackStack);
            }
        }
    }

    public void openGallery() {
        setStatusBarVisible(false);
    }

    /**
     * Fragment variant of the gallery launch; it ignores albumEnabled and always opens the system
     * picker.
     */
    public void openGallery(Fragment fragment) {
        currentPath = buildOutputPath();

        if (android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                fragment.startActivityForResult(intent, REQUEST_GALLERY);
            } else {
                fragment.startActivityForResult(intent, REQUEST_GALLERY_LEGACY);
            }
        }
    }

    /**
     * Unless firstCome is true, the path argument is not read and the crop source is currentPath,
     * so callers set currentPath first; with firstCome, currentPath is first replaced by the
     * compressed copy.
     */
    private void cropImage(String path, boolean firstCome) {
        if (firstCome) {
            currentPath = compressImage(path);
        }
        Intent intent = new Intent(activity, CropImage.class);
        Bundle extra = new Bundle();
        extra.putString("circleCrop", "true");
        // 200 by 200 is a 1:1 ratio, a square crop area.
        extra.putInt("aspectX", 200);
        extra.putInt("aspectY", 200);
        extra.putString("path", currentPath);
        intent.putExtras(extra);
        startForResult(intent, REQUEST_CROP);
    }

    /**
     * Always launches from the given Activity, so the REQUEST_CROP result goes there, and that
     * activity must pass it to handleResult for the callback to run.
     */
    public static void startCrop(Activity activity, int aspectX, int aspectY, String path) {
        Intent intent = new Intent(activity, CropImage.class);
        Bundle extra = new Bundle();
        extra.putString("circleCrop", "true");
        extra.putInt("aspectX", aspectX);
        extra.putInt("aspectY", aspectY);
        extra.putString("path", path);
        intent.putExtras(extra);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }


    /**
     * Returns "" for a null path and the same path for files up to maxFileSize bytes. A larger
     * file is decoded with the integer ratio of its length to the limit (3,500,000 / 1,048,576
     * gives 3; 1,500,000 gives 1), saved to a new upload file, and that path is returned; the
     * bitmap is recycled once written.
     */
    public static String compressImage(String path) {
        if (path == null) {
            return "";
        }
        File f = new File(path);
        final long length = f.length();
        if (length > maxFileSize) {
            Bitmap bitmap;
            bitmap = BitmapUtils.decodeBitmap(path, length / maxFileSize);
            String output = FilePathManager.getUploadImg(AppConfig.getApplication());
            File file = new File(output);
            BitmapUtils.saveBitmap(bitmap, file, false);
            bitmap.recycle();
            return output;
        }
        return path;
    }

    private Activity getActivity2() {
        return activity;
    }

    // ===== the forms callers use =====

    public void setMultiSelect(boolean multiSelect) {
        setSwipeBackEnabled(multiSelect);
    }

    public void setKeepOriginal(boolean keepOriginal) {
        setNightMode(keepOriginal);
    }

    public void setShowVideo(boolean showVideo) {
        this.showVideo = showVideo;
    }

    /**
     * Picked pictures are made smaller (see compressImage) before they are handed on.
     */
    public void setCompress(boolean compress) {
        this.compress = compress;
    }

    /**
     * Opens the in-app album (several pictures) or the system picker (one).
     */
    public void openAlbum(boolean multiSelect) {
        setMultiSelect(multiSelect);
        // showVideo becomes setStatusBarVisible's flag, which reaches AlbumActivity.open only when
        // multiSelect has enabled the album.
        setStatusBarVisible(showVideo);
    }

    public void takePhoto(Activity activity) {
        attachActivity(activity);
    }

    /**
     * Both path getters return the static currentPath through getTitle.
     */
    public String getPhotoPath() {
        return getTitle();
    }

    public String getCurrentPath() {
        return getTitle();
    }

    public void show() {
        showPickerDialog();
    }

    public void showChooser() {
        showPickerDialog();
    }

    public void showSelectDialog() {
        showPickerDialog();
    }

    public void selectPhoto() {
        showPickerDialog();
    }

    /**
     * Each call builds a new dialog and overwrites the field the click handlers dismiss. The
     * layout is put into the window after show(), and its views are then looked up there. Taking a
     * photo calls attachActivity; choosing a local photo calls openGallery, which honours
     * albumEnabled.
     */
    public void showPickerDialog() {
        dialog = new AlertDialog.Builder(getActivity2()).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.dialog_take_photo);
        dialog.getWindow().findViewById(R.id.layout_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attachActivity(getActivity2());
                dialog.dismiss();
            }
        });
        dialog.getWindow().findViewById(R.id.layout_local_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGallery();
                dialog.dismiss();
            }
        });
        dialog.getWindow().findViewById(R.id.tv_concel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    @Override
    public String getTitle() {
        return currentPath;
    }

    @Override
    public void setNightMode(boolean enabled) {
        uploadOriginal = enabled;
    }

    /**
     * Drops the activity and callback references, so notifyPhoto then skips the callback;
     * currentPath is static and is kept.
     */
    public void reset() {
        activity = null;
        callback = null;
    }

    public interface PhotoCallback {
        /**
         * 回传处理后的照片地址
         */
        void setPhoto(String path);

        String getPath();
    }

}
