package com.garvobex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.garvobex.base.DeviceInfo;

public class RadioButtonTF extends RadioButton {

    public RadioButtonTF(Context context) {
        super(context);
        initTypeface();
    }

    public RadioButtonTF(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypeface();
    }

    public RadioButtonTF(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTypeface();
    }

    /**
     * Every constructor calls this, so the shared DeviceInfo.typeface applies however the view is
     * built. Any exception is only printed, leaving the default typeface.
     */
    private void initTypeface() {
        try {
            setTypeface(DeviceInfo.typeface);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
