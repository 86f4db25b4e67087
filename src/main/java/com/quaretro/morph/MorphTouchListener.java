/*
 * Morphs a bitmap shown in an ImageView by driving the static MorphContext calls over one gesture.
 * On down it calls init with the source bitmap; on each move it calls localMorph from the previous
 * point to the current one; on up it calls fill into a new morphedBitmap and then free. Each
 * gesture starts by initialising MorphContext from sourceBitmap, not from the previous morph. The
 * finished morph is displayed and then reported to the listener set by setListener. Owners read
 * both bitmaps through the getters and call release, which recycles them and detaches from the
 * view.
 */
package com.quaretro.morph;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.garvobex.utils.bitmaputils.BitmapCompressUtil;

import java.util.ArrayList;

/**
 * OnTouchListener for displaying and deforming the image on the ImageView.
 */
public class MorphTouchListener implements View.OnTouchListener {

    /**
     * The previous pointer position in view coordinates. It is the start of the next localMorph
     * segment.
     */
    private float lastX;

    private float lastY;

    /**
     * Public so the fragment can set it from the seek bar. It is passed unchanged to every
     * localMorph call.
     */
    public int radius = 50;

    public int strength = 200;

    private Bitmap sourceBitmap;
    private Bitmap spareBitmap;
    private Bitmap morphedBitmap;
    private ImageView imageView;
    /**
     * Reused by getHistory, so each call overwrites what earlier callers received.
     */
    private ArrayList<Bitmap> history = new ArrayList<Bitmap>();
    /**
     * Must be set before the first ACTION_UP, where it is called without a null check.
     */
    View.OnTouchListener listener;

    /**
     * The bitmap must be non-null, since its size is read here for logging. The measured view size
     * is 0 if the view has not been measured yet.
     */
    public MorphTouchListener(ImageView imageView_, Bitmap bitmap) {

        imageView = imageView_;

        sourceBitmap = bitmap;

        Log.i("OnMorphTouchListener", "ImageView width=" + imageView_.getMeasuredWidth() + ", height="
                + imageView_.getMeasuredHeight() + ";");
        Log.i("OnMorphTouchListener", "Bitmap width=" + bitmap.getWidth() + ", height=" + bitmap.getHeight() + ";");

    }

    /**
     * The display is reset and the old morph recycled only if a morph exists. The previous source
     * is not recycled here and remains the caller's responsibility.
     */
    public void setSourceBitmap(Bitmap sourceBitmap) {
        this.sourceBitmap = sourceBitmap;
        if (null != morphedBitmap) {
            imageView.setImageBitmap(sourceBitmap);
            BitmapCompressUtil.recycle(morphedBitmap);
            morphedBitmap = null;
        }
    }

    public void showSourceBitmap() {
        imageView.setImageBitmap(sourceBitmap);
    }

    /**
     * Drives the native morph: starts on down, deforms on move, and renders the result on up.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Get the screen coordinates
        PointF xy = new PointF(event.getX(), event.getY());

        Log.i("OnMorphTouchListener", "Received event at x=" + xy.x + ", y=" + xy.y + ":");

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                Log.i("OnMorphTouchListener", "  ACTION_DOWN");
                // Runs once per gesture and sets up MorphContext with the source's width, height
                // and row stride.
                int code = MorphContext.init(sourceBitmap, sourceBitmap.getWidth(), sourceBitmap.getHeight(),
                        sourceBitmap.getRowBytes());
                Log.i("OnMorphTouchListener", " MorphContext.init with return =" + code);

                lastX = xy.x;
                lastY = xy.y;

                break;

            case MotionEvent.ACTION_MOVE:

                Log.i("OnMorphTouchListener", "  ACTION_MOVE");
                // Coordinates are truncated to int. A move from (10.7, 20.2) to (15.9, 22.8)
                // becomes the segment (10, 20) to (15, 22).
                int code2 = MorphContext.localMorph((int) lastX, (int) lastY, (int) xy.x, (int) xy.y, radius, strength);
                Log.i("OnMorphTouchListener", " MorphContext.localMorph with return =" + code2);

                lastX = xy.x;
                lastY = xy.y;

                break;

            case MotionEvent.ACTION_UP:

                // A fresh bitmap the size of the source is created on every release, and the
                // previous morph is recycled first. Bitmaps handed out earlier by getMorphedBitmap
                // are therefore invalid after the next stroke.
                if (morphedBitmap == null) {
                    morphedBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(),
                            Bitmap.Config.ARGB_8888);
                } else {
                    if (!morphedBitmap.isRecycled()) {
                        morphedBitmap.recycle();
                    }
                    morphedBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(),
                            Bitmap.Config.ARGB_8888);
                }

                int code3 = MorphContext.fill(morphedBitmap, morphedBitmap.getWidth(), morphedBitmap.getHeight(),
                        morphedBitmap.getRowBytes());

                Log.i("OnMorphTouchListener", " MorphContext.fill with return =" + code3);
                imageView.setImageBitmap(morphedBitmap);

                Log.i("OnMorphTouchListener", "  ACTION_UP");

                // Freed after fill, so the next ACTION_DOWN starts again from sourceBitmap.
                int code4 = MorphContext.free();
                Log.i("OnMorphTouchListener", " MorphContext.free with return =" + code4);

                listener.onTouch(v, event);
                break;

            case MotionEvent.ACTION_CANCEL:

                Log.i("OnMorphTouchListener", "  ACTION_CANCEL");

                // A cancelled gesture frees the context without producing or displaying a morph.
                MorphContext.free();

                break;

        }

        // Claiming every event keeps the move and up events of the gesture coming to this
        // listener.
        return true;
    }

    public void setListener(View.OnTouchListener listener) {
        this.listener = listener;
    }

    /**
     * Holds the source followed by the morph. The morph entry is null before the first finished
     * stroke.
     */
    public ArrayList<Bitmap> getHistory() {
        history.clear();
        history.add(sourceBitmap);
        history.add(morphedBitmap);
        return history;
    }

    public Bitmap getSourceBitmap() {
        return sourceBitmap;
    }

    public Bitmap getMorphedBitmap() {
        return morphedBitmap;
    }

    /**
     * Recycles only bitmaps that are not already recycled, so frames the fragment recycled earlier
     * are skipped. After this the instance cannot handle touches, because imageView is null.
     */
    public void release() {
        history.clear();

        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
        if (spareBitmap != null && !spareBitmap.isRecycled()) {
            spareBitmap.recycle();
            spareBitmap = null;
        }
        if (morphedBitmap != null && !morphedBitmap.isRecycled()) {
            morphedBitmap.recycle();
            morphedBitmap = null;
        }
        imageView.setOnTouchListener(null);
        imageView = null;
        listener = null;
    }

}
