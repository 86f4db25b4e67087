package com.duanqu.struct.effect;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * An effect resource (filter folder, paster, image) handed to the renderer. Each effect gets its
 * own resource id when it is made; the renderer keys views by that id.
 */
public class EffectBase {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final int resId = NEXT_ID.getAndIncrement();
    private final String path;

    public EffectBase(String path) {
        this.path = path;
    }

    public int getResId() {
        return resId;
    }

    public String getPath() {
        return path;
    }
}
