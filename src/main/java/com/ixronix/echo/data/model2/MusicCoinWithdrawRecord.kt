/*
 * Describes one music-coin withdrawal record for a user, with every field defaulted so an instance
 * can be built with no arguments.
 */
package com.ixronix.echo.data.model2

import com.ixronix.android.data.model.IKeepProguard

data class MusicCoinWithdrawRecord(var account: String = "",
                                   var coin: String = "",
                                   var created_at: Int = 0,
                                   var id: Int = 0,
                                   var name: String = "",
                                   var status: Int = 0,
                                   var type: Int = 0,
                                   var updated_at: String = "",
                                   var user_id: Int = 0) : IKeepProguard
