/*
 * Measures bar heights through whatever BarHeightHelper is registered in APPConfig, with
 * DefaultBarHeightMeasurer as the fallback.
 */
package com.ixronix.echo.action;

import android.view.ViewGroup;

import com.ixronix.android.utils.APPConfig;

public abstract class BarHeightHelper {

    public static void measureBars(ViewGroup group){
        BarHeightHelper helper = APPConfig.getObject(BarHeightHelper.class);
        // When nothing is registered, the default measurer is only registered, and no measuring
        // happens during that call.
        if(helper==null){
            APPConfig.putObject(new DefaultBarHeightMeasurer());
        }
        if(helper!=null){
            helper.measure(group);
        }
    }

    public abstract void measure(ViewGroup group);
}
