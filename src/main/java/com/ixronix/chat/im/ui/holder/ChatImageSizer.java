/*
 * Fits chat image and video thumbnails into a bounded box by snapping each source aspect ratio to
 * one of six preset shapes (square, 9:16, 3:4, 4:3, 16:9 or 3:1). getSize clamps the width and
 * height to maxWidth and maxHeight, then derives one side from the other using the chosen preset
 * ratio. Results are stored in a static map keyed by source dimensions, so each distinct width and
 * height pair is computed only once.
 */
package com.ixronix.chat.im.ui.holder;

import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.im.data.ImChatImage;

import java.util.HashMap;
import java.util.Map;

public final class ChatImageSizer {
    static         float          narrowRatio      = 9f / 16f;
    static         float          threeQuarterRatio      = 3f / 4f;
    static         float          fourThirdsRatio      = 4f / 3f;
    static         float          sixteenNinthsRatio   = 16f / 9f;
    static         float          wideRatio      = 3f / 1f;
    static         int            maxWidth         = ViewUtils.dp2Px(200);
    static         int            maxHeight        = ViewUtils.dp2Px(250);
    /**
     * Keyed by "width_height" of the source; nothing shown ever removes entries, so they last as
     * long as the class.
     */
    static         Map<String, Size> sizeCache        = new HashMap<>();

    public static Size getSize(ImChatImage info) {
        String key = info.getW() + "_" + info.getH();
        if (!sizeCache.containsKey(key)) {
            int w = Math.min(maxWidth, info.getW());
            int h = Math.min(maxHeight, info.getH());
            float ratio = 1f * info.getW() / info.getH();
            // snap the aspect ratio to one of the preset shapes
            if (ratio > 0.95 && ratio < 1.05) {
                // Ratios strictly between 0.95 and 1.05 become a square whose side is the clamped
                // width.
                h = w;
            } else if (ratio < narrowRatio + (threeQuarterRatio - narrowRatio) / 3) {
                // The cut-off is 9/16 plus a third of the gap to 3/4, which is 0.625. A 1080x1920
                // image (ratio 0.5625) keeps h = maxHeight and gets w = maxHeight * 9/16.
                w = (int)(h * narrowRatio);
            } else if (ratio < 1f) {
                // Ratios from 0.625 up to 0.95 (and exactly 1.05 excluded here) are shown as 3:4,
                // with the width derived from the clamped height.
                w = (int)(h * threeQuarterRatio);
            } else if (ratio < fourThirdsRatio + (sixteenNinthsRatio - fourThirdsRatio) / 3) {
                // The cut-off is 4/3 plus a third of the gap to 16/9, about 1.481. An 800x600
                // image (ratio 1.333) keeps its clamped width, and h = w * 3/4.
                h = (int)(w / fourThirdsRatio);
            } else if (ratio < 2f) {
                h = (int)(w / sixteenNinthsRatio);
            } else {
                h = (int)(w / wideRatio);
            }
            sizeCache.put(key, new Size(w, h));
        }
        Logs.e("ChatImageSizeManager:" + sizeCache.get(key) + "_" + info.getW() + "_" + info
                .getH());
        return sizeCache.get(key);
    }

    public static final class Size {
        private int mWidth;
        private int mHeight;

        public Size(int w, int h) {
            mWidth = w;
            mHeight = h;
        }

        public int getHeight() {
            return mHeight;
        }

        public int getWidth() {
            return mWidth;
        }

        @Override
        public String toString() {
            return "Size{" +
                    "mWidth=" + mWidth +
                    ", mHeight=" + mHeight +
                    '}';
        }
    }
}
