/*
 * Static IM settings: candidate socket server URLs with an index choosing one, numeric protocol
 * codes, and keystore constants. getServerUrl lets a system property override the list.
 */
package com.ixronix.im;

public class ImConfig {

    /**
     * Three WebSocket endpoints, chosen by serverIndex.
     */
    public static String[] serverUrls = new String[] {
            "wss://chat.service.example/0x8", "wss://chatstaging.service.example:443/0x8",
            "wss://172.20.1.121:8095/0x8"
    };
    /**
     * Must stay within 0..2, or getServerUrl throws ArrayIndexOutOfBoundsException.
     */
    public static int serverIndex = 0;

    public static final String getServerUrl(){
        // The system property "echo.im" (e.g. the loopback IM stand-in's ws:// URL) takes the
        // place of the hosts above; unset, serverUrls[serverIndex] is used.
        String standIn = System.getProperty("echo.im");
        // An empty property counts the same as an unset one.
        if (standIn != null && standIn.length() > 0) {
            return standIn;
        }
        return serverUrls[serverIndex];
    }

    /**
     * Each name holds its value followed by a running index, so the same value can appear under
     * several names. For example, 70 appears as both code70_16 and code70_26, and 100 as both
     * code100_21 and code100_28.
     */
    public static final int code33_1=33;
    public static final int code34_2=34;
    public static final int code35_3=35;
    public static final int code36_4=36;
    public static final int code38_5=38;
    public static final int code39_6=39;
    public static final int code40_7=40;
    public static final int code41_8=41;
    public static final int code42_9=42;
    public static final int code43_10=43;
    public static final int code44_11=44;
    public static final int code46_12=46;
    public static final int code47_13=47;
    public static final int code48_14=48;

    /**
     * One of the message ops EchoImManager forwards to its listener as pushed messages.
     */
    public static final int code60_15=60;

    public static final int code70_16=70;
    public static final int code71_17=71;
    public static final int code72_18=72;
    public static final int code73_19=73;

    public static final int code80_20=80;

    public static final int code100_21=100;
    public static final int code101_22=101;

    public static final int code10_23=10;
    public static final int code30_24=30;
    public static final int code50_25=50;
    public static final int code70_26=70;
    public static final int code90_27=90;
    public static final int code100_28=100;
    public static final int code110_29=110;
    public static final int code120_30=120;
    public static final int code130_31=130;
    public static final int code140_32=140;
    public static final int code150_33=150;
    public static final int code160_34=160;
    public static final int code90_35=90;

    public static final int code10000000_36=10000000;
    public static final int code10000002_37=10000002;
    public static final int code10_38=10;
    public static final int code30_39=30;
    public static final int code2_40=2;
    public static final int code0_41=0;

    public static final int code1000_42=1000;
    /**
     * EchoImManager treats a reply with this err_code as a success, the same as 0.
     */
    public static final int code1001_43=1001;
    public static final int code1002_44=1002;
    public static final int code1003_45=1003;
    public static final int code1004_46=1004;
    public static final int code1008_47=1008;
    public static final int code1009_48=1009;
    public static final int code1005_49=1005;


    public static final int code65534_50=65534;
    public static final int code65535_51=65535;

    public static final int code10_52=10;
    public static final int code30_53=30;
    public static final int code31_54=31;
    public static final int code50_55=50;
    /**
     * Another pushed-message op forwarded to the listener by EchoImManager.
     */
    public static final int code51_56=51;
    public static final int code60_57=60;
    public static final int code61_58=61;
    public static final int code70_59=70;
    public static final int code71_60=71;
    public static final int code80_61=80;
    public static final int code81_62=81;
    public static final int code96_63=96;
    /**
     * Also forwarded to the listener as a pushed-message op.
     */
    public static final int code97_64=97;
    public static final int code10_65=10;
    public static final int code30_66=30;
    public static final int code50_67=50;
    public static final int code3_68=3;
    public static final int code10_69=10;
    public static final int code11_70=11;
    public static final int code30_71=30;
    public static final int code31_72=31;
    public static final int code32_73=32;
    /**
     * Keystore constants; the key store EchoImManager opens is read from the echo_im.bks app
     * asset, not from this path.
     */
    public static final String keystorePassword = "<KEYSTORE_PASSWORD>"; //keystore密码
    public static final String keystorePath = "/Users/developer/Documents/echo_im.jks";

}
