/*
 * Holds one sound clip's fields, which start with built-in sample values and are overwritten by
 * praseSub for each key name it recognises. getLocal maps the clip's url to a path under
 * EchoApplication.soundDir, and isTran reports whether a file already exists at that path.
 */
package com.ixronix.echo.data.model.soundrecord;

import com.ixronix.echo.comm.EchoApplication;
import com.garvobex.utils.BaseModle;
import com.garvobex.utils.net.JsonNode;

import java.io.File;

import org.json.JSONException;

public class MSoundData extends BaseModle {
    public int Top = 1;
    public String category_name = "听电影";
    public int channel_id = 111;
    public String channel_name = "臣妾做不到啊！！";
    public String content = "http=////cdn.example//sound_img//marketing//11//content_560_386_f_6.png";
    public String cover = "http=////cdn.example//sound_img//marketing//11//pic_cover_640_408_m_5.png";
    public String name = "再逛淘宝就剁手根本就是骗人的！！";
    public String url = "man_2.mp3";
    public String local_url = "man_2.mp3";
    public String words = "http=////cdn.example//sound_img//marketing//11//words_606_176_f_6.png";

    public MSoundData() {
    }

    public MSoundData(String content) throws JSONException, Exception {
        super(content);
    }

    public MSoundData(JsonNode node) throws JSONException, Exception {
        super(node);
    }

    @Override
    public void praseSub(String name, String value) {
        super.praseSub(name, value);
        if ("top".equals(name)) {
            // The JSON key is lower-case "top" while the field is Top; a non-numeric value makes
            // Integer.valueOf throw NumberFormatException.
            Top = Integer.valueOf(value);
        } else if ("category_name".equals(name)) {
            category_name = value;
        } else if ("channel_id".equals(name)) {
            channel_id = Integer.valueOf(value);
        } else if ("channel_name".equals(name)) {
            channel_name = value;
        } else if ("content".equals(name)) {
            content = value;
        } else if ("cover".equals(name)) {
            cover = value;
        } else if ("name".equals(name)) {
            // this. is required because the parameter name shadows the field of the same name.
            this.name = value;
        } else if ("url".equals(name)) {
            url = value;
        } else if ("words".equals(name)) {
            words = value;
        }
    }

    /**
     * True only when a file exists at the path getLocal builds, so it shares getLocal's rule on
     * url.
     */
    public boolean isTran() {
        return new File(getLocal()).exists();
    }

    public String getLocal() {
        // Takes the segment after the first "/" rather than the last one: url "sound/man_2.mp3"
        // gives soundDir + "man_2.mp3", while "a/b/c.mp3" gives soundDir + "b". url must contain
        // at least one "/", or index [1] does not exist.
        return EchoApplication.soundDir+url.split("/")[1];
    }
}
