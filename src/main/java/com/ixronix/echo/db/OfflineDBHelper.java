/*
 * Stores offline download tasks, converting between the app's task model and the greenDAO
 * GdDownload entity through DownloadConverter, and relies on BaseDBHelper for the generic storage
 * calls. One shared instance is reached through getInstance. getSortList reads every stored row
 * ordered by state and keeps only tasks that have a voice. calculateNum counts from that same
 * list. The delete helpers either run inline on the caller's thread or hand the work to
 * ThreadPoolManager.
 */
package com.ixronix.echo.db;

import com.ixronix.android.utils.ThreadPoolManager;
import com.ixronix.echo.dao.GdDownloadDao;
import com.ixronix.echo.data.model2.DownLoadTaskInfo;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.gdmodel.GdDownload;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.greendao.Property;

public class OfflineDBHelper extends BaseDBHelper<DownLoadTaskInfo, GdDownload> {

    public static final String OFFLINE_LIST = "offline_list";

    private Map<String, List<DownLoadTaskInfo>> cache = new ConcurrentHashMap<>();

    @Override
    protected Property getIdProperty() {
        return GdDownloadDao.Properties.Id;
    }

    private OfflineDBHelper() {
    }

    /**
     * Holder idiom: the JVM initialises OfflineDBHelperHolder on the first call, so the instance
     * is built once without explicit locking.
     */
    public static OfflineDBHelper getInstance() {
        return OfflineDBHelperHolder.instance;
    }

    private static class OfflineDBHelperHolder {
        private static final OfflineDBHelper instance = new OfflineDBHelper();
    }

    /**
     * Returns at once on null or empty input. The list is captured by reference, so changes made
     * to it before the pool task runs are seen by the delete. The class lock covers only
     * scheduling the task, not the delete itself.
     */
    public static synchronized void deleteListInBackground(final List<DownLoadTaskInfo> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        ThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                OfflineDBHelper.getInstance().deleteList(list);
            }
        });

    }


    /**
     * Same guard as deleteListInBackground; each task's voice cache is removed on a pool thread,
     * so this returns before any file is gone.
     */
    public static void deleteVoiceFilesInBackground(final List<DownLoadTaskInfo> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        ThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                for (DownLoadTaskInfo downLoadTaskInfo : list) {
                    downLoadTaskInfo.getVoice().deleteCache();
                }
            }
        });
    }

    /**
     * Synchronous counterpart of deleteVoiceFilesInBackground: deleteCache runs on the caller's
     * thread for each task in order.
     */
    public static void deleteVoiceFiles(final List<DownLoadTaskInfo> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        for (DownLoadTaskInfo downLoadTaskInfo : list) {
            downLoadTaskInfo.getVoice().deleteCache();
        }

    }

    /**
     * 计算总数和已下载的数量
     */
    public static int[] calculateNum() {
        // The result is {total, downloaded}. For example, five stored tasks of which two report
        // isDownloaded give {5, 2}. Tasks without a voice are never counted, since getSortList
        // drops them.
        List<DownLoadTaskInfo> list = getInstance().getSortList(false, false);
        int[] nums = new int[]{0, 0};

        if (list != null) {
            try {
                if (!list.isEmpty()) {
                    nums[0] = list.size();
                    for (DownLoadTaskInfo downLoadTaskInfo : list) {
                        if (downLoadTaskInfo.isDownloaded()) {
                            nums[1]++;
                        }
                    }

                }
            } catch (NullPointerException ex) {
                // A NullPointerException during the loop is logged and the counts reached so far
                // are returned, so nums[1] may stop short of the full count.
                ex.printStackTrace();
            }

        }
        return nums;
    }

    @Override
    public Class<GdDownload> getClz() {
        return GdDownload.class;
    }

    @Override
    protected DownLoadTaskInfo getDataFromGreenDao(GdDownload gdMessage) {
        return DownloadConverter.toTaskInfo(gdMessage);
    }

    @Override
    protected GdDownload getGreenDataFromData(DownLoadTaskInfo data) {
        return DownloadConverter.toGdDownload(data);
    }

    /**
     * Rows are ordered ascending by State, so tasks come grouped by state value. Null rows, failed
     * conversions and tasks without a voice are left out. The result is a new list that is empty,
     * not null, when nothing qualifies.
     */
    public List<DownLoadTaskInfo> getSortList(boolean needCache, boolean force) {
        List<GdDownload> greenDataList = getDao().queryBuilder()
                                                 .orderAsc(GdDownloadDao.Properties.State)
                                                 .list();
        List<DownLoadTaskInfo> list = new ArrayList<>();
        if (greenDataList != null) {
            for (GdDownload downloadEntity : greenDataList) {
                if (downloadEntity != null) {
                    DownLoadTaskInfo downLoadTaskInfo = getDataFromGreenDao(downloadEntity);
                    if (downLoadTaskInfo != null) {
                        // An exception from getVoice is logged and only that task is skipped; the
                        // loop goes on with the rest.
                        try {
                            if (downLoadTaskInfo.getVoice() != null) {
                                list.add(downLoadTaskInfo);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        }
        return list;
    }

    /**
     * A null voice does nothing. Otherwise a throwaway task holding only the voice is built, so
     * removal depends on DownLoadTaskInfo.delete working from the voice alone.
     */
    public static void deleteByVoice(MVoiceDetails voice) {
        if (voice != null) {
            DownLoadTaskInfo downLoadTaskInfo = new DownLoadTaskInfo();
            downLoadTaskInfo.setVoice(voice);
            downLoadTaskInfo.delete();
        }
    }
}
