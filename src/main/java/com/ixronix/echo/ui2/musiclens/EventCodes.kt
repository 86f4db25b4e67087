package com.ixronix.echo.ui2.musiclens

/**
 * Values are not sequential. Give a new code an explicit value and check that no existing code
 * already uses it.
 */
object EventCodes {

    const val CODE_START = 260 //开始
    const val CODE_READ_COMPLETE = 515 //读完
    const val CODE_PLAY_NEXT_AT_INDEX = 518 //播放指定下标的下一首歌单曲

    const val    CODE_BRAND=263 //发出烙印指令
    const val    CODE_FIRMWARE_UPDATE=679 //固件更新

    const val    CODE_SHOW_LOADING=676 //显示Loading
    const val    CODE_SHOW_RETRY= 673 //显示带Retry按钮

    const val    CODE_SHOW_ALERT= 520 //显示alert
    const val    CODE_PLAY=261 //播放
    const val    CODE_PAUSED=775 //paused
    const val    CODE_STOPPED=774 //stopped

    const val CODE_STOP_READING=773//停止读取数据
    const val CODE_STOP_PLAYING=778//停止播放
    const val CODE_START_PLAYING=779//开始播放

}
