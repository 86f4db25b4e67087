/*
 * Base application class for a plugin. onCreate registers the instance in a shared map under
 * pluginName(), then runs PluginAppInit and logs any failure without rethrowing. getResources is
 * served by the helper PluginManager returns for that same name.
 */
package com.ixronix.plugin

import android.content.res.Resources
import android.util.Log
import android.support.multidex.MultiDexApplication
import java.util.function.Predicate
import com.ixronix.lib.IPluginApp
import com.ixronix.lib.PluginManager
import com.ixronix.proxy.app.PluginAppInit

abstract class PluginApp : MultiDexApplication(), IPluginApp {

    /**
     * Set while the base class is being constructed, so a subclass's pluginName() must not read
     * its own properties, which are not initialized yet.
     */
    var URL = PLUGIN_HOST_URL + pluginName() + "&page="

    override fun getResources(): Resources {
        var helper = PluginManager.getInstance().getHelper(pluginName());
        var res = helper.getResources();
        return res
    }

    override fun onCreate() {
        super.onCreate()
        appMap.put(pluginName(), this)
        println(Predicate::class.java)
        // Any exception from init is logged and startup continues.
        try {
            PluginAppInit.init(this)
        } catch (e: Exception) {
            Log.e("PluginApp", "Plugin init failed: " + pluginName(), e)
        }
    }

    abstract fun pluginName(): String

    companion object {
        val PLUGIN_HOST_URL: String = "http://plugins.example/plugin?name="
        /**
         * Keyed by pluginName(); a second instance with the same name replaces the first.
         */
        var appMap: HashMap<String, PluginApp> = HashMap()
        /**
         * Returns null until that plugin's onCreate has run.
         */
        fun getPluginApp(pluginName: String): PluginApp? {
            return appMap[pluginName]
        }
    }

}
