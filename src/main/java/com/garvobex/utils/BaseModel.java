/*
 * Base model that gives each subclass a string id, an optional refresh marker and a view type
 * taken from its runtime class name.
 */
package com.garvobex.utils;

import com.ixronix.android.data.model.Model;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.data.model2.ModelRefresh;

public class BaseModel extends Model {
    private static final long serialVersionUID = 8213253712901639198L;
    public String id;
    private ModelRefresh mModelRefresh;

    @Override
    public String getId() {
        return id;
    }

    public void setModelRefresh() {
        mModelRefresh = new ModelRefresh();
    }

    public void setModelRefresh(ModelRefresh modelRefresh) {
        mModelRefresh = modelRefresh;
    }

    public ModelRefresh getModelRefresh() {
        return mModelRefresh;
    }

    public long getRefreshAtTime() {
        // The marker's id is parsed as a millisecond timestamp; without a marker the time is 0.
        return mModelRefresh == null ? 0 : StringUtils.parseLong(mModelRefresh.id);
    }

    public long getRefreshDuration() {
        // With no marker the start time is 0, so this returns the whole current epoch time.
        return System.currentTimeMillis() - getRefreshAtTime();
    }

    public boolean bad() {
        return false;
    }

    @Override
    public String getEchoViewType() {
        return getClass().getName();
    }
}
