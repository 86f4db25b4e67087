/*
 * Holds a bullet remark's colour, on_tv and resend_count strings and its list of effects from a
 * push payload. The effect list is turned lazily into one cached effect. On the first getEffect
 * call, each entry is paired with the locally registered effect of the same type id through copy.
 * AppSession then picks one effect from the list. setEffects clears the cache so the next call
 * resolves again.
 */
package com.ixronix.echo.push.model;

import com.ixronix.android.utils.APPConfig;
import com.ixronix.echo.comm.AppSession;
import com.garvobex.utils.BaseModel;
import com.garvobex.utils.emotion.MEffect;

import java.util.ArrayList;

public class MBulletRemark extends BaseModel {
    private String color;
    private ArrayList<MEffect> effects;
    private MEffect mEffect;
    private String on_tv;
    private String resend_count;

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
        // Dropping the cached effect makes the next getEffect resolve from the new list, so it
        // cannot return one picked from the old list.
        mEffect = null;
    }

    public MEffect getEffect() {
        // Resolution runs only while nothing is cached and a list exists; if AppSession returns
        // null, the whole lookup repeats on every call.
        if (mEffect == null && effects != null) {
            for (MEffect effect : effects) {
                EffectManager effectInfo = APPConfig.getObject(EffectManager.class);
                MEffect local = effectInfo.getEffectById(effect.getType_id());
                if (local != null) {
                    local.copy(effect); // look up the locally registered effect of this type
                }
            }

            mEffect = AppSession.getEffect(getEffects());
        }
        return mEffect;
    }
}
