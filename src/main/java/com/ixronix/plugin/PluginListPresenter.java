/*
 * Fetches the plugin catalogue and emits it as the list the activity shows. When subscribed,
 * loadData downloads to a fixed file path, parses that file as a RespPlugins response and emits
 * the response's result list.
 */
package com.ixronix.plugin;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.utils.JsonUtils;
import com.ixronix.android.utils.WebUtils;
import com.ixronix.android.utils.FileHelper;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.manager.PluginApk;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class PluginListPresenter extends ListPresenter<PluginListActivity, List> {

    @Override
    public Observable<List> loadData() {
        return Observable
                .create(new Observable.OnSubscribe<List>() {
                    @Override
                    public void call(Subscriber<? super List> subscriber) {
                        // The download runs inside the subscription, so every subscribe to
                        // loadData() repeats it before the file is read.
                        WebUtils.download(FileHelper.getFile("/sdcard/pluginapi").toString(), "/sdcard/plugins");
                        subscriber.onNext(JsonUtils
                                .objectFromJson(
                                        FileHelper
                                                .getFile("/sdcard/plugins")
                                                .toString(),
                                        RespPlugins.class)
                                .getResult());
                    }
                })
                .compose(RxFunctions.applyNetSchedulers());
    }

    /**
     * This concrete subclass records ArrayList<PluginApk> in its generic superclass. That gives
     * the JSON parser an element type that a plain Class argument cannot carry.
     */
    public static class RespPlugins extends BaseResponse<ArrayList<PluginApk>> {
    }
}
