/*
 * Common interface for playable items, extending Serializable and IVoice. It covers identity,
 * name, description, duration, cover pictures in three sizes, source, and flags for local,
 * encrypted, short-video and purchase state, plus cache handling.
 */
package com.ixronix.echo.data.model2.voice;

import java.io.Serializable;

/**
 * 可播放条目的公共接口
 */
public interface SoundItem <T, K> extends Serializable, IVoice {

    int getType();

    String getId();

    void setId(String id);

    String getName();

    String getDes();

    int getDuration();

    void setDuration(int duration);

    /**
     * K is the type this returns, and T is the argument type of isDownloaded.
     */
    K getGreenDataFromData();

    boolean isDownloadFileExit();

    String getCacheFileOld();

    void deleteCache();

    boolean isDownloaded(T target);

    boolean showPurchaseUI();

    boolean isShortVideo();

    String getSource();

    boolean isLocal();

    boolean isEncrypt();

    boolean isEchoMusic();

    String getPic_200();

    String getPic_100();

    String getPic_500();

    String getUserName();
}
