/*
 * Playlist stored in the playlist table, plus the tracks it holds. The tracks live only in memory.
 * save(uid) persists them as separate RPlaylistVoice link rows and then saves the playlist itself.
 * Playlists sort newest first by their numeric creation value, and isLocal tells locally created
 * ids apart by their size.
 */
package com.ixronix.echo.data.modle2.voice;

import com.android.pc.ioc.app.Ioc;
import com.android.pc.ioc.db.annotation.Table;
import com.android.pc.ioc.db.annotation.Transient;
import com.ixronix.res.AppResources;
import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.garvobex.utils.BaseModel;

import java.util.List;

@Table(name = "playlist")
public class MPlaylist extends BaseModel implements Comparable<MPlaylist> {
    private String   name;
    private String   updated_at;
    private int      sound_count;
    private int      new_nums;
    private String   created_at;
    private String   pic;
    private String   user_id;
    /**
     * Not a table column; the tracks reach the database only through the link rows written in
     * save(uid).
     */
    @Transient
    private List<MVoiceDetails> music;

    public MPlaylist() {
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getPic() {
        return pic;
    }

    public int getNew_nums() {
        return new_nums;
    }

    public void setNew_nums(int new_nums) {
        this.new_nums = new_nums;
    }

    public List<MVoiceDetails> getMusic() {
        return music;
    }

    public void setMusic(List<MVoiceDetails> music) {
        this.music = music;
    }

    /**
     * One link row is saved per track before the playlist row, each tagged with the given user id.
     * A null track list saves just the playlist.
     */
    public void save(String uid) {
        if (music != null) {
            for (MVoiceDetails m : music) {
                RPlaylistVoice r = new RPlaylistVoice();
                r.setPlaylist(this);
                r.setVoice(m);
                r.setUid(uid);
                r.save();
            }
        }
        // A failure saving the playlist row is printed and swallowed, while failures from the link
        // saves above still propagate.
        try {
            save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats sound_count into a string resource, using the application obtained through the Ioc
     * container.
     */
    public String getContentText() {
        return Ioc.getIoc().getApplication().getString(AppResources.string.xxx_song, sound_count);
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * Sorts descending because the other value is passed first: created_at "200" against "100"
     * gives compare(100, 200) = -1, so "200" comes first. A null created_at sorts after a non-null
     * one, and two nulls are equal. Both values must parse as doubles when neither is null.
     */
    @Override
    public int compareTo(MPlaylist another) {
        String other = another.getCreated_at();
        if (created_at == null || other == null) {
            return created_at == null ? (other == null ? 0 : 1) : -1;
        }
        return Double.compare(Double.parseDouble(other), Double.parseDouble(created_at));
    }

    public boolean isLocal () {
        boolean ret = false;

        long localId = 0;

        // A null or non-numeric id fails to parse, leaves localId at 0 and so yields false.
        try {
            localId = Long.parseLong(id);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 本地创建的id一定大于1000000000
        if (localId > 1000000000) {
            ret = true;
        }

        return ret;
    }

    public void setVoiceIds(String voiceIds) {
        this.pic = voiceIds;
    }
}
