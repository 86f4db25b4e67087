/*
 * Reads the play history for the current user key prefix from the local database and turns each
 * stored entry into a DownLoadTaskInfo for the list fragment. loadData runs the read on the io
 * scheduler, then delivers one list and completes on the main thread, with no paging. clearHistory
 * calls the helper's deleteAll on a pool thread and reports nothing back, so the fragment clears
 * its own view beforehand.
 */
package com.ixronix.echo.ui2.play;

import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.ThreadPoolManager;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.api2.SoundApi;
import com.ixronix.echo.data.model2.DownLoadTaskInfo;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.db.PlayHistoryDBHelper;
import com.ixronix.echo.gdmodel.GdPlayHistory;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 播放历史首页数据及操作处理
 */
public class HistoryPlayPresenter extends ListPresenter<HistoryPlayFragment, List<DownLoadTaskInfo>> {

    private SoundApi mApi;
    private final String mVolleyTag = "EchoPlayActivity";

    /**
     * Created on first use and reused afterwards.
     */
    public SoundApi getApi() {
        if (null == mApi) {
            mApi = new SoundApi(mVolleyTag);
        }
        return mApi;
    }

    @Override
    public Observable<List<DownLoadTaskInfo>> loadData() {
        Observable<List<DownLoadTaskInfo>> ob = Observable.create(new Observable.OnSubscribe<List<DownLoadTaskInfo>>() {
            @Override
            public void call(Subscriber<? super List<DownLoadTaskInfo>> subscriber) {
                // Executes on an io thread because of the subscribeOn applied below.
                List<GdPlayHistory> list = PlayHistoryDBHelper.getHistory(EchoUtils.getUserKeyPrefix());
                subscriber.onNext(toDownloadInfo(list));
                subscriber.onCompleted();
            }
        });
        return ob.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private List<DownLoadTaskInfo> toDownloadInfo(List<GdPlayHistory> list) {
        // The list must not be null, because size() is read before the emptiness check.
        List<DownLoadTaskInfo> datas = new ArrayList<>(list.size());
        if (!CollectionUtils.isEmpty(list)) {
            for (GdPlayHistory pHistory : list) {
                // Null rows and rows without voice details are skipped, so the result can be
                // shorter than the input. For example, 5 rows with one missing voice give 4 items.
                if (pHistory != null) {
                    MVoiceDetails voiceDetails = pHistory.getVoice();
                    if (voiceDetails != null) {
                        datas.add(OfflinePresenter.voiceToDownloadInfo(voiceDetails));
                    }
                }
            }
        }
        return datas;
    }

    public void clearHistory() {
        ThreadPoolManager.execute(() -> PlayHistoryDBHelper.getInstance().deleteAll());
    }
}
