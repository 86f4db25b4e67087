/*
 * Two ways to locate an image: a local uri and a remote url. ImChatImage returns its own, and
 * ImChatVideo returns its preview's.
 */
package com.ixronix.im.data;

public interface ImageSource {
    String getImageLocalUri();
    String getImageUrl();
}
