/*
 * Describes text segments with an optional click action, color and underline, and joins them into
 * one styled string. getSpans returns the built text; setSpans also puts it on a TextView and
 * turns on link movement when any segment is clickable, since a ClickSpan gets no taps otherwise.
 */
package com.ixronix.plugin.mitc.util

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

data class Spans(
    val s: String,
    val click: ((View?) -> Unit)? = null,
    var color: Int = 0,
    var underline: Boolean = false,
) {
    companion object {

        /**
         * Spans exactly the appended range: with sb length 5 and text "abc", the span covers 5 to
         * 8.
         */
        fun setSbSpan(sb: SpannableStringBuilder, text: CharSequence, spanObj: Any, flags: Int) {
            val pos = sb.length
            sb.append(text)
            sb.setSpan(spanObj, pos, sb.length, flags)
        }

        fun getSpans(vararg s: Spans) : Spanned {
            val sb = SpannableStringBuilder()
            s.forEach {
                val text = it.s
                // Empty segments are skipped, so they add neither text nor a span.
                if (text.isNotEmpty()) {
                    val click = it.click
                    // A click action takes priority and ClickSpan applies the color itself;
                    // ForegroundColorSpan is used only for colored text that is not clickable.
                    if (click != null) {
                        val span = ClickSpan(it)
                        // Exclusive flags keep text inserted at either edge out of the span.
                        setSbSpan(sb, text, span, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    } else {
                        if (it.color != 0) {
                            val span = ForegroundColorSpan(it.color)
                            setSbSpan(sb, text, span, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        } else {
                            sb.append(text)
                        }
                    }
                }
            }

            return sb
        }

        fun setSpans(tv: TextView, vararg s: Spans) {
            val sb = SpannableStringBuilder()
            var b = false
            s.forEach {
                val text = it.s
                if (text.isNotEmpty()) {
                    val click = it.click
                    if (click != null) {
                        val span = ClickSpan(it)
                        setSbSpan(sb, text, span, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        b = true
                    } else {
                        if (it.color != 0) {
                            val span = ForegroundColorSpan(it.color)
                            setSbSpan(sb, text, span, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        } else {
                            sb.append(text)
                        }
                    }
                }
            }
            if (b) {
                tv.movementMethod = LinkMovementMethod.getInstance()
            }
            tv.text = sb
        }
    }
}
