/*
 * Converts dp and sp to whole pixels using the system display metrics, read once when the file
 * loads, and exposes the screen size and colour lookup.
 */
package com.ixronix.plugin.util

import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics

val metrics: DisplayMetrics = Resources.getSystem().displayMetrics

fun screenWidth() = metrics.widthPixels
fun screenHeight() = metrics.heightPixels

val Int.dp: Int
    get() = toDouble().dp
val Float.dp: Int
    get() = toDouble().dp
val Double.dp: Int
    get() = Math.ceil(metrics.density * this).toInt()

val Int.sp: Int
    get() = toDouble().sp
val Float.sp: Int
    get() = toDouble().sp
val Double.sp: Int
    get() = Math.ceil(metrics.scaledDensity * this).toInt()

fun dp(value: Float): Int = value.dp

fun dp(value: Int): Int = value.dp

fun sp(value: Float): Int = value.sp

fun sp(value: Int): Int = value.sp

fun Int.color(context: Context): Int = context.resources.getColor(this)
