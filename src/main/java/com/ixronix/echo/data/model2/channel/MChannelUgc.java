/*
 * Groups three MSubUgcModel sections for a channel: star works, original works and cover works,
 * each with its own getter and setter. The TYPE_ constants give the numeric ids 1001 to 1003, one
 * per section, and none of them is read in this class.
 */
package com.ixronix.echo.data.model2.channel;

import com.ixronix.android.data.model.BaseModel;

public class MChannelUgc extends BaseModel {

    private MSubUgcModel star_works;
    private MSubUgcModel original_works;
    private MSubUgcModel cover_works;

    public static final int TYPE_START_WORKS = 1001;    // 明星作品关于电台的id
    public static final int TYPE_ORIGINAL_WORKS = 1002; // 原创关于电台的id
    public static final int TYPE_COVER_WORKS = 1003;    // 翻唱关于电台的id

    public MSubUgcModel getStar_works() {
        return star_works;
    }

    public void setStar_works(MSubUgcModel star_works) {
        this.star_works = star_works;
    }

    public MSubUgcModel getOriginal_works() {
        return original_works;
    }

    public void setOriginal_works(MSubUgcModel original_works) {
        this.original_works = original_works;
    }

    public MSubUgcModel getCover_works() {
        return cover_works;
    }

    public void setCover_works(MSubUgcModel cover_works) {
        this.cover_works = cover_works;
    }
}
