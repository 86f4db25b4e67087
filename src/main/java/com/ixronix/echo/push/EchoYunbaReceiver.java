/*
 * Receives broadcasts from the Yunba push library and branches on which of two library-defined
 * actions the intent carries. Both branches read the same two string extras. The first branch logs
 * them and hands them to EchoCommon.handlePushMessage. The second branch only logs them. A static
 * join helper builds a delimited string from an array.
 */
package com.ixronix.echo.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixronix.echo.comm.EchoCommon;
import com.ixronix.android.utils.Logs;

import io.yunba.android.b.a_2;

public class EchoYunbaReceiver extends BroadcastReceiver {

    public static final String TAG = "YUNBA";
    private static final String REPORT_MSG_SHOW_NOTIFICARION = "1000";
    private static final String REPORT_MSG_SHOW_NOTIFICARION_FAILED = "1001";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only this action reaches the app's push handling; getStringExtra yields null for an
        // absent extra, and such nulls are passed on as they are.
        if (a_2.d.equals(intent.getAction())) {
            String methodType = intent.getStringExtra(a_2.h);
            String msg = intent.getStringExtra(a_2.i);
            Logs.d(TAG + methodType + " msg=" + msg);
            EchoCommon.handlePushMessage(methodType, msg);
        } else if (a_2.e.equals(intent.getAction())) {
            String methodType = intent.getStringExtra(a_2.h);
            String msg = intent.getStringExtra(a_2.i);
            StringBuilder showMsg = new StringBuilder();
            showMsg.append("Received message presence: ").append(a_2.h).append(" = ").append(methodType).append(" ")
                    .append(a_2.i).append(" = ").append(msg);
            Logs.d(TAG + showMsg.toString());
        }
    }

    /**
     * Returns null, not an empty string, for a null or empty array; elements are appended with
     * String.valueOf semantics, so null elements become "null".
     */
    public static <T> String join(T[] array, String cement) {
        StringBuilder builder = new StringBuilder();
        if (array == null || array.length == 0) {
            return null;
        }
        for (T t : array) {
            builder.append(t).append(cement);
        }
        // A separator is appended after every element and the trailing one is cut off here, e.g.
        // ["a","b"] with "," builds "a,b," and becomes "a,b".
        builder.delete(builder.length() - cement.length(), builder.length());
        return builder.toString();
    }

    @SuppressWarnings("unused")
    private void processCustomMessage(Context context, Intent intent) {
    }
}
