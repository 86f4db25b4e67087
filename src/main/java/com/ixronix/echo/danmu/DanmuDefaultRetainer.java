package com.ixronix.echo.danmu;

/**
 * Declares no members; all behaviour is inherited.
 */
public class DanmuDefaultRetainer extends master.flame.danmaku.b.b.a.i_2 {
}
