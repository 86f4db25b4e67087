package com.ixronix.im.data;

/**
 * Location of a chat message: latitude and longitude as text, the place name and a preview image
 * of the map (local path until ChatMessageRequest has uploaded it, then its url).
 */
public class ImChatLocation extends ImBaseData {
    private String lat;
    private String lng;
    private String name;
    private String pre_image;

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPre_image() {
        return pre_image;
    }

    public void setPre_image(String pre_image) {
        this.pre_image = pre_image;
    }
}
