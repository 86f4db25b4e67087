/*
 * Implementers build a payment tip string using an Android Context.
 */
package com.ixronix.echo.data.model2.vip;

import android.content.Context;

public interface PayTipsProvider {
    String getPayTips(Context context);
}
