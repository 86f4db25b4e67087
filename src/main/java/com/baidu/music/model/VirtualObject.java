package com.baidu.music.model;

/**
 * An API answer that carries nothing but its error code (for example adding or removing
 * favourites).
 */
public class VirtualObject extends BaseObject {
}
