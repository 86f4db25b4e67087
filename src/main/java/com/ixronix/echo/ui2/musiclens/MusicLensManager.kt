/*
 * Finds a bonded, named Bluetooth headset, remembers its address and name, and keeps a per-address
 * bind cache that lets callers skip server checks. findConnectedDevice fills connectedAddress,
 * which the device, bind and page-routing methods then read. bindStatus is written by
 * BindCallback, BindCheckMapper and markUnbound, and read before any bind or legality request.
 * Headset connection calls go through invokeMethod's reflection.
 */
package com.ixronix.echo.ui2.musiclens

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import com.chenenyu.router.Router
import com.ixronix.android.app.IContext
import com.ixronix.android.app.ILoadingProgress
import com.ixronix.android.rx.RxFunctions
import com.ixronix.android.utils.APPConfig
import com.ixronix.echo.data.model2.RespAny
import com.ixronix.echo.data.retrofit.MusicLensApiFactory
import com.ixronix.echo.ui2.musiclens.gaia.SettingGaiaManager
import com.ixronix.plugin.util.isEmpty
import com.ixronix.plugin.util.notEmpty
import rx.Observable
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object MusicLensManager {
    private val adapter = BluetoothAdapter.getDefaultAdapter()
    /**
     * Empty until a named bonded device is found; findConnectedDevice only overwrites it and never
     * clears it.
     */
    private var connectedAddress = ""
    private var deviceName = ""
    var text = ""
    /**
     * Keys are device addresses. A missing key or false means unbound, so the server is asked
     * again.
     */
    internal var bindStatus = HashMap<String, Boolean>()

    /**
     * Runs on first access to the object, so the address may already be cached before any call.
     */
    init {
        findConnectedDevice()
    }

    fun getAddress(): String {
        if (connectedAddress.isEmpty()) {
            findConnectedDevice()
        }
        return connectedAddress
    }

    fun isConnected(): Boolean {
        return findConnectedDevice()
    }

    /**
     * Scans only while the HEADSET profile reports connected. Every named bonded device's address
     * is stored in turn, and the scan stops at the first one whose reflective isConnected is true.
     * If none matches, the last named device's address stays cached.
     */
    private fun findConnectedDevice(): Boolean {
        if (adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED)
            adapter.bondedDevices.forEach {
                if (hasName(it)) {
                    connectedAddress = it.address
                    if (isHeadsetConnected())
                        return true
                }
            }
        return false
    }

    fun getDeviceName(): String {
        // A name set by setDeviceName wins over the Bluetooth name, which is read only while the
        // cache is blank.
        if (deviceName.isBlank()) {
            getConnectedDevice()?.let {
                deviceName = it.name?: ""
            }
        }
        return deviceName
    }

    fun setDeviceName(name: String) {
        if (name.isNotBlank())
            // For example, "Lens" becomes "Lens_echo". Blank input keeps the old value.
            deviceName = "${name}_echo"
    }

    fun getConnectedDevice(): BluetoothDevice? {
        if (isEmpty(connectedAddress)) {
            return null
        }
        return adapter.getRemoteDevice(connectedAddress)
    }

    fun openMusicLensPage() {
        val context = APPConfig.getFirstActivity() ?: return
        // The cases are checked in this order: not connected goes to discovery, a cached bind goes
        // to main, and otherwise the device name picks activate or fail.
        val uri = when {
            !isConnected() -> {
                "http://www.app-echo.com/musiclens/discovery"
            }
            bindStatus[connectedAddress] == true -> {
                "http://www.app-echo.com/musiclens/main"
            }
            else -> {
                // isConnected just returned true, which only happens after connectedAddress was
                // set.
                val device = getConnectedDevice()
                if (device!!.name.contains("echo") || device.name.contains("MusicLens")) {
                    "http://www.app-echo.com/musiclens/activate"
                } else {
                    "http://www.app-echo.com/musiclens/fail"
                }
            }
        }
        Router.build(uri).go(context)
    }

    fun checkBound(address: String? = null): Observable<Boolean> {
        // A null argument falls back to the cached address. A cached true returns at once, with no
        // request.
        val addr = address ?: connectedAddress
        return if (bindStatus[addr] == true) {
            Observable.just(true)
        } else {
            MusicLensApiFactory.createMusicLensApi()
                    .checkBind(addr)
                    .compose(RxFunctions.applyNetSchedulers())
                    .map(BindCheckMapper(addr))
        }
    }

    fun markUnbound(address: String? = null) {
        // Writes false rather than removing the key; either way the next checkBound queries the
        // server.
        bindStatus[address ?: connectedAddress] = false
    }

    /**
     * A cached bind counts as legal without a request. The server's answer is not cached.
     */
    fun checkLegality(address: String) =
            if (bindStatus[address] == true) {
                Observable.just(true)
            } else {
                MusicLensApiFactory.createMusicLensApi()
                        .checkGlassLegality(address)
                        .compose(RxFunctions.applyNetSchedulers())
                        .map(GlassLegalityMapper)
            }


    fun bindDevice(context: IContext, text: String, success: () -> Unit) {
        // The address is captured before the request, so a later device change does not affect
        // which one BindCallback marks. The context must also implement ILoadingProgress for the
        // cast to succeed.
        val addr = connectedAddress
        MusicLensApiFactory.createMusicLensApi().bind(addr, text)
                .compose<RespAny>(RxFunctions.applyNetSchedulers())
                .compose<RespAny>(RxFunctions.addProgressBar(context as ILoadingProgress))
                .subscribe(BindCallback(addr, success))
    }

    fun registerGaiaListener(gaiaManager: SettingGaiaManager?, callback: ((content: String) -> Unit)? = null) {
        // A null manager does nothing. Each later response updates text and calls the callback.
        gaiaManager?.requestTouchControl(GaiaMessageListener(callback))
    }

    // The last dot-separated part of a version is its yyyyMMdd build date; unparsable dates fall back to now.
    fun isVersionCompatible(currentVersion: String, serverVersion: String): Boolean {
        val currentVersions = currentVersion.split(".")
        val currentBuild = currentVersions.last()
        val newVersions = serverVersion.split(".")
        val newBuild = newVersions.last()
        val dFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
        val now = Date()
        var currentDate: Date = now
        var newDate: Date = now
        // If only the server build fails to parse, newDate stays now, so any earlier current build
        // counts as older. If the current build fails, both dates stay equal and the result is
        // false.
        try {
            currentDate = dFormat.parse(currentBuild)
            newDate = dFormat.parse(newBuild)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        // Both checks must hold: a newer build with the same first segment gives true, while a
        // first segment of "3" against "2" gives false. The segments are compared as strings, so
        // "02" differs from "2".
        return newDate.after(currentDate) && currentVersions[0] == newVersions[0]
    }

    fun isHeadsetConnected(): Boolean {
        if (isEmpty(connectedAddress)) {
            return false
        }
        // A failed lookup or a non-Boolean result is reported as not connected.
        return invokeMethod(getConnectedDevice() ?: return false, "isConnected") as? Boolean ?: false
    }

    fun connectHeadset(headset: BluetoothHeadset, device: BluetoothDevice): Boolean {
        // The answer is true when the reflective call returns any Boolean. A failed lookup returns
        // null, which gives false.
        val result = invokeMethod(headset, "connect", device)
        return result is Boolean
    }

    fun disconnectHeadset(headset: BluetoothHeadset, device: BluetoothDevice) {
        invokeMethod(headset, "disconnect", device)
    }

    fun hasName(device: BluetoothDevice): Boolean {
        return notEmpty(device.name)
    }

    // Calls a hidden method reflectively, looking it up in the class and up to two of its superclasses.
    private fun invokeMethod(headset: Any, methodName: String, param: Any? = null): Any? {
        // Searches the runtime class first, then its superclasses, stopping after three classes or
        // at the top of the hierarchy.
        var clazz: Class<in Any>? = headset.javaClass
        var times = 0
        while (clazz != null && times < 3) {
            try {
                try {
                    val method = param?.let {
                        // The parameter type is matched against the argument's exact runtime
                        // class.
                        clazz!!.getDeclaredMethod(methodName, it.javaClass)
                    } ?: clazz.getDeclaredMethod(methodName)
                    // getDeclaredMethod also finds non-public methods, which cannot be invoked
                    // until made accessible.
                    if (!method.isAccessible) {
                        method.isAccessible = true
                    }
                    return if (param != null) method.invoke(headset, param) else method.invoke(headset)
                } catch (e: Exception) {
                    // Failures from invoke land here too, so the method is looked up again on the
                    // superclass.
                    times++
                    clazz = clazz!!.superclass
                }
            } catch (e: Exception) {
                return null
            }
        }
        // Reached when no class in the searched range yielded a result.
        return null
    }
}
