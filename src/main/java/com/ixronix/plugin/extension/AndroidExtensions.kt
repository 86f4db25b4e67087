/*
 * Kotlin extension helpers for plugin UI code: backgrounds, click throttling, text, toasts, dates
 * and navigation. The navigation helpers build a route with Pages.openClass from the plugin's name
 * and the target class name, then start it from the caller's activity. doRefresh reaches the
 * BasePlugin by casting the holder's context to PluginHost.
 */
package com.ixronix.plugin.extension

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.support.v4.content.res.ResourcesCompat
import android.text.InputFilter
import android.text.format.DateFormat
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.ixronix.android.app.IContext
import com.ixronix.android.ui.adapter.BaseRVAdapter
import com.ixronix.android.ui.adapter.SuperViewHolder
import com.ixronix.android.utils.AppProxy
import com.ixronix.android.utils.PluginHost
import com.ixronix.android.utils.SDKUtils
import com.ixronix.lib.BasePlugin
import com.ixronix.manager.ImageManager
import com.ixronix.plugin.PluginApp
import com.ixronix.plugin.ui.holder.PluginHolder
import com.ixronix.plugin.util.isEmpty
import java.util.Date

/**
 * Class loader of the host application object; DbManager loads host helper classes through it.
 */
fun hostClassLoader(): ClassLoader = AppProxy.getApp().classLoader
fun ImageView.load(url: String) {
    if (url.isEmpty()) return
    ImageManager.getInstance().loadImage(url, this)
}
fun View.bg(bg: Drawable) {
    // API 16 and later use the background property; older versions fall back to
    // setBackgroundDrawable.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        background = bg
    } else {
        setBackgroundDrawable(bg)
    }
}
fun View.bgRes(bg: Int) {
    setBackgroundResource(bg)
}


// Disables the clicked view for 300 ms to swallow repeated clicks
fun View.delayClick(l: (View) -> Unit) {
    setOnClickListener {
        it.isEnabled = false
        it.postDelayed( {
            it.isEnabled = true
        },300)
        // The re-enable is queued before l runs, so the view is enabled again even if l throws or
        // disables it.
        l(it)
    }
}

fun TextView.trimText(): String {
    return text.toString().trim()
}
fun TextView.setMaxlength(max: Int) {
    // Replaces every existing input filter on the view rather than adding to them.
    filters = arrayOf(InputFilter.LengthFilter(max))
}

fun Context.color(id: Int): Int {
    // Passes a null theme, so theme attributes are not applied when the color is resolved.
    return ResourcesCompat.getColor(resources, id, null)
}

fun Context.toast(text: CharSequence) {
    Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
}
fun Context.toast(redId: Int) {
    Toast.makeText(this, redId, Toast.LENGTH_SHORT).show()
}

fun Activity.setContentBackgroundRes(resId: Int) {
    // Lollipop and later use Activity.getDrawable, and the !! throws if it returns null; earlier
    // versions use Resources.getDrawable.
    val d: Drawable = if (SDKUtils.hasLollipop()) {
        getDrawable(resId)!!
    } else {
        resources.getDrawable(resId)
    }
    setContentBackground(d)
}

fun Activity.setContentBackground(bg: Drawable) {
    window?.run {
        decorView?.run {
            // Sets the background on the android.R.id.content view, not on the decor view itself.
            window.findViewById<View>(android.R.id.content)?.run {
                bg(bg)
            }
        }

    }
}
fun Date.format(inFormat: String): String {
    return DateFormat.format(inFormat, this).toString()
}

/**
 * Returns the same string so the call can be chained.
 */
fun String.bind(tv: TextView): String {
    tv.text = this
    return this
}

fun IContext.go(app: PluginApp, clz: Class<*>) {
    Pages.openClass(app, clz).go(activity)
}

/**
 * Null unless this is a PluginHost whose basePlugin is a BasePlugin.
 */
fun IContext.plugin() = when (this) {
    is PluginHost -> basePlugin as? BasePlugin
    else -> null
}

/**
 * Does nothing when the holder has no context.
 */
fun <T> PluginHolder<T>.go(app: PluginApp, clz: Class<*>) {
    var context = context
    context?.run {
        Pages.openClass(app, clz).go(activity)

    }
}

fun <T> PluginHolder<T>.doRefresh() {
    // Requires the context to be a PluginHost with a BasePlugin; otherwise the casts throw
    // ClassCastException.
    var act: PluginHost = context as PluginHost
    var plugin: BasePlugin = act.basePlugin as BasePlugin
    plugin.doRefresh()
}

/**
 * Passes T and K's Class objects to build; the !! throws if build returns null.
 */
private inline fun <reified T, reified K:BaseRVAdapter.IHolderCreator<SuperViewHolder<*>>> BaseRVAdapter.buildByClass(): BaseRVAdapter = build(T::class.java, K::class.java)!!
