/*
 * Runs one TaskCallback request at a time on an AsyncTask. setCallback and setRequestId must come
 * before execute; with no callback, the background call fails and is caught. The background result
 * reaches the main thread through publishProgress, where onProgressUpdate sends MSG_SUCCESS data
 * to onProgress. It turns MSG_ERROR data into a message for onError. The running flag and the
 * worker field together block overlapping runs, and cancel, release and onPostExecute clear them.
 */
package com.garvobex.utils.task;

import android.content.Context;
import android.os.AsyncTask;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.utils.JsonUtils;

@Deprecated
public class TaskRunner {
    private TaskWorker worker;
    private TaskCallback callback;
    private final int MSG_ERROR = 1;
    private final int MSG_SUCCESS = 2;
    private Context context;
    private boolean running = false;
    public boolean enabled = true;
    private int requestId;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Returns false only if execute throws.
     */
    public boolean start() {
        try {
            execute();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Ignored while a run is active; a new TaskWorker is made each time because an AsyncTask
     * instance executes only once.
     */
    public void execute(Object... params) {
        if (isRunning())
            return;
        running = true;
        worker = new TaskWorker();
        worker.execute(params);
    }

    public TaskRunner() {
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * True while the flag is set or a worker still exists, so both must be cleared before another
     * run.
     */
    public boolean isRunning() {
        return running || worker != null;
    }

    /**
     * AsyncTask skips onPostExecute after cancellation, so this method clears the worker and flag
     * itself.
     */
    public void cancel() {
        if (worker != null) {
            worker.cancel(true);
            worker = null;
        }
        running = false;
    }

    /**
     * Drops the callback as well, so progress that arrives later is ignored.
     */
    public void release() {
        cancel();
        this.context = null;
        this.callback = null;
    }

    class TaskWorker extends AsyncTask<Object, Object, Object> {
        private int progress;

        @Override
        protected Object doInBackground(Object... params) {
            try {
                // Runs on the background thread; a result is published only if the task was not
                // cancelled.
                Object data = callback.executeRequest(requestId, params);
                if (!isCancelled()) {
                    publishProgress(MSG_SUCCESS, data);
                }

            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                onFailure(e, params);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Object... values) {
            if (callback != null) {
                // values[0] is read through its string form; on success the whole array, code
                // first and data second, goes to onProgress.
                switch (Integer.parseInt(values[0].toString())) {
                    case MSG_SUCCESS:
                        if (callback != null)
                            callback.onProgress(requestId, values);
                        break;
                    case MSG_ERROR:
                        // The error data's text is parsed as a JSON BaseResponse, and its error
                        // message replaces the raw text when present; a failed parse keeps the raw
                        // text.
                        String msg = null;
                        Object data = values[1];
                        if (data != null)
                            msg = data.toString();
                        try {
                            BaseResponse response = JsonUtils
                                    .objectFromJson(msg, BaseResponse.class);
                            if (response != null && response.getError() != null)
                                msg = response.getError().getMessage();
                        } catch (Exception e) {
                        }
                        if (callback != null)
                            callback.onError(requestId, msg);
                        break;
                    default:
                        break;
                }
            }
            // After any update isRunning depends on the worker field alone.
            running = false;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (worker != null) {
                worker.cancel(true);
                try {
                    worker.finalize();
                } catch (Throwable e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            running = false;
            worker = null;
        }

        private void onFailure(Exception e, Object[] params) {
        }

    }

    /**
     * Read by the worker when it runs and passed to every callback.
     */
    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

}
