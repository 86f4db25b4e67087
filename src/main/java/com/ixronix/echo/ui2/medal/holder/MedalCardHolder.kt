/*
 * Holder for a card inflated from holder_medal_card. It exposes its three text views for the
 * adapter to fill and gives the item a white background with rounded corners.
 */
package com.ixronix.echo.ui2.medal.holder

import android.view.ViewGroup
import android.widget.TextView

import com.ixronix.android.ui.adapter.SuperViewHolder
import com.ixronix.android.utils.DrawableBuilder
import com.ixronix.echo.R
import com.ixronix.plugin.extension.bg

class MedalCardHolder(
        parent: ViewGroup?
) : SuperViewHolder<String>(parent, R.layout.holder_medal_card) {

    val mTvCount: TextView = findViewById(R.id.tv_count) as TextView
    val mTvDes: TextView = findViewById(R.id.tv_des) as TextView
    val mTvHint: TextView = findViewById(R.id.tv_hint) as TextView

    /**
     * Runs after the property lookups, once the superclass has inflated itemView.
     */
    init {
        val drawable = DrawableBuilder.get()
                .color(0xFFFFFFFF.toInt())
                .corner(8f)
                .build()
        itemView.bg(drawable)
    }
}
