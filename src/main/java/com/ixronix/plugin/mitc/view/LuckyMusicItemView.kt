/*
 * A square music item that shows a track's thumbnail on a disk and ties playback to selection.
 * Selecting it starts BasePlayManager with its data and runs an animation: a bar swings in, then
 * the disk spins without end. Deselecting reverses and stops the animation and stops the player.
 * Two animators are created once, on the first start, and reused; the isPlaying flag keeps starts
 * and stops from being applied twice. Window focus changes re-sync the animation with what the
 * manager reports, and detaching cancels the animators.
 */
package com.ixronix.plugin.mitc.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout

import com.ixronix.echo.data.model2.voice.MVoiceDetails
import com.ixronix.plugin.extension.load
import com.ixronix.plugin.mitc.R
import com.ixronix.plugin.util.dp
import com.ixronix.proxy.player.BasePlayManager

class LuckyMusicItemView : RelativeLayout {
    /**
     * Tracks whether the play animation is running, not the player; startPlayAnim and stopPlayAnim
     * return early based on it and are the only methods here that change it.
     */
    var isPlaying = false

    /**
     * Setting a value loads its pic_200 into the thumbnail, and setSelected hands this object to
     * the play manager; setting null clears the field but leaves the previous image shown.
     */
    var data: MVoiceDetails? = null
        set(value) {
            field = value
            value?.let {
                mIvThumb.load(it.pic_200)
            }
        }

    private val mVSelect: View
    private val mVDisk: View
    private val mIvThumb: ImageView
    private val mVBar: View
    private var mAnimDisk: ObjectAnimator? = null
    private var mAnimControl: ObjectAnimator? = null

    constructor(context: Context?) : super(context) {
        inflate(context, R.layout.item_main_lucky_music, this)
        layoutParams = ViewGroup.LayoutParams(150.dp, 140.dp)
        mVSelect = findViewById(R.id.v_select)
        mVDisk = findViewById(R.id.l_disk)
        mIvThumb = findViewById(R.id.iv_thumb)
        mVBar = findViewById(R.id.iv_bar)
        // Once the bar has been measured, pivot it on its bottom-right corner and tilt it to the rest position
        mVBar.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // While the width is 10 px or less the listener stays registered and returns
                // false, which cancels that draw pass, so the pivot is only set from a real
                // measured size.
                return if (mVBar.width > 10) {
                    mVBar.viewTreeObserver.removeOnPreDrawListener(this)
                    mVBar.pivotX = mVBar.width.toFloat()
                    mVBar.pivotY = mVBar.height.toFloat()
                    mVBar.rotation = -25f
                    true
                } else {
                    false
                }
            }
        })
    }

    /**
     * Used when inflated from XML; it repeats the first constructor's setup, so any change must be
     * made in both.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.item_main_lucky_music, this)
        layoutParams = ViewGroup.LayoutParams(150.dp, 140.dp)
        mVSelect = findViewById(R.id.v_select)
        mVDisk = findViewById(R.id.l_disk)
        mIvThumb = findViewById(R.id.iv_thumb)
        mVBar = findViewById(R.id.iv_bar)
        // Once the bar has been measured, pivot it on its bottom-right corner and tilt it to the rest position
        mVBar.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                return if (mVBar.width > 10) {
                    mVBar.viewTreeObserver.removeOnPreDrawListener(this)
                    mVBar.pivotX = mVBar.width.toFloat()
                    mVBar.pivotY = mVBar.height.toFloat()
                    mVBar.rotation = -25f
                    true
                } else {
                    false
                }
            }
        })
    }

    /**
     * stopPlayAnim runs before the unchanged-state check, so deselecting an already unselected
     * item still stops an animation started by onWindowFocusChanged; on a real deselect the second
     * call below is a no-op.
     */
    override fun setSelected(selected: Boolean) {
        if (!selected) {
            stopPlayAnim()
        }
        // An unchanged selection returns here, so re-selecting does not restart playback.
        if (isSelected == selected) {
            return
        }
        super.setSelected(selected)
        mVSelect.setBackgroundResource(if (selected) R.drawable.rect_music_selected else R.drawable.rect_music_unselect)
        if (selected) {
            // Playback starts before the animation, and the animation starts regardless of the
            // manager's result.
            BasePlayManager.getInstance().start(data)
            startPlayAnim()
        } else {
            stopPlayAnim()
            BasePlayManager.getInstance().stop()
        }
    }

    private fun startPlayAnim() {
        if (isPlaying) {
            return
        }
        // Both animators are built together, keyed only on mAnimDisk: the bar turns from -25 to 5
        // degrees in 400 ms, and the disk makes one turn every 3000 ms, repeating indefinitely.
        if (mAnimDisk == null) {
            mAnimControl =
                ObjectAnimator.ofFloat(mVBar, "rotation", -25f, 5f).apply {
                    duration = 400
                    interpolator = LinearInterpolator()
                }
            mAnimDisk =
                ObjectAnimator.ofFloat(mVDisk, "rotation", 0f, 360f).apply {
                    duration = 3000
                    repeatCount = Animation.INFINITE
                    repeatMode = Animation.RESTART
                    interpolator = LinearInterpolator()
                }
        }

        // Continue spinning from the disk's current angle
        mAnimDisk!!.setFloatValues(mVDisk.rotation, mVDisk.rotation + 360)
        // A new AnimatorSet on each start plays the bar swing first, so the disk only begins
        // spinning after 400 ms.
        AnimatorSet().run {
            playSequentially(mAnimControl, mAnimDisk)
            start()
        }
        isPlaying = true
    }

    private fun stopPlayAnim() {
        if (!isPlaying) {
            return
        }
        // Reversing and then cancelling leaves the disk at the angle it reached, which the next
        // startPlayAnim resumes from; the bar is reversed so it swings back toward -25 degrees.
        mAnimDisk?.let {
            it.reverse()
            if (it.isRunning) {
                it.cancel()
            }
        }
        mAnimControl?.reverse()
        isPlaying = false
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        // This local shadows the field: it is true only with focus, non-null data and the manager
        // reporting that data as playing; otherwise the animation is stopped.
        val isPlaying = data?.run {
            hasWindowFocus && BasePlayManager.getInstance().isPlaying(this)
        } ?: false
        if (isPlaying) {
            startPlayAnim()
        } else {
            stopPlayAnim()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mAnimDisk?.cancel()
        mAnimControl?.cancel()
        // Playback is stopped only if this item's data is the one playing, so detaching another
        // item leaves current playback alone.
        data?.run {
            if (BasePlayManager.getInstance().isPlaying(this)) {
                BasePlayManager.getInstance().stop()
            }
        }
    }
}
