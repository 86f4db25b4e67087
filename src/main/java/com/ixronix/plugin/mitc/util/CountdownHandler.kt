/*
 * Counts down to a wall-clock deadline: start sets the deadline and posts a message, and each
 * handled message either calls onTick with the milliseconds left and reposts itself one second
 * later, or calls onReset once the deadline has passed.
 */
package com.ixronix.plugin.mitc.util

import android.os.Handler
import android.os.Message

class CountdownHandler(
    val onReset: () -> Unit,
    val onTick: (Long) -> Unit,
) : Handler() {

    companion object{
        private const val MSG = 10
        private const val DELAY = 1000L
    }

    var stopTimeInFuture = 0L

    override fun handleMessage(msg: Message?) {
        super.handleMessage(msg)
        val millisLeft = stopTimeInFuture - System.currentTimeMillis()
        when {
            millisLeft <= 0 -> {
                onReset()
            }
            else -> {
                onTick(millisLeft)
                val msg = obtainMessage(MSG)
                sendMessageDelayed(msg, DELAY)
            }
        }
    }

    fun start(stopTimeMillis: Long) {
        // Dropping queued ticks keeps a restart from running two tick loops at once.
        removeMessages(MSG)
        stopTimeInFuture = stopTimeMillis
        obtainMessage(MSG).sendToTarget()

    }
}
