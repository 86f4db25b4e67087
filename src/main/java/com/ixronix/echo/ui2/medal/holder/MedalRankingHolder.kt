/*
 * Binds one medal ranking row by showing the bonus, the rank and the user's name and avatar. The
 * bonus is reformatted with the shared mMoneyFormat only when it parses as a positive number.
 * Ranks "1", "2" and "3" get their own text colour and rounded background, and every other rank
 * gets the default. All colours, drawables and the number format sit in the companion object and
 * are shared by every holder instance.
 */
package com.ixronix.echo.ui2.medal.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.ixronix.android.ui.adapter.SuperViewHolder
import com.ixronix.android.utils.DrawableBuilder
import com.ixronix.echo.R
import com.ixronix.echo.data.model2.MusicMedalRank
import com.ixronix.plugin.extension.bg
import com.ixronix.plugin.extension.getDecimalFormat
import com.ixronix.plugin.extension.load
import com.ixronix.plugin.util.notEmpty

/**
 * 音乐勋章排行榜2
 */
class MedalRankingHolder : SuperViewHolder<MusicMedalRank> {

    val mTvRank: TextView = findViewById(R.id.tv_rank)
    val mTvName: TextView = findViewById(R.id.tv_name)
    val mTvMoney: TextView = findViewById(R.id.tv_money)
    val mIvThumb: ImageView = findViewById(R.id.iv_thumb)
    val mVLine: View = findViewById(R.id.v_line)

    override fun setData(data: MusicMedalRank?) {
        super.setData(data)
        if (data == null) return

        // The raw bonus string is set first so zero, negative or non-numeric values still appear
        // exactly as given: "12.5" parses to 12.5 and is reformatted, while "0" or "abc" stay as
        // they are.
        mTvMoney.text = data.bonus
        val d = data.bonus.toFloatOrNull()
        if (d != null && d > 0) {
            mTvMoney.text = mMoneyFormat.format(d)
        }
        mTvRank.text = data.rank.toString()

        // Rank is matched as a string, so only exactly "1", "2" or "3" is highlighted; a value
        // such as "01" falls to the default branch.
        when (data.rank) {
            "1" -> {
                mTvRank.setTextColor(TEXT_COLOR_1)
                mTvRank.bg(BG_RANK_1)
            }
            "2" -> {
                mTvRank.setTextColor(TEXT_COLOR_2)
                mTvRank.bg(BG_RANK_2)
            }
            "3" -> {
                mTvRank.setTextColor(TEXT_COLOR_3)
                mTvRank.bg(BG_RANK_3)
            }
            else -> {
                mTvRank.setTextColor(TEXT_COLOR)
                // Resetting the background matters because holders are recycled, and a row that
                // last showed a top-three rank would otherwise keep that drawable.
                mTvRank.setBackgroundColor(0)
            }
        }

        // With a null user the name and avatar are not touched, so a recycled row keeps whatever
        // it showed before.
        data.user?.let { user ->
            mTvName.text = user.name
            if (notEmpty(user.avatar)) {
                mIvThumb.load(user.avatar)
            } else {
                mIvThumb.setImageResource(R.drawable.pic_default_small)
            }
        }
    }

    constructor() : super()

    constructor(parent: ViewGroup?) : super(parent, R.layout.holder_medal_ranking)

    companion object {
        private val mMoneyFormat = getDecimalFormat(2, true)

        private var TEXT_COLOR = 0xFFBBBBBB.toInt()

        private var TEXT_COLOR_1 = 0xFF8B572A.toInt()
        private var TEXT_COLOR_2 = 0xFF666666.toInt()
        private var TEXT_COLOR_3 = 0xFF7B6E46.toInt()

        // Each drawable is built once and the same instance is set on every holder showing that
        // rank.
        private val BG_RANK_1 = DrawableBuilder.get().color(0xFFF8E71C.toInt()).corner(3f).build()
        private val BG_RANK_2 = DrawableBuilder.get().color(0xFFEEEEEE.toInt()).corner(3f).build()
        private val BG_RANK_3 = DrawableBuilder.get().color(0xFFEAE6D8.toInt()).corner(3f).build()
    }

}
