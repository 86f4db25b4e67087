/*
 * Drives a toolbar widget class from the host app through the plugin-side IToolbar interface,
 * calling its methods by reflection. Each helper looks up the named method on TOOLBAR_CLASS and
 * invokes it on the receiver. Exceptions are printed and swallowed, so a mismatch loses only that
 * one setting. createToolbar builds the widget with the host application and then replaces its
 * View context with the plugin context.
 */
package com.ixronix.plugin.extension

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ixronix.android.utils.AppProxy
import com.ixronix.plugin.common.R
import com.ixronix.proxy.ui.IToolbar

/**
 * Loaded eagerly with !!, so first use of this file throws if the host class loader is null or
 * lacks the class.
 */
var TOOLBAR_CLASS: Class<*> = hostClassLoader()!!.loadClass("com.ixronix.android.ui.widget.Toolbar")

fun IToolbar.addIcon(context: Context, icon: Int, first: Boolean = false, click: View.OnClickListener): ImageView {
    val image = ImageView(context)
    image.setImageResource(icon)
    image.setOnClickListener(click)
    try {
        // Boolean::class.java is the primitive boolean type, so the lookup matches a primitive
        // parameter. On failure the image is still returned, though not attached.
        TOOLBAR_CLASS.getDeclaredMethod("addMenuItem", View::class.java, Boolean::class.java).invoke(this, image, first)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return image
}

fun IToolbar.addTitle(title: String) {
    try {
        TOOLBAR_CLASS.getDeclaredMethod("setTitle", CharSequence::class.java).invoke(this, title)
        logd("addTitle $title")
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun IToolbar.setNavigationIcon(navigationDrawable: Int) {
    try {
        TOOLBAR_CLASS.getDeclaredMethod("setNavigationIcon", Int::class.java).invoke(this, navigationDrawable)
        logd("setNavigationIcon $navigationDrawable")
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun IToolbar.setTitleTextColor(textColor: Int) {
    try {
        TOOLBAR_CLASS.getDeclaredMethod("setTitleTextColor", Int::class.java).invoke(this, textColor)
        logd("setTitleTextColor $textColor")
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun IToolbar.setNavigationOnClickListener(click: View.OnClickListener) {
    try {
        TOOLBAR_CLASS.getDeclaredMethod("setNavigationOnClickListener", View.OnClickListener::class.java).invoke(this, click)
        logd("setNavigationOnClickListener $click")
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun IToolbar.addTextMenuItem(text: Int, click: View.OnClickListener): TextView? {
    try {
        // Returns the TextView created by the host method, or null when the lookup, the call or
        // the cast fails.
        val ivAdd = TOOLBAR_CLASS.getDeclaredMethod("addTextMenuItem", Int::class.java, View.OnClickListener::class.java).invoke(this, text, click) as TextView
        logd("addTextMenuItem $text")
        return ivAdd
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

fun IToolbar.setItemBackground(itemBackground: Int) {
    try {
        TOOLBAR_CLASS.getDeclaredMethod("setItemBackground", Int::class.java).invoke(this, itemBackground)
        logd("setItemBackground $itemBackground")
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun IToolbar.setLineVisibility(visibility: Int) {
    try {
        TOOLBAR_CLASS.getDeclaredMethod("setLineVisibility", Int::class.java).invoke(this, visibility)
        logd("setLineVisibility $visibility")
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun IToolbar.setLineColor(color: Int) {
    try {
        TOOLBAR_CLASS.getDeclaredMethod("setLineColor", Int::class.java).invoke(this, color)
        logd("setLineColor $color")
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun IToolbar.setBackgroundResource(itemBackground: Int) {
    try {
        // Only receivers that are Views change; any other receiver just gets the log line.
        if (this is View) this.setBackgroundResource(itemBackground)
        logd("setBackgroundResource $itemBackground")
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun IToolbar.setBackgroundResource(itemBackground: Drawable) {
    try {
        // Delegates to bg for View receivers and skips all others.
        if (this is View) bg(itemBackground)
        logd("setBackgroundResource $itemBackground")
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun IToolbar.getId() : Int {
    var id = 0
    try {
        // Calls View.getId reflectively. A receiver that is not a View makes invoke throw, and the
        // function then returns 0.
        id = View::class.java.getDeclaredMethod("getId").invoke(this) as Int
        logd("setItemBackground $id")
    } catch (e: Exception) {
        e.printStackTrace()
    }
   return id
}

fun createToolbar(pluginContext: Context): IToolbar {
    // The widget is constructed with the host application from AppProxy, then given the default
    // item background.
    val toolbar = TOOLBAR_CLASS.getConstructor(Context::class.java).newInstance(AppProxy.getApp()) as IToolbar
    toolbar.setItemBackground(R.drawable.item_background)

    // Overwrites View's private mContext, so getContext on the toolbar returns the plugin context
    // afterwards. This reflection is not wrapped in try, so a failure propagates to the caller.
    val declaredField = View::class.java.getDeclaredField("mContext");
    declaredField.isAccessible = true
    declaredField.set(toolbar, pluginContext)

    return toolbar
}
