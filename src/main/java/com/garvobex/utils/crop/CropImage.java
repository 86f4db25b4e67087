/*
 * Activity that lets the user choose a rectangle of an image and returns the cropped result as a
 * saved file path. onCreate reads the source bitmap and crop options from the launching intent.
 * prepareCropView shows the image, then runs a background job behind a progress dialog that hands
 * off to cropRunnable. cropRunnable posts back to the UI thread to add a centred HighlightView.
 * Rotate replaces sourceBitmap and rebuilds the highlight. Save crops sourceBitmap to the
 * highlight's rectangle, optionally fits it to outputX by outputY, writes it to a file, and
 * finishes with RESULT_OK.
 */
package com.garvobex.utils.crop;

import com.ixronix.android.image.util.ImageSaveManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.garvobex.base.DeviceInfo;
import com.ixronix.echo.R;
import com.garvobex.utils.LogUtils;
import com.garvobex.utils.image.BitmapUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CountDownLatch;

public class CropImage extends LifecycleActivity {

    private boolean circleCrop = false;
    private final Handler handler = new Handler();

    private int sampleSize = 1;
    private String sourcePath;
    private Bitmap sourceBitmap;

    private CropImageView cropImageView;
    /**
     * The highlight chosen by cropRunnable; saveCrop does nothing while it is null.
     */
    HighlightView highlightView;
    /**
     * Set when saveCrop starts, so that repeated taps on save cannot run the crop twice.
     */
    boolean cropping;

    /**
     * When both aspect values are nonzero they fix the initial crop box ratio; if either is zero
     * the box starts square.
     */
    private int aspectX;
    private int aspectY;
    private boolean scale;
    /**
     * When both output sizes are nonzero, the saved image is outputX by outputY; the scale flag
     * decides whether it is resized or only trimmed.
     */
    private int outputX;
    private int outputY;
    private boolean scaleUpIfNeeded = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cropimage);

        cropImageView =  (CropImageView) findViewById(R.id.image);
        // Gives the view a back-reference to this activity.
        cropImageView.cropImage = this;

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        if (extras != null) {
            sourceBitmap = (Bitmap) extras.getParcelable("data");

            aspectX = extras.getInt("aspectX");
            aspectY = extras.getInt("aspectY");
            outputX = extras.getInt("outputX");
            outputY = extras.getInt("outputY");
            scale = extras.getBoolean("scale", true);
            sourcePath = extras.getString("path");
            scaleUpIfNeeded = extras.getBoolean("scaleUpIfNeeded", true);
        }
        // Without an inline bitmap, the image is decoded from the path extra. loadBitmap assigns
        // sourceBitmap itself, so the check below reads that field rather than a return value.
        if (sourceBitmap == null) {
            loadBitmap(intent, 0);
        }
        if (sourceBitmap == null) {
            finish();
        } else {
            int w = sourceBitmap.getWidth();
            int h = sourceBitmap.getHeight();
            int originLen = DeviceInfo.screenWidth;
            // The image rect spans the screen width and keeps the bitmap's proportions. For
            // example, an 800x600 bitmap on a 1080-pixel screen gives 1080 wide by (600/800)*1080
            // = 810 high; multiplying by 1.0 avoids integer division.
            Rect rect = new Rect(0, 0, originLen, (int) ((h / (w * 1.0)) * originLen));
            cropImageView.setImageRect(rect);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            findViewById(R.id.discard).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });
            findViewById(R.id.trans).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    rotateImage();
                }
            });
            findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    saveCrop();
                }
            });
            prepareCropView();
        }
    }
    
    /**
     * Rotates sourceBitmap 90 degrees clockwise and resets the image rect to the rotated size. It
     * then drops the old highlight, so cropRunnable finds exactly one view and selects it. The old
     * bitmap is recycled only after the view has switched to the new one.
     */
    private void rotateImage(){
        Bitmap bitmap = sourceBitmap;
        int h = bitmap.getHeight();
        int w = bitmap.getWidth();
        Matrix mtx = new Matrix();
        mtx.postRotate(90);
        sourceBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);
        cropImageView.setImageBitmap(sourceBitmap);
        int nw = sourceBitmap.getWidth();
        int nh = sourceBitmap.getHeight();
        Rect rect = new Rect(0, 0, nw, nh);
        cropImageView.setImageRect(rect);
        cropImageView.highlightViews.clear();
        highlightView = null;
        cropRunnable.run();
        bitmap.recycle();
    }

    /**
     * Decodes sourcePath into sourceBitmap at the given sample size. On OutOfMemoryError it
     * retries recursively with the sample size doubled (0 or 1 becomes 2, then 4, 8 and so on). If
     * decoding yields null, the log line throws, the exception is caught, and sourceBitmap stays
     * null, which makes onCreate finish the activity.
     */
    private Bitmap loadBitmap(Intent intent, int sampleSize) {
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            try {
                sourceBitmap = BitmapUtils.decodeFile(sourcePath, sampleSize);

                LogUtils.debug("cropimage--"+sourceBitmap.getWidth()+"------"+sourceBitmap.getHeight());
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                LogUtils.debug("120--" + e);
                bitmap = loadBitmap(intent, Math.max(1, sampleSize) * 2);
            }
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return bitmap;
    }

    /**
     * Shows sourceBitmap, then starts a worker job. The job posts a UI-thread step that swaps in b
     * if sourceBitmap changed meanwhile and centres an unzoomed image. It waits on the latch until
     * that step has run, and only then calls cropRunnable, so the highlight uses the updated image
     * matrix.
     */
    private void prepareCropView() {
        if (isFinishing()) {
            return;
        }
        ImageViewTouchBase imageView = cropImageView;
        imageView.setBitmap(sourceBitmap, true);
        runWithProgress(this, null, "xixi", new Runnable() {
            public void run() {
                final CountDownLatch latch = new CountDownLatch(1);
                final Bitmap b = sourceBitmap;
                handler.post(new Runnable() {
                    public void run() {
                        if (b != sourceBitmap && b != null) {
                            ((ImageViewTouchBase) cropImageView).setBitmap(b, true);
                            sourceBitmap.recycle();
                            sourceBitmap = b;
                        }
                        if (cropImageView.getScale() == 1F) {
                            cropImageView.center(true, true);
                        }
                        latch.countDown();
                    }
                });
                try {
                    // Only the worker thread blocks here; the UI thread must stay free to run the
                    // posted step, or the latch would never count down.
                    latch.await();
                } catch (InterruptedException e) {
                    // Rethrowing unchecked still reaches ProgressTask's finally, so the dialog is
                    // dismissed.
                    throw new RuntimeException(e);
                }
                cropRunnable.run();
            }
        }, handler);
    }

    /**
     * Shows an indeterminate dialog that cannot be cancelled and runs job on a new thread.
     * ProgressTask posts the dismissal through handler when job ends, whether normally or by
     * exception.
     */
    private static void runWithProgress(LifecycleActivity activity, String title, String message,
            final Runnable job, Handler handler) {
        ProgressDialog dialog = ProgressDialog.show(activity, title, message, true, false);
        new Thread(new ProgressTask(activity, job, dialog, handler)).start();
    }

    /**
     * Reads the view's current image matrix on the calling thread, then posts the highlight
     * creation to the UI thread. After the highlight is added, it becomes highlightView with focus
     * only if it is the only highlight, so callers must clear highlightViews first, as rotateImage
     * does.
     */
    Runnable cropRunnable = new Runnable() {
        float zoom = 1;
        Matrix imageMatrix;

        private void updateHighlight() {
            HighlightView view = new HighlightView(cropImageView);
            int width = sourceBitmap.getWidth();
            int height = sourceBitmap.getHeight();
            Rect imageRect = new Rect(0, 0, width, height);

            // The crop box starts at four fifths of the shorter side, then the aspect ratio
            // shortens one side. For example, a 1000x800 image with aspect 16:9 gives cropWidth
            // 640 and cropHeight 640*9/16 = 360, centred at x 180 and y 220.
            int cropWidth = Math.min(width, height) * 4 / 5;
            @SuppressWarnings("SuspiciousNameCombination")
            int cropHeight = cropWidth;

            if (aspectX != 0 && aspectY != 0) {
                if (aspectX > aspectY) {
                    cropHeight = cropWidth * aspectY / aspectX;
                } else {
                    cropWidth = cropHeight * aspectX / aspectY;
                }
            }
            int x = (width - cropWidth) / 2;
            int y = (height - cropHeight) / 2;

            RectF cropRect = new RectF(x, y, x + cropWidth, y + cropHeight);
            view.setup(imageMatrix, imageRect, cropRect, circleCrop,
                    aspectX !=0 && aspectY != 0);
            cropImageView.add(view);
        }

        public void run() {
            imageMatrix = cropImageView.getImageMatrix();
            zoom = 1 / zoom;
            handler.post(new Runnable() {
                public void run() {
                    updateHighlight();
                    cropImageView.invalidate();
                    if (cropImageView.highlightViews.size() == 1) {
                        highlightView = cropImageView.highlightViews.get(0);
                        highlightView.setFocus(true);
                    }
                }
            });
        }
    };

    /**
     * Ignored until a highlight exists, and while a save is already under way.
     */
    private void saveCrop() {
        if (highlightView == null || cropping) {
            return;
        }
        cropping = true;
        Bitmap croppedImage = null;
        // Fixed output size without scaling. The crop is drawn 1:1 and centred; despite the names,
        // dstRect is the source region and srcRect the destination. A 300-wide crop into 200 gives
        // dx 50, trimming the crop by 50 on each side. A 100-wide crop gives dx -50, narrowing the
        // destination instead and leaving the edges unpainted.
        if (outputX != 0 && outputY != 0 && !scale) {
            croppedImage = Bitmap.createBitmap(outputX, outputY, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(croppedImage);
            Rect dstRect = highlightView.getCropRect();
            Rect srcRect = new Rect(0, 0, outputX, outputY);
            int dx = (dstRect.width() - srcRect.width()) / 2;
            int dy = (dstRect.height() - srcRect.height()) / 2;
            dstRect.inset(Math.max(0, dx), Math.max(0, dy));
            srcRect.inset(Math.max(0, -dx), Math.max(0, -dy));
            canvas.drawBitmap(sourceBitmap, dstRect, srcRect, null);
            cropImageView.clear();
            // Recycled only after the view is cleared and its pixels have been copied out.
            sourceBitmap.recycle();
        } else {
            // Copies the crop rect 1:1 into a bitmap of its own size. If both output sizes are set
            // with scale, the result is then fitted by scaleAndCrop, which recycles this
            // intermediate copy.
            Rect r = highlightView.getCropRect();
            int width = r.width();
            int height = r.height();
            croppedImage = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(croppedImage);
            Rect dstRect = new Rect(0, 0, width, height);
            canvas.drawBitmap(sourceBitmap, r, dstRect, null);
            cropImageView.clear();
            sourceBitmap.recycle();
            if (outputX != 0 && outputY != 0 && scale) {
               
                croppedImage = scaleAndCrop(new Matrix(), croppedImage, outputX, outputY,
                        scaleUpIfNeeded, true);
            }
        }
        ((ImageViewTouchBase) cropImageView).setBitmap(croppedImage, true);
        cropImageView.center(true, true);
        cropImageView.highlightViews.clear();
        // The saved path goes both to ImageSaveManager and back to the caller under the "data"
        // extra.
        String path = BitmapUtils.saveToFile(this, croppedImage);
        ImageSaveManager.getInstance().post(path);
        Bundle extras = new Bundle();
        extras.putString("data", path);
        setResult(RESULT_OK, new Intent().setAction("inline-data").putExtras(extras));
        finish();
        LogUtils.info("finish.........................");
    }

    /**
     * Fits b to tw by th. When upscaling is allowed, or b is at least that large on both sides, b
     * is scaled so its limiting side matches the target and the centre is cut out. Scale factors
     * from 0.9 to 1 are skipped. For example, 1000x500 into 400x400 has ratio 2 > 1, so s =
     * 400/500 = 0.8, giving 800x400 cropped from x 200.
     */
    private static Bitmap scaleAndCrop(Matrix m, Bitmap b, int tw, int th, boolean scaleUp,
            boolean recycle) {
        int dw = b.getWidth() - tw;
        int dh = b.getHeight() - th;
        if (scaleUp || (dw >= 0 && dh >= 0)) {
            float rw = b.getWidth();
            float rh = b.getHeight();
            Matrix matrix = null;
            if (rw / rh > (float) tw / th) {
                float s = (float) th / rh;
                if (s < 0.9F || s > 1F) {
                    m.setScale(s, s);
                    matrix = m;
                }
            } else {
                float s = (float) tw / rw;
                if (s < 0.9F || s > 1F) {
                    m.setScale(s, s);
                    matrix = m;
                }
            }
            Bitmap scaled;
            if (matrix != null) {
                scaled = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
            } else {
                scaled = b;
            }
            if (recycle && scaled != b) {
                b.recycle();
            }

            int x = Math.max(0, scaled.getWidth() - tw);
            int y = Math.max(0, scaled.getHeight() - th);
            Bitmap result = Bitmap.createBitmap(scaled, x / 2, y / 2, tw, th);
            // scaled is recycled when it is an intermediate copy, or when it is b and recycling
            // was requested, unless createBitmap returned scaled itself.
            if (result != scaled && (recycle || scaled != b)) {
                scaled.recycle();
            }

            return result;
        } else {
            // Used when b is smaller on some side and upscaling is off. For example, 100x300 into
            // 200x200 copies rows 50 to 250 into x 50 to 150 of a new transparent canvas, without
            // scaling.
            Bitmap b2 = Bitmap.createBitmap(tw, th, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b2);
            int x = Math.max(0, dw / 2);
            int y = Math.max(0, dh / 2);
            Rect from = new Rect(x, y, Math.min(tw, b.getWidth()) + x, Math.min(th, b.getHeight()
                    ) + y);
            int dx = (tw - from.width()) / 2;
            int dy = (th - from.height()) / 2;
            Rect to = new Rect(dx, dy, tw - dx, th - dy);
            c.drawBitmap(b, from, to, null);
            if (recycle) {
                b.recycle();
            }
            return b2;
        }
    }

    /**
     * Runs job and ties the dialog to the activity lifecycle. The dialog is hidden on stop and
     * shown again on start. It is dismissed either after job ends, posted through handler, or at
     * once on destroy, which also removes any pending post.
     */
    private static class ProgressTask extends LifecycleActivity.LifecycleAdapter implements Runnable {

        public ProgressTask(LifecycleActivity activity,
                Runnable job, ProgressDialog progressDialog, Handler handler) {
            this.activity = activity;
            this.progressDialog = progressDialog;
            this.job = job;
            activity.addLifecycleListener(this);
            this.handler = handler;
        }

        private final Runnable job;
        private final Runnable dismissTask = new Runnable() {
            public void run() {
                activity.removeLifecycleListener(ProgressTask.this);
                if (progressDialog.getWindow() != null) {
                    progressDialog.dismiss();
                }
            }
        };
        private final LifecycleActivity activity;
        private final ProgressDialog progressDialog;
        private final Handler handler;

        public void run() {
            try {
                job.run();
            } finally {
                handler.post(dismissTask);
            }
        }

        @Override
        public void onActivityDestroyed(LifecycleActivity activity) {
            dismissTask.run();
            handler.removeCallbacks(dismissTask);
        }

        @Override
        public void onActivityStopped(LifecycleActivity activity) {
            progressDialog.hide();
        }

        @Override
        public void onActivityStarted(LifecycleActivity activity) {
            progressDialog.show();
        }
    }

    private static final boolean DEBUG = true;

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
