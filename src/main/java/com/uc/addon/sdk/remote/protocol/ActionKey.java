package com.uc.addon.sdk.remote.protocol;

/**
 * Identifies an action of a RemoteView: what it sets (tag), on which view, and for a child layout
 * which one. A later action with the same key replaces the earlier. An action whose key has
 * removeAfterWrite is sent once: writing the view to a parcel drops it.
 */
public class ActionKey {
    public String tag;
    public int viewId;
    public int childId;
    public boolean removeAfterWrite;
}
