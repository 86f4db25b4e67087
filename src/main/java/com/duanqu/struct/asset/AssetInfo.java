package com.duanqu.struct.asset;

/**
 * One downloadable asset of the SDK (a filter, paster, music, ...): its kind (type) and its id.
 */
public interface AssetInfo {
    int getType();

    long getID();
}
