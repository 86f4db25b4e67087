/*
 * Static helpers for video content: type tests and identity checks on content items, picking the
 * selected bitrate source, reading a video's frame size, handing a URL to another app, and
 * formatting a time into a text view.
 */
package com.ixronix.echo.ui2.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.echo.data.model2.live.LiveContent;
import com.ixronix.echo.data.model2.live.MLive;
import com.ixronix.echo.data.model2.live.MMv;
import com.ixronix.echo.data.model2.live.MRateSource;
import com.ixronix.echo.data.model2.tv.MTvMvMedia;

import java.util.ArrayList;

public class VideoUtils {
    public static boolean isLive(Object o) {
        return o instanceof MLive;
    }

    public static boolean isMv(Object o) {
        // && binds tighter than ||, so this matches any MMv, or an MTvMvMedia whose type equals
        // "mv".
        return o instanceof MMv ||
                o instanceof MTvMvMedia && "mv".equals((((MTvMvMedia)o).getType()));
    }

    public static boolean isSameItem(LiveContent a, LiveContent b) {
        // True only for two mv items or two live items with equal ids; a null item fails the type
        // tests and gives false.
        return isMv(a) && isMv(b) && a.getId().equals(b.getId()) || isLive(a) && isLive(b) && a.getId().equals(b.getId());
    }

    /**
     * 获取码率列表中当前选中的播放地址，并记录其位置
     */
    public static String getSelectedSource(LiveContent mData) {
        if (mData == null) {
            return null;
        }
        ArrayList<MRateSource> sourceList = mData.getSources();
        if (CollectionUtils.isEmpty(sourceList)) {
            return null;
        }
        final int size = sourceList.size();
        // The first entry with selected == 1 wins: for flags [0, 1, 1], position 1 is stored in
        // mData and its source is returned; if no entry is selected, the position is left
        // unchanged and null is returned.
        for (int i = 0; i < size; i++) {
            if (sourceList.get(i).getSelected() == 1) {
                mData.setBitratePos(i);
                return sourceList.get(i).getSource();
            }
        }
        return null;
    }

    /**
     * 获取视频宽高
     *
     * @param f 视频地址
     * @return [0] = width [1] = height
     */
    public static int[] getVideoSize(String f) {
        int[] size = new int[2];
        Bitmap b = null;
        // The size is taken from a decoded frame; any failure, including no frame, leaves {0, 0},
        // and the retriever is released and the frame recycled in every case.
        MediaMetadataRetriever m = new MediaMetadataRetriever();
        try {
            m.setDataSource(f);
            b = m.getFrameAtTime();
            size[0] = b.getWidth();
            size[1] = b.getHeight();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        try {
            m.release();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        if (b != null && !b.isRecycled()) {
            b.recycle();
        }
        return size;
    }

    public static void openInExternalPlayer(Context context, String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "video/*");
        // If no app can handle the video intent, the exception from startActivity reaches the
        // caller.
        context.startActivity(intent);
    }

    /**
     * 格式化时间
     */
    public static void formatTime(TextView textView, long millSeconds) {
        if (textView == null) return;
        // 3723000 ms is 3723 s, which is 1 h 2 min 3 s and shows as "01:02:03"; 125000 ms has no
        // hours and shows as "02:05".
        int seconds = (int) (millSeconds / 1000);
        int hour = seconds / 3600;
        int minute = (seconds % 3600) / 60;
        int second = seconds % 60;
        String time = "";
        if (hour != 0) {
            time = String.format("%02d:%02d:%02d", hour, minute, second);
        } else {
            time = String.format("%02d:%02d", minute, second);
        }
        textView.setText(time);
    }
}
