// Stand-in for the Umeng social share SDK (com.umeng.socialize), which no registry serves: the SDK's
// log switch.
package com.umeng.socialize.utils;

public class Log {
    /**
     * Whether the SDK writes its debug log; the stand-in writes none either way.
     */
    public static boolean LOG = true;
}
