package com.duanqu.struct.asset;

/**
 * A group of assets shown as one editor tab; the group id is one of the editor's fixed tab ids.
 */
public interface AssetGroup {
    int getGroupId();
}
