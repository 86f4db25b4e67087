/*
 * Uploads the pictures of one pending feed one at a time and then publishes the feed, as a task
 * that FeedUploadManager queues and drives. Creating the task saves the feed to a cache file on a
 * background thread. startUpload or resume then walks the pictures from index 0, fetching a token
 * and uploading each picture that has no result yet, and finally calls the compose API with the
 * joined results. Every failure path sets the feed's upload_status to STATUS_FAILED, clears
 * uploadOk and posts TYPE_UPLOAD_FEED_IMAGE_TASK so observers can show the failure. A successful
 * publish deletes the cache file, advances the queue and removes this task, and the cancelled flag
 * stops any further step.
 */
package com.ixronix.echo.ui2.feed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.android.volley.VolleyError;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.MessageUtil;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.FamousApi;
import com.ixronix.echo.data.api2.FeedApi;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.famous.DataModel;
import com.ixronix.echo.data.model2.famous.RespUploadToken;
import com.ixronix.echo.data.model2.famous.UploadToken;
import com.ixronix.echo.data.model2.feed.MFeed;
import com.ixronix.echo.ui.adapter.FeedAdapter;
import com.ixronix.echo.utils.UploadUtil;
import com.ixronix.proxy.upload.UploadProxy;
import com.garvobex.utils.SettingsUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedList;

public class FeedPicUploadTask implements FeedUploadManager.UploadTask {

    /**
     * These values serve both as each picture's state and as the feed's upload_status, and FAILED
     * is what every error path writes to the feed.
     */
    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_UPLOADING = 1;
    public static final int STATUS_FAILED = 2;

    private FeedAdapter.MFeedData feedData;
    /**
     * Written on the SaveCacheTask background thread and read by cancel on another thread, hence
     * volatile; it stays null until a save has started, and until then cancel deletes nothing.
     */
    private volatile String cachePath;
    private String requestTag;
    /**
     * Once true, requestTokenAt and publishFeed return at once; nothing in this class resets it,
     * so a cancelled task never restarts its chain.
     */
    private boolean cancelled;
    private ArrayList<UploadTask> uploadTasks = new ArrayList<>();
    /**
     * Reported by isUploading2; it becomes true only after the cache file was written without
     * error, and it is cleared by every failure and by a successful publish.
     */
    private boolean uploadOk = false;
    /**
     * Lets resume skip rewriting the cache once a save has succeeded.
     */
    private boolean cacheSaved = false;

    @Override
    public Object getData() {
        return getFeedData();
    }

    /**
     * Per-picture entry: origin is the local path that gets uploaded, and pic holds the uploaded
     * result, which both marks the picture done for requestTokenAt and is what joinImages puts
     * into the publish request.
     */
    public static class UploadTask extends MFeed.FeedPicture implements StringUtils.StringAppendable {
        public String pic;
        int state;

        /**
         * Copies only origin and img_300; pic starts null and state starts at 0, which is
         * STATUS_NORMAL.
         */
        public UploadTask(MFeed.FeedPicture pic) {
            origin = pic.origin;
            img_300 = pic.img_300;
        }

        @Override
        public String getAppendString() {
            return pic;
        }

        public void setNormal() {
            state = STATUS_NORMAL;
        }

        public void setUploadig() {
            state = STATUS_UPLOADING;
        }

        public void setFailed() {
            state = STATUS_FAILED;
        }

        public boolean isNormal() {
            return STATUS_NORMAL == state;
        }

        public boolean isUploading() {
            return STATUS_UPLOADING == state;
        }

        public boolean isFailed() {
            return STATUS_FAILED == state;
        }
    }

    /**
     * Builds one UploadTask per feed image in list order, which fixes the upload order, and starts
     * writing the cache file at once, before any upload begins.
     */
    private FeedPicUploadTask(FeedAdapter.MFeedData feedData) {
        this.feedData = feedData;
        final ArrayList<MFeed.FeedPicture> images = feedData.getFeed().getImage();
        for (MFeed.FeedPicture image : images) {
            uploadTasks.add(new UploadTask(image));
        }
        // Tag built from the class name plus the current millis, handed to both API objects for
        // every request of this task.
        requestTag = getClass().getName() + System.currentTimeMillis();
        new SaveCacheTask().execute();
    }

    public FeedAdapter.MFeedData getFeedData() {
        return feedData;
    }

    public static FeedPicUploadTask create(FeedAdapter.MFeedData feedData) {
        return new FeedPicUploadTask(feedData);
    }

    /**
     * Finds the queued task whose feed is this very object (reference comparison, not equals) and
     * calls resume on it, so its chain restarts at index 0; the first match ends the search.
     */
    public static void cancelUpload(MFeed feed) {
        for (FeedUploadManager.UploadTask task : FeedUploadManager
                .getInstance().getQueue()) {
            if (task instanceof FeedPicUploadTask) {
                FeedPicUploadTask feedPicUploadTask = (FeedPicUploadTask) task;
                if (feedPicUploadTask.getFeedData().getFeed() == feed) {
                    feedPicUploadTask.resume();
                    break;
                }
            }
        }
    }

    /**
     * 获取图片的token并按顺序上传图片
     * @param position 第几张图片
     */
    private void requestTokenAt(final int position) {
        Logs.e("simonwLog: gettoken position:" + position);
        // Checked on every step, so a cancel stops the chain between pictures.
        if (cancelled) return;
        // 上传完成则发送动态，并开始下一个task
        if (position == uploadTasks.size()) {
            // Reached when every picture already has a result, for example on a resume after all
            // uploads succeeded but the publish failed; with an empty image list, startUpload
            // publishes at once.
            publishFeed();
            return;
        }
        final UploadTask task = uploadTasks.get(position);
        if (task == null) {
            return;
        }
        // 图片已经上传完成，获取下一张图片的token
        if (task.pic != null) {
            // Pictures uploaded by an earlier run are skipped: a resume of a 3-picture feed whose
            // first two have pic set goes 0 -> 1 -> 2 and fetches a token only for index 2.
            requestTokenAt(position + 1);
            return;
        }

        // The token request is asynchronous and the chain continues only from its callbacks, so
        // this method returns right away.
        new FamousApi(requestTag).getUploadToken(
                new ResponseListener() {
                    @Override
                    public void deliverResponse(BaseResponse response) {
                        onTokenReceived((RespUploadToken) response);
                    }

                    public void onTokenReceived(RespUploadToken r) {
                        // Exceptions from starting the upload are printed here rather than passed
                        // on.
                        try {
                            uploadToQiniu(r.getResult(), task, position);
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }

                    }

                    @Override
                    public void onErrorResponse(com.android.volley.VolleyError vError) {
                        Logs.e("simonwLog", "get Token error" + vError);
                        // Marks the whole feed failed; pictures already uploaded keep their pic,
                        // so a resume starts from the first missing one.
                        feedData.getFeed().upload_status = STATUS_FAILED;
                        uploadOk = false;
                        MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.
                                        TYPE_UPLOAD_FEED_IMAGE_TASK,
                                getFeedData().getFeed());
                    }
                },
                3);
    }

    /**
     * 上传图片，完成后会获取下一张图片的token
     */
    private void uploadToQiniu(DataModel<UploadToken> data, final UploadTask task, final int position) {
        // A null token result marks the feed failed and ends the chain.
        if (data == null) {
            feedData.getFeed().upload_status = STATUS_FAILED;
            uploadOk = false;
            MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.
                            TYPE_UPLOAD_FEED_IMAGE_TASK,
                    getFeedData().getFeed());
            return;
        }
        // The local original path is what gets uploaded; img_300 is only written to the cache
        // file.
        final String path = task.origin;
        UploadUtil.uploadFileToQiniu(path, UploadProxy.FileType.scope_image, new UploadProxy
                .UploadCallback() {
            @Override
            public void onSuccess(String s) {
                // Storing the result first is what lets a later requestTokenAt skip this picture.
                task.pic = s;
                // The last index publishes directly: for a 2-picture feed, index 0 chains to
                // requestTokenAt(1), and index 1 publishes.
                if (position == uploadTasks.size() - 1) {
                    publishFeed();
                } else {
                    requestTokenAt(position + 1);
                }
            }

            @Override
            public void onFailure() {
                Logs.e("simonwLog", "uploadToQiniu error：");
                feedData.getFeed().upload_status = STATUS_FAILED;
                uploadOk = false;
                MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.
                                TYPE_UPLOAD_FEED_IMAGE_TASK,
                        getFeedData().getFeed());

                // The file check runs through APPConfig.post, and a message naming the path is
                // shown only when the local file no longer exists.
                APPConfig.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!new File(path).exists()) {
                            MessageUtil.showMessage(AppConfig.getApplication().getString(R.string
                                            .unexit_dyanamic_fail, path),
                                    1, null, false);
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends the content, the comma-joined picture results, the sound id as a string, an empty
     * string and the upload type to the compose API.
     */
    private void publishFeed() {
        if (cancelled) return;
        FeedApi api = new FeedApi(requestTag);
        api.composeFeed(new ResponseListener<BaseResponse>() {
            @Override
            public void deliverResponse(BaseResponse response) {
                new MEchoEventBusEntity(MEchoEventBusEntity.EventBusType.FEED_REFRESH).post();
                // cancel deletes the cache file and calls stop, which advances the queue; it also
                // sets cancelled, so no later callback of this task can publish again.
                cancel();
                FeedUploadManager.getInstance().removeTask(FeedPicUploadTask.this);
                uploadOk = false;
                // The status returns to normal only here, after the server has accepted the feed.
                feedData.getFeed().upload_status = STATUS_NORMAL;
            }

            @Override
            public void onErrorResponse(com.android.volley.VolleyError vError) {
                Logs.e("simonwLog", "upload feed error" + vError);
                feedData.getFeed().upload_status = STATUS_FAILED;
                uploadOk = false;
                MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.
                                TYPE_UPLOAD_FEED_IMAGE_TASK,
                        getFeedData().getFeed());
            }
        }, feedData.getFeed().getContent(), joinImages(), String.valueOf(feedData.getFeed()
                .getSound_id()), "", feedData.getUploadType());
    }

    /**
     * Cancels and removes the queued task for this exact feed object; the break right after
     * queue.remove keeps the loop from stepping on past the change it just made, and any exception
     * is printed and dropped.
     */
    public static void removeUpload(MFeed feed) {
        try {
            LinkedList<FeedUploadManager.UploadTask> queue = FeedUploadManager.getInstance()
                    .getQueue();
            for (FeedUploadManager.UploadTask task : queue) {
                if (task instanceof FeedPicUploadTask) {
                    FeedPicUploadTask feedPicUploadTask = (FeedPicUploadTask) task;
                    if (feed == feedPicUploadTask.getFeedData().getFeed()) {
                        feedPicUploadTask.cancel();
                        queue.remove(task);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Sets the flag before deleting, so an in-flight callback that returns later stops at its
     * cancelled check.
     */
    public void cancel() {
        cancelled = true;
        String path = cachePath;
        if (path != null) {
            new File(path).delete();
        }
        stop();
    }

    private String joinImages() {
        // Each task supplies its pic through getAppendString, with "," as the separator.
        return StringUtils.appendString(uploadTasks, ",");
    }

    /**
     * Writes the feed as UTF-8 text lines: content, create time, sound id and upload type, then an
     * origin line and an img_300 line for each picture; the file name is the manager's cache
     * prefix plus the create time.
     */
    private class SaveCacheTask extends AsyncTask<Void, Void, Void> {

        private boolean saved;

        @Override
        protected Void doInBackground(Void... params) {
            if (!new File(FeedUploadManager.getObjInfoDir()).exists()) {
                new File(FeedUploadManager.getObjInfoDir()).mkdir();
            }
            // The file name depends only on the create time, so two feeds with the same create
            // time map to the same file.
            cachePath = FeedUploadManager.getFeedCachePrefix() + feedData.getFeed().getCreate_time();
            PrintWriter printWriter = null;
            try {
                File file = new File(cachePath);
                file.createNewFile();
                printWriter = new PrintWriter(new OutputStreamWriter
                        (new FileOutputStream(file), "utf8"));
                printWriter.println(feedData.getFeed().getContent());
                printWriter.println(feedData.getFeed().getCreate_time());
                printWriter.println(feedData.getFeed().getSound_id());
                printWriter.println(feedData.getUploadType());
                ArrayList<MFeed.FeedPicture> image = feedData.getFeed().getImage();
                if (!SettingsUtils.isCollectionEmpty(image)) {
                    for (MFeed.FeedPicture picture : image) {
                        printWriter.println(picture.origin);
                        printWriter.println(picture.img_300);
                    }
                }
                // PrintWriter does not throw on write errors, so checkError is the only sign a
                // write failed; saved also stays false when any exception is caught.
                saved = !printWriter.checkError();
            } catch (FileNotFoundException | UnsupportedEncodingException e) {
                ThrowableExtension.printStackTrace(e);
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            } finally {
                if (printWriter != null) {
                    printWriter.close();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread and sets cacheSaved and uploadOk there; a failed save leaves
            // both as they were.
            if (!saved) {
                return;
            }
            cacheSaved = true;
            uploadOk = true;
        }
    }

    // --------------Task -----------------

    @Override
    public FeedUploadManager.UploadTask startUpload() {
        // Announces the uploading state before the first request, so observers see it even if the
        // chain fails quickly.
        feedData.getFeed().upload_status = STATUS_UPLOADING;
        MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.TYPE_UPLOAD_FEED_IMAGE_TASK,
                getFeedData().getFeed());
        requestTokenAt(0);
        return this;
    }

    @Override
    public void resume() {
        // Retries the cache save only if an earlier one failed; the retry runs alongside the
        // restarted upload chain.
        if (!cacheSaved) {
            new SaveCacheTask().execute();
        }
        feedData.getFeed().upload_status = STATUS_UPLOADING;
        MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.TYPE_UPLOAD_FEED_IMAGE_TASK,
                getFeedData().getFeed());
        requestTokenAt(0);
    }

    @Override
    public boolean isUploading2() {
        return uploadOk;
    }

    @Override
    public void stop() {
        FeedUploadManager.getInstance().advanceQueue();
    }

    @Override
    public void pause() {
        NetworkInfo info = ((ConnectivityManager) AppConfig.getApplication().getSystemService(
                Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // Without an active, available network nothing happens and the task stays where it is;
        // with one, the manager is asked to skip the failed task.
        if (info != null && info.isAvailable()) {
            FeedUploadManager.getInstance().skipFailedTask();
        }
    }
}
