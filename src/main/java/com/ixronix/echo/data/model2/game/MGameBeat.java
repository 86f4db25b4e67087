package com.ixronix.echo.data.model2.game;

import com.ixronix.android.data.model.BaseModel;

/**
 * A beat of the rhythm game, with its lock state and the tips shown on its card. flags holds the
 * label bits of the card.
 */
public class MGameBeat extends BaseModel {
    private String img;
    private String pic;
    /** the beat's sound */
    private String source;
    private String remark;
    private int flags;
    private MTips tips;
    private MGameLock unlock;

    public String getImg() {
        return img;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getRemark() {
        return remark;
    }

    public int getFlags() {
        return flags;
    }

    public MTips getTips() {
        return tips;
    }

    public MGameLock getUnlock() {
        return unlock;
    }
}
