package com.duanqu.demo.recorder.struct;

import java.io.Serializable;

/**
 * A paster (animated sticker) package the recorder can download: its id, name and package URL.
 */
public class PasterForm implements Serializable {
    private long id;
    private String name;
    private String url;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
