/*
 * Stand-in for the QR-code scanner module (com.android.scanner.CaptureActivity and
 * view.ViewfinderView), which no registry serves. There is no camera here, so nothing is scanned
 * live; decodeImage reads a QR code (or other barcode) from a picture file with ZXing and reports
 * it through onParseBarcodeSuccess / onParseBarcodeFailed, as the scanner does for a picked image.
 */
package com.android.scanner;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.scanner.view.ViewfinderView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.ixronix.android.presenter.BasePresenter;
import com.ixronix.echo.base.BaseActivity;

public abstract class CaptureActivity<P extends BasePresenter> extends BaseActivity<P> {

    /**
     * Draws over the area around the scan frame; null draws nothing.
     */
    protected ViewfinderView.BackgroundDrawer createDrawBackGround() {
        return null;
    }

    /**
     * Lets the user pick a picture to decode; the subclass opens its own picker.
     */
    public void openAlbum() {
    }

    protected void onParseBarcodeSuccess(String result) {
    }

    protected void onParseBarcodeFailed() {
    }

    /**
     * Decodes the barcode in the picture at path.
     */
    protected void decodeImage(String path) {
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            onParseBarcodeFailed();
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
            onParseBarcodeSuccess(result.getText());
        } catch (ReaderException e) {
            onParseBarcodeFailed();
        }
    }
}
