/*
 * An immutable pair of asset type and id, used as a value key. equals compares both fields, getUID
 * packs them into one long, and Jackson reads and writes the pair as an asset URI string through
 * fromURI and getValue.
 */
package com.duanqu.struct.asset;

import android.net.Uri;

import com.duanqu.common.utils.UriUtil;
import com.duanqu.struct.project.ProjectUtil;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;

public final class AssetID implements Serializable {

    public final int type;
    public final int id;

    public AssetID(AssetInfo src) {
        this(src.getType(), (int) src.getID());
    }

    public AssetID(int typeID, int id) {
        this.type = typeID;
        this.id = id;
    }

    /**
     * Type fills the high 32 bits, and the id is masked so a negative id does not spill into them;
     * type 2 with id 5 gives 0x0000000200000005.
     */
    public long getUID() {
        long uid = this.type;
        uid <<= 32;
        uid |= this.id & 0xFFFFFFFFL;

        return uid;
    }

    /**
     * Type 1 with id 3 gives 0x10003; ids wider than 16 bits overlap the type bits, but equal keys
     * still get equal codes.
     */
    public int hashCode() {
        int code = this.type;
        code <<= 16;
        code |= this.id;

        return code;
    }

    public boolean equals(Object src) {

        if (!(src instanceof AssetID)) {
            return false;
        }

        AssetID it = (AssetID) src;

        return it.id == this.id
                && it.type == this.type;
    }

    @JsonCreator
    public static AssetID fromURI(String uri)
    {
        Uri obj = Uri.parse(uri);

        // A missing type or id query parameter becomes -1.
        int type = UriUtil.getQueryI(obj, "type", -1);
        int id = UriUtil.getQueryI(obj, "id", -1);

        return new AssetID(type, id);
    }

    @JsonValue
    public String getValue() {
        return ProjectUtil.formatAssetURI(this.type, this.id);
    }
}
