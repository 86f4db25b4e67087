package com.ixronix.echo.ui2.musiclens

/**
 * 均衡器
 */
class EqualizerData
