/*
 * Styles linked text in a fixed color with no underline, and passes each click to an optional
 * callback that can be replaced at any time after construction.
 */
package com.ixronix.plugin.mitc.view

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class ClickSpan(
    val color:Int = 0xFF7FD3FF.toInt(),
    var callback: ((v:View?) -> Unit)? = null
) : ClickableSpan() {

    override fun onClick(v: View?) {
        callback?.invoke(v)
    }

    override fun updateDrawState(ds: TextPaint?) {
        ds?.color = this.color
        ds?.isUnderlineText = false
    }
}
