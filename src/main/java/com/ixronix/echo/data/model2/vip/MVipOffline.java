/*
 * Offline content payload with content, title, msg, an encryption block and an Other holding a
 * chance count.
 */
package com.ixronix.echo.data.model2.vip;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;

public class MVipOffline extends BaseModel {

    /**
     * 内容
     */
    public String content;

    /**
     * 标题
     */
    public String title;

    public String msg;

    public Other others;
    /**
     * 加密信息
     */
    public MVoiceDetails.Encrypt encrypt;

    public Other getOthers() {
        return others;
    }

    public void setOthers(Other others) {
        this.others = others;
    }



    /**
     * Prints content, encrypt, title and msg under its own labels and leaves out others.
     */
    @Override
    public String toString() {
        return "MVipOffline{" +
                "f6E2UtUGKngBJD='" + content + '\'' +
                ", NpiEX2jqQLPVW9=" + encrypt +
                ", title='" + title + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }

    /**
     * Other is an inner, non-static class, so new instances need an enclosing MVipOffline, as in
     * outer.new Other().
     */
    public class Other extends BaseModel {
        int chance;

        public int getChance() {
            return chance;
        }

        public void setChance(int chance) {
            this.chance = chance;
        }

    }
}
