package com.duanqu.recorder.supply;

/**
 * The recorded segments of one session, with the duration limits the screen sets. Durations are
 * in milliseconds.
 */
public interface QUIClipManager {
    void setMaxDuration(int duration);

    void setMinDuration(int duration);

    int getDuration();

    int getPartCount();

    void deletePart();

    void deletePart(int index);

    void deleteAllPart();

    int getMaxDuration();

    int getMinDuration();
}
