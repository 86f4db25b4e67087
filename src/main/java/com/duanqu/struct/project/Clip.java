/*
 * Describes one media clip in a project: source path, media type, size, duration, display matrix,
 * state and thumbnail. Jackson maps it using only members marked @JsonProperty. Duration is kept
 * in nanoseconds, and a legacy millisecond "duration" key is converted on read. validate checks
 * that the source file exists and that a video has a positive duration.
 */
package com.duanqu.struct.project;

import android.graphics.Matrix;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.net.MediaType;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * With every kind of auto-detection off, rotation, state and thumbnailPath are never serialized,
 * and unknown JSON keys are skipped on read.
 */
@JsonAutoDetect(
        fieldVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Clip{
    @JsonProperty
    public MediaType mediaType = MediaType.ANY_VIDEO_TYPE;

    @JsonProperty("src")
    private String src;

    @JsonProperty
    public String cropPhotoPath;
    @JsonProperty
    public boolean isCouldCrop;

    @JsonProperty
    public int width = 480;

    @JsonProperty
    public int height = 480;

    /**
     * Not serialized, so every deserialized clip starts as READY.
     */
    private transient State _State = State.READY;

    public int rotation = 0;

    private String thumbnailPath = null;

    /**
     * Final, and the setter copies into it. The no-argument getter hands out this live instance,
     * so a caller's edits change the clip, while the overload that takes a Matrix copies the
     * values out.
     */
    private final Matrix _DisplayMatrix = new Matrix();

    public enum State {
        CAPTURING, //拍摄
        READY,  //准备好
        COMPLETED   //,完成
        ,SELECTED //选择
    }

    public Clip() {
    }

    public void setPath(String path) {
        this.src = path;
    }

    public String getPath() {
        return this.src;
    }

    public boolean isImage() {
        return mediaType.is(MediaType.ANY_IMAGE_TYPE);
    }

    public boolean isVideo() {
        return mediaType.is(MediaType.ANY_VIDEO_TYPE);
    }

    /**
     * Reads the older "duration" key in milliseconds, so 1500 becomes 1,500,000,000 ns; it is
     * never written back because the getter is ignored.
     */
    @JsonProperty("duration")
    @Deprecated
    public void setDurationMilli(long milli) {
        this.setDurationNano(TimeUnit.MILLISECONDS.toNanos(milli));
    }

    @JsonIgnore
    @Deprecated
    public long getDurationMilli() {
        // Truncates, so 1,999,999 ns reads as 1 ms.
        return TimeUnit.NANOSECONDS.toMillis(this.getDurationNano());
    }

    @JsonProperty("durationNano")
    public void setDurationNano(long duration) {
        this._DurationNano = duration;
    }

    @JsonProperty("durationNano")
    public long getDurationNano() {
        return this._DurationNano;
    }

    private long _DurationNano;

    public State getState() {
        return this._State;
    }

    public void setState(State state) {
        this._State = state;
    }

    @Deprecated
    public int getRotation() {
        return this.rotation;
    }

    public void setThumbnailPath(String path) {
        this.thumbnailPath = path;
    }

    public String getThumbnailPath() {
        return this.thumbnailPath;
    }

    public void getDisplayMatrix(Matrix output) {
        output.set(this._DisplayMatrix);
    }

    @JsonProperty("displayMatrix")
    public Matrix getDisplayMatrix() { return this._DisplayMatrix; }

    @JsonProperty("displayMatrix")
    public void setDisplayMatrix(Matrix m) {
        this._DisplayMatrix.set(m);
    }

    @Override
    public String toString() {
        return "[videoFile:" + this.src +
                ", durationNano:" + _DurationNano +
                "]";
    }

    public boolean validate() {
        final File file = new File(this.src);
        if(!file.exists()) {
            return false;
        }

        // Once the file exists, non-video clips pass; a video also needs a duration above zero.
        return !isVideo() || _DurationNano > 0;

    }

    /**
     * Always writes false under the "skinBeautifier" key.
     */
    @Deprecated
    @JsonProperty("skinBeautifier")
    public boolean getMirrored() {
        return false;
    }

}
