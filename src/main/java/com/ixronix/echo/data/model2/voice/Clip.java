/*
 * Describes one segment of a recorded video and its extracted audio: file paths, duration, frame
 * size, rotation, speed factor, cover and thumbnail paths, and separate status codes for the video
 * and the audio. A MediaFormat is stored as a JSON string and rebuilt each time it is read. Two rx
 * Observables for the running video and audio tasks are held in transient fields marked @Exclude.
 * The task setters and getters only store and return them; nothing here subscribes.
 */
package com.ixronix.echo.data.model2.voice;

import android.media.MediaFormat;
import android.os.Build;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.data.model.Exclude;
import com.ixronix.android.utils.JsonUtils;

import rx.Observable;

public class Clip extends BaseModel {


    /**
     * Values for status and status_audio; a new clip starts at STATUS_NORMAL for both.
     */
    public static final int STATUS_SUCCESS = 3; //合成成功
    public static final int STATUS_PROGRESSING = 2; //合成中
    public static final int STATUS_FAILED = 1; // 未合成
    public static final int STATUS_NORMAL = 0; // 原始音频

    /**
     * 分割点之间的视频
     */
    private String origin;
    private String video;
    /**
     * 裁剪完成的音频文件
     */
    private String audio;
    /**
     * clip文件时间
     */
    private long duration;

    /**
     * 视频文件宽度
     */
    public int width;
    /**
     * width and height are public and also have accessors; both routes read and write the same
     * fields.
     */
    public int height;
    /**
     * 封面路径
     */
    public String cropPhotoPath;

    public boolean isCouldCrop; // 是否能够切屏

    /**
     * Because the field is transient, Java serialization skips it, so a deserialized clip comes
     * back with no video task attached. The same holds for mAudioTaskId.
     */
    @Exclude
    private transient Observable mVideoTaskId;

    @Exclude
    private transient Observable mAudioTaskId;

    private int _State; //合成状态
    private int mClipCount; //依附于分割线后面的剪辑个数
    public int rotation;

    /**
     * Stays 0 until setSpeedFactor is called, since no other value is assigned here.
     */
    private float speedFactor; // 变速因子

    /**
     * 该音频片段的state
     */
    private int status = STATUS_NORMAL;
    private int status_audio = STATUS_NORMAL;

    /**
     * 缩略图路径
     */
    private String thumbnailPath;
    /**
     * MediaFormat 序列化后的 JSON
     */
    private String mMediaFormatStr;

    public String getMediaFormatStr() {
        return mMediaFormatStr;
    }

    public void setMediaFormatStr(String mMediaFormatStr) {
        this.mMediaFormatStr = mMediaFormatStr;
    }

    public float getSpeedFactor() {
        return speedFactor;
    }

    public void setSpeedFactor(float speedFactor) {
        this.speedFactor = speedFactor;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getCropPhotoPath() {
        return cropPhotoPath;
    }

    public void setCropPhotoPath(String cropPhotoPath) {
        this.cropPhotoPath = cropPhotoPath;
    }

    public boolean isCouldCrop() {
        return isCouldCrop;
    }

    public void setCouldCrop(boolean couldCrop) {
        this.isCouldCrop = couldCrop;
    }

    public int get_State() {
        return _State;
    }

    public void set_State(int _State) {
        this._State = _State;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public int getClipCount() {
        return mClipCount;
    }

    public void setClipCount(int mClipCount) {
        this.mClipCount = mClipCount;
    }


    /**
     * Parses mMediaFormatStr on each call, so changes to the returned MediaFormat are not written
     * back unless passed to setMediaFormat. Below Jelly Bean (API 16) it returns null without
     * reading the string.
     */
    public MediaFormat getMediaFormat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return JsonUtils.objectFromJson(mMediaFormatStr, MediaFormat.class);
        }
        return null;
    }

    /**
     * Serializes the format through JsonUtils and overwrites the stored string that getMediaFormat
     * parses.
     */
    public void setMediaFormat(MediaFormat mediaFormat) {
        this.mMediaFormatStr = JsonUtils.jsonFromObject(mediaFormat);
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus_audio(int status_audio) {
        this.status_audio = status_audio;
    }

    public int getStatus_audio() {
        return status_audio;
    }

    @Override
    public String toString() {
        // Only the origin path is printed, so two clips with the same origin look alike in logs.
        return "clip " + origin;
    }

    public void setVideoTaskId(Observable mTaskId) {
        this.mVideoTaskId = mTaskId;
    }

    public Observable getVideoTaskId() {
        return mVideoTaskId;
    }

    public void setAudioTaskId(Observable mAudioTaskId) {
        this.mAudioTaskId = mAudioTaskId;
    }

    public Observable getAudioTaskId() {
        return mAudioTaskId;
    }
}
