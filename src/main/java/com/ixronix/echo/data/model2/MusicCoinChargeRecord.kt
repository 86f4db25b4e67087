/*
 * Holds one coin charge record as a mutable data class where every field defaults to zero or an
 * empty string, so it can be built with no arguments and filled in afterwards.
 */
package com.ixronix.echo.data.model2

import com.ixronix.android.data.model.IKeepProguard

/**
 * Coins and price are kept as strings, and the time fields mix strings with integers, so callers
 * must convert them before doing arithmetic.
 */
data class MusicCoinChargeRecord(
                var channel_id: Int = 0,
                var channel_text: String = "",
                var coins: String = "",
                var created_at: String = "",
                var currency: Int = 0,
                var extension: String = "",
                var finish_at: Int = 0,
                var id: Int = 0,
                var is_plus: Int = 0,
                var price: String = "",
                var product: String = "",
                var product_id: Int = 0,
                var status: Int = 0,
                var time_expire: Int = 0,
                var time_start: Int = 0,
                var trade_no: String = "",
                var type: Int = 0,
                var updated_at: String = "",
                var user_id: Int = 0
) : IKeepProguard
