/*
 * Uses the library's SimpleTextCacheStuffer unchanged, under this package's own name.
 */
package com.ixronix.echo.danmu;

public class DanmuDefaultRetainer extends master.flame.danmaku.danmaku.model.android.SimpleTextCacheStuffer {
}
