package com.ixronix.echo.ui2.musiclens.receiver

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Turns the Bluetooth broadcasts the MusicLens screens register for into listener calls: the
 * adapter switched on or off (ACTION_STATE_CHANGED), or a headset connected or disconnected
 * (the headset profile's ACTION_CONNECTION_STATE_CHANGED, with the device and its new state).
 */
class BluetoothStateReceiver(private val listener: BluetoothStateListener) : BroadcastReceiver() {

    interface BluetoothStateListener {
        fun onBluetoothEnabled()

        fun onBluetoothDisabled()

        fun onConnectStateChange(device: BluetoothDevice, state: Int)
    }

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            BluetoothAdapter.ACTION_STATE_CHANGED ->
                when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                    BluetoothAdapter.STATE_ON -> listener.onBluetoothEnabled()
                    BluetoothAdapter.STATE_OFF -> listener.onBluetoothDisabled()
                }
            BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED -> {
                val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE) ?: return
                listener.onConnectStateChange(device,
                        intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED))
            }
        }
    }
}
