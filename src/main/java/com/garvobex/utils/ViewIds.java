package com.garvobex.utils;

/**
 * Ids for views made in code. Callers take nextId and increment it; the range lies far below the
 * aapt-generated ids (0x7fxxxxxx), so generated views never collide with layout ids.
 */
public class ViewIds {
    public static int nextId = 0x00100000;
}
