/*
 * Shows a server captcha image above an input field, with a small spinner overlaid on the image
 * area while it loads. Construction attaches the context, finds the views and builds the spinner,
 * then calls refresh, and tapping the image calls refresh again. setData downloads the image to a
 * file, hands it to ImageManager and deletes the file once loading finishes or fails; getCaptcha
 * reads the typed answer.
 */
package com.ixronix.plugin.mitc.ui.holder

import android.graphics.Bitmap
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout

import com.ixronix.android.app.IContext
import com.ixronix.android.app.ILoadingProgress
import com.ixronix.android.data.net.HttpSubscriber
import com.ixronix.android.ui.adapter.SuperViewHolder
import com.ixronix.android.utils.Logs
import com.ixronix.android.utils.ViewUtils
import com.ixronix.manager.ImageManager
import com.ixronix.plugin.PluginApp
import com.ixronix.plugin.manager.ApiManager
import com.ixronix.plugin.mitc.R
import com.ixronix.plugin.mitc.app.App
import com.ixronix.proxy.image.ImgLoadListener
import com.ixronix.utils.OkHttpUtils

import java.io.File

class MitcCaptchaHolder(context: IContext, itemView: View) : SuperViewHolder<Any>(itemView), ILoadingProgress {

    private var mCaptchaEt: EditText? = null
    /**
     * True from the start of setData until the image loads, fails or the request errors; a
     * cancelled image load leaves it true.
     */
    internal var isLoading = false
    private var mCaptchaIv: ImageView? = null
    private var mFile: String? = null
    /**
     * Set by getCaptcha and cleared by setData, so it records whether the current image's answer
     * has already been read.
     */
    private var isUsed = false

    private var mCaptchaRl: RelativeLayout? = null
    private var mProgressBar: ProgressBar? = null

    fun getCaptcha(): String {
        isUsed = true
        return mCaptchaEt!!.text.toString()
    }

    private fun initView() {
        mCaptchaRl = findViewById(R.id.captcha_rl) as RelativeLayout
        mCaptchaEt = findViewById(R.id.captcha_et) as EditText
        mCaptchaIv = findViewById(R.id.captcha_iv) as ImageView
        mCaptchaIv!!.scaleType = ImageView.ScaleType.FIT_XY
        addProgressBar()
        mProgressBar!!.visibility = View.GONE
        mProgressBar!!.layoutParams.width = ViewUtils.dp2Px(20f)
        mProgressBar!!.layoutParams.height = ViewUtils.dp2Px(20f)
        mCaptchaIv!!.setOnClickListener {
            refresh()
        }
    }

    /**
     * Order matters: onAttach supplies the mContext that addProgressBar reads, and initView must
     * find the views before refresh runs.
     */
    init {
        onAttach(context)
        initView()
        refresh()
    }


    /**
     * The spinner sits in a centered LinearLayout whose params stretch from the image's left edge
     * to the parent's right edge at full height, so it appears centered over the image; the cast
     * works because the container is a RelativeLayout.
     */
    private fun addProgressBar() {
        val activity = mContext.activity
        mProgressBar = ProgressBar(activity)
        mProgressBar!!.indeterminateDrawable = mContext.resource.getDrawable(R.drawable.mitc_progress)
        val layout = LinearLayout(activity)
        layout.gravity = Gravity.CENTER
        layout.addView(mProgressBar)
        mCaptchaRl!!.addView(layout)
        val params = layout.layoutParams as RelativeLayout.LayoutParams
        params.addRule(RelativeLayout.ALIGN_LEFT, mCaptchaIv!!.id)
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
    }

    /**
     * The data argument is only passed to the superclass; each call starts a fresh download with a
     * placeholder image.
     */
    override fun setData(data: Any?) {
        super.setData(data)
        isUsed = false
        isLoading = true
        mCaptchaIv!!.setImageResource(R.drawable.echo_bg)
        // The millisecond timestamp makes every request URL different, so each refresh asks for a
        // new image.
        OkHttpUtils.download(ApiManager.getUrl(App.app as PluginApp) + "/index/captcha?t=" + System.currentTimeMillis(), this@MitcCaptchaHolder)
                .subscribe(object : HttpSubscriber<String>() {
                    override fun deliverResponse(file: String?) {
                        Logs.d(mVolleyTag + file)
                        ImageManager.getInstance().loadImage(file, mCaptchaIv, object : ImgLoadListener {
                            override fun onLoadingStarted(imageUri: String, view: View) {

                            }

                            override fun onLoadingFailed(imageUri: String, view: View, failReason: Any) {
                                // The downloaded file is only needed for this load, so it is
                                // removed on both success and failure.
                                File(file).delete()
                                isLoading = false
                            }

                            override fun onLoadingComplete(imageUri: String, view: View, loadedImage: Bitmap) {
                                File(file).delete()
                                isLoading = false
                            }

                            override fun onLoadingCancelled(imageUri: String, view: View) {

                            }
                        })
                    }

                    override fun onError(throwable: Throwable?) {
                        super.onError(throwable)
                        isLoading = false
                    }
                })
    }

    override fun onShow() {
        super.onShow()
    }

    override fun onHide() {
        super.onHide()
    }

    /**
     * Both overloads ignore the text and only reveal the spinner; the holder passes itself as the
     * ILoadingProgress of its download.
     */
    override fun showProgress(text: Int) {
        mProgressBar!!.visibility = View.VISIBLE
    }

    override fun showProgress(text: CharSequence) {
        mProgressBar!!.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        mProgressBar!!.visibility = View.GONE
    }

}
