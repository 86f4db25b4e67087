package com.duanqu.struct.effect;

/**
 * A colour filter; the path is the filter's folder (null for no filter).
 */
public class EffectFilter extends EffectBase {
    public EffectFilter(String path) {
        super(path);
    }
}
