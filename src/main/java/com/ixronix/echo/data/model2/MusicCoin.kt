/*
 * Holds one user's coin balances, reward and invite counts, rank and exchange ratio as mutable
 * properties with defaults, so an instance built with no arguments is usable.
 */
package com.ixronix.echo.data.model2

import com.ixronix.android.data.model.IKeepProguard

/**
 * rank, free_coin, reward_coin and equal_mitc are strings even where they hold counts or ratios,
 * and equal_mitc defaults to "0"; default_consume_coin, at 0.1, is the only numeric field not
 * starting at zero.
 */
data class MusicCoin(
        var created_time: String = "",
        var coins: Float = 0F,
        var bonus_coins: Float = 0F,
        var piece: Float = 0F,// 共计获得碎片数
        var medal: Float = 0F,// 共计获得金牌数
        var reward_code: String = "",// 我的特权码
        var status: Int = 0,//是否完成新手任务
        var invite_friend_count: Int = 0,//已邀请好友个数
        var bonus_friend_count: Int = 0,//获得奖励好友个数
        var rank: String = "",// 我的排名

        var free_coin: String = "",// 渠道赠送代币个数
        var reward_coin: String = "",// 渠道赠送代币兑换码
        var default_consume_coin: Float = 0.1F,// 默认转赠消耗MC

        var equal_mitc: String = "0"//兑换比例
) : IKeepProguard
