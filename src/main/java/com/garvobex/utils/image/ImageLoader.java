package com.garvobex.utils.image;

/**
 * Types of the background bitmap loads made for danmaku previews.
 */
public class ImageLoader {

    /** A pending load, handed back with the loaded bitmap so the receiver can tell loads apart. */
    public interface LoadRequest {
    }
}
