/*
 * Holds one page of MMusicAlbum results together with its album_type and total_count strings. The
 * ALBUM_* constants name the type keys, but album_type is a free string, so nothing restricts it
 * to those values. list and total_count are set independently.
 */
package com.ixronix.echo.data.model2.famous;

import com.ixronix.android.data.model.BaseModel;

import java.util.List;

public class MMusicAlbumResult extends BaseModel {

    public static final String ALBUM_HOME = "home";
    public static final String ALBUM_HOT = "hot";
    public static final String ALBUM_NEW = "new";
    public static final String ALBUM_WANT = "want";
    public static final String ALBUM_LISTENED = "listened";
    public static final String ALBUM_NEW_DISC = "new_disc";
    public static final String ALBUM_ALL = "all";

    private String album_type;
    private List<MMusicAlbum> list;
    /**
     * total_count is text, so it must be parsed before it can be compared with the list size.
     */
    private String total_count;

    public String getAlbum_type() {
        return album_type;
    }

    public void setAlbum_type(String album_type) {
        this.album_type = album_type;
    }

    public List<MMusicAlbum> getList() {
        return list;
    }

    public void setList(List<MMusicAlbum> list) {
        this.list = list;
    }

    public String getTotal_count() {
        return total_count;
    }

    public void setTotal_count(String total_count) {
        this.total_count = total_count;
    }
}
