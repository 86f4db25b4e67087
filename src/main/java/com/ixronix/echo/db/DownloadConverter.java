/*
 * Copies download records both ways between the stored GdDownload entity and the DownLoadTaskInfo
 * task model, one field at a time. Each method builds a new target object, fills it from the
 * source and returns it without changing the source.
 */
package com.ixronix.echo.db;

import com.ixronix.echo.data.model2.DownLoadTaskInfo;
import com.ixronix.echo.gdmodel.GdDownload;
import com.ixronix.echo.gdmodel.GdEchoMusic;

public class DownloadConverter {

    public static DownLoadTaskInfo toTaskInfo(GdDownload gdDownload) {
        DownLoadTaskInfo download = new DownLoadTaskInfo();
        // getId falls back to musicId when id is null, so the task id and its musicId both come
        // from that one value.
        download.setId(String.valueOf(gdDownload.getId()));
        download.setMusicId(gdDownload.getId());
        download.setUid(gdDownload.getUid());
        GdEchoMusic music = gdDownload.getGdEchoMusic();
        // The music entity is copied only when present, so a record without one leaves the task's
        // default in place.
        if (null != music) {
            download.setGdEchoMusic(music);
        }
        download.setUrl(gdDownload.getUrl());
        download.setFileName(gdDownload.getFileName());
        download.setFileTyep(gdDownload.getFileType());
        download.fileTemp = gdDownload.getFileTemp();
        download.setState(gdDownload.getState());
        download.setFileTotalSize(gdDownload.getFileTotalSize());
        download.setFileDownLoadSize(gdDownload.getFileDownLoadSize());
        download.downLoadSpeed = gdDownload.getDownLoadSpeed();
        return download;
    }

    public static GdDownload toGdDownload(DownLoadTaskInfo download) {
        GdDownload gdDownload = new GdDownload();

        gdDownload.setId(download.getId());
        gdDownload.setUid(download.getUid());

        // musicId is copied from the task id, so the two stay equal on the new entity; gdEchoMusic
        // and sortKey are not copied and stay null.
        gdDownload.setMusicId(download.getId());

        gdDownload.setUrl(download.getUrl());
        gdDownload.setFileName(download.getFileName());
        gdDownload.setFileType(download.getFileTyep());
        gdDownload.setFileTemp(download.fileTemp);
        gdDownload.setState(download.getState());
        gdDownload.setFileTotalSize(download.getFileTotalSize());
        gdDownload.setFileDownLoadSize(download.getFileDownLoadSize());
        gdDownload.setDownLoadSpeed(download.getDownLoadSpeed());

        return gdDownload;
    }
}
