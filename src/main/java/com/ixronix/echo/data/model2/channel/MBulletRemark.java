/*
 * Style data for a bullet remark: resend count, color, an on_tv string and a list of effects, plus
 * a public mEffect slot.
 */
package com.ixronix.echo.data.model2.channel;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.model2.emoji.MEffect;

import java.util.ArrayList;

public class MBulletRemark extends BaseModel {
    public MEffect mEffect;
    private String resend_count;
    private String color;
    private ArrayList<MEffect> effects;
    private String on_tv;

    public String getOn_tv() {
        return on_tv;
    }

    public void setOn_tv(String on_tv) {
        this.on_tv = on_tv;
    }

    public String getResend_count() {
        return resend_count;
    }

    public void setResend_count(String resend_count) {
        this.resend_count = resend_count;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public ArrayList<MEffect> getEffects() {
        return effects;
    }

    public void setEffects(ArrayList<MEffect> effects) {
        this.effects = effects;
        // Replacing the effect list also clears mEffect, which stays null until something assigns
        // it again.
        this.mEffect = null;
    }
}
