/*
 * Turns voice items into download tasks and ranks tasks by state. buildTaskList reuses tasks
 * stored in the offline database, matched by voice id, and creates a task marked completed for
 * every other voice. computePriority and isDownloaded judge a task by its state together with
 * whether the voice's file exists. The STATE_ constants are the values kept in a task's state
 * field.
 */
package com.ixronix.echo.utils.download;

import com.ixronix.android.utils.ConfigStore;
import com.ixronix.echo.data.model2.DownLoadTaskInfo;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.SoundItem;
import com.ixronix.echo.db.OfflineDBHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadTaskHelper {

    public static final int STATE_NONE = -1;

    public static final int STATE_NEW = 0;

    public static final int STATE_WAITING = 1;

    public static final int STATE_FAILED = 2;

    public static final int STATE_PAUSED = 3;

    public static final int STATE_DOWNLOADING = 4;

    public static final int STATE_COMPLETED = 5;

    /**
     * Stores the rank on the item and returns it. The ranks are: 99 when completed with the file
     * present, 98 when failed, paused or downloading, 97 when waiting, 96 when completed but the
     * file is missing, 95 when new, and 0 for any other state. For example, state 5 with no file
     * fails isDownloaded and falls through to 96.
     */
    public static int computePriority(DownLoadTaskInfo item) {
        int priority = 0;

        try {
            if (isDownloaded(item, item.getVoice())) {
                priority = 99;
            } else if (item.state == DownloadTaskHelper.STATE_FAILED ||
                    item.state == DownloadTaskHelper.STATE_PAUSED ||
                    item.state == DownloadTaskHelper.STATE_DOWNLOADING) {
                priority = 98;
            } else if (item.state == DownloadTaskHelper.STATE_WAITING) {
                priority = 97;
            } else if (item.state == DownloadTaskHelper.STATE_COMPLETED) {
                priority = 96;
            } else if (item.state == DownloadTaskHelper.STATE_NEW) {
                priority = 95;
            }
        } catch (NullPointerException ne) {

        }
        item.setPriority(priority);
        return priority;
    }

    /***
     * 根据下载消息生成对应的本地信息
     */
    public static List<DownLoadTaskInfo> buildTaskList(List<MVoiceDetails> dlvoices) {
        System.currentTimeMillis();
        List<DownLoadTaskInfo> list = OfflineDBHelper.getInstance().getSortList(false, false);

        // Index of stored tasks by voice id. When two stored tasks share a voice id, the later one
        // in the list wins.
        Map<String, DownLoadTaskInfo> map = new HashMap<String, DownLoadTaskInfo>();

        // sorted good by db
        if (list != null) {
            for (DownLoadTaskInfo item : list) {
                if (item != null && item.getVoice()!=null) {
                    map.put(item.getVoice().getId(), item);
                }
            }
        }
        List<DownLoadTaskInfo> retList = new ArrayList<DownLoadTaskInfo>();
        // Null input gives an empty list, but only after the database has already been read.
        if (dlvoices==null){
            return retList;
        }

        // Iterates over a copy, so the caller's list is read once at this point.
        List<MVoiceDetails> dls = new ArrayList<MVoiceDetails>();
        dls.addAll(dlvoices);
        String uid = ConfigStore.getInstance().getKey();
        for (MVoiceDetails item : dls) {
            DownLoadTaskInfo itfind = null;
            // Null items or items with a null id skip the lookup and always get a fresh task.
            if (item != null && item.getId() != null) {
                itfind = map.get(item.getId());
            }
            if (itfind == null) {
                itfind = new DownLoadTaskInfo();
                itfind.setId(item != null ? item.getId() : null);
                itfind.url = item != null ? item.getUrl() : null;
                // A fresh task is marked completed, so isDownloaded then depends only on whether
                // the voice's file exists.
                itfind.state = DownloadTaskHelper.STATE_COMPLETED;
                try {
                    String localFullPath = item.getCacheFile();
                    itfind.fileName = localFullPath;
                    itfind.fileTemp = item.getTempFile();
                    // The type is the text after the last dot. For example, a path ending in a.mp3
                    // gives mp3, and a path with no dot gives the whole path because lastIndexOf
                    // returns -1.
                    itfind.fileTyep = localFullPath.substring(localFullPath.lastIndexOf(".") + 1);
                } catch (Exception e) {

                }
                itfind.setUid(uid);
            }

            // Found and fresh tasks both get the voice, and the result keeps input order with one
            // entry per input element, nulls included.
            itfind.setVoice(item);
            retList.add(itfind);
        }

        return retList;

    }

    /**
     * With no task given, the task is looked up by the voice's id; a null voice makes that lookup
     * throw, which is caught and leads to false. The result is true only when the state is
     * completed and the voice reports its file exists.
     */
    public static boolean isDownloaded(DownLoadTaskInfo item, SoundItem voice) {
        if (item == null) {
            try {
                item = OfflineDBHelper.getInstance().getItem(voice.getId());
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
        if (item != null) {
            int nstate = item.getState();

            if (nstate == STATE_COMPLETED 
            		&& voice.isDownloadFileExit()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Inner class, so creating one needs a DownloadTaskHelper instance. Each constructor fills
     * only one of the two fields.
     */
    public class TaskChecker {

        private DownLoadTaskInfo taskInfo;

        private MVoiceDetails voice;

        public TaskChecker(MVoiceDetails v) {
            this.voice = v;
        }

        public TaskChecker(DownLoadTaskInfo info) {
            taskInfo = info;
        }

        /**
         * Uses the given voice when set, otherwise the task's own voice.
         */
        boolean checkDownloaded() {
            return isDownloaded(taskInfo, voice == null && taskInfo != null ? taskInfo.getVoice() : voice);
        }

    }
}
