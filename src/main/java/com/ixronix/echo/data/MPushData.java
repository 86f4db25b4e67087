/*
 * Carries four int fields as a serializable model; f, bt and bi have getters and setters, pi has a
 * getter only, and toString prints f, bt and bi.
 */
package com.ixronix.echo.data;

import com.ixronix.android.data.model.BaseModel;

import java.io.Serializable;

public class MPushData extends BaseModel implements Serializable {

    private int f;
    private int bt;
    /**
     * @param bi
     *            body Id
     */
    private int bi;
    private int pi;

    public int getF() {
        return f;
    }

    public void setF(int f) {
        this.f = f;
    }

    public int getBt() {
        return bt;
    }

    public void setBt(int bt) {
        this.bt = bt;
    }

    public int getPi() {
        return pi;
    }

    public int getBi() {
        return bi;
    }

    public void setBi(int bi) {
        this.bi = bi;
    }

    @Override
    public String toString() {
        return "MPushData [f=" + f + ", bt=" + bt + ", bi=" + bi + "]";
    }

}
