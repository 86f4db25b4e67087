/*
 * Text holder for incoming messages, using the receive layout; all binding comes from TextHolder.
 */
package com.ixronix.chat.im.ui.holder;

import android.view.ViewGroup;

import com.ixronix.echo.R;

public class TextReceiveHolder extends TextHolder {
    public TextReceiveHolder(ViewGroup parent) {
        super(parent, R.layout.item_text_receive);
    }
}
