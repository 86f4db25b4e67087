/*
 * Builds a single row from two text views in a RelativeLayout: a title pinned at the top-left and
 * a content text pinned to the right edge. Both views use wrap-content width and the layout's full
 * height. The companion create() fills in only the texts it is given. addDivider can then lay a
 * hairline along the bottom edge.
 */
package com.ixronix.echo.ui2.medal.holder

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.ixronix.plugin.util.dp

class DualTextLayout(context: Context) : RelativeLayout(context) {

    var index = 0

    companion object {

        private var matchParent = com.ixronix.plugin.util.matchParent

        /**
         * A null title or content leaves that TextView's text as it was, so the hint colours set
         * in init apply only if a caller also sets hint text.
         */
        fun create(context: Context, title: String? = null, content: String? = null): DualTextLayout {
            return DualTextLayout(context).apply {
                title?.let {
                    tvTitle.text = it
                }
                content?.let {
                    tvContent.text = it
                }
            }
        }
    }

    val tvTitle: TextView = TextView(context)
    val tvContent: TextView = TextView(context)

    init {
        // title
        tvTitle.textSize = 14f
        tvTitle.setTextColor(0xFF333333.toInt())
        tvTitle.setHintTextColor(0xFF999999.toInt())
        tvTitle.gravity = Gravity.CENTER
        // With no alignment rule the title sits at the parent's left edge; full height plus CENTER
        // gravity centres the text vertically within the row.
        addView(tvTitle, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, matchParent))
        // content
        tvContent.textSize = 14f
        tvContent.setTextColor(0xFF333333.toInt())
        tvContent.setHintTextColor(0xFF999999.toInt())
        // Leaves a 10 dp gap between the content text and any compound drawable a caller attaches,
        // for example a trailing arrow.
        tvContent.compoundDrawablePadding = dp(10f)
        tvContent.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
        addView(
            tvContent,
            LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                matchParent
            ).apply {
                // The content hugs the right edge while the title stays left, so short texts read
                // as label and value on one line.
                addRule(ALIGN_PARENT_RIGHT)
            }
        )
    }

    /**
     * The default colour is black with alpha 0x1A, a faint line. Each call adds another divider
     * view, and each divider is 0.5 dp tall and aligned to the parent's bottom.
     */
    fun addDivider(color: Int = 0x1A000000) {
        val divider = View(context)
        divider.setBackgroundColor(color)
        addView(divider, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0.5.dp).apply {
            addRule(ALIGN_PARENT_BOTTOM)
        })
    }
}
