/*
 * ImageView that plays a GIF from app assets, running it only while visible and recycling it on
 * detach. loadAssets remembers the path, so onAttachedToWindow can reload the GIF after a detach
 * has set gifDrawable to null. A drawable assigned directly through gifDrawable has no path and is
 * not reloaded.
 */
package com.ixronix.plugin.mitc.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import pl.droidsonroids.gif.GifDrawable

class GiftImageView : ImageView {

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    var gifDrawable: GifDrawable? = null
        set(value) {
            field = value
            setImageDrawable(value)
        }

    private var assetPath: String? = null

    fun loadAssets(path:String) {
        assetPath = path
        gifDrawable = GifDrawable(resources.assets, path)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The drawable recycled at detach is loaded again from the same asset.
        if (gifDrawable == null) assetPath?.let { loadAssets(it) }
    }

    override fun onVisibilityChanged(changedView: View?, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Playback needs both the visibility passed in and the view's own visibility to be
        // VISIBLE. Otherwise the GIF stops, and reset rewinds it so it restarts from its first
        // frame.
        if (visibility == View.VISIBLE && this.visibility == View.VISIBLE) {
            gifDrawable?.start()
        } else {
            gifDrawable?.stop()
            gifDrawable?.reset()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        gifDrawable?.run {
            recycle()
        }
        // Going through the setter also clears the image, so the recycled drawable is not left on
        // the view.
        gifDrawable = null
    }
}
