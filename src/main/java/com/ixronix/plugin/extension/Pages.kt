/*
 * Builds PluginRouter routes, either from a raw URL or to a plugin page named by the app's
 * pluginName() and the class's fully qualified name.
 */
package com.ixronix.plugin.extension

import com.ixronix.plugin.PluginApp

object Pages {
    val PLUGIN_URL: String = "http://plugins.example/plugin"
    fun openUrl(url: String): PluginRouter {
        return PluginRouter.build(url)
    }

    fun openClass(app: PluginApp, clz: Class<*>): PluginRouter {
        return PluginRouter.build(PLUGIN_URL).with("name",app.pluginName()).with("page",clz.name)
    }
}
