/*
 * TimePickerDialog whose two constructors pass their arguments straight to the framework; onStop
 * is overridden without calling super, so the superclass's stop handling never runs.
 */
package com.ixronix.echo.utils;

import android.app.TimePickerDialog;
import android.content.Context;

public class MyTimePickerDialog extends TimePickerDialog  {

    public MyTimePickerDialog(Context context, TimePickerDialog.OnTimeSetListener callBack, int hourOfDay, int minute,
            boolean is24HourView) {
        super(context, callBack, hourOfDay, minute, is24HourView);
    }

    /**
     * Same as the first constructor, but also passes theme to select the dialog style.
     */
    public MyTimePickerDialog(Context context, int theme, OnTimeSetListener callBack, int hourOfDay, int minute,
            boolean is24HourView) {
        super(context, theme, callBack, hourOfDay, minute, is24HourView);
    }

    @Override
    protected void onStop() {
         // intentionally empty: skips the superclass stop handling
    }
}
