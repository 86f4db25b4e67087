package com.ixronix.echo.ui2.musiclens.gaia

/**
 * @param length bytes length
 */
fun Int.toBytes(length: Int = 1): ByteArray {
    // Values below 0xFF give a single byte when length is at most one.
    if (this < 0xFF && length <= 1) {
        return byteArrayOf(this.toByte())
    }
    // Big-endian; bytes beyond length are dropped.
    val bytes = ByteArray(length)
    var index = length - 1
    var value = this
    while (index >= 0) {
        bytes[index] = (value and 0xFF).toByte()
        value = value shr 8
        index--
    }
    return bytes
}

/**
 * Unsigned big-endian: [0x01, 0x2C] gives 300. More than four bytes overflows.
 */
fun ByteArray.fromBytes(): Int {
    var value = 0
    var i = size - 1
    var j = 0
    while (i >= 0) {
        value += (this[i].toInt() and 0xFF) shl (8 * (j++))
        i--
    }
    return value
}

fun Byte.toUnsigned() = toInt() and 0xFF

/**
 * The first byte is not masked, so 0x80 and above gives a negative result.
 */
fun Byte.combineWith(other: Byte) = toInt() shl 8 or other.toUnsigned()

fun Byte.isNonZero() = this != 0.toByte()

fun Int.hasFlags(flags: Int) = flags and this == flags
