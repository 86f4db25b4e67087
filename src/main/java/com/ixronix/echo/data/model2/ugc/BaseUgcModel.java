package com.ixronix.echo.data.model2.ugc;

import com.ixronix.android.data.model.BaseModel;

/**
 * Base of the sound effect models (ringtones, auto effects): a file fetched from url, whose
 * download_status is 0 before, 1 during and 2 after the download. selected is 1 for the one in
 * use. Each kind gives a copy of itself through clone.
 */
public abstract class BaseUgcModel extends BaseModel {
    protected String name;
    protected String pic;
    protected String url;
    protected int selected;
    protected int download_status;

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

    public int getDownload_status() {
        return download_status;
    }

    public void setDownload_status(int download_status) {
        this.download_status = download_status;
    }

    @Override
    protected abstract BaseUgcModel clone();
}
