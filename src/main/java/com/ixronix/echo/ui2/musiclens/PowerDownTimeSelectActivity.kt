/*
 * An activity lists preset auto-shutdown wait times in minutes and marks the one equal to the
 * "EXTRA_INT" extra with a check drawable. Tapping a row returns its minute value as RESULT_OK and
 * closes the screen. A small hint text is appended below the rows.
 */
package com.ixronix.echo.ui2.musiclens

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import com.ixronix.android.app.AppConfig
import com.ixronix.android.ui.activity.ContextManager
import com.ixronix.echo.R
import com.ixronix.echo.ui2.EmptyPresenterActivity
import com.ixronix.plugin.extension.delayClick
import com.ixronix.plugin.util.dp as getDp
import com.ixronix.plugin.util.matchParent

/**自动关机设置*/
class PowerDownTimeSelectActivity : EmptyPresenterActivity() {

    override fun getToolbarFlags() = 5

    override fun contentLayoutRes() = R.layout.activity_musiclens_setting

    override fun onCreate(bundle: Bundle?, contextResult: ContextManager.ContextResult<*>?) {
        super.onCreate(bundle, contextResult)
        render()
    }

    companion object {
        /**
         * These strings are resolved once, from the application context, when the companion is
         * first loaded.
         */
        private val MINUTE = AppConfig.getApplication().getString(R.string.minute)
        private val HOUR = AppConfig.getApplication().getString(R.string.hour)
        private val NEVER = AppConfig.getApplication().getString(R.string.never)
        /**
         * Preset durations are in minutes; 0 is shown as never.
         */
        private val DATA = arrayOf(
            2, 5, 30, 60, 180, 360, 0
        )
        private val LP = LinearLayout.LayoutParams(matchParent, getDp(60))

        /**格式化*/
        fun formatDuration(i: Int): String {
            // Examples: 45 gives "45"+MINUTE, 90 gives "1"+HOUR+"30"+MINUTE, and 180 gives
            // "3"+HOUR.
            return when {
                i == 0 -> {
                    NEVER
                }
                i < 60 -> "$i$MINUTE"
                else -> {
                    val hour = i / 60
                    val minute = i % 60
                    if (minute > 0) {
                        "$hour$HOUR$minute$MINUTE"
                    } else {
                        "$hour$HOUR"
                    }
                }
            }
        }
    }

    private lateinit var mLContent: LinearLayout

    private fun render() {
        setTitle(R.string.shutdown_waiting_time)
        mLContent = findViewById(R.id.l_content)
        var state = intent.getIntExtra("EXTRA_INT", 0)
        DATA.forEach {
            // A row is marked only on an exact match, so a value that is not a preset leaves every
            // row unmarked.
            val isCheck = state == it
            renderItem(it, isCheck)
        }
        TextView(activity).apply {
            textSize = 12.toFloat()
            // A negative int literal packs an opaque ARGB color.
            setTextColor(-0x99999a)
            setText(R.string._not_wear_start_timing)
            setPadding(getDp(22), getDp(15), getDp(22), getDp(15))
            mLContent.addView(this)
        }
    }

    private fun renderItem(minute: Int, isCheck: Boolean) {
        val item = MusiclensSettingItemView(activity)
        mLContent.addView(item, LP)
        // Widening the title lets the end compound drawable sit at the row's far edge.
        item.mTvTitle.layoutParams.width = matchParent
        if (isCheck) item.mTvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_select_, 0)
        item.mTvTitle.text =
            if (minute > 0) formatDuration(minute)
            else getString(R.string.never)
        item.showDivider()
        // The tapped minute value, 0 included, goes back to the caller before finish.
        item.delayClick {
            Intent().apply {
                putExtra("EXTRA_INT", minute)
                setResult(Activity.RESULT_OK, this)
            }
            finish()
        }
    }
}
