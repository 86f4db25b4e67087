package com.ixronix.echo.data.model.voice;

import com.android.pc.ioc.db.annotation.Transient;
import com.ixronix.echo.action.AppConfigProvider;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.FilePathManager;
import com.ixronix.android.utils.Md5Utils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.comm.AppSession;
import com.ixronix.echo.data.model2.DownLoadTaskInfo;
import com.ixronix.echo.data.model2.account.BaseUserInfoListModel;
import com.ixronix.echo.offline.dbutils.DownloadTaskManager;

import java.io.File;

/**
 * A track whose source is also its URL (see getUrl). Fields marked Transient are not stored in the
 * database.
 */
public class MusicFile extends BaseUserInfoListModel {
    public String name;
    public String album;
    public String artist;
    public String source;
    public int duration;
    public long size;
    @Transient
    public String fdnUrl;
    @Transient
    public int positionInList;
    @Transient
    public int length;

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getTime() {
        return getMusicTime(duration);
    }

    public static String getMusicTime(int m_time) {
        return AppSession.getMusicTimeSecond(m_time);
    }

    public String getTempFile() {
        return getTempFile(getUrl());
    }

    public String getTempFile(String url) {
        String filepath = getTempdir() + "/" + getLocalFileName(url, false);
        return filepath;
    }

    /**
     * This checks only the id-named folder file on storage index 0. getCacheFileOld tries more
     * names and every index.
     */
    public String getCacheFile() {
        return getCacheFile(id, true, 0);
    }
    /**
     * Checks each storage index in turn and stops at the first file that exists. If none exists,
     * the last candidate path is returned. When sdcardSize is 0 the result is an empty string,
     * never null.
     */
    public String getCacheFileOld() {
        int sdcardSize = APPConfig.getObject(AppConfigProvider.class).getCode();
        String file = "";
        for (int i = 0; i < sdcardSize; i++) {
            file = getFile(i);
            if (new File(file).exists()) {
                break;
            }
        }
        return file;
    }
    /**
     * Tries three names in order: the hashed URL, the hashed id, then the id plus .mp3 in the
     * folder layout. The last candidate is returned even if that file is missing.
     */
    private String getFile(int dexsidx) {
        String file = getCacheFile(getUrl(), false, dexsidx);
        if (!new File(file).exists()) {
            String id = this.id;
            file = getCacheFile(id, false, dexsidx);
            if (!new File(file).exists()) {
                file = getCacheFile(id, true, dexsidx);
            }
        }
        return file;
    }

    /**
     * An empty url or id gives an empty string instead of a path.
     */
    public String getCacheFile(String url, boolean forder, int dexsdix) {
        if (StringUtils.isEmpty(url))
            return "";
        String filepath = getdir(forder, dexsdix) + "/" + getLocalFileName(url, forder);
        return filepath;
    }

    /**
     * Creates the download directory when it is missing, then returns its path.
     */
    public static String getdir(boolean forder, int dexsdix) {
        String apps = APPConfig.getObject(AppConfigProvider.class).getMessage(forder, dexsdix);
        if (!new File(apps).exists()) {
            new File(apps).mkdirs();
        }
        return apps;
    }

    /**
     * With forder set, the key plus .mp3 is used as the name. Otherwise the last path segment,
     * stripped of its query, is hashed. For example, ".../a/song?x=1" gives md5("song") + ".mp3".
     */
    public String getLocalFileName(String url, boolean forder) {
        String localname;
        if (forder) {
            localname = url + ".mp3";
        } else {
            url = url.substring(url.lastIndexOf("/") + 1, url.length());
            String[] s = url.split("\\?");
            if (s[0].contains(".")) {
                String[] vv = s[0].split(".");
                if (vv.length > 1) {
                    localname = Md5Utils.makeMd5Sum(s[0]) + vv[1];
                } else {
                    localname = Md5Utils.makeMd5Sum(s[0]) + ".mp3";
                }
            } else {
                localname = Md5Utils.makeMd5Sum(s[0]) + ".mp3";
            }
        }
        return localname;
    }

    /**
     * Temporary files sit in a fixed nested folder under the app file path. The folder is created
     * on demand.
     */
    public static String getTempdir() {
        String apps = FilePathManager.getFilepath() + "/temp/.x/t/e";
        if (!new File(apps).exists()) {
            new File(apps).mkdirs();
        }
        return apps;
    }

    public String toString() {
        return "MusicFile [name=" + name + ", album=" + album + ", artist="
                + artist + ", source=" + source + ", duration=" + duration
                + ", size=" + size + "]";
    }
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * A zero duration falls back to length.
     */
    public int getDuration() {
        return duration == 0 ? length : duration;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getLocalId() {
        return getId();
    }

    /**
     * A null info is looked up by id. The track counts as downloaded only if the state equals 2
     * and the cached file exists.
     */
    public boolean isDownloaded(DownLoadTaskInfo info) {
        if (info == null) {
            info = DownloadTaskManager.getInstance().getItem(getId());
        }
        boolean isdownload = info != null && info.getState() == 2;
        isdownload = isdownload && isDownloadFileExit();
        return isdownload;
    }

    public boolean isDownloadFileExit() {
        return getCacheFileOld() != null && new File(getCacheFileOld()).exists();
    }

    /**
     * Treats source as a local path. Any exception, such as one from a null source, counts as not
     * local.
     */
    public boolean isLocal() {
        boolean islocal = false;
        try {
            islocal = new File(getUrl()).exists();
        } catch (Exception e) {
        }
        return islocal;
    }

    /**
     * Deletes the cached file and a sibling file named by the MD5 of the cached file's full path.
     */
    public void deleteCache() {
        new File(getCacheFileOld()).delete();
        new File(new File(getCacheFileOld()).getParent() + File.separator
                + Md5Utils.makeMd5Sum(getCacheFileOld())).delete();
    }

    public String getUrl() {
        return source;
    }
}
