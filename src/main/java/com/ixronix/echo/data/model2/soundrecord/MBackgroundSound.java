/*
 * Mutable state for a background sound: the chosen voice, start, current and end times, sample
 * rate, and cut and origin file paths. Setters store values without checks, so start, current and
 * end need not be in order. copy builds a new instance field by field.
 */
package com.ixronix.echo.data.model2.soundrecord;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;

public class MBackgroundSound extends BaseModel {
    private MVoiceDetails mCurrentVoice;
    private long mStartTime;
    private long mCurrentTime;
    private long mEndTime;
    /**
     * Starts at -1 rather than 0, so a caller can tell an unset rate apart from any positive rate.
     */
    private int mSampleRate = -1;
    private String mCutFilePath;
    private String mOriginFilePath;

    public void setCurrentVoice(MVoiceDetails currentVoice) {
        mCurrentVoice = currentVoice;
    }

    public long getCurrentTime() {
        return mCurrentTime;
    }

    public void setCurrentTime(long currentTime) {
        mCurrentTime = currentTime;
    }

    public void setStartTime(long startTime) {
        mStartTime = startTime;
    }

    public void setEndTime(long endTime) {
        mEndTime = endTime;
    }

    public void setCutFilePath(String cutFilePath) {
        mCutFilePath = cutFilePath;
    }

    public void setOriginFilePath(String originFilePath) {
        mOriginFilePath = originFilePath;
    }

    public MVoiceDetails getCurrentVoice() {
        return mCurrentVoice;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public String getCutFilePath() {
        return mCutFilePath;
    }

    public String getOriginFilePath() {
        return mOriginFilePath;
    }

    public int getSampleRate() {
        return mSampleRate;
    }

    public void setSampleRate(int sampleRate) {
        mSampleRate = sampleRate;
    }

    /**
     * Shallow copy: the MVoiceDetails reference is shared, so changes to that voice show in both
     * objects, while primitives and immutable strings are independent; a null source throws
     * NullPointerException.
     */
    public static MBackgroundSound copy(MBackgroundSound source) {
        MBackgroundSound mBackgroundSound = new MBackgroundSound();
        mBackgroundSound.mCurrentVoice = source.mCurrentVoice;
        mBackgroundSound.mStartTime = source.mStartTime;
        mBackgroundSound.mCurrentTime = source.mCurrentTime;
        mBackgroundSound.mEndTime = source.mEndTime;
        mBackgroundSound.mSampleRate = source.mSampleRate;
        mBackgroundSound.mCutFilePath = source.mCutFilePath;
        mBackgroundSound.mOriginFilePath = source.mOriginFilePath;
        return mBackgroundSound;
    }
}
