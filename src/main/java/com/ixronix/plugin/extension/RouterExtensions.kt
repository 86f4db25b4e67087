/*
 * Opens plugin pages and URLs through a router class in the host app, reaching it by reflection.
 * The classes and methods are looked up through hostClassLoader when these top-level properties
 * are first initialized. A page opens a target with go. It returns a result to whoever opened it
 * through PluginRouter.callback, keyed by the id stored under CALLBACK_ID in its arguments.
 */
package com.ixronix.plugin.extension

import android.content.Context
import com.ixronix.plugin.PluginApp
import com.ixronix.plugin.ui.PluginPage
import com.ixronix.plugin.ui.holder.PluginHolder
import com.ixronix.router.IRouterCallback
import java.lang.reflect.Constructor
import java.lang.reflect.Method
import java.util.ArrayList

var CALLBACK_ID = "router_call_back_id"
var ROUTER_CLASS: Class<*>? = hostClassLoader()?.loadClass("com.chenenyu.router.Router")
var I_ROUTER_CLASS: Class<*>? = hostClassLoader()?.loadClass("com.chenenyu.router.IRouter")
var ROUTER_CALLBACK_CLASS: Class<*>? = hostClassLoader()?.loadClass("com.chenenyu.router.RouteCallback")
var REAL_CALLBACK_CLASS: Class<*>? = hostClassLoader()?.loadClass("com.ixronix.router.RouterCallbackBridge")
/**
 * Unlike its neighbours this lookup is non-null and uses !!, so initialization throws if the
 * bridge class cannot be loaded.
 */
val REAL_CALLBACK_CLASS_CONSTRUCTOR: Constructor<*> = REAL_CALLBACK_CLASS!!.getDeclaredConstructor(IRouterCallback::class.java)
var BUILD_METHOD: Method? = ROUTER_CLASS?.getMethod("build", String::class.java)
var ROUTER_CALLBACK: Method? = ROUTER_CLASS?.getMethod("callback", Int::class.java, ArrayList::class.java)
var WITH: Method? = I_ROUTER_CLASS?.getMethod("with", String::class.java, Any::class.java)
var GO: Method? = I_ROUTER_CLASS?.getMethod("go", Context::class.java)
var GO_CALLBACK: Method? = I_ROUTER_CLASS?.getMethod("go", Context::class.java, ROUTER_CALLBACK_CLASS)
var REQUEST_CODE: Method? = I_ROUTER_CLASS?.getMethod("requestCode", Int::class.java)


// Opens the page class given as the type argument
private inline fun <reified T> PluginPage.go() {
    go(T::class.java)
}

fun PluginPage.go(clz: Class<*>, callback: IRouterCallback? = null) {
    val router = Pages.openClass(getApp(), clz)
    logd("go router $router")
    val go = router.go(activity as Context, callback)
    logd("go clz=${clz.toString()} go:$go")
}

fun PluginPage.callback(vararg obj: Any?) {
    val list = ArrayList<Any>()
    // Nulls are dropped before forwarding, so positions shift: callback(a, null, b) delivers [a,
    // b].
    obj.forEach {
        if (null != it) list.add(it)
    }
    // The id stored under CALLBACK_ID picks which waiting caller receives the result.
    val i = argments.getInt(CALLBACK_ID)
    PluginRouter.callback(i, *list.toTypedArray())
}

fun PluginPage.finishCallback(vararg obj: Any?) {
    val list = ArrayList<Any>()
    obj.forEach {
        if (null != it) list.add(it)
    }
    val i = argments.getInt(CALLBACK_ID)
    PluginRouter.callback(i, *list.toTypedArray())
    // The result is sent before the page finishes, unlike callback, which leaves the page open.
    finish()
}

fun String.append(append: String): String {
    return this.plus(append)
}

fun String.go(app: Context, callback: IRouterCallback? = null) {
    var url = this
    // Absolute http, https or echoapp URLs pass through unchanged. Any other string is treated as
    // relative to the PluginApp URL, so "user/1" becomes URL plus "user/1". For a Context that is
    // not a PluginApp, the relative string is opened as given.
    if (!(url.startsWith("http://") or url.startsWith("https://") or url.startsWith("echoapp://"))) {
        if (app is PluginApp) {
            url = app.URL.plus(url)
        }
    }
    logd(url)
    Pages.openUrl(url).go(app, callback)
}

/**
 * Works like PluginPage.go, but the holder's app serves as both the owning app and the launching
 * context.
 */
fun <T> PluginHolder<T>.go(clz: Class<*>, callback: IRouterCallback? = null) {
    val router = Pages.openClass(app, clz)
    logd("go router $router")
    val go = router.go(app as Context, callback)
    logd("go clz=${clz.toString()} go:$go")
}
