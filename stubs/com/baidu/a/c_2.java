// Stand-in for the Baidu SDK class com.baidu.a.c (obfuscated, written c_2 in the tree), which no
// public registry serves. The music SDK calls c_2.a(context).a() when it is destroyed, to release
// that SDK's per-app instance; here a(context) returns the per-app instance and a() releases it.
package com.baidu.a;

import android.content.Context;

public class c_2 {
    private static c_2 sInstance;

    private c_2() {
    }

    public static synchronized c_2 a(Context context) {
        if (sInstance == null) {
            sInstance = new c_2();
        }
        return sInstance;
    }

    public void a() {
        synchronized (c_2.class) {
            if (sInstance == this) {
                sInstance = null;
            }
        }
    }
}
