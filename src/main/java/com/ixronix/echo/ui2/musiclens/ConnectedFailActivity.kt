/*
 * Shows a screen with back and disconnect buttons for a connected music lens headset. On creation
 * it asks the default Bluetooth adapter for a HEADSET profile proxy. The proxy arrives later
 * through a callback, is kept in mHeadset, and is released in onDestroy. Disconnect passes that
 * proxy and the device from MusicLensManager to MusicLensManager.disconnectHeadset. It then routes
 * to the discovery screen and finishes.
 */
package com.ixronix.echo.ui2.musiclens

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.os.Bundle
import android.view.View
import com.chenenyu.router.Router
import com.chenenyu.router.annotation.Route
import com.ixronix.android.ui.activity.ContextManager
import com.ixronix.echo.R
import com.ixronix.echo.ui2.EmptyPresenterActivity
import com.ixronix.plugin.extension.delayClick

@Route("http://www.app-echo.com/musiclens/fail")
class ConnectedFailActivity : EmptyPresenterActivity() {

    /**
     * Set only by the ServiceListener callback in getHeadset, so it stays null until the proxy
     * connects, and it is null again after onDestroy.
     */
    private var mHeadset: BluetoothHeadset? = null

    override fun getToolbarFlags(): Int = 5

    override fun contentLayoutRes(): Int = R.layout.activity_musiclens_connected_fail

    override fun onCreate(bundle: Bundle?, result: ContextManager.ContextResult<*>?) {
        super.onCreate(bundle, result)
        render()
    }

    override fun onDestroy() {
        // Releasing the profile proxy here keeps the adapter binding from outliving the activity.
        mHeadset?.let { BluetoothAdapter.getDefaultAdapter()?.closeProfileProxy(BluetoothProfile.HEADSET, it) }
        mHeadset = null
        super.onDestroy()
    }

    private fun render() {
        setTitle(R.string.connect_success)
        findViewById<View>(R.id.v_back).delayClick {
            onBackPressed()
        }
        findViewById<View>(R.id.v_disconnect).delayClick {
            disconnect()
        }
        getHeadset()
    }

    private fun disconnect() {
        MusicLensManager.getConnectedDevice()?.let { device ->
            mHeadset?.let { headset ->
                MusicLensManager.disconnectHeadset(headset, device)
            }
        }
        // Navigation and finish happen even when no connected device or no proxy was available, so
        // a tap before the proxy arrives skips the disconnect.
        Router.build("http://www.app-echo.com/musiclens/discovery").go(activity)
        finish()
    }

    private fun getHeadset() {
        // Guards against requesting a second proxy while one is already held.
        if (mHeadset == null) {
            val adapter = BluetoothAdapter.getDefaultAdapter()
            // With no adapter, no proxy can be requested, so the screen closes at once.
            if (adapter == null) {
                // No Bluetooth on this device
                finish()
                return
            }
            adapter.getProfileProxy(activity, object : BluetoothProfile.ServiceListener {
                override fun onServiceDisconnected(profile: Int) {
                }

                override fun onServiceConnected(profile: Int, proxy: BluetoothProfile?) {
                    // The callback can fire after the activity began finishing, possibly after
                    // onDestroy ran with mHeadset still null, so the proxy is closed here rather
                    // than stored.
                    if (isFinishing) {
                        adapter.closeProfileProxy(BluetoothProfile.HEADSET, proxy)
                        return
                    }
                    mHeadset = proxy as BluetoothHeadset
                }
            }, BluetoothProfile.HEADSET)
        }
    }
}
