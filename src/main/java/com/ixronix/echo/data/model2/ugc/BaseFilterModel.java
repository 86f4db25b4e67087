package com.ixronix.echo.data.model2.ugc;

import com.ixronix.android.data.model.BaseModel;

/**
 * Base of the audio filter models (voice changers, reverbs): a filter is a file fetched from url.
 * selected is 1 for the filter in use. Each kind gives a copy of itself through clone, so a
 * caller can change the copy without touching the list it came from.
 */
public abstract class BaseFilterModel extends BaseModel {
    protected String name;
    protected String pic;
    protected String url;
    protected int selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    @Override
    public abstract BaseFilterModel clone();
}
