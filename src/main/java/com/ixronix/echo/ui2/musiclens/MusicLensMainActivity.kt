/*
 * Builds the main screen for a connected device: it styles the header and badges, routes three
 * menu rows to other screens, and asks the server for a type number that picks the device image.
 * On every resume it requests a battery reading and the device name through the inherited setting
 * manager and refreshes the coupon label. Firmware checks repeat until an update dialog has been
 * shown, tracked by showUpdate. The dialog reads its text and open flag from UpdateDialog's
 * companion, so those must be set before showDialog. Unbinding first resets the device and only
 * asks the server to drop the binding when the first response value is zero.
 */
package com.ixronix.echo.ui2.musiclens

import android.content.DialogInterface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.chenenyu.router.Router
import com.chenenyu.router.annotation.Route
import com.ixronix.android.rx.RxFunctions
import com.ixronix.android.ui.activity.ContextManager
import com.ixronix.android.ui.dialog.EchoDialogFragment
import com.ixronix.android.utils.DrawableBuilder
import com.ixronix.android.utils.ConfigStore
import com.ixronix.android.utils.Logs
import com.ixronix.echo.R
import com.ixronix.echo.data.model2.RespAny
import com.ixronix.echo.data.retrofit.MusicLensApiFactory
import com.ixronix.echo.manager.MusicLensCouponsManager
import com.ixronix.echo.ui.widget.BluetoothBatteryView
import com.ixronix.echo.ui2.musiclens.gaia.SettingGaiaManager
import com.ixronix.plugin.extension.bg
import com.ixronix.plugin.extension.delayClick
import com.ixronix.plugin.util.isEmpty

import com.qualcomm.qti.libraries.a.a.a_2
import com.qualcomm.qti.libraries.a.d_2

@Route(value = ["http://www.app-echo.com/musiclens/main"])
class MusicLensMainActivity : BluetoothServiceActivity() {

    companion object {
        /**
         * Lower and upper ends of the raw battery reading; renderBattery maps this span of 1100
         * linearly onto 0 to 100.
         */
        private const val MIN_BATTERY_LEVEL = 3100
        private const val MAX_BATTERY_LEVEL = 4200
        /**
         * Indexed by the type number returned from the server in renderGlass; all six slots are
         * filled, so the non-null assertion there holds for any index it allows.
         */
        private val GLASS_IMAGES = arrayOfNulls<Int>(6).apply {
            this[0] = R.drawable.img_glass_jike_black
            this[1] = R.drawable.img_glass_modeng_black
            this[2] = R.drawable.img_glass_modeng_green
            this[3] = R.drawable.img_glass_shishang_black
            this[4] = R.drawable.img_glass_shishang_red
            this[5] = R.drawable.img_glass_jike_black
        }
    }

    private lateinit var mIvGlass: ImageView
    private lateinit var mTvDiscount: TextView
    private lateinit var mTvBadge: TextView
    private lateinit var mTvName: TextView
    private lateinit var mTvMitc: TextView
    private lateinit var mVBattery: BluetoothBatteryView
    private lateinit var mUnBound: TextView

    /**
     * The layout is set up once here, while the device-dependent values are refreshed in onResume.
     */
    override fun onCreate(savedInstanceState: Bundle?, result: ContextManager.ContextResult<*>?) {
        super.onCreate(savedInstanceState, result)
        render()
    }

    override fun getToolbarFlags(): Int {
        return 5
    }

    override fun contentLayoutRes(): Int {
        return R.layout.activity_musiclens_main
    }

    /**
     * Runs on every return to the foreground, so the battery, name and coupon label are read again
     * each time rather than kept from the first load.
     */
    override fun onResume() {
        super.onResume()
        getDeviceInfo()
        renderDiscount()
    }

    /**
     * Set once an update dialog has been shown; after that, getDeviceInfo stops calling
     * checkUpdate.
     */
    private var showUpdate = false

    private fun render() {
        setTitle(R.string.my_musiclens)
        // The top panel gets a vertical gradient, running from white at the top to light grey at
        // the bottom.
        val drawableFirst = DrawableBuilder.get()
                .color(0xffffffff.toInt(), 0xffeeeeee.toInt())
                .gradient(GradientDrawable.LINEAR_GRADIENT)
                .orientation(GradientDrawable.Orientation.TOP_BOTTOM)
                .build()
        findViewById<View>(R.id.l_top).bg(drawableFirst)

        mVBattery = findViewById(R.id.v_battery)
        mTvMitc = findViewById(R.id.tv_mitc_count)
        mTvName = findViewById(R.id.tv_name)
        mTvDiscount = findViewById(R.id.tv_discount)
        mTvBadge = findViewById(R.id.tv_badge)
        mIvGlass = findViewById(R.id.iv_glass)

        mTvDiscount.bg(DrawableBuilder.get()
                .color(0xff6ed56c.toInt())
                .corner(4f)
                .build())
        mTvBadge.bg(DrawableBuilder.get()
                .color(0xfff05353.toInt())
                .shape(GradientDrawable.OVAL)
                .build())

        // The unbind control starts hidden, and its click handler is attached further down in
        // render.
        mUnBound = findViewById(R.id.tv_cancel)
        mUnBound.visibility = View.GONE
        (findViewById<View>(R.id.l_mining))!!.delayClick {
            Router.build("http://www.app-echo.com/musiclens/activate")
                    .go(activity)
        }
        (findViewById<View>(R.id.l_setting))!!.delayClick {
            Router.build("http://www.app-echo.com/musiclens/setting")
                    .go(activity)
        }
        findViewById<View>(R.id.l_more).delayClick {
            Router.build("http://www.app-echo.com/musiclens/more")
                    .go(activity)
        }
        // Sends the device address and the key stored in ConfigStore; on success the result's type
        // selects the image. A failure is only logged, and the image is made visible only inside
        // renderGlass.
        MusicLensApiFactory.createMusicLensApi().getGlassInfo(MusicLensManager.getAddress(), ConfigStore.getInstance().key)
                .compose(RxFunctions.applyNetSchedulers())
                .map { it.result }
                .subscribe({ renderGlass(it.type) }, { Logs.d("getGlassInfo onFail " + it.message) })

        mUnBound.delayClick {
            cancelBound()
        }
    }

    private fun renderBattery(batteryLevel: Int) {
        // Integer arithmetic, for example a reading of 3650 gives (550 * 100) / 1100 = 50, and
        // 4200 gives 100.
        val level = (batteryLevel - MIN_BATTERY_LEVEL) * 100 / (MAX_BATTERY_LEVEL - MIN_BATTERY_LEVEL)
        mVBattery.setBattery(level)
    }

    override fun getDeviceInfo() {
        // Nothing on the screen is refreshed while the setting manager is null.
        mSettingManager?.let { manager ->
            mTvDiscount.setOnClickListener { }
            manager.requestAutoPowerDown(object : SettingGaiaManager.GaiaCallback {
                override fun onResponse(gaiaResponse: a_2) {
                    val v = gaiaResponse.a()
                    // Offsets 1 and 2 are read next, so responses with fewer than three values are
                    // ignored and the battery view keeps its previous level.
                    if (v.size >= 3) {
                        val batteryLevel = d_2.a(v, 1, 2, false)
                        renderBattery(batteryLevel)
                    }
                }

                override fun onError(gaiaResponse: a_2, errorMsg: String) {
                    super.onError(gaiaResponse, errorMsg)
                }
            })
            // The name is set right after the battery request is sent and does not wait for that
            // request's response.
            mTvName.text = MusicLensManager.getDeviceName()

            if (!showUpdate) {
                checkUpdate()
            }
        }
    }

    private fun renderGlass(type: Int) {
        var index = type
        // Types past the end of the table fall back to the first image, so type 7 shows slot 0,
        // while type 2 shows the third entry.
        if (index >= GLASS_IMAGES.size) index = 0
        mIvGlass.setImageResource(GLASS_IMAGES[index]!!)
        mIvGlass.visibility = View.VISIBLE
    }

    private fun checkUpdate() {
        FirmwareManager.getData()
                .subscribe { firmware ->
                    val v = firmware.version
                    // Version and description are copied into the dialog's companion before any
                    // check, because initViews reads them from there when the dialog is created.
                    UpdateDialog.mUpdateDesc = firmware.desc
                    UpdateDialog.mVersion = v
                    if (firmware.version!!.isNotEmpty() && firmware.url!!.isNotEmpty()) {
                        // The dialog is shown only when both version and url are non-empty and the
                        // listener reports a value that isVersionCompatible accepts against the
                        // server version.
                        MusicLensManager.registerGaiaListener(mSettingManager) {
                            if (MusicLensManager.isVersionCompatible(it, v ?: "")) {
                                showUpdateDialog()
                                showUpdate = true
                            }
                        }
                    }
                }
    }

    private fun showUpdateDialog() {
        // The companion flag keeps a second dialog from being stacked while one is open.
        if (!UpdateDialog.isShow) {
            UpdateDialog.showDialog(supportFragmentManager)
        }
    }

    class UpdateDialog : EchoDialogFragment() {

        override fun layoutRes(): Int {
            return R.layout.dialog_frimware_update
        }

        override fun initViews() {
            findViewById<View>(R.id.v_close)!!.delayClick {
                dismiss()
            }

            findViewById<View>(R.id.tv_confirm)!!.delayClick {
                Router.build("http://www.app-echo.com/musiclens/firmware/update")
                        .go(activity)
                dismiss()
            }

            findViewById<TextView>(R.id.title_tv).text = mVersion
            findViewById<TextView>(R.id.desc_tv).text = mUpdateDesc
        }

        /**
         * Clears the shared flag on every dismissal, whether from the close button or the confirm
         * button, so a later check can show the dialog again.
         */
        override fun onDismiss(dialog: DialogInterface?) {
            super.onDismiss(dialog)
            isShow = false
        }

        companion object {
            /**
             * Companion state is shared by all instances and outlives the activity, which lets
             * showUpdateDialog check it without holding a dialog reference.
             */
            var isShow = false
            var mVersion: String? = ""
            var mUpdateDesc: String? = ""
            fun showDialog(fm: FragmentManager) {
                UpdateDialog().show(fm, "UpdateDialog")
                isShow = true
            }
        }
    }

    private fun showBadge(count: Int = 1) {
        mTvBadge.text = count.toString()
        mTvBadge.visibility = View.VISIBLE
    }

    private fun renderDiscount() {
        // Each emission passes the coupon value, which may be null, to showDiscount.
        MusicLensCouponsManager.firstCoupons
                .subscribe { showDiscount(it?.value) }
    }

    private fun showDiscount(value: String?) {
        // A null or empty value hides the label rather than showing an empty one.
        if (value.isNullOrEmpty()) {
            mTvDiscount.visibility = View.GONE
        } else {
            // The value is scaled by ten and joined to the suffix resource, so "0.8" is shown as
            // "8.0" followed by that suffix.
            val discount = (value!!.toDouble() * 10).toString() + getString(R.string._discount)
            mTvDiscount.text = discount
            mTvDiscount.visibility = View.VISIBLE
        }
    }

    //解除绑定
    private fun cancelBound() {
        Logs.d("cancelBound called")
        mSettingManager?.resetSettings(object : SettingGaiaManager.GaiaCallback {
            override fun onResponse(gaiaResponse: a_2) {
                val v = gaiaResponse.a()
                Logs.d("factory reset onSuccess " + v)
                // A first response value of zero counts as a successful reset; only then is the
                // server asked to remove the binding.
                if (v[0].compareTo(0) == 0) {
                    Toast.makeText(this@MusicLensMainActivity, "恢复出厂设置成功", Toast.LENGTH_SHORT).show()
                    cancelBoundWithAddress(MusicLensManager.getAddress())
                } else {
                    Toast.makeText(this@MusicLensMainActivity, "恢复出厂设置失败，请重试", Toast.LENGTH_SHORT).show()
                }
            }

            // Apart from the parent handler, a reset error is only logged; no toast is shown and
            // the server binding is left in place.
            override fun onError(gaiaResponse: a_2, errorMsg: String) {
                super.onError(gaiaResponse, errorMsg)
                Logs.d("factory reset onFail " + errorMsg)
            }
        })
    }

    private fun cancelBoundWithAddress(address: String?) {
        MusicLensApiFactory.createMusicLensApi().cancelboundGlass(address)
                .compose(RxFunctions.applyNetSchedulers<RespAny>())
                .subscribe({ resp ->
                    if (resp.status == 1) {
                        Toast.makeText(this@MusicLensMainActivity, "解除绑定成功", Toast.LENGTH_SHORT).show()
                        mUnBound.visibility = View.GONE
                        // Both calls use the current address, with checkBound called before
                        // markUnbound.
                        MusicLensManager.checkBound(MusicLensManager.getAddress())
                        MusicLensManager.markUnbound(MusicLensManager.getAddress())
                    } else {
                        Toast.makeText(this@MusicLensMainActivity, resp.error.message, Toast.LENGTH_SHORT).show()
                    }
                }, { Logs.d("cancelboundGlass onFail " + it.message) })
    }

}
