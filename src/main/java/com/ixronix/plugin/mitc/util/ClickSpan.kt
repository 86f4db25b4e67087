/*
 * Clickable span driven by a Spans entry: taps run its click lambda, and drawing applies its color
 * and underline flag.
 */
package com.ixronix.plugin.mitc.util

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class ClickSpan(private val span: Spans) : ClickableSpan() {
    override fun onClick(widget: View?) {
        span.click?.invoke(widget)
    }

    override fun updateDrawState(ds: TextPaint?) {
        super.updateDrawState(ds)
        if (ds != null) {
            // Zero means no color, so the link color set by the superclass stays.
            if (span.color != 0) {
                ds.color = span.color
            }
            ds.isUnderlineText = span.underline
        }

    }

}
