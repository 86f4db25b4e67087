/*
 * Holds the string and integer constants that name app tabs and screens; nothing in this class
 * reads them.
 */
package com.ixronix.echo.data.api2;

public class LogTabMark {

    /**
     * String type names, kept separate from the int codes below.
     */
    public static final String TYPE_NOT_LOGIN_RECOMMEND = "not_login_recommend";
    public static final String TYPE_NOT_LOGIN_FAMOUS = "not_login_famous";
    public static final String TYPE_FEED_NOTIFICATION = "feed_notification";

    /**
     * 动态
     */
    public static final int    TYPE_ACTIVE              = 1;
    /**
     * 频道
     */
    public static final int    TYPE_CHANNEL             = 2;
    /**
     * 汇声tab
     */
    public static final int    TYPE_ECHO_HUISHENG       = 3;

    /**
     * The int codes are not in numeric order, but all fifteen are distinct, so each code maps back
     * to exactly one constant and a new code must avoid the existing values.
     */
    public static final int    TYPE_HOT                 = 32;

    public static final int    TYPE_ECHO_HAOYOUQUAN     = 11;

    /** 名人 */
    public static final int    TYPE_FAMOUS              = 4;
    public static final int    TYPE_FAMOUS_EXPLORE      = 41;
    public static final int    TYPE_FAMOUS_KIND         = 42;

    /**
     * 我的
     */
    public static final int    TYPE_ME                  = 5;

    /**
     * 搜索
     */
    public static final int    TYPE_SEARCH              = 6;
    /**
     * 播放器
     */
    public static final int    TYPE_PLAYER              = 7;
    /**
     * 发现
     */
    public static final int    TYPE_FIND                = 21;
    public static final int    TYPE_TV_ACTIVE           = 22;
    public static final int    TYPE_HUODONG             = 23;

    public static final int    TYPE_RECOMOND            = 31;
}
