/*
 * Text holder for outgoing messages, using the send layout; binding comes from TextHolder.
 */
package com.ixronix.chat.im.ui.holder;

import android.view.ViewGroup;

import com.ixronix.echo.R;

public class TextSendHolder extends TextHolder {
    public TextSendHolder(ViewGroup parent) {
        super(parent, R.layout.item_text_send);
    }
}
