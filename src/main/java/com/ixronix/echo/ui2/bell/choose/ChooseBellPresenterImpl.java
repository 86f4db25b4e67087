/*
 * Drives the bell sheet once setBells supplies an MBells. A chosen type first fetches the bell's
 * download info. If that fetch fails with code 22605, locally saved info is used instead. The bell
 * is then downloaded and applied as the ringtone for that type. Results return to the view as
 * showSetSuccess or showOutOfStock, while resetBell and cancel only close the sheet, reset also
 * restoring the default ringtone.
 */
package com.ixronix.echo.ui2.bell.choose;

import android.content.Context;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.data.net.ApiException;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.echo.data.model2.bells.MBells;
import com.ixronix.echo.data.model2.bells.RespDownloadBells;
import com.ixronix.echo.manager.BellDownloader;
import com.ixronix.echo.ui2.bell.BellApiProvider;
import com.ixronix.echo.ui2.bell.RingtoneSettingCompat;

import rx.Subscriber;

public class ChooseBellPresenterImpl implements ChooseBellContract.ChooseBellPresenter {

    private static final String TAG = "ChooseBellPresenter";

    private ChooseBellContract.ChooseBellView view;

    /**
     * Must be set before downloadBell, which reads its id and name.
     */
    private MBells bells;

    public ChooseBellPresenterImpl(ChooseBellContract.ChooseBellView view) {
        this.view = view;
    }

    @Override
    public void setBells(MBells bells) {
        this.bells = bells;
    }

    @Override
    public void chooseBellType(int selectType) {
        // The request starts before the sheet is dismissed, and its callbacks still report through
        // the view afterwards.
        downloadBell(selectType);
        view.dismiss();
    }

    @Override
    public void downloadBell(final int selectType) {
        // Kept in a final local because the response parameter shadows the field. The response is
        // tagged with the requested bell's id before it is saved.
        final String bellId = bells.getId();
        BellApiProvider.getApiBells().getDownloadInfo(bells.getId(), "0")
                .compose(RxUtils.<RespDownloadBells>observeIoToMain())
                .subscribe(new HttpSubscriber<RespDownloadBells>() {
                    @Override
                    public void deliverResponse(RespDownloadBells bells) {
                        bells.getResult().setBells_id(bellId);
                        downloadAndApplyBells(bells,selectType);
                    }

                    @Override
                    public void onErrorResponse(ApiException apiException) {
                        // Only this code leads to the cache lookup. Any other API error leaves the
                        // view unchanged.
                        if (apiException.getError().getCode() == 22605) {
                            //出现错误后，看本地是否有缓存
                            final RespDownloadBells bells = BellDownloader.loadBellsInfo(ChooseBellPresenterImpl.this.bells);
                            if (bells != null) {
                                Logs.d(TAG, "发现本地缓存：" + ChooseBellPresenterImpl.this.bells.getName());
                                downloadAndApplyBells(bells, selectType);
                            } else {
                                Logs.d(TAG, "本地没有缓存：" + ChooseBellPresenterImpl.this.bells.getName());
                                view.showOutOfStock();
                            }
                        }
                    }
                });
    }

    /**
     * 下载指定的铃声，并设置
     */
    private void downloadAndApplyBells(final RespDownloadBells bells, final int selectType) {
        // Saved before the download starts, so the info is stored even when the download later
        // fails.
        BellDownloader.saveBellsInfo(bells);
        BellDownloader.downloadBells(bells.getResult())
                .subscribe(new Subscriber<Float>() {
                    @Override
                    public void onCompleted() {
                        RingtoneSettingCompat.setRingtone(
                                AppConfig.getApplication(), selectType,
                                bells.getResult());
                        view.showSetSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logs.e(TAG, e.getMessage());
                    }

                    @Override
                    public void onNext(Float aFloat) {
                        updateProgress(aFloat);
                    }

                    public void updateProgress(Float aFloat) {
                        // 暂不处理下载进度
                    }
                });
    }

    @Override
    public void resetBell(Context context, int selectType) {
        // The dialog passes its onAttach activity as the context and calls this only with type 2.
        view.dismiss();
        RingtoneSettingCompat.setDefaultRingtone(context, selectType);
    }

    @Override
    public void cancel() {
        view.closeDialog();
    }
}
