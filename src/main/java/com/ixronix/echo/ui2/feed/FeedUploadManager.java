/*
 * Keeps a per-account queue of feed upload tasks and restores unfinished uploads from files on
 * disk. Only the head of the queue uploads: enqueue starts it when the queue was empty,
 * advanceQueue drops the finished head and starts the next, and skipFailedTask moves a failed head
 * to the tail. When the queue empties, the obj_info cache directory is deleted. LoadCacheTask
 * reads cached feeds on a background thread and turns them into picture upload tasks. On the main
 * thread they are appended to the queue and the head is resumed, while the loadingCache flag keeps
 * setRunning from starting a second load.
 */
package com.ixronix.echo.ui2.feed;

import android.os.AsyncTask;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.utils.FilePathManager;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.model2.feed.MFeed;
import com.ixronix.echo.db.VoiceDBHelper;
import com.ixronix.echo.ui.adapter.FeedAdapter;
import com.ixronix.echo.utils.AccountManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

public class FeedUploadManager {
    private static FeedUploadManager instance = new FeedUploadManager();

    public static final String getUploadCacheDir() {
        // The user id is appended directly to the directory name, so user 42 gets upload_cache42
        // and each account keeps its own cache.
        return FilePathManager.getFilepath() + "/upload_cache" + AccountManager.getUserId();
    }

    public static final String getObjInfoDir() {
        return getUploadCacheDir() + "/obj_info";
    }

    public static final String getFeedCachePrefix() {
        // After this five-character prefix, sortNewestFirst expects a 13-character timestamp,
        // giving names 18 characters long.
        return getObjInfoDir() + "/feed_";
    }

    public static FeedUploadManager getInstance() {
        return instance;
    }

    private LinkedList<UploadTask> queue = new LinkedList<UploadTask>();

    private LinkedList<UploadTask> taskList = new LinkedList<>();

    private UploadTask currentTask;

    /**
     * Set while a LoadCacheTask runs and cleared in onLoadFinished; setRunning checks it so it
     * does not start a second load.
     */
    private boolean loadingCache;

    private FeedUploadManager() {
        resumeUploads();
    }

    public LinkedList<UploadTask> getQueue() {
        return queue;
    }

    public LinkedList<UploadTask> getTaskList() {
        return taskList;
    }

    public void addToTaskList(UploadTask task) {
        taskList.add(task);
    }

    public void enqueue(UploadTask task) {
        queue.offer(task);
        // Size 1 means the queue was empty and nothing is uploading, so the new task starts now;
        // otherwise advanceQueue or skipFailedTask reaches it later.
        if (queue.size() == 1) {
            currentTask = queue.peek().startUpload();
        }
    }

    public void removeTask(UploadTask task) {
        if (task != null && queue != null) {
            queue.remove(task);
        }
    }

    public void resumeUploads() {
        if (hasCachedFiles()) {
            loadingCache = true;
            new LoadCacheTask().execute();
        }
        // During construction the queue is still empty, so only the cache load above acts; later
        // calls restart the head when it has no upload running.
        if (queue.size() > 0 && (currentTask == null || !currentTask.isUploading2())) {
            Logs.d("devLog", "mQueue.size() > 0 && !mCurrentTask.isUploading()");
            currentTask = queue.peek();
            currentTask.startUpload();
        }
    }

    public void advanceQueue() {
        Logs.d("devLog", "next");
        queue.poll();
        if (queue.size() == 0) {
            // The last task finished, so the cached feed directory is removed.
            deleteCache();
        } else {
            currentTask = queue.peek().startUpload();
        }
    }

    public void skipFailedTask() {
        Logs.d("devLog", "nextWhenFail");
        // Moves the failed head to the tail and starts the next one, so A, B, C becomes B, C, A
        // with B uploading; A is retried when its turn comes round again.
        queue.offer(queue.poll());
        currentTask = queue.peek().startUpload();
        queue.size();
    }

    private void deleteCache() {
        File feedDir = new File(getObjInfoDir());
        boolean exists = feedDir.exists();
        if (exists) {
            feedDir.delete();
        }
    }

    private boolean hasCachedFiles() {
        File[] files = new File(getObjInfoDir()).listFiles();
        return files != null && files.length > 0;
    }

    public void setRunning(boolean isRunning) {

        if (isRunning) {
            if (queue.size() > 0) {
                queue.peek().resume();
            } else {
                if (!loadingCache && hasCachedFiles()) {
                    loadingCache = true;
                    new LoadCacheTask().execute();
                }
            }
        }
    }

    private class LoadCacheTask extends AsyncTask<Void, Void, Void> {
        private final ArrayList<UploadTask> loaded = new ArrayList<>();
        @Override
        protected Void doInBackground(Void[] params) {
            // Runs off the main thread and only fills loaded; the queue is changed just in
            // onLoadFinished, which runs on the main thread.
            File[] files = new File(getObjInfoDir()).listFiles();
            if (files != null && files.length > 0) {
                files = sortNewestFirst(files);
                for (File file : files) {
                    if (file.getName().startsWith("feed_")) {
                        parseFeedFile(file);
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            onLoadFinished(aVoid);
        }

        protected void onLoadFinished(Void aVoid) {
            super.onPostExecute(aVoid);
            loadingCache = false;
            // Loaded tasks go after any already queued, newest feed first, and the head is resumed
            // rather than started.
            queue.addAll(loaded);
            if (queue != null && queue.size() > 0) {
                UploadTask peek = queue.peek();
                peek.resume();
            }
        }

        // Files are named "feed_" + timestamp; anything else is removed.
        File[] sortNewestFirst(File[] files) {
            // The reversed comparator sorts keys in descending order, so the largest timestamp
            // comes first; two files with the same timestamp share a key and only the one put
            // later is kept.
            Map<Long, File> map = new TreeMap<Long, File>(new Comparator<Long>() {
                @Override
                public int compare(Long x, Long y) {
                    return compareTimestamps(x, y);
                }

                public int compareTimestamps(Long lhs, Long rhs) {
                    return rhs.compareTo(lhs);
                }
            });
            for (File file : files) {
                if (file.getName().length() != 18) {
                    file.delete();
                    continue;
                }
                map.put(StringUtils.parseLong(file.getName().substring(5)), file);
            }
            Object[] objects = map.values().toArray();
            files = new File[objects.length];
            for (int i = 0; i < objects.length; i++) {
                files[i] = (File) objects[i];
            }
            return files;
        }

        private void parseFeedFile(File file) {
            BufferedReader reader = null;
            FeedAdapter.MFeedData data = new FeedAdapter.MFeedData();
            MFeed mFeed = new MFeed();
            int soundId = 0;
            ArrayList<MFeed.FeedPicture> picList = new ArrayList<>();
            try {
                // Line layout: content, create time, sound id, upload type, then pairs of lines
                // holding a picture's origin path and img_300 path; a trailing unpaired line
                // leaves img_300 null.
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "utf8"));
                String line = reader.readLine();
                mFeed.setContent(line == null ? "" : line);

                line = reader.readLine();
                mFeed.setCreate_time(line);
                line = reader.readLine();
                soundId = StringUtils.parseInt(line);
                mFeed.setSound_id(soundId);
                line = reader.readLine();
                data.setUploadType(StringUtils.parseInt(line));

                while ((line = reader.readLine()) != null) {
                    MFeed.FeedPicture feedPicture = new MFeed.FeedPicture();
                    feedPicture.origin = line;
                    String imgPath = reader.readLine();
                    feedPicture.img_300 = imgPath;
                    picList.add(feedPicture);
                }
            } catch (Exception e) {
                // A file that fails to read or parse is deleted, so it is not retried on every
                // load, and no task is queued for it.
                file.delete();
                ThrowableExtension.printStackTrace(e);
                return;
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }
            mFeed.setImage(picList);

            mFeed.setPublisher(EchoUtils.getCurrentAccount());
            // A nonzero sound id attaches the voice record stored locally under that id.
            if (soundId != 0) {
                mFeed.setSound(VoiceDBHelper.getInstance().getItem(soundId + ""));
                data.setFeed(mFeed);
            } else {
                data.setFeed(mFeed);
            }
            FeedPicUploadTask p = FeedPicUploadTask.create(data);
            // Collected here; onLoadFinished appends them to the queue and resumes the queue head.
            loaded.add(p);
        }
    }

    public interface UploadTask<T> {
        /**
         * Returns the task now uploading, which the manager stores in currentTask.
         */
        public UploadTask startUpload();
        public void resume();
        public boolean isUploading2();
        public void stop();
        public void pause();
        public T getData();
    }

    public void release() {

    }
}
