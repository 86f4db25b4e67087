/*
 * Builds NinePatchDrawable objects from bitmaps that carry nine-patch markers in a one-pixel
 * border. detectPatchChunks turns runs of opaque black in the top row and left column into stretch
 * ranges in the coordinates of the inner image. cropBorder strips the border, and buildChunkBuffer
 * serialises the ranges into the byte chunk NinePatchDrawable takes. Detection must run on the
 * bordered bitmap, before cropping. Helpers also decode a bitmap file and map the screen density
 * to a drawable folder qualifier.
 */
package com.garvobex.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.util.DisplayMetrics;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class NinePatchUtils {
    private static final int    VERSION      = 1;
    private static final int    DEFAULT_FLAG = 0;

    public static NinePatchDrawable createNinePatch(Resources res, Bitmap nine){

        PatchChunks chunks = detectPatchChunks(nine);

        // Cropping removes the marker row and column, so it comes after detection; createBitmap
        // needs a positive size, so the input must be at least 3 by 3 pixels.
        nine = cropBorder(nine);
        NinePatchDrawable ninePatch = createNinePatch(res, nine, chunks.xDivs, chunks.yDivs, null);
        return ninePatch;
    }

    public static NinePatchDrawable createNinePatch(Resources res, Bitmap nine, List<Range> xDivs,
            List<Range> yDivs, String originName){
        ByteBuffer buf = buildChunkBuffer(xDivs, yDivs);
        // Padding is an empty Rect, and the chunk's padding fields are written as zero.
        NinePatchDrawable drawable = new NinePatchDrawable(res, nine, buf.array(), new Rect(),
                originName);
        return drawable;
    }

    /*
    * Byte offset Data type size Description
    * 0 int8_t "wasDeserialized" 1 bool
    * 1 int8_t numXDivs 1 int8_t
    * 2 int8_t numYDivs 1 int8_t
    * 3 int8_t numColors 1 int8_t
    * 4 uint32_t* xDivsOffset 4 uint32_t
    * 8 uint32_t* yDivsOffset 4 uint32_t
    * 12 uint32_t* colorsOffset 4 uint32_t
    * 16 int32_t paddingLeft 4 int32_t
    * 20 int32_t paddingRight 4 int32_t
    * 24 int32_t paddingTop 4 int32_t
    * 28 int32_t paddingBottom 4 int32_t
    * 32 void* nativeDeleterSafetyNet 0
    * 32 int32_t xDivs[numXDivs]
    * 32 + 4 * numXDivs int32_t yDivs[numYDivs]
    * 32 + 4 * (numXDivs + numYDivs) uint32_t
    * colors[numColors]
    */
    private static ByteBuffer buildChunkBuffer(List<Range> xDivs, List<Range> yDivs){
        int sizeOfInt = 4;
        // Each Range adds two ints, so 8 bytes; the 32-byte header and the nine 4-byte colour
        // entries are added to that. Example: one x range and one y range give 16 + 32 + 36 = 84
        // bytes.
        int numSections = sizeOfInt * 2 * (xDivs.size() + yDivs.size());
        int base = 32 + numSections + 9 * sizeOfInt;

        ByteBuffer buffer = ByteBuffer.allocate(base).order(ByteOrder.nativeOrder());
        byte wasDeserialized = VERSION;

        buffer.put(wasDeserialized);
        // Counts are div entries, two per range, and the cast keeps only the low eight bits of the
        // count.
        buffer.put((byte) (xDivs.size() * 2));
        buffer.put((byte) (yDivs.size() * 2));
        // The nine here, the nine colour ints written below and the 9 * sizeOfInt in the buffer
        // size all describe the same colour table.
        buffer.put((byte) 9);

        // The three offset fields, then the four padding fields, are all written as zero.
        buffer.putInt(DEFAULT_FLAG);
        buffer.putInt(DEFAULT_FLAG);
        buffer.putInt(DEFAULT_FLAG);

        buffer.putInt(DEFAULT_FLAG);
        buffer.putInt(DEFAULT_FLAG);
        buffer.putInt(DEFAULT_FLAG);
        buffer.putInt(DEFAULT_FLAG);

        // divs
        int divValue;
        for(Range range : xDivs){
            divValue = range.start;
            buffer.putInt(divValue);
            divValue = range.end;
            buffer.putInt(divValue);
        }
        for(Range range : yDivs){
            divValue = range.start;
            buffer.putInt(divValue);
            divValue = range.end;
            buffer.putInt(divValue);
        }
        int color = 1;
        buffer.putInt(color);
        buffer.putInt(color);
        buffer.putInt(color);
        buffer.putInt(color);
        buffer.putInt(color);
        buffer.putInt(color);
        buffer.putInt(color);
        buffer.putInt(color);
        buffer.putInt(color);

        return buffer;
    }

    public static PatchChunks detectPatchChunks(Bitmap b){
        int w = b.getWidth();
        int h = b.getHeight();

        List<Range> xDivs = new ArrayList<>();

        int start = -1;
        int end = -1;
        int x = 1;
        int c;

        // Each run starts at x - 1 and closes at the first non-marker pixel, also minus 1, so
        // ranges are start-inclusive, end-exclusive in cropped coordinates. Example: width 10 with
        // black at x = 3..5 gives (2,5). The corner pixels at 0 and w - 1 are never examined.
        while(x < w - 1){
            c = b.getPixel(x, 0);
            int alpha = Color.alpha(c);
            int r = Color.red(c);
            int gr = Color.green(c);
            int bl = Color.blue(c);
            // Only fully opaque pure black counts; any other pixel, including partly transparent
            // black, ends a run.
            if(alpha == 0xFF && r == 0 && gr == 0 && bl == 0){
                if(start == -1){
                    start = x - 1;
                }
            }else if(start != -1){
                end = x - 1;
                Range range = new Range();
                range.start = start;
                range.end = end;
                xDivs.add(range);
                start = -1;
            }
            x++;
        }

        // A run still open at the end of the row closes at w - 2, the width of the cropped image.
        if(start != -1){
            end = w - 2;
            Range range = new Range();
            range.start = start;
            range.end = end;
            xDivs.add(range);
        }

        for(Range range : xDivs){
            System.out.println("(" + range.start + "," + range.end + ")");
        }

        List<Range> yDivs = new ArrayList<>();

        int y = 1;
        start = -1;
        end = -1;
        // The left column is scanned the same way, giving ranges in cropped row coordinates.
        while(y < h - 1){
            c = b.getPixel(0, y);
            int alpha = Color.alpha(c);
            int r = Color.red(c);
            int gr = Color.green(c);
            int bl = Color.blue(c);
            if(alpha == 0xFF && r == 0 && gr == 0 && bl == 0){
                if(start == -1){
                    start = y - 1;
                }
            }else if(start != -1){
                end = y - 1;
                Range range = new Range();
                range.start = start;
                range.end = end;
                yDivs.add(range);
                start = -1;
            }
            y++;
        }

        if(start != -1){
            end = h - 2;
            Range range = new Range();
            range.start = start;
            range.end = end;
            yDivs.add(range);
        }

        for(Range range : yDivs){
            System.out.println("(" + range.start + "," + range.end + ")");
        }

        PatchChunks chunks = new PatchChunks();
        chunks.xDivs = xDivs;
        chunks.yDivs = yDivs;
        return chunks;
    }

    public static Bitmap cropBorder(Bitmap b){
        int w = b.getWidth() - 2;
        int h = b.getHeight() - 2;
        // Takes one pixel off each side, removing the marker border.
        Bitmap nb = Bitmap.createBitmap(b, 1, 1, w, h);
        return nb;
    }

    public static class PatchChunks{
        public List<Range> xDivs;
        public List<Range> yDivs;

    }

    /**
     * 从文件解码 bitmap，失败时返回 null
     */
    public static Bitmap decodeFile( File file){
        BufferedInputStream bis = null;
        Bitmap bitmap = null;
        try{
            bis = new BufferedInputStream(new FileInputStream(file));
            bitmap = BitmapFactory.decodeStream(bis);
        }catch(IOException e){
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }finally{
            try{
                // If the file could not be opened, bis is still null here; the
                // NullPointerException from close is swallowed, and null is returned.
                bis.close();
            }catch(Exception e){
            }
        }
        return bitmap;
    }

    /**
     * 功能描述：根据当前的手机分辨率从 dpi 角度来获取对应的文件夹 (drawable-..) 名称
     *
     * @param resources
     */
    public static String getDensityName(Resources resources){
        // Any density other than the six listed returns null.
        String path;
        switch(resources.getDisplayMetrics().densityDpi){
            case DisplayMetrics.DENSITY_XXHIGH:
                path = "xxhdpi";// xxhdpi分辨率
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                path = "xhdpi";// xhdpi分辨率
                break;
            case DisplayMetrics.DENSITY_HIGH:
                path = "hdpi";// HDPI分辨率
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                path = "mdpi";// MDPI分辨率
                break;
            case DisplayMetrics.DENSITY_LOW:
                path = "ldpi";// LDPI分辨率
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                path = "xxxhdpi";// xxxhdpi分辨率
                break;
            default:
                path = null;
        }
        return path;
    }

}
