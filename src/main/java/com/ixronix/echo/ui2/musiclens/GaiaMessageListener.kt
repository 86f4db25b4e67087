/*
 * Turns each Gaia response into text by dropping the first byte of the returned array and decoding
 * the rest. It stores the text in MusicLensManager.text and passes it to the optional callback.
 */
package com.ixronix.echo.ui2.musiclens

import com.ixronix.echo.ui2.musiclens.gaia.SettingGaiaManager
import com.qualcomm.qti.libraries.a.a.a_2

class GaiaMessageListener(private val function: ((String) -> Unit)?) : SettingGaiaManager.GaiaCallback {
    override fun onResponse(packet: a_2) {
        val data = packet.a()
        val bytes = ByteArray(data.size - 1)
        System.arraycopy(data, 1, bytes, 0, bytes.size)
        val content = String(bytes)
        MusicLensManager.text = content
        function?.invoke(content)
    }
}
