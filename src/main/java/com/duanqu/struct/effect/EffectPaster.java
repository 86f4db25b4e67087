package com.duanqu.struct.effect;

/**
 * An animated paster (gif) drawn over the preview, one per tracked face.
 */
public class EffectPaster extends EffectBase {
    public EffectPaster(String path) {
        super(path);
    }
}
