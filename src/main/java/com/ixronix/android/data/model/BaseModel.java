/*
 * Base model that adds a string id, a refresh marker and a Serializable extra tag on top of Model.
 * The marker's id is read as a millisecond timestamp, so getRefreshDuration can report how long
 * ago the refresh was marked.
 */
package com.ixronix.android.data.model;

import com.ixronix.echo.data.model2.ModelRefresh;

import java.io.Serializable;

public class BaseModel extends Model {

    private static final long serialVersionUID = 8213253712901639198L;
    public String id;
    @GsonExclude
    private Object mExtraTag;
    private ModelRefresh mModelRefresh;

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public boolean bad() {
        return false;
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
        // A missing marker counts as time 0, and a non-numeric id makes Long.parseLong throw
        // NumberFormatException. Example: id "1000" with a current time of 5000 gives a duration
        // of 4000.
        final long refreshAtTime = mModelRefresh == null ? 0 : Long.parseLong(mModelRefresh.id);
        return refreshAtTime;
    }

    public long getRefreshDuration() {
        return System.currentTimeMillis() - getRefreshAtTime();
    }

    /**
     * Only the setter writes this field, and it accepts only Serializable values, so the cast
     * holds for anything stored through it.
     */
    public Serializable getExtraTag() {
        return (Serializable) mExtraTag;
    }

    public void setExtraTag(Serializable extraTag) {
        this.mExtraTag = extraTag;
    }

    /**
     * Uses the runtime class name, so each subclass reports its own view type without overriding.
     */
    @Override
    public String getEchoViewType() {
        return getClass().getName();
    }
}
