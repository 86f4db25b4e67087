/*
 * 铃音制作页：onCreatePane 提供 EchoUploadBellsFragment 作为唯一的面板，两个静态 open 方法负责组装启动 Intent。一个方法用
 * FILTER_DATA 和 BELL_PATH 两个键传滤镜配置和文件路径，并通过 Context 启动；另一个方法用
 * "EXTRA_DATA"、"EXTRA_DATA2"、"EXTRA_INT" 三个键传歌曲信息、滤镜配置和状态值，并通过 IContext 启动。
 */
package com.ixronix.echo.ui2.ugc.audio;

import android.content.Context;
import android.content.Intent;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.echo.data.model2.cover.MCoverSongInfo;
import com.ixronix.echo.data.model2.ugc.FilterConfig;
import com.ixronix.echo.ui.EchoBaseActivity;

/**
 * des: 铃音制作
 */

public class EchoUploadBellsActivity extends EchoBaseActivity {
    /**
     * 这两个键是 public 的，读取 Intent 的一方可以用相同的名字取值。
     */
    public static final String FILTER_DATA = "filter_data";
    public static final String BELL_PATH = "bell_path";

    @Override
    protected LibFragment onCreatePane() {
        return new EchoUploadBellsFragment();
    }

    public static void open(Context context, FilterConfig filterConfig, String path) {
        Intent i = new Intent(context, EchoUploadBellsActivity.class);
        i.putExtra(FILTER_DATA, filterConfig);
        i.putExtra(BELL_PATH, path);
        context.startActivity(i);
    }

    /**
     * 这个入口和上面那个入口的键名不同，滤镜配置在这里放在 "EXTRA_DATA2" 下，而不是 FILTER_DATA。
     */
    public static void open(IContext iContext, MCoverSongInfo info, FilterConfig filterConfig, int state) {
        Intent i = new Intent(iContext.getActivity(), EchoUploadBellsActivity.class);
        i.putExtra("EXTRA_DATA", info);
        i.putExtra("EXTRA_DATA2", filterConfig);
        i.putExtra("EXTRA_INT", state);
        iContext.startActivity(i);
    }

}
