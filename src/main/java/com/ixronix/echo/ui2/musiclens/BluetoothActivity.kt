/*
 * Base screen for features that need Bluetooth. onCreate closes the screen when the device has no
 * default adapter. Each onResume registers a receiver for adapter-state and headset-connection
 * broadcasts and then makes sure the adapter is on. If it is off, the system enable request is
 * launched and its result arrives in onActivityResult. onPause unregisters the receiver, so
 * registration pairs with each resume. Subclasses react through onBluetoothEnabled and the other
 * listener callbacks.
 */
package com.ixronix.echo.ui2.musiclens

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Bundle

import com.ixronix.android.utils.Logs
import com.ixronix.android.utils.SDKUtils
import com.ixronix.echo.R
import com.ixronix.echo.ui2.EmptyPresenterActivity
import com.ixronix.echo.ui2.musiclens.receiver.BluetoothStateReceiver

abstract class BluetoothActivity : EmptyPresenterActivity(),
    BluetoothStateReceiver.BluetoothStateListener {
    /**
     * Created on the first registration and reused on later resumes, so the same instance is
     * registered and unregistered each time.
     */
    private var mStateReceiver: BluetoothStateReceiver? = null
    /**
     * The adapter is looked up only on first access.
     */
    val mBtAdapter: BluetoothAdapter by lazy {
        BluetoothAdapter.getDefaultAdapter()
    }

    companion object {
        /**
         * Used to recognise the enable request's answer in onActivityResult.
         */
        private const val REQUEST_ENABLE_BT = 17
    }

    open fun registerReceiver() {
        if (mStateReceiver == null) {
            mStateReceiver = BluetoothStateReceiver(this)
        }
        val filter = IntentFilter().apply {
            addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
            addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
        }
        registerReceiver(mStateReceiver, filter)
    }

    open fun unregisterReceiver() {
        unregisterReceiver(mStateReceiver)
    }

    fun hasPermission(permission: String): Boolean {
        // When SDKUtils.hasM() is false, every permission counts as granted; otherwise the runtime
        // grant state decides.
        return !SDKUtils.hasM() || checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Runs on every resume. After the user accepts the enable request, onActivityResult calls
     * onBluetoothEnabled, and the following onResume calls it again, so implementations must
     * tolerate repeated calls.
     */
    fun checkEnableBt() {
        if (isBluetoothDisabled()) {
            startActivityForResult(
                Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE),
                REQUEST_ENABLE_BT
            )
        } else {
            onBluetoothEnabled()
        }
    }

    /**
     * Empty default hook; subclasses start their work here.
     */
    override fun onBluetoothEnabled() {

    }

    private fun isBluetoothDisabled(): Boolean {
        return mBtAdapter == null || !mBtAdapter.isEnabled()
    }

    /**
     * Bluetooth turned off while the screen is open shows a message and closes the screen.
     */
    override fun onBluetoothDisabled() {
        toast(R.string.bluetooth_is_disable)
        finish()
    }

    override fun onConnectStateChange(
        device: BluetoothDevice,
        state: Int
    ) {
        Logs.i("bluetooth", "device " + device.name + " onConnectStateChange " + state)
    }

    /**
     * After super.onCreate returns, subclasses continue their own onCreate even when finish() was
     * called here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // On devices without an adapter the screen finishes right after the base setup.
        super.onCreate(savedInstanceState)
        if (BluetoothAdapter.getDefaultAdapter() == null) {
            toast("Bluetooth is disable")
            finish()
            return
        }
    }

    override fun onResume() {
        super.onResume()
        registerReceiver()
        checkEnableBt()
    }

    override fun onPause() {
        super.onPause()
        unregisterReceiver()
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_ENABLE_BT -> {
                if (resultCode == Activity.RESULT_OK) {
                    onBluetoothEnabled()
                } else {
                    // Declining the enable request closes the screen.
                    finish()
                }
            }
        }
    }
}
