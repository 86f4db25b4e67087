/*
 * Measures how long tracked pages stay open and stores each visit as a "start duration" pair of
 * millisecond values, one file per page name, under a log directory. onPageResume stores a start
 * time and closes any other open page; onPagePause computes the elapsed time and hands the pair to
 * appendLog, which writes it on a pool thread. uploadLogs reads every file, parses the pairs,
 * deletes the files and sends them as JSON; on an error response the pairs are written back for a
 * later upload. The file writes and the upload both run under the instance's lock, so they never
 * interleave.
 */
package com.ixronix.echo.manager;

import com.android.volley.VolleyError;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.data.model.IKeepProguard;
import com.ixronix.android.utils.FileHelper;
import com.ixronix.android.utils.FilePathManager;
import com.ixronix.android.utils.JsonUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.ThreadPoolManager;
import com.ixronix.echo.data.api2.PlayMarkApi;
import com.ixronix.echo.data.model2.ResponseListener;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class EchoPageLogManager {
    private static final String TAG = "EchoPageLogManager";

    /**
     * 10 minutes, i.e. 600,000 ms; the minimum gap enforced only when uploadLogs is called with
     * true.
     */
    private static final long reportIntervalMillis = 10 * 60 * 1000;

    private long lastUploadTime;
    /**
     * Last resume time of each page; a resume overwrites it, and a pause does not remove it.
     */
    private HashMap<String/*page*/, Long/*start_time*/> pageStartTimes;
    private String currentPage;
    /**
     * Number of pauses logged since the last upload; above 100, appendLog starts an upload.
     */
    private int pendingWriteCount;
    private File logDir;

    private static EchoPageLogManager instance;

    private EchoPageLogManager() {
        pageStartTimes = new HashMap<>();
    }

    public static EchoPageLogManager getInstance() {
        if (instance == null) {
            synchronized (EchoPageLogManager.class) {
                if (instance == null) {
                    instance = new EchoPageLogManager();
                }
            }
        }
        return instance;
    }

    /**
     * An untracked page never becomes current; it only closes the page that was open before it.
     */
    public void onPageResume(String page) {
        if (!PageStayManager.isTrackedPage(page)) {
            if (currentPage != null && !page.equals(currentPage)) {
                onPagePause(currentPage);
            }
            return;
        }
        if (page != null) {
            if (currentPage != null && !page.equals(currentPage)) {
                onPagePause(currentPage);
            }
            // Resuming the page that is already current resets its start, so timing restarts from
            // now.
            pageStartTimes.put(page, now());
            currentPage = page;
            Logs.d(TAG, "onResume:" + page);
        }
    }

    /**
     * A null page means "close whatever page is current". If another page is still open, it is
     * closed first, and the named page is then still logged if it has a start time.
     */
    public void onPagePause(String page) {
        if (!PageStayManager.isTrackedPage(page)) {
            return;
        }

        if (page == null) {
            if (currentPage == null) {
                return;
            }
            page = currentPage;
            currentPage = null;
        } else if (page.equals(currentPage)) {
            currentPage = null;
        } else if (currentPage != null) {
            onPagePause(currentPage);
        }

        Long start = pageStartTimes.get(page);
        if (start != null) {
            // Example: start 1,000,000 and now 1,045,000 give time 45,000 and append " 1000000
            // 45000".
            long time = now() - start;
            pendingWriteCount++;
            appendLog(page, " " + start + " " + time);
            Logs.d(TAG, "onPause:" + page + " time:" + time);
        }
    }

    private File getPageFile(String page) {
        return new File(getLogDir() + "/" + page);
    }

    private static Long now() {
        return System.currentTimeMillis();
    }

    /**
     * The lock on the instance is taken again inside the task, since the write happens later on a
     * pool thread.
     */
    private synchronized void appendLog(String page, final String log) {
        if (page == null) {
            return;
        }
        ThreadPoolManager.execute(() -> {
            synchronized (EchoPageLogManager.this) {
                File file = getPageFile(page);
                // A file with an odd number of tokens would misalign every pair after it, so it is
                // deleted before appending.
                if (file.exists() && !isLogFileValid(file)) {
                    file.delete();
                }
                try {
                    // Each entry begins with a space; it is trimmed when the file is new, so the
                    // file starts with a number, e.g. "1000000 45000 2000000 30000".
                    FileHelper.writeFile(file.getAbsolutePath(), !file.exists() ? log.trim() : log, true);
                    if (pendingWriteCount > 100) {
                        uploadLogs(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Valid means an even token count. An empty file reads as one empty token, so it counts as
     * invalid and is deleted.
     */
    private boolean isLogFileValid(File file) {
        try {
            String s = FileHelper.readFile(file.getAbsolutePath()).toString();
            if (s != null && s.split(" ").length % 2 == 0) {
                return true;
            }
        } catch (Exception ignored) {

        }
        return false;
    }

    /**
     * With true, calls within 10 minutes of the last upload are skipped; lastUploadTime starts at
     * 0, so the first such call passes. With false, the upload always runs.
     */
    public void uploadLogs(boolean firstTime) {
        if (firstTime) {
            if (now() - lastUploadTime < reportIntervalMillis) {
                return;
            }
        }
        ThreadPoolManager.execute(() -> {
            try {
                // instance is this same singleton, so this is the same lock appendLog uses.
                synchronized (instance) {
                    pendingWriteCount = 0;
                    lastUploadTime = now();
                    File file = getLogDir();
                    if (file == null || !file.exists() || file.list() == null || file.list().length <= 0) {
                        return;
                    }
                    ArrayList<Page> list = new ArrayList<>();
                    File[] files = file.listFiles();
                    if (files == null) {
                        return;
                    }
                    for (File file1 : files) {
                        if (file1 == null) {
                            continue;
                        }
                        Page tmp = new Page();
                        String s = FileHelper.readFile(file1.getAbsolutePath()).toString();
                        tmp.page = file1.getName();
                        // A file with an odd token count is left out of the upload but is still
                        // deleted below.
                        if (tmp.addTime(s)) {
                            list.add(tmp);
                        }
                        file1.delete();
                    }
                    if (list.isEmpty()) {
                        return;
                    }
                    final String json = JsonUtils.jsonFromObject(list);
                    PlayMarkApi.sendDurationMark(json, new ResponseListener() {
                        @Override
                        public void deliverResponse(BaseResponse response) {

                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Wraps the sent array as {"data": ...} so it parses back into
                            // PageLog, then re-appends each page's pairs to its file.
                            PageLog pageLog = JsonUtils.objectFromJson("{\"data\":" + json + "}", PageLog.class);
                            for (Page it : pageLog.data) {
                                appendLog(it.page, it.getLog());
                            }
                        }

                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * The directory is cached, but its existence is checked on each call, so it is recreated if
     * deleted; if mkdirs fails, the app cache directory is used instead.
     */
    public File getLogDir() {
        if (logDir == null) {
            logDir = new File(FilePathManager.getFilepath() + "/page_data_");
        }
        if (!logDir.exists()) {
            if (!logDir.mkdirs()) {
                logDir = new File(AppConfig.getApplication().getCacheDir().getAbsoluteFile() + "/page_data_");
            }
        }
        return logDir;
    }

    private class PageLog implements IKeepProguard, Serializable {
        ArrayList<Page> data;
    }

    private class Page implements IKeepProguard, Serializable {
        String page;
        ArrayList<ArrayList<Long>> time = new ArrayList<>();

        /**
         * Splits on spaces and pairs consecutive tokens; an odd count is rejected before parsing.
         * Example: "1000 45 2000 30" gives [[1000,45],[2000,30]].
         */
        public boolean addTime(String s) {
            String[] tmp = s.split(" ");
            if (tmp.length % 2 != 0) {
                return false;
            }
            for (int i = 0; i < tmp.length; i++) {
                ArrayList<Long> longs = new ArrayList<>();
                longs.add(StringUtils.parseLong(tmp[i]));
                i++;
                longs.add(StringUtils.parseLong(tmp[i]));
                time.add(longs);
            }
            return true;
        }

        /**
         * Puts a space before every value, e.g. " 1000 45 2000 30", the same format onPagePause
         * appends, so the result can be added to an existing file.
         */
        public String getLog() {
            StringBuffer buffer = new StringBuffer();
            for (ArrayList<Long> it : time) {
                for (Long it2 : it) {
                    buffer.append(" ").append(it2);
                }
            }

            return buffer.toString();
        }
    }


}
