/*
 * Base for singleton data managers: a subclass provides only loadDataFromServer, and every read or
 * clear goes through a DataLoadManager proxy created on first use with this manager. The version
 * and cache settings are the same for every subclass.
 */
package com.ixronix.plugin.mitc.ui.manager

import com.ixronix.android.data.model.IKeepProguard
import com.ixronix.manager.DataLoadManager
import com.ixronix.manager.IDataLoadManager

import rx.Observable

abstract class MitcDataManager<T : IKeepProguard> : IDataLoadManager<T> {
    var proxyDataLoader: IDataLoadManager<T>? = null
    /**
     * Does not create the proxy, so this returns null until getData or another accessor has run.
     */
    override fun getResp(): T? {
        return proxyDataLoader?.resp
    }

    private fun createProxyDataLoader() {
        if (proxyDataLoader == null) {
            proxyDataLoader = DataLoadManager(this)
        }
    }

    override fun getDataByRefresh(): Observable<T> {
        createProxyDataLoader()
        return proxyDataLoader!!.dataByRefresh
    }

    override fun getDataWithObservable(): Observable<T> {
        createProxyDataLoader()
        return proxyDataLoader!!.dataWithObservable
    }

    override fun getData(): Observable<T> {
        createProxyDataLoader()
        return proxyDataLoader!!.data
    }

    override fun clearData() {
        createProxyDataLoader()
        proxyDataLoader!!.clearData()
    }

    /**
     * The fixed response version of 0 and server version of 1 are handed to DataLoadManager
     * unchanged for every subclass.
     */
    override fun getRespVersion(resp: T): Int {
        return 0
    }

    override fun serverVersion(): Int {
        return 1
    }

    override fun enableCache(): Boolean {
        return false
    }
}
