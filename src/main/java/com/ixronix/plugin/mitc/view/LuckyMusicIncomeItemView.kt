/*
 * Inflates a full-width, 58 dp tall row into itself and exposes its title and coin text views, so
 * callers can fill them in directly.
 */
package com.ixronix.plugin.mitc.view

import android.content.Context
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixronix.plugin.mitc.R
import com.ixronix.plugin.util.dp
import com.ixronix.plugin.util.matchParent

class LuckyMusicIncomeItemView(context: Context) : RelativeLayout(context) {
    val tvTitle: TextView
    val tvCount: TextView

    init {
        inflate(context, R.layout.item_lucky_music_income, this)
        layoutParams = ViewGroup.LayoutParams(matchParent, 58.dp)
        tvTitle = findViewById(R.id.tv_title)
        tvCount = findViewById(R.id.tv_coin)
    }
}
