/*
 * Holds the data for one media file on the device: name, path, key, type, a state flag, duration,
 * position, offset and a cached flag. Every field is public and also reachable through plain
 * getters and setters. Identity in equals and hashCode rests on key alone, and isFileExists checks
 * path against the file system.
 */
package com.ixronix.echo.data;

import java.io.File;
import java.io.Serializable;

public class LocalMediaFile implements Serializable {
    /**
     * Named values for the state field; setState takes any int, so nothing limits state to these
     * two.
     */
    public static final  int     STATE_IDLE     = 0;
    public static final  int     STATE_DONE     = 1;

    public  int     duration;
    public  int     position;
    public  String  name;
    public  String  path;
    public  String  key;
    public  int     type;
    public  int     state;
    public  int     offset;
    public  boolean cached;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isCached() {
        return cached;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    /**
     * A null path makes the File constructor throw NullPointerException, which the catch turns
     * into false instead of an error.
     */
    public boolean isFileExists() {
        try {
            return new File(path).exists();
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean equals(Object o) {
        // Two LocalMediaFile objects are compared by key alone, whatever their path, state or
        // position; any other object falls back to Object identity.
        if (o instanceof LocalMediaFile) {
            return key.equals(((LocalMediaFile) o).key);
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Hashes only the key to stay consistent with equals; a null key hashes to 0.
        return key != null ? key.hashCode() : 0;
    }
}
