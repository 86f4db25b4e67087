/*
 * Lets the user pick three identity photos (front, back and hand-held) for a KYC record passed in
 * as JSON, then uploads them and submits the record. Tapping an image calls takePhoto, which
 * remembers that view and opens the picker. onActivityResult gets the chosen path back and passes
 * it to renderPhoto, which shows the image and stores the local path in kyc. The submit menu item
 * runs doSubmit, which uploads the paths, puts the returned values into kyc and calls the add API.
 * kyc and currentIv are shared by all these steps.
 */
package com.ixronix.plugin.mitc.ui.kyc

import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.ixronix.android.app.ILoadingProgress
import com.ixronix.android.data.net.HttpSubscriber
import com.ixronix.android.rx.RxFunctions
import com.ixronix.android.utils.JsonUtils
import com.ixronix.common.router.EchoRouter
import com.ixronix.manager.ImageManager
import com.ixronix.manager.UploadManager
import com.ixronix.plugin.extension.addTextMenuItem
import com.ixronix.plugin.extension.delayClick
import com.ixronix.plugin.extension.finish
import com.ixronix.plugin.extension.toast
import com.ixronix.plugin.manager.ApiManager
import com.ixronix.plugin.mitc.R
import com.ixronix.plugin.mitc.app.App
import com.ixronix.plugin.mitc.model.Kyc
import com.ixronix.plugin.mitc.model.RespKyc
import com.ixronix.plugin.mitc.model.api.KycApi
import com.ixronix.plugin.mitc.ui.manager.KycManager
import com.ixronix.plugin.ui.PluginPage
import com.ixronix.proxy.ui.IToolbar
import com.ixronix.proxy.upload.UploadProxy

class KycPhoto : PluginPage() {

    /**
     * Decoded in onViewCreated; its photo fields hold local file paths until doSubmit replaces
     * them with the values returned by the upload.
     */
    lateinit var kyc: Kyc
    lateinit var positive: ImageView
    lateinit var negative: ImageView
    lateinit var selfie: ImageView
    /**
     * Only takePhoto sets this, so a picker result that arrives before any tap reads an
     * uninitialized lateinit and throws.
     */
    lateinit var currentIv: ImageView

    override fun contentLayoutRes() = R.layout.activity_kyc_photo

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        // The JSON comes from the argument stored under KycEditPage.KEY_KYC.
        kyc = JsonUtils.objectFromJson(argments.getString(KycEditPage.KEY_KYC), Kyc::class.java)

        positive = findViewById(R.id.choose_frontend_file_iv) as ImageView
        negative = findViewById(R.id.choose_back_file_iv) as ImageView
        selfie = findViewById(R.id.choose_hand_file_iv) as ImageView

        positive.delayClick { takePhoto(positive) }
        negative.delayClick { takePhoto(negative) }
        selfie.delayClick { takePhoto(selfie) }
    }

    private fun takePhoto(iv: ImageView) {
        // The picker result does not say which view it belongs to, so the tapped view is kept here
        // for onActivityResult.
        currentIv = iv
        EchoRouter.takePhoto(mContext, true)
    }

    override fun setupToolbar(toolbar: IToolbar?) {
        super.setupToolbar(toolbar)
        toolbar?.let {
            setTitle(R.string.title_kyc_photo)
            it.addTextMenuItem(R.string.submit, View.OnClickListener {
                doSubmit()
            })
        }
    }

    /**
     * The checks run in this order, so if all three photos are missing only the no_selfie toast is
     * shown.
     */
    private fun doSubmit() {
        when {
            kyc.selfie.isEmpty() -> activity.toast(R.string.no_selfie)
            kyc.positive.isEmpty() -> activity.toast(R.string.no_positive)
            kyc.negative.isEmpty() -> activity.toast(R.string.no_negative)
            else -> {
                // The order positive, negative, selfie must match the indexes 0, 1 and 2 read in
                // flatMap below.
                val list = ArrayList<String>()
                list.add(kyc.positive)
                list.add(kyc.negative)
                list.add(kyc.selfie)
                // upload emits the list of returned values, and flatMap chains the add request
                // onto it. The progress-bar step casts mContext to ILoadingProgress, so the
                // hosting context must implement it.
                UploadManager
                    .getInstance()
                    .upload(UploadProxy.FileType.scope_cer, list)
                    .flatMap {
                        // uploaded URLs come back in the same order as the local paths
                        kyc.positive = it[0]
                        kyc.negative = it[1]
                        kyc.selfie = it[2]
                        ApiManager.getApi(App.app, KycApi::class.java)
                            .add(
                                kyc.first_name, kyc.last_name, kyc.gender,
                                kyc.birth, kyc.number, kyc.positive, kyc.negative,
                                kyc.selfie, kyc.citizenship
                            )
                    }
                    .compose(RxFunctions.applyNetSchedulers())
                    .compose(RxFunctions.addProgressBar(mContext as ILoadingProgress, R.string.loading))
                    .subscribe(object : HttpSubscriber<RespKyc>() {
                        override fun deliverResponse(t: RespKyc?) {
                            // Shared KYC data is cleared only after the add request succeeds, then
                            // the page finishes with the "finish" result flag set to true.
                            KycManager.clearData()
                            finish(this@KycPhoto, "finish", true)
                        }
                    })
            }
        }
    }

    override fun getToolbarFlags(): Int {
        return 1
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1383 is the photo picker's request code; the chosen path arrives as "image_path"
        if (-1 == resultCode && requestCode == 1383) {
            if (data != null && data.extras != null) {
                val bundle = data.extras
                val image = bundle!!.getSerializable("image_path") as String
                if (image != null) {
                    renderPhoto(currentIv, image)
                }
            }
        }
    }

    /**
     * The view is matched by reference to choose the kyc field. Any other view only gets the image
     * loaded, and no field is stored.
     */
    private fun renderPhoto(iv: ImageView, image: String) {
        ImageManager.getInstance().loadImage(image, iv)
        if (iv == positive) {
            kyc.positive = image
        } else if (iv == negative) {
            kyc.negative = image
        } else if (iv == selfie) {
            kyc.selfie = image
        }
    }
}
