/*
 * Reads the tab-separated file /sdcard/sounds.txt on a background thread and runs one third-party
 * music search per distinct key, one at a time. After each request the loop thread blocks on a
 * shared lock. The search callback posts a delayed notifyAll through APPConfig.postDelayed, so the
 * delay read from /sdcard/delay spaces out consecutive searches. A start line read from
 * /sdcard/line.txt lets a run pass over earlier lines. The static searchedKeys map, shared by the
 * loop and the callbacks, holds keys already handled so repeats are skipped.
 */
package com.ixronix.echo.comm;

import android.text.TextUtils;

import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.FileHelper;
import com.ixronix.android.utils.FilePathManager;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.data.model2.ThirdPartMusic;

import java.io.File;
import java.io.FileReader;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

public class BaiduSearchTool {
    private static final String logPrefix = "BaiduSearchTools_";
    /**
     * Shared with the callbacks: it is rewritten for each key before that search starts and read
     * when the callback schedules the wake-up.
     */
    private static long delayMillis = 0L;
    /**
     * Time of the previous completed search, used to print the milliseconds spent between
     * consecutive results.
     */
    private static long lastTime = 0L;

    /**
     * The loop thread waits on this monitor after each search, and the search callbacks notify it
     * after delayMillis.
     */
    private static Object lock = new Object();
    /**
     * Only containsKey is checked, so the stored values do not matter; keys are added by the
     * callbacks and for lines before the start line.
     */
    private static Map<String, String> searchedKeys = new HashMap<>();

    /**
     * Each call starts a new thread with its own pass over the file, while the static map, lock
     * and timestamps are shared between runs.
     */
    public static void startSearch() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                runSearch();
            }

            private void runSearch() {
                try {
                    /*读取源音源文件TXT*/
                    FileReader fr = new FileReader("/sdcard/sounds.txt");
                    LineNumberReader lnr = new LineNumberReader(fr);

                    String mLine = "";
                    int lineNumber = 0;
                    int startLine = readSavedLineNumber();
                    lastTime = System.currentTimeMillis();

                    // At end of file readLine returns null. The split below then throws, the catch
                    // continues, and this while test ends the loop on the null line.
                    while (mLine != null) {    //当文本的某一行的字符串不为空时
                        lineNumber++;    //行数计数
                        mLine = lnr.readLine();    //每次读取文件的一行，并指向下一行
                        final String key;
                        try {
                            // The key is the second tab-separated field, trimmed: a line
                            // "12<TAB>song name " gives "song name". A line without a tab throws
                            // inside this try and is skipped.
                            key = mLine.split("\\t")[1].trim();
                        } catch (Exception e) {
                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                            continue;
                        }
                        // Lines before startLine are not searched, but their keys are recorded, so
                        // the same key later in the file is skipped too.
                        if (lineNumber >= startLine) {
                            System.out.println(logPrefix + "第" + lnr.getLineNumber() + "的内容是：" + mLine + "t");    //输出该行内容
                            // Empty keys and keys already handled are skipped without waiting on
                            // the lock.
                            if (TextUtils.isEmpty(key) || searchedKeys.containsKey(key)) {//key已检索过
                                continue;
                            }
                            delayMillis = 0;
                            try {
                                // The delay is re-read before every search, so editing
                                // /sdcard/delay changes the pacing during a run. Any exception
                                // while reading or parsing leaves it at 0, and 0 falls back to
                                // 2000 ms.
                                delayMillis = StringUtils.parseLong(FileHelper.readFile("/sdcard/delay").toString());
                            } catch (Exception e) {
                                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                            }
                            if (0 == delayMillis) {
                                delayMillis = 2000;
                            }

                            /*获取检索结果，明细见searchKeyword()*/
                            searchKeyword(lineNumber, key).subscribe(new HttpSubscriber<Boolean>() {
                                @Override
                                public void deliverResponse(Boolean aBoolean) {
                                    long time = System.currentTimeMillis();
                                    System.out.println(logPrefix + "总共花费：" + (time - lastTime) + "ms");
                                    lastTime = System.currentTimeMillis();
                                    searchedKeys.put(key, "");
                                    APPConfig.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            synchronized (lock) {
                                                lock.notifyAll();
                                            }
                                        }
                                    }, delayMillis);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    searchedKeys.put(key, "");
                                    APPConfig.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            synchronized (lock) {
                                                lock.notifyAll();
                                            }
                                        }
                                    }, delayMillis);
                                }
                            });

                            System.out.println(logPrefix + "等待...");
                            synchronized (lock) {
                                lock.wait();
                            }
                        } else {
                            searchedKeys.put(key, key);
                        }
                    }
                    lnr.close();
                    fr.close();
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
            }
        }).start();
    }

    private static int readSavedLineNumber() {
        int num = 0;
        try {
            num = StringUtils.parseInt(FileHelper.readFile("/sdcard/line.txt").toString());
        } catch (Exception e) {
            // 读取失败时从第0行开始
        }
        return num;
    }

    /**
     * Overwrites /sdcard/line.txt with the number as plain text, the same format
     * readSavedLineNumber parses back.
     */
    private static void saveLineNumber(int lineNumber) {
        FileHelper.writeFile("/sdcard/line.txt", lineNumber + "", false);
    }

    private static int currentPage=0;
    /**
     * <p>
     *     根据关键词检索
     * </p>
     * @param line  第几排
     * @param key   关键字
     * @return      Observable<Boolean>
     */
    private static Observable<Boolean> searchKeyword(int line, String key) {
        // Searches only the first page (page 0, 10 results) and emits true then completes in every
        // outcome (empty result, non-empty result or request error), so the caller always receives
        // a value.
        return Observable.<Boolean>create(new Observable.OnSubscribe() {
            @Override
            public void call(final Object o) {
                searchBaidu((Subscriber) o);
            }

            public void searchBaidu(final Subscriber<? super Boolean> subscriber) {
                ThirdPartMusicProvider.searchThirdPartMusic(key, 0, 10).subscribe(new HttpSubscriber<ArrayList<ThirdPartMusic>>() {
                    @Override
                    public void deliverResponse(ArrayList<ThirdPartMusic> response) {
                        if (CollectionUtils.isEmpty((Collection) response)) {
                            subscriber.onNext(true);
                            subscriber.onCompleted();

                            Logs.e(logPrefix + "loadData page:" + 0 + " key:" + key + " 无数据，完成搜索");
                            return;
                        }

                        currentPage = 0;
                        subscriber.onNext(true);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Logs.e(logPrefix + "search baidu error:" + e);
                        subscriber.onNext(true);
                        subscriber.onCompleted();
                    }
                });
            }
        });
    }

    private static File getCacheFile(int line, String key) {
        String path = FilePathManager.getFilepath() + "/baidu/" + key + "_" + line;
        return new File(path);
    }
}
