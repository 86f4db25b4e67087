/*
 * Renders text as QR code bitmaps with ZXing: the encoder produces a BitMatrix, each module is
 * copied into an int pixel array in row-major order, and the array becomes a Bitmap.
 * createQrBitmap draws a square of a given size with no margin. createQrBitmapWithLogo sizes the
 * code from the screen width and can stamp a logo into its centre through overlayBitmap. Both use
 * UTF-8 and error correction level H and return null when encoding fails.
 */
package com.ixronix.echo.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

public final class QrCodeUtils {

    // 位图颜色
    private static final int BLACK = 0XFF000000;
    private static final int WHITE = 0XFFFFFFFF;

    private QrCodeUtils(){}

    public static Bitmap createQrBitmap(String text, int size){
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.MARGIN, 0);
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);

            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    if (matrix.get(x, y)) {
                        // Pixel (x, y) goes to index y * size + x; for size 300 the array holds
                        // 90000 ints.
                        pixels[y * size + x] = BLACK;
                    } else {
                        pixels[y * size + x] = WHITE;
                    }
                }
            }

            // Only opaque black and white are written, which RGB_565 can hold.
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            return bitmap;
        } catch (WriterException e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }
    }

    public static Bitmap createQrBitmapWithLogo(Context context, String content, Bitmap logo){
        try {
            if (content == null || "".equals(content)) {
                return null;
            }
            // The context is cast to Activity, so any other Context throws and the catch below
            // returns null. The side is three fifths of the display width with integer division
            // first: 1080 / 5 = 216, times 3 gives 648.
            int width = ((Activity) context).getWindowManager()
                    .getDefaultDisplay().getWidth() / 5 * 3;
            int height = ((Activity) context).getWindowManager()
                    .getDefaultDisplay().getWidth() / 5 * 3;

            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 3);
            // 生成二维矩阵,编码时指定大小
            BitMatrix matrix = new QRCodeWriter().encode(content,
                    BarcodeFormat.QR_CODE, width, height, hints);

            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            Bitmap qrBitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            qrBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            Bitmap bitmap = qrBitmap;
            // Without a logo the plain code is returned; if drawing the logo fails,
            // overlayBitmap's null is passed back as is.
            if (logo != null) {
                bitmap = overlayBitmap(qrBitmap, logo);
            }
            return bitmap;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }
    }


    /**
     * 合并图片,将src的宽度缩放为main的1/5, 然后居中画到main的中间
     *
     * @param main 主图
     * @param src  覆盖图
     */
    private static Bitmap overlayBitmap(Bitmap main, Bitmap src) {
        Bitmap result = null;
        if (main == null) {
            return null;
        }

        if (src == null) {
            return main;
        }

        int mainWidth = main.getWidth();
        int mainHeight = main.getHeight();
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();

        // A zero-sized main yields null, while a zero-sized overlay leaves main untouched.
        if (mainWidth == 0 || mainHeight == 0) {
            return null;
        }

        if (srcWidth == 0 || srcHeight == 0) {
            return main;
        }

        // For a 648 px main and a 200 px wide logo the scale is 648 / 5 / 200 = 0.648, so the logo
        // is drawn about 130 px wide.
        float scaleSize = mainWidth * 1.0f / 5.0f / srcWidth;
        Bitmap newBitmap = Bitmap.createBitmap(mainWidth, mainHeight,
                Bitmap.Config.ARGB_8888);

        try {
            Canvas canvas = new Canvas(newBitmap);
            canvas.drawBitmap(main, 0, 0, null);
            // Scaling about the centre and then drawing src at half the size difference keeps the
            // logo centred, because its centre sits on the pivot, which scaling does not move.
            canvas.scale(scaleSize, scaleSize, mainWidth / 2, mainHeight / 2);
            canvas.drawBitmap(src, (mainWidth - srcWidth) / 2,
                    (mainHeight - srcHeight) / 2, null);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
            result = newBitmap;
        } catch (Exception e) {
            e.getStackTrace();
        }

        return result;
    }

}
