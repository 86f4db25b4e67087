package com.ixronix.echo.data.model2.live;

import com.ixronix.android.data.model.BaseModel;

/**
 * One bitrate of a sound or video: its rate type (BitrateManager.RATE_*), display name and url.
 * selected is 1 for the source currently chosen; vip_only is 1 when only VIP users may pick it.
 */
public class MRateSource extends BaseModel {
    private String name;
    private String type;
    private String source;
    private int selected;
    private int vip_only;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public int getVip_only() {
        return vip_only;
    }

    public boolean isVipOnly() {
        return vip_only == 1;
    }
}
