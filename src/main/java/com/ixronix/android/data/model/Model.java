package com.ixronix.android.data.model;

/**
 * Root of the app's data models. getId() is overridden by entities that carry an id;
 * getEchoViewType() is the key a list adapter uses to pick the holder for the model.
 */
public class Model implements IKeepProguard {

    private static final long serialVersionUID = 1L;

    public String getId() {
        return null;
    }

    public String getEchoViewType() {
        return getClass().getName();
    }
}
