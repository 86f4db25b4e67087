/*
 * Writes prefixed log lines and draws a framed box in the log. logUp prints the source position of
 * the code that called logd and the top of the frame, then asks APPConfig to run logDown 110 ms
 * later to close it. PLUGIN_LOG prefixes every line, and lastTime throttles how often a frame
 * opens.
 */
package com.ixronix.plugin.extension

import com.ixronix.android.utils.APPConfig
import com.ixronix.android.utils.Logs

fun loge(msg: String) {
    Logs.e(PLUGIN_LOG + msg)
}

fun logi(msg: String) {
    Logs.i(PLUGIN_LOG + msg)
}

fun logd(msg: Any) {
}

var PLUGIN_LOG = "plugin_log: "

var lastTime: Long = 0

val messageLength: Int = 150

var logClose: Runnable = Runnable {
    logDown(messageLength)
}

fun logUp(length: Int) {
    // Calls less than 100 ms apart only refresh lastTime, so a burst of calls opens a single
    // frame.
    if (System.currentTimeMillis() - lastTime > 100) {
        var cut = false
        for (stackTraceElement in Thread.currentThread().stackTrace) {
            // 跳过调用栈直到 logd，输出其调用位置
            if (!cut) {
                // The frame right after the first one named logd is the caller; it is printed
                // once, using the class's simple name plus ".kt" as the file name.
                cut = stackTraceElement.methodName == "logd"
                continue
            }
            val line = "at ${stackTraceElement.className}.${stackTraceElement.methodName}(${stackTraceElement.className.substring(stackTraceElement.className.lastIndexOf(".") + 1, stackTraceElement.className.length)}.kt:${stackTraceElement.lineNumber})"
            Logs.i(PLUGIN_LOG, line)
            System.err.println(line)
            break
        }
        var d1 = "*"
        var d2 = " "
        // The range 0..length is inclusive, so with length 150 each string reaches 152 characters
        // and each framed line is 154 wide.
        for (i in 0..length) {
            d1 += "*"
            d2 += " "
        }
        Logs.i(PLUGIN_LOG + "*${d1}*")
        Logs.i(PLUGIN_LOG + "*${d2}*")
        Logs.i(PLUGIN_LOG + "*${d2}*")
        // Removing the pending close first leaves only one scheduled logDown.
        APPConfig.removeRunnable(logClose)
        APPConfig.postDelayed(logClose, 110)
    }
    lastTime = System.currentTimeMillis()
}

fun logDown(length: Int) {
    var d1 = "*"
    var d2 = " "
    for (i in 0..length) {
        d1 += "*"
        d2 += " "
    }
    Logs.i(PLUGIN_LOG + "*${d2}*")
    Logs.i(PLUGIN_LOG + "*${d2}*")
    Logs.i(PLUGIN_LOG + "*${d1}*")
}
