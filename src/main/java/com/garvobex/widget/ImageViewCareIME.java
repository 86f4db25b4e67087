package com.garvobex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * Input box that minds the soft keyboard: the back key that closes the keyboard also takes the
 * focus off the box, so a panel that follows the focus can close with it.
 */
public class ImageViewCareIME extends EditText {

    public ImageViewCareIME(Context context) {
        super(context);
    }

    public ImageViewCareIME(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewCareIME(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            clearFocus();
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
