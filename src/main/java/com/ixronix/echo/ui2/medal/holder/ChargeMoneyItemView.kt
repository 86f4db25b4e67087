/*
 * Shows an amount as styled text inside a centred box with a rounded outline. Setting money
 * rebuilds the whole text, and both constructors apply the same fixed colour, size and background.
 */
package com.ixronix.echo.ui2.medal.holder

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView

import com.ixronix.android.utils.DrawableBuilder
import com.ixronix.echo.R
import com.ixronix.plugin.extension.bg
import com.ixronix.plugin.mitc.util.Spans

class ChargeMoneyItemView : TextView {
    var money: String = ""
        set(value) {
            field = value
            // The text is rebuilt from scratch on every assignment, so an empty value leaves only
            // the leading symbol.
            val sb = SpannableStringBuilder("\uffe5$value")
            val rsp = RelativeSizeSpan(0.6f)
            val end = resources.getText(R.string.money_yuan)
            // Spans.setSbSpan gets the builder, the money_yuan resource and a 0.6x size span; text
            // is assigned only afterwards, so whatever that call changes is shown.
            Spans.setSbSpan(sb, end, rsp, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            text = sb
        }

    constructor(context: Context?) : super(context) {
        gravity = Gravity.CENTER
        setTextColor(-9513620)
        textSize = 22f
        val drawable = DrawableBuilder.get().stroke(1f, 0xCC6ED56C.toInt()).corner(4f).build()
        bg(drawable)
    }

    /**
     * The layout inflater uses this two-argument constructor, so its styling must match the one
     * above.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        gravity = Gravity.CENTER
        setTextColor(-9513620)
        textSize = 22f
        val drawable = DrawableBuilder.get().stroke(1f, 0xCC6ED56C.toInt()).corner(4f).build()
        bg(drawable)
    }
}
