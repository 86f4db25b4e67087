/*
 * A selectable music tile whose selected state drives playback. Selecting it starts
 * BasePlayManager with data and animates a bar swinging toward a spinning disk; deselecting it
 * stops both. Both constructors inflate the same layout, fix the size at 150x140 dp and tilt the
 * bar to -25 degrees once it has a real width. The animators are created on the first play and
 * then reused. data should be set before the tile is selected, because start receives whatever
 * data holds at that moment.
 */
package com.ixronix.plugin.mitc.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import com.ixronix.echo.data.model2.voice.MVoiceDetails
import com.ixronix.plugin.extension.load
import com.ixronix.plugin.mitc.R
import com.ixronix.plugin.util.dp
import com.ixronix.proxy.player.BasePlayManager

class LuckyMusicHeadPlayView : RelativeLayout {
    private val mVSelect: View
    private val mVDisk: View
    private val mIvThumb: ImageView
    private val mVBar: View

    private var mAnimDisk: ObjectAnimator? = null
    private var mAnimControl: ObjectAnimator? = null

    var data: MVoiceDetails? = null
        set(value) {
            field = value
            // A null value is stored, but the previous thumbnail stays in place.
            value ?: return
            mIvThumb.load(value.pic_200)
        }

    /**
     * When false, setSelected leaves the selection frame untouched. hideRectBounds only clears the
     * current frame and does not change this flag.
     */
    var mIsShowRectBound = true

    constructor(context: Context?) : super(context) {
        inflate(context, R.layout.item_head_lucky_music, this)
        layoutParams = ViewGroup.LayoutParams(150.dp, 140.dp)
        mVSelect = findViewById(R.id.v_select)
        mVDisk = findViewById(R.id.l_disk)
        mIvThumb = findViewById(R.id.iv_thumb)
        mVBar = findViewById(R.id.iv_bar)

        mVBar.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // Until the bar is wider than 10 px, returning false cancels this drawing pass so
                // it is tried again. Once it is wide enough, the pivot moves to the bar's
                // bottom-right corner, so the -25 degree tilt and the later rotations turn around
                // that corner.
                if (mVBar.width > 10) {
                    mVBar.viewTreeObserver.removeOnPreDrawListener(this)
                    mVBar.pivotX = mVBar.width.toFloat()
                    mVBar.pivotY = mVBar.height.toFloat()
                    mVBar.rotation = -25f
                    return true
                }
                return false
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.item_head_lucky_music, this)
        layoutParams = ViewGroup.LayoutParams(150.dp, 140.dp)

        mVSelect = findViewById(R.id.v_select)
        mVDisk = findViewById(R.id.l_disk)
        mIvThumb = findViewById(R.id.iv_thumb)
        mVBar = findViewById(R.id.iv_bar)

        mVBar.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                if (mVBar.width > 10) {
                    mVBar.viewTreeObserver.removeOnPreDrawListener(this)
                    mVBar.pivotX = mVBar.width.toFloat()
                    mVBar.pivotY = mVBar.height.toFloat()
                    mVBar.rotation = -25f
                    return true
                }
                return false
            }
        })
    }

    override fun setSelected(selected: Boolean) {
        // Calls with the state already in place return early, so playback is never started or
        // stopped twice for the same state.
        if (this.isSelected == selected) {
            return
        }
        super.setSelected(selected)
        if (mIsShowRectBound) {
            mVSelect.setBackgroundResource(if (selected) R.drawable.rect_music_selected else R.drawable.rect_music_unselect)
        }
        if (selected) {
            BasePlayManager.getInstance().start(data)
            startPlayAnim()
        } else {
            stopPlayAnim()
            BasePlayManager.getInstance().stop()
        }
    }

    fun hideRectBounds() {
        mVSelect.setBackgroundColor(Color.TRANSPARENT)
    }

    private fun startPlayAnim() {
        // Both animators are built on first use. The bar swings from -25 to 5 degrees in 400 ms,
        // and the disk turns one full circle every 3 s, repeating indefinitely.
        if (mAnimControl == null || mAnimDisk == null) {
            mAnimControl = ObjectAnimator.ofFloat(mVBar, "rotation", -25f, 5f).apply {
                duration = 400
                interpolator = LinearInterpolator()
            }
            mAnimDisk = ObjectAnimator.ofFloat(mVDisk, "rotation", 0f, 360f).apply {
                duration = 3000
                repeatCount = -1
                repeatMode = ValueAnimator.RESTART
                interpolator = LinearInterpolator()
            }
        }
        val animDisk = mAnimDisk!!
        // The disk's range is rebased on its current rotation, so 90 gives 90 to 450. A restart
        // therefore continues from the angle where the disk stopped instead of jumping back to 0.
        animDisk.setFloatValues(mVDisk.rotation, mVDisk.rotation + 360)
        AnimatorSet().apply {
            // Playing the two in sequence means the disk starts turning only after the bar's 400
            // ms swing ends.
            playSequentially(mAnimControl, animDisk)
            start()
        }
    }

    private fun stopPlayAnim() {
        mAnimDisk?.apply {
            // reverse starts the disk animation backwards, and cancel then stops it at once if it
            // is running, leaving the disk at its current angle. After that, the bar swings back
            // toward -25 degrees.
            reverse()
            if (isRunning) {
                cancel()
            }
        }
        mAnimControl?.reverse()
    }

    /**
     * Only the animations are stopped here. BasePlayManager is not told to stop, and isSelected
     * keeps its value.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopPlayAnim()
    }
}
