/*
 * Holds one song's fields, all kept as strings, filled in by praseSub one key at a time. Each key
 * is compared against every name in turn, and a matching key sets only its own field. Album and
 * artist logo URLs have every "_1" removed before they are stored.
 */
package com.ixronix.echo.data.model.xiami;

import com.garvobex.utils.BaseModle;
import com.garvobex.utils.net.JsonNode;

import org.json.JSONException;

public class MXiamiSong extends BaseModle {

    /**
     * Numeric-looking values such as play_counts and song_id are also kept as strings, and any
     * field whose key never arrives stays null.
     */
    public String album_id;
    public String album_logo;
    public String album_name;
    public String album_sub_title;
    public String artist_id;
    public String artist_logo;
    public String artist_name;
    public String artist_sub_title;
    public String cd_serial;
    public String demo;
    public String doc_id;
    public String is_play;
    public String listen_file;
    public String lyric;
    public String lyric_karaok;
    public String play_counts;
    public String recommends;
    public String singer;
    public String song_id;
    public String song_name;
    public String sub_title;
    public String track;
    public String weight;

    public MXiamiSong(String content) throws JSONException, Exception {
        super(content);
    }

    public MXiamiSong(JsonNode node) throws JSONException, Exception {
        super(node);
    }

    public MXiamiSong() {
    }

    @Override
    public void praseSub(String name, String value) {
        super.praseSub(name, value);
        if ("album_id".equals(name)) {
            album_id = value;
        }
        if ("album_logo".equals(name)) {
            if (value != null) {
                // replace removes every occurrence, not only a suffix: "logo_1.jpg" becomes
                // "logo.jpg", and "a_10_1.jpg" becomes "a0.jpg".
                value = value.replace("_1", "");
            }
            album_logo = value;
        }
        if ("album_id".equals(name)) {
            album_id = value;
        }
        if ("album_name".equals(name)) {
            album_name = value;
        }
        if ("album_sub_title".equals(name)) {
            album_sub_title = value;
        }
        if ("artist_id".equals(name)) {
            artist_id = value;
        }
        if ("artist_logo".equals(name)) {
            // Uses the same rule as album_logo: each "_1" is removed, and a null value is stored
            // as null.
            if (value != null) {
                value = value.replace("_1", "");
            }
            artist_logo = value;
        }
        if ("artist_name".equals(name)) {
            artist_name = value;
        }
        if ("artist_sub_title".equals(name)) {
            artist_sub_title = value;
        }
        if ("cd_serial".equals(name)) {
            cd_serial = value;
        }
        if ("demo".equals(name)) {
            demo = value;
        }
        if ("doc_id".equals(name)) {
            doc_id = value;
        }
        if ("is_play".equals(name)) {
            is_play = value;
        }
        if ("listen_file".equals(name)) {
            listen_file = value;
        }
        if ("lyric".equals(name)) {
            lyric = value;
        }
        if ("lyric_karaok".equals(name)) {
            lyric_karaok = value;
        }
        if ("play_counts".equals(name)) {
            play_counts = value;
        }
        if ("recommends".equals(name)) {
            recommends = value;
        }
        if ("singer".equals(name)) {
            singer = value;
        }
        if ("song_id".equals(name)) {
            song_id = value;
        }
        if ("song_name".equals(name)) {
            song_name = value;
        }
        if ("sub_title".equals(name)) {
            sub_title = value;
        }
        if ("track".equals(name)) {
            track = value;
        }
        if ("weight".equals(name)) {
            weight = value;
        }
    }
}
