/*
 * Wraps RxJava observables and a plugin router into page helpers. networkSubscribe runs a request
 * on the io scheduler, delivers results on the main thread, can add a progress bar, and binds the
 * subscription to a page lifecycle through bind. The prompt, withdrawOptionsPrompt and dialog
 * helpers build the same dialog route with different "type" values and send it through
 * PluginRouter. The prompt variants turn the router response into PromptData, taking the first
 * object as the type code and the rest as data. finish packs alternating key and value arguments
 * into a result Intent, then closes the activity.
 */
package com.ixronix.plugin.extension

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.support.annotation.StringRes
import com.ixronix.android.app.ILoadingProgress
import com.ixronix.android.app.IRequestLifeCycle
import com.ixronix.android.rx.RxFunctions
import com.ixronix.plugin.PluginApp
import com.ixronix.plugin.common.R
import com.ixronix.plugin.ui.PluginPage
import com.ixronix.proxy.router.RouterResponse
import com.ixronix.router.IRouterCallback
import rx.Observable
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.io.Serializable

/**
 * 将订阅的事件与页面上下文绑定，注意，该事件需要已经订阅了
 */
fun Subscription.bind(page: IRequestLifeCycle) {
    // The page only tracks the subscription, so it must already be subscribed; binding lets the
    // page manage it along with its other subscriptions.
    page.addSubscription(this)
}

/**
 * 进行加载state显示的请求
 * @param loadingResId <=0表示不需要显示加载
 */
fun <T> Observable<T>.networkSubscribe(subscriber: Subscriber<T>, context: ILoadingProgress, @StringRes loadingResId: Int = R.string.loading) {
    this.let {
        // A non-positive loadingResId skips the progress wrapper, so passing 0 gives a request
        // with no loading indicator.
        if (loadingResId > 0) {
            it.compose(RxFunctions.addProgressBar(context, loadingResId))
        } else {
            it
        }
    }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(subscriber).bind(context as? IRequestLifeCycle ?: return)
}

fun <T> Observable<T>.networkSubscribe(subscriber: Subscriber<T>, plugin: PluginPage, @StringRes loadingResId: Int = R.string.loading) {
    this.let {
        // The progress bar also needs a page context. With a null context the request runs without
        // one, and the cast below expects the context to implement ILoadingProgress.
        if (loadingResId > 0 && plugin.context != null) {
            it.compose(RxFunctions.addProgressBar(plugin.context as ILoadingProgress, loadingResId))
        } else {
            it
        }
    }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(subscriber).bind(plugin)
}

fun PluginPage.prompt(
        app: PluginApp,
        icon: Int? = 0,
        title: String? = null,
        message: String? = null,
        confirmText: String? = null,
        cancelText: String? = null,
        d_type: Int = 0,
        password: String = "",
        callback: IPromptCallback? = null
) {
    // Delegates to the Context overload with the page's activity, so both share one route and one
    // way of parsing the response.
    activity.prompt(app, icon, title, message, confirmText, cancelText, d_type, password, callback)
}

fun Context.prompt(
        app: PluginApp,
        icon: Int? = 0,
        title: String? = null,
        message: String? = null,
        confirmText: String? = null,
        cancelText: String? = null,
        d_type: Int = 0,
        password: String = "",
        callback: IPromptCallback? = null
) {
    // Type "3" selects this prompt variant. The plugin name, password and close icon flag are
    // always sent, while each nullable field below is added only when it is non-null.
    PluginRouter.build("http://www.app-echo.com/dialog")
            .with("plugin", app.pluginName())
            .with("type", "3")
            .with("password", password)
            .with("closeIconVisible", true)
            .also { router ->
                icon?.let {
                    // icon defaults to 0, so it is sent unless a caller explicitly passes null.
                    router.with("icon", it)
                }
                title?.let {
                    router.with("title", title)
                }
                message?.let {
                    router.with("message", message)
                }
                confirmText?.let {
                    router.with("confirmText", confirmText)
                }
                cancelText?.let {
                    router.with("cancelText", cancelText)
                }
                // d_type is sent even when it keeps its default of 0.
                router.with("d_type", d_type)
            }.go(this) { response ->
                val objects = response.objects
                if (callback != null) {
                    // Element 0 of the response holds the type code, so data collects the elements
                    // from index 1 onward; for objects [2, "a", 5], data is ["a", 5] and the type
                    // comes from getType(2).
                    val data = ArrayList<Any>().also { data ->
                        if (objects.size > 1) {
                            for (i in 1 until objects.size) {
                                data.add(objects[i])
                            }
                        }
                    }
                    // The callback is invoked only when one is supplied; otherwise the response is
                    // ignored.
                    callback.onCall(
                            PromptData(
                                    type = PromptCallbackType.getType(objects[0] as Int),
                                    data = data)
                    )
                }
            }
}

fun PluginPage.finish(vararg obj: Any) {
    // 如果是偶数个参数，则执行参数传递
    if (obj.size % 2 == 0) {
        val intent = Intent()
        var key: String? = null
        // key switches between waiting for a name and holding one. Each String read while key is
        // null becomes the key, and the next value is stored under it and resets key. For
        // finish("id", 5, "name", "x") the intent carries id=5 and name="x".
        for (value in obj) {
            val expectKey = key.let {
                if (it == null) {
                    true
                } else {
                    // Branch order matters: String is matched before CharSequence and
                    // Serializable, and typed arrays before Serializable, so each value reaches
                    // its most specific putExtra overload. A value matching no branch adds no
                    // extra, but its pair is still consumed.
                    when (value) {
                        is Bundle -> {
                            intent.putExtra(it, value)
                        }
                        is String -> {
                            intent.putExtra(it, value)
                        }
                        is Int -> {
                            intent.putExtra(it, value)
                        }
                        is IntArray -> {
                            intent.putExtra(it, value)
                        }
                        is Long -> {
                            intent.putExtra(it, value)
                        }
                        is LongArray -> {
                            intent.putExtra(it, value)
                        }
                        is Float -> {
                            intent.putExtra(it, value)
                        }
                        is FloatArray -> {
                            intent.putExtra(it, value)
                        }
                        is Double -> {
                            intent.putExtra(it, value)
                        }
                        is DoubleArray -> {
                            intent.putExtra(it, value)
                        }
                        is Boolean -> {
                            intent.putExtra(it, value)
                        }
                        is BooleanArray -> {
                            intent.putExtra(it, value)
                        }
                        is Char -> {
                            intent.putExtra(it, value)
                        }
                        is CharArray -> {
                            intent.putExtra(it, value)
                        }
                        is CharSequence -> {
                            intent.putExtra(it, value)
                        }
                        is Array<*> -> {
                            // An Array<*> of unknown element type fits no typed array overload, so
                            // it is passed as Serializable.
                            intent.putExtra(it, value as Serializable)
                        }
                        is Serializable -> {
                            intent.putExtra(it, value)
                        }
                        is Parcelable -> {
                            intent.putExtra(it, value)
                        }
                        is Short -> {
                            intent.putExtra(it, value)
                        }
                        is ShortArray -> {
                            intent.putExtra(it, value)
                        }
                        is Int -> {
                            intent.putExtra(it, value)
                        }
                        else -> {
                        }
                    }
                    key = null
                    false
                }
            }
            // 需要键名时遇到非字符串参数则停止传递
            if (expectKey) {
                if (value is String) {
                    key = value
                } else {
                    // Stopping here keeps the pairs read so far, and the result is still set with
                    // them.
                    break
                }
            }
        }
        // The result is set before finish so the calling activity receives it.
        activity.setResult(Activity.RESULT_OK, intent)
    }
    activity.finish()
}

fun PluginPage.withdrawOptionsPrompt(
        app: PluginApp,
        callback: IPromptCallback? = null
) {
    // Type "4" selects this dialog variant. The response is parsed the same way as in prompt, with
    // element 0 as the type code and the rest as data.
    PluginRouter.build("http://www.app-echo.com/dialog")
            .with("plugin", app.pluginName())
            .with("type", "4")
            .with("closeIconVisible", true)
            .go(activity) { response ->
                val objects = response.objects
                if (callback != null) {
                    val data = ArrayList<Any>().also { data ->
                        if (objects.size > 1) {
                            for (i in 1 until objects.size) {
                                data.add(objects[i])
                            }
                        }
                    }
                    callback.onCall(
                            PromptData(
                                    type = PromptCallbackType.getType(objects[0] as Int),
                                    data = data)
                    )
                }
            }
}

fun PluginPage.dialog(app: PluginApp, message: String, callback: IRouterCallback? = null) {
    // Type "2" sends only the plugin name and message. The IRouterCallback goes straight to the
    // router instead of being turned into PromptData.
    PluginRouter.build("http://www.app-echo.com/dialog")
            .with("plugin", app.pluginName())
            .with("message", message)
            .with("type", "2")
            .go(
                    activity, callback
            )
}
