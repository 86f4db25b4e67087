/*
 * Shows one music-coin red packet tile and lets the user open it. setData derives the title and
 * hint from the packet's type, then picks the icon, visibilities and colours from its status: -1
 * means no packet, 0 means it can be opened and 1 means it has been opened. A delayed click on an
 * openable tile calls openRedPacket. That method sends the request with network schedulers and a
 * progress bar. On success it marks the packet opened, rebinds it and shows the coins gained, and
 * inside MedalActivity it also refreshes coin data before re-rendering. Both subscriptions are
 * handed to the context when it implements IRequestLifeCycle.
 */
package com.ixronix.echo.ui2.medal.holder

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.ixronix.android.app.ILoadingProgress
import com.ixronix.android.app.IRequestLifeCycle
import com.ixronix.android.rx.RxFunctions
import com.ixronix.android.ui.adapter.SuperViewHolder
import com.ixronix.android.utils.AppProxy
import com.ixronix.echo.R
import com.ixronix.echo.data.model2.MCRedPacket
import com.ixronix.echo.data.model2.RespAny
import com.ixronix.echo.data.retrofit.ApiMusicCoinHolder
import com.ixronix.echo.manager.ToastManager
import com.ixronix.echo.ui2.medal.MedalActivity
import com.ixronix.echo.ui2.medal.MusicCoinManager
import com.ixronix.plugin.extension.delayClick
import com.ixronix.plugin.util.dp

class MedalRedPacketHolder : SuperViewHolder<MCRedPacket> {
    lateinit var mIvRedPacket: ImageView

    lateinit var mTvTitle: TextView
    lateinit var mTvNewComer: TextView

    lateinit var mTvHint: TextView

    constructor(parent: ViewGroup?) : super(parent, R.layout.holder_medal_red_packet) {
        // Gives the tile a fixed 80×107 dp size and a 20 dp right margin as RecyclerView layout
        // params, overriding whatever the inflated layout declared.
        val lp = RecyclerView.LayoutParams(80.dp, 107.dp)
        lp.rightMargin = 20.dp
        itemView.layoutParams = lp
        mIvRedPacket = findViewById(R.id.iv_red_packet)
        mTvTitle = findViewById(R.id.tv_title)
        mTvNewComer = findViewById(R.id.tv_new_comer)
        mTvHint = findViewById(R.id.tv_hint)

        // Status is read at click time, so once a successful open has set it to 1, further clicks
        // do nothing.
        itemView.delayClick {
            if (data?.status == 0) { // 未开红包
                openRedPacket()
            }
        }
    }

    constructor() : super()

    override fun setData(data: MCRedPacket?) {
        super.setData(data)
        if (data == null) return
        var title = ""
        var hint = ""

        // Only status 1 counts as newComer, and this flag decides whether the title goes to
        // mTvNewComer or mTvTitle.
        val newComer = data.status == 1

        // Types 5 and any unlisted type leave both title and hint empty, and types 1 and 7 set no
        // hint.
        when (data.type) {
            1 -> {// 新注册领取红包
                title = getString(R.string.new_register_redpacket)
            }

            2 -> {// 首次线下领取红包
                title = mContext.getString(R.string.first_offline_redpacket)
                hint = mContext.getString(R.string.first_offline_to_get)
            }

            3 -> {// 首次领取勋章领取
                title = getString(R.string.first_get_medal_redpacket)
                hint = mContext.getString(R.string.consume_music_coin_to_get)
            }
            4 -> {
                title = "首次获得音乐勋章分成红包"
                hint ="持有音乐勋章获得"
            }
            6 -> {
                title = mContext.getString(R.string.first_invite_register_redpacket)
                hint = mContext.getString(R.string.invite_register_to_get)
            }
            7 -> {
                title = mContext.getString(R.string.switch_to_new_ui_redpacket)
            }
        }
        if (newComer) {
            // For example, with coins 50 the title gains a second line made of "50" followed by
            // the music coin string.
            title += "\n" + data.coins + mContext.getString(R.string.music_coin)
        }
        when (data.status) {
            -1 -> {// 无红包
                mTvNewComer.visibility = View.GONE
                mTvTitle.visibility = View.VISIBLE
                mTvHint.visibility = View.VISIBLE
                mIvRedPacket.setImageResource(R.drawable.ic_medal_red_packet_disable)
                mTvTitle.setTextColor(0xFF666666.toInt())
                mTvHint.setTextColor(Color.WHITE)
            }
            0 -> {// 可领取
                mTvNewComer.visibility = View.GONE
                mTvTitle.visibility = View.VISIBLE
                mTvHint.visibility = View.VISIBLE
                mIvRedPacket.setImageResource(R.drawable.ic_medal_red_packet)
                mTvTitle.setTextColor(0xFFFBDE99.toInt())
                mTvHint.setTextColor(0x99FFFFFF.toInt())
                mTvTitle.setText(R.string.first_listen_music_red_packet)
                // While the packet can be opened, any hint chosen from the type is replaced by
                // this prompt.
                hint = getString(R.string.open_red_packet)
            }
            1 -> {// 已领取
                mTvNewComer.visibility = View.VISIBLE
                mTvTitle.visibility = View.GONE
                mTvHint.visibility = View.GONE
                mIvRedPacket.setImageResource(R.drawable.ic_medal_red_packet_opened)
                hint = ""
            }
        }
        mTvHint.text = hint
        if (newComer) {
            mTvNewComer.text = title
        } else {
            mTvTitle.text = title
            val lp = mTvTitle.layoutParams as RelativeLayout.LayoutParams
            // Titles longer than 15 characters are centred in the parent, and shorter ones have
            // the rule cleared with 0. The clearing is needed because recycled holders keep the
            // rule from their last binding.
            if (title.length > 15) {
                lp.addRule(RelativeLayout.CENTER_IN_PARENT)
            } else {
                lp.addRule(RelativeLayout.CENTER_IN_PARENT, 0)
            }
        }

    }

    private fun openRedPacket() {
        // Returns without sending a request when no packet is bound or its id is not positive.
        val redId = data?.id ?: return
        if (redId <= 0) return
        val sr = ApiMusicCoinHolder.getApi().openRedPacket(redId)
                .compose(RxFunctions.applyNetSchedulers<RespAny>())
                .compose(RxFunctions.addProgressBar(mContext as ILoadingProgress?))
                .subscribe({ _ ->
                    data!!.status = 1
                    // Rebinding with status 1 switches the tile to the opened icon and shows the
                    // title in mTvNewComer.
                    setData(data)
                    (mContext?.activity)?.let {
                        // The coin count is passed into the format string with a " +" prefix.
                        val s = AppProxy.getApp().getString(R.string.music_coin_s, " +" + data!!.coins)
                        ToastManager.showSizedToast(it, s, R.drawable.ic_guide_toast_1, 120.dp, 120.dp)
                    }

                    if (mContext is MedalActivity) {
                        // The refresh is subscribed only when the context is MedalActivity, and
                        // render runs once the refreshed data arrives.
                        val rs = MusicCoinManager.getDataByRefresh().subscribe { _ ->
                            (mContext as MedalActivity).render()
                        }
                        (mContext as? IRequestLifeCycle)?.addSubscription(rs)
                    }
                }, { _ -> })
        (mContext as? IRequestLifeCycle)?.addSubscription(sr)
    }

}
