/*
 * Adapts a Music record to the ThirdPartMusic type by holding a reference to it. Each getter reads
 * one field of that record or returns a fixed value, and the static helper wraps a whole list in
 * one pass.
 */
package com.ixronix.echo.music;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.ThirdPartMusic;
import com.ralnozo.music.model.Music;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BaiduMusic extends ThirdPartMusic {
    private Music music;

    public BaiduMusic(Music music) {
        this.music = music;
    }

    @Override
    public String getMusicId() {
        return music.assetId;
    }

    @Override
    public String getTitle() {
        return music.title;
    }

    @Override
    public String getAuthor() {
        return music.artist;
    }

    @Override
    public String getPic() {
        return music.pic;
    }

    @Override
    public Serializable getTag() {
        // The tag is the wrapped record itself, so whoever reads the tag gets the full Music
        // object.
        return music;
    }

    @Override
    public String getLyric() {
        return music.lyric;
    }

    @Override
    public int getThirdPartType() {
        return 2;
    }

    @Override
    public int getThirdPartIcon() {
        return R.drawable.baidu_icon;
    }

    @Override
    public int getThirdPartName() {
        return R.string.baidu_music;
    }

    public static List<ThirdPartMusic> toThirdPartMusic(List<Music> musics) {
        List<ThirdPartMusic> result = new ArrayList<>();

        // A null input gives an empty list rather than null. Each element, even a null one, is
        // wrapped in its own instance.
        if (null == musics) return result;

        for (Music music : musics) {
            result.add(new BaiduMusic(music));
        }

        return result;
    }
}
