/*
 * Static constants for the TV bullet screens: storage and layout keys, sort and mode codes, a
 * content type and fixed Chinese display texts. Nothing here holds state.
 */
package com.ixronix.echo.ui2.live.tv;

public class EchoTvConst {
    public static final String likeTopLeftName="bullet_like_top_left_name";
    public static final String likeTopRightInfo="bullet_like_top_right_info";
    public static final String likeTopIcon="bullet_like_top_icon";

    public static final String topBarColor="top_bar_color";

    public static final String tvName="tv_name";
    /**
     * The non-zero sort codes are 1, 2 and 4, and sortNone is 0.
     */
    public static final int sortPopular=1;
    public static final int sortLatest=2;
    public static final int sortHot=4;
    public static final int sortNone=0;

    public static final int modeOne=1;
    public static final int modeTwo=2;
    /**
     * Same text as the key EchoTvCommentFragment passes to ToastUtils.getString for its intro
     * HTML.
     */
    public static final String tvShowDesKey="tv_show_des";
    public static final String htmlContentType="text/html; charset=UTF-8";
    public static final String bulletTitle="好声音独家弹幕互动";
    public static final String bulletDescription="第四季中国好声音独家弹幕互动平台，让你的弹幕上好声音节目~";

    public static final String bulletListCache="bullet_list_cache";
    public static final String bulletListCacheName="bullet_list_cache_name";
}
