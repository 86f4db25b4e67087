/*
 * Plays, stops and toggles a bell through MusicManager, and asks the bells API for the bell's
 * source only when the bell does not already carry a download. The only state is one static
 * subscription that holds the latest download, so each new download or removal cancels the
 * previous one first. toggleBell chooses between removeBell and download by whether MusicManager
 * reports the bell as playing.
 */
package com.ixronix.echo.ui2.bell;

import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.data.net.ApiException;
import com.ixronix.android.utils.MessageUtil;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.echo.data.api2.ApiBells;
import com.ixronix.echo.data.model2.bells.MBells;
import com.ixronix.echo.data.model2.bells.RespDownloadBells;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.music.playmode.PlayMode;
import com.ixronix.echo.ui.channel.ChannelPlayManager;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public class BellDownloader {
    /**
     * Holds only the latest download pipeline; unsubscribing one that has already finished does
     * nothing in RxJava.
     */
    private static Subscription downloadSubscription;

    public static ApiBells getApiBells() {
        return RetrofitApi.create2(ApiBells.class);
    }

    public static void download(final MBells bell) {
        // These calls run before the filter, so they take effect even when the bell plays from its
        // stored download.
        MusicManager.setPlayMode(PlayMode.playlist);
        ChannelPlayManager.stopPlay();
        cancelDownload();
        // If the bell already carries a download, the filter plays it at once and drops it, which
        // leaves an empty stream and sends no request. Otherwise the id goes to getBellSource,
        // which runs on an IO thread and delivers on the main thread.
        downloadSubscription = Observable.just(bell).filter(new Func1<MBells, Boolean>() {
            @Override
            public Boolean call(MBells bell) {
                return !useDownloadedBell(bell);
            }
        }).flatMap(new Func1<MBells, Observable<RespDownloadBells>>() {
            @Override
            public Observable<RespDownloadBells> call(MBells bells) {
                return getApiBells().getBellSource(bells.getId()).compose(RxUtils.<RespDownloadBells>observeIoToMain());
            }
        }).subscribe(new HttpSubscriber<RespDownloadBells>() {
                         @Override
                         public void deliverResponse(RespDownloadBells respDownloadBells) {
                             // Tags the result with this bell's id and stores it on the bell, so a
                             // later download call takes the cached path in useDownloadedBell.
                             respDownloadBells.getResult().setBells_id(bell.getId());
                             bell.setDownloadBell(respDownloadBells.getResult());
                             MusicManager.playVoiceNow(bell);
                         }

                         @Override
                         public void onErrorResponse(ApiException error) {
                             // Other errors are dropped silently; only code 22605 shows the
                             // server's message.
                             if (error != null && error.getError() != null && error.getError()
                                                       .getCode() ==
                                                  22605) {
                                 MessageUtil.showMessage(error.getError()
                                                       .getMessage(),
                                               1);
                             }
                         }
                     });
    }

    public static void removeBell(MBells bell) {
        // A null bell means the current voice, which is removed only if it is an MBells; the
        // recursive call then takes the non-null path.
        if (bell == null) {
            if (MusicManager.getCurrentVoice() instanceof MBells) {
                removeBell(((MBells) MusicManager.getCurrentVoice()));
            }
            return;
        }
        cancelDownload();
        // The music service is stopped only when this bell is the current voice; the voice is
        // removed either way.
        if (bell.equals(MusicManager.getCurrentVoice())) {
            MusicManager.stopService();
        }
        MusicManager.getInstance()
                    .removeVoice(bell);
    }

    private static Boolean useDownloadedBell(final MBells bell) {
        if (bell.getDownloadBell() != null) {
            MusicManager.playVoiceNow(bell);
            return true;
        }
        return false;
    }

    public static void cancelDownload() {
        if (downloadSubscription != null) {
            downloadSubscription.unsubscribe();
        }
    }

    public static boolean isPlaying(MBells bell) {
        return MusicManager.isPlayingVoice(bell);
    }

    public static void toggleBell(MBells bell) {
        if (isPlaying(bell)) {
            removeBell(bell);
        }
        else {
            download(bell);
        }
    }
}
