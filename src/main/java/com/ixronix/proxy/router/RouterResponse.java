/*
 * A mutable holder that pairs a Uri with a list of objects.
 */
package com.ixronix.proxy.router;

import android.net.Uri;

import java.util.ArrayList;

public class RouterResponse {
    Uri mUri;
    /**
     * A raw ArrayList, so setObjects accepts a list of any element type. The constructor and
     * setters store the references they are given.
     */
    ArrayList mObjects;

    public RouterResponse(Uri uri, ArrayList<Object> objects) {
        this.mUri = uri;
        this.mObjects = objects;
    }

    public Uri getUri() {
        return mUri;
    }

    public void setUri(Uri uri) {
        mUri = uri;
    }

    public ArrayList getObjects() {
        return mObjects;
    }

    public void setObjects(ArrayList objects) {
        mObjects = objects;
    }
}
