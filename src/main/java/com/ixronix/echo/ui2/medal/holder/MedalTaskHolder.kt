/*
 * Holder for a String row that finds its title and description views and gives the row a
 * background once, at construction. It adds no binding of its own; its two views are public so
 * outside code can fill them.
 */
package com.ixronix.echo.ui2.medal.holder

import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import com.ixronix.android.ui.adapter.SuperViewHolder
import com.ixronix.android.utils.DrawableBuilder
import com.ixronix.echo.R
import com.ixronix.plugin.extension.bg

class MedalTaskHolder(parent: ViewGroup?) : SuperViewHolder<String>(parent, R.layout.holder_medal_task) {
    val mTvTitle: TextView = findViewById(R.id.tv_title)
    val mTvDes: TextView = findViewById(R.id.tv_des)

    init {
        // White fill, 20f corner radius and a ripple, applied to itemView through the bg
        // extension, so every later bind reuses the same background.
        val drawable = DrawableBuilder.get()
                .color(Color.WHITE)
                .corner(20f)
                .ripple(0x1f000000)

        itemView.bg(drawable)
    }
}
