/*
 * Wraps an opaque router object so plugin code can build a route, attach parameters and navigate
 * through the BUILD_METHOD, WITH, GO and related handles without typing the router itself. with
 * and requestCode return this for chaining, and go ends the chain.
 */
package com.ixronix.plugin.extension

import android.content.Context
import com.ixronix.router.IRouterCallback

class PluginRouter(var router: Any?) {

    fun with(key: String, value: Any): PluginRouter {
        WITH?.invoke(router, key, value)
        return this
    }

    fun go(context: Context): Boolean {
        return GO?.invoke(router, context) as Boolean
    }

    fun go(context: Context?, callback: IRouterCallback?): Boolean {
        // The IRouterCallback is first converted to the router's own callback form; a null
        // callback stays null.
        return GO_CALLBACK?.invoke(router, context, createRealCallback(callback)) as Boolean
    }

    private fun createRealCallback(callback: IRouterCallback?): Any? {
        logd("create callback")
        return if (callback != null) {
            val realCallback = REAL_CALLBACK_CLASS_CONSTRUCTOR.newInstance(callback)
            logd("REAL_CALLBACK_CLASS_CONSTRUCTOR:$realCallback")
            realCallback
        } else {
            null
        }
    }

    fun requestCode(req_code: Int): PluginRouter {
        REQUEST_CODE?.invoke(router, req_code)
        return this
    }

    companion object {
        fun build(url: String): PluginRouter {
            // The first argument to BUILD_METHOD is null because no router exists yet; its result
            // becomes the wrapped router.
            return PluginRouter(BUILD_METHOD?.invoke(null, url))
        }


        fun callback(back: Int, vararg obj: Any) {
            // The varargs are copied into an ArrayList before being passed to ROUTER_CALLBACK
            // along with the back code.
            val list = ArrayList<Any>()
            for (value in obj) {
                list.add(value)
            }
            ROUTER_CALLBACK?.invoke(null, back, list)
        }
    }
}
