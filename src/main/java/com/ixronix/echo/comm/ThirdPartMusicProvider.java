/*
 * init passes the Application, clientId and clientSecret to com.ralnozo.music.a_2.
 * searchThirdPartMusic turns a callback-based search call into an Observable of ThirdPartMusic
 * lists by way of a BehaviorSubject.
 */
package com.ixronix.echo.comm;

import android.app.Application;

import com.ixronix.echo.data.model2.ThirdPartMusic;
import com.ixronix.echo.music.BaiduMusic;

import java.util.ArrayList;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public class ThirdPartMusicProvider {
    private static com.ralnozo.music.a_2 musicClient;

    // App Key
    private static final String appKey = "YOUR_APP_KEY";
    // Secret Key
    private static final String appSecret = "YOUR_SECRET_KEY";
    // 要请求的scope
    private static final String mediaScopes = "music_media_basic,music_search_basic,music_musicdata_basic";
    private static final String defaultMediaScopes = "music_media_basic,music_search_basic,music_musicdata_basic";

    private static String clientId = "YOUR_CLIENT_ID";

    private static String clientSecret = "YOUR_CLIENT_SECRET";

    /*搜索类型*/
    private static int searchType = 1;

    /**
     * Called from AppInitializer.initMusicSdk during startup.
     */
    public static void init(final Application application) {
        com.ralnozo.music.a_2.a().a(application, clientId, clientSecret);
    }

    /**
     * Callers pass zero-based pages, so page 0 with pageSize 10 asks the client for page 1. The
     * callback result is converted by BaiduMusic.toThirdPartMusic and copied into a new ArrayList,
     * then the subject emits it and completes. asObservable keeps subscribers from pushing values
     * into the subject.
     */
    public static Observable<ArrayList<ThirdPartMusic>> searchThirdPartMusic(String key, int page, int pageSize) {
        final BehaviorSubject<ArrayList<ThirdPartMusic>> subject =
                BehaviorSubject.create();
        // 请求时页码加1
        com.ralnozo.music.a.a_2.a().a(searchType, key, page+1, pageSize,
                response -> {
                    subject.onNext(new ArrayList<>(BaiduMusic.toThirdPartMusic(response.a)));
                    subject.onCompleted();
                });
        return subject.asObservable();
    }
}
