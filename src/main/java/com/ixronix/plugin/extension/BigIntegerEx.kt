/*
 * Converts token amounts stored as integers scaled by 10^18 to and from text. Each amount becomes
 * a BigDecimal, is divided or multiplied by DECIMAL_18, and is turned into a double before
 * formatting. getDecimalFormat creates one DecimalFormat per decimal count and money flag and
 * caches it in DF_MAP.
 */
package com.ixronix.plugin.extension

import com.ixronix.android.utils.DateUtils
import java.math.BigDecimal
import java.math.BigInteger
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

val DF_MAP = HashMap<String, DecimalFormat>()

val DECIMAL_18: BigDecimal = BigDecimal.valueOf(1000000000000000000L)!!

fun getDecimalFormat(decimal: Int, moneyFormat: Boolean = false): DecimalFormat {
    // For example, decimal 2 with moneyFormat true gives key "df_2_true" and pattern "#,##0.00".
    val key = "df_${decimal}_${moneyFormat}"
    if (!DF_MAP.containsKey(key)) {
        val pattern = StringBuilder(if (moneyFormat) "#,##0." else "0.")
        for (i in 0 until decimal) {
            pattern.append("0")
        }
        val df = DecimalFormat(pattern.toString())
        val symbols = DecimalFormatSymbols()
        // Forces '.' as the decimal separator and ',' as the grouping separator whatever the
        // locale.
        symbols.decimalSeparator = '.'
        symbols.groupingSeparator = ','
        df.decimalFormatSymbols = symbols
        DF_MAP[key] = df
    }
    return DF_MAP[key]!!
}


fun BigInteger.format(decimal: Int = 8, moneyFormat: Boolean = false, needDivide18: Boolean = true): String {
    val balance = if (needDivide18) {
        BigDecimal(this).divide(DECIMAL_18).toDouble()
    } else {
        BigDecimal(this).toDouble()
    }
    return getDecimalFormat(decimal,moneyFormat).format(balance)
}

fun BigInteger.formatDate(): String {
    val times = this.toLong()
    logd("formatDate before = $times")
    return DateUtils.formatDateTimeFromSeconds(times.toString())
}

fun String.toBigInteger18(): BigInteger {
    // An empty string gives zero. Non-numeric text makes BigDecimal throw NumberFormatException,
    // and digits past 18 decimal places are truncated, so "0.5" gives 500000000000000000.
    if (length == 0) {
        return BigInteger.ZERO
    }
    return BigDecimal(this).multiply(DECIMAL_18).toBigInteger()
}

fun Float.toBigInteger18(): BigInteger {
    // Keeps the float's binary error: 0.1f gives 100000001490116119.
    return BigDecimal(this.toDouble()).multiply(DECIMAL_18).toBigInteger()
}


fun Float.format(decimal: Int = 8, moneyFormat: Boolean = false): String {
    // Formats the value directly, with no 10^18 scaling.
    val result = getDecimalFormat(decimal,moneyFormat).format(this)
    logd("float format:$result")
    return result
}
