/*
 * Declares the upload contract. One file can report through IUploadFinishListener callbacks, or
 * several files can be returned as an rx Observable of string lists, each call tagged with a
 * FileType. Progress is a mutable status record that holds either an error or a file, url and
 * current/total counters. Its static path-keyed cache lets build update an existing record in
 * place instead of allocating a new one, until clear drops that path.
 */
package com.ixronix.proxy.upload;

import android.text.TextUtils;

import com.ixronix.android.data.model.IKeepProguard;
import com.ixronix.android.utils.StringUtils;

import java.util.HashMap;
import java.util.List;

import rx.Observable;

public interface UploadProxy extends IKeepProguard {

    void upload(UploadProxy.FileType type, String file, IUploadFinishListener listener);

    Observable<List<String>> upload(FileType type, List<String> file);

    Observable<List<String>> upload(FileType type, String... file);

    /**
     * Each constant carries a fixed integer code from 1 to 5, returned by getValue.
     */
    enum FileType {
        scope_cer(1),
        scope_sound(2),
        scope_image(3),
        scope_ringtone(4),
        scope_video(5);

        int value;

        FileType(int v) {
            value = v;
        }

        public int getValue() {
            return value;
        }
    }

    interface IUploadFinishListener {
        void onSuccess(String url);

        void onProcess(long progress, long max);

        void onFailure();
    }

    /**
     * Provides an empty onProcess, so subclasses only need to implement onSuccess and onFailure.
     */
    public abstract class UploadCallback implements IUploadFinishListener {
        @Override
        public void onProcess(long progress, long max) {
        }
    }


    public static class Progress {

        private static final String TAG="com.ixronix.proxy.upload.UploadProxy$Progress";

        /**
         * Error-only record: file and url stay null and total stays zero, so finish and complete
         * both return false.
         */
        public Progress(Exception e) {
            error = e;
        }

        public Exception getError() {
            return error;
        }

        Exception error;

        public String getUrl() {
            return url;
        }

        public String getFile() {
            return file;
        }

        String file;
        String url;
        /**
         * Static and shared by every Progress, so an entry outlives a single upload until clear
         * removes its path.
         */
        static HashMap<String, Progress> mCache = new HashMap<>();
        long current;
        long total;

        public Progress(String file, String url, long current, long total) {
            this.file = file;
            this.url = url;
            this.current = current;
            this.total = total;
        }

        /**
         * 刷新当前进度条
         * */
        public Progress setData(String file, String url, long current, long total) {
            this.file = file;
            this.url = url;
            this.current = current;
            this.total = total;
            return this;
        }

        /**
         * 缓存中有则刷新缓存的进度，否则新建一个进度
         * */
        public static Progress build(String path, String uri, long l, long l1) {
            // A cached record is changed in place, so any code already holding it sees the new
            // values.
            return mCache.containsKey(path)?
                    mCache.get(path).setData(path, uri, l, l1)
                    :new Progress(path, uri, l, l1);
        }

        /**
         * 错误时构建Progress
         * */
        public static Progress buildError(String msg) {
            // For example, buildError("timeout") yields the message upload error!timeout.
            return new Progress(new Exception("upload error!"+msg));
        }

        public Boolean complete(){
            // Unlike finish, this also needs a non-empty url. For example, total 100, current 100
            // and an empty url make finish true but complete false.
            return 0!=total&&total==current&&!TextUtils.isEmpty(url);
        }

        public Boolean finish(){
            return 0!=total&&total==current;
        }

        public String getProgress(){
            // A zero total returns the literal 0.00% and never divides by zero. Without a url the
            // ratio is formatted, so 50 of 200 passes 0.25. Once a url is set, 1.0 is formatted
            // whatever the counters say.
            return (0==total)?"0.00%":
            ((TextUtils.isEmpty(url))?
                    (StringUtils.sDecimalFormat0_00.format( (1.0*current/(total)) )):
                    StringUtils.sDecimalFormat0_00.format( 1.0 ));
        }

        @Override
        public String toString() {
            return super.toString();
        }

        public static void clear(String path) {
            if (!TextUtils.isEmpty(path)) {
                mCache.remove(path);
            }
        }
    }
}
