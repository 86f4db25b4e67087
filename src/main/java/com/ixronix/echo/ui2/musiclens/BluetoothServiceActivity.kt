/*
 * Extends the Bluetooth screen with a binding to GAIABREDRService for the device address from
 * MusicLensManager. Once Bluetooth is enabled the service is bound. The connection callback stores
 * the service, passes it the handler and address through initService, and then builds a
 * SettingGaiaManager and asks subclasses for device info. Service messages reach ActivityHandler
 * and are dispatched by what code only while the screen is not paused. onDestroy detaches the
 * handler and unbinds.
 */
package com.ixronix.echo.ui2.musiclens

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message

import com.ixronix.echo.ui2.musiclens.gaia.SettingGaiaManager
import com.qualcomm.qti.gaiacontrol.services.GAIABREDRService
import com.qualcomm.qti.gaiacontrol.services.b_2

import java.io.File
import java.lang.ref.WeakReference

abstract class BluetoothServiceActivity : BluetoothActivity() {
    /**
     * Set when the connection succeeds and cleared on disconnect or in onDestroy; null means there
     * is no bound service to talk to.
     */
    var mService: b_2? = null
    var mSettingManager: SettingGaiaManager? = null
    private var mServiceConnection: ActivityServiceConnection? = null
    private var mHandler: ActivityHandler? = null
    /**
     * Messages that arrive while this is true are dropped, not queued.
     */
    var mIsPaused = false

    /**
     * Holds the activity weakly, so callbacks after the activity is gone do nothing.
     */
    private class ActivityServiceConnection(activity: BluetoothServiceActivity) : ServiceConnection {
        val activityRef: WeakReference<BluetoothServiceActivity> =
            WeakReference(activity)

        override fun onServiceConnected(componentName: ComponentName,
                                        service: IBinder
        ) {
            activityRef.get()?.run {

                // The binder must be a GAIABREDRService.a_2, otherwise the cast throws.
                mService = (service as GAIABREDRService.a_2).a()

                mService?.run {
                    // initService runs first so the handler is passed to the service before
                    // onServiceConnected requests device info.
                    initService()
                    onServiceConnected()
                }
            }
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            activityRef.get()?.run {
                // The hook runs while mService is still set, so stopUpgrade can still reach the
                // service before the reference is cleared.
                onServiceDisconnected()
                mService = null
            }
        }
    }

    /**
     * Created in onCreate, so it uses the main thread's looper; the weak reference lets the
     * activity be collected while messages are pending.
     */
    private class ActivityHandler(activity: BluetoothServiceActivity) : Handler() {
        val activityRef: WeakReference<BluetoothServiceActivity> =
            WeakReference(activity)

        override fun handleMessage(msg: Message) {
            activityRef.get()?.run {
                if (!mIsPaused) {
                    handleMessageFromService(msg)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mHandler = ActivityHandler(this)
    }

    override fun onResume() {
        super.onResume()
        mIsPaused = false
        // On the first resume mService is still null, so the binding starts from
        // onBluetoothEnabled instead; later resumes hand the handler and address to the existing
        // service again.
        if (mService != null) {
            initService()
        }
    }

    override fun onPause() {
        super.onPause()
        mIsPaused = true
    }

    override fun onBluetoothEnabled() {
        super.onBluetoothEnabled()

        // mServiceConnection is set before the bind completes, so both checks together stop the
        // repeated onBluetoothEnabled calls from binding twice.
        if (mService == null && mServiceConnection == null) {
            startService()
        }
    }

    private fun startService(): Boolean {
        val targetAddress = MusicLensManager.getAddress()
        // Without an address nothing is bound and mServiceConnection stays null, so the next
        // onBluetoothEnabled tries again.
        if (targetAddress != null) {

            val serviceIntent = Intent(this, GAIABREDRService::class.java)
            serviceIntent.putExtra("Device Bluetooth address", targetAddress)

            mServiceConnection = ActivityServiceConnection(this)
            return bindService(serviceIntent, mServiceConnection!!, Context.BIND_AUTO_CREATE)
        }
        return false
    }

    private fun initService() {
        // Inside run, this is the address string; it is passed to mService.a only when
        // mService.g() returns null.
        MusicLensManager.getAddress()?.run {
            mService?.let {
                it.a(mHandler)
                if (it.g() == null) {
                    it.a(this)
                }
            }
        }
    }

    protected open fun handleMessageFromService(msg: Message) {
        // Code 3 forwards a byte array to the settings manager, 4 triggers getDeviceInfo, and 7
        // passes arg1 and obj to onUpgradeMessage. Codes 0 and 1 only cast obj to Int, which
        // throws for any other type, and all other codes are ignored.
        when (msg.what) {
            0 -> {
                msg.obj as Int
            }

            1 -> {
                msg.obj as Int
            }

            3 -> {
                val arrayOfByte = msg.obj as ByteArray
                mSettingManager?.onDataReceived(arrayOfByte)

            }

            4 -> {
                getDeviceInfo()
            }

            7 -> {
                onUpgradeMessage(msg.arg1, msg.obj)
            }
        }
    }

    protected fun startUpgrade(file: File ) {
        // Does nothing when no service is bound or the file does not exist.
        if (mService != null && file.exists()) {
            mService!!.a(file)
        }
    }

    private fun stopUpgrade() {
        mService?.run {
            // k() is called only when l() returns true.
            if (l()) {
                k()
            }
        }
    }

    protected abstract fun getDeviceInfo()

    protected open fun onUpgradeMessage(
        message: Int,
        content: Any?
    ) {

    }

    protected open fun onServiceConnected() {
        // A new manager replaces the previous one on every connection. Its responseFilter passes
        // each value it receives to mService.b.
        mSettingManager = SettingGaiaManager().apply {
            responseFilter = {
                mService!!.b(it)
            }
        }
        getDeviceInfo()
    }

    protected open fun onServiceDisconnected() {
        // By default a lost connection ends any upgrade through stopUpgrade.
        stopUpgrade()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the handler before unbinding so the service stops posting to this activity.
        // Nothing is unbound if no bind was made.
        mService?.b(mHandler)
        mService = null
        // A normal unbind does not trigger onServiceDisconnected, so stopUpgrade does not run on
        // this path.
        mServiceConnection?.let { unbindService(it) }
        mServiceConnection = null
    }
}
