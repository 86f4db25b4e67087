/*
 * A reusable settings row inflates a layout with a title, content text, a switch and a seek area
 * with start, end and progress labels. Callers show the parts they need: setOnCheckedChange
 * reveals the switch, and setSeekRange reveals the seek area. Each of these attaches one listener,
 * cached on first use. Values passed in and reported out are shifted by mOffset, because the
 * SeekBar itself counts from 0. setSwitchWithNoCallback and setProgress(fromUser = false) detach
 * the listener briefly, so state can change without notifying the caller.
 */
package com.ixronix.echo.ui2.musiclens

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CompoundButton
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.Switch
import android.widget.TextView
import com.ixronix.echo.R
import com.ixronix.plugin.extension.delayClick

class MusiclensSettingItemView : RelativeLayout {

    constructor(c: Context?) : super(c) {
        initView()
    }

    constructor(c: Context?, attr: AttributeSet?) : super(c, attr) {
        initView()
    }

    constructor (c: Context?, attr: AttributeSet?, defStyle: Int) : super(c, attr, defStyle) {
        initView()
    }

    lateinit var mTvTitle: TextView
        private set
    lateinit var mTvContent: TextView
        private set
    private lateinit var mTvStart: TextView
    private lateinit var mTvEnd: TextView
    lateinit var mTvProgress: TextView
        private set
    lateinit var mSwitch: Switch
        private set
    private lateinit var mSeekContainer: View
    lateinit var mSeek: SeekBar
        private set
    private lateinit var mVLine: View

    private fun initView() {
        View.inflate(context, R.layout.item_musiclens_setting, this)
        setBackgroundResource(R.drawable.item_background_white)
        mTvTitle = findViewById(R.id.tv_title)
        mTvContent = findViewById(R.id.tv_content)
        mTvStart = findViewById(R.id.tv_start)
        mTvEnd = findViewById(R.id.tv_end)
        mTvProgress = findViewById(R.id.tv_progress)
        mSwitch = findViewById(R.id.sw)
        mSeekContainer = findViewById(R.id.l_seek)
        mSeek = findViewById(R.id.seek)
        mVLine = findViewById(R.id.v_line)
        // The seek bar starts disabled; only the switch listener turns it on, and only while the
        // bar is visible.
        mSeek.isEnabled = false
    }

    fun showDivider() {
        mVLine.visibility = View.VISIBLE
    }

    /**
     * Built only on the first setOnCheckedChange call, so the onCheck lambda captured then stays
     * in use for later calls.
     */
    private var mCheckedListener: CompoundButton.OnCheckedChangeListener? = null
    /**根据Switch开关控制进度条
     * */
    fun setOnCheckedChange(onCheck: (Boolean) -> Unit) {
        mSwitch.visibility = View.VISIBLE
        if (null == mCheckedListener) {
            mCheckedListener = object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(button: CompoundButton?, checked: Boolean) {
                    // The seek bar's own visibility is checked, so the switch drives its enabled
                    // state only for rows that show it.
                    if (mSeek.visibility == View.VISIBLE) mSeek.isEnabled = checked
                    onCheck(checked)
                }
            }
        }
        mSwitch.setOnCheckedChangeListener(mCheckedListener)
    }

    /**设置Switch状态但不触发回调*/
    fun setSwitchWithNoCallback(check: Boolean) {
        // Detaching first keeps onCheckedChanged from firing for this programmatic change;
        // mCheckedListener is null if setOnCheckedChange was never called.
        mSwitch.setOnCheckedChangeListener(null)
        mSwitch.isChecked = check
        mSwitch.setOnCheckedChangeListener(mCheckedListener)
    }

    fun setOnTitleClick(onClick: () -> Unit) {
        mTvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_question_mark, 0)
        mTvTitle.delayClick {
            onClick()
        }
    }

    private var mSeekListener: SeekBar.OnSeekBarChangeListener? = null
    /**
     * Amount subtracted from outside values to get a bar position, and added back when progress is
     * reported.
     */
    private var mOffset = 0

    /**
     * Example: progress = 5, offset = 1, max = 10 gives bar max 9 and bar position 4, and the
     * callback reports 1 to 10; setProgress runs before max is set.
     */
    fun setSeekRange(progress: Int, offset: Int = 1, max: Int, onSeek: (Int) -> Unit) {
        mSeekContainer.visibility = View.VISIBLE
        mOffset = offset
        setProgress(progress)
        mSeek.max = max - mOffset
        if (null == mSeekListener) {
            mSeekListener = object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    // Fires for user and programmatic changes alike, using the offset captured on
                    // the first call.
                    onSeek(progress + offset)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {

                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {

                }

            }
        }
        mSeek.setOnSeekBarChangeListener(mSeekListener)
    }

    fun setStartEnd(start: CharSequence, end: CharSequence) {
        mTvStart.text = start
        mTvEnd.text = end
    }

    /**设置Seek进度, fromUser 为false时不影响回调*/
    fun setProgress(value: Int, fromUser: Boolean = true) {
        // Example: value 5 with mOffset 1 puts the bar at 4.
        val v = value - mOffset
        // Without the listener, onSeek is not called for this change.
        if (!fromUser) {
            mSeek.setOnSeekBarChangeListener(null)
            mSeek.progress = v
            mSeek.setOnSeekBarChangeListener(mSeekListener)
        } else {
            mSeek.progress = v
        }
    }
}
