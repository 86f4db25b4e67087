/*
 * Inflates a vertical rule entry and exposes its title and content TextViews, so callers set the
 * text directly; it keeps no state of its own.
 */
package com.ixronix.plugin.mitc.view

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView

import com.ixronix.plugin.mitc.R

class LuckyMusicRuleItemView(context: Context) : LinearLayout(context) {
    val mTvTitle: TextView
    val mTvContent: TextView

    init {
        inflate(context, R.layout.item_lucky_music_rule, this)
        orientation = VERTICAL
        mTvTitle = findViewById(R.id.tv_title)
        mTvContent = findViewById(R.id.tv_content)
    }
}
