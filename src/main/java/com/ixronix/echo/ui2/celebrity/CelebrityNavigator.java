/*
 * Static helpers that open celebrity-related screens by id. Each one puts the id under "id" in a
 * Bundle. The musician-info activity is started directly, with a translucent-status flag. The
 * sounds and MVs pages are fragments hosted by EchoFragmentContainerActivity. Album detail is
 * handed to MusicAlbumDetailActivity.open. The three sounds entry points differ only in the
 * EXTRA_STRING they pass: "hot", an empty string, or nothing.
 */
package com.ixronix.echo.ui2.celebrity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixronix.echo.base.EchoFragmentContainerActivity;
import com.ixronix.echo.ui2.user.MusicianInfoActivity;

public class CelebrityNavigator {

    /**
     * 歌手信息
     */
    public static void openMusicianInfo(Context activity, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        // Passed as a plain boolean extra next to the id, so MusicianInfoActivity receives both
        // from the same Bundle.
        bundle.putBoolean("EXTRA_THEME_TRANSLUCENT_STATUS", true);
        Intent intent = new Intent(activity, MusicianInfoActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * 节目集页, 热门 (order "hot")
     */
    public static void openHotSounds(Context context, String id) {
        openSoundsFragment(context, id, "hot");
    }

    /**
     * 节目集页, 标题为空字符串
     */
    public static void openSoundsPageEmpty(Context context, String id) {
        openSoundsFragment(context, id, "");
    }

    /**
     * 节目集页, 不传标题: 喜欢的声音
     *
     * @param id 节目集id
     */
    public static void openLikeSounds(Context context, String id) {
        openSoundsFragment(context, id, null);
    }

    /**
     * 打开 节目集页面
     */
    private static void openSoundsFragment(Context context, String id, String titleName) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        // A null title leaves the EXTRA_STRING key out entirely, which is how openLikeSounds
        // differs from openSoundsPageEmpty; the empty string is still put.
        if (titleName != null) {
            bundle.putString("EXTRA_STRING", titleName);
        }

        EchoFragmentContainerActivity.open(context, CelebritySoundsFragment.class, bundle);
    }

    /**
     * Mvs页面
     */
    public static void openMvsPage(Context context, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        EchoFragmentContainerActivity.open(context, CelebrityMvsFragment.class, bundle);
    }

    /**
     * 专辑详情
     */
    public static void openAlbumDetail(Context context,String id){
        MusicAlbumDetailActivity.open(context,id);
    }
}
