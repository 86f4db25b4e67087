/*
 * An activity shows four switch rows for touch controls, each tied by index to a bit mask in
 * FLAGS. It reads the starting mask from the "EXTRA_INT" extra and checks each row with that row's
 * mask. The first row is a master switch: its listener copies its state onto the other rows and
 * enables or disables them. On back, the checked rows' masks are ORed into a new value, which is
 * returned as RESULT_OK only if it differs from the starting one.
 */
package com.ixronix.echo.ui2.musiclens

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.ixronix.android.ui.activity.ContextManager
import com.ixronix.echo.R
import com.ixronix.echo.ui2.EmptyPresenterActivity
import com.ixronix.echo.ui2.musiclens.gaia.hasFlags
import com.ixronix.plugin.util.dp as getDp
import com.ixronix.plugin.util.matchParent

class MusiclensTouchSetting : EmptyPresenterActivity() {

    override fun getToolbarFlags() = 5

    override fun contentLayoutRes() = R.layout.activity_musiclens_setting

    override fun onCreate(bundle: Bundle?, contextResult: ContextManager.ContextResult<*>?) {
        super.onCreate(bundle, contextResult)
        render()
    }

    companion object {
        private val DATA = arrayOf(R.string.touch_control,
            R.string.sliding_back_forth_to_adjust_volume,
            R.string.double_click_to_change_song,
            R.string.tap_pause_play)

        private val SIZE = DATA.size
        /**
         * These masks run parallel to DATA by index; the second one covers two bits.
         */
        private val FLAGS = arrayOf(
            0x0001, 0x0018, 0x0004, 0x0002
        )
        /**
         * A shared LayoutParams serves every row except index 1, which gets its own copy with a
         * top margin.
         */
        private val LP = LinearLayout.LayoutParams(matchParent, getDp(60))
    }

    private lateinit var mItems: Array<MusiclensSettingItemView>
    private lateinit var mLContent: LinearLayout
    /**
     * This is the starting mask; saveTouch compares against it to decide whether to set a result.
     */
    private var mState = 0

    private fun render() {
        setTitle(R.string.touch_control)
        mLContent = findViewById(R.id.l_content)
        mState = intent.getIntExtra("EXTRA_INT", 0)
        // Rows are added in index order, so each view's position matches DATA and FLAGS.
        mItems = Array(DATA.size) { renderItem(it) }
        mItems[0].setOnCheckedChange {
            toggleTouch(it)
        }
        // Sub-switches stay usable only if the master was on when the screen opened.
        for (index in 1 until DATA.size) mItems[index].mSwitch.isEnabled = mItems[0].mSwitch.isChecked
    }

    private fun renderItem(index: Int): MusiclensSettingItemView {
        val item = MusiclensSettingItemView(activity)
        // A separate instance is needed here, because setting the margin on the shared LP would
        // move every row.
        val lp: LinearLayout.LayoutParams = if (index == 1) {
            LinearLayout.LayoutParams(matchParent, getDp(60)).apply {
                topMargin = getDp(16)
            }
        } else {
            LP
        }
        mLContent.addView(item, lp)
        item.mSwitch.visibility = View.VISIBLE
        item.mTvTitle.setText(DATA[index])
        item.setSwitchWithNoCallback(mState.hasFlags(FLAGS[index]))
        //分割线
        if (index != 0 && index != SIZE - 1) item.showDivider()
        return item
    }

    /**控制触摸区域开关*/
    private fun toggleTouch(isChecked: Boolean) {
        for (index in 1 until DATA.size) {
            val sw = mItems[index].mSwitch
            // Sub-rows have no checked listener, so this loop causes no further callbacks; turning
            // the master off clears them all.
            sw.isChecked = isChecked
            sw.isEnabled = isChecked
        }
    }

    private fun saveTouch() {
        var flag = 0
        var index = 0

        mItems.forEach {
            // Example: master and third row checked gives 0x0001 or 0x0004 = 0x0005.
            if (it.mSwitch.isChecked) flag = flag or FLAGS[index]
            index++
        }

        // If nothing changed, no result is set, so the caller gets the default cancelled result.
        if (flag != mState) {
            Intent().apply {
                putExtra("EXTRA_INT", flag)
                setResult(Activity.RESULT_OK, this)
            }
        }

        finish()
    }

    override fun onBackPressed() {
        saveTouch()
        super.onBackPressed()
    }

}
