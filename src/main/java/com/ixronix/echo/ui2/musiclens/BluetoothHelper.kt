/*
 * Manages one Bluetooth RFCOMM connection to a remote device and tells registered listeners when
 * it connects, fails or drops. connect creates a socket for the given device and hands
 * ConnectRunnable to RxFunctions.execute. On success that runnable posts a connected notification
 * and starts ReadRunnable, which reads into a buffer until the stream throws. Results reach
 * listeners by being posted through the shared handler, and device, socket, connected and
 * listeners are object-wide state shared by every path. GaiaPacketAnalyser keeps its own
 * byte-by-byte framing state for packets that begin with 0xff.
 */
package com.ixronix.echo.ui2.musiclens

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import android.os.Handler
import android.util.Log
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension
import com.ixronix.android.rx.RxFunctions
import com.ixronix.android.utils.Logs
import java.util.UUID

object BluetoothHelper {

    /**
     * Service record UUID passed to createRfcommSocketToServiceRecord whenever connect builds a
     * new socket.
     */
    private val SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")

    private const val BUFFER_SIZE = 1024

    private var device: BluetoothDevice? = null
    // 注意Socket是否有锁或者状态验证。判断状态， 防止未建立或已断开连接后进行后继操作。
    private var socket: BluetoothSocket? = null
    internal const val TAG = "BluetoothHelper"

    /**
     * Loop flag for ReadRunnable: it is set true when reading starts and set false by disconnect
     * or by a read failure.
     */
    private var connected = false
    /**
     * Created with no Looper argument, so it posts to the Looper of the thread that first
     * initializes BluetoothHelper, and the connect and read paths deliver listener callbacks there
     * through it.
     */
    private val handler = Handler()
    private val listeners = ArrayList<BluetoothHelper.Listener>()

    fun addListener(listener: BluetoothHelper.Listener) {
        // A listener added twice still receives each callback once.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: BluetoothHelper.Listener) {
        listeners.remove(listener)
    }

    /**
     * If the socket is already connected, this notifies listeners at once on the caller's thread.
     * Otherwise it closes any old socket, opens a new one to the stored device and connects
     * through ConnectRunnable. It returns this for chaining.
     */
    fun connect(device: BluetoothDevice): BluetoothHelper {
        if (device != this.device) {
            this.device = device
        }
        if (!isSocketConnected()) {
            try {
                // Closes the previous socket and clears connected first, so a read loop on the old
                // socket ends before socket is replaced.
                disconnect()
                socket = this.device!!.createRfcommSocketToServiceRecord(SPP_UUID)
                startConnecting()
            } catch (e1: Exception) {
                ThrowableExtension.printStackTrace(e1)
                notifyConnectFailed()
            }
        } else {
            notifyConnected()
        }
        return this
    }

    private fun isSocketConnected(): Boolean {
        // A null socket counts as not connected.
        return socket?.isConnected ?: false
    }

    private fun startConnecting() {
        RxFunctions.execute(ConnectRunnable)
    }

    private fun startReading() {
        RxFunctions.execute(ReadRunnable)
    }

    /**
     * Closing the socket also aborts a read blocked in ReadRunnable, which then posts the
     * disconnected notification.
     */
    fun disconnect() {
        connected = false
        try {
            socket?.close()
        } catch (e1: Exception) {
            Logs.e(e1.toString())
        }
    }

    private fun writeData(bs: ByteArray) {
        try {
            socket?.let {
                it.getOutputStream().write(bs)
                it.getOutputStream().flush()
            }
        } catch (e1: Exception) {
            handler.post(DisconnectRunnable)
        }
    }

    private fun notifyConnected() {
        Logs.i(TAG, "onConnected")
        listeners.forEach {
            it.onConnected()
        }
    }

    private fun notifyConnectFailed() {
        Logs.i(TAG, "onConnectFail")
        listeners.forEach {
            it.onConnectFailed()
        }
    }

    private fun notifyDisconnected() {
        Logs.i(TAG, "onDisconnected")
        listeners.forEach {
            it.onDisconnected()
        }
    }

    private fun onDataReceived(bs: ByteArray) {

    }

    private object ConnectRunnable : Runnable {
        override fun run() {
            try {
                // Blocks until the link is up or throws. The read loop starts only after this
                // succeeds, so ReadRunnable never reads from an unconnected socket.
                socket!!.connect()
                handler.post { notifyConnected() }
                startReading()
            } catch (e: Exception) {
                handler.post(ConnectFailRunnable)
            }
        }

        object ConnectFailRunnable : Runnable {
            override fun run() {
                notifyConnectFailed()
            }
        }
    }

    private object DisconnectRunnable : Runnable {
        override fun run() {
            notifyDisconnected()
        }
    }

    private object ReadRunnable : Runnable {
        override fun run() {
            val buffer = ByteArray(BUFFER_SIZE)
            var length: Int
            // connected becomes true only once a read loop is actually running, after a successful
            // connect.
            connected = true
            val inputStream = socket!!.getInputStream()
            while (connected) {
                try {
                    // read blocks until bytes arrive. A result of 0 or -1 passes nothing on, and
                    // the loop keeps going while connected is true.
                    length = inputStream.read(buffer)
                    if (length > 0) {
                        // copyOf hands over exactly the bytes read, for example 5 of the 1024,
                        // detached from the buffer reused on the next read.
                        onDataReceived(buffer.copyOf(length))
                    }
                } catch (e: Exception) {
                    disconnect()
                    connected = false
                    handler.post(ReadEndRunnable)
                    break
                }
            }

        }

        object ReadEndRunnable : Runnable {
            override fun run() {
                notifyDisconnected()
            }
        }
    }

    object GaiaPacketAnalyser {

        /**
         * 255 plus 15 gives 270 bytes, the largest frame this analyser accepts.
         */
        private const val BUFFER_SIZE = 0xFF + 15
        private val buffer = ByteArray(BUFFER_SIZE)
        private var position = 0
        private var flags: Int = 0
        private var packetLength = BUFFER_SIZE

        private fun reset() {
            position = 0
            packetLength = BUFFER_SIZE
        }

        private fun parse(bs: ByteArray) {
            val length = bs.size
            for (i in 0 until length) {
                // While idle (position 0) or after overflowing the buffer, bytes are skipped until
                // a 0xff start byte appears. An overflow with no start byte resets the state.
                if (position <= 0 || position >= BUFFER_SIZE) {
                    //gaia packet starts always with 0xff,  check if the byte we just read
                    // is 0xff or not
                    if (bs[i] == 0xff.toByte()) {
                        position = 1
                    } else if (position >= BUFFER_SIZE) {
                        Log.w(TAG, "Packet is too long: received length is bigger" +
                                " than the maximum length of a GAIA packet. Resetting analyser.")
                        reset()
                    }
                }
                else {
                    buffer[position] = bs[i]

                    if (position == 2) {
                        //this is the flags byte
                        flags = bs[i].toInt()
                    }
                    else if (position == 3) {
                        //this is the payload length byte
                        //assign the packetLength field, adding 8 bytes for the vm/command/status/length
                        // and flags fields and 1 byte for the checksum if it is present.
                        val check = if (flags and (0x01) != 0) 1 else 0
                        // Example: flags with bit 0 set and a length byte of 0x04 give 4 + 8 + 1 =
                        // 13, so the frame ends when position reaches 13. Masking with 0xff keeps
                        // length bytes above 127 positive.
                        packetLength = (bs[i].toInt() and 0xff) + 8 + check
                    }

                    position += 1

                    // The finished frame is copied out and the state is reset, so the next 0xff
                    // starts a new frame.
                    if (position == packetLength) {
                        //packet has been completely received
                        val packet = ByteArray(position)
                        System.arraycopy(buffer, 0, packet, 0, position)
                        reset()
                    }
                }
            }
        }

        fun getBuffer(): ByteArray {
            return buffer
        }

        fun setFlags(flags: Int) {
            this.flags = flags
        }

        fun getFlags(): Int {
            return flags
        }

        fun setPosition(position: Int) {
            this.position = position
        }

        fun getPosition(): Int {
            return position
        }

        fun setPacketLength(packetLength: Int) {
            this.packetLength = packetLength
        }

        fun getPacketLength(): Int {
            return packetLength
        }
    }

    interface Listener {
        fun onConnecting()

        fun onConnected()

        fun onConnectFailed()

        fun onDisconnected()
    }
}
