/*
 * One song tagged with a scene: parse reads its id, title, singer and the "attrs" value.
 * calculateMemSize counts 8 for the id plus the three strings' lengths.
 */
package com.baidu.music.model;

import org.json.JSONObject;

public class SceneSong extends BaseObject {

    public long songId;
    public String songTitle;
    public String singer;
    public String scene;

    /**
     * Neither read by parse nor counted in calculateMemSize.
     */
    public long id;

    @Override
    public String toString() {
        return "SceneSong [songid=" + songId + ", songTitle=" + songTitle
                + ", singer=" + singer + ", scene=" + scene + "]";
    }

    @Override
    public long calculateMemSize() {
        long memsize = 0;
        // long型占用8个字节
        memsize += 8;
        memsize += songTitle == null ? 0 : songTitle.length();
        memsize += singer == null ? 0 : singer.length();
        memsize += scene == null ? 0 : scene.length();
        return memsize;
    }

    @Override
    protected void parse(JSONObject object) {

        songId = object.optLong("songid");
        songTitle = object.optString("song");
        singer = object.optString("singer");
        // Braces and double quotes are stripped from the attrs text, so {"k":"v"} is stored as
        // k:v; a missing key gives an empty string.
        scene = object.optString("attrs").replace("{", "").replace("}", "")
                .replace("\"", "");

    }
}
