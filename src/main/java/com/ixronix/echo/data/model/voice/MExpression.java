/*
 * Model for an expression entry with name, picture, source, length, relay count, user id and info
 * strings. getPic prefers the pic_500 value and falls back to pic, storing that choice in pic_500.
 */
package com.ixronix.echo.data.model.voice;

import android.text.TextUtils;

import com.garvobex.utils.BaseModel;

public class MExpression extends BaseModel {

    private String name;
    private String pic;
    private String pic_500;
    private String source;
    private String length;
    private String relay_count;
    private String user_id;
    private String info;

    public String getName() {
        return name;
    }

    /**
     * Returns the 500px picture, falling back to the plain picture when it is missing.
     */
    public String getPic() {
        if (TextUtils.isEmpty(pic_500)) {
            // Copying pic into pic_500 here means later calls return the stored value without the
            // fallback.
            pic_500 = pic;
        }
        return pic_500;
    }

    public String getSource() {
        return source;
    }

    public String getLength() {
        return length;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getInfo() {
        return info;
    }

    @Override
    public String toString() {
        // pic_500 is left out, so the text shows only the plain picture.
        return "MExpression{" +
                "name='" + name + '\'' +
                ", pic='" + pic + '\'' +
                ", source='" + source + '\'' +
                ", length='" + length + '\'' +
                ", relay_count='" + relay_count + '\'' +
                ", user_id='" + user_id + '\'' +
                ", info='" + info + '\'' +
                '}';
    }
}
