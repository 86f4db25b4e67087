/*
 * Represents one cached download task: a GdCollect with URL, file name, sizes, speed, state and
 * priority fields, plus an ordering for sorting. Tasks sort by priority first, then by updateTime,
 * which is held as text. A separate sortKey can be set directly or derived from a page and a
 * position. The attached MVoiceDetails is kept in a local field and also passed to the superclass;
 * isDownloaded, bad and downloadToVoiceList all read it through getVoice.
 */
package com.ixronix.echo.data.model2;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.db.OfflineDBHelper;
import com.ixronix.echo.db.VoiceDBHelper;
import com.ixronix.echo.gdmodel.GdCollect;
import com.ixronix.echo.utils.download.DownloadTaskHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 缓存任务信息
 */
public class DownLoadTaskInfo extends GdCollect implements Comparable<DownLoadTaskInfo> {
    private static final String TAG = "DownLoadTaskInfo";

    private static final String TIME_ZERO = "0";

    public String  url;
    public String  fileName;
    public int     state;
    public int     fileTotalSize;
    public int     fileDownLoadSize;
    public int     downLoadSpeed;
    public String  fileTyep;
    /**
     * Set directly or through createSortKey; compareTo does not read it.
     */
    private long   sortKey;

    public String updateTime;   //排序 对应数据库时间，数据库存string
    // 紧急程度
    private int    priority;
    public String  fileTemp;
    /**
     * Local copy of the voice set through setVoice; getVoice returns it before falling back to the
     * superclass value.
     */
    private MVoiceDetails sound;

    public long getSortKey() {
        return sortKey;
    }

    public void setSortKey(long sortKey) {
        this.sortKey = sortKey;
    }

    /**
     * Percentage of bytes received, rounded to the nearest whole number after float division, e.g.
     * 512 of 2048 gives 25 and 1 of 3 gives 33; a total of 0 yields 0 instead of dividing.
     */
    public int getProgress() {
        int progress = 0;
        if (0 != fileTotalSize) {
            progress = Math.round(Float.parseFloat(String
                    .valueOf(fileDownLoadSize)) / Float.parseFloat(String.valueOf
                    (fileTotalSize)) * 100);
        }
        return progress;
    }


    public String getUrl() {
        return url;
    }


    public void setUrl(String url) {
        this.url = url;
    }


    public String getFileName() {
        return fileName;
    }


    public void setFileName(String fileName) {
        this.fileName = fileName;
    }


    public int getState() {
        return state;
    }


    public void setState(int state) {
        this.state = state;
    }


    public int getFileTotalSize() {
        return fileTotalSize;
    }


    public void setFileTotalSize(int fileTotalSize) {
        this.fileTotalSize = fileTotalSize;
    }


    public int getFileDownLoadSize() {
        return fileDownLoadSize;
    }


    public void setFileDownLoadSize(int fileDownLoadSize) {
        this.fileDownLoadSize = fileDownLoadSize;
    }

    public int getDownLoadSpeed() {
        return downLoadSpeed;
    }


    public void setDownLoadSpeed(int downLoadSpeed) {
        this.downLoadSpeed = downLoadSpeed;
    }


    public String getFileTyep() {
        return fileTyep;
    }


    public void setFileTyep(String fileTyep) {
        this.fileTyep = fileTyep;
    }

    public String getUpdateTime() {
        return updateTime;
    }


    /**
     * Stores the number as its decimal text, e.g. 1700 becomes "1700", which compareTo later
     * compares as a string.
     */
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime+"";
    }

    /**
     * Looks the task up by id in the OfflineDBHelper singleton.
     */
    public static DownLoadTaskInfo getTask(final String id) {

        return OfflineDBHelper.getInstance().getItem(id);
    }


    public int getPriority() {
        return priority;
    }

    public void setPriority(int p) {
        priority = p;
    }


    @Override
    public String toString() {
        return "DownLoadTaskInfo{" +
                "id='" + getId() + '\'' +
                ", updateTime=" + updateTime +
                ", priority=" + priority +
                '}';
    }

    /**
     * Returns -1 when this task has the higher priority, so sorting puts higher priority first; on
     * equal priority it compares updateTime strings in reverse, putting the larger string first.
     */
    @Override
    public int compareTo(DownLoadTaskInfo obj) {
        if (this == obj) {
            return 0;
        } else if (getPriority() > obj.getPriority()) {
            return -1;
        } else if (getPriority() < obj.getPriority()) {
            return 1;
        }  else {
            try {
                // A null time on either side is overwritten with "0" in that object itself, so
                // comparing changes the tasks' fields.
                if (obj.updateTime == null) {
                    obj.updateTime = TIME_ZERO;
                }
                if (updateTime == null) {
                    updateTime = TIME_ZERO;
                }
                // Comparison is character by character, so "900" ranks above "1000"; only times of
                // equal length compare in numeric order.
                return obj.updateTime.compareTo(updateTime);
            } catch (Exception e) {
                // ignore others
            }
        }
        // Reached only if the time comparison throws, in which case equal-priority tasks count as
        // equal.
        return 0;
    }

    /**
     * Prefers the attached voice; if reading it throws, looks the voice up in VoiceDBHelper by id,
     * or by music id when id is null. Any failure in that lookup or in DownloadTaskHelper yields
     * false, and a null voice is still passed on to the helper.
     */
    public boolean isDownloaded() {
        MVoiceDetails item = null;
        try {
            item = getVoice();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            try {
                item = VoiceDBHelper.getInstance().getItem(null == getId() ? getMusicId() : getId());
            } catch (Exception e2) {
                return false;
            }
        }
        try {
            return DownloadTaskHelper.isDownloaded(this, item);
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Later page and position give smaller keys, e.g. page 2, position 5 gives 1000000 - 2005 =
     * 997995.
     */
    public void createSortKey(int page, int pos) {
        sortKey = 1000000 - (page * 1000 + pos);
    }

    public void createSortKey(int sortKey) {
        this.sortKey = sortKey;
    }

    /**
     * True when neither the local field nor the superclass holds a voice.
     */
    public boolean bad() {
        return null == getVoice();
    }

    @Override
    public String getId() {
        return super.getId();
    }

    @Deprecated
    public static List<DownLoadTaskInfo> getOldDatas() {
        return null;
    }

    public static List<MVoiceDetails> downloadToVoiceList(List<DownLoadTaskInfo> list) {
        return downloadToVoiceList(list, -1);
    }

    /**
     * Converts at most size tasks, taken from the front of the list, into their voices. Null tasks
     * and tasks without a voice are skipped, so the result can be shorter than size.
     */
    public static List<MVoiceDetails> downloadToVoiceList(List<DownLoadTaskInfo> list, int size) {
        List<MVoiceDetails> result = new ArrayList<>();
        int s = CollectionUtils.size(list);
        if (s == 0) {
            return result;
        }

        // A size of -1, or one larger than the list, means the whole list; 0 or any other negative
        // value leaves the loop empty.
        if (size == -1 || size > s) {
            size = s;
        }

        for (int i = 0; i < size; i++) {
            DownLoadTaskInfo item = list.get(i);
            if (item == null) {
                continue;
            }
            MVoiceDetails voice = item.getVoice();
            if (voice != null) {
                result.add(voice);
            }
        }
        return result;
    }

    @Override
    public void setVoice(MVoiceDetails voice) {
        sound = voice;
        super.setVoice(voice);
    }

    @Override
    public MVoiceDetails getVoice() {
        if (null != sound) return sound;
        return super.getVoice();
    }
}
