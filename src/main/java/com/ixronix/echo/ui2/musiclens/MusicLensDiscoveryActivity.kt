/*
 * Finds nearby and paired Bluetooth devices whose names contain "echo" or "MusicLens", lets the
 * user choose one and connect it over the headset profile, then routes to another screen. Once
 * Bluetooth is enabled, paired matches are listed, location permission is checked, discovery
 * starts and the headset proxy is requested. DiscoveryReceiver passes found devices to onFound,
 * and the discovery start and finish broadcasts switch between the connecting and fail messages.
 * mDevices and mCurrentDevice are shared by all of these steps, and every message render clears
 * them before paired devices refill them. After a connection, checkMusiclens and then
 * checkActivation decide which route to open before the activity finishes.
 */
package com.ixronix.echo.ui2.musiclens

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.chenenyu.router.Router
import com.chenenyu.router.annotation.Route
import com.ixronix.android.ui.activity.ContextManager
import com.ixronix.android.utils.Logs
import com.ixronix.echo.R
import com.ixronix.plugin.extension.delayClick
import com.ixronix.plugin.mitc.view.GiftImageView
import com.ixronix.plugin.util.isEmpty
import com.ixronix.plugin.util.notEmpty

@Route("http://www.app-echo.com/musiclens/discovery")
class MusicLensDiscoveryActivity : BluetoothActivity() {
    /**
     * Handles the discovery broadcasts; registerReceiver and unregisterReceiver below attach and
     * detach it.
     */
    private val mDiscoveryReceiver = DiscoveryReceiver()

    /**
     * Holds the candidate devices in the order they were found, with no duplicates. It is created
     * at the end of render, so render must run before any broadcast or click reads it.
     */
    private lateinit var mDevices: ArrayList<BluetoothDevice>
    /**
     * The device that the connect button acts on. The first accepted device becomes this one
     * unless the user picks another in the dialog, and it is reset to null whenever a message
     * layout is rendered.
     */
    private var mCurrentDevice: BluetoothDevice? = null
    /**
     * Set asynchronously by the profile callback in getHeadset, so it is null until that service
     * connects. It is closed in onDestroy.
     */
    private var mHeadset: BluetoothHeadset? = null

    private lateinit var mIvDiscovery: GiftImageView
    private lateinit var mIvGlass: ImageView
    private lateinit var mLMessage: View
    private lateinit var mVRetry: View
    private lateinit var mTvMessage: TextView
    private lateinit var mTvDes: TextView

    private lateinit var mLDevice: View
    private lateinit var mTvDeviceMessage: TextView
    private lateinit var mTvDevice: TextView
    private lateinit var mVConnect: View
    private lateinit var mTVConnect: TextView
    private lateinit var mPbConnect: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?, contextResult: ContextManager.ContextResult<*>?) {
        super.onCreate(savedInstanceState, contextResult)
        render()
    }

    /**
     * Binds views and click handlers. Retry goes through checkEnableBt, the same path used when
     * Bluetooth is reported disabled.
     */
    private fun render() {
        setTitle(R.string.my_musiclens)
        with(findViewById<GiftImageView>(R.id.iv_discovery)) {
            mIvDiscovery = this
        }
        with(findViewById<ImageView>(R.id.iv_glass)) {
            mIvGlass = this
        }
        with(findViewById<View>(R.id.l_message)) {
            mLMessage = this
        }
        with(findViewById<View>(R.id.tv_retry)) {
            mVRetry = this
        }
        with(findViewById<TextView>(R.id.tv_message)) {
            mTvMessage = this
        }
        with(findViewById<TextView>(R.id.tv_des)) {
            mTvDes = this
        }
        with(findViewById<View>(R.id.l_device)) {
            mLDevice = this
        }
        with(findViewById<TextView>(R.id.tv_device_message)) {
            mTvDeviceMessage = this
        }
        with(findViewById<TextView>(R.id.tv_device)) {
            mTvDevice = this
        }
        with(findViewById<View>(R.id.v_connect)) {
            mVConnect = this
        }
        with(findViewById<TextView>(R.id.tv_connect)) {
            mTVConnect = this
        }
        with(findViewById<ProgressBar>(R.id.pb_connect)) {
            mPbConnect = this
        }
        mVRetry.delayClick {
            refresh()
        }
        with(findViewById<TextView>(R.id.tv_buy)) {
            paint.isUnderlineText = true
            delayClick {
                Router.build("http://www.app-echo.com/topic/share?ver=1&topic_id=253").go(activity)
            }
        }
        mVConnect.setOnClickListener {
            if (mCurrentDevice == null) return@setOnClickListener
            connectDevice()
        }
        mTvDevice.delayClick {
            // The device name opens a chooser only when there is more than one candidate, which
            // matches the arrow drawable that renderDevice shows in that case.
            if (mDevices.size > 1) {
                showDeviceList()
            }
        }
        mDevices = ArrayList(5)
    }

    /**
     * If the headset is already connected, this goes straight to onConnected. Otherwise
     * MusicLensManager connects through the proxy: a false return counts as failure, and success
     * is reported later through onConnectStateChange. While mHeadset is still null, nothing
     * happens.
     */
    private fun connectDevice() {
        mCurrentDevice?.run {
            if (MusicLensManager.isHeadsetConnected()) {
                onConnected()
            } else {
                mHeadset?.run {
                    if (!MusicLensManager.connectHeadset(this, mCurrentDevice!!)) {
                        onConnectFail()
                    }
                }
            }
        }
    }

    /**
     * Sends each paired device through the same filter as discovered ones, so paired matches
     * appear before discovery finds anything.
     */
    private fun renderBondedDevices() {
        mBtAdapter.bondedDevices?.run {
            forEach {
                onFound(it)
            }
        }
    }

    private fun showDiscoveringAnim() {
        // The gif is loaded only once, and later calls just make the view visible again.
        if (mIvDiscovery.gifDrawable == null) {
            mIvDiscovery.loadAssets("musiclens_discovery.gif")
        }
        mIvDiscovery.visibility = View.VISIBLE
    }

    private fun hideDiscoveringAnim() {
        mIvDiscovery.visibility = View.GONE
    }

    /**
     * Runs when discovery starts. It clears the list and the selection, then re-adds paired
     * matches, so the list holds paired matches plus whatever this scan finds.
     */
    private fun renderConnectingMessage() {
        mLMessage.visibility = View.VISIBLE
        mLDevice.visibility = View.GONE
        mTvMessage.setText(R.string.search_musiclens_connecting)
        mVRetry.visibility = View.GONE
        mTvDes.setText(R.string.search_musiclens_msg)
        mDevices.clear()
        mCurrentDevice = null
        renderBondedDevices()
    }

    /**
     * Resets the state the same way as the connecting message, but also shows the retry button.
     */
    private fun renderFailMessage() {
        mLMessage.visibility = View.VISIBLE
        mLDevice.visibility = View.GONE
        mTvMessage.setText(R.string.search_music_lens_fail_msg)
        mTvDes.setText(R.string.search_music_lens_suggestion)
        mVRetry.visibility = View.VISIBLE
        mDevices.clear()
        mCurrentDevice = null
        renderBondedDevices()
    }

    private fun renderCurrentDevice() {
        mTvDevice.text = mCurrentDevice?.name
    }

    /**
     * With no devices, the message layout is left unchanged. For example, three devices give a
     * header ending in "(3)" and an arrow drawable, while one device gives the plain header with
     * no drawable.
     */
    private fun renderDevice() {
        val size = mDevices.size
        if (size == 0) return
        mLMessage.visibility = View.INVISIBLE
        mLDevice.visibility = View.VISIBLE
        renderCurrentDevice()
        if (size > 1) {
            mTvDeviceMessage.text = "${getString(R.string.available_connection_device)}($size)"
            mTvDevice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_bottom_shape, 0)
        } else {
            mTvDeviceMessage.text = getString(R.string.available_connection_device)
            mTvDevice.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
    }

    private fun showDeviceList() {
        // Preselects the current device's position, or index 0 when there is none.
        val i = if (mCurrentDevice == null) 0 else mDevices.indexOf(mCurrentDevice!!)
        DeviceListDialog.showDialog(supportFragmentManager, mDevices, i).setItemClickListener {
            if (notEmpty(mDevices)) {
                // Looking up the clicked device with indexOf and ignoring -1 skips a device that
                // is no longer in the list, for example after a rescan cleared it.
                mDevices.indexOf(it).takeIf { index -> index != -1 }?.run {
                    mCurrentDevice = mDevices[this]
                    renderCurrentDevice()
                }
            }
        }
    }

    /**
     * Hides both layouts while scanning. If the adapter is disabled, nothing happens here. A false
     * return from startDiscovery shows the fail message; otherwise the started and finished
     * broadcasts drive the UI.
     */
    private fun startScan() {
        mLMessage.visibility = View.INVISIBLE
        mLDevice.visibility = View.GONE
        if (mBtAdapter.isEnabled) {
            // 开始搜索
            if (!mBtAdapter.startDiscovery()) {
                renderFailMessage()
            } else {
                Logs.i("start scan musiclens -----------------")
            }
        }
    }

    /**
     * Called from onPause so that discovery is cancelled when the screen leaves the foreground.
     */
    private fun stopScan() {
        if (mBtAdapter.isDiscovering) {
            mBtAdapter.cancelDiscovery()
        }
    }

    private fun getHeadset() {
        // The proxy is requested only once, and the callback stores it. A service disconnect
        // leaves mHeadset as it is.
        if (mHeadset == null) {
            mBtAdapter.getProfileProxy(activity, object : BluetoothProfile.ServiceListener {
                override fun onServiceDisconnected(profile: Int) {
                }

                override fun onServiceConnected(profile: Int, proxy: BluetoothProfile?) {
                    mHeadset = proxy as BluetoothHeadset
                }

            }, BluetoothProfile.HEADSET)
        }
    }

    private fun refresh() {
        checkEnableBt()
    }

    override fun onBluetoothDisabled() {
        checkEnableBt()
    }

    /**
     * Paired devices are shown first. Without fine location permission, the scan and the headset
     * request are both skipped and the fail message is shown.
     */
    override fun onBluetoothEnabled() {
        super.onBluetoothEnabled()
        renderBondedDevices()
        if (!hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            renderFailMessage()
            toast(R.string.scan_bluetooth_need_gps)
            return
        }
        startScan()
        getHeadset()
    }

    private fun onFound(device: BluetoothDevice) {
        // Accepts a device only if MusicLensManager.hasName passes and the name contains "echo" or
        // "MusicLens"; contains is case-sensitive here.
        if (!MusicLensManager.hasName(device)) return
        if (!(device.name.contains("echo") || device.name.contains("MusicLens"))) return
        if (mCurrentDevice == null) {
            mCurrentDevice = device
        }
        // A duplicate is not added again, but renderDevice still runs for it.
        if (!mDevices.contains(device)) {
            mDevices.add(device)
        }
        renderDevice()

    }

    private fun onDiscoveryStart() {
        renderConnectingMessage()
        showDiscoveringAnim()
    }

    private fun onDiscoveryFinish() {
        // The fail message appears only when nothing matched. Paired devices were already tried at
        // the start, so re-adding them there finds nothing new.
        if (isEmpty(mDevices)) {
            renderFailMessage()
        }
        hideDiscoveringAnim()
    }

    /**
     * Nameless devices are ignored, and states other than the three listed have no effect.
     */
    override fun onConnectStateChange(device: BluetoothDevice, state: Int) {
        super.onConnectStateChange(device, state)
        if (!MusicLensManager.hasName(device)) return
        when (state) {
            BluetoothProfile.STATE_CONNECTING -> onConnecting()
            BluetoothProfile.STATE_CONNECTED -> onConnected()
            BluetoothProfile.STATE_DISCONNECTED -> onDisconnected()
        }
    }

    private fun onConnecting() {
        mVConnect.isEnabled = false
        mTVConnect.setText(R.string.connecting)
        mPbConnect.visibility = View.VISIBLE
    }

    private fun onConnected() {
        // The button returns to its idle state 5000 ms later, whatever the outcome, while the
        // legality check runs.
        if (mCurrentDevice == null) return
        mVConnect.postDelayed({
            resetConnect()
        }, 5000)
        checkMusiclens()
    }

    private fun resetConnect() {
        mVConnect.isEnabled = true
        mTVConnect.setText(R.string.connect_now)
        mPbConnect.visibility = View.GONE
    }

    private fun onConnectFail() {
        toast(R.string.connect_fail_please_check_device)
        resetConnect()
    }

    /**
     * Restores the same idle button state as resetConnect, plus a toast.
     */
    private fun onDisconnected() {
        toast(R.string.connection_is_disconnected)
        mVConnect.isEnabled = true
        mTVConnect.setText(R.string.connect_now)
        mPbConnect.visibility = View.GONE
    }

    /**
     * Adds the three discovery actions on top of whatever the superclass registers.
     */
    override fun registerReceiver() {
        super.registerReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND)
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED)
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
        registerReceiver(mDiscoveryReceiver, intentFilter)
    }

    override fun unregisterReceiver() {
        super.unregisterReceiver()
        unregisterReceiver(mDiscoveryReceiver)
    }

    override fun onPause() {
        super.onPause()
        stopScan()
    }

    override fun onDestroy() {
        // Closes the profile proxy before the superclass tears down.
        mHeadset?.let {
            mBtAdapter.closeProfileProxy(BluetoothProfile.HEADSET, it)
        }
        mHeadset = null
        super.onDestroy()
    }

    private inner class DiscoveryReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) return
            when (intent.action) {
                BluetoothDevice.ACTION_FOUND -> {
                    // A broadcast without a device extra is ignored.
                    intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)?.run {
                        onFound(this)
                    }
                }
                BluetoothAdapter.ACTION_DISCOVERY_STARTED -> {
                    onDiscoveryStart()
                }
                BluetoothAdapter.ACTION_DISCOVERY_FINISHED -> {
                    onDiscoveryFinish()
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first grant result is checked. Granted starts the scan; denied shows the same
        // fail message and toast as onBluetoothEnabled.
        if (requestCode == REQUEST_PERMISSION_CODE) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startScan()
            } else {
                renderFailMessage()
                toast(R.string.scan_bluetooth_need_gps)
            }
        }
    }

    /**
     * Uses the current device's address, and does nothing when no device is selected. An illegal
     * device opens the fail route and finishes; a legal one moves on to checkActivation.
     */
    private fun checkMusiclens() {
        mCurrentDevice?.address?.let {
            MusicLensManager.checkLegality(it)
                    .subscribe {
                        if (it) {
                            checkActivation()
                        } else {
                            Router.build("http://www.app-echo.com/musiclens/fail").go(activity)
                            finish()
                        }
                    }
        }
    }

    /**
     * A bound device opens the main route and any other opens the activation route; the activity
     * finishes in both cases.
     */
    private fun checkActivation() {
        mCurrentDevice?.address?.let {
            MusicLensManager.checkBound(it)
                    .subscribe {
                        Router.build(if (it) "http://www.app-echo.com/musiclens/main" else "http://www.app-echo.com/musiclens/activate").go(activity)
                        finish()
                    }
        }
    }

    override fun contentLayoutRes(): Int = R.layout.activity_musiclens_discovery

    override fun getToolbarFlags(): Int = 5

    companion object {
        /**
         * Matched against the request code in onRequestPermissionsResult.
         */
        private const val REQUEST_PERMISSION_CODE = 18
    }
}
