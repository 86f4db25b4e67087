/*
 * Sends settings commands through the base class and routes replies back to per-command callbacks.
 * Every public request or setter ends in sendPayload. That method builds a packet from a numeric
 * id and optional bytes, hands it to e, and stores the callback under that id. Incoming packets
 * arrive through the overridden a, b and d and are matched to a callback by their c() value, so a
 * reply reaches a callback only when c() equals the id it was stored under. responseFilter decides
 * which raw byte arrays a(ByteArray) accepts.
 */
package com.ixronix.echo.ui2.musiclens.gaia

import android.util.SparseArray
import com.ixronix.android.data.model.IKeepProguard
import com.ixronix.android.utils.Logs
import com.qualcomm.qti.libraries.a.a.a_2

class SettingGaiaManager : com.qualcomm.qti.gaiacontrol.a.a_2 {
    constructor() : super(1)

    /**
     * Keyed by command id, with one callback per id. A later send with a callback for the same id
     * overwrites it, and a send without a callback leaves the earlier one in place.
     */
    private val callbacks = SparseArray<GaiaCallback>()
    /**
     * Consulted by a(ByteArray). While no filter is set, every array is rejected.
     */
    var responseFilter: ((ByteArray) -> Boolean)? = null

    companion object {
        /**
         * Shared one-byte payloads for sendFlag: 0 for off and 1 for on.
         */
        val FALSE_VALUE = byteArrayOf(0)
        val TRUE_VALUE = byteArrayOf(1)
    }

    fun requestAutoAnswer(callback: GaiaCallback? = null) {
        sendPayload(775, callback = callback)
    }

    fun requestWearAutoPlay(callback: GaiaCallback? = null) {
        sendPayload(779, callback = callback)
    }

    /**
     * 获取自动关机按钮
     */
    fun requestAutoPowerDown(callback: GaiaCallback? = null) {
        sendPayload(770, callback = callback)
    }

    /**
     * 前后触控
     */
    fun requestTouchControl(callback: GaiaCallback? = null) {
        sendPayload(774, callback = callback)
    }

    /**
     * 呼吸灯是否开启
     */
    fun requestLedControl(callback: GaiaCallback? = null) {
        sendPayload(647, callback = callback)
    }

    /**
     * 语音提示是否开启
     */
    fun requestVoicePrompt(callback: GaiaCallback? = null) {
        sendPayload(650, callback = callback)
    }


    /**
     * String.toByteArray encodes as UTF-8, so a non-ASCII character takes more than one byte.
     */
    fun sendBatchId(batchId: String, callback: GaiaCallback? = null) {
        sendPayload(778, batchId.toByteArray(), callback)
    }

    /**
     * 获取设置的自动接听电话时间
     */
    fun requestAutoAnswerTime(callback: GaiaCallback? = null) {
        sendPayload(660, callback = callback)
    }

    fun requestAutoPowerDownTime(callback: GaiaCallback? = null) {
        sendPayload(676, callback = callback)
    }

    fun sendText(v: String, callback: GaiaCallback? = null) {
        sendPayload(263, v.toByteArray(), callback)
    }


    fun setAutoAnswerEnabled(enabled: Boolean, callback: GaiaCallback? = null) {
        sendFlag(515, enabled, callback)
    }

    fun setAutoAnswerTime(time: Int, callback: GaiaCallback? = null) {
        sendValue(260, time, callback)
    }

    /**
     * 是否佩戴自动播放
     */
    fun setWearAutoPlayEnabled(enabled: Boolean, callback: GaiaCallback? = null) {
        sendFlag(520, enabled, callback)
    }


    /**
     * Always sends two bytes, high byte first: 5 becomes [0, 5] and 300 becomes [1, 44]. Bits
     * above the low 16 are dropped.
     */
    fun setTouchControlValue(value: Int, callback: GaiaCallback? = null) {
        sendPayload(261,
                if (value > 0xFF) value.toBytes(2) else byteArrayOf(0, value.toByte()),
                callback)
    }

    fun setLedEnabled(enabled: Boolean, callback: GaiaCallback? = null) {
        sendFlag(519, enabled, callback)
    }

    fun setVoicePromptEnabled(enabled: Boolean, callback: GaiaCallback? = null) {
        sendFlag(522, enabled, callback)
    }

    fun setAutoPowerDownTime(value: Int, callback: GaiaCallback? = null) {
        sendValue(673, value, callback)
    }

    fun setAutoPowerDownEnabled(enabled: Boolean, callback: GaiaCallback? = null) {
        sendFlag(518, enabled, callback)
    }

    fun setAutoPowerDownValue(value: Int, callback: GaiaCallback? = null) {
        sendValue(532, value, callback)
    }

    /**
     * The LED and voice-prompt flags go out first without callbacks, so only the 679 reply reaches
     * the caller's callback.
     */
    fun resetSettings(callback: GaiaCallback? = null) {
        setLedEnabled(true)
        setVoicePromptEnabled(true)
        sendPayload(679, callback = callback)
    }

    private fun sendFlag(id: Int, flag: Boolean, callback: GaiaCallback? = null) {
        sendPayload(id, if (flag) TRUE_VALUE else FALSE_VALUE, callback)
    }

    private fun sendValue(id: Int, value: Int, callback: GaiaCallback? = null) {
        // The width depends on the value: 200 sends one byte, while 300 sends [1, 44]. A value
        // above 0xFFFF keeps only its low 16 bits.
        sendPayload(id,
                if (value > 0xFF) value.toBytes(2) else value.toBytes(),
                callback)
    }

    private fun sendPayload(id: Int, bs: ByteArray? = null, callback: GaiaCallback? = null) {
        // Commands without a payload use the one-argument a overload, and the callback is stored
        // only after the packet is handed to e.
        e(if (bs != null) a(id, bs) else a(id))
        if (callback != null) {
            callbacks.put(id, callback)
        }
    }

    override fun a(packet: a_2?) {
        dispatchPacket(packet)
    }

    override fun b(packet: a_2?) {
        dispatchError(packet, "不支持该消息")
    }

    /**
     * Accepts only packets whose c() is 16387. A null packet gives false.
     */
    override fun c(packet: a_2?): Boolean {
        if (packet == null) return false
        return packet.c() == 16387
    }

    override fun d(packet: a_2?) {
        dispatchError(packet, "没有收到消息")
    }

    override fun a(bs: ByteArray?): Boolean {
        // Null input, a missing filter or a filter returning false all yield false.
        return bs?.let { responseFilter?.invoke(it) } ?: false
    }

    /**
     * A packet with no callback registered for its c() is dropped without notice.
     */
    private fun dispatchPacket(packet: a_2?) {
        packet?.let {
            callbacks.get(it.c())?.onResponse(it)
        }
    }

    private fun dispatchError(packet: a_2?, msg: String) {
        packet?.let {
            callbacks.get(it.c())?.onError(it, msg)
        }
    }


    interface GaiaCallback {
        fun onResponse(packet: a_2)

        /**
         * By default only logs the message, so implementers need to override it to react to
         * failures.
         */
        fun onError(packet: a_2, msg: String) {
            Logs.e(msg)
        }
    }

    /**
     * Mutable holder with one value per setting, defaulting to false or 0.
     */
    data class SettingConfig(
            var auto_answer_control: Boolean = false,
            var auto_answer_time: Int = 0,
            var wear_auto_play_control: Boolean = false,
            var auto_power_down_control: Boolean = false,
            var auto_power_down_time: Int = 0,
            var touch_control: Int = 0,
            var led_control: Boolean = false,
            var voice_prompt_control: Boolean = false
    ) : IKeepProguard {
    }
}
