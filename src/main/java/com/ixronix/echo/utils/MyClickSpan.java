/*
 * Clickable text span for a user's name; it draws in a chosen colour without an underline and
 * opens that user's profile screen when tapped.
 */
package com.ixronix.echo.utils;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.garvobex.base.DeviceInfo;

public class MyClickSpan extends ClickableSpan {

    /**
     * Shared default; changing it affects only spans created afterwards, since each span copies it
     * into color when it is constructed.
     */
    public static int      linkColor = Color.parseColor("#44A2E4");

    int                    color     = linkColor;

    MAccount account;

    public MyClickSpan(MAccount account) {
        this.account = account;
    }

    public void setColor(int c) {
        color = c;
    }

    @Override
    public void onClick(View widget) {
        EchoUserinfoActivity.open(DeviceInfo.currentContext(), account);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }

}
