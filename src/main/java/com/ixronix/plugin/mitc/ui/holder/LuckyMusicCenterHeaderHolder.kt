/*
 * Fills the header of a personal music page from a LuckyMusicPersonalData. setData subscribes to
 * its soundInfo, and each emitted MVoiceDetails updates the play view, the blurred background and
 * the title. onAttach sets up the play view, whose selected state flips on every click.
 */
package com.ixronix.plugin.mitc.ui.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ixronix.android.app.IContext
import com.ixronix.android.utils.APPConfig
import com.ixronix.echo.data.model2.voice.MVoiceDetails
import com.ixronix.plugin.mitc.R
import com.ixronix.plugin.mitc.model.LuckyMusicPersonalData
import com.ixronix.plugin.mitc.view.LuckyMusicHeadPlayView
import com.ixronix.plugin.ui.holder.PluginHolder
import com.ixronix.proxy.image.GaussianBlurProxy

class LuckyMusicCenterHeaderHolder : PluginHolder<LuckyMusicPersonalData> {
    val mBlurBg = findViewById(R.id.blur_bg) as ImageView
    val mPlayIv = findViewById(R.id.play_iv) as LuckyMusicHeadPlayView
    val mMusicTitle = findViewById(R.id.music_name_tv) as TextView
    constructor() : super()

    constructor(parent: ViewGroup?, layoutId: Int) : super(parent, layoutId)

    override fun onAttach(context: IContext?) {
        super.onAttach(context)
        mPlayIv.mIsShowRectBound = false
        mPlayIv.hideRectBounds()
        mPlayIv.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                // Only the selected flag changes here; this holder makes no playback call.
                mPlayIv.isSelected = !mPlayIv.isSelected
            }

        })



    }

    override fun setData(data: LuckyMusicPersonalData?) {
        super.setData(data)
        // A null data or soundInfo subscribes nothing. A null emission still clears the title and
        // passes null to the play view and to the blur call.
        data?.soundInfo?.subscribe { t: MVoiceDetails? ->
            mPlayIv.data = t
            mBlurBg.let {
                APPConfig.getObject(GaussianBlurProxy::class.java).gaussianBlur(it, t?.pic)
            }
            mMusicTitle.text = t?.name
        }
    }

    override fun contentLayoutRes(): Int {
        return R.layout.item_my_center_header
    }
}
