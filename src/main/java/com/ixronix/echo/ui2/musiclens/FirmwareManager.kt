/*
 * Fetches the paired lens's info using the stored address and user key. It then calls the app
 * update endpoint and copies the glass download url, version and description into the same
 * MusicLens. Both stages share the captured lens variable, and the whole chain runs on the net
 * schedulers.
 */
package com.ixronix.echo.ui2.musiclens

import com.ixronix.android.data.net.RetrofitApi
import com.ixronix.android.rx.RxFunctions
import com.ixronix.android.utils.APPConfig
import com.ixronix.android.utils.ConfigStore
import com.ixronix.echo.comm.ReactBundleUpdater
import com.ixronix.echo.data.retrofit.ApiSystem
import com.ixronix.echo.data.retrofit.MusicLensApiFactory
import com.ixronix.manager.DataLoadManager
import rx.Observable

object FirmwareManager : DataLoadManager<MusicLens>() {
    override fun loadDataFromServer(): Observable<MusicLens> {
        // The first map sets this and the inner map reads it. flatMap issues the update call only
        // after the first map has emitted, so the lens is already set when the inner map runs.
        var lens: MusicLens? = null
        val musiclens = MusicLensApiFactory.createMusicLensApi()
        val deviceId = MusicLensManager.getAddress()
        val uid = ConfigStore.getInstance().getKey()
        return musiclens.getGlassInfo(deviceId, uid)
            .map {
                lens = MusicLens(it.result.id, it.result.name, it.result.date)
                lens
            }.flatMap {
                RetrofitApi.create2(ApiSystem::class.java)
                    .update(
                        APPConfig.getVersionCode(),
                        "android",
                        "",
                        ReactBundleUpdater.readLocalVersion()
                    )
                    .map {
                        val current = lens
                        if (current != null) {
                            current.url = it.result.glass_download_url
                            current.version = it.result.glass_versions
                            current.desc = it.result.glass_updesp
                        }
                        // Emits the object built in the first stage, which now also carries the
                        // update fields.
                        lens
                    }
            }.compose(RxFunctions.applyNetSchedulers())
    }
}
