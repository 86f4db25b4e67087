package com.ixronix.echo.data.model2.voice;

import android.text.TextUtils;

import com.ixronix.android.data.model.BaseModel;

/**
 * Holds one expression item: name, picture, source, length, relay count, owner id and info,
 * read-only from outside. toString prints every field except pic_500.
 */
public class MExpression extends BaseModel {
    private String name;
    private String pic;
    private String source;
    private String length;
    private String relay_count;
    private String user_id;
    private String info;

    private String pic_500;

    public String getName() {
        return name;
    }

    public String getPic() {
        // Prefers pic_500. If it is null or empty, pic is copied into pic_500 and returned, so the
        // fallback is stored and later calls return it even if pic changes. For example, pic_500
        // "" and pic "a.png" returns "a.png" and leaves pic_500 as "a.png".
        if (TextUtils.isEmpty(pic_500)) {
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
