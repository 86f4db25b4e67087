/*
 * Integer result codes as named constants, plus isPlainCode, which decides from a fixed exclusion
 * list whether a code needs no special handling. Several _ALIAS constants share the value of
 * another constant, so a check by value cannot tell the two names apart.
 */
package com.ixronix.android.data.model;

public class ResultCodes {

    /**
     * The constants are grouped by leading digits. This class gives them no meaning beyond their
     * values and whether isPlainCode excludes them.
     */
    public final static int CODE_20204 = 20204;
    public final static int CODE_20205 = 20205;
    public final static int CODE_20206 = 20206;
    public final static int CODE_20207 = 20207;

    public final static int CODE_20301 = 20301;
    public final static int CODE_20302 = 20302;
    public final static int CODE_20303 = 20303;
    public final static int CODE_20304 = 20304;
    public final static int CODE_20305 = 20305;
    public final static int CODE_20306 = 20306;
    public final static int CODE_20307 = 20307;
    public final static int CODE_20308 = 20308;

    /**
     * Both CODE_200 and CODE_2 are on the exclusion list, so isPlainCode returns false for them.
     */
    public final static int CODE_200 = 200;
    public final static int CODE_2 = 2;

    public final static int CODE_20401 = 20401;
    public final static int CODE_20402 = 20402;
    public final static int CODE_20403 = 20403;
    public final static int CODE_20404 = 20404;
    public final static int CODE_20405 = 20405;
    public final static int CODE_20406 = 20406;


    public final static int CODE_20501 = 20501;
    public final static int CODE_20502 = 20502;
    public final static int CODE_20503 = 20503;
    public final static int CODE_20504 = 20504;

    public final static int CODE_20601 = 20601;
    public final static int CODE_20602 = 20602;

    public final static int CODE_10101 = 10101;

    public final static int CODE_21301 = 21301;
    public final static int CODE_21302 = 21302;
    public final static int CODE_21303 = 21303;
    public final static int CODE_21304 = 21304;
    public final static int CODE_21305 = 21305;
    public final static int CODE_21306 = 21306;
    public final static int CODE_21307 = 21307;
    public final static int CODE_21308 = 21308;
    public final static int CODE_20711 = 20711;

    public final static int CODE_22601 = 22601;
    public final static int CODE_21601 = 21601;
    public final static int CODE_10403 = 10403;

    public final static int CODE_21314 = 21314;
    public final static int CODE_21901 = 21901;
    public final static int CODE_21902 = 21902;
    public final static int CODE_21903 = 21903;
    public final static int CODE_21904 = 21904;
    public final static int CODE_21905 = 21905;
    public final static int CODE_21906 = 21906;
    public final static int CODE_21907 = 21907;
    public final static int CODE_21908 = 21908;
    public final static int CODE_21909 = 21909;
    public final static int CODE_21910 = 21910;
    public final static int CODE_21911 = 21911;
    public final static int CODE_21912 = 21912;
    public final static int CODE_21913 = 21913;

    public final static int CODE_20603 = 20603;

    /**
     * The alias equals CODE_20701, so both names match the same code in any comparison. Putting
     * both in one switch would be a duplicate case label and would not compile.
     */
    public final static int CODE_20701 = 20701;
    public final static int CODE_20701_ALIAS = 20701;

    public final static int CODE_20702 = 20702;
    public final static int CODE_20703 = 20703;
    public final static int CODE_20704 = 20704;
    public final static int CODE_20705 = 20705;
    public final static int CODE_20706 = 20706;
    public final static int CODE_20707 = 20707;
    public final static int CODE_20708 = 20708;

    public final static int CODE_20801 = 20801;

    public final static int CODE_20802 = 20802;

    public final static int CODE_20901 = 20901;
    public final static int CODE_20902 = 20902;
    public final static int CODE_20903 = 20903;

    public final static int CODE_21001 = 21001;
    public final static int CODE_21101 = 21101;

    public final static int CODE_21201 = 21201;
    public final static int CODE_21202 = 21202;
    public final static int CODE_21203 = 21203;
    public final static int CODE_21204 = 21204;
    public final static int CODE_21205 = 21205;
    public final static int CODE_21206 = 21206;
    public final static int CODE_21207 = 21207;
    public final static int CODE_21208 = 21208;
    public final static int CODE_20214 = 20214;
    public final static int CODE_10104 = 10104;

    public final static int CODE_33001 = 33001;

    public final static int CODE_21215 = 21215;

    public final static int CODE_20731 = 20731;

    public final static int CODE_21916 = 21916;

    public final static int CODE_22605 = 22605;
    public final static int CODE_10102 = 10102;
    public final static int CODE_10103 = 10103;
    public final static int CODE_10201 = 10201;
    public final static int CODE_10301 = 10301;
    /**
     * Equal to CODE_10301, so isPlainCode excludes this value as well.
     */
    public final static int CODE_10301_ALIAS = 10301;
    public final static int CODE_10401 = 10401;
    public final static int CODE_10402 = 10402;

    public final static int CODE_20101 = 20101;
    public final static int CODE_20102 = 20102;
    public final static int CODE_20103 = 20103;
    public final static int CODE_20104 = 20104;
    public final static int CODE_20105 = 20105;
    public final static int CODE_20106 = 20106;
    public final static int CODE_20107 = 20107;
    public final static int CODE_20108 = 20108;
    public final static int CODE_20109 = 20109;
    public final static int CODE_20110 = 20110;
    public final static int CODE_20111 = 20111;
    public final static int CODE_20112 = 20112;
    public final static int CODE_20113 = 20113;
    public final static int CODE_20114 = 20114;
    public final static int CODE_20201 = 20201;
    public final static int CODE_20202 = 20202;
    public final static int CODE_20203 = 20203;

    public static final int CODE_10302 = 10302;

    public static final int CODE_22202 = 22202;
    public static final int CODE_22203 = 22203;
    public static final int CODE_22205 = 22205;
    public static final int CODE_22206 = 22206;
    public static final int CODE_22207 = 22207;

    /**
     * 返回 false 的错误码需要特殊处理
     */
    public static boolean isPlainCode(int code) {
        // Returns false for exactly 25 distinct values and true for everything else, including
        // negative or unknown codes. Example: 20101 gives true, 200 gives false, and 20114 gives
        // false through CODE_20114_ALIAS, although CODE_20114 is not named here. Constants
        // declared lower in the class may be used because this is a method body.
        return code != CODE_21202 && code != CODE_10401 && code != CODE_10301 && code != CODE_10104
                && code != CODE_21601 && code != CODE_20711 && code != CODE_20303 && code != CODE_21314
                && code != CODE_21911 && code != CODE_21905 && code != CODE_10403 && code != CODE_200
                && code != CODE_22004 && code != CODE_20114_ALIAS && code != CODE_220107 && code != CODE_2
                && code != CODE_22204 && code != CODE_21206 && code != CODE_20321 && code != CODE_20320
                && code != CODE_20805 && code != CODE_22605 && code != CODE_21215 && code != CODE_20731
                && code != CODE_33001;
    }

    public static final int CODE_22302 = 22302;

    public static final int CODE_22303 = 22303;
    public static final int CODE_22304 = 22304;

    /**
     * Six-digit codes: CODE_220107 is on the exclusion list, while CODE_220106 and CODE_220108 are
     * not.
     */
    public static final int CODE_220108 = 220108;

    /**
     * Excluded by isPlainCode, unlike CODE_22202 and the other 222xx codes declared above.
     */
    public static final int CODE_22204 = 22204;
    public static final int CODE_22001 = 22001;

    /**
     * Same value as CODE_20114; this alias is the name isPlainCode compares against.
     */
    public static final int CODE_20114_ALIAS = 20114;

    /**
     * Excluded by isPlainCode, unlike CODE_22001.
     */
    public static final int CODE_22004 = 22004;

    public static final int CODE_220107 = 220107;
    public static final int CODE_220106 = 220106;
    public static final int CODE_22105 = 22105;

    /**
     * Same value as CODE_20101; neither name is on the exclusion list.
     */
    public static final int CODE_20101_ALIAS = 20101;

    public static final int CODE_20212 = 20212;

    /**
     * Both CODE_20320 and CODE_20321 are excluded by isPlainCode.
     */
    public static final int CODE_20320 = 20320;
    public static final int CODE_20321 = 20321;

    public static final int CODE_22701 = 22701;
    public static final int CODE_22702 = 22702;

    /**
     * Excluded by isPlainCode.
     */
    public static final int CODE_20805 = 20805;
}
