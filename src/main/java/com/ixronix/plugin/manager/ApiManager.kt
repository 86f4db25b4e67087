/*
 * Reaches a host-side API manager only through reflection: the host class loader supplies the
 * class and its getApi and getUrl methods when this object initializes, and both calls pass the
 * plugin's name to one lazily created instance.
 */
package com.ixronix.plugin.manager

import com.ixronix.plugin.PluginApp
import com.ixronix.plugin.extension.hostClassLoader
import java.lang.reflect.Method

object ApiManager {

    var apiManager: Any? = null
    var baseApiManagerClass = hostClassLoader().loadClass("com.ixronix.manager.BaseApiManager")
    var getApiMethod: Method = baseApiManagerClass.getMethod("getApi", String::class.java, Class::class.java, Array<String>::class.java)!!
    var getUrlMethod = baseApiManagerClass.getMethod("getUrl", String::class.java)

    /**
     * Uses the no-argument constructor only while the field is null, so later calls reuse that
     * instance.
     */
    private fun ensureApiManager() {
        if (apiManager == null) {
            apiManager = baseApiManagerClass.newInstance()
        }
    }

    fun <T> getApi(app: PluginApp, service: Class<T>, vararg urls: String): T {
        ensureApiManager()
        return getApiMethod.invoke(apiManager, app.pluginName(), service, urls) as T
    }

    fun getUrl(app: PluginApp): String {
        ensureApiManager()
        return getUrlMethod.invoke(apiManager, app.pluginName()) as String
    }
}
