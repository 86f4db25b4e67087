/*
 * Models one offline-download task for a voice and orders such tasks for display.
 * determinePriority maps the download state into the priority field, and compareTo reads that
 * field first, so determinePriority must run on each task before a sort; ties fall back to
 * updateTime, newest first. getDownloadInfoList turns voice details into tasks, reusing tasks
 * already held in DownLoadTaskStore keyed by voice id, and downloadToVoiceList maps tasks back to
 * voices. deleteVoice asks the source to drop the offline copy and, on success, clears the local
 * task and database row inside a Runnable given to ThreadUtils.execute.
 */
package com.ixronix.echo.data.modle2;

import com.android.volley.VolleyError;
import com.ixronix.android.utils.ListUtils;
import com.ixronix.android.utils.Logger;
import com.ixronix.echo.GdCollect;
import com.ixronix.echo.comm.AppSession;
import com.ixronix.echo.dao.DownLoadTaskStore;
import com.ixronix.echo.dao.VoiceDbHelper;
import com.ixronix.echo.data.api2.EchoSourceConfig;
import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.ixronix.echo.data.modle2.voice.RespVoiceList;
import com.ixronix.echo.push.eventbus.MEchoEventBusEntity;
import com.garvobex.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownLoadTaskInfo extends GdCollect implements Comparable<DownLoadTaskInfo> {

    /**
     * Replaces a null updateTime during sorting; "0" compares at or below any non-empty digit
     * string, so such tasks sort last among equal priorities.
     */
    private static final String TIME_ZERO = "0";
    public String url;

    public String updateTime;
    public int fileTotalSize;
    public int fileDownLoadSize;
    public int downLoadSpeed;
    public String fileTyep;
    public String fileName;

    private static final String TAG = "DownLoadTaskInfo";

    /**
     * @see #setState(int)
     */
    public int state;

    /**
     * Set by either createSortKey overload; compareTo does not read it.
     */
    private long sortKey;
    /**
     * Filled by determinePriority and stays 0 until that runs.
     */
    private int priority;

    public long getSortKey() {
        return sortKey;
    }

    public void setSortKey(long sortKey) {
        this.sortKey = sortKey;
    }


    /**
     * Percent downloaded, rounded to the nearest whole number: 512 of 2048 gives 25. A zero total
     * gives 0 instead of dividing by zero.
     */
    public int getProgress() {
        return fileTotalSize != 0 ? Math.round(Float.parseFloat(String.valueOf(fileDownLoadSize)) / Float.parseFloat(String.valueOf
                (fileTotalSize)) * 100) : 0;
    }

    public String fileTemp;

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
     * Stores the number as a decimal string; sort compares these strings character by character,
     * which matches numeric order only when both have the same number of digits.
     */
    public void setUpdateTime(long updateTime) {
        this.updateTime = "" + updateTime;
    }

    /**
     * 通过ID获取对应的任务
     */
    public static DownLoadTaskInfo getTask(String voiceId) {
        return (DownLoadTaskInfo) DownLoadTaskStore.getInstance().getItem(voiceId);
    }

    @Deprecated
    public static List<DownLoadTaskInfo> getOldDatas() {
        return null;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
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
     * Downloaded tasks rank 99, then states 2, 3 and 4 rank 98, state 1 ranks 97, state 5 ranks 96
     * and state 0 ranks 95; any other state gets 0. A NullPointerException while reaching the
     * voice details also yields 0, so such a task sinks to the bottom.
     */
    public void determinePriority() {
        try {
            if (getGdEchoMusic().getVoiceDetails().isDownloaded(this)) {
                priority = 99;
            } else if (state == 3 || state == 2 || state == 4) {
                priority = 98;
            } else if (state == 1) {
                priority = 97;
            } else if (state == 5) {
                priority = 96;
            } else if (state == 0) {
                priority = 95;
            } else {
                priority = 0;
            }
        } catch (NullPointerException e) {
            priority = 0;
            return;
        }
    }

    @Override
    public int compareTo(DownLoadTaskInfo another) {
        // Higher priority sorts first by returning -1; equal priorities fall through to sort,
        // which puts the later updateTime first.
        return this == another ? 0 : getPriority() > another.getPriority() ? -1 : getPriority() < another.getPriority() ? 1 : sort
                (another);
    }

    private int sort(DownLoadTaskInfo another) {
        try {
            // Null times are replaced in place on both tasks, so comparing mutates them. The
            // argument order is reversed: with this at "200" and another at "100",
            // "100".compareTo("200") is negative, so this task sorts first.
            if (another.updateTime == null) {
                another.updateTime = TIME_ZERO;
            }
            if (updateTime == null) {
                updateTime = TIME_ZERO;
            }
            return another.updateTime.compareTo(updateTime);
        } catch (Exception e) {
        }
        return 0;
    }

    public boolean isDownloaded() {
        // Returns false when there is no GdEchoMusic; otherwise asks its voice details whether
        // this task counts as downloaded.
        return getGdEchoMusic() == null ? false : getGdEchoMusic().getVoiceDetails().isDownloaded(this);
    }

    public void createSortKey(int voiceId, int index) {
        // Larger ids and indexes give smaller keys: voiceId 5 and index 3 give 1000000 - 5003 =
        // 994997. An index of 1000 or more overlaps the next id's range, e.g. (5, 1000) and (6, 0)
        // both give 994000.
        sortKey = 1000000 - (voiceId * 1000 + index);
    }

    public void createSortKey(int voiceId) {
        // Uses the raw id, so this key grows with voiceId, the opposite direction from the
        // two-argument form.
        sortKey = voiceId;

    }

    /**
     * mvoice转为task
     */
    public static List getDownloadInfoList(final List<MVoiceDetails> soundsList) {
        long s = System.currentTimeMillis();
        // Indexes the stored tasks by voice id so that each incoming voice can reuse its existing
        // task, along with its state and sizes.
        final List<DownLoadTaskInfo> taskList = DownLoadTaskStore.getInstance().getSortList(false, false);
        final Map<String, DownLoadTaskInfo> map = new HashMap<String, DownLoadTaskInfo>();
        DownLoadTaskInfo task;
        if (taskList != null) {
            for (int i = 0; i < taskList.size(); i++) {
                task = taskList.get(i);
                if (task != null && task.getVoice() != null) {
                    map.put(task.getVoice().getId(), task);
                }
            }
        }
        List<DownLoadTaskInfo> tmpList = new ArrayList<DownLoadTaskInfo>();

        if (soundsList != null) {
            // 复制一份再遍历
            List<MVoiceDetails> newList = new ArrayList<MVoiceDetails>();
            newList.addAll(soundsList);
            // Read once and stamped only on newly built tasks; reused tasks keep their own uid.
            String uid = AppSession.getUid();

            // The output keeps the order of soundsList, with one task per non-null entry.
            for (MVoiceDetails mVoiceDetails : newList) {

                task = null;
                if (mVoiceDetails == null) {
                    continue;
                }
                // A voice with a null id never matches the map, so it gets a fresh task whose id
                // is null.
                if (mVoiceDetails != null && mVoiceDetails.getId() != null)
                    task = map.get(mVoiceDetails.getId());
                if (task == null) {
                    task = new DownLoadTaskInfo();
                    task.setId(mVoiceDetails.getId());
                    task.url = mVoiceDetails.getUrl();
                    // New tasks start in state 5, which determinePriority ranks 96.
                    task.state = 5;
                    String fileName = null;
                    try {
                        fileName = mVoiceDetails.getCacheFile();
                        task.fileName = fileName;
                        task.fileTemp = mVoiceDetails.getTempFile();
                        // The type is the text after the last dot: "a/b.mp3" gives "mp3", and a
                        // name without a dot gives the whole name because lastIndexOf returns -1.
                        // If the cache file is null, the exception is swallowed after fileTemp is
                        // set, leaving fileTyep unset.
                        task.fileTyep = fileName.substring(fileName.lastIndexOf(".") + 1);
                    } catch (Exception e) {
                    }
                    task.setUid(uid);
                }
                // Also applied to reused tasks, so each returned task points at the caller's voice
                // object.
                task.setVoice(mVoiceDetails);
                tmpList.add(task);
            }
            if (Logger.isDebug()) {
                Logger.i(TAG, "size:" + newList.size() + " time:" + (System.currentTimeMillis() - s));
            }
        }
        // Returns an empty list, not null, when soundsList is null.
        return tmpList;
    }


    public static void deleteVoice(final MVoiceDetails voiceDetails, EchoSourceConfig source) { // 删除离线声音
        // voiceDetails must be non-null, because its id is read before any check.
        final String voiceId = voiceDetails.getId();
        // Only a voice with a stored task triggers the server request; otherwise the call does
        // nothing.
        if (DownLoadTaskStore.getInstance().getItem(voiceId) != null) {
            source.deleteOffline(new ResponseListener<RespVoiceList>() {

                @Override
                public void deliverResponse(RespVoiceList arg0) {
                    ThreadUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            // A new task carrying only the voice is passed to delete(); after that
                            // the database row is removed and listeners are told through the event
                            // bus.
                            DownLoadTaskInfo task = new DownLoadTaskInfo();
                            task.setVoice(voiceDetails);
                            task.delete();
                            VoiceDbHelper.deleteItemByVoiceId(voiceDetails);
                            MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.DELETE_OFFLINE_VOICE_SUCCESS);
                        }
                    });
                }

                @Override
                public void onErrorResponse(VolleyError arg0) {
                }
            }, voiceId);
        }
    }

    public boolean bad() {
        // A task with no attached voice counts as bad.
        return getVoice() == null;
    }

    @Override
    public String getId() {
        return super.getId();
    }

    public static List<MVoiceDetails> downloadToVoiceList(List<DownLoadTaskInfo> list) {
        return downloadToVoiceList(list, -1);
    }

    public static List<MVoiceDetails> downloadToVoiceList(List<DownLoadTaskInfo> list, int max) {
        List<MVoiceDetails> voiceList = new ArrayList<MVoiceDetails>();
        int s = ListUtils.sizeOf(list);
        if (s != 0) {
            // Passing -1, or any max above the list size, takes the whole list; 0 or other
            // negative values return an empty list.
            if (max == -1 || max > s) {
                max = s;
            }
            for (int i = 0; i < max; i++) {
                DownLoadTaskInfo info = list.get(i);
                // Null tasks and tasks without a voice are skipped, so the result can hold fewer
                // than max items.
                if (info != null) {
                    MVoiceDetails mVoiceDetails = info.getVoice();
                    if (mVoiceDetails != null) {
                        voiceList.add(mVoiceDetails);
                    }
                }
            }
        }
        return voiceList;
    }

}
