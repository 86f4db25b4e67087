/*
 * Extends MVoiceDetails with a clip list, a folder, a nested sound, and a MediaFormat kept as JSON
 * text in mMediaFormatStr.
 */
package com.ixronix.echo.data.model2.voice;

import android.media.MediaFormat;
import android.os.Build;

import com.ixronix.android.utils.JsonUtils;

import java.util.ArrayList;

public class MShortVideo extends MVoiceDetails {
    ArrayList<Clip> clip_list;
    String          folder;

    public String getFolder() {
        return folder;
    }

    public void setFolder(final String folder) {
        this.folder = folder;
    }

    public ArrayList<Clip> getClip_list() {
        return clip_list;
    }

    public void setClip_list(final ArrayList<Clip> clip_list) {
        this.clip_list = clip_list;
    }

    MVoiceDetails sound;

    public MVoiceDetails getSound() {
        return sound;
    }

    public void setSound(final MVoiceDetails sound) {
        this.sound = sound;
    }

    public String getMediaFormatStr() {
        return mMediaFormatStr;
    }

    public void setMediaFormatStr(final String pMediaFormatStr) {
        mMediaFormatStr = pMediaFormatStr;
    }

    /**
     * Below API 16 this returns null. Otherwise it builds a new MediaFormat from the JSON on every
     * call, so edits to the returned object are lost unless passed back to setMediaFormat.
     */
    public MediaFormat getMediaFormat() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return null;
        }
        return JsonUtils.objectFromJson(mMediaFormatStr, MediaFormat.class);
    }

    /**
     * Replaces the stored JSON, which getMediaFormatStr then returns.
     */
    public void setMediaFormat(final MediaFormat pMediaFormat) {
        mMediaFormatStr = JsonUtils.jsonFromObject(pMediaFormat);
    }

    String  mMediaFormatStr;
}
