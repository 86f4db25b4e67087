/*
 * Lists the equalizer presets as rows and puts a check icon on the row whose value matches the
 * "EXTRA_INT" intent extra. Tapping a row returns that row's value to the caller as the result
 * extra under the same key, then closes the screen. TITLE and DATA are parallel arrays indexed
 * together. getTitleRes maps a stored value back to its label.
 */
package com.ixronix.echo.ui2.musiclens

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import com.ixronix.android.ui.activity.ContextManager
import com.ixronix.echo.R
import com.ixronix.echo.ui2.EmptyPresenterActivity
import com.ixronix.plugin.extension.delayClick
import com.ixronix.plugin.util.dp as getDp
import com.ixronix.plugin.util.matchParent

class EQSelectActivity : EmptyPresenterActivity() {

    private lateinit var mLContent: LinearLayout

    override fun getToolbarFlags(): Int = 5

    override fun contentLayoutRes(): Int = R.layout.activity_musiclens_setting

    override fun onCreate(bundle: Bundle?, result: ContextManager.ContextResult<*>?) {
        super.onCreate(bundle, result)
        render()
    }

    private fun render() {
        setTitle(R.string.equalizer)
        mLContent = findViewById(R.id.l_content)
        // Defaults to 0 when the caller sends no extra, so the eq_classic row is checked.
        val cur = intent.getIntExtra("EXTRA_INT", 0)
        for (i in 0 until DATA.size) {
            renderItem(i, cur == DATA[i])
        }
    }

    private fun renderItem(index: Int, check: Boolean) {
        val view = MusiclensSettingItemView(activity)
        mLContent.addView(view, LP)
        view.mTvTitle.layoutParams.width = matchParent
        // The check icon is drawn at the right end of the title; unchecked rows get no drawable.
        if (check) view.mTvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_select_, 0)
        view.mTvTitle.setText(TITLE[index])
        view.showDivider()
        // The value is captured per row so each click listener returns its own preset.
        val value = DATA[index]
        view.delayClick {
            val intent = Intent()
            intent.putExtra("EXTRA_INT", value)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    companion object {

        private val TITLE = arrayOf(R.string.eq_classic, R.string.eq_rock, R.string.eq_jazz, R.string.eq_folk, R.string.eq_pop)

        /**
         * Each value equals its index, so getTitleRes(value) and TITLE[index] agree; for example,
         * value 3 gives eq_folk.
         */
        private val DATA = arrayOf(0, 1, 2, 3, 4)

        /**
         * A single LayoutParams instance, full width and 60dp tall, computed once and shared by
         * every row.
         */
        private val LP = LinearLayout.LayoutParams(matchParent, getDp(60))

        /**
         * Any value outside 0..4 throws ArrayIndexOutOfBoundsException.
         */
        fun getTitleRes(data: Int): Int {
            return TITLE[data]
        }
    }
}
