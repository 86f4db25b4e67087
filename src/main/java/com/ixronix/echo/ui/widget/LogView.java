/*
 * Sends a one-time show report for a sound's related list when the view is drawn. Each onDraw logs
 * and calls requestData. For the current music and type, requestData sends one mark-show report
 * with the music id and the similar sounds (type 0) or hot sounds (type 1). loadedFlags records,
 * per type, that a report went out, so redraws do not send it again. setMusic clears the flags
 * when a different music id arrives.
 */
package com.ixronix.echo.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.data.api2.PlayMarkApi;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LogView extends View {

    static final String          TAG         = "LogView";
    private MVoiceDetails              music;
    /**
     * Per-type record of a report already sent for the current music; an absent key means not
     * sent.
     */
    private Map<Integer, Boolean> loadedFlags = new HashMap<>();
    private int                  type;

    public LogView(Context context) {
        super(context);
    }

    public LogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LogView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Logs.e(TAG + " onDraw ------------------------------> type:" + type + " music:" + music);
        requestData();
    }

    private void requestData() {
        if (this.isLoaded()) {
            return;
        }
        MVoiceDetails mMusic = this.music;
        if (null == mMusic) {
            return;
        }
        String mid = mMusic.getId();
        if (null == mid) return;
        ArrayList<MVoiceDetails> list = null;
        // Only types 0 and 1 pick a list; any other type leaves it null and sends nothing.
        switch (type) {
            case 0:
                list = mMusic.getSimilar();
                break;
            case 1:
                list = mMusic.getHot_sounds();
                break;
        }
        if (CollectionUtils.isEmpty(list)) return;
        // Marked only when the report is sent, so a draw without music, id or list does not use
        // up this type's report.
        loadedFlags.put(type, true);
        // The sounds in the list are joined with "," as separator and sent with the music id and
        // type.
        PlayMarkApi.markSoundSimilarShow(mid, StringUtils.appendString(list, ","), type);
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setMusic(final MVoiceDetails music) {
        // Flags are kept when either music or the new id is null, or the id is unchanged, so
        // setting the same music again does not send a second report.
        if (null != this.music && null != music && null != music.getId()) {
            if (!music.getId().equals(this.music.getId())) {
                loadedFlags.clear();
            }
        }
        this.music = music;
    }

    public boolean isLoaded() {
        boolean loaded;
        try {
            // For a type with no entry, get returns null and unboxing it throws a
            // NullPointerException, which is caught and read as not loaded.
            loaded = loadedFlags.get(type);
        } catch (Exception e) {
            loaded = false;
        }
        return loaded;
    }
}
