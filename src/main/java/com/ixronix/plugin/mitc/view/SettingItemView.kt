/*
 * Builds one settings row: a white RelativeLayout with side padding holding a dark title on the
 * left and a lighter value on the right. Both texts fill the fixed row height and are vertically
 * centred. create() builds the row, then sets the title, content and hint only when they are
 * given.
 */
package com.ixronix.plugin.mitc.view

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixronix.android.utils.DrawableBuilder
import com.ixronix.plugin.extension.bg
import com.ixronix.plugin.util.dp

class SettingItemView constructor(context: Context) : RelativeLayout(context) {
    val tvTitle: TextView
    val tvContent: TextView
    var index: Int = 0

    init {
        setPadding(dp(20f), 0, dp(12f), 0)

        tvTitle = TextView(context).apply {
            textSize = 14f
            setTextColor(0xff333333.toInt())
            gravity = Gravity.CENTER
        }
        // -2 is WRAP_CONTENT, so the title is as wide as its text and as tall as the row; with no
        // rule it starts at the left padding.
        addView(tvTitle, RelativeLayout.LayoutParams(-2, itemHeight))

        tvContent = TextView(context).apply {
            textSize = 14f
            val contentColor = 0xff999999.toInt()
            setTextColor(contentColor)
            // The hint uses the same colour as the text, so a hint looks the same as a real value.
            setHintTextColor(contentColor)
            compoundDrawablePadding = dp(10f)
            gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
        }
        // ALIGN_PARENT_RIGHT pins the value to the right padding edge; neither view is placed
        // relative to the other.
        addView(tvContent, RelativeLayout.LayoutParams(-2, itemHeight).apply { addRule(RelativeLayout.ALIGN_PARENT_RIGHT) })

        bg(DrawableBuilder.get().color(Color.WHITE).ripple(0x33000000))
    }

    companion object {
        /**
         * Computed once from the system metrics, so 45 at density 2.0 gives 90 px for every row.
         */
        private val itemHeight = dp(45f)

        /**
         * A null argument leaves that text at its empty default.
         */
        fun create(context: Context, title: String? = null, content: String? = null, hint: String? = null): SettingItemView {
            return SettingItemView(context).let { view ->
                title?.let {
                    view.tvTitle.text = it
                }
                content?.let {
                    view.tvContent.text = it
                }
                hint?.let {
                    view.tvContent.hint = it
                }
                view
            }
        }
    }
}
