/*
 * Loads lyrics for a music URL on a pool thread and delivers them through a BehaviorSubject. Each
 * attempt first reads a cached file at a path derived from the URL, and downloads into that path
 * only when the read gives nothing. If parsing yields no rows, the cached file is deleted and the
 * whole attempt runs once more. The subject then emits one result, which may be null, and
 * completes. The returned observable passes a result only if it is null or carries the same URL as
 * the request.
 */
package com.ixronix.echo.lyric;

import android.text.TextUtils;

import com.ixronix.android.utils.ThreadPoolManager;
import com.ixronix.android.utils.WebUtils;
import com.ixronix.android.utils.FileHelper;
import com.ixronix.ugc.utils.UgcFileCacheUtils;

import java.io.File;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public class LyricLoader {
    BehaviorSubject<LyricInfo> lyricSubject = BehaviorSubject.create();

    private LyricLoader() {
    }

    public static LyricLoader create() {
        return new LyricLoader();
    }

    public Observable<LyricInfo> loadLyric(final String musicUrl) {
        if (TextUtils.isEmpty(musicUrl)) {
            // An empty or null URL yields a single null without using the pool.
            return Observable.just(null);
        }
        ThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {

                String savePath = UgcFileCacheUtils.getLrcPath(musicUrl);
                LyricInfo info = downloadAndParse(musicUrl, savePath);
                if (info == null || info.getRows() == null || info.getRows().size() == 0) {
                    // The cached copy is removed before the second attempt, so that attempt does
                    // not parse the same file that produced no rows again.
                    File file = new File(savePath);
                    if (file.exists()) {
                        file.delete();
                    }
                    info = downloadAndParse(musicUrl, savePath);
                }

                if (info != null) {
                    info.setSongId(musicUrl);
                    lyricSubject.onNext(info);
                    lyricSubject.onCompleted();
                } else {
                    lyricSubject.onNext(null);
                    lyricSubject.onCompleted();
                }
            }
        });
        return lyricSubject.asObservable().filter(lyricInfo -> lyricInfo == null || lyricInfo.getSongId().equals(musicUrl));
    }

    public LyricInfo downloadAndParse(final String musicUrl, String savePath) {

        StringBuilder lyricStr = readText(savePath);
        if (lyricStr == null) {
            WebUtils.download(musicUrl, savePath);
            lyricStr = readText(savePath);
        }
        if (lyricStr != null) {
            return LyricParser.parse(lyricStr.toString());
        } else {
            return null;
        }
    }

    /**
     * Any exception from the read is printed and becomes a null result, which downloadAndParse
     * treats as not cached.
     */
    public StringBuilder readText(String savePath) {
        StringBuilder lyricStr = null;
        try {
            lyricStr = FileHelper.readFile(savePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lyricStr;
    }
}
