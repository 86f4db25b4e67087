/*
 * Shows the user's music-coin invite code and friend counts, and lets them copy the code or share
 * an invite link through six channels. On creation, render fills the description, binds the code
 * box and counters to MusicCoinManager.data, builds the share grid and starts fetching share info
 * into a ShareHelper. Until that fetch succeeds, tapping a share item only retries it; afterwards
 * the tapped item's flag picks the ShareHelper method. On destroy, if no share was started, the
 * helper's callback hears a cancel.
 */
package com.ixronix.echo.ui2.medal

import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.TextView
import com.chenenyu.router.annotation.Route
import com.google.android.flexbox.FlexboxLayout
import com.ixronix.android.rx.RxFunctions
import com.ixronix.android.ui.activity.ContextManager
import com.ixronix.android.ui.widget.DelayClickListener
import com.ixronix.android.utils.DrawableBuilder
import com.ixronix.android.utils.SystemUtils
import com.ixronix.echo.R
import com.ixronix.echo.base.BaseActivity
import com.ixronix.echo.data.retrofit.ApiMusicCoinHolder
import com.ixronix.echo.share.ShareHelper
import com.ixronix.echo.share.ShareItem
import com.ixronix.echo.share.ShareItemHolder
import com.ixronix.plugin.extension.bg
import com.ixronix.plugin.extension.delayClick
import com.ixronix.plugin.util.dp
import com.ixronix.plugin.util.metrics
import com.ixronix.plugin.util.notEmpty

@Route("http://www.app-echo.com/music_coin/share")
class MusicCoinShareActivity : BaseActivity<EmptyPresenter>() {
    private lateinit var mTvCode: TextView
    private lateinit var mTvLinkCount: TextView
    private lateinit var mTvActiveCount: TextView
    /**
     * Set once a share-item click gets past the share-info check, and read in onDestroy to decide
     * whether to report a cancel.
     */
    private var isShareSelect = false
    private lateinit var mHelper: ShareHelper
    /**
     * Becomes true only in loadShareInfo's success handler and is never reset.
     */
    private var mHasShareInfo = false

    override fun contentLayoutRes(): Int {
        return R.layout.fragment_music_coin_invite
    }

    override fun onCreate(b: Bundle?, header: ContextManager.ContextResult<*>?) {
        super.onCreate(b, header)
        render()
    }

    /**
     * renderShare must run before loadShareInfo, because the success handler writes into mHelper,
     * which renderShare initialises.
     */
    private fun render() {
        setTitle(R.string.invite_friend)
        renderDes()
        renderCode()
        renderShare()
        loadShareInfo()
    }

    private fun renderDes() {
        val v = findViewById<TextView>(R.id.tv_des)
        v.text = Html.fromHtml(getString(R.string.invite_friend_des))
    }

    private fun renderCode() {
        findViewById<View>(R.id.l_code).bg(DrawableBuilder.get()
                .color(0xfff1f1f1.toInt())
                .corner(2f)
                .build())

        mTvCode = findViewById(R.id.tv_code)
        mTvCode.bg(DrawableBuilder.get()
                .color(0xffffffff.toInt())
                .corner(4f)
                .build())

        val vCopy = findViewById<View>(R.id.v_copy)
        vCopy.bg(DrawableBuilder.get()
                .color(0xff85b6a7.toInt())
                .corner(2f)
                .ripple(0x33ffffff))
        // Copies whatever text the code view holds at click time.
        vCopy.delayClick {
            copy(mTvCode.text.toString())
        }
        // The code view is updated on every emission of MusicCoinManager.data.
        MusicCoinManager.data.subscribe { mTvCode.text = it.reward_code }
        mTvLinkCount = findViewById(R.id.tv_link_count)
        mTvActiveCount = findViewById(R.id.tv_active_count)

        MusicCoinManager.data.subscribe {
            mTvLinkCount.text = "${it.invite_friend_count}"
            mTvActiveCount.text = "${it.bonus_friend_count}"
        }
    }

    private fun renderShare() {
        mHelper = ShareHelper()
        mHelper.setAnalyticsData("musicCoin", "")
        mHelper.setActivity(this)

        findViewById<View>(R.id.tv_copy_link).delayClick {
            if (notEmpty(mHelper.shareUrl)) {
                copy(mHelper.shareUrl)
            }
        }

        // share channel codes: 1 moments, 2 wechat, 16 QQ, 64 douban, 8 weibo, 32 QQ zone
        val rs = arrayOf(
                ShareItem(1, R.drawable.v2_timeline, R.string.download_share_friend),
                ShareItem(2, R.drawable.v2_wechat, R.string.common_wechat),
                ShareItem(16, R.drawable.v2_qq, R.string.download_share_QQ),
                ShareItem(64, R.drawable.v2_douban, R.string.douban),
                ShareItem(8, R.drawable.v2_sina, R.string.common_weibo),
                ShareItem(32, R.drawable.v2_qzone, R.string.download_share_QQ_space))

        val lShare = findViewById<FlexboxLayout>(R.id.l_share)

        // on wide screens, pad the share grid so its content stays centered
        if (((metrics.widthPixels)) / metrics.density > 400) {
            // Each side gets half of the width beyond 401 dp, leaving a 401 dp content strip in
            // the middle.
            val p = (metrics.widthPixels - dp(401)) / 2
            lShare.setPadding(p, lShare.paddingTop, p, lShare.paddingBottom)
        }

        // Each item is at least 100 dp wide, with a 55 dp square thumbnail.
        val minWidth = dp(100)
        val thumbSize = dp(55)
        for (r in rs) {
            val h = ShareItemHolder(lShare)
            h.mIvThumb.layoutParams.width = thumbSize
            h.mIvThumb.layoutParams.height = thumbSize
            // The ShareItem is stored on the view so the shared click listener can tell which
            // channel was tapped.
            h.itemView.setTag(R.id.data, r)
            h.itemView.minimumWidth = minWidth
            h.itemView.setOnClickListener(mItemClickListener)
            h.setData(r)
            lShare.addView(h.itemView)
        }
    }

    private val mItemClickListener = object : DelayClickListener() {
        override fun click(view: View) {
            if (!mHasShareInfo) {
                loadShareInfo()
                return
            }
            // Re-attaches an activity if the helper has none.
            if (mHelper.activity == null) {
                mHelper.setActivity(getActivity())
            }
            // This is set before dispatch, so a flag with no matching branch still counts as a
            // share.
            isShareSelect = true
            val item = view.getTag(R.id.data) as ShareItem
            when (item.flag) {
                2 -> mHelper.shareWeixin()
                1 -> mHelper.shareWeixinCircle()
                8 -> mHelper.shareSina()
                16 -> mHelper.shareQQ()
                32 -> mHelper.shareQZone()
                64 -> mHelper.shareDouban()
            }
        }
    }


    private fun copy(text: String?) {
        SystemUtils.copy(text, getActivity())
        toast(R.string.echo_deetail_copy)
    }

    /**
     * Each call adds a new subscription. Errors are ignored, which leaves mHasShareInfo false, so
     * the next item tap retries the request.
     */
    private fun loadShareInfo() {
        addSubscription(
                ApiMusicCoinHolder.getApi().shareInfo("music_coin")
                        .compose(RxFunctions.applyNetSchedulers())
                        .subscribe({
                            val info = it.result
                            mHelper.setShareData(info.title, info.content, info.url, info.pic)
                            mHasShareInfo = true
                        }, { }))
    }

    override fun onDestroy() {
        super.onDestroy()
        // A cancel is reported only if the user never reached a share channel.
        if (!isShareSelect) {
            if (mHelper.callback != null) {
                mHelper.callback.shareCancel()
            }
        }
    }

    override fun getToolbarFlags(): Int {
        return 5
    }

}
